/*
 * Shows and edits settings for a one-to-one chat: the peer's avatar and display name, pin and mute
 * switches, and rows that open the peer's profile, report the peer, or clear the chat history.
 * Callers start it through launch, which passes the conversation id, nickname and avatar URL as
 * intent extras, and init reads them back under the same keys. initData looks the conversation up
 * through the IM SDK and writes to views that initView binds, so initView must run before
 * initData. Clearing history either asks the SDK to clear the whole C2C history, or walks the
 * shared ConfigFlags.messages list deleting each message locally; that shared list is cleared and
 * nulled afterwards and again on destroy.
 */
package net.evretro.hsj.im.ui.group.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.ReportActivity;
import app.chat2.ConversationManager;
import net.evretro.hsj.common.ConfigFlags;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.draw.utils.AliasCache;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.TopBar;

public class C2cChatSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // Resource id of the avatar placeholder, also used as the error image
    private static final int DEFAULT_AVATAR_BLUE_ROUND = 0x7F0E001B;

    /**
     * Raw peer id. It is passed through formatC2cId for the conversation lookup and for pinning,
     * but goes raw to the receive-option and history-clear calls, and is parsed with
     * Integer.valueOf for the profile and report rows, so a non-numeric id throws
     * NumberFormatException there.
     */
    private String conversationId;
    private String nickname, avatarUrl;
    /**
     * Set only by a successful lookup in initData; clearHistory returns early with a toast while
     * it is still null.
     */
    private V2TIMConversation conversation;
    private TopBar topBar;
    private MaskImageView avatarView;
    private TextView nameView;
    private View profileRow;
    private SwitchCompat pinSwitch;
    private SwitchCompat muteSwitch;
    private RelativeLayout reportRow;
    private RelativeLayout clearRow;
    /**
     * Set to true by the dialog's checkbox; once true, clearHistory uses the SDK's full-history
     * clear instead of deleting the cached messages one by one.
     */
    private boolean historyClearConfirmed = false;
    /**
     * Cursor into ConfigFlags.messages for deleteLocalMessages, reset to 0 before each walk.
     */
    private int deleteIndex = 0;

    /**
     * Starts the screen for a result with the caller's request code; the three extras must use the
     * same keys that init reads.
     */
    public static void launch(Activity activity, String conversationId_, String nickname_, String avatarUrl_, int REQ_MODIFY) {
        Intent intent = new Intent(activity, C2cChatSettingActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), conversationId_);
        intent.putExtra(StringDecrypter.decrypt(""), nickname_);
        intent.putExtra(StringDecrypter.decrypt(""), avatarUrl_);
        activity.startActivityForResult(intent, REQ_MODIFY);
    }

    @Override
    protected void bindListener() {
        reportRow.setOnClickListener(this);
        clearRow.setOnClickListener(this);
        profileRow.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // An empty or missing id only raises a warning toast and the screen keeps going, so the
        // later SDK calls receive that empty id.
        if (getIntent() != null) {
            conversationId = getIntent().getStringExtra(StringDecrypter.decrypt(""));
            nickname = getIntent().getStringExtra(StringDecrypter.decrypt(""));
            avatarUrl = getIntent().getStringExtra(StringDecrypter.decrypt(""));
        }
        if (TextUtils.isEmpty(conversationId)) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both callbacks run only after the lookup finishes; an error, or a null conversation on
        // success, shows a toast and closes the screen.
        V2TIMManager.getConversationManager().getConversation(ConversationManager.getInstance().formatC2cId(conversationId), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                if (v2TIMConversation != null) {
                    conversation = v2TIMConversation;
                    pinSwitch.setChecked(v2TIMConversation.isPinned());
                    // Any receive option other than 0 shows as muted.
                    muteSwitch.setChecked(v2TIMConversation.getRecvOpt() != 0);
                    // Listeners are attached only after the initial setChecked calls, so filling
                    // in the stored state does not send pin or mute requests back to the server.
                    pinSwitch.setOnCheckedChangeListener(C2cChatSettingActivity.this);
                    muteSwitch.setOnCheckedChangeListener(C2cChatSettingActivity.this);
                } else {
                    ToastHelper.show(StringDecrypter.decrypt(""));
                    C2cChatSettingActivity.this.finish();
                }
            }

            @Override
            public void onError(int i, String s) {
                ToastHelper.show(StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("") + s);
                C2cChatSettingActivity.this.finish();
            }
        });
        // A cached alias for this id wins over the nickname passed in the intent.
        nameView.setText(AliasCache.getInstance().getAliasOrDefault(conversationId, nickname));
        try {
            // The same resource serves as placeholder and error image, so a null or failing URL
            // still leaves the default avatar, cropped to a circle.
            RequestOptions options = new RequestOptions().fitCenter()
                    .placeholder(DEFAULT_AVATAR_BLUE_ROUND)
                    .error(DEFAULT_AVATAR_BLUE_ROUND)
                    .transform(new CircleCropTransformation());
            GlideUtil.requestWithContext(mActivity)
                    .load(avatarUrl)
                    .apply(options.circleCrop()).
                    into(avatarView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.top_bar);
        avatarView = findViewById(R.id.avatar_iv);
        nameView = findViewById(R.id.name_tv);
        profileRow = findViewById(R.id.conversation_profile);
        pinSwitch = findViewById(R.id.conversation_pin);
        muteSwitch = findViewById(R.id.conversation_mute);
        reportRow = findViewById(R.id.report_rl);
        clearRow = findViewById(R.id.clear_RelativeLayout);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.conversation_pin) {
            ConversationManager.getInstance().pinConversation(ConversationManager.getInstance().formatC2cId(conversationId), isChecked, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {
                    // The listener is detached before reverting so the revert does not fire
                    // another request. Example: the user turns pin on, the SDK fails, and the
                    // switch goes back to off without calling pinConversation(false).
                    pinSwitch.setOnCheckedChangeListener(null);
                    ToastHelper.show((isChecked ? StringDecrypter.decrypt("") : StringDecrypter.decrypt("")) + i + StringDecrypter.decrypt("") + s);
                    pinSwitch.setChecked(!isChecked);
                    pinSwitch.setOnCheckedChangeListener(C2cChatSettingActivity.this);
                }
            });
        } else if (buttonView.getId() == R.id.conversation_mute) {
            // Unlike pinning, the receive option is set with the unformatted id.
            ConversationManager.getInstance().setC2cReceiveOpt(conversationId, isChecked, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {
                    // Same revert pattern as the pin switch, so a failed mute request leaves the
                    // switch showing the previous state.
                    muteSwitch.setOnCheckedChangeListener(null);
                    ToastHelper.show(StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("") + s);
                    muteSwitch.setChecked(!isChecked);
                    muteSwitch.setOnCheckedChangeListener(C2cChatSettingActivity.this);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.conversation_profile: {
                // Opens the peer's user centre with the id parsed as an integer.
                FansActions.openUserCenter(mActivity, Integer.valueOf(conversationId));
            }
            break;

            case R.id.report_rl: {
                // Reports the peer by nickname and numeric id.
                ReportActivity.startWithTargetId(this,2, nickname, Integer.valueOf(conversationId), true);
            }
            break;

            case R.id.clear_RelativeLayout: {
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                builder.setTitle(R.string.tip);
                builder.setMessage(R.string.confirm_to_clear_history);
                // Only the checkbox and the second button carry actions here: the checkbox sets
                // historyClearConfirmed, and the second button runs clearHistory.
                builder.setFirstButton(R.string.confirm, null);
                builder.setCheckBox(R.string.not_prompt, new Runnable() {
                    @Override
                    public void run() {
                        historyClearConfirmed = true;
                    }
                });
                builder.setSecondButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearHistory();
                    }
                });

                CommonDialog dialog = builder.create();
                dialog.show();
            }

            // The clear case has no break of its own and falls through to here, which only breaks.
            default:
                break;
        }
    }

    private void clearHistory() {
        // Without a loaded conversation nothing is deleted; the user only sees a toast.
        if (conversation == null) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return;
        }
        if (historyClearConfirmed) {
            clearC2cHistory();
        } else {
            // Restart the walk from the first cached message each time.
            deleteIndex = 0;
            deleteLocalMessages(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // After the walk the shared list is cleared and dropped, so later screens do
                    // not see the deleted messages.
                    if (ConfigFlags.messages != null){
                        ConfigFlags.messages.clear();
                        ConfigFlags.messages = null;
                    }
                    dismissBaseLoadingDialog();
                    ToastHelper.show(StringDecrypter.decrypt(""));
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The shared message list is also released when this screen closes, whether or not a clear
        // ran.
        if (ConfigFlags.messages != null){
            ConfigFlags.messages.clear();
            ConfigFlags.messages = null;
        }
        super.onDestroy();
    }

    private void clearC2cHistory() {
        // Clears the whole C2C history on the SDK side; on failure the code and description are
        // inserted into the failure string resource.
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ToastHelper.show(StringDecrypter.decrypt(""));
            }

            @Override
            public void onError(int i, String s) {
                ToastHelper.show(String.format(ResourceHelper.getString(R.string.conversation_delete_system_conversation_failed), StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("") + s));
            }
        });
    }

    // Deletes the cached messages one by one from local storage, then reports success
    private void deleteLocalMessages(V2TIMCallback callback) {
        // Each step advances deleteIndex only after the SDK answers, success or error, so one
        // failed deletion does not stop the rest. Null entries, or entries without a message, are
        // skipped at once. Example: three entries with entry 1 null deletes 0, skips 1, deletes 2,
        // then index 3 equals the size and the callback fires. A null or empty list reports
        // success immediately.
        if (ConfigFlags.messages != null && deleteIndex < ConfigFlags.messages.size()) {
            if (ConfigFlags.messages.get(deleteIndex) != null && ConfigFlags.messages.get(deleteIndex).getMessage() != null) {
                V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(ConfigFlags.messages.get(deleteIndex).getMessage(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        deleteIndex += 1;
                        deleteLocalMessages(callback);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        deleteIndex += 1;
                        deleteLocalMessages(callback);
                    }
                });
            } else {
                deleteIndex += 1;
                deleteLocalMessages(callback);
            }
            // Returning here makes the final callback fire once, when the cursor passes the end.
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    protected void setActiContentView() {
        // Layout holding every view that initView looks up.
        setContentView(R.layout.activity_c2c_chat_setting);
    }
}
