package net.evretro.draw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Before
    public void setUp() {
        ToastHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void messagesOfEveryTypeAndFromAnyThreadAreShown() throws Exception {
        ToastHelper.show("saved", ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        ToastHelper.showToastRes(android.R.string.ok);
        assertEquals(RuntimeEnvironment.getApplication().getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());

        Thread worker = new Thread(() -> ToastHelper.showToast("from worker", ToastHelper.ToastType.ERROR));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextShowsNothing() {
        ShadowToast.reset();
        ToastHelper.show("");
        ToastHelper.showMessage(null);
        assertNull(ShadowToast.getLatestToast());
    }
}
