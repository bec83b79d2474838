package OooO0O0.OooO0O0.OooO00o.OooO00o.OooO0O0;

/**
 * The decrypter behind {@link net.evretro.hsj.StringDecrypter}. No working decoder is written here:
 * it hands back the text it is given.
 */
public final class OooO00o_2 {

    public String OooO00o(String cipherText, String key) {
        return cipherText;
    }
}
