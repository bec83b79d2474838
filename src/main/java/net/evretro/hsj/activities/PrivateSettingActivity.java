/*
 * Edits the current user's privacy settings, five switches and a two-option chat level, read from
 * AppState2.currentUser's profile items and saved in one batch. initData starts every switch on
 * and chatLevel at 1, then turns a switch off for each item of type 6, 7, 8, 9 or 35 whose value
 * is 2, and takes a type 5 item as the chat level. The chat level is chosen in a dialog that
 * stages the choice in pendingChatLevel until its positive button. The top bar's right text calls
 * saveSettings, which sends all six type/value pairs through FansActions.batchUpdate and, on
 * success, merges the same pairs into the cached profile.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.ResultCallback;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

public class PrivateSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.switch_show_fans)
    SwitchCompat switch_show_fans;
    @BindView(R.id.switch_show_focus)
    SwitchCompat switch_show_focus;
    @BindView(R.id.switch_show_topic)
    SwitchCompat switch_show_topic;
    @BindView(R.id.switch_recommend_work)
    SwitchCompat switch_recommend_work;
    @BindView(R.id.switch_im_notify)
    SwitchCompat switch_im_notify;
    @BindView(R.id.layout_chat_level)
    View layout_chat_level;
    @BindView(R.id.tv_chat_level)
    TextView tv_chat_level;

    /**
     * Level shown and saved; 1 shows the first option's text and any other value the second, and
     * the dialog maps it to index chatLevel - 1.
     */
    private int chatLevel;
    /**
     * Dialog selection not yet confirmed; copied from chatLevel when the dialog opens and written
     * back only by the positive button.
     */
    private int pendingChatLevel;
    /**
     * True while a batchUpdate request is pending; a second save is refused until onError or
     * onSuccess clears it.
     */
    private boolean saving = false;

    @Override
    protected void setActiContentView() {
        // The layout id passes through decodeConst before use.
        setContentView(decodeConst(643127763));
    }

    @Override
    protected void bindListener() {
        layout_chat_level.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {

        ArrayList<HHUser.UserPrivateItem> itemList = AppState2.currentUser.getProfile();
        // Defaults are set before the profile is read, so a null list or a missing item leaves
        // that switch on and chatLevel at 1.
        switch_show_fans.setChecked(true);
        switch_show_focus.setChecked(true);
        switch_show_topic.setChecked(true);
        switch_recommend_work.setChecked(true);
        switch_im_notify.setChecked(true);
        chatLevel = 1;

        if (itemList != null) {
            for (HHUser.UserPrivateItem item : itemList) {
                if (item != null) {
                    switch (item.getType()) {
                        case 5: {
                            // Integer.parseInt throws NumberFormatException for a non-numeric
                            // value, which ends this method with the remaining items unread.
                            chatLevel = Integer.parseInt(item.getVal());
                            // The label is refreshed here only when a type 5 item exists;
                            // otherwise tv_chat_level keeps its layout text.
                            updateChatLevelText();
                            break;
                        }
                        case 6: {
                            int val = Integer.parseInt(item.getVal());
                            // Only the value 2 turns a switch off; 1 or any other number leaves it
                            // checked, matching the 1/2 encoding saveSettings writes.
                            if (val == 2) {
                                switch_show_fans.setChecked(false);
                            }
                            break;
                        }
                        case 7: {
                            int val = Integer.parseInt(item.getVal());
                            if (val == 2) {
                                switch_show_focus.setChecked(false);
                            }
                            break;
                        }
                        case 8: {
                            int val = Integer.parseInt(item.getVal());
                            if (val == 2) {
                                switch_show_topic.setChecked(false);
                            }
                            break;
                        }
                        case 9: {
                            int val = Integer.parseInt(item.getVal());
                            if (val == 2) {
                                switch_recommend_work.setChecked(false);
                            }
                            break;
                        }
                        case 35: {
                            int val = Integer.parseInt(item.getVal());
                            if (val == 2) {
                                switch_im_notify.setChecked(false);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });

        topBar.setRightTextBgRoundCorner();
    }

    @Override
    public void onClick(View v) {
        // Only layout_chat_level is registered with this listener, in bindListener.
        switch (v.getId()) {
            case R.id.layout_chat_level: {
                showChatLevelDialog();
                break;
            }
        }
    }

    // decodes an obfuscated resource id
    private static int decodeConst(int iArg) {
        // Splits the argument into four bytes, lowest at index 0, XORs each with the key and
        // reassembles them in the same order. Each result is masked with 255, so only the key's
        // low byte matters and the same byte is applied to all four. For example, with a key whose
        // low byte is 0x01, 0x00000100 becomes 0x01010001.
        int[] copies = new int[4];
        copies[3] = (iArg >> 24) & 255;
        copies[2] = (iArg >> 16) & 255;
        copies[1] = (iArg >> 8) & 255;
        copies[0] = iArg & 255;
        for (int i = 0; i < 4; i++) {
            copies[i] = copies[i] ^ (-678148007);
        }
        return (copies[0] & 255) | ((copies[1] & 255) << 8) | ((copies[2] & 255) << 16) | ((copies[3] & 255) << 24);
    } 

    private void updateChatLevelText() {
        // Any chatLevel other than 1, including an unexpected value parsed from the profile, shows
        // the second option's text.
        if (chatLevel == 1) {
            tv_chat_level.setText(decodeConst(642275804));
        } else {
            tv_chat_level.setText(decodeConst(642276317)); 
        }
    }

    private void showChatLevelDialog() {
        pendingChatLevel = chatLevel;
        // The two options use the same string ids as updateChatLevelText, in order, so index 0 is
        // level 1 and index 1 is level 2.
        String[] items = new String[]{getString(decodeConst(642275804)), getString(decodeConst(642276317))};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(decodeConst(642276446)); 
        // A chatLevel of 1 or 2 checks the matching option.
        builder.setSingleChoiceItems(items, pendingChatLevel - 1, new DialogInterface.OnClickListener() {
            private int decodeConst(int iArg) {
                int[] copies = new int[4];
                copies[3] = (iArg >> 24) & 255;
                copies[2] = (iArg >> 16) & 255;
                copies[1] = (iArg >> 8) & 255;
                copies[0] = iArg & 255;
                for (int i = 0; i < 4; i++) {
                    copies[i] = copies[i] ^ 310924621;
                }
                return (copies[0] & 255) | ((copies[1] & 255) << 8) | ((copies[2] & 255) << 16) | ((copies[3] & 255) << 24);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the 0-based option index, so adding 1 turns it back into a level;
                // closing the dialog without the positive button leaves chatLevel unchanged.
                pendingChatLevel = which + 1;
            }
        });
        // The label argument is evaluated outside the listener class, so it uses the activity's
        // static decodeConst.
        builder.setPositiveButton(decodeConst(642277088), new DialogInterface.OnClickListener() {
            private int decodeConst(int iArg) {
                int[] copies = new int[4];
                copies[3] = (iArg >> 24) & 255;
                copies[2] = (iArg >> 16) & 255;
                copies[1] = (iArg >> 8) & 255;
                copies[0] = iArg & 255;
                for (int i = 0; i < 4; i++) {
                    copies[i] = copies[i] ^ 2023199844;
                }
                return (copies[0] & 255) | ((copies[1] & 255) << 8) | ((copies[2] & 255) << 16) | ((copies[3] & 255) << 24);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Commits the staged level and refreshes the label; nothing is sent until
                // saveSettings runs.
                chatLevel = pendingChatLevel;
                updateChatLevelText();
            }
        });
        builder.show();
    }

    private void saveSettings() {
        // Taps while a request is pending only show a warning.
        if (saving) {
            ToastHelper.showToast(decodeConst(642277062), ToastHelper.ToastType.WARNING);
            return;
        }
        // Set before the request and cleared in both callbacks.
        saving = true;
        showBaseLoadingDialog();

        // typeList and valList are parallel: index i of each forms one pair, so both must keep the
        // same order and length; they are final so the callback can rebuild profile items from
        // them.
        final ArrayList<Integer> typeList = new ArrayList<>();
        typeList.add(5);
        typeList.add(6);
        typeList.add(7);
        typeList.add(8);
        typeList.add(9);
        typeList.add(35);

        final ArrayList<String> valList = new ArrayList<>();
        valList.add(String.valueOf(chatLevel));
        // Switch state is written as 1 for on and 2 for off, the same encoding initData reads
        // back.
        valList.add(String.valueOf(switch_show_fans.isChecked() ? 1 : 2));
        valList.add(String.valueOf(switch_show_focus.isChecked() ? 1 : 2));
        valList.add(String.valueOf(switch_show_topic.isChecked() ? 1 : 2));
        valList.add(String.valueOf(switch_recommend_work.isChecked() ? 1 : 2));
        valList.add(String.valueOf(switch_im_notify.isChecked() ? 1 : 2));

        FansActions.batchUpdate(typeList, valList, new ResultCallback<ResultBase, String>() {
            // decodes an obfuscated resource id
            private int decodeConst(int iArg) {
                // Inside this callback, calls to decodeConst resolve to this copy with its own
                // key, not to the activity's static method.
                int[] copies = new int[4];
                copies[3] = (iArg >> 24) & 255;
                copies[2] = (iArg >> 16) & 255;
                copies[1] = (iArg >> 8) & 255;
                copies[0] = iArg & 255;
                for (int i = 0; i < 4; i++) {
                    copies[i] = copies[i] ^ (-828303174);
                }
                return (copies[0] & 255) | ((copies[1] & 255) << 8) | ((copies[2] & 255) << 16) | ((copies[3] & 255) << 24);
            }

            @Override
            public void onError(String message) {
                // On failure the switches and the cached profile keep their current values, and
                // saving is cleared so the user can retry.
                saving = false;
                dismissBaseLoadingDialog();
                final String text = getString(decodeConst(-978600068));
                // With a null or empty message only the base text is shown; otherwise the message
                // is appended after the string returned by StringDecrypter.decrypt.
                if (TextUtils.isEmpty(message)) {
                    ToastHelper.show(text, ToastHelper.ToastType.ERROR);
                } else {
                    ToastHelper.show(text + StringDecrypter.decrypt("") + message, ToastHelper.ToastType.ERROR);
                }
            }

            @Override
            public void onSuccess(ResultBase o) {
                saving = false;
                dismissBaseLoadingDialog();
                ToastHelper.showToast(decodeConst(-978600085), ToastHelper.ToastType.SUCCESS);
                // Rebuilds the sent pairs as UserPrivateItem objects and passes them to
                // combineProfile on the same AppState2.currentUser whose getProfile initData
                // reads.
                ArrayList<HHUser.UserPrivateItem> itemList = new ArrayList<>();
                for (int i = 0; i < typeList.size(); i++) {
                    HHUser.UserPrivateItem item = new HHUser.UserPrivateItem();
                    item.setType(typeList.get(i));
                    item.setVal(valList.get(i));

                    itemList.add(item);
                }
                AppState2.currentUser.combineProfile(itemList);
            }
        });
    }


}
