// Stand-in for ShareSDK's base of the WeChat callback activity: a plain Activity, as no WeChat message reaches it
// through ShareSDK here.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
