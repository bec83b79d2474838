/*
 * Holds three public float fields and a private helper that XORs every byte of an int with one
 * constant, so applying it twice restores the input.
 */
package com.scwang.smartrefresh.header.waterdrop;

public class OooO00o_2 {
    public float OooO00o;
    public float OooO0O0;
    public float OooO0OO;

    /* 将整数拆成四个字节，逐字节与常量异或后再拼回 */
    private static int bmw(int value) {
        int xor = 0x82B38711;
        int word = value;
        int[] data = new int[4];
        data[3] = word >> 24 & 0xFF;
        data[2] = word >> 16 & 0xFF;
        data[1] = word >>  8 & 0xFF;
        data[0] = word       & 0xFF;
        for (int i = 0; i < data.length; i++) {
            data[i] ^= xor;
        }
        // These masks keep only the low byte of each XOR result, so every byte is flipped by the
        // constant's lowest byte.
        return (data[0] & 0xFF)         |
                ((data[1] & 0xFF) << 8 )  |
                ((data[2] & 0xFF) << 16)|
                ((data[3] & 0xFF)<<24 );
    }
}
