/*
 * Builds a WeChat Open SDK PayReq from a prepay id, signature data and extra data, then sends it
 * through an IWXAPI instance. initApi creates that instance and must run before isWxAvailable or
 * any payment; sendPayRequest stops with an error toast when the instance is missing. The PayReq
 * is created once and reused, and its fields are overwritten on each fill.
 */
package payment;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import static app.text.StringResources.decryptText;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.log.XlogManager;
import net.evretro.hsj.net.bean.BuyVipResultBean;
import net.evretro.draw.utils.ToastHelper;

import net.evretro.hsj.model.result.Order;
import net.evretro.hsj.order.ActivityOrderHandler;

public class WxPayHandler extends ActivityOrderHandler {

    public IWXAPI wxApi;
    public PayReq payReq;

    public WxPayHandler(BaseActivity activity) {
        super(activity);
    }


    @Override
    public void initApi() {
        // No app id is passed here; it is registered later, in sendPayRequest.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
    }

    @Override
    public void startPay(String prepayId, BuyVipResultBean.QQSignData signData, String extData) {
        fillPayRequest(prepayId, signData, extData);
        sendPayRequest();
    }

    @Override
    public void startPay(Order order, String platform) {
        // The order's nonce, null and sign build the QQSignData, and the platform string is passed
        // on as extData.
        startPay(order.getPrepay_id(), new BuyVipResultBean.QQSignData(order.getNonce(), null, order.getSign()), platform);
    }

    @Override
    public boolean isWxAvailable() {
        // Requires the app to be installed and its supported API level to reach at least
        // 0x22000001.
        return wxApi.isWXAppInstalled()
                && wxApi.getWXAppSupportAPI() >= 0x22000001;
    }


    public final void fillPayRequest(String prepayId, BuyVipResultBean.QQSignData signData, String extData) {
        // Without sign data a toast is shown, and the request keeps its previous contents or stays
        // null.
        if (signData == null) {
            ToastHelper.showToast(decryptText(""));
            return;
        }
        if (payReq == null) {
            payReq = new PayReq();
        }
        payReq.appId = decryptText("");
        payReq.partnerId = decryptText("");
        payReq.prepayId = prepayId;
        payReq.packageValue = decryptText("");
        payReq.nonceStr = signData.getNonceStr();
        payReq.timeStamp = signData.getTimeStamp();
        payReq.extData = extData;
        payReq.sign = signData.getSign();
    }

    public final void sendPayRequest() {
        if (wxApi == null) {
            ToastHelper.showToast(decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return;
        }
        //注册APP
        wxApi.registerApp(decryptText(""));
        XlogManager.info(decryptText(""), decryptText(""));
        //发送请求
        wxApi.sendReq(payReq);
    }
}
