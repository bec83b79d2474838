// Stand-in for Conceal's native AES-GCM cipher: its native library is not here, and nothing in the app
// encrypts or decrypts through it, so every call fails with an IOException.
package com.facebook.crypto.cipher;

import java.io.IOException;

public class NativeGCMCipher {

    public int update(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws IOException {
        throw new IOException("Conceal native cipher is not available");
    }

    /** decryptFinal: checks the tag. */
    public void OooO00o(byte[] tag, int tagLength) throws IOException {
        throw new IOException("Conceal native cipher is not available");
    }

    /** destroy. */
    public void OooO0OO() {
    }
}
