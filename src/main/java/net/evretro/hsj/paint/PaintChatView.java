/*
 * Provides a group chat panel with a message list, pull-to-refresh history, a text input with a
 * send button, and a hold-to-talk voice recorder, plus a fold control that shrinks or expands the
 * message area. init(groupId) must run once before messages flow; it creates a
 * ConversationPresenter with this view as its ChatView, and registers the view with EventBus until
 * it is detached. Live items arrive through showMessage and are appended, while history arrives
 * through showMessages and is prepended. Both paths then scroll with moveToPosition, which shares
 * isMove, mIndex, mTop and mMoveToTop with the scroll listener that finishes the scroll. The panel
 * starts folded at minHeight, and playFoldAnim animates it between that height and the last full
 * height saved in lastFullHeight.
 */
package net.evretro.hsj.paint;

import net.evretro.draw.utils.ResourceHelper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.OooO0o0.OooOOO0;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecoder;
import app.conversation.GroupSysMessageManager;
import app.chat.ConversationPresenter;
import net.evretro.hsj.chat.ChatView;
import net.evretro.hsj.media.AudioRecorder;
import app.im.GroupHelper;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.events.GroupEvent;
import net.evretro.hsj.im.model.CustomMessage;
import chat.message.MessageFactory;
import chat.message.TextMessage;
import chat.message.MessageWrapper;
import chat.message.ChatMessageItem;
import chat.message.TextMessage2;
import chat.message.SoundMessageItem;
import net.evretro.hsj.im.view.VoiceSendingView;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaintChatView extends LinearLayout implements ChatView, View.OnClickListener, GroupSysMessageManager.SystemTipListener {

    private SmartRefreshLayout mRrefreshLayout;
    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private View mBtnSend;
    private ImageView mBtnVoice;
    /**
     * content_layout is the block whose height the fold animation drives, and shadow_bottom is
     * shown only while folded.
     */
    private View mImgUp, content_layout, recordMic, voicePanel, voiceSendingLayout, shadow_bottom;
    private TextView count_down_tv;
    private VoiceSendingView voiceSendingView;
    private PaintChatAdapter mAdapter;
    private ConversationPresenter mChatPresenter;
    /**
     * Raw screen Y of the ACTION_DOWN on the record button; later moves are compared with it to
     * detect an upward swipe that cancels.
     */
    private float touchY;

    /**
     * The three voice flags below are read together by updateVoiceView: holding starts recording,
     * cancel discards it, and auto-send marks that the recorder already finished on its own.
     */
    private boolean isSendVisible;
    private boolean isCancleVoice;
    private boolean isHoldVoiceBtn;
    private boolean isAutoSendVoice;

    /**
     * One recorder instance is reused for every recording, so its output path and duration always
     * describe the latest take.
     */
    private AudioRecorder recorder = new AudioRecorder();
    /**
     * Height of content_layout when expanded; a fold saves the current height here, and the next
     * unfold animates back to it.
     */
    private int lastFullHeight;

    public void hideVoiceRecordView() {
        recordMic.setVisibility(View.INVISIBLE);
    }

    public void showVoiceRecordView() {
        recordMic.setVisibility(View.VISIBLE);
    }

    public PaintChatView(Context context) {
        super(context);
    }

    public PaintChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PaintChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // measure(0, 0) passes an UNSPECIFIED spec, so the measured height is the content's
        // natural height, which becomes the first expanded height.
        content_layout = findViewById(R.id.content_layout);
        content_layout.measure(0, 0);
        lastFullHeight = content_layout.getMeasuredHeight();

        shadow_bottom = findViewById(R.id.shadow_bottom);

        mEditText = findViewById(R.id.EditText);
        mEditText.setBackground(DrawableFactory.createSolidDrawable(OooOOO0.OooO0O0(5f), 0xFFEFEFEF));

        mBtnSend = findViewById(R.id.btn_send);
        count_down_tv = findViewById(R.id.count_down_tv);

        mBtnVoice = findViewById(R.id.btn_voice);
        mBtnVoice.setImageDrawable(DrawableFactory.createAccentStateDrawable(getContext(), 2131231243));

        mImgUp = findViewById(R.id.img_up);

        voicePanel = findViewById(R.id.voicePanel);
        recordMic = findViewById(R.id.record_mic);
        voiceSendingLayout = findViewById(R.id.voiceSendingLayout);
        voiceSendingView = findViewById(R.id.voiceSendingView);

        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new PaintChatAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Forces zero top and bottom offsets so rows sit directly against each other, whatever the
        // base class returns.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 0;
                outRect.bottom = 0;
            }
        });

        mRrefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down shows a water-drop header without moving the list content; load-more is off
        // because only older history is loaded, from the top.
        mRrefreshLayout.setRefreshHeader_2(new WaterDropHeader(getContext()));
        mRrefreshLayout.setEnableHeaderTranslationContent(false);
        mRrefreshLayout.setDragRate_2(0.8f);
        mRrefreshLayout.setEnableLoadMore(false);

        // The panel starts folded: both layouts take minHeight, the shadow shows and the arrow has
        // no rotation, matching isFold = true, so the first tap on img_up unfolds.
        mRrefreshLayout.getLayoutParams().height = minHeight;
        content_layout.getLayoutParams().height = minHeight;
        shadow_bottom.setVisibility(View.VISIBLE);
        isFold = true;
        mImgUp.setRotation(0);

        // Each row's tag holds its ChatMessageItem; a click removes that row and sends the same
        // item again through the presenter, with no callback.
        mAdapter.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatMessageItem message = (ChatMessageItem) view.getTag();
                if (message != null) {
                    mAdapter.removeItem(message);
                    mChatPresenter.sendMessage(message, null);
                }
            }
        });
        bindListener();
    }

    /**
     * Declared after onFinishInflate but still ready there, because field initializers run in the
     * constructor before inflation completes.
     */
    private int minHeight = OooOOO0.OooO0O0(80);

    private void bindListener() {
        mRrefreshLayout.setOnRefreshListener_2(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // History is requested before the message of the first, oldest, row; on an empty
                // list null is passed. The returned list is not used here, and both outcomes only
                // end the refresh spinner.
                lastV2Message = mAdapter.getItemCount() > 0 ? mAdapter.getItem(0).getMessage() : null;
                mChatPresenter.loadMessages(lastV2Message, 0, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        if (mRrefreshLayout != null) {
                            mRrefreshLayout.finishRefresh_2();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (mRrefreshLayout != null) {
                            mRrefreshLayout.finishRefresh_2();
                        }
                    }
                });
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isMove is set only by moveToPosition, so this correction runs once, on the first
                // scroll after a programmatic move.
                if (isMove) {
                    isMove = false;
                    // n converts the adapter position mIndex into a child index; for example, a
                    // target of 12 with the first visible at 9 gives child 3, and out-of-range
                    // values are skipped because the row is not laid out.
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // 获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                    int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        //获取要置顶的项顶部离RecyclerView顶部的距离
                        int top = recyclerView.getChildAt(n).getTop();
                        // 最后的移动
                        if (mMoveToTop) {
                            // mMoveToTop is true when the target began below the screen and
                            // scrollToPosition only brought it to the bottom edge, so scrolling by
                            // its top lifts it to the top.
                            recyclerView.scrollBy(0, top);
                            mMoveToTop = false;
                        } else {
                            recyclerView.scrollBy(0, top + mTop);
                            mTop = 0;
                        }
                    }
                }
            }
        });

        // Returning true for every event keeps the whole gesture on this view, so MOVE and UP
        // always follow the DOWN.
        recordMic.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // DOWN resets cancel and auto-send from any earlier take, then updateVoiceView
                    // sees only isHoldVoiceBtn and starts recording.
                    case MotionEvent.ACTION_DOWN: {
                        isHoldVoiceBtn = true;
                        isCancleVoice = false;
                        isAutoSendVoice = false;
                        touchY = event.getRawY();
                        updateVoiceView();
                    }
                    break;

                    case MotionEvent.ACTION_MOVE: {
                        // getRawY shrinks as the finger moves up, so the difference exceeds the
                        // threshold only after an upward drag; the check on isCancleVoice makes
                        // the cancel fire once per gesture.
                        if (!isCancleVoice && touchY - event.getRawY() > OooOOO0.OooO0O0(60f)) {
                            isCancleVoice = true;
                            updateVoiceView();
                        }
                    }
                    break;

                    case MotionEvent.ACTION_UP: {
                        isHoldVoiceBtn = false;
                        // After a cancel, UP does nothing more. After an auto-send,
                        // isAutoSendVoice makes updateVoiceView only clear the countdown, so the
                        // finished recording is not sent a second time.
                        if (!isCancleVoice) {
                            updateVoiceView();
                        }
                    }
                    break;
                }
                return true;
            }
        });

        mBtnSend.setOnClickListener(this);
        mBtnVoice.setOnClickListener(this);
        mImgUp.setOnClickListener(this);

        // The recorder reports each second, which fills the countdown label, and finishes by
        // itself, which marks auto-send and sends the recording even while the button is still
        // held.
        recorder.setListener(new AudioRecorder.RecordListener() {
            @Override
            public void onTick(int seconds) {
                String text = String.format(ResourceHelper.getString(2131820993), seconds);
                count_down_tv.setText(text);
            }

            @Override
            public void onFinish() {
                isAutoSendVoice = true;
                count_down_tv.setText("");
                endSendVoice();
            }
        });
    }

    @Override
    public void cancelSendVoice() {
        // Hides the recording overlay, stops the recorder and hands the output path to the rxtools
        // helper before telling the user the take was dropped.
        voiceSendingView.release();
        voiceSendingLayout.setVisibility(View.GONE);

        recorder.stop();
        com.vondear.rxtools.OooOOO0.OooOOoo(recorder.getOutputPath());

        ToastHelper.show(ResourceHelper.getString(2131820815), ToastHelper.ToastType.INFO);
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingLayout.setVisibility(GONE);
        recorder.stop();

        // A take under one second or over sixty seconds only shows a warning; for example, 0 or 61
        // is rejected and 1 to 60 is sent as a SoundMessageItem.
        if (recorder.getDurationSeconds() < 1) {
            ToastHelper.show(ResourceHelper.getString(2131820870), ToastHelper.ToastType.WARNING);
        } else if (recorder.getDurationSeconds() > 60) {
            ToastHelper.show(ResourceHelper.getString(2131820869), ToastHelper.ToastType.WARNING);
        } else {
            SoundMessageItem message = new SoundMessageItem(recorder.getDurationSeconds(), recorder.getOutputPath());
            mChatPresenter.sendMessage(message, null);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_send: {
                sendText();
                break;
            }

            case R.id.btn_voice: {
                // While a recording is running the voice button is ignored, so the record control
                // cannot be hidden in the middle of a take.
                if (recorder.isRecording()) {
                    return;
                }
                // The voice button toggles the record control: a visible one is hidden, and a
                // hidden one is shown only after the microphone permission is granted.
                if (recordMic.getVisibility() == View.VISIBLE) {
                    recordMic.setVisibility(View.GONE);
                } else {
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).hideSoftInput();
                    }
                    // The cast needs this view to be hosted directly in an Activity context.
                    readyToSendAudio((Activity) getContext());
                }
                break;
            }

            case R.id.img_up:
                playFoldAnim(!isFold);
                break;
        }
    }

    /**
     * Flag priority decides the action: auto-send first, then cancel, then holding starts
     * recording, and otherwise a release ends and sends.
     */
    private void updateVoiceView() {
        if (isAutoSendVoice) {
            count_down_tv.setText("");
            isCancleVoice = true;
        } else if (isCancleVoice) {
            cancelSendVoice();
        } else if (isHoldVoiceBtn) {
            startSendVoice();
        } else {
            endSendVoice();
        }
    }

    private void readyToSendAudio(final Activity activity) {
        PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                showVoiceRecordView();
            }

            @Override
            public void onDenied(String[] permissions) {
                // A denial opens the microphone permission dialog instead of showing the record
                // control.
                DialogUtils.showMicrophonePermissionDialog(activity, ResourceHelper.getString(2131822486), 11004, null);
            }
        }, PermissionHelper.RECORD_AUDIO);
    }

    private boolean isPlayFoldAnim1 = false;
    private boolean isPlayFoldAnim2 = false;
    private boolean isFold = false;

    /**
     * The content height and the arrow rotation are animated together over 200 ms; the two flags
     * block a new call until both animators end or are cancelled.
     */
    private void playFoldAnim(final boolean fold) {
        if (isPlayFoldAnim1 || isPlayFoldAnim2) {
            return;
        }
        // isFold is set before the animations start, so a repeated tap during the guard window
        // leaves it unchanged.
        isFold = fold;
        if (fold) {
            final Context context = getContext();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideSoftInput();
            }
        }

        // Sets the refresh layout to its folded or expanded height. It runs at the start of an
        // unfold and at the end of a fold, so the list is never taller than its container during
        // the animation.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mRrefreshLayout.getLayoutParams();
                if (fold) {
                    params.height = minHeight;
                    shadow_bottom.setVisibility(VISIBLE);
                } else {
                    params.height = OooOOO0.OooO0O0(171);
                    shadow_bottom.setVisibility(GONE);
                }
            }
        };

        isPlayFoldAnim1 = true;
        // Folding rotates the arrow from -180 to 0 and unfolding from 0 to -180, so the arrow ends
        // on the same angle the state shows.
        float top = fold ? -180f : 0f;
        float tail = top == 0f ? -180f : 0f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImgUp, StringDecoder.decode(""), top, tail);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayFoldAnim1 = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isPlayFoldAnim1 = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(200);
        animator.start();

        isPlayFoldAnim2 = true;
        // Folding animates from the current measured height down to minHeight and saves the start
        // in lastFullHeight; unfolding goes from minHeight back to that saved height.
        top = fold ? content_layout.getMeasuredHeight() : minHeight;
        tail = fold ? minHeight : lastFullHeight;
        if (fold) {
            lastFullHeight = (int) top;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) top, (int) tail);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the new height to content_layout and requests a layout so the
                // change is drawn.
                int height = (int) animation.getAnimatedValue();
                content_layout.getLayoutParams().height = height;
                content_layout.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!fold) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayFoldAnim2 = false;
                if (fold) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fold still applies the folded height, so the refresh layout matches
                // isFold.
                isPlayFoldAnim2 = false;
                if (fold) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();

    }

    public void init(String groupId) {
        // Only the first call has any effect; later calls, even with another group id, are
        // ignored, which also keeps EventBus from getting a second registration of this view.
        if (mInit) {
            return;
        }
        mInit = true;
        mGroupId = groupId;
        if (mChatPresenter != null) {
            mChatPresenter.onStop();
        }

        // The presenter is created for the group; only after its callback succeeds does it become
        // the system tip listener and get started, and a failure only shows a toast with the code
        // and description.
        mChatPresenter = new ConversationPresenter(getContext(), this, groupId, 2, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                GroupSysMessageManager.getInstance().setTipListener(PaintChatView.this);
                mChatPresenter.onStart();
            }

            @Override
            public void onError(int code, String desc) {
                ToastHelper.show(StringDecoder.decode("") +
                        code + StringDecoder.decode("") + desc);
            }
        });

        // Enables onReceivetimGroupEvent; onDetachedFromWindow undoes it, so a view must be
        // initialised before it is detached.
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the room data for later tips and gives it to the adapter, then scrolls to the last
     * row and redraws.
     */
    public void setRoomData(WebSocketDataEntity.RoomInitData roomData) {
        this.roomData = roomData;
        mAdapter.setRoomInfo(roomData);

        // The join tip and the room description are added once, whichever of this method or
        // showMessage runs first; the description row is skipped when it is empty.
        if (!mAddRoomTips) {
            mAddRoomTips = true;

            TextMessage2 addRoomTipMessage = new TextMessage2(ResourceHelper.getString(2131822320));
            mAdapter.addItem(addRoomTipMessage);
            if (roomData != null && roomData.getRoom() != null) {
                if (!TextUtils.isEmpty(roomData.getRoom().getDesc())) {
                    TextMessage descMessage = new TextMessage(roomData.getRoom().getDesc());
                    mAdapter.addItem(descMessage);
                }
            }
        }

        // Targets the last row, clamped to 0; for example, an empty list gives -1, which becomes
        // 0, and five rows give 4.
        moveToPosition((mAdapter.getItemCount() - 1) < 0 ? 0 : (mAdapter.getItemCount() - 1), 0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public void sending() {

    }

    /**
     * 当发送消息成功
     */
    public void onSendMessageSuccess(V2TIMMessage message) {

    }

    /**
     * 当发送消息失败
     */
    @Override
    public void onSendMessageFail(int code, String desc, V2TIMMessage message) {

    }

    @Override
    public void showDraft(String draft) {

    }

    @Override
    public void sendBrush() {

    }

    @Override
    public void sendBonus() {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Accepts a raw SDK message, a wrapper or a ready item; null only redraws. The item is shown
     * only when it belongs to mGroupId.
     */
    @Override
    public void showMessage(Object message) {
        if (message == null) {
            mAdapter.notifyDataSetChanged();
        } else {
            ChatMessageItem chatMessage = null;
            if (message instanceof V2TIMMessage) {
                chatMessage = MessageFactory.createItem((V2TIMMessage) message);
            } else if (message instanceof MessageWrapper) {
                // Wrapped messages can be filtered out by the presenter before any item is built.
                if (mChatPresenter != null) {
                    if (!mChatPresenter.shouldShowMessage(((MessageWrapper) message).getMessage())) {
                        return;
                    }
                }
                chatMessage = MessageFactory.createItem(((MessageWrapper) message).getMessage());

            } else if (message instanceof ChatMessageItem) {
                chatMessage = (ChatMessageItem) message;
            }

            if (chatMessage != null) {
                List<ChatMessageItem> messages = new ArrayList<>();
                messages.add(chatMessage);
                if (chatMessage.getGroupId() != null && chatMessage.getGroupId().equals(mGroupId)) {
                    mChatPresenter.refreshMessageStates(messages, new V2TIMValueCallback<List<ChatMessageItem>>() {
                        @Override
                        public void onSuccess(List<ChatMessageItem> chatMessages) {
                            if (chatMessages != null && chatMessages.size() > 0) {
                                ChatMessageItem m = chatMessages.get(0);
                                // Custom system tips are not appended here; every other item is
                                // added at the end of the list.
                                if (m instanceof CustomMessage) {
                                    final CustomMessage.Type type = ((CustomMessage) m).getType();
                                    switch (type) {
                                        case SYSTEM_TIP: {

                                        }
                                        break;
                                    }
                                } else {
                                    // The show time is computed against the message of the current
                                    // last row, or against null when the list is empty.
                                    if (mAdapter.getItemCount() == 0) {
                                        m.updateShowTime(null);
                                    } else {
                                        m.updateShowTime(mAdapter.getItem(mAdapter.getItemCount() - 1).getMessage());
                                    }
                                    mAdapter.addItem(m);
                                    // If room data came before the first message, the room tips
                                    // are added after that message, once.
                                    if (!mAddRoomTips && roomData != null && roomData.getRoom() != null) {
                                        mAddRoomTips = true;
                                        TextMessage2 addRoomTipMessage = new TextMessage2(ResourceHelper.getString(2131822320));
                                        mAdapter.addItem(addRoomTipMessage);
                                        if (!TextUtils.isEmpty(roomData.getRoom().getDesc())) {
                                            TextMessage descMessage = new TextMessage(roomData.getRoom().getDesc());
                                            mAdapter.addItem(descMessage);
                                        }
                                    }

                                    moveToPosition((mAdapter.getItemCount() - 1) < 0 ? 0 : (mAdapter.getItemCount() - 1), 0);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastHelper.show(desc);
                        }
                    });
                }
            }
        }
    }

    /**
     * System tips from GroupSysMessageManager are appended directly, without any group or state
     * checks.
     */
    @Override
    public void onAddSystemTipMessage(ChatMessageItem systemTipMessage) {
        mAdapter.addItem(systemTipMessage);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes message states through the presenter, prepends the result, then reports the
     * outcome to the optional callback; on error the description is also shown as a toast.
     */
    @Override
    public void showMessages(List<ChatMessageItem> messages, V2TIMCallback callBack) {
        mChatPresenter.refreshMessageStates(messages, new V2TIMValueCallback<List<ChatMessageItem>>() {
            @Override
            public void onSuccess(List<ChatMessageItem> chatMessages) {
                operateShowMessages(chatMessages, null);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastHelper.show(desc);
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    @Override
    public List<ChatMessageItem> getMsgList() {
        // Returns the adapter's own item list, or null if called before inflation created the
        // adapter.
        if (mAdapter != null) {
            return mAdapter.getItems();
        }
        return null;
    }

    /**
     * Accepts either converted items or raw SDK messages, with items taking priority when both are
     * non-empty. Each kept entry is inserted at index 0, so the last input element ends up first.
     */
    private void operateShowMessages(List<ChatMessageItem> chatMessages, List<V2TIMMessage> messages) {
        boolean flag = true;
        int size = 0;
        if (chatMessages != null && chatMessages.size() > 0) {
            flag = false;
            size = chatMessages.size();
        } else if (messages != null && messages.size() > 0) {
            flag = true;
            size = messages.size();
        }

        int insertCount = 0;
        for (int i = 0; i < size; i++) {
            ChatMessageItem msg = null;
            if (flag) {
                msg = MessageFactory.createItem(messages.get(i));
            } else {
                msg = chatMessages.get(i);
            }

            // Entries with status 4 are skipped, as are system and room tips.
            int status = flag ? messages.get(i).getStatus() : chatMessages.get(i).getStatus();

            if (msg != null && status != 4) {

                // these custom message types are not shown in the history
                if (msg instanceof CustomMessage) {
                    final CustomMessage.Type type = ((CustomMessage) msg).getType();
                    if (type == CustomMessage.Type.SYSTEM_TIP || type == CustomMessage.Type.ROOM_TIP) {
                        continue;
                    }
                }
                // The count also includes kept entries from another group, even though those are
                // not inserted.
                insertCount++;

                // Each entry's show time is computed against the next input element, and the last
                // one against null; for example, element 0 uses element 1.
                if (i != size - 1) {
                    if (msg.getGroupId() != null && msg.getGroupId().equals(mGroupId)) {
                        if (!flag) {
                            msg.updateShowTime(chatMessages.get(i + 1).getMessage());
                        } else {
                            msg.updateShowTime(messages.get(i + 1));
                        }
                        mAdapter.addItem(0, msg);
                    }
                } else {
                    if (msg.getGroupId() != null && msg.getGroupId().equals(mGroupId)) {
                        msg.updateShowTime(null);
                        mAdapter.addItem(0, msg);
                    }
                }
            }
        }

        // With n counted insertions, the scroll targets position n - 1, the row from the first
        // input element, just above the rows that were already shown; with zero it targets 0.
        int indexToMove = insertCount == 0 ? insertCount : insertCount - 1;
        moveToPosition(indexToMove, 0);
        mAdapter.notifyDataSetChanged();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      发送普通消息
    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void sendDraft() {

    }

    @Override
    public void sendText() {
        // Empty input shows a toast and sends nothing; otherwise the text is sent and the box is
        // cleared.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            ToastHelper.show(StringDecoder.decode(""));
            return;
        }
        TextMessage message = new TextMessage(mEditText.getText().toString());
        mChatPresenter.sendMessage(message, null);
        mEditText.setText("");
    }

    @Override
    public void startSendVoice() {
        // Shows the recording overlay before the recorder starts, so its first tick already has a
        // visible countdown.
        voiceSendingLayout.setVisibility(VISIBLE);
        voiceSendingView.showRecording();
        recorder.start();
    }

    /**
     * mInit guards init, mGroupId filters incoming messages, and mAddRoomTips keeps the room tips
     * from being added twice.
     */
    private boolean mInit = false;
    private String mGroupId = null;
    private boolean mAddRoomTips = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the presenter and the EventBus subscription that init started.
        mChatPresenter.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The key and value pairs are passed to the adapter, and nothing happens before inflation
     * creates it.
     */
    public void setNickDic(ArrayList<NickEntry> nickEntries) {
        if (mAdapter != null) {
            mAdapter.setMembers(nickEntries);
        }
    }

    public static class NickEntry {
        public NickEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String key;
        public String value;
    }

    /**
     * The owner id goes to the adapter as its display mode.
     */
    public void setOwnerId(int ownerId) {
        mAdapter.setMode(ownerId);
    }

    private int mIndex;
    private int mTop;

    /*将选择的项移动到第一个*/
    private void moveToPosition(int i, int top) {
        // Three cases set how the follow-up in onScrolled behaves. If the target is at or above
        // the first visible row, scrollToPosition is used. If it is on screen, the list scrolls by
        // its top; for example, first 3, last 8 and target 5 scroll by child 2's top. If it is
        // below the screen, scrollToPosition is used and mMoveToTop asks onScrolled to lift the
        // row to the top.
        mIndex = i;
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // 获取第一个可见view的位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // 获取最后一个可见view的位置
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // These are reset on every call, so a newer move replaces any correction still pending
        // from an earlier one.
        isMove = true;
        mTop = top;
        mMoveToTop = false;

        if (i <= firstItem) {
            mRecyclerView.scrollToPosition(i);
        } else if (i <= lastItem) {
            View childAt = mRecyclerView.getChildAt(i - firstItem);
            int top1 = childAt.getTop();
            mRecyclerView.scrollBy(0, top1);
        } else {
            mRecyclerView.scrollToPosition(i);
            mMoveToTop = true;
        }
    }

    /**
     * Holds the anchor used by the last pull-to-refresh request.
     */
    private V2TIMMessage lastV2Message = null;

    private boolean isMove = false;
    private boolean mMoveToTop = false;

    @Override
    public void showRevokeMessage(final String it) {

    }


    public void showToast(String it) {

    }

    public void sendVideo(String video_url) {

    }

    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void sendCustomFace(final Emoji emoji) {

    }


    private WebSocketDataEntity.RoomInitData roomData;

    /**
     * Loads history the same way as a pull, but on error shows a formatted toast only when the
     * list was empty, on the first load.
     */
    @Override
    public void onAutoRefresh() {
        V2TIMMessage lastMessage = mAdapter.getItemCount() > 0 ? mAdapter.getItem(0).getMessage() : null;
        mChatPresenter.loadMessages(lastMessage, 0, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (mRrefreshLayout != null) {
                    mRrefreshLayout.finishRefresh_2();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (mRrefreshLayout != null) {
                    mRrefreshLayout.finishRefresh_2();
                }
                if (lastMessage == null) {
                    ToastHelper.show(String.format(ResourceHelper.getString(2131821567), code + StringDecoder.decode("") + desc));
                }
            }
        });
    }

    /**
     * EventBus delivers group events on the main thread, so the adapter can be changed directly;
     * each event's data is appended as a tip row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivetimGroupEvent(GroupEvent event) {
        if (mAdapter != null) {
            TextMessage2 message = new TextMessage2(event.data);
            mAdapter.addItem(message);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Quits the initialised group; both outcomes are ignored, and nothing happens before init.
     */
    public void quitGroup() {
        if (mGroupId != null) {
            GroupHelper.quitGroup2(mGroupId, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
    }
}
