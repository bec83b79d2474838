/*
 * Declares named string constants, grouped by screen or feature under the existing comments, plus
 * a static event method that takes one such name. Every constant except empty gets its value from
 * a TextCodec.decryptText call in its initializer. Those calls all run once, in declaration order,
 * the first time the class is initialized, and the values never change after that.
 */
package net.evretro.hsj.model;

import app.text.TextCodec;

/**
 * Has no instance state, only static constants and one static method, so callers reach everything
 * through the class name.
 */
public class StatisticsData {

    /**
     * Set directly to null rather than through TextCodec, so any code that passes this constant
     * passes null.
     */
    public static final String empty = null;

    /**
     * Because the value comes from a method call, it is not a compile-time constant. It cannot
     * serve as a switch case label, and other classes read it at run time instead of having it
     * inlined.
     */
    public static final String from = TextCodec.decryptText("");

    /**
     * If any decryptText call in these initializers throws, class initialization fails with
     * ExceptionInInitializerError, and every later use of the class fails with
     * NoClassDefFoundError.
     */
    public static final String view = TextCodec.decryptText("");

    /**
     * 我-----------start----------
     */
    public static final String paint = TextCodec.decryptText("");
    // 草稿箱
    public static final String draft = TextCodec.decryptText("");
    public static final String developer = TextCodec.decryptText("");
    // 帮助
    public static final String help = TextCodec.decryptText("");
    /**
     * The JVM runs class initialization once, under its own lock, so every thread sees the
     * finished values of these final fields.
     */
    public static final String mark = TextCodec.decryptText("");
    // 关于
    public static final String about = TextCodec.decryptText("");
    // 去评分
    public static final String rate = TextCodec.decryptText("");

    /**
     * 我-----------end----------
     */

    /**
     * 功能区-----------start----------
     */
    // 插入照片
    public static final String photo = TextCodec.decryptText("");
    // 保存到草稿箱
    public static final String saveDraft = TextCodec.decryptText("");
    // 分享到
    public static final String share = TextCodec.decryptText("");

    // 工具区----------start-------------------
    // 工具区
    public static final String tool = TextCodec.decryptText("");
    // 线性工具
    public static final String lineTool = TextCodec.decryptText("");
    // 圆形工具
    public static final String circleTool = TextCodec.decryptText("");
    // 矩形工具
    public static final String rectTool = TextCodec.decryptText("");

    // ---------------工具名称----------------------
    // 笔
    public static final String pen = TextCodec.decryptText("");
    // 橡皮擦
    public static final String eraser = TextCodec.decryptText("");
    // 铅笔
    public static final String pencil = TextCodec.decryptText("");
    // 圆珠笔
    public static final String ballpen = TextCodec.decryptText("");
    // 喷笔
    public static final String airpen = TextCodec.decryptText("");
    // 马克笔
    public static final String markpen = TextCodec.decryptText("");
    // 彩色笔
    public static final String colorpen = TextCodec.decryptText("");
    // 蜡笔
    public static final String crayonpen = TextCodec.decryptText("");

    // 透明度快捷按钮
    public static final String opacityFast = TextCodec.decryptText("");
    // 宽度快捷按钮
    public static final String widthFasat = TextCodec.decryptText("");
    // 取色板
    public static final String pallete = TextCodec.decryptText("");

    // HSV
    public static final String hsv = TextCodec.decryptText("");

    // 基础颜色选择
    public static final String baseColor = TextCodec.decryptText("");

    // 记忆颜色选择
    public static final String memoryColor = TextCodec.decryptText("");
    // 添加图层
    public static final String addLayer = TextCodec.decryptText("");

    // 复制图层
    public static final String copyLayer = TextCodec.decryptText("");
    // 清空图层
    public static final String clearLayer = TextCodec.decryptText("");
    // 删除图层
    public static final String deleteLayer = TextCodec.decryptText("");
    // 图层混合模式
    public static final String blendMode = TextCodec.decryptText("");

    // 移动图层顺序
    public static final String layerOrder = TextCodec.decryptText("");

    // 工具区----------end-------------------

    public static final String full = TextCodec.decryptText("");

    public static final String name = TextCodec.decryptText("");

    /**
     * 功能区-----------end----------
     */

    // 首页tab栏
    public static final String main_page_track = TextCodec.decryptText("");

    // 关注tab，关注类型点击
    public static final String main_focus_track = TextCodec.decryptText("");
    public static final String main_focus_type_click = TextCodec.decryptText("");

    // 专题
    public static final String main_topic_track = TextCodec.decryptText("");

    // 搜索，点击
    public static final String main_search_click = TextCodec.decryptText("");
    // 消息，im、message
    public static final String main_im_track = TextCodec.decryptText("");
    public static final String main_message_track = TextCodec.decryptText("");


    // Tab 首页点击
    public static final String tab_home_click = TextCodec.decryptText("");
    // Tab 发现点击
    public static final String tab_find_click = TextCodec.decryptText("");
    // Tab 消息点击
    public static final String tab_message_click = TextCodec.decryptText("");
    // Tab 我的点击
    public static final String tab_mine_click = TextCodec.decryptText("");
    // Tab 创作点击
    public static final String tab_make_click = TextCodec.decryptText("");

    // 广告位，广告点击
    public static final String find_banner_click = TextCodec.decryptText("");

    // 我的，相册
    public static final String mine_album_click = TextCodec.decryptText("");
    // 我的，粉丝
    public static final String mine_fans_click = TextCodec.decryptText("");
    // 我的，帮助
    public static final String mine_help_click = TextCodec.decryptText("");
    // 我的，画灵感
    public static final String mine_draw_idea_click = TextCodec.decryptText("");
    // 我的，个人主页
    public static final String mine_homepage_click = TextCodec.decryptText("");
    // 我的，关注
    public static final String mine_attentions_click = TextCodec.decryptText("");
    // 我的，收藏
    public static final String mine_collect_click = TextCodec.decryptText("");
    // 我的，草稿箱
    public static final String mine_draft_click = TextCodec.decryptText("");
    // 我的，去评价
    public static final String mine_rate_click = TextCodec.decryptText("");
    // 我的，设置
    public static final String mine_setting_click = TextCodec.decryptText("");
    // 我的，vip
    public static final String mine_vip_click = TextCodec.decryptText("");
    // 我的，钱包
    public static final String mine_wallet_click = TextCodec.decryptText("");
    // 我的，我的创作
    public static final String mine_works_click = TextCodec.decryptText("");

    // 订阅，全部点击
    public static final String subscription_all_click = TextCodec.decryptText("");

    // 订阅，单项点击
    public static final String subscription_item_click = TextCodec.decryptText("");

    // 订阅，相册全部点击
    public static final String subscription_album_all_click = TextCodec.decryptText("");

    // 订阅，相册单项点击
    public static final String subscription_album_item_click = TextCodec.decryptText("");

    // 我的，黑房
    public static final String mine_blackhouse_click = TextCodec.decryptText("");
    // 我的，市场
    public static final String mine_market_click = TextCodec.decryptText("");

    // 我的，青少年
    public static final String mine_youth_click = TextCodec.decryptText("");


    // 专题，专题页展示
    public static final String topic_detail_track = TextCodec.decryptText("");

    // 专题，专题索引页展示
    public static final String topic_index_track = TextCodec.decryptText("");





    // 作品，作品详情展示
    public static final String workdetail_page_track = TextCodec.decryptText("");

    // 作品，分享点击
    public static final String workdetail_share_click = TextCodec.decryptText("");
    // 作品，回放点击
    public static final String workdetail_replay_click = TextCodec.decryptText("");

    // 作品，推荐点击
    public static final String workdetail_recommend_click = TextCodec.decryptText("");



    // 闪屏页面，闪屏页展示
    public static final String flash_page_track = TextCodec.decryptText("");

    // 闪屏页面，闪屏页 广告点击
    public static final String flash_page_ad_click = TextCodec.decryptText("");

    // 闪屏页面，闪屏页 跳过点击
    public static final String flash_page_skip_click = TextCodec.decryptText("");

    // 闪屏页面，开始请求广告
    public static final String flash_ad_request_track = TextCodec.decryptText("");

    // 闪屏页面，广告展示
    public static final String flash_ad_show_track = TextCodec.decryptText("");

    // 闪屏页面，广告实际展示
    public static final String flash_ad_real_show_track = TextCodec.decryptText("");

    // 闪屏页面，dic 请求
    public static final String flash_dic_request_track = TextCodec.decryptText("");

    // 闪屏页面，dic 请求成功
    public static final String flash_dic_request_success_track = TextCodec.decryptText("");



    // 登录，登录页面展示
    public static final String login_page_track = TextCodec.decryptText("");

    // 登陆，登陆按钮点击
    public static final String login_button_click = TextCodec.decryptText("");
    // 微信登陆按钮点击
    public static final String login_wechat_click = TextCodec.decryptText("");
    // 注册，注册按钮点击
    public static final String login_register_click = TextCodec.decryptText("");
    // 忘记密码按钮点击
    public static final String login_forget_pwd_click = TextCodec.decryptText("");

    // 用户，注册成功
    public static final String login_register_success_event = TextCodec.decryptText("");

    // 用户，用户作品点赞点击
    public static final String user_work_praise_click_v2 = TextCodec.decryptText("");
    // 用户，用户作品评论点击
    public static final String user_work_comment_click_v2 = TextCodec.decryptText("");
    // 用户，用户作品送礼点击
    public static final String user_work_send_gift_click_v2 = TextCodec.decryptText("");
    // 用户，用户作品收藏点击
    public static final String user_work_collect_click = TextCodec.decryptText("");

    // 用户，关注用户
    public static final String user_follow_click = TextCodec.decryptText("");
    // 用户，取消关注点击
    public static final String user_unFollow_click = TextCodec.decryptText("");

    // 单画面
    public static final String make_single_draw_click = TextCodec.decryptText("");

    // 多画面
    public static final String make_multi_draw_click = TextCodec.decryptText("");

    // 动态画
    public static final String make_dynamic_click = TextCodec.decryptText("");

    // 草稿箱
    public static final String make_draft_click = TextCodec.decryptText("");

    // 想画什么
    public static final String make_main_idea_click = TextCodec.decryptText("");

    // 推荐创意更多点击
    public static final String make_more_idea_click = TextCodec.decryptText("");


    // 画布页展示
    public static final String paint_page_track = TextCodec.decryptText("");

    // 保存草稿点击
    public static final String paint_savedraft_click = TextCodec.decryptText("");
    public static final String paint_export_click = TextCodec.decryptText("");

    // 发布点击
    public static final String paint_publish_click = TextCodec.decryptText("");
    public static final String opengles_3_click = TextCodec.decryptText("");

    public static final String paint_more_click = TextCodec.decryptText("");
    // 关闭，关闭点击
    public static final String paint_close_click = TextCodec.decryptText("");
    // 关闭，保存草稿按钮点击
    public static final String paint_close_save_click = TextCodec.decryptText("");
    // 关闭，放弃按钮点击
    public static final String paint_close_discard_click = TextCodec.decryptText("");

    // 发送（确认发布）
    public static final String publish_send_click = TextCodec.decryptText("");
    // 发布页面展示
    public static final String publish_page_track = TextCodec.decryptText("");

    // 创建 - 课程
    public static final String make_course_click = TextCodec.decryptText("");
    // 创建 - 课程 - 课程主页
    public static final String course_main_page_track = TextCodec.decryptText("");
    // 创建 - 课程 - 课程类型
    public static final String course_type_click = TextCodec.decryptText("");
    // 创建 - 课程 - 课程详情
    public static final String course_detail_page_track = TextCodec.decryptText("");

    // 创建 - 创意 - 创意主页
    public static final String idea_main_page_track = TextCodec.decryptText("");
    // 创建 - 创意 - 创意详情
    public static final String idea_detail_page_track = TextCodec.decryptText("");

    /**
     * Inside this method the parameter hides the static field of the same name declared above, so
     * that field must be reached as StatisticsData.name.
     */
    public static void event(String name) {
    }
}
