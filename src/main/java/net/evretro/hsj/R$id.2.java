package net.evretro.hsj;

/**
 * Each field is a constant variable under Java rules: a static final int with a constant
 * initializer. Classes that read one get the number copied into their own class files when they
 * are compiled, so changing a value here has no effect on them until they are recompiled too.
 */
public final class R$id {
  /**
   * Each value is exactly one more than the one above it. Here 0x7f090704 is followed by
   * 0x7f090705 for layerView.
   */
  public static final int layerToFrames=0x7f090704;

  public static final int layerView=0x7f090705;

  public static final int layerVisible=0x7f090706;

  public static final int layer_foreg=0x7f090707;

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
   * layout1 (0x7f090711) comes before layout_account (0x7f090712) because '1' sorts before '_'.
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
   * layout_imGroup (0x7f09074f) comes before layout_image (0x7f090751). The two names first differ
   * at 'G' against 'a', and uppercase sorts first. So mixed-case names do not sit where a
   * case-blind reader would look for them.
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

  /**
   * layout_newMsg_count follows layout_native_splash_title because the names first differ at 'e'
   * against 'a'. The uppercase 'M' later in the name plays no part.
   */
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
   * left (0x7f090795) is a prefix of the names below it, so it takes the lowest value of the left
   * group.
   */
  public static final int left=0x7f090795;

  /**
   * leftAvatar through leftTopCrop come before left_item_tv (0x7f0907a0) because uppercase letters
   * sort before '_'.
   */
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
   * level_0 through level_9 hold ten consecutive values, 0x7f0907a7 to 0x7f0907b0. Because the
   * names sort in digit order, the value for level_N is level_0 + N, but only for N from 0 to 9.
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

  /**
   * level_LinearLayout comes right after level_9 and before level_iv because 'L' sorts after '9'
   * and before 'i'.
   */
  public static final int level_LinearLayout=0x7f0907b1;

  public static final int level_iv=0x7f0907b2;

  public static final int level_tv=0x7f0907b3;

  public static final int likeCountTv=0x7f0907b4;

  public static final int like_view=0x7f0907b5;

  public static final int line=0x7f0907b6;

  public static final int line1=0x7f0907b7;

  /**
   * line10 (0x7f0907b8) comes before line2 (0x7f0907c0) because the names are compared one
   * character at a time and '1' sorts before '2'. For these names, the order of the values does
   * not follow the number in the name.
   */
  public static final int line10=0x7f0907b8;

  public static final int line11=0x7f0907b9;

  public static final int line12=0x7f0907ba;

  public static final int line13=0x7f0907bb;

  public static final int line14=0x7f0907bc;

  public static final int line15=0x7f0907bd;

  public static final int line16=0x7f0907be;

  public static final int line17=0x7f0907bf;

  /**
   * line2 is eight above line1 (0x7f0907c0 against 0x7f0907b7), because line10 through line17 sit
   * between them.
   */
  public static final int line2=0x7f0907c0;

  public static final int line3=0x7f0907c1;

  public static final int line4=0x7f0907c2;

  public static final int line5=0x7f0907c3;

  public static final int line6=0x7f0907c4;

  public static final int line7=0x7f0907c5;

  public static final int line8=0x7f0907c6;

  public static final int line9=0x7f0907c7;

  /**
   * lineNumTv, lineView and lineView2 follow line9 and come before line_audit. Uppercase letters
   * sort after digits and before '_'.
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

  public static final int liquid_stub=0x7f090805;

  public static final int list=0x7f090806;

  public static final int listMode=0x7f090807;

  public static final int list_item=0x7f090808;

  public static final int little_black_house=0x7f090809;

  public static final int little_black_houseIv=0x7f09080a;

  public static final int little_black_houseTv=0x7f09080b;

  public static final int liuliang_max=0x7f09080c;

  public static final int liuliang_min=0x7f09080d;

  /**
   * liuliang_min (0x7f09080d) comes directly before liuliang_min_percent (0x7f09080e) because a
   * prefix sorts first.
   */
  public static final int liuliang_min_percent=0x7f09080e;

  public static final int liuliang_random=0x7f09080f;

  /**
   * liuliangpinghua comes after every liuliang_ name because '_' sorts before lowercase 'p'.
   */
  public static final int liuliangpinghua=0x7f090810;

  /**
   * llPanel (0x7f090811) comes before ll_center because 'P' sorts before '_'.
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

  public static final int ltr=0x7f090841;

  public static final int lv_selector=0x7f090842;

  public static final int lx_express_layout=0x7f090843;

  public static final int ly_title=0x7f090844;

  public static final int magic_indicator=0x7f090845;

  public static final int magic_indicator_focus=0x7f090846;

  public static final int magic_stick_setting_layout=0x7f090847;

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

  public static final int masked=0x7f09085e;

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
   * Like line1, memory_color1 is followed by memory_color10 through memory_color16 before
   * memory_color2. The value gives no arithmetic path from the number in the name.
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

  /**
   * memory_color7 (0x7f09087b) is one above memory_color5 (0x7f09087a). Values follow the names
   * that exist, not the numbers written in them.
   */
  public static final int memory_color7=0x7f09087b;

  public static final int memory_color8=0x7f09087c;

  public static final int memory_color9=0x7f09087d;

  public static final int memory_color_layout=0x7f09087e;

  public static final int memory_color_pick=0x7f09087f;

  public static final int memory_color_tv=0x7f090880;

  public static final int menu_crop=0x7f090881;

  public static final int menu_loader=0x7f090882;

  public static final int merge_layer=0x7f090883;

  public static final int merge_layer_icon=0x7f090884;

  public static final int merge_layer_tv=0x7f090885;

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

  public static final int middle=0x7f090892;

  public static final int min_level_setting_view=0x7f090893;

  public static final int min_opacity_setting=0x7f090894;

  public static final int mini=0x7f090895;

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

  /**
   * Names with other prefixes, such as mobcommon_, mobpush_ and ms_, are placed in the same sorted
   * sequence as every other name. A prefix does not give a name its own block of values.
   */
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

  public static final int monthPicker=0x7f0908b7;

  public static final int month_grid=0x7f0908b8;

  public static final int month_navigation_bar=0x7f0908b9;

  public static final int month_navigation_fragment_toggle=0x7f0908ba;

  public static final int month_navigation_next=0x7f0908bb;

  public static final int month_navigation_previous=0x7f0908bc;

  public static final int month_title=0x7f0908bd;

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

  public static final int mp4_format=0x7f0908ca;

  public static final int mp_offline_layout=0x7f0908cb;

  public static final int mp_player_nick=0x7f0908cc;

  public static final int mp_players=0x7f0908cd;

  public static final int mp_players_iv=0x7f0908ce;

  /**
   * ms_SwipeViewParent comes before ms_action_shakeImage because uppercase 'S' sorts before
   * lowercase 'a'.
   */
  public static final int ms_SwipeViewParent=0x7f0908cf;

  public static final int ms_action_shakeImage=0x7f0908d0;

  public static final int ms_activity_reward_video_touch_ad_container=0x7f0908d1;

  /**
   * This is the highest value in the class, 0x7f0908d2. A name sorted after it would take the next
   * number, 0x7f0908d3.
   */
  public static final int ms_activity_sdk_interstitial_adLogo=0x7f0908d2;

}
