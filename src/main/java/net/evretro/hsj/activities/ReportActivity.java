/*
 * Lets the user file a report against a target. The static start helpers put the target, its type
 * and the display flags into an Intent, and initData reads them back into fields and picks the
 * header text. onClick checks the chosen reason and the typed text. If image slots hold pictures,
 * each one is uploaded through OssUploader, and each success posts message 100 to the handler. The
 * handler calls submitReport once uploadedCount reaches imageCount. With no images, onClick
 * submits at once. onClick, the upload callbacks and the handler share the submitting flag,
 * uploadedUrls and the two counters.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.fans.FansActions;

import net.evretro.draw.utils.DialogHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.common.RemoteRequester;
import app.ResultCallback;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AddImageView;
import net.evretro.hsj.view.AddImageViewContainer;
import net.evretro.hsj.view.TopBar;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These Intent extra keys are filled in the static block below from StringDecrypter, so their
     * values are set when the class is initialized.
     */
    public static final String EXTRA_NAME;
    public static final String EXTRA_TYPE;
    public static final String EXTRA_TARGET_ID;
    public static final String EXTRA_TARGET_KEY;
    public static final String EXTRA_SHOW_NAME;
    public static final String EXTRA_COUNT;

    static {
        EXTRA_NAME = StringDecrypter.decrypt("");
        EXTRA_TYPE = StringDecrypter.decrypt("");
        EXTRA_TARGET_ID = StringDecrypter.decrypt("");
        EXTRA_TARGET_KEY = StringDecrypter.decrypt("");
        EXTRA_SHOW_NAME = StringDecrypter.decrypt("");
        EXTRA_COUNT = StringDecrypter.decrypt("");
    }

    TopBar rl_top_content;
    TextView textView_user;
    @BindView(R.id.img_container)
    AddImageViewContainer img_container;
    @BindView(R.id.button_report)
    View button_report;
    AppCompatRadioButton radioButton1;
    AppCompatRadioButton radioButton2;
    AppCompatRadioButton radioButton3;
    AppCompatRadioButton radioButton4;
    AppCompatRadioButton radioButton5;
    AppCompatRadioButton radioButton6;
    AppCompatRadioButton radioButton7;
    @BindView(R.id.editText_reason)
    EditText editText_reason;
    TextView tv_img_report;
    /**
     * The handler sets this before it sends a report that has images, and both request callbacks
     * clear it. While it is true, onClick returns before doing anything.
     */
    private boolean submitting = false;
    private OssUploader uploader;
    private String targetName;
    /**
     * Holds the name generated for the most recent upload. Each onNext call overwrites it before
     * calling uploadImage.
     */
    private String uniqueName = "";
    /**
     * The entry type from EXTRA_TYPE, or -1 if the extra is absent. It picks the header text and
     * decides whether the image area is shown. It is also sent next to the backend reason type.
     */
    private int reportType;
    /**
     * -1 means no numeric target was passed. In that case targetName, read from EXTRA_TARGET_KEY,
     * identifies the target instead.
     */
    private int targetId;
    /**
     * onClick resets this to zero and counts the filled image slots into it. The handler compares
     * uploadedCount against it.
     */
    private int imageCount;
    private int uploadedCount;
    /**
     * The slot the user tapped. onActivityResult puts the picked image into this view, so it has
     * to be set before pickImage runs.
     */
    private AddImageView currentImageView;
    /**
     * Object keys returned by successful uploads, in the order the uploads finish. They are sent
     * with the report.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Filled in initView in a fixed order. mapReportType turns each index in this list into a
     * backend type.
     */
    private List<AppCompatRadioButton> radioButtons = new ArrayList<>();
    /**
     * Read from EXTRA_COUNT, 0 if absent. It chooses the header text for type 9 and is sent with
     * the report.
     */
    private int extraCount = 0;


    private ProgressDialog progressDialog;

    /**
     * Identifies the target by a string key. No EXTRA_TARGET_ID is put here, so initData reads
     * targetId as -1 and falls back to EXTRA_TARGET_KEY. The value under EXTRA_NAME is what the
     * header shows when isMine is true.
     */
    public static void start(Context context, int type, String userId, String userName, boolean isMine) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NAME, userId);
        intent.putExtra(EXTRA_TARGET_KEY, userName);
        intent.putExtra(EXTRA_SHOW_NAME, isMine);
        context.startActivity(intent);
    }

    /**
     * Variant with a numeric target. initData reads EXTRA_TARGET_KEY only when targetId is -1, so
     * that extra is left out here.
     */
    public static void startWithTargetId(Context context, int type, String userId, int targetId, boolean isMine) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NAME, userId);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_SHOW_NAME, isMine);
        context.startActivity(intent);
    }

    /**
     * Always opens as type 9 with the name shown. The imageCount argument travels as EXTRA_COUNT
     * and ends up in extraCount, not in the imageCount field.
     */
    public static void startWithImageCount(Context context, String userId, int targetId, int imageCount) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_TYPE, 9);
        intent.putExtra(EXTRA_NAME, userId);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_COUNT, imageCount);
        intent.putExtra(EXTRA_SHOW_NAME, true);
        context.startActivity(intent);
    }

    // Each helper XORs every byte of the value with the low byte of its key.
    private static int unmaskOuter(int i) {
        // The int is split into its four bytes, from low to high, so that each byte can be changed
        // on its own.
        int[] b = new int[4];
        b[3] = (i >> 24) & 0xFF;
        b[2] = (i >> 16) & 0xFF;
        b[1] = (i >> 8) & 0xFF;
        b[0] = i & 0xFF;
        for (int k = 0; k < b.length; k++) b[k] ^= 0xc2f74d87;
        // The & 0xFF masks drop the upper key bits that the XOR carried into each slot. Because
        // XOR undoes itself, applying the same helper twice gives back the input.
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    private static int unmaskSubmit(int i) {
        int[] b = new int[4];
        b[3] = (i >> 24) & 0xFF;
        b[2] = (i >> 16) & 0xFF;
        b[1] = (i >> 8) & 0xFF;
        b[0] = i & 0xFF;
        for (int k = 0; k < b.length; k++) b[k] ^= 0x48eb04c2;
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    private static int unmaskImgClick(int i) {
        int[] b = new int[4];
        b[3] = (i >> 24) & 0xFF;
        b[2] = (i >> 16) & 0xFF;
        b[1] = (i >> 8) & 0xFF;
        b[0] = i & 0xFF;
        for (int k = 0; k < b.length; k++) b[k] ^= 0x10952dac;
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    private static int unmaskClear(int i) {
        int[] b = new int[4];
        b[3] = (i >> 24) & 0xFF;
        b[2] = (i >> 16) & 0xFF;
        b[1] = (i >> 8) & 0xFF;
        b[0] = i & 0xFF;
        for (int k = 0; k < b.length; k++) b[k] ^= 0x32f9f215;
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    private static int unmaskCallback(int i) {
        int[] b = new int[4];
        b[3] = (i >> 24) & 0xFF;
        b[2] = (i >> 16) & 0xFF;
        b[1] = (i >> 8) & 0xFF;
        b[0] = i & 0xFF;
        for (int k = 0; k < b.length; k++) b[k] ^= 0x1543a8e3;
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    private static int unmaskHandler(int i) {
        int[] b = new int[4];
        b[3] = (i >> 24) & 0xFF;
        b[2] = (i >> 16) & 0xFF;
        b[1] = (i >> 8) & 0xFF;
        b[0] = i & 0xFF;
        for (int k = 0; k < b.length; k++) b[k] ^= 0xb67fd5fb;
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    private static int unmaskObserver(int i) {
        int[] b = new int[4];
        b[3] = (i >> 24) & 0xFF;
        b[2] = (i >> 16) & 0xFF;
        b[1] = (i >> 8) & 0xFF;
        b[0] = i & 0xFF;
        for (int k = 0; k < b.length; k++) b[k] ^= 0xe5d4a814;
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    private void dismissProgress() {
        // Setting the field to null lets showProgress build a new dialog next time. When no dialog
        // exists, nothing happens.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Maps the radio button index to the backend report type.
     */
    private int mapReportType(int radioIndex) {
        // initView adds the buttons in the order 1, 2, 3, 4, 6, 7, 5. So index 4 is radioButton6
        // and maps to 6, index 6 is radioButton5 and maps to 5, and every radioButtonN gives
        // backend type N. -1 means no button was checked.
        switch (radioIndex) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 7;
            case 6:
                return 5;
            default:
                return -1;
        }
    }

    // 100: one image uploaded, 101: an upload failed
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 counts one successful upload, and the report is sent only when the count
            // equals imageCount. For example, with three images the third 100 message triggers the
            // submission. Message 101 never advances the count, so after a failed upload this
            // handler sends no report.
            switch (msg.what) {
                case 100:
                    uploadedCount++;
                    if (uploadedCount != imageCount) {
                        return;
                    }

                    // The selection and the reason are read again here because the uploads finish
                    // asynchronously, after onClick has already returned.
                    showBaseLoadingDialog();
                    submitting = true;

                    int radioIndex = -1;
                    for (int i = 0; i < radioButtons.size(); i++) {
                        if (radioButtons.get(i).isChecked()) {
                            radioIndex = i;
                            break;
                        }
                    }

                    String reason = editText_reason.getText().toString();
                    int backendType = mapReportType(radioIndex);
                    // mapReportType returns -1 only when no radio button is checked.
                    if (backendType < 0) {
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        return;
                    }

                    submitReport(backendType, reason);
                    break;
                case 101:
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    break;
            }
        }
    };

    @Override
    protected boolean isKeyboardStateListen() {
        return true;
    }

    private void showProgress() {
        // Returns early while a dialog is already showing, so the uploads that onClick starts one
        // after another share one dialog. The user can cancel it with back or by touching outside
        // it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        DialogHelper.ProgressOptions opts = new DialogHelper.ProgressOptions();
        opts.setMessage(StringDecrypter.decrypt(""));
        opts.setCanceledOnTouchOutside(true);
        opts.setCancelable(true);
        progressDialog = DialogHelper.createProgressDialog(this, opts);
    }

    private void pickImage() {
        // Uses request code 0. onActivityResult does not check the request code and treats any OK
        // result as a picked image.
        Intent intent = new Intent();
        intent.setType(StringDecrypter.decrypt(""));
        intent.setAction(StringDecrypter.decrypt(""));
        startActivityForResult(intent, 0);
    }

    private void uploadImage(String filePath, String fileName) {
        // Each upload result is passed to the handler instead of updating the counters here, so
        // counting and submission happen on the handler's thread. Either callback dismisses the
        // shared dialog, so it closes as soon as the first of several uploads finishes.
        showProgress();

        uploader.uploadFileDefault(
                filePath,
                fileName,
                new OssUploader.UploadListener() {
                    @Override
                    public void onSuccess4(String objectKey) {
                        uploadedUrls.add(objectKey);
                        handler.sendEmptyMessage(100);
                        dismissProgress();
                    }

                    @Override
                    public void onProgress2(PutObjectRequest request, long current, long total) {
                    }

                    @Override
                    public void onError(String error) {
                        handler.sendEmptyMessage(101);
                        dismissProgress();
                    }
                }
        );
    }

    private boolean needsImages() {
        // Entry types 1, 2, 4, 6, 7 and 9 reveal the image picker. For the others, such as 3, 5 or
        // -1, its visibility is left untouched.
        switch (reportType) {
            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
                return true;
            default:
                return false;
        }
    }

    private void submitReport(int backendReportType, String reason) {
        // Sends both the entry type (reportType) and the chosen reason type. With targetId -1 the
        // string targetName is sent as the key; otherwise, for example, targetId 42 becomes "42".
        // On success a toast is shown and the activity finishes. On error the returned message is
        // shown and submitting is cleared, so the button works again.
        String targetKey = (targetId == -1) ? targetName : String.valueOf(targetId);
        RemoteRequester.sendRequest(
                AppState2.currentUser.getId(),
                reportType,
                targetKey,
                backendReportType,
                reason,
                uploadedUrls,
                extraCount,
                new ResultCallback<ResultBase, String>() {
                    @Override
                    public void onSuccess(ResultBase resultBase) {
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                        finish();
                        submitting = false;
                        dismissBaseLoadingDialog();
                    }

                    @Override
                    public void onError(String error) {
                        ToastHelper.show(error, ToastHelper.ToastType.ERROR);
                        submitting = false;
                        dismissBaseLoadingDialog();
                    }
                }
        );
    }

    @Override
    protected void bindListener() {
        rl_top_content.setNavigationClickListener(null);
        button_report.setOnClickListener(this);
        img_container.setOnImgClickListener(new AddImageViewContainer.ImgClickListener() {
            @Override
            public void onImgClick(AddImageView addImageView) {
                currentImageView = addImageView;
                pickImage();
            }
        });
        img_container.setOnClearClickListener(new AddImageViewContainer.ClearClickListener() {
            @Override
            public void onClear(AddImageView addImageView) {
                // Removes the slot the user cleared from the container's data.
                img_container.removeData(addImageView);
            }
        });

        // Seeds the container with one empty slot to tap. onImgClick then records whichever slot
        // was tapped before opening the picker.
        img_container.addEmptyImgView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The uploader is created before the early return below, so it exists even when the intent
        // has no EXTRA_NAME.
        uploader = new OssUploader();
        Intent intent = getIntent();
        // Without EXTRA_NAME, none of the other extras are read. reportType and targetId stay at
        // their default 0 and the header is not set.
        if (!intent.hasExtra(EXTRA_NAME)) {
            return;
        }
        String userName;
        // EXTRA_SHOW_NAME defaults to true. When it is false, a fixed string resource replaces the
        // name.
        if (intent.getBooleanExtra(EXTRA_SHOW_NAME, true)) {
            userName = intent.getStringExtra(EXTRA_NAME);
        } else {
            userName = getString(unmaskOuter(-124352760));
        }

        reportType = intent.getIntExtra(EXTRA_TYPE, -1);
        targetId = intent.getIntExtra(EXTRA_TARGET_ID, -1);
        // targetName is read only when no numeric id was passed.
        if (targetId == -1) {
            targetName = intent.getStringExtra(EXTRA_TARGET_KEY);
        }
        extraCount = intent.getIntExtra(EXTRA_COUNT, 0);

        // The header text depends on the entry type. Type 4 and any type not listed here leave the
        // header unchanged.
        if (reportType == 1) {
            textView_user.setText(StringDecrypter.decrypt("") + userName + StringDecrypter.decrypt(""));
        } else if (reportType == 2) {
            textView_user.setText(StringDecrypter.decrypt("") + userName);
        } else if (reportType == 3) {
            textView_user.setText(StringDecrypter.decrypt("") + userName + StringDecrypter.decrypt(""));
        } else if (reportType == 6) {
            textView_user.setText(StringDecrypter.decrypt("") + userName + StringDecrypter.decrypt(""));
        } else if (reportType == 7) {
            textView_user.setText(StringDecrypter.decrypt("") + userName);
        } else if (reportType == 5) {
            textView_user.setText(StringDecrypter.decrypt("") + userName + StringDecrypter.decrypt(""));
        } else if (reportType == 9) {
            // Type 9 picks between two texts depending on whether a positive EXTRA_COUNT came in.
            if (extraCount <= 0) {
                textView_user.setText(StringDecrypter.decrypt("") + userName + StringDecrypter.decrypt(""));
            } else {
                textView_user.setText(StringDecrypter.decrypt("") + userName + StringDecrypter.decrypt(""));
            }
        }

        if (needsImages()) {
            img_container.setVisibility(View.VISIBLE);
            tv_img_report.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // The order matters because mapReportType turns the list index into the backend type. That
        // is why buttons 6 and 7 come before 5 here.
        radioButtons.add(radioButton1);
        radioButtons.add(radioButton2);
        radioButtons.add(radioButton3);
        radioButtons.add(radioButton4);
        radioButtons.add(radioButton6);
        radioButtons.add(radioButton7);
        radioButtons.add(radioButton5);

        // Limits the container to three image views.
        img_container.setMaxView(3);

        // Gives the report button a solid rounded background whose colour comes from a theme
        // attribute. The attribute id is produced by unmaskOuter.
        button_report.setBackground(DrawableFactory.createSolidRoundDrawable(
                com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F),
                ThemeUtils.resolveThemeAttr(this, unmaskOuter(-125597839)).data
        ));
    }

    @Override
    protected void setActiContentView() {
        // The layout id is produced by unmaskOuter from the stored int.
        setContentView(unmaskOuter(-125073634));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the tapped slot as it was.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            currentImageView.setImageURI(uri.toString());
            // Refreshes the container so the slot shows the new image.
            img_container.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order. First a reason button must be checked. Then the text must be
        // non-empty and at most 150 characters; for example, 151 characters is rejected. Finally,
        // a report that is already submitting turns the tap into a no-op.
        if (v.getId() == R.id.button_report) {
            // Both counters are reset on every tap before the images are counted again.
            uploadedCount = 0;
            imageCount = 0;

            int radioIndex = -1;
            for (int i = 0; i < radioButtons.size(); i++) {
                if (radioButtons.get(i).isChecked()) {
                    radioIndex = i;
                    break;
                }
            }
            if (radioIndex < 0) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                return;
            }

            String reason = editText_reason.getText().toString();
            if (TextUtils.isEmpty(reason)) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                return;
            }
            if (reason.length() > 150) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                return;
            }
            if (submitting) {
                return;
            }
            List<String> imagePaths = new ArrayList<>();
            // Only slots that hold an image are counted, so an empty slot adds nothing to
            // imageCount.
            for (AddImageView addImageView : img_container.getData()) {
                if (addImageView.hasImg()) {
                    imagePaths.add(addImageView.getImgPath());
                    imageCount++;
                }
            }
            // With no images the handler is bypassed and the report is sent straight away.
            if (imagePaths.isEmpty()) {
                int backendType = mapReportType(radioIndex);
                submitReport(backendType, reason);
            } else {
                // No scheduler is given, so onNext runs synchronously for each path in order and
                // every upload starts before this method returns. The order in which they finish
                // depends on the uploader.
                Observable.fromIterable(imagePaths)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(String filePath) {
                                Log.d(StringDecrypter.decrypt(""), StringDecrypter.decrypt("") + filePath);
                                // A new name is generated for each file and passed to uploadImage
                                // as that upload's file name.
                                uniqueName = FansActions.buildUniqueNameSimple(6);
                                uploadImage(filePath, uniqueName);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onComplete() {
                                Log.d(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
                            }
                        });
            }
        }
    }
}
