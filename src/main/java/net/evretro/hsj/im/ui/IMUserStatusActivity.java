/*
 * Shows a non-cancelable confirmation dialog as soon as the activity starts, and passes the user's
 * choice to the shared login manager and the event bus. The dialog's message depends on an int
 * extra that defaults to 1. While the dialog is open, the manager's forceLogin flag is true, and
 * dismissing the dialog clears it. The positive button clears refreshRequired and calls
 * syncDictionary, which then either logs in again or posts a ToggleRecord event. The negative
 * button sets refreshRequired and posts a PatternMixer event, and both buttons finish the
 * activity.
 */
package net.evretro.hsj.im.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import app.im.ImLoginManager;
import net.evretro.idea.events.PatternMixer;
import net.evretro.idea.events.ToggleRecord;
import app.collect.CallbackDispatcher;
import app.collect.AutoGiftManager;
import net.evretro.hsj.theme.UiMode;
import net.evretro.draw.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

public class IMUserStatusActivity extends BaseActivity {


    /**
     * Value read from the intent in initData; 1 selects the first dialog message and any other
     * value selects the second.
     */
    private int statusType;

    // Decodes an XOR-masked resource id
    private static int decodeId(int value) {
        // Splits value into four bytes with the low byte at index 0, XORs each byte, and
        // reassembles them in the same order; the 0xff masks mean only the low byte of the
        // constant affects the result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x9636f0f2;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public int getThemeIdByUiMode(int uiMode) {
        // Picks a theme resource by comparing uiMode with enum ordinals; a mode that matches no
        // branch gets the same id as Normal.
        int themeTool;
        if (uiMode == UiMode.Night.ordinal()) {
            themeTool = decodeId(-1914637339);
        } else if (uiMode == UiMode.Night.ordinal()) {
            themeTool = decodeId(-1914637334);
        } else if (uiMode == UiMode.QIUHAO.ordinal()) {
            themeTool = decodeId(-1914637335);
        } else if (uiMode == UiMode.Normal.ordinal()) {
            themeTool = decodeId(-1914637333);
        } else if (uiMode == UiMode.PINK.ordinal()) {
            themeTool = decodeId(-1914637336);
        } else if (uiMode == UiMode.BLUE.ordinal()) {
            themeTool = decodeId(-1914637335);
        } else {
            themeTool = decodeId(-1914637333);
        }
        return themeTool;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {    
        // Defaults to 1 when the extra is absent, and the dialog is shown right away, so this
        // dialog is the activity's only interaction.
        statusType = getIntent().getIntExtra(StringDecrypter.decrypt(""), 1);
        showConfirmDialog(statusType);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListener() {

    }


    private void showConfirmDialog(int statusType) {
        // Clears the stored IM signature on the shared Dictionary before the dialog appears,
        // whichever button is pressed later.
        net.evretro.hsj.common.Dictionary.INSTANCE.setmIMSignature(null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Because setCancelable(false) blocks back presses and outside touches, the dialog closes
        // only through one of its two buttons.
        dialog.setTitle(ResourceHelper.getString(decodeId(-1914441728)))
                .setMessage(statusType == 1 ?
                        ResourceHelper.getString(decodeId(-1914441236)) : ResourceHelper.getString(decodeId(-1914441276)))
                .setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(decodeId(-1914441280)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears refreshRequired before the sync starts; the negative button sets
                        // the same flag to true instead.
                        ImLoginManager.getInstance().refreshRequired = false;
                        dialog.dismiss();
                        // The sync reports back through this listener. On success, login(null) is
                        // called. On failure, ToggleRecord(false, null, 0) is posted only if the
                        // manager reports no logged-in user.
                        AutoGiftManager.getInstance().syncDictionary(new CallbackDispatcher.ResultListener() {
                            @Override
                            public void onFailed(String s) {
                                if (!ImLoginManager.getInstance().isLoggedIn()) {
                                    EventBus.getDefault().post(new ToggleRecord(false, null, 0));
                                }
                            }

                            @Override
                            public void onSuccess(Object response) {
                                // 加载成功后开始重新登陆
                                ImLoginManager.getInstance().login(null);
                            }
                        });
                        // Runs straight after the sync is started, without waiting for its result,
                        // so the callbacks above may run after the activity has finished and do
                        // not touch it.
                        finish();
                    }
                })
                .setNegativeButton(ResourceHelper.getString(decodeId(-1914441264)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Marks a refresh as required, then posts a PatternMixer event for
                        // subscribers before the activity closes.
                        ImLoginManager.getInstance().refreshRequired = true;
                        EventBus.getDefault().post(new PatternMixer());
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Both buttons call dismiss, so this runs for either choice and undoes the
                        // forceLogin set after show().
                        ImLoginManager.getInstance().forceLogin = false;
                    }
                })
                .create()
                .show();
        // Set after show() returns and reset by the dismiss listener, so the flag is true only
        // while the dialog is open.
        ImLoginManager.getInstance().forceLogin = true;
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeId(-1912671593));
    }
}
