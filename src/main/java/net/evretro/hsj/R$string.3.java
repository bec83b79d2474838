package net.evretro.hsj;

// This file shows one slice of the generated R.string resource-ID class. It holds the
// string constants whose names run from smssdk_error_desc_606 through sure_give_free_gift.
public final class R$string {
  /**
   * Each ID packs three fields: the high byte 0x7f is the application's own package, the next byte
   * 0x11 is the type shared by every string here, and the low 16 bits are the entry index. For
   * example, 0x7f11095a means package 0x7f, type 0x11 and entry 0x095a. The build tool reassigns
   * these values on every build, so never hard-code, persist or send the numbers anywhere. Always
   * refer to the field by name.
   */
  public static final int smssdk_error_desc_606=0x7f11095a;
  /**
   * Entries are numbered one after another in sorted name order. Adding, removing or renaming any
   * string with an earlier name therefore shifts every later ID in this file.
   */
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
   * Names sort by character code, and digits come before letters ('6' is 0x36, 's' is 0x73). That
   * is why server_busy follows 619 instead of starting the group.
   */
  public static final int smssdk_error_desc_server_busy=0x7f110968;
  /**
   * The detail series has its own run of IDs, separate from the desc series. The same numeric
   * suffix does not give a fixed distance between the two: desc_606 is 0x7f11095a and detail_606
   * is 0x7f1109ac, 82 entries apart. Only that gap holds, and only for this build.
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
   * There are no 479 or 480 entries, yet 0x7f110993 directly follows 0x7f110992. The ID tracks
   * position in the sorted list, not the number in the name. Code that maps an error number to a
   * field must look it up by name, never by adding an offset.
   */
  public static final int smssdk_error_detail_481=0x7f110993;
  public static final int smssdk_error_detail_482=0x7f110994;
  public static final int smssdk_error_detail_483=0x7f110995;
  public static final int smssdk_error_detail_484=0x7f110996;
  public static final int smssdk_error_detail_485=0x7f110997;
  public static final int smssdk_error_detail_486=0x7f110998;
  public static final int smssdk_error_detail_487=0x7f110999;
  /**
   * There is no 488 entry, so 489 takes the next index right after 487.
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
   * There is no 509 entry, and the IDs stay contiguous across the gap.
   */
  public static final int smssdk_error_detail_510=0x7f1109a4;
  public static final int smssdk_error_detail_511=0x7f1109a5;
  /**
   * The 600-series detail strings start here. They still follow the 500-series directly because
   * the whole detail group is one sorted run.
   */
  public static final int smssdk_error_detail_600=0x7f1109a6;
  public static final int smssdk_error_detail_601=0x7f1109a7;
  public static final int smssdk_error_detail_602=0x7f1109a8;
  public static final int smssdk_error_detail_603=0x7f1109a9;
  public static final int smssdk_error_detail_604=0x7f1109aa;
  public static final int smssdk_error_detail_605=0x7f1109ab;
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
   * Unprefixed names appear here because "smssdk_" sorts before "so" ('m' comes before 'o').
   * Groups in this class are purely alphabetical, not grouped by feature.
   */
  public static final int sort=0x7f1109ba;
  public static final int special_list=0x7f1109bb;
  /**
   * A name that is a prefix of another sorts first. That is why special_list comes before
   * special_list_name.
   */
  public static final int special_list_name=0x7f1109bc;
  public static final int special_user_hint=0x7f1109bd;
  public static final int srl_component_falsify=0x7f1109be;
  public static final int srl_content_empty=0x7f1109bf;
  /**
   * The ssdk_ group starts here and runs to ssdk_youtube. Every field name must match its string
   * resource name exactly, including spelling, or the field is not generated.
   */
  public static final int ssdk_accountkit=0x7f1109c0;
  public static final int ssdk_alipay=0x7f1109c1;
  /**
   * Names such as this one keep their spelling as declared. Correcting the field alone breaks
   * nothing at build time but leaves no matching resource; the resource and every caller must be
   * renamed together.
   */
  public static final int ssdk_alipay_client_inavailable=0x7f1109c2;
  public static final int ssdk_alipaymoments=0x7f1109c3;
  public static final int ssdk_bluetooth=0x7f1109c4;
  public static final int ssdk_cmcc=0x7f1109c5;
  public static final int ssdk_cmcc_auth=0x7f1109c6;
  public static final int ssdk_cmcc_exchange_account=0x7f1109c7;
  public static final int ssdk_cmcc_get_vercode=0x7f1109c8;
  public static final int ssdk_cmcc_loading_text=0x7f1109c9;
  public static final int ssdk_cmcc_login_again=0x7f1109ca;
  /**
   * This field name follows the resource name exactly as declared. Renaming it means renaming the
   * resource in the same change.
   */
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
   * The ssdk_oks_ entries form one run only because of the shared prefix. They stay contiguous,
   * from 0x7f110a03 to 0x7f110a0e, until a name is added inside that range.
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
  public static final int ssdk_sms_dialog_btn_ok=0x7f110a31;
  public static final int ssdk_sms_dialog_btn_sure=0x7f110a32;
  public static final int ssdk_sms_dialog_btn_wait=0x7f110a33;
  public static final int ssdk_sms_dialog_close_identify_page=0x7f110a34;
  public static final int ssdk_sms_dialog_confirm_des=0x7f110a35;
  public static final int ssdk_sms_dialog_confirm_title=0x7f110a36;
  public static final int ssdk_sms_dialog_error_code=0x7f110a37;
  public static final int ssdk_sms_dialog_error_des=0x7f110a38;
  /**
   * These dialog error descriptions cover 100 to 109. They are separate resources from the
   * smssdk_error_desc_ series above and have their own IDs, so the two sets cannot be used
   * interchangeably.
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
   * The unprefixed names resume after the last ssdk_ entry, since "ssdk_y" sorts before "st".
   */
  public static final int start=0x7f110a75;
  public static final int start_download_new_version=0x7f110a76;
  public static final int start_time=0x7f110a77;
  /**
   * This name sits among the app's own strings only because of its spelling. All string resources
   * share the one 0x7f11 table, wherever they are declared.
   */
  public static final int status_bar_notification_info_overflow=0x7f110a78;
  public static final int stop=0x7f110a79;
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
  public static final int store_picture_accept=0x7f110a86;
  public static final int store_picture_decline=0x7f110a87;
  public static final int store_picture_error=0x7f110a88;
  public static final int store_picture_message=0x7f110a89;
  public static final int store_picture_title=0x7f110a8a;
  /**
   * storige_opt_info follows the store_ entries because 'i' sorts after 'e'. Keep the name as is;
   * fixing the spelling would move this entry and change its ID.
   */
  public static final int storige_opt_info=0x7f110a8b;
  public static final int submit_apply=0x7f110a8c;
  public static final int submit_rating=0x7f110a8d;
  public static final int submiting_data_please_wait=0x7f110a8e;
  public static final int submitting=0x7f110a8f;
  public static final int subscribe_topic=0x7f110a90;
  public static final int subscribe_topic_fail=0x7f110a91;
  public static final int subscribe_topic_success=0x7f110a92;
  public static final int subscription=0x7f110a93;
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
   * The bare name sure sorts before every sure_ name, so it holds the lowest ID of this group.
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
  public static final int sure_exit_room=0x7f110ab3;
  /**
   * The numeric suffixes sort after the unsuffixed sure_exit_room. Adding sure_exit_room3 would
   * push sure_extend_time and every later ID up by one.
   */
  public static final int sure_exit_room1=0x7f110ab4;
  public static final int sure_exit_room2=0x7f110ab5;
  public static final int sure_extend_time=0x7f110ab6;
  /**
   * This is the last entry in this part of the class. Because these are static final int
   * compile-time constants, javac copies the values into every class that reads them. Any class
   * compiled against one build must be rebuilt when this file is regenerated, or it will keep the
   * old numbers.
   */
  public static final int sure_give_free_gift=0x7f110ab7;
}
