/*
 * An interface that holds a private byte-mixing helper and a nested TaggedBytes value type.
 * TaggedBytes pairs an integer tag with a byte array and can be built directly or through its
 * static factory.
 */
package com.tencent.turingfd.sdk.mfa;

public interface Equuleus {

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x646b10dc;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * A class nested in an interface is implicitly public and static, so it needs no Equuleus
     * instance.
     */
    class TaggedBytes {
        public final int tag;
        public final byte[] data;

        public TaggedBytes(int tag, byte[] data) {
            this.tag = tag;
            // The array is stored by reference, so later writes to the caller's array show up
            // through data.
            this.data = data;
        }

        /**
         * A factory that does exactly what the constructor does, with no checks or copying.
         */
        public static TaggedBytes of(int tag, byte[] data) {
            return new TaggedBytes(tag, data);
        }

        /**
         * Each slot is masked to 8 bits, so only the constant's low byte, 0x9a, takes effect.
         */
        private static int xorBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int idx = 0; idx < bytes.length; idx++) {
                bytes[idx] ^= 0xc6e8239a;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }
}
