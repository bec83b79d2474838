/*
 * Builds a DecryptingInputStream over 32 zero bytes with a NativeGCMCipher and a last argument of
 * 16, and checks only that skip(0) returns 0.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import com.facebook.crypto.cipher.NativeGCMCipher;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class DecryptingInputStreamTest {

    @Test
    public void skippingNoBytesSkipsNone() throws Exception {
        DecryptingInputStream in = new DecryptingInputStream(
                new ByteArrayInputStream(new byte[32]), new NativeGCMCipher(), 16);
        assertEquals(0L, in.skip(0));
    }
}
