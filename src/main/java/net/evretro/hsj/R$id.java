/*
 * Declares one public static final int per identifier name, each packed in the Android resource ID
 * layout: top byte 0x7f, second byte 0x09, low 16 bits an entry index. There is no state, no logic
 * and no call order; callers only read the fields. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it. In the runs shown, entry indexes rise by one
 * per name in plain ASCII order of the names. Uppercase letters therefore sort before '_', and '_'
 * sorts before lowercase letters.
 */
package net.evretro.hsj;

/**
 * Only static constants live here: no methods, no instance fields and no explicit constructor, so
 * an instance made through the implicit constructor would carry nothing. The '$' in the simple
 * name is a legal Java identifier character, so sources must write R$id when they import or
 * qualify this class. Being final, it cannot be subclassed to add identifiers or shadow them.
 */
public final class R$id {
  /**
   * Entry index 0 of the run: 0x7f090000 splits as 0x7f << 24 | 0x09 << 16 | 0x0000, which is
   * 2131296256 in decimal. The top byte 0x7f leaves bit 31 clear, so every value in this class is
   * positive. None can equal View.NO_ID, which is -1, or 0, which Android treats as no resource.
   */
  public static final int ALT = 0x7f090000;
  /**
   * Entry 1, decimal 2131296257. BL_TR precedes BOTTOM_END because names are compared by character
   * code: 'L' (0x4C) is below 'O' (0x4F) at the second position.
   */
  public static final int BL_TR = 0x7f090001;
  /**
   * BOTTOM_END, BOTTOM_START and BOTTOM_TOP take entries 2, 3 and 4: after the shared 'BOTTOM_',
   * 'E' < 'S' < 'T'. BR_TL (5) follows them because 'O' (0x4F) is below 'R' (0x52) at the second
   * character.
   */
  public static final int BOTTOM_END = 0x7f090002;
  public static final int BOTTOM_START = 0x7f090003;
  public static final int BOTTOM_TOP = 0x7f090004;
  public static final int BR_TL = 0x7f090005;
  public static final int CTRL = 0x7f090006;
  /**
   * Entry 7. Down sits after CTRL and before FUNCTION because the first letters compare 'C' < 'D'
   * < 'F'; the lowercase tail of Down only matters when first letters tie.
   */
  public static final int Down = 0x7f090007;
  /**
   * FUNCTION takes entry 8 and FixedBehind entry 9 because 'U' (0x55) is below 'i' (0x69); a
   * case-blind sort would put Fixed first. Inserting a name earlier in this order would move every
   * later entry up by one. Since the values are inlined, every class that reads them would then
   * need recompiling.
   */
  public static final int FUNCTION = 0x7f090008;
  public static final int FixedBehind = 0x7f090009;
  public static final int FixedFront = 0x7f09000a;
  public static final int Flip = 0x7f09000b;
  public static final int Jump = 0x7f09000c;
  public static final int LEFT_RIGHT = 0x7f09000d;
  public static final int Left = 0x7f09000e;
  public static final int META = 0x7f09000f;
  public static final int MatchLayout = 0x7f090010;
  /**
   * Entry 0x11 = 17, decimal 2131296273. This None is an ordinary int field; it has no link to
   * Java null and holds no special sentinel, just a value like every other identifier here.
   */
  public static final int None = 0x7f090011;
  public static final int RIGHT_LEFT = 0x7f090012;
  public static final int Right = 0x7f090013;
  public static final int Rotate = 0x7f090014;
  /**
   * SHIFT (21), SYM (22), Scale (23) and the Self names (24-26) line up by the second character,
   * 'H' < 'Y' < 'c' < 'e', with uppercase before lowercase.
   */
  public static final int SHIFT = 0x7f090015;
  public static final int SYM = 0x7f090016;
  public static final int Scale = 0x7f090017;
  /**
   * SelfBegin, SelfCenter and SelfEnd take entries 24, 25 and 26. Within the shared prefix 'Self',
   * 'B' < 'C' < 'E' decides the order, which keeps the three adjacent.
   */
  public static final int SelfBegin = 0x7f090018;
  public static final int SelfCenter = 0x7f090019;
  public static final int SelfEnd = 0x7f09001a;
  public static final int TL_BR = 0x7f09001b;
  public static final int TOP_BOTTOM = 0x7f09001c;
  public static final int TOP_END = 0x7f09001d;
  public static final int TOP_START = 0x7f09001e;
  public static final int TR_BL = 0x7f09001f;
  /**
   * TargetCenter (entry 32) follows TR_BL because 'R' (0x52) is below 'a' (0x61) at the second
   * character. TopSigIcon (33) then follows because 'a' < 'o'.
   */
  public static final int TargetCenter = 0x7f090020;
  public static final int TopSigIcon = 0x7f090021;
  public static final int Translate = 0x7f090022;
  /**
   * Up is entry 35, the last name that starts with an uppercase letter. The next names begin with
   * '_' (0x5F), which sorts above every uppercase letter and below every lowercase one.
   */
  public static final int Up = 0x7f090023;
  /**
   * A Java identifier cannot begin with a digit, so this name starts with an underscore. That
   * leading '_' also places it after all the uppercase-initial names, at entry 36 (0x24).
   */
  public static final int _1024p_size = 0x7f090024;
  /**
   * Entry 37. The three size names order as text, not as numbers: '1' < '2' < '5' gives
   * _1024p_size, _2kp_size, _512p_size, so the 512 name lands after the 1024 one.
   */
  public static final int _2kp_size = 0x7f090025;
  public static final int _512p_size = 0x7f090026;
  /**
   * Entry 39 (0x27), the first name starting with a lowercase letter. 'aaaa' precedes 'about'
   * because 'a' < 'b' at the second character.
   */
  public static final int aaaa = 0x7f090027;
  public static final int about = 0x7f090028;
  public static final int about_iv = 0x7f090029;
  public static final int about_layout = 0x7f09002a;
  /**
   * Entry 43 (0x2b), decimal 2131296299. Nothing ties neighbouring entries together except sort
   * order, so adding an offset to one constant to reach another yields whatever name happens to
   * hold that index.
   */
  public static final int accessibility_action_clickable_span = 0x7f09002b;
  /**
   * Start of a 32-name run, custom_action_0 through custom_action_31, in entries 44 (0x2c) to 75
   * (0x4b). The numeric suffixes sort as strings, so the run is not in numeric order.
   */
  public static final int accessibility_custom_action_0 = 0x7f09002c;
  public static final int accessibility_custom_action_1 = 0x7f09002d;
  /**
   * custom_action_10 is entry 0x2e, directly after custom_action_1 at 0x2d. Computing base + n
   * fails: 0x2c + 10 = 0x36, which is custom_action_18, not custom_action_10. Choosing one of
   * these by number therefore needs an explicit table of the constants, not arithmetic.
   */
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
  /**
   * custom_action_2 lands at 0x38 = 56, after the whole 1x group (10 to 19 at 0x2e to 0x37). Its
   * '2' only sorts after '1' and every suffix that starts with '1'.
   */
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
  /**
   * custom_action_3 at 0x43 = 67 follows custom_action_29 (0x42). In the same way, 30 and 31 sit
   * before 4, so the last name of the run is custom_action_9 at 0x4b.
   */
  public static final int accessibility_custom_action_3 = 0x7f090043;
  public static final int accessibility_custom_action_30 = 0x7f090044;
  public static final int accessibility_custom_action_31 = 0x7f090045;
  public static final int accessibility_custom_action_4 = 0x7f090046;
  public static final int accessibility_custom_action_5 = 0x7f090047;
  public static final int accessibility_custom_action_6 = 0x7f090048;
  public static final int accessibility_custom_action_7 = 0x7f090049;
  public static final int accessibility_custom_action_8 = 0x7f09004a;
  public static final int accessibility_custom_action_9 = 0x7f09004b;
  /**
   * Entry 76 (0x4c). 'account' sorts before 'action' because 'c' < 't' at the third character, so
   * the account names open right after the 32-name run ends at 75.
   */
  public static final int account_iv = 0x7f09004c;
  public static final int account_rv = 0x7f09004d;
  public static final int account_tv = 0x7f09004e;
  /**
   * Entry 79 (0x4f). A bare name precedes every longer name that starts with it, so action comes
   * before action0 and every action_ name.
   */
  public static final int action = 0x7f09004f;
  /**
   * Entry 80. action0 precedes action_alls because '0' (0x30) is below '_' (0x5F); digits sort
   * ahead of the underscore as well as ahead of letters.
   */
  public static final int action0 = 0x7f090050;
  public static final int action_alls = 0x7f090051;
  public static final int action_background = 0x7f090052;
  /**
   * action_bar (83) is followed by six action_bar_ names at 84 through 89: the shorter prefix
   * comes first, then the suffixes order among themselves.
   */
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
  /**
   * actions takes entry 110 (0x6e) only after the whole action_ block, because 's' (0x73) is above
   * '_' (0x5F). Names that extend a shared stem can therefore sit on both sides of a long block.
   */
  public static final int actions = 0x7f09006e;
  /**
   * Entry 111. The five active_work_ names (111-115) follow actions because at the fifth character
   * the 'o' of 'actio' is below the 'v' of 'activ'. activity_chooser_view_content (116) comes next
   * because 'e' < 'i' at the sixth character.
   */
  public static final int active_work_count = 0x7f09006f;
  public static final int active_work_divider = 0x7f090070;
  public static final int active_work_hotest = 0x7f090071;
  public static final int active_work_newest = 0x7f090072;
  public static final int active_work_viewpager = 0x7f090073;
  public static final int activity_chooser_view_content = 0x7f090074;
  public static final int activity_paint_layout = 0x7f090075;
  public static final int activity_sdk_splash_mediaContainer = 0x7f090076;
  /**
   * The ad_ names start at entry 119 (0x77). 'ad_' sorts before 'add' because '_' (0x5F) is below
   * 'd' (0x64), which is why add only appears at 144, after this block.
   */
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
  /**
   * Entry 144 (0x90). addColor follows at 145 because 'C' (0x43) sorts below '_', so the
   * camel-case name comes before add_block even though both extend 'add'.
   */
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
  /**
   * Entry 164 (0xa4). 'addp' comes after every 'add_' name because 'p' is above '_'. It comes
   * before admin_RelativeLayout because 'd' < 'm' at the third character.
   */
  public static final int addpic_left_count = 0x7f0900a4;
  public static final int admin_RelativeLayout = 0x7f0900a5;
  public static final int adsFl = 0x7f0900a6;
  public static final int against = 0x7f0900a7;
  /**
   * agree (168) is a prefix of agreed (169), so it sorts first. against (167) precedes both
   * because 'a' < 'r' at the third character.
   */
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
  /**
   * all is entry 185. all, all_checkbox, all_select_tv and allwork_ll order with the prefix first
   * and '_' before 'w'. alpha_lock_flag (189) and always (190) follow, since 'l' < 'p' < 'w' at
   * the third character.
   */
  public static final int all = 0x7f0900b9;
  public static final int all_checkbox = 0x7f0900ba;
  public static final int all_select_tv = 0x7f0900bb;
  public static final int allwork_ll = 0x7f0900bc;
  public static final int alpha_lock_flag = 0x7f0900bd;
  public static final int always = 0x7f0900be;
  public static final int anchorView = 0x7f0900bf;
  public static final int angle = 0x7f0900c0;
  /**
   * Entry 193 (0xc1). Five camel-case app names, appBarLayout through appName, come before
   * app_auth because uppercase letters sort below '_'. The all-lowercase appname follows later, at
   * 206.
   */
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
  /**
   * appname (206) and appName (0xc5 = 197) differ only in case, yet they are distinct fields with
   * distinct values. Java names are case-sensitive, so a slip in case still compiles and selects
   * the other identifier.
   */
  public static final int appname = 0x7f0900ce;
  public static final int appname_info = 0x7f0900cf;
  public static final int appname_title = 0x7f0900d0;
  public static final int areTextView = 0x7f0900d1;
  public static final int arrow = 0x7f0900d2;
  public static final int arrowView = 0x7f0900d3;
  public static final int arrow_icon = 0x7f0900d4;
  public static final int assist_iv = 0x7f0900d5;
  public static final int assist_view = 0x7f0900d6;
  /**
   * Entry 215. async follows assist_view (214) because 's' < 'y' at the third character.
   * atUserView (216) follows async because 's' < 't' at the second.
   */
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
  /**
   * Entry 227. avatarIV precedes avatar_imageview (228) and avatar_iv (229) because 'I' (0x49) is
   * below '_'. These three avatar names carry three separate values.
   */
  public static final int avatarIV = 0x7f0900e3;
  public static final int avatar_imageview = 0x7f0900e4;
  public static final int avatar_iv = 0x7f0900e5;
  public static final int avatar_layout = 0x7f0900e6;
  public static final int avatar_view = 0x7f0900e7;
  public static final int average_score = 0x7f0900e8;
  /**
   * Entry 233 (0xe9). backLastStep (234) precedes back_btn (235) because 'L' is below '_'.
   */
  public static final int back = 0x7f0900e9;
  public static final int backLastStep = 0x7f0900ea;
  public static final int back_btn = 0x7f0900eb;
  public static final int back_lite = 0x7f0900ec;
  public static final int back_lite_for_network = 0x7f0900ed;
  public static final int background = 0x7f0900ee;
  public static final int backup_relativelayout = 0x7f0900ef;
  public static final int bad = 0x7f0900f0;
  /**
   * banner is entry 241. bannerContainer, bannerDefaultImage, bannerTitle and bannerViewPager
   * (242-245) come before banner_mask (246), again because capitals sort below '_'.
   */
  public static final int banner = 0x7f0900f1;
  public static final int bannerContainer = 0x7f0900f2;
  public static final int bannerDefaultImage = 0x7f0900f3;
  public static final int bannerTitle = 0x7f0900f4;
  public static final int bannerViewPager = 0x7f0900f5;
  public static final int banner_mask = 0x7f0900f6;
  public static final int banner_parent = 0x7f0900f7;
  public static final int banner_view = 0x7f0900f8;
  /**
   * Entry 249 (0xf9). barrier follows banner_view (248) because 'n' < 'r' at the third character.
   */
  public static final int barrier = 0x7f0900f9;
  public static final int basePaintView = 0x7f0900fa;
  public static final int base_color = 0x7f0900fb;
  public static final int base_color_more_content = 0x7f0900fc;
  public static final int base_color_more_layout = 0x7f0900fd;
  public static final int base_color_multi_opt = 0x7f0900fe;
  /**
   * Entry 255 (0xff), the highest index that fits in the low byte alone; the next name crosses to
   * 0x0100.
   */
  public static final int base_color_pick = 0x7f0900ff;
  /**
   * Entry 256. The entry field is 16 bits wide, so passing 0xff only changes the third byte to
   * 0x01 and leaves the 0x7f09 prefix intact. Any index up to 0xffff (65535) keeps that prefix.
   */
  public static final int base_color_sel = 0x7f090100;
  public static final int base_color_top_bar = 0x7f090101;
  public static final int base_setting = 0x7f090102;
  public static final int basic_color = 0x7f090103;
  /**
   * basic_color1 is 260 and basic_color10 is 261, while basic_color2 is 268 (0x10c). As with the
   * numbered accessibility names, the digit suffix gives no offset from basic_color1.
   */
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
  public static final int basic_color7 = 0x7f090110;
  public static final int basic_color8 = 0x7f090111;
  public static final int basic_color9 = 0x7f090112;
  /**
   * Entry 275 follows basic_color9 (0x112 = 274) because '_' (0x5F) is above '9' (0x39). This
   * layout name therefore ends the numbered series rather than opening it.
   */
  public static final int basic_color_layout = 0x7f090113;
  public static final int bd_oauth_title_layout = 0x7f090114;
  /**
   * beginSearch (277) precedes beginning (278) because 'S' is below 'n' at the sixth character.
   */
  public static final int beginSearch = 0x7f090115;
  public static final int beginning = 0x7f090116;
  public static final int beijing_layout = 0x7f090117;
  public static final int beijing_pic = 0x7f090118;
  public static final int beijing_titile = 0x7f090119;
  /**
   * A block of names with one shared prefix runs from here, at entry 282 (0x11a), to the last
   * declaration of this run at 399 (0x18f): 118 consecutive entries, one per declaration.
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
   * Entry 399 (0x18f). The next declared value is 0x7f090704, so fields that are adjacent in
   * source order need not differ by one.
   */
  public static final int beizi_reward_video_privilege_dialog_interaction_iv = 0x7f09018f;

  /**
   * Entry 1796, decimal 2131298052. layerToFrames, layerView and layerVisible (1796-1798) precede
   * layer_foreg because 'T' and 'V' sort below '_'. Between the two V names, 'e' < 'i' puts
   * layerView first.
   */
  public static final int layerToFrames=0x7f090704;

  public static final int layerView=0x7f090705;

  public static final int layerVisible=0x7f090706;

  public static final int layer_foreg=0x7f090707;

  /**
   * The four numbered layer names order as words: four (1800), one (1803), three (1806), two
   * (1807). Code that maps a layer count to one of them has to name each constant, since neither
   * value order nor spacing follows the count.
   */
  public static final int layer_four=0x7f090708;

  public static final int layer_iv=0x7f090709;

  public static final int layer_name=0x7f09070a;

  public static final int layer_one=0x7f09070b;

  public static final int layer_opacity=0x7f09070c;

  public static final int layer_select_iv=0x7f09070d;

  public static final int layer_three=0x7f09070e;

  public static final int layer_two=0x7f09070f;

  public static final int layer_view=0x7f090710;

  /**
   * layout1 (1809) precedes every layout_ name because '1' (0x31) is below '_'. It is the only
   * name here with a digit straight after 'layout'.
   */
  public static final int layout1=0x7f090711;

  public static final int layout_account=0x7f090712;

  public static final int layout_active=0x7f090713;

  public static final int layout_active_time=0x7f090714;

  public static final int layout_activity=0x7f090715;

  public static final int layout_add_draw_idea=0x7f090716;

  public static final int layout_add_topic=0x7f090717;

  public static final int layout_advice=0x7f090718;

  public static final int layout_album=0x7f090719;

  public static final int layout_album_group=0x7f09071a;

  public static final int layout_all=0x7f09071b;

  public static final int layout_all_fans=0x7f09071c;

  public static final int layout_app_theme=0x7f09071d;

  public static final int layout_area=0x7f09071e;

  public static final int layout_aspect_ratio=0x7f09071f;

  public static final int layout_at=0x7f090720;

  public static final int layout_at_count=0x7f090721;

  public static final int layout_bottom=0x7f090722;

  public static final int layout_cate=0x7f090723;

  public static final int layout_change_account=0x7f090724;

  public static final int layout_change_order=0x7f090725;

  public static final int layout_chat_level=0x7f090726;

  public static final int layout_cloud=0x7f090727;

  public static final int layout_collection=0x7f090728;

  public static final int layout_color_palette_layout=0x7f090729;

  public static final int layout_color_palette_view=0x7f09072a;

  public static final int layout_comment=0x7f09072b;

  public static final int layout_comment_count=0x7f09072c;

  public static final int layout_contributer=0x7f09072d;

  public static final int layout_controller_cover=0x7f09072e;

  public static final int layout_count=0x7f09072f;

  public static final int layout_course_all_collect=0x7f090730;

  public static final int layout_course_collect=0x7f090731;

  public static final int layout_course_list=0x7f090732;

  public static final int layout_course_study=0x7f090733;

  public static final int layout_course_video_item=0x7f090734;

  public static final int layout_cover=0x7f090735;

  public static final int layout_crash=0x7f090736;

  public static final int layout_des=0x7f090737;

  public static final int layout_desc=0x7f090738;

  public static final int layout_device_token=0x7f090739;

  public static final int layout_draft=0x7f09073a;

  public static final int layout_fabu=0x7f09073b;

  public static final int layout_face_verify=0x7f09073c;

  public static final int layout_face_verify_youth=0x7f09073d;

  public static final int layout_fans=0x7f09073e;

  /**
   * layout_fans_15 (1855) comes before layout_fans_7 (1856) because the comparison stops at '1' <
   * '7'. Both follow layout_fans (1854), which is their shared prefix.
   */
  public static final int layout_fans_15=0x7f09073f;

  public static final int layout_fans_7=0x7f090740;

  public static final int layout_file_cloud=0x7f090741;

  public static final int layout_focus_count=0x7f090742;

  public static final int layout_folder_cloud=0x7f090743;

  public static final int layout_follow=0x7f090744;

  public static final int layout_forbid_screenshot=0x7f090745;

  public static final int layout_foreview=0x7f090746;

  public static final int layout_gift=0x7f090747;

  public static final int layout_gift_count=0x7f090748;

  public static final int layout_go_to_mutil_room=0x7f090749;

  public static final int layout_go_to_work_detail=0x7f09074a;

  public static final int layout_group=0x7f09074b;

  public static final int layout_head=0x7f09074c;

  public static final int layout_header=0x7f09074d;

  public static final int layout_icon=0x7f09074e;

  /**
   * Entry 1871. 'imG' sorts below 'ima', so layout_imGroup and layout_imGroup_count (1872) sit
   * between layout_icon (1870) and layout_image (1873).
   */
  public static final int layout_imGroup=0x7f09074f;

  public static final int layout_imGroup_count=0x7f090750;

  public static final int layout_image=0x7f090751;

  public static final int layout_info=0x7f090752;

  public static final int layout_ip_switch_test=0x7f090753;

  public static final int layout_item_root=0x7f090754;

  public static final int layout_layerSelection=0x7f090755;

  public static final int layout_loading=0x7f090756;

  public static final int layout_local_log=0x7f090757;

  public static final int layout_login_other_user=0x7f090758;

  public static final int layout_logout=0x7f090759;

  public static final int layout_manual=0x7f09075a;

  public static final int layout_mark=0x7f09075b;

  public static final int layout_mask=0x7f09075c;

  public static final int layout_mask_block=0x7f09075d;

  public static final int layout_mask_topic=0x7f09075e;

  public static final int layout_mask_user=0x7f09075f;

  public static final int layout_medal=0x7f090760;

  public static final int layout_moveLayer=0x7f090761;

  public static final int layout_name=0x7f090762;

  public static final int layout_native_splash_desc=0x7f090763;

  public static final int layout_native_splash_icon=0x7f090764;

  public static final int layout_native_splash_imageview=0x7f090765;

  public static final int layout_native_splash_score=0x7f090766;

  public static final int layout_native_splash_shake_img=0x7f090767;

  public static final int layout_native_splash_title=0x7f090768;

  public static final int layout_newMsg_count=0x7f090769;

  public static final int layout_nick=0x7f09076a;

  public static final int layout_open_log=0x7f09076b;

  public static final int layout_pendant=0x7f09076c;

  public static final int layout_placingPhoto=0x7f09076d;

  public static final int layout_praise=0x7f09076e;

  public static final int layout_priase_count=0x7f09076f;

  public static final int layout_private=0x7f090770;

  public static final int layout_profile=0x7f090771;

  public static final int layout_rating=0x7f090772;

  public static final int layout_recommend=0x7f090773;

  public static final int layout_recommend_count=0x7f090774;

  public static final int layout_recommend_self=0x7f090775;

  public static final int layout_register=0x7f090776;

  public static final int layout_rotate_wheel=0x7f090777;

  public static final int layout_rule=0x7f090778;

  public static final int layout_scale_wheel=0x7f090779;

  public static final int layout_setting=0x7f09077a;

  public static final int layout_setting_title=0x7f09077b;

  public static final int layout_sex=0x7f09077c;

  public static final int layout_shape=0x7f09077d;

  public static final int layout_shop=0x7f09077e;

  public static final int layout_sig=0x7f09077f;

  public static final int layout_sys=0x7f090780;

  public static final int layout_sys_count=0x7f090781;

  public static final int layout_tab=0x7f090782;

  public static final int layout_tag=0x7f090783;

  public static final int layout_text=0x7f090784;

  public static final int layout_tool=0x7f090785;

  public static final int layout_top=0x7f090786;

  public static final int layout_top_panel=0x7f090787;

  public static final int layout_top_stub=0x7f090788;

  public static final int layout_tuijian=0x7f090789;

  public static final int layout_type=0x7f09078a;

  public static final int layout_user=0x7f09078b;

  public static final int layout_user_level=0x7f09078c;

  public static final int layout_view_draft=0x7f09078d;

  public static final int layout_words=0x7f09078e;

  public static final int layout_work_info=0x7f09078f;

  public static final int layout_youth=0x7f090790;

  public static final int layout_zip_crash=0x7f090791;

  public static final int layout_zip_tag_log=0x7f090792;

  public static final int layout_zip_web_log=0x7f090793;

  public static final int leave_msg_view=0x7f090794;

  /**
   * left (1941) is followed by ten camel-case left names at 1942-1951, and only then by
   * left_item_tv at 1952 (0x7a0).
   */
  public static final int left=0x7f090795;

  public static final int leftAvatar=0x7f090796;

  public static final int leftBottom=0x7f090797;

  public static final int leftBottomCrop=0x7f090798;

  public static final int leftCenter=0x7f090799;

  public static final int leftCenterCrop=0x7f09079a;

  public static final int leftMessage=0x7f09079b;

  public static final int leftPanel=0x7f09079c;

  public static final int leftSize=0x7f09079d;

  public static final int leftTop=0x7f09079e;

  public static final int leftTopCrop=0x7f09079f;

  public static final int left_item_tv=0x7f0907a0;

  public static final int left_move_arrow=0x7f0907a1;

  public static final int left_time=0x7f0907a2;

  public static final int left_time_fl=0x7f0907a3;

  public static final int left_time_layout=0x7f0907a4;

  public static final int left_view=0x7f0907a5;

  public static final int left_vsvi=0x7f0907a6;

  /**
   * level_0 through level_9 take 1959 to 1968 (0x7a7 to 0x7b0). With single-digit suffixes, string
   * order equals numeric order, so level_0 + n gives level_n for n from 0 to 9. That relation
   * holds only while every suffix stays one digit.
   */
  public static final int level_0=0x7f0907a7;

  public static final int level_1=0x7f0907a8;

  public static final int level_2=0x7f0907a9;

  public static final int level_3=0x7f0907aa;

  public static final int level_4=0x7f0907ab;

  public static final int level_5=0x7f0907ac;

  public static final int level_6=0x7f0907ad;

  public static final int level_7=0x7f0907ae;

  public static final int level_8=0x7f0907af;

  public static final int level_9=0x7f0907b0;

  public static final int level_LinearLayout=0x7f0907b1;

  public static final int level_iv=0x7f0907b2;

  public static final int level_tv=0x7f0907b3;

  public static final int likeCountTv=0x7f0907b4;

  public static final int like_view=0x7f0907b5;

  public static final int line=0x7f0907b6;

  /**
   * line1 (1975) is followed by line10 through line17 (1976-1983), and only then by line2 at 1984
   * (0x7c0). line9 closes the series at 1991, so the suffix cannot be used to compute a value.
   */
  public static final int line1=0x7f0907b7;

  public static final int line10=0x7f0907b8;

  public static final int line11=0x7f0907b9;

  public static final int line12=0x7f0907ba;

  public static final int line13=0x7f0907bb;

  public static final int line14=0x7f0907bc;

  public static final int line15=0x7f0907bd;

  public static final int line16=0x7f0907be;

  public static final int line17=0x7f0907bf;

  public static final int line2=0x7f0907c0;

  public static final int line3=0x7f0907c1;

  public static final int line4=0x7f0907c2;

  public static final int line5=0x7f0907c3;

  public static final int line6=0x7f0907c4;

  public static final int line7=0x7f0907c5;

  public static final int line8=0x7f0907c6;

  public static final int line9=0x7f0907c7;

  /**
   * Entry 1992. The camel-case lineNumTv, lineView and lineView2 (1992-1994) come before
   * line_audit because uppercase letters sort below '_'.
   */
  public static final int lineNumTv=0x7f0907c8;

  public static final int lineView=0x7f0907c9;

  public static final int lineView2=0x7f0907ca;

  public static final int line_audit=0x7f0907cb;

  public static final int line_black_house=0x7f0907cc;

  public static final int line_collection=0x7f0907cd;

  public static final int line_count_icon=0x7f0907ce;

  public static final int line_count_layout=0x7f0907cf;

  public static final int line_count_tv=0x7f0907d0;

  public static final int line_count_tv1=0x7f0907d1;

  public static final int line_draft=0x7f0907d2;

  public static final int line_draw_idea=0x7f0907d3;

  public static final int line_isActive=0x7f0907d4;

  public static final int line_left=0x7f0907d5;

  public static final int line_mark=0x7f0907d6;

  public static final int line_personal_info=0x7f0907d7;

  public static final int line_rating_work=0x7f0907d8;

  public static final int line_recovery_community=0x7f0907d9;

  public static final int line_right=0x7f0907da;

  public static final int line_shop=0x7f0907db;

  public static final int line_third_info=0x7f0907dc;

  public static final int line_time=0x7f0907dd;

  public static final int line_view=0x7f0907de;

  public static final int line_vip_center=0x7f0907df;

  /**
   * linear (2016) lands after the last line_ name, line_vip_center at 2015, because at the fifth
   * character '_' (0x5F) is below 'a' (0x61).
   */
  public static final int linear=0x7f0907e0;

  public static final int linearlayout=0x7f0907e1;

  public static final int liquefy=0x7f0907e2;

  public static final int liquefy_close=0x7f0907e3;

  public static final int liquefy_phone_view=0x7f0907e4;

  public static final int liquefy_setting_bg=0x7f0907e5;

  public static final int liquefy_sure=0x7f0907e6;

  public static final int liquefy_type_iv=0x7f0907e7;

  public static final int liquefy_type_layout=0x7f0907e8;

  public static final int liquefy_type_tv=0x7f0907e9;

  public static final int liquid_inflate=0x7f0907ea;

  public static final int liquid_inflate_iv=0x7f0907eb;

  public static final int liquid_inflate_sel_iv=0x7f0907ec;

  public static final int liquid_left_rotate=0x7f0907ed;

  public static final int liquid_left_rotate_iv=0x7f0907ee;

  public static final int liquid_left_rotate_sel_iv=0x7f0907ef;

  public static final int liquid_parent_view=0x7f0907f0;

  public static final int liquid_push=0x7f0907f1;

  public static final int liquid_push_iv=0x7f0907f2;

  public static final int liquid_push_sel_iv=0x7f0907f3;

  public static final int liquid_recreate_phone=0x7f0907f4;

  public static final int liquid_recreate_seekbar=0x7f0907f5;

  public static final int liquid_recreate_tv_phone=0x7f0907f6;

  public static final int liquid_reset_phone=0x7f0907f7;

  public static final int liquid_reset_tv_phone=0x7f0907f8;

  public static final int liquid_right_rotate=0x7f0907f9;

  public static final int liquid_right_rotate_iv=0x7f0907fa;

  public static final int liquid_right_rotate_sel_iv=0x7f0907fb;

  public static final int liquid_shrink=0x7f0907fc;

  public static final int liquid_shrink_iv=0x7f0907fd;

  public static final int liquid_shrink_sel_iv=0x7f0907fe;

  public static final int liquid_size_phone=0x7f0907ff;

  public static final int liquid_size_strength_layout_phone=0x7f090800;

  public static final int liquid_smooth=0x7f090801;

  public static final int liquid_smooth_iv=0x7f090802;

  public static final int liquid_smooth_sel_iv=0x7f090803;

  public static final int liquid_strength_phone=0x7f090804;

  /**
   * liquid_stub (2053) follows liquid_strength_phone (2052): both share 'liquid_st', and then 'r'
   * < 'u'.
   */
  public static final int liquid_stub=0x7f090805;

  public static final int list=0x7f090806;

  public static final int listMode=0x7f090807;

  public static final int list_item=0x7f090808;

  public static final int little_black_house=0x7f090809;

  public static final int little_black_houseIv=0x7f09080a;

  public static final int little_black_houseTv=0x7f09080b;

  public static final int liuliang_max=0x7f09080c;

  public static final int liuliang_min=0x7f09080d;

  public static final int liuliang_min_percent=0x7f09080e;

  public static final int liuliang_random=0x7f09080f;

  public static final int liuliangpinghua=0x7f090810;

  /**
   * Entry 2065. llPanel comes before the ll_ names (2066-2075) because 'P' is below '_'.
   */
  public static final int llPanel=0x7f090811;

  public static final int ll_center=0x7f090812;

  public static final int ll_container=0x7f090813;

  public static final int ll_name=0x7f090814;

  public static final int ll_name_content=0x7f090815;

  public static final int ll_num_content=0x7f090816;

  public static final int ll_personal_info=0x7f090817;

  public static final int ll_publish_schedule=0x7f090818;

  public static final int ll_root=0x7f090819;

  public static final int ll_share=0x7f09081a;

  public static final int ll_time=0x7f09081b;

  public static final int loading_layout=0x7f09081c;

  public static final int loading_layout1=0x7f09081d;

  public static final int loading_layout2=0x7f09081e;

  public static final int loading_pb=0x7f09081f;

  public static final int loading_view=0x7f090820;

  public static final int loadingbar=0x7f090821;

  /**
   * lock is entry 2082, and eight lock_ names follow at 2083-2090. lock_flag here (2085) and
   * alpha_lock_flag (189) are different fields with unrelated values.
   */
  public static final int lock=0x7f090822;

  public static final int lock_alpha_iv=0x7f090823;

  public static final int lock_alpha_tv=0x7f090824;

  public static final int lock_flag=0x7f090825;

  public static final int lock_layer=0x7f090826;

  public static final int lock_layer_alpha=0x7f090827;

  public static final int lock_layer_iv=0x7f090828;

  public static final int lock_layer_tv=0x7f090829;

  public static final int lock_layout=0x7f09082a;

  public static final int login_view=0x7f09082b;

  public static final int logoff_layout=0x7f09082c;

  public static final int logoff_tv=0x7f09082d;

  public static final int logout_tv=0x7f09082e;

  public static final int longTypeIcon=0x7f09082f;

  public static final int longclick_view=0x7f090830;

  public static final int longpic_cover_view=0x7f090831;

  public static final int look_tv=0x7f090832;

  public static final int looked_course_recyclerview=0x7f090833;

  /**
   * lp_close_iv (2100) through lp_mask_view (2103) come before the lp_new_ names (2104-2110).
   * lp_progress_bar and lp_web_view (2111, 2112) come after them, all by plain letter order.
   */
  public static final int lp_close_iv=0x7f090834;

  public static final int lp_dialog_container_rl=0x7f090835;

  public static final int lp_dialog_iv=0x7f090836;

  public static final int lp_mask_view=0x7f090837;

  public static final int lp_new_close_iv=0x7f090838;

  public static final int lp_new_dialog_container_rl=0x7f090839;

  public static final int lp_new_dialog_iv=0x7f09083a;

  public static final int lp_new_img_iv=0x7f09083b;

  public static final int lp_new_mask_view=0x7f09083c;

  public static final int lp_new_progress_bar=0x7f09083d;

  public static final int lp_new_web_view=0x7f09083e;

  public static final int lp_progress_bar=0x7f09083f;

  public static final int lp_web_view=0x7f090840;

  /**
   * Entry 2113 (0x841). Static final ints set from constant expressions can serve as case labels
   * in a switch on an int, such as a getId() result. Two labels with the same value in one switch
   * would not compile.
   */
  public static final int ltr=0x7f090841;

  public static final int lv_selector=0x7f090842;

  public static final int lx_express_layout=0x7f090843;

  public static final int ly_title=0x7f090844;

  public static final int magic_indicator=0x7f090845;

  public static final int magic_indicator_focus=0x7f090846;

  public static final int magic_stick_setting_layout=0x7f090847;

  /**
   * main (2120) precedes mainContent, mainLayout and mainPanel (2121-2123) and then main_menu
   * (2124). As a field, main is only an int and has nothing to do with a main method.
   */
  public static final int main=0x7f090848;

  public static final int mainContent=0x7f090849;

  public static final int mainLayout=0x7f09084a;

  public static final int mainPanel=0x7f09084b;

  public static final int main_menu=0x7f09084c;

  public static final int major_menu=0x7f09084d;

  public static final int makeAnimBtn=0x7f09084e;

  public static final int manage_linearlayout=0x7f09084f;

  public static final int maodianlayout=0x7f090850;

  public static final int marquee=0x7f090851;

  /**
   * mask (2130), maskIV (2131) and maskView (2132) order by 'I' < 'V', and all three precede
   * mask_block_iv (2133).
   */
  public static final int mask=0x7f090852;

  public static final int maskIV=0x7f090853;

  public static final int maskView=0x7f090854;

  public static final int mask_block_iv=0x7f090855;

  public static final int mask_block_tv=0x7f090856;

  public static final int mask_cover=0x7f090857;

  public static final int mask_iv=0x7f090858;

  public static final int mask_topic_iv=0x7f090859;

  public static final int mask_topic_tv=0x7f09085a;

  public static final int mask_tv=0x7f09085b;

  public static final int mask_user_iv=0x7f09085c;

  public static final int mask_user_tv=0x7f09085d;

  /**
   * masked (2142) comes after mask_user_tv (2141), not beside mask, because 'e' is above '_'.
   */
  public static final int masked=0x7f09085e;

  /**
   * Entry 2143. Classes compiled against this field hold the literal 2131298399, not a reference
   * to it. If the value ever changed, classes not recompiled would keep the old number and look up
   * a different identifier.
   */
  public static final int matrix=0x7f09085f;

  public static final int maxPlayer_et=0x7f090860;

  public static final int max_layer_tv=0x7f090861;

  public static final int medal_divider=0x7f090862;

  public static final int media_actions=0x7f090863;

  public static final int member_count_linearlayout=0x7f090864;

  public static final int member_cout_textview=0x7f090865;

  public static final int member_head=0x7f090866;

  public static final int member_level=0x7f090867;

  public static final int member_nick=0x7f090868;

  public static final int member_real_level=0x7f090869;

  public static final int member_recyclerview=0x7f09086a;

  public static final int member_right_imageview=0x7f09086b;

  public static final int member_title=0x7f09086c;

  public static final int member_title_view=0x7f09086d;

  public static final int member_type=0x7f09086e;

  /**
   * memory_color1 (2159) and memory_color10 (2160) are adjacent, and memory_color2 is 0x877 =
   * 2167. Each memory_colorN here equals basic_colorN + 1899 (for example 2167 − 268), but only
   * because both series sit in the same order without interruption. It is a coincidence of layout,
   * not a rule the declarations keep.
   */
  public static final int memory_color1=0x7f09086f;

  public static final int memory_color10=0x7f090870;

  public static final int memory_color11=0x7f090871;

  public static final int memory_color12=0x7f090872;

  public static final int memory_color13=0x7f090873;

  public static final int memory_color14=0x7f090874;

  public static final int memory_color15=0x7f090875;

  public static final int memory_color16=0x7f090876;

  public static final int memory_color2=0x7f090877;

  public static final int memory_color3=0x7f090878;

  public static final int memory_color4=0x7f090879;

  public static final int memory_color5=0x7f09087a;

  public static final int memory_color7=0x7f09087b;

  public static final int memory_color8=0x7f09087c;

  public static final int memory_color9=0x7f09087d;

  /**
   * memory_color_layout (2174), memory_color_pick (2175) and memory_color_tv (2176) follow
   * memory_color9 (2173) because '_' is above every digit.
   */
  public static final int memory_color_layout=0x7f09087e;

  public static final int memory_color_pick=0x7f09087f;

  public static final int memory_color_tv=0x7f090880;

  /**
   * menu_crop (2177) and menu_loader (2178) sit between memory_color_tv (2176) and merge_layer
   * (2179) because 'mem' < 'men' < 'mer'.
   */
  public static final int menu_crop=0x7f090881;

  public static final int menu_loader=0x7f090882;

  public static final int merge_layer=0x7f090883;

  public static final int merge_layer_icon=0x7f090884;

  public static final int merge_layer_tv=0x7f090885;

  /**
   * message is entry 2182. message_time (2183) and eight message_tv_ names (2184-2191) follow; 'i'
   * < 'v' orders time before tv.
   */
  public static final int message=0x7f090886;

  public static final int message_time=0x7f090887;

  public static final int message_tv_at=0x7f090888;

  public static final int message_tv_comment=0x7f090889;

  public static final int message_tv_fans=0x7f09088a;

  public static final int message_tv_gift=0x7f09088b;

  public static final int message_tv_imGroup=0x7f09088c;

  public static final int message_tv_praise=0x7f09088d;

  public static final int message_tv_recommend=0x7f09088e;

  public static final int message_tv_sys=0x7f09088f;

  public static final int microphone=0x7f090890;

  public static final int mid_rl=0x7f090891;

  /**
   * middle (2194) follows mid_rl (2193) because '_' < 'd' at the fourth character.
   */
  public static final int middle=0x7f090892;

  public static final int min_level_setting_view=0x7f090893;

  public static final int min_opacity_setting=0x7f090894;

  public static final int mini=0x7f090895;

  /**
   * mirror (2198) opens eleven names that run to mirror_vertical (2208). mirror_multiple (2202)
   * precedes mirror_multiple_setting_layout (2203) because it is that name's prefix.
   */
  public static final int mirror=0x7f090896;

  public static final int mirror_close=0x7f090897;

  public static final int mirror_extends=0x7f090898;

  public static final int mirror_horizontal=0x7f090899;

  public static final int mirror_multiple=0x7f09089a;

  public static final int mirror_multiple_setting_layout=0x7f09089b;

  public static final int mirror_multiple_value_sb=0x7f09089c;

  public static final int mirror_multiple_value_tv=0x7f09089d;

  public static final int mirror_setting_layout=0x7f09089e;

  public static final int mirror_sure=0x7f09089f;

  public static final int mirror_vertical=0x7f0908a0;

  public static final int mobcommon_authorize_dialog_accept_tv=0x7f0908a1;

  public static final int mobcommon_authorize_dialog_content_tv=0x7f0908a2;

  public static final int mobcommon_authorize_dialog_reject_tv=0x7f0908a3;

  public static final int mobcommon_authorize_dialog_title_tv=0x7f0908a4;

  public static final int mobpush_app_name_tv=0x7f0908a5;

  public static final int mobpush_content_container=0x7f0908a6;

  public static final int mobpush_content_layout=0x7f0908a7;

  public static final int mobpush_custom_large_icon=0x7f0908a8;

  public static final int mobpush_custom_notification_content_tv=0x7f0908a9;

  public static final int mobpush_custom_notification_title_tv=0x7f0908aa;

  public static final int mobpush_custome_app_name_tv=0x7f0908ab;

  public static final int mobpush_custome_small_icon=0x7f0908ac;

  public static final int mobpush_custome_timestamp=0x7f0908ad;

  public static final int mobpush_notification_bg=0x7f0908ae;

  public static final int mobpush_notification_button=0x7f0908af;

  public static final int mobpush_notification_close_iv=0x7f0908b0;

  public static final int mobpush_notification_custom_three_container=0x7f0908b1;

  public static final int mobpush_notification_subtitle_tv=0x7f0908b2;

  public static final int mobpush_notification_title_tv=0x7f0908b3;

  public static final int mobpush_place_hold=0x7f0908b4;

  public static final int mobpush_small_icon=0x7f0908b5;

  public static final int modify_pwd=0x7f0908b6;

  /**
   * monthPicker (2231) comes before month_grid (2232) because 'P' sorts below '_', the same case
   * rule seen throughout.
   */
  public static final int monthPicker=0x7f0908b7;

  public static final int month_grid=0x7f0908b8;

  public static final int month_navigation_bar=0x7f0908b9;

  public static final int month_navigation_fragment_toggle=0x7f0908ba;

  public static final int month_navigation_next=0x7f0908bb;

  public static final int month_navigation_previous=0x7f0908bc;

  public static final int month_title=0x7f0908bd;

  /**
   * more (2238), morePanel (2239) and more_btn (2240): the bare prefix comes first, then the
   * capital, then '_'.
   */
  public static final int more=0x7f0908be;

  public static final int morePanel=0x7f0908bf;

  public static final int more_btn=0x7f0908c0;

  public static final int more_draw_idea_view=0x7f0908c1;

  public static final int more_function_linearlayout=0x7f0908c2;

  public static final int more_pop_view=0x7f0908c3;

  public static final int moveLayer_cancle=0x7f0908c4;

  public static final int moveLayer_confirm=0x7f0908c5;

  public static final int moveView=0x7f0908c6;

  public static final int move_draft_sure=0x7f0908c7;

  public static final int move_draft_to=0x7f0908c8;

  public static final int movein=0x7f0908c9;

  /**
   * Entry 2250. mp4_format precedes the mp_ names because '4' (0x34) is below '_'.
   */
  public static final int mp4_format=0x7f0908ca;

  public static final int mp_offline_layout=0x7f0908cb;

  public static final int mp_player_nick=0x7f0908cc;

  public static final int mp_players=0x7f0908cd;

  public static final int mp_players_iv=0x7f0908ce;

  /**
   * Entry 2255. 'S' (0x53) sorts below 'a', so this camel-case name leads the ms_ block, ahead of
   * ms_action_shakeImage (2256).
   */
  public static final int ms_SwipeViewParent=0x7f0908cf;

  public static final int ms_action_shakeImage=0x7f0908d0;

  public static final int ms_activity_reward_video_touch_ad_container=0x7f0908d1;

  /**
   * Entry 2258. The next declaration's value is 0x7f090c2f, so source order again jumps by more
   * than one between adjacent fields.
   */
  public static final int ms_activity_sdk_interstitial_adLogo=0x7f0908d2;

  /**
   * Entry 3119, decimal 2131299375. saveToGallery precedes save_album (3120) because 'T' sorts
   * below '_'.
   */
  public static final int saveToGallery=0x7f090c2f;
  public static final int save_album=0x7f090c30;
  public static final int save_as_draft=0x7f090c31;
  public static final int save_non_transition_alpha=0x7f090c32;
  public static final int save_overlay_view=0x7f090c33;
  public static final int save_pos=0x7f090c34;
  public static final int save_self_draft=0x7f090c35;
  public static final int save_tv=0x7f090c36;
  /**
   * scale (3127) is followed by two scale_ names (3128, 3129) and then score_area_tv at 3130;
   * 'sca' < 'sco' separates the groups.
   */
  public static final int scale=0x7f090c37;
  public static final int scale_indicator_view=0x7f090c38;
  public static final int scale_scroll_wheel=0x7f090c39;
  public static final int score_area_tv=0x7f090c3a;
  public static final int score_gift_tv=0x7f090c3b;
  public static final int score_login_tv=0x7f090c3c;
  public static final int score_publish_tv=0x7f090c3d;
  public static final int score_share_tv=0x7f090c3e;
  public static final int screen=0x7f090c3f;
  /**
   * scroll is entry 3136. scrollContent, scrollIndicatorDown and scrollIndicatorUp (3137-3139) and
   * scrollView (3140) come before scroll_container (3141). The lowercase scrollable, scrollbar and
   * scrollview come last, from 3143.
   */
  public static final int scroll=0x7f090c40;
  public static final int scrollContent=0x7f090c41;
  public static final int scrollIndicatorDown=0x7f090c42;
  public static final int scrollIndicatorUp=0x7f090c43;
  public static final int scrollView=0x7f090c44;
  public static final int scroll_container=0x7f090c45;
  public static final int scroll_view=0x7f090c46;
  public static final int scrollable=0x7f090c47;
  public static final int scrollbar=0x7f090c48;
  public static final int scrollbar_container=0x7f090c49;
  /**
   * scrollview (3146) and scrollView (3140) differ only in the case of one letter; they are two
   * fields six entries apart.
   */
  public static final int scrollview=0x7f090c4a;
  public static final int searchEt=0x7f090c4b;
  public static final int search_back=0x7f090c4c;
  public static final int search_badge=0x7f090c4d;
  public static final int search_bar=0x7f090c4e;
  public static final int search_button=0x7f090c4f;
  public static final int search_close_btn=0x7f090c50;
  public static final int search_edit_frame=0x7f090c51;
  public static final int search_editlayout=0x7f090c52;
  public static final int search_edittext=0x7f090c53;
  public static final int search_framelayout=0x7f090c54;
  public static final int search_go_btn=0x7f090c55;
  public static final int search_history=0x7f090c56;
  public static final int search_input=0x7f090c57;
  public static final int search_mag_icon=0x7f090c58;
  public static final int search_plate=0x7f090c59;
  public static final int search_refresh_layout=0x7f090c5a;
  public static final int search_src_text=0x7f090c5b;
  public static final int search_view=0x7f090c5c;
  public static final int search_viewstub=0x7f090c5d;
  public static final int search_voice_btn=0x7f090c5e;
  public static final int see_replay=0x7f090c5f;
  public static final int see_work_tv=0x7f090c60;
  /**
   * seekBar (3169) precedes seekbar_opacity (3170) because 'B' < 'b'. The two spellings are
   * adjacent only because nothing else sorts between them.
   */
  public static final int seekBar=0x7f090c61;
  public static final int seekbar_opacity=0x7f090c62;
  public static final int sel_add_type_iv=0x7f090c63;
  public static final int sel_add_type_menu=0x7f090c64;
  public static final int sel_add_type_view=0x7f090c65;
  public static final int sel_brush_type_iv=0x7f090c66;
  public static final int sel_brush_type_view=0x7f090c67;
  public static final int sel_cb=0x7f090c68;
  public static final int sel_cb_parent=0x7f090c69;
  public static final int sel_copy_iv=0x7f090c6a;
  public static final int sel_cut_iv=0x7f090c6b;
  public static final int sel_img_rect=0x7f090c6c;
  public static final int sel_img_rv=0x7f090c6d;
  public static final int sel_img_thumbnail=0x7f090c6e;
  public static final int sel_revert_iv=0x7f090c6f;
  public static final int sel_setting_iv=0x7f090c70;
  public static final int sel_type_add_iv=0x7f090c71;
  public static final int sel_type_brush_iv=0x7f090c72;
  public static final int sel_type_delete_iv=0x7f090c73;
  public static final int sel_type_magic_stick_iv=0x7f090c74;
  public static final int sel_type_menu=0x7f090c75;
  public static final int sel_type_normal_iv=0x7f090c76;
  public static final int sel_type_oval_iv=0x7f090c77;
  public static final int sel_type_rect_iv=0x7f090c78;
  /**
   * selectAllBtn (3193) precedes select_brushs (3194) because 'A' sorts below '_'.
   */
  public static final int selectAllBtn=0x7f090c79;
  public static final int select_brushs=0x7f090c7a;
  public static final int select_dialog_listview=0x7f090c7b;
  public static final int select_draft=0x7f090c7c;
  public static final int select_flag=0x7f090c7d;
  public static final int select_pen_mask=0x7f090c7e;
  public static final int select_upload_photo=0x7f090c7f;
  /**
   * selected (3200) comes after select_upload_photo (3199) because 'e' is above '_'.
   * selected_recyclerview (3201) and selected_view (3202) follow, ahead of the selection_ names
   * from 3203.
   */
  public static final int selected=0x7f090c80;
  public static final int selected_recyclerview=0x7f090c81;
  public static final int selected_view=0x7f090c82;
  public static final int selection_cancle=0x7f090c83;
  public static final int selection_copy=0x7f090c84;
  public static final int selection_cut=0x7f090c85;
  public static final int selection_move_opt_layout=0x7f090c86;
  public static final int selection_redo=0x7f090c87;
  public static final int selection_setting_view=0x7f090c88;
  public static final int selection_undo=0x7f090c89;
  /**
   * send is entry 3210, then sendError and sendStatus (3211, 3212), then the send_ names from
   * 3213. sender (3227) only appears after send_talk_image (3226), because 'e' is above '_'.
   */
  public static final int send=0x7f090c8a;
  public static final int sendError=0x7f090c8b;
  public static final int sendStatus=0x7f090c8c;
  public static final int send_comment=0x7f090c8d;
  public static final int send_comment_rela=0x7f090c8e;
  public static final int send_comment_right=0x7f090c8f;
  public static final int send_comment_textview=0x7f090c90;
  public static final int send_comment_tv=0x7f090c91;
  public static final int send_draft=0x7f090c92;
  public static final int send_draw_idea=0x7f090c93;
  public static final int send_draw_idea_right=0x7f090c94;
  public static final int send_draw_idea_tv=0x7f090c95;
  public static final int send_msg_lin=0x7f090c96;
  public static final int send_msg_right=0x7f090c97;
  public static final int send_msg_tv=0x7f090c98;
  public static final int send_talk_edit=0x7f090c99;
  public static final int send_talk_image=0x7f090c9a;
  public static final int sender=0x7f090c9b;
  public static final int sender_tv=0x7f090c9c;
  public static final int sending=0x7f090c9d;
  public static final int sendview=0x7f090c9e;
  /**
   * seprate (3231) sorts after sendview (3230) because 'p' > 'n' at the third character. It sorts
   * before setGifCover (3232) because 'p' < 't'.
   */
  public static final int seprate=0x7f090c9f;
  public static final int setGifCover=0x7f090ca0;
  public static final int set_default_rb=0x7f090ca1;
  public static final int set_gift_layout=0x7f090ca2;
  public static final int setting_add=0x7f090ca3;
  public static final int setting_edit=0x7f090ca4;
  public static final int setting_icon=0x7f090ca5;
  public static final int setting_iv=0x7f090ca6;
  public static final int setting_layout=0x7f090ca7;
  public static final int setting_minus=0x7f090ca8;
  public static final int setting_name=0x7f090ca9;
  public static final int setting_seekbar=0x7f090caa;
  public static final int setting_value=0x7f090cab;
  public static final int setting_view=0x7f090cac;
  /**
   * shadow (3245), shadowLayout (3246), shadowLayout1 (3247), shadowLayout2 (3248), shadow_top
   * (3249): the bare prefix first, then the capital, then digits after the shorter name, then '_'.
   */
  public static final int shadow=0x7f090cad;
  public static final int shadowLayout=0x7f090cae;
  public static final int shadowLayout1=0x7f090caf;
  public static final int shadowLayout2=0x7f090cb0;
  public static final int shadow_top=0x7f090cb1;
  public static final int shapeColorAlphaSwitch=0x7f090cb2;
  public static final int shapeColorSwitch=0x7f090cb3;
  public static final int shapeLayout_reset_look=0x7f090cb4;
  public static final int shapeLayout_reset_tags=0x7f090cb5;
  public static final int shapeLayout_test_close=0x7f090cb6;
  public static final int shape_layout=0x7f090cb7;
  public static final int shape_standard_iv=0x7f090cb8;
  public static final int shape_standard_view=0x7f090cb9;
  public static final int shape_tex=0x7f090cba;
  public static final int shape_types=0x7f090cbb;
  public static final int shapebtn=0x7f090cbc;
  public static final int share_brush=0x7f090cbd;
  public static final int share_card_des=0x7f090cbe;
  public static final int share_card_iv_pic=0x7f090cbf;
  public static final int share_card_title=0x7f090cc0;
  public static final int share_des=0x7f090cc1;
  public static final int share_group_name=0x7f090cc2;
  public static final int share_icon=0x7f090cc3;
  public static final int share_img=0x7f090cc4;
  public static final int share_img_parent=0x7f090cc5;
  public static final int share_item=0x7f090cc6;
  public static final int share_iv=0x7f090cc7;
  public static final int share_relat=0x7f090cc8;
  public static final int share_right=0x7f090cc9;
  public static final int share_room=0x7f090cca;
  public static final int share_room_layout=0x7f090ccb;
  public static final int share_title=0x7f090ccc;
  public static final int share_to=0x7f090ccd;
  public static final int share_to_fans_intro=0x7f090cce;
  public static final int share_to_fans_layout=0x7f090ccf;
  public static final int share_to_fans_pic=0x7f090cd0;
  public static final int share_to_fans_title=0x7f090cd1;
  public static final int share_to_friend_iv=0x7f090cd2;
  public static final int share_tv=0x7f090cd3;
  public static final int share_words_tv=0x7f090cd4;
  public static final int share_words_tv_parent=0x7f090cd5;
  public static final int sharesdk_agreement_dialog_accept_tv=0x7f090cd6;
  public static final int sharesdk_agreement_dialog_reject_tv=0x7f090cd7;
  public static final int sharetofriend=0x7f090cd8;
  public static final int shijiebi=0x7f090cd9;
  public static final int shijiebi_count_rb=0x7f090cda;
  public static final int shijiebi_count_tv=0x7f090cdb;
  public static final int shijiebi_img=0x7f090cdc;
  public static final int shortcut=0x7f090cdd;
  public static final int showCustom=0x7f090cde;
  public static final int showHome=0x7f090cdf;
  public static final int showImg=0x7f090ce0;
  public static final int showNone=0x7f090ce1;
  public static final int showText=0x7f090ce2;
  public static final int showTitle=0x7f090ce3;
  public static final int show_fans_layout=0x7f090ce4;
  public static final int show_focus_layout=0x7f090ce5;
  public static final int show_psw=0x7f090ce6;
  public static final int show_psw1=0x7f090ce7;
  public static final int show_psw2=0x7f090ce8;
  public static final int show_topic_layout=0x7f090ce9;
  public static final int shuiying_layout=0x7f090cea;
  public static final int shuiying_pic=0x7f090ceb;
  public static final int shuiying_titile=0x7f090cec;
  public static final int simple_color=0x7f090ced;
  public static final int single_color_pallete=0x7f090cee;
  public static final int single_color_tv=0x7f090cef;
  public static final int single_view=0x7f090cf0;
  /**
   * size (3313) follows single_view (3312) because 'n' < 'z' at the third character, and size_help
   * (3314) follows size as its extension.
   */
  public static final int size=0x7f090cf1;
  public static final int size_help=0x7f090cf2;
  public static final int size_info=0x7f090cf3;
  public static final int size_limits=0x7f090cf4;
  public static final int size_setting_layout=0x7f090cf5;
  public static final int size_templet_layout=0x7f090cf6;
  public static final int size_templet_rv=0x7f090cf7;
  public static final int size_tv=0x7f090cf8;
  public static final int sjb_relativeLayout=0x7f090cf9;
  public static final int skip=0x7f090cfa;
  public static final int skipCollapsed=0x7f090cfb;
  public static final int skip_text=0x7f090cfc;
  public static final int slide=0x7f090cfd;
  public static final int slide_arc=0x7f090cfe;
  public static final int slide_detail=0x7f090cff;
  public static final int slide_hand=0x7f090d00;
  public static final int slide_hand_container=0x7f090d01;
  public static final int slide_text_container=0x7f090d02;
  public static final int slide_title=0x7f090d03;
  public static final int smallLabel=0x7f090d04;
  public static final int smart_refresh_layout=0x7f090d05;
  public static final int smearStrength=0x7f090d06;
  public static final int sms_switch=0x7f090d07;
  public static final int smssdk_authorize_dialog_accept_tv=0x7f090d08;
  public static final int smssdk_authorize_dialog_logo_iv=0x7f090d09;
  public static final int smssdk_authorize_dialog_msg=0x7f090d0a;
  public static final int smssdk_authorize_dialog_reject_tv=0x7f090d0b;
  public static final int smssdk_authorize_dialog_title_tv=0x7f090d0c;
  public static final int snackbar_action=0x7f090d0d;
  public static final int snackbar_text=0x7f090d0e;
  public static final int snap=0x7f090d0f;
  public static final int snapMargins=0x7f090d10;
  public static final int sort_name_iv=0x7f090d11;
  public static final int sort_name_view=0x7f090d12;
  public static final int sort_size_iv=0x7f090d13;
  public static final int sort_size_view=0x7f090d14;
  public static final int sort_time_iv=0x7f090d15;
  public static final int sort_time_view=0x7f090d16;
  public static final int soso=0x7f090d17;
  public static final int sound_msg_icon_iv=0x7f090d18;
  public static final int sound_msg_layout=0x7f090d19;
  public static final int sound_msg_time_tv=0x7f090d1a;
  /**
   * space (3355), spacer (3356) and spacing (3357): the bare prefix wins, then 'e' < 'i' at the
   * fifth character.
   */
  public static final int space=0x7f090d1b;
  public static final int spacer=0x7f090d1c;
  public static final int spacing=0x7f090d1d;
  public static final int span_view=0x7f090d1e;
  public static final int special_effects_controller_view_tag=0x7f090d1f;
  public static final int special_user_list=0x7f090d20;
  public static final int speedPressSwitch=0x7f090d21;
  public static final int speed_btn=0x7f090d22;
  public static final int spinner=0x7f090d23;
  public static final int spinner_deformation_type=0x7f090d24;
  public static final int spinner_maodian=0x7f090d25;
  public static final int spinner_target=0x7f090d26;
  public static final int spinner_target_layout=0x7f090d27;
  public static final int spinner_textView=0x7f090d28;
  public static final int splash_ad_click_message_container=0x7f090d29;
  public static final int splash_ad_click_message_container_ex=0x7f090d2a;
  public static final int splash_ad_count_and_skip_container=0x7f090d2b;
  public static final int splash_ad_count_and_skip_container_ex=0x7f090d2c;
  public static final int splash_ad_dsp_logo=0x7f090d2d;
  public static final int splash_ad_image=0x7f090d2e;
  public static final int splash_ad_stub_view=0x7f090d2f;
  public static final int splash_ad_txt_count_down=0x7f090d30;
  public static final int splash_ad_txt_dsp_name=0x7f090d31;
  public static final int splash_ad_txt_skip=0x7f090d32;
  public static final int splash_ad_txt_title=0x7f090d33;
  public static final int splash_ad_video=0x7f090d34;
  public static final int splash_ad_youku_logo=0x7f090d35;
  public static final int splash_arrow_image=0x7f090d36;
  public static final int split_action_bar=0x7f090d37;
  public static final int spread=0x7f090d38;
  public static final int spread_inside=0x7f090d39;
  public static final int spread_num=0x7f090d3a;
  public static final int spread_num_dynamic=0x7f090d3b;
  public static final int square_brush=0x7f090d3c;
  /**
   * src_atop, src_in and src_over take 3389 to 3391, ordered by the first character of the suffix,
   * 'a' < 'i' < 'o'.
   */
  public static final int src_atop=0x7f090d3d;
  public static final int src_in=0x7f090d3e;
  public static final int src_over=0x7f090d3f;
  public static final int ssdk_sina_web_title_id=0x7f090d40;
  public static final int ssdk_sms_id_clCountry=0x7f090d41;
  public static final int ssdk_sms_id_et_put_identify=0x7f090d42;
  public static final int ssdk_sms_id_ivSearch=0x7f090d43;
  public static final int ssdk_sms_id_iv_clear=0x7f090d44;
  public static final int ssdk_sms_id_llSearch=0x7f090d45;
  public static final int ssdk_sms_id_llTitle=0x7f090d46;
  public static final int ssdk_sms_id_ll_back=0x7f090d47;
  public static final int ssdk_sms_id_tv_title=0x7f090d48;
  /**
   * standard (3401), start (3402), startInside (3403), start_chat_btn (3404): 'n' < 'r' splits
   * standard from start, and 'I' < '_' puts startInside ahead of the start_ names.
   */
  public static final int standard=0x7f090d49;
  public static final int start=0x7f090d4a;
  public static final int startInside=0x7f090d4b;
  public static final int start_chat_btn=0x7f090d4c;
  public static final int start_chat_btn_bg=0x7f090d4d;
  public static final int start_draw_idea_btn=0x7f090d4e;
  public static final int start_score_btn=0x7f090d4f;
  public static final int start_test_btn=0x7f090d50;
  public static final int start_time=0x7f090d51;
  public static final int start_topic=0x7f090d52;
  public static final int state_aspect_ratio=0x7f090d53;
  public static final int state_rotate=0x7f090d54;
  public static final int state_scale=0x7f090d55;
  public static final int status_bar_latest_event_content=0x7f090d56;
  public static final int status_parent=0x7f090d57;
  public static final int storage_name=0x7f090d58;
  public static final int strengthen_mode=0x7f090d59;
  public static final int stretch=0x7f090d5a;
  public static final int stroke_view=0x7f090d5b;
  public static final int stroke_view2=0x7f090d5c;
  public static final int subTitle_parent=0x7f090d5d;
  public static final int submenuarrow=0x7f090d5e;
  public static final int submit=0x7f090d5f;
  public static final int submit_area=0x7f090d60;
  public static final int submit_view=0x7f090d61;
  public static final int subscribe_btn=0x7f090d62;
  public static final int subscribe_root=0x7f090d63;
  public static final int sure=0x7f090d64;
  public static final int sure_btn=0x7f090d65;
  public static final int sure_create=0x7f090d66;
  public static final int sw_private=0x7f090d67;
  public static final int sweep=0x7f090d68;
  public static final int swipe_refresh_layout=0x7f090d69;
  public static final int swipe_view=0x7f090d6a;
  /**
   * switchView (3435) opens the switch group because 'V' is below '_'. The 31 switch_ names follow
   * at 3436-3466, and switchcompat (3467) closes it because 'c' is above '_'.
   */
  public static final int switchView=0x7f090d6b;
  public static final int switch_active=0x7f090d6c;
  public static final int switch_auto_reset_color=0x7f090d6d;
  public static final int switch_auto_save_pick_color=0x7f090d6e;
  public static final int switch_auto_show_rate_view=0x7f090d6f;
  public static final int switch_canvas_can_rotate=0x7f090d70;
  public static final int switch_follow_system=0x7f090d71;
  public static final int switch_im_notify=0x7f090d72;
  public static final int switch_linear_sample=0x7f090d73;
  public static final int switch_longPress_takeColor=0x7f090d74;
  public static final int switch_mute=0x7f090d75;
  public static final int switch_not_receive=0x7f090d76;
  public static final int switch_one_click_protection=0x7f090d77;
  public static final int switch_only_pencil=0x7f090d78;
  public static final int switch_openscreen=0x7f090d79;
  public static final int switch_openscreen_vip_custom=0x7f090d7a;
  public static final int switch_paint_palette_top=0x7f090d7b;
  public static final int switch_personal_ad=0x7f090d7c;
  public static final int switch_personal_recommend=0x7f090d7d;
  public static final int switch_pressure=0x7f090d7e;
  public static final int switch_recommend_work=0x7f090d7f;
  public static final int switch_redo_hint=0x7f090d80;
  public static final int switch_redo_undo_left=0x7f090d81;
  public static final int switch_set_gift=0x7f090d82;
  public static final int switch_show_fans=0x7f090d83;
  public static final int switch_show_focus=0x7f090d84;
  public static final int switch_show_grid=0x7f090d85;
  public static final int switch_show_topic=0x7f090d86;
  public static final int switch_take_color_opt=0x7f090d87;
  public static final int switch_three_fingers_redo=0x7f090d88;
  public static final int switch_top=0x7f090d89;
  public static final int switch_two_fingers_undo=0x7f090d8a;
  public static final int switchcompat=0x7f090d8b;
  public static final int sync_history=0x7f090d8c;
  public static final int sys_tag_parent=0x7f090d8d;
  public static final int systemMessage=0x7f090d8e;
  public static final int system_tag_intro=0x7f090d8f;
  public static final int system_tag_iv=0x7f090d90;
  public static final int system_tag_tv=0x7f090d91;
  /**
   * tabLayout (3474) and tabMode (3475) precede tab_found (3476) because uppercase letters sort
   * below '_'. tabbar (3481) comes after tab_user (3480) because 'b' is above '_'.
   */
  public static final int tabLayout=0x7f090d92;
  public static final int tabMode=0x7f090d93;
  public static final int tab_found=0x7f090d94;
  public static final int tab_home=0x7f090d95;
  public static final int tab_message=0x7f090d96;
  public static final int tab_paint=0x7f090d97;
  public static final int tab_user=0x7f090d98;
  public static final int tabbar=0x7f090d99;
  /**
   * Entry 3482. View.setTag(int, Object) throws IllegalArgumentException when the key's top byte
   * is below 2. Every value here has top byte 0x7f, so any of these fields passes that check if
   * used as such a key.
   */
  public static final int tag_accessibility_actions=0x7f090d9a;
  public static final int tag_accessibility_clickable_spans=0x7f090d9b;
  public static final int tag_accessibility_heading=0x7f090d9c;
  public static final int tag_accessibility_pane_title=0x7f090d9d;
  public static final int tag_on_apply_window_listener=0x7f090d9e;
  public static final int tag_on_receive_content_listener=0x7f090d9f;
  public static final int tag_on_receive_content_mime_types=0x7f090da0;
  public static final int tag_screen_reader_focusable=0x7f090da1;
  public static final int tag_state_description=0x7f090da2;
  public static final int tag_transition_group=0x7f090da3;
  /**
   * tag_tv (3492) sits between tag_transition_group (3491) and tag_unhandled_key_event_manager
   * (3493) purely by sort order, 'r' < 't' < 'u'.
   */
  public static final int tag_tv=0x7f090da4;
  public static final int tag_unhandled_key_event_manager=0x7f090da5;
  public static final int tag_unhandled_key_listeners=0x7f090da6;
  public static final int tag_view=0x7f090da7;
  public static final int tag_window_insets_animation_callback=0x7f090da8;
  public static final int tagsview=0x7f090da9;
  public static final int take_color_rate_count=0x7f090daa;
  public static final int take_color_rate_hint=0x7f090dab;
  public static final int take_color_rate_sb=0x7f090dac;
  public static final int talking=0x7f090dad;
  public static final int task_relativelayout=0x7f090dae;
  public static final int task_title_1=0x7f090daf;
  public static final int task_title_2=0x7f090db0;
  public static final int template_author=0x7f090db1;
  public static final int template_author_tv=0x7f090db2;
  public static final int template_free_layout=0x7f090db3;
  public static final int template_intro=0x7f090db4;
  public static final int template_pic=0x7f090db5;
  public static final int template_title=0x7f090db6;
  public static final int test_api_switch=0x7f090db7;
  public static final int test_checkbox_android_button_tint=0x7f090db8;
  public static final int test_checkbox_app_button_tint=0x7f090db9;
  public static final int test_rating_tips=0x7f090dba;
  /**
   * The tex_ names (3515-3519) precede text (3520) because '_' (0x5F) is below 't' at the fourth
   * character.
   */
  public static final int tex_contrast=0x7f090dbb;
  public static final int tex_depth=0x7f090dbc;
  public static final int tex_iv=0x7f090dbd;
  public static final int tex_name=0x7f090dbe;
  public static final int tex_scale=0x7f090dbf;
  /**
   * text (3520), text1 and text2 (3521, 3522), then textDetail through textStart (3523-3527), then
   * textView (3528): digits first, then uppercase in letter order.
   */
  public static final int text=0x7f090dc0;
  public static final int text1=0x7f090dc1;
  public static final int text2=0x7f090dc2;
  public static final int textDetail=0x7f090dc3;
  public static final int textEnd=0x7f090dc4;
  public static final int textSpacerNoButtons=0x7f090dc5;
  public static final int textSpacerNoTitle=0x7f090dc6;
  public static final int textStart=0x7f090dc7;
  /**
   * textView (3528), then textView10, 11 and 12 (3529-3531), then textView2 (3532) up to textView9
   * (3537). This camel-case block ends before textView_111 at 3538 because digits sort below '_'.
   */
  public static final int textView=0x7f090dc8;
  public static final int textView10=0x7f090dc9;
  public static final int textView11=0x7f090dca;
  public static final int textView12=0x7f090dcb;
  public static final int textView2=0x7f090dcc;
  public static final int textView3=0x7f090dcd;
  public static final int textView4=0x7f090dce;
  public static final int textView7=0x7f090dcf;
  public static final int textView8=0x7f090dd0;
  public static final int textView9=0x7f090dd1;
  /**
   * textView_111 to textView_120 fill 3538-3547 in numeric order because their suffixes have the
   * same length; textView_130 follows at 3548.
   */
  public static final int textView_111=0x7f090dd2;
  public static final int textView_112=0x7f090dd3;
  public static final int textView_113=0x7f090dd4;
  public static final int textView_114=0x7f090dd5;
  public static final int textView_115=0x7f090dd6;
  public static final int textView_116=0x7f090dd7;
  public static final int textView_117=0x7f090dd8;
  public static final int textView_118=0x7f090dd9;
  public static final int textView_119=0x7f090dda;
  public static final int textView_120=0x7f090ddb;
  public static final int textView_130=0x7f090ddc;
  public static final int textView_131=0x7f090ddd;
  public static final int textView_132=0x7f090dde;
  public static final int textView_about=0x7f090ddf;
  public static final int textView_accept=0x7f090de0;
  public static final int textView_activity=0x7f090de1;
  public static final int textView_ad=0x7f090de2;
  public static final int textView_agree=0x7f090de3;
  public static final int textView_album=0x7f090de4;
  public static final int textView_app_name=0x7f090de5;
  public static final int textView_balance=0x7f090de6;
  public static final int textView_buy=0x7f090de7;
  public static final int textView_camera=0x7f090de8;
  public static final int textView_cancel=0x7f090de9;
  public static final int textView_cert=0x7f090dea;
  public static final int textView_check_version=0x7f090deb;
  public static final int textView_city=0x7f090dec;
  public static final int textView_clear_cache=0x7f090ded;
  public static final int textView_click_retry=0x7f090dee;
  public static final int textView_com_praise=0x7f090def;
  public static final int textView_comments=0x7f090df0;
  public static final int textView_company=0x7f090df1;
  public static final int textView_content=0x7f090df2;
  public static final int textView_contributor=0x7f090df3;
  public static final int textView_copy=0x7f090df4;
  public static final int textView_count=0x7f090df5;
  public static final int textView_course=0x7f090df6;
  public static final int textView_delete=0x7f090df7;
  public static final int textView_des=0x7f090df8;
  public static final int textView_disagree=0x7f090df9;
  public static final int textView_fabu=0x7f090dfa;
  public static final int textView_fabu_method=0x7f090dfb;
  public static final int textView_fans=0x7f090dfc;
  public static final int textView_follows=0x7f090dfd;
  public static final int textView_giftCount=0x7f090dfe;

    /**
     * textView_give_topic is 0x0dff (3583) and textView_group is 0x0e00 (3584). The low byte
     * carries into the third byte and the 0x7f09 prefix stays the same. The changed indentation
     * from here on does not affect the values.
     */
    public static final int textView_give_topic = 0x7f090dff;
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
     * textView_tip100, tip12, tip20, tip500, tip500_remark and tip6 take 3628-3633 in text order.
     * The largest-looking suffix, 500, is not last; tip6 is.
     */
    public static final int textView_tip100 = 0x7f090e2c;
    public static final int textView_tip12 = 0x7f090e2d;
    public static final int textView_tip20 = 0x7f090e2e;
    public static final int textView_tip500 = 0x7f090e2f;
    public static final int textView_tip500_remark = 0x7f090e30;
    public static final int textView_tip6 = 0x7f090e31;
    public static final int textView_tips = 0x7f090e32;
    public static final int textView_title = 0x7f090e33;
    /**
     * title_1 (3636), then title_10, 11 and 12 (3637-3639), then title_2 (3640) up to title_9
     * (3647); the suffix cannot index the series.
     */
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
    public static final int textView_workName = 0x7f090e4b;
    public static final int textView_work_name = 0x7f090e4c;
    public static final int textView_work_title = 0x7f090e4d;
    /**
     * Entry 3662. Every textView name precedes the text_ names because 'V' (0x56) is below '_'.
     * The text_ names in turn precede textinput_counter (3672) and the rest of that group because
     * '_' is below 'i'.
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
     * textview (3675) and textView (3528) are separate fields 147 entries apart; only the case of
     * 'v' differs.
     */
    public static final int textview = 0x7f090e5b;
    /**
     * textview10 (3676) precedes textview4 (3677) for the same text-order reason as the camel-case
     * series.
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
    /**
     * title (3717) precedes titleDividerNoCustom and titleView (3718, 3719), and then title_back
     * (3720).
     */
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
    /**
     * Entry 3733. tolerance_seekb follows toast_text (3732) because 'a' < 'l' at the third
     * character. toolbar (3734) follows it because 'l' < 'o'.
     */
    public static final int tolerance_seekb = 0x7f090e95;
    public static final int toolbar = 0x7f090e96;
    public static final int toolbar_members = 0x7f090e97;
    /**
     * top (3736) leads topBar, topPanel, topSeparator and topView (3737-3740), then top_back from
     * 3741. topbar, its extensions and topest come after top_view (3753), because lowercase
     * letters sort above '_'.
     */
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
    /**
     * topbar (3754) and topBar (3737) differ only in case and sit 17 entries apart.
     */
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
     * tv (3792), then tv2 and tv3 (3793, 3794), then tvDesc, tvName and tvTitle (3795-3797), and
     * only then tv_aa at 3798: digits, then uppercase, then '_'.
     */
    public static final int tv = 0x7f090ed0;
    public static final int tv2 = 0x7f090ed1;
    public static final int tv3 = 0x7f090ed2;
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
     * tv_cancel (3847) and tv_cancle (3848) are two fields with distinct values, ordered by 'e' <
     * 'l' at the sixth character. tv_cancle_select (3849) follows its prefix.
     */
    public static final int tv_cancel = 0x7f090f07;
    public static final int tv_cancle = 0x7f090f08;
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
     * tv_del (3898), tv_delelte (3899) and tv_delete (3900) are three fields with three values.
     * 'delel' sorts before 'delet' because 'l' < 't'.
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
     * tv_deviceId (3912) precedes tv_deviceId_copy (3913) as its prefix. Both precede tv_device_m
     * (3914) because 'I' sorts below '_'.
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
    /**
     * tv_name (3994), tv_name1 and tv_name2 (3995, 3996), then tv_name_youth (3997): the '1' and
     * '2' suffixes sort before '_'.
     */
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
    /**
     * The fields are public and static, so they can also be read by name at run time. For example,
     * R$id.class.getField("tv_ok").getInt(null) returns 2131300268, which is 0x7f090000 plus 4012.
     * A misspelt name makes getField throw NoSuchFieldException, while a direct reference fails at
     * compile time.
     */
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
    /**
     * tv_readCount (4051) precedes tv_read_pattern (4052) because 'C' is below '_'.
     */
    public static final int tv_readCount = 0x7f090fd3;
    public static final int tv_read_pattern = 0x7f090fd4;
    public static final int tv_real_name = 0x7f090fd5;
    public static final int tv_real_withdraw = 0x7f090fd6;
    public static final int tv_reason = 0x7f090fd7;
    public static final int tv_reason_name = 0x7f090fd8;
    public static final int tv_reason_youth = 0x7f090fd9;
    /**
     * Entry 4058, decimal 2131300314, the highest value in this class. It is far below the 0xffff
     * limit of the 16-bit entry field, so every field here keeps the 0x7f09 prefix.
     */
    public static final int tv_recommend = 0x7f090fda;
}
