package net.evretro.hsj;

/**
 * Holds the view id constants as plain ints in the Android resource id layout 0x PP TT EEEE:
 * package byte 0x7f, type byte 0x09, then a 16-bit entry index. Every value here shares the 0x7f09
 * prefix, so only the low 16 bits tell two ids apart. Each field is a public static final int set
 * from a literal, so Java treats it as a constant and copies its value into every class compiled
 * against it. That also lets these ids serve as switch case labels. The consequence is that
 * renumbering an entry here does not reach code that was already compiled; callers keep the old
 * number until they are rebuilt. Edits therefore have to keep the whole table consistent at once
 * rather than touching a single value.
 */
public final class R$id {
  /**
   * Entry indexes start at 0x0000 with the first name and go up by exactly one per field, with no
   * gaps and no repeats. The table is dense: the last field holds entry 0x018f, which is 399, so
   * there are 400 ids in total. Inserting a name anywhere except the end shifts the index of every
   * name that sorts after it.
   */
  public static final int ALT = 0x7f090000;
  public static final int BL_TR = 0x7f090001;
  public static final int BOTTOM_END = 0x7f090002;
  public static final int BOTTOM_START = 0x7f090003;
  public static final int BOTTOM_TOP = 0x7f090004;
  public static final int BR_TL = 0x7f090005;
  public static final int CTRL = 0x7f090006;
  /**
   * Names are ordered by raw character code, not alphabetically ignoring case. Uppercase letters
   * (0x41 to 0x5A) sort before lowercase ones, so "Down" lands in the leading capitalised block
   * rather than near "down"-like lowercase names. For the same reason FUNCTION precedes
   * FixedBehind: at the second character, 'U' is 0x55 and 'i' is 0x69.
   */
  public static final int Down = 0x7f090007;
  public static final int FUNCTION = 0x7f090008;
  public static final int FixedBehind = 0x7f090009;
  public static final int FixedFront = 0x7f09000a;
  public static final int Flip = 0x7f09000b;
  public static final int Jump = 0x7f09000c;
  public static final int LEFT_RIGHT = 0x7f09000d;
  public static final int Left = 0x7f09000e;
  public static final int META = 0x7f09000f;
  public static final int MatchLayout = 0x7f090010;
  public static final int None = 0x7f090011;
  public static final int RIGHT_LEFT = 0x7f090012;
  public static final int Right = 0x7f090013;
  public static final int Rotate = 0x7f090014;
  public static final int SHIFT = 0x7f090015;
  public static final int SYM = 0x7f090016;
  public static final int Scale = 0x7f090017;
  public static final int SelfBegin = 0x7f090018;
  public static final int SelfCenter = 0x7f090019;
  public static final int SelfEnd = 0x7f09001a;
  public static final int TL_BR = 0x7f09001b;
  public static final int TOP_BOTTOM = 0x7f09001c;
  public static final int TOP_END = 0x7f09001d;
  public static final int TOP_START = 0x7f09001e;
  public static final int TR_BL = 0x7f09001f;
  public static final int TargetCenter = 0x7f090020;
  public static final int TopSigIcon = 0x7f090021;
  public static final int Translate = 0x7f090022;
  /**
   * Up, at 0x7f090023 (entry 35), closes the block of names that start with an uppercase letter.
   * That block therefore holds 36 ids, entries 0 through 35.
   */
  public static final int Up = 0x7f090023;
  /**
   * An underscore is 0x5F, which falls between the uppercase and lowercase ranges. So names that
   * begin with "_" follow the capitalised block and come before every lowercase name. Among
   * themselves they are also ordered by character code: "_1" < "_2" < "_5".
   */
  public static final int _1024p_size = 0x7f090024;
  public static final int _2kp_size = 0x7f090025;
  public static final int _512p_size = 0x7f090026;
  /**
   * Ids are only meaningful as identity keys. Two fields here never share a value, so comparing a
   * view's id against one of these constants picks out exactly one name. The numeric size of an id
   * carries no order or priority a caller should rely on, beyond the sorting rule above.
   */
  public static final int aaaa = 0x7f090027;
  public static final int about = 0x7f090028;
  public static final int about_iv = 0x7f090029;
  public static final int about_layout = 0x7f09002a;
  public static final int accessibility_action_clickable_span = 0x7f09002b;
  /**
   * The numbered suffixes sort as text, not as numbers. accessibility_custom_action_1 is at 0x2d
   * and _10 through _19 follow directly at 0x2e to 0x37. _2 only appears at 0x38, nine entries
   * after _1, and _20 follows at 0x39. Code that computes one of these ids by adding an offset to
   * _0 would therefore get the wrong view; each suffix has to be looked up by its own name.
   */
  public static final int accessibility_custom_action_0 = 0x7f09002c;
  public static final int accessibility_custom_action_1 = 0x7f09002d;
  public static final int accessibility_custom_action_10 = 0x7f09002e;
  public static final int accessibility_custom_action_11 = 0x7f09002f;
  public static final int accessibility_custom_action_12 = 0x7f090030;
  public static final int accessibility_custom_action_13 = 0x7f090031;
  public static final int accessibility_custom_action_14 = 0x7f090032;
  public static final int accessibility_custom_action_15 = 0x7f090033;
  public static final int accessibility_custom_action_16 = 0x7f090034;
  public static final int accessibility_custom_action_17 = 0x7f090035;
  public static final int accessibility_custom_action_18 = 0x7f090036;
  public static final int accessibility_custom_action_19 = 0x7f090037;
  public static final int accessibility_custom_action_2 = 0x7f090038;
  public static final int accessibility_custom_action_20 = 0x7f090039;
  public static final int accessibility_custom_action_21 = 0x7f09003a;
  public static final int accessibility_custom_action_22 = 0x7f09003b;
  public static final int accessibility_custom_action_23 = 0x7f09003c;
  public static final int accessibility_custom_action_24 = 0x7f09003d;
  public static final int accessibility_custom_action_25 = 0x7f09003e;
  public static final int accessibility_custom_action_26 = 0x7f09003f;
  public static final int accessibility_custom_action_27 = 0x7f090040;
  public static final int accessibility_custom_action_28 = 0x7f090041;
  public static final int accessibility_custom_action_29 = 0x7f090042;
  public static final int accessibility_custom_action_3 = 0x7f090043;
  public static final int accessibility_custom_action_30 = 0x7f090044;
  public static final int accessibility_custom_action_31 = 0x7f090045;
  public static final int accessibility_custom_action_4 = 0x7f090046;
  public static final int accessibility_custom_action_5 = 0x7f090047;
  public static final int accessibility_custom_action_6 = 0x7f090048;
  public static final int accessibility_custom_action_7 = 0x7f090049;
  public static final int accessibility_custom_action_8 = 0x7f09004a;
  public static final int accessibility_custom_action_9 = 0x7f09004b;
  public static final int account_iv = 0x7f09004c;
  public static final int account_rv = 0x7f09004d;
  public static final int account_tv = 0x7f09004e;
  public static final int action = 0x7f09004f;
  /**
   * A name that is a strict prefix of another sorts first. That is why "action" (0x4f) comes
   * before "action0" (0x50), which in turn comes before "action_alls" (0x51): '0' is 0x30 and '_'
   * is 0x5F.
   */
  public static final int action0 = 0x7f090050;
  public static final int action_alls = 0x7f090051;
  public static final int action_background = 0x7f090052;
  public static final int action_bar = 0x7f090053;
  public static final int action_bar_activity_content = 0x7f090054;
  public static final int action_bar_container = 0x7f090055;
  public static final int action_bar_root = 0x7f090056;
  public static final int action_bar_spinner = 0x7f090057;
  public static final int action_bar_subtitle = 0x7f090058;
  public static final int action_bar_title = 0x7f090059;
  public static final int action_block = 0x7f09005a;
  public static final int action_block_his_mood = 0x7f09005b;
  public static final int action_block_his_mood_and_work = 0x7f09005c;
  public static final int action_block_recommend = 0x7f09005d;
  public static final int action_container = 0x7f09005e;
  public static final int action_context_bar = 0x7f09005f;
  public static final int action_divider = 0x7f090060;
  public static final int action_follow = 0x7f090061;
  public static final int action_hide = 0x7f090062;
  public static final int action_image = 0x7f090063;
  public static final int action_mark_user = 0x7f090064;
  public static final int action_menu_divider = 0x7f090065;
  public static final int action_menu_presenter = 0x7f090066;
  public static final int action_mode_bar = 0x7f090067;
  public static final int action_mode_bar_stub = 0x7f090068;
  public static final int action_mode_close_button = 0x7f090069;
  public static final int action_report = 0x7f09006a;
  public static final int action_settings = 0x7f09006b;
  public static final int action_special_focus = 0x7f09006c;
  public static final int action_text = 0x7f09006d;
  public static final int actions = 0x7f09006e;
  public static final int active_work_count = 0x7f09006f;
  public static final int active_work_divider = 0x7f090070;
  public static final int active_work_hotest = 0x7f090071;
  public static final int active_work_newest = 0x7f090072;
  public static final int active_work_viewpager = 0x7f090073;
  public static final int activity_chooser_view_content = 0x7f090074;
  public static final int activity_paint_layout = 0x7f090075;
  public static final int activity_sdk_splash_mediaContainer = 0x7f090076;
  public static final int ad_action = 0x7f090077;
  public static final int ad_bar_edit_delete_include = 0x7f090078;
  public static final int ad_bottom_line = 0x7f090079;
  public static final int ad_close = 0x7f09007a;
  public static final int ad_compliance = 0x7f09007b;
  public static final int ad_container = 0x7f09007c;
  public static final int ad_container_bar = 0x7f09007d;
  public static final int ad_detail_uc_progress = 0x7f09007e;
  public static final int ad_detail_uc_tool_container = 0x7f09007f;
  public static final int ad_download_default_include = 0x7f090080;
  public static final int ad_download_list_view = 0x7f090081;
  public static final int ad_download_manager_layout = 0x7f090082;
  public static final int ad_download_title_layout_include = 0x7f090083;
  public static final int ad_feedback = 0x7f090084;
  public static final int ad_image = 0x7f090085;
  public static final int ad_loading = 0x7f090086;
  public static final int ad_logo = 0x7f090087;
  public static final int ad_logo_text = 0x7f090088;
  public static final int ad_title = 0x7f090089;
  public static final int ad_tv_delete_all = 0x7f09008a;
  public static final int ad_tv_web_bottom_promotion_tips = 0x7f09008b;
  public static final int ad_video = 0x7f09008c;
  public static final int ad_web_close_view = 0x7f09008d;
  public static final int ad_web_view = 0x7f09008e;
  public static final int ad_webview_custom_title_txt = 0x7f09008f;
  public static final int add = 0x7f090090;
  public static final int addColor = 0x7f090091;
  public static final int add_block = 0x7f090092;
  public static final int add_btn = 0x7f090093;
  public static final int add_color_to_custom = 0x7f090094;
  public static final int add_del_imageview = 0x7f090095;
  public static final int add_del_member_relativelaout = 0x7f090096;
  public static final int add_draft = 0x7f090097;
  public static final int add_draft_linealayout = 0x7f090098;
  public static final int add_font = 0x7f090099;
  public static final int add_imageview = 0x7f09009a;
  public static final int add_local_font = 0x7f09009b;
  public static final int add_member_relativelaout = 0x7f09009c;
  public static final int add_minus_view = 0x7f09009d;
  public static final int add_picture = 0x7f09009e;
  public static final int add_refer_pic = 0x7f09009f;
  public static final int add_to_album_root = 0x7f0900a0;
  public static final int add_type_relativelayout = 0x7f0900a1;
  public static final int add_type_textview = 0x7f0900a2;
  public static final int add_video = 0x7f0900a3;
  public static final int addpic_left_count = 0x7f0900a4;
  public static final int admin_RelativeLayout = 0x7f0900a5;
  public static final int adsFl = 0x7f0900a6;
  public static final int against = 0x7f0900a7;
  public static final int agree = 0x7f0900a8;
  public static final int agreed = 0x7f0900a9;
  public static final int album_cover = 0x7f0900aa;
  public static final int album_filter = 0x7f0900ab;
  public static final int album_filter_all = 0x7f0900ac;
  public static final int album_group_filter = 0x7f0900ad;
  public static final int album_icon = 0x7f0900ae;
  public static final int album_intro = 0x7f0900af;
  public static final int album_layout = 0x7f0900b0;
  public static final int album_name = 0x7f0900b1;
  public static final int album_num_tv = 0x7f0900b2;
  public static final int album_num_txt = 0x7f0900b3;
  public static final int album_shadow = 0x7f0900b4;
  public static final int album_tag = 0x7f0900b5;
  public static final int albums_layout = 0x7f0900b6;
  public static final int alertTitle = 0x7f0900b7;
  public static final int alipay_relativeLayout = 0x7f0900b8;
  public static final int all = 0x7f0900b9;
  public static final int all_checkbox = 0x7f0900ba;
  public static final int all_select_tv = 0x7f0900bb;
  public static final int allwork_ll = 0x7f0900bc;
  public static final int alpha_lock_flag = 0x7f0900bd;
  public static final int always = 0x7f0900be;
  public static final int anchorView = 0x7f0900bf;
  public static final int angle = 0x7f0900c0;
  public static final int appBarLayout = 0x7f0900c1;
  public static final int appDesc = 0x7f0900c2;
  public static final int appDetail = 0x7f0900c3;
  public static final int appLogo = 0x7f0900c4;
  public static final int appName = 0x7f0900c5;
  public static final int app_auth = 0x7f0900c6;
  public static final int app_authority = 0x7f0900c7;
  public static final int app_privacy_ll = 0x7f0900c8;
  public static final int app_theme = 0x7f0900c9;
  public static final int app_theme_layout = 0x7f0900ca;
  public static final int app_theme_pic = 0x7f0900cb;
  public static final int app_theme_text = 0x7f0900cc;
  public static final int app_theme_title = 0x7f0900cd;
  public static final int appname = 0x7f0900ce;
  public static final int appname_info = 0x7f0900cf;
  public static final int appname_title = 0x7f0900d0;
  public static final int areTextView = 0x7f0900d1;
  public static final int arrow = 0x7f0900d2;
  public static final int arrowView = 0x7f0900d3;
  public static final int arrow_icon = 0x7f0900d4;
  public static final int assist_iv = 0x7f0900d5;
  public static final int assist_view = 0x7f0900d6;
  public static final int async = 0x7f0900d7;
  public static final int atUserView = 0x7f0900d8;
  public static final int at_friend_image = 0x7f0900d9;
  public static final int at_friend_image_gift = 0x7f0900da;
  public static final int at_msg_text = 0x7f0900db;
  public static final int audit_bottom_view = 0x7f0900dc;
  public static final int auth = 0x7f0900dd;
  public static final int auth_container = 0x7f0900de;
  public static final int auth_text = 0x7f0900df;
  public static final int authorInfo = 0x7f0900e0;
  public static final int authority = 0x7f0900e1;
  public static final int auto = 0x7f0900e2;
  public static final int avatarIV = 0x7f0900e3;
  public static final int avatar_imageview = 0x7f0900e4;
  public static final int avatar_iv = 0x7f0900e5;
  public static final int avatar_layout = 0x7f0900e6;
  public static final int avatar_view = 0x7f0900e7;
  public static final int average_score = 0x7f0900e8;
  public static final int back = 0x7f0900e9;
  public static final int backLastStep = 0x7f0900ea;
  public static final int back_btn = 0x7f0900eb;
  public static final int back_lite = 0x7f0900ec;
  public static final int back_lite_for_network = 0x7f0900ed;
  public static final int background = 0x7f0900ee;
  public static final int backup_relativelayout = 0x7f0900ef;
  public static final int bad = 0x7f0900f0;
  public static final int banner = 0x7f0900f1;
  public static final int bannerContainer = 0x7f0900f2;
  public static final int bannerDefaultImage = 0x7f0900f3;
  public static final int bannerTitle = 0x7f0900f4;
  public static final int bannerViewPager = 0x7f0900f5;
  public static final int banner_mask = 0x7f0900f6;
  public static final int banner_parent = 0x7f0900f7;
  public static final int banner_view = 0x7f0900f8;
  public static final int barrier = 0x7f0900f9;
  public static final int basePaintView = 0x7f0900fa;
  public static final int base_color = 0x7f0900fb;
  public static final int base_color_more_content = 0x7f0900fc;
  public static final int base_color_more_layout = 0x7f0900fd;
  public static final int base_color_multi_opt = 0x7f0900fe;
  public static final int base_color_pick = 0x7f0900ff;
  public static final int base_color_sel = 0x7f090100;
  public static final int base_color_top_bar = 0x7f090101;
  public static final int base_setting = 0x7f090102;
  /**
   * basic_color and its numbered variants follow the same text ordering. basic_color1 is at 0x104,
   * then basic_color10 through basic_color16 occupy 0x105 to 0x10b, and basic_color2 comes at
   * 0x10c. Reading them in numeric order means going by name, not by value.
   */
  public static final int basic_color = 0x7f090103;
  public static final int basic_color1 = 0x7f090104;
  public static final int basic_color10 = 0x7f090105;
  public static final int basic_color11 = 0x7f090106;
  public static final int basic_color12 = 0x7f090107;
  public static final int basic_color13 = 0x7f090108;
  public static final int basic_color14 = 0x7f090109;
  public static final int basic_color15 = 0x7f09010a;
  public static final int basic_color16 = 0x7f09010b;
  public static final int basic_color2 = 0x7f09010c;
  public static final int basic_color3 = 0x7f09010d;
  public static final int basic_color4 = 0x7f09010e;
  public static final int basic_color5 = 0x7f09010f;
  /**
   * basic_color7 holds 0x110, directly after basic_color5 at 0x10f. Any code that maps these ids
   * to positions should use the names shown here rather than deriving a position from the number
   * in the name.
   */
  public static final int basic_color7 = 0x7f090110;
  public static final int basic_color8 = 0x7f090111;
  public static final int basic_color9 = 0x7f090112;
  public static final int basic_color_layout = 0x7f090113;
  public static final int bd_oauth_title_layout = 0x7f090114;
  public static final int beginSearch = 0x7f090115;
  public static final int beginning = 0x7f090116;
  public static final int beijing_layout = 0x7f090117;
  public static final int beijing_pic = 0x7f090118;
  public static final int beijing_titile = 0x7f090119;
  /**
   * Fields with a shared prefix, such as the beizi_ ones, occupy one contiguous run only because
   * of the sort order. Nothing else groups them, so a range check from the first to the last of
   * them would silently take in any future name that sorts inside that range.
   */
  public static final int beizi_ad_action = 0x7f09011a;
  public static final int beizi_ad_container = 0x7f09011b;
  public static final int beizi_ad_cover_image_container = 0x7f09011c;
  public static final int beizi_ad_cover_image_container_parent = 0x7f09011d;
  public static final int beizi_ad_logo = 0x7f09011e;
  public static final int beizi_addeci_content_tv = 0x7f09011f;
  public static final int beizi_addeci_content_wb = 0x7f090120;
  public static final int beizi_addep_fold_iv = 0x7f090121;
  public static final int beizi_addep_item_divider_view = 0x7f090122;
  public static final int beizi_addep_title_tv = 0x7f090123;
  public static final int beizi_appinfo_intro_below_line = 0x7f090124;
  public static final int beizi_appinfo_intro_layout = 0x7f090125;
  public static final int beizi_appinfo_intro_textview = 0x7f090126;
  public static final int beizi_appinfo_permission_below_line = 0x7f090127;
  public static final int beizi_appinfo_permission_layout = 0x7f090128;
  public static final int beizi_appinfo_permission_textview = 0x7f090129;
  public static final int beizi_appinfo_privacy_below_line = 0x7f09012a;
  public static final int beizi_appinfo_privacy_layout = 0x7f09012b;
  public static final int beizi_appinfo_privacy_textview = 0x7f09012c;
  public static final int beizi_close = 0x7f09012d;
  public static final int beizi_close_view = 0x7f09012e;
  public static final int beizi_dislike_item_multi_one_title = 0x7f09012f;
  public static final int beizi_dislike_item_multi_two_recycleview = 0x7f090130;
  public static final int beizi_dislike_item_multi_two_recycleview_item = 0x7f090131;
  public static final int beizi_dislike_item_multi_two_title = 0x7f090132;
  public static final int beizi_dislike_reasons_list_recycleview = 0x7f090133;
  public static final int beizi_download_appinfo_back = 0x7f090134;
  public static final int beizi_download_appinfo_divider_tablayout = 0x7f090135;
  public static final int beizi_download_appinfo_intro_content_scrollview = 0x7f090136;
  public static final int beizi_download_appinfo_intro_content_textview = 0x7f090137;
  public static final int beizi_download_appinfo_intro_content_webview = 0x7f090138;
  public static final int beizi_download_appinfo_persmission_content_scrollview = 0x7f090139;
  public static final int beizi_download_appinfo_persmission_content_textview = 0x7f09013a;
  public static final int beizi_download_appinfo_persmission_content_webview = 0x7f09013b;
  public static final int beizi_download_appinfo_privacy_content_scrollview = 0x7f09013c;
  public static final int beizi_download_appinfo_privacy_content_textview = 0x7f09013d;
  public static final int beizi_download_appinfo_privacy_content_webview = 0x7f09013e;
  public static final int beizi_download_appinfo_tablayout = 0x7f09013f;
  public static final int beizi_download_appinfo_title = 0x7f090140;
  public static final int beizi_download_dialog_close_iv = 0x7f090141;
  public static final int beizi_download_dialog_container_fl = 0x7f090142;
  public static final int beizi_download_dialog_developer_tv = 0x7f090143;
  public static final int beizi_download_dialog_download_container_ll = 0x7f090144;
  public static final int beizi_download_dialog_download_ll = 0x7f090145;
  public static final int beizi_download_dialog_expand_lv = 0x7f090146;
  public static final int beizi_download_dialog_icon_iv = 0x7f090147;
  public static final int beizi_download_dialog_market_cancel_tv = 0x7f090148;
  public static final int beizi_download_dialog_market_confirm_tv = 0x7f090149;
  public static final int beizi_download_dialog_market_container_ll = 0x7f09014a;
  public static final int beizi_download_dialog_name_tv = 0x7f09014b;
  public static final int beizi_download_dialog_version_tv = 0x7f09014c;
  public static final int beizi_interstitial_ad_app_download_info_tv = 0x7f09014d;
  public static final int beizi_interstitial_ad_app_icon_iv = 0x7f09014e;
  public static final int beizi_interstitial_ad_close_container_rl = 0x7f09014f;
  public static final int beizi_interstitial_ad_close_iv = 0x7f090150;
  public static final int beizi_interstitial_ad_close_text_container_ll = 0x7f090151;
  public static final int beizi_interstitial_ad_complain_tv = 0x7f090152;
  public static final int beizi_interstitial_ad_container_ll = 0x7f090153;
  public static final int beizi_interstitial_ad_content_rl = 0x7f090154;
  public static final int beizi_interstitial_ad_countdown_tv = 0x7f090155;
  public static final int beizi_interstitial_ad_divide_view = 0x7f090156;
  public static final int beizi_interstitial_ad_img_iv = 0x7f090157;
  public static final int beizi_interstitial_ad_interaction_container_landscape_rl = 0x7f090158;
  public static final int beizi_interstitial_ad_interaction_container_portrait_rl = 0x7f090159;
  public static final int beizi_interstitial_ad_logo_container_fl = 0x7f09015a;
  public static final int beizi_interstitial_ad_material_container_rl = 0x7f09015b;
  public static final int beizi_interstitial_ad_subtitle_tv = 0x7f09015c;
  public static final int beizi_interstitial_ad_title_container_ll = 0x7f09015d;
  public static final int beizi_interstitial_ad_title_divider_view = 0x7f09015e;
  public static final int beizi_interstitial_ad_title_tv = 0x7f09015f;
  public static final int beizi_interstitial_ad_video_replay_container_rl = 0x7f090160;
  public static final int beizi_interstitial_ad_video_replay_iv = 0x7f090161;
  public static final int beizi_interstitial_ad_video_vv = 0x7f090162;
  public static final int beizi_interstitial_ad_voice_iv = 0x7f090163;
  public static final int beizi_interstitial_root_container_rl = 0x7f090164;
  public static final int beizi_material_design = 0x7f090165;
  public static final int beizi_media_view = 0x7f090166;
  public static final int beizi_reward_video_ad_app_download_info_tv = 0x7f090167;
  public static final int beizi_reward_video_ad_app_icon_iv = 0x7f090168;
  public static final int beizi_reward_video_ad_app_interaction_container_ll = 0x7f090169;
  public static final int beizi_reward_video_ad_app_subtitle_tv = 0x7f09016a;
  public static final int beizi_reward_video_ad_app_title_tv = 0x7f09016b;
  public static final int beizi_reward_video_ad_container_rl = 0x7f09016c;
  public static final int beizi_reward_video_ad_end_car_app_icon_iv = 0x7f09016d;
  public static final int beizi_reward_video_ad_end_car_app_subtitle_tv = 0x7f09016e;
  public static final int beizi_reward_video_ad_end_car_app_title_tv = 0x7f09016f;
  public static final int beizi_reward_video_ad_end_car_close_tv = 0x7f090170;
  public static final int beizi_reward_video_ad_end_car_container_fl = 0x7f090171;
  public static final int beizi_reward_video_ad_end_car_container_rl = 0x7f090172;
  public static final int beizi_reward_video_ad_end_car_image_iv = 0x7f090173;
  public static final int beizi_reward_video_ad_end_car_image_mask_view = 0x7f090174;
  public static final int beizi_reward_video_ad_end_car_interaction_container_ll = 0x7f090175;
  public static final int beizi_reward_video_ad_end_car_interaction_iv = 0x7f090176;
  public static final int beizi_reward_video_ad_end_car_interaction_title_tv = 0x7f090177;
  public static final int beizi_reward_video_ad_end_car_logo_container_fl = 0x7f090178;
  public static final int beizi_reward_video_ad_get_rewards_close_tv = 0x7f090179;
  public static final int beizi_reward_video_ad_get_rewards_container_ll = 0x7f09017a;
  public static final int beizi_reward_video_ad_image_iv = 0x7f09017b;
  public static final int beizi_reward_video_ad_interaction_container_ll = 0x7f09017c;
  public static final int beizi_reward_video_ad_interaction_iv = 0x7f09017d;
  public static final int beizi_reward_video_ad_interaction_title_tv = 0x7f09017e;
  public static final int beizi_reward_video_ad_logo_container_fl = 0x7f09017f;
  public static final int beizi_reward_video_ad_video_vv = 0x7f090180;
  public static final int beizi_reward_video_ad_voice_close_container_rl = 0x7f090181;
  public static final int beizi_reward_video_ad_voice_iv = 0x7f090182;
  public static final int beizi_reward_video_ad_voice_outline_view = 0x7f090183;
  public static final int beizi_reward_video_cancel_privilege_dialog_tv = 0x7f090184;
  public static final int beizi_reward_video_complaint_tv = 0x7f090185;
  public static final int beizi_reward_video_group_image_container_fl = 0x7f090186;
  public static final int beizi_reward_video_privilege_dialog_app_icon_iv = 0x7f090187;
  public static final int beizi_reward_video_privilege_dialog_app_info_ll = 0x7f090188;
  public static final int beizi_reward_video_privilege_dialog_app_subtitle_tv = 0x7f090189;
  public static final int beizi_reward_video_privilege_dialog_app_title_tv = 0x7f09018a;
  public static final int beizi_reward_video_privilege_dialog_container_ll = 0x7f09018b;
  public static final int beizi_reward_video_privilege_dialog_content_container_ll = 0x7f09018c;
  public static final int beizi_reward_video_privilege_dialog_countdown_tv = 0x7f09018d;
  public static final int beizi_reward_video_privilege_dialog_interaction_container_ll = 0x7f09018e;
  /**
   * This is the highest entry in the table, 0x018f. The 16-bit entry field allows indexes up to
   * 0xFFFF, so the 0x7f09 prefix stays the same as long as the count stays within that bound.
   */
  public static final int beizi_reward_video_privilege_dialog_interaction_iv = 0x7f09018f;
}
