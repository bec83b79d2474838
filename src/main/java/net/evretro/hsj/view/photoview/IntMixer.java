/*
 * Holds one private static helper that XORs each byte of an int with the constant's low byte;
 * private interface methods need Java 9 or later.
 */
package net.evretro.hsj.view.photoview;

public interface IntMixer {


    private static int mixInt(int beforeMix){
        int[] e = new int[4];
        e[3] = (beforeMix >> 24) & 0xFF;
        e[2] = (beforeMix >> 16) & 0xFF;
        e[1] = (beforeMix >>  8) & 0xFF;
        e[0] = (beforeMix ) & 0xFF;

        for (int i = 0; i < e.length; i++) {
            e[i] ^= 0xfbd93022;
        }

        int mixAfter = (e[0] & 0xFF) | ((e[1] & 0xFF) << 8) | ((e[2] & 0xFF) << 16) | ((e[3] & 0xFF) << 24);
        return mixAfter;
    }
}
