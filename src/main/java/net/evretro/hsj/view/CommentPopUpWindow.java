/*
 * Shows a full-width comment entry dialog pinned to the bottom of the screen, with an emoji panel
 * and a friend-mention button, and posts the typed text through CommentApi. onCreateView finds and
 * wires the views in this order: initViews, setupFaces, bindClickListeners. The submit branch of
 * onClick shows a progress dialog, and submitComment reports the server result to the
 * CommentCallback. Unsent text is kept per target id in the replies list: onDismiss saves or
 * removes it, and restoreAtText puts it back into the input when the dialog is shown again.
 * Mentions arrive as ClipInfo events on the main thread through EventBus, which is registered from
 * onCreate to onDestroy.
 */
package net.evretro.hsj.view;

import net.evretro.draw.utils.DeviceUtils;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

import net.evretro.hsj.StringDecoder;
import app.api.CommentApi;
import net.evretro.hsj.activities.AtFriendActivity;
import net.evretro.hsj.comment.CommentFaceView;
import app.comment.CommentFaceCache;
import app.AppState2;
import app.data.model.ClipInfo;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.fragments.FansFragment;
import app.draft.db.ApiManager;
import net.evretro.hsj.model.ReplayEntity;
import net.evretro.hsj.model.result.AddCommentResult;
import app.util3.TextCounterWatcher;
import net.evretro.draw.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class CommentPopUpWindow extends BaseDialogFragment implements View.OnClickListener {
    public interface CommentCallback {
        void onError(String errMsg);

        void onSuccess(AddCommentResult result, String content);
    }

    private CommentFaceView faceView;
    private View cancelButton;
    public View extraView;
    public AtEditText commentInput;
    private ImageView emojiToggle;
    private KPSwitchPanelFrameLayout switchPanel;
    private FrameLayout faceContainer;
    private View toolbarView;
    private View atButton;
    private View rootView;
    /**
     * Target id from setTargetId. It is sent as the comment target and is the key used to find the
     * saved text in replies.
     */
    private int replyId;
    private CommentCallback listener;
    /**
     * Source id from setSourceId. It is passed as the source argument of addComment, and it keys
     * the entry stored when the request fails outright.
     */
    private int commentId;
    /**
     * Created on first submit and reused afterwards; each server callback dismisses it and sets it
     * to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Saved text entries keyed by replayId. Lookups in this class take the first entry whose
     * replayId equals replyId.
     */
    private ArrayList<ReplayEntity> replies = new ArrayList<>();
    private boolean isReplyMode = false;

    public CommentPopUpWindow() {
        new ArrayList<>();
    }

    public void setCallback(CommentCallback callback) {
        this.listener = callback;
    }

    public void setTargetId(int targetId) {
        this.replyId = targetId;
    }

    public void setSourceId(int sourceId) {
        this.commentId = sourceId;
    }

    /**
     * Shows a toast when the face cache is null or empty, but still passes the cache contents to
     * faceView. When a keyboard height has been recorded (greater than 0), the panel takes that
     * height so it matches the keyboard it replaces.
     */
    private void setupFaces() {
        if (CommentFaceCache.getInstance().getFaceModels() == null || CommentFaceCache.getInstance().getFaceModels().size() == 0) {
            ToastHelper.showToast(StringDecoder.decode(""));
        }

        if (KeyboardUtil.getKeyboardHeight(this.getContext()) > 0) {
            this.faceView.getLayoutParams().height = KeyboardUtil.getKeyboardHeight(this.getContext());
        }

        this.faceView.setFaceDatas(CommentFaceCache.getInstance().getFaceModels(), null);
    }

    private void bindClickListeners() {
        this.cancelButton.setOnClickListener(this);
        this.extraView.setOnClickListener(this);
        this.atButton.setOnClickListener(this);
        this.toolbarView.setOnClickListener(this);
        this.emojiToggle.setOnClickListener(this);
    }

    /**
     * Text is passed through replaceDictionaryChars unless null, and content keeps that processed
     * form for the callbacks and for the saved entries. isReplyMode chooses the type argument: 4
     * when true, 1 otherwise.
     */
    private void submitComment(String text) {
        if (text != null) {
            text = DeviceUtils.replaceDictionaryChars(text);
        }
        CommentApi commentApi = ApiManager.getInstance().createDefaultService(CommentApi.class);
        int userId = AppState2.currentUser.getId();
        long targetId = (long)this.replyId;
        int type;
        if (this.isReplyMode) {
            type = 4;
        } else {
            type = 1;
        }
        final String content = text;

        commentApi.addComment(userId, targetId, text, type, this.commentId, "", 0, 0, 1).enqueue(new ApiCallback<AddCommentResult>() {
            @Override
            public void onResponse(ApiCall<AddCommentResult> call, Response2<AddCommentResult> response) {
                if (CommentPopUpWindow.this.progressDialog != null) {
                    CommentPopUpWindow.this.progressDialog.dismiss();
                    CommentPopUpWindow.this.progressDialog = null;
                }

                AddCommentResult result = response.body();
                // Only a non-null body with status 1 counts as success.
                if (result != null && result.getStatus() == 1) {
                    if (CommentPopUpWindow.this.listener != null) {
                        CommentPopUpWindow.this.listener.onSuccess(result, content);
                    }

                    // The input is cleared before dismissing, so onDismiss sees empty text and
                    // removes any saved entry for replyId.
                    CommentPopUpWindow.this.commentInput.clear();
                    CommentPopUpWindow.this.dismissAllowingStateLoss();
                } else {
                    String message;
                    if (result == null) {
                        message = "";
                    } else {
                        message = result.getMsg();
                    }

                    if (CommentPopUpWindow.this.listener != null) {
                        CommentPopUpWindow.this.listener.onError(message);
                    }

                    CommentPopUpWindow.this.replies.add(ReplayEntity.createNew(CommentPopUpWindow.this.replyId, content));
                }

            }

            @Override
            public void onFailure(ApiCall<AddCommentResult> call, Throwable t) {
                if (CommentPopUpWindow.this.progressDialog != null) {
                    CommentPopUpWindow.this.progressDialog.dismiss();
                    CommentPopUpWindow.this.progressDialog = null;
                }

                if (CommentPopUpWindow.this.listener != null) {
                    CommentPopUpWindow.this.listener.onError(StringDecoder.decode(""));
                }

                // A transport failure stores the text under commentId rather than replyId.
                CommentPopUpWindow.this.replies.add(ReplayEntity.createNew(CommentPopUpWindow.this.commentId, content));
            }
        });
    }

    private void openAtFriends() {
        // The mention picker opens only when the input reports that another mention can be added.
        if (this.commentInput.canAdd()) {
            AtFriendActivity.startDefault(this.getContext(), FansFragment.SHOWING_TYPE.SELECT);
        }

    }

    private void initViews() {
        this.toolbarView = this.rootView.findViewById(2131296574);
        this.cancelButton = this.rootView.findViewById(2131298615);
        this.commentInput = (AtEditText)this.rootView.findViewById(2131298779);
        this.switchPanel = (KPSwitchPanelFrameLayout)this.rootView.findViewById(2131298269);
        this.faceContainer = (FrameLayout)this.rootView.findViewById(2131297100);
        this.faceView = (CommentFaceView)this.rootView.findViewById(2131297152);
        this.emojiToggle = (ImageView)this.rootView.findViewById(2131297101);
        // getArguments() is dereferenced with no null check, so the fragment must be created with
        // arguments that carry the hint and the reply-mode flag.
        Bundle arguments = this.getArguments();
        this.commentInput.setPatternCommentFace(true);
        this.commentInput.setHint(arguments.getString(StringDecoder.decode(""), ""));
        this.commentInput.setFocusable(true);
        this.isReplyMode = arguments.getBoolean(StringDecoder.decode(""));
        TextCounterWatcher limitWatcher = new TextCounterWatcher(512, this.commentInput, null, null);
        this.commentInput.addTextChangedListener(limitWatcher);
        // The saved text is restored here too, because the call from show() returns early when
        // commentInput does not exist yet.
        this.restoreAtText();
        this.extraView = this.rootView.findViewById(2131298767);
        this.atButton = this.rootView.findViewById(2131296436);
        // The 50 ms delay lets the dialog attach before the keyboard is requested for the input.
        this.commentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommentPopUpWindow.this.showKeyboard(CommentPopUpWindow.this.commentInput);
            }
        }, 50L);
    }

    /**
     * Posting to the input's queue runs the restore after pending view work. If an entry in
     * replies matches replyId, its content is set as the input text and the cursor moves to the
     * end. Otherwise the input is set to an empty string, so text left over from another target is
     * not shown.
     */
    public void restoreAtText() {
        if (this.commentInput == null) {
            return;
        }
        this.commentInput.post(new Runnable() {
            @Override
            public void run() {
                Iterator<ReplayEntity> replayEntityIterator = CommentPopUpWindow.this.replies.iterator();

                ReplayEntity replayEntity;
                while (true) {
                    if (replayEntityIterator.hasNext()) {
                        replayEntity = replayEntityIterator.next();
                        if (replayEntity.replayId != CommentPopUpWindow.this.replyId) {
                            continue;
                        }
                    } else {
                        replayEntity = null;
                    }

                    if (replayEntity != null) {
                        CommentPopUpWindow.this.commentInput.setAtText(replayEntity.replayContent);
                        Editable editable = CommentPopUpWindow.this.commentInput.getText();
                        if (editable != null) {
                            Selection.setSelection(editable, editable.length());
                        }
                    } else {
                        CommentPopUpWindow.this.commentInput.setAtText("");
                    }
                    return;
                }
            }
        });
    }

    /**
     * Any exception from the base dismiss is swallowed, so a late dismiss on a detached fragment
     * does not crash.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {}
    }

    /**
     * Called on the main thread for each ClipInfo posted while the fragment is registered, and
     * inserts a mention built from the event's position, title and author.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onAddAtUser(ClipInfo event) {
        this.commentInput.addAtContent(event.position, event.title, event.author);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            default:
                break;
            case 2131296436:
                this.openAtFriends();
                break;
            case 2131298615:
                this.dismissAllowingStateLoss();
                this.hideKeyboard();
                break;
            case 2131297101:
                // 8 is View.GONE and 0 is View.VISIBLE. Opening the panel hides the keyboard and
                // closing it shows the keyboard again, so only one of the two takes the space
                // below the input.
                if (this.switchPanel.getVisibility() == 8) {
                    this.switchPanel.setVisibility(0);
                    this.emojiToggle.setImageDrawable(this.getResources().getDrawable(2131231115));
                    KeyboardUtil.hideKeyboard(this.commentInput);
                    this.hideKeyboard();
                } else {
                    this.switchPanel.setVisibility(8);
                    this.emojiToggle.setImageDrawable(this.getResources().getDrawable(2131231114));
                    KeyboardUtil.showKeyboard(this.commentInput);
                    this.showKeyboard(this.commentInput);
                }
                break;
            case 2131298780:
                String submitText = this.commentInput.getSubmitText();
                // Text that is empty after trimming gets an error toast and returns before any
                // progress dialog is shown.
                if (TextUtils.isEmpty(submitText.trim())) {
                    ToastHelper.showToast(StringDecoder.decode(""), ToastHelper.ToastType.ERROR);
                    return;
                }

                if (this.progressDialog == null) {
                    this.progressDialog = new ProgressDialog(this.getContext());
                }

                this.progressDialog.setMessage(StringDecoder.decode(""));
                // The dialog is non-cancelable, so only the response or failure callback in
                // submitComment closes it.
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                this.submitComment(submitText);
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Style 0 is DialogFragment.STYLE_NORMAL, and the theme comes from a resolved theme
        // attribute.
        this.setStyle(0, ThemeUtils.resolveThemeAttr(this.getContext(), 2130968883).data);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before the content is
        // added. Flag 1024 is FLAG_FULLSCREEN.
        this.getDialog().requestWindowFeature(1);
        if (this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setFlags(1024, 1024);
        }

        View rootView = inflater.inflate(2131493293, container, false);
        if (this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the dialog resizes above the keyboard instead of
        // being covered.
        this.getDialog().getWindow().setSoftInputMode(16);
        this.rootView = rootView;
        // initViews must run first, because setupFaces and bindClickListeners use the views it
        // assigns.
        this.initViews();
        this.setupFaces();
        this.bindClickListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Saves the trimmed text for replyId: empty text removes the first matching entry, and any
        // other text updates that entry or appends a new one. The stored value is getSubmitText(),
        // not the trimmed display text.
        if (this.commentInput.getText() != null) {
            String text = this.commentInput.getText().toString().trim();
            ReplayEntity draft = null;
            Iterator<ReplayEntity> iterator = this.replies.iterator();

            ReplayEntity entity;
            while(true) {
                entity = draft;
                if (!iterator.hasNext()) {
                    break;
                }

                entity = iterator.next();
                if (entity.replayId == this.replyId) {
                    break;
                }
            }

            if (TextUtils.isEmpty(text)) {
                if (entity != null) {
                    this.replies.remove(entity);
                }
            } else {
                String submitText = this.commentInput.getSubmitText();
                draft = entity;
                if (entity == null) {
                    draft = new ReplayEntity();
                    draft.replayId = this.replyId;
                    this.replies.add(draft);
                }

                draft.replayContent = submitText;
            }
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CommentPopUpWindow.this.hideKeyboard();
            }
        }, 50L);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width set here is replaced by width -1 (MATCH_PARENT) below. Height -2 is
                // WRAP_CONTENT, gravity 80 is Gravity.BOTTOM, and dimAmount 0 leaves the screen
                // behind the dialog undimmed.
                window.setLayout(AppState2.screenWidth, -2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = -1;
                attributes.height = -2;
                attributes.gravity = 80;
                attributes.dimAmount = 0.0F;
                window.setAttributes(attributes);
            }
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        this.restoreAtText();
    }
}
