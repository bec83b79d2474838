/*
 * Runs the screen for creating a new paint album or editing an existing one, where the user picks
 * a cover, enters a title and description, chooses landscape or vertical viewing and sets privacy.
 * setActiContentView reads the album and launch source from the intent, initView and initData fill
 * the form, and bindListener wires the save button and field limits. On save, a cover that is not
 * yet uploaded goes through compressAndUpload, which validates the form, compresses the image,
 * uploads it through OssUploader and then calls saveAlbum with the upload key. saveAlbum sends the
 * form with Retrofit and finishes with saveResultCode on success. The cancelable progress dialog
 * shares saveCall and uploadTasks so that cancelling it stops the pending request and uploads.
 */
package net.evretro.hsj.album.view;

import net.evretro.draw.utils.DeviceUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.api.AlbumApi;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumAddResult;
import net.evretro.hsj.album.ui.PaintAlbumOptsDialog;
import app.AppState2;
import app.RoundedCornersTransformation;
import net.evretro.hsj.common.OssUploader;
import app.data.model.TagList;
import net.evretro.hsj.model.result.user.BaseUser;
import app.draft.db.ApiManager;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util.BitmapUtils;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.PermissionHelper;
import net.evretro.hsj.view.AppSettings;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaintAlbumAddActivity extends BaseActivity implements View.OnClickListener, ImagePicker.ImagePickCallback, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_cover)
    AppCompatImageView ivCover;
    @BindView(R.id.tv_choose_cover)
    TextView tvChooseCover;
    @BindView(R.id.rb_land)
    AppCompatRadioButton rbLand;
    @BindView(R.id.rb_vertical)
    AppCompatRadioButton rbVertical;
    @BindView(R.id.tv_tip_title)
    TextView tvTipTitle;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.iv_private)
    AppCompatImageView ivPrivate;
    @BindView(R.id.sw_private)
    Switch swPrivate;
    @BindView(R.id.topBar)
    TopBar topbar;
    @BindView(R.id.tv_tip_desc)
    TextView tvTipDesc;
    /**
     * Read from the intent with a default of 1; when it is 1 and a brand-new album is saved, the
     * album manager screen is opened before finishing.
     */
    private int launchSource;
    /**
     * Set in setActiContentView, where a blank PaintAlbum replaces a missing extra, so later code
     * can call setPicUrl on it. Its picUrl holds either the existing cover address or the local
     * path chosen by the picker callbacks.
     */
    private PaintAlbum album = null;
    final ImagePicker imagePicker = new ImagePicker();
    private OssUploader uploader;
    private ProgressDialog progressDialog;
    private File compressedCover;
    /**
     * Regenerated on every upload and passed to saveAlbum as the cover value once the upload
     * succeeds.
     */
    private String uploadKey = "";
    /**
     * Upload tasks kept so the progress dialog's cancel listener can stop them; the list is
     * cleared only on cancel.
     */
    private final ArrayList<OSSAsyncTask> uploadTasks = new ArrayList<>();
    Call<PaintAlbumAddResult> saveCall = null;
    /**
     * Request code callers pass to start; saveResultCode is what this screen sets as its result
     * after a successful save.
     */
    public static int editRequestCode = 10;
    public static int saveResultCode = 20;


    /**
     * Setting the field back to null lets showSavingProgress build a new dialog the next time,
     * since its early return only checks for a dialog that is still showing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns an empty string when every check passes, and callers treat any non-empty result as a
     * warning to show. The checks run in the order cover, title, description, so the first one
     * that fails decides the result. The cover file must exist only when isFilePath is true, so an
     * already uploaded cover skips that check.
     */
    private String validateInput(String coverPath, boolean isFilePath) {
        if (isFilePath && (coverPath == null || !new File(coverPath).exists())) {
            return StringDecoder.decode("");
        }
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            return StringDecoder.decode("");
        }
        if (TextUtils.isEmpty(etDesc.getText().toString())) {
            return StringDecoder.decode("");
        }
        return "";
    }

    //显示相机拍照或者打开相册对话框
    private void showCoverChooser() {
        // Offers camera, gallery and cancel in a bottom sheet. The camera and gallery options only
        // request permissions and close the sheet; onPermissionsGranted opens the gallery for
        // request code 4 and the camera for request code 5.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_head, null);
        rootView.findViewById(R.id.textView_camera).setOnClickListener((v)->{
            PermissionHelper.requestNotificationPermissions(this,new CameraPermissionCallback(this));
            dialog.dismiss();
        });
        rootView.findViewById(R.id.textView_picture).setOnClickListener((v)->{
            PermissionHelper.requestStoragePermissions(this,new AlbumPermissionCallback(this));
            dialog.dismiss();
        });
        //取消
        rootView.findViewById(R.id.textView_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(rootView);
        dialog.show();
    }

    /**
     * Crop options with a fixed aspect of 100 by 135, so a picked image is cropped to 100 wide by
     * 135 high in proportion, using the picker mode from AppSettings.
     */
    private ImagePicker.CropConfig buildPickOptions(boolean isField) {
        int width = 100;
        int height = 135;
        ImagePicker.CropConfig pickOpts = new ImagePicker.CropConfig();
        pickOpts.aspectX = width;
        pickOpts.aspectY = height;
        pickOpts.fileName = StringDecoder.decode("");
        pickOpts.mode = AppSettings.pickerMode;
        return pickOpts;
    }

    private void showSavingProgress() {
        // An early return keeps repeated save attempts from stacking several dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        DialogHelper.ProgressOptions info = new DialogHelper.ProgressOptions();
        info.setMessage(StringDecoder.decode(""));
        info.setCancelable(true);
        info.setCanceledOnTouchOutside(true);
        progressDialog = DialogHelper.showProgressDialog(this, info);
        // Cancelling the dialog by back press or an outside touch stops the save request if it has
        // not been cancelled yet, cancels each upload task still running and empties the list. It
        // also re-enables the save button that compressAndUpload disabled.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (saveCall != null && !saveCall.isCanceled()) {
                    saveCall.cancel();
                    saveCall = null;
                }
                for (OSSAsyncTask t : uploadTasks) {
                    if (!t.isCanceled()) {
                        t.cancel();
                    }
                }
                uploadTasks.clear();
                ToastHelper.show(ResourceHelper.getString(R.string.cancel_save_album), ToastHelper.ToastType.WARNING);
                topbar.getTextView_right().setEnabled(true);
            }
        });
    }

    private void initUploader() {
        uploader = new OssUploader();
    }

    /**
     * The album extra is added only when one is given, so a null album opens the screen in create
     * mode. The context is cast to Activity to start for a result, so the caller must pass an
     * Activity or the cast throws.
     */
    public static void start(Context context, PaintAlbum paintAlbum, int requestCode, int launchSource) {
        Intent intent = new Intent(context, PaintAlbumAddActivity.class);
        if (null != paintAlbum) {
            intent.putExtra(PaintAlbumOptsDialog.ARG_ALBUM, paintAlbum);
        }
        intent.putExtra(StringDecoder.decode(""), launchSource);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String desc = null;
        // Request codes 4 and 5 map to the gallery and camera rationale texts; any other code
        // shows nothing.
        if (requestCode == 4) {
            desc = ResourceHelper.getString(R.string.add_album_cover_permission_ratinal);
        } else if (requestCode == 5) {
            desc = ResourceHelper.getString(R.string.take_photo_permission_ratinal);
        }
        if (null == desc) {
            return;
        }
        DialogHelper.showPermissionDeniedDialog(this, perms, desc);
    }

    /**
     * Stores the picked file's path as the cover so the next save takes the compress-and-upload
     * branch. Disk and memory caching are both turned off, so a new file written under the same
     * path is loaded fresh instead of showing a cached image.
     */
    @Override
    public void onImageFile(File file) {
        try {
            album.setPicUrl(file.getPath());
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RoundedCornersTransformation(4))
                    .skipMemoryCache(true);
            GlideUtil.requestWithContext(this).load(file).apply(options).into(ivCover);
            tvChooseCover.setVisibility(View.GONE);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void bindListener() {
        //取消左边返回按钮事件
        topbar.setNavigationClickListener(null);

        topbar.setRightTextBgRoundCorner();
        // The save button chooses between two paths. A cover that starts with the prefix returned
        // by StringDecoder is treated as already uploaded: the form is validated without the file
        // check and saved directly. Any other cover, including an empty one, goes to
        // compressAndUpload, whose validation rejects a missing file.
        topbar.setRightText(StringDecoder.decode(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(album.getPicUrl()) && album.getPicUrl().startsWith(StringDecoder.decode(""))) {
                    String errMsg = validateInput(album.getPicUrl(), false);
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastHelper.show(errMsg, ToastHelper.ToastType.WARNING);
                        return;
                    }
                    saveAlbum(album.getPicUrl());
                } else {
                    compressAndUpload(album.getPicUrl());
                }
            }
        });

        //封面编辑
        ivCover.setOnClickListener(this);
        //标题编辑
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Title width is measured with DeviceUtils.getStringWidth against a limit of 20,
                // and the last character is removed until it fits. For example, a measured width
                // of 22 drops characters until the width is 20 or less, and the counter then shows
                // the remaining amount, never below 0.
                int length = 20 - DeviceUtils.getStringWidth(s.toString());
                while (length < 0) {
                    s.delete(s.length() - 1, s.length());
                    length = 20 - DeviceUtils.getStringWidth(s.toString());
                }
                tvTipTitle.setText(String.valueOf(length));
            }
        };
        TextWatcher descTw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Description is limited to 70 characters. Pasting 75 characters deletes positions
                // 70 to 75, and the counter then shows 70 minus the field length, which is 0.
                int length = 70 - s.length();
                if (length < 0) {
                    s.delete(70, s.length());
                }
                tvTipDesc.setText(String.valueOf(70 - etDesc.length()));
            }
        };
        etTitle.addTextChangedListener(tw);
        etDesc.addTextChangedListener(descTw);

        //方向选择
        rbLand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbVertical.setChecked(false);
                }
            }
        });
        rbVertical.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbLand.setChecked(false);
                }
            }
        });
        //私密状态
        swPrivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The lock icon follows the switch state; saveAlbum reads the switch itself when
                // it builds the request.
                ivPrivate.setImageResource(isChecked ? R.mipmap.lock : R.drawable.unlock);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Scan mode 1 checks the landscape button and any other mode checks the vertical one. This
        // matches saveAlbum, which sends 1 for landscape and 2 for vertical; the flag built here
        // is passed on to buildPickOptions.
        boolean isLandOrientation = true;
        if (null != album) {
            // A non-zero id means an existing album, so the title and button text switch to edit
            // wording.
            if (album.getId() != 0) {
                topbar.setTitle(getString(R.string.album_edit));
                topbar.setRightText(getString(R.string.save));
            }
            if (album.getScanMode() == 1) {
                rbLand.setChecked(true);
                isLandOrientation = false;
            } else {
                rbVertical.setChecked(true);
            }
            if (!TextUtils.isEmpty(album.getAlbumName())) {
                etTitle.setText(album.getAlbumName());
                etTitle.setSelection(etTitle.length());
            }
            if (!TextUtils.isEmpty(album.getPicUrl())) {
                tvChooseCover.setVisibility(View.GONE);
                try {
                    GlideUtil.requestWithContext(this).load(album.getPicUrl())
                            .transform(new RoundedCornersTransformation(4))
                            .into(ivCover);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            }
            etDesc.setText(album.getIntroduction());
            swPrivate.setChecked(album.isPrivate());
        }
        // The uploader and image picker are set up here, after the form is filled; the picker
        // sends its results to this activity through the callback interface.
        initUploader();
        imagePicker.init(this, FileHelper.getImageDir(), DeviceUtils.getAppDirectoryName(), buildPickOptions(isLandOrientation));
        imagePicker.setCallback(this);
    }

    @Override
    protected void initView() {
        topbar.setTitle(getString(R.string.album_new));
        // Gives the cover placeholder a solid background from the theme's replied_comment_bg
        // attribute, sized with o00oO0o.OooO0O0(4).
        ivCover.setBackground(DrawableFactory.createSolidDrawable(o00oO0o.OooO0O0(4), ThemeUtils.resolveThemeAttr(this, R.attr.replied_comment_bg).data));
    }

    public void compressAndUpload(String coverLocalPath) {
        // Validates with the file check, so a missing or empty local cover path stops the save
        // before any compression.
        String errMsg = validateInput(coverLocalPath, true);
        if (!TextUtils.isEmpty(errMsg)) {
            ToastHelper.show(errMsg, ToastHelper.ToastType.WARNING);
            return;
        }
        // The cover is compressed to a width of 720. Vertical gives a height of 720 / 9 * 16 =
        // 1280, and landscape gives 720 / 16 * 9 = 405, at quality 95.
        int width = 720;
        int height;
        if (rbVertical.isChecked()) {
            height = (int) (width / 9.0f * 16);
        } else {
            height = (int) (width / 16.0f * 9);
        }
        compressedCover = BitmapUtils.compressImage(coverLocalPath, width, height, 95,
                FileHelper.getCompressDir() + File.separator + StringDecoder.decode(""));

        // The save button stays disabled until the upload fails, the save answers, or the dialog
        // is cancelled, which prevents double submission.
        topbar.getTextView_right().setEnabled(false);
        uploadKey = FansActions.buildUniqueNameSimple(2);
        showSavingProgress();
        OssUploader.UploadHandle handle = uploader.upload(compressedCover.getPath(), uploadKey, new OssUploader.UploadCallback() {
            @Override
            public void onFailure(String key) {
                topbar.getTextView_right().setEnabled(true);
                dismissProgress();
            }

            @Override
            public void onSuccess(String key) {
                // Passes the uploadKey field rather than the key argument, so the album is saved
                // with the key generated just before this upload.
                saveAlbum(uploadKey);
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

        // Only a non-null handle is tracked; without one the cancel listener has no upload task to
        // stop.
        if (handle != null) {
            uploadTasks.add(handle.task);
        }
    }

    public void saveAlbum(String localCoverUrl) {
        BaseUser user = AppState2.currentUser;
        // With no signed-in user the request is sent with user id -1.
        int userId = user != null ? user.getId() : -1;
        String name = etTitle.getText().toString();
        String intro = etDesc.getText().toString();
        // The form values are mapped to request codes: vertical gives scan mode 2 and landscape
        // gives 1, private gives auth mode 3 and public gives 1, and a missing album gives id 0,
        // which marks a new album.
        int scanModel = rbVertical.isChecked() ? 2 : 1;
        long albumId = album == null ? 0 : album.getId();
        int authMode = swPrivate.isChecked() ? 3 : 1;
        saveCall = ApiManager
                .getInstance().createDefaultService(AlbumApi.class)
                .addAlbum(userId, name, intro, scanModel, 1, albumId, authMode, localCoverUrl);
        saveCall.enqueue(new Callback<PaintAlbumAddResult>() {
            @Override
            public void onFailure(Call<PaintAlbumAddResult> call, Throwable t) {
                dismissProgress();
                topbar.getTextView_right().setEnabled(true);
                ToastHelper.show(ResourceHelper.getString(R.string.save_album_failed), ToastHelper.ToastType.WARNING);
            }

            @Override
            public void onResponse(Call<PaintAlbumAddResult> call, Response<PaintAlbumAddResult> response) {
                // Any exception while reading the response, including an unexpected body, is shown
                // as the generic save failure instead of crashing the callback.
                try {
                    dismissProgress();
                    topbar.getTextView_right().setEnabled(true);
                    PaintAlbumAddResult resultData = response.body();
                    if (1 == resultData.getStatus()) {
                        // Only new albums raise the user's album count and post the updated user
                        // on EventBus, so other screens showing the count can refresh.
                        if (albumId <= 0) {//新建页面
                            AppState2.currentUser.setPaintAlbumCount(AppState2.currentUser.getPaintAlbumCount() + 1);
                            EventBus.getDefault().post(AppState2.currentUser);
                        }
                        ToastHelper.show(ResourceHelper.getString(R.string.create_album_success_hint), ToastHelper.ToastType.SUCCESS);
                        setResult(PaintAlbumAddActivity.saveResultCode);
                        // A new album created from launch source 1 opens the manager screen with
                        // the returned data before this screen finishes.
                        if (0L == albumId &&
                                PaintAlbumAddActivity.this.launchSource == 1) {
                            PaintAlbumManagerActivity.launch(PaintAlbumAddActivity.this, resultData.getData());
                        }
                        finish();
                    } else {
                        ToastHelper.show(resultData.getMsg(), ToastHelper.ToastType.ERROR);
                    }
                } catch (Exception e) {
                    ToastHelper.show(ResourceHelper.getString(R.string.save_album_failed), ToastHelper.ToastType.ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 4 posts the granted permissions on EventBus as a TagList and then opens the
        // gallery; code 5 opens the camera.
        if (requestCode == 4) {
            EventBus.getDefault().post(new TagList(perms));
            imagePicker.pickFromGallery();
        } else if (requestCode == 5) {
            imagePicker.openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the image picker can finish camera, gallery or crop steps and report
        // back through its callback.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setActiContentView() {
        getWindow().setSoftInputMode(32);
        setContentView(R.layout.activity_paint_album_add);
        // The launch source defaults to 1 when the extra is absent, and a missing album becomes an
        // empty one.
        album = getIntent().getParcelableExtra(PaintAlbumOptsDialog.ARG_ALBUM);
        launchSource = getIntent().getIntExtra(StringDecoder.decode(""), 1);
        if (album == null) {
            album = new PaintAlbum();
        }
    }

    @Override
    protected boolean isKeyboardStateListen() {
        return true;
    }

    @Override
    protected void onKeyboardOpen() {

    }

    @Override
    protected void onKeyboardClose() {

    }

    @Override
    public void onClick(View v) {
        // The cover image is the only view registered with this listener; it opens the cover
        // chooser.
        switch (v.getId()) {
            case R.id.iv_cover:
                showCoverChooser();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Same handling as onImageFile but for a path string: it stores the path as the cover and
     * reloads the preview without caching.
     */
    @Override
    public void onImagePath(String imgUrl) {
        try {
            album.setPicUrl(imgUrl);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RoundedCornersTransformation(4))
                    .skipMemoryCache(true);
            GlideUtil.requestWithContext(this).load(imgUrl).apply(options).into(ivCover);
            tvChooseCover.setVisibility(View.GONE);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

    }
}
