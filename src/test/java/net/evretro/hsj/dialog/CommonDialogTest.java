package net.evretro.hsj.dialog;

import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;

/** A dialog built on a screen that is already finishing is not shown: its window token is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CommonDialogTest {

    @Test
    public void notShownOnAFinishingScreen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonDialog dialog = new CommonDialog.Builder(host).setMessage("saved").create();
        host.finish();
        dialog.show();
        assertFalse(dialog.isShowing());
    }
}
