/*
 * Declares integer constants that identify string resources, one field per resource, so calling
 * code can refer to a string by number instead of by its text. The class is final and has a
 * private constructor, so it acts only as a namespace for these static fields. Values rise in
 * declaration order, with gaps between groups.
 */
package com.baidu.oauth.sdk;

public final class R$string {
    /**
     * The abc_ entries run consecutively from here, each value exactly one above the previous
     * field.
     */
    public static final int abc_action_bar_home_description = 0x7F130036;
    public static final int abc_action_bar_up_description = 0x7F130037;
    public static final int abc_action_menu_overflow_description = 0x7F130038;
    public static final int abc_action_mode_done = 0x7F130039;
    public static final int abc_activity_chooser_view_see_all = 0x7F13003A;
    public static final int abc_activitychooserview_choose_application = 0x7F13003B;
    public static final int abc_capital_off = 0x7F13003C;
    public static final int abc_capital_on = 0x7F13003D;
    public static final int abc_menu_alt_shortcut_label = 0x7F13003E;
    public static final int abc_menu_ctrl_shortcut_label = 0x7F13003F;
    public static final int abc_menu_delete_shortcut_label = 0x7F130040;
    public static final int abc_menu_enter_shortcut_label = 0x7F130041;
    public static final int abc_menu_function_shortcut_label = 0x7F130042;
    public static final int abc_menu_meta_shortcut_label = 0x7F130043;
    public static final int abc_menu_shift_shortcut_label = 0x7F130044;
    public static final int abc_menu_space_shortcut_label = 0x7F130045;
    public static final int abc_menu_sym_shortcut_label = 0x7F130046;
    public static final int abc_prepend_shortcut_label = 0x7F130047;
    public static final int abc_search_hint = 0x7F130048;
    public static final int abc_searchview_description_clear = 0x7F130049;
    public static final int abc_searchview_description_query = 0x7F13004A;
    public static final int abc_searchview_description_search = 0x7F13004B;
    public static final int abc_searchview_description_submit = 0x7F13004C;
    public static final int abc_searchview_description_voice = 0x7F13004D;
    public static final int abc_shareactionprovider_share_with = 0x7F13004E;
    public static final int abc_shareactionprovider_share_with_application = 0x7F13004F;
    public static final int abc_toolbar_collapse_description = 0x7F130050;
    /**
     * These four consecutive constants sit after a gap following the abc_ block. As static final
     * int compile-time constants, they are inlined into callers, so changing a value here requires
     * recompiling any code that reads it.
     */
    public static final int bd_oauth_sdk_common_loading_timeout = 0x7F1300DF;
    public static final int bd_oauth_sdk_common_network_unavailable = 0x7F1300E0;
    public static final int bd_oauth_sdk_common_retry_btn_text = 0x7F1300E1;
    public static final int bd_oauth_sdk_common_setting_btn_text = 0x7F1300E2;
    public static final int search_menu_title = 0x7F13089A;
    public static final int status_bar_notification_info_overflow = 0x7F130A78;

    /**
     * Private so that nothing outside the class can create an instance.
     */
    private R$string() {
    }
}
