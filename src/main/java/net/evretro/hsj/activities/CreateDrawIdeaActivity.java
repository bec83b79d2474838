/*
 * Lets a user create a new drawing idea or edit an existing one: a cover image, title, summary,
 * optional active period and rich HTML content with images, videos and a draft file. initData
 * reads the mode from the launching intent; in edit mode it keeps a copy of the loaded idea and
 * asks the presenter for fresh details, and onSuccess then fills the form through populateForm.
 * The save button runs saveDraft in create mode or submitIdea in edit mode; both validate the
 * fields and hand local cover and draft files to the shared OssUploader with callback objects.
 * createIdea and updateIdea build the request params that are posted through the presenter, while
 * upload callbacks report back through the main-thread handler. onPause leaves a snapshot of an
 * unsaved new idea in DrawIdeaActivity.currentDetail, and onDestroy uses that snapshot to decide
 * whether the editor's files are kept.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ruffian.library.widget.RImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.CreateIdeaParam;
import net.evretro.hsj.net.param.idea.IdeaDetailParam;
import net.evretro.hsj.net.param.idea.UpdateIdeaParam;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.utils.are.ARE_Toolbar;
import net.evretro.hsj.utils.are.AREditText;
import net.evretro.hsj.view.DateTimePickerDialog;
import net.evretro.hsj.view.TopBar;

import bus.AppEventBus;
import app.net.request.ResultCallback;
import app.text.TextCodec;
import app.AppState2;
import app.OssUploader;
import events.DismissUploadDialogEvent;
import app.data.model.IdeaHolder;
import events.RefreshContentEvent;
import app.data.model.TagList;
import app.util.BitmapUtils;
import app.collect.AutoGiftManager;
import app.collect.CallbackDispatcher;
import app.util3.AppPreferences;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.UriPathHelper;
import app.ui.DebouncedClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 创建绘制想法页面
 */
public class CreateDrawIdeaActivity extends BaseActivity implements ResultCallback<ResultBase>, View.OnClickListener, ImagePicker.ImagePickCallback, EasyPermissions.PermissionCallbacks {

    /**
     * View references bound in initView (and the editor pair in initEditor); every method that
     * reads or writes them assumes binding has already happened.
     */
    public TopBar topBar;
    public FrameLayout coverPickerLayout;
    public RImageView coverImage;
    public TextView coverPlaceholder;
    public EditText titleEdit;
    public EditText summaryEdit;
    public RelativeLayout activeContainer;
    public SwitchCompat activeSwitch;
    public RelativeLayout activeTimeContainer;
    public RadioGroup activeRadioGroup;
    public AppCompatRadioButton noActiveRadio;
    public AppCompatRadioButton timeRangeRadio;
    public LinearLayout timeRangeLayout;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView durationText;

    /**
     * Admin-only rows: initView shows them by the viewer's identity level, and populateForm may
     * override that by the loaded idea author's level.
     */
    public View adminContainer;
    public View adminDetailContainer;
    public View noticeButton;

    /**
     * The editor and its toolbar are linked both ways in initEditor; the toolbar also holds the
     * current draft file path and the image and video counts.
     */
    public AREditText contentEditor;
    public ARE_Toolbar editorToolbar;

    /**
     * At most one progress dialog is tracked: showProgressDialog returns early while it is
     * showing, and dismissProgressDialog nulls the field so the next call builds a new one.
     */
    public ProgressDialog progressDialog;

    public NetContract.Presenter presenter;

    /**
     * editingIdea is the idea the form works on, and updateIdea takes its id from it; originalIdea
     * is a copy made when edit data arrives and is the baseline for hasChanges, staying null in
     * create mode.
     */
    public DrawIdeaDetailResult.DrawIdeaDetail ideaDetail;
    public DrawIdea editingIdea;
    public DrawIdea originalIdea;
    public OssUploader uploader;

    /**
     * originalCoverUrl and originalDraftUrl are the server values at load time; submitIdea and
     * saveIdea compare the current cover and draft path with them to decide whether a new upload
     * is needed. coverUrl holds either that remote URL or a local path picked in onImagePath.
     */
    public String originalCoverUrl;
    public String coverUrl;
    /**
     * Set from the loaded idea or from the first id returned to onActivityResult with request code
     * 500; it is sent only together with a non-empty draft URL.
     */
    public String draftId;
    public String originalDraftUrl;

    public int sourceType;
    /**
     * Message codes for handler; each handled case first dismisses the progress dialog.
     */
    public final int MSG_SAVE_DRAFT = 3;
    public final int MSG_ERROR_TOAST_RETRY = 2;
    public final int MSG_ERROR_TOAST = 1;
    public final int MSG_UPLOAD_FAILED = 5;
    public final int MSG_ERROR_TOAST_ALT = 6;
    public final int MSG_SHOW_DIALOG = 4;
    public final int MSG_SHOW_LOADING = 7;
    public final int MSG_SHOW_LOADING_ALT = 8;
    public final int MSG_DISMISS_DIALOG = 9;

    /**
     * One picker serves both cover and content images; mediaType tells onImagePath and
     * buildPickerOptions which one is active, 0 for the cover and 1 for a content image.
     */
    public ImagePicker mediaPicker = new ImagePicker();
    public int mediaType = 0;
    public boolean isEditMode = false;
    public boolean isAdmin;

    /**
     * Active period bounds in epoch milliseconds; initData sets start to now and end to one day
     * later, and pickerTime remembers the last accepted picker value as the picker's next starting
     * point.
     */
    public long startTime = 0;
    public long endTime = 0;
    public long pickerTime = 0;
    /**
     * Minimum lead for picked times: 10 * 60 = 600 seconds.
     */
    public int leadTimeSeconds = 10 * 60;
    /**
     * Despite their names, ContentTextWatcher stores the editor text length before a change in
     * imageCount and after it in videoCount.
     */
    public int imageCount = 0;
    public int videoCount = 0;
    /**
     * Size limits in megabytes, compared against file sizes in bytes after multiplying by 1024 *
     * 1024.
     */
    public long maxImageMb = 5;
    public long maxVideoMb = 8;
    /**
     * Set true on every successful request and back to false on failure; onPause does not keep a
     * draft snapshot while it is true.
     */
    public boolean isSubmitting = false;

    /**
     * A Handler made with no Looper binds to the thread that creates it, the main thread for an
     * activity field, so upload callbacks running elsewhere post messages here before touching
     * views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message closes the progress dialog first, including the ones that then open a
            // loading dialog.
            dismissProgressDialog();
            switch (msg.what) {
                case MSG_ERROR_TOAST_RETRY: {
                    // These two error types turn the save button back on so the user can retry;
                    // the upload failure types below leave it as it is.
                    setSaveButtonClickable(true);
                    String message = TextCodec.decryptText("");
                    // An optional detail in msg.obj is appended to the base message after a
                    // separator.
                    if (msg.obj != null) {
                        message += TextCodec.decryptText("") + msg.obj;
                    }
                    ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    break;
                }
                case MSG_ERROR_TOAST: {
                    setSaveButtonClickable(true);
                    String message = TextCodec.decryptText("");
                    if (msg.obj != null) {
                        message += TextCodec.decryptText("") + msg.obj;
                    }
                    ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    break;
                }
                case MSG_SHOW_DIALOG:
                    showProgressDialog(TextCodec.decryptText(""));
                    break;
                case MSG_UPLOAD_FAILED: {
                    String message = TextCodec.decryptText("");
                    if (msg.obj != null) {
                        message += TextCodec.decryptText("") + msg.obj;
                    }
                    ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    break;
                }
                case MSG_ERROR_TOAST_ALT: {
                    String message = TextCodec.decryptText("");
                    if (msg.obj != null) {
                        message += TextCodec.decryptText("") + msg.obj;
                    }
                    ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    break;
                }
                case MSG_SHOW_LOADING:
                    // The base-class loading dialog is separate from progressDialog; it is closed
                    // by dismissBaseLoadingDialog, for example when a DismissUploadDialogEvent
                    // arrives.
                    showBaseLoadingDialog(false, false, TextCodec.decryptText(""));
                    break;
                case MSG_SHOW_LOADING_ALT:
                    showBaseLoadingDialog(false, false, TextCodec.decryptText(""));
                    break;
                case MSG_DISMISS_DIALOG:
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Opens the screen in create mode, with the boolean extra false; a detail holding an idea is
     * used by initData to prefill the form through initEditMode.
     */
    public static void startCreateIdea(Activity activity, DrawIdeaDetailResult.DrawIdeaDetail detail, int requestCode) {
        Intent intent = new Intent(activity, CreateDrawIdeaActivity.class);
        intent.putExtra(TextCodec.decryptText(""), false);
        intent.putExtra(TextCodec.decryptText(""), detail);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen in edit mode, with the boolean extra true; initData closes the screen again
     * if the detail or its idea is null.
     */
    public static void startEditIdea(Activity activity, DrawIdeaDetailResult.DrawIdeaDetail detail, int requestCode) {
        Intent intent = new Intent(activity, CreateDrawIdeaActivity.class);
        intent.putExtra(TextCodec.decryptText(""), true);
        intent.putExtra(TextCodec.decryptText(""), detail);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * EasyPermissions calls this after a denial; only request code 4, the code the gallery
     * permission requests here pass, shows the denied dialog, while other codes are only recorded
     * by setHasRequestStoragePermission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        hidePermissionAlert();
        setHasRequestStoragePermission(permissions, true);
        String message = null;
        if (requestCode == 4) {
            message = ResourceHelper.getString(R.string.media_permission_required);
        }
        if (message != null) {
            DialogHelper.showPermissionDeniedDialog(this, permissions, message);
        }
    }

    @Override
    public void bindListener() {
        // The save text is disabled before any work starts, so a second tap cannot start a second
        // save; each validation failure and the retryable error messages turn it back on.
        topBar.setRightText(getString(R.string.save), new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                setSaveButtonClickable(false);
                if (isEditMode) {
                    submitIdea();
                } else {
                    saveDraft();
                }
            }
        });
        // The time range row is shown for every choice except the no-active radio button.
        activeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_no_active) {
                    timeRangeLayout.setVisibility(View.GONE);
                } else {
                    timeRangeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        coverPickerLayout.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        // Turning the active switch on reveals both the time container and the admin detail row;
        // turning it off hides both.
        activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                activeTimeContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                adminDetailContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Delivered on the main thread by the event bus registered in initView, so the loading dialog
     * can be closed from any posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dissmissUploadImgOrVideoDialog(DismissUploadDialogEvent event) {
        dismissBaseLoadingDialog();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter and uploader are created before any request or upload can be made from the
        // form.
        presenter = new NetPresenter(this);
        initUploader();
        // Both defaults write to the time views, so the views must already be bound. Start is set
        // first, and its duration update sees endTime still 0, so the negative span is shown as 0
        // days until the end default follows and shows 1 day.
        updateStartTime(0, true);
        updateEndTime(0, true);
        Intent data = getIntent();
        if (data != null) {
            isEditMode = data.getBooleanExtra(TextCodec.decryptText(""), false);
            sourceType = data.getIntExtra(TextCodec.decryptText(""), 0);
            DrawIdeaDetailResult.DrawIdeaDetail detail = data.getParcelableExtra(TextCodec.decryptText(""));
            ideaDetail = detail;
            // Edit mode re-reads the detail extra and requires both the detail and its idea;
            // without them an error toast is shown and the screen finishes.
            if (isEditMode) {
                detail = data.getParcelableExtra(TextCodec.decryptText(""));
                ideaDetail = detail;
                if (detail == null || detail.getIdea() == null) {
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    finish();
                    return;
                }
                editingIdea = ideaDetail.getIdea();
                // The copy is taken before the user can edit anything, so hasChanges compares
                // against the values as loaded.
                originalIdea = editingIdea.copy();
                // The response arrives in onSuccess with code 106007, which replaces the detail
                // and the baseline copy and fills the form.
                requestIdeaDetail();
            } else if (detail != null && detail.getIdea() != null) {
                editingIdea = ideaDetail.getIdea();
                initEditMode();
            }
        }
    }

    @Override
    public void initView() {
        // Registered before any view is bound and unregistered in onDestroy, so the subscriber
        // methods below only run while the activity exists.
        AppEventBus.getInstance().register(this);
        topBar = findViewById(R.id.topbar_idea);
        coverPickerLayout = findViewById(R.id.fl_cover_picker);
        coverImage = findViewById(R.id.iv_cover);
        coverPlaceholder = findViewById(R.id.tv_cover_preview);
        titleEdit = findViewById(R.id.et_title);
        summaryEdit = findViewById(R.id.et_summary);
        activeContainer = findViewById(R.id.rl_active_container);
        activeSwitch = findViewById(R.id.sw_active);
        activeTimeContainer = findViewById(R.id.rl_active_time_container);
        activeRadioGroup = findViewById(R.id.rg_active_range);
        noActiveRadio = findViewById(R.id.radio_no_active);
        timeRangeRadio = findViewById(R.id.radio_time_range);
        timeRangeLayout = findViewById(R.id.ll_time_range);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        durationText = findViewById(R.id.time_duration);
        adminContainer = findViewById(R.id.admin_layout);
        adminDetailContainer = findViewById(R.id.admin_container);
        noticeButton = findViewById(R.id.notice_want_idea);
        // Identity level 101 or higher counts as admin: a level of 101 shows the active and admin
        // rows, 100 hides them.
        isAdmin = AppState2.currentUser.getIdentityLevel() >= 101;
        if (isAdmin) {
            activeContainer.setVisibility(View.VISIBLE);
            adminContainer.setVisibility(View.VISIBLE);
        } else {
            activeContainer.setVisibility(View.GONE);
            adminContainer.setVisibility(View.GONE);
        }
        // The default image stays until a cover is picked or loaded; coverPlaceholder is hidden
        // only once Glide accepts a cover.
        coverImage.setImageDrawable(getResources().getDrawable(R.mipmap.img_default_head));
        initEditor();
    }

    /**
     * Picker callback. With mediaType 0 the path becomes the new cover and is shown directly from
     * disk, skipping both Glide caches so a re-picked file with the same path is not served stale;
     * with mediaType 1 it is a content image that goes through the size check.
     */
    @Override
    public void onImagePath(String path) {
        if (mediaType == 0) {
            coverUrl = path;
            try {
                RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                GlideUtil.requestWithFragmentActivity(this).load(coverUrl).apply(options).into(coverImage);
                coverPlaceholder.setVisibility(View.GONE);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        } else if (mediaType == 1) {
            File file = new File(path);
            // The limit is strict: 5 MB is 5,242,880 bytes, and a file of exactly that size shows
            // the notice dialog instead of being uploaded.
            if (file.length() < maxImageMb * 1024 * 1024) {
                insertOrUploadMedia(true, path);
            } else {
                new CommonDialog.Builder(mActivity)
                        .setTitle(R.string.notice)
                        .setMessage(TextCodec.decryptText("") + maxImageMb + TextCodec.decryptText(""))
                        .setPositiveButton(R.string.confirm, null)
                        .build()
                        .show();
            }
        }
    }

    /**
     * EasyPermissions calls this after a grant; the granted list is posted on the event bus as a
     * TagList, and request code 4 opens the gallery with the picker already set up by the caller.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        hidePermissionAlert();
        AppEventBus.getInstance().post(new TagList(permissions));
        if (requestCode == 4) {
            mediaPicker.pickFromGallery();
        }
    }

    /**
     * Builds a new SimpleDateFormat per call in the default locale and time zone; used for the
     * active times sent in params and stored by onPause.
     */
    public final String formatDateTime(long timeMillis) {
        return new SimpleDateFormat(TextCodec.decryptText("")).format(new Date(timeMillis));
    }

    /**
     * Returns true as soon as one field differs from originalIdea, checking cover, title, summary,
     * active flag, active times when active, normalized content and draft path in that order, and
     * true without any checks when no baseline copy exists.
     */
    public final boolean hasChanges() {
        if (originalIdea == null) {
            return true;
        }
        boolean changed = false;
        String originalCover = originalIdea.getCoverUrl();
        // Covers are compared after UriPathHelper.cleanUrl on both sides, so the two URLs can
        // differ in whatever cleanUrl strips and still count as equal; a cover that was set and is
        // now empty counts as a change.
        if (!TextUtils.isEmpty(originalCover)) {
            if (TextUtils.isEmpty(coverUrl)) {
                return true;
            }
            if (!UriPathHelper.cleanUrl(originalCover).equals(UriPathHelper.cleanUrl(coverUrl))) {
                return true;
            }
        } else if (!TextUtils.isEmpty(coverUrl)) {
            return true;
        }
        String title = titleEdit.getText().toString();
        if (!originalIdea.getName().equals(title)) {
            return true;
        }
        String summary = summaryEdit.getText().toString();
        if (!originalIdea.getSummary().equals(summary)) {
            return true;
        }
        // The stored flag is 1 or 0, so a checked switch matches only 1.
        boolean isActive = activeSwitch.isChecked();
        if (originalIdea.getIsActive() != (isActive ? 1 : 0)) {
            return true;
        }
        // Times are compared only while active: both millisecond values are formatted and compared
        // as strings with the stored values, a null stored value being treated as empty.
        if (isActive) {
            String originalStart = originalIdea.getActiveStartTime();
            if (originalStart == null) originalStart = "";
            String originalEnd = originalIdea.getActiveEndTime();
            if (originalEnd == null) originalEnd = "";
            SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""));
            Date startDate = new Date(startTime);
            Date endDate = new Date(endTime);
            String startFormatted = format.format(startDate);
            String endFormatted = format.format(endDate);
            if (!originalStart.equals(startFormatted)) {
                return true;
            }
            if (!originalEnd.equals(endFormatted)) {
                return true;
            }
        }
        // Both the stored and the editor HTML have the same seven fragments removed and are then
        // trimmed, so differences made only of those fragments or of outer whitespace do not count
        // as a change.
        String originalContent = originalIdea.getFullContent();
        if (!TextUtils.isEmpty(originalContent)) {
            originalContent = originalContent.replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .trim();
        }
        String editorContent = contentEditor.getHtml();
        if (!TextUtils.isEmpty(editorContent)) {
            editorContent = editorContent.replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .trim();
        }
        if (!originalContent.equals(editorContent)) {
            return true;
        }
        // A draft path counts as changed when it differs from a non-empty stored one, or when one
        // now exists where none was stored.
        String currentDraft = editorToolbar.getCurDraftPath();
        if (!TextUtils.isEmpty(originalIdea.getDraftUrl())) {
            if (!originalIdea.getDraftUrl().equals(currentDraft)) {
                return true;
            }
        } else if (!TextUtils.isEmpty(currentDraft)) {
            return true;
        }
        // Reached only when every check above matched, so it yields false.
        return changed;
    }

    /**
     * Rejects an empty title or one longer than 20 characters, as counted by String.length(): 20
     * passes and 21 shows the error toast.
     */
    public final boolean validateTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return false;
        } else if (title.length() > 20) {
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Edit-mode save. Checks run in order (cover present, title, summary, content, hasChanges);
     * the first failure re-enables the save button and stops.
     */
    public final void submitIdea() {
        if (TextUtils.isEmpty(coverUrl)) {
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            setSaveButtonClickable(true);
            return;
        }
        String title = titleEdit.getText().toString();
        if (!validateTitle(title)) {
            setSaveButtonClickable(true);
            return;
        }
        String summary = summaryEdit.getText().toString();
        if (!validateSummary(summary)) {
            setSaveButtonClickable(true);
            return;
        }
        String content = contentEditor.getHtml();
        if (!validateContent(content)) {
            setSaveButtonClickable(true);
            return;
        }
        // With nothing changed no request is sent; a notice toast appears and the button is usable
        // again.
        if (!hasChanges()) {
            setSaveButtonClickable(true);
            ToastHelper.show(TextCodec.decryptText(""));
            return;
        }
        // coverUrl is known to be non-empty here, so equals is called on a real string; a cover
        // matching originalCoverUrl skips the upload and the stored URL is reused.
        if (!coverUrl.equals(originalCoverUrl)) {
            showProgressDialog(TextCodec.decryptText(""));
            // The callback receives the validated title, summary and content so it has the values
            // to save once the cover has been uploaded.
            uploader.upload(10, coverUrl, false, 0, new CreateDrawIdeaActivity$UpdateCoverCallback(this, title, summary, content));
        } else {
            saveIdea(title, summary, content, originalCoverUrl);
        }
    }

    /**
     * Sets the toolbar's image and video counts from the HTML and passes the width and height of
     * each media element that has both attributes to the editor; empty HTML resets both counts to
     * 0.
     */
    public final void countMediaInContent(String html) {
        if (TextUtils.isEmpty(html)) {
            editorToolbar.setImageCount(0);
            editorToolbar.setVideoCount(0);
            return;
        }
        Document document = Jsoup.parse(html);
        Elements images = document.select(TextCodec.decryptText(""));
        editorToolbar.setImageCount(images == null ? 0 : images.size());
        for (Element img : images) {
            String width = img.attr(TextCodec.decryptText(""));
            String height = img.attr(TextCodec.decryptText(""));
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                // Elements with only one of the two attributes are still counted but give the
                // editor no ratio.
                contentEditor.setThumbWHRatio(width, height);
            }
        }
        Elements videos = document.select(TextCodec.decryptText(""));
        editorToolbar.setVideoCount(videos == null ? 0 : videos.size());
        for (Element video : videos) {
            String width = video.attr(TextCodec.decryptText(""));
            String height = video.attr(TextCodec.decryptText(""));
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                contentEditor.setThumbWHRatio(width, height);
            }
        }
    }

    /**
     * Rejects an empty summary or one longer than 6 characters: 6 passes and 7 shows the error
     * toast.
     */
    public final boolean validateSummary(String summary) {
        if (TextUtils.isEmpty(summary)) {
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return false;
        } else if (summary.length() > 6) {
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Safe to call repeatedly; after the first call the null field makes later calls do nothing.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Decides whether the draft file must be uploaded before updating. For example, with no
     * original draft and a current path the draft counts as changed; a non-empty path is uploaded
     * first, while an emptied path updates with no draft.
     */
    public final void saveIdea(final String title, final String summary, final String content, final String cover) {
        final String draftUrl = editorToolbar.getCurDraftPath();
        boolean draftChanged = false;
        if (originalDraftUrl == null && draftUrl != null) {
            draftChanged = true;
        } else if (originalDraftUrl != null && !originalDraftUrl.equals(draftUrl)) {
            draftChanged = true;
        }
        if (draftChanged) {
            // A draft that was removed in the editor is sent as null, so updateIdea leaves the
            // draft fields out of the param.
            if (TextUtils.isEmpty(draftUrl)) {
                updateIdea(title, summary, content, cover, null);
            } else {
                handler.sendEmptyMessage(MSG_SHOW_DIALOG);
                uploader.upload(9, draftUrl, false, 0, new CreateDrawIdeaActivity$UpdateDraftCallback(this, draftUrl, title, summary, content, cover));
            }
        } else {
            // The draft is unchanged, so the server URL loaded earlier is sent again without an
            // upload.
            updateIdea(title, summary, content, cover, originalDraftUrl);
        }
    }

    /**
     * The cover is cropped to a 1:1 aspect and at most 300 pixels wide; content images only get a
     * file name and no crop limits.
     */
    public final ImagePicker.CropConfig buildPickerOptions() {
        ImagePicker.CropConfig options = new ImagePicker.CropConfig();
        if (mediaType == 0) {
            options.aspectX = 1;
            options.aspectY = 1;
            options.maxWidth = 300;
            options.fileName = TextCodec.decryptText("");
        } else {
            options.fileName = TextCodec.decryptText("");
        }
        return options;
    }

    /**
     * The response is handled in onSuccess under code 106007.
     */
    public final void requestIdeaDetail() {
        IdeaDetailParam param = new IdeaDetailParam(editingIdea.getId(), 0);
        presenter.get(param);
    }

    /**
     * mediaType is set to 1 before the picker is configured, so buildPickerOptions and onImagePath
     * treat the result as a content image rather than the cover.
     */
    public void pickContentMedia() {
        mediaType = 1;
        mediaPicker.init(this, FileHelper.getImageDir(), DeviceUtils.getAppDirectoryName(), buildPickerOptions());
        mediaPicker.setCallback(this);
        // On denial a new request is started with code 4; its result comes back through
        // EasyPermissions into onPermissionsGranted or onPermissionsDenied.
        PermissionHelper.requestNotificationPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String[] permissions) {
                DialogHelper.requestAudioPermission(CreateDrawIdeaActivity.this, ResourceHelper.getString(R.string.audio_permission_required),
                        ResourceHelper.getString(R.string.audio_permission_retry), 4, null);
            }

            @Override
            public void onGranted() {
                CreateDrawIdeaActivity.this.mediaPicker.pickFromGallery();
            }
        });
    }

    /**
     * The chosen video comes back to onActivityResult with request code 6.
     */
    public void pickVideo() {
        Intent intent = new Intent();
        intent.setType(TextCodec.decryptText(""));
        intent.setAction(TextCodec.decryptText(""));
        startActivityForResult(intent, 6);
    }

    /**
     * One uploader is shared by every cover, draft, image and video upload on this screen.
     */
    public final void initUploader() {
        uploader = new OssUploader(7);
    }

    /**
     * Media uploads need the storage host from preferences. When it is missing, the dictionary is
     * synced first and the host is read again in onSuccess; otherwise the image or video path
     * continues at once.
     */
    public final void insertOrUploadMedia(final boolean isImage, final String path) {
        String ossHost = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");
        if (TextUtils.isEmpty(ossHost)) {
            AppPreferences.setStringValue("");
            AutoGiftManager.getInstance().syncDictionary(new CallbackDispatcher.ResultListener() {
                @Override
                public void onFailed(String error) {
                    // The failure callback may arrive off the main thread, so the toast is posted
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.show(TextCodec.decryptText(isImage ? "" : ""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                    });
                }

                @Override
                public void onSuccess(Object result) {
                    String host = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");
                    if (isImage) {
                        insertImageFromUrl(host, path);
                    } else {
                        uploadMedia(host, path);
                    }
                }
            });
        } else if (isImage) {
            insertImageFromUrl(ossHost, path);
        } else {
            uploadMedia(ossHost, path);
        }
    }

    /**
     * Links toolbar and editor in both directions and adds the watcher that re-counts media when
     * text is removed.
     */
    public final void initEditor() {
        editorToolbar = findViewById(R.id.are_toolbar);
        contentEditor = findViewById(R.id.edit_area);
        editorToolbar.setContent(this);
        editorToolbar.setEditText(contentEditor);
        contentEditor.setFixedToolbar(editorToolbar);
        contentEditor.addTextChangedListener(new ContentTextWatcher());
    }

    /**
     * With useDefault the end becomes now plus 86,401,000 ms, one day and one second. A picked end
     * at or before the start is replaced by the start plus the same amount, so a start at 10:00
     * and a picked end at 09:00 gives an end one day and one second after 10:00.
     */
    public final void updateEndTime(long endTime, boolean useDefault) {
        SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""));
        long finalTime;
        if (useDefault) {
            finalTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24 + 1000;
        } else {
            finalTime = endTime;
            if (endTime <= startTime) {
                finalTime = startTime + 1000 * 60 * 60 * 24 + 1000;
                ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            }
        }
        this.endTime = finalTime;
        Date date = new Date(finalTime);
        endTimeText.setText(format.format(date));
        updateDurationText();
    }

    /**
     * With useDefault the start is now. A picked start in the past falls back to now, and a start
     * at or after an existing end is clamped to that end, so the duration can become 0 days;
     * endTime 0 means no end is set yet and skips the clamp.
     */
    public final void updateStartTime(long startTime, boolean useDefault) {
        SimpleDateFormat format = new SimpleDateFormat(TextCodec.decryptText(""));
        long now = System.currentTimeMillis();
        long finalTime;
        if (useDefault) {
            finalTime = now;
        } else {
            if (startTime < now) {
                ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                finalTime = now;
            } else {
                finalTime = startTime;
                if (endTime > 0 && startTime >= endTime) {
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    finalTime = endTime;
                }
            }
        }
        this.startTime = finalTime;
        Date date = new Date(finalTime);
        startTimeText.setText(format.format(date));
        updateDurationText();
    }

    /**
     * The picker opens at pickerTime, first set to now plus (600 + 60) * 1000 = 660,000 ms. A
     * selection earlier than now plus 600,000 ms shows the lead-time toast, with 600 / 60 = 10
     * minutes, and keeps the dialog open; an accepted one goes to start when target is 0,
     * otherwise to end.
     */
    public final void showDateTimePicker(final int target) {
        Calendar calendar = Calendar.getInstance();
        if (pickerTime == 0) {
            pickerTime = System.currentTimeMillis() + (leadTimeSeconds + 60) * 1000;
        }
        calendar.setTimeInMillis(pickerTime);
        final DateTimePickerDialog dialog = new DateTimePickerDialog(mActivity, calendar);
        dialog.setCallback(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(Calendar selected) {
                long selectedMillis = selected.getTimeInMillis();
                if (selectedMillis < System.currentTimeMillis() + leadTimeSeconds * 1000) {
                    ToastHelper.show(TextCodec.decryptText("") + (leadTimeSeconds / 60) + TextCodec.decryptText(""));
                    return;
                }
                pickerTime = selectedMillis;
                if (target == 0) {
                    updateStartTime(selectedMillis, false);
                } else {
                    updateEndTime(selectedMillis, false);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Toggles only the clickable flag of the top bar's right text, the save button set in
     * bindListener.
     */
    public final void setSaveButtonClickable(boolean clickable) {
        topBar.getTextView_right().setClickable(clickable);
    }

    /**
     * The message gets a shared prefix and the dialog can be cancelled by back or an outside
     * touch, so a progress dialog never blocks the screen.
     */
    public final void showProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
        options.setMessage(TextCodec.decryptText("") + message);
        options.setCancelable(true);
        options.setCanceledOnTouchOutside(true);
        progressDialog = DialogHelper.createProgressDialog(this, options);
    }

    /**
     * Copies editingIdea into every field and records the original cover, draft URL and draft id.
     * It does nothing when editingIdea is null, and the loading dialog opened at the start is
     * closed again at the end of the same call.
     */
    public final void populateForm() {
        if (editingIdea != null) {
            topBar.setTitle(ResourceHelper.getString(R.string.edit_idea));
            coverUrl = editingIdea.getCoverUrl();
            originalCoverUrl = editingIdea.getCoverUrl();
            originalDraftUrl = editingIdea.getDraftUrl();
            draftId = editingIdea.getDraftId();
            showBaseLoadingDialog(false, false, ResourceHelper.getString(com.meishu.sdk.R.string.loading));
            if (!TextUtils.isEmpty(coverUrl)) {
                try {
                    RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                    GlideUtil.requestWithFragmentActivity(this).load(coverUrl).apply(options).into(coverImage);
                    coverPlaceholder.setVisibility(View.GONE);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }

            titleEdit.setText(editingIdea.getName());
            summaryEdit.setText(editingIdea.getSummary());
            activeSwitch.setChecked(editingIdea.getIsActive() == 1);

            // Stored times are parsed with one pattern and shown with another; the range is shown
            // only when both parse to more than 1000 ms after the epoch, otherwise, or on a parse
            // error, the range row stays hidden.
            if (!TextUtils.isEmpty(editingIdea.getActiveStartTime()) && !TextUtils.isEmpty(editingIdea.getActiveEndTime())) {
                SimpleDateFormat fromFormat = new SimpleDateFormat(TextCodec.decryptText(""));
                SimpleDateFormat toFormat = new SimpleDateFormat(TextCodec.decryptText(""));
                try {
                    Date startDate = fromFormat.parse(editingIdea.getActiveStartTime());
                    Date endDate = fromFormat.parse(editingIdea.getActiveEndTime());
                    if (startDate.getTime() > 1000 && endDate.getTime() > 1000) {
                        timeRangeRadio.setChecked(true);
                        String startFormatted = toFormat.format(startDate);
                        startTimeText.setText(startFormatted);
                        startTime = startDate.getTime();
                        String endFormatted = toFormat.format(endDate);
                        endTimeText.setText(endFormatted);
                        endTime = endDate.getTime();
                        updateDurationText();
                        timeRangeLayout.setVisibility(View.VISIBLE);
                    } else {
                        timeRangeLayout.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    timeRangeLayout.setVisibility(View.GONE);
                }
            } else {
                timeRangeLayout.setVisibility(View.GONE);
            }

            // Full content is preferred; the plain content is used only when full content is
            // empty, and the media counts are taken from whichever was loaded.
            if (!TextUtils.isEmpty(editingIdea.getFullContent())) {
                contentEditor.fromHtml(editingIdea.getFullContent());
                countMediaInContent(editingIdea.getFullContent());
            } else if (!TextUtils.isEmpty(editingIdea.getContent())) {
                contentEditor.fromHtml(editingIdea.getContent());
                countMediaInContent(editingIdea.getContent());
            }

            // For an idea with a user, the author's admin level sets the toolbar level and
            // overrides the visibility chosen in initView: above 100 the admin rows show, with the
            // detail rows following the idea's active flag.
            if (editingIdea.getUser() != null) {
                editorToolbar.setDrawIdeaAdminLevel(ideaDetail.getAuthorAdminLevel());
                if (ideaDetail.getAuthorAdminLevel() > 100) {
                    activeContainer.setVisibility(View.VISIBLE);
                    adminContainer.setVisibility(View.VISIBLE);
                    if (ideaDetail.getIdea().getIsActive() == 1) {
                        adminDetailContainer.setVisibility(View.VISIBLE);
                        activeTimeContainer.setVisibility(View.VISIBLE);
                    } else {
                        adminDetailContainer.setVisibility(View.GONE);
                        activeTimeContainer.setVisibility(View.GONE);
                    }
                } else {
                    activeContainer.setVisibility(View.GONE);
                    adminContainer.setVisibility(View.GONE);
                    adminDetailContainer.setVisibility(View.GONE);
                    activeTimeContainer.setVisibility(View.GONE);
                }
            }
            // Loads the stored draft into the toolbar, which is where saveIdea and hasChanges
            // later read the current draft path.
            editorToolbar.setDraft(editingIdea.getDraftUrl(), true);
            dismissBaseLoadingDialog();
        }
    }

    /**
     * The callback gets the local path and storage host so it can continue after the video upload;
     * the progress dialog is closed through handler messages.
     */
    public final void uploadMedia(String ossHost, String path) {
        showProgressDialog(TextCodec.decryptText(""));
        uploader.upload(16, path, false, 0, new CreateDrawIdeaActivity$VideoUploadCallback(this, path, ossHost));
    }

    /**
     * Builds the update request: content is the HTML passed through cleanHtml and fullContent the
     * raw HTML. The draft id goes out only with a non-empty draft URL, and active times whenever
     * the time range radio is checked.
     */
    public final void updateIdea(String title, String summary, String content, String cover, String draftUrl) {
        UpdateIdeaParam param = new UpdateIdeaParam();
        param.setIdeaId(editingIdea.getId());
        param.setName(title);
        param.setContent(cleanHtml(content));
        param.setFullContent(content);
        param.setSummary(summary);
        param.setCoverUrl(cover);
        if (!TextUtils.isEmpty(draftUrl)) {
            param.setDraftUrl(draftUrl);
            if (!TextUtils.isEmpty(draftId)) {
                param.setDraftId(draftId);
            }
        }
        param.setIsActive(activeSwitch.isChecked() ? 1 : 0);
        if (activeRadioGroup.getCheckedRadioButtonId() == R.id.radio_time_range) {
            param.setActiveStartTime(formatDateTime(startTime));
            param.setActiveEndTime(formatDateTime(endTime));
        }
        presenter.post(param);
    }

    /**
     * Create mode with prefilled data: populateForm sets the edit title and original URLs, so the
     * title is replaced afterwards and the originals are cleared, leaving nothing from the prefill
     * treated as already saved.
     */
    public final void initEditMode() {
        populateForm();
        topBar.setTitle(ResourceHelper.getString(R.string.create_idea));
        originalCoverUrl = null;
        originalDraftUrl = null;
    }

    /**
     * Makes a MINI_KIND thumbnail from the video, saves it as JPEG at the thumbnail path for the
     * file name and uploads it; when saving fails the upload-failed toast is sent through the
     * handler.
     */
    public final void uploadVideoThumbnail(String videoPath, String fileName, String ossHost) {
        String localThumb = FileHelper.getThumbPath(fileName);
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (BitmapUtils.saveToPath(thumbnail, localThumb, Bitmap.CompressFormat.JPEG)) {
            uploader.upload(17, localThumb, false, 0, new CreateDrawIdeaActivity$VideoThumbUploadCallback(this, localThumb, thumbnail, fileName, ossHost));
        } else {
            handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
        }
    }

    /**
     * Uploads a content image, then in onRetry stores the object under the given path and index.
     * After success the image is downloaded from host plus path to read its size before inserting
     * it into the editor, and every failure ends in MSG_ERROR_TOAST_ALT.
     */
    public final void insertImageFromUrl(final String ossHost, final String fileName) {
        showProgressDialog(TextCodec.decryptText(""));
        uploader.upload(17, fileName, false, 0, new OssUploader.UploadCallback() {
            @Override
            public void onRetry(String path, int index) {
                uploader.putObject(fileName, path, index, 16, new OssUploader.ProgressCallback() {
                    @Override
                    public void onSuccess(String url) {
                        dismissProgressDialog();
                        // The base loading dialog is opened through the handler while Glide
                        // fetches the uploaded image; the later insert only closes progressDialog,
                        // and other failures are posted as error messages.
                        handler.sendEmptyMessage(MSG_SHOW_LOADING);
                        String fullUrl = ossHost + path;
                        try {
                            GlideUtil.requestWithActivity(mActivity).asBitmap().load(fullUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            // The ratio is height over width, computed in float:
                                            // an 800 by 600 image gives 0.75.
                                            float ratio = (height * 1.0f) / width;
                                            editorToolbar.insertImage(ossHost + path, ratio);
                                        }
                                    });
                                }
                            });
                        } catch (GlideUtil.GlideException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            Message msg = new Message();
                            msg.what = MSG_ERROR_TOAST_ALT;
                            msg.obj = e.getMessage();
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Message msg = new Message();
                        msg.what = MSG_ERROR_TOAST_ALT;
                        msg.obj = error;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                Message msg = new Message();
                msg.what = MSG_ERROR_TOAST_ALT;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Uploads the draft file for a new idea, with type argument 9, passing the form values to the
     * callback.
     */
    public final void uploadDraftImage(String draftUrl, String draftTitle, String summary, String content, String cover) {
        uploader.upload(9, draftUrl, false, 0, new CreateDrawIdeaActivity$CreateDraftCallback(this, draftUrl, summary, content, cover, draftTitle));
    }

    /**
     * Rejects empty HTML, and HTML that is empty after removing six fragments and trimming, so
     * content made only of those fragments and whitespace counts as empty.
     */
    public final boolean validateContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return false;
        } else if (!TextUtils.isEmpty(content)) {
            String cleaned = content.replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .replace(TextCodec.decryptText(""), "")
                    .trim();
            if (TextUtils.isEmpty(cleaned)) {
                ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                return false;
            }
        }
        return true;
    }

    /**
     * Create-mode save: same checks as submitIdea except hasChanges. The cover is always uploaded,
     * with the current draft path and form values given to the callback.
     */
    public final void saveDraft() {
        if (TextUtils.isEmpty(coverUrl)) {
            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            setSaveButtonClickable(true);
            return;
        }
        String title = titleEdit.getText().toString();
        if (!validateTitle(title)) {
            setSaveButtonClickable(true);
            return;
        }
        String summary = summaryEdit.getText().toString();
        if (!validateSummary(summary)) {
            setSaveButtonClickable(true);
            return;
        }
        String content = contentEditor.getHtml();
        if (!validateContent(content)) {
            setSaveButtonClickable(true);
            return;
        }
        String currentDraft = editorToolbar.getCurDraftPath();
        showProgressDialog(TextCodec.decryptText(""));
        uploader.upload(10, coverUrl, false, 0, new CreateDrawIdeaActivity$CreateCoverCallback(this, currentDraft, title, summary, content));
    }

    /**
     * Builds the create request the same way as updateIdea, except that active times are sent only
     * when the time range radio is checked and the active switch is on.
     */
    public final void createIdea(String title, String summary, String content, String cover, String draftUrl) {
        CreateIdeaParam param = new CreateIdeaParam();
        param.setName(title);
        param.setContent(cleanHtml(content));
        param.setFullContent(content);
        param.setSummary(summary);
        param.setCoverUrl(cover);
        if (!TextUtils.isEmpty(draftUrl)) {
            param.setDraftUrl(draftUrl);
            if (!TextUtils.isEmpty(draftId)) {
                param.setDraftId(draftId);
            }
        }
        param.setIsActive(activeSwitch.isChecked() ? 1 : 0);
        if (activeRadioGroup.getCheckedRadioButtonId() == R.id.radio_time_range && activeSwitch.isChecked()) {
            param.setActiveStartTime(formatDateTime(startTime));
            param.setActiveEndTime(formatDateTime(endTime));
        }
        presenter.post(param);
    }

    /**
     * Only RESULT_OK results are handled. Code 500 brings a draft URL and id list, codes 2 and 69
     * go to the image picker, and code 6 is a chosen video checked against the 8 MB limit,
     * 8,388,608 bytes, before upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 500) {
                String draftUrl = data.getStringExtra(TextCodec.decryptText(""));
                ArrayList<String> draftIds = data.getStringArrayListExtra(TextCodec.decryptText(""));
                // Only the first returned id is kept; an empty or missing list leaves the earlier
                // draftId.
                if (draftIds != null && draftIds.size() > 0) {
                    draftId = draftIds.get(0);
                }
                editorToolbar.setDraft(draftUrl, false);
            } else if (requestCode == 2) {
                mediaPicker.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 69) {
                mediaPicker.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 6) {
                // The content URI is turned into a file path so its size can be read and the file
                // uploaded.
                Uri uri = data.getData();
                String filePath = UriPathHelper.getPathFromUri(mActivity, uri);
                File file = new File(filePath);
                if (file.length() < maxVideoMb * 1024 * 1024) {
                    insertOrUploadMedia(false, filePath);
                } else {
                    new CommonDialog.Builder(mActivity)
                            .setTitle(R.string.notice)
                            .setMessage(TextCodec.decryptText("") + maxVideoMb + TextCodec.decryptText(""))
                            .setPositiveButton(R.string.confirm, null)
                            .build()
                            .show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A view id written as a literal number; a click opens DraftActivity for a result.
            case 2131296408:
                DraftActivity.startForResult(this, 2, 1);
                break;
            case R.id.fl_cover_picker:
                // mediaType is set to 0 before the picker is configured, so the crop options and
                // onImagePath treat the result as the cover.
                mediaType = 0;
                mediaPicker.init(this, FileHelper.getImageDir(), DeviceUtils.getAppDirectoryName(), buildPickerOptions());
                mediaPicker.setCallback(this);
                PermissionHelper.requestNotificationPermissions(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied(String[] permissions) {
                        DialogHelper.requestAudioPermission(mActivity, ResourceHelper.getString(R.string.audio_permission_required),
                                ResourceHelper.getString(R.string.audio_permission_retry), 4, null);
                    }

                    @Override
                    public void onGranted() {
                        CreateDrawIdeaActivity.this.mediaPicker.pickFromGallery();
                    }
                });
                break;
            case R.id.notice_want_idea:
                DrawIdeaNoticeActivity.start(mActivity);
                break;
            case R.id.tv_start_time:
                showDateTimePicker(0);
                break;
            case R.id.tv_end_time:
                // The end time needs a start first; since initData sets start to now, this guard
                // applies only while startTime is still 0.
                if (startTime <= 0) {
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
                    return;
                }
                showDateTimePicker(1);
                break;
        }
    }

    /**
     * onPause runs before this, so DrawIdeaActivity.currentDetail already reflects whether a
     * snapshot was kept; the editor's files are cleared only when no snapshot holds them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
        presenter.destroy();
        contentEditor.clearFocus();
        contentEditor.getRatioMap().clear();
        editorToolbar.clearFocus();
        if (DrawIdeaActivity.currentDetail == null) {
            editorToolbar.clearFile();
        }
    }

    /**
     * A failed request frees the save button and clears isSubmitting so a later onPause keeps a
     * snapshot again; codes 106003, 106010 and 106007 add the server error text to their own
     * toast, while any other code only closes the loading dialog.
     */
    @Override
    public void onFail(IParam param, ApiException exception) {
        isSubmitting = false;
        setSaveButtonClickable(true);
        if (106003 == param.code()) {
            ToastHelper.show(TextCodec.decryptText("") + exception.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        } else if (106010 == param.code()) {
            ToastHelper.show(TextCodec.decryptText("") + exception.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        } else if (106007 == param.code()) {
            ToastHelper.show(TextCodec.decryptText("") + exception.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
        dismissBaseLoadingDialog();
    }

    /**
     * In create mode, unless a request has succeeded, the whole form is copied into a new detail
     * in the static DrawIdeaActivity.currentDetail with the viewer's level as author level; in
     * edit mode or after success the static value is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isEditMode || isSubmitting) {
            DrawIdeaActivity.currentDetail = null;
        } else {
            DrawIdeaDetailResult.DrawIdeaDetail detail = new DrawIdeaDetailResult.DrawIdeaDetail();
            DrawIdea idea = new DrawIdea();
            idea.setDraftId(draftId);
            idea.setDraftUrl(editorToolbar.getCurDraftPath());
            idea.setName(titleEdit.getText() != null ? titleEdit.getText().toString() : "");
            String content = contentEditor.getHtml();
            idea.setFullContent(content);
            idea.setContent(cleanHtml(content));
            idea.setSummary(summaryEdit.getText() != null ? summaryEdit.getText().toString() : "");
            idea.setCoverUrl(coverUrl);
            idea.setIsActive(activeSwitch.isChecked() ? 1 : 0);
            // With the no-active radio checked, the times are stored as empty strings rather than
            // the current values.
            if (activeRadioGroup.getCheckedRadioButtonId() == R.id.radio_no_active) {
                idea.setActiveStartTime("");
                idea.setActiveEndTime("");
            } else {
                idea.setActiveStartTime(formatDateTime(startTime));
                idea.setActiveEndTime(formatDateTime(endTime));
            }
            detail.setIdea(idea);
            detail.setAuthorAdminLevel(AppState2.currentUser.getIdentityLevel());
            DrawIdeaActivity.currentDetail = detail;
        }
    }

    /**
     * Request code 11007 is left to the superclass; every other code goes to EasyPermissions,
     * which calls onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11007) {
            return;
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Removes every match of two regular expressions and trims the result; empty or null input
     * returns an empty string.
     */
    public final String cleanHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return html.replaceAll(TextCodec.decryptText(""), "")
                .replaceAll(TextCodec.decryptText(""), "")
                .trim();
    }

    @Override
    public void onImageFile(File file) {
    }

    /**
     * Any success sets isSubmitting. Code 106003 confirms and finishes with RESULT_OK, and code
     * 106010, whose param is an UpdateIdeaParam, copies the sent values into editingIdea on
     * confirm. Code 106007 loads fresh details into the form.
     */
    @Override
    public void onSuccess(final IParam param, ResultBase result) {
        isSubmitting = true;
        if (106003 == param.code()) {
            new CommonDialog.Builder(mActivity)
                    .setMessage(result.getMsg())
                    .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CreateDrawIdeaActivity.this.setResult(Activity.RESULT_OK);
                            CreateDrawIdeaActivity.this.finish();
                        }
                    })
                    .build()
                    .show();
        } else if (106010 == param.code()) {
            new CommonDialog.Builder(mActivity)
                    .setMessage(result.getMsg())
                    .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateIdeaParam updateParam = (UpdateIdeaParam) param;
                            ToastHelper.show(ResourceHelper.getString(R.string.save_success), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                            // Copying the sent values back keeps the object posted on the event
                            // bus and the returned id matching what the server accepted.
                            editingIdea.setName(updateParam.getName());
                            editingIdea.setSummary(updateParam.getSummary());
                            editingIdea.setCoverUrl(updateParam.getCoverUrl());
                            editingIdea.setIsActive(updateParam.getIsActive());
                            editingIdea.setActiveStartTime(updateParam.getActiveStartTime());
                            editingIdea.setActiveEndTime(updateParam.getActiveEndTime());
                            editingIdea.setContent(updateParam.getContent());
                            editingIdea.setFullContent(updateParam.getFullContent());
                            editingIdea.setDraftId(updateParam.getDraftId());
                            editingIdea.setDraftUrl(updateParam.getDraftUrl());
                            // The status is set to 1 before the updated idea is posted as an
                            // IdeaHolder event.
                            editingIdea.setStatus(1);
                            AppEventBus.getInstance().post(new IdeaHolder(editingIdea));
                            Intent intent = new Intent();
                            intent.putExtra(TextCodec.decryptText(""), editingIdea.getId());
                            CreateDrawIdeaActivity.this.setResult(Activity.RESULT_OK, intent);
                            CreateDrawIdeaActivity.this.finish();
                        }
                    })
                    .build()
                    .show();
        } else if (106007 == param.code()) {
            if (result instanceof DrawIdeaDetailResult) {
                DrawIdeaDetailResult detailResult = (DrawIdeaDetailResult) result;
                if (detailResult.getData() != null) {
                    DrawIdeaDetailResult.DrawIdeaDetail detail = detailResult.getData();
                    // A response with data but no idea leaves the form as loaded from the intent
                    // and shows an error toast.
                    if (detail.getIdea() == null) {
                        ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    } else {
                        ideaDetail = detail;
                        editingIdea = detail.getIdea();
                        originalIdea = editingIdea.copy();
                        populateForm();
                    }
                } else {
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
            }
            dismissBaseLoadingDialog();
        }
    }

    /**
     * Whole days by integer division with 86,400,000 ms per day: a span of 86,401,000 ms shows 1,
     * a span just under one day shows 0, and a negative span is shown as 0.
     */
    public final void updateDurationText() {
        long duration = endTime - startTime;
        int days = (int) (duration / (1000 * 60 * 60 * 24));
        durationText.setText(new StringBuilder().append(TextCodec.decryptText("")).append(days < 0 ? 0 : days).append(TextCodec.decryptText("")).toString());
    }

    /**
     * Reloads the editor from editingIdea's full content on the main thread when a
     * RefreshContentEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFullContent(RefreshContentEvent event) {
        contentEditor.fromHtml(editingIdea.getFullContent());
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.idea_layout);
    }

    // Re-scans the editor's media when its text gets shorter
    public class ContentTextWatcher implements TextWatcher {
        /**
         * Records the text length before the change in imageCount, 0 for null text.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s == null) {
                imageCount = 0;
            } else {
                imageCount = s.toString().length();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Records the new length in videoCount; a shorter text, say 120 characters down to 100,
         * rescans the HTML so the counts drop for media that was removed, while a longer text
         * skips the scan.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                videoCount = 0;
            } else {
                videoCount = s.toString().length();
            }
            if (videoCount < imageCount) {
                countMediaInContent(contentEditor.getHtml());
            }
            // The new length becomes the baseline for the next change.
            imageCount = videoCount;
        }
    }
}
