package net.evretro.hsj.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.BaseActivity;

/**
 * The canvas's reference picture (PaintActivity.showReferPicDialog, the "watermark" it selects): the dialog pins the
 * picture or not, and its add cell sends the canvas to pick a new picture. (The saved pictures are read with a hidden
 * charset, so the list starts empty here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ReferPicDialogTest {

    /** The dialog casts its host to BaseActivity, as PaintActivity is; this one is full screen and has no layout. */
    public static class Host extends BaseActivity {
        @Override
        protected void setActiContentView() {
            setContentView(new FrameLayout(this));
        }

        @Override
        protected boolean getFullScreen() {
            return true;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData(Bundle bundle) {
        }

        @Override
        protected void bindListener() {
        }
    }

    @Test
    public void pinningAndTheAddCellReachTheCanvas() {
        final List<String> canvas = new ArrayList<>();
        DrawApplication.getInstance().policyAccepted = true; // past the privacy consent, as the canvas is
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ReferPicDialog dialog = new ReferPicDialog();
        dialog.setBgVisible(true);
        dialog.setSelectedId(-1);
        dialog.setListener(new ReferPicDialog.ReferPicListener() {
            public void onCancel() {
                canvas.add("pick a picture");
            }

            public void onClearWatermark() {
                canvas.add("clear");
            }

            public void onWatermarkSelected(String fileUrl, int id) {
                canvas.add("show " + id);
            }

            public void onBackgroundToggled(boolean checked) {
                canvas.add("pinned " + checked);
            }
        });
        dialog.show(host.getSupportFragmentManager(), "refer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.editToggle.getVisibility());

        dialog.checkBox.performClick();
        RecyclerView list = dialog.recyclerView;
        RecyclerView.ViewHolder add = dialog.adapter.onCreateViewHolder(list, dialog.adapter.getItemViewType(0));
        dialog.adapter.onBindViewHolder(add, 0);
        add.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("pinned false", "pick a picture"), canvas);
        assertFalse(dialog.isAdded());
    }
}
