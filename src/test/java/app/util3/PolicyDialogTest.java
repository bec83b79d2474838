package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.AppState;
import com.meishu.sdk.R;
import net.evretro.hsj.DrawApplication;

/** Cold start: the splash asks for consent to the terms; declining them on first open withdraws any consent,
 * declining an updated version keeps the earlier one. (Agreeing goes on into SdkInitializer, which ends at
 * PushManager.isMainProcess: the system service it asks for has a hidden name.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PolicyDialogTest {
    private final List<String> answers = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        AppState.flag02 = false;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Dialog showDialog(boolean firstOpen) {
        new PolicyDialog(activity, new PolicyDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        }).showConfirmDialog(firstOpen, false, "");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void decliningOnFirstOpenWithdrawsTheConsentButDecliningAnUpdateKeepsIt() {
        AppPreferences.setBooleanByKeyB(PolicyDialog.PREF_KEY, true);
        Dialog update = showDialog(false);

        update.findViewById(R.id.tv_cancel).performClick();
        assertTrue(PolicyDialog.isAgreed());
        assertFalse(update.isShowing());

        AppState.flag02 = false;
        showDialog(true).findViewById(R.id.tv_cancel).performClick();
        assertFalse(PolicyDialog.isAgreed());
        assertEquals("[cancel, cancel]", answers.toString());
    }
}
