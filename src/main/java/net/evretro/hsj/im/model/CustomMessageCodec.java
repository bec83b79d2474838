package net.evretro.hsj.im.model;

class CustomMessageCodec {
    // Decodes an int by XOR-ing each of its bytes with the key's low byte.
    private static int xorDecodeInt(int encoded) {
        int[] b = new int[4];
        b[3] = (encoded >> 24) & 255;
        b[2] = (encoded >> 16) & 255;
        b[1] = (encoded >> 8) & 255;
        b[0] = encoded & 255;
        for (int i = 0; i < b.length; i++) {
            b[i] = b[i] ^ 0x16ac6ebc;
        }
        return (b[0] & 255) | ((b[1] & 255) << 8) | ((b[2] & 255) << 16) | ((b[3] & 255) << 24);
    }
}
