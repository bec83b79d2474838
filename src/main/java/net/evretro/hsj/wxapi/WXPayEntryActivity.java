/*
 * Receives WeChat pay results and sends the error code back to the screen that started the
 * payment. onCreate and onNewIntent both pass the intent to handleIntent, which calls onResp. Pay
 * responses show a warning toast on cancel or failure but not on success. extData then picks
 * WalletActivity, MemberPayActivity or WebViewActivity, and the error code goes along as an extra.
 * Every response closes the activity, including responses of other types.
 */
package net.evretro.hsj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.evretro.hsj.activities.MemberPayActivity;
import net.evretro.hsj.activities.WalletActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.draw.utils.ToastHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    static {
        net.evretro.hsj.StringDecrypter.decrypt("");
    }

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the login entry, this uses the two-argument createWXAPI and does not call
        // registerApp.
        api = WXAPIFactory.createWXAPI(this, net.evretro.hsj.StringDecrypter.decrypt(""));

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests only show a warning toast; the activity is not closed here.
        ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent;
        // Only pay responses pick a target; any other type falls through to finish without
        // starting anything.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                    break;
                default:
                    ToastHelper.show(net.evretro.hsj.StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                    break;
            }
            // The type check above makes this cast hold.
            PayResp payResp = (PayResp) resp;
            // The tags are tested in order and the first match wins. A null or unmatched extData
            // fails both equals calls and goes to WebViewActivity.
            if (net.evretro.hsj.StringDecrypter.decrypt("").equals(payResp.extData)) {
                intent = new Intent(WXPayEntryActivity.this, WalletActivity.class);
                intent.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), resp.errCode);
            } else if (net.evretro.hsj.StringDecrypter.decrypt("").equals(payResp.extData)) {
                intent = new Intent(WXPayEntryActivity.this, MemberPayActivity.class);
                intent.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), resp.errCode);
            } else {
                intent = new Intent(WXPayEntryActivity.this, WebViewActivity.class);
                intent.putExtra(net.evretro.hsj.StringDecrypter.decrypt(""), resp.errCode);
            }
            // With CLEAR_TOP plus SINGLE_TOP, an existing instance of the target in the task gets
            // the result through onNewIntent. Activities above it are cleared, so no second copy
            // is stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
