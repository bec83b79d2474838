/*
 * Collects a new payment password twice through a code-entry view and, when both entries match,
 * sends a reset request through a NetPresenter. The first completed code is kept and the view is
 * cleared for the confirmation entry. The second entry is compared with the first and either
 * triggers the request or resets both. The presenter reports back through onSuccess or onFailure
 * on this activity, which then posts a FlagBox event and finishes with RESULT_OK, or clears the
 * inputs. Pending callbacks are cancelled in onDestroy.
 */
package net.evretro.hsj.activities;

import app.util3.DigestUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import net.evretro.hsj.StringDecrypter;
import app.data.model.FlagBox;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.fieldParam.PayPwdResetFieldParam;
import net.evretro.hsj.net.param.queryParam.PayPwdResetQueryParam;
import net.evretro.hsj.net.param.security.PayPwdResetParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改重置支付密码页面
 */
public class PaypwdResetActivity extends BaseActivity implements ResponseCallback<ResultBase> {
    /**
     * The caller passes the account in the intent under this key, and initData reads it once.
     */
    public static final String EXTRA_KEY = StringDecrypter.decrypt("");
    VerificationCodeView vc_codeView;
    TextView tv_tips;
    TopBar topBar;

    private NetContract.Presenter presenter;

    private String userAccount;

    /**
     * Both fields hold the raw entered codes until they are compared. An empty or null
     * firstPassword means the view is still on the first entry.
     */
    private String firstPassword;
    private String confirmPassword;

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(-659839198));
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        final Intent intent = getIntent();
        userAccount = intent.getStringExtra(EXTRA_KEY);
        // The presenter is created here with this activity as its callback, so it must exist
        // before any code is completed and before onDestroy calls cancelAll.
        presenter = new NetPresenter(this);
    }

    @Override
    protected void initView() {
        topBar.setTitle(getString(unscrambleInt(-659116266)));
        topBar.setNavigationClickListener(null);
    }

    @Override
    protected void bindListener() {
        vc_codeView.setOnCompleteListener(new VerificationCodeView.OnCompleteListener2() {
            @Override
            public void onCodeComplete(final String code) {
                // TextUtils.isEmpty treats both the initial null and the "" set by resetInputs as
                // first-entry state. For example, entering code A and then A again sends the
                // request, while A followed by B shows an error and starts over.
                if (TextUtils.isEmpty(firstPassword)) {
                    firstPassword = code;
                    tv_tips.setText(getString(unscrambleListenerInt(376990014)));
                    vc_codeView.resetStatus();
                } else {
                    confirmPassword = code;
                    if (firstPassword.equals(confirmPassword)) {
                        final PayPwdResetParam param = new PayPwdResetParam();
                        // The query carries the phone number held statically in Register2Activity.
                        // The field param carries the account from the intent and the MD5 digest
                        // of the password rather than the entered code.
                        param.setQueryParam(new PayPwdResetQueryParam(Register2Activity.phone));
                        param.setFieldParam(new PayPwdResetFieldParam(userAccount, DigestUtil.md5(firstPassword)));
                        presenter.queryFields(param);
                    } else {
                        ToastHelper.show(getString(unscrambleListenerInt(376990015)), ToastHelper.ToastType.ERROR);
                        resetInputs();// 输入错误，重置输入
                    }
                }
            }

            @Override
            public void onCodeIncomplete() {
            }
        });
    }

    @Override
    public void onSuccess(final IParam param, final ResultBase result) {
        // The screen acts only when the request's code is 100004. Any other response is ignored,
        // and the inputs stay as they are.
        if (100004 == param.code()) {
            ToastHelper.show(getString(unscrambleInt(-659118093)), ToastHelper.ToastType.SUCCESS);
            // The FlagBox(true) event goes to the default EventBus for any subscribers, and
            // RESULT_OK tells a caller that started this screen for a result that the reset
            // succeeded.
            EventBus.getDefault().post(new FlagBox(true));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(final IParam param, final ApiException exception) {
        // The server's message is shown only for this request code and only when it is non-empty.
        // The inputs are reset on every failure, so the user must enter both codes again.
        if (100004 == param.code() && !TextUtils.isEmpty(exception.getErrorMessage())) {
            ToastHelper.show(exception.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
        // 重置输入
        resetInputs();
    }

    /**
     * Setting both fields to "" returns the listener to first-entry mode, and resetStatus clears
     * the code view for new input.
     */
    private void resetInputs() {
        firstPassword = confirmPassword = "";
        tv_tips.setText(getString(unscrambleInt(-659118094)));
        vc_codeView.resetStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消所有任务回调
        presenter.cancelAll();
    }

    /**
     * Each byte is XORed with the key's low byte, 0xA7, and masked back into place, so running the
     * method twice restores the input.
     */
    private static int unscrambleInt(int input) {
        int[] intArray = new int[4];
        intArray[3] = (input >> 24) & 0xFF;
        intArray[2] = (input >> 16) & 0xFF;
        intArray[1] = (input >> 8) & 0xFF;
        intArray[0] = input & 0xFF;
        int keyValue = 0x78198FA7;
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] ^= keyValue;
        }
        return (intArray[0] & 0xFF) | ((intArray[1] & 0xFF) << 8) | ((intArray[2] & 0xFF) << 16) | ((intArray[3] & 0xFF) << 24);
    }

    // Decodes the resource ids used by the code input listener, which use their own key.
    private static int unscrambleListenerInt(int input) {
        // Only this key's low byte, 0x69, affects the result, because each byte is masked to 0xFF
        // when reassembled.
        int[] intArray = new int[4];
        intArray[3] = (input >> 24) & 0xFF;
        intArray[2] = (input >> 16) & 0xFF;
        intArray[1] = (input >> 8) & 0xFF;
        intArray[0] = input & 0xFF;
        int keyValue = 0xCEDD7F69;
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] ^= keyValue;
        }
        return (intArray[0] & 0xFF) | ((intArray[1] & 0xFF) << 8) | ((intArray[2] & 0xFF) << 16) | ((intArray[3] & 0xFF) << 24);
    }
}
