/*
 * Sends an order to payment through the QQ open-pay API. startPay copies the server-issued order
 * fields into a PayApi request and executes it only if checkParams accepts it. canPay requires
 * mobile QQ to be installed and to support the API.
 */
package net.evretro.hsj.pay.qq;

import android.text.TextUtils;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.WalletActivity;
import net.evretro.hsj.model.result.Order;
import net.evretro.hsj.order.ActivityOrderHandler;

public class QQPayProvider extends ActivityOrderHandler {
    /**
     * Incremented once per built request, so requests from one provider instance get serials 1, 2,
     * 3 and so on.
     */
    private int requestSerial = 1;
    private IOpenApi openApi;
    private final String callbackScheme = StringDecrypter.decrypt("");

    public QQPayProvider(WalletActivity activity) {
        super(activity);
        openApi = OpenApiFactory.getInstance(activity, StringDecrypter.decrypt(""));
    }

    @Override
    public void startPay(Order order, String platform) {
        sendPayRequest(order);
    }

    @Override
    public void onPayResult(String platform, String result) {

    }

    private void sendPayRequest(Order order) {
        // An order without a token is dropped, with no request and no callback.
        if (TextUtils.isEmpty(order.getTokenId())) return;
        PayApi api = new PayApi();
        api.appId = StringDecrypter.decrypt("");
        api.serialNumber = "" + (requestSerial++);
        api.callbackScheme = callbackScheme;
        api.tokenId = order.getTokenId();
        api.pubAcc = order.getPubAcc();
        api.pubAccHint = "";
        api.nonce = order.getNonce();
        // Seconds since the epoch, not milliseconds.
        api.timeStamp = System.currentTimeMillis() / 1000;
        api.bargainorId = order.getBargainorId();
        api.sig = order.getSig();
        api.sigType = order.getSigType();
        boolean ret = api.checkParams(); //检查参数
        // If the parameters fail the check, nothing is sent and no error is reported.
        if (ret) openApi.execApi(api);
    }

    @Override
    public boolean canPay() {
        return openApi.isMobileQQInstalled() && openApi.isMobileQQSupportApi(StringDecrypter.decrypt(""));
    }
}
