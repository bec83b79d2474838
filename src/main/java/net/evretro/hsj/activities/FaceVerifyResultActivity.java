/*
 * Shows the outcome of a face verification and reports it to listeners over EventBus as a
 * FlagPair2. initData uses the BeanData passed in the intent when it has both a name and an ID
 * number; otherwise loadResult fetches the current user's record through FaceIdApi. Either path
 * ends in showResult, which sets passed and fills the image and text views. Leaving by back press
 * or by the top bar's navigation posts passed together with the flag from the intent, then
 * finishes.
 */
package net.evretro.hsj.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.api.FaceIdApi;
import app.AppState2;
import net.evretro.idea.events.FlagPair2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.FaceRstResult;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceVerifyResultActivity extends BaseActivity {
    /**
     * Set only by showResult, from status 2, so leaving before any result arrives reports false.
     */
    private boolean passed = false;
    /**
     * Wait in seconds before a retry, copied from the result; 0 formats the retry text with an
     * empty time.
     */
    private long lastSecond = 0;

    private TopBar topBar;
    private ImageView resultImage;
    private TextView titleText;
    private TextView nameText;
    private TextView idNoText;
    private TextView extraText;

    private FaceRstResult.BeanData verifyData;

    private static final String dataExtraKey = StringDecrypter.decrypt("");
    private static final String verifiedExtraKey = StringDecrypter.decrypt("");

    /**
     * Caller's flag from verifiedExtraKey, sent back as the second FlagPair2 value when the screen
     * closes.
     */
    private boolean resultFlag = false;

    /**
     * No data extra is added, so initData always falls through to loadResult.
     */
    public static void start(Activity context, boolean editorMode) {
        Intent intent = new Intent(context, FaceVerifyResultActivity.class);
        intent.putExtra(verifiedExtraKey, editorMode);
        context.startActivity(intent);
    }

    /**
     * Passed data is shown directly only when its name and ID number are both non-null.
     */
    public static void startWithData(Activity context, boolean editorMode, FaceRstResult.BeanData data) {
        Intent intent = new Intent(context, FaceVerifyResultActivity.class);
        intent.putExtra(verifiedExtraKey, editorMode);
        intent.putExtra(dataExtraKey, data);
        context.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_face_verify_result);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.top_bar);
        resultImage = (ImageView) findViewById(R.id.iv_result);
        titleText = (TextView) findViewById(R.id.tv_title);
        nameText = (TextView) findViewById(R.id.tv_name);
        idNoText = (TextView) findViewById(R.id.tv_idNo);
        extraText = (TextView) findViewById(R.id.tv_extra);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        if (getIntent() != null) {
            verifyData = (FaceRstResult.BeanData) getIntent().getParcelableExtra(dataExtraKey);
            resultFlag = getIntent().getBooleanExtra(verifiedExtraKey, false);
        }
        // A record missing either field counts as incomplete and is fetched again from the server.
        if (verifyData != null && verifyData.getName() != null && verifyData.getIdNo() != null ) {
            // Wrapping the local data lets showResult take one input type for both local and
            // fetched results.
            FaceRstResult rst = new FaceRstResult();
            rst.setData(verifyData);
            showResult(rst);
        } else {
            loadResult();
        }

    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postResult(true, resultFlag);
            }
        });
    }

    /**
     * With finishCurrent false, loadResult can post the event without closing the screen.
     */
    private void postResult(boolean finishCurrent, boolean resultFlag) {
        EventBus.getDefault().post(new FlagPair2(passed, resultFlag));
        if (finishCurrent) {
            finish();
        }
    }

    private void showResult(FaceRstResult result) {
        String name = "";
        String idNo = "";
        String txRst = "";
        // With a null body or null data, passed keeps its value and the texts stay empty, which
        // gives the failed layout on first load.
        if (result != null && result.getData() != null) {
            FaceRstResult.BeanData ret = result.getData();
            passed = ret.getStatus() == 2;
            name = ret.getName();
            idNo = ret.getIdNo();
            txRst = ret.getTxRst();
            lastSecond = ret.getLastSecond();
        }

        // Unlike postResult, this post always sends false as the second flag.
        EventBus.getDefault().post(new FlagPair2(passed, false));


        // Glide errors are only logged, so the texts below are still set.
        try {
            GlideUtil
                    .requestWithActivity(mActivity)
                    .load(passed ? R.drawable.ic_face_verify_passed : R.drawable.ic_face_verify_failed)
                    .into(resultImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        if (passed) {
            titleText.setText(ResourceHelper.getString(R.string.text_face_verify_passed));
            nameText.setText(StringDecrypter.decrypt("") + name);
            if (TextUtils.isEmpty(idNo)) {
                idNoText.setText(StringDecrypter.decrypt(""));
            } else {
                idNoText.setText(StringDecrypter.decrypt("") + idNo);
            }
            extraText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(ResourceHelper.getString(R.string.text_face_verify_failed));
            if (TextUtils.isEmpty(txRst)) {
                nameText.setText(ResourceHelper.getString(R.string.text_face_verify_failed_desc));
            } else {
                nameText.setText(txRst);
            }
            // When no wait is known, the retry message is formatted with an empty time.
            if (lastSecond == 0) {
                idNoText.setText(String.format(ResourceHelper.getString(R.string.text_retry_later), ""));
            } else {
                String time = StringDecrypter.decrypt("");
                // Negative values leave time at its initial string.
                if (lastSecond > 0) {
                    // Example: lastSecond 3725 gives hour 1, a remainder of 125 s, and min 2 + 1 =
                    // 3.
                    int hour = (int) (lastSecond / 3600);
                    // Round the minutes up unless that would reach a full hour
                    int min = (int) ((lastSecond - hour * 3600) / 60) + 1;
                    // Example: lastSecond 3599 gives hour 0 and min 59 + 1 = 60, so min falls back
                    // to 59.
                    if (min >= 60) {
                        min = (int) ((lastSecond - hour * 3600) / 60) ;
                    }
                    StringBuffer sb = new StringBuffer();
                    // The hour part is left out under an hour; for example, 125 s produces only
                    // min 3.
                    if (hour > 0) {
                        sb.append(hour);
                        sb.append(StringDecrypter.decrypt(""));
                    }
                    sb.append(min);
                    sb.append(StringDecrypter.decrypt(""));
                    time = sb.toString();
                }
                idNoText.setText(String.format(ResourceHelper.getString(R.string.text_retry_later), time));
            }
        }
    }

    /**
     * The request is keyed by AppState2.currentUser's id, so a user must already be set.
     */
    private void loadResult() {
        showBaseLoadingDialog();

        RetrofitManager.getInstance()
                .createApi(FaceIdApi.class)
                .getFaceDetail(AppState2.currentUser.getId())
                .enqueue(new Callback<FaceRstResult>() {
                    @Override
                    public void onResponse(Call<FaceRstResult> call, Response<FaceRstResult> response) {
                        // This posts passed as it stood before the response, which is false when
                        // called from initData, and keeps the activity open.
                        postResult(false, false);
                        // Retrofit gives a null body for an unsuccessful HTTP response, so
                        // showResult then shows the failed layout.
                        showResult(response.body());
                        dismissBaseLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<FaceRstResult> call, Throwable t) {
                        // On a network failure no result is shown; the toast appends the
                        // throwable's message when it has one.
                        dismissBaseLoadingDialog();

                        ToastHelper.show(StringDecrypter.decrypt("") + (t.getMessage() != null ? t.getMessage() : ""));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: it reports and finishes without calling super.
        postResult(true, resultFlag);
    }
}
