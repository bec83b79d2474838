/*
 * Holds two byte arrays in final fields, so which arrays are held never changes. The getters
 * return the stored references themselves, so their contents can still be changed by whoever holds
 * them.
 */
package cn.sharesdk.framework.utils.QRCodeUtil.a;

final class ByteArrayPair {
    private final byte[] first;
    private final byte[] second;

    /**
     * The constructor is package-private and does no null or length checks, so either array may be
     * null or of any size.
     */
    ByteArrayPair(byte[] first2, byte[] second2) {
        this.first = first2;
        this.second = second2;
    }

    public byte[] getFirst() {
        return this.first;
    }

    public byte[] getSecond() {
        return this.second;
    }

    // XORs each byte of the value with the key's low byte
    private static int scrambleInt(int sourceVal) {
        byte[] abyte = new byte[4];
        abyte[3] = (byte) ((sourceVal >> 24) & 255);
        abyte[2] = (byte) ((sourceVal >> 16) & 255);
        abyte[1] = (byte) ((sourceVal >> 8) & 255);
        abyte[0] = (byte) (sourceVal & 255);
        for (int i = 0; i < abyte.length; i++) {
            abyte[i] = (byte) (abyte[i] ^ 0x16529515);
        }
        return (abyte[0] & 255) | ((abyte[1] & 255) << 8) | ((abyte[2] & 255) << 16) | ((abyte[3] & 255) << 24);
    }
}
