/*
 * An input bar for comments and replies on a work: a text box with mention and face (emoticon)
 * support, one optional attached picture, the face panel, and sending to the server. A send tap
 * validates the text and shows a blocking progress dialog. It then calls uploadCommentPicToOss,
 * which either posts at once or uploads the picture first; on that path UploadCallback and
 * OssUploadCallback lead to addComment. dismiss and failed sends keep unsent text per replayId in
 * replayEntities, and setEntity puts it back. The host sets workId, replayId and the listener
 * before show, and forwards activity results to onActivityResult. The sending flag and
 * progressDialog are shared with the upload callbacks, which reset them on failure.
 */
package net.evretro.hsj.comment;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.AtFriendActivity;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.LocalImageActivity;
import net.evretro.hsj.activities.VipCenterActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.FansFragment;
import net.evretro.hsj.model.CommentFaceModel;
import net.evretro.hsj.model.CommentImageUpload;
import net.evretro.hsj.model.ReplayEntity;
import net.evretro.hsj.model.result.AddCommentResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ToastHelper;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import net.evretro.hsj.view.AtEditText;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;

import app.text2.StringTable;
import app.api.CommentApi;
import app.AppState2;
import app.OssUploader;
import app.RoundedCornersTransformation;
import app.comment.CommentFaceCache;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.listener2.CommentFaceListener;
import app.listener2.CommentListener;
import app.draft.db.ApiManager;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.ui.DebouncedClickListener;
import app.util3.DisplayUtils;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.TextCounterWatcher;

public class CommentChatInput extends RelativeLayout implements TextWatcher, AtEditText.OnAtInputListener {
    /**
     * Request code for the local picture picker; onActivityResult handles only results that carry
     * this code.
     */
    private final int CHOOSE_PHOTO = 501;
    /**
     * Checked against the trimmed submit text on send, and pushed into the edit boxes by show,
     * focus and focusWithEditText. setMaxLength only changes the field, so the boxes get a new
     * value at the next show or focus call.
     */
    private int MAX_LENGHT = 500;    //最大字数
    /**
     * Passed to the edit boxes by initView, show, focus and focusWithEditText; setMaxBrLength
     * takes effect the same way as MAX_LENGHT.
     */
    private int MAX_BR_LENGHT = 15;  //最大换行数
    /**
     * 录入的回复列表
     */
    private ArrayList<ReplayEntity> replayEntities = new ArrayList<>();
    /****************视图********************************/
    private ImageView btnEmotion;                   //头部插入表情的图标

    private ImageView btnEmotionGift;

    private View emojiPanel;

    private CommentFaceView faceView;            //表情列表

    private KPSwitchPanelFrameLayout panelRoot;//底部控制栏控制器

    private TextView tv_length;                 //显示字符数
    public AtEditText mEdSendText;            //编辑内容
    private ImageView send_comment;             //发送按钮
    private ImageView at_friend_image;          //@朋友按钮
    private ImageView at_friend_image_gift;          //@朋友按钮

    private View bg_view;                       //内容背景视图
    private View mRlContent;                    //内容和背景视图
    private ImageView iv_pic;                   //发送图片
    private ImageView iv_pic_del;

    private View bg_pic;                        //发送图片背景
    private View bg_select_pic;                 //背景图片
    private ImageView iv_comment_select_pic;    //选图按钮
    private ImageView iv_comment_select_pic_vip;

    private isCommentLayoutChangeCallBack layoutChangeCallBack;
    private boolean isComment;
    /**
     * Caching is disabled in both memory and disk, so each preview load reads the file at
     * localCommentPicPath again; corners are rounded with radius 4.
     */
    private RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .transform(new RoundedCornersTransformation(4));
    /**
     * The attached picture; null or empty means none. compressPic sets it, and a successful send
     * or the delete icon clears it.
     */
    String localCommentPicPath;                 //发送的图片

    /**
     * Size of the attached picture after any downscale in compressPic; sent in the image JSON by
     * addComment and reset to 0 whenever the picture is dropped.
     */
    private int oriWidth = 0, oriHeight = 0;    //图片的大小
    /**
     * These three values go unchanged into the add-comment request; after a successful non-course
     * send they also choose the analytics labels.
     */
    private int workActionFrom = 0;             //显示此输入框的页面
    private int workActionView = 0;             //用户点击查看的位置
    private int workActionType = 1;             //内容类型

    private ProgressDialog progressDialog;

    public CommentChatInput setIsCourse(boolean isCourse) {
        this.isCourse = isCourse;
        return this;
    }

    private boolean isCourse = false;

    public CommentChatInput setWorkAction(int workActionFrom, int workActionView, int workActionType) {
        this.workActionFrom = workActionFrom;
        this.workActionView = workActionView;
        this.workActionType = workActionType;
        return this;
    }

    public void setActivityUUid(String activityUUid) {
        this.activityUUid = activityUUid;
    }

    private String activityUUid;

    /**
     * 是否发送中
     */
    boolean sending = false;

    /**
     * One debounced handler for every clickable child, chosen by view id; ids without a case do
     * nothing.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            switch (v.getId()) {
                case R.id.comment_send:
                    // The submit form of the text from the AtEditText. Its trimmed value drives
                    // both the empty check and the length check, so whitespace-only text counts as
                    // empty and trailing spaces do not count toward the limit.
                    String content = mEdSendText.getSubmitText();

                    // A send is refused only when both text and picture are missing; a picture
                    // alone may be sent.
                    if (TextUtils.isEmpty(content.trim()) && (TextUtils.isEmpty(localCommentPicPath))) {
                        ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                        return;
                    }
                    // Checked after the empty test, so an empty tap warns about emptiness even
                    // while a send is running.
                    if (sending) {
                        ToastHelper.show(TextCodec.decryptText(""));
                        return;
                    }
                    if (content.trim().length() > MAX_LENGHT) {
                        ToastHelper.show(TextCodec.decryptText(""));
                        return;
                    }
                    // The dialog is reused if present; the response handlers set it to null after
                    // dismissing it, so the next send creates a fresh one.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(getContext());
                    }
                    progressDialog.setMessage(TextCodec.decryptText(""));
                    // Neither back nor an outside touch can close it, so the only way out is the
                    // dismiss in the response or failure handlers.
                    progressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // Set before the upload starts, so a second tap hits the sending check until a
                    // callback clears the flag.
                    sending = true;
                    uploadCommentPicToOss(content);//有图片，先上传到阿里云再提交评论，然后获取服务端数据结果在刷新UI

                    break;
                // A tap on the content area around the box asks the host to close the input.
                case R.id.rl_content:
                    if (addCommentListener != null) {
                        addCommentListener.onCancelled();
                    }
                    break;
                // The host is told onSubmitting before leaving the input, and the keyboard is
                // hidden so it does not stay over the picker.
                case R.id.bg_select_pic:
                    if (addCommentListener != null) {
                        addCommentListener.onSubmitting();
                    }
                    KeyboardUtil.hideKeyboard(mEdSendText);
                    //本地图选择，仅vip有权限
                    if (AppState2.currentUser.getVipId() >= 1) {
                        Intent intent = new Intent(getContext(), LocalImageActivity.class);
                        intent.putExtra(TextCodec.decryptText(""), 2);
                        intent.putExtra(TextCodec.decryptText(""), 1);
                        intent.putExtra(TextCodec.decryptText(""), 0);
                        intent.putExtra(TextCodec.decryptText(""), false);
                        ((Activity)getContext()).startActivityForResult(intent, CHOOSE_PHOTO);
                    } else {
                        new CommonDialog.Builder(getContext())
                                .setMessage(ResourceHelper.getString(R.string.vip_user_only))

                                .setCancelable(false)
                                .setNegativeButton(R.string.vip_no_really, null)
                                .setPositiveButton(R.string.vip_want,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                VipCenterActivity.start(getContext(), 30);
                                            }
                                        }).create().show();
                    }

                    break;
                // Opens a one-item preview of the attached local picture.
                case R.id.iv_pic:
                    if (addCommentListener != null) {
                        addCommentListener.onSubmitting();
                    }
                    KeyboardUtil.hideKeyboard(mEdSendText);

                    ArrayList<ImageData> imageDatas = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.imageUrl = localCommentPicPath;
                    imageData.isLocal = true;
                    imageDatas.add(imageData);

                    // The Rect is never filled, so the preview gets zero for its start position
                    // and size.
                    Rect sourceRect = new Rect();
                    ArrayList<ViewData> viewDatas = new ArrayList<>();
                    ViewData viewData = new ViewData();
                    viewData.x = sourceRect.left;
                    viewData.y = sourceRect.top;
                    viewData.dataPos = 0;
                    viewData.width = sourceRect.width();
                    viewData.height = sourceRect.height();
                    viewDatas.add(viewData);
                    ImagePreviewBuilder.create()
                            .setGravity(81)
                            .setImageDataList(imageDatas)
                            .setCurrentPosition(0)
                            .setTapToClose(false)
                            .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                            .setViewDataList(viewDatas)
                            .setShowIndicator(false)
                            .showWithAnimation(getContext(), ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.ALPHA);
                    break;
                // Dropping the picture also resets the stored size, and the pick button replaces
                // the preview.
                case R.id.cancel_upload_icon:
                    localCommentPicPath = "";
                    oriWidth = 0;
                    oriHeight = 0;
                    bg_pic.setVisibility(GONE);
                    bg_select_pic.setVisibility(VISIBLE);
                    break;
                case R.id.at_friend_image:
                    gotoAtFriend();
                    break;
                default:
                    break;
            }
        }
    };


    //@朋友跳转
    private void gotoAtFriend() {
        // When canAdd returns false the tap does nothing; otherwise the host is told onSubmitting
        // before the friend picker opens.
        if (mEdSendText.canAdd()) {
            if (addCommentListener != null) {
                addCommentListener.onSubmitting();
            }
            AtFriendActivity.startDefault(getContext(), FansFragment.SHOWING_TYPE.AT);

        }
    }

    public CommentChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style is read from index 0 of the styleable; with no attrs, or no value, it is 0.
        // Style 1 inflates the picture layout, and any other value inflates the normal one.
        TypedArray typedArray = attrs != null ? context.obtainStyledAttributes(attrs, R.styleable.CommentChatInput) : null;
        int style = typedArray != null ? typedArray.getInt(0, 0) : 0;
        if (style == 1) {
            LayoutInflater.from(context).inflate(R.layout.yh_view_chat_input_pic, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.yh_view_chat_input_pic_normal, this);
        }
        // Order matters: the layout must be inflated before initView looks up children, and
        // initView must fill the fields before the listeners are bound to them.
        initView();
        bindListeners();
        initEmoticonClickListener();
    }

    private void bindListeners() {
        mRlContent.setOnClickListener(clickListener);
        send_comment.setOnClickListener(clickListener);
        at_friend_image.setOnClickListener(clickListener);
        bg_view.setOnClickListener(clickListener);
        bg_select_pic.setOnClickListener(clickListener);
        iv_pic.setOnClickListener(clickListener);
        iv_pic_del.setOnClickListener(clickListener);
    }

    /**
     * An empty face cache only produces a warning; setup still goes on and hands the empty data to
     * the face view.
     */
    private void initData(final AppCompatActivity activity) {
        if (CommentFaceCache.getInstance().getFaceModels() == null || CommentFaceCache.getInstance().getFaceModels().size() == 0) {
            ToastHelper.show(TextCodec.decryptText(""));
        }


        // In comment mode, either the attached picture or the pick button is shown. Otherwise
        // (replies) both are hidden, so no picture can be picked.
        if (isComment) {
            if (!TextUtils.isEmpty(localCommentPicPath)) {
                loadPic();
            } else {
                bg_pic.setVisibility(GONE);
                bg_select_pic.setVisibility(VISIBLE);
            }
        } else {
            bg_pic.setVisibility(GONE);
            bg_select_pic.setVisibility(GONE);
        }

        // The box may grow up to the screen height minus the keyboard height and 140dp. For
        // example, a 2000px screen with an 800px keyboard at 3x density gives 2000 - (800 + 420) =
        // 780px.
        int t = KeyboardUtil.getKeyboardHeight(getContext()) + DisplayUtils.dpToPx(140f);

        mEdSendText.setMaxHeight(AppState2.screenHeight - t);

        faceView.setFaceDatas(CommentFaceCache.getInstance().getFaceModels(), activity);

    }

    private void initEmoticonClickListener() {
        // Both face events go to otherEditText when focusWithEditText has set it, and to this
        // view's own box otherwise; focus clears it again.
        faceView.setListener(new CommentFaceListener() {
            @Override
            public void onLoadStart() {
                if (null != otherEditText) {
                    otherEditText.deleteContent();
                } else {
                    mEdSendText.deleteContent();
                }
            }

            @Override
            public void onFaceSelected(int position, String name, CommentFaceModel.FaceItem item) {
                // A selection with no item is ignored.
                if (item != null) {
                    if (null != otherEditText) {
                        otherEditText.addCommentFace(name, item);
                    } else {
                        mEdSendText.addCommentFace(name, item);
                    }
                }
            }
        });
    }

    public CommentChatInput setAddCommentListener(final CommentListener addCommentListener) {
        this.addCommentListener = addCommentListener;
        return this;
    }


    /**
     * Checks the picked image, downscales it if needed, saves a copy in the cache directory, then
     * compresses that copy asynchronously before showing it.
     */
    private void compressPic(String path) {
        int[] res = ImageUtils.getImageSize(path);
        int w = res[0], h = res[1];
        // A size that cannot be read gives zero or less and is rejected, and so is any side over
        // 5000px.
        if (w <= 0 || h <= 0) {
            ToastHelper.show(TextCodec.decryptText(""));
            return;
        }
        if (w > 5000 || h > 5000) {
            ToastHelper.show(TextCodec.decryptText(""));
            return;
        }
        boolean overSize = false;
        int size = w * h;
        // Large images are scaled so the pixel count is about 1425000 while the aspect ratio is
        // kept. Example: 2000x1500 = 3000000 pixels, scale = sqrt(1425000 / 3000000) ≈ 0.689,
        // giving 1378x1033.
        if (size > 1425000) {
            float scale = (float) Math.sqrt(1425000f / size);
            int nw = (int) (w * scale);
            int nh = (int) (h * scale);
            w = nw;
            h = nh;

            //TODO 这里是不是直接拷一份就好了，不用压缩
            overSize = true;

        }
        oriWidth = w;
        oriHeight = h;

        String dir = FileHelper.getCacheDir();
        // The copy is placed in the app cache directory; prepareFile is called on the target path
        // before the write.
        localCommentPicPath = dir + File.separator + TextCodec.decryptText("");
        FileHelper.prepareFile(localCommentPicPath);

        // When no downscale is needed, -1 is passed for both dimensions instead of a target size.
        if (!ImageUtils.saveCompressedImage(path, localCommentPicPath, overSize ? w : -1, overSize ? h : -1)) {
            ToastHelper.show(TextCodec.decryptText(""));
            return;
        }
        // The Handler is bound to the calling thread's looper, so the callbacks' dialog and view
        // work is posted back to that thread. compressPic is reached from onActivityResult.
        final Handler handler = new Handler();
        ImageUtils.compressImage(localCommentPicPath, new ImageUtils.ImageCompressListener() {
            @Override
            public void onStart() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() instanceof BaseActivity) {
                            ((BaseActivity) getContext()).showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.base_loading_tips_image_zip));
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String dst) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() instanceof BaseActivity) {
                            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
                        }
                        // On success the compressed output replaces the path and is shown; an
                        // empty result only shows an error toast.
                        if (!TextUtils.isEmpty(dst)) {
                            localCommentPicPath = dst;
                            loadPic();
                        } else {
                            ToastHelper.showToastRes(R.string.process_img_error);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int src, int dst) {

            }
        });


    }

    /**
     * Limits are pushed first, then the picture section and face data are set up, then the draft
     * for the current replayId is restored.
     */
    private void show(AppCompatActivity activity) {
        mEdSendText.setMaxBrLenght(MAX_BR_LENGHT);
        if (null != otherEditText) {
            otherEditText.setMaxBrLenght(MAX_BR_LENGHT);
            otherEditText.setMAX_LENGTH(MAX_LENGHT);
        }
        initData(activity);
        setEntity();
    }

    /**
     * Looks up every child view and applies initial settings; it must run after inflation and
     * before any listener binding.
     */
    private void initView() {
        panelRoot = (KPSwitchPanelFrameLayout) findViewById(R.id.panel_root);
        send_comment = (ImageView) findViewById(R.id.comment_send);
        at_friend_image = (ImageView) findViewById(R.id.at_friend_image);
        btnEmotion = (ImageView) findViewById(R.id.btnEmotion);
        btnEmotionGift = (ImageView) findViewById(R.id.btn_emotion_gift);
        at_friend_image_gift = (ImageView) findViewById(R.id.at_friend_image_gift);
        btnEmotion.setImageDrawable(ThemeDrawables.createPressedStateDrawable(getContext(), R.mipmap.yh_ic_emoticon_normal));
        btnEmotionGift.setImageDrawable(ThemeDrawables.createPressedStateDrawable(getContext(), R.mipmap.yh_ic_emoticon_normal));

        emojiPanel = findViewById(R.id.emoji_panel);
        faceView = (CommentFaceView) findViewById(R.id.face_view);

        bg_view = findViewById(R.id.bg_view);
        tv_length = (TextView) findViewById(R.id.tv_length);
        mRlContent = findViewById(R.id.rl_content);
        mEdSendText = (AtEditText) findViewById(R.id.ed_send_text);
        mEdSendText.setMaxBrLenght(MAX_BR_LENGHT);
        mEdSendText.addTextChangedListener(this);
        mEdSendText.setOnAtInputListener(this);
        mEdSendText.setPatternCommentFace(true);
        mEdSendText.setFocusable(true);

        bg_pic = findViewById(R.id.bg_pic);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_pic_del = (ImageView) findViewById(R.id.cancel_upload_icon);

        bg_select_pic = findViewById(R.id.bg_select_pic);
        iv_comment_select_pic = (ImageView) findViewById(R.id.iv_comment_select_pic);
        iv_comment_select_pic_vip = (ImageView) findViewById(R.id.iv_comment_select_pic_vip);
        // The VIP badge on the pick button is shown only to users without VIP.
        iv_comment_select_pic_vip.setVisibility(AppState2.currentUser.getVipId() >= 1 ? GONE : VISIBLE);
        //监听字数输入
        TextCounterWatcher textCounterWatcher = new TextCounterWatcher(512, mEdSendText, null, null);
        mEdSendText.addTextChangedListener(textCounterWatcher);
        // At construction replayId is still 0. This call therefore restores only a draft stored
        // under id 0, or clears the box, and show runs it again once the ids are set.
        setEntity();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null != layoutChangeCallBack) {
            layoutChangeCallBack.onLayoutChanged(top);
        }
    }

    /**
     * Shows the attached picture in the preview and swaps the pick button for it.
     */
    private void loadPic() {
        // A null path becomes empty and the size is reset, so later checks see no picture.
        if (null == localCommentPicPath) {
            localCommentPicPath = "";
            oriWidth = 0;
            oriHeight = 0;
        }

        try {

            GlideUtil
                    .requestWithContext(getContext())
                    .load(localCommentPicPath)
                    .apply(options)
                    .into(iv_pic);
            bg_pic.setVisibility(VISIBLE);
            bg_select_pic.setVisibility(GONE);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加图片评论到阿里云OSS云
     */
    private void uploadCommentPicToOss(final String content) {
        //如果没有图片，则无需上传OSS
        if (TextUtils.isEmpty(localCommentPicPath) || !new File(localCommentPicPath).exists()) {
            addComment(content, "", "");
            return;
        }
        // 提交评论,如果有图片先上传OSS在提交。
        final OssUploader uploader = new OssUploader(22);
        uploader.uploadWithMode(27, localCommentPicPath, false, 0,
                workId, new UploadCallback(this, uploader, content));
    }

    /**
     * Posts the comment. url is the uploaded picture address, or empty for text only; localUrl is
     * the local file, stored with it in the image JSON.
     */
    final void addComment(String commentText, String url, final String localUrl) {
        //过滤字典字符
        if (commentText != null) {
            // Dictionary characters are replaced before sending; a null text is passed on
            // unchanged.
            commentText = DeviceUtils.replaceDictionaryChars(commentText);
        }
        String extra = "";
        // The image JSON, with both urls and the downscaled size, is built only when a url is
        // present; otherwise extra stays empty.
        if (!TextUtils.isEmpty(url)) {
            CommentImageUpload upload = new CommentImageUpload();
            upload.setLocalImage(localUrl);
            upload.setImageUrl(url);
            upload.setWidth(oriWidth);
            upload.setHeight(oriHeight);
            extra = JsonUtils.toJsonString(upload);
        }
        // A final copy for the callbacks; this filtered text is what is saved as a draft on
        // failure.
        final String content = commentText;

        CommentApi commentApi = ApiManager.getInstance().createDefaultService(CommentApi.class);
        int userId = AppState2.currentUser.getId();
        // Course comments are sent with type 4, all others with type 1.
        int commentType = isCourse ? 4 : 1;
        commentApi.addComment(userId, replayId, commentText, commentType, workId, extra,
                workActionFrom, workActionView, workActionType)
                .enqueue(new ApiCallback<AddCommentResult>() {
            @Override
            public void onFailure(ApiCall<AddCommentResult> apiCall, Throwable throwable) {
                // sending is cleared first, even when the Activity is gone, so the flag cannot
                // stay set. Dialog, listener and draft work happen only while the Activity is
                // alive.
                sending = false;
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (addCommentListener != null) {
                            addCommentListener.onFail(TextCodec.decryptText(""));
                        }
                        // Failed text is kept as a draft so the box can be refilled later through
                        // setEntity.
                        ReplayEntity ne = ReplayEntity.createNew(workId, content);
                        replayEntities.add(ne);
                    }
                }
            }

            @Override
            public void onResponse
                    (ApiCall<AddCommentResult> apiCall, Response2<AddCommentResult> response) {
                sending = false;
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        AddCommentResult result = response.body();
                        String msg;
                        // Only status 1 counts as success. Any other status, or a null body, is
                        // reported through onFail with the server message, or an empty message
                        // when there is no body.
                        if (result != null && result.getStatus() == 1) {
                            if (addCommentListener != null) {
                                addCommentListener.onCommentAdded(workId, result, content);
                            }

                            // On success the box is cleared and the picture fields are reset, so
                            // the next send starts empty.
                            mEdSendText.clear();
                            localCommentPicPath = "";
                            oriWidth = 0;
                            oriHeight = 0;
                            if (!isCourse) {

                                // The analytics event is sent only for non-course comments, and
                                // only when a label exists for this from/view pair.
                                String foot = StringTable.getTextForMode(workActionFrom, workActionView);
                                if (!TextUtils.isEmpty(foot)) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(TextCodec.decryptText(""), foot);
                                    map.put(TextCodec.decryptText(""), StringTable.getText(workActionFrom));
                                    map.put(TextCodec.decryptText(""), StringTable.getTextForIndex(workActionView));

                                    TalkingDataSDK.onEvent(getContext(), TextCodec.decryptText(""), 0, map);
                                }
                            }
                            if (addCommentListener != null) {
                                // onDismiss comes after onCommentAdded, so the host has the result
                                // before closing.
                                addCommentListener.onDismiss();
                            }
                        } else {
                            msg = result != null ? result.getMsg() : "";
                            if (addCommentListener != null) {
                                addCommentListener.onFail(msg);
                            }
                            ReplayEntity ne = ReplayEntity.createNew(replayId, content);
                            replayEntities.add(ne);
                        }
                    }
                }
            }
        });
    }

    /**
     * Closes the progress dialog from any thread: it runs directly on the main thread, and
     * otherwise goes through runOnUiThread. The upload callbacks call it on failure.
     */
    final void progressDialogDismiss() {
        Context context = getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // If the Activity is finishing or destroyed, the dialog is left alone.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                }
            };
            if (Looper.getMainLooper() == Looper.myLooper()) {
                r.run();
            } else {
                activity.runOnUiThread(r);
            }
        }
    }

    /**
     * 实体
     */
    public void setEntity() {
        if (mEdSendText == null)
            return;

        mEdSendText.post(new Runnable() {
            @Override
            public void run() {
                ReplayEntity entity = null;
                for (ReplayEntity replayEntity : replayEntities) {
                    if (replayEntity.replayId == replayId) {
                        entity = replayEntity;
                        break;
                    }
                }
                if (entity != null) {
                    // The draft is restored through setAtText, and then the cursor is moved to the
                    // end of the text.
                    mEdSendText.setAtText(entity.replayContent);
                    //设置光标点
                    Editable etext = mEdSendText.getText();
                    if (etext == null)
                        return;
                    Selection.setSelection(etext, etext.length());
                } else {
                    mEdSendText.setAtText("");
                }
            }
        });

    }

    /**
     * 当@字符的时候
     */
    @Override
    public void onAtCharacterInput() {
        // Typing @ tells the host onSubmitting, as the other exits from the box do.
        if (addCommentListener != null) {
            addCommentListener.onSubmitting();
        }
    }

    /**
     * The id of the comment being replied to. It is sent with the request and also keys the
     * drafts, so set it before show.
     */
    public CommentChatInput setReplayId(long replayId) {
        this.replayId = replayId;
        return this;
    }

    private long replayId;
    private int workId;
    /**
     * Compared with the current user in show: a user commenting on their own work skips the
     * permission check.
     */
    private int workUserId;
    private CommentListener addCommentListener;

    public CommentChatInput setWorkId(int workId) {
        this.workId = workId;
        return this;
    }

    public CommentChatInput setWorkUsreId(int workUsreId) {
        this.workUserId = workUsreId;
        return this;
    }

    /**
     * When isCheck is false, or the work belongs to the current user, the input opens at once.
     * Otherwise the server decides: status 1 opens it, and anything else shows the server message
     * or a fallback toast.
     */
    public void show(final AppCompatActivity activity, boolean isCheck) {
        if (!isCheck || workUserId == AppState2.currentUser.getId()) {
            show(activity);
        } else {
            ApiManager.getInstance().createDefaultService(CommentApi.class)
                    .checkCommentPermission(AppState2.currentUser.getId(),
                            workUserId).enqueue(new ApiCallback<ResultBase>() {
                @Override
                public void onFailure(ApiCall<ResultBase> apiCall, Throwable throwable) {

                }

                @Override
                public void onResponse(ApiCall<ResultBase> apiCall, Response2<ResultBase> response2) {
                    ResultBase resultBase = response2.body();
                    if (resultBase != null) {
                        if (resultBase.getStatus() == 1) {
                            show(activity);
                        } else {
                            if (!TextUtils.isEmpty(resultBase.getMsg())) {
                                ToastHelper.show(resultBase.getMsg());
                            } else {
                                ToastHelper.show(TextCodec.decryptText(""));
                            }
                        }
                    } else {
                        ToastHelper.show(TextCodec.decryptText(""));
                    }
                }
            });
        }
    }

    public EditText getOtherEditTextView() {
        return otherEditText;
    }

    /**
     * An outside box that receives face input when set by focusWithEditText; null means this
     * view's own box. focus sets it back to null.
     */
    public AtEditText otherEditText;

    /**
     * Switches input back to this view's own box: it applies the limits, requests focus, shows the
     * send, mention and emoticon buttons, hides both panels and forces the soft keyboard up.
     */
    public void focus(Context context) {
        otherEditText = null;
        mEdSendText.setMaxBrLenght(MAX_BR_LENGHT);
        mEdSendText.setMAX_LENGTH(MAX_LENGHT);
        mEdSendText.setFocusable(true);
        mEdSendText.setFocusableInTouchMode(true);
        mEdSendText.requestFocus();
        mEdSendText.findFocus();
        emojiPanel.setVisibility(GONE);
        panelRoot.setVisibility(GONE);
        mEdSendText.setVisibility(VISIBLE);
        send_comment.setVisibility(VISIBLE);
        at_friend_image.setVisibility(VISIBLE);
        btnEmotion.setVisibility(VISIBLE);
        btnEmotionGift.setVisibility(GONE);
        btnEmotion.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
        btnEmotionGift.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
        InputMethodManager imm = (InputMethodManager) context.getSystemService(TextCodec.decryptText(""));
        imm.showSoftInput(mEdSendText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Moves input to an outside box: it applies the same limits there, hides this view's box and
     * buttons, shows the gift emoticon button and forces the keyboard up for that box.
     */
    public void focusWithEditText(AtEditText editText, Context context) {
        otherEditText = editText;
        otherEditText.setMaxBrLenght(MAX_BR_LENGHT);
        otherEditText.setMAX_LENGTH(MAX_LENGHT);
        otherEditText.setFocusable(true);
        otherEditText.setFocusableInTouchMode(true);
        otherEditText.requestFocus();
        otherEditText.findFocus();
        mEdSendText.setVisibility(GONE);
        send_comment.setVisibility(GONE);
        at_friend_image.setVisibility(GONE);
        btnEmotion.setVisibility(GONE);
        btnEmotionGift.setVisibility(VISIBLE);
        emojiPanel.setVisibility(GONE);
        panelRoot.setVisibility(GONE);
        btnEmotion.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
        btnEmotionGift.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
        InputMethodManager imm = (InputMethodManager) context.getSystemService(TextCodec.decryptText(""));
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Sets both emoticon icons back to normal and hides the face panel, without touching the
     * keyboard.
     */
    public void reset() {
        btnEmotion.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
        btnEmotionGift.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
        emojiPanel.setVisibility(GONE);
    }

    /**
     * Receives the top of this view after each layout pass.
     */
    public interface isCommentLayoutChangeCallBack {
        void onLayoutChanged(int contentTop);
    }

    public void setLayoutChangeCallBack(isCommentLayoutChangeCallBack layoutChangeCallBack) {
        this.layoutChangeCallBack = layoutChangeCallBack;
    }

    /**
     * Hides the panel, saves or removes the draft for the current replayId, and then tells the
     * host onCancelled.
     */
    public void dismiss() {
        panelRoot.setVisibility(GONE);
        if (mEdSendText.getText() != null) {
            final String replayText = mEdSendText.getText().toString().trim();
            //获取当前数据
            ReplayEntity entity = null;
            for (ReplayEntity rey : replayEntities) {
                if (rey.replayId == replayId) {
                    entity = rey;
                    break;
                }
            }
            //为空则清空数据和移除缓存
            if (TextUtils.isEmpty(replayText)) {
                if (entity != null) {
                    replayEntities.remove(entity);
                }
            } else {
                //不为空则添加数据
                String trueText = mEdSendText.getSubmitText();
                if (entity == null) {
                    entity = new ReplayEntity();
                    entity.replayId = replayId;
                    replayEntities.add(entity);
                }
                entity.replayContent = trueText;
            }
        }

        // onCancelled is posted 50ms later on the calling thread's looper rather than being called
        // directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addCommentListener != null) {
                    addCommentListener.onCancelled();
                }
            }
        }, 50);
    }

    @Override
    public void onCharLengthChange(int length) {
        if (length > MAX_LENGHT) {
            tv_length.setText(String.valueOf(MAX_LENGHT - length));
            tv_length.setVisibility(VISIBLE);
        } else {
            tv_length.setVisibility(GONE);
        }
    }

    public EditText getEditText() {
        return mEdSendText;
    }

    public KPSwitchPanelFrameLayout getPanelRoot() {
        return panelRoot;
    }

    public ImageView getBtnEmotion() {
        return btnEmotion;
    }

    public ImageView getBtnEmotionGift() {
        return btnEmotionGift;
    }

    public CommentFaceView getFaceView() {
        return faceView;
    }

    public View getEmojiPanel() {
        return emojiPanel;
    }

    /**
     * Returns the content area mRlContent, not the bg_view field.
     */
    public View getBg_view() {
        return mRlContent;
    }

    public CommentChatInput setIsComment(boolean isComment) {

        this.isComment = isComment;
        return this;
    }

    public ImageView getAt_friend_image_gift() {
        return at_friend_image_gift;
    }

    /**
     * true shows the keyboard icon on both emoticon buttons, meaning the panel is up; false shows
     * the normal icon.
     */
    public void switchToPanel(boolean isSelectPanel) {
        if (isSelectPanel) {
            btnEmotion.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_pop_keyboard));
            btnEmotionGift.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_pop_keyboard));
        } else {
            btnEmotion.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
            btnEmotionGift.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
        }
    }

    /**
     * When the keyboard goes away, the icons follow the panel's visibility, the keyboard is hidden
     * explicitly and the face view is shown.
     */
    public void setKeyboardShowing(boolean isShowing) {
        mKeyboardShowing = isShowing;
        if (isShowing) {
            btnEmotion.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
            btnEmotionGift.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
        } else {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                btnEmotion.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_pop_keyboard));
                btnEmotionGift.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_pop_keyboard));
            } else {
                btnEmotion.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
                btnEmotionGift.setImageDrawable(getResources().getDrawable(R.mipmap.yh_ic_emoticon_normal));
            }
            KeyboardUtil.hideKeyboard(mEdSendText);
            faceView.show();
        }
    }

    public void setText(String content) {
        mEdSendText.setText(content);
    }

    public CommentChatInput setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            mEdSendText.setHint(hint);
        }
        return this;
    }

    /**
     * Only the field changes; see MAX_LENGHT for when the boxes receive it.
     */
    public CommentChatInput setMaxLength(int maxLength) {
        MAX_LENGHT = maxLength;
        return this;
    }

    public CommentChatInput setMaxBrLength(int maxBrLength) {
        MAX_BR_LENGHT = maxBrLength;
        return this;
    }


    private boolean mKeyboardShowing;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_PHOTO) {
            String localPath = data.getStringExtra(TextCodec.decryptText(""));
            if (!TextUtils.isEmpty(localPath)) {
                compressPic(localPath);
            } else {
                ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            }
        }
    }

    /***************************空方法***********************************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
