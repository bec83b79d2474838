package net.evretro.hsj;

/**
 * Each constant is a view id that layout code passes to findViewById; a lookup only finds
 * something when the current view tree holds a view with that id, and otherwise yields null. Every
 * field is a static final int set to a literal, so it is a compile-time constant. Java copies its
 * value into every class that reads it, and it may also serve as a switch case label. Changing a
 * value here without rebuilding every reader leaves those readers holding the old number.
 */
public final class R$id {
    /**
     * The entries follow two rules together: names sort in plain character order, and each value
     * is exactly one above the one before it. Keeping both rules while inserting a name anywhere
     * but the end means renumbering every later entry and rebuilding all readers, because of the
     * inlining noted above.
     */
    public static final int textView_give_topic = 0x7f090dff;
    /**
     * Consecutive numbering carries straight over the digit change: 0x7f090dff plus one is
     * 0x7f090e00. The jump in the printed digits is not a gap.
     */
    public static final int textView_group = 0x7f090e00;
    public static final int textView_id = 0x7f090e01;
    public static final int textView_intro = 0x7f090e02;
    public static final int textView_kaoshi = 0x7f090e03;
    public static final int textView_level = 0x7f090e04;
    public static final int textView_line_count = 0x7f090e05;
    public static final int textView_loading_status = 0x7f090e06;
    public static final int textView_location = 0x7f090e07;
    public static final int textView_medalCount = 0x7f090e08;
    public static final int textView_min = 0x7f090e09;
    public static final int textView_money = 0x7f090e0a;
    /**
     * textView_name here and tv_name (0x7f090f9a) are separate ids with separate values. A view
     * tagged with one is never found by the other, so a lookup must use exactly the name the
     * layout declares.
     */
    public static final int textView_name = 0x7f090e0b;
    public static final int textView_net_error = 0x7f090e0c;
    public static final int textView_nick = 0x7f090e0d;
    public static final int textView_only_pencil = 0x7f090e0e;
    public static final int textView_personal_info = 0x7f090e0f;
    public static final int textView_picture = 0x7f090e10;
    public static final int textView_privacy_protocol = 0x7f090e11;
    public static final int textView_reg_time = 0x7f090e12;
    public static final int textView_register = 0x7f090e13;
    public static final int textView_reject = 0x7f090e14;
    public static final int textView_remove = 0x7f090e15;
    public static final int textView_reply = 0x7f090e16;
    public static final int textView_report = 0x7f090e17;
    public static final int textView_reset_background = 0x7f090e18;
    public static final int textView_reset_password = 0x7f090e19;
    public static final int textView_right = 0x7f090e1a;
    public static final int textView_role = 0x7f090e1b;
    public static final int textView_rule = 0x7f090e1c;
    public static final int textView_score = 0x7f090e1d;
    public static final int textView_selected_album = 0x7f090e1e;
    public static final int textView_setTop = 0x7f090e1f;
    public static final int textView_sex = 0x7f090e20;
    public static final int textView_show_all = 0x7f090e21;
    public static final int textView_sig = 0x7f090e22;
    public static final int textView_status = 0x7f090e23;
    public static final int textView_stored = 0x7f090e24;
    public static final int textView_tag = 0x7f090e25;
    public static final int textView_tags = 0x7f090e26;
    public static final int textView_tags_hint = 0x7f090e27;
    public static final int textView_theme_setting = 0x7f090e28;
    public static final int textView_third_info = 0x7f090e29;
    public static final int textView_time = 0x7f090e2a;
    public static final int textView_tip = 0x7f090e2b;
    /**
     * The sort compares characters, not numbers. "textView_tip100" comes before "textView_tip12",
     * and that before "textView_tip20", because '0' < '2' at the eleventh character. So the values
     * 0x7f090e2c, 0x7f090e2d and 0x7f090e2e follow that order, not 6, 12, 20, 100, 500.
     */
    public static final int textView_tip100 = 0x7f090e2c;
    public static final int textView_tip12 = 0x7f090e2d;
    public static final int textView_tip20 = 0x7f090e2e;
    public static final int textView_tip500 = 0x7f090e2f;
    public static final int textView_tip500_remark = 0x7f090e30;
    public static final int textView_tip6 = 0x7f090e31;
    public static final int textView_tips = 0x7f090e32;
    public static final int textView_title = 0x7f090e33;
    public static final int textView_title_1 = 0x7f090e34;
    public static final int textView_title_10 = 0x7f090e35;
    public static final int textView_title_11 = 0x7f090e36;
    public static final int textView_title_12 = 0x7f090e37;
    public static final int textView_title_2 = 0x7f090e38;
    public static final int textView_title_3 = 0x7f090e39;
    public static final int textView_title_4 = 0x7f090e3a;
    public static final int textView_title_5 = 0x7f090e3b;
    public static final int textView_title_6 = 0x7f090e3c;
    public static final int textView_title_7 = 0x7f090e3d;
    public static final int textView_title_8 = 0x7f090e3e;
    public static final int textView_title_9 = 0x7f090e3f;
    public static final int textView_to = 0x7f090e40;
    public static final int textView_topics = 0x7f090e41;
    public static final int textView_tuijian = 0x7f090e42;
    public static final int textView_tuijian_type = 0x7f090e43;
    public static final int textView_type = 0x7f090e44;
    public static final int textView_upgrade = 0x7f090e45;
    public static final int textView_user = 0x7f090e46;
    public static final int textView_user_name = 0x7f090e47;
    public static final int textView_user_protol = 0x7f090e48;
    public static final int textView_version = 0x7f090e49;
    public static final int textView_view = 0x7f090e4a;
    /**
     * textView_workName and textView_work_name differ only in spelling, yet they hold different
     * values (0x7f090e4b and 0x7f090e4c). Swapping one for the other finds a different view or
     * none at all.
     */
    public static final int textView_workName = 0x7f090e4b;
    public static final int textView_work_name = 0x7f090e4c;
    public static final int textView_work_title = 0x7f090e4d;
    /**
     * Capital letters sort before the underscore ('V' is 0x56, '_' is 0x5f). This is why every
     * "textView_" entry comes before "text_forbid_screenshot".
     */
    public static final int text_forbid_screenshot = 0x7f090e4e;
    public static final int text_input_end_icon = 0x7f090e4f;
    public static final int text_input_start_icon = 0x7f090e50;
    public static final int text_panel = 0x7f090e51;
    public static final int text_password_count = 0x7f090e52;
    public static final int text_quote_tv = 0x7f090e53;
    public static final int text_view_crop = 0x7f090e54;
    public static final int text_view_rotate = 0x7f090e55;
    public static final int text_view_scale = 0x7f090e56;
    public static final int text_words_count = 0x7f090e57;
    public static final int textinput_counter = 0x7f090e58;
    public static final int textinput_error = 0x7f090e59;
    public static final int textinput_helper_text = 0x7f090e5a;
    /**
     * Lowercase letters sort after the underscore ('v' is 0x76). This is why the all-lowercase
     * "textview" group only starts after the "text_" and "textinput_" entries.
     */
    public static final int textview = 0x7f090e5b;
    /**
     * The numbered textview ids follow character order as well: "textview10" sorts before
     * "textview4". No textview1, textview2 or textview3 id exists in this class, so code must not
     * assume a complete numeric run.
     */
    public static final int textview10 = 0x7f090e5c;
    public static final int textview4 = 0x7f090e5d;
    public static final int textview5 = 0x7f090e5e;
    public static final int textview6 = 0x7f090e5f;
    public static final int textview7 = 0x7f090e60;
    public static final int textview8 = 0x7f090e61;
    public static final int textview9 = 0x7f090e62;
    public static final int textview_at_count = 0x7f090e63;
    public static final int textview_brush = 0x7f090e64;
    public static final int textview_comment_count = 0x7f090e65;
    public static final int textview_focus_count = 0x7f090e66;
    public static final int textview_gift_count = 0x7f090e67;
    public static final int textview_imGroup_count = 0x7f090e68;
    public static final int textview_mark = 0x7f090e69;
    public static final int textview_mark2 = 0x7f090e6a;
    public static final int textview_newMsg_count = 0x7f090e6b;
    public static final int textview_praise_count = 0x7f090e6c;
    public static final int textview_recommend_count = 0x7f090e6d;
    public static final int textview_setting = 0x7f090e6e;
    public static final int textview_sys_count = 0x7f090e6f;
    public static final int textview_tiaoseban = 0x7f090e70;
    public static final int textview_youth = 0x7f090e71;
    public static final int textview_youth2 = 0x7f090e72;
    public static final int textview_yushe = 0x7f090e73;
    public static final int theme_foreview = 0x7f090e74;
    public static final int theme_iv = 0x7f090e75;
    public static final int theme_rv = 0x7f090e76;
    public static final int theme_switch = 0x7f090e77;
    public static final int theme_tv = 0x7f090e78;
    public static final int three_item_bottom = 0x7f090e79;
    public static final int three_item_left = 0x7f090e7a;
    public static final int three_item_top = 0x7f090e7b;
    public static final int three_point_view = 0x7f090e7c;
    public static final int thumb_view = 0x7f090e7d;
    public static final int tiaoseban_layout = 0x7f090e7e;
    public static final int time = 0x7f090e7f;
    public static final int time_linealayout = 0x7f090e80;
    public static final int time_tv = 0x7f090e81;
    public static final int time_view = 0x7f090e82;
    public static final int timepicker = 0x7f090e83;
    public static final int tip_textview = 0x7f090e84;
    public static final int title = 0x7f090e85;
    public static final int titleDividerNoCustom = 0x7f090e86;
    public static final int titleView = 0x7f090e87;
    public static final int title_back = 0x7f090e88;
    public static final int title_bar_layout = 0x7f090e89;
    public static final int title_container = 0x7f090e8a;
    public static final int title_parent = 0x7f090e8b;
    public static final int title_right_iv = 0x7f090e8c;
    public static final int title_sub = 0x7f090e8d;
    public static final int title_template = 0x7f090e8e;
    public static final int title_tv = 0x7f090e8f;
    public static final int titlebar = 0x7f090e90;
    public static final int tmp = 0x7f090e91;
    public static final int toast_icon = 0x7f090e92;
    public static final int toast_root = 0x7f090e93;
    public static final int toast_text = 0x7f090e94;
    public static final int tolerance_seekb = 0x7f090e95;
    public static final int toolbar = 0x7f090e96;
    public static final int toolbar_members = 0x7f090e97;
    public static final int top = 0x7f090e98;
    public static final int topBar = 0x7f090e99;
    public static final int topPanel = 0x7f090e9a;
    public static final int topSeparator = 0x7f090e9b;
    public static final int topView = 0x7f090e9c;
    public static final int top_back = 0x7f090e9d;
    public static final int top_cancel = 0x7f090e9e;
    public static final int top_head = 0x7f090e9f;
    public static final int top_layout = 0x7f090ea0;
    public static final int top_line = 0x7f090ea1;
    public static final int top_mask = 0x7f090ea2;
    public static final int top_nav_layout = 0x7f090ea3;
    public static final int top_panel = 0x7f090ea4;
    public static final int top_right_opt = 0x7f090ea5;
    public static final int top_search_view = 0x7f090ea6;
    public static final int top_sel_all = 0x7f090ea7;
    public static final int top_title = 0x7f090ea8;
    public static final int top_view = 0x7f090ea9;
    public static final int topbar = 0x7f090eaa;
    public static final int topbar_im_group = 0x7f090eab;
    public static final int topbar_layout = 0x7f090eac;
    public static final int topbar_topic_list = 0x7f090ead;
    public static final int topest = 0x7f090eae;
    public static final int topic_admin_relat = 0x7f090eaf;
    public static final int topic_admin_right = 0x7f090eb0;
    public static final int topic_admin_tv = 0x7f090eb1;
    public static final int topic_level_relat = 0x7f090eb2;
    public static final int topic_level_right = 0x7f090eb3;
    public static final int topic_level_tv = 0x7f090eb4;
    public static final int topic_relat = 0x7f090eb5;
    public static final int topic_right = 0x7f090eb6;
    public static final int topic_tv = 0x7f090eb7;
    public static final int toplayout = 0x7f090eb8;
    public static final int topview = 0x7f090eb9;
    public static final int total_count_tv = 0x7f090eba;
    public static final int total_time = 0x7f090ebb;
    public static final int touch_mask = 0x7f090ebc;
    public static final int touch_mask2 = 0x7f090ebd;
    public static final int touch_outside = 0x7f090ebe;
    public static final int touguangtai_iv = 0x7f090ebf;
    public static final int touguangtai_layout = 0x7f090ec0;
    public static final int touguangtai_sb = 0x7f090ec1;
    public static final int touguangtai_tv = 0x7f090ec2;
    public static final int touguangtai_value = 0x7f090ec3;
    public static final int toumingdu = 0x7f090ec4;
    public static final int transition_current_scene = 0x7f090ec5;
    public static final int transition_layout_save = 0x7f090ec6;
    public static final int transition_position = 0x7f090ec7;
    public static final int transition_scene_layoutid_cache = 0x7f090ec8;
    public static final int transition_transform = 0x7f090ec9;
    public static final int triangle = 0x7f090eca;
    public static final int ttt = 0x7f090ecb;
    public static final int tumo = 0x7f090ecc;
    public static final int tumo_btn = 0x7f090ecd;
    public static final int tumo_check = 0x7f090ece;
    public static final int tuotu_title = 0x7f090ecf;
    /**
     * "tv", "tv2" and "tv3" are separate ids. "tv" is the shortest name and sorts first among
     * these; a digit ('2', '3') sorts before any letter.
     */
    public static final int tv = 0x7f090ed0;
    public static final int tv2 = 0x7f090ed1;
    public static final int tv3 = 0x7f090ed2;
    /**
     * The camel-case names "tvDesc", "tvName" and "tvTitle" sort before every "tv_" name because
     * capitals come before the underscore. They are different ids from tv_desc (0x7f090f3d) and
     * tv_name (0x7f090f9a).
     */
    public static final int tvDesc = 0x7f090ed3;
    public static final int tvName = 0x7f090ed4;
    public static final int tvTitle = 0x7f090ed5;
    public static final int tv_aa = 0x7f090ed6;
    public static final int tv_action = 0x7f090ed7;
    public static final int tv_active = 0x7f090ed8;
    public static final int tv_active_time = 0x7f090ed9;
    public static final int tv_activity = 0x7f090eda;
    public static final int tv_actual = 0x7f090edb;
    public static final int tv_add_collect_content = 0x7f090edc;
    public static final int tv_add_work = 0x7f090edd;
    public static final int tv_agree = 0x7f090ede;
    public static final int tv_album = 0x7f090edf;
    public static final int tv_album_group = 0x7f090ee0;
    public static final int tv_album_name = 0x7f090ee1;
    public static final int tv_album_setting = 0x7f090ee2;
    public static final int tv_all = 0x7f090ee3;
    public static final int tv_all_course = 0x7f090ee4;
    public static final int tv_all_select = 0x7f090ee5;
    public static final int tv_all_space = 0x7f090ee6;
    public static final int tv_all_time = 0x7f090ee7;
    public static final int tv_app_developer = 0x7f090ee8;
    public static final int tv_app_function = 0x7f090ee9;
    public static final int tv_app_name = 0x7f090eea;
    public static final int tv_app_permission = 0x7f090eeb;
    public static final int tv_app_privacy = 0x7f090eec;
    public static final int tv_app_version = 0x7f090eed;
    public static final int tv_apply = 0x7f090eee;
    public static final int tv_atten_count = 0x7f090eef;
    public static final int tv_audit_status = 0x7f090ef0;
    public static final int tv_audit_status_mood = 0x7f090ef1;
    public static final int tv_auditing = 0x7f090ef2;
    public static final int tv_author = 0x7f090ef3;
    public static final int tv_back = 0x7f090ef4;
    public static final int tv_bind = 0x7f090ef5;
    public static final int tv_bind_idcard = 0x7f090ef6;
    public static final int tv_bind_idcard_result = 0x7f090ef7;
    public static final int tv_bind_panda = 0x7f090ef8;
    public static final int tv_bind_panda_result = 0x7f090ef9;
    public static final int tv_bind_phone = 0x7f090efa;
    public static final int tv_bind_phone_result = 0x7f090efb;
    public static final int tv_bind_wechat = 0x7f090efc;
    public static final int tv_bind_wechat_result = 0x7f090efd;
    public static final int tv_blue = 0x7f090efe;
    public static final int tv_bonus_fill = 0x7f090eff;
    public static final int tv_bonus_status = 0x7f090f00;
    public static final int tv_bonus_status1 = 0x7f090f01;
    public static final int tv_brush_name = 0x7f090f02;
    public static final int tv_btn = 0x7f090f03;
    public static final int tv_buchong = 0x7f090f04;
    public static final int tv_button = 0x7f090f05;
    public static final int tv_camera = 0x7f090f06;
    /**
     * tv_cancel and tv_cancle sit next to each other with values 0x7f090f07 and 0x7f090f08. They
     * are two independent ids, and each lookup matches only the view whose layout uses that exact
     * name.
     */
    public static final int tv_cancel = 0x7f090f07;
    public static final int tv_cancle = 0x7f090f08;
    /**
     * tv_cancle_select sorts after tv_cancle because it is the same name followed by more
     * characters. A shorter name always comes before its own extensions in this order.
     */
    public static final int tv_cancle_select = 0x7f090f09;
    public static final int tv_cant_openvip = 0x7f090f0a;
    public static final int tv_canvas_type = 0x7f090f0b;
    public static final int tv_card_name = 0x7f090f0c;
    public static final int tv_card_vip = 0x7f090f0d;
    public static final int tv_catch = 0x7f090f0e;
    public static final int tv_changeOrderType = 0x7f090f0f;
    public static final int tv_channel = 0x7f090f10;
    public static final int tv_chat_group = 0x7f090f11;
    public static final int tv_chat_level = 0x7f090f12;
    public static final int tv_chat_level_tips = 0x7f090f13;
    public static final int tv_chat_privicy = 0x7f090f14;
    public static final int tv_check_btn = 0x7f090f15;
    public static final int tv_check_result = 0x7f090f16;
    public static final int tv_check_result_desc = 0x7f090f17;
    public static final int tv_checking_tips = 0x7f090f18;
    public static final int tv_choiceness = 0x7f090f19;
    public static final int tv_chooseAll = 0x7f090f1a;
    public static final int tv_choose_cover = 0x7f090f1b;
    public static final int tv_choose_time = 0x7f090f1c;
    public static final int tv_classify = 0x7f090f1d;
    public static final int tv_close = 0x7f090f1e;
    public static final int tv_code = 0x7f090f1f;
    public static final int tv_collect = 0x7f090f20;
    public static final int tv_collect_content = 0x7f090f21;
    public static final int tv_collect_name = 0x7f090f22;
    public static final int tv_collected = 0x7f090f23;
    public static final int tv_comment = 0x7f090f24;
    public static final int tv_complete = 0x7f090f25;
    public static final int tv_confirm = 0x7f090f26;
    public static final int tv_content = 0x7f090f27;
    public static final int tv_copy = 0x7f090f28;
    public static final int tv_count = 0x7f090f29;
    public static final int tv_country = 0x7f090f2a;
    public static final int tv_course_count = 0x7f090f2b;
    public static final int tv_course_duration = 0x7f090f2c;
    public static final int tv_course_learners = 0x7f090f2d;
    public static final int tv_course_name = 0x7f090f2e;
    public static final int tv_course_type = 0x7f090f2f;
    public static final int tv_course_video = 0x7f090f30;
    public static final int tv_create = 0x7f090f31;
    public static final int tv_create_collect_folder = 0x7f090f32;
    public static final int tv_create_folder = 0x7f090f33;
    public static final int tv_create_tips = 0x7f090f34;
    public static final int tv_creator_intro = 0x7f090f35;
    public static final int tv_creator_name = 0x7f090f36;
    public static final int tv_days = 0x7f090f37;
    public static final int tv_deal_detail = 0x7f090f38;
    public static final int tv_defraud_person = 0x7f090f39;
    /**
     * tv_del, tv_delelte and tv_delete are three distinct ids (0x7f090f3a, 0x7f090f3b,
     * 0x7f090f3c). Code that sets a listener on one of them has no effect on views that use the
     * other two.
     */
    public static final int tv_del = 0x7f090f3a;
    public static final int tv_delelte = 0x7f090f3b;
    public static final int tv_delete = 0x7f090f3c;
    public static final int tv_desc = 0x7f090f3d;
    public static final int tv_desc_detail = 0x7f090f3e;
    public static final int tv_desc_detail2 = 0x7f090f3f;
    public static final int tv_desc_tag = 0x7f090f40;
    public static final int tv_desc_title = 0x7f090f41;
    public static final int tv_detail = 0x7f090f42;
    public static final int tv_detail_author = 0x7f090f43;
    public static final int tv_detail_from = 0x7f090f44;
    public static final int tv_detail_name = 0x7f090f45;
    public static final int tv_detail_size = 0x7f090f46;
    public static final int tv_detail_time = 0x7f090f47;
    /**
     * tv_deviceId sorts before tv_device_m because 'I' (0x49) comes before '_' (0x5f), while
     * "tv_deviceId_copy" follows its own prefix.
     */
    public static final int tv_deviceId = 0x7f090f48;
    public static final int tv_deviceId_copy = 0x7f090f49;
    public static final int tv_device_m = 0x7f090f4a;
    public static final int tv_dian = 0x7f090f4b;
    public static final int tv_download_tips = 0x7f090f4c;
    public static final int tv_draft_name = 0x7f090f4d;
    public static final int tv_draft_time = 0x7f090f4e;
    public static final int tv_draw = 0x7f090f4f;
    public static final int tv_duration = 0x7f090f50;
    public static final int tv_edit = 0x7f090f51;
    public static final int tv_edit_title = 0x7f090f52;
    public static final int tv_empty = 0x7f090f53;
    public static final int tv_end = 0x7f090f54;
    public static final int tv_error = 0x7f090f55;
    public static final int tv_error_info = 0x7f090f56;
    public static final int tv_face_verify = 0x7f090f57;
    public static final int tv_faceverify = 0x7f090f58;
    public static final int tv_faceverify_result = 0x7f090f59;
    public static final int tv_fan_count = 0x7f090f5a;
    public static final int tv_filter = 0x7f090f5b;
    public static final int tv_filter_all = 0x7f090f5c;
    public static final int tv_filter_paint = 0x7f090f5d;
    public static final int tv_filter_shuoshuo = 0x7f090f5e;
    public static final int tv_filter_special_focus = 0x7f090f5f;
    public static final int tv_filter_status = 0x7f090f60;
    public static final int tv_filter_work = 0x7f090f61;
    public static final int tv_finish = 0x7f090f62;
    public static final int tv_foucs_eachother = 0x7f090f63;
    public static final int tv_free = 0x7f090f64;
    public static final int tv_free_ad = 0x7f090f65;
    public static final int tv_free_ad_intro = 0x7f090f66;
    public static final int tv_free_gift = 0x7f090f67;
    public static final int tv_gallery = 0x7f090f68;
    public static final int tv_gaoguang = 0x7f090f69;
    public static final int tv_gift = 0x7f090f6a;
    public static final int tv_gift_count = 0x7f090f6b;
    public static final int tv_gift_income = 0x7f090f6c;
    public static final int tv_green = 0x7f090f6d;
    public static final int tv_group = 0x7f090f6e;
    public static final int tv_group_install = 0x7f090f6f;
    public static final int tv_group_name = 0x7f090f70;
    public static final int tv_has_selected = 0x7f090f71;
    public static final int tv_has_verify = 0x7f090f72;
    public static final int tv_hot = 0x7f090f73;
    public static final int tv_id = 0x7f090f74;
    public static final int tv_id_youth = 0x7f090f75;
    public static final int tv_img_report = 0x7f090f76;
    public static final int tv_img_tag = 0x7f090f77;
    public static final int tv_info = 0x7f090f78;
    public static final int tv_install = 0x7f090f79;
    public static final int tv_intro = 0x7f090f7a;
    public static final int tv_invalid = 0x7f090f7b;
    public static final int tv_keyword = 0x7f090f7c;
    public static final int tv_last_time = 0x7f090f7d;
    public static final int tv_learned = 0x7f090f7e;
    public static final int tv_length = 0x7f090f7f;
    public static final int tv_level = 0x7f090f80;
    public static final int tv_loading = 0x7f090f81;
    public static final int tv_loadmore = 0x7f090f82;
    public static final int tv_login = 0x7f090f83;
    /**
     * tv_login_phone and tv_login_webchat both extend tv_login, so they directly follow it, and
     * 'p' sorts before 'w'.
     */
    public static final int tv_login_phone = 0x7f090f84;
    public static final int tv_login_webchat = 0x7f090f85;
    public static final int tv_logout = 0x7f090f86;
    public static final int tv_look = 0x7f090f87;
    public static final int tv_look_all = 0x7f090f88;
    public static final int tv_look_selected = 0x7f090f89;
    public static final int tv_look_tips = 0x7f090f8a;
    public static final int tv_man = 0x7f090f8b;
    public static final int tv_manage = 0x7f090f8c;
    public static final int tv_manual = 0x7f090f8d;
    public static final int tv_market = 0x7f090f8e;
    public static final int tv_memberCount = 0x7f090f8f;
    public static final int tv_members = 0x7f090f90;
    public static final int tv_message = 0x7f090f91;
    public static final int tv_middle = 0x7f090f92;
    public static final int tv_mob_regid = 0x7f090f93;
    public static final int tv_mob_regid_copy = 0x7f090f94;
    public static final int tv_modify_password = 0x7f090f95;
    public static final int tv_move_to = 0x7f090f96;
    public static final int tv_msg = 0x7f090f97;
    public static final int tv_multil = 0x7f090f98;
    public static final int tv_mute = 0x7f090f99;
    public static final int tv_name = 0x7f090f9a;
    public static final int tv_name1 = 0x7f090f9b;
    public static final int tv_name2 = 0x7f090f9c;
    public static final int tv_name_youth = 0x7f090f9d;
    public static final int tv_new = 0x7f090f9e;
    public static final int tv_new_version = 0x7f090f9f;
    public static final int tv_nick = 0x7f090fa0;
    public static final int tv_night_setting = 0x7f090fa1;
    public static final int tv_no = 0x7f090fa2;
    public static final int tv_no_attach = 0x7f090fa3;
    public static final int tv_no_creator = 0x7f090fa4;
    public static final int tv_no_member = 0x7f090fa5;
    public static final int tv_no_template_name = 0x7f090fa6;
    public static final int tv_no_used = 0x7f090fa7;
    public static final int tv_not_bind = 0x7f090fa8;
    public static final int tv_notice = 0x7f090fa9;
    public static final int tv_notice_length = 0x7f090faa;
    public static final int tv_num = 0x7f090fab;
    public static final int tv_ok = 0x7f090fac;
    public static final int tv_open_press_switch = 0x7f090fad;
    public static final int tv_openscreen = 0x7f090fae;
    public static final int tv_openvip = 0x7f090faf;
    public static final int tv_orderType = 0x7f090fb0;
    public static final int tv_original_price = 0x7f090fb1;
    public static final int tv_other = 0x7f090fb2;
    public static final int tv_owner = 0x7f090fb3;
    public static final int tv_pa_manager = 0x7f090fb4;
    public static final int tv_pa_sort = 0x7f090fb5;
    public static final int tv_pass = 0x7f090fb6;
    public static final int tv_pay_manager = 0x7f090fb7;
    public static final int tv_pen_creator = 0x7f090fb8;
    public static final int tv_pen_name = 0x7f090fb9;
    public static final int tv_pendant_intro = 0x7f090fba;
    public static final int tv_pendant_name = 0x7f090fbb;
    public static final int tv_pendant_title = 0x7f090fbc;
    public static final int tv_person_id3 = 0x7f090fbd;
    public static final int tv_personal_ad_content = 0x7f090fbe;
    public static final int tv_phone = 0x7f090fbf;
    public static final int tv_pics_count = 0x7f090fc0;
    public static final int tv_picture_count_limit = 0x7f090fc1;
    public static final int tv_play = 0x7f090fc2;
    public static final int tv_presell = 0x7f090fc3;
    public static final int tv_preview_index = 0x7f090fc4;
    /**
     * tv_preview_index1 follows tv_preview_index as a longer form of the same name, and its value
     * is one higher (0x7f090fc5 after 0x7f090fc4).
     */
    public static final int tv_preview_index1 = 0x7f090fc5;
    public static final int tv_price = 0x7f090fc6;
    public static final int tv_privacy = 0x7f090fc7;
    public static final int tv_progress = 0x7f090fc8;
    public static final int tv_publish = 0x7f090fc9;
    public static final int tv_publish_mood = 0x7f090fca;
    public static final int tv_publish_pics_work = 0x7f090fcb;
    public static final int tv_publish_time = 0x7f090fcc;
    public static final int tv_publish_work = 0x7f090fcd;
    public static final int tv_push_token = 0x7f090fce;
    public static final int tv_push_token_copy = 0x7f090fcf;
    public static final int tv_pwd_forget = 0x7f090fd0;
    public static final int tv_quality = 0x7f090fd1;
    public static final int tv_quit = 0x7f090fd2;
    public static final int tv_readCount = 0x7f090fd3;
    public static final int tv_read_pattern = 0x7f090fd4;
    public static final int tv_real_name = 0x7f090fd5;
    public static final int tv_real_withdraw = 0x7f090fd6;
    public static final int tv_reason = 0x7f090fd7;
    public static final int tv_reason_name = 0x7f090fd8;
    public static final int tv_reason_youth = 0x7f090fd9;
    /**
     * This is the last entry. From 0x7f090dff at the top to 0x7f090fda here, there are 0xfda −
     * 0xdff + 1 = 0x1dc = 476 ids, one per field, with no gaps or repeats. Any new constant breaks
     * that count unless it follows the same numbering.
     */
    public static final int tv_recommend = 0x7f090fda;
}
