/*
 * Turns an audit status code from 0 to 5 into a display label; the int overload widens to float,
 * and any other value gives an empty string.
 */
package app.util3;

import app.text.TextCodec;

public class StatusText {
    public static String getStatusLabel(int audit) {
        return getStatusLabel((float) audit);
    }

    /**
     * Uses exact float equality, so 1.5 gets the empty label, and code 2 returns an empty literal.
     */
    public static String getStatusLabel(float audit) {
        if (audit == 0) {
            return TextCodec.decode("");
        } else if (audit == 1) {
            return TextCodec.decode("");
        } else if (audit == 2) {
            return "";
        } else if (audit == 3) {
            return TextCodec.decode("");
        } else if (audit == 4) {
            return TextCodec.decode("");
        } else if (audit == 5) {
            return TextCodec.decode("");
        }
        return "";
    }
}
