/*
 * Maps string resource names to fixed int ids, one public static final int per string, with no
 * methods, no mutable state and no call order to respect. Some values are written in hex and some
 * in decimal, but all are ordinary 32-bit ints with the same 0x7f11 upper half; 2131820598, for
 * example, is 0x7f110036. The ids rise steadily down the class, so no two fields share a value. A
 * field's name is the handle a caller uses, and the number behind it must match the entry of that
 * name in the packaged string table. Otherwise a lookup resolves the wrong text or none at all.
 */
package net.evretro.hsj;

// String resource identifier constants.
public final class R$string {
        /**
         * Smallest id in the class: 0x7f110000 is 2131820544 in decimal. Under the usual Android
         * resource id layout, 0x7f is the package byte, 0x11 is the type byte for this group, and
         * the low 16 bits are the entry index, 0 here. Every value below keeps the 0x7f11 prefix,
         * and only the low half changes.
         */
        public static final int Account_security=0x7f110000;
        /**
         * Each field is static final with a constant initializer, so Java compiles its value
         * straight into any class that reads it. Editing a number here reaches other classes only
         * after they are recompiled too. The same property lets these fields serve as case labels
         * in a switch.
         */
        public static final int All_drawing_topic=0x7f110001;
        /**
         * Ids in this opening run go up by exactly one per field, from 0x7f110000 to 0x7f110035.
         * That gives 54 fields with entry indexes 0 through 53, with no gaps or repeats.
         */
        public static final int All_subscription=0x7f110002;
        /**
         * Names in this run are ordered by character code, and the ids follow that order.
         * Bind_on_account gets 0x7f110003 ahead of Bind_with_Wechat at 0x7f110004 because 'o'
         * sorts before 'w'.
         */
        public static final int Bind_on_account=0x7f110003;
        /**
         * Bind_with_Wechat (0x7f110004) comes before Bind_with_idcard (0x7f110005) because
         * uppercase 'W' (0x57) has a lower character code than lowercase 'i' (0x69). Case, not
         * just spelling, decides where a name lands.
         */
        public static final int Bind_with_Wechat=0x7f110004;
        public static final int Bind_with_idcard=0x7f110005;
        public static final int Bind_with_mobile_number=0x7f110006;
        /**
         * Java names are case-sensitive, so Block (0x7f110007) and block further down (2131820801,
         * which is 0x7f110101) are two separate fields with two separate ids. Picking the wrong
         * one resolves a different string entry.
         */
        public static final int Block=0x7f110007;
        public static final int Blue_sky=0x7f110008;
        public static final int Brighten=0x7f110009;
        /**
         * Center (0x7f11000a) is a separate entry from Top_Center (0x7f110033), bottom_center and
         * img_center. Each name resolves on its own, even where the visible text may match.
         */
        public static final int Center=0x7f11000a;
        public static final int Change_pen_transparency_and_size=0x7f11000b;
        public static final int Choose_themes=0x7f11000c;
        public static final int Danqing_theme=0x7f11000d;
        public static final int Dispersion=0x7f11000e;
        public static final int Embossment=0x7f11000f;
        public static final int Energetic_spring_green=0x7f110010;
        /**
         * Forbidden_words sits at index 0x11, which is 17. The index is simply the field's place
         * in name order, counting from Account_security at 0.
         */
        public static final int Forbidden_words=0x7f110011;
        public static final int Gaussian_blur=0x7f110012;
        public static final int Gender=0x7f110013;
        public static final int Granule=0x7f110014;
        public static final int Grid=0x7f110015;
        /**
         * Left_Bottom, Left_Middle and Left_Up take 0x16, 0x17 and 0x18 in name order (B, M, U),
         * not in any screen order. Adding an offset to Left_Bottom's id therefore walks the
         * alphabet, not the layout. The Right_ trio at 0x28 to 0x2a follows the same pattern.
         */
        public static final int Left_Bottom=0x7f110016;
        public static final int Left_Middle=0x7f110017;
        public static final int Left_Up=0x7f110018;
        public static final int Login_device_management=0x7f110019;
        public static final int Middle_Bottom=0x7f11001a;
        /**
         * Minus_pen_width (0x7f11001b) and Plus_pen_width (0x7f110024) are 9 apart, not
         * neighbours. Code needing both must name both fields rather than derive one id from the
         * other.
         */
        public static final int Minus_pen_width=0x7f11001b;
        public static final int Mosaic=0x7f11001c;
        public static final int Move_canvas=0x7f11001d;
        public static final int Multiply=0x7f11001e;
        public static final int Night_black=0x7f11001f;
        public static final int Normal=0x7f110020;
        public static final int Oil_painting=0x7f110021;
        public static final int Phase_reverse=0x7f110022;
        public static final int Place=0x7f110023;
        public static final int Plus_pen_width=0x7f110024;
        public static final int Profile_photo=0x7f110025;
        public static final int Qiuhao_theme=0x7f110026;
        public static final int Resetting_passwords=0x7f110027;
        public static final int Right_Bottom=0x7f110028;
        public static final int Right_Middle=0x7f110029;
        public static final int Right_Up=0x7f11002a;
        public static final int Rotate_canvas=0x7f11002b;
        public static final int Sharp=0x7f11002c;
        public static final int Signature=0x7f11002d;
        /**
         * Signature1 gets 0x7f11002e, directly after Signature at 0x7f11002d, because a name sorts
         * right after any name that is its exact prefix. The two are separate entries.
         */
        public static final int Signature1=0x7f11002e;
        public static final int Subscribed=0x7f11002f;
        public static final int Successfully_cancel=0x7f110030;
        public static final int Successfully_subscribe=0x7f110031;
        public static final int Sweet_pink=0x7f110032;
        /**
         * Top_Center (0x7f110033) follows Sweet_pink (0x7f110032), since 'T' follows 'S'. Position
         * names in this run are scattered by spelling rather than grouped together.
         */
        public static final int Top_Center=0x7f110033;
        public static final int Zoom_in_canvas=0x7f110034;
        /**
         * Last of the uppercase-initial names: 0x7f110035, which is entry 53 and 2131820597 in
         * decimal. The next field continues at exactly one more.
         */
        public static final int Zoom_out_canvas=0x7f110035;

  /**
   * Continues directly from Zoom_out_canvas: 2131820598 - 2131820544 = 54 = 0x36, so this is
   * 0x7f110036. The decimal literal has the same int type and range as the hex ones. It lands
   * after the uppercase names because 'Z' (0x5A) sorts before 'a' (0x61).
   */
  public static final int abc_action_bar_home_description=2131820598;

  /**
   * The two spellings can be checked against each other: 2131820599 - 2131820544 = 55 = 0x37. This
   * field is therefore 0x7f110037, one above the field before it.
   */
  public static final int abc_action_bar_up_description=2131820599;

  public static final int abc_action_menu_overflow_description=2131820600;

  public static final int abc_action_mode_done=2131820601;

  public static final int abc_activity_chooser_view_see_all=2131820602;

  /**
   * abc_activity_chooser_view_see_all (2131820602) precedes this field (2131820603) because '_'
   * (0x5F) sorts before 'c' (0x63) in the character after "abc_activity".
   */
  public static final int abc_activitychooserview_choose_application=2131820603;

  public static final int abc_capital_off=2131820604;

  public static final int abc_capital_on=2131820605;

  public static final int abc_menu_alt_shortcut_label=2131820606;

  public static final int abc_menu_ctrl_shortcut_label=2131820607;

  public static final int abc_menu_delete_shortcut_label=2131820608;

  public static final int abc_menu_enter_shortcut_label=2131820609;

  public static final int abc_menu_function_shortcut_label=2131820610;

  public static final int abc_menu_meta_shortcut_label=2131820611;

  public static final int abc_menu_shift_shortcut_label=2131820612;

  public static final int abc_menu_space_shortcut_label=2131820613;

  public static final int abc_menu_sym_shortcut_label=2131820614;

  /**
   * 2131820615 - 2131820544 = 71 = 0x47, giving 0x7f110047. Like its neighbours, it is one above
   * the field before it.
   */
  public static final int abc_prepend_shortcut_label=2131820615;

  public static final int abc_search_hint=2131820616;

  public static final int abc_searchview_description_clear=2131820617;

  public static final int abc_searchview_description_query=2131820618;

  public static final int abc_searchview_description_search=2131820619;

  public static final int abc_searchview_description_submit=2131820620;

  public static final int abc_searchview_description_voice=2131820621;

  public static final int abc_shareactionprovider_share_with=2131820622;

  public static final int abc_shareactionprovider_share_with_application=2131820623;

  /**
   * Last field with the abc_ prefix: 2131820624 is 0x7f110050. The abc_ group runs from 0x36 to
   * 0x50, which is 27 consecutive ids.
   */
  public static final int abc_toolbar_collapse_description=2131820624;

  /**
   * "abo" sorts after "abc" because 'o' follows 'c', so this field takes the next id, 2131820625
   * (0x7f110051).
   */
  public static final int about_check_version=2131820625;

  public static final int about_function_intro=2131820626;

  public static final int account_alipay=2131820627;

  /**
   * The five account_set_paypwd_ fields run from 2131820628 to 2131820632 (0x54 to 0x58). Plain
   * "tips" comes before "tips_error" and "tips_second" because a prefix sorts ahead of its longer
   * forms.
   */
  public static final int account_set_paypwd_err=2131820628;

  public static final int account_set_paypwd_ok=2131820629;

  public static final int account_set_paypwd_tips=2131820630;

  public static final int account_set_paypwd_tips_error=2131820631;

  public static final int account_set_paypwd_tips_second=2131820632;

  public static final int action_cant_be_completed=2131820633;

  public static final int action_settings=2131820634;

  public static final int active_work_add_pic_hint=2131820635;

  public static final int activity_about=2131820636;

  public static final int activity_brush=2131820637;

  public static final int activity_draft=2131820638;

  public static final int activity_feedback=2131820639;

  public static final int activity_paint_album=2131820640;

  public static final int ad_setting=2131820641;

  public static final int adactivity_missing=2131820642;

  public static final int adactivity_no_type=2131820643;

  public static final int add_album_cover_permission_ratinal=2131820644;

  public static final int add_color_to_palette=2131820645;

  public static final int add_draw_idea=2131820646;

  /**
   * add_draw_idea_lv3 (2131820647) is the id right after add_draw_idea (2131820646). They are two
   * entries whose names share a prefix.
   */
  public static final int add_draw_idea_lv3=2131820647;

  public static final int add_font=2131820648;

  public static final int add_invited=2131820649;

  public static final int add_layer_out_of_memory=2131820650;

  public static final int add_new_album=2131820651;

  public static final int add_pic_disable_hint=2131820652;

  public static final int add_pic_hint=2131820653;

  public static final int add_pic_not_publish_tip=2131820654;

  public static final int add_pic_rules=2131820655;

  public static final int add_report_reason=2131820656;

  public static final int add_success=2131820657;

  public static final int add_to_album=2131820658;

  public static final int add_to_album_group=2131820659;

  public static final int add_to_folder=2131820660;

  /**
   * add_to_folder (2131820660) and add_to_folder2 (2131820661) are adjacent but distinct entries.
   * A digit suffix forms a new name, not a variant of the old one.
   */
  public static final int add_to_folder2=2131820661;

  /**
   * "ads" sorts after "add_to_folder2" because 's' follows 'd' at the third character. That is why
   * this field comes after all the add_ names, at 2131820662 (0x7f110076).
   */
  public static final int adsize_too_big=2131820662;

  public static final int agree=2131820663;

  public static final int agree_control=2131820664;

  public static final int agree_go_on=2131820665;

  public static final int album_add_work=2131820666;

  public static final int album_del=2131820667;

  public static final int album_edit=2131820668;

  public static final int album_empty_tip=2131820669;

  public static final int album_folder=2131820670;

  public static final int album_group=2131820671;

  public static final int album_group_del=2131820672;

  public static final int album_group_edit=2131820673;

  /**
   * album_group_top (2131820674), album_top (2131820685) and album_top_cancel (2131820686) are
   * three unrelated ids despite the shared words. Only album_top and album_top_cancel sit next to
   * each other.
   */
  public static final int album_group_top=2131820674;

  public static final int album_manager_str=2131820675;

  public static final int album_max_works=2131820676;

  public static final int album_new=2131820677;

  public static final int album_read_pattern=2131820678;

  public static final int album_recover=2131820679;

  public static final int album_recover_tips=2131820680;

  public static final int album_recover_title=2131820681;

  public static final int album_report=2131820682;

  public static final int album_share=2131820683;

  public static final int album_subscribed_count=2131820684;

  public static final int album_top=2131820685;

  public static final int album_top_cancel=2131820686;

  public static final int album_work_manage=2131820687;

  public static final int album_work_sort=2131820688;

  /**
   * 2131820689 - 2131820544 = 145 = 0x91, so this short name is 0x7f110091. Short names get no
   * special place and sort with everything else.
   */
  public static final int all=2131820689;

  public static final int all_people=2131820690;

  public static final int all_video_count=2131820691;

  public static final int all_works_title=2131820692;

  public static final int allow=2131820693;

  public static final int allow_recommend_work=2131820694;

  public static final int already_delete=2131820695;

  public static final int already_expanded=2131820696;

  public static final int already_open=2131820697;

  public static final int already_save_already=2131820698;

  public static final int already_save_to_album=2131820699;

  public static final int already_select=2131820700;

  public static final int android_ver_low=2131820701;

  public static final int anonymity=2131820702;

  public static final int app_is_newest_version=2131820703;

  /**
   * 2131820704 is 0x7f1100a0, entry 160. main_app_name (0x7f11055c) and ms_app_name (0x7f1105ec)
   * further down are separate entries with their own ids.
   */
  public static final int app_name=2131820704;

  public static final int app_theme=2131820705;

  public static final int app_use_need_storage_permission=2131820706;

  public static final int appbar_scrolling_view_behavior=2131820707;

  public static final int appid=2131820708;

  public static final int apply_control=2131820709;

  public static final int apply_explain=2131820710;

  public static final int apply_join_group_agreed=2131820711;

  public static final int apply_join_group_refused=2131820712;

  public static final int arrive_notification_message=2131820713;

  public static final int ask_create_brush=2131820714;

  public static final int ask_delete_brush=2131820715;

  public static final int ask_delete_brushs=2131820716;

  public static final int ask_delete_folder=2131820717;

  public static final int ask_reset_brush=2131820718;

  public static final int ask_set_default_data=2131820719;

  public static final int ask_upload_to_folder=2131820720;

  public static final int ask_vip_for_upload=2131820721;

  public static final int at_me=2131820722;

  public static final int attach_title1=2131820723;

  public static final int attach_title2=2131820724;

  /**
   * The _1k and _2k variants are adjacent, 2131820725 and 2131820726, because the names differ
   * only in the digit. '1' sorts before '2'.
   */
  public static final int attentioncount_out_1k=2131820725;

  public static final int attentioncount_out_2k=2131820726;

  public static final int auto_save_pick_color=2131820727;

  public static final int auto_save_show_rate_view=2131820728;

  public static final int back_page=2131820729;

  public static final int back_to_atmessage_all=2131820730;

  public static final int back_to_atmessage_me=2131820731;

  public static final int backup_desc_detail=2131820732;

  public static final int backup_desc_detail2=2131820733;

  public static final int backup_desc_title=2131820734;

  public static final int backup_failed_error_code=2131820735;

  public static final int backup_history=2131820736;

  public static final int backup_start=2131820737;

  public static final int backup_success=2131820738;

  public static final int baidu_check_net=2131820739;

  public static final int baidu_clouddesk=2131820740;

  public static final int baidu_clouddesk_cancel_ing=2131820741;

  public static final int baidu_clouddesk_downloading=2131820742;

  public static final int baidu_clouddesk_file_delete_tip=2131820743;

  public static final int baidu_clouddesk_file_download_tip=2131820744;

  public static final int baidu_clouddesk_file_download_tip2=2131820745;

  public static final int baidu_clouddesk_isUploading=2131820746;

  public static final int baidu_clouddesk_logout_tips=2131820747;

  public static final int baidu_clouddesk_no_file_select=2131820748;

  public static final int baidu_clouddesk_replace_files_tips=2131820749;

  public static final int baidu_clouddesk_restoreing_data=2131820750;

  public static final int baidu_clouddesk_unzipping=2131820751;

  public static final int baidu_clouddesk_upload_tip=2131820752;

  public static final int baidu_clouddesk_uploading=2131820753;

  public static final int baidu_clouddesk_userinfo_get_error=2131820754;

  public static final int baidu_clouddesk_zipping=2131820755;

  public static final int baidu_contact_service=2131820756;

  public static final int baidu_download_tips=2131820757;

  public static final int baidu_download_withnot_wifi_tips=2131820758;

  public static final int baidu_downloaded_complete=2131820759;

  public static final int baidu_file_upload_fail_tips=2131820760;

  public static final int baidu_size_insufficient=2131820761;

  public static final int base_color=2131820762;

  public static final int base_color_share=2131820763;

  public static final int basic_activity=2131820764;

  public static final int basic_content=2131820765;

  public static final int basic_open=2131820766;

  public static final int bd_oauth_sdk_common_loading_timeout=2131820767;

  public static final int bd_oauth_sdk_common_network_unavailable=2131820768;

  public static final int bd_oauth_sdk_common_retry_btn_text=2131820769;

  public static final int bd_oauth_sdk_common_setting_btn_text=2131820770;

  public static final int be_set_as_manager=2131820771;

  public static final int begin_fix_draft=2131820772;

  public static final int begin_make=2131820773;

  public static final int begin_read=2131820774;

  public static final int bei_fen=2131820775;

  /**
   * The beizi_ group spans 2131820776 to 2131820790, that is 0xe8 to 0xf6 or 15 ids. beizi_cancel
   * and beizi_confirm here are separate from the plain cancel and sure entries elsewhere in the
   * class.
   */
  public static final int beizi_action_cant_be_completed=2131820776;

  public static final int beizi_allow=2131820777;

  public static final int beizi_cancel=2131820778;

  public static final int beizi_confirm=2131820779;

  public static final int beizi_deny=2131820780;

  public static final int beizi_dialog_text_hint=2131820781;

  public static final int beizi_html5_geo_permission_prompt=2131820782;

  public static final int beizi_html5_geo_permission_prompt_title=2131820783;

  public static final int beizi_loading=2131820784;

  public static final int beizi_native_tag=2131820785;

  public static final int beizi_skip_ad=2131820786;

  public static final int beizi_store_picture_accept=2131820787;

  public static final int beizi_store_picture_decline=2131820788;

  public static final int beizi_store_picture_message=2131820789;

  public static final int beizi_store_picture_title=2131820790;

  public static final int bind_fail_with_reason=2131820791;

  public static final int bind_phone=2131820792;

  public static final int bind_phone_to_upload_cloud=2131820793;

  public static final int bind_success=2131820794;

  public static final int bind_with_panda=2131820795;

  /**
   * black (2131820796) and black_list (2131820797) are neighbours. block, block_list and blocked
   * come later, from 2131820801.
   */
  public static final int black=2131820796;

  public static final int black_list=2131820797;

  public static final int black_list_hint=2131820798;

  public static final int blacked_user=2131820799;

  public static final int blank_ad=2131820800;

  public static final int block=2131820801;

  public static final int block_list=2131820802;

  public static final int block_related_topics=2131820803;

  public static final int block_success=2131820804;

  public static final int block_user_hint=2131820805;

  public static final int block_user_hint_only_mood=2131820806;

  /**
   * blocked (2131820807, 0x7f110107) is a third id beside block (0x7f110101) and Block
   * (0x7f110007). The three fields are not interchangeable.
   */
  public static final int blocked=2131820807;

  public static final int bonus_check_detail=2131820808;

  public static final int bonus_expired_hint=2131820809;

  public static final int bonus_fill=2131820810;

  public static final int bonus_msg_default=2131820811;

  public static final int bonus_opened=2131820812;

  public static final int bonus_owner=2131820813;

  public static final int bonus_pwd_error=2131820814;

  public static final int bonus_pwd_title=2131820815;

  public static final int bonus_send=2131820816;

  /**
   * The four bonus_status_ ids run in name order: expired 0x7f110111, open_other 0x112, open_self
   * 0x113, unopen 0x114. Anything indexing by offset from bonus_status_expired gets that
   * alphabetical order, not a lifecycle order.
   */
  public static final int bonus_status_expired=2131820817;

  public static final int bonus_status_open_other=2131820818;

  public static final int bonus_status_open_self=2131820819;

  public static final int bonus_status_unopen=2131820820;

  public static final int book_buy=2131820821;

  public static final int book_closed=2131820822;

  public static final int book_goto_detail=2131820823;

  public static final int book_send_to_drawer=2131820824;

  /**
   * bottom_center, bottom_left and bottom_right are 0x7f110119, 0x11a and 0x11b (2131820825 to
   * 2131820827). They are separate from the uppercase Left_Bottom, Middle_Bottom and Right_Bottom
   * fields near the top.
   */
  public static final int bottom_center=2131820825;

  public static final int bottom_left=2131820826;

  public static final int bottom_right=2131820827;

  public static final int bottom_sheet_behavior=2131820828;

  public static final int bright_to_opacity=2131820829;

  public static final int broken_file=2131820830;

  public static final int brush_backup=2131820831;

  public static final int brush_creator_name=2131820832;

  public static final int brush_creator_name_with_id=2131820833;

  public static final int brush_creator_rename=2131820834;

  public static final int brush_data_miss=2131820835;

  public static final int brush_data_save_fail=2131820836;

  public static final int brush_exist_change_name=2131820837;

  public static final int brush_export_path=2131820838;

  public static final int brush_file=2131820839;

  public static final int brush_file_name=2131820840;

  public static final int brush_group_file_name=2131820841;

  /**
   * brush_group_name_cant_empty (2131820842) and brush_name_cant_empty (2131820849) are 7 ids
   * apart. Each must be named directly.
   */
  public static final int brush_group_name_cant_empty=2131820842;

  public static final int brush_hint=2131820843;

  public static final int brush_icon_intro=2131820844;

  public static final int brush_icon_miss=2131820845;

  public static final int brush_info=2131820846;

  public static final int brush_name=2131820847;

  public static final int brush_name_cant_contain_special_character=2131820848;

  public static final int brush_name_cant_empty=2131820849;

  public static final int brush_rename=2131820850;

  public static final int brush_shape_miss=2131820851;

  public static final int brush_tex_from_offical=2131820852;

  public static final int brush_tex_miss=2131820853;

  /**
   * 2131820854 is 0x7f110136. The can_not_ group that starts here runs through 2131820868 (0x144)
   * with no other names in between.
   */
  public static final int can_not_addLayer=2131820854;

  public static final int can_not_chat_cause_private=2131820855;

  public static final int can_not_chat_cause_user_setting=2131820856;

  public static final int can_not_chat_cause_youth=2131820857;

  public static final int can_not_chat_cause_youth_mine=2131820858;

  public static final int can_not_delete_last_layer=2131820859;

  public static final int can_not_export_mp_history_draft=2131820860;

  public static final int can_not_modify_mp_history_draft=2131820861;

  public static final int can_not_paint_on_hide_layer=2131820862;

  public static final int can_not_paint_on_lock_layer=2131820863;

  /**
   * can_not_redo (2131820864) and can_not_undo (2131820866) are not adjacent:
   * can_not_share_cause_user_setting sorts between them, since 'r' < 's' < 'u'.
   */
  public static final int can_not_redo=2131820864;

  public static final int can_not_share_cause_user_setting=2131820865;

  public static final int can_not_undo=2131820866;

  public static final int can_not_use_fix=2131820867;

  public static final int can_not_use_fix1=2131820868;

  public static final int can_set_gifts=2131820869;

  /**
   * 2131820870 is 0x7f110146. beizi_cancel, mtrl_picker_cancel, ssdk_oks_cancel and
   * ssdk_sms_dialog_btn_cancel are separate ids, so each can resolve to different text.
   */
  public static final int cancel=2131820870;

  public static final int cancel_request=2131820871;

  public static final int cancel_save_album=2131820872;

  public static final int cancel_save_draft=2131820873;

  public static final int cancel_select_all=2131820874;

  public static final int cancel_send_msg=2131820875;

  public static final int cancel_tex=2131820876;

  public static final int cancel_upload=2131820877;

  public static final int cancelled=2131820878;

  /**
   * cancle_subscribe is spelled this way in the field name and must be referenced exactly so. Java
   * matches identifiers by exact spelling, and a corrected spelling would not compile against this
   * class.
   */
  public static final int cancle_subscribe=2131820879;

  public static final int cannot_get_sms=2131820880;

  public static final int cant_block_topic=2131820881;

  public static final int cant_block_topic_tip=2131820882;

  public static final int cant_close_one_protection=2131820883;

  public static final int cant_create_draft_no_enough_memory=2131820884;

  public static final int cant_edit_profile_tips=2131820885;

  public static final int cant_faceverify_tips=2131820886;

  public static final int cant_find_crash_file=2131820887;

  public static final int cant_find_message=2131820888;

  public static final int cant_give_gift_to_self=2131820889;

  public static final int cant_import_memory_not_enough=2131820890;

  public static final int cant_join_room_when_painting=2131820891;

  public static final int cant_join_room_when_replay=2131820892;

  public static final int cant_modify_watermark=2131820893;

  public static final int cant_revoke_share_hint=2131820894;

  public static final int cant_select_topic_tips=2131820895;

  public static final int cant_set_gift=2131820896;

  public static final int cant_show_festival_openscreen=2131820897;

  public static final int canvas_bg=2131820898;

  public static final int canvas_bg_invisible_publish_hint=2131820899;

  public static final int canvas_can_rotate=2131820900;

  public static final int canvas_new=2131820901;

  public static final int canvas_normal=2131820902;

  public static final int canvas_pixel=2131820903;

  public static final int canvas_scale_and_rotate=2131820904;

  public static final int canvas_size=2131820905;

  public static final int canvas_size_change=2131820906;

  public static final int canvas_size_item_desc=2131820907;

  public static final int canvas_size_item_desc1=2131820908;

  public static final int canvas_size_not_change=2131820909;

  /**
   * canvas_size_templete is another exact-spelling identifier: 2131820910, that is 0x7f11016e.
   * References must use this spelling.
   */
  public static final int canvas_size_templete=2131820910;

  public static final int careful_read=2131820911;

  public static final int cate_basic=2131820912;

  public static final int cate_body=2131820913;

  public static final int cate_inset=2131820914;

  public static final int cate_scene=2131820915;

  public static final int cate_tool=2131820916;

  public static final int chahui_intro=2131820917;

  public static final int change_bg_failed=2131820918;

  public static final int change_bg_success=2131820919;

  public static final int change_brush_icon=2131820920;

  public static final int change_fail=2131820921;

  public static final int change_name=2131820922;

  public static final int change_owner_fail=2131820923;

  public static final int change_owner_success=2131820924;

  public static final int change_phone_success_tips=2131820925;

  public static final int change_room_owner=2131820926;

  public static final int change_sd_hint=2131820927;

  public static final int change_success=2131820928;

  public static final int changing_owner=2131820929;

  public static final int character_counter_content_description=2131820930;

  public static final int character_counter_overflowed_content_description=2131820931;

  /**
   * 2131820932 - 2131820544 = 388 = 0x184, giving 0x7f110184. The three character_counter_ fields
   * are consecutive, from 2131820930 to 2131820932.
   */
  public static final int character_counter_pattern=2131820932;

  public static final int charge_coin=2131820933;

  public static final int chat_audio_too_long=2131820934;

  public static final int chat_audio_too_short=2131820935;

  public static final int chat_bonus=2131820936;

  public static final int chat_brush=2131820937;

  public static final int chat_content_bad=2131820938;

  public static final int chat_conversation_list=2131820939;

  public static final int chat_disable_hint=2131820940;

  public static final int chat_disable_hint2=2131820941;

  public static final int chat_disable_hint_with_no_level=2131820942;

  public static final int chat_draft=2131820943;

  public static final int chat_file_not_exist=2131820944;

  public static final int chat_file_too_large=2131820945;

  public static final int chat_group=2131820946;

  public static final int chat_image=2131820947;

  /**
   * Last decimal literal: 2131820948 - 2131820544 = 404 = 0x194, so this is 0x7f110194. The next
   * field goes back to hex notation with a higher id.
   */
  public static final int chat_image_preview_load_err=2131820948;

  /**
   * Back to hex: 0x7f11049b is 2131821723 in decimal, well above 0x7f110194, so the ids keep
   * rising and stay distinct from every earlier value.
   */
  public static final int im_be_kick_off=0x7f11049b;
  public static final int im_click_login=0x7f11049c;
  public static final int im_create_group=0x7f11049d;
  public static final int im_draft_downloading=0x7f11049e;
  public static final int im_exit=0x7f11049f;
  public static final int im_get_user_profile_fail=0x7f1104a0;
  /**
   * im_group_cancle_top (0x7f1104a1) and im_group_top (0x7f1104a7) are six apart. The spelling
   * "cancle" is part of the identifier.
   */
  public static final int im_group_cancle_top=0x7f1104a1;
  public static final int im_group_create=0x7f1104a2;
  public static final int im_group_desc=0x7f1104a3;
  public static final int im_group_dissolved=0x7f1104a4;
  public static final int im_group_name=0x7f1104a5;
  public static final int im_group_search_title=0x7f1104a6;
  public static final int im_group_top=0x7f1104a7;
  public static final int im_group_update=0x7f1104a8;
  public static final int im_import_draft=0x7f1104a9;
  public static final int im_level_warning=0x7f1104aa;
  public static final int im_login_fail=0x7f1104ab;
  public static final int im_login_success=0x7f1104ac;
  public static final int im_my_groups=0x7f1104ad;
  public static final int im_not_login=0x7f1104ae;
  public static final int im_notify=0x7f1104af;
  public static final int im_owner_and_admin=0x7f1104b0;
  public static final int im_relogin=0x7f1104b1;
  public static final int im_remoke_msg=0x7f1104b2;
  public static final int im_remoke_msg_other_member=0x7f1104b3;
  public static final int im_remoke_msg_you=0x7f1104b4;
  public static final int im_send_brush_name=0x7f1104b5;
  public static final int im_send_draft_name=0x7f1104b6;
  public static final int im_sig_expired=0x7f1104b7;
  public static final int im_user_invalid=0x7f1104b8;
  /**
   * im_user_invalid (0x7f1104b8) comes before image_size_change (0x7f1104b9) because '_' (0x5F)
   * sorts ahead of 'a' (0x61) after "im". The same rule puts img_save_failed (0x4bd) ahead of
   * imgroup_ names (from 0x4be).
   */
  public static final int image_size_change=0x7f1104b9;
  public static final int img_center=0x7f1104ba;
  public static final int img_file=0x7f1104bb;
  public static final int img_filters=0x7f1104bc;
  public static final int img_save_failed=0x7f1104bd;
  public static final int imgroup_all_members_muteing=0x7f1104be;
  public static final int imgroup_mute=0x7f1104bf;
  public static final int imgroup_mute_all_members=0x7f1104c0;
  public static final int imgroup_mute_all_members_desc=0x7f1104c1;
  public static final int imgroup_mute_fail=0x7f1104c2;
  public static final int imgroup_mute_successful=0x7f1104c3;
  public static final int imgroup_muted=0x7f1104c4;
  public static final int imgroup_unmute_fail=0x7f1104c5;
  public static final int imgroup_unmute_successful=0x7f1104c6;
  /**
   * The import_ family spans 0x7f1104c7 to 0x7f1104d7, with brush, draft and general import
   * results mixed in name order rather than grouped by outcome.
   */
  public static final int import_bru_file_info=0x7f1104c7;
  public static final int import_bru_file_info_with_fail=0x7f1104c8;
  public static final int import_brush=0x7f1104c9;
  public static final int import_brush_fail=0x7f1104ca;
  public static final int import_brush_fail_count=0x7f1104cb;
  public static final int import_brush_success=0x7f1104cc;
  public static final int import_brush_success_count=0x7f1104cd;
  public static final int import_brush_success_fail_count=0x7f1104ce;
  public static final int import_draft=0x7f1104cf;
  public static final int import_draft_fail=0x7f1104d0;
  public static final int import_draft_fail_info=0x7f1104d1;
  public static final int import_draft_success=0x7f1104d2;
  public static final int import_failed=0x7f1104d3;
  public static final int import_img_to=0x7f1104d4;
  /**
   * import_success (0x7f1104d5) and import_sucess (0x7f1104d6) are two distinct fields, because
   * "succ" sorts before "suce". Choosing one over the other resolves a different string entry.
   */
  public static final int import_success=0x7f1104d5;
  public static final int import_sucess=0x7f1104d6;
  public static final int import_to_color_card=0x7f1104d7;
  public static final int import_to_color_card_content=0x7f1104d8;
  public static final int import_to_color_card_title=0x7f1104d9;
  public static final int importing=0x7f1104da;
  public static final int init=0x7f1104db;
  public static final int inpiant_cant_import_draft=0x7f1104dc;
  public static final int input_pay_pwd=0x7f1104dd;
  public static final int install=0x7f1104de;
  public static final int install_brushs=0x7f1104df;
  public static final int installing=0x7f1104e0;
  public static final int instance_exception=0x7f1104e1;
  public static final int instantiating_class=0x7f1104e2;
  public static final int intro=0x7f1104e3;
  public static final int invalid_font_file=0x7f1104e4;
  public static final int invalid_string_placeholder=0x7f1104e5;
  public static final int invalid_video_url=0x7f1104e6;
  public static final int ip_switch_test=0x7f1104e7;
  public static final int is_control_canvas=0x7f1104e8;
  public static final int is_uploading_backgroud=0x7f1104e9;
  public static final int item_add_collection_content=0x7f1104ea;
  public static final int item_manage=0x7f1104eb;
  public static final int jia_mi=0x7f1104ec;
  public static final int join_room=0x7f1104ed;
  public static final int join_room_fail=0x7f1104ee;
  public static final int join_room_hint=0x7f1104ef;
  public static final int joining_room_please_wait=0x7f1104f0;
  public static final int jpg_intro=0x7f1104f1;
  public static final int js_alert=0x7f1104f2;
  public static final int jubao_reason=0x7f1104f3;
  public static final int key_code=0x7f1104f4;
  public static final int key_setting=0x7f1104f5;
  public static final int key_setting1=0x7f1104f6;
  public static final int key_word=0x7f1104f7;
  public static final int kick_out_group=0x7f1104f8;
  /**
   * language_auto, language_cn and language_en are three separate entries at 0x4f9, 0x4fa and
   * 0x4fb. On Android, one id names a string entry, and the translation returned for it depends on
   * the configuration at lookup, not on a different id.
   */
  public static final int language_auto=0x7f1104f9;
  public static final int language_cn=0x7f1104fa;
  public static final int language_en=0x7f1104fb;
  public static final int language_setting=0x7f1104fc;
  public static final int last_edit_profile_time=0x7f1104fd;
  /**
   * The layer_ group runs 0x7f1104fe to 0x7f110509 in name order, so layer_all comes first and
   * layer_setting last.
   */
  public static final int layer_all=0x7f1104fe;
  public static final int layer_blend_mode=0x7f1104ff;
  public static final int layer_clear=0x7f110500;
  public static final int layer_data_broken=0x7f110501;
  public static final int layer_empty=0x7f110502;
  public static final int layer_flip_horizontal=0x7f110503;
  public static final int layer_flip_vertical=0x7f110504;
  public static final int layer_merge_down=0x7f110505;
  public static final int layer_rename=0x7f110506;
  public static final int layer_rename_hint=0x7f110507;
  public static final int layer_selection_ing=0x7f110508;
  public static final int layer_setting=0x7f110509;
  public static final int left_free_flower=0x7f11050a;
  public static final int left_icon_not_enough=0x7f11050b;
  public static final int level_info_error=0x7f11050c;
  /**
   * Name order puts 10 and 11 between 1 and 2: level_right_1 is 0x50d, _10 is 0x50e, _11 is 0x50f
   * and _2 is 0x510. Adding n-1 to level_right_1's id therefore fails; n=2 gives 0x50e, which is
   * level_right_10.
   */
  public static final int level_right_1=0x7f11050d;
  public static final int level_right_10=0x7f11050e;
  public static final int level_right_11=0x7f11050f;
  public static final int level_right_2=0x7f110510;
  public static final int level_right_3=0x7f110511;
  public static final int level_right_4=0x7f110512;
  public static final int level_right_5=0x7f110513;
  public static final int level_right_6=0x7f110514;
  public static final int level_right_7=0x7f110515;
  public static final int level_right_8=0x7f110516;
  /**
   * level_right_9 ends the group at 0x7f110517. The last digit-ordered name lands here even though
   * 9 is not the largest number.
   */
  public static final int level_right_9=0x7f110517;
  /**
   * Rules and titles alternate: level_ruleN is 0x7f110518 + 2(N-1) and its _title is one more. For
   * N=3 that gives 0x51c and 0x51d, matching the two fields below.
   */
  public static final int level_rule1=0x7f110518;
  public static final int level_rule1_title=0x7f110519;
  public static final int level_rule2=0x7f11051a;
  public static final int level_rule2_title=0x7f11051b;
  public static final int level_rule3=0x7f11051c;
  public static final int level_rule3_title=0x7f11051d;
  public static final int level_rule4=0x7f11051e;
  public static final int level_rule4_title=0x7f11051f;
  public static final int level_rule5=0x7f110520;
  public static final int level_rule5_title=0x7f110521;
  /**
   * level_rule_tip_title (0x7f110522) comes after level_rule5_title (0x521) because '5' (0x35)
   * sorts before '_' (0x5F) at that position.
   */
  public static final int level_rule_tip_title=0x7f110522;
  public static final int level_toast_from_setting=0x7f110523;
  public static final int level_toast_minlevel=0x7f110524;
  public static final int level_toast_needsubscribe=0x7f110525;
  public static final int like=0x7f110526;
  public static final int like_count=0x7f110527;
  public static final int like_hot_add=0x7f110528;
  public static final int limit_album_select_max=0x7f110529;
  public static final int line_opacity=0x7f11052a;
  /**
   * linmocankao (0x7f11052b) is used exactly as named. It sorts between line_opacity and
   * little_black_house purely by spelling.
   */
  public static final int linmocankao=0x7f11052b;
  public static final int little_black_house=0x7f11052c;
  public static final int load_ad_int=0x7f11052d;
  public static final int load_fail=0x7f11052e;
  public static final int load_fail_click_load_again=0x7f11052f;
  public static final int load_fail_click_retry=0x7f110530;
  public static final int load_fail_with_reason=0x7f110531;
  public static final int load_more=0x7f110532;
  public static final int load_more_click=0x7f110533;
  public static final int load_more_error=0x7f110534;
  public static final int load_pic_fail=0x7f110535;
  /**
   * loading (0x7f110536), loading_go_auth, loading_go_pay and loading_more follow in order. A bare
   * name always sorts ahead of names it prefixes.
   */
  public static final int loading=0x7f110536;
  public static final int loading_go_auth=0x7f110537;
  public static final int loading_go_pay=0x7f110538;
  public static final int loading_more=0x7f110539;
  public static final int loadmore_view=0x7f11053a;
  public static final int local_draft=0x7f11053b;
  public static final int local_storage=0x7f11053c;
  public static final int locate_origin_msg_failed_tip=0x7f11053d;
  public static final int lock_alpha0=0x7f11053e;
  public static final int lock_alpha1=0x7f11053f;
  public static final int lock_layer=0x7f110540;
  public static final int lock_pos=0x7f110541;
  public static final int log_failed=0x7f110542;
  public static final int log_request_delayed_by_x_ms=0x7f110543;
  public static final int log_success=0x7f110544;
  public static final int login_and_agree=0x7f110545;
  public static final int login_baidu_clouddesk=0x7f110546;
  public static final int login_but_no_exception=0x7f110547;
  public static final int login_fail_now_login=0x7f110548;
  public static final int login_failed=0x7f110549;
  public static final int login_failed_check_net=0x7f11054a;
  public static final int login_other_user=0x7f11054b;
  public static final int login_status_error=0x7f11054c;
  public static final int login_success=0x7f11054d;
  public static final int login_with_phone=0x7f11054e;
  public static final int login_with_webchat=0x7f11054f;
  /**
   * logining (0x7f110550) comes after login_with_webchat (0x54f) because '_' sorts before 'i'. It
   * is an identifier spelled as shown.
   */
  public static final int logining=0x7f110550;
  public static final int logoff_account=0x7f110551;
  public static final int logoff_time=0x7f110552;
  public static final int logoff_title=0x7f110553;
  public static final int logout=0x7f110554;
  public static final int logout_hint=0x7f110555;
  public static final int logouting=0x7f110556;
  public static final int long_img_not_suport_watermark=0x7f110557;
  public static final int long_press_canvas_get_color=0x7f110558;
  public static final int look_all_course=0x7f110559;
  public static final int love=0x7f11055a;
  public static final int lv0_add_pic_tip=0x7f11055b;
  /**
   * main_app_name is 0x7f11055c, which is 2131821916. It is unrelated to app_name's 0x7f1100a0
   * even though the names overlap.
   */
  public static final int main_app_name=0x7f11055c;
  public static final int main_backup=0x7f11055d;
  public static final int main_recommend=0x7f11055e;
  public static final int main_recommend_please_select_unlike_reason=0x7f11055f;
  public static final int main_recommend_reset_look=0x7f110560;
  public static final int main_recommend_reset_tags=0x7f110561;
  public static final int main_recommend_start=0x7f110562;
  public static final int main_recommend_start_min_count=0x7f110563;
  public static final int main_recommend_start_tips=0x7f110564;
  public static final int main_recommend_sub_title=0x7f110565;
  public static final int main_recommend_title=0x7f110566;
  public static final int main_recommend_unlike_dialog_quality=0x7f110567;
  public static final int main_recommend_unlike_dialog_title=0x7f110568;
  public static final int main_recommend_unlike_dialog_unlike=0x7f110569;
  public static final int main_recommend_unlike_feeback_success=0x7f11056a;
  public static final int making_adman=0x7f11056b;
  public static final int manage=0x7f11056c;
  public static final int manual_vertification_introduction=0x7f11056d;
  public static final int manual_vertification_reason_tips=0x7f11056e;
  public static final int manual_vertification_rule=0x7f11056f;
  public static final int manual_vertification_rule_1=0x7f110570;
  public static final int manual_vertification_rule_2=0x7f110571;
  public static final int manual_vertification_rule_3=0x7f110572;
  public static final int manual_vertification_rule_detail=0x7f110573;
  public static final int manual_vertification_upload_imgs=0x7f110574;
  public static final int maodian=0x7f110575;
  public static final int mask_block_list=0x7f110576;
  public static final int mask_block_list_tips=0x7f110577;
  public static final int mask_his_mood=0x7f110578;
  public static final int mask_his_work_and_mood=0x7f110579;
  public static final int mask_setting=0x7f11057a;
  public static final int mask_topic_list=0x7f11057b;
  public static final int mask_topic_list_tips=0x7f11057c;
  public static final int mask_topic_tip=0x7f11057d;
  public static final int mask_user_list=0x7f11057e;
  public static final int mask_user_list_tips=0x7f11057f;
  public static final int max_choose_draft=0x7f110580;
  public static final int max_player=0x7f110581;
  public static final int max_player_count_exceed_limit=0x7f110582;
  public static final int max_player_count_not_empty=0x7f110583;
  public static final int max_sel_img=0x7f110584;
  public static final int max_size_not_set=0x7f110585;
  public static final int max_upload_drafts_once=0x7f110586;
  public static final int medal_info=0x7f110587;
  public static final int mediated_no_ads=0x7f110588;
  public static final int mediated_request=0x7f110589;
  public static final int mediated_request_error=0x7f11058a;
  public static final int mediated_request_exception=0x7f11058b;
  public static final int mediated_request_null_activity=0x7f11058c;
  public static final int mediated_view_null=0x7f11058d;
  public static final int mediation_adding_invalid=0x7f11058e;
  public static final int mediation_finish=0x7f11058f;
  public static final int mediation_instantiation_failure=0x7f110590;
  public static final int mediation_timeout=0x7f110591;
  public static final int member_can_remove_water_mark=0x7f110592;
  /**
   * member_card_1, member_card_2 and member_card_title are consecutive at 0x593, 0x594 and 0x595.
   * Digits sort before letters.
   */
  public static final int member_card_1=0x7f110593;
  public static final int member_card_2=0x7f110594;
  public static final int member_card_title=0x7f110595;
  public static final int member_free_ad_intro=0x7f110596;
  public static final int member_free_ad_title=0x7f110597;
  public static final int member_openscreen=0x7f110598;
  public static final int member_openscreen_title=0x7f110599;
  public static final int member_pendant_intro_1=0x7f11059a;
  public static final int member_pendant_intro_2=0x7f11059b;
  public static final int member_pendant_title=0x7f11059c;
  public static final int member_pic_count_hint=0x7f11059d;
  public static final int member_share_fans_intro_1=0x7f11059e;
  public static final int member_share_fans_intro_2=0x7f11059f;
  public static final int member_user_profile_intro=0x7f1105a0;
  public static final int member_user_profile_title=0x7f1105a1;
  /**
   * Three memeber_ fields, spelled that way in the identifiers, sit after the member_ group (0x5a2
   * to 0x5a4) because "meme" sorts after "memb".
   */
  public static final int memeber_func_hint=0x7f1105a2;
  public static final int memeber_pay_hint=0x7f1105a3;
  public static final int memeber_pkg_info_str=0x7f1105a4;
  public static final int memory_color=0x7f1105a5;
  public static final int message_has_revoked=0x7f1105a6;
  public static final int miaotu=0x7f1105a7;
  public static final int miaotu_cannot_recommend=0x7f1105a8;
  public static final int miaotu_cannot_recommend_tip=0x7f1105a9;
  public static final int mirror_rotate=0x7f1105aa;
  public static final int missing_info_cant_opt=0x7f1105ab;
  public static final int mm=0x7f1105ac;
  public static final int mobcommon_authorize_dialog_accept=0x7f1105ad;
  public static final int mobcommon_authorize_dialog_content=0x7f1105ae;
  public static final int mobcommon_authorize_dialog_reject=0x7f1105af;
  public static final int mobcommon_authorize_dialog_title=0x7f1105b0;
  public static final int mobdemo_authorize_dialog_content=0x7f1105b1;
  public static final int mobdemo_authorize_dialog_title=0x7f1105b2;
  public static final int mobpush_channel_mob_push_name=0x7f1105b3;
  public static final int mobpush_channel_silence_name=0x7f1105b4;
  public static final int mobpush_fcm_topic_invalid=0x7f1105b5;
  /**
   * The mobpush_hw_ group is 16 consecutive ids, 0x7f1105b6 to 0x7f1105c5, in name order. Mapping
   * an outside error value to one of them needs an explicit field reference, since the order is
   * alphabetical.
   */
  public static final int mobpush_hw_api_unavailable=0x7f1105b6;
  public static final int mobpush_hw_bindfail_resolution_required=0x7f1105b7;
  public static final int mobpush_hw_canceled=0x7f1105b8;
  public static final int mobpush_hw_developer_error=0x7f1105b9;
  public static final int mobpush_hw_internal_error=0x7f1105ba;
  public static final int mobpush_hw_invalid_account=0x7f1105bb;
  public static final int mobpush_hw_license_check_failed=0x7f1105bc;
  public static final int mobpush_hw_network_error=0x7f1105bd;
  public static final int mobpush_hw_service_disabled=0x7f1105be;
  public static final int mobpush_hw_service_invalid=0x7f1105bf;
  public static final int mobpush_hw_service_missing=0x7f1105c0;
  public static final int mobpush_hw_service_missing_permission=0x7f1105c1;
  public static final int mobpush_hw_service_unsupported=0x7f1105c2;
  public static final int mobpush_hw_service_version_update_required=0x7f1105c3;
  public static final int mobpush_hw_sign_in_required=0x7f1105c4;
  public static final int mobpush_hw_timeout=0x7f1105c5;
  public static final int mobpush_success=0x7f1105c6;
  /**
   * The four mobpush_xm_ fields occupy 0x5c7 to 0x5ca, directly after mobpush_success at 0x5c6.
   */
  public static final int mobpush_xm_autherication_error=0x7f1105c7;
  public static final int mobpush_xm_internal_error=0x7f1105c8;
  public static final int mobpush_xm_invalid_payload=0x7f1105c9;
  public static final int mobpush_xm_service_unavailable=0x7f1105ca;
  public static final int modify_file_name=0x7f1105cb;
  public static final int modify_file_name_hint=0x7f1105cc;
  public static final int modify_folder_name=0x7f1105cd;
  public static final int modify_folder_name_hint=0x7f1105ce;
  public static final int mood_pic=0x7f1105cf;
  public static final int mood_user_id=0x7f1105d0;
  public static final int moot_restart=0x7f1105d1;
  public static final int more=0x7f1105d2;
  public static final int more_draw_idea=0x7f1105d3;
  public static final int most_add_pic_count=0x7f1105d4;
  public static final int most_delete_pic_count=0x7f1105d5;
  public static final int most_sel_brush_hint=0x7f1105d6;
  public static final int motion_blur=0x7f1105d7;
  public static final int move=0x7f1105d8;
  public static final int move_to=0x7f1105d9;
  public static final int move_to_other_collects=0x7f1105da;
  public static final int move_to_success=0x7f1105db;
  /**
   * mp4_intro (0x7f1105dc) precedes mp_bei_fen (0x5dd) because '4' (0x34) sorts before '_' (0x5F).
   */
  public static final int mp4_intro=0x7f1105dc;
  public static final int mp_bei_fen=0x7f1105dd;
  public static final int mp_canvas_type=0x7f1105de;
  public static final int mp_layer_no_player=0x7f1105df;
  public static final int mp_not_support_redo_undo=0x7f1105e0;
  public static final int mp_opt_not_support=0x7f1105e1;
  public static final int mp_paint_error=0x7f1105e2;
  public static final int mp_player_count=0x7f1105e3;
  public static final int mp_reconnect_hit=0x7f1105e4;
  public static final int mp_room_member_count=0x7f1105e5;
  public static final int mp_room_name=0x7f1105e6;
  public static final int mp_room_type=0x7f1105e7;
  /**
   * mp_selfDefTex_bru_not_support shows that mixed case inside a name still follows character
   * codes. Uppercase 'D' sorts before any lowercase letter at the same position.
   */
  public static final int mp_selfDefTex_bru_not_support=0x7f1105e8;
  public static final int mp_setting_password=0x7f1105e9;
  public static final int mp_sync_data_fail=0x7f1105ea;
  public static final int mp_vip_hint=0x7f1105eb;
  /**
   * ms_app_name (0x7f1105ec) is a third app-name entry, apart from app_name and main_app_name.
   */
  public static final int ms_app_name=0x7f1105ec;
  public static final int ms_notification_title=0x7f1105ed;
  public static final int ms_notification_title_more=0x7f1105ee;
  public static final int ms_notification_title_more_wait=0x7f1105ef;
  public static final int ms_notification_title_wait=0x7f1105f0;
  public static final int ms_splash_btn_str=0x7f1105f1;
  public static final int ms_splash_download_desc=0x7f1105f2;
  /**
   * The mtrl_ group runs 0x7f1105f3 to 0x7f110614, which is 34 fields; the last 31 of them carry
   * the mtrl_picker_ prefix.
   */
  public static final int mtrl_badge_numberless_content_description=0x7f1105f3;
  public static final int mtrl_chip_close_icon_content_description=0x7f1105f4;
  public static final int mtrl_exceed_max_badge_number_suffix=0x7f1105f5;
  public static final int mtrl_picker_a11y_next_month=0x7f1105f6;
  public static final int mtrl_picker_a11y_prev_month=0x7f1105f7;
  public static final int mtrl_picker_announce_current_selection=0x7f1105f8;
  public static final int mtrl_picker_cancel=0x7f1105f9;
  public static final int mtrl_picker_confirm=0x7f1105fa;
  public static final int mtrl_picker_date_header_selected=0x7f1105fb;
  public static final int mtrl_picker_date_header_title=0x7f1105fc;
  public static final int mtrl_picker_date_header_unselected=0x7f1105fd;
  public static final int mtrl_picker_day_of_week_column_header=0x7f1105fe;
  public static final int mtrl_picker_invalid_format=0x7f1105ff;
  public static final int mtrl_picker_invalid_format_example=0x7f110600;
  public static final int mtrl_picker_invalid_format_use=0x7f110601;
  public static final int mtrl_picker_invalid_range=0x7f110602;
  public static final int mtrl_picker_navigate_to_year_description=0x7f110603;
  public static final int mtrl_picker_out_of_range=0x7f110604;
  public static final int mtrl_picker_range_header_only_end_selected=0x7f110605;
  public static final int mtrl_picker_range_header_only_start_selected=0x7f110606;
  public static final int mtrl_picker_range_header_selected=0x7f110607;
  public static final int mtrl_picker_range_header_title=0x7f110608;
  public static final int mtrl_picker_range_header_unselected=0x7f110609;
  public static final int mtrl_picker_save=0x7f11060a;
  public static final int mtrl_picker_text_input_date_hint=0x7f11060b;
  public static final int mtrl_picker_text_input_date_range_end_hint=0x7f11060c;
  public static final int mtrl_picker_text_input_date_range_start_hint=0x7f11060d;
  public static final int mtrl_picker_text_input_day_abbr=0x7f11060e;
  public static final int mtrl_picker_text_input_month_abbr=0x7f11060f;
  public static final int mtrl_picker_text_input_year_abbr=0x7f110610;
  public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f110611;
  public static final int mtrl_picker_toggle_to_day_selection=0x7f110612;
  public static final int mtrl_picker_toggle_to_text_input_mode=0x7f110613;
  public static final int mtrl_picker_toggle_to_year_selection=0x7f110614;
  /**
   * muban (0x7f110615) directly follows the mtrl_ group because "mu" sorts after "mt".
   */
  public static final int muban=0x7f110615;
  public static final int multi_flower_intro=0x7f110616;
  public static final int multi_flower_year=0x7f110617;
  public static final int multi_init_failed=0x7f110618;
  public static final int multi_paint_ver_low=0x7f110619;
  public static final int multi_pic_intro=0x7f11061a;
  public static final int multi_pic_year=0x7f11061b;
  public static final int multiline_input=0x7f11061c;
  /**
   * must_choose_huati, muted and mutil_select_brush_cant_switch_to_setting sort by their third and
   * fourth letters ("mus" < "mut", "mute" < "muti"), giving 0x61d, 0x61e and 0x61f.
   */
  public static final int must_choose_huati=0x7f11061d;
  public static final int muted=0x7f11061e;
  public static final int mutil_select_brush_cant_switch_to_setting=0x7f11061f;
  public static final int mutildraw_title=0x7f110620;
  public static final int my_cloud_desk=0x7f110621;
  public static final int my_custom_base_color_hint=0x7f110622;
  public static final int my_draft=0x7f110623;
  public static final int my_follow=0x7f110624;
  public static final int my_follow_paint=0x7f110625;
  public static final int my_follow_status=0x7f110626;
  public static final int my_profile=0x7f110627;
  /**
   * Top of this hex run: 0x7f110628 is 2131822120. The next field jumps to 0x7f11095a, still
   * rising, so uniqueness holds.
   */
  public static final int my_vip=0x7f110628;

  /**
   * 0x7f11095a is 2131822938. smssdk_error_desc_606 through _619 are 14 consecutive ids, so desc_n
   * equals 0x7f11095a + (n - 606) within that span. For example, 613 gives 0x961, matching the
   * field below.
   */
  public static final int smssdk_error_desc_606=0x7f11095a;
  public static final int smssdk_error_desc_607=0x7f11095b;
  public static final int smssdk_error_desc_608=0x7f11095c;
  public static final int smssdk_error_desc_609=0x7f11095d;
  public static final int smssdk_error_desc_610=0x7f11095e;
  public static final int smssdk_error_desc_611=0x7f11095f;
  public static final int smssdk_error_desc_612=0x7f110960;
  public static final int smssdk_error_desc_613=0x7f110961;
  public static final int smssdk_error_desc_614=0x7f110962;
  public static final int smssdk_error_desc_615=0x7f110963;
  public static final int smssdk_error_desc_616=0x7f110964;
  public static final int smssdk_error_desc_617=0x7f110965;
  public static final int smssdk_error_desc_618=0x7f110966;
  public static final int smssdk_error_desc_619=0x7f110967;
  /**
   * smssdk_error_desc_server_busy (0x968) sits after desc_619 (0x967) because digits sort before
   * 's'. It sits before detail_206 (0x969) because "desc" sorts before "deta".
   */
  public static final int smssdk_error_desc_server_busy=0x7f110968;
  /**
   * The detail numbers do not map to ids by arithmetic. detail_206 is 0x969 and detail_400 is
   * 0x96a, a step of 1 for a step of 194 in the number, so every code needs its own named field.
   */
  public static final int smssdk_error_detail_206=0x7f110969;
  public static final int smssdk_error_detail_400=0x7f11096a;
  public static final int smssdk_error_detail_401=0x7f11096b;
  public static final int smssdk_error_detail_402=0x7f11096c;
  public static final int smssdk_error_detail_403=0x7f11096d;
  public static final int smssdk_error_detail_404=0x7f11096e;
  public static final int smssdk_error_detail_405=0x7f11096f;
  public static final int smssdk_error_detail_406=0x7f110970;
  public static final int smssdk_error_detail_407=0x7f110971;
  public static final int smssdk_error_detail_408=0x7f110972;
  /**
   * detail_408 is 0x972 and detail_418 is 0x973, consecutive ids for codes 10 apart. Any offset
   * formula based on detail_400 breaks from this field on.
   */
  public static final int smssdk_error_detail_418=0x7f110973;
  public static final int smssdk_error_detail_419=0x7f110974;
  public static final int smssdk_error_detail_420=0x7f110975;
  public static final int smssdk_error_detail_450=0x7f110976;
  public static final int smssdk_error_detail_451=0x7f110977;
  public static final int smssdk_error_detail_452=0x7f110978;
  public static final int smssdk_error_detail_453=0x7f110979;
  public static final int smssdk_error_detail_454=0x7f11097a;
  public static final int smssdk_error_detail_455=0x7f11097b;
  public static final int smssdk_error_detail_456=0x7f11097c;
  public static final int smssdk_error_detail_457=0x7f11097d;
  public static final int smssdk_error_detail_458=0x7f11097e;
  public static final int smssdk_error_detail_459=0x7f11097f;
  public static final int smssdk_error_detail_460=0x7f110980;
  public static final int smssdk_error_detail_461=0x7f110981;
  public static final int smssdk_error_detail_462=0x7f110982;
  public static final int smssdk_error_detail_463=0x7f110983;
  public static final int smssdk_error_detail_464=0x7f110984;
  public static final int smssdk_error_detail_465=0x7f110985;
  public static final int smssdk_error_detail_466=0x7f110986;
  public static final int smssdk_error_detail_467=0x7f110987;
  public static final int smssdk_error_detail_468=0x7f110988;
  public static final int smssdk_error_detail_469=0x7f110989;
  public static final int smssdk_error_detail_470=0x7f11098a;
  public static final int smssdk_error_detail_471=0x7f11098b;
  public static final int smssdk_error_detail_472=0x7f11098c;
  public static final int smssdk_error_detail_473=0x7f11098d;
  public static final int smssdk_error_detail_474=0x7f11098e;
  public static final int smssdk_error_detail_475=0x7f11098f;
  public static final int smssdk_error_detail_476=0x7f110990;
  public static final int smssdk_error_detail_477=0x7f110991;
  public static final int smssdk_error_detail_478=0x7f110992;
  /**
   * Ids stay consecutive here too: detail_478 is 0x992 and detail_481 is 0x993.
   */
  public static final int smssdk_error_detail_481=0x7f110993;
  public static final int smssdk_error_detail_482=0x7f110994;
  public static final int smssdk_error_detail_483=0x7f110995;
  public static final int smssdk_error_detail_484=0x7f110996;
  public static final int smssdk_error_detail_485=0x7f110997;
  public static final int smssdk_error_detail_486=0x7f110998;
  public static final int smssdk_error_detail_487=0x7f110999;
  /**
   * detail_487 is 0x999 and detail_489 is 0x99a. Each code resolves only through its own field.
   */
  public static final int smssdk_error_detail_489=0x7f11099a;
  public static final int smssdk_error_detail_500=0x7f11099b;
  public static final int smssdk_error_detail_501=0x7f11099c;
  public static final int smssdk_error_detail_502=0x7f11099d;
  public static final int smssdk_error_detail_503=0x7f11099e;
  public static final int smssdk_error_detail_504=0x7f11099f;
  public static final int smssdk_error_detail_505=0x7f1109a0;
  public static final int smssdk_error_detail_506=0x7f1109a1;
  public static final int smssdk_error_detail_507=0x7f1109a2;
  public static final int smssdk_error_detail_508=0x7f1109a3;
  /**
   * detail_508 is 0x9a3 and detail_510 is 0x9a4, consecutive ids again.
   */
  public static final int smssdk_error_detail_510=0x7f1109a4;
  public static final int smssdk_error_detail_511=0x7f1109a5;
  /**
   * From detail_600 (0x7f1109a6) to detail_619 (0x9b9) the codes are contiguous, so detail_n =
   * 0x7f1109a6 + (n - 600) holds within that span. For example, 606 gives 0x9ac, matching the
   * field below.
   */
  public static final int smssdk_error_detail_600=0x7f1109a6;
  public static final int smssdk_error_detail_601=0x7f1109a7;
  public static final int smssdk_error_detail_602=0x7f1109a8;
  public static final int smssdk_error_detail_603=0x7f1109a9;
  public static final int smssdk_error_detail_604=0x7f1109aa;
  public static final int smssdk_error_detail_605=0x7f1109ab;
  /**
   * detail_606 (0x7f1109ac) and desc_606 (0x7f11095a) share a number but are separate entries, 82
   * ids apart.
   */
  public static final int smssdk_error_detail_606=0x7f1109ac;
  public static final int smssdk_error_detail_607=0x7f1109ad;
  public static final int smssdk_error_detail_608=0x7f1109ae;
  public static final int smssdk_error_detail_609=0x7f1109af;
  public static final int smssdk_error_detail_610=0x7f1109b0;
  public static final int smssdk_error_detail_611=0x7f1109b1;
  public static final int smssdk_error_detail_612=0x7f1109b2;
  public static final int smssdk_error_detail_613=0x7f1109b3;
  public static final int smssdk_error_detail_614=0x7f1109b4;
  public static final int smssdk_error_detail_615=0x7f1109b5;
  public static final int smssdk_error_detail_616=0x7f1109b6;
  public static final int smssdk_error_detail_617=0x7f1109b7;
  public static final int smssdk_error_detail_618=0x7f1109b8;
  public static final int smssdk_error_detail_619=0x7f1109b9;
  /**
   * sort (0x7f1109ba) follows the smssdk_ group because 'o' sorts after 'm'. Unrelated short names
   * can sit right next to library-prefixed groups.
   */
  public static final int sort=0x7f1109ba;
  public static final int special_list=0x7f1109bb;
  public static final int special_list_name=0x7f1109bc;
  public static final int special_user_hint=0x7f1109bd;
  public static final int srl_component_falsify=0x7f1109be;
  public static final int srl_content_empty=0x7f1109bf;
  /**
   * The ssdk_ group starts at 0x7f1109c0 and runs to 0x7f110a74, which is 181 consecutive ids in
   * name order.
   */
  public static final int ssdk_accountkit=0x7f1109c0;
  public static final int ssdk_alipay=0x7f1109c1;
  public static final int ssdk_alipay_client_inavailable=0x7f1109c2;
  public static final int ssdk_alipaymoments=0x7f1109c3;
  public static final int ssdk_bluetooth=0x7f1109c4;
  /**
   * The ssdk_cmcc_ fields are 17 consecutive ids, 0x9c5 to 0x9d5. ssdk_cmcc_login_argree is
   * spelled that way in the identifier.
   */
  public static final int ssdk_cmcc=0x7f1109c5;
  public static final int ssdk_cmcc_auth=0x7f1109c6;
  public static final int ssdk_cmcc_exchange_account=0x7f1109c7;
  public static final int ssdk_cmcc_get_vercode=0x7f1109c8;
  public static final int ssdk_cmcc_loading_text=0x7f1109c9;
  public static final int ssdk_cmcc_login_again=0x7f1109ca;
  public static final int ssdk_cmcc_login_argree=0x7f1109cb;
  public static final int ssdk_cmcc_login_grant=0x7f1109cc;
  public static final int ssdk_cmcc_login_one_key=0x7f1109cd;
  public static final int ssdk_cmcc_owner_number=0x7f1109ce;
  public static final int ssdk_cmcc_phone_number=0x7f1109cf;
  public static final int ssdk_cmcc_quick_login=0x7f1109d0;
  public static final int ssdk_cmcc_send_again=0x7f1109d1;
  public static final int ssdk_cmcc_send_sms_bar=0x7f1109d2;
  public static final int ssdk_cmcc_terms_of_service=0x7f1109d3;
  public static final int ssdk_cmcc_title_logon=0x7f1109d4;
  public static final int ssdk_cmcc_ver_code=0x7f1109d5;
  public static final int ssdk_dingding=0x7f1109d6;
  public static final int ssdk_dont_keep_activitys_client=0x7f1109d7;
  public static final int ssdk_douban=0x7f1109d8;
  public static final int ssdk_douyin=0x7f1109d9;
  public static final int ssdk_dropbox=0x7f1109da;
  public static final int ssdk_email=0x7f1109db;
  public static final int ssdk_evernote=0x7f1109dc;
  public static final int ssdk_facebook=0x7f1109dd;
  public static final int ssdk_facebookmessenger=0x7f1109de;
  public static final int ssdk_facebookmessenger_client_inavailable=0x7f1109df;
  public static final int ssdk_flickr=0x7f1109e0;
  public static final int ssdk_foursquare=0x7f1109e1;
  /**
   * ssdk_gender_female (0x9e2) and ssdk_gender_male (0x9e3) are separate from the uppercase Gender
   * field at 0x7f110013.
   */
  public static final int ssdk_gender_female=0x7f1109e2;
  public static final int ssdk_gender_male=0x7f1109e3;
  public static final int ssdk_google_plus_client_inavailable=0x7f1109e4;
  public static final int ssdk_googleplus=0x7f1109e5;
  public static final int ssdk_honoraccount=0x7f1109e6;
  public static final int ssdk_hwaccount=0x7f1109e7;
  public static final int ssdk_instagram=0x7f1109e8;
  public static final int ssdk_instagram_client_inavailable=0x7f1109e9;
  public static final int ssdk_instapager_email_or_password_incorrect=0x7f1109ea;
  public static final int ssdk_instapager_login_html=0x7f1109eb;
  public static final int ssdk_instapaper=0x7f1109ec;
  public static final int ssdk_instapaper_email=0x7f1109ed;
  public static final int ssdk_instapaper_login=0x7f1109ee;
  public static final int ssdk_instapaper_logining=0x7f1109ef;
  public static final int ssdk_instapaper_pwd=0x7f1109f0;
  public static final int ssdk_kaixin=0x7f1109f1;
  public static final int ssdk_kakaostory=0x7f1109f2;
  public static final int ssdk_kakaostory_client_inavailable=0x7f1109f3;
  public static final int ssdk_kakaotalk=0x7f1109f4;
  public static final int ssdk_kakaotalk_client_inavailable=0x7f1109f5;
  public static final int ssdk_kuaishou=0x7f1109f6;
  public static final int ssdk_laiwang=0x7f1109f7;
  public static final int ssdk_laiwang_client_inavailable=0x7f1109f8;
  public static final int ssdk_laiwangmoments=0x7f1109f9;
  public static final int ssdk_line=0x7f1109fa;
  public static final int ssdk_line_client_inavailable=0x7f1109fb;
  public static final int ssdk_linkedin=0x7f1109fc;
  public static final int ssdk_littleredbook=0x7f1109fd;
  public static final int ssdk_meipai=0x7f1109fe;
  public static final int ssdk_mingdao=0x7f1109ff;
  public static final int ssdk_mingdao_share_content=0x7f110a00;
  public static final int ssdk_neteasemicroblog=0x7f110a01;
  public static final int ssdk_oasis=0x7f110a02;
  /**
   * The ssdk_oks_ fields are the 12 ids from 0xa03 to 0xa0e. ssdk_oks_share (0xa0a) comes before
   * its _canceled, _completed and _failed variants, and ssdk_oks_sharing comes last.
   */
  public static final int ssdk_oks_cancel=0x7f110a03;
  public static final int ssdk_oks_confirm=0x7f110a04;
  public static final int ssdk_oks_contacts=0x7f110a05;
  public static final int ssdk_oks_multi_share=0x7f110a06;
  public static final int ssdk_oks_pull_to_refresh=0x7f110a07;
  public static final int ssdk_oks_refreshing=0x7f110a08;
  public static final int ssdk_oks_release_to_refresh=0x7f110a09;
  public static final int ssdk_oks_share=0x7f110a0a;
  public static final int ssdk_oks_share_canceled=0x7f110a0b;
  public static final int ssdk_oks_share_completed=0x7f110a0c;
  public static final int ssdk_oks_share_failed=0x7f110a0d;
  public static final int ssdk_oks_sharing=0x7f110a0e;
  public static final int ssdk_pinterest=0x7f110a0f;
  public static final int ssdk_pinterest_client_inavailable=0x7f110a10;
  public static final int ssdk_plurk=0x7f110a11;
  public static final int ssdk_pocket=0x7f110a12;
  public static final int ssdk_qq=0x7f110a13;
  public static final int ssdk_qq_client_inavailable=0x7f110a14;
  public static final int ssdk_qzone=0x7f110a15;
  public static final int ssdk_reddit=0x7f110a16;
  public static final int ssdk_renren=0x7f110a17;
  /**
   * ssdk_share_to (0xa18) comes before its seven suffixed variants, which run up to 0xa1f.
   */
  public static final int ssdk_share_to=0x7f110a18;
  public static final int ssdk_share_to_facebook=0x7f110a19;
  public static final int ssdk_share_to_googleplus=0x7f110a1a;
  public static final int ssdk_share_to_mingdao=0x7f110a1b;
  public static final int ssdk_share_to_qq=0x7f110a1c;
  public static final int ssdk_share_to_qzone=0x7f110a1d;
  public static final int ssdk_share_to_qzone_default=0x7f110a1e;
  public static final int ssdk_share_to_youtube=0x7f110a1f;
  public static final int ssdk_shortmessage=0x7f110a20;
  public static final int ssdk_sina_web_close=0x7f110a21;
  public static final int ssdk_sina_web_login_title=0x7f110a22;
  public static final int ssdk_sina_web_net_error=0x7f110a23;
  public static final int ssdk_sina_web_refresh=0x7f110a24;
  public static final int ssdk_sina_web_title=0x7f110a25;
  public static final int ssdk_sinaweibo=0x7f110a26;
  public static final int ssdk_sms_btn_next=0x7f110a27;
  public static final int ssdk_sms_btn_sende_voice=0x7f110a28;
  public static final int ssdk_sms_btn_submit=0x7f110a29;
  public static final int ssdk_sms_china=0x7f110a2a;
  public static final int ssdk_sms_choose_country=0x7f110a2b;
  public static final int ssdk_sms_code=0x7f110a2c;
  public static final int ssdk_sms_country_search=0x7f110a2d;
  public static final int ssdk_sms_dialog_btn_back=0x7f110a2e;
  public static final int ssdk_sms_dialog_btn_cancel=0x7f110a2f;
  public static final int ssdk_sms_dialog_btn_login=0x7f110a30;
  /**
   * ssdk_sms_dialog_btn_ok (0xa31) and ssdk_sms_dialog_btn_sure (0xa32) are distinct from the
   * plain sure field at 0x7f110aa8.
   */
  public static final int ssdk_sms_dialog_btn_ok=0x7f110a31;
  public static final int ssdk_sms_dialog_btn_sure=0x7f110a32;
  public static final int ssdk_sms_dialog_btn_wait=0x7f110a33;
  public static final int ssdk_sms_dialog_close_identify_page=0x7f110a34;
  public static final int ssdk_sms_dialog_confirm_des=0x7f110a35;
  public static final int ssdk_sms_dialog_confirm_title=0x7f110a36;
  public static final int ssdk_sms_dialog_error_code=0x7f110a37;
  public static final int ssdk_sms_dialog_error_des=0x7f110a38;
  /**
   * Codes 100 through 109 are contiguous at 0x7f110a39 to 0x7f110a42, so desc_n equals 0x7f110a39
   * + (n - 100) in that span. For example, 105 gives 0xa3e, matching the field below.
   */
  public static final int ssdk_sms_dialog_error_desc_100=0x7f110a39;
  public static final int ssdk_sms_dialog_error_desc_101=0x7f110a3a;
  public static final int ssdk_sms_dialog_error_desc_102=0x7f110a3b;
  public static final int ssdk_sms_dialog_error_desc_103=0x7f110a3c;
  public static final int ssdk_sms_dialog_error_desc_104=0x7f110a3d;
  public static final int ssdk_sms_dialog_error_desc_105=0x7f110a3e;
  public static final int ssdk_sms_dialog_error_desc_106=0x7f110a3f;
  public static final int ssdk_sms_dialog_error_desc_107=0x7f110a40;
  public static final int ssdk_sms_dialog_error_desc_108=0x7f110a41;
  public static final int ssdk_sms_dialog_error_desc_109=0x7f110a42;
  /**
   * ssdk_sms_dialog_error_title (0xa43) comes right after desc_109 because "desc" sorts before
   * "title".
   */
  public static final int ssdk_sms_dialog_error_title=0x7f110a43;
  public static final int ssdk_sms_dialog_login_success=0x7f110a44;
  public static final int ssdk_sms_dialog_net_error=0x7f110a45;
  public static final int ssdk_sms_dialog_send_success=0x7f110a46;
  public static final int ssdk_sms_dialog_smart_dec=0x7f110a47;
  public static final int ssdk_sms_dialog_smart_title=0x7f110a48;
  public static final int ssdk_sms_dialog_system_error=0x7f110a49;
  public static final int ssdk_sms_dialog_voice_text=0x7f110a4a;
  public static final int ssdk_sms_input_code_hint=0x7f110a4b;
  public static final int ssdk_sms_input_phone_hint=0x7f110a4c;
  public static final int ssdk_sms_input_voice_code=0x7f110a4d;
  public static final int ssdk_sms_login=0x7f110a4e;
  public static final int ssdk_sms_phone=0x7f110a4f;
  public static final int ssdk_sms_send_again=0x7f110a50;
  public static final int ssdk_sms_top_identify_text=0x7f110a51;
  public static final int ssdk_sms_top_text=0x7f110a52;
  public static final int ssdk_sms_zone=0x7f110a53;
  public static final int ssdk_snapchat=0x7f110a54;
  public static final int ssdk_sohumicroblog=0x7f110a55;
  public static final int ssdk_sohusuishenkan=0x7f110a56;
  public static final int ssdk_symbol_ellipsis=0x7f110a57;
  public static final int ssdk_taptap=0x7f110a58;
  public static final int ssdk_telecom=0x7f110a59;
  public static final int ssdk_telegram=0x7f110a5a;
  public static final int ssdk_telegram_client_inavailable=0x7f110a5b;
  public static final int ssdk_tencentweibo=0x7f110a5c;
  public static final int ssdk_threads=0x7f110a5d;
  public static final int ssdk_tiktok=0x7f110a5e;
  public static final int ssdk_tumblr=0x7f110a5f;
  public static final int ssdk_twitter=0x7f110a60;
  public static final int ssdk_use_login_button=0x7f110a61;
  public static final int ssdk_vkontakte=0x7f110a62;
  public static final int ssdk_watermelonvideo=0x7f110a63;
  public static final int ssdk_website=0x7f110a64;
  public static final int ssdk_wechat=0x7f110a65;
  public static final int ssdk_wechat_client_inavailable=0x7f110a66;
  public static final int ssdk_wechatfavorite=0x7f110a67;
  public static final int ssdk_wechatmoments=0x7f110a68;
  public static final int ssdk_weibo_oauth_regiseter=0x7f110a69;
  public static final int ssdk_weibo_upload_content=0x7f110a6a;
  public static final int ssdk_wework=0x7f110a6b;
  public static final int ssdk_whatsapp=0x7f110a6c;
  public static final int ssdk_whatsapp_client_inavailable=0x7f110a6d;
  public static final int ssdk_xmaccount=0x7f110a6e;
  public static final int ssdk_yinxiang=0x7f110a6f;
  public static final int ssdk_yixin=0x7f110a70;
  public static final int ssdk_yixin_client_inavailable=0x7f110a71;
  public static final int ssdk_yixinmoments=0x7f110a72;
  public static final int ssdk_youdao=0x7f110a73;
  public static final int ssdk_youtube=0x7f110a74;
  /**
   * start (0x7f110a75) directly follows the ssdk_ group, since "st" sorts after "ss".
   */
  public static final int start=0x7f110a75;
  public static final int start_download_new_version=0x7f110a76;
  public static final int start_time=0x7f110a77;
  public static final int status_bar_notification_info_overflow=0x7f110a78;
  public static final int stop=0x7f110a79;
  /**
   * storage_init_exception (0xa7a) and storage_low (0xa7b) precede the ten storage_space_ fields,
   * 0xa7c to 0xa85, because 'i' and 'l' sort before 's'.
   */
  public static final int storage_init_exception=0x7f110a7a;
  public static final int storage_low=0x7f110a7b;
  public static final int storage_space=0x7f110a7c;
  public static final int storage_space_brush=0x7f110a7d;
  public static final int storage_space_clear_im_cache=0x7f110a7e;
  public static final int storage_space_clear_im_group_unread=0x7f110a7f;
  public static final int storage_space_clear_im_group_unread_tip=0x7f110a80;
  public static final int storage_space_clear_imcache_tips=0x7f110a81;
  public static final int storage_space_clear_other_cache=0x7f110a82;
  public static final int storage_space_clear_other_cache_detail=0x7f110a83;
  public static final int storage_space_clear_othercache_tips=0x7f110a84;
  public static final int storage_space_title=0x7f110a85;
  /**
   * store_picture_ fields (0xa86 to 0xa8a) are separate from the beizi_store_picture_ fields at
   * 2131820787 to 2131820790.
   */
  public static final int store_picture_accept=0x7f110a86;
  public static final int store_picture_decline=0x7f110a87;
  public static final int store_picture_error=0x7f110a88;
  public static final int store_picture_message=0x7f110a89;
  public static final int store_picture_title=0x7f110a8a;
  /**
   * storige_opt_info (0xa8b) is an exact identifier. It follows store_picture_title because 'i'
   * sorts after 'e' at the fifth character.
   */
  public static final int storige_opt_info=0x7f110a8b;
  /**
   * submit_apply and submit_rating (0xa8c and 0xa8d) come before submiting_data_please_wait
   * (0xa8e) because '_' sorts before 'i'. submitting (0xa8f) follows since 'i' sorts before 't'.
   */
  public static final int submit_apply=0x7f110a8c;
  public static final int submit_rating=0x7f110a8d;
  public static final int submiting_data_please_wait=0x7f110a8e;
  public static final int submitting=0x7f110a8f;
  public static final int subscribe_topic=0x7f110a90;
  public static final int subscribe_topic_fail=0x7f110a91;
  public static final int subscribe_topic_success=0x7f110a92;
  public static final int subscription=0x7f110a93;
  /**
   * The summary_ group holds 20 consecutive ids, 0x7f110a94 to 0x7f110aa7, with the group-event
   * names sorted among the media names.
   */
  public static final int summary_bonus=0x7f110a94;
  public static final int summary_custom_face=0x7f110a95;
  public static final int summary_file=0x7f110a96;
  public static final int summary_group_admin_change=0x7f110a97;
  public static final int summary_group_info_change=0x7f110a98;
  public static final int summary_group_mem_add=0x7f110a99;
  public static final int summary_group_mem_change=0x7f110a9a;
  public static final int summary_group_mem_kick=0x7f110a9b;
  public static final int summary_group_mem_modify=0x7f110a9c;
  public static final int summary_group_mem_quit=0x7f110a9d;
  public static final int summary_group_set_admin_change=0x7f110a9e;
  public static final int summary_group_share=0x7f110a9f;
  public static final int summary_group_unset_admin_change=0x7f110aa0;
  public static final int summary_image=0x7f110aa1;
  public static final int summary_product_leave=0x7f110aa2;
  public static final int summary_risk=0x7f110aa3;
  public static final int summary_room_share=0x7f110aa4;
  public static final int summary_video=0x7f110aa5;
  public static final int summary_voice=0x7f110aa6;
  public static final int summary_work_share=0x7f110aa7;
  /**
   * 0x7f110aa8 is 2131823272. The sure_ fields that follow run up to 0xab7.
   */
  public static final int sure=0x7f110aa8;
  public static final int sure_change_owner=0x7f110aa9;
  public static final int sure_close_control=0x7f110aaa;
  public static final int sure_del_msg=0x7f110aab;
  public static final int sure_delete_choose_drafts=0x7f110aac;
  public static final int sure_delete_cloud_draft=0x7f110aad;
  public static final int sure_delete_commodity=0x7f110aae;
  public static final int sure_delete_gradient=0x7f110aaf;
  public static final int sure_delete_referpic=0x7f110ab0;
  public static final int sure_delete_watermark=0x7f110ab1;
  public static final int sure_download_draft_and_import=0x7f110ab2;
  /**
   * sure_exit_room, sure_exit_room1 and sure_exit_room2 are consecutive at 0xab3, 0xab4 and 0xab5.
   * Each suffixed name is its own entry.
   */
  public static final int sure_exit_room=0x7f110ab3;
  public static final int sure_exit_room1=0x7f110ab4;
  public static final int sure_exit_room2=0x7f110ab5;
  public static final int sure_extend_time=0x7f110ab6;
  /**
   * Highest id in the class: 0x7f110ab7 is 2131823287, well under Integer.MAX_VALUE (2147483647).
   * The 0x7f top byte keeps the sign bit clear, so every value here is positive.
   */
  public static final int sure_give_free_gift=0x7f110ab7;
}
