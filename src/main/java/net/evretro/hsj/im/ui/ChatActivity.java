/*
 * Runs one chat screen for the conversation named by chatId, either one-to-one (chatType 1) or
 * group (chatType 2), showing its messages in a RecyclerView and sending text, voice, images,
 * files, emoji, bonus and draft messages. Startup goes from handleIntent to loadChatInfo to
 * createChatSession, which builds a ConversationPresenter. The presenter calls back through the
 * ChatView methods (showMessages, showMessage, showRevokeMessage, onSendMessageFail), which edit
 * the shared msgList and then call refreshMessages. msgList is kept oldest first and is the
 * adapter's data, so every change to it must be followed by a refresh. Scrolling, the unread
 * badge, the @ bar and the input panels share state fields that the listeners installed by
 * bindListener read back.
 */
package net.evretro.hsj.im.ui;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import file.FileUtils2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import density.DensityUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.vondear.rxtools.OooOO0O;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.BonusSendActivity;
import net.evretro.hsj.activities.ChooseBrushActivity;
import net.evretro.hsj.activities.DraftActivity;
import net.evretro.hsj.activities.LocalImageActivity;
import net.evretro.hsj.activities.MainActivity;
import net.evretro.hsj.activities.WebViewActivity;
import app.api.UserApi;
import net.evretro.hsj.callback.CompletionCallback;
import app.listener2.TimeUpdateListener;
import app.session.ErrorMessages;
import app.conversation.AdvancedMessageNotifier;
import app.chat.ConversationPresenter;
import net.evretro.hsj.chat.ChatView;
import app.im.GroupController;
import app.im.GroupInfoManager;
import app.listener.ActionCallback;
import app.chat2.EmojiStore;
import app.chat2.AudioPlayer;
import app.chat2.AudioRecorder;
import net.evretro.hsj.common.ConfigFlags;
import app.AppState2;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.BonusEvent;
import app.data.model.ImMessageRecord;
import app.data.model.NameHolder;
import net.evretro.idea.events.PatternMixer;
import net.evretro.idea.events.StringListHolder;
import app.data.model.LabelHolder;
import net.evretro.idea.events.TextBundle;
import app.data.model.StatusDetail;
import net.evretro.hsj.im.adapter.ChatAdapter;
import chat.message.BonusManager;
import chat.message.BonusMessage;
import chat.message.ChatMessageItem;
import net.evretro.hsj.im.model.CustomMessage;
import chat.message.DraftBrushMessage;
import chat.message.EmojiMessage;
import chat.message.FileMessage;
import chat.message.ImageMessage;
import chat.message.LeaveMessageView;
import net.evretro.hsj.im.model.MessageInfo;
import chat.message.MessageFactory;
import chat.message.LeaveMessageItem;
import chat.message.ReplyQuoteItem;
import chat.message.ReplyPreviewItem;
import chat.message.SoundMessageItem;
import chat.message.RichTextMessage;
import chat.message.TextMessageItem;
import chat.message.GroupTipsItem;
import net.evretro.hsj.im.ui.group.manager.C2cChatSettingActivity;
import net.evretro.hsj.im.ui.group.manager.GroupSettingActivity;
import net.evretro.hsj.im.view.ChatInput;
import net.evretro.hsj.im.view.VoiceSendingView;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.im.view.face.EmojiLoader;
import net.evretro.hsj.im.view.face.FaceGroup;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.LocalLeaveMessageData;
import net.evretro.hsj.model.SendDraftBrushOpenModel;
import net.evretro.hsj.model.TipsModel;
import net.evretro.hsj.model.result.UserRiskTipsResult;
import net.evretro.hsj.net.bean.BonusExtra;
import app.gif.GifUtils;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.AliasCache;
import app.util.BitmapUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import net.evretro.draw.utils.WalletDialogManager;
import net.evretro.hsj.view.AtMemberBgView;
import net.evretro.hsj.view.ChatAtEditText;
import net.evretro.hsj.view.ContextMenuRecyclerView;
import net.evretro.hsj.view.RiskTipsView;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * chat view 聊天面板
 */
public class ChatActivity extends BaseActivity implements ChatView,
        GroupInfoManager.Refreshable, EasyPermissions.PermissionCallbacks,
        ActionCallback, TimeUpdateListener {

    /**
     * Shared by every ChatActivity instance because it is static, and handed to the ChatAdapter.
     * showRevokeMessage appends the ids of revoked messages so the adapter can draw those rows as
     * revoked; nothing in this class removes entries.
     */
    public static ArrayList<String> revokedMsgIds = new ArrayList<>();
    private LinearLayoutManager            layoutManager;
    private ChatInput chatInput;
    private ContextMenuRecyclerView recyclerView;
    private ChatAdapter adapter;
    private ConversationPresenter chatSessionManager;
    private BonusManager          bonusManager;
    /**
     * Backing list of the adapter, ordered oldest first: showMessage appends new messages at the
     * end and addMessages inserts older pages at index 0. Every change must be followed by
     * refreshMessages, or the RecyclerView keeps showing stale rows.
     */
    private final List<ChatMessageItem> msgList          = new ArrayList<>();
    /**
     * Read from the launch intent. When true, tapping a user id in a message returns that id
     * through setResult and closes the screen instead of opening the user page.
     */
    private       boolean               returnForResult  = false;
    /**
     * 1 means a one-to-one chat and 2 a group chat. It selects which info is loaded and which
     * menus and actions apply, and it defaults to 1 when the intent lacks the extra.
     */
    private       int                   chatType         = 1;
    private       String                chatId;
    /**
     * Stays null until loadChatInfo receives user or group info. createChatSession finishes the
     * activity if it is still null, so no presenter is ever built without it.
     */
    private       MessageInfo           chatInfo;
    private       TopBar topBar;
    private final AudioRecorder voiceRecorder          = new AudioRecorder();
    private       SmartRefreshLayout    refreshLayout;
    private       View voiceView;
    private       VoiceSendingView voiceSendingView;
    /**
     * Created with no arguments while the activity is constructed, so it posts to the main
     * thread's Looper. The title reset, the deferred list refresh and the keyboard-driven scrolls
     * all run through it.
     */
    private final Handler        handler               = new Handler();
    /**
     * These three fields carry a pending scroll from scrollToPosition to the onScrolled listener.
     * On the next scroll callback that listener aligns the target row's top with the list top,
     * adding pendingOffsetPx, and then clears the flag.
     */
    private       boolean               scrollingToOffset = false;
    private       int                   pendingOffsetPx   = 0;
    private       int                   scrollTargetPosition;
    private WalletDialogManager panelHelper;
    /**
     * Index into localImagepathList of the image being sent. The queue advances in onSuccess and
     * onError, and isSendingImages stops a new picker result from starting a second queue in
     * parallel.
     */
    private       int           imageSendIndex      = 0;
    private       boolean       isSendingImages     = false;
    private final ArrayList<View> buttonsOfMessagePane = new ArrayList<>();
    private final ArrayList<String>     localImagepathList = new ArrayList<>();
    /**
     * Set from the album picker result and applied to every image of the current queue by
     * sendNextPicture.
     */
    private       boolean               isOriginalImage = false;
    /**
     * Set in finish so that sendNextPicture ends the image queue instead of sending more files
     * after the screen closes.
     */
    private       boolean               isFinish = false;
    /**
     * Counts incoming messages that arrived while the list was not near the bottom. It is shown in
     * unreadCountView and reset to 0 once the list is scrolled near the bottom.
     */
    private       int                   unreadCount     = 0;
    private       TextView              unreadCountView;
    private       RiskTipsView          riskTipsView;
    /**
     * Set once a risk-tips response with data arrives, so later loadChatInfo calls, for example
     * from onRefresh, do not request the tips again.
     */
    private       boolean               hasRiskTipResult = false;
    private       AtMemberBgView        atMemberView;
    /**
     * Written by onTimeUpdate with the group of the newest time seen. sendBrushDraftOpenMessage
     * acts only while it is 1.
     */
    public int latestIndex = 1;
    /**
     * 收到的消息的最新时间
     */
    private long lastTime  = -1;
    /**
     * Filled page by page by loadGroupMembers and read only by isCurrentUserMember.
     */
    private final List<V2TIMGroupMemberFullInfo> memberList = new ArrayList<>(); //群成员的信息
    private final ImagePicker imagePicker = new ImagePicker();
    /**
     * Shows the AliasCache alias for chatId, defaulting to the loaded title, or chatId itself when
     * no title is known. It is run directly after loads and is also posted with a delay to undo
     * the typing title.
     */
    private final Runnable title_runnable = new Runnable() {
        @Override
        public void run() {
            if (chatInfo == null || TextUtils.isEmpty(chatInfo.getTitle())) {
                topBar.setTitle(chatId);
            } else {
                topBar.setTitle(AliasCache.getInstance().getAliasOrDefault(chatId, chatInfo.getTitle()));
            }
        }
    };
    /**
     * Calls notifyDataSetChanged only when the RecyclerView is idle (scroll state 0) and not
     * computing a layout, because RecyclerView throws when notified during a layout pass.
     * Otherwise it re-posts itself through the handler and retries until both conditions hold.
     */
    private Runnable msg_runnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView == null || adapter == null) {
                return;
            }

            if (!recyclerView.isComputingLayout() && recyclerView.getScrollState() == 0) {
                adapter.notifyDataSetChanged();
            } else {
                handler.post(this);
            }
        }
    };
    private LinearLayout         holdMessageView;
    private ShadowLayout         atMessageLayout;
    private TextView             atMessageContent;
    private boolean              isFirstSeq = false;  //目标位置在可见区域之外，滚动后需再对齐
    private boolean              isJumpingToAt;
    private boolean              isLoadingAtMessages;
    private ImageView            upOrDownIcon;

    // 判断当前用户是否为群成员
    private boolean isCurrentUserMember() {
        // Searches the pages collected by loadGroupMembers first, then falls back to comparing
        // with chatInfo.getDesc(). loadChatInfo does not call loadGroupMembers for a one-to-one
        // chat, so there only the fallback can match.
        String self = String.valueOf(AppState2.currentUser.getId());
        for (V2TIMGroupMemberFullInfo memberFullInfo : memberList) {
            if (memberFullInfo != null && self.equals(memberFullInfo.getUserID())) {
                return true;
            }
        }
        if (chatInfo != null && self.equals(chatInfo.getDesc())) {
            return true;
        }
        return false;
    }

    /**
     * Must run after chatInfo is set; with no chatInfo it closes the screen. Any existing
     * presenter gets onStop before it is replaced. On success the new presenter marks the
     * conversation read, bonusManager is created, the list is cleared and redrawn, the title is
     * set and onStart is called. On error a toast shows the code and text and the screen closes.
     */
    private void createChatSession() {
        if (chatInfo == null) {
            finish();
            return;
        }

        if (chatSessionManager != null) {
            chatSessionManager.onStop();
        }

        chatSessionManager = new ConversationPresenter(this, this, chatId, chatType, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                ToastHelper.showToast(StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("") + s);
                finish();
            }

            @Override
            public void onSuccess() {
                chatSessionManager.markRead();
                // bonusManager is assigned only here, so addMessages, showMessage and the bonus
                // event handlers depend on this callback having run first.
                bonusManager = new BonusManager(mActivity);
                // Cleared before onStart so that rows left over from a previous session, after
                // onRefresh or a new intent, are dropped.
                msgList.clear();
                refreshMessages();
                if (chatType == 1 || chatType == 2) {
                    title_runnable.run();
                }

                chatSessionManager.onStart();
            }
        });
    }

    private void setSelectedButton(View button) {
        for (View b : buttonsOfMessagePane) {
            b.setSelected(b.equals(button));
        }
    }

    /**
     * Type 1 fetches the peer's user profile and the risk tips; type 2 fetches the group info and
     * pages through all members. The info replies build chatInfo and then call createChatSession.
     * For type 1, an error or an empty list leaves the screen without a presenter.
     */
    private void loadChatInfo(int type) {
        if (type == 1) {
            loadRiskTips();
            String idStr = chatId;
            GroupInfoManager.getInstance().fetchUserInfo(idStr, new GroupInfoManager.UserInfoCallback() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess3(final List<V2TIMUserFullInfo> list) {
                    if (list != null && list.size() > 0) {
                        V2TIMUserFullInfo info = list.get(0);
                        if (info != null) {
                            // The nickname fills both text fields, and the fifth argument is null
                            // for a one-to-one chat.
                            chatInfo = new MessageInfo(info.getFaceUrl(), info.getNickName(), info.getNickName(), info.getFaceUrl(), null);
                            createChatSession();
                        }
                    }
                }
            });
        } else if (type == 2) {

            GroupInfoManager.getInstance().fetchGroupInfo(chatId, new GroupInfoManager.GroupInfoCallback() {

                @Override
                public void onResult(final List<V2TIMGroupInfoResult> list, int code, String desc) {
                    if (list != null && list.size() > 0) {
                        V2TIMGroupInfoResult v2TIMGroupInfoResult = list.get(0);
                        if (v2TIMGroupInfoResult != null && v2TIMGroupInfoResult.getGroupInfo() != null) {
                            V2TIMGroupInfo mInfo = v2TIMGroupInfoResult.getGroupInfo();
                            // The title joins the group name and the member count with
                            // StringDecrypter pieces; onGroupInfoUpdateEvent rebuilds it the same
                            // way.
                            String groupName = mInfo.getGroupName() + StringDecrypter.decrypt("") + mInfo.getMemberCount() + StringDecrypter.decrypt("");
                            chatInfo = new MessageInfo(mInfo.getFaceUrl(), groupName, groupName, mInfo.getFaceUrl(), mInfo.getOwner());
                        }
                        // Called even when the reply carries no group info. In that case a
                        // chatInfo from an earlier load is reused, and if none was ever set,
                        // createChatSession finishes the activity.
                        createChatSession();
                        if (!TextUtils.isEmpty(desc)) {
                            ToastHelper.show(code + StringDecrypter.decrypt("") + desc, ToastHelper.ToastType.SUCCESS);
                        }
                    }
                }
            });
            // Starts paging the members at the same time as the group-info request; the two run
            // independently of each other.
            loadGroupMembers(0);
        }
    }

    private void loadRiskTips() {
        // Only one successful tips response is used per screen; after that the request is skipped.
        if (hasRiskTipResult) {
            return;
        }
        //显示提示风险信息
        RetrofitManager.getInstance().createApi(UserApi.class).getRiskTips(chatId).enqueue(new Callback<UserRiskTipsResult>() {
            @Override
            public void onFailure(Call<UserRiskTipsResult> call, Throwable t) {
                riskTipsView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<UserRiskTipsResult> call, Response<UserRiskTipsResult> response) {
                // Network callbacks can arrive after the screen closes, so views are not touched
                // then.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (null != response && null != response.body()) {
                    UserRiskTipsResult userRiskTipResult = response.body();
                    if (userRiskTipResult != null && userRiskTipResult.getData() != null) {
                        ArrayList<TipsModel> data = userRiskTipResult.getData().getTips();
                        if (null != data && data.size() > 0) {
                            ArrayList<TipsModel> models = new ArrayList<>();
                            for (TipsModel item : data) {
                                // Keeps only the first tip whose type is 1, so the view shows at
                                // most one tip and is hidden when none matches.
                                if (item.getType() == 1) {
                                    models.add(item);
                                    break;
                                }
                            }
                            riskTipsView.setCorner(0).setShowFirstSpaceView(false).setDatas(models, chatId);
                            if (models.size() > 0) {
                                riskTipsView.setVisibility(View.VISIBLE);
                            } else {
                                riskTipsView.setVisibility(View.GONE);
                            }
                        } else {
                            riskTipsView.setVisibility(View.GONE);
                        }
                        // Set only after a non-null data payload, so a failed or bodyless response
                        // allows the request to run again later.
                        hasRiskTipResult = true;
                    }
                }
            }
        });
    }

    /**
     * Reads the chat id, the result flag and the chat type from the intent, installs the top-bar
     * settings button, then starts loadChatInfo. It runs from initData and again from onNewIntent,
     * so an existing screen can switch to another chat in place.
     */
    private void handleIntent(Intent intent) {
        // 普通方式启动 ChatActivity 的参数传递
        chatId = intent.getStringExtra(StringDecrypter.decrypt(""));
        returnForResult = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
        chatType = intent.getIntExtra(StringDecrypter.decrypt(""), 1);
        topBar.setRightIconDrawable(decodeStringId(2013857769));
        topBar.getImageView_right().setVisibility(View.VISIBLE);
        topBar.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigFlags.messages == null) {
                    ConfigFlags.messages = new ArrayList<>();
                }
                ConfigFlags.messages.clear();
                // Copies at most the first 300 entries, the oldest since msgList is oldest first,
                // into the static ConfigFlags.messages for the settings screen. With 450 messages,
                // subList(0, 300) passes indices 0 through 299.
                if (msgList.size() < 300) {
                    ConfigFlags.messages.addAll(msgList);
                } else {
                    ConfigFlags.messages.addAll(msgList.subList(0, 300));
                }
                if (chatType == 2) {
                    // Both settings screens use request code 700, whose OK result clears and
                    // redraws the list in onActivityResult.
                    GroupSettingActivity.start(mActivity, chatId, 700);
                } else {
                    // A one-to-one chat opens settings only once its title and avatar url are
                    // known; before the user info arrives the tap does nothing.
                    if (chatInfo == null || TextUtils.isEmpty(chatInfo.getTitle()) || TextUtils.isEmpty(chatInfo.getUrl())) {
                        return;
                    }
                    C2cChatSettingActivity.launch(mActivity, chatId, chatInfo.getTitle(), chatInfo.getUrl(), 700);
                }
            }
        });
        loadChatInfo(chatType);
    }

    private boolean isSelfMessage(String imUserId) {
        // A null or empty id is replaced by the StringDecrypter value before the comparison, so
        // equals is not called on null. The id is then compared with chatInfo.getDesc(), and the
        // result is false while chatInfo is null.
        if (TextUtils.isEmpty(imUserId)) {
            imUserId = StringDecrypter.decrypt("");
        }
        return chatInfo != null && imUserId.equals(chatInfo.getDesc());
    }

    // 分页加载群成员，直到没有下一页
    private void loadGroupMembers(long seqId) {
        // Pages recursively: seq 0 starts over by clearing memberList, and each reply appends its
        // page and requests the next one until the callback reports nextSeq 0. An error stops
        // paging silently and keeps the pages already collected.
        if (seqId == 0) {
            memberList.clear();
        }
        GroupController.getInstance().fetchGroupMembers(chatId, 2, seqId, new GroupController.GroupMemberCallback() {
            @Override
            public void onSuccess2(long nextSeq, List<V2TIMGroupMemberFullInfo> memberList2) {
                memberList.addAll(memberList2);
                if (nextSeq != 0) {
                    loadGroupMembers(nextSeq);
                }
            }

            @Override
            public void onError2(int code, String msg) {
            }
        });
    }

    /**
     * Clamps position to the last index, records it for the onScrolled listener, and picks one of
     * three moves depending on whether the target is above, inside or below the visible rows.
     * Example: with rows 10 to 20 visible and target 15, the child at index 5 is taken and the
     * list moves by that child's top, so row 15 lands at the top.
     */
    private void scrollToPosition(int position, int offset, boolean force) {
        int lastPosition = msgList.size() - 1;
        position = Math.min(position, lastPosition);
        scrollTargetPosition = position;
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // 标记需要滚动处理
        scrollingToOffset = true;
        pendingOffsetPx = offset;
        isFirstSeq = false;
        // Target at or above the first visible row: the list jumps or glides there, and onScrolled
        // then aligns the row's top plus pendingOffsetPx.
        if (position <= firstItemPosition) {
            // 顶部可视，直接定位
            if (force) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }
        } else if (position <= lastItemPosition) {
            // 中间可视
            View lastCompletelyVisibleItemView = recyclerView.getChildAt(position - firstItemPosition);
            // getChildAt counts only attached rows, which is why the index is the position minus
            // the first visible position.
            int top = lastCompletelyVisibleItemView.getTop();
            if (force) {
                recyclerView.scrollBy(0, top);
            } else {
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            if (force) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }
            // Marks that the target lay below the visible rows, so onScrolled aligns its top
            // without the extra offset and then clears this flag.
            isFirstSeq = true;
        }

    }

    /**
     * Final step of image sending. The checks and the send always run on the main thread, inline
     * when already there, because sendPicture's GIF path calls this from a worker thread. Each
     * early return still calls imStatusListener.onSuccess, so an image queue moves on to the next
     * file.
     */
    private void sendBitmapFile(boolean is_gif, String file, ActionCallback imStatusListener, boolean isOriginalImage) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                File file1 = new File(file);
                if (!file1.exists()) {
                    if (imStatusListener != null) {
                        imStatusListener.onSuccess();
                    }
                    ToastHelper.showLongToast(ResourceHelper.getString(unscramble(-1778652193, 0xdb2ebaea)));
                    return;
                }
                // 20971520 bytes is 20 × 1024 × 1024, so files flagged as original that exceed 20
                // MiB are refused with a toast.
                if (isOriginalImage && file1.length() > 20971520) {
                    if (imStatusListener != null) {
                        imStatusListener.onSuccess();
                    }
                    ToastHelper.showLongToast(StringDecrypter.decrypt(""));
                    return;
                }

                ImageMessage message = new ImageMessage(file, is_gif);
                chatSessionManager.sendMessage(message, imStatusListener);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUiThread(runnable);
        }

    }

    /**
     * Launches with SINGLE_TOP and CLEAR_TOP, so an existing ChatActivity at the top of the task
     * receives onNewIntent instead of a second copy being created. The boolean extra sets
     * returnForResult to false.
     */
    public static void start(Context context, String chatId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), chatId);
        intent.putExtra(StringDecrypter.decrypt(""), chatType);
        intent.putExtra(StringDecrypter.decrypt(""), false);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as start, but with the result flag true and startActivityForResult, so a tapped user id
     * is handed back to the caller under requestCode.
     */
    public static void startForResult(Activity activity, String chatId, int chatType, int requestCode) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), chatId);
        intent.putExtra(StringDecrypter.decrypt(""), chatType);
        intent.putExtra(StringDecrypter.decrypt(""), true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Stops the presenter after super.finish and sets isFinish, which ends any running image queue
     * at its next step.
     */
    @Override
    public void finish() {
        super.finish();
        if (chatSessionManager != null) {
            chatSessionManager.onStop();
        }
        isFinish = true;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public List<ChatMessageItem> getMsgList() {
        return msgList;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // panelHelper must exist before the views are used, since the panel switch and sendText
        // both wait on its loadWalletThen.
        panelHelper = new WalletDialogManager(mActivity);
        handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        // Registers this screen as the MessageFactory listener and as a GroupInfoManager refresh
        // listener; onDestroy removes both.
        MessageFactory.setListener(this);
        GroupInfoManager.getInstance().addListener(this);
        // 初始化表情,耗时操作
        if (EmojiLoader.getEmojis().isEmpty()) {
            // Emoji loading runs once on a background thread, only when the emoji list is still
            // empty, so the UI thread is not held up by it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EmojiLoader.loadEmojis();
                    EmojiLoader.loadGroups();
                }
            }).start();
        }
        atMemberView = findViewById(R.id.atUserView);
        chatInput = findViewById(R.id.input_panel);
        chatInput.setChatView(this);
        riskTipsView = findViewById(decodeStringId(2014187274));
        recyclerView = findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The item animator is removed so the frequent full notifyDataSetChanged calls from
        // refreshMessages run no change animations.
        recyclerView.setItemAnimator(null);
        adapter = new ChatAdapter(ChatActivity.this, decodeStringId(2013988203), msgList, revokedMsgIds, recyclerView);
        adapter.setHasStableIds(true);
        adapter.setBodyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored while com.vondear.rxtools.Oooo0.OooO0OO(1000) returns true.
                // A message whose V2TIM status is neither 1 (sending) nor 2 (sent) and that is not
                // flagged as sending is removed from the adapter and sent again.
                if (com.vondear.rxtools.Oooo0.OooO0OO(1000)) {
                    return;
                }
                ChatMessageItem message = (ChatMessageItem) v.getTag();
                int status = message.getMessage().getStatus();
                if (1 != status && 2 != status && !message.sending) {
                    adapter.removeMessage(message);
                    chatSessionManager.sendMessage(message, null);
                }
            }
        });
        adapter.setFileClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer user id, and ids of 0 or less are ignored. In result mode
                // the id goes back to the caller; otherwise the user page opens in a
                // WebViewActivity.
                if (v.getTag() instanceof Integer) {
                    int userId = (int) v.getTag();
                    if (userId > 0) {
                        if (returnForResult) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra(StringDecrypter.decrypt(""), userId);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        } else {
                            WebViewActivity.launch(mActivity, "",
                                    StringTable.USER_PAGE_URL + userId);
                        }
                    }
                }
            }
        });
        adapter.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows tagged with LocalLeaveMessageData are local leave-message entries. Tapping
                // one sends it, and sendLocalLeaveMessage removes the local row after a successful
                // send.
                if (v.getTag() instanceof LocalLeaveMessageData) {
                    LocalLeaveMessageData data = (LocalLeaveMessageData) v.getTag();
                    if (data != null) {
                        //发出去
                        sendLocalLeaveMessage(data);
                    }
                }
            }
        });
        adapter.setItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press inserts the row's sender as an @ mention, passing false as the
                // flag, while the reply menu path passes true.
                if (v.getTag() instanceof ChatMessageItem) {
                    ChatMessageItem chatMessageItem = (ChatMessageItem) v.getTag();
                    if (chatMessageItem != null && chatInput != null) {
                        ChatAtEditText.AtItem atEntry = new ChatAtEditText.AtItem(chatMessageItem.getSender(),
                                chatMessageItem.getNickName2(), ChatAdapter.trimTrailingToken(chatMessageItem.getMessage().getFaceUrl()));
                        chatInput.addAtUser(atEntry, false);
                    }
                }
                return true;
            }
        });
        adapter.setVideoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is a message id string, which the presenter uses to locate that message
                // in the history.
                String uniqId = (String) v.getTag();
                chatSessionManager.locateMessage(uniqId, null);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setContextMenuType(1);
        registerForContextMenu(recyclerView);
        topBar = findViewById(decodeStringId(2014187317));
        topBar.setNavigationClickListener(null);
        voiceView = findViewById(decodeStringId(2014186259));
        voiceSendingView = findViewById(decodeStringId(2014186260));
        refreshLayout = findViewById(decodeStringId(2014187109));
        refreshLayout.setRefreshHeader(new WaterDropHeader(this));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setDragRate(0.8f);
        refreshLayout.setEnableLoadMore(false);
        chatInput.getPanelRoot().setIgnoreRecommendHeight(false);
        // Tracks keyboard visibility for isKeyboardShowing, and clears the selected panel button
        // whenever the soft keyboard appears.
        KeyboardUtil.attach(ChatActivity.this, chatInput.getPanelRoot(), new KeyboardUtil.OnKeyboardShowingListener() {

            @Override
            public void onKeyboardShowing(boolean isShowing) {
                keyboardShowing = isShowing;
                if (isShowing) {
                    setSelectedButton(null);
                }
            }
        });
        // 语音、表情、更多控制面板
        KPSwitchConflictUtil.attach(chatInput.getPanelRoot(), chatInput.getEditText(),
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(final View button, final boolean isSelected) {
                        // Panel switches wait for panelHelper.loadWalletThen before acting.
                        // Selecting the voice button prepares audio sending and selecting the
                        // emoji button resets the face view. setSelectedButton then leaves exactly
                        // that button selected, or none when the panel was deselected.
                        panelHelper.loadWalletThen(new CompletionCallback() {
                            @Override
                            public void onCompleted() {
                                if (isSelected) {
                                    //输入框清空焦点
                                    chatInput.getEditText().clearFocus();
                                    if (button.equals(chatInput.getBtnVoice())) {
                                        chatInput.readyToSendAudio(ChatActivity.this);
                                    }
                                    if (button.equals(chatInput.getBtnEmotion())) {
                                        chatInput.getFaceView().resetStatus();
                                    }
                                    setSelectedButton(button);
                                } else {
                                    setSelectedButton(null);
                                }
                            }
                        });
                    }
                },
                new KPSwitchConflictUtil.SubPanelAndTrigger(chatInput.getMorePanel(), chatInput.getBtnAdd()),
                new KPSwitchConflictUtil.SubPanelAndTrigger(chatInput.getEmojiPanel(), chatInput.getBtnEmotion()),
                new KPSwitchConflictUtil.SubPanelAndTrigger(chatInput.getVoicePanel(), chatInput.getBtnVoice())
        );
        // These three buttons are the set that setSelectedButton walks; a button missing from this
        // list never has its selected state changed.
        buttonsOfMessagePane.add(chatInput.getBtnAdd());
        buttonsOfMessagePane.add(chatInput.getBtnEmotion());
        buttonsOfMessagePane.add(chatInput.getBtnVoice());
        mColorful = new ThemeHelper.ThemeBuilder(this).build();
        unreadCountView = findViewById(decodeStringId(2014186809));
        unreadCountView.setBackground(DrawableFactory.createAccentRoundDrawable(this, DensityUtil.dp2px(15.0f)));
        unreadCountView.setVisibility(View.GONE);
        atMessageLayout = findViewById(R.id.jump_message_layout);
        atMessageContent = findViewById(R.id.jump_message_content);
        holdMessageView = findViewById(R.id.jump_bg_view);
        upOrDownIcon = findViewById(R.id.arrow_icon);
        holdMessageView.setBackground(
                DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(4.0f), 0, DisplayUtils.dpToPx(1.0f), ThemeUtils.resolveThemeAttr(mActivity, decodeStringId(2013464396)).data));
        // The @ bar starts hidden, and updateAtMessageBar shows it after the first page of history
        // loads.
        hideAtBar();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        hidePermissionAlert();
        // Each request code resumes the action that asked for the permission: camera, album,
        // draft, brush or voice recording. Codes 11001 to 11003 also post the granted permissions
        // as a StringListHolder event before continuing.
        switch (requestCode) {
            case 11000:
                chatInput.sendPhoto();
                break;
            case 11001:
                EventBus.getDefault().post(new StringListHolder(perms));
                chatInput.sendImage();
                break;
            case 11002:
                EventBus.getDefault().post(new StringListHolder(perms));
                chatInput.sendDraft();
                break;
            case 11003:
                EventBus.getDefault().post(new StringListHolder(perms));
                chatInput.sendBrush();
                break;
            case 11004:
                chatInput.setVoiceTouchListenr();
                break;
            default:
                break;
        }
    }

    //键盘是否显示
    private boolean keyboardShowing;

    //隐藏@消息栏
    public void hideAtBar() {
        // Also turns off the presenter's locating mode, which addMessages reads to decide whether
        // its scroll is forced.
        atMessageLayout.setVisibility(View.GONE);
        if (chatSessionManager != null) {
            chatSessionManager.setLocating(false);
        }
    }

    //是否显示键盘
    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    //列表是否已滚动到距底部 70dp 以内
    public boolean isNearBottom(RecyclerView recyclerView) {
        // A null view counts as not near the bottom.
        if (null == recyclerView) {
            return false;
        }
        // Near the bottom means the visible extent plus the scroll offset reaches within 70dp of
        // the total range. Example: range 5000 px, extent 1800 px and offset 3000 px at density 3,
        // where 70dp is 210 px, give 4800 >= 4790, so the result is true.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange() - DensityUtil.dp2px(70.0f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only OK results are handled here. Every result, including a cancelled one, still reaches
        // imagePicker.onActivityResult at the end, except an OK result for 201, which returns
        // early.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {//本地相册
                isOriginalImage = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
                ArrayList<String> images = intent.getStringArrayListExtra(StringDecrypter.decrypt(""));
                if (null != images && images.size() > 0) {
                    localImagepathList.addAll(images);
                    // New album picks are appended to the queue, and a new queue starts only when
                    // none is running; a running queue reaches the appended paths on its own.
                    if (!isSendingImages) {
                        sendNextPicture();
                    }
                }
            } else if (requestCode == 500) {
                String path = intent.getStringExtra(StringDecrypter.decrypt(""));
                String fileName = StringDecrypter.decrypt("");
                // Requests 500 and 600 both pass the returned path to confirmSendFile, each with
                // its own file name.
                confirmSendFile(path, fileName);
            } else if (requestCode == 600) {
                String path = intent.getStringExtra(StringDecrypter.decrypt(""));
                String fileName = StringDecrypter.decrypt("");
                confirmSendFile(path, fileName);
            } else if (requestCode == 201) { //红包
                BonusExtra bonusExtra = intent.getParcelableExtra(StringDecrypter.decrypt(""));
                // The bonus extra returned by BonusSendActivity is completed with the peer's title
                // and avatar from chatInfo before it is sent.
                bonusExtra.receiverName = chatInfo.getTitle();
                bonusExtra.receiverAvatar = chatInfo.getUrl();
                BonusMessage bonusMessage = new BonusMessage(bonusExtra);
                chatSessionManager.sendMessage(bonusMessage, null);
                return;
            } else if (requestCode == 700) {
                // Request 700 comes back from the settings screens; the list is cleared and
                // redrawn.
                msgList.clear();
                refreshMessages();
            }
        }
        imagePicker.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAutoRefresh() {
        // Loads the page before the oldest shown message, or the newest page when the list is
        // empty. Only that first-page case updates the @ bar on success or reports the error by
        // toast. The pull-to-refresh listener in bindListener runs the same steps.
        V2TIMMessage lastMessage = null;
        // 使用当前列表中的第一条消息作为“上一页”的起点
        if (msgList.size() > 0) {
            lastMessage = msgList.get(0).getMessage();
        }
        final V2TIMMessage finalLastMessage = lastMessage;
        chatSessionManager.loadMessages(finalLastMessage, 0, new V2TIMValueCallback<List<V2TIMMessage>>() {

            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // The refresh header is left as it is when the activity is already closing.
                if (isDestroyed() || isFinishing()) return;
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (finalLastMessage == null) {
                    updateAtMessageBar();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (finalLastMessage == null) {
                    ToastHelper.showToast(String.format(ResourceHelper.getString(unscramble(-460679166, 0xe3c28d9b)), code + StringDecrypter.decrypt("") + desc));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBonusMsgEvent(BonusMessage msg) {
        bonusManager.onBonusClicked(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBonusOpenEvent(BonusEvent event) {
        BonusMessage bonusMessage = new BonusMessage(event.extra);
        chatSessionManager.sendMessage(bonusMessage, null);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // menuInfo.position comes from the long-pressed row of ContextMenuRecyclerView, and the
        // bound check skips positions the list no longer has. Item ids match onCreateContextMenu:
        // 1 delete, 2 resend, 4 revoke, 5 copy, 6 save image as emoji, 7 reply.
        ContextMenuRecyclerView.RecyclerContextMenuInfo menuInfo = (ContextMenuRecyclerView.RecyclerContextMenuInfo) item.getMenuInfo();
        if (menuInfo != null) {
            if (menuInfo.position < msgList.size()) {
                final ChatMessageItem msg = msgList.get(menuInfo.position);
                switch (item.getItemId()) {
                    case 1:  // 删除
                        CommonDialog.Builder builderr = new CommonDialog.Builder(this);
                        builderr.setMessageGravity(Gravity.CENTER);
                        builderr.setMessage(decodeStringId(2014707899));
                        builderr.setSecondButton(decodeStringId(2014707902), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msg.deleteMessage();
                                // Deletion happens only after the dialog's confirm button is
                                // pressed: the message is deleted through the item, and then the
                                // row at the captured position is removed.
                                msgList.remove(menuInfo.position);
                                refreshMessages();
                            }
                        });
                        builderr.setFirstButton(decodeStringId(2014709748), null);
                        CommonDialog dialog = builderr.create();
                        dialog.show();
                        break;
                    case 2: //重发
                        // Resend removes the failed row and redraws before handing the same item
                        // to sendMessage.
                        msgList.remove(msg);
                        refreshMessages();
                        chatSessionManager.sendMessage(msg, null);

                        break;

                    case 4:
                        CommonDialog.Builder builder = new CommonDialog.Builder(this);
                        builder.setMessageGravity(Gravity.CENTER);
                        builder.setMessage(decodeStringId(2014707914));
                        builder.setSecondButton(decodeStringId(2014707902), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chatSessionManager.revokeMessage2(msg.getMessage());
                            }
                        });
                        builder.setFirstButton(decodeStringId(2014709748), null);
                        CommonDialog dialoga = builder.create();
                        dialoga.show();
                        break;

                    case 5: //复制
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        boolean sucess = false;
                        // Only RichTextMessage and ReplyQuoteItem rows can be copied. Their styled
                        // text is rebuilt with the flag false and placed on the clipboard as plain
                        // text; other types leave the clipboard untouched.
                        if (msg instanceof RichTextMessage) {
                            spannableStringBuilder = ((RichTextMessage) msg).buildText(this, false);
                            sucess = true;
                        } else if (msg instanceof ReplyQuoteItem) {
                            spannableStringBuilder = ((ReplyQuoteItem) msg).buildReplyText(this, false);
                            sucess = true;
                        }
                        if (sucess) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(StringDecrypter.decrypt(""));
                            cmb.setPrimaryClip(ClipData.newPlainText(StringDecrypter.decrypt(""), spannableStringBuilder));
                            ToastHelper.show(getString(decodeStringId(2014709401)), ToastHelper.ToastType.WARNING);
                        }

                        break;

                    case 6: //添加到收藏
                        if (msg instanceof ImageMessage) {
                            // Each image entry of type 1 is saved. On success the new emoji is
                            // appended to every face group whose id is 100, so the emoji panel
                            // shows it without reloading.
                            List<V2TIMImageElem.V2TIMImage> l = msg.getMessage().getImageElem().getImageList();
                            for (V2TIMImageElem.V2TIMImage v2TIMImage : l) {
                                if (v2TIMImage.getType() == 1) {
                                    EmojiStore.saveImageAsEmoji(this, v2TIMImage, new EmojiStore.EmojiSaveCallback() {
                                        @Override
                                        public void onSaved(Emoji emoji) {
                                            for (FaceGroup g : EmojiLoader.getGroups()) {
                                                if (g.getId() == 100) {
                                                    g.getEmojis().add(emoji);
                                                }
                                            }
                                            ToastHelper.showToast(StringDecrypter.decrypt(""));
                                        }

                                        @Override
                                        public void onError(String error) {
                                            ToastHelper.showToast(error);
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    case 7: //回复
                        // Reply sets the quoted message. When the sender is someone else, that
                        // sender is also added as an @ user, the input is focused, and the
                        // keyboard is shown 250 ms later through the handler.
                        if (null != chatInput && null != msg) {
                            chatInput.setReplyContent(msg);
                            if (!String.valueOf(AppState2.currentUser.getId()).equals(msg.getSender())) {
                                ChatAtEditText.AtItem atEntry = new ChatAtEditText.AtItem(msg.getSender(),
                                        msg.getNickName2(), ChatAdapter.trimTrailingToken(msg.getMessage().getFaceUrl()));
                                chatInput.addAtUser(atEntry, true);
                                chatInput.focus();
                                //使软键盘弹出
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KPSwitchConflictUtil.showKeyboard(chatInput.getPanelRoot(), chatInput.getEditText());
                                    }
                                }, 250);

                            }
                        }
                        break;

                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Builds the menu for the long-pressed row, and group tip rows get no menu at all. Copy,
        // resend, revoke, reply and save-as-emoji are added only under the conditions below, while
        // delete is added for every other row.
        ContextMenuRecyclerView.RecyclerContextMenuInfo info = (ContextMenuRecyclerView.RecyclerContextMenuInfo) menuInfo;
        if (info != null && info.position < msgList.size()) {
            ChatMessageItem msg = msgList.get(info.position);
            if (msg instanceof GroupTipsItem) return;
            if (msg instanceof RichTextMessage || msg instanceof ReplyQuoteItem) {
                menu.add(0, 5, 0, getString(decodeStringId(2014709403)));
            }
            boolean sendFail = false;
            boolean addOtherAction = false;
            // A failed send offers resend and suppresses both revoke and reply.
            if (msg.isSendFailed()) {
                menu.add(0, 2, 0, getString(decodeStringId(2014709317)));    //2 重发
                sendFail = true;
            } else {//发送成功
                //如果是本人发送的，就能撤回 2分钟内的消息
                if (msg.getMessage().isSelf()) {
                    // Bonus messages never offer revoke. For messages from others, revoke is
                    // offered when the current user matches chatInfo.getDesc(), or when the user
                    // is in the member list and the sender does not match chatInfo.getDesc().
                    if (msg instanceof BonusMessage) {
                        addOtherAction = false;
                    } else {
                        addOtherAction = true;
                    }
                } else {
                    if (msg instanceof BonusMessage) {
                        addOtherAction = false;
                    } else {
                        boolean selfC = isSelfMessage(String.valueOf(AppState2.currentUser.getId()));
                        boolean selfMember = isCurrentUserMember();
                        if (selfC) {
                            addOtherAction = true;
                        } else if (selfMember && !isSelfMessage(msg.getSender())) {
                            addOtherAction = true;
                        } else {
                            addOtherAction = false;
                        }
                    }
                }
            }
            if (sendFail == false && addOtherAction) {
                V2TIMMessage v2TIMMessage = msg.getMessage();
                if (v2TIMMessage != null) {
                    // Message timestamps are in seconds, so the age is compared with 120 seconds.
                    // Example: a message sent at 1000 and viewed at 1110 is 110 seconds old and
                    // revoke is offered; viewed at 1125 it is not.
                    long e = System.currentTimeMillis() / 1000 - v2TIMMessage.getTimestamp();
                    if (e < 120) {
                        menu.add(0, 4, 0, getString(decodeStringId(2014709304)));
                    }
                }
            }
            //回复
            if (sendFail == false) {
                menu.add(0, 7, 0, getString(decodeStringId(2014709318)));
            }
            //还有入表情
            if (ErrorMessages.loaded) {
                // Applies only while ErrorMessages.loaded is set. An image qualifies when its
                // first type-1 entry is under 300 by 300 pixels, and the loop stops at that first
                // type-1 entry whether or not it qualifies.
                if (msg instanceof ImageMessage) {
                    List<V2TIMImageElem.V2TIMImage> l = msg.getMessage().getImageElem().getImageList();
                    for (V2TIMImageElem.V2TIMImage v2TIMImage : l) {
                        if (v2TIMImage.getType() == 1) {
                            if (v2TIMImage.getWidth() < 300 && v2TIMImage.getHeight() < 300) {
                                menu.add(0, 6, 0, getString(decodeStringId(2014709315)));
                            }
                            break;
                        }
                    }
                }
            }
            //删除
            menu.add(0, 1, 0, getString(decodeStringId(2014709457)));
        }
    }

    @Override
    protected void onDestroy() {
        // The EventBus unregister matches the register in setActiContentView, and the static
        // listeners set in initView are cleared here.
        super.onDestroy();
        GroupInfoManager.getInstance().removeListener(this);
        MessageFactory.setListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(StatusDetail entry) {
        // The content of the StatusDetail event is not read; any such event only makes
        // AdvancedMessageNotifier notify with a null message.
        AdvancedMessageNotifier.getInstance().notifyNewMessage(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupInfoUpdateEvent(TextBundle bundle) {
        if (chatType == 2) {
            // Applies only to the group whose id is in bundle.title. The title is rebuilt from
            // bundle.subtitle and bundle.code the same way loadChatInfo builds it, and written to
            // both chatInfo fields and the top bar.
            if (null != bundle.title && bundle.title.equals(chatId) && chatInfo != null) {
                String groupName = bundle.subtitle + StringDecrypter.decrypt("") + bundle.code + StringDecrypter.decrypt("");
                chatInfo.setDesc(groupName);
                chatInfo.setTitle(groupName);
                topBar.setTitle(groupName);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(PatternMixer patternMixer) {
        // Brings MainActivity forward with CLEAR_TOP, which removes the activities above it in the
        // task when it is already there.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent that carries the checked extra reloads the chat; other intents are
        // ignored.
        if (intent.hasExtra(StringDecrypter.decrypt(""))) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On every pause the current input is stored as the draft, or null is passed when it is
        // empty, and the conversation is marked read.
        if (chatSessionManager != null) {
            //保存草稿
            if (chatInput.getText().length() > 0) {
                chatSessionManager.saveDraft(chatInput.getText());
            } else {
                chatSessionManager.saveDraft(null);
            }
            // 标记会话为已读状态
            chatSessionManager.markRead();
            chatSessionManager.setLocating(false);
        }
        // Audio playback stops whenever the screen is paused.
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result back to onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSendMessageFail(int code, String desc, V2TIMMessage msg) {
        // Error code 80001 sets a label on every row whose message id matches the failed message,
        // and the list is redrawn in any case.
        String msgId = msg.getMsgID();
        for (ChatMessageItem item : msgList) {
            if (item.getMessage().getMsgID().equals(msgId)) {
                if (code == 80001) {
                    item.setLabel(getString(decodeStringId(2014709288)));
                    refreshMessages();
                }
            }
        }
        refreshMessages();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (chatSessionManager != null) {
            // Leaving the screen also ends locating mode, as onPause does.
            chatSessionManager.setLocating(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quitGroupSuccess(NameHolder nameBox) {
        // Closes only when the quit group's id matches this chat.
        if (!TextUtils.isEmpty(chatId) && chatId.equals(nameBox.name)) {
            finish();
        }
    }

    @Override
    public void sendBonus() {
        // Bonuses go only through one-to-one chats. The peer id is chatId parsed as an int, and a
        // non-numeric id shows a toast instead of opening BonusSendActivity.
        if (chatType == 2) {
            ToastHelper.showToastRes(decodeStringId(2014709201));
        } else {
            try {
                int userId = Integer.parseInt(chatId);
                Intent intent = new Intent(this, BonusSendActivity.class);
                intent.putExtra(StringDecrypter.decrypt(""), userId);
                startActivityForResult(intent, 201);
            } catch (NumberFormatException e) {
                ToastHelper.showToast(StringDecrypter.decrypt(""));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendBrush() {
        ChooseBrushActivity.startSaveSelect(this, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendBrushDraftOpenMessage(ImMessageRecord entry) {
        // Acts only while latestIndex is 1 and the conversation is known and not a group (type 2).
        if (latestIndex != 1) return;
        if (chatSessionManager.getConversation2() == null || chatSessionManager.getConversation2().getType() == 2) return;
        boolean hasMessage = false;
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i) instanceof DraftBrushMessage) {
                SendDraftBrushOpenModel m = ((DraftBrushMessage) msgList.get(i)).draftModel;
                // Looks for a DraftBrushMessage with the same type and name, and a new notice is
                // sent only when none is found. Rows that have not been loaded into msgList are
                // not seen by this check.
                if (m != null && m.getType() == entry.code && !TextUtils.isEmpty(m.getName()) && m.getName().equals(entry.text)) {
                    hasMessage = true;
                    break;
                }
            }
        }
        if (!hasMessage && entry.message != null) {
            // The notice names the received message's sender as its sender and the current user as
            // its receiver.
            SendDraftBrushOpenModel m = new SendDraftBrushOpenModel();
            m.setName(entry.text);
            m.setType(entry.code);
            m.setSendId(entry.message.getSender());
            m.setSendName(entry.message.getNickName());
            m.setReceiveId(String.valueOf(AppState2.currentUser.getId()));
            m.setReceiveName(AppState2.currentUser.getNick());
            DraftBrushMessage draftBrushOpenMessage = new DraftBrushMessage(m);
            chatSessionManager.sendMessage(draftBrushOpenMessage, null);
        }
    }

    @Override
    public void sendCustomFace(Emoji data) {
        EmojiMessage message = new EmojiMessage(data);
        chatSessionManager.sendMessage(message, null);
    }

    @Override
    public void sendDraft() {
        //发送草稿
        DraftActivity.start(this, 1);
    }

    @Override
    public void sendImage() {
        //发图片
        Intent intent = new Intent(this, LocalImageActivity.class);
        // Request code 200 feeds the picked paths into the image queue in onActivityResult.
        intent.putExtra(StringDecrypter.decrypt(""), 2);
        intent.putExtra(StringDecrypter.decrypt(""), true);
        intent.putExtra(StringDecrypter.decrypt(""), 9);
        startActivityForResult(intent, 200);
    }

    @Override
    public void sendPhoto() {
        ImagePicker.CropConfig cropConfig = new ImagePicker.CropConfig();
        // The camera output is named after the current time in milliseconds. The captured file is
        // sent as a non-original, non-GIF picture without a queue callback.
        cropConfig.fileName = String.valueOf(System.currentTimeMillis());
        imagePicker.init(ChatActivity.this, FileHelper.getTempDir(), DeviceUtils.getAppDirectoryName(), cropConfig);
        imagePicker.setCallback(new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePath(String imagePath) {
            }
            @Override
            public void onImageFile(File imageFile) {
                sendPicture(false, imageFile.getPath(), false, null);
            }
        });
        imagePicker.openCameraWriteMode();
    }

    @Override
    public void sendText() {
        // Text sending waits on loadWalletThen. With a pending reply, a group chat with @ users
        // gets a ReplyPreviewItem and any other chat a ReplyQuoteItem. Without a reply, @ users
        // give a TextMessageItem and plain text a RichTextMessage. The input, the @ list and the
        // reply are cleared right after sendMessage.
        panelHelper.loadWalletThen(new CompletionCallback() {
            @Override
            public void onCompleted() {
                ChatMessageItem textMessage = null;
                if (null != chatInput.getReplyPreviewBean()) {
                    if (chatType == 2 && null != chatInput.getAtList() && chatInput.getAtList().size() > 0) {
                        textMessage = new ReplyPreviewItem(chatInput.getText(), chatInput.getAtList(), chatInput.getReplyPreviewBean());
                    } else {
                        textMessage = new ReplyQuoteItem(chatInput.getText(), chatInput.getReplyPreviewBean());
                    }
                } else {
                    if (null != chatInput.getAtList() && chatInput.getAtList().size() > 0) {
                        textMessage = new TextMessageItem(chatInput.getText(), chatInput.getAtList());
                    } else {
                        textMessage = new RichTextMessage(chatInput.getText());
                    }
                }
                chatSessionManager.sendMessage(textMessage, null);
                chatInput.setText("");
                chatInput.clearAtList();
                chatInput.cleatReply();
            }
        });
    }

    @Override
    public void sending() {
        // A typing notice goes out only in one-to-one chats, through retrySend with the raw
        // message.
        if (chatType == 1) {
            CustomMessage customMessage = new CustomMessage(CustomMessage.Type.TYPING, null, null);
            chatSessionManager.retrySend(customMessage.getMessage());
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeStringId(2013988649));
        // Registered before the views are built, so the @Subscribe handlers are active until
        // onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showDraft(String draft) {
        // An empty draft leaves the current input unchanged.
        if (!TextUtils.isEmpty(draft)) {
            chatInput.getEditText().setText(draft);
        }
    }

    @Override
    public void showMessage(Object msg) {
        // A null argument only redraws the list. A V2TIMMessage from another conversation is
        // dropped before conversion, and a ChatMessageItem is used as it is.
        if (msg == null) {
            refreshMessages();
        } else {
            ChatMessageItem architecture = null;
            if (msg instanceof V2TIMMessage) {
                if (null != chatSessionManager && !chatSessionManager.belongsToConversation((V2TIMMessage) msg)) {
                    return;
                }
                architecture = MessageFactory.createItem((V2TIMMessage) msg);
            } else if (msg instanceof ChatMessageItem) {
                architecture = (ChatMessageItem) msg;
            }
            if (architecture != null) {
                List<ChatMessageItem> list = new ArrayList<>();
                list.add(architecture);
                // The single item has its state refreshed through the presenter first, and the
                // result is handled only while the activity is still open.
                chatSessionManager.refreshMessageStates(list, new V2TIMValueCallback<List<ChatMessageItem>>() {

                    @Override
                    public void onSuccess(List<ChatMessageItem> list) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (list != null && list.size() > 0) {
                            ChatMessageItem architecture = list.get(0);
                            // A TYPING custom message is not added to the list. It changes the
                            // title and schedules title_runnable 2 s later, and because the
                            // earlier callback is removed first, repeated typing notices keep
                            // pushing that reset back.
                            if (architecture instanceof CustomMessage) {
                                CustomMessage.Type type = ((CustomMessage) architecture).getType();
                                switch (type) {
                                    case TYPING:
                                        topBar.setTitle(getString(unscramble(-1028866821, 0x24393bbd)));
                                        handler.removeCallbacks(title_runnable);
                                        handler.postDelayed(title_runnable, 2000);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // The show-time decision compares the new message with the last
                                // message in the list, or with none when the list is empty.
                                if (msgList.size() == 0) {
                                    architecture.updateShowTime(null);
                                } else {
                                    architecture.updateShowTime(msgList.get(msgList.size() - 1).getMessage());
                                }
                                msgList.add(architecture);
                                if (architecture instanceof BonusMessage) {
                                    BonusMessage bMessage = (BonusMessage) architecture;
                                    BonusExtra bonusExtra = bMessage.getBonusExtra();
                                    // A bonus with msgType 1 makes bonusManager mark its bonusId
                                    // as opened across msgList.
                                    if (bonusExtra != null && bonusExtra.msgType == 1) {
                                        bonusManager.markOpened(msgList, bMessage.getBonusExtra().bonusId);
                                    }

                                }
                                // Own messages always scroll to the end. Messages from others
                                // scroll only when the list is near the bottom; otherwise they
                                // raise the unread badge.
                                if (architecture.isSelfMessage()) {
                                    // 自己发送的消息直接滚动到底部
                                    scrollTo(Math.max(adapter.getItemCount() - 1, 0), 0);
                                } else {
                                    if (isNearBottom(recyclerView)) {
                                        // 底部可见时，收到消息也滚动到底部
                                        scrollTo(Math.max(adapter.getItemCount() - 1, 0), 0);
                                    } else {
                                        // 底部不可见时，不滚动，收到消息，增加未读消息数量，并且可见
                                        unreadCount++;
                                        // Counts up to 99 are shown as numbers, and from 100 on
                                        // the fixed StringDecrypter text is shown.
                                        if (unreadCount <= 99) {
                                            unreadCountView.setText(String.valueOf(unreadCount));
                                        } else {
                                            unreadCountView.setText(StringDecrypter.decrypt(""));
                                        }
                                        unreadCountView.setVisibility(View.VISIBLE);
                                    }
                                }
                                refreshMessages();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastHelper.showToast(desc);
                    }
                });
            }
        }
    }

    @Override
    public void showMessages(List<ChatMessageItem> data, V2TIMCallback callback) {
        // The presenter's page is refreshed first and then prepended by addMessages. The caller's
        // callback learns the outcome either way, with a toast added on error.
        chatSessionManager.refreshMessageStates(data, new V2TIMValueCallback<List<ChatMessageItem>>() {

            @Override
            public void onSuccess(List<ChatMessageItem> list) {
                addMessages(list, null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastHelper.showToast(desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    @Override
    public void showRevokeMessage(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            for (ChatMessageItem chatItem : msgList) {
                if (msgId.equals(chatItem.getMessage().getMsgID())) {
                    // The id is added once per matching row and the list redrawn; ids that are not
                    // in msgList are ignored.
                    revokedMsgIds.add(msgId);
                    refreshMessages();
                }
            }
        }
    }

    @Override
    public void startSendVoice() {
        // Shows the recording overlay and starts the recorder. endSendVoice or cancelSendVoice
        // must follow to hide the overlay and stop recording.
        voiceView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        voiceRecorder.startRecording();
    }

    @Override
    public void cancelSendVoice() {
        voiceSendingView.release();
        voiceView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
        // After recording stops, the output path is passed to OooOO0O.OooOOoo before the cancel
        // toast is shown.
        OooOO0O.OooOOoo(voiceRecorder.getOutputPath());
        ToastHelper.show(ResourceHelper.getString(decodeStringId(2014709744)), ToastHelper.ToastType.INFO);
    }

    @Override
    public void clearAllMessage() {
        msgList.clear();
        refreshMessages();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 处理返回键
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // On release of the back key, the key is swallowed while the voice button is held, and
            // an open panel is closed instead of leaving the screen.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (chatInput != null) {
                    if (chatInput.isHoldVoiceBtn()) {
                        return true;
                    }
                    if (chatInput.getPanelRoot() != null && chatInput.getPanelRoot().getVisibility() == View.VISIBLE) {
                        KPSwitchConflictUtil.hidePanelAndKeyboard(chatInput.getPanelRoot());
                        setSelectedButton(null);
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();

        // Recordings shorter than 1 second or longer than 62 seconds are not sent and only show a
        // toast.
        if (voiceRecorder.getDurationSeconds() < 1) {
            ToastHelper.show(ResourceHelper.getString(decodeStringId(2014709291)), ToastHelper.ToastType.SUCCESS);
        } else if (voiceRecorder.getDurationSeconds() > 62) {
            ToastHelper.show(ResourceHelper.getString(decodeStringId(2014709292)), ToastHelper.ToastType.SUCCESS);
        } else {
            SoundMessageItem soundMessage = new SoundMessageItem(voiceRecorder.getDurationSeconds(), voiceRecorder.getOutputPath());
            chatSessionManager.sendMessage(soundMessage, null);
        }
    }

    @Override
    protected void bindListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Loads the page before the oldest shown message, using the same steps as
                // onAutoRefresh.
                if (chatSessionManager != null && msgList != null) {
                    V2TIMMessage lastMessage = null;
                    // 使用当前列表中的第一条消息作为“上一页”的起点
                    if (msgList.size() > 0) {
                        lastMessage = msgList.get(0).getMessage();
                    }
                    final V2TIMMessage finalLastMessage = lastMessage;
                    chatSessionManager.loadMessages(finalLastMessage, 0, new V2TIMValueCallback<List<V2TIMMessage>>() {

                        @Override
                        public void onSuccess(List<V2TIMMessage> messages) {
                            if (isDestroyed() || isFinishing()) return;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (finalLastMessage == null) {
                                updateAtMessageBar();
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (finalLastMessage == null) {
                                ToastHelper.showToast(String.format(ResourceHelper.getString(unscramble(1227306415, 0x6f06f036)), code + StringDecrypter.decrypt("") + desc));
                            }
                        }
                    });
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Completes a scrollToPosition. After the first scroll callback the target's child
                // index is recomputed and the list moves by the row's top; targets that were below
                // the screen (isFirstSeq) align to the top, and the others also add
                // pendingOffsetPx, which is then reset. If the row is not attached, the flag is
                // still cleared and no alignment happens.
                if (scrollingToOffset) {
                    scrollingToOffset = false;
                    int index = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();
                    if (index >= 0 && index < recyclerView.getChildCount()) {
                        View targetView = recyclerView.getChildAt(index);
                        int top = targetView.getTop();
                        if (isFirstSeq) {
                            recyclerView.scrollBy(0, top);
                            isFirstSeq = false;
                        } else {
                            recyclerView.scrollBy(0, top + pendingOffsetPx);
                            pendingOffsetPx = 0;
                        }
                    }
                }
                // Reaching the bottom region clears the unread count and hides the badge.
                if (isNearBottom(recyclerView)) {
                    unreadCount = 0;
                    unreadCountView.setText(String.valueOf(unreadCount));
                    unreadCountView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch down on the list hides the keyboard and panels. Returning false lets the
                // list still scroll and receive the touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 点击界面其他区域，输入框收起（仅当显示）
                        KPSwitchConflictUtil.hidePanelAndKeyboard(chatInput.getPanelRoot());
                        setSelectedButton(null);
                        break;

                }
                return false;
            }
        });
        chatInput.setLayoutChangeCallBack(new ChatInput.LayoutChangeCallBack() {
            // Height reported by the previous callback; -1 means none has been reported yet, so
            // the first call only records a value.
            private int lastChange = -1;

            @Override
            public void onLayoutChanged(int popHeight) {
                if (lastChange != -1) {
                    // The list is scrolled by the difference between the previous and the new
                    // popHeight. Example: 600 then 200 gives dis 400 and a posted scrollBy(0,
                    // 400), while 200 then 600 gives -400, which is applied at once. Both cases
                    // cancel a pending alignment from scrollToPosition.
                    int dis = lastChange - popHeight;
                    if (dis > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollingToOffset = false;
                                recyclerView.scrollBy(0, dis);
                            }
                        });
                    } else if (dis < 0) {// 临时禁用刷新，防止滚动触发下拉刷新
                        scrollingToOffset = false;
                        refreshLayout.setEnableRefresh(false);
                        recyclerView.scrollBy(0, dis);
                        refreshLayout.setEnableRefresh(true);
                    }
                }
                lastChange = popHeight;
            }
        });
        unreadCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the badge jumps to the last row with force set to true.
                scrollToPosition(Math.max(adapter.getItemCount() - 1, 0), 0, true);
            }
        });
        voiceRecorder.setListener(new AudioRecorder.RecordListener() {

            @Override
            public void onMaxReached() {
                // When the recorder reaches its limit, the input is switched to auto-send and the
                // recording finishes through the same endSendVoice path.
                chatInput.setAutoSendVoice();
                endSendVoice();
            }

            @Override
            public void onTick(int sec) {
                chatInput.setCountDown(sec);
            }
        });
        chatInput.setAtUserListener(new ChatAtEditText.AtUserListener() {
            @Override
            public void showUsersView() {
                // The @ trigger opens the member picker only in group conversations, clearing any
                // earlier @ list first.
                if (chatSessionManager.getConversation2().getType() == 2) {
                    chatInput.clearAtList();
                    atMemberView.setVisibility(View.VISIBLE);
                    atMemberView.show(chatId);
                }
            }

            @Override
            public void onDeleteReply() {

            }
        });
        chatInput.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the input's bottom edge moves and both the old and new values are non-zero,
                // a visible member picker is asked to refresh.
                if (oldBottom != 0 && bottom != 0 && oldBottom != bottom) {
                    if (atMemberView != null && atMemberView.getVisibility() == View.VISIBLE) {
                        atMemberView.notifyAdapter();
                    }
                }
            }
        });
        atMemberView.setMoveListener(new AtMemberBgView.MoveListener() {
            @Override
            public void onMembersSelected(ArrayList<ChatAtEditText.AtItem> atEntries) {
                if (chatInput != null) {
                    chatInput.addAtUsers(atEntries);
                }
            }

            @Override
            public void onDismiss() {
                atMemberView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the first pending @ entry from the presenter, and hides the bar when there is none or
     * its type is 0. Type 2 and the other non-zero types show different texts. Tapping the bar
     * jumps to that message by its sequence number and hides the bar once the lookup ends, whether
     * it succeeded or not.
     */
    private void updateAtMessageBar() {
        if (chatSessionManager != null) {
            List<V2TIMGroupAtInfo> data = chatSessionManager.getGroupAtInfoList();
            if (data != null && data.size() > 0) {
                V2TIMGroupAtInfo at = data.get(0);
                if (at != null) {
                    if (at.getAtType() != 0) {
                        atMessageLayout.setVisibility(View.VISIBLE);
                        if (at.getAtType() == 2) {
                            atMessageContent.setText(ResourceHelper.getString(decodeStringId(2014709665)));
                        } else {
                            atMessageContent.setText(ResourceHelper.getString(decodeStringId(2014709664)));
                        }
                        atMessageLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到首个被@的消息
                                isJumpingToAt = true;
                                chatSessionManager.locateMessageBySeq(at.getSeq(), new V2TIMValueCallback<List<V2TIMMessage>>() {
                                    @Override
                                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                                        isLoadingAtMessages = false;
                                        hideAtBar();
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        isLoadingAtMessages = false;
                                        hideAtBar();
                                    }
                                });
                            }
                        });
                    } else {
                        hideAtBar();
                    }
                } else {
                    hideAtBar();
                }
            } else {
                hideAtBar();
            }
        } else {
            hideAtBar();
        }

    }

    /**
     * Non-forced form of scrollToPosition, used when new messages arrive.
     */
    private void scrollTo(int position, int offset) {
        scrollToPosition(position, offset, false);
    }

    /**
     * Takes either ready items (data1) or raw V2TIMMessages (data2), and data1 wins when both are
     * non-empty. The input is newest first: each kept item is inserted at index 0, so the list
     * ends up oldest first, and its time label is decided against the next input element, the one
     * shown directly above it; the last element compares with none. Example: input [c, b, a] is
     * prepended as [a, b, c].
     */
    private void addMessages(List<ChatMessageItem> data1, List<V2TIMMessage> data2) {
        int maxIndex = 0;
        int type = 0;
        if (data1 != null && data1.size() > 0) {
            maxIndex = data1.size();
            type = 0;
        } else if (data2 != null && data2.size() > 0) {
            maxIndex = data2.size();
            type = 1;
        }
        int refreshPosition = 0;
        for (int i = 0; i < maxIndex; i++) {
            ChatMessageItem message0 = null;
            if (type != 0) {
                message0 = MessageFactory.createItem(data2.get(i));
            } else {
                message0 = data1.get(i);
            }
            if (message0 != null && message0.getMessage() != null) {
                boolean belongsToConversation = chatSessionManager.belongsToConversation(message0.getMessage());
                int status;
                if (type != 0) {
                    status = data2.get(i).getStatus();
                } else {
                    status = data1.get(i).getStatus();
                }
                // Rows with status 4 and rows of other conversations are dropped, and TYPING or
                // HIDDEN custom messages are skipped without being counted.
                if (status != 4 && belongsToConversation) {
                    if (message0 instanceof CustomMessage) {
                        CustomMessage customMessage = (CustomMessage) message0;
                        if (customMessage.getType() == CustomMessage.Type.TYPING || customMessage.getType() == CustomMessage.Type.HIDDEN) {
                            continue;
                        }
                    }
                    // refreshPosition counts the rows actually inserted, so refreshPosition - 1 is
                    // the row just above the previously oldest message. Example: 20 inserted rows
                    // scroll to index 19, and with none inserted the scroll goes to 0.
                    refreshPosition++;
                    if (i != maxIndex - 1) {
                        if (type != 0) {
                            message0.updateShowTime(data2.get(i + 1));
                        } else {
                            ChatMessageItem lastReceived = data1.get(i + 1);
                            message0.updateShowTime(lastReceived.getMessage());
                        }
                        msgList.add(0, message0);
                    } else {
                        message0.updateShowTime(null);
                        msgList.add(0, message0);
                    }
                }
            }
        }
        //刷新到刷新之前是第一条
        scrollToPosition(Math.max(refreshPosition - 1, 0), 0, chatSessionManager.isLocating());
        // bonusManager receives the whole list and redraws once more when its own pass completes,
        // after the immediate redraw below.
        bonusManager.setMessages(msgList, new BonusManager.BonusCallback() {
            @Override
            public void onSuccess() {
                refreshMessages();
            }
        });
        refreshMessages();
    }

    /**
     * Runs one step of the image queue, sending one file with this activity as the callback;
     * onSuccess and onError advance imageSendIndex and call back in. The queue state is reset when
     * the index passes the end, a null path is met, or the activity has finished. Example: 3 paths
     * send indices 0, 1 and 2, and the fourth call resets.
     */
    private void sendNextPicture() {
        if (imageSendIndex >= localImagepathList.size() || isFinish) {
            isSendingImages = false;
            imageSendIndex = 0;
            localImagepathList.clear();
            return;
        }
        String path = localImagepathList.get(imageSendIndex);
        if (path != null) {
            isSendingImages = true;
            boolean is_gif = GifUtils.isGifFile(new File(path));
            // isOriginalImage from the latest picker result applies to every file of the queue.
            sendPicture(isOriginalImage, path, is_gif, this);
        } else {
            isSendingImages = false;
            imageSendIndex = 0;
            localImagepathList.clear();
        }
    }

    /**
     * Runs msg_runnable at once on the calling thread; when the list is busy, the actual notify
     * happens later through the handler.
     */
    private void refreshMessages() {
        msg_runnable.run();
    }

    // 按字节异或还原混淆过的整数常量
    private static int decodeStringId(int value) {
        // Splits value into its four bytes, XORs each one with the constant and reassembles them
        // in the same order. Because each byte is masked with 0xff on reassembly, only the
        // constant's lowest byte affects the result. Example: value 0x11223344 with a low key byte
        // of 0x01 gives 0x10233245. The results are passed where resource ids are expected, for
        // layouts, views, strings and drawables.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x8c46f907;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // 同上，使用指定的异或密钥
    private static int unscramble(int value, int key) {
        // Same byte-wise XOR as decodeStringId, using the key passed in, and again only the key's
        // lowest byte changes the result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onError(int code, String msg) {
        // A queued image that failed is skipped, and the queue continues with the next file.
        imageSendIndex++;
        sendNextPicture();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        hidePermissionAlert();
        setHasRequestStoragePermission(perms, true);
    }

    @Override
    public void onTimeUpdate(int group, long time) {
        // latestIndex follows the group of any time that rises above the previous one, and
        // lastTime is overwritten even by an older time. Example: times 100 (group 1), 90 (group
        // 2) and 95 (group 3) leave latestIndex at 3, because 95 > 90.
        if (time > lastTime) {
            latestIndex = group;
        }
        lastTime = time;
    }

    @Override
    public void onRefresh() {
        // GroupInfoManager refresh: reloads the info, which ends in a new presenter and a cleared
        // list, and refreshes the title and the list in the meantime.
        loadChatInfo(chatType);
        title_runnable.run();
        refreshMessages();
    }

    @Override
    public void onSuccess() {
        // A queued image finished, or was refused and reported as done, so the queue moves on.
        imageSendIndex++;
        sendNextPicture();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void QuitChatAndDelConversationEvent(LabelHolder textBox) {
        //删除会话处理
        if (null == textBox.label || null == chatSessionManager.getChatId()) {
            // Closes the screen when the label of the deleted conversation matches the presenter's
            // chat id.
            return;
        }
        if (chatSessionManager.getChatId().equals(textBox.label)) {
            if (null != chatSessionManager) {
                chatSessionManager.onStop();
            }
            finish();
        }
    }

    /**
     * A null path does nothing and a missing file shows a toast. Files over 100 MiB are passed to
     * OooOO0O.OooOOoo and only get an information dialog with the formatted size. Smaller files
     * get a confirm dialog that sends a FileMessage, or passes the path to OooOO0O.OooOOoo on
     * cancel. Neither dialog can be cancelled, so one of its buttons must be pressed.
     */
    private void confirmSendFile(String filePath, String fileName) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {

            long fileSize = file.length();
            int dialogTitle = decodeStringId(2014709237);
            if (fileSize > 100 * 1024 * 1024L) {
                OooOO0O.OooOOoo(filePath);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false)
                        .setTitle(ResourceHelper.getString(dialogTitle))
                        .setMessage(String.format(ResourceHelper.getString(decodeStringId(2014709496)), FileUtils2.formatSize(fileSize)))
                        .setPositiveButton(ResourceHelper.getString(decodeStringId(2014708611)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false)
                        .setTitle(ResourceHelper.getString(dialogTitle))
                        .setMessage(String.format(ResourceHelper.getString(decodeStringId(2014709000)),
                                FileUtils2.formatSize(file.length())))
                        .setPositiveButton(ResourceHelper.getString(decodeStringId(2014707902)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                FileMessage fileMessage = new FileMessage(filePath, fileName);
                                chatSessionManager.sendMessage(fileMessage, null);
                            }
                        })
                        .setNegativeButton(ResourceHelper.getString(decodeStringId(2014709748)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                OooOO0O.OooOOoo(filePath);
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            ToastHelper.show(ResourceHelper.getString(decodeStringId(2014709298)), ToastHelper.ToastType.SUCCESS);
        }

    }

    /**
     * Checks and prepares a picture before sendBitmapFile. Missing, empty or undecodable files and
     * files over 100 MiB are refused with a toast, and each refusal still calls
     * imStatusListener.onSuccess so a queue continues. Non-original pictures are compressed into a
     * temp-dir file named after the current time. Originals are sent as they are, except one MIME
     * type, which is re-encoded at quality 100.
     */
    private void sendPicture(boolean original, String path, boolean is_gif, ActionCallback imStatusListener) {
        File file = new File(path);
        //判断文件是否存在
        if (!file.exists()) {
            if (imStatusListener != null) {
                imStatusListener.onSuccess();
            }
            ToastHelper.show(ResourceHelper.getString(decodeStringId(2014709298)), ToastHelper.ToastType.SUCCESS);
            return;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, so outWidth, outHeight and outMimeType are
        // filled without decoding the pixels, and outWidth stays 0 when the file cannot be
        // decoded.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        if (file.length() == 0 || opt.outWidth == 0) {
            ToastHelper.show(ResourceHelper.getString(decodeStringId(2014709298)), ToastHelper.ToastType.SUCCESS);
            if (imStatusListener != null) {
                imStatusListener.onSuccess();
            }
            return;
        }
        //如果文件超过100M，就不发送了
        if (file.length() > 100 * 1024 * 1024) {
            if (imStatusListener != null) {
                imStatusListener.onSuccess();
            }
            ToastHelper.show(ResourceHelper.getString(decodeStringId(2014709297)), ToastHelper.ToastType.SUCCESS);
        } else {
            String cachePath = FileHelper.getTempDir() + File.separator + System.currentTimeMillis();
            if (!original) {
                // GIFs are compressed on a worker thread behind a loading dialog, which is
                // dismissed on the UI thread in the finally block, also when compression throws.
                if (is_gif) {
                    showBaseLoadingDialog(false, true, StringDecrypter.decrypt(""));
                    final String sourcePath = path;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FileInputStream inputStream = new FileInputStream(sourcePath);
                                // Passes the stream, its available byte count, a 10 × 1024 × 1024
                                // limit, the source pixel count from the bounds decode (480 × 360
                                // gives 172800), 250 × 1000 and the output path.
                                if (GifUtils.compressGifToFile(inputStream, inputStream.available(), 10 * 1024 * 1024, opt.outWidth * opt.outHeight,
                                        250 * 1000, cachePath)) {
                                    // On success the compressed copy is sent, and otherwise the
                                    // source file. The last argument is true in both cases, so
                                    // sendBitmapFile applies its 20 MiB check.
                                    sendBitmapFile(false, cachePath, imStatusListener, true);
                                } else {
                                    sendBitmapFile(false, sourcePath, imStatusListener, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissBaseLoadingDialog();
                                    }
                                });
                            }
                        }
                    }).start();

                } else {
                    //按 720x1280 缩放后发送
                    File scaledFile = BitmapUtils.compressImage(path, 720.0f, 1280, 95, cachePath);
                    // Other pictures are scaled to fit 720 by 1280 at quality 95 and sent as
                    // non-original.
                    sendBitmapFile(false, scaledFile.getAbsolutePath(), imStatusListener, false);
                }
                //删除掉临时文件
                if (path.contains(FileHelper.getTempDir())) {
                    // Source files located inside the temp dir are passed to OooOO0O.OooOOoo after
                    // compression has been started.
                    OooOO0O.OooOOoo(path);
                }
            } else {
                // For originals whose MIME type equals the StringDecrypter value, a full-size copy
                // at quality 100 replaces the path whenever compressImage returns a file.
                if (StringDecrypter.decrypt("").equals(opt.outMimeType)) {
                    File compressedBitmap = BitmapUtils.compressImage(path, opt.outWidth, opt.outHeight,
                            100, cachePath);
                    if (null != compressedBitmap) {
                        path = compressedBitmap.getAbsolutePath();
                    }
                }
                sendBitmapFile(true, path, imStatusListener, is_gif);
            }
        }
    }

    /**
     * Sends a local leave-message row as a LeaveMessageItem, and nothing is sent while the
     * presenter has no conversation. On success the first LeaveMessageView with the same leave
     * time is removed from msgList and the list redrawn; on error only a toast is shown.
     */
    private void sendLocalLeaveMessage(final LocalLeaveMessageData data) {
        final LeaveMessageItem leaveMessage = new LeaveMessageItem(data);
        if (chatSessionManager.getConversation2() != null) {
            chatSessionManager.sendMessage(leaveMessage, new ActionCallback() {
                @Override
                public void onError(int code, String msg) {
                    ToastHelper.show(unscramble(-2014708470, 0xc3c049f8) + msg, ToastHelper.ToastType.SUCCESS);
                }

                @Override
                public void onSuccess() {
                    if (msgList != null && msgList.size() > 0) {
                        for (int i = 0; i < msgList.size(); i++) {
                            ChatMessageItem item = msgList.get(i);
                            if (item instanceof LeaveMessageView) {
                                LeaveMessageView leaveMessageItem = (LeaveMessageView) item;
                                if (leaveMessageItem.leaveMessageData.getLeaveTime() == data.getLeaveTime()) {
                                    leaveMessageItem.deleteMessage();
                                    msgList.remove(i);
                                    break;
                                }
                            }
                        }
                        refreshMessages();
                    }
                }
            });
        }
    }
}
