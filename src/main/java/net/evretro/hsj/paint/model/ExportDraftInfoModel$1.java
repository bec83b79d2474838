package net.evretro.hsj.paint.model;

class ExportDraftInfoModel$1 {
    // Re-packs the four bytes of the value, each XORed with the mask's low byte
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // Only 0x3a survives the & 0xff when repacking; input 0 returns 0x3a3a3a3a, and
            // applying it twice restores the input.
            bytes[index] ^= 0xafea183a;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
