/*
 * Builds a chat composer view from an inflated layout: a text field with @-mentions and inline
 * emoji, a send button that swaps with an add button, a panel of attachment buttons, a
 * hold-to-talk voice control and a reply preview bar. User actions go to the ChatView given
 * through setChatView, which must be set before typing, tapping send or recording, because those
 * paths call it without a null check. Each attachment button first goes through PermissionHelper
 * and calls the matching ChatView send method only from onGranted. The voice control is a small
 * state machine over three flags, and updateVoiceView maps it to start, end or cancel calls on
 * ChatView.
 */
package net.evretro.hsj.im.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.chat.ChatView;
import net.evretro.hsj.im.adapter.EmojiAdapter;
import chat.message.ChatMessageItem;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.im.view.face.EmojiFragment;
import net.evretro.hsj.im.view.face.FaceView;
import net.evretro.hsj.model.ReplyPreviewBean;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.ChatAtEditText;

import pub.devrel.easypermissions.EasyPermissions;

public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener, ChatAtEditText.AtUserListener {

    /**
     * Request code used only by requestVideo when it asks the activity for permissions.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    private ImageView btnAdd;
    private ImageView btnVoice;
    private ImageView btnEmotion;
    private ImageView btnSend;

    private ChatAtEditText editText;

    private KPSwitchPanelFrameLayout panelRoot;
    private LinearLayout morePanel;
    private RecyclerView recyclerview;
    private View voicePanel;
    private View emojiPanel;
    private ChatView chatView;

    private View recordMic;
    private TextView recordMicHint;


    private EmojiAdapter emojiAdapter;


    /**
     * Mirrors whether the input holds text; setSendBtn reads it to choose between the add and send
     * buttons.
     */
    private boolean isSendVisible;
    private View bg_reply;
    /**
     * Holds the pending reply; it is null whenever the reply bar is hidden by
     * setReplyContent(null), cleatReply or onDeleteReply.
     */
    private ReplyPreviewBean replyPreviewBean;
    private TextView tv_reply;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself, so every findViewById in initView searches
        // the inflated children.
        LayoutInflater.from(context).inflate(decodeInt(57703599), this);
        // initView must run first because initEmoticonClickListener uses faceView, which is
        // assigned there.
        initView();
        initEmoticonClickListener();
    }

    private static int decodeInt(int value) {
        return decodeInt(value, 0xd6873f7c);
    }

    // Each byte of the stored value is XOR-ed with the low byte of the key
    private static int decodeInt(int value, int key) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }
        // Reassembles the bytes into the same positions they were taken from, so running decodeInt
        // twice with the same key returns the starting value.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    private void initEmoticonClickListener() {
        faceView.setListener(new EmojiFragment.EmojiActionListener() {
            @Override
            public void onEmojiClick(Emoji emoji) {
                if (emoji != null) {
                    // The span's text is the emoji URL, but the image span covers the whole
                    // string, so the field shows the bitmap while getSubmitText returns the URL
                    // text.
                    SpannableString text = new SpannableString(emoji.getUrl());
                    text.setSpan(new VerticalCenterImageSpan(DrawApplication.getInstance(), emoji.getBitmap()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.append(text);
                }
            }

            @Override
            public void onPageEmojiClick(int id, Emoji emoji) {
                if (emoji != null) {
                    // Page emojis skip the input field and are sent at once as a custom face
                    // through chatView.
                    chatView.sendCustomFace(emoji);
                }
            }

            @Override
            public void onDeleteClick() {
                // A DEL key press and release is replayed on the field so its own key handling
                // removes the character or span before the cursor.
                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown);
                editText.onKeyUp(KeyEvent.KEYCODE_DEL, keyUp);
            }
        });

    }

    private void initView() {
        panelRoot = (KPSwitchPanelFrameLayout) findViewById(decodeInt(58030737));

        btnAdd = (ImageView) findViewById(R.id.btn_add);
        btnSend = (ImageView) findViewById(R.id.btn_send);

        // Only the send button is wired here; the add, voice and emotion buttons are exposed
        // through getters for outside code to handle.
        btnSend.setOnClickListener(this);

        btnVoice = (ImageView) findViewById(R.id.btn_voice);
        btnEmotion = (ImageView) findViewById(R.id.btnEmoticon);
        morePanel = (LinearLayout) findViewById(decodeInt(58030640));

        btnAdd.setImageDrawable(DrawableFactory.createTintedDrawable(getContext(), decodeInt(57966066)));
        btnVoice.setImageDrawable(DrawableFactory.createTintedDrawable(getContext(), decodeInt(57966001)));
        btnEmotion.setImageDrawable(DrawableFactory.createTintedDrawable(getContext(), decodeInt(57965859)));

        View voiceLayout = findViewById(decodeInt(58029656));
        voiceLayout.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(20.0F), ThemeUtils.resolveThemeAttr(getContext(), decodeInt(58228733)).data));

        LinearLayout btnPhoto = (LinearLayout) findViewById(R.id.btn_photo);
        LinearLayout btnImage = (LinearLayout) findViewById(R.id.btn_image);
        LinearLayout btnFile = (LinearLayout) findViewById(R.id.btn_draft);
        LinearLayout btnBrush = (LinearLayout) findViewById(R.id.btn_brush);
        LinearLayout btnBonus = (LinearLayout) findViewById(R.id.btn_bonus);

        btnPhoto.setOnClickListener(this);
        btnImage.setOnClickListener(this);
        btnFile.setOnClickListener(this);
        btnBrush.setOnClickListener(this);
        btnBonus.setOnClickListener(this);

        // At this point isSendVisible still has its default false, so the add button shows and the
        // send button is hidden.
        setSendBtn();

        voicePanel = findViewById(decodeInt(58028145));
        emojiPanel = findViewById(R.id.emojiPanel);
        recordMic = findViewById(decodeInt(58031045));
        recordMicHint = (TextView) findViewById(decodeInt(58031046));
        editText = (ChatAtEditText) findViewById(R.id.input);
        editText.addTextChangedListener(this);
        editText.setAtUserListener(this);
        // Takes the initial state from any text already in the field, but the buttons are not
        // updated until the next text change.
        isSendVisible = editText.getText().length() != 0;
        recyclerview = (RecyclerView) findViewById(decodeInt(58031027));

        faceView = (FaceView) findViewById(R.id.faceView);
        bg_reply = (View) findViewById(R.id.bg_reply);
        tv_reply = (TextView) findViewById(decodeInt(58029871));

        bg_reply.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(20.0F), ThemeUtils.resolveThemeAttr(getContext(), decodeInt(58227767)).data));


    }


    /**
     * With the finger down and not cancelled, this starts recording and shows the hold hint. A
     * release without cancel ends recording, and a cancel calls cancelSendVoice. Auto-send only
     * resets the hint.
     */
    private void updateVoiceView() {

        if (isAutoSendVoice) {
            recordMicHint.setText(getResources().getString(decodeInt(57507138)));
            // Marking the recording cancelled here makes a later ACTION_UP or ACTION_CANCEL skip
            // updateVoiceView, so endSendVoice is not called after an auto-send.
            isCancleVoice = true;
        } else {
            if (isCancleVoice) {
                recordMicHint.setText(getResources().getString(decodeInt(57507138)));
                if (isAutoSendVoice) {

                } else {
                    chatView.cancelSendVoice();
                }

            } else {
                // The hold flag tells apart the ACTION_DOWN call, which starts recording, from the
                // ACTION_UP call, which ends it.
                if (isHoldVoiceBtn) {
                    recordMicHint.setText(getResources().getString(decodeInt(57507132)));
                    chatView.startSendVoice();
                } else {
                    recordMicHint.setText(getResources().getString(decodeInt(57507138)));
                    chatView.endSendVoice();
                }
            }
        }


    }


    private void setSendBtn() {
        if (isSendVisible) {
            btnAdd.setVisibility(GONE);
            btnSend.setVisibility(VISIBLE);
        } else {
            btnAdd.setVisibility(VISIBLE);
            btnSend.setVisibility(GONE);
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Any non-empty text, even a single space, shows the send button; clearing the field
        // brings back the add button.
        isSendVisible = sequence != null && sequence.length() > 0;
        setSendBtn();
        if (isSendVisible) {
            // Runs on each change that leaves text in the field, not just once per message.
            chatView.sending();
        }
    }


    /**
     * Receives the showUsersView request from the edit text, so the host can open a user picker;
     * with no listener set the request is dropped.
     */
    private ChatAtEditText.AtUserListener atUserListener;

    public void setAtUserListener(ChatAtEditText.AtUserListener atUserListener) {
        this.atUserListener = atUserListener;
    }

    @Override
    public void showUsersView() {
        if (atUserListener != null) {
            atUserListener.showUsersView();
        }
    }

    /**
     * When insertAtSymbol is false, the edit text is told not to insert an @ symbol, which is how
     * addAtUsers adds users in bulk.
     */
    public void addAtUser(ChatAtEditText.AtItem atUser, boolean insertAtSymbol) {
        editText.addAtContent(atUser.getId3(), atUser.getName(), atUser.getExtra(), insertAtSymbol);
    }

    /**
     * Null or empty lists are ignored; each user is added in list order.
     */
    public void addAtUsers(ArrayList<ChatAtEditText.AtItem> atUsers) {
        if (atUsers != null && atUsers.size() > 0 && editText != null) {
            for (int i = 0; i < atUsers.size(); i++) {
                addAtUser(atUsers.get(i), false);
            }
        }
    }

    public void clearAtList() {
        if (editText != null) {
            editText.clearAtList();
        }
    }

    public ArrayList<ChatAtEditText.AtItem> getAtList() {
        if (editText != null) {
            return editText.getAtList();
        }
        return null;
    }


    @Override
    public void afterTextChanged(Editable editable) {
    }

    private boolean isAutoSendVoice;
    private boolean isCancleVoice;
    private boolean isHoldVoiceBtn;
    private float touchY;

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * Returns the live Editable, so changes made to it show in the field and fire onTextChanged.
     */
    public Editable getText() {
        return editText.getText();
    }


    /**
     * Makes the field focusable in both modes before asking for focus, so the call works even if
     * focus had been turned off.
     */
    public void focus() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // The context must be an Activity, or this cast throws before any button is handled.
        Activity activity = (Activity) getContext();
        int id = view.getId();
        // Send and bonus call chatView directly, while the four media buttons first pass through a
        // permission check.
        if (id == R.id.btn_send) {
            chatView.sendText();
        } else if (id == R.id.btn_photo) {
            if (activity != null) {
                readyToSendPhoto(activity);
            }
        } else if (id == R.id.btn_image) {
            if (activity != null) {
                readyToSendImage(activity);
            }
        } else if (id == R.id.btn_draft) {
            if (activity != null) {
                readyToSendDraft(activity);
            }
        } else if (id == R.id.btn_brush) {
            if (activity != null) {
                readyToSendBrush(activity);
            }
        } else if (id == R.id.btn_bonus) {
            chatView.sendBonus();
        }
    }

    /**
     * True on API level 21 and above.
     */
    private boolean requestRtmp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }



    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns true only below API 23 or when all three checked permissions are already granted.
     * Otherwise it starts a request with REQUEST_CODE_ASK_PERMISSIONS and returns false, so the
     * caller has to wait for the activity's permission result.
     */
    private boolean requestVideo(Activity activity) {
        if (afterM()) {
            List<String> requestList = new ArrayList<>();
            if (activity.checkSelfPermission(StringDecrypter.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(StringDecrypter.decrypt(""));
            }
            if (activity.checkSelfPermission(StringDecrypter.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(StringDecrypter.decrypt(""));
            }
            // The first two permissions are asked for together; the third is checked only once
            // both of them are granted.
            if (requestList.size() != 0) {
                activity.requestPermissions(requestList.toArray(new String[requestList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            } else if (activity.checkSelfPermission(StringDecrypter.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{StringDecrypter.decrypt("")}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Called from readyToSendAudio once permission is granted; until then recordMic has no touch
     * handler set here.
     */
    public void setVoiceTouchListenr() {
        recordMic.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isHoldVoiceBtn = true;
                        isCancleVoice = false;
                        isAutoSendVoice = false;
                        // Raw screen Y is stored so later moves can be measured against the press
                        // point.
                        touchY = motionEvent.getRawY();
                        updateVoiceView();
                        break;

                    case MotionEvent.ACTION_UP:
                        isHoldVoiceBtn = false;
                        // If a slide or auto-send has already cancelled the recording, releasing
                        // the finger does nothing more.
                        if (isCancleVoice) {

                        } else {
                            updateVoiceView();
                        }
                        break;
                    // A gesture the system takes away counts as a cancel, so updateVoiceView calls
                    // cancelSendVoice instead of ending and sending.
                    case MotionEvent.ACTION_CANCEL:
                        isHoldVoiceBtn = false;
                        if (isCancleVoice) {

                        } else {
                            isCancleVoice = true;
                            updateVoiceView();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isCancleVoice) {

                        } else {
                            // Measures upward travel from the press point. For example, a press at
                            // raw Y 800 moved to 700 gives 100, which cancels when that exceeds
                            // the value o00oO0o.OooO0O0 returns for 60. Downward moves give a
                            // negative value and never cancel.
                            if ((touchY - motionEvent.getRawY()) > o00oO0o.OooO0O0(60.0F)) {
                                isCancleVoice = true;
                                updateVoiceView();
                            }
                        }
                        break;
                }
                // Consuming every event keeps this view receiving the move and up events of the
                // gesture.
                return true;
            }
        });
    }

    public View getEmojiPanel() {
        return emojiPanel;
    }

    public ImageView getBtnEmotion() {
        return btnEmotion;
    }

    public ImageView getBtnAdd() {
        return btnAdd;
    }

    public ImageView getBtnVoice() {
        return btnVoice;
    }

    public KPSwitchPanelFrameLayout getPanelRoot() {
        return panelRoot;
    }

    public LinearLayout getMorePanel() {
        return morePanel;
    }

    public View getVoicePanel() {
        return voicePanel;
    }

    public boolean isHoldVoiceBtn() {
        return isHoldVoiceBtn;
    }

    public EditText getEditText() {
        return editText;
    }

    private LayoutChangeCallBack layoutChangeCallBack;
    private FaceView faceView;

    public void setLayoutChangeCallBack(LayoutChangeCallBack layoutChangeCallBack) {
        this.layoutChangeCallBack = layoutChangeCallBack;
    }

    public FaceView getFaceView() {
        return faceView;
    }

    /**
     * After each layout pass, the new top edge is passed to the callback, if one is set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutChangeCallBack != null) {
            layoutChangeCallBack.onLayoutChanged(top);
        }
    }

    /**
     * Lets outside code end a hold without a finger lift. Clearing the hold flag and then running
     * updateVoiceView takes the auto-send branch, which marks the recording cancelled for the
     * touch handler.
     */
    public void setAutoSendVoice() {
        isAutoSendVoice = true;
        isHoldVoiceBtn = false;
        updateVoiceView();
    }



    /**
     * Fills the format string from resources with the remaining time and shows it in place of the
     * mic hint.
     */
    public void setCountDown(int time) {
        recordMicHint.setText(String.format(ResourceHelper.getString(decodeInt(57507299)), time));
    }

    /**
     * These four send methods do nothing until setChatView has been called.
     */
    public void sendImage() {
        if (chatView != null) {
            chatView.sendImage();
        }
    }

    public void sendPhoto() {
        if (chatView != null) {
            chatView.sendPhoto();
        }
    }

    public void sendDraft() {
        if (chatView != null) {
            chatView.sendDraft();
        }
    }

    public void sendBrush() {
        if (chatView != null) {
            chatView.sendBrush();
        }
    }


    public ReplyPreviewBean getReplyPreviewBean() {
        return replyPreviewBean;
    }

    /**
     * A null message hides the reply bar and drops the pending reply. Otherwise it builds a
     * ReplyPreviewBean from the message and shows its summary in the bar.
     */
    public void setReplyContent(ChatMessageItem chatMessageItem) {

        if (chatMessageItem != null) {
            SpannableStringBuilder builder = chatMessageItem.buildSummary(0.65f, false);//提取纯文本
            // A null or empty summary becomes an empty builder, so the abstract is never null.
            if (builder == null || TextUtils.isEmpty(builder.toString())) {
                builder = new SpannableStringBuilder("");
            }
            String messAgeContent = builder.toString();
            String userName = chatMessageItem.getNickName2();
            // Falls back to the sender field when the message has no nickname.
            if (TextUtils.isEmpty(userName)) {
                userName = chatMessageItem.getSender();
            }
            //构建回复消息体
            replyPreviewBean = new ReplyPreviewBean();
            replyPreviewBean.setOriginalMessageBean(chatMessageItem.getMessage());
            replyPreviewBean.setMessageID(chatMessageItem.getMsgId());//设置消息ID
            replyPreviewBean.setMessageAbstract(messAgeContent);//设置消息摘要
            replyPreviewBean.setMessageSender(userName);//设置发件人标识
            replyPreviewBean.setMessageTime(chatMessageItem.getTimestamp());//设置消息时间戳
            replyPreviewBean.setMessageSequence(chatMessageItem.getSeq());//设置回复消息序列值
            replyPreviewBean.setMessageType(chatMessageItem.getElemType());//设置回复消息类型
            // Only for element type 2 with a custom element is the extension read as the custom
            // type. An empty extension leaves the custom type unset.
            if (chatMessageItem.getElemType() == 2 && chatMessageItem.getMessage().getCustomElem() != null) {
                byte[] extension = chatMessageItem.getMessage().getCustomElem().getExtension();
                // The bytes are decoded with the platform default charset.
                String customType = new String(extension);
                if (!TextUtils.isEmpty(customType)) {
                    replyPreviewBean.setCustomType(customType);//设置回复信息自定义消息类型
                }
            }
            tv_reply.setText(builder);
            bg_reply.setVisibility(VISIBLE);
        } else {
            bg_reply.setVisibility(GONE);
            replyPreviewBean = null;
        }
    }

    public void cleatReply() {
        replyPreviewBean = null;
        bg_reply.setVisibility(GONE);
    }

    @Override
    public void onDeleteReply() {
        // Clears the reply when either the bar is visible or a bean is pending, so a state where
        // only one of the two is set still ends with both cleared.
        if (bg_reply.getVisibility() == VISIBLE || replyPreviewBean != null) {
            replyPreviewBean = null;
            bg_reply.setVisibility(GONE);
        }
    }

    public interface LayoutChangeCallBack {
        void onLayoutChanged(int top);
    }

    /**
     * Returns the plain text, with each inline emoji as its URL string, and never returns null.
     */
    public String getSubmitText() {

        if (editText != null) {
            return editText.getText() != null ? editText.getText().toString() : "";
        }
        return "";
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * On denial, a DialogUtils dialog is shown with request code 11001 instead of asking again.
     */
    private void readyToSendImage(Activity activity) {
        PermissionHelper.requestStoragePermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                sendImage();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                // Each readyToSend method passes its own key to decodeInt to pick the string
                // resource for its denial message.
                String message = ResourceHelper.getString(decodeInt(1076771529, 0x4204053f));
                DialogUtils.showMicrophonePermissionDialog(activity, message, 11001, null);
            }
        });
    }
    private void readyToSendBrush(Activity activity) {
        PermissionHelper.requestStoragePermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                sendBrush();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                String message = ResourceHelper.getString(decodeInt(1778651366, 0xe7daf015));
                // Brush and draft ask again through EasyPermissions with a rationale and their own
                // request codes, 11003 and 11002, and also show the activity's top alert when it
                // is a BaseActivity.
                EasyPermissions.requestPermissions(activity, message, 11003, deniedPermissions);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showPermissionTopAlert(deniedPermissions);
                }
            }
        });
    }
    private void readyToSendDraft(Activity activity) {
        PermissionHelper.requestStoragePermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                sendDraft();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                String message = ResourceHelper.getString(decodeInt(-410411667, 0xa0e3b598));
                EasyPermissions.requestPermissions(activity, message, 11002, deniedPermissions);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showPermissionTopAlert(deniedPermissions);
                }
            }
        });
    }
    private void readyToSendPhoto(Activity activity) {
        PermissionHelper.requestStoragePermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                sendPhoto();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                String message = ResourceHelper.getString(decodeInt(-2064974811, 0xbb42bafb));
                DialogUtils.showCameraPermissionDialog(activity, message, 11000, null);
            }
        });
    }


    /**
     * Unlike the other readyToSend methods, this one is public and uses
     * PermissionHelper.CAM_PERMISSIONS. On grant it only attaches the voice touch handler, and on
     * denial it shows a dialog with request code 11004.
     */
    public void readyToSendAudio(Activity activity) {
        PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                setVoiceTouchListenr();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                String message = ResourceHelper.getString(decodeInt(427254686, 0x8153f766));
                DialogUtils.showStoragePermissionDialog(activity, message, 11004, null);
            }
        }, PermissionHelper.CAM_PERMISSIONS);
    }

}
