package net.evretro.hsj.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.evretro.hsj.model.result.user.HHUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginUserTest {

    @Test
    public void combiningAProfileReplacesItemsOfTheSameType() {
        LoginUser user = new LoginUser();
        ArrayList<HHUser.UserPrivateItem> saved = new ArrayList<>();
        saved.add(item(17, "1"));
        saved.add(item(5, "2"));
        user.setProfile(saved);

        ArrayList<HHUser.UserPrivateItem> changed = new ArrayList<>();
        changed.add(item(17, "0"));
        user.combineProfile(changed);

        assertEquals(2, user.getProfile().size());
        assertFalse(user.checkHasOpenYouth());
    }

    private static HHUser.UserPrivateItem item(int type, String val) {
        HHUser.UserPrivateItem item = new HHUser.UserPrivateItem();
        item.setType(type);
        item.setVal(val);
        return item;
    }
}
