/*
 * Serializable holder of five public string fields with a private helper that XORs an int's four
 * bytes with a fixed key.
 */
package com.webank.facelight.net.model.result;

import java.io.Serializable;

public class GetActResult implements Serializable{
    public String code;
    public String msg;
    public String activeType;
    public String colorData;
    public String bizSeqNo;

    // XORs each byte of the value with the key's low byte and reassembles the int.
    private static int xorIntBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte)(value >> 3 * 8 & 0xff);
        bytes[2] = (byte)(value >> 2 * 8 & 0xff);
        bytes[1] = (byte)(value >> 1 * 8 & 0xff);
        bytes[0] = (byte)(value & 0xff);
        final int key =  0xb13af735;
        for (int i = 0; i < bytes.length; i++) {
            // The compound assignment narrows back to byte, so only the key's lowest eight bits
            // take effect; calling the helper twice restores the input.
            bytes[i] ^= key;
        }

        int value3 =(int)(bytes[0]&0xff);
        value3 |= ((int)(bytes[1] & 0xff)<<8);
        value3 |= ((int)(bytes[2] & 0xff)<<2*8);
        value3 |= ((int)(bytes[3] & 0xff)<<3*8);
        return value3;
    }
}
