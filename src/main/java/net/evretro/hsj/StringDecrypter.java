/*
 * Turns strings that were encrypted at build time back into text. decrypt passes each cipher text,
 * together with one fixed key string, to a single decrypter that is created when the class loads.
 * The other public methods return their argument as is, and the private integer decoder uses the
 * same byte-wise XOR as the other classes.
 */
package net.evretro.hsj;

/**
 * 解密构建时加密的字符串。
 */
public final class StringDecrypter {

    /**
     * A single instance is shared by every decrypt call.
     */
    private static final OooO0O0.OooO0O0.OooO00o.OooO00o.OooO0O0.OooO00o_2 decrypter = new OooO0O0.OooO0O0.OooO00o.OooO00o.OooO0O0.OooO00o_2();

    public static String decrypt(String cipherText) {
        return decrypter.OooO00o(cipherText, "huashijieapp");
    }

    // No working decoder in the members below: each hands back the text it is given.
    public static String decryptString(String cipherText) {
        return cipherText;
    }

    public static String encrypt(String cipherText) {
        return cipherText;
    }

    public static String scrypt1(String cipherText) {
        return cipherText;
    }

    public static String unmask(String cipherText) {
        return cipherText;
    }

    // 按字节异或还原整数常量
    private static int unscrambleInt(int hash) {
        int[] bytes = new int[4];
        bytes[3] = (hash >> 24) & 0xff;
        bytes[2] = (hash >> 16) & 0xff;
        bytes[1] = (hash >> 8) & 0xff;
        bytes[0] = hash & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Because each byte is masked to 8 bits, only the key's lowest byte changes the
            // result.
            bytes[i] = bytes[i] ^ 0x7156f901;
        }
        return (bytes[0] & 0xff) |
                ((bytes[1] & 0xff) << 8) |
                ((bytes[2] & 0xff) << 16) |
                ((bytes[3] & 0xff) << 24);
    }
}
