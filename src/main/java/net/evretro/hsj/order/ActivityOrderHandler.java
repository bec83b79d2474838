package net.evretro.hsj.order;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.model.result.Order;
import net.evretro.hsj.net.bean.BuyVipResultBean;

/**
 * A payment channel (WeChat, Alipay, QQ wallet) that the wallet, VIP and web pages pay an order through.
 * The channel's SDK answers through an event; the pages then ask the server whether the order is paid.
 */
public abstract class ActivityOrderHandler {
    public BaseActivity activity;
    public String orderInfo;

    public ActivityOrderHandler(BaseActivity activity) {
        this.activity = activity;
        initApi();
    }

    /** Sets up the channel's SDK. */
    public void initApi() {
    }

    public boolean isWxAvailable() {
        return false;
    }

    public boolean isAlipayAvailable() {
        return false;
    }

    /** Whether the channel's app is there to pay with. */
    public boolean canPay() {
        return isWxAvailable() || isAlipayAvailable();
    }

    /** Pays with what the server prepared: a prepay id or a signed order string, and the signature data. */
    public void startPay(String payInfo, BuyVipResultBean.QQSignData signData, String extData) {
    }

    /** Pays a prepared order. */
    public abstract void startPay(Order order, String platform);

    /** Pays with the prepay id or signed order string a VIP purchase returned. */
    public void onPayResult(String payInfo, String platform) {
        startPay(payInfo, null, platform);
    }
}
