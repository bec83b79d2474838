package app.util3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigestUtilTest {

    @Test
    public void md5IsLowerCaseHexOfTheUtf8Bytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DigestUtil.md5(""));
        assertEquals("2287851dee7c97db36853e81024a33ca", DigestUtil.md5("画"));
        assertEquals("", DigestUtil.md5(null));
    }
}
