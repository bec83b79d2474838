package net.evretro.hsj;

// This file is one excerpt of a larger resource-id class. It holds a run of
// view id constants, mostly for save, scroll, search, selection, share, switch,
// tag, text and view widgets. Its other parts declare the rest of the class.
public final class R$id {
  /**
   * Every value in this run shares the upper half 0x7f09. The lower half rises by exactly one per
   * constant, from 0x0c2f here to 0x0dfe at textView_giftCount, so there are 0x0dfe - 0x0c2f + 1 =
   * 464 constants with no gaps and no repeats. In Android's packed resource id the top byte names
   * the package and the next byte the resource type, so all of these belong to one type of one
   * package.
   */
  public static final int saveToGallery=0x7f090c2f;
  /**
   * Each field is static final with a constant initializer, so the Java compiler copies the number
   * into every class that reads it, and the field can serve as a switch case label. Changing a
   * value here does not reach classes compiled against the old value until they are compiled
   * again.
   */
  public static final int save_album=0x7f090c30;
  public static final int save_as_draft=0x7f090c31;
  public static final int save_non_transition_alpha=0x7f090c32;
  public static final int save_overlay_view=0x7f090c33;
  public static final int save_pos=0x7f090c34;
  public static final int save_self_draft=0x7f090c35;
  public static final int save_tv=0x7f090c36;
  public static final int scale=0x7f090c37;
  public static final int scale_indicator_view=0x7f090c38;
  public static final int scale_scroll_wheel=0x7f090c39;
  public static final int score_area_tv=0x7f090c3a;
  public static final int score_gift_tv=0x7f090c3b;
  public static final int score_login_tv=0x7f090c3c;
  public static final int score_publish_tv=0x7f090c3d;
  public static final int score_share_tv=0x7f090c3e;
  public static final int screen=0x7f090c3f;
  public static final int scroll=0x7f090c40;
  public static final int scrollContent=0x7f090c41;
  public static final int scrollIndicatorDown=0x7f090c42;
  public static final int scrollIndicatorUp=0x7f090c43;
  /**
   * scrollView, scroll_view and scrollview are three separate constants: 0x7f090c44, 0x7f090c46
   * and 0x7f090c4a. A lookup with one of them never finds a view declared under another, so match
   * the exact spelling used in the layout.
   */
  public static final int scrollView=0x7f090c44;
  public static final int scroll_container=0x7f090c45;
  public static final int scroll_view=0x7f090c46;
  public static final int scrollable=0x7f090c47;
  public static final int scrollbar=0x7f090c48;
  public static final int scrollbar_container=0x7f090c49;
  public static final int scrollview=0x7f090c4a;
  /**
   * Names are ordered by character code, and ids follow that order. That is why searchEt
   * (0x7f090c4b) comes before search_back (0x7f090c4c): 'E' sorts before '_'. For the same reason
   * saveToGallery precedes save_album. Because the numbering is dense and follows name order,
   * adding a name that sorts earlier would move every later value up by one. Keep names, not raw
   * numbers, anywhere an id must outlive one build.
   */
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
   * selectAllBtn (0x7f090c79) precedes select_brushs (0x7f090c7a) because 'A' sorts before '_'.
   * Mixed camel case and underscore names interleave by that rule, not by word.
   */
  public static final int selectAllBtn=0x7f090c79;
  public static final int select_brushs=0x7f090c7a;
  public static final int select_dialog_listview=0x7f090c7b;
  public static final int select_draft=0x7f090c7c;
  public static final int select_flag=0x7f090c7d;
  public static final int select_pen_mask=0x7f090c7e;
  public static final int select_upload_photo=0x7f090c7f;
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
  public static final int shadow=0x7f090cad;
  public static final int shadowLayout=0x7f090cae;
  /**
   * shadowLayout1 and shadowLayout2 follow shadowLayout directly (0x7f090cae, 0x7f090caf,
   * 0x7f090cb0). Shorter names sort first when one name is a prefix of another.
   */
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
  /**
   * showCustom, showHome, showNone, showText and showTitle are separate consecutive ids,
   * 0x7f090cde through 0x7f090ce3 with showImg between them at 0x7f090ce0. Each is an ordinary int
   * and carries no flag bits that could be combined.
   */
  public static final int showCustom=0x7f090cde;
  public static final int showHome=0x7f090cdf;
  public static final int showImg=0x7f090ce0;
  public static final int showNone=0x7f090ce1;
  public static final int showText=0x7f090ce2;
  public static final int showTitle=0x7f090ce3;
  public static final int show_fans_layout=0x7f090ce4;
  public static final int show_focus_layout=0x7f090ce5;
  public static final int show_psw=0x7f090ce6;
  /**
   * show_psw, show_psw1 and show_psw2 are three distinct ids: 0x7f090ce6, 0x7f090ce7 and
   * 0x7f090ce8. A view found with one is never returned for the others.
   */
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
  public static final int tabLayout=0x7f090d92;
  public static final int tabMode=0x7f090d93;
  public static final int tab_found=0x7f090d94;
  public static final int tab_home=0x7f090d95;
  public static final int tab_message=0x7f090d96;
  public static final int tab_paint=0x7f090d97;
  public static final int tab_user=0x7f090d98;
  public static final int tabbar=0x7f090d99;
  /**
   * The tag_ constants carry the application package byte 0x7f. They therefore meet
   * View.setTag(int, Object)'s rule that a key be an application resource id; a key whose top byte
   * is below 0x02 is rejected with IllegalArgumentException.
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
  public static final int tex_contrast=0x7f090dbb;
  public static final int tex_depth=0x7f090dbc;
  public static final int tex_iv=0x7f090dbd;
  public static final int tex_name=0x7f090dbe;
  public static final int tex_scale=0x7f090dbf;
  /**
   * text, text1 and text2 are three separate ids: 0x7f090dc0, 0x7f090dc1 and 0x7f090dc2.
   */
  public static final int text=0x7f090dc0;
  public static final int text1=0x7f090dc1;
  public static final int text2=0x7f090dc2;
  public static final int textDetail=0x7f090dc3;
  public static final int textEnd=0x7f090dc4;
  public static final int textSpacerNoButtons=0x7f090dc5;
  public static final int textSpacerNoTitle=0x7f090dc6;
  public static final int textStart=0x7f090dc7;
  public static final int textView=0x7f090dc8;
  /**
   * textView10 sorts before textView2 because names are compared character by character and '1'
   * comes before '2'. That gives textView10=0x7f090dc9 but textView2=0x7f090dcc.
   */
  public static final int textView10=0x7f090dc9;
  public static final int textView11=0x7f090dca;
  public static final int textView12=0x7f090dcb;
  public static final int textView2=0x7f090dcc;
  public static final int textView3=0x7f090dcd;
  public static final int textView4=0x7f090dce;
  /**
   * The numeric suffixes skip values, with no textView5 or textView6 here, while the ids stay
   * contiguous: textView4 is 0x7f090dce and textView7 is 0x7f090dcf. A suffix says nothing about
   * the id it carries.
   */
  public static final int textView7=0x7f090dcf;
  public static final int textView8=0x7f090dd0;
  public static final int textView9=0x7f090dd1;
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
  /**
   * After textView_120 (0x7f090ddb) the next name is textView_130 (0x7f090ddc). The jump in the
   * suffix does not skip an id.
   */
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
  /**
   * This is the highest value in this run, 0x7f090dfe. Any name in this class that sorts after
   * textView_giftCount carries a larger value.
   */
  public static final int textView_giftCount=0x7f090dfe;
}
