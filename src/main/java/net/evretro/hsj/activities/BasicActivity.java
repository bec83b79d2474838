/*
 * Settings screen with one switch. Turning the switch on asks for confirmation in a dialog.
 * Confirming removes the push alias, then clears login, messaging and theme state, returns result
 * -1 and finishes. Cancelling turns the switch back off. Callers open the screen with start and
 * receive the result under their request code.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.callback.StatusCallback;
import net.evretro.hsj.common.ConfigFlags;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.BoolHolder;
import app.im.GroupInfoManager;
import app.im.ImLoginManager;
import app.draft.db.DraftDao;
import app.draft.db.PushManager;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.theme.uimode.UiModeHolder;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

public class BasicActivity extends BaseActivity {
    /**
     * The row view takes the clicks and toggles switchView, which only shows the state.
     */
    private View bgView;
    private SwitchCompat switchView;

    // Resource ids are stored with every byte XOR-masked.
    private static int decodeId(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x79b5a721;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BasicActivity.class), requestCode);
    }

    @Override
    protected void setActiContentView() {
        // The layout id is stored masked and decoded at run time like the view ids below.
        setContentView(decodeId(1580015881));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        this.bgView = findViewById(R.id.bg_switch);
        this.switchView = (SwitchCompat) findViewById(decodeId(1579690077));
    }

    @Override
    protected void bindListener() {
        this.bgView.setOnClickListener(new View.OnClickListener() {
            // Byte-wise XOR decoder, not called here.
            private static int decodeId(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x50187af4;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                // The switch is flipped first and its new state then checked, so the dialog opens
                // only when it has just been turned on; turning it off has no other effect.
                BasicActivity.this.switchView.setChecked(!BasicActivity.this.switchView.isChecked());
                if (BasicActivity.this.switchView.isChecked()) {
                    BasicActivity.this.showConfirmDialog();
                }
            }
        });
    }

    public void showConfirmDialog() {
        View view = LayoutInflater.from(this).inflate(decodeId(1580015666), null, false);
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCustomView(view);
        // Back press and outside touches are disabled, so only the two buttons close the dialog
        // and the switch state stays consistent.
        builder.setCancelable(false);
        builder.setMarginsEnabled(false);
        builder.setCanceledOnTouchOutside(false);
        final CommonDialog dialog = builder.create();
        dialog.show();
        // The window size is applied after show, once the dialog's window exists.
        if (dialog.getWindow() != null) {
            int margin = o00oO0o.OooO0O0(20.0F);
            // Width is the screen width minus the converted 20 margin on each side, capped at the
            // converted 340. With a screen of 1080, a margin of 60 and a cap of 1020, the width is
            // min(960, 1020) = 960; -2 is WRAP_CONTENT for the height.
            int width = Math.min(AppState2.screenWidth - (margin * 2), o00oO0o.OooO0O0(340.0F));
            dialog.getWindow().setLayout(width, -2);
        }
        TextView titleView = (TextView) view.findViewById(decodeId(1579690663));
        TextView tvContent = (TextView) view.findViewById(decodeId(1579690597));
        // The message area gets a fixed height of DisplayUtils.dpToPx(100.0F) whatever the text
        // length.
        tvContent.getLayoutParams().height = DisplayUtils.dpToPx(100.0F);
        titleView.setText(ResourceHelper.getString(decodeId(1580213706)));
        tvContent.setText(StringDecrypter.decrypt(""));
        TextView tvNegative = (TextView) view.findViewById(decodeId(1579690515));
        tvNegative.setText(ResourceHelper.getString(decodeId(1580212690)));
        tvNegative.setOnClickListener(new View.OnClickListener() {
            // Byte-wise XOR decoder, not called here.
            private static int decodeId(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x43646fdd;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The switch was checked before the dialog opened, so cancelling turns it back
                // off.
                BasicActivity.this.switchView.setChecked(false);
            }
        });
        TextView tvPositive = (TextView) view.findViewById(decodeId(1579690980));
        tvPositive.setText(StringDecrypter.decrypt(""));
        tvPositive.setOnClickListener(new View.OnClickListener() {
            // Byte-wise XOR decoder, not called here.
            private static int decodeId(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x370b6dcf;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BasicActivity.this.performLogout();
            }
        });
    }

    private void performLogout() {
        // Success and error both lead to finishLogout, so the local logout goes ahead even if
        // removing the alias fails.
        PushManager.getInstance().deleteAlias(new app.listener2.ResultStatusCallback() {
            // Byte-wise XOR decoder, not called here.
            private static int decodeId(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x1b73af1b;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void onSuccess() {
                BasicActivity.this.finishLogout();
            }

            @Override
            public void onError(String message) {
                BasicActivity.this.finishLogout();
            }
        });
    }

    private void finishLogout() {
        // The current user is saved with 0 before its login state is cleared below.
        DraftDao.getInstance().saveLoginUser(AppState2.currentUser, 0);
        // Any exception from onRelease is dropped so the remaining logout steps still run.
        try {
            PushManager.getInstance().onRelease();
        } catch (Exception e) {
        }
        ConfigFlags.isLoading = false;
        // The theme mode is read before logout so the check below can tell whether clearing the
        // user changed it.
        int mode = PreferenceStore.getUserThemeMode();
        AppState2.wallet = null;
        AppState2.currentUser.loginOut();
        ImLoginManager.getInstance().logout();
        GroupInfoManager.getInstance().destroy();
        AppPreferences.setIntByKey(AppState2.currentUser.getId() + StringDecrypter.decrypt(""), -1);
        int currentMode = PreferenceStore.getUserThemeMode();
        // Posts a UiModeHolder only if the mode changed and lies in range for UiMode.values(). If
        // the mode was 1, is now 0 and there are two modes, it posts values()[0]; a value of -1 or
        // 2 is skipped.
        if (mode != currentMode && currentMode <= UiMode.values().length - 1 && currentMode >= 0) {
            EventBus.getDefault().post(new UiModeHolder(UiMode.values()[currentMode]));
        }
        PreferenceStore.setSwitchO(true);
        EventBus.getDefault().post(new BoolHolder(true));
        // -1 is Activity.RESULT_OK, which the caller of start receives together with its request
        // code.
        setResult(-1);
        finish();
    }
}
