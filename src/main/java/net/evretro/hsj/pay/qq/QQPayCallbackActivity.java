/*
 * Receives QQ open-pay callback intents and turns the payment result into a toast and a return to
 * the wallet screen. The API handle built in onCreate processes both the launch intent and later
 * intents from onNewIntent, and reports back through onOpenResponse.
 */
package net.evretro.hsj.pay.qq;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import net.evretro.hsj.activities.WalletActivity;
import net.evretro.draw.utils.ToastHelper;

import net.evretro.hsj.StringDecoder;

public class QQPayCallbackActivity extends AppCompatActivity implements IOpenApiListener {
    public IOpenApi openApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent reuses this handle, relying on onCreate having run first.
        openApi = OpenApiFactory.getInstance(this, StringDecoder.decode(""));
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see this one rather than the
        // launch intent.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        StringDecoder.decode("");

        if (baseResponse == null) {
            ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return;
        }

        if (baseResponse instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) baseResponse;
            if (payResponse.isSuccess()) {
                payResponse.isPayByWeChat();
            } else {
                // A retCode of -1 gets a fixed error message; any other failure shows the SDK's
                // own retMsg as information.
                if (payResponse.retCode == -1) {
                    ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                } else {
                    ToastHelper.show(payResponse.retMsg, ToastHelper.ToastType.TOAST_TYPE_INFO);
                }
            }
            Intent intent = new Intent(this, WalletActivity.class);
            // The wallet screen gets the success flag whether payment succeeded or failed.
            intent.putExtra(StringDecoder.decode(""), payResponse.isSuccess());
            // If WalletActivity is already on the stack, screens above it are removed and that
            // instance gets this intent instead of a new copy starting.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
        // Closing here keeps this callback screen off the back stack.
        finish();
    }
}
