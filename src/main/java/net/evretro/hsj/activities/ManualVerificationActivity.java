/*
 * Lets a user ask for a phone-number change by manual review: they pick a zone, enter a phone
 * number, request an SMS code, write a reason and attach images. Sending the code goes through
 * LoginHelper, whose callbacks drive a 60-second resend countdown run on a main-thread Handler. On
 * submit, the inputs are checked and each image gets a generated name. The images then upload one
 * at a time through OssUploader, and applyNewPhone is called only after the last upload succeeds.
 * The submitting flag blocks repeat submits until an upload error or the API result clears it, and
 * an inner ItemDecoration spaces the image grid.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.vondear.rxtools.OooOO0O;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.AddImageContainerAdapter;
import app.api.UserApi;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fans.FansActions;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.ZoneBean;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.ZoneView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click listener for its own views, as the SMS callback target for LoginHelper, and as the
 * add-image listener for the picture grid.
 */
public class ManualVerificationActivity extends BaseActivity implements View.OnClickListener, LoginHelper.SmsCallback,
        AddImageContainerAdapter.OnAddClickListener {
    @BindView(R.id.image_view1)
    MaskImageView image_view1;
    @BindView(R.id.image_view2)
    MaskImageView image_view2;
    @BindView(R.id.image_view3)
    MaskImageView image_view3;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.zoneView)
    ZoneView zoneView;
    @BindView(R.id.inputLayout_phone)
    CompatibalTextInputLayut inputLayout_phone;
    @BindView(R.id.inputLayout_yanzhengma)
    CompatibalTextInputLayut inputLayout_yanzhengma;
    @BindView(R.id.reason_relativeLayout)
    RelativeLayout reason_relativeLayout;
    @BindView(R.id.reason_editText)
    EditText reason_editText;
    @BindView(R.id.reason_count)
    TextView reason_count;
    @BindView(R.id.button_resend)
    TextView button_resend;

    @BindView(R.id.submit)
    View submit;
    /**
     * Created in initData from LoginHelper, registered with SMSSDK in onResume and unregistered in
     * onStop and onDestroy.
     */
    private EventHandler smsHandler;
    private AddImageContainerAdapter imageAdapter;
    private OssUploader uploader;
    /**
     * Set to true only after every submit check passes; cleared on an upload error, an API
     * response or a network failure, so a second tap on submit during that time is ignored.
     */
    private boolean submitting;
    /**
     * Seconds left before resend is enabled again; each run of countdownRunnable takes one off, so
     * starting from 60 the button comes back after 60 one-second ticks.
     */
    private int countdown = 60;
    private Handler handler = new Handler();
    /**
     * One tick: at zero or below it re-enables the resend button and restores its text; otherwise
     * it shows the remaining count and schedules the next tick. For example, with 2 left it shows
     * 1 and reschedules, and the next run reaches 0 and enables the button.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                button_resend.setEnabled(true);
                button_resend.setText(getString(0x7F110294));
            } else {
                button_resend.setText(StringDecrypter.decrypt("") + countdown + StringDecrypter.decrypt(""));
                scheduleCountdown();
            }
        }
    };
    /**
     * Clearing pending posts first keeps a single tick chain alive, so calling this twice within a
     * second does not make the countdown run twice as fast.
     */
    private void scheduleCountdown() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(countdownRunnable, 1000);
    }
    /**
     * File.length() also returns 0 for a missing or unreadable path, so those are rejected here
     * too; the upper limit is 10 * 1024 * 1024 = 10,485,760 bytes, and a file of exactly that size
     * still passes.
     */
    private boolean isValidImage(String path) {
        File file = new File(path);
        if (file.length() == 0) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return false;
        }
        //限制最大10M
        if (file.length() > 10 * 1024 * 1024) {
            ToastHelper.show(StringDecrypter.decrypt(""));
            return false;
        }
        return true;
    }
    @Override
    public void onFailure(String message) {
        onVerifyFailed(message);
    }
    public void onSucceeded() {
        onVerifySucceeded();
    }
    /**
     * Posted to the UI thread because it touches the toast, the loading dialog and the resend
     * button; setting countdown to 0 and running the tick at once drops it to -1, which re-enables
     * resend right away instead of waiting out the timer.
     */
    private void onVerifyFailed(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(getString(0x7F110295) + (TextUtils.isEmpty(msg) ? ""
                        : msg), ToastHelper.ToastType.ERROR);
                dismissBaseLoadingDialog();
                countdown = 0;
                countdownRunnable.run();
            }
        });
    }

    /**
     * Keeps the current countdown value and only restarts the one-second tick chain after closing
     * the loading dialog.
     */
    private void onVerifySucceeded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissBaseLoadingDialog();
                ToastHelper.show(getString(0x7F110296), ToastHelper.ToastType.SUCCESS);
                scheduleCountdown();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ManualVerificationActivity.class);
        context.startActivity(intent);
    }
    private void openImagePicker() {

        Intent getImage = new Intent();
        getImage.setType(StringDecrypter.decrypt(""));
        getImage.setAction(StringDecrypter.decrypt(""));
        // Request code 1; onActivityResult treats any code other than 0 as an image pick.
        startActivityForResult(getImage, 1);
    }
    /**
     * Uploads the images one after another by recursing on index: each success starts the next,
     * and the first error stops the chain and clears submitting. imagePaths and imageNames are
     * parallel lists matched by index. With two images the calls run index 0, then 1, then 2,
     * which equals the size and sends the request.
     */
    private void uploadImagesThenSubmit(final List<String> imagePaths, final List<String> imageNames, final int index, final String phone, final String code, final String zone, final String reason) {
        if (index < imagePaths.size()) {
            final String path = imagePaths.get(index);
            String fullName = imageNames.get(index);
            uploader.uploadFileDefault(path, fullName, new OssUploader.UploadListener() {
                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
                @Override
                public void onError(String msg) {
                    submitting = false;
                    dismissBaseLoadingDialog();
                    ToastHelper.show(msg, ToastHelper.ToastType.ERROR);
                }
                @Override
                public void onSuccess4(String msg) {
                    uploadImagesThenSubmit(imagePaths, imageNames, index + 1, phone, code, zone, reason);
                }
            });
        } else {
            // The server gets the generated names, which are the same names the files were just
            // uploaded under, not the local paths.
            RetrofitManager.getInstance()
                    .createApi(UserApi.class)
                    .applyNewPhone(AppState2.currentUser.getId(), imageNames, phone, code, StringDecrypter.decrypt(""), reason, AppState2.extraInfo)
                    .enqueue(new Callback<ResultBase>() {
                        @Override
                        public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                            // The flag and the dialog are cleared before the body is read, so
                            // every response branch lets the user submit again.
                            submitting = false;
                            dismissBaseLoadingDialog();
                            ResultBase body = response.body();
                            // Status 1 counts as success; the isFinishing check avoids showing a
                            // dialog over an activity that is closing.
                            if (body != null && body.getStatus() == 1) {
                                if (!isFinishing()) {
                                    CommonDialog.Builder builder = new CommonDialog.Builder(ManualVerificationActivity.this);
                                    builder.setMessage(StringDecrypter.decrypt(""));
                                    builder.setCancelable(true);
                                    builder.setCanceledOnTouchOutside(false);
                                    builder.setSecondButton(0x7F1107B9, null);
                                    builder.create().show();
                                }
                            } else if (body != null) {
                                // Falls back to a fixed message when the server sends no text.
                                String error = body.getMsg() == null ? StringDecrypter.decrypt("") : body.getMsg();
                                ToastHelper.show(error, ToastHelper.ToastType.ERROR);
                            } else {
                                // Retrofit gives a null body for unsuccessful HTTP responses,
                                // which land here.
                                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                            }
                        }
                        @Override
                        public void onFailure(Call<ResultBase> call, Throwable t) {
                            // Network or conversion failure: same cleanup as a response, plus a
                            // generic error toast.
                            submitting = false;
                            dismissBaseLoadingDialog();
                            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        }
                    });
        }
    }
    @Override
    protected void bindListener() {
        submit.setOnClickListener(this);
        zoneView.setOnClickListener(this);
        button_resend.setOnClickListener(this);
        // Only afterTextChanged does work, so the counter is updated once per edit.
        reason_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    int length = s.toString().length();
                    // Shows characters left out of 100, for example 30 typed characters show 70.
                    reason_count.setText("" + (100 - length));
                } else {
                    reason_count.setText(StringDecrypter.decrypt(""));
                }
            }
        });
    }
    /**
     * The grid uses 5 columns with a 12-pixel spacing decoration and no outer edges; the adapter
     * is given a maximum of 10 images and calls back into onAddClick.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        uploader = new OssUploader();
        smsHandler = LoginHelper.createEventHandler(this);
        imageAdapter = new AddImageContainerAdapter(mActivity);
        imageAdapter.setMaxCount(10);
        imageAdapter.setGridMetrics(12, 40, 5);
        imageAdapter.setAddListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.addItemDecoration(new SpacingDecoration(12, 12, false));
        recyclerView.setAdapter(imageAdapter);
    }
    @Override
    public void onAddClick() {
        openImagePicker();
    }
    /**
     * Called once the code has been sent: resets the countdown to 60, disables resend and starts
     * ticking. The loading dialog shown here is closed by onVerifySucceeded or onVerifyFailed.
     */
    @Override
    public void onSuccess() {
        countdown = 60;
        button_resend.setEnabled(false);
        scheduleCountdown();
        showBaseLoadingDialog(false, true, ResourceHelper.getString(0x7F110299));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or empty result intents are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 0 comes from the zone picker started in onClick; any other code is an
            // image pick.
            if (requestCode == 0) {
                ZoneBean zone = data.getParcelableExtra(StringDecrypter.decrypt(""));
                if (null != zone) {
                    zoneView.setZone(zone);
                }
            } else {
                Uri uri = data.getData();
                // The URI is turned into a file path once for the size check and again when it is
                // added, and only images that pass isValidImage reach the adapter.
                if (uri != null && isValidImage(OooOO0O.OooOoo0(this, uri))) {
                    imageAdapter.addImage(OooOO0O.OooOoo0(this, uri));
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.button_resend) {
            String phone = inputLayout_phone.getEditText().getText().toString();
            // The phone number is checked against the selected zone code before any code is sent;
            // a passing number clears an earlier error by setting an empty one.
            if (!DeviceUtils.isMatch(zoneView.getZoneCode(), phone)) {
                inputLayout_phone.setError(StringDecrypter.decrypt(""));
                return;
            } else {
                inputLayout_phone.setError("");
            }
            LoginHelper.sendCode(phone, zoneView.getZoneCode(), this, this);
            // Moves focus to the code field so the user can type the code as soon as it arrives.
            if (!inputLayout_yanzhengma.getEditText().hasFocus()) {
                inputLayout_yanzhengma.getEditText().requestFocus();
            }
        } else if (id == R.id.submit) {
            if (submitting) {
                return;
            }
            // Checks run in order (phone, code, reason, images), and the first failure shows a
            // toast and returns before anything is uploaded.
            String phone = inputLayout_phone.getEditText().getText().toString();
            if (!DeviceUtils.isMatch(zoneView.getZoneCode(), phone)) {
                ToastHelper.show(StringDecrypter.decrypt(""));
                return;
            }
            String yanzhengma = inputLayout_yanzhengma.getEditText().getText().toString();
            if (TextUtils.isEmpty(yanzhengma)) {
                ToastHelper.show(StringDecrypter.decrypt(""));
                return;
            }
            Editable text = reason_editText.getText();
            if (text == null || TextUtils.isEmpty(text.toString())) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                return;
            }
            String reason = text.toString();
            List<String> imagePaths = imageAdapter.getImagePaths();
            if (imagePaths == null || imagePaths.size() == 0) {
                ToastHelper.show(StringDecrypter.decrypt(""));
                return;
            }
            // Set before the first upload starts, so taps during the whole upload chain are
            // ignored.
            submitting = true;
            showBaseLoadingDialog();
            // 每张图片一个唯一名称
            List<String> uploadImageNames = new ArrayList<>();
            for (int i = 0; i < imagePaths.size(); i++) {
                String uniqueFullName = FansActions.buildUniqueNameSimple(15);
                uploadImageNames.add(uniqueFullName);
            }
            uploadImagesThenSubmit(imagePaths, uploadImageNames, 0, phone, yanzhengma, zoneView.getZoneCode(), reason);
        } else if (id == R.id.zoneView) {
            // Request code 0 routes the chosen zone back through onActivityResult.
            Intent intent = new Intent(this, ZoneActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the runnable does not touch views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(smsHandler);
    }


    /**
     * Styles the submit button and the reason box from theme attributes, sets up the phone and
     * code inputs, and sizes the three sample images to the screen width.
     */
    @Override
    protected void initView() {
        submit.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0F),
                ThemeUtils.resolveThemeAttr(this, 0x7F0400F6).data));
        reason_relativeLayout.setBackground(DrawableFactory.createStrokedRoundDrawable(o00oO0o.OooO0O0(5.0F)
        , Color.TRANSPARENT, o00oO0o.OooO0O0(1.0F), ThemeUtils.resolveThemeAttr(this, 0x7F040083).data));
        inputLayout_phone.setHint(StringDecrypter.decrypt(""));
        inputLayout_phone.setEms(11);
        inputLayout_phone.setInputType(InputType.TYPE_CLASS_PHONE);

        inputLayout_yanzhengma.setEms(4);
        inputLayout_yanzhengma.setHint(getString(0x7F11062C));
        inputLayout_yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);

        //内部图片高宽比例 470:670(高:宽)
        int width=DisplayUtils.getScreenWidth(mActivity);
        int paddingH=o00oO0o.OooO0O0(20.0F)*2;
        // actualWidth is a float, so the ratio below is computed without integer truncation. For
        // example, a width of 1080 with padding of 60 per side gives 960 and a height of round(960
        // / 670 * 470) = 673.
        float actualWidth=width-paddingH;
        int actualHeight= Math.round(actualWidth/670*470);
        // The same LayoutParams object is set on all three images, so they share one height; when
        // the view has none, new wrap-content params are created and given that height.
        ViewGroup.LayoutParams layoutParams = image_view1.getLayoutParams();
        if(layoutParams==null){
            layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height=actualHeight;
        image_view1.setLayoutParams(layoutParams);
        image_view2.setLayoutParams(layoutParams);
        image_view3.setLayoutParams(layoutParams);
    }
    @Override
    protected void setActiContentView() {
        setContentView(0x7F0C0070);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onStop, so SMS events reach this screen only between resume
        // and stop.
        SMSSDK.registerEventHandler(smsHandler); // 向监听集合中添加handler
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsHandler); // 移除handler
    }

    /**
     * Adds spacing around grid or list items; spacing is the horizontal gap and verticalSpacing
     * the gap between rows, both in pixels. includeEdge chooses whether the outer edges get
     * spacing too.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;
        private int verticalSpacing = 0;
        private boolean includeEdge = false;
        public SpacingDecoration(int spacing, int verticalSpacing, boolean includeEdge) {
            this.spacing = spacing;
            this.verticalSpacing = verticalSpacing;
            this.includeEdge = includeEdge;
        }
        /**
         * Splits the horizontal gap between neighbouring columns. Without edges, with spacing 12
         * and 5 columns, column 0 gets left 0 and right 12*4/5 = 9, column 1 gets left 2 and right
         * 7, and column 4 gets left 9 and right 0. Rows after the first get a top gap. With edges,
         * column 0 gets left 12 and right 2, and every item gets a bottom gap.
         */
        private void applyGridOffsets(Rect outRect, int position, int column, int spanCount) {
            if (includeEdge) {
                outRect.left = spacing * (spanCount - column) / spanCount;
                outRect.right = spacing * (column + 1) / spanCount;
                if (position < spanCount) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            } else {
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing * (spanCount - 1 - column) / spanCount;
                if (position >= spanCount) {
                    outRect.top = verticalSpacing;
                }
            }
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                int column = position % ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                applyGridOffsets(outRect, position, column, ((GridLayoutManager) parent.getLayoutManager()).getSpanCount());
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanCount = layoutManager.getSpanCount();
                int column = params.getSpanIndex();
                applyGridOffsets(outRect, position, column, spanCount);
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                // In a plain list every item gets the horizontal spacing on both sides; the
                // vertical gap goes above the first item and below each item with edges, or only
                // between items without them.
                outRect.left = spacing;
                outRect.right = spacing;
                if (includeEdge) {
                    if (position == 0) {
                        outRect.top = verticalSpacing;
                    }
                    outRect.bottom = verticalSpacing;
                } else {
                    if (position > 0) {
                        outRect.top = verticalSpacing;
                    }
                }
            }
        }
    }
}
