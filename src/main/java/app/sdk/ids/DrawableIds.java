/*
 * Mirrors drawable resource ids from DrawableResources as public static ints so callers can reach
 * them through this class. Each field takes its value once, during class initialization. Because
 * the fields are not final, any code can reassign them, and such a change affects only readers of
 * DrawableIds, never DrawableResources itself.
 */
package app.sdk.ids;

import app.sdk.res.DrawableResources;

/**
 * Reading any field here first initializes DrawableResources if that has not happened yet, unless
 * the source field is a compile-time constant, which Java inlines instead.
 */
public final class DrawableIds {
    public static int wbcf_button_bg = DrawableResources.wbcf_button_bg;
    public static int wbcf_checkbox_style = DrawableResources.wbcf_checkbox_style;
    public static int wbcf_custom_auth_btn_checked = DrawableResources.wbcf_custom_auth_btn_checked;
    public static int wbcf_custom_auth_btn_unchecked = DrawableResources.wbcf_custom_auth_btn_unchecked;
    public static int wbcf_custom_long_tip_bg = DrawableResources.wbcf_custom_long_tip_bg;
    public static int wbcf_custom_result_cancel_btn = DrawableResources.wbcf_custom_result_cancel_btn;
    public static int wbcf_custom_result_yes_btn = DrawableResources.wbcf_custom_result_yes_btn;
    public static int wbcf_customer_long_tip_bg = DrawableResources.wbcf_customer_long_tip_bg;
    public static int wbcf_customer_long_tip_bg_white = DrawableResources.wbcf_customer_long_tip_bg_white;
    public static int wbcf_protocol_btn_checked = DrawableResources.wbcf_protocol_btn_checked;
    public static int wbcf_protocol_btn_unchecked = DrawableResources.wbcf_protocol_btn_unchecked;
    public static int wbcf_protocol_text_bg = DrawableResources.wbcf_protocol_text_bg;
    public static int wbcf_protocol_text_bg_white = DrawableResources.wbcf_protocol_text_bg_white;
    public static int wbcf_round_corner_bg = DrawableResources.wbcf_round_corner_bg;
    public static int wbcf_round_corner_bg_cancel = DrawableResources.wbcf_round_corner_bg_cancel;
    public static int wbcf_round_corner_bg_cancel_white = DrawableResources.wbcf_round_corner_bg_cancel_white;
    public static int wbcf_round_corner_bg_press = DrawableResources.wbcf_round_corner_bg_press;
    public static int wbcf_round_corner_dialog_bg = DrawableResources.wbcf_round_corner_dialog_bg;
}
