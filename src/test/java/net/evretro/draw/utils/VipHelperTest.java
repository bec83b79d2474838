package net.evretro.draw.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class VipHelperTest {

    @Test
    public void vipGateAnswersFromTheUsersState() {
        AppState2.currentUser = null;
        assertFalse(VipHelper.isVip());

        LoginUser user = new LoginUser();
        user.setId(7);
        AppState2.currentUser = user;
        assertFalse(VipHelper.isVip());
        assertNull(VipHelper.getVipDrawable(user.getVipId()));

        user.setVipId(2);
        assertTrue(VipHelper.isVip());

        user.loginOut();
        assertFalse(VipHelper.isVip());
    }
}
