/*
 * Lets the user choose, add, delete and place an image watermark over a scaled preview of a bottom
 * image, with adjustable opacity. Callers start it through startFromActivity or startFromFragment,
 * whose extras readIntentArgs reads back in initView. initView builds the list adapter and the
 * preview, then posts a sizing pass that fills fittedWidth and fittedHeight, which every later
 * placement call reuses. bindListener wires opacity and quick-position controls, and initData sets
 * up the picker and loads the list through CloudApi2. Adding runs onImagePath, then OssUploader,
 * then uploadWaterMark, then a list reload. Type 1 returns the parameters as an activity result;
 * type 2 persists choices in per-user preferences.
 */
package net.evretro.hsj.watermark;

import net.evretro.draw.utils.DialogHelper;

import app.util3.AppPreferences;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import density.DensityUtil;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.adapters.WaterMarkSettingAdapter;
import net.evretro.hsj.api.CloudApi2;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.fans.FansActions;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.WaterMarkResult;
import net.evretro.draw.utils.DialogUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ImagePicker;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.LoadingView;
import net.evretro.hsj.view.TopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own picker callback and its own click listener; the only click it handles is
 * the expand/collapse toggle text.
 */
public class WaterMarkSettingActivity extends BaseActivity implements ImagePicker.ImagePickCallback, View.OnClickListener {
    private final ImagePicker imagePicker = new ImagePicker();
    private RecyclerView recyclerView;
    private CustomSeekbar opacitySeekBar;
    private TextView opacityText;
    private WaterMarkSettingAdapter adapter;
    private WaterMarkPosSettingView posSettingView;
    private TextView titleView;
    /**
     * Mode read from the intent: 1 previews an image file path and returns a result, 2 previews an
     * int id and saves settings to preferences, and anything else finishes the activity.
     */
    private int watermarkType;
    private int bottomImageId;
    private String bottomImagePath;
    private int bottomImgExtra;
    private int imageWidth;
    private int imageHeight;
    private WaterMarkSettingAdapter.WaterMarkAdapterListener adapterListener;
    private TextView toggleModeText;
    /**
     * Preview size after fitting the image into the measured preview view; zero until the posted
     * sizing pass in initView has run, so placement calls made earlier get zero sizes.
     */
    private int fittedWidth;
    private int fittedHeight;
    private RadioGroup posRadioGroup;
    private LoadingView loadingView;
    private WaterMarkParams watermarkParams;
    private int userId;
    /**
     * Guards loadWaterMarkList against overlapping requests; each callback of the request resets
     * it.
     */
    private boolean isLoadingMarks = false;
    private OssUploader uploader;

    /**
     * 删除水印
     */
    private void deleteWaterMark(final int id) {
        // The dialog opened here is dismissed at the end of both callbacks, so it cannot stay open
        // after the request ends.
        showBaseLoadingDialog(false, true, getString(R.string.deleting_wait));
        RetrofitManager.getInstance().createApi(CloudApi2.class)
                .deleteWatermark(AppState2.currentUser.getId(), id)
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        dismissBaseLoadingDialog();
                        ToastHelper.showToast(String.format(getString(R.string.deleting_failed_format), getString(R.string.network_unavailable)), ToastHelper.ToastType.ERROR);
                    }

                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        // DeviceUtils.toOperationResult turns the HTTP response into a success
                        // flag plus a message that is shown in the failure toast.
                        DeviceUtils.OperationResult opResult = DeviceUtils.toOperationResult(response);
                        if (opResult.success) {
                            ToastHelper.showToastRes(R.string.deleted_success_notice, ToastHelper.ToastType.SUCCESS);
                        } else {
                            ToastHelper.showToast(String.format(getString(R.string.deleting_failed_format), opResult.message), ToastHelper.ToastType.ERROR);
                        }
                        // The adapter is null-checked because the response can arrive when no
                        // adapter has been built.
                        if (adapter != null) {
                            adapter.removeById(id);
                            adapter.notifyDataSetChanged();
                        }
                        dismissBaseLoadingDialog();
                    }
                });
    }

    /**
     * 获取传入的参数
     */
    private void readIntentArgs() {
        // Every key comes from StringDecrypter.decrypt and must match the keys used by
        // startFromActivity and startFromFragment, or the defaults (type 1, zeros, null params)
        // apply.
        Intent intent = getIntent();
        // Only one of bottomImagePath and bottomImageId is filled, depending on the type; the
        // other keeps its default.
        watermarkType = intent.getIntExtra(StringDecrypter.decrypt(""), 1);
        if (watermarkType == 1) {
            bottomImagePath = intent.getStringExtra(StringDecrypter.decrypt(""));
        } else if (watermarkType == 2) {
            bottomImageId = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        }
        bottomImgExtra = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        imageWidth = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        imageHeight = intent.getIntExtra(StringDecrypter.decrypt(""), 0);
        // A null result here means a fresh setup: initView and bindListener then read the
        // selection, opacity and position from preferences instead.
        watermarkParams = (WaterMarkParams) intent.getSerializableExtra(StringDecrypter.decrypt(""));
    }

    /**
     * 开始
     */
    public static void startFromFragment(Fragment fragment, WaterMarkParams params, int watermarkType, Object bottomImageId, int bottomExtra, int width, int height) {
        // The caller must pass a String bottomImageId for type 1 and an Integer for type 2; any
        // other object makes the cast below throw ClassCastException.
        Intent intent = new Intent(fragment.getContext(), WaterMarkSettingActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), params);
        intent.putExtra(StringDecrypter.decrypt(""), watermarkType);
        if (watermarkType == 1) {
            intent.putExtra(StringDecrypter.decrypt(""), (String) bottomImageId);
        } else if (watermarkType == 2) {
            intent.putExtra(StringDecrypter.decrypt(""), (Integer) bottomImageId);
        }
        intent.putExtra(StringDecrypter.decrypt(""), bottomExtra);
        intent.putExtra(StringDecrypter.decrypt(""), width);
        intent.putExtra(StringDecrypter.decrypt(""), height);
        // The caller receives this activity's result under request code 1001. In type 1 the result
        // carries the watermark parameters plus the original image width and height.
        fragment.startActivityForResult(intent, 1001);
    }

    /**
     * Same extras and request code as startFromFragment, but the activity itself receives the
     * result.
     */
    public static void startFromActivity(Activity activity, WaterMarkParams params, int watermarkType, Object bottomImageId,
                                         int bottomExtra, int width, int height) {
        Intent intent = new Intent(activity, WaterMarkSettingActivity.class);
        intent.putExtra(StringDecrypter.decrypt(""), params);
        intent.putExtra(StringDecrypter.decrypt(""), watermarkType);
        if (watermarkType == 1) {
            intent.putExtra(StringDecrypter.decrypt(""), (String) bottomImageId);
        } else if (watermarkType == 2) {
            intent.putExtra(StringDecrypter.decrypt(""), (Integer) bottomImageId);
        }
        intent.putExtra(StringDecrypter.decrypt(""), bottomExtra);
        intent.putExtra(StringDecrypter.decrypt(""), width);
        intent.putExtra(StringDecrypter.decrypt(""), height);
        activity.startActivityForResult(intent, 1001);
    }


    /**
     * Fetches the current user's watermarks and pushes them into the adapter, showing loading,
     * failure and retry states in loadingView.
     */
    private void loadWaterMarkList() {
        if (this.isLoadingMarks) {
            return;
        }
        this.isLoadingMarks = true;
        loadingView.showLoading();
        RetrofitManager.getInstance().createApi(CloudApi2.class)
                .getWatermarkList(AppState2.currentUser.getId())
                .enqueue(new Callback<WaterMarkResult>() {
                    @Override
                    public void onFailure(Call<WaterMarkResult> call, Throwable t) {
                        // The flag is cleared on failure as well, so the retry listener in
                        // bindListener can start a new request.
                        isLoadingMarks = false;
                        loadingView.showLoadFail();
                    }

                    @Override
                    public void onResponse(Call<WaterMarkResult> call, Response<WaterMarkResult> response) {
                        DeviceUtils.OperationResult opResult = DeviceUtils.toOperationResult(response);
                        if (opResult.success) {
                            WaterMarkResult result = response.body();
                            if (result != null) {
                                if (result.getData() != null) {
                                    // The selection is restored before setItems: an item whose id
                                    // equals the adapter's selected id (from preferences or the
                                    // passed parameters) is reported to adapterListener, so the
                                    // preview shows it at once.
                                    for (WaterMarkResult.WaterMarkItem item : result.getData()) {
                                        if (item != null) {
                                            if (item.getId() == adapter.getSelectedId()) {
                                                adapterListener.onItemSelected(item);
                                                adapter.selectItem(item);
                                            }
                                        }
                                    }
                                }
                                // refreshToggleVisibility runs after the new items are set because
                                // it relies on the updated item count.
                                adapter.setItems(result.getData());
                                adapter.notifyDataSetChanged();
                                refreshToggleVisibility();
                            }
                            // The loading view is hidden on success even when the body is null, so
                            // the list area is left empty rather than showing a failure.
                            loadingView.setVisibility(View.GONE);
                        } else {
                            loadingView.showLoadFail();
                            ToastHelper.showToast(getString(R.string.fail_to_load) + StringDecrypter.decrypt("")
                                    + opResult.message, ToastHelper.ToastType.ERROR);
                        }
                        isLoadingMarks = false;
                    }
                });
    }

    /**
     * 刷新按钮可见性
     */
    private void refreshToggleVisibility() {
        // The toggle shows only when the adapter holds more than two entries. Otherwise the list
        // is forced back to COLLAPSED and the label is reset to the expand text, which onClick
        // expects as the collapsed state.
        if (toggleModeText != null) {
            if (adapter != null && adapter.getItemCount() > 2) {
                toggleModeText.setVisibility(View.VISIBLE);
            } else {
                toggleModeText.setText(R.string.expand_modify_watermark);
                toggleModeText.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setMode(WaterMarkSettingAdapter.WaterMarkAdapterMode.COLLAPSED);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Second step of adding a watermark: registers the uploaded key with its pixel size for the
     * current user. It closes the loading dialog opened in onImagePath on every outcome.
     */
    private void uploadWaterMark(final String key, int width, int height) {
        RetrofitManager.getInstance().createApi(CloudApi2.class)
                .addWatermark(AppState2.currentUser.getId(), key, width, height, 1)
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        ToastHelper.showToast(String.format(getString(R.string.upload_failed_format), getString(R.string.network_unavailable)), ToastHelper.ToastType.ERROR);
                        dismissBaseLoadingDialog();
                    }

                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        DeviceUtils.OperationResult opResult = DeviceUtils.toOperationResult(response);
                        if (opResult.success) {
                            ToastHelper.showToast(getString(R.string.save_success), ToastHelper.ToastType.SUCCESS);
                            // A successful registration reloads the list so the new watermark
                            // appears; if a load is already in progress, the guard flag skips this
                            // reload.
                            loadWaterMarkList();
                        } else {
                            ToastHelper.showToast(String.format(getString(R.string.upload_failed_format), opResult.message), ToastHelper.ToastType.ERROR);
                        }
                        dismissBaseLoadingDialog();
                    }
                });
    }

    @Override
    protected void bindListener() {
        // Must run after initView, since it uses the seek bar, radio group, toggle text and
        // loading view that initView looks up.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, 0 to 100 because initView set the max to 100.
                // The preview gets the fraction, for example progress 45 gives opacity 0.45.
                opacityText.setText(progress + StringDecrypter.decrypt(""));
                //调整透明度，基于百分比
                posSettingView.setOpacity(progress * 1f / opacitySeekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Opacity is saved per user only in type 2, and only when a drag ends, not on
                // every change.
                if (watermarkType == 2) {
                    AppPreferences.setIntByKey(StringDecrypter.decrypt("") + userId, seekBar.getProgress());
                }
            }
        });
        // Setting progress after the listener is installed lets the listener update the label and
        // preview when the value changes. The saved value defaults to 100, meaning fully opaque.
        if (watermarkParams == null) {
            opacitySeekBar.setProgress(AppPreferences.getIntByKey(StringDecrypter.decrypt("") + userId, 100));
        } else {
            // alphaRatio is a fraction, so it is scaled to the 0 to 100 range and truncated; for
            // example 0.456 becomes 45.
            opacitySeekBar.setProgress((int) (watermarkParams.alphaRatio * 100));
        }
        posRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each quick position is applied at the fitted preview size and stored by enum
                // ordinal per user. Reordering FAST_SETTING_POS would therefore change what saved
                // values mean.
                switch (checkedId) {
                    case R.id.bottom_right:
                        posSettingView.fastSettingPos(WaterMarkPosSettingView.FAST_SETTING_POS.BOTTOM_RIGHT, fittedWidth, fittedHeight);
                        AppPreferences.setIntByKey(StringDecrypter.decrypt("") + userId, WaterMarkPosSettingView.FAST_SETTING_POS.BOTTOM_RIGHT.ordinal());
                        break;
                    case R.id.bottom_left:
                        posSettingView.fastSettingPos(WaterMarkPosSettingView.FAST_SETTING_POS.BOTTOM_LEFT, fittedWidth, fittedHeight);
                        AppPreferences.setIntByKey(StringDecrypter.decrypt("") + userId, WaterMarkPosSettingView.FAST_SETTING_POS.BOTTOM_LEFT.ordinal());
                        break;
                    case R.id.bottom_center:
                        posSettingView.fastSettingPos(WaterMarkPosSettingView.FAST_SETTING_POS.BOTTOM_CENTER, fittedWidth, fittedHeight);
                        AppPreferences.setIntByKey(StringDecrypter.decrypt("") + userId, WaterMarkPosSettingView.FAST_SETTING_POS.BOTTOM_CENTER.ordinal());
                        break;
                    case R.id.img_center:
                        posSettingView.fastSettingPos(WaterMarkPosSettingView.FAST_SETTING_POS.IMG_CENTER, fittedWidth, fittedHeight);
                        AppPreferences.setIntByKey(StringDecrypter.decrypt("") + userId, WaterMarkPosSettingView.FAST_SETTING_POS.IMG_CENTER.ordinal());
                        break;
                }
            }
        });
        toggleModeText.setOnClickListener(this);
        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWaterMarkList();
            }
        });
    }

    @Override
    protected void initData(Bundle state) {
        // The picker crops to a 1:1 aspect with a maxWidth of 300. The result arrives in
        // onImagePath, which pads and uploads it.
        ImagePicker.CropConfig cropConfig = new ImagePicker.CropConfig();
        cropConfig.aspectX = 1;
        cropConfig.aspectY = 1;
        cropConfig.maxWidth = 300;
        cropConfig.fileName = StringDecrypter.decrypt("");
        imagePicker.init(this, FileHelper.getTempDir(), DeviceUtils.getAppDirectoryName(), cropConfig);
        imagePicker.setCallback(this);
        // The list load starts here, while initView supplies the adapter and listener that the
        // response handler uses.
        loadWaterMarkList();
    }

    @Override
    protected void initView() {
        // Intent arguments are read first because the selection, layout branch and sizing below
        // depend on watermarkType and watermarkParams.
        readIntentArgs();
        opacitySeekBar = (CustomSeekbar) findViewById(R.id.opacity_seekbar);
        opacitySeekBar.setMax(100);
        opacityText = (TextView) findViewById(R.id.opacity_text);
        recyclerView = (RecyclerView) findViewById(R.id.image_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The spacing value passed here, o00oO0o.OooO0O0(10.0F), is the same one used below to
        // size the loading view and adapter items.
        recyclerView.addItemDecoration(new WaterMarkSettingAdapter.WaterMarkItemHorizontalDecoration(o00oO0o.OooO0O0(10.0F)));
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        // Sizes the slot for four items with five gaps. For example, if the spacing call returned
        // 30 on a 1080-wide screen, the height would be (1080 - 150) / 4 = 232.
        loadingView.getLayoutParams().height = (AppState2.screenWidth - o00oO0o.OooO0O0(10.0F) * 5) / 4;
        int selectedId;
        if (watermarkParams == null) {
            //默认是未选中的。
            selectedId = AppPreferences.getIntByKey(StringDecrypter.decrypt("") + userId, -1);
        } else {
            // The textColor field of WaterMarkParams carries the selected watermark id, not a
            // color; onItemSelected writes it the same way.
            selectedId = watermarkParams.textColor;
        }
        // The adapter drives the activity through this listener: selection updates the preview,
        // deletion asks for confirmation, and add opens the picker's option sheet.
        adapterListener = new WaterMarkSettingAdapter.WaterMarkAdapterListener() {
            @Override
            public void onDataChanged() {
                refreshToggleVisibility();
            }

            @Override
            public void onDeleteRequest(final WaterMarkResult.WaterMarkItem target) {
                new AlertDialog.Builder(WaterMarkSettingActivity.this)
                        .setTitle(R.string.confirm_delete)
                        .setMessage(R.string.selected_watermark_will_be_deleted)
                        .setCancelable(true)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (target != null) {
                                    deleteWaterMark(target.getId());
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
            }

            @Override
            public void onAddClick() {
                // Picking an image here ends in onImagePath through the picker callback set in
                // initData.
                DialogHelper.showOptionsSheet(WaterMarkSettingActivity.this, imagePicker);
            }

            @Override
            public void onItemSelected(WaterMarkResult.WaterMarkItem item) {
                int watermarkId;
                if (item != null) {
                    // The watermark is scaled against the fitted preview size, so a selection made
                    // before the posted sizing pass sees zero sizes.
                    posSettingView.setWaterMarkImg(item.getFileUrl(), item.getWidth(), item.getHeight(), fittedWidth, fittedHeight);
                    posSettingView.getWaterMarkParams().textColor = item.getId();
                    watermarkId = item.getId();
                } else {
                    posSettingView.showWaterMark(false);
                    // -1 marks "no watermark", the same value initView uses as the default
                    // selected id.
                    posSettingView.getWaterMarkParams().textColor = -1;
                    watermarkId = -1;
                }
                //保存一下
                if (watermarkType == 2) {
                    // The id is stored per user only in type 2; type 1 carries it in the returned
                    // parameters instead.
                    AppPreferences.setIntByKey(StringDecrypter.decrypt("") + userId, watermarkId);
                }
            }
        };
        // The adapter starts with no items; loadWaterMarkList fills it. selectedId decides which
        // loaded item is selected again.
        adapter = new WaterMarkSettingAdapter(this, null,
                adapterListener, selectedId, (AppState2.screenWidth - o00oO0o.OooO0O0(10.0F) * 5) / 4, getString(R.string.collapse_modify_watermark));
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        posSettingView = (WaterMarkPosSettingView) findViewById(R.id.watermark_setting_view);
        posRadioGroup = (RadioGroup) findViewById(R.id.default_pos_layout);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        toggleModeText = (TextView) findViewById(R.id.modify_mode_text);
        toggleModeText.setVisibility(View.GONE);
        // Type 1 hides the quick-position radios; placement there comes from the detailed editor
        // or from the parameters passed in.
        if (watermarkType == 1) {
            posRadioGroup.setVisibility(View.GONE);
            titleView = (TextView) findViewById(R.id.title_view);
            titleView.setText(R.string.long_image_watermark);
            ((RelativeLayout.LayoutParams) posSettingView.getLayoutParams()).leftMargin = 0;
            posSettingView.setBottomImg(bottomImagePath, bottomImgExtra);
            posSettingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detailed position editor opens only for images that ImageUtils
                    // classifies as VERTICAL_LONG, and only after a watermark has been selected.
                    if (ImageUtils.getLongImgType(imageWidth, imageHeight) == ImageUtils.LongImgType.VERTICAL_LONG) {
                        WaterMarkResult.WaterMarkItem item = adapter.getSelectedItem();
                        if (item != null) {
                            WaterMarkPosSettingActivity.launch(WaterMarkSettingActivity.this, bottomImagePath, bottomImgExtra, imageWidth, imageHeight,
                                    item.getFileUrl(), item.getWidth(), item.getHeight(), posSettingView.getWaterMarkParams());
                        } else {
                            ToastHelper.showToastRes(R.string.please_select_watermark_first_notice, ToastHelper.ToastType.WARNING);
                        }
                    } else {
                        ToastHelper.showToastRes(R.string.too_big_to_set_watermark_notice, ToastHelper.ToastType.WARNING);
                    }
                }
            });
            // Confirming returns the current preview parameters along with the original (unfitted)
            // image size, then closes.
            topBar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(StringDecrypter.decrypt(""), posSettingView.getWaterMarkParams());
                    intent.putExtra(StringDecrypter.decrypt(""), imageWidth);
                    intent.putExtra(StringDecrypter.decrypt(""), imageHeight);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else if (watermarkType == 2) {
            // Type 2 shows the quick-position radios and clears the top bar's right text; in this
            // branch no listener returns a result.
            posRadioGroup.setVisibility(View.VISIBLE);
            posSettingView.setBottomImg(bottomImageId);
            ((RelativeLayout.LayoutParams) posSettingView.getLayoutParams()).topMargin = DensityUtil.dpToPx(20.0F);
            topBar.setRightText("");
        } else {
            // Unknown types finish the activity, but the sizing pass below is still posted.
            finish();
        }
        // Posted so it runs after layout: before that, getWidth and getHeight would return zero.
        posSettingView.post(new Runnable() {
            @Override
            public void run() {
                int measureWidth = posSettingView.getWidth();
                int measureHeight = posSettingView.getHeight();
                // Compares aspect ratios to choose the limiting side. For a 1000x2000 image in a
                // 600x800 view, 0.5 is not above 0.75, so the height is kept: 800 high and
                // 800/2000*1000 = 400 wide.
                float imgRatio = imageWidth * 1.0f / imageHeight;
                float screenRatio = measureWidth * 1.0f / measureHeight;
                //确定预览图的实际尺寸
                if (imgRatio > screenRatio) {
                    //允许的最大宽度
                    fittedWidth = measureWidth;
                    // Width-limited case: a 2000x1000 image in a 600x800 view becomes 600 wide and
                    // 600/2000*1000 = 300 high.
                    fittedHeight = (int) (measureWidth * 1.0f / imageWidth * imageHeight);
                } else {
                    fittedHeight = measureHeight;
                    fittedWidth = (int) (measureHeight * 1.0f / imageHeight * imageWidth);
                }
                // The view is resized to the fitted box, and the same size is stored as the
                // parameters' reference size for later positioning.
                posSettingView.getLayoutParams().width = fittedWidth;
                posSettingView.getLayoutParams().height = fittedHeight;
                posSettingView.getWaterMarkParams().originalWidth = fittedWidth;
                posSettingView.getWaterMarkParams().originalHeight = fittedHeight;
                // Passed-in parameters win. Otherwise the saved quick position (BOTTOM_RIGHT by
                // default) is checked, which fires the radio listener now that the fitted sizes
                // exist.
                if (watermarkParams != null) {
                    posSettingView.setWaterMarkParams(watermarkParams, fittedWidth, fittedHeight);
                } else {
                    int pos = AppPreferences.getIntByKey(StringDecrypter.decrypt("") + userId, WaterMarkPosSettingView.FAST_SETTING_POS.BOTTOM_RIGHT.ordinal());
                    // The stored value is used directly as an index into the enum values, so it
                    // must be a valid ordinal.
                    WaterMarkPosSettingView.FAST_SETTING_POS posSetting = WaterMarkPosSettingView.FAST_SETTING_POS.values()[pos];
                    switch (posSetting) {
                        case BOTTOM_RIGHT:
                            posRadioGroup.check(R.id.bottom_right);
                            break;
                        case BOTTOM_LEFT:
                            posRadioGroup.check(R.id.bottom_left);
                            break;
                        case BOTTOM_CENTER:
                            posRadioGroup.check(R.id.bottom_center);
                            break;
                        case IMG_CENTER:
                            posRadioGroup.check(R.id.img_center);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onImageFile(File source) {
    }

    @Override
    public void onImagePath(String path) {
        // Turns a cropped pick into an upload: it writes a padded PNG next to the source, checks
        // its size, uploads it, then registers it with uploadWaterMark.
        File source = new File(path);
        if (!source.exists()) {
            return;
        }
        File parent = source.getParentFile();
        // The output name is fixed, so an earlier output is deleted first; if the delete or create
        // fails, the method stops with a save-failed toast.
        File outFile = new File(parent, StringDecrypter.decrypt(""));
        if (outFile.exists()) {
            if (!outFile.delete()) {
                ToastHelper.showToast(String.format(getString(R.string.save_failed_format), ""), ToastHelper.ToastType.ERROR);
                return;
            }
        }
        try {
            if (!outFile.createNewFile()) {
                ToastHelper.showToast(String.format(getString(R.string.save_failed_format), ""), ToastHelper.ToastType.ERROR);
                return;
            }
        } catch (IOException e) {
            ToastHelper.showToast(String.format(getString(R.string.save_failed_format), getString(R.string.unknown_error)), ToastHelper.ToastType.ERROR);
            return;
        }
        // A new ARGB_8888 bitmap starts transparent. Drawing at (1,1) on a canvas two pixels
        // larger leaves a one-pixel transparent border, so a 300x300 crop becomes 302x302.
        Bitmap orgin = BitmapFactory.decodeFile(path);
        Bitmap finalBitmap = Bitmap.createBitmap(orgin.getWidth() + 2, orgin.getHeight() + 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(orgin, 1, 1, paint);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(outFile.getPath()));
        } catch (FileNotFoundException e) {
            ToastHelper.showToast(String.format(getString(R.string.save_failed_format), getString(R.string.unknown_error)), ToastHelper.ToastType.ERROR);
            return;
        }
        com.vondear.rxtools.OooOO0O.OooOOoo(path);
        // The same key names the uploaded object and is sent to the server in uploadWaterMark.
        final String key = FansActions.buildUniqueNameSimple(8);
        // The size is read back from the written file, so the server gets the padded dimensions. A
        // non-positive width or height stops the upload.
        final int[] imageSize = ImageUtils.getImageSize(outFile.getPath());
        if (imageSize[0] <= 0 || imageSize[1] <= 0) {
            ToastHelper.showToast(String.format(getString(R.string.save_failed_format), getString(R.string.unknown_error)), ToastHelper.ToastType.ERROR);
            return;
        }
        //上传图片到Oss
        showBaseLoadingDialog(false, true, getString(R.string.uploading));
        // One uploader is created lazily and reused for later picks.
        if (uploader == null) {
            uploader = new OssUploader();
        }
        uploader.uploadFileDefault(outFile.getPath(), key, new OssUploader.UploadListener() {
            @Override
            public void onSuccess4(String url) {
                // The loading dialog stays open on success; uploadWaterMark closes it after
                // registration.
                uploadWaterMark(key, imageSize[0], imageSize[1]);
            }

            @Override
            public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onError(String errorMsg) {
                // Upload errors close the dialog here because uploadWaterMark is never reached.
                dismissBaseLoadingDialog();
                ToastHelper.showToast(String.format(getString(R.string.upload_failed_format), errorMsg), ToastHelper.ToastType.ERROR);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first, so its own request codes are handled before the 1001
        // check.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful 1001 result carries a WaterMarkParams extra, which is applied to the
            // preview at the current fitted size.
            if (requestCode == 1001) {
                WaterMarkParams params = (WaterMarkParams) data.getSerializableExtra(StringDecrypter.decrypt(""));
                posSettingView.setWaterMarkParams(params, fittedWidth, fittedHeight);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_mode_text:
                TextView toggleView = (TextView) v;
                // The label itself is the mode state: the expand text means the list is collapsed,
                // and the cancel text means it is expanded. A label matching neither only
                // refreshes the adapter.
                String button_text = toggleView.getText().toString();
                String collapseText = getString(R.string.expand_modify_watermark);
                String expandText = getString(R.string.cancel);
                if (button_text.equals(collapseText)) {
                    adapter.setMode(WaterMarkSettingAdapter.WaterMarkAdapterMode.EXPANDED);
                    toggleView.setText(expandText);
                } else if (button_text.equals(expandText)) {
                    adapter.setMode(WaterMarkSettingAdapter.WaterMarkAdapterMode.COLLAPSED);
                    toggleView.setText(collapseText);
                }
                adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker gets permission results so it can continue a camera or gallery request it
        // started.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void setActiContentView() {
        // userId is captured here and appended to every preference key, so saved opacity, position
        // and selection are kept separately for each user.
        userId = AppState2.currentUser.getId();
        setContentView(R.layout.activity_watermark_setting);
    }
}
