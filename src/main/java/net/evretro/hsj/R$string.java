package net.evretro.hsj;

// String resource identifier constants.
public final class R$string {
        /**
         * Each ID packs three fields as 0xPPTTEEEE: package byte 0x7f, type byte 0x11, and a
         * 16-bit entry index. Every constant in this class shares the 0x7f11 prefix, so only the
         * low 16 bits differ. For example, 0x7f110000 = 127 * 2^24 + 17 * 2^16 + 0 = 2130706432 +
         * 1114112 = 2131820544. The package byte 0x7f is below 0x80, so the int's sign bit stays
         * clear and every ID here is positive.
         */
        public static final int Account_security=0x7f110000;
        public static final int All_drawing_topic=0x7f110001;
        public static final int All_subscription=0x7f110002;
        public static final int Bind_on_account=0x7f110003;
        public static final int Bind_with_Wechat=0x7f110004;
        public static final int Bind_with_idcard=0x7f110005;
        public static final int Bind_with_mobile_number=0x7f110006;
        /**
         * Block (0x7f110007) and block (2131820801 = 0x7f110101, entry 257) are separate constants
         * because Java names are case-sensitive. Which one a caller gets depends only on the
         * letter case it uses.
         */
        public static final int Block=0x7f110007;
        public static final int Blue_sky=0x7f110008;
        public static final int Brighten=0x7f110009;
        public static final int Center=0x7f11000a;
        public static final int Change_pen_transparency_and_size=0x7f11000b;
        public static final int Choose_themes=0x7f11000c;
        public static final int Danqing_theme=0x7f11000d;
        public static final int Dispersion=0x7f11000e;
        public static final int Embossment=0x7f11000f;
        public static final int Energetic_spring_green=0x7f110010;
        public static final int Forbidden_words=0x7f110011;
        public static final int Gaussian_blur=0x7f110012;
        public static final int Gender=0x7f110013;
        public static final int Granule=0x7f110014;
        public static final int Grid=0x7f110015;
        public static final int Left_Bottom=0x7f110016;
        public static final int Left_Middle=0x7f110017;
        public static final int Left_Up=0x7f110018;
        public static final int Login_device_management=0x7f110019;
        public static final int Middle_Bottom=0x7f11001a;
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
         * Signature1 directly follows Signature (0x7f11002d then 0x7f11002e). A name that is a
         * prefix of another sorts first.
         */
        public static final int Signature1=0x7f11002e;
        public static final int Subscribed=0x7f11002f;
        public static final int Successfully_cancel=0x7f110030;
        public static final int Successfully_subscribe=0x7f110031;
        public static final int Sweet_pink=0x7f110032;
        public static final int Top_Center=0x7f110033;
        public static final int Zoom_in_canvas=0x7f110034;
        /**
         * This is the last entry written in hex, at index 0x35 = 53, so the hex block holds 54
         * IDs, indices 0 through 53.
         */
        public static final int Zoom_out_canvas=0x7f110035;

  /**
   * From here the IDs are written in decimal but continue the same sequence. 2131820598 =
   * 2131820544 + 54 = 0x7f110036, exactly one past Zoom_out_canvas at 0x7f110035. Any ID can be
   * checked against its neighbour by converting it to hex and comparing the low 16 bits.
   */
  public static final int abc_action_bar_home_description=2131820598;

  public static final int abc_action_bar_up_description=2131820599;

  public static final int abc_action_menu_overflow_description=2131820600;

  public static final int abc_action_mode_done=2131820601;

  /**
   * abc_activity_chooser_view_see_all sorts before abc_activitychooserview_choose_application
   * because '_' (0x5F) is below 'c' (0x63).
   */
  public static final int abc_activity_chooser_view_see_all=2131820602;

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

  public static final int abc_prepend_shortcut_label=2131820615;

  public static final int abc_search_hint=2131820616;

  public static final int abc_searchview_description_clear=2131820617;

  public static final int abc_searchview_description_query=2131820618;

  public static final int abc_searchview_description_search=2131820619;

  public static final int abc_searchview_description_submit=2131820620;

  public static final int abc_searchview_description_voice=2131820621;

  public static final int abc_shareactionprovider_share_with=2131820622;

  /**
   * The longer name sorts right after its prefix, abc_shareactionprovider_share_with. The two IDs
   * differ by one.
   */
  public static final int abc_shareactionprovider_share_with_application=2131820623;

  public static final int abc_toolbar_collapse_description=2131820624;

  /**
   * about_* follows abc_* because the names first differ at the third character, and 'c' sorts
   * below 'o'.
   */
  public static final int about_check_version=2131820625;

  public static final int about_function_intro=2131820626;

  public static final int account_alipay=2131820627;

  public static final int account_set_paypwd_err=2131820628;

  public static final int account_set_paypwd_ok=2131820629;

  /**
   * The prefix rule keeps the _tips, _tips_error and _tips_second entries adjacent at 2131820630,
   * 2131820631 and 2131820632.
   */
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

  /**
   * ad_setting sorts before adactivity_missing because '_' (0x5F) is below 'a' (0x61).
   */
  public static final int ad_setting=2131820641;

  public static final int adactivity_missing=2131820642;

  public static final int adactivity_no_type=2131820643;

  public static final int add_album_cover_permission_ratinal=2131820644;

  public static final int add_color_to_palette=2131820645;

  public static final int add_draw_idea=2131820646;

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
   * add_to_folder2 follows add_to_folder at 2131820661 versus 2131820660. A name with a trailing
   * digit sorts after its bare prefix.
   */
  public static final int add_to_folder2=2131820661;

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

  /**
   * The capital 'U' inside this name does not affect its position here. The name first differs
   * from its neighbours at 'i', which falls between 'f' and 'l'.
   */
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

  public static final int bonus_status_expired=2131820817;

  public static final int bonus_status_open_other=2131820818;

  public static final int bonus_status_open_self=2131820819;

  public static final int bonus_status_unopen=2131820820;

  public static final int book_buy=2131820821;

  public static final int book_closed=2131820822;

  public static final int book_goto_detail=2131820823;

  public static final int book_send_to_drawer=2131820824;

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

  public static final int can_not_redo=2131820864;

  public static final int can_not_share_cause_user_setting=2131820865;

  public static final int can_not_undo=2131820866;

  public static final int can_not_use_fix=2131820867;

  public static final int can_not_use_fix1=2131820868;

  public static final int can_set_gifts=2131820869;

  /**
   * cancel (2131820870) comes before cancel_request (2131820871), and both come before cancelled
   * (2131820878), because '_' sorts below 'l'. cancle_subscribe (2131820879) follows after them
   * all, since at the fifth character 'e' is below 'l'.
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
   * This is the highest ID in the class. 2131820948 - 2131820544 = 404 = 0x194, so it is
   * 0x7f110194, entry 404. The 16-bit entry field leaves room up to index 0xFFFF within the same
   * 0x7f11 prefix.
   */
  public static final int chat_image_preview_load_err=2131820948;
}
