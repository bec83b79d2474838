package payment;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.WalletActivity;

/** With no WeChat on the device, the wallet's WeChat channel answers that it cannot pay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WxPayHandlerTest {

    @Test
    public void weChatAnswersNotInstalled() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).get();
        assertFalse(new WxPayHandler(wallet).canPay());
    }
}
