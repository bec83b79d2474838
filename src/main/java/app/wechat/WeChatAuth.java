/*
 * Wraps the WeChat login steps: requestAuth asks the WeChat app for authorization, and
 * loginWithWeChat and registerWeChat pass values to the backend through UserApi. Both backend
 * calls are enqueued and report through ResultCallback. A missing body or any status other than 1
 * counts as failure and produces a combined error message.
 */
package app.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.evretro.hsj.model.result.WeChatRegisterResult;
import net.evretro.hsj.model.result.WechatLoginResult;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.api.UserApi;
import app.draft.db.ApiManager;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

public class WeChatAuth {
    public Context context;

    public WeChatAuth(Context context) {
        this.context = context;
    }

    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onFail(String msg);
    }

    /**
     * Adds AppState2.extraInfo to the request; onSuccess receives the WechatLoginResult unchanged.
     */
    public void loginWithWeChat(String state, int preLogin, String str, String str1, String str2, ResultCallback callback) {
        ApiManager manager = ApiManager.getInstance();
        UserApi service = manager.createDefaultService(UserApi.class);
        ApiCall<WechatLoginResult> call = service.handleWechatCallback(state, preLogin, str, str1, str2, AppState2.extraInfo);
        call.enqueue(new ApiCallback<WechatLoginResult>() {
            @Override
            public void onResponse(ApiCall<WechatLoginResult> call, Response2<WechatLoginResult> response) {
                WechatLoginResult result = response.body();
                // On failure the message is a fixed prefix followed by the server's msg, or by a
                // fallback resource string when there is no body.
                if (result == null || result.getStatus() != 1) {
                    StringBuilder sb = new StringBuilder(ResourceHelper.getString(2131821897));
                    sb.append(result == null ? ResourceHelper.getString(2131822776) : TextCodec.decrypt("") + result.getMsg());
                    callback.onFail(sb.toString());
                } else {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<WechatLoginResult> call, Throwable t) {
                // A network failure passes only the throwable's message, which may be null.
                callback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Follows the same flow as loginWithWeChat but calls the registration endpoint, and it also
     * shows failures as an error toast before calling onFail.
     */
    public void registerWeChat(String str, String str1, String str2, String str3, ResultCallback callback) {
        ApiManager manager = ApiManager.getInstance();
        UserApi service = manager.createDefaultService(UserApi.class);
        ApiCall<WeChatRegisterResult> call = service.initWechatRegister(str, str1, str2, str3, AppState2.extraInfo);
        call.enqueue(new ApiCallback<WeChatRegisterResult>() {
            @Override
            public void onResponse(ApiCall<WeChatRegisterResult> call, Response2<WeChatRegisterResult> response) {
                WeChatRegisterResult result = response.body();
                if (result == null || result.getStatus() != 1) {
                    StringBuilder sb = new StringBuilder(ResourceHelper.getString(2131821897));
                    sb.append(result == null ? ResourceHelper.getString(2131822776) : TextCodec.decrypt("") + result.getMsg());
                    ToastHelper.showToast(sb.toString(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    callback.onFail(sb.toString());
                } else {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<WeChatRegisterResult> call, Throwable t) {
                callback.onFail(t.getMessage());
            }
        });
    }

    /**
     * Registers the app id with the WeChat SDK and then checks that WeChat is installed; if it is
     * not, an info toast is shown and nothing is sent.
     */
    public void requestAuth() {
        String APP_ID = TextCodec.decrypt("");
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastHelper.showToast(TextCodec.decrypt(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = TextCodec.decrypt("");
        req.state = TextCodec.decrypt("");
        // The method has no callback, so the authorization result does not come back through this
        // class.
        api.sendReq(req);
    }
}
