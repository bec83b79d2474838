/*
 * Republishes four raw resource ids from RawIds as static ints, each copied once when ActionIds is
 * initialized.
 */
package app.sdk.ids;

import app.sdk.res.RawIds;

public final class ActionIds {
    public static int wbcf_blinking = RawIds.wbcf_blinking;
    public static int wbcf_keep_face_in = RawIds.wbcf_keep_face_in;
    public static int wbcf_open_mouth = RawIds.wbcf_open_mouth;
    public static int wbcf_shake_head = RawIds.wbcf_shake_head;
}
