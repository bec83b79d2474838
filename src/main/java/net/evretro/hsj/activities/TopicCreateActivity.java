/*
 * A screen for creating a topic, or editing one, with a title, a subtitle and a square cover
 * image. The launching intent's topic id chooses the mode: in edit mode the fields are prefilled
 * and the title is locked. On submit the input is checked, a newly picked cover is uploaded
 * through OssUploader, and a create or update param goes to the NetPresenter. The presenter
 * reports back through onSuccess or onFailure, and onSuccess sets the result and finishes. Picker,
 * permission and activity results are forwarded to the shared ImagePicker, which returns the
 * cropped file path through onImagePath.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.DialogHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.OssUploader;
import app.RoundedCornersTransformation;
import net.evretro.idea.events.ItemInfo;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.TopicItemDetailBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicCreateParam;
import net.evretro.hsj.net.param.topic.TopicUpdateParam;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;

public class TopicCreateActivity extends BaseActivity implements View.OnClickListener, ResponseCallback<ResultBase>, ImagePicker.ImagePickCallback {

    @BindView(R.id.et_subTitle)
    EditText et_subTitle;

    @BindView(R.id.et_title)
    EditText et_title;

    @BindView(R.id.img_head)
    ImageView img_head;

    TextView textView_tip20;

    TextView textView_tip500;

    TopBar topBar;

    TextView tv_camera;
    private NetContract.Presenter presenter;
    private OssUploader uploader;

    /**
     * Zero means create mode; any other value comes from the intent, switches on edit mode and is
     * sent in update params.
     */
    private int topicId = 0;
    private boolean isEditMode = false;
    /**
     * In edit mode this starts as the existing cover taken from the intent, and onImagePath
     * replaces it with the local crop path.
     */
    private String imagePath;
    /**
     * Set only by onImagePath; in edit mode it decides whether submit must upload before sending
     * the update.
     */
    private boolean hasNewImage = false;

    private ImagePicker imagePicker = new ImagePicker();

    /**
     * Null whenever no dialog is held, because dismissProgress clears it, so the next showProgress
     * builds a fresh dialog.
     */
    private ProgressDialog progressDialog;

    // Restores a resource id whose bytes were XOR-masked.
    private static int unscrambleCode(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            // Only the low byte of the mask survives the later & 255, so each byte is in effect
            // XORed with 0x91; running the method twice gives back its input.
            iArr[i2] ^= 0x5d687a91;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    /**
     * Width comes from DeviceUtils.getStringWidth, not from the character count, and the same
     * limit of 20 is kept while typing by the title watcher.
     */
    private boolean validateTitle(String str) {
        if (TextUtils.isEmpty(str)) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return false;
        } else if (DeviceUtils.getStringWidth(str) > 20) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Attached to the top bar's right-hand text in initData, so that text acts as the submit
     * button.
     */
    View.OnClickListener submitListener = new View.OnClickListener() {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            TopicCreateActivity.this.submit();
        }
    };

    static {
        StringDecrypter.decrypt("");
    }

    private void submit() {
        // Only the title is trimmed; a subtitle made only of spaces is not empty, so it passes the
        // check below.
        final String trim = et_title.getText().toString().trim();
        final String subTitle = et_subTitle.getText().toString();
        if (!validateTitle(trim)) return;
        if (TextUtils.isEmpty(subTitle)) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return;
        }
        // check cover image for create mode
        if (!isEditMode && TextUtils.isEmpty(imagePath)) {
            ToastHelper.showToastRes(unscrambleCode(-293563021), ToastHelper.ToastType.ERROR);
            return;
        }
        // edit mode without new image: skip upload
        if (isEditMode && !hasNewImage) {
            TopicUpdateParam param = new TopicUpdateParam(topicId, trim, subTitle, null, 0, null);
            this.presenter.get(param);
            return;
        }
        showProgress();
        // Upload is asynchronous: the param is built only in onSuccess, from the returned string,
        // which becomes the image argument of either param.
        uploader.uploadFileDefault(imagePath, FansActions.buildUniqueNameSimple(7), new OssUploader.UploadListener() {

            @Override
            public void onSuccess(String str) {
                TopicCreateActivity.this.dismissProgress();
                IParam param = TopicCreateActivity.this.isEditMode
                        ? new TopicUpdateParam(TopicCreateActivity.this.topicId, trim, subTitle, str, 0, null)
                        : new TopicCreateParam(trim, subTitle, str);
                TopicCreateActivity.this.presenter.get(param);
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long j, long j2) {
            }

            @Override
            public void onError(String str) {
                // The dialog is dismissed before the toast, so the user can submit again with the
                // same inputs.
                TopicCreateActivity.this.dismissProgress();
                ToastHelper.show(str, ToastHelper.ToastType.ERROR);
            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showProgress() {
        // Prevents a second dialog from stacking on one that is still showing, for example after a
        // double tap on submit.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        DialogHelper.ProgressOptions options = new DialogHelper.ProgressOptions();
        options.setMessage(StringDecrypter.decrypt(""));
        options.setCanceledOnTouchOutside(true);
        options.setCancelable(true);
        progressDialog = DialogHelper.createProgressDialog(this, options);
    }

    @Override // net.evretro.hsj.net.ResponseCallback
    public void onFailure(IParam iParam, ApiException apiException) {
        // A failure with an empty message leaves the screen open and silent.
        if (!TextUtils.isEmpty(apiException.getErrorMessage())) {
            ToastHelper.show(apiException.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * Left empty because the picked image arrives as a path through onImagePath instead.
     */
    @Override // net.evretro.draw.utils.ImagePicker.ImagePickCallback
    public void onImageFile(File file) {
    }

    @Override // net.evretro.hsj.activities.BaseActivity
    protected void bindListener() {
        img_head.setOnClickListener(this);
        TextWatcher watcher20 = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes characters from the end one at a time until the width fits; for example,
                // a paste that reaches width 23 loses trailing characters until the width is 20 or
                // less. Deleting inside afterTextChanged fires the watcher again, and that call
                // simply finds nothing left to cut.
                while (DeviceUtils.getStringWidth(editable.toString()) > 20) {
                    editable.delete(editable.length() - 1, editable.length());
                }

                // Shows the width still left, so a title of width 15 shows 5.
                textView_tip20.setText(String.valueOf(20 - DeviceUtils.getStringWidth(editable.toString())));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        };
        TextWatcher watcher500 = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // A paste of 520 characters loses indexes 500 to 519, and the counter below then
                // shows 0.
                if (editable.length() > 500) {
                    editable.delete(500, editable.length());
                }

                textView_tip500.setText(String.valueOf(500 - et_subTitle.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        };
        et_title.addTextChangedListener(watcher20);
        et_subTitle.addTextChangedListener(watcher500);
    }

    @Override // net.evretro.hsj.activities.BaseActivity
    protected void initData(Bundle bundle) {
        ImagePicker.CropConfig cropConfig = new ImagePicker.CropConfig();
        // A 1:1 ratio capped at 300 wide, which matches the square cover view.
        cropConfig.aspectX = 1;
        cropConfig.aspectY = 1;
        cropConfig.maxWidth = 300;
        cropConfig.fileName = StringDecrypter.decrypt("");
        imagePicker.init(this, FileHelper.getTempDir(), DeviceUtils.getAppDirectoryName(), cropConfig);
        imagePicker.setCallback(this);

        topBar.setNavigationClickListener(null);
        // Create-mode label; edit mode overwrites it below with a different string, still using
        // the same listener.
        topBar.setRightText(getResources().getString(unscrambleCode(-293562778)), submitListener);
        uploader = new OssUploader();

        // 判断本页面是创建还是编辑,0是创建，其他值是编辑;
        Intent intent = getIntent();
        topicId = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        imagePath = intent.getStringExtra(StringDecrypter.decrypt(""));
        if (topicId != 0) {
            isEditMode = true;
            topBar.setRightText(getResources().getString(unscrambleCode(-293561953)), submitListener);
            try {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(new RoundedCornersTransformation(4));
                // The existing cover is cached as source data and drawn with corner radius 4.
                GlideUtil.requestWithContext(this).load(imagePath).apply(options).into(img_head);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            tv_camera.setVisibility(View.GONE);
            textView_tip20.setVisibility(View.GONE);
            // setText fires the watchers bound in bindListener, so the counters start with the
            // prefilled lengths.
            et_title.setText(intent.getStringExtra(StringDecrypter.decrypt("")));
            et_subTitle.setText(intent.getStringExtra(StringDecrypter.decrypt("")));
            et_subTitle.requestFocus();
            // Puts the cursor at the end of the prefilled subtitle, because the title is disabled
            // just below and only the subtitle can be edited.
            et_subTitle.setSelection(et_subTitle.length());
            et_title.setEnabled(false);
        } else {
            et_title.requestFocus();
        }

        boolean isSwitchB = PreferenceStore.isSwitchB();
        if (!isSwitchB) {
            // Unless the preference switch is set, the tips screen opens first; onActivityResult
            // closes this screen when that screen does not return RESULT_OK.
            startActivityForResult(new Intent(this, CreateTopicTipsActivity.class), 103);
        }
    }

    @Override // net.evretro.hsj.activities.BaseActivity
    protected void initView() {
        topBar.setRightTextBgRoundCorner();
        // Background is a solid rounded shape, radius 4 converted by that helper, in the color of
        // a theme attribute; the load below then draws a resource image into the same view until a
        // cover is shown.
        img_head.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(4.0f),
                ThemeUtils.resolveThemeAttr(this, unscrambleCode(-292187632)).data));
        try {
            GlideUtil.requestWithContext(this).load(unscrambleCode(-291925801)).into(img_head);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override // net.evretro.draw.utils.ImagePicker.ImagePickCallback
    public void onImagePath(String str) {
        imagePath = str;
        hasNewImage = true;
        tv_camera.setVisibility(View.GONE);
        try {
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RoundedCornersTransformation(5));
            GlideUtil.requestWithContext(this).load(str).apply(options).into(img_head);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override // net.evretro.hsj.net.ResponseCallback
    public void onSuccess(IParam iParam, ResultBase resultBase) {
        // For a param whose code() is 101002, the result carries no data and an ItemInfo event
        // posts the topic id, image path, subtitle and 3. For every other param, the response is
        // cast to TopicItemDetailBean and its data goes back in the result intent. Both branches
        // finish the screen.
        if (iParam.code() == 101002) {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            setResult(-1);
            EventBus.getDefault().post(new ItemInfo(topicId, imagePath, et_subTitle.getText().toString(), 3));
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            if (resultBase != null) {
                TopicItemDetailBean detailBean = (TopicItemDetailBean) resultBase;
                Intent intent = new Intent();
                intent.putExtra(StringDecrypter.decrypt(""), detailBean.getData());
                setResult(-1, intent);
            }
        }

        finish();
    }

    @Override // android.app.Activity
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // The picker gets every result first, so camera and crop returns reach onImagePath
        // whatever the request code is.
        imagePicker.onActivityResult(i, i2, intent);
        // check tips screen result
        if (i2 != -1 && i == 103) finish();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.img_head)
            DialogHelper.showOptionsSheet(this, imagePicker);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in setActiContentView, so that step must have run before the
        // screen is destroyed.
        presenter.cancelAll();
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        imagePicker.onRequestPermissionsResult(i, strArr, iArr);
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override // net.evretro.hsj.activities.BaseActivity
    protected void setActiContentView() {
        setContentView(unscrambleCode(-291663564));
        // The presenter is built with this activity as its ResponseCallback, and submit and
        // onDestroy both rely on it.
        presenter = new NetPresenter(this);
    }
}
