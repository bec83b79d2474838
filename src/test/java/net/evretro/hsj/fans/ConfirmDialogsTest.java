package net.evretro.hsj.fans;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.dialog.CommonDialog;

/** Leaving a topic from the topic list asks first; only the confirming button leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ConfirmDialogsTest {

    @Test
    public void onlyTheConfirmingButtonLeaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();

        ConfirmDialogs.showConfirmDialog(activity, 1, new ConfirmDialogs.ConfirmListener() {
            @Override
            public void onPositive() {
                answers.add("leave");
            }

            @Override
            public void onNegative() {
                answers.add("stay");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CommonDialog) dialog).getNegativeButton().performClick();

        assertEquals(1, answers.size());
        assertEquals("stay", answers.get(0));
    }
}
