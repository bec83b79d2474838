/*
 * Starts an Alipay payment for an activity. startPay(Order, platform) passes the order's sign
 * string into startPay(String, ...), which rewrites part of it and calls doPay. doPay stores the
 * order string in the inherited orderInfo field, runs PayTask.payV2 on a new thread, wraps the
 * returned map in PayResult and posts a Counter event whose value tells success from other
 * outcomes.
 */
package app.pay;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.log.XlogManager;
import net.evretro.hsj.net.bean.BuyVipResultBean;

import app.data.model.Counter;

import app.text.TextCodec;

import org.greenrobot.eventbus.EventBus;

import net.evretro.hsj.model.result.Order;
import net.evretro.hsj.order.ActivityOrderHandler;

public class AlipayPayment extends ActivityOrderHandler {

    public AlipayPayment(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void startPay(String base, BuyVipResultBean.QQSignData qsd, String md) {
        // Only base is used here; qsd and md are ignored.
        String orderInfo = base.replace(TextCodec.decryptText(""), TextCodec.decryptText(""));
        doPay(orderInfo);
    }

    @Override
    public void startPay(Order order, String platform) {
        // The platform lands in md, which the three-argument overload does not read.
        startPay(order.getSign(), null, platform);
    }

    @Override
    public boolean isAlipayAvailable() {
        Intent intent = new Intent(TextCodec.decryptText(""), Uri.parse(TextCodec.decryptText("")));
        ComponentName componentName = intent.resolveActivity(activity.getPackageManager());
        // Null means no installed activity can handle the intent.
        return componentName != null;
    }

    public void doPay(String... params) {
        // Only the first argument is read; calling with none throws
        // ArrayIndexOutOfBoundsException.
        orderInfo = params[0];
        // The Alipay SDK call blocks, so it runs on a worker thread and the outcome is posted as an event
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                XlogManager.info(TextCodec.decryptText(""), TextCodec.decryptText(""));
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i(TextCodec.decryptText(""), result.toString());

                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // Any other status, including a null one when the map lacks the status key, posts
                // defaultStep, so subscribers see only two outcomes.
                if (TextUtils.equals(resultStatus, TextCodec.decryptText(""))) {
                    EventBus.getDefault().post(new Counter(Counter.sharedCount));
                } else {
                    EventBus.getDefault().post(new Counter(Counter.defaultStep));
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
