/*
 * Gathers fourteen assorted resource ids from MiscResources under one class as public static ints.
 * Each holds the value read when MiscIds is first initialized.
 */
package app.sdk.ids;

import app.sdk.res.MiscResources;

/**
 * The fields are writable, so assigning one changes what later lookups through MiscIds return
 * while the matching MiscResources field keeps its own value.
 */
public final class MiscIds {
    public static int wbcf_back = MiscResources.wbcf_back;
    public static int wbcf_change_camera_facing = MiscResources.wbcf_change_camera_facing;
    public static int wbcf_custom_result_fail_icon = MiscResources.wbcf_custom_result_fail_icon;
    public static int wbcf_custom_result_success_icon = MiscResources.wbcf_custom_result_success_icon;
    public static int wbcf_protocal = MiscResources.wbcf_protocal;
    public static int wbcf_protocal_b = MiscResources.wbcf_protocal_b;
    public static int wbcf_protocal_save_black = MiscResources.wbcf_protocal_save_black;
    public static int wbcf_protocal_save_white = MiscResources.wbcf_protocal_save_white;
    public static int wbcf_protocol_checked = MiscResources.wbcf_protocol_checked;
    public static int wbcf_protocol_uncheck = MiscResources.wbcf_protocol_uncheck;
    public static int wbcf_verify_fail = MiscResources.wbcf_verify_fail;
    public static int wbcf_verify_fail_white = MiscResources.wbcf_verify_fail_white;
    public static int wbcf_verify_success = MiscResources.wbcf_verify_success;
    public static int wbcf_verify_success_white = MiscResources.wbcf_verify_success_white;
}
