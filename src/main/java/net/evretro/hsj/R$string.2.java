package net.evretro.hsj;

/**
 * Holds the int ids of string resources, each meant for lookups such as Resources.getString(int).
 * Each id packs three parts: a top byte of 0x7f, the package byte Android gives the app's own
 * resources; a second byte 0x11, which every constant here shares; and a 16-bit entry index in the
 * low half. The indices are dense and follow the names in ASCII order. As a check, the first entry
 * is 0x049b (1179) and the last is 0x0628 (1576), and 1576 - 1179 + 1 = 398, which is exactly the
 * number of fields. So no index in the range is skipped. Because the fields are static final int
 * constants, javac copies their values into every class that reads them. Changing a value here
 * does not reach those classes until they are recompiled. The same fact lets the fields be used as
 * switch case labels.
 */
public final class R$string {
  /**
   * Lowest entry index in this class, 0x049b. Adding a name that sorts before this one would push
   * this id and every id after it up by one. That is why these values must not be stored across
   * builds, for example in preferences, saved instance state or server data. After such a shift, a
   * stored int would pick a different string.
   */
  public static final int im_be_kick_off=0x7f11049b;
  public static final int im_click_login=0x7f11049c;
  public static final int im_create_group=0x7f11049d;
  public static final int im_draft_downloading=0x7f11049e;
  public static final int im_exit=0x7f11049f;
  public static final int im_get_user_profile_fail=0x7f1104a0;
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
  public static final int import_success=0x7f1104d5;
  /**
   * This field and the one above differ in spelling and carry different ids, 0x7f1104d5 and
   * 0x7f1104d6. Each refers to its own resource, and editing the text of one leaves the other
   * unchanged.
   */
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
  /**
   * The name key_setting1 sorts right after key_setting, because a name that is a prefix of
   * another comes first. The two ids are adjacent (0x7f1104f5 and 0x7f1104f6) but remain separate
   * resources.
   */
  public static final int key_setting1=0x7f1104f6;
  public static final int key_word=0x7f1104f7;
  public static final int kick_out_group=0x7f1104f8;
  public static final int language_auto=0x7f1104f9;
  public static final int language_cn=0x7f1104fa;
  public static final int language_en=0x7f1104fb;
  public static final int language_setting=0x7f1104fc;
  public static final int last_edit_profile_time=0x7f1104fd;
  public static final int layer_all=0x7f1104fe;
  /**
   * Entry 0x04ff is followed by 0x0500 on the next line. The index carries into the upper byte of
   * the low half with no gap, so nothing about the numbering changes at a byte boundary.
   */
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
   * Numeric suffixes sort as text, not as numbers, so level_right_10 and level_right_11 fall
   * between level_right_1 and level_right_2. This gives level_right_1 = 0x7f11050d, level_right_10
   * = 0x7f11050e, level_right_11 = 0x7f11050f and level_right_2 = 0x7f110510. Computing the id for
   * level n as level_right_1 + (n - 1) therefore gives the wrong string. For n = 2 it yields
   * 0x7f11050e, which is level_right_10. Map each level to its named field instead.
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
  public static final int level_right_9=0x7f110517;
  /**
   * Each rule name is directly followed by its _title twin, so the bare rule ids step by 2:
   * level_rule1 = 0x7f110518, level_rule2 = 0x7f11051a, level_rule3 = 0x7f11051c. The title for
   * rule n is the rule id + 1 only while this exact set of names exists. One added name that sorts
   * between a rule and its title breaks that pairing.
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
  public static final int level_rule_tip_title=0x7f110522;
  public static final int level_toast_from_setting=0x7f110523;
  public static final int level_toast_minlevel=0x7f110524;
  public static final int level_toast_needsubscribe=0x7f110525;
  public static final int like=0x7f110526;
  public static final int like_count=0x7f110527;
  public static final int like_hot_add=0x7f110528;
  public static final int limit_album_select_max=0x7f110529;
  public static final int line_opacity=0x7f11052a;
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
  public static final int mp_selfDefTex_bru_not_support=0x7f1105e8;
  public static final int mp_setting_password=0x7f1105e9;
  public static final int mp_sync_data_fail=0x7f1105ea;
  public static final int mp_vip_hint=0x7f1105eb;
  public static final int ms_app_name=0x7f1105ec;
  public static final int ms_notification_title=0x7f1105ed;
  public static final int ms_notification_title_more=0x7f1105ee;
  public static final int ms_notification_title_more_wait=0x7f1105ef;
  public static final int ms_notification_title_wait=0x7f1105f0;
  public static final int ms_splash_btn_str=0x7f1105f1;
  public static final int ms_splash_download_desc=0x7f1105f2;
  /**
   * The mtrl_ names sit in the same alphabetical run as the app's own names and share the same top
   * two bytes. They are numbered like any other entry, so renaming or removing one also renumbers
   * every later id in this class.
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
  public static final int muban=0x7f110615;
  public static final int multi_flower_intro=0x7f110616;
  public static final int multi_flower_year=0x7f110617;
  public static final int multi_init_failed=0x7f110618;
  public static final int multi_paint_ver_low=0x7f110619;
  public static final int multi_pic_intro=0x7f11061a;
  public static final int multi_pic_year=0x7f11061b;
  public static final int multiline_input=0x7f11061c;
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
   * Highest entry index, 0x0628. Every id from 0x7f11049b up to this one is assigned to exactly
   * one field above. Code that checks whether an id lies in this range therefore covers every
   * constant here, and only these.
   */
  public static final int my_vip=0x7f110628;
}
