/*
 * Contains only a private helper that XORs each of an int's four bytes with the constant and masks
 * it back to eight bits, so a second call restores the input.
 */
package net.evretro.hsj.watermark;

class WaterMarkParams$LocationSwitchMap {

    private static int mixInt(int mix) {
        int[] mixIntArray = new int[4];
        mixIntArray[3] = (mix >> 24) & 0xFF;
        mixIntArray[2] = (mix >> 16) & 0xFF;
        mixIntArray[1] = (mix >>  8) & 0xFF;
        mixIntArray[0] = mix & 0xFF;

        for (int i = 0; i < (int)mixIntArray.length; i += 1) {
            mixIntArray[i] ^= 0x5d47032f;
        }

        return (mixIntArray[0] & 0xFF) | ((mixIntArray[1] & 0xFF) << 8) | ((mixIntArray[2] & 0xFF) << 16) | ((mixIntArray[3] & 0xFF) << 24);
    }
}
