package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import net.evretro.hsj.DrawApplication;

/** Choosing a login method: none starts before the user has agreed to the terms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PreLoginActivityTest {

    @Test
    public void accountLoginOpensOnlyOnceTheTermsAreAgreed() throws Exception {
        DrawApplication.getInstance().policyAccepted = true;
        PreLoginActivity activity = Robolectric.buildActivity(PreLoginActivity.class).setup().get();

        activity.mAccountLoginBtn.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Thread.sleep(450);
        activity.mCheckBox.setChecked(true);
        activity.mAccountLoginBtn.performClick();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(5103, next.requestCode);
    }
}
