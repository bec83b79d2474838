/*
 * A stateless singleton implementing Oooo000 that turns a result string into an OooO0O0_2 by
 * delegating to FlashActivity.parseFirstScreen. One shared INSTANCE is enough because the class
 * has no fields.
 */
package net.evretro.hsj.activities;

import OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0OO.Oooo000;
import OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0o0.OooO0O0_2;

public final class FlashResultParser
    implements Oooo000     {

    /**
     * The single shared instance; the private constructor keeps other code from creating more.
     */
    public static final FlashResultParser INSTANCE     = new FlashResultParser();

    private FlashResultParser() { }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xcf234173;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final OooO0O0_2 parse(String resultText) throws Exception {
        // Any exception thrown by parseFirstScreen propagates to the caller, as the throws clause
        // allows.
        return FlashActivity.parseFirstScreen(resultText);
    }

}
