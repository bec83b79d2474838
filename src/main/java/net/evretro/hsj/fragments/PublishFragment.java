/*
 * Runs the compose-and-publish screen for new and re-published works. initData fills state either
 * from launch arguments or from an existing Work, and the refresh/show methods render the cover,
 * topics, idea, course, albums, share card and status. First publishes go through publishAll:
 * local files are compressed and uploaded through uploadFile, completions are counted in
 * onFileUploaded, and doPublish then sends either a mood request (content types 0, 1, 3, 5) or a
 * work request (types 2 and 4). Multi-image sets upload one picture at a time through
 * uploadPictures. Re-publishing goes through publishWithCheck and submitPublishRequest, whose
 * outcome returns as a TopicPage event to onEditWork. Shared mutable fields such as publishing,
 * uploadCancelled, uploadCounter, imagePath and the uploaded* paths link these asynchronous steps,
 * and drafts are saved on pause during a first publish until clearDraft runs.
 */
package net.evretro.hsj.fragments;

import net.evretro.draw.utils.DeviceUtils;

import app.util3.TaskExecutor;


import net.evretro.hsj.utils.ThemeUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.activities.ChooseAlbumActivity;
import net.evretro.hsj.activities.EditTagsActivity;
import net.evretro.hsj.activities.LocalImageActivity;
import net.evretro.hsj.activities.PicsWorkManagerActivity;
import net.evretro.hsj.activities.PreviewVideoActivity;
import net.evretro.hsj.activities.PublishActivity;
import net.evretro.hsj.activities.PublishSettingActivity;
import net.evretro.hsj.activities.RecommendSettingActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.ShareCardModel;
import net.evretro.hsj.model.TagVo;
import net.evretro.hsj.model.course.CourseModelParcelable;
import net.evretro.hsj.model.publish.PublishMoodNetModel;
import net.evretro.hsj.model.publish.PublishNetModel;
import net.evretro.hsj.model.publish.PublishWorkImageNetModel;
import net.evretro.hsj.model.publish.PublishWorkNetModel;
import net.evretro.hsj.model.publish.PublishWorkVideoNetModel;
import net.evretro.hsj.model.result.PublishResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.ShareCardResult;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Recommend;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.IdeaDetailParam;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AppRequestOptions;
import net.evretro.hsj.view.AtEditText;
import net.evretro.hsj.view.CourseView;
import net.evretro.hsj.view.DrawIdeaView;
import net.evretro.hsj.view.TagsView;
import net.evretro.hsj.view.TopicsView;
import net.evretro.hsj.view.commonImagepre.ImageData;
import net.evretro.hsj.view.commonImagepre.ImagePreviewActivity;
import net.evretro.hsj.view.commonImagepre.ImagePreviewBuilder;
import net.evretro.hsj.view.commonImagepre.RestoreStyle;
import net.evretro.hsj.view.commonImagepre.ViewData;
import net.evretro.hsj.watermark.WaterMarkParams;
import net.evretro.hsj.watermark.WaterMarkSettingActivity;

import app.api.ProductApi;
import app.api.WorkApi;
import org.greenrobot.eventbus.EventBus;
import app.net.request.ResultCallback;
import app.AppConstants;
import app.AppState;
import app.AppState2;
import app.OssUploader;
import app.RoundedCornersTransformation;
import app.WebpFallbackListener;
import density.DensityUtil;
import app.data.model.ClipInfo;
import app.data.model.CountHolder;
import app.data.model.Marker03;
import app.data.model.TopicPage;
import app.listener2.FailableCallback;
import logging.Logger;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.collect.PublishLauncher;
import app.collect.WorkHelper;
import app.draft.db.ApiManager;
import app.draft.db.DraftManager;
import net.evretro.hsj.StringDecoder;
import app.theme2.ThemeDrawables;
import app.util.AppContext;
import file.FileUtils2;
import app.util3.AppPreferences;
import app.util3.DateUtils;
import app.util3.DisplayUtils;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.TextCounterWatcher;
import net.evretro.draw.utils.VipHelper;
import app.util3.WalletPaymentGuard;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ResultCallback so NetPresenter can deliver the idea-detail request's outcome to
 * onSuccess and onFail, and OnClickListener for the views wired in initToolbar.
 */
public class PublishFragment extends BaseFragment implements ResultCallback<ResultBase>, View.OnClickListener {
    public View contentLayout;
    public View tagsButton;
    public View rootLayout;
    public View albumButton;
    public View recommendButton;
    public View recommendDivider;
    public View settingsButton;
    public View tagsDivider;
    public View albumDivider;
    public ImageView coverImage;
    public View watermarkButton;
    public ImageView coverTag;//封面左下角视频图标
    public ImageView longImageTag;//封面左下角长图图标
    public ImageView deleteCoverButton;
    public View coverContainer;
    public AtEditText contentEditText;
    public View imageCountContainer;
    public TextView statusText;
    public TextView addCoverHint;
    public TextView charCountText;
    public TextView albumNamesText;
    public TextView recommendText;
    public ProgressDialog progressDialog;          // 上传进度
    public DrawIdeaView drawIdeaView;
    public TagsView tagsView;
    public CourseView courseView;
    public TextView noTagsText;//无标签时的提示
    public View shareCardContainer;
    public TextView titleTextView;
    public TextView imageCountText;
    public View shareCardHint;
    public ImageView shareCoverImage;
    public TextView shareDescText;
    public TextView shareTypeLabel;
    public String uploadedImagePath;    // 上传到OSS后的地址
    public String uploadedFilePath;
    public String uploadedVideoPath;
    /**
     * Byte length of the paint file, cast to int in publishAll and sent as the package size of the
     * cover image for content type 2.
     */
    public int paintPackageSize;
    /**
     * Text to publish. Each publish entry point re-reads it from the editor, and it is prefilled
     * from the share card or the launch extras.
     */
    public String publishDesc;
    public ShareCardModel shareCardModel;
    /**
     * Pending publish request, kept so the cancel listeners and showUploadFailed can cancel it
     * while it runs.
     */
    public ApiCall<PublishResult> publishCall;
    /**
     * 1 for a first publish and 2 for a re-publish, as the comments in initData and onClick say;
     * it picks the publish path and blocks recommend and watermark editing when it is 2.
     */
    public int sourceMode;
    /**
     * Work being re-published, or a holder created locally so a first-publish multi-image set can
     * keep its Picture list in getMultiImages().
     */
    public Work work;
    /**
     * Idea the work had when loaded; isIdeaSame compares selectedIdea against it to detect edits.
     */
    public DrawIdea originalIdea;
    public int extraTemplateId;
    public String draftKey;
    public WaterMarkParams waterMarkParams;//水印参数
    /**
     * Selected topics; entries with id 0 or an empty name are skipped by getTopicIds and
     * getTopicNames, so they never reach a request.
     */
    public ArrayList<TopicBean.DataBean> topics;
    /**
     * Set by clearDraft after a successful publish so that onPause stops writing the draft back.
     */
    public boolean draftCleared;
    /**
     * Room data handed in by the hosting activity; doPublish turns its code into roomId and its
     * counts into paintRate and the member lists.
     */
    public PublishActivity.PublishArgs albumInfo;
    public SwitchCompat noScreenshotSwitch;
    public View coverGroup;
    /**
     * Expected checksum of the paint file; publishAll rejects the publish with message 103 when
     * the file on disk hashes differently.
     */
    public String fileMd5;
    public DrawIdea selectedIdea;
    public int pageIndex;
    public PublishActivity publishActivity;
    public OssUploader uploader;
    public int templateIdeaId;
    public View coverGroupExtra;
    /**
     * Crop rectangle (cropX, cropY, cropWidth, cropHeight) computed by computeCoverLayout;
     * doPublish sends it whenever longImgType is not NORMAL.
     */
    public int cropY;
    public ImageUtils.LongImgType longImgType;
    public int cropX;
    public CourseModelParcelable courseModel;
    public int cropWidth;
    public int cropHeight;
    /**
     * Ratio of the on-screen cover size to the source image size, set by computeCoverLayout and
     * used by showCoverPreview to recover the source size.
     */
    public float coverScale;
    public CourseModelParcelable originalCourseModel;
    public int extraRemoteId;
    public TextView shareTitleText;
    public String imagePath;
    public String filePath;
    public int animFrameCount;
    public String videoPath;
    public boolean fromDraft;
    /**
     * Line count of the drawing; on a first public publish fewer than 100 triggers
     * showFewLinesDialog, and at least 300 is needed before the recommend row is shown.
     */
    public int totalLineCount;
    public String ideaName;
    public NetContract.Presenter presenter;
    /**
     * Same value as REQ_MANAGE_WORK.
     */
    public final int picsManagerRequestCode = 500;
    /**
     * Draft key for multi-image sets; saveDraft compares draftKey with it to decide whether to
     * store every local picture path.
     */
    public final String localImageTag = StringDecoder.decode("");
    /**
     * Status sent with the request; refreshStatusText names 1, 3, 4, 6 and 7, and 7 marks a
     * scheduled publish per the comments in onClick and onActivityResult.
     */
    public int status = 1;
    /**
     * Status before the last settings change; the re-publish error callbacks put it into their
     * TopicPage event instead of status.
     */
    public int previousStatus = 1;
    public boolean publicVisible = true;
    public boolean tagsReady = false;//数据加载完毕
    // 预发布时间
    public long scheduleTime = 0L;
    public int uploadCounter = 0;          // 已上传的文件数量
    public boolean uploadCancelled = false;    // 是否已取消上传
    // 整个过程中的异步任务：上传图片
    public final ArrayList<OSSAsyncTask> uploadTasks = new ArrayList<>();
    /**
     * Guards against double submission; the publish entry points set it and the failure, cancel
     * and response paths clear it.
     */
    public boolean publishing = false;
    /**
     * Kind of content being published. Types 0, 1, 3 and 5 are sent as a mood request and 2 and 4
     * as a work request; 4 is the multi-image set and 5 needs a share card with a positive id.
     */
    public int contentType = 0;
    /**
     * True when a selected topic name appears in the list checked in onActivityResult; it hides
     * the recommend row and makes doPublish send -1 recommend values.
     */
    public boolean hasSensitiveTopic = false;
    /**
     * Starts at 1 instead of 0; it is later overwritten from extras, the loaded work, the
     * compressed cover or a downloaded bitmap.
     */
    public int imageWidth = 1;
    public int imageHeight = 1;
    /**
     * Albums currently chosen, sent in belongs and passed to the album chooser.
     */
    public final ArrayList<Integer> albumIds = new ArrayList<>();
    /**
     * Albums the work had when loaded; isAlbumsSame compares albumIds against this baseline.
     */
    public final ArrayList<Integer> selectedAlbumIds = new ArrayList<>();
    /**
     * No-screenshot flag of the loaded work, the baseline for isNoScreenshotUnchanged.
     */
    public int originalNoScreenshot = 0;
    public int argIdeaId = -1;
    public boolean extraCanEdit = false;
    /**
     * -1 means no recommend type is set; recommendStyle uses the same convention.
     */
    public int recommendType = -1;
    public int recommendStyle = -1;
    /**
     * Raised right before fillFromWork's callback calls setChecked, so the switch listener skips
     * that programmatic change once.
     */
    public boolean workLoaded = false;
    /**
     * When true the paint file is not uploaded, and onFileUploaded waits for one file fewer.
     */
    public boolean skipFileUpload = false;
    /**
     * Cover came in as a URL; publishAll then sends that URL directly instead of compressing and
     * uploading it.
     */
    public boolean imageFromUrl = false;
    public boolean imageFromUrlUnused = false;
    /**
     * Snapshot of the work's multi-images taken in initData before any editing;
     * submitPublishRequest compares the edited list against it to detect image changes.
     */
    public ArrayList<Picture> pictures = new ArrayList<>();
    /**
     * Set once the idea detail response arrives and passed to EditTagsActivity.
     */
    public boolean ideaDetailLoaded = false;
    public boolean ideaFinished = false;
    /**
     * Main-thread handler for publish errors: 101 builds its message from msg.obj when that is a
     * String, 102 shows a fixed message and 103 another one; each dismisses and drops
     * progressDialog. Any other code, including the 100 sent by onFileUploaded, does nothing here.
     */
    @SuppressLint("HandlerLeak")
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                case 102: {
                    String errorMessage = StringDecoder.decode("");
                    if (msg.what == 101) {
                        if (msg.obj instanceof String) {
                            errorMessage = StringDecoder.decode("") + msg.obj;
                        } else {
                            errorMessage = StringDecoder.decode("");
                        }
                    }
                    ToastHelper.show(errorMessage, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                }
                case 103:
                    ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public int uploadIndex = -1; // 当前上传的图片序号
    /**
     * Sum of the byte sizes of all files handed to uploadFile during the current publish; reset at
     * each publish start.
     */
    public long totalUploadSize = 0L;
    /**
     * Bytes sent so far for each file path, updated by ServerUploadCallback.onProgress2 and
     * cleared at each publish start.
     */
    public final HashMap<String, Long> uploadProgress = new HashMap<>();

    /**
     * Request codes matched in onActivityResult; REQ_MANAGE_WORK has the same value as
     * picsManagerRequestCode.
     */
    private static final int REQ_LOCAL_IMAGE = 100;
    private static final int REQ_ALBUM = 10005;
    private static final int REQ_WATERMARK = 1001;
    private static final int REQ_EDIT_TAG = 10002;
    private static final int REQ_EDIT_SETTINGS = 10004;
    private static final int REQ_EDIT_RECOMMEND = 2001;
    private static final int REQ_MANAGE_WORK = 500;
    /**
     * Upper limit passed to the local picture picker when starting a multi-image set.
     */
    private static final int MAX_LOCAL_IMAGE_COUNT = 9;

    /**
     * initData reads every extra from this Bundle, so any value not put into it later falls back
     * to the defaults given to getInt, getBoolean and the other getters there.
     */
    public static PublishFragment newInstance() {
        PublishFragment fragment = new PublishFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wires the click, touch, focus, text and switch listeners; it uses the views looked up in
     * initViews, so that must have run first.
     */
    @Override
    public void initToolbar() {
        rootLayout.setOnClickListener(this);
        tagsButton.setOnClickListener(this);
        drawIdeaView.setOnClickListener(this);
        courseView.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        watermarkButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        deleteCoverButton.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        // While the editor's text can scroll, the parent is told not to intercept moves so the
        // text scrolls rather than the page; on ACTION_UP interception is allowed again. Returning
        // false leaves the editor's own touch handling in place.
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    // Matches the id contentEditText was looked up with in initViews.
                    case 2131297413:
                        if (canContentScroll(contentEditText)) {//内容可滚动时禁止父布局拦截滑动
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof PublishActivity) {
                        PublishActivity publishActivity = (PublishActivity) activity;
                    }
                }
            }
        });

        // The runnable runs on text changes; only for a share card with a positive id it disables
        // the publish button and sets its alpha to 0.3 while the trimmed text, after the pattern
        // replacement, is empty, and re-enables it at full alpha otherwise.
        TextCounterWatcher watcher = new TextCounterWatcher(1000, contentEditText, charCountText, new Runnable() {
            @Override
            public void run() {
                if (shareCardModel != null && shareCardModel.getId() > 0) {
                    Editable text = contentEditText.getText();
                    boolean enable = true;
                    if (text == null
                            || TextUtils.isEmpty(text.toString().trim().replaceAll(StringDecoder.decode(""), ""))) {
                        enable = false;
                    }
                    titleTextView.setEnabled(enable);
                    titleTextView.setAlpha(enable ? 1.0f : 0.3f);
                }
            }
        });
        contentEditText.addTextChangedListener(watcher);

        noScreenshotSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (workLoaded) {//忽略加载作品时setChecked()触发的回调
                    workLoaded = false;
                    return;
                }
                // Switching on while AppPreferences.isOptionEighteen() is false shows a dialog
                // whose positive button calls AppPreferences.setOptionN(true); the switch stays on
                // whichever button is pressed.
                if (!AppPreferences.isOptionEighteen() && isChecked) {
                    new CommonDialog.Builder(getContext()).setMessage(2131821531)
                            .setPositiveButton(2131822160, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPreferences.setOptionN(true);
                                }
                            }).setNegativeButton(2131821604, null).build().show();
                }
            }
        });
    }

    /**
     * Pairs each name from work.getTags() with the id at the same index of work.getFactionIds().
     * Names past the last id get id 0, which getTopicIds and getTopicNames later skip; e.g. three
     * names and two ids give a third topic with id 0. Returns null when either string is empty, a
     * non-numeric id makes Integer.valueOf throw NumberFormatException, and every entry is marked
     * selected.
     */
    public final ArrayList<TopicBean.DataBean> buildTopics(Work work) {
        if (TextUtils.isEmpty(work.getTags()) || TextUtils.isEmpty(work.getFactionIds())) {
            return null;
        }
        ArrayList<TopicBean.DataBean> list = new ArrayList<>();
        String[] names = work.getTags().split(StringDecoder.decode(""));
        String[] ids = work.getFactionIds().split(StringDecoder.decode(""));

        for (int i = 0; i < names.length; i++) {
            TopicBean.DataBean obj = new TopicBean.DataBean();
            if (i + 1 > ids.length) {
                obj.setId(0);
            } else {
                obj.setId(Integer.valueOf(ids[i]));
            }
            obj.setName(names[i]);
            obj.setSelected(true);
            list.add(obj);
        }
        return list;
    }

    /**
     * Reads the starting state once the views exist. sourceMode 2 rebuilds everything from a
     * passed Work, any other value reads the launch extras; paths that do not return early end
     * with loadIdeaDetail.
     */
    @Override
    public void initData() {
        // The uploader is created here, and uploadFile creates a new one if it is still null at
        // upload time.
        uploader = new OssUploader(1);
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastHelper.showMessage(StringDecoder.decode(""));
            return;
        }

        // The share card is read from shared app state, not from the arguments; in re-publish a
        // card with a positive id forces contentType 5 below.
        shareCardModel = AppConstants.shareCard;
        sourceMode = bundle.getInt(StringDecoder.decode(""), 1);
        if (sourceMode == 2) { // 重新发布
            work = bundle.getParcelable(StringDecoder.decode(""));
            if (work == null) {
                ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                getActivity().finish();
                return;
            }
            // Maps target type 1 to content type 1, 2 to 2, and 6 to 4 only when it has at least
            // one image; other target types keep the default 0. fillFromWork repeats the same
            // mapping.
            if (work.getTargetType() == 1) {
                contentType = 1;
            } else if (work.getTargetType() == 2) {
                contentType = 2;
            } else if (work.getTargetType() == 6 && work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                contentType = 4;
            }
            if (shareCardModel != null && shareCardModel.getId() > 0) {
                contentType = 5;
            }
            // Records the original image list before any editing so submitPublishRequest can later
            // tell whether the pictures changed.
            if (work.getMultiImages() != null) {
                pictures.addAll(work.getMultiImages());
            }
            // Course baseline, card and fields from the passed work are applied at once;
            // fillFromWork then fetches the latest copy of the work and calls showWork again when
            // it arrives.
            fillCourseFromWork();
            showShareCard();
            loadShareCard();
            fillFromWork(work);
            showWork();
        } else {//首次发布
            contentType = bundle.getInt(StringDecoder.decode(""), 1);
            imagePath = bundle.getString(StringDecoder.decode(""));
            filePath = bundle.getString(StringDecoder.decode(""));
            videoPath = bundle.getString(StringDecoder.decode(""));
            totalLineCount = bundle.getInt(StringDecoder.decode(""), 0);
            animFrameCount = bundle.getInt(StringDecoder.decode(""), 0);
            imageWidth = bundle.getInt(StringDecoder.decode(""), 1);
            imageHeight = bundle.getInt(StringDecoder.decode(""), 1);
            fromDraft = bundle.getBoolean(StringDecoder.decode(""), false);
            argIdeaId = bundle.getInt(StringDecoder.decode(""), -1);
            ideaName = bundle.getString(StringDecoder.decode(""));
            extraCanEdit = bundle.getBoolean(StringDecoder.decode(""), false);
            extraRemoteId = bundle.getInt(StringDecoder.decode(""), -1);
            extraTemplateId = bundle.getInt(StringDecoder.decode(""), -1);
            draftKey = bundle.getString(StringDecoder.decode(""));
            courseModel = bundle.getParcelable(StringDecoder.decode(""));
            fileMd5 = bundle.getString(StringDecoder.decode(""));
            skipFileUpload = bundle.getBoolean(StringDecoder.decode(""), false);
            imageFromUrl = bundle.getBoolean(StringDecoder.decode(""), false);
            publishDesc = bundle.getString(StringDecoder.decode(""));
            // The idea picked elsewhere is taken from AppState2 and the static slot is cleared
            // below, so a later launch does not reuse it; its content strings are blanked on the
            // taken object.
            selectedIdea = AppState2.drawIdea;
            if (selectedIdea != null) {
                selectedIdea.setFullContent("");
                selectedIdea.setContent("");
            }
            AppState2.drawIdea = null;
            // Content type 5 cannot continue without a share card whose id is positive; the screen
            // closes in that case.
            if (contentType == 5) {
                if (shareCardModel == null || shareCardModel.getId() <= 0) {
                    ToastHelper.showMessage(StringDecoder.decode(""));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    return;
                }
                publishDesc = shareCardModel.getPublishDesc();
                showShareCard();
                loadShareCard();
            }

            // Multi-image sets always use localImageTag as the draft key, which makes saveDraft
            // store their local picture paths.
            if (contentType == 4) {
                draftKey = localImageTag;
            }
            if (selectedIdea != null) {
                refreshIdeaView();
            }
            if (courseModel != null) {
                refreshCourseView();
            }
            // refreshCoverFromLocal lays out the cover for the content type first, and loadDraft
            // then restores any saved text and images over that layout.
            refreshCoverFromLocal();
            loadDraft();
        }
        loadIdeaDetail();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(2131493301, container, false);
    }

    /**
     * Fetches missing card fields only for a card with a positive id, an empty title and type 1 or
     * 4. On success the model is updated in place, publishDesc is rebuilt from it and
     * showShareCard redraws the card; failures only show a toast and leave the card as it was.
     */
    public final void loadShareCard() {
        // type为1或4且缺少标题时，去接口查询缺失的信息
        if (shareCardModel != null && shareCardModel.getId() > 0 && TextUtils.isEmpty(shareCardModel.getTitle())
                && (shareCardModel.getType() == 1 || shareCardModel.getType() == 4)) {
            ProductApi service = ApiManager.getInstance().createDefaultService(ProductApi.class);
            service.getShareCardInfo(AppState2.currentUser.getId(), shareCardModel.getId())
                    .enqueue(new ApiCallback<ShareCardResult>() {
                        @Override
                        public void onFailure(ApiCall<ShareCardResult> call, Throwable throwable) {
                            ToastHelper.showMessage(StringDecoder.decode(""));
                        }

                        @Override
                        public void onResponse(ApiCall<ShareCardResult> call, Response2<ShareCardResult> response) {
                            ShareCardResult result = response.body();
                            if (result != null && result.getStatus() == 1 && result.getData() != null) {
                                ShareCardResult.ShareCardInfo info = result.getData();
                                shareCardModel.setTitle(info.getTitle());
                                shareCardModel.setDescription(info.getDescription());
                                shareCardModel.setLink(info.getLink());
                                shareCardModel.setCoverUrl(info.getCoverUrl());
                                shareCardModel.setType(info.getType());
                                publishDesc = shareCardModel.getPublishDesc();
                                showShareCard();
                            } else {
                                ToastHelper.showMessage(StringDecoder.decode("")
                                        + (result != null ? result.getMsg() : ""));
                            }
                        }
                    });
        }
    }

    /**
     * Looks up the views and applies the themed backgrounds; the presenter created here is the one
     * loadIdeaDetail later uses.
     */
    @Override
    public void initViews(View view) {
        presenter = new NetPresenter(this);

        rootLayout = view.findViewById(2131299349);
        contentLayout = view.findViewById(2131298129);

        titleTextView = view.findViewById(2131296861);
        // Publish button width is the smaller of 320 dp and the screen width less 30 dp on each
        // side; e.g. a 1080 px screen at 3x density gives min(960, 900) = 900 px.
        titleTextView.getLayoutParams().width = Math.min(DisplayUtils.dpToPx(320.0F),
                AppState2.screenWidth - DisplayUtils.dpToPx(30.0F) * 2);

        tagsButton = view.findViewById(2131298179);
        recommendDivider = view.findViewById(2131300546);
        tagsDivider = view.findViewById(2131300547);
        albumDivider = view.findViewById(2131300554);
        tagsView = view.findViewById(2131299878);
        noTagsText = view.findViewById(2131299879);

        coverContainer = view.findViewById(2131297732);

        coverImage = view.findViewById(2131297731);
        coverImage.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F),
                ThemeUtils.resolveThemeAttr(getContext(), 2130969578).data));

        coverTag = view.findViewById(2131300536);
        deleteCoverButton = view.findViewById(2131297867);
        longImageTag = view.findViewById(2131298351);

        contentEditText = view.findViewById(2131297413);
        contentEditText.setUseMarkDown(true);
        contentEditText.setPatternCommentFace(true);
        charCountText = view.findViewById(2131300475);
        addCoverHint = view.findViewById(2131300102);
        albumButton = view.findViewById(2131298073);
        settingsButton = view.findViewById(2131298107);
        recommendButton = view.findViewById(2131298185);
        watermarkButton = view.findViewById(2131300605);
        statusText = view.findViewById(2131299835);
        albumNamesText = view.findViewById(2131299870);
        recommendText = view.findViewById(2131299907);
        coverGroup = view.findViewById(2131298117);
        noScreenshotSwitch = view.findViewById(2131297528);
        coverGroupExtra = view.findViewById(2131300551);
        drawIdeaView = view.findViewById(2131297332);
        drawIdeaView.setBottomPadding(10);
        drawIdeaView.setItemHeight(30);
        courseView = view.findViewById(2131297128);
        courseView.setBottomPadding(10);
        courseView.setItemHeight(30);
        titleTextView.setBackground(ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(8.0F),
                ThemeUtils.getAccentColor(getContext())));
        imageCountContainer = view.findViewById(2131296737);
        imageCountText = view.findViewById(2131300288);

        shareCardHint = view.findViewById(2131296932);
        shareCardContainer = view.findViewById(2131296746);
        shareCoverImage = view.findViewById(2131299519);
        shareTitleText = view.findViewById(2131299520);
        shareDescText = view.findViewById(2131299518);
        shareTypeLabel = view.findViewById(2131296933);
        shareTypeLabel.setBackground(ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(4.0F),
                Color.parseColor(StringDecoder.decode(""))));
    }

    /**
     * Joins the names of topics with a positive id and a non-empty name, appending a separator
     * after each, then deletes the last character of the result. Returns an empty string when
     * topics is null or no topic qualifies.
     */
    public final String getTopicNames() {
        if (topics == null) return "";
        StringBuilder tagsStringBuilder = new StringBuilder();
        for (TopicBean.DataBean data : topics) {
            if (data.getId() > 0 && !TextUtils.isEmpty(data.getName())) {
                tagsStringBuilder.append(data.getName() + StringDecoder.decode(""));
            }
        }
        if (tagsStringBuilder.length() > 0) {
            tagsStringBuilder.deleteCharAt(tagsStringBuilder.length() - 1);
        }
        return tagsStringBuilder.toString();
    }

    /**
     * Uses the same filter as getTopicNames, so ids and names come out in the same order; returns
     * an empty list rather than null.
     */
    public final List<Integer> getTopicIds() {
        List<Integer> ids = new ArrayList<>();
        if (topics == null) return ids;
        for (TopicBean.DataBean data : topics) {
            if (data.getId() > 0 && !TextUtils.isEmpty(data.getName())) {
                ids.add(data.getId());
            }
        }
        return ids;
    }

    /**
     * 循环调用自己直到上传完所有图片
     */
    public final void uploadPictures(ArrayList<Picture> pictureList, boolean isEdit) {
        // uploadIndex is a shared cursor: callers reset it to -1 and each call advances it before
        // reading. UploadPicturesTask reads the same field when its upload finishes, and the next
        // call happens only from that success callback, so one picture is uploaded at a time.
        uploadIndex++;
        // Past the end, completion is judged on the UI thread by comparing uploadCounter with the
        // list size. Pictures that already had a remote path are counted below, new uploads are
        // counted by onFileUploaded; edits continue with publishWithProgress, first publishes with
        // publishAll.
        if (uploadIndex >= pictureList.size()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadCounter == pictureList.size()) {//全部上传成功
                            if (isEdit) {
                                progressDialog.setMessage(StringDecoder.decode(""));
                                publishWithProgress();
                            } else {
                                progressDialog.setMessage(StringDecoder.decode(""));
                                publishAll();
                            }
                        } else {
                            showUploadFailed(StringDecoder.decode(""));
                        }
                    }
                });
            }
            return;
        }

        // A picture with a remote path is already uploaded, so it is counted and skipped without
        // being compressed.
        if (!TextUtils.isEmpty(pictureList.get(uploadIndex).getImgPath())) {
            uploadCounter++;
            uploadPictures(pictureList, isEdit);
            return;
        }

        // The task uploads whatever imagePath holds when it runs, which is the compressed temp
        // file written below.
        Runnable nextRun = new UploadPicturesTask(pictureList, isEdit);

        // imagePath serves as scratch space for the current picture, replacing whatever cover path
        // it held before.
        imagePath = pictureList.get(uploadIndex).getLocalImgPath();
        if (new File(imagePath == null ? "" : imagePath).exists()) {
            TaskExecutor.instance.execute(new Runnable() {
                @Override
                public void run() {
                    int[] size = ImageUtils.getImageSize(imagePath);
                    int width = size[0];
                    int height = size[1];
                    if (width > 0 && height > 0) {
                        int max;
                        int maxOrg;
                        boolean scaleNeeded;
                        // 按宽高限制压缩
                        if (width >= height) {
                            // Landscape or square: widths of 1920 or more are scaled down to 1920
                            // wide with the height kept in proportion; e.g. 3000x2000 becomes
                            // 1920x1280, while 1600x900 is kept as is.
                            if (width < 1920) {
                                max = width;
                                maxOrg = height;
                                scaleNeeded = false;
                            } else {
                                max = 1920;
                                maxOrg = (int) (height * 1.0f / width * 1920);
                                scaleNeeded = true;
                            }
                        } else {
                            // Portrait at least 1080 wide: scale to 1080 wide unless that would
                            // leave it 10000 or more tall, in which case the height is pinned to
                            // 10000; e.g. 1200x3000 becomes 1080x2700, and 1200x20000 becomes
                            // 600x10000.
                            if (width >= 1080) {
                                if (height * 1.0f / width * 1080 < 10000) {
                                    max = 1080;
                                    maxOrg = (int) (height * 1.0f / width * 1080);
                                    scaleNeeded = true;
                                } else {
                                    max = (int) (width * 1.0f / height * 10000);
                                    maxOrg = 10000;
                                    scaleNeeded = true;
                                }
                            } else {
                                // Portrait narrower than 1080 is kept unless it is 10000 or more
                                // tall; then it is scaled down to 10000 tall with the width in
                                // proportion, e.g. 800x12000 becomes 666x10000 after the int cast.
                                if (height < 10000) {
                                    max = width;
                                    maxOrg = height;
                                    scaleNeeded = false;
                                } else {
                                    if (width * 1.0f / height * 10000 < 1080) {
                                        max = (int) (width * 1.0f / height * 10000);
                                        maxOrg = 10000;
                                        scaleNeeded = true;
                                    } else {
                                        max = 1080;
                                        maxOrg = (int) (height * 1.0f / width * 1080);
                                        scaleNeeded = true;
                                    }
                                }
                            }
                        }

                        String cacheFile = FileHelper.getTempDir() + File.separator + StringDecoder.decode("");

                        // Both limits are -1 when no scaling is needed; a false return aborts the
                        // whole upload through showUploadFailed.
                        if (!ImageUtils.saveCompressedImage(imagePath, cacheFile,
                                scaleNeeded ? max : -1, scaleNeeded ? maxOrg : -1)) {
                            showUploadFailed(StringDecoder.decode(""));
                            return;
                        }

                        // Sizes are read back from the written file rather than taken from the
                        // computed limits, so the request carries the real pixel size after
                        // compression; width and cover size get the same values.
                        int[] compressedSize = ImageUtils.getImageSize(cacheFile);
                        int finalWidth = compressedSize[0];
                        int finalHeight = compressedSize[1];
                        pictureList.get(uploadIndex).setWidth(finalWidth);
                        pictureList.get(uploadIndex).setHeight(finalHeight);
                        pictureList.get(uploadIndex).setCoverWidth(finalWidth);
                        pictureList.get(uploadIndex).setCoverHeight(finalHeight);
                        imagePath = cacheFile;
                        nextRun.run();
                    } else {
                        showUploadFailed(StringDecoder.decode(""));
                    }
                }
            });

        } else {
            // The local file for this picture is missing, so the whole upload is aborted.
            showUploadFailed(StringDecoder.decode(""));
        }
    }

    /**
     * 显示上传失败
     */
    public final void showUploadFailed(String message) {
        // Central abort for uploads: it dismisses the dialog, cancels the pending publish call and
        // every task in uploadTasks, then sets uploadCancelled so later ServerUploadCallback
        // successes and doPublish calls return early, and clears publishing so the user can start
        // again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (publishCall != null && !publishCall.isCanceled()) {
            publishCall.cancel();
            publishCall = null;
        }
        for (OSSAsyncTask task : uploadTasks) {
            if (task != null && !task.isCanceled()) {
                task.cancel();
            }
        }
        uploadTasks.clear();
        uploadCancelled = true;
        ToastHelper.show(StringDecoder.decode("") + message, ToastHelper.ToastType.TOAST_TYPE_INFO);
        publishing = false;
    }

    /**
     * Uses the image size as both the cover size and the original size.
     */
    public final void setCoverSize(int width, int height) {
        computeCoverLayout(width, height, width, height);
    }

    /**
     * Memory and disk caches are skipped so the file on disk is decoded afresh each time;
     * imagePath is only updated when the Glide request is built without a GlideException.
     */
    public void setCoverImage(String path) {
        try {
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RoundedCornersTransformation(4));
            GlideUtil.requestWithFragment(this).load(path).apply(options).into(coverImage);
            deleteCoverButton.setVisibility(View.VISIBLE);
            addCoverHint.setVisibility(View.GONE);
            imagePath = path;
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no file, no video and zero counts; for content types 0, 1, 3 and 5 doPublish turns
     * this into a mood request.
     */
    public void publishText(String content, String cover) {
        doPublish(content, cover, "", "", 0, 0, 0);
    }

    /**
     * Makes the same call as publishText; onFileUploaded uses it for content type 1.
     */
    public final void publishWithImage(String content, String cover) {
        doPublish(content, cover, "", "", 0, 0, 0);
    }

    /**
     * Builds and sends the final request. It returns at once after a cancel; types 0, 1, 3 and 5
     * become a mood request, types 2 and 4 a work request, and any other type returns without
     * sending. The response callback clears publishing and dismisses the dialog.
     */
    public final void doPublish(String content, String cover, String file, String video, int lineCount,
                                int paintVer, int frameCount) {
        if (uploadCancelled) return;
        StringDecoder.decode("");
        StringDecoder.decode("");
        String scheduleTimeString;
        // A scheduleTime of 0 or less sends no schedule time at all.
        if (scheduleTime <= 0L) {
            scheduleTimeString = null;
        } else {
            scheduleTimeString = DateUtils.formatDateTime(scheduleTime);
        }
        String title;
        // The content passes through DeviceUtils.replaceDictionaryChars before use as the title; a
        // null content stays null.
        if (content != null) {
            title = DeviceUtils.replaceDictionaryChars(content);
        } else {
            title = content;
        }
        if (contentType != 0 && contentType != 5 && contentType != 3 && contentType != 1) {
            if (contentType != 2 && contentType != 4) {
                return;
            }
            // A sensitive topic forces both recommend values to -1 whatever the user chose.
            int recommendedType = hasSensitiveTopic ? -1 : recommendType;
            int recommendedStyle = hasSensitiveTopic ? -1 : recommendStyle;

            int[] coverSize = getCoverSize();

            HashMap<String, Object> watermarkMap = new HashMap<>();
            // A textColor of -1 means no watermark was chosen; computePosition is called on the
            // shared params before any of their fields are read in this method.
            if (waterMarkParams != null && waterMarkParams.textColor != -1) {
                waterMarkParams.computePosition();//计算阿里云水印参数
                watermarkMap.put(StringDecoder.decode(""), waterMarkParams.textColor);
                watermarkMap.put(StringDecoder.decode(""), waterMarkParams.getAlphaPercent());
                watermarkMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                watermarkMap.put(StringDecoder.decode(""), waterMarkParams.drawX);
                watermarkMap.put(StringDecoder.decode(""), waterMarkParams.drawY);
                watermarkMap.put(StringDecoder.decode(""), (int) waterMarkParams.opacity);
                watermarkMap.put(StringDecoder.decode(""), 0);
                watermarkMap.put(StringDecoder.decode(""), (int) waterMarkParams.rotation);
            }

            HashMap<String, Integer> longImgParams = new HashMap<>();//长图参数
            int originWidth = this.imageWidth;
            int originHeight = this.imageHeight;
            // For long images the crop size replaces the original size sent as width and height;
            // e.g. a 1000x5000 vertical image cropped to 1000x2000 is reported as 1000x2000.
            if (longImgType != ImageUtils.LongImgType.NORMAL) {
                longImgParams.put(StringDecoder.decode(""), cropX);
                longImgParams.put(StringDecoder.decode(""), cropY);
                longImgParams.put(StringDecoder.decode(""), cropWidth);
                longImgParams.put(StringDecoder.decode(""), cropHeight);
                originWidth = cropWidth;
                originHeight = cropHeight;
            }

            HashMap<String, Integer> paintRate = new HashMap<>();//参与绘制的成员和笔数
            int roomId;
            List<Integer> roomMemberIds;
            List<Integer> memberPaintCount;
            // paintRate receives every member's count, while roomMemberIds and memberPaintCount
            // keep only members with 100 or more; e.g. counts {7: 250, 9: 40} put both into
            // paintRate but only member 7 into the lists. Without albumInfo, roomId is 0 and both
            // lists are null.
            if (albumInfo != null) {
                roomId = albumInfo.code;
                roomMemberIds = new ArrayList<>();
                memberPaintCount = new ArrayList<>();
                for (int i = 0; i < albumInfo.counts.size(); i++) {
                    int key = albumInfo.counts.keyAt(i);
                    int value = albumInfo.counts.valueAt(i);
                    if (value >= 100) {//只统计笔数不少于100的成员
                        roomMemberIds.add(key);
                        memberPaintCount.add(value);
                    }
                    paintRate.put(String.valueOf(key), value);
                }
            } else {
                roomId = 0;
                memberPaintCount = null;
                roomMemberIds = null;
            }

            DrawIdea idea = selectedIdea;
            int ideaId = idea != null ? idea.getId() : 0;

            new Gson();
            PublishNetModel publishNetModel = new PublishNetModel();
            ArrayList<PublishWorkImageNetModel> imagesNetModels = new ArrayList<>();
            ArrayList<PublishWorkVideoNetModel> videoNetModels = new ArrayList<>();
            PublishWorkNetModel workNetModel = new PublishWorkNetModel();
            publishNetModel.setImages(imagesNetModels);
            publishNetModel.setVideos(videoNetModels);
            publishNetModel.setWork(workNetModel);
            publishNetModel.setPaintRate(paintRate);

            // Single drawing: one cover image carrying the uploaded cover and paint file, a video
            // entry only when a video path was uploaded, and the room data in multiInfo.
            if (contentType == 2) {
                PublishWorkImageNetModel imageNetModel = new PublishWorkImageNetModel();
                imageNetModel.setImgPath(cover);
                imageNetModel.setFilePath(file);
                imageNetModel.setWidth(originWidth);
                imageNetModel.setHeight(originHeight);
                imageNetModel.setCoverWidth(coverSize[0]);
                imageNetModel.setCoverHeight(coverSize[1]);
                imageNetModel.setPaintPkgSize(paintPackageSize);
                imageNetModel.setPaintVer(paintVer);
                imageNetModel.setTotalLineCount(lineCount);
                imageNetModel.setCover(true);//标识封面图
                if (longImgType != ImageUtils.LongImgType.NORMAL) {
                    PublishWorkImageNetModel.Crop crop = new PublishWorkImageNetModel.Crop();
                    crop.setCutWidth(cropWidth);
                    crop.setCutHeight(cropHeight);
                    crop.setCutX(cropX);
                    crop.setCutY(cropY);
                    imageNetModel.setCrop(crop);//设置长图参数
                }

                if (waterMarkParams != null && waterMarkParams.textColor != -1) {
                    PublishWorkImageNetModel.Watermark watermark = new PublishWorkImageNetModel.Watermark();
                    watermark.setWaterMarkId(waterMarkParams.textColor);
                    watermark.setT(waterMarkParams.getAlphaPercent());
                    watermark.setG(waterMarkParams.getLocationText());
                    watermark.setX(waterMarkParams.drawX);
                    watermark.setY(waterMarkParams.drawY);
                    watermark.setP((int) waterMarkParams.opacity);
                    watermark.setVoffset(0);
                    watermark.setWmRotate((int) waterMarkParams.rotation);
                    imageNetModel.setWatermark(watermark);//水印参数
                }

                imagesNetModels.add(imageNetModel);

                if (!TextUtils.isEmpty(video)) {
                    PublishWorkVideoNetModel videoNetModel = new PublishWorkVideoNetModel();
                    videoNetModel.setVideoPath(video);
                    videoNetModel.setHasSound(0);
                    videoNetModel.setAnimFrameCount(frameCount);
                    videoNetModels.add(videoNetModel);
                }
                PublishWorkNetModel.MultiInfo multiInfo = new PublishWorkNetModel.MultiInfo();
                multiInfo.setRoomId(roomId);
                multiInfo.setRoomMemberIds(roomMemberIds != null ? new ArrayList<>(roomMemberIds) : null);
                multiInfo.setMemberPaintCount(memberPaintCount != null ? new ArrayList<>(memberPaintCount) : null);

                workNetModel.setMultiInfo(multiInfo);
                workNetModel.setTargetType(2);
                workNetModel.setTitle(title);
            } else {
                // Multi-image set: reads work.getMultiImages(), so uploadPictures must already
                // have filled each imgPath. The first picture is flagged as cover and the same
                // crop rectangle is applied to every picture.
                for (int i = 0; i < work.getMultiImages().size(); i++) {
                    Picture picture = work.getMultiImages().get(i);

                    PublishWorkImageNetModel imageNetModel = new PublishWorkImageNetModel();
                    imageNetModel.setImgPath(picture.getImgPath());
                    imageNetModel.setFilePath("");
                    imageNetModel.setWidth(picture.getWidth());
                    imageNetModel.setHeight(picture.getHeight());
                    imageNetModel.setCoverWidth(picture.getCoverWidth());
                    imageNetModel.setCoverHeight(picture.getCoverHeight());
                    imageNetModel.setPaintPkgSize(0L);
                    imageNetModel.setPaintVer(paintVer);
                    imageNetModel.setTotalLineCount(0);
                    imageNetModel.setCover(i == 0); // 首张图片为封面

                    if (longImgType != ImageUtils.LongImgType.NORMAL) {
                        PublishWorkImageNetModel.Crop crop = new PublishWorkImageNetModel.Crop();
                        crop.setCutWidth(cropWidth);
                        crop.setCutHeight(cropHeight);
                        crop.setCutX(cropX);
                        crop.setCutY(cropY);
                        imageNetModel.setCrop(crop);
                    }

                    WaterMarkParams wm = waterMarkParams;
                    if (wm != null && wm.textColor != -1) {
                        // 第二张起按图片尺寸换算首图的水印参数
                        WaterMarkParams markParams;
                        // From the second picture on, the first image's watermark is rescaled to
                        // that picture's local size; pictures without a local path, or a null
                        // result from scaleTo, fall back to the unscaled params.
                        if (i >= 1 && !TextUtils.isEmpty(picture.getLocalImgPath())) {
                            int[] localSize = ImageUtils.getImageSize(picture.getLocalImgPath());
                            markParams = waterMarkParams.scaleTo(localSize[0], localSize[1]);
                        } else {
                            markParams = null;
                        }
                        if (markParams == null) {
                            markParams = waterMarkParams;
                        }
                        PublishWorkImageNetModel.Watermark watermark = new PublishWorkImageNetModel.Watermark();
                        watermark.setWaterMarkId(markParams.textColor);
                        watermark.setT(markParams.getAlphaPercent());
                        watermark.setG(markParams.getLocationText());
                        watermark.setX(markParams.drawX);
                        watermark.setY(markParams.drawY);
                        watermark.setP((int) markParams.opacity);
                        watermark.setVoffset(0);
                        watermark.setWmRotate((int) markParams.rotation);
                        imageNetModel.setWatermark(watermark);
                    }

                    imagesNetModels.add(imageNetModel);
                }

                // Multi-image titles come from the editor's markdown text rather than the content
                // argument; an empty result leaves the title unset.
                String markdownTitle = contentEditText.getSubmitTextForMarkdown();
                if (markdownTitle != null) {
                    markdownTitle = DeviceUtils.replaceDictionaryChars(markdownTitle);
                }
                if (!TextUtils.isEmpty(markdownTitle)) {
                    workNetModel.setTitle(markdownTitle);
                }
                workNetModel.setTargetType(6);
            }

            workNetModel.setRealTitle(null);
            workNetModel.setScheduleTime(scheduleTimeString);
            workNetModel.setStatus(status);
            // A hidden switch always sends 0, whatever its checked state.
            workNetModel.setNoScreenshot((noScreenshotSwitch.getVisibility() == View.VISIBLE && noScreenshotSwitch.isChecked()) ? 1 : 0);

            workNetModel.setRecommendType(recommendedType);
            workNetModel.setRecommendStyle(recommendedStyle);
            // A loaded work keeps its own template idea id; otherwise argIdeaId is used only when
            // ideaName contains the same marker string loadIdeaDetail checks.
            if (work != null) {
                workNetModel.setTemplateForIdeaId(work.getTemplateForIdeaId());
            } else if (argIdeaId > 0 && !TextUtils.isEmpty(ideaName) && ideaName.contains(StringDecoder.decode(""))) {
                workNetModel.setTemplateForIdeaId(argIdeaId);
            }

            PublishWorkNetModel.Belongs belongs = new PublishWorkNetModel.Belongs();
            // The course is attached only when its model is marked selected; topics and albums are
            // always sent, possibly empty.
            if (courseModel != null && courseModel.isSelect()) {
                belongs.setCourseId(courseModel.getId());
            }
            belongs.setFactionIds(new ArrayList<>(getTopicIds()));
            belongs.setAlbumIds(albumIds);

            ArrayList<Integer> ideas = new ArrayList<>();
            if (ideaId > 0) ideas.add(ideaId);
            belongs.setIdeaIds(ideas);
            workNetModel.setBelongs(belongs);

            // The call is stored before enqueue so the cancel listeners and showUploadFailed can
            // reach it.
            publishCall = ApiManager.getInstance().createDefaultService(WorkApi.class)
                    .publishWork(AppState2.currentUser.getId(), publishNetModel);
        } else {
            // Mood path: a non-empty cover becomes a one-item image list with imageWidth and
            // imageHeight, otherwise all three lists are null. Any non-null share card is attached
            // as card info whatever the content type.
            List<String> imagePaths;
            List<Integer> widths;
            List<Integer> heights;
            if (!TextUtils.isEmpty(cover)) {
                imagePaths = new ArrayList<>();
                imagePaths.add(cover);
                widths = new ArrayList<>();
                heights = new ArrayList<>();
                widths.add(imageWidth);
                heights.add(imageHeight);
            } else {
                imagePaths = null;
                widths = null;
                heights = null;
            }
            PublishMoodNetModel moodNetModel = new PublishMoodNetModel();
            if (shareCardModel != null) {
                PublishMoodNetModel.PublishCardInfoModel cardInfo = new PublishMoodNetModel.PublishCardInfoModel();
                cardInfo.setType(shareCardModel.getType());
                cardInfo.setId(shareCardModel.getId());
                moodNetModel.setCardInfo(cardInfo);
            }
            moodNetModel.setUserId(AppState2.currentUser.getId());
            moodNetModel.setRealTitle(null);
            moodNetModel.setTitle(title);
            moodNetModel.setTags(null);
            moodNetModel.setStatus(status);
            moodNetModel.setImagePath(imagePaths);
            moodNetModel.setWidth(widths);
            moodNetModel.setHeight(heights);
            moodNetModel.setScheduleTime(scheduleTimeString);
            moodNetModel.setTargetType(0);
            moodNetModel.setFactionId(null);
            publishCall = ApiManager.getInstance().createDefaultService(WorkApi.class).publishMood(moodNetModel);
        }

        publishCall.enqueue(new ApiCallback<PublishResult>() {
            @Override
            public void onFailure(ApiCall<PublishResult> call, Throwable t) {
                // After a user cancel the failure toast is suppressed, but the dialog and the
                // publishing flag are still reset.
                if (!uploadCancelled) {
                    ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                publishing = false;
            }

            @Override
            public void onResponse(ApiCall<PublishResult> call, Response2<PublishResult> r) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                PublishResult result = r.body();
                // Status 1 and 402 both count as success: the draft is cleared, the activity
                // finishes with RESULT_OK, the local works count goes up by one and events are
                // posted for the user, the course and the idea. With 402 the server message is
                // added to the toast.
                if (result != null && (result.getStatus() == 1 || result.getStatus() == 402)) {
                    clearDraft();
                    Activity activity = getActivity();
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    final HHUser user = AppState2.currentUser;
                    user.setWorksCount(user.getWorksCount() + 1);
                    EventBus.getDefault().post(AppState2.currentUser);
                    if (courseModel != null) {
                        EventBus.getDefault().post(new Marker03());
                    }
                    if (selectedIdea != null) {
                        EventBus.getDefault().post(new CountHolder(selectedIdea.getId()));
                    }

                    if (result.getStatus() == 402) {
                        ToastHelper.show(StringDecoder.decode("")
                                        + (!TextUtils.isEmpty(result.getMsg()) ? result.getMsg() : ""),
                                ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    } else {
                        ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    }
                } else if (result != null && result.getStatus() == 61) {
                    showLimitLevelDialog(result);
                } else {
                    if (!uploadCancelled) {
                        String message = result != null ? result.getMsg() : "";
                        ToastHelper.show(StringDecoder.decode("") + message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }
                }
                publishing = false;
            }
        });
    }

    /**
     * Builds an HTML message from result.getData().getMinLimitLevel(), so getData() must not be
     * null. Topics are sorted by level and grouped, and each group's level text is appended once
     * the group ends; the last group's level and a closing resource string follow the loop. The
     * dialog's button removes those topics from the cache file and from topics, then redraws the
     * tag list.
     */
    public final void showLimitLevelDialog(PublishResult result) {
        List<Integer> limitLevelTopicIDList = new ArrayList<>();
        List<TopicBean.DataBean> limitLevelTopicList = new ArrayList<>();
        final StringBuffer limitLevelStringBuffer = new StringBuffer();
        if (result.getData().getMinLimitLevel() != null) {
            ArrayList<TopicBean.DataBean> sortedTopics = sortTopicsByLimit(result.getData().getMinLimitLevel());
            int lastLevel = 0;
            for (int i = 0; i < sortedTopics.size(); i++) {
                TopicBean.DataBean topic = sortedTopics.get(i);
                StringBuffer tempStringBuffer = new StringBuffer();
                // A change of level closes the previous group with that group's level, read from
                // the last collected topic; e.g. levels [2, 2, 5] close level 2 when the third
                // topic arrives, and level 5 is closed after the loop. The first group has nothing
                // to close.
                if (lastLevel != topic.getMinLimitLevel()) {
                    if (limitLevelTopicIDList.size() != 0) {
                        tempStringBuffer.append(StringDecoder.decode(""));
                        limitLevelStringBuffer.append(StringDecoder.decode(""));
                        limitLevelStringBuffer.append(String.format(ResourceHelper.getString(2131823304),
                                limitLevelTopicList.get(limitLevelTopicList.size() - 1).getMinLimitLevel()));
                    }
                    tempStringBuffer.append(StringDecoder.decode(""));
                }
                limitLevelStringBuffer.append(tempStringBuffer.append(StringDecoder.decode(""))
                        .append(topic.getName()).append(" ").toString());
                lastLevel = topic.getMinLimitLevel();
                limitLevelTopicIDList.add(topic.getId());
                limitLevelTopicList.add(topic);
            }
        }
        String showLimitText = StringDecoder.decode("");
        if (limitLevelTopicIDList.size() > 0) {
            showLimitText = limitLevelStringBuffer.append(StringDecoder.decode(""))
                    .append(String.format(ResourceHelper.getString(2131823304),
                            limitLevelTopicList.get(limitLevelTopicList.size() - 1).getMinLimitLevel()))
                    .append(StringDecoder.decode("")).append(ResourceHelper.getString(2131823303)).toString();
        }
        Context context = getContext();
        if (context != null) {
            new CommonDialog.Builder(context).setMessage(Html.fromHtml(showLimitText))
                    .setSecondButton(ResourceHelper.getString(2131823272), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The ids are removed from the cached topic file as well as from the
                            // current selection.
                            if (limitLevelTopicIDList.size() > 0) {
                                removeTopicsById(limitLevelTopicIDList);
                                ArrayList<TopicBean.DataBean> topicBeen = new ArrayList<>();
                                if (topics != null && topics.size() > 0) {
                                    for (int i = 0; i < topics.size(); i++) {
                                        if (limitLevelTopicIDList.contains(topics.get(i).getId())) {
                                            topicBeen.add(topics.get(i));
                                        }
                                    }
                                    topics.removeAll(topicBeen);
                                }
                                List<TagVo> tagVoList = TopicsView.ConvertTagVoList(null, null, topics);
                                // With no topics left the placeholder text replaces the tag list;
                                // tagsReady is only set on the non-empty path.
                                if (tagVoList.size() == 0) {
                                    tagsView.setVisibility(View.GONE);
                                    noTagsText.setVisibility(View.VISIBLE);
                                    noTagsText.setText(StringDecoder.decode(""));
                                } else {
                                    tagsView.setVisibility(View.VISIBLE);
                                    noTagsText.setVisibility(View.GONE);
                                    tagsView.setTagsAndListener(tagVoList, false);
                                    tagsReady = true;
                                }
                            }
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false).build().show();
        }
    }

    /**
     * Returns a sorted copy in ascending minimum limit level and leaves the input list untouched.
     * An exception while reading a level makes that pair compare equal, and Collections.sort is
     * stable, so equal levels keep the server's order.
     */
    public final ArrayList<TopicBean.DataBean> sortTopicsByLimit(List<TopicBean.DataBean> list) {
        ArrayList<TopicBean.DataBean> newList = new ArrayList<>();
        newList.addAll(list);
        Collections.sort(newList, new Comparator<TopicBean.DataBean>() {
            @Override
            public int compare(TopicBean.DataBean com1, TopicBean.DataBean com2) {
                int flag = 0;
                try {
                    int c1 = com1.getMinLimitLevel();
                    long c2 = com2.getMinLimitLevel();
                    if (c1 < c2) {
                        flag = -1;
                    } else if (c1 > c2) {
                        flag = 1;
                    }
                } catch (Exception e) {
                }
                return flag;
            }
        });
        return newList;
    }

    /**
     * Hides the cover group and share card, then shows what each content type needs: types 0, 3
     * and 5 hide albums, tags and watermark, type 4 shows the cover group with an add hint, and
     * types 1 and 2 measure the image and lay out the cover. It ends by loading the preview and
     * refreshing the recommend row and status text.
     */
    public final void refreshCoverFromLocal() {
        coverGroup.setVisibility(View.GONE);
        coverGroupExtra.setVisibility(View.GONE);
        shareCardContainer.setVisibility(View.GONE);

        if (contentType == 0 || contentType == 5 || contentType == 3) {
            albumButton.setVisibility(View.GONE);
            albumDivider.setVisibility(View.GONE);
            tagsButton.setVisibility(View.GONE);
            tagsDivider.setVisibility(View.GONE);
            watermarkButton.setVisibility(View.GONE);
            coverTag.setVisibility(View.GONE);
            addCoverHint.setVisibility(contentType == 0 ? View.VISIBLE : View.GONE);
            // For URL covers the description from the extras goes into the editor, and the delete
            // button appears as soon as a cover path exists.
            if (imageFromUrl) {
                if (!TextUtils.isEmpty(publishDesc)) {
                    contentEditText.setAtText(publishDesc);
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    addCoverHint.setVisibility(View.GONE);
                    deleteCoverButton.setVisibility(View.VISIBLE);
                }
                if (contentType == 5) {
                    shareCardContainer.setVisibility(View.VISIBLE);
                    shareCardHint.setVisibility(View.GONE);
                    coverContainer.setVisibility(View.GONE);
                }
            } else {
                contentEditText.setHint(ResourceHelper.getString(2131822478));
            }
        } else if (contentType == 4) {
            coverGroup.setVisibility(View.VISIBLE);
            coverGroupExtra.setVisibility(View.VISIBLE);
            addCoverHint.setVisibility(View.VISIBLE);
            contentEditText.setHint(ResourceHelper.getString(2131822480));
        } else {
            // A zero width or height means imagePath cannot be read as an image, so the screen
            // closes before any layout is applied.
            int[] size = ImageUtils.getImageSize(imagePath);
            if (size[0] == 0 || size[1] == 0) {
                ToastHelper.showToastRes(2131821581, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                getActivity().finish();
                return;
            }
            if (contentType == 2) {
                coverGroup.setVisibility(View.VISIBLE);
                coverGroupExtra.setVisibility(View.VISIBLE);
            } else if (contentType == 1) {
                albumButton.setVisibility(View.GONE);
                albumDivider.setVisibility(View.GONE);
                tagsButton.setVisibility(View.GONE);
                tagsDivider.setVisibility(View.GONE);
                watermarkButton.setVisibility(View.GONE);
                coverTag.setVisibility(View.GONE);
                contentEditText.setHint(ResourceHelper.getString(2131822478));
                addCoverHint.setVisibility(View.GONE);
            }
            setCoverSize(size[0], size[1]);
        }

        if (!TextUtils.isEmpty(imagePath)) {// 显示预览图
            try {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverContainer.getLayoutParams();
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .override(params.width, params.height)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                // URL covers that start with the string checked here are loaded as they are; every
                // other path is loaded with another fixed string put in front of it.
                String path = imageFromUrl && imagePath.startsWith(StringDecoder.decode("")) ? imagePath
                        : StringDecoder.decode("") + imagePath;
                GlideUtil.requestWithFragment(this).load(path).apply(options).into(coverImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
        refreshRecommendVisibility();
        refreshStatusText();
    }

    /**
     * Shows the first picture of a multi-image set, preferring its local path over the remote one,
     * with a count badge; with no pictures the placeholder drawable and the add hint come back.
     * The delete button stays hidden in both cases, and work.getMultiImages() must not be null
     * when work is set.
     */
    public void refreshCoverFromLocalPaths() {
        String path = null;
        if (work != null && work.getMultiImages().size() > 0) {
            if (!TextUtils.isEmpty(work.getMultiImages().get(0).getLocalImgPath())) {
                path = work.getMultiImages().get(0).getLocalImgPath();
            } else {
                path = work.getMultiImages().get(0).getImgPath();
            }
        }
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCornersTransformation(4));
        try {
            GlideUtil.requestWithFragment(this).load(path == null ? (Object) 2131231179 : path)
                    .apply(options).into(coverImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        if (path != null) {
            deleteCoverButton.setVisibility(View.GONE);
            addCoverHint.setVisibility(View.GONE);
            imageCountContainer.setVisibility(View.VISIBLE);
            imageCountText.setText("" + work.getMultiImages().size());
            this.imagePath = path;
        } else {
            deleteCoverButton.setVisibility(View.GONE);
            addCoverHint.setVisibility(View.VISIBLE);
            imageCountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Takes status, content type, topics, idea, picture data and recommend settings from the work
     * at once, then fetches the latest copy by id. On success the fetched work replaces work, sets
     * the no-screenshot baseline and switch, records the album baseline and calls showWork; on
     * failure the screen closes.
     */
    public final void fillFromWork(Work sourceWork) {
        status = work.getStatus();
        // Status 8 or 9 is replaced by the work's target status; showWork applies the same
        // mapping.
        if (status == 8 || status == 9) status = work.getTargetStatus();

        if (work.getTargetType() == 1) {
            contentType = 1;
        } else if (work.getTargetType() == 2) {
            contentType = 2;
        } else if (work.getTargetType() == 6 && work.getMultiImages() != null && work.getMultiImages().size() > 0) {
            contentType = 4;
        }

        topics = sourceWork.getFaction();
        if (sourceWork.getIdea() != null) {
            selectedIdea = originalIdea = sourceWork.getIdea();
        }
        if (sourceWork.getPic() != null) {
            totalLineCount = sourceWork.getPic().getTotalLineCount();
            animFrameCount = sourceWork.getPic().getAnimFrameCount();
            imageWidth = sourceWork.getPic().getWidth();
            imageHeight = sourceWork.getPic().getHeight();
            videoPath = sourceWork.getPic().getVideoPath();
        }
        if (sourceWork.getRecommend() != null) {
            recommendType = sourceWork.getRecommend().getRecommendType();
            recommendStyle = sourceWork.getRecommend().getRecommendStyle();
        }

        WorkHelper.fetchWorkByCode(sourceWork.getId(), null, new WorkHelper.ResultCallback<Work>() {
            @Override
            public void onSuccess(Work result) {
                if (result != null) {
                    work = result;
                    originalNoScreenshot = result.getNoScreenshot();
                    work.setNoScreenshot(originalNoScreenshot);
                    workLoaded = true;
                    // workLoaded goes up just before setChecked so the switch listener ignores
                    // this change instead of showing its dialog.
                    noScreenshotSwitch.setChecked(work.getNoScreenshot() == 1);
                    work.setFaction(result.getFaction());
                    work.setFactionIds(result.getFactionIds());
                    if (result.getAlbums() != null && !result.getAlbums().isEmpty()) {
                        sourceWork.setAlbums(result.getAlbums());
                        // selectedAlbumIds is cleared and then refilled by setAlbums with
                        // isOriginal true, giving isAlbumsSame its baseline.
                        selectedAlbumIds.clear();
                        setAlbums(result.getAlbums(), true);
                    }
                    selectedIdea = work.getIdea();
                    fillCourseFromWork();
                    showWork();
                }
            }

            @Override
            public void onFailed(String message) {
                ToastHelper.showMessage(StringDecoder.decode(""));
                Activity activity = getActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Prepares idea state for EditTagsActivity: templateIdeaId and ideaFinished (idea status 4)
     * come from a loaded work. When argIdeaId is positive and ideaName contains the marker string,
     * a stub DrawIdea replaces selectedIdea and its detail is requested; onSuccess or onFail may
     * then clear it again.
     */
    public final void loadIdeaDetail() {
        if (work != null) {
            templateIdeaId = work.getTemplateForIdeaId();
            if (work.getIdea() != null) {
                ideaFinished = work.getIdea().getStatus() == 4;
            }
        }

        int ideaId;
        if (argIdeaId > 0 && !TextUtils.isEmpty(ideaName)
                && ideaName.contains(StringDecoder.decode(""))) {
            selectedIdea = new DrawIdea();
            selectedIdea.setId(argIdeaId);
            selectedIdea.setName(ideaName);
            ideaId = argIdeaId;
            templateIdeaId = ideaId;
        } else {
            ideaId = -1;
        }

        // 加载灵感信息
        if (ideaId > 0) {
            IdeaDetailParam param = new IdeaDetailParam(ideaId, 1);
            presenter.get(param);
        }
    }

    /**
     * Builds two separate models from the work's course: courseModel may later be replaced through
     * EditTagsActivity, while originalCourseModel stays as the baseline for isCourseSame. Nothing
     * changes when the work has no course.
     */
    public final void fillCourseFromWork() {
        if (work.getCourse() != null) {
            courseModel = new CourseModelParcelable();
            courseModel.setSelect(true);
            courseModel.setId(work.getCourse().getId());
            courseModel.setName(work.getCourse().getName());
            courseModel.setCoverUrl(work.getCourse().getCoverUrl());
            originalCourseModel = new CourseModelParcelable();
            originalCourseModel.setSelect(true);
            originalCourseModel.setId(work.getCourse().getId());
            originalCourseModel.setName(work.getCourse().getName());
            originalCourseModel.setCoverUrl(work.getCourse().getCoverUrl());
        }
    }

    /* -------------------------------- 草稿箱相关 -------------------------------- */

    public final void loadDraft() {
        // Restores the draft stored under draftKey, text first and images second. Multi-image
        // drafts append every saved path that is still an existing file to the work's picture
        // list, creating the work if needed; types 0 and 1 only use the first path as the cover,
        // and only if that file still exists.
        String content = DraftManager.getInstance().getDraftContent(draftKey);
        if (!TextUtils.isEmpty(content)) {
            contentEditText.setAtText(content);
        }

        ArrayList<String> paths = DraftManager.getInstance().getDraftImages(draftKey);
        if (paths != null && paths.size() > 0) {
            if (contentType == 4) {//图集
                if (work == null) {
                    work = new Work();
                    work.setMultiImages(new ArrayList<>());
                }
                if (work.getMultiImages() == null) {
                    work.setMultiImages(new ArrayList<Picture>());
                }
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    if (file.exists() && file.isFile()) {
                        Picture picture = new Picture();
                        picture.setLocalImgPath(paths.get(i));
                        work.getMultiImages().add(picture);
                    }
                }
                refreshCoverFromLocalPaths();
            } else if (contentType == 1 || contentType == 0) {
                File file = new File(paths.get(0));
                if (file.exists() && file.isFile()) {
                    this.imagePath = paths.get(0);
                    setCoverImage(imagePath);
                }
            }
        }
    }

    /**
     * Picks which images to store by draft key: the multi-image key stores every picture with a
     * local path, another fixed key stores the single imagePath, and any other key stores text
     * only. The text is the markdown form for target type 6 works and the plain submit text
     * otherwise.
     */
    public final void saveDraft() {
        ArrayList<String> images = new ArrayList<>();
        if (localImageTag.equals(draftKey)) {
            if (work != null && work.getMultiImages() != null) {
                for (int i = 0; i < work.getMultiImages().size(); i++) {
                    if (!TextUtils.isEmpty(work.getMultiImages().get(i).getLocalImgPath())) {
                        images.add(work.getMultiImages().get(i).getLocalImgPath());
                    }
                }
            }
        } else if (StringDecoder.decode("").equals(draftKey)) {
            if (imagePath != null) {
                images.add(imagePath);
            }
        }
        String content = work != null && work.getTargetType() == 6 ? contentEditText.getSubmitTextForMarkdown() :
                contentEditText.getSubmitText();
        DraftManager.getInstance().saveDraft(draftKey, content, images);
    }

    /**
     * Marks the draft as cleared so onPause does not save it again after a successful publish.
     */
    public final void clearDraft() {
        DraftManager.getInstance().deleteDraft(draftKey);
        draftCleared = true;
    }

    /**
     * Adds the file size to totalUploadSize, maps the upload type to a file type (201 and unknown
     * types to 23, 202 to 2, 203 to 1, 204 to 3) and starts the upload. ServerUploadCallback
     * stores the result through callback before reporting to onFileUploaded, and any failure ends
     * in showUploadFailed.
     */
    public void uploadFile(String path, boolean skip, final int type, final OssUploader.SuccessCallback callback) {
        try {
            // File.length() returns 0 for a missing file instead of throwing, so a missing file
            // adds nothing to the total.
            long length = new File(path).length();
            totalUploadSize += length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int fileType;
        if (type == 201) { // 封面图
            fileType = 23;
        } else if (type == 202) { // 作品文件
            fileType = 2;
        } else if (type == 203) { // 说说图片
            fileType = 1;
        } else if (type == 204) { // 视频
            fileType = 3;
        } else {
            fileType = 23;
        }
        if (uploader == null) {
            uploader = new OssUploader(1);
        }

        uploader.upload(type, path, false, 0, new ServerUploadCallback(this, callback, path, fileType, skip));
    }

    /**
     * Positive cover dimensions replace the original size. NORMAL images use the whole image as
     * crop; vertical long images crop from the top to twice the width, e.g. 1000 wide gives
     * 1000x2000; horizontal long images crop from the left to twice the height. The method also
     * toggles the long-image and video badges.
     */
    public final void computeCoverLayout(int coverWidth, int coverHeight, int originWidth, int originHeight) {
        if (coverWidth > 0 && coverHeight > 0) {//有展示图尺寸时使用展示图尺寸
            originWidth = coverWidth;
            originHeight = coverHeight;
        }

        longImgType = ImageUtils.getLongImgType(coverWidth, coverHeight);

        if (longImgType == ImageUtils.LongImgType.NORMAL || longImgType == ImageUtils.LongImgType.VERTICAL_LONG) {
            if (longImgType == ImageUtils.LongImgType.NORMAL) {
                cropX = 0;
                cropY = 0;
                cropWidth = originWidth;
                cropHeight = originHeight;
            } else {
                cropX = 0;
                cropY = 0;
                cropWidth = originWidth;
                cropHeight = (int) (originWidth * 2.0f);//竖长图裁剪高度为宽的2倍
            }
            // coverScale relates a 120 dp preview width to the source width; e.g. with 120 dp =
            // 360 px and a 1200 px wide source, coverScale is 0.3.
            coverScale = DeviceUtils.dpToPx(120.0F) * 1.0f / originWidth;
        } else if (longImgType == ImageUtils.LongImgType.HORIZONTAL_LONG) {
            cropX = 0;
            cropY = 0;
            cropWidth = (int) (2.0f * originHeight);//横长图裁剪宽度为高的2倍
            cropHeight = originHeight;
            coverScale = DensityUtil.dpToPx(100.0F) * 1.0f / originHeight;
        }

        if (longImgType != ImageUtils.LongImgType.NORMAL) {//只有长图显示长图的tag
            longImageTag.setVisibility(View.VISIBLE);
        } else {
            longImageTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(videoPath)) {
            coverTag.setVisibility(View.VISIBLE);
        } else {
            coverTag.setVisibility(View.GONE);
        }
    }

    /**
     * Re-publish reads the cover size stored on the work's pic and leaves 0x0 when there is no
     * work or its target type is 0; first publish measures imagePath on disk.
     */
    public final int[] getCoverSize() {
        int coverWidth = 0;
        int coverHeight = 0;
        if (sourceMode == 2) {//重新发布时使用作品的封面尺寸
            if (work != null && work.getTargetType() != 0) {
                Picture pic = work.getPic();
                coverWidth = pic.getCoverWidth();
                coverHeight = pic.getCoverHeight();
            }
        } else {
            int[] size = ImageUtils.getImageSize(imagePath);
            coverWidth = size[0];
            coverHeight = size[1];
        }
        return new int[]{coverWidth, coverHeight};
    }

    public AtEditText getContentEditText() {
        return contentEditText;
    }

    /**
     * 每个文件上传完成后调用，全部完成后发布
     */
    public final void onFileUploaded(boolean skip) {
        // A draft publish stops at the first finished upload and closes the screen without sending
        // any publish request.
        if (fromDraft) {
            ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            getActivity().finish();
            return;
        }
        // uploadCounter counts finished uploads of the current publish, including each picture of
        // a multi-image set, which matches no branch below and only increments the counter.
        uploadCounter++;
        if (contentType == 0 || contentType == 3) {
            if (uploadCounter == 1) {
                uiHandler.sendEmptyMessage(100);
                publishText(publishDesc, uploadedImagePath);
            }
        } else if (contentType == 1) {
            if (uploadCounter == 1) {
                uiHandler.sendEmptyMessage(100);
                publishWithImage(publishDesc, uploadedImagePath);
            }
        } else if (contentType == 2) {
            // Type 2 waits for the cover, the paint file and an optional video: 2 files, 3 with a
            // video, one fewer when skip is set; e.g. a video with skip true publishes after 2.
            // The first message to uiHandler here is 100, which its switch ignores.
            int n = TextUtils.isEmpty(videoPath) ? 2 : 3;//有视频时多一个文件
            if (skip) n -= 1;
            if (uploadCounter == n) {
                uiHandler.sendEmptyMessage(100);
                doPublish(publishDesc, uploadedImagePath, uploadedFilePath, uploadedVideoPath,
                        totalLineCount, 32, animFrameCount);
            }
        }
    }

    /**
     * 编辑图集作品：先上传新增图片再提交修改
     */
    public final void updatePictures() {
        // Re-publish path for multi-image sets: validates the text, blocks double submission,
        // opens a cancellable progress dialog and uploads any picture without a remote path;
        // uploadPictures then continues with publishWithProgress.
        if (work != null && work.getTargetType() == 6) {
            publishDesc = contentEditText.getSubmitTextForMarkdown();
        } else {
            publishDesc = contentEditText.getSubmitText();
        }
        if (!checkContent(publishDesc)) return;

        if (publishing) {
            ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
            return;
        }
        publishing = true;
        uploadCancelled = false;
        uploadCounter = 0;
        totalUploadSize = 0L;
        uploadProgress.clear();
        String message = StringDecoder.decode("");
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions()
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .setMessage(message);
        progressDialog = DialogHelper.createProgressDialog(getContext(), options);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (publishCall != null && !publishCall.isCanceled()) {
                    publishCall.cancel();
                    publishCall = null;
                }
                for (OSSAsyncTask task : uploadTasks) {
                    if (task != null && !task.isCanceled()) {
                        task.cancel();
                    }
                }
                uploadTasks.clear();
                uploadCancelled = true;
                ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                publishing = false;
            }
        });
        // uploadIndex must be -1 here because uploadPictures advances it before reading the first
        // picture.
        uploadCounter = 0;
        totalUploadSize = 0L;
        uploadProgress.clear();
        uploadIndex = -1;
        uploadPictures(work.getMultiImages(), true);
    }

    /**
     * Re-publish entry for everything but multi-image sets, which go to updatePictures. Nothing is
     * sent when text, status, topics, albums, no-screenshot flag, idea and course all match the
     * loaded work, and share cards need text; work must not be null here.
     */
    public final void publishWithCheck() {
        publishDesc = contentEditText.getSubmitText();
        if (!checkContent(publishDesc)) return;

        if (contentType == 4) {
            updatePictures();
            return;
        }

        if (publishDesc.equals(work.getContent())
                && work.getStatus() == status
                && !isTopicsChanged(work.getFaction())
                && isAlbumsSame()
                && isNoScreenshotUnchanged() && isIdeaSame() && isCourseSame()) {
            ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            return;
        }
        if (publishing) {
            ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
            return;
        }
        if (contentType == 5 && TextUtils.isEmpty(publishDesc)) {
            ToastHelper.showMessage(StringDecoder.decode(""));
            return;
        }

        publishing = true;
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions()
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .setMessage(StringDecoder.decode(""));
        progressDialog = DialogHelper.createProgressDialog(getContext(), options);
        publishWithProgress();
    }

    /**
     * Collects the selected topic ids, joins them with a separator and deletes the last character,
     * then reads the visible switch state and the idea id and hands everything to
     * submitPublishRequest.
     */
    public final void publishWithProgress() {
        List<Integer> tagIds = getTopicIds();
        StringBuilder factionIds = new StringBuilder();
        for (int i = 0; i < tagIds.size(); i++) {
            factionIds.append(tagIds.get(i) + StringDecoder.decode(""));
        }
        if (factionIds.length() > 0) {
            factionIds.deleteCharAt(factionIds.length() - 1);
        }
        String factionNames = getTopicNames();
        boolean noScreenshot = noScreenshotSwitch.getVisibility() == View.VISIBLE && noScreenshotSwitch.isChecked();
        DrawIdea idea = selectedIdea;
        submitPublishRequest(tagIds, factionIds, factionNames, noScreenshot, idea != null ? idea.getId() : 0);
    }

    /**
     * Sends the edit through PublishLauncher. For multi-image sets it lists pictures with a remote
     * path and compares them in order with the pictures snapshot: e.g. original [a, b] against
     * current [b, a] counts as changed, as does any change in count. Each of the three callbacks
     * posts a TopicPage event for onEditWork, and a rejected status also shows the level dialog.
     */
    public final void submitPublishRequest(List<Integer> tagIds, StringBuilder factionIds, String factionNames,
                                           boolean noScreenshot, int ideaId) {
        if (work == null) return;
        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<Integer> widthList = new ArrayList<>();
        ArrayList<Integer> heightList = new ArrayList<>();
        boolean changed = false;
        if (contentType == 4 && work != null && work.getMultiImages() != null) {
            for (int i = 0; i < work.getMultiImages().size(); i++) {
                Picture picture = work.getMultiImages().get(i);
                if (picture != null && !TextUtils.isEmpty(picture.getImgPath())) {
                    imageList.add(picture.getImgPath());
                    widthList.add(picture.getWidth());
                    heightList.add(picture.getHeight());
                }
            }
            // 与原作品的图片逐张比较
            boolean sameImages = work.getMultiImages().size() == pictures.size();
            if (sameImages) {
                for (int i = 0; i < pictures.size(); i++) {
                    if (pictures.get(i) == null || pictures.get(i).getImgPath() == null
                            || !pictures.get(i).getImgPath().equals(work.getMultiImages().get(i).getImgPath())) {
                        sameImages = false;
                        break;
                    }
                }
            }
            changed = !sameImages;
        }
        final boolean imagesChanged = changed;
        // publishDesc goes through the same replaceDictionaryChars step that first publishes apply
        // to the title.
        if (publishDesc != null) publishDesc = DeviceUtils.replaceDictionaryChars(publishDesc);
        PublishLauncher.submitPublish(AppState2.currentUser.getId(), work.getId(),
                publishDesc, factionNames, tagIds,
                albumIds, status, noScreenshot, ideaId,
                imageList, widthList, heightList, work.getTemplateForIdeaId(),
                new PublishLauncher.PublishCallback() {
                    @Override
                    public void onSuccess(int workId, String message, String contentTags) {
                        // For target type 6 the event carries the raw editor text and the markdown
                        // form separately; otherwise both hold the plain submit text.
                        String contentString = contentEditText.getSubmitText();
                        String markdownContent;
                        if (work != null && work.getTargetType() == 6 && contentEditText.getText() != null) {
                            contentString = contentEditText.getText().toString();
                            markdownContent = contentEditText.getSubmitTextForMarkdown();
                        } else {
                            markdownContent = contentString;
                        }
                        TopicPage event = new TopicPage(true, workId, contentString, markdownContent,
                                status, factionIds.toString(), factionNames, imagesChanged);
                        if (selectedIdea != null) {
                            event.drawIdea = selectedIdea;
                        }
                        if (topics != null && topics.size() > 0) {
                            event.setTopics(topics);
                        }
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(int workId, String message, String contentTags) {
                        String contentString = contentEditText.getSubmitText();
                        String markdownContent;
                        if (work != null && work.getTargetType() == 6 && contentEditText.getText() != null) {
                            contentString = contentEditText.getText().toString();
                            markdownContent = contentEditText.getSubmitTextForMarkdown();
                        } else {
                            markdownContent = contentString;
                        }
                        // On error the event carries previousStatus and the server's contentTags
                        // instead of the chosen status and topic names.
                        TopicPage event = new TopicPage(false, workId, contentString, markdownContent,
                                previousStatus, factionIds.toString(), contentTags, imagesChanged);
                        if (selectedIdea != null) {
                            event.drawIdea = selectedIdea;
                        }
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onStatusRejected(int workId, PublishResult result) {
                        TopicPage event = new TopicPage(false, workId, "", "", previousStatus, "", "",
                                imagesChanged);
                        if (selectedIdea != null) {
                            event.drawIdea = selectedIdea;
                        }
                        EventBus.getDefault().post(event);

                        showLimitLevelDialog(result);
                    }
                });
    }

    /**
     * First-publish entry for multi-image sets: same setup as updatePictures, but uploads with
     * isEdit false, so uploadPictures ends in publishAll and the request is built by doPublish.
     * work must already hold the picture list, which onClick checks.
     */
    public void publishFromEditor() {
        publishDesc = contentEditText.getSubmitText();
        if (!checkContent(publishDesc)) {
            return;
        }
        if (publishing) {
            ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
            return;
        }
        publishing = true;
        uploadCancelled = false;
        uploadCounter = 0;
        totalUploadSize = 0L;
        uploadProgress.clear();
        String message = StringDecoder.decode("");
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions()
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .setMessage(message);
        progressDialog = DialogHelper.createProgressDialog(getContext(), options);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (publishCall != null && !publishCall.isCanceled()) {
                    publishCall.cancel();
                    publishCall = null;
                }
                for (OSSAsyncTask task : uploadTasks) {
                    if (task != null && !task.isCanceled()) {
                        task.cancel();
                    }
                }
                uploadTasks.clear();
                uploadCancelled = true;
                ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                publishing = false;
            }
        });
        uploadCounter = 0;
        totalUploadSize = 0L;
        uploadProgress.clear();
        uploadIndex = -1;
        uploadPictures(work.getMultiImages(), false);
    }

    public void setAlbumInfo(PublishActivity.PublishArgs albumInfo) {
        this.albumInfo = albumInfo;
    }

    /**
     * onAddAtUser compares this index with the pager's current item.
     */
    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    public TextView getTitleView() {
        return titleTextView;
    }

    public void setPublishActivity(PublishActivity publishActivity) {
        this.publishActivity = publishActivity;
    }

    /**
     * First-publish entry for every content type. It resets the upload counters and, for types
     * other than 4, refuses a second start and opens a cancellable progress dialog except for type
     * 5. Type 4 skips that guard because it arrives from uploadPictures after publishFromEditor
     * already set publishing.
     */
    public void publishAll() {
        publishDesc = contentEditText.getSubmitText();
        if (!checkContent(publishDesc)) {
            return;
        }

        uploadCancelled = false;
        uploadCounter = 0;
        totalUploadSize = 0L;
        uploadProgress.clear();

        if (contentType != 4) {
            if (publishing) {
                ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                return;
            }
            if (contentType != 5) {
                String message = StringDecoder.decode("");
                if (contentType == 0 || contentType == 3 || contentType == 1) {
                    message = StringDecoder.decode("");
                }
                DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions()
                        .setCancelable(true).setCanceledOnTouchOutside(false)
                        .setMessage(message);
                progressDialog = DialogHelper.createProgressDialog(getContext(), options);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (publishCall != null && !publishCall.isCanceled()) {
                            publishCall.cancel();
                            publishCall = null;
                        }
                        for (OSSAsyncTask task : uploadTasks) {
                            if (task != null && !task.isCanceled()) {
                                task.cancel();
                            }
                        }
                        uploadTasks.clear();
                        uploadCancelled = true;
                        ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                        publishing = false;
                    }
                });
            }
        }

        publishing = true;
        if (contentType == 1 || contentType == 0 || contentType == 5 || contentType == 3) {
            // Types 0 and 3 upload their image as a mood picture (203); types 1 and 5 upload it as
            // a cover (201).
            int type = contentType == 0 || contentType == 3 ? 203 : 201;
            // Types 0 and 3 without an image publish text only, with a null cover.
            if ((contentType == 0 || contentType == 3) && TextUtils.isEmpty(imagePath)) {
                publishText(publishDesc, null);
                return;
            }
            // Any share card publishes with an empty cover and no upload.
            if (shareCardModel != null) {
                publishText(publishDesc, "");
            } else if (imageFromUrl && !TextUtils.isEmpty(imagePath) && imagePath.startsWith(StringDecoder.decode(""))) {
                try {
                    GlideUtil.requestWithFragment(this).asBitmap().load(imagePath)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource,
                                                            @Nullable Transition<? super Bitmap> transition) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    imageWidth = resource.getWidth();
                                    imageHeight = resource.getHeight();
                                    publishText(publishDesc, imagePath);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    ToastHelper.showMessage(StringDecoder.decode(""));
                                }
                            });
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastHelper.showMessage(StringDecoder.decode(""));
                }
            } else {
                // CompressImageTask is run through TaskExecutor; its upload ends in
                // onFileUploaded, which publishes once the counter reaches 1.
                TaskExecutor.instance.execute(new CompressImageTask(this, type));
            }

        } else if (contentType == 2) {
            File imageFile = new File(imagePath);
            File paintFile = new File(filePath);
            File videoFile = null;
            if (!TextUtils.isEmpty(videoPath)) {
                videoFile = new File(videoPath);
            }
            // Any missing input stops the publish: the cover, the paint file unless its upload is
            // skipped, or a given video file. Message 102 is only sent when the user has not
            // cancelled.
            if (!imageFile.exists() || (!paintFile.isFile() && !skipFileUpload) || (videoFile != null && !videoFile.exists())) {
                if (!uploadCancelled) {
                    uiHandler.sendEmptyMessage(102);
                }
                publishing = false;
                return;
            }
            // With a known checksum, a paint file whose MD5 differs is rejected with message 103
            // before anything is uploaded.
            if (!skipFileUpload && !TextUtils.isEmpty(fileMd5)) {
                String md5 = FileUtils2.getMd5(filePath);
                if (!fileMd5.equals(md5)) {
                    if (!uploadCancelled) {
                        uiHandler.sendEmptyMessage(103);
                    }
                    publishing = false;
                    return;
                }
            }
            // A draft publish skips the cover upload; whichever other upload finishes first then
            // closes the screen in onFileUploaded.
            if (!fromDraft) {
                uploadFile(imagePath, skipFileUpload, 201, new OssUploader.SuccessCallback() {
                    @Override
                    public void onSuccess(String resultPath) {
                        uploadedImagePath = resultPath;
                    }
                });
            }
            if (!skipFileUpload) {
                // Stored before the upload starts so doPublish can send the package size with the
                // cover image.
                paintPackageSize = (int) new File(filePath).length();
                uploadFile(filePath, skipFileUpload, 202, new OssUploader.SuccessCallback() {
                    @Override
                    public void onSuccess(String resultPath) {
                        uploadedFilePath = resultPath;
                    }
                });
            }
            if (!TextUtils.isEmpty(videoPath)) {
                uploadFile(videoPath, skipFileUpload, 204, new OssUploader.SuccessCallback() {
                    @Override
                    public void onSuccess(String resultPath) {
                        uploadedVideoPath = resultPath;
                    }
                });
            }
        } else if (contentType == 4) {
            // Reached from uploadPictures once every picture has a remote path; the multi-image
            // branch of doPublish reads the pictures, not the cover, file and video arguments
            // passed here.
            doPublish(publishDesc, uploadedImagePath, uploadedFilePath, uploadedVideoPath,
                    totalLineCount, 32, animFrameCount);
        }
    }

    /**
     * Rewrites the cached topic file without the given ids, and writes only when at least one
     * entry was removed.
     */
    public final void removeTopicsById(List<Integer> factionIds) {
        // 从缓存的话题列表中删除指定的话题
        TopicBean topicBean = JsonUtils.readFromAppFile(FileHelper.getTopicCachePath(), TopicBean.class);
        if (topicBean != null && topicBean.getData() != null) {
            List<TopicBean.DataBean> cachedTopics = topicBean.getData();
            ArrayList<TopicBean.DataBean> delete = new ArrayList<>();
            for (int i = 0; i < cachedTopics.size(); i++) {
                if (factionIds.contains(cachedTopics.get(i).getId())) {
                    delete.add(cachedTopics.get(i));
                }
            }
            if (!delete.isEmpty()) {
                topicBean.getData().removeAll(delete);
                JsonUtils.writeToAppFile(FileHelper.getTopicCachePath(), topicBean);
            }
        }
    }

    /**
     * Receives the TopicPage posted by submitPublishRequest. When hasMore is set the dialog closes
     * and the activity finishes; otherwise only publishing is cleared and the dialog dismissed so
     * the user can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditWork(TopicPage event) {
        if (event.hasMore) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            getActivity().finish();
            return;
        }

        publishing = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A tap while the chat input is showing only closes it and performs no other action.
     */
    @Override
    public void onClick(View v) {
        // 表情面板显示中时先隐藏
        if (publishActivity != null && publishActivity.isChatInputShowing()) {
            publishActivity.hideChatInput();
            return;
        }

        switch (v.getId()) {
            // Publish button: logs and reports the markdown text, hides the keyboard and ignores
            // taps repeated within 2000 ms. Both branches then go through WalletPaymentGuard and
            // act only if the activity is still alive when it succeeds.
            case 2131296861: {
                String content = contentEditText.getSubmitTextForMarkdown();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + content);
                TalkingDataSDK.onEvent(getContext(), StringDecoder.decode(""), 0.0, null);
                BaseActivity activity = publishActivity;
                if (activity != null) activity.hideSoftInput();
                if (AppContext.isRapidRepeat(2000)) return;

                WalletPaymentGuard guard = new WalletPaymentGuard(getContext());
                // Multi-image sets need at least one picture and a logged-in user; after the guard
                // tagsReady must also be set, then first publish goes to publishFromEditor and
                // re-publish to publishWithCheck.
                if (contentType == 4) {
                    if (work == null || work.getMultiImages() == null
                            || work.getMultiImages().size() == 0) {
                        ToastHelper.showMessage(StringDecoder.decode(""));
                    } else {
                        if (!AppState2.currentUser.hasLogin()) {
                            ToastHelper.showMessage(StringDecoder.decode(""));
                            return;
                        }
                        guard.checkWalletOrError(new FailableCallback() {
                            @Override
                            public void onSuccess() {
                                Activity activity = getActivity();
                                if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && getContext() != null) {
                                    if (!tagsReady) {//数据未加载完成时不能发表
                                        ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                                        return;
                                    }
                                    if (sourceMode == 1) {//首次发布
                                        publishFromEditor();
                                    } else {
                                        publishWithCheck();
                                    }
                                    return;
                                }
                                ToastHelper.showToastRes(2131821162);
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                    return;
                }
                // Other types ask canPublishNow, which may show its own warning or dialog, before
                // publishAll or publishWithCheck.
                guard.checkWalletOrError(new FailableCallback() {
                    @Override
                    public void onSuccess() {
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && getContext() != null) {
                            if (canPublishNow()) {
                                if (sourceMode == 1) {//首次发布
                                    publishAll();
                                } else {
                                    publishWithCheck();
                                }
                            }
                            return;
                        }
                        ToastHelper.showToastRes(2131821162);
                    }

                    @Override
                    public void onError() {
                    }
                });
                break;
            }
            // The topic, idea and course rows all open EditTagsActivity with the current
            // selection; its result returns under REQ_EDIT_TAG.
            case 2131297128:
            case 2131297332:
            case 2131298179: {
                Intent intent = new Intent(getContext(), EditTagsActivity.class);
                intent.putParcelableArrayListExtra(StringDecoder.decode(""), topics);
                intent.putExtra(StringDecoder.decode(""), templateIdeaId);
                intent.putExtra(StringDecoder.decode(""), ideaDetailLoaded);
                intent.putExtra(StringDecoder.decode(""), ideaFinished);
                if (selectedIdea != null) {
                    intent.putExtra(StringDecoder.decode(""), selectedIdea);
                }
                if (courseModel != null) {
                    intent.putExtra(StringDecoder.decode(""), courseModel);
                }
                intent.putExtra(StringDecoder.decode(""), contentType);
                startActivityForResult(intent, REQ_EDIT_TAG);
                break;
            }
            // Cover tap: a video is previewed first. Otherwise types 0 and 3 on first publish pick
            // a new picture, multi-image sets open the manager when pictures exist (always in
            // re-publish) or the picker otherwise, and every other case previews the cover.
            case 2131297731: {
                if (!TextUtils.isEmpty(videoPath)) {
                    previewVideo();
                    break;
                }
                if (contentType != 0 && contentType != 3 || sourceMode == 2) {
                    if (contentType == 4) {//图集类型
                        if (sourceMode == 2) {
                            PicsWorkManagerActivity.startForResult(this, work.getMultiImages(), REQ_MANAGE_WORK);
                            break;
                        }
                        if (work != null && work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                            PicsWorkManagerActivity.startForResult(this, work.getMultiImages(), REQ_MANAGE_WORK);
                            break;
                        }
                        Intent intent = new Intent(getContext(), LocalImageActivity.class);
                        intent.putExtra(StringDecoder.decode(""), 2);
                        intent.putExtra(StringDecoder.decode(""), MAX_LOCAL_IMAGE_COUNT);
                        intent.putExtra(StringDecoder.decode(""), true);
                        intent.putExtra(StringDecoder.decode(""), 10485760L);
                        intent.putExtra(StringDecoder.decode(""), 5);
                        int userId = AppState2.currentUser.getId();
                        if (userId != 3 && userId != 36740) {
                            intent.putExtra(StringDecoder.decode(""), false);
                        }
                        startActivityForResult(intent, REQ_LOCAL_IMAGE);
                        break;
                    }
                    // 预览封面图
                    showCoverPreview();
                    break;
                }
                Intent intent = new Intent(getContext(), LocalImageActivity.class);
                intent.putExtra(StringDecoder.decode(""), 2);
                int userId = AppState2.currentUser.getId();
                if (userId != 3 && userId != 36740) {
                    intent.putExtra(StringDecoder.decode(""), false);
                }
                startActivityForResult(intent, REQ_LOCAL_IMAGE);
                break;
            }
            case 2131297867://删除封面图
                coverImage.setImageResource(2131231179);
                deleteCoverButton.setVisibility(View.GONE);
                addCoverHint.setVisibility(View.VISIBLE);
                // Both the local and the uploaded cover paths are cleared, so a later publish of
                // type 0 or 3 sends text only.
                imagePath = null;
                uploadedImagePath = null;
                break;
            case 2131298073:
                ChooseAlbumActivity.launchFromFragment(this, albumIds);
                break;
            case 2131298107: {
                if (sourceMode == 2 && status == 7) {//定时发布的作品
                    ToastHelper.showMessage(StringDecoder.decode(""));
                    return;
                }
                // The settings screen receives the current status, visibility, schedule and idea;
                // its result is applied under REQ_EDIT_SETTINGS.
                Intent intent = new Intent(getContext(), PublishSettingActivity.class);
                intent.putExtra(StringDecoder.decode(""), argIdeaId);
                intent.putExtra(StringDecoder.decode(""), ideaName);
                intent.putExtra(StringDecoder.decode(""), publicVisible);
                intent.putExtra(StringDecoder.decode(""), status);
                intent.putExtra(StringDecoder.decode(""), sourceMode);
                intent.putExtra(StringDecoder.decode(""), scheduleTime);
                startActivityForResult(intent, REQ_EDIT_SETTINGS);
                break;
            }
            case 2131298185: {
                // Recommend settings can only be edited on first publish; isGif is true when
                // either the loaded work or the current draft has a video.
                if (sourceMode == 2) {
                    ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                    return;
                }
                boolean isGif = (work != null && work.getPic() != null
                        && !TextUtils.isEmpty(work.getPic().getVideoPath()))
                        || !TextUtils.isEmpty(videoPath);
                RecommendSettingActivity.startFromFragment(this, recommendStyle, recommendType, isGif);
                break;
            }
            case 2131300605:
                // Watermarks can only be edited on first publish and by VIP users; the editor
                // opens only when a cover path and both dimensions are known, and its result
                // arrives under REQ_WATERMARK.
                if (sourceMode == 2) {
                    ToastHelper.showToastRes(2131820893, ToastHelper.ToastType.TOAST_TYPE_WARNING);
                    return;
                }
                if (VipHelper.isVip()) {
                    String coverPath;
                    int coverWidth;
                    int coverHeight;
                    int isRemoteImage;
                    if (sourceMode == 2) {
                        if (work != null && work.getTargetType() != 0) {
                            Picture pic = work.getPic();
                            coverPath = pic.getImgPath();
                            coverWidth = pic.getCoverWidth();
                            coverHeight = pic.getCoverHeight();
                            isRemoteImage = 1;
                        } else {
                            coverPath = null;
                            isRemoteImage = 0;
                            coverWidth = 0;
                            coverHeight = 0;
                        }
                    } else {
                        coverPath = this.imagePath;
                        int[] size = ImageUtils.getImageSize(coverPath);
                        coverWidth = size[0];
                        coverHeight = size[1];
                        isRemoteImage = 0;
                    }
                    if (!TextUtils.isEmpty(coverPath) && coverWidth != 0 && coverHeight != 0) {
                        WaterMarkSettingActivity.startFromFragment(this, waterMarkParams, 1, coverPath, isRemoteImage, coverWidth, coverHeight);
                    }
                    break;
                }
                VipHelper.showVipRequiredDialog(getActivity(), 7);
                break;
            default:
                break;
        }
    }

    /**
     * Draft publishes always pass. Types 2 and 4 need tagsReady, and a first public publish with
     * fewer than 100 lines shows showFewLinesDialog instead, which can call publishAll itself. All
     * other cases return true.
     */
    public final boolean canPublishNow() {
        if (fromDraft) {
            return true;
        }
        if (contentType == 2 || contentType == 4) {
            if (!tagsReady) {//数据未加载完成时不能发表
                ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                return false;
            }
            if (sourceMode == 1 && status == 1 && totalLineCount < 100) {//笔数过少时提示
                showFewLinesDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Applies results from the screens this fragment started; non-OK results are ignored, and for
     * OK results data is used without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQ_LOCAL_IMAGE) {
            String path = data.getStringExtra(StringDecoder.decode(""));
            final ArrayList<String> values = data.getStringArrayListExtra(StringDecoder.decode(""));
            // A single path is a new cover: it is compressed behind a progress dialog and set
            // through setCoverImage on the UI thread. A list of paths is appended to the
            // multi-image set instead.
            if (!TextUtils.isEmpty(path)) {
                ImageUtils.compressImage(path, new ImageUtils.ImageCompressListener() {
                    @Override
                    public void onStart() {
                        // Compression callbacks may arrive after the screen is gone; they stop
                        // when the activity is null, finishing or destroyed.
                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog(false, false, ResourceHelper.getString(2131822382));
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String compressedPath) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                if (!TextUtils.isEmpty(compressedPath)) {
                                    setCoverImage(compressedPath);
                                } else {
                                    ToastHelper.showToastRes(2131822381);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int current, int total) {
                    }
                });
            } else if (values != null) {
                if (work == null) {
                    work = new Work();
                }
                if (work.getMultiImages() == null) {
                    work.setMultiImages(new ArrayList<Picture>());
                }
                for (int i = 0; i < values.size(); i++) {
                    Picture picture = new Picture();
                    picture.setLocalImgPath(values.get(i));
                    work.getMultiImages().add(picture);
                }
                refreshCoverFromLocalPaths();
            }
        } else if (requestCode == REQ_EDIT_TAG) {
            // tagsReady, idea, course and topics all come back from the tag editor; topics is
            // iterated below without a null check, so the editor must return a list.
            tagsReady = data.getBooleanExtra(StringDecoder.decode(""), false);
            selectedIdea = data.getParcelableExtra(StringDecoder.decode(""));
            courseModel = data.getParcelableExtra(StringDecoder.decode(""));
            refreshIdeaView();
            refreshCourseView();
            topics = data.getParcelableArrayListExtra(StringDecoder.decode(""));
            List<TagVo> tagVoList = TopicsView.ConvertTagVoList(null, null, topics);
            tagsView.setVisibility(View.VISIBLE);
            noTagsText.setVisibility(View.GONE);
            tagsView.setTagsAndListener(tagVoList, false);
            // A topic counts as sensitive when its name appears in
            // DeviceUtils.getStoragePathList(); that hides the recommend row, makes doPublish send
            // -1 recommend values, and warns when a recommend choice was already set.
            hasSensitiveTopic = false;
            ArrayList<String> nameList = DeviceUtils.getStoragePathList();
            for (TopicBean.DataBean dataBean : topics) {
                if (nameList.contains(dataBean.getName())) {
                    hasSensitiveTopic = true;
                    break;
                }
            }
            if (hasSensitiveTopic && (recommendType != -1 || recommendStyle != -1)) {
                new CommonDialog.Builder(getContext()).setMessage(2131821992).setNegativeButton(2131821604, null)
                        .setCanceledOnTouchOutside(false).setCancelable(false).build().show();
            }
            refreshRecommendVisibility();
        } else if (requestCode == REQ_EDIT_RECOMMEND) {
            recommendType = data.getIntExtra(StringDecoder.decode(""), -1);
            recommendStyle = data.getIntExtra(StringDecoder.decode(""), -1);
            String recommendName = data.getStringExtra(StringDecoder.decode(""));
            // Style -1 shows the default text, style 0 a fixed prefix with the name, and any other
            // style the resource label, a separator and the name.
            if (recommendStyle == -1) {
                recommendText.setText(2131822483);
            } else if (recommendStyle == 0) {
                recommendText.setText(StringDecoder.decode("") + recommendName);
            } else {
                recommendText.setText(ResourceHelper.getString(2131822545) + StringDecoder.decode("") + recommendName);
            }
        } else if (requestCode == REQ_EDIT_SETTINGS) {
            if (sourceMode == 2 && data.getIntExtra(StringDecoder.decode(""), 1) == 7
                    && work.getStatus() != 7) {//已发布作品不能改为定时发布
                ToastHelper.showMessage(StringDecoder.decode(""));
                return;
            }
            // The previous status is kept so a failed re-publish can report it in its TopicPage
            // event.
            previousStatus = status;
            status = data.getIntExtra(StringDecoder.decode(""), 1);
            publicVisible = data.getBooleanExtra(StringDecoder.decode(""), false);
            scheduleTime = data.getLongExtra(StringDecoder.decode(""), 0L);
            refreshStatusText();
            refreshRecommendVisibility();
        } else if (requestCode == REQ_WATERMARK) {
            // The returned params replace the old ones; a textColor of -1 on them means doPublish
            // sends no watermark.
            waterMarkParams = (WaterMarkParams) data.getSerializableExtra(StringDecoder.decode(""));
            int coverWidth = data.getIntExtra(StringDecoder.decode(""), 0);
            int coverHeight = data.getIntExtra(StringDecoder.decode(""), 0);
            waterMarkParams.resize(coverWidth, coverHeight);//换算为水印参数的实际值
        } else if (requestCode == REQ_ALBUM) {
            setAlbums(data.getParcelableArrayListExtra(StringDecoder.decode("")), false);
        } else if (requestCode == REQ_MANAGE_WORK) {
            // The manager returns the whole edited list, which replaces the current pictures;
            // submitPublishRequest later compares it with the pictures snapshot.
            ArrayList<Picture> result = data.getParcelableArrayListExtra(StringDecoder.decode(""));
            if (work == null) {
                work = new Work();
            }
            work.setMultiImages(result);
            refreshCoverFromLocalPaths();
        }
    }

    /**
     * Compares the text height with the visible height inside the padding. E.g. 800 px of text in
     * a 300 px area gives a range of 500, so scrollY 0 returns true because 0 < 499; text shorter
     * than the area gives a negative range and scrollY 0 returns false, as does a range of exactly
     * 0.
     */
    public final boolean canContentScroll(AtEditText editText) {
        int scrollY = editText.getScrollY();
        int controlHeight = editText.getHeight()
                - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        int textHeight;
        Layout layout = editText.getLayout();
        if (layout != null) {
            textHeight = layout.getHeight();
        } else {
            // 首次获取的layout可能为null
            TextPaint paint = editText.getPaint();
            // The fallback measures the text as if the editor spanned the screen width less 40 dp.
            StaticLayout staticLayout = new StaticLayout(editText.getText(), paint,
                    AppState2.screenWidth - DisplayUtils.dpToPx(40.0F), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            textHeight = staticLayout.getHeight();
        }
        int scrollRange = textHeight - controlHeight;
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * Only the response whose param code is 106007 is handled, and its result is cast to
     * DrawIdeaDetailResult. Any idea status other than 2 drops the attached idea, status 4 also
     * marks it finished, and a response without idea data drops it too; ideaDetailLoaded is set in
     * every case.
     */
    @Override
    public void onSuccess(IParam param, ResultBase result) {
        if (param.code() == 106007) {
            ideaDetailLoaded = true;
            DrawIdeaDetailResult detailResult = (DrawIdeaDetailResult) result;
            if (detailResult.getData() != null && detailResult.getData().getIdea() != null) {
                DrawIdea idea = detailResult.getData().getIdea();
                if (idea.getStatus() != 2) {
                    if (idea.getStatus() == 4) {
                        ideaFinished = true;
                    }
                    this.selectedIdea = null;
                    refreshIdeaView();
                }
            } else {
                this.selectedIdea = null;
                refreshIdeaView();
            }
        }
    }

    /**
     * Non-network errors drop the attached idea; network errors only show the message and keep it.
     */
    @Override
    public void onFail(IParam param, ApiException e) {
        if (!e.isNetworkError()) {
            this.selectedIdea = null;
            refreshIdeaView();
        } else {
            ToastHelper.showMessage(e.getErrorMessage());
        }
    }

    /**
     * Every page receives the event, but only the one showing in the pager inserts the mention;
     * the input is reopened after 200 ms through uiHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAtUser(ClipInfo item) {
        if (publishActivity != null && publishActivity.getPagerView() != null
                && publishActivity.getPagerView().getCurrentItem() == pageIndex) {
            contentEditText.addAtContent(item.position, item.title, item.author);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    publishActivity.showInputForText(contentEditText);
                }
            }, 200L);
        }
    }

    /**
     * Picks the image source: the work's pic original path, else the first of its pics, else the
     * local imagePath. The preview size is the measured cover divided by coverScale, e.g. a 360 px
     * cover at scale 0.3 previews as 1200 px, and the hit rect lets the preview animate from the
     * cover view; an empty source shows nothing.
     */
    public final void showCoverPreview() {
        ArrayList<ImageData> imageDataList = new ArrayList<>();
        ImageData imageData = new ImageData();
        imageData.isLocal = false;
        if (work != null && work.getPic() != null) {
            imageData.imageUrl = work.getPic().getOrgPath();
        } else if (work != null && work.getPics() != null) {
            if (work.getPics().size() > 0) {
                imageData.imageUrl = work.getPics().get(0).getImgPath();
            }
        } else {
            imageData.imageUrl = this.imagePath;
            imageData.isLocal = true;
        }
        if (!TextUtils.isEmpty(imageData.imageUrl) && getContext() != null) {
            imageData.width = (int) (coverImage.getMeasuredWidth() / this.coverScale);
            imageData.height = (int) (coverImage.getMeasuredHeight() / this.coverScale);
            imageDataList.add(imageData);
            Rect rect = new Rect();
            coverImage.getHitRect(rect);
            ArrayList<ViewData> viewDataList = new ArrayList<>();
            ViewData viewData = new ViewData();
            viewData.x = rect.left;
            viewData.y = rect.top;
            viewData.dataPos = 0;
            viewData.width = rect.width();
            viewData.height = rect.height();
            viewDataList.add(viewData);

            ImagePreviewBuilder.create().setGravity(81)
                    .setImageDataList(imageDataList)
                    .setCurrentPosition(0)
                    .setTapToClose(false)
                    .setRestoreStyle(RestoreStyle.RESTORE_TO_ORI)
                    .setViewDataList(viewDataList)
                    .setShowIndicator(false)
                    .fromView(coverImage)
                    .showWithAnimation(getContext(), ImagePreviewActivity.IMAGE_PREVIEW_ANIM_TYPE.ALPHA);
        }
    }

    /**
     * Replaces albumIds and the shown names; with isOriginal it also appends to selectedAlbumIds,
     * which the caller clears first. A null or empty list clears the names.
     */
    public final void setAlbums(List<PaintAlbum> selected, boolean isOriginal) {
        this.albumIds.clear();
        if (selected != null && selected.size() > 0) {
            StringBuffer albumNames = new StringBuffer();
            for (int i = 0; i < selected.size(); i++) {
                if (isOriginal) {
                    selectedAlbumIds.add(selected.get(i).getId());
                }
                albumIds.add(selected.get(i).getId());
                albumNames.append(selected.get(i).getAlbumName());
                albumNames.append(StringDecoder.decode(""));
            }
            if (albumNames.length() > 0) {
                albumNames.deleteCharAt(albumNames.length() - 1);
            }
            albumNamesText.setText(albumNames.toString());
        } else {
            albumNamesText.setText("");
        }
    }

    public final void previewVideo() {
        Intent intent = new Intent(getContext(), PreviewVideoActivity.class);
        intent.putExtra(StringDecoder.decode(""), videoPath);
        startActivity(intent);
    }

    /**
     * 上传结果切换到主线程回调
     */
    public final void postUploadResult(String url, OssUploader.ProgressCallback callback) {
        // An empty URL reports failure at once on the calling thread; a fragment without an
        // activity aborts the whole upload.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(StringDecoder.decode(""));
            }
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(new UploadResultTask(url, callback));
        } else {
            showUploadFailed("");
        }
    }

    /**
     * 内容为空时是否允许发表
     */
    public final boolean checkContent(String content) {
        // content must not be null. Only types 0 and 3 outside a draft require text; every other
        // case passes. The toast is posted through publishActivity, so it must have been set.
        String text = content.trim().replaceAll(StringDecoder.decode(""), "");
        if (!fromDraft && (contentType == 0 || contentType == 3) && TextUtils.isEmpty(text)) {
            publishActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Same size and every current id found in the baseline counts as unchanged, regardless of
     * order; e.g. [3, 5] against [5, 3] is the same.
     */
    public final boolean isAlbumsSame() {
        if (albumIds.size() != selectedAlbumIds.size()) return false;
        for (int i = 0; i < albumIds.size(); i++) {
            if (!selectedAlbumIds.contains(albumIds.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unchanged when both are null, or when both exist and have the same select flag; a course
     * added to or removed from a work counts as changed. Course ids are not compared here.
     */
    public final boolean isCourseSame() {
        if (courseModel == null && originalCourseModel == null) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            return true;
        }
        if (courseModel != null && originalCourseModel != null) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
                    + StringDecoder.decode(courseModel.isSelect() == courseModel.isSelect() ? "" : ""));
            return courseModel.isSelect() == originalCourseModel.isSelect();
        }
        return false;
    }

    /**
     * Both null counts as the same, exactly one null as different, and otherwise the ids decide.
     */
    public final boolean isIdeaSame() {
        if ((selectedIdea != null) || (originalIdea != null)) {
            if ((originalIdea == null) || (selectedIdea == null)) {
                return false;
            }
            if (originalIdea.getId() != selectedIdea.getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares ids in order. The same list object is unchanged; otherwise every id of factions,
     * including 0, is compared with the filtered getTopicIds, so e.g. [4, 0] against [4] counts as
     * changed, as does a reorder.
     */
    public final boolean isTopicsChanged(List<TopicBean.DataBean> factions) {
        if (factions == topics) return false;
        List<Integer> collect1 = new ArrayList<>();
        if (factions != null) {
            for (TopicBean.DataBean item : factions) {
                collect1.add(item.getId());
            }
        }
        List<Integer> collect2 = getTopicIds();
        return !collect1.equals(collect2);
    }

    /**
     * A GONE switch never counts as a change; otherwise its checked state is compared with the
     * value the loaded work had.
     */
    public final boolean isNoScreenshotUnchanged() {
        return noScreenshotSwitch.getVisibility() == View.GONE
                || (noScreenshotSwitch.isChecked() ? 1 : 0) == originalNoScreenshot;
    }

    /**
     * The course row is shown only for a model marked selected.
     */
    public final void refreshCourseView() {
        if (courseModel != null && courseModel.isSelect()) {
            courseView.setCourseView(publishActivity, courseModel, false);
            courseView.setVisibility(View.VISIBLE);
        } else {
            courseView.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites publishDesc and the editor text with the card's description, so any text typed
     * before this call is replaced; type 4 cards also show the type label.
     */
    public final void showShareCard() {
        if (shareCardModel != null) {
            String content = publishDesc = shareCardModel.getPublishDesc();
            contentEditText.setAtText(content);
            shareTypeLabel.setVisibility(shareCardModel.getType() == 4 ? View.VISIBLE : View.GONE);
            shareTitleText.setText(shareCardModel.getTitle());
            shareDescText.setText(shareCardModel.getDescription());
            try {
                AppRequestOptions options = new AppRequestOptions()
                        .transform(new RoundedCornersTransformation(4));
                GlideUtil.requestWithFragment(this).load(shareCardModel.getCoverUrl()).apply(options)
                        .listener(new WebpFallbackListener(options)).into(shareCoverImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders a loaded work: idea, course, card, text (markdown for target type 6), cover, status
     * and topics. Mood works without pics collapse the cover and shrink the editor to 150 dp;
     * multi-image works use the first picture, falling back to its full size when the cover size
     * is 0, pictures use pic, and moods use the first thumbnail. Without a work, a share card
     * alone is shown.
     */
    @SuppressLint("CheckResult")
    public final void showWork() {
        coverGroup.setVisibility(View.GONE);
        coverGroupExtra.setVisibility(View.GONE);
        if (work != null) {
            refreshIdeaView();
            refreshCourseView();
            showShareCard();
            if (work.getTargetType() == 6) {
                contentEditText.setAtTextWithMarkdown(work.getContent() == null ? "" : work.getContent());
            } else {
                contentEditText.setAtText(work.getContent() == null ? "" : work.getContent());
            }
            if (work.getTargetType() == 0 || work.getTargetType() == 5 || contentType == 3) {
                albumButton.setVisibility(View.GONE);
                albumDivider.setVisibility(View.GONE);
            }
            if (work.getTargetType() == 0) {
                contentEditText.setHint(ResourceHelper.getString(2131822478));
            }
            if (work.getTargetType() == 0 && work.getPics() == null) {
                coverContainer.setVisibility(View.GONE);
                tagsButton.setVisibility(View.GONE);
                tagsDivider.setVisibility(View.GONE);
                watermarkButton.setVisibility(View.GONE);
                contentEditText.setHint(ResourceHelper.getString(2131822478));
                contentLayout.getLayoutParams().height = DensityUtil.dpToPx(150.0F);
                int padding = ResourceHelper.getDimensionPixelSize(2131165669);
                contentLayout.setPadding(padding, 0, padding, 0);
            } else {
                int width = 0;
                int height = 0;
                int coverWidth = 0;
                int coverHeight = 0;
                String imgPath = null;
                if (work.getTargetType() == 6) {
                    coverGroup.setVisibility(View.VISIBLE);
                    coverGroupExtra.setVisibility(View.VISIBLE);
                    if (work.getMultiImages() != null && work.getMultiImages().size() > 0) {
                        Picture picture = work.getMultiImages().get(0);
                        width = picture.getWidth();
                        height = picture.getHeight();
                        coverWidth = picture.getCoverWidth();
                        coverHeight = picture.getCoverHeight();
                        if (coverWidth == 0 || coverHeight == 0) {
                            coverWidth = width;
                            coverHeight = height;
                        }
                        imgPath = picture.getImgPath();
                        imageCountContainer.setVisibility(View.VISIBLE);
                        imageCountText.setText("" + work.getMultiImages().size());
                    }
                } else if (work.getPic() != null) {
                    coverGroup.setVisibility(View.VISIBLE);
                    coverGroupExtra.setVisibility(View.VISIBLE);
                    Picture pic = work.getPic();
                    width = pic.getWidth();
                    height = pic.getHeight();
                    coverWidth = pic.getCoverWidth();
                    coverHeight = pic.getCoverHeight();
                    imgPath = pic.getImgPath();
                } else if (work.isShuoShuo()) {
                    List<TextWorkPic> pics = work.getPics();
                    if (!pics.isEmpty()) {
                        TextWorkPic pic = pics.get(0);
                        imgPath = TextUtils.isEmpty(pic.getThumbImagePath()) ? pic.getImgPath()
                                : pic.getThumbImagePath();
                        if (pic.getThumbWidth() > 0) {
                            width = pic.getThumbWidth();
                        } else {
                            width = pic.getWidth();
                        }
                        if (pic.getThumbHeight() > 0) {
                            height = pic.getThumbHeight();
                        } else {
                            height = pic.getHeight();
                        }
                        coverWidth = pic.getWidth();
                        coverHeight = pic.getHeight();
                    }
                }
                computeCoverLayout(coverWidth, coverHeight, width, height);
                try {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverContainer.getLayoutParams();
                    RequestOptions options = new RequestOptions().centerCrop()
                            .override(params.width, params.height).skipMemoryCache(true)
                            .transform(new RoundedCornersTransformation(4)).diskCacheStrategy(DiskCacheStrategy.NONE);
                    GlideUtil.requestWithFragment(this).load(imgPath).apply(options).into(coverImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
            if (contentType == 5) {
                shareCardContainer.setVisibility(View.VISIBLE);
                shareCardHint.setVisibility(View.GONE);
                coverContainer.setVisibility(View.GONE);
            }
            // Status is read again from the work with 8 and 9 mapped to the target status; a
            // scheduled work (7) takes its schedule time from the creation time.
            status = work.getStatus();
            if (status == 8 || status == 9) {
                status = work.getTargetStatus();
            }
            if (status == 7) {
                scheduleTime = app.util.DateUtils.parseMillis(work.getCreateTime());
            }
            refreshStatusText();
            // Mood works that are not target type 6 return here, before topics and the recommend
            // label are shown and before tagsReady can be set.
            if (work.isShuoShuo() && work.getTargetType() != 6) {
                tagsButton.setVisibility(View.GONE);
                watermarkButton.setVisibility(View.GONE);
                recommendButton.setVisibility(View.GONE);
                recommendDivider.setVisibility(View.GONE);
                tagsDivider.setVisibility(View.GONE);
                return;
            }
            // Topics are rebuilt from the tag and id strings, replacing the list fillFromWork took
            // from getFaction().
            topics = buildTopics(work);
            List<TagVo> tagVoList = TopicsView.ConvertTagVoList(null, null, topics);
            if (tagVoList.size() == 0) {
                tagsView.setVisibility(View.GONE);
                noTagsText.setVisibility(View.VISIBLE);
                noTagsText.setText(StringDecoder.decode(""));
            } else {
                tagsView.setVisibility(View.VISIBLE);
                noTagsText.setVisibility(View.GONE);
                tagsView.setTagsAndListener(tagVoList, false);
                tagsReady = true;
            }
            refreshRecommendVisibility();
            Recommend recommend = work.getRecommend();
            // The recommend label is only shown when both type and style are set; style 1 uses the
            // resource label, other styles a fixed string, with the type name appended when
            // present.
            if (recommend != null && recommend.getRecommendType() != -1 && recommend.getRecommendStyle() != -1) {
                String styleName;
                if (recommend.getRecommendStyle() == 1) {
                    styleName = ResourceHelper.getString(2131822545);
                } else {
                    styleName = StringDecoder.decode("");
                }
                String recommendName = !TextUtils.isEmpty(recommend.getRecommendTypeName())
                        ? styleName + StringDecoder.decode("") + recommend.getRecommendTypeName() : styleName;
                recommendText.setText(recommendName);
            }
        } else if (shareCardModel != null) {
            albumButton.setVisibility(View.GONE);
            albumDivider.setVisibility(View.GONE);
            tagsButton.setVisibility(View.GONE);
            tagsDivider.setVisibility(View.GONE);
            watermarkButton.setVisibility(View.GONE);
            coverTag.setVisibility(View.GONE);
            addCoverHint.setVisibility(View.GONE);
            shareCardHint.setVisibility(View.GONE);
            coverContainer.setVisibility(View.GONE);
            shareCardContainer.setVisibility(View.VISIBLE);
            showShareCard();
        }
    }

    /**
     * The negative button continues with publishAll and the positive button only closes the
     * dialog.
     */
    public final void showFewLinesDialog() {
        if (getContext() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle(StringDecoder.decode(""));
        builder.setMessage(StringDecoder.decode(""));
        builder.setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                publishAll();
            }
        }).setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int resId) {
    }

    /**
     * Hides the keyboard and dismisses the dialog so neither outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivity activity = publishActivity;
        if (activity != null) {
            activity.hideSoftInput();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Saves the draft on every pause during a first publish until a successful publish clears it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sourceMode == 1 && !draftCleared) {
            saveDraft();
        }
    }

    /**
     * Names statuses 1, 3, 4, 6 and 7 and leaves others blank, then adds one of two suffixes
     * depending on whether a schedule time is set.
     */
    public final void refreshStatusText() {
        String statusName;
        switch (this.status) {
            case 1:
                statusName = StringDecoder.decode("");
                break;
            case 3:
                statusName = StringDecoder.decode("");
                break;
            case 4:
                statusName = StringDecoder.decode("");
                break;
            case 6:
                statusName = StringDecoder.decode("");
                break;
            case 7:
                statusName = StringDecoder.decode("");
                break;
            default:
                statusName = "";
                break;
        }
        String text = scheduleTime == 0L ? statusName + StringDecoder.decode("")
                : statusName + StringDecoder.decode("");
        statusText.setText(text);
    }

    /**
     * The idea row is visible exactly when an idea is selected.
     */
    public final void refreshIdeaView() {
        if (selectedIdea != null) {
            drawIdeaView.setVisibility(View.VISIBLE);
            drawIdeaView.setDrawIdea(selectedIdea, false);
        } else {
            drawIdeaView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the recommend row only for type 2 without a sensitive topic, with status 1 or 7 and at
     * least 300 lines; e.g. 250 lines keeps it hidden. Type 4 is hidden again at the end.
     */
    public final void refreshRecommendVisibility() {
        if (hasSensitiveTopic) {//含敏感话题时不能设置推荐
            recommendButton.setVisibility(View.GONE);
            recommendDivider.setVisibility(View.GONE);
        } else if (contentType != 2) {
            recommendButton.setVisibility(View.GONE);
            recommendDivider.setVisibility(View.GONE);
        } else if ((status == 1 || status == 7) && totalLineCount >= 300) {
            recommendButton.setVisibility(View.VISIBLE);
            recommendDivider.setVisibility(View.VISIBLE);
        } else {
            recommendButton.setVisibility(View.GONE);
            recommendDivider.setVisibility(View.GONE);
        }
        if (contentType == 4) {//图集类型不能设置推荐
            recommendButton.setVisibility(View.GONE);
            recommendDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 单个文件的上传回调
     */
    private static class ServerUploadCallback implements OssUploader.UploadCallback, OssUploader.ProgressCallback {
        private final OssUploader.SuccessCallback callback;
        private final String path;
        private final int fileType;
        private final boolean skip;
        /**
         * The fragment is held weakly, so a pending upload does not keep it reachable; every
         * callback checks for a collected fragment first.
         */
        private final WeakReference<PublishFragment> ref;

        ServerUploadCallback(PublishFragment fragment, final OssUploader.SuccessCallback callback, String path,
                             int fileType, boolean skip) {
            this.ref = new WeakReference<PublishFragment>(fragment);
            this.callback = callback;
            this.path = path;
            this.fileType = fileType;
            this.skip = skip;
        }

        /**
         * Retries with the same path, key and file type unless the publish was cancelled
         * meanwhile.
         */
        @Override
        public void onRetry(String objectKey, int bucketType) {
            PublishFragment fragment = ref.get();
            if (fragment != null && !fragment.uploadCancelled) {
                fragment.uploader.putObject(path, objectKey, bucketType, fileType, this);
            }
        }

        /**
         * Records the bytes sent for this path in uploadProgress.
         */
        @Override
        public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
            PublishFragment fragment = ref.get();
            if (fragment != null) {
                fragment.uploadProgress.put(path, currentSize);
            }
        }


        /**
         * The URL is stored through the caller's callback before onFileUploaded counts it, so the
         * counter only reaches its target once the paths are in place; results arriving after a
         * cancel are dropped.
         */
        @Override
        public void onSuccess(final String url) {
            PublishFragment fragment = ref.get();
            if (fragment == null || fragment.uploadCancelled) {
                return;
            }
            if (callback != null) {
                callback.onSuccess(url);
            }
            fragment.onFileUploaded(skip);
        }

        /**
         * Any single failure aborts the whole publish, not just this file.
         */
        @Override
        public void onFailure(String error) {
            PublishFragment fragment = ref.get();
            if (fragment != null) {
                fragment.showUploadFailed(error);
            }
        }
    }

    /**
     * 压缩单张封面图后上传
     */
    private static class CompressImageTask implements Runnable {

        private final int type;
        private final WeakReference<PublishFragment> ref;

        CompressImageTask(PublishFragment fragment, int type) {
            this.ref = new WeakReference<PublishFragment>(fragment);
            this.type = type;
        }

        @Override
        public void run() {
            // Does nothing if the fragment is gone or has no cover path.
            PublishFragment fragment = ref.get();
            if (fragment == null || TextUtils.isEmpty(fragment.imagePath)) return;
            int[] size = ImageUtils.getImageSize(fragment.imagePath);
            int width = size[0];
            int height = size[1];
            if (width > 0 && height > 0) {
                int max;
                int maxOrg;
                boolean scaleNeeded;
                // Same size limits as uploadPictures: landscape capped at 1920 wide, portrait at
                // 1080 wide and 10000 tall.
                if (width >= height) {
                    if (width < 1920) {
                        max = width;
                        maxOrg = height;
                        scaleNeeded = false;
                    } else {
                        max = 1920;
                        maxOrg = (int) (height * 1.0f / width * 1920);
                        scaleNeeded = true;
                    }
                } else {
                    if (width >= 1080) {
                        if ((height * 1.0f / width * 1080) < 10000) {
                            max = 1080;
                            maxOrg = (int) (height * 1.0f / width * 1080);
                            scaleNeeded = true;
                        } else {
                            max = (int) (width * 1.0f / height * 10000);
                            maxOrg = 10000;
                            scaleNeeded = true;
                        }
                    } else {
                        if (height < 10000) {
                            max = width;
                            maxOrg = height;
                            scaleNeeded = false;
                        } else {
                            if ((width * 1.0f / height * 10000) < 1080) {
                                max = (int) (width * 1.0f / height * 10000);
                                maxOrg = 10000;
                                scaleNeeded = true;
                            } else {
                                max = 1080;
                                maxOrg = (int) (height * 1.0f / width * 1080);
                                scaleNeeded = true;
                            }
                        }
                    }
                }
                // A timestamped name gives each compressed cover its own temp file.
                String fileName = FileHelper.getTempDir() + File.separator + "cover_" + System.currentTimeMillis();
                if (!ImageUtils.saveCompressedImage(fragment.imagePath, fileName, scaleNeeded ? max : -1,
                        scaleNeeded ? maxOrg : -1)) {
                    fragment.showUploadFailed("");
                    return;
                }
                int[] compressedSize = ImageUtils.getImageSize(fileName);
                // The compressed size becomes the size sent in the mood request, and imagePath now
                // points at the compressed file.
                fragment.imageWidth = compressedSize[0];
                fragment.imageHeight = compressedSize[1];
                fragment.imagePath = fileName;
                OssUploader.SuccessCallback callback = new OssUploader.SuccessCallback() {
                    @Override
                    public void onSuccess(String result) {
                        fragment.uploadedImagePath = result;
                    }
                };
                fragment.uploadFile(fragment.imagePath, fragment.skipFileUpload, type, callback);
            } else {
                fragment.showUploadFailed("");
            }
        }
    }

    /**
     * 上传当前图片，成功后继续上传下一张
     */
    private class UploadPicturesTask implements Runnable {
        private final ArrayList<Picture> pictureList;
        private final boolean isEdit;

        UploadPicturesTask(ArrayList<Picture> pictureList, boolean isEdit) {
            this.pictureList = pictureList;
            this.isEdit = isEdit;
        }

        @Override
        public void run() {
            OssUploader.SuccessCallback callback = new OssUploader.SuccessCallback() {
                @Override
                public void onSuccess(String result) {
                    // uploadIndex still points at this picture, because the next call to
                    // uploadPictures only happens here.
                    pictureList.get(uploadIndex).setImgPath(result);
                    uploadPictures(pictureList, isEdit);
                }
            };
            // Uploads whatever imagePath holds, the compressed temp file set just before this task
            // runs, as a mood picture (203).
            uploadFile(imagePath, false, 203, callback);
        }
    }

    /**
     * Hands a URL to the progress callback on the UI thread for postUploadResult.
     */
    private class UploadResultTask implements Runnable {
        private final String url;
        private final OssUploader.ProgressCallback callback;

        UploadResultTask(String url, OssUploader.ProgressCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onSuccess(url);
            }
        }
    }

}
