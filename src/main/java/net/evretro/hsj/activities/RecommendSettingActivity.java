/*
 * Lets the user choose how a work is recommended (not at all, by others, or by themselves) and,
 * for the latter two, which recommendation type, shown as radio rows beside star difficulty
 * ratings. Types come from a cached JSON file and, when that is missing, from the server, which
 * also refreshes the cache. The three mode buttons are kept mutually exclusive by a shared
 * listener. On confirm, a normal launch returns the choice to the caller as an activity result. A
 * launch from startFromActivity instead sends it to the rating API and returns a result only when
 * the server reports success.
 */
package net.evretro.hsj.activities;

import app.util3.DisplayUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.idlestar.ratingstar.RatingStarView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.api.RatingApi;
import app.api.WorkApi;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.RecommendType;
import net.evretro.hsj.model.result.RecommendTypesResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.draw.utils.FileHelper;
import app.util3.JsonUtils;
import app.util3.AppPreferences;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendSettingActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the start methods and initData, checkInitialMode and
     * populateTypes; callers must use these same constants.
     */
    public static final String EXTRA_RECOMMEND_MODE = StringDecrypter.decrypt("");
    public static final String EXTRA_CURRENT_TYPE_ID = StringDecrypter.decrypt("");
    public static final String EXTRA_TYPE_LOCKED = StringDecrypter.decrypt("");
    public static final String EXTRA_REQUEST_TYPE_ID = StringDecrypter.decrypt("");
    /**
     * True only when the activity was started by startFromActivity (type-locked extra set); it
     * switches the confirm button from returning a result to submitting to the server.
     */
    private boolean isRemoteRequest = false;
    /**
     * Id of the item to edit on the server; stays -1 unless startFromActivity supplied it, and
     * submitRecommend refuses negative values.
     */
    private int requestTypeId = -1;

    @BindView(R.id.activity_recommend_top_bar)
    TopBar topBar;

    @BindView(R.id.view_error)
    NoDataAndErrorDataView noDataAndErrorDataView;

    @BindView(R.id.activity_recommend_layout_rating)
    LinearLayout layout_rating;

    @BindView(R.id.activity_recommend_radio_none)
    AppCompatRadioButton recommendRadioNone;

    @BindView(R.id.activity_recommend_radio_other)
    AppCompatRadioButton recomendRadioOther;

    @BindView(R.id.activity_recommend_radio_self)
    AppCompatRadioButton recommendRadioSelf;

    @BindView(R.id.activity_recommend_imageview_notify)
    View imageView_notify;

    @BindView(R.id.fragmen_image_detail_info_txt_leftRecommendCount)
    TextView recommend_leftCount;

    @BindView(R.id.activity_recommend_recommend_styletypes)
    LinearLayout recommendStyleGroup;

    @BindView(R.id.activity_recommend_recommend_types)
    RadioGroup recommendTypeGroup;

    @BindView(R.id.recommend_type_textview)
    View textView_type;

    @BindView(R.id.recommend_setting_type_layout)
    RelativeLayout layout_type;

    @BindView(R.id.recommend_self)
    View layout_recommend_self;

    /**
     * Loaded from the cache file or the network, and read again on confirm to map the checked type
     * id to its display name.
     */
    private RecommendTypesResult recommendTypesResult;
    /**
     * The three mode buttons, used by the shared check listener to uncheck the other two.
     */
    private ArrayList<AppCompatRadioButton> radioButtons;
    /**
     * Guards against starting a second type request while one is in flight; both callbacks clear
     * it.
     */
    private boolean isLoadingTypes = false;
    private boolean isSubmitting = false;
    private ProgressDialog progressDialog;

    static {
        StringDecrypter.decrypt("");
    }

    /**
     * Resource ids are stored masked: every byte is XORed with the key and cut back to 8 bits.
     */
    private static int decodeResId(int value, int key) {
        // Splits the int into its four bytes, lowest first; the mask after each shift keeps a
        // negative value's sign bits out of the top byte.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        // Only the key's low 8 bits end up mattering, because each byte is masked again when
        // reassembled; e.g. value 0x00000102 with key 0x03 gives bytes 02,01,00,00 → 01,02,03,03 →
        // 0x03030201.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * 通过 Fragment 启动（需要回调结果）
     */
    public static void startFromFragment(Fragment fragment, int recommendMode, int currentTypeId, boolean isNotifyAdmiUpdate) {
        // Request code 2001 lets the calling fragment tell this result apart from the 2002 used by
        // startFromActivity.
        Intent intent = new Intent(fragment.getContext(), RecommendSettingActivity.class);
        intent.putExtra(EXTRA_RECOMMEND_MODE, recommendMode);
        intent.putExtra(EXTRA_CURRENT_TYPE_ID, currentTypeId);
        // The last argument lands in the boolean extra that the confirm handler reads before
        // allowing type id 15.
        intent.putExtra(StringDecrypter.decrypt(""), isNotifyAdmiUpdate);
        fragment.startActivityForResult(intent, 2001);
    }

    /**
     * 从 Activity 启动
     */
    public static void startFromActivity(Activity activity, int currentTypeId, boolean isAdmi) {
        Intent intent = new Intent(activity, RecommendSettingActivity.class);
        // Mode is forced to 1 ("other"), and the id goes into the request-type extra rather than
        // the current-type extra, so no type button starts checked and submitRecommend has an id
        // to send.
        intent.putExtra(EXTRA_RECOMMEND_MODE, 1);
        intent.putExtra(EXTRA_REQUEST_TYPE_ID, currentTypeId);
        intent.putExtra(EXTRA_TYPE_LOCKED, true);
        intent.putExtra(StringDecrypter.decrypt(""), isAdmi);
        activity.startActivityForResult(intent, 2002);
    }

    @Override
    protected void setActiContentView() {
        // Layout, string and attribute ids in this class are stored masked and restored by
        // decodeResId before use.
        setContentView(decodeResId(761156294, 0xeb496b52));
    }

    @Override
    protected void bindListener() {
        imageView_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog.Builder builder = new CommonDialog.Builder(RecommendSettingActivity.this);
                builder.setMessage(decodeResId(625696542, 0xedf0445a));
                builder.setSecondButton(decodeResId(625696227, 0xedf0445a), null);
                builder.create().show();
            }
        });
        // Shared by all three mode buttons, which are kept exclusive by hand. Checking one
        // unchecks the others in radioButtons, so that list must be filled before any button is
        // checked. Choosing "none" hides the type title and list, since no type applies.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (RadioButton radioButton : radioButtons) {
                        if (!radioButton.equals(buttonView)) {
                            radioButton.setChecked(false);
                        }
                    }
                    if (buttonView == recommendRadioNone) {
                        textView_type.setVisibility(View.GONE);
                        layout_type.setVisibility(View.GONE);
                    } else {
                        textView_type.setVisibility(View.VISIBLE);
                        layout_type.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        recommendRadioNone.setOnCheckedChangeListener(checkedChangeListener);
        recomendRadioOther.setOnCheckedChangeListener(checkedChangeListener);
        recommendRadioSelf.setOnCheckedChangeListener(checkedChangeListener);
        // The error view's retry reruns the network load; the isLoadingTypes guard makes repeated
        // taps harmless.
        noDataAndErrorDataView.setRetryHandler(new NoDataAndErrorDataView.RetryHandler() {
            @Override
            public void onRetry() {
                loadRecommendTypes();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestTypeId = getIntent().getIntExtra(EXTRA_REQUEST_TYPE_ID, -1);
        isRemoteRequest = getIntent().getBooleanExtra(EXTRA_TYPE_LOCKED, false);
        // A server-side edit must carry some recommendation, so "none" is disabled.
        if (isRemoteRequest) {
            recommendRadioNone.setEnabled(false);
            recomendRadioOther.setSelected(true);
            recommendRadioSelf.setSelected(false);
        }
        // Mode is checked before the type list is built, so the shared listener sets the type
        // section's visibility for the starting mode.
        checkInitialMode();
        // A null result (no cache yet) makes populateTypes fall back to the network.
        recommendTypesResult = JsonUtils.readFromAppFile(FileHelper.getRecommendTypesCachePath(), RecommendTypesResult.class);
        populateTypes(recommendTypesResult);
        applyDefaults();
    }

    @Override
    protected void initView() {
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked button to the sent value: other → 1, self → 0, none → -1,
                // matching how checkInitialMode reads the mode extra.
                int recommendType = -1;
                if (recomendRadioOther.isChecked()) {
                    recommendType = 1;
                } else if (recommendRadioSelf.isChecked()) {
                    recommendType = 0;
                }
                String recommendDeclare = "";
                int selectedRecommendType = -1;
                if (recommendType != -1 && recommendTypesResult != null) {
                    recommendDeclare = "";
                    // Each type button's view id is its type id (set in populateTypes), so this
                    // yields the type id directly; -1 means nothing is checked and confirmation
                    // stops with a warning.
                    selectedRecommendType = recommendTypeGroup.getCheckedRadioButtonId();
                    if (selectedRecommendType == -1) {
                        ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                        return;
                    } else if (!getIntent().getBooleanExtra(StringDecrypter.decrypt(""), false)) {
                        // Type 15 is rejected with an explanatory dialog unless the launching
                        // intent's boolean flag is true.
                        if (selectedRecommendType == 15) {
                            CommonDialog.Builder builder = new CommonDialog.Builder(RecommendSettingActivity.this);
                            builder.setMessage(decodeResId(1277310784, 0xb695c133));
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.setSecondButton(decodeResId(1277310903, 0xb695c133), null);
                            builder.create().show();
                            return;
                        }
                    }
                    // Finds the display name for the checked id; it stays empty when the mode is
                    // "none" or no types were loaded, and the type id then stays -1.
                    for (RecommendType type: recommendTypesResult.getTypes()) {
                        if (type.getId() == selectedRecommendType) {
                            recommendDeclare = type.getName();
                        }
                    }
                }
                // A normal launch returns mode, type id and name at once; a remote launch returns
                // nothing until the server accepts the change.
                if (!isRemoteRequest) {
                    Intent intent = new Intent();
                    intent.putExtra(StringDecrypter.decrypt(""), recommendType);
                    intent.putExtra(StringDecrypter.decrypt(""), selectedRecommendType);
                    intent.putExtra(StringDecrypter.decrypt(""), recommendDeclare);
                    RecommendSettingActivity.this.setResult(RESULT_OK, intent);
                    RecommendSettingActivity.this.finish();
                } else {
                    submitRecommend(recommendType, selectedRecommendType);
                }
            }
        });
        radioButtons = new ArrayList<>();
        radioButtons.add(recommendRadioNone);
        radioButtons.add(recomendRadioOther);
        radioButtons.add(recommendRadioSelf);

        // Shown after the buttons are set up; it appears on every visit until the user ticks its
        // checkbox.
        showFirstRunDialog();
    }

    private void loadRecommendTypes() {
        if (isLoadingTypes) return;
        isLoadingTypes = true;
        noDataAndErrorDataView.showType(NO_DATA_TYPE.LOADING);
        // The request is asynchronous; the callbacks run later, and both reset isLoadingTypes
        // whatever the outcome.
        RetrofitManager.getInstance().createApi(WorkApi.class)
                .getRecommendTypes()
                .enqueue(new Callback<RecommendTypesResult>() {
                    @Override
                    public void onResponse(Call<RecommendTypesResult> call, Response<RecommendTypesResult> response) {
                        recommendTypesResult = response.body();
                        // Only a body with a type list is cached and displayed; an error HTTP
                        // status gives a null body and lands in the error view like a network
                        // failure.
                        if (recommendTypesResult != null && recommendTypesResult.getTypes() != null) {
                            JsonUtils.writeToAppFile(FileHelper.getRecommendTypesCachePath(), recommendTypesResult);
                            populateTypes(recommendTypesResult);
                            noDataAndErrorDataView.setVisibility(View.GONE);
                        } else {
                            showLoadError();
                        }
                        isLoadingTypes = false;
                    }

                    @Override
                    public void onFailure(Call<RecommendTypesResult> call, Throwable t) {
                        showLoadError();
                        isLoadingTypes = false;
                    }
                });
    }

    private void applyDefaults() {
    }

    private void populateTypes(RecommendTypesResult recommendTypesResult) {
        int currentTypeId = getIntent().getIntExtra(EXTRA_CURRENT_TYPE_ID, -1);
        // With nothing cached, this starts the network load, whose success calls populateTypes
        // again with the fetched result.
        if (recommendTypesResult == null) {
            loadRecommendTypes();
            return;
        }

        ArrayList<RecommendType> types = recommendTypesResult.getTypes();
        if (types == null) {
            return;
        }
        TypedValue typedValue = new TypedValue();
        // Resolves a theme attribute into typedValue before the loop.
        getTheme().resolveAttribute(decodeResId(760631358, 0xeb496b52), typedValue, true);

        for (RecommendType type: types) {
            // Types 1 and 2 never get a row, so they cannot be chosen here.
            if (type.getId() == 1 || type.getId() == 2) {
                continue;
            }
            RadioButton typeRadioButton = (RadioButton) LayoutInflater.from(this).inflate(decodeResId(761155647, 0xeb496b52), null);
            typeRadioButton.setText(type.getName());
            // Using the type id as the view id is what lets the confirm handler map the
            // RadioGroup's checked id back to a type.
            typeRadioButton.setId(type.getId());
            typeRadioButton.setTag(type);
            // Only a normal launch sets the current-type extra, so remote launches start with no
            // type checked.
            if (type.getId() == currentTypeId) {
                typeRadioButton.setChecked(true);
            }
            // Each type row and its rating row use the same 36 dp height, so the two columns line
            // up when entries are added in the same order.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, DisplayUtils.dpToPx(36.0F));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            recommendTypeGroup.addView(typeRadioButton, layoutParams);

            RatingStarView ratingStarView = (RatingStarView) LayoutInflater.from(this).inflate(decodeResId(761156588, 0xeb496b52), null);
            ratingStarView.setPadding(0, DisplayUtils.dpToPx(8.0F), 0, DisplayUtils.dpToPx(8.0F));
            ratingStarView.setRating(type.getDifficultStart());
            // Star count rounds the difficulty up so a fractional rating still has a star to fill;
            // e.g. 2.5 gives 3 stars with two and a half filled.
            ratingStarView.setStarNum((int) Math.ceil(type.getDifficultStart()));
            LinearLayout.LayoutParams ratingLayoutParams = new LinearLayout.LayoutParams(-2, DisplayUtils.dpToPx(36.0F));
            ratingLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            layout_rating.addView(ratingStarView, ratingLayoutParams);
        }
    }

    private void checkInitialMode() {
        // A missing extra reads as -1 and selects "none"; 0 selects self; any other value selects
        // other.
        int mode = getIntent().getIntExtra(EXTRA_RECOMMEND_MODE, -1);
        if (mode == 0) {
            recommendRadioSelf.setChecked(true);
        } else if (mode == -1) {
            recommendRadioNone.setChecked(true);
        } else {
            recomendRadioOther.setChecked(true);
        }
    }

    private void showLoadError() {
        // The error view is shown again here because a successful load hides it.
        noDataAndErrorDataView.setVisibility(View.VISIBLE);
        noDataAndErrorDataView.showType(NO_DATA_TYPE.ERROR_DATA);
    }

    private void submitRecommend(final int recommendModel, final int recommendType) {
        // Without an id from startFromActivity there is nothing to edit, so the call is refused
        // before any dialog or request.
        if (requestTypeId < 0) {
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            return;
        }

        // Blocks double taps from sending a second edit; both callbacks clear it.
        if (isSubmitting) return;
        isSubmitting = true;

        // The dialog is created lazily because dismissProgressDialog nulls it after each request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(StringDecrypter.decrypt(""));
        progressDialog.show();

        RetrofitManager.getInstance().createApi(RatingApi.class)
                .editRecommend(AppState2.currentUser.getId(), requestTypeId, recommendModel, recommendType)
                .enqueue(new Callback<ResultBase>() {
                    @Override
                    public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                        ResultBase resultBase = response.body();
                        if (resultBase != null) {
                            // Only status 1 returns mode and type to the caller and closes the
                            // screen; status 43, any other status, or a missing body shows an
                            // error toast and keeps the screen open so the user can retry.
                            if (resultBase.getStatus() == 1 || resultBase.getStatus() == 43) {
                                if (resultBase.getStatus() == 1) {
                                    ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                                    Intent intent = new Intent();
                                    intent.putExtra(StringDecrypter.decrypt(""), recommendModel);
                                    intent.putExtra(StringDecrypter.decrypt(""), recommendType);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    ToastHelper.showToast(StringDecrypter.decrypt("") + resultBase.getMsg(), ToastHelper.ToastType.ERROR);
                                }
                            } else {
                                ToastHelper.showToast(StringDecrypter.decrypt("") + resultBase.getMsg(), ToastHelper.ToastType.ERROR);
                            }
                        } else {
                            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        }
                        isSubmitting = false;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<ResultBase> call, Throwable t) {
                        ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        isSubmitting = false;
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Nulling the field makes the next submission build a fresh dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showFirstRunDialog() {
        // The dialog shows while this preference is false; ticking the dialog's checkbox sets it
        // true, so later visits skip it.
        boolean firstRun = AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), false);
        if (!firstRun) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setCancelable(true);
            // The dialog can still be cancelled with back, but not by touching outside it.
            builder.setCanceledOnTouchOutside(false);
            builder.setMessage(decodeResId(759387907, 0xeb496b52));
            builder.setCheckBox(decodeResId(759387696, 0xeb496b52), new Runnable() {
                @Override
                public void run() {
                    AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), true);
                }
            });
            builder.setSecondButton(decodeResId(759386367, 0xeb496b52), null);
            builder.setTitle(decodeResId(759386272, 0xeb496b52));
            builder.create().show();
        }
    }
}
