/*
 * Builds the form for creating or editing a paint album, then sends it to the server: name,
 * introduction, scan mode, cover image, snapshot switch, publish status and parent album.
 * initViews binds the widgets and initToolbar attaches their listeners; both must run before
 * initData, which fills the form from the album in the arguments and sets up the uploader and
 * image picker. On submit, onClick either publishes an already-remote cover URL directly, or uses
 * processCoverImage to compress and upload a local image and then call publishAlbum. The album,
 * status, parentIds, pendingRequest, pendingTasks and progressDialog2 fields are shared across
 * these steps. Cancelling the progress dialog aborts the pending request and upload tasks.
 */
package net.evretro.hsj.fragments;


import app.AppState2;
import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.R;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.ChooseAlbumActivity;
import net.evretro.hsj.activities.PublishSettingActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumAddResult;
import net.evretro.hsj.album.ui.PaintAlbumOptsDialog;
import net.evretro.hsj.album.view.CreateAlbumActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.BaseBottomSheetDialog;

import app.OssUploader;
import app.RoundedCornersTransformation;
import app.api.AlbumApi;
import app.data.model.TagList;
import app.draft.db.ApiManager;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.util3.AppPreferences;
import app.util.BitmapUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import density.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also receives the image picker results, the permission results and every click registered in
 * initToolbar.
 */
public class CreateAlbumFragment extends BaseFragment implements View.OnClickListener, ImagePicker.ImagePickCallback, EasyPermissions.PermissionCallbacks {
    /**
     * Same 20-character cap that the name watcher enforces with a literal.
     */
    public final int nameMaxLength = 20;
    public final int introMaxLength = 70;
    /**
     * Request code for PublishSettingActivity; onActivityResult checks it to read the chosen
     * publish setting back.
     */
    public final int requestCodePublish = 72;
    public TextView nameCounter;  // 名称输入框剩余字数显示
    public TextView introCounter; // 介绍输入框剩余字数显示
    public EditText nameInput;    // 名称输入框
    public EditText introInput; // 介绍输入框
    public AppCompatRadioButton radioScanOne;
    public AppCompatRadioButton radioScanTwo;
    public AppCompatImageView coverImage;  // 封面显示
    public TextView coverPlaceholder; // 点击封面区域提示
    public View sectionA;
    public View sectionB;
    public View sectionC;
    public View sectionD;
    public View sectionE;
    public View lineOne;
    public View lineThree;
    public Button submitButton;

    public View publishSettingItem;
    public View chooseAlbumItem;
    public SwitchCompat switchSnapshot;

    public TextView statusText;
    public TextView parentAlbumText;

    /**
     * Read from the arguments in initData.
     */
    public int launchMode;
    /**
     * Told 2 when restricted and 1 otherwise, each time the cover is tapped and before the picker
     * sheet opens.
     */
    public OnPickModeListener modeListener;
    /**
     * Compressed copy of the chosen cover made by processCoverImage; its path, not the original's,
     * is what gets uploaded.
     */
    public File coverFile;
    /**
     * Null whenever no progress dialog is held; dismissProgressDialog2 resets it so
     * showProgressDialog builds a fresh one next time.
     */
    public ProgressDialog progressDialog2;
    /**
     * Never null once initData has passed its edit-mode check; picUrl holds the current cover,
     * either a local path from the picker or the URL loaded from the server.
     */
    public PaintAlbum album = null;
    public final ImagePicker imagePicker = new ImagePicker();
    public boolean editMode = false;      // 编辑模式
    public boolean restricted = false;    // 是否受限
    /**
     * Holds a status code: 1, 3, 4, 8 and 9 have labels in updateStatusText, and 0 blocks
     * submitting in onClick.
     */
    public int status = 1;                // 当前状态
    /**
     * Filled only by setParentAlbums; publishAlbum sends only the first entry as the parent id.
     */
    public ArrayList<Integer> parentIds = new ArrayList<>(); // 父专辑ID
    /**
     * Set true just before initData changes the snapshot switch, so the switch listener treats
     * that change as loaded data, skips the tip dialog and clears the flag.
     */
    public boolean dataLoaded = false;   // 数据是否已加载
    public String uploadedUrl = "";
    /**
     * Upload tasks started in processCoverImage; the progress dialog's cancel listener cancels
     * each one and clears the list.
     */
    public final ArrayList<OSSAsyncTask> pendingTasks = new ArrayList<>();
    /**
     * The addAlbum call currently in flight, kept so cancelling the progress dialog can abort it.
     */
    public ApiCall<PaintAlbumAddResult> pendingRequest = null; // 当前请求
    public OssUploader uploader;

    // 创建CreateAlbumFragment的实例，并传入相关参数
    public static CreateAlbumFragment newInstance(PaintAlbum album, boolean editMode, boolean restricted, int launchMode) {
        // The album may be null; initData then creates an empty one, unless editMode is set, in
        // which case it stops with a toast.
        CreateAlbumFragment fragment = new CreateAlbumFragment();
        Bundle args = new Bundle();
        args.putParcelable(PaintAlbumOptsDialog.ARG_ALBUM, album);
        args.putBoolean(TextCodec.decryptText(""), editMode);
        args.putBoolean(TextCodec.decryptText(""), restricted);
        args.putInt(TextCodec.decryptText(""), launchMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initToolbar() {
        coverImage.setOnClickListener(this);
        publishSettingItem.setOnClickListener(this);
        chooseAlbumItem.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims after the edit: pasting 25 characters deletes characters 20 to 24. The
                // delete calls this watcher once more at length 20, which only refreshes the
                // counter, and the counter ends at 20 - 20 = 0.
                if (s.toString().length() > 20) {
                    s.delete(20, s.length());
                }
                // Shows the characters left, for example 20 - 7 = 13 after typing seven.
                nameCounter.setText(String.valueOf(20 - nameInput.length()));
            }
        };
        TextWatcher introWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trim as the name at 70, so 75 pasted characters leave 70 and the counter
                // shows 0.
                if (s.length() > 70) {
                    s.delete(70, s.length());
                }
                introCounter.setText(String.valueOf(70 - introInput.length()));
            }
        };
        nameInput.addTextChangedListener(nameWatcher);
        introInput.addTextChangedListener(introWatcher);
        // The two radio buttons are not in a group, so each clears the other when checked; that
        // keeps at most one checked, and publishAlbum sends scan type 2 only when the second is
        // checked.
        radioScanOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioScanTwo.setChecked(false);
                }
            }
        });
        radioScanTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioScanOne.setChecked(false);
                }
            }
        });
        switchSnapshot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by initData clears the flag and ends here, so loading an album
                // never pops the tip.
                if (dataLoaded) {
                    dataLoaded = false;
                } else if (!AppPreferences.isSnapshotTipShown() && isChecked) {
                    new CommonDialog.Builder(getContext())
                            .setMessage(2131821531)
                            .setPositiveButton(2131822160, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPreferences.setSnapshotTipShown(true);
                                }
                            })
                            .setNegativeButton(2131821604, null)
                            .build()
                            .show();
                }
            }
        });

    }
    // 初始化数据
    @Override
    public void initData() {
        // Reads the album and the three flags written by newInstance; the keys must match the ones
        // used there.
        if (getArguments() != null) {
            // 从参数中获取绘画专辑对象
            album = getArguments().getParcelable(PaintAlbumOptsDialog.ARG_ALBUM);
            // 获取编辑模式标志
            editMode = getArguments().getBoolean(TextCodec.decryptText(""));
            // 获取受限制标志
            restricted = getArguments().getBoolean(TextCodec.decryptText(""));
            // 获取启动模式
            launchMode = getArguments().getInt(TextCodec.decryptText(""));
        }
        // Returns before the restricted hiding, the submit label, initUploader and the image
        // picker setup, so none of those happen in this case.
        if (editMode && null == album) {
            ToastHelper.show(TextCodec.decryptText(""));
            return;
        }
        if (null != album) {
            // 设置扫描方式单选按钮
            if (album.getScanMode() == 1) {
                radioScanOne.setChecked(true);
            } else {
                radioScanTwo.setChecked(true);
            }
            // 设置名称
            if (!TextUtils.isEmpty(album.getAlbumName())) {
                nameInput.setText(album.getAlbumName());
                // Puts the cursor after the loaded name.
                nameInput.setSelection(nameInput.length());
            }
            // 设置图片
            if (!TextUtils.isEmpty(album.getPicUrl())) {
                // The placeholder is hidden before Glide loads, so it is gone even if the load
                // throws.
                coverPlaceholder.setVisibility(View.GONE);
                try {
                    RequestBuilder glideRequest = (RequestBuilder) GlideUtil.requestWithFragment(this)
                            .load(album.getPicUrl())
                            .transform(new RoundedCornersTransformation(4));
                    glideRequest.into(coverImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
            // 设置简介
            introInput.setText(album.getIntroduction());
            dataLoaded = true;
            // 设置是否禁止快照的开关
            boolean prohibitSnapshot = album.getProhibitSnapshot() == 1;
            switchSnapshot.setChecked(prohibitSnapshot);
            // 设置状态
            status = album.getStatus();
            // 更新状态文本
            updateStatusText();
            // 设置父级专辑信息
            if (album.getParentId() > 0) {
                ArrayList<PaintAlbum> albumList = new ArrayList<>();
                PaintAlbum paintAlbum = new PaintAlbum();
                paintAlbum.setId(album.getParentId());
                paintAlbum.setAlbumName(null != album.getParentName() ? album.getParentName() : "");
                albumList.add(paintAlbum);
                setParentAlbums(albumList);
            } else {
                setParentAlbums(null);
            }
        } else {
            // Gives create mode an album object, so the cover callbacks and onClick can read and
            // set picUrl without null checks.
            album = new PaintAlbum();
        }
         // 如果是受限制模式
        if (restricted) {
            // Restricted mode hides sections A, B, D and E, the parent-album chooser and the two
            // divider lines; sectionC and the publish-setting item stay visible.
            sectionA.setVisibility(View.GONE);
            sectionB.setVisibility(View.GONE);
            chooseAlbumItem.setVisibility(View.GONE);
            sectionE.setVisibility(View.GONE);
            lineOne.setVisibility(View.GONE);
            lineThree.setVisibility(View.GONE);
            sectionD.setVisibility(View.GONE);
            nameInput.setHint(TextCodec.decryptText(""));
            introInput.setHint(TextCodec.decryptText(""));
        }
        // 如果是编辑模式，则更改提交按钮的文本
        if (editMode) {
            submitButton.setText(ResourceHelper.getString(2131822709));
        }
        // 初始化上传器
        initUploader();
        // 初始化图片选择器
        imagePicker.init(getActivity(), FileHelper.getImageDir(),
                DeviceUtils.getAppDirectoryName(), createUploadOptions());
        // 设置图片选择监听器
        imagePicker.setCallback(this);
    }

    @Override
    public void initViews(final View view) {
        radioScanOne = view.findViewById(2131299172);
        radioScanTwo = view.findViewById(2131299177);
        coverImage = view.findViewById(2131297877);
        coverPlaceholder = view.findViewById(2131300123);
        nameInput = view.findViewById(2131297421);
        introInput = view.findViewById(2131297411);
        nameCounter = view.findViewById(2131300403);
        introCounter = view.findViewById(2131300402);
        sectionA = view.findViewById(2131296720);
        sectionB = view.findViewById(2131296768);
        lineOne = view.findViewById(R.id.line1);
        sectionC = view.findViewById(2131298240);
        lineThree = view.findViewById(R.id.line3);
        sectionD = view.findViewById(2131298242);
        submitButton = view.findViewById(2131296850);
        // Submit button background is a solid shape with a 4 dp radius, in the theme's accent
        // color.
        submitButton.setBackground(ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(4.0f), ThemeUtils.getAccentColor(getContext())));
        publishSettingItem = view.findViewById(2131298107);
        chooseAlbumItem = view.findViewById(2131298074);
        sectionE = view.findViewById(2131298117);
        switchSnapshot = view.findViewById(2131297528);
        statusText = view.findViewById(2131299835);
        parentAlbumText = view.findViewById(2131299840);
        // Cover background is a solid shape with a 4 dp radius, colored from a theme attribute
        // resolved against the current context.
        Drawable drawable = ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0f), net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), 2130969578).data);
        coverImage.setBackground(drawable);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(2131493278, container, false);
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int themeRes) {
    }

    @Override
    public void onImageFile(File file) {
        try {
            album.setPicUrl(file.getPath());
            GlideUtil.requestWithFragment(this)
                    .load(file)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new RoundedCornersTransformation(4))
                            .skipMemoryCache(true))
                    .into(coverImage);
            coverPlaceholder.setVisibility(View.GONE);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImagePath(String str) {
        try {
            album.setPicUrl(str);
            GlideUtil.requestWithFragment(this)
                    .load(str)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new RoundedCornersTransformation(4))
                            .skipMemoryCache(true))
                    .into(coverImage);
            coverPlaceholder.setVisibility(View.GONE);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        hidePermissionAlert();
        if (requestCode == 4) {
            EventBus.getDefault().post(new TagList(perms));
            imagePicker.pickFromGallery();
        } else if (requestCode == 5) {
            imagePicker.openCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        handlePermissions(perms, true);
        hidePermissionAlert();
        String message2 = null;
        if (requestCode == 4) {
            message2 = ResourceHelper.getString(2131820644);
        } else if (requestCode == 5) {
            message2 = ResourceHelper.getString(2131823309);
        }
        if (message2 != null) {
            DialogHelper.showPermissionDeniedDialog(getActivity(), perms, message2);
        }
    }

    /**
     * Returns an empty string when the input is valid, otherwise the first failing message. The
     * checks run in order: file exists (only when isUpload is true), name not empty, introduction
     * not empty. A null path with isUpload true returns at once, before the name is read.
     */
    public final String validateInput(String path, boolean isUpload) {
        if (isUpload && (path == null || !new File(path).exists())) {
            return TextCodec.decryptText("");
        }
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return TextCodec.decryptText("");
        }
        if (TextUtils.isEmpty(introInput.getText().toString())) {
            // The message for an empty introduction depends on restricted mode.
            return TextCodec.decryptText(restricted ? "" : "");
        }
        return "";
    }

    /**
     * Nulling the field lets showProgressDialog build a new dialog next time instead of reusing a
     * dismissed one.
     */
    public final void dismissProgressDialog2() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
    }

    /**
     * Crops to a 100:135 aspect ratio, at most 500 pixels wide, matching the 100:135 ratio used
     * for compression in processCoverImage.
     */
    public final ImagePicker.CropConfig createUploadOptions() {
        ImagePicker.CropConfig options = new ImagePicker.CropConfig();
        options.aspectX = 100;
        options.aspectY = 135;
        options.fileName = TextCodec.decryptText("");
        options.maxWidth = 500;
        return options;
    }

    public final void initUploader() {
        this.uploader = new OssUploader(3);
    }

    public final void showProgressDialog() {
        // Returns early so repeated submits do not stack dialogs or replace the one whose cancel
        // listener holds the cleanup.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            return;
        }
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
        options.setMessage(TextCodec.decryptText(""));
        options.setCanceledOnTouchOutside(true);
        options.setCancelable(true);
        progressDialog2 = DialogHelper.createProgressDialog(getContext(), options);
        // Cancelling is the user's abort: it cancels the addAlbum call and every upload task that
        // has not already been cancelled, empties pendingTasks, shows a notice and re-enables
        // submit.
        progressDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (pendingRequest != null && !pendingRequest.isCanceled()) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                }
                for (OSSAsyncTask task : pendingTasks) {
                    if (!task.isCanceled()) {
                        task.cancel();
                    }
                }
                pendingTasks.clear();
                ToastHelper.show(ResourceHelper.getString(2131820872), ToastHelper.ToastType.TOAST_TYPE_INFO);
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * Maps status 1, 3, 4, 8 and 9 to their own label; any other value, including 0, clears the
     * text.
     */
    public final void updateStatusText() {
        String statusTextValue;
        switch (status) {
            case 1:
                statusTextValue = TextCodec.decryptText("");
                break;
            case 3:
                statusTextValue = TextCodec.decryptText("");
                break;
            case 4:
                statusTextValue = TextCodec.decryptText("");
                break;
            case 8:
                statusTextValue = TextCodec.decryptText("");
                break;
            case 9:
                statusTextValue = TextCodec.decryptText("");
                break;
            default:
                statusTextValue = "";
                break;
        }
        statusText.setText(statusTextValue);
    }

    /**
     * Bottom sheet with three rows: take a photo, pick from the gallery, or dismiss. Returns
     * silently when the fragment has no context.
     */
    public final void showPickerDialog() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final BaseBottomSheetDialog dialog = new BaseBottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(2131493189, null);
        view.findViewById(2131299816).setOnClickListener(v -> onTakeCoverPhoto(dialog, v));
        view.findViewById(2131299856).setOnClickListener(v -> onChooseGalleryCover(dialog, v));
        view.findViewById(2131299817).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Asks for permissions through PermissionHelper; a grant opens the camera at once. A denial
     * re-requests through the fragment with code 5, whose outcome reaches onPermissionsGranted or
     * onPermissionsDenied through onRequestPermissionsResult. The sheet is dismissed as soon as
     * the request starts.
     */
    void onTakeCoverPhoto(BaseBottomSheetDialog dialog, View view) {
        Context context = getContext();
        PermissionHelper.requestNotificationPermissions(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String[] permissions) {
                DialogHelper.requestStoragePermissionFragment(CreateAlbumFragment.this, ResourceHelper.getString(2131822306), ResourceHelper.getString(2131822300), 5, null);
            }
            @Override
            public void onGranted() {
                imagePicker.openCamera();
            }
        });
        dialog.dismiss();
    }

    /**
     * Gallery version of onTakeCoverPhoto, using the storage helpers and request code 4.
     */
    void onChooseGalleryCover(BaseBottomSheetDialog dialog, View view) {
        Context context = getContext();
        PermissionHelper.requestStoragePermissions(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String[] permissions) {
                DialogHelper.requestManageStorageFragment(CreateAlbumFragment.this, ResourceHelper.getString(2131822341), ResourceHelper.getString(2131822298), 4, null);
            }

            @Override
            public void onGranted() {
                imagePicker.pickFromGallery();
            }
        });
        dialog.dismiss();
    }

    /**
     * Reads the form into an addAlbum call; str is the cover URL. The user id is -1 when no user
     * is set. With the second radio checked and parentIds [12, 30], it sends scanType 2 and pid
     * 12, and with the switch on it sends prohibitSnapshot 1. The call is stored in pendingRequest
     * so the progress dialog can cancel it.
     */
    public void publishAlbum(final String str) {
        int uid;
        BaseUser baseUser = AppState2.currentUser;
        if (baseUser != null) {
            uid = baseUser.getId();
        } else {
            uid = -1;
        }
        String aname = nameInput.getText().toString();
        String remark = introInput.getText().toString();
        int scanType = this.radioScanTwo.isChecked() ? 2 : 1;
        int aid = album == null ? 0 : album.getId();
        int pid = parentIds != null && parentIds.size() > 0 ? parentIds.get(0) : 0;
        int prohibitSnapshot = switchSnapshot.isChecked() ? 1 : 0;
        AlbumApi api = ApiManager.getInstance().createDefaultService(AlbumApi.class);
        ApiCall<PaintAlbumAddResult> addAlbumCall = api.addAlbum(uid,
                aname, remark, scanType, 1, (long) aid,
                status, str, restricted ? 2 : 1,
                pid, prohibitSnapshot);
        this.pendingRequest = addAlbumCall;
        addAlbumCall.enqueue(new ApiCallback<PaintAlbumAddResult>() {
            @Override
            public void onFailure(ApiCall<PaintAlbumAddResult> call, Throwable error) {
                dismissProgressDialog2();
                submitButton.setEnabled(true);
                ToastHelper.show(ResourceHelper.getString(2131822710) + TextCodec.decryptText("") + error.getMessage(), ToastHelper.ToastType.TOAST_TYPE_INFO);
            }

            @Override
            public void onResponse(ApiCall<PaintAlbumAddResult> call, ApiResponse<PaintAlbumAddResult> response) {
                // Submit is re-enabled and the dialog closed before the body is inspected, so
                // every outcome below leaves the form usable.
                submitButton.setEnabled(true);
                dismissProgressDialog2();
                try {
                    PaintAlbumAddResult albumAdd = response.body();
                    // Success requires a body with status 1. A body with another status shows the
                    // server's message; a missing body shows the edit or create failure message.
                    if (albumAdd == null || albumAdd.getStatus() != 1) {
                        if (albumAdd != null) {
                            String msg2 = albumAdd.getMsg();
                            ToastHelper.show(msg2, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        } else if (editMode) {
                            ToastHelper.show(ResourceHelper.getString(2131820921), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        } else {
                            ToastHelper.show(ResourceHelper.getString(2131822710), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }
                    } else {
                        album.setPicUrl(str);
                        // An id of 0 or less means a new album was created, so the current user's
                        // album count is incremented and the updated user is posted on EventBus;
                        // restricted albums are not counted.
                        if (aid <= 0 && !isRestricted(CreateAlbumFragment.this)) {
                            HHUser user = AppState2.currentUser;
                            user.setPaintAlbumCount(user.getPaintAlbumCount() + 1);
                            EventBus.getDefault().post(AppState2.currentUser);
                        }
                        if (editMode) {
                            ToastHelper.show(ResourceHelper.getString(2131820928), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        } else {
                            ToastHelper.show(ResourceHelper.getString(2131821114) + TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                        }
                        // Returns the submitted values to the host activity and finishes it. The
                        // id put in is the one sent with the request, so a new album reports the
                        // id it was sent with, not a server-assigned one.
                        Intent intent = new Intent();
                        intent.putExtra(TextCodec.decryptText(""), aid);
                        intent.putExtra(TextCodec.decryptText(""), aname);
                        intent.putExtra(TextCodec.decryptText(""), remark);
                        intent.putExtra(TextCodec.decryptText(""), scanType);
                        intent.putExtra(TextCodec.decryptText(""), status);
                        intent.putExtra(TextCodec.decryptText(""), prohibitSnapshot);
                        intent.putExtra(TextCodec.decryptText(""), album.getPicUrl());
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.setResult(CreateAlbumActivity.editRequestCode, intent);
                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                    String errMsg;
                    if (TextUtils.isEmpty(e.getMessage())) {
                        errMsg = "";
                    } else {
                        errMsg = TextCodec.decryptText("") + e.getMessage();
                    }
                    if (editMode) {
                        ToastHelper.show(ResourceHelper.getString(2131820921) + errMsg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    } else {
                        ToastHelper.show(ResourceHelper.getString(2131822710) + errMsg, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the parent selection: clears parentIds, then adds each album's id and appends its
     * name and a separator to the label. The final deleteCharAt drops one trailing character from
     * the joined text. A null or empty list leaves parentIds empty and clears the label.
     */
    public final void setParentAlbums(List<PaintAlbum> parentAlbumList) {
        parentIds.clear();
        if (parentAlbumList == null || parentAlbumList.size() <= 0) {
            parentAlbumText.setText("");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parentAlbumList.size(); i++) {
            parentIds.add(parentAlbumList.get(i).getId());
            builder.append(parentAlbumList.get(i).getAlbumName());
            builder.append(TextCodec.decryptText(""));
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        parentAlbumText.setText(builder.toString());
    }

    /**
     * The listener is called from the cover-click branch of onClick.
     */
    public void setModeListener(OnPickModeListener callback) {
        this.modeListener = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodePublish) {
                if (data != null) {
                    // Inverse of the mapping in onClick: settings 1, 3, 4 and 6 become status 1,
                    // 8, 3 and 9. For example, setting 4 gives status 3, and reopening the
                    // settings sends 4 back. A missing extra counts as 1, and an unlisted value
                    // keeps the old status, though the label is refreshed either way.
                    int publishSetting = data.getIntExtra(TextCodec.decryptText(""), 1);
                    switch (publishSetting) {
                        case 1:
                            status = 1;
                            break;
                        case 3:
                            status = 8;
                            break;
                        case 4:
                            status = 3;
                            break;
                        case 6:
                            status = 9;
                            break;
                    }
                    updateStatusText();
                }
            } else if (requestCode == 10005) {
                // Reads the chosen parent albums from the result; this branch calls data without a
                // null check.
                setParentAlbums(data.getParcelableArrayListExtra(TextCodec.decryptText("")));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296850:
                // Status 0 blocks submitting with a toast.
                if (status == 0) {
                    ToastHelper.show(TextCodec.decryptText(""));
                } else if (!TextUtils.isEmpty(album.getPicUrl()) && album.getPicUrl().startsWith(TextCodec.decryptText(""))) {
                    String validationMessage = validateInput(album.getPicUrl(), false);
                    if (!TextUtils.isEmpty(validationMessage)) {
                        ToastHelper.show(validationMessage, ToastHelper.ToastType.TOAST_TYPE_INFO);
                        return;
                    }
                    publishAlbum(album.getPicUrl());
                } else {
                    processCoverImage(album.getPicUrl());
                }
                break;
            case 2131297877:
                if (modeListener != null) {
                    modeListener.onPickMode(restricted ? 2 : 1);
                }
                // 显示选择图片的对话框
                showPickerDialog();
                break;
            case 2131298107:
                // Converts the status into the setting code the settings screen expects: 3 to 4, 8
                // to 3, 9 to 6, and any other status, including 4, to 1.
                int IntStatus;
                switch (status) {
                    case 3:
                        IntStatus = 4;
                        break;
                    case 8:
                        IntStatus = 3;
                        break;
                    case 9:
                        IntStatus = 6;
                        break;
                    case 1:
                    default:
                        IntStatus = 1;
                        break;
                }
                Intent intent = new Intent(getContext(), PublishSettingActivity.class);
                intent.putExtra(TextCodec.decryptText(""), IntStatus);
                intent.putExtra(TextCodec.decryptText(""), false);
                startActivityForResult(intent, requestCodePublish);
                break;
            case 2131298074:
                // 启动选择专辑的活动
                ChooseAlbumActivity.launchFromActivity(getActivity(), parentIds);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Validates the form and requires the cover file to exist. It then compresses the file to 720
     * wide and (720 / 100) * 135 = 972 high at quality 95 into the temp directory, disables submit
     * and shows the progress dialog before uploading. A successful upload hands the URL to
     * publishAlbum.
     */
    public void processCoverImage(String filePath) {
        String validationMessage = validateInput(filePath, true);
        if (!TextUtils.isEmpty(validationMessage)) {
            ToastHelper.show(validationMessage, ToastHelper.ToastType.TOAST_TYPE_INFO);
            return;
        }
        float targetWidth = 720;
        int targetHeight = (int) ((targetWidth / 100.0f) * 135.0f);
        coverFile = BitmapUtils.compressImage(filePath, targetWidth, targetHeight, 95, FileHelper.getTempDir() + File.separator + TextCodec.decryptText(""));
        submitButton.setEnabled(false);
        showProgressDialog();
        uploader.upload(2, coverFile.getPath(), false, 0, new OssUploader.UploadCallback() {
            @Override
            public void onRetry(final String path, int attempt) {
                // The upload is started from the uploader's onRetry callback with the path and
                // attempt it supplies. Its task is stored in pendingTasks so cancelling the dialog
                // can stop it.
                OssUploader.UploadTask task = uploader.putObject(coverFile.getPath(), path, attempt, 5, new OssUploader.ProgressCallback() {
                    @Override
                    public void onFailure(String error) {
                        submitButton.setEnabled(true);
                        dismissProgressDialog2();
                    }

                    @Override
                    public void onSuccess(final String url) {
                        // The URL is kept in uploadedUrl and then used as the cover in the album
                        // request.
                        uploadedUrl = url;
                        publishAlbum(uploadedUrl);
                    }

                    @Override
                    public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                    }
                });
                if (task != null) {
                    pendingTasks.add(task.task);
                }
            }

            @Override
            public void onFailure(String error) {
                submitButton.setEnabled(true);
                dismissProgressDialog2();
                ToastHelper.show(error);
            }
        });
    }

    // 定义一个接口，用于处理模式切换的监听器
    public interface OnPickModeListener {
        // 定义一个名为"onPickMode"的方法，接收一个整型参数mode
        void onPickMode(int mode);
    }
    /**
     * Static accessors that take the fragment as an argument; publishAlbum's callback uses
     * isRestricted this way.
     */
    public static TextView getNameCounter(CreateAlbumFragment fragment) {
        return fragment.nameCounter;
    }

    public static EditText getNameInput(CreateAlbumFragment fragment) {
        return fragment.nameInput;
    }

    public static EditText getIntroInput(CreateAlbumFragment fragment) {
        return fragment.introInput;
    }

    public static TextView getIntroCounter(CreateAlbumFragment fragment) {
        return fragment.introCounter;
    }

    public static AppCompatRadioButton getRadioScanTwo(CreateAlbumFragment fragment) {
        return fragment.radioScanTwo;
    }

    public static AppCompatRadioButton getRadioScanOne(CreateAlbumFragment fragment) {
        return fragment.radioScanOne;
    }

    public static ArrayList getPendingTasks(CreateAlbumFragment fragment) {
        return fragment.pendingTasks;
    }

    public static PaintAlbum getAlbum(CreateAlbumFragment fragment) {
        return fragment.album;
    }

    public static boolean isRestricted(CreateAlbumFragment fragment) {
        return fragment.restricted;
    }

    public static boolean isEditMode(CreateAlbumFragment fragment) {
        return fragment.editMode;
    }

    public static int getStatus(CreateAlbumFragment fragment) {
        return fragment.status;
    }

    public static ImagePicker getImagePicker(CreateAlbumFragment fragment) {
        return fragment.imagePicker;
    }

    public static boolean isDataLoaded(CreateAlbumFragment fragment) {
        return fragment.dataLoaded;
    }

    /**
     * Returns the value it just assigned.
     */
    public static boolean setDataLoaded(CreateAlbumFragment fragment, boolean dataLoaded) {
        return fragment.dataLoaded = dataLoaded;
    }

    public static File getCoverFile(CreateAlbumFragment fragment) {
        return fragment.coverFile;
    }

    public static OssUploader getUploader(CreateAlbumFragment fragment) {
        return fragment.uploader;
    }

    public static Button getSubmitButton(CreateAlbumFragment fragment) {
        return fragment.submitButton;
    }

    public static String getUploadedUrl(CreateAlbumFragment fragment) {
        return fragment.uploadedUrl;
    }

    /**
     * Returns the value it just assigned.
     */
    public static String setUploadedUrl(CreateAlbumFragment fragment, String uploadedUrl) {
        return fragment.uploadedUrl = uploadedUrl;
    }

    /**
     * Static entry to dismissProgressDialog2, which also nulls the dialog field.
     */
    public static void dismissProgress(CreateAlbumFragment fragment) {
        fragment.dismissProgressDialog2();
    }
}
