/*
 * Runs two Alipay payments on a device with no payment app and collects the Counter events they
 * post on the default EventBus. The first is a coin top-up started from the wallet page; the
 * second is a VIP result handled on the membership page. Both must post defaultStep, and the VIP
 * check must still be false afterwards.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppState2;
import app.data.model.Counter;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.MemberPayActivity;
import net.evretro.hsj.activities.WalletActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.Order;
import net.evretro.hsj.pay.qq.QQPayProvider;

/** Topping up coins or buying VIP with no payment app on the device ends unpaid, and VIP stays closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class AlipayPaymentTest {
    /**
     * A CopyOnWriteArrayList lets the subscriber add results while awaitResults reads the size
     * from the test thread.
     */
    private final List<Counter> results = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onPayResult(Counter result) {
        results.add(result);
    }

    @Before
    public void setUp() {
        LoginUser user = new LoginUser();
        user.setId(7);
        AppState2.currentUser = user;
        // Registering with the default bus routes Counter posts to onPayResult. tearDown
        // unregisters, so later tests see no stale subscriber.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppState2.currentUser = null;
    }

    private void awaitResults(int count) throws InterruptedException {
        // Polls at most 300 times with a 10 ms sleep, about three seconds in all. It then requires
        // exactly count results, so an extra event also fails.
        for (int i = 0; i < 300 && results.size() < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
    }

    @Test
    public void aTopUpAndAVipOrderComeBackUnpaid() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).get();
        // The QQ provider must report that it cannot pay, which is the no-payment-app condition
        // the rest of the test relies on.
        assertFalse(new QQPayProvider(wallet).canPay());

        Order order = new Order();
        order.setSign("app_id=1&biz_content=coins");
        new AlipayPayment(wallet).startPay(order, "");
        awaitResults(1);
        assertEquals(Counter.defaultStep, results.get(0).getIndex());

        MemberPayActivity vipPage = Robolectric.buildActivity(MemberPayActivity.class).get();
        // onPayResult is called directly with a result string, without going through startPay on
        // this page.
        new AlipayPayment(vipPage).onPayResult("app_id=1&biz_content=vip", "");
        awaitResults(2);
        assertEquals(Counter.defaultStep, results.get(1).getIndex());
        assertFalse(VipHelper.isVip());
    }
}
