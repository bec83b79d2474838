/*
 * Receives WeChat SDK callbacks after an authorization request and routes the returned code.
 * onCreate registers the API and passes the launching intent to handleIntent, which calls onResp
 * with this activity as the handler. onResp checks the result, then branches on
 * AppState2.currentUser's id. An id of -1 posts the code on EventBus. Any other id sends it with
 * the user's id and token through WeChatAuth. Every onResp outcome closes the activity, either
 * directly or from the login callbacks.
 */
package net.evretro.hsj.wxapi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.OooO;

import app.wechat.WeChatAuth;
import app.AppState2;
import app.data.model.CodeMessage;
import app.data.model.TextHolder;
import net.evretro.hsj.model.result.WechatLoginResult;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * Only reached when the current user's id is not -1, because it reads that user's id and
     * token. The extra argument joins two OooO values around a decrypted piece, and the app's
     * version name goes along with it.
     */
    private void sendWechatLogin(String code) {
        String aids = OooO.OooO0o0() + net.evretro.hsj.StringDecrypter.decrypt("") + OooO.OooO0Oo();
        //查询版本
        String version = DeviceUtils.getVersionName(this);
        WeChatAuth helper = new WeChatAuth(this);
        helper.loginWithWeChat(code, AppState2.currentUser.getId(),
                AppState2.currentUser.getTokeninfo().getToken(),
                version, aids,
                new WeChatAuth.ResultCallback<WechatLoginResult>() {
                    @Override
                    public void onFail(String msg) {
                        ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt("") + msg, ToastHelper.ToastType.ERROR);
                        finish();
                    }

                    @Override
                    public void onSuccess(WechatLoginResult data) {
                        // A status of 1 is the only success case; only then is the WeChat nickname
                        // posted as a TextHolder. Both branches close the activity afterwards.
                        if (data.getStatus() == 1) {
                            ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                            //发送登录结果
                            EventBus.getDefault().post(new TextHolder(data.getData().getWxUserInfo().getNickname()));
                        } else {
                            ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt("") + data.getMsg(), ToastHelper.ToastType.ERROR);
                        }
                        finish();
                    }


                });


    }

    private void lockPortrait() {
        //Lock the screen orientation to portrait
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockPortrait();
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), net.evretro.hsj.StringDecrypter.decrypt(""), true);
        wxApi.registerApp(net.evretro.hsj.StringDecrypter.decrypt(""));
        try {
            // handleIntent returns false when the intent carries no WeChat message, so no callback
            // will come and the activity closes. A thrown error is handled the same way.
            if (!wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery. finish runs as soon as
        // handleIntent returns, whatever it reports.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied response leaves before the cast below and shows an error toast.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            finish();
            return;
        }
        // Assumes every successful response reaching this handler is an auth response; any other
        // type would throw ClassCastException here.
        String code = ((SendAuth.Resp) resp).code;

        // An id of -1 posts CodeMessage(1, code) for an EventBus subscriber and closes. Any other
        // id goes to sendWechatLogin, which closes the activity from its callbacks.
        if (AppState2.currentUser.getId() == -1) {
            //发送登录的消息
            EventBus.getDefault().post(new CodeMessage(1, code));
            finish();
        } else {
            sendWechatLogin(code);
        }

    }
}
