/*
 * Runs a withdrawal screen: it takes a CheckMoneyBean.DataBean and a source type from the
 * launching Intent, lets the user type an amount and pick one of three payout methods, previews
 * the converted sum, then validates and posts a cash-apply request through a NetPresenter. The
 * payType set by row clicks and the amount parsed by the text watcher are shared by the preview,
 * the button checks and submitWithdraw. The methods that read dataBean depend on initData having
 * stored a non-null bean, and initData finishes the activity when the extra is missing. Request
 * results return through the ResponseCallback methods, and EventBus events change flags on
 * dataBean, so checks made after returning from a binding screen see the new state.
 */
package net.evretro.hsj.activities;

import app.util3.DigestUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import app.data.model.FlagBox;
import app.data.model.TextHolder;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.CheckMoneyBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.fieldParam.CashApplyFieldParam;
import net.evretro.hsj.net.param.queryParam.CashApplyQueryParam;
import net.evretro.hsj.net.param.wallet.CashApplyParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.VerificationCodeView;
import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithDrawActivity extends BaseActivity implements ResponseCallback<ResultBase> {
    @BindView(R.id.et_count) EditText et_count;
    @BindView(R.id.ll_personal_info) View ll_personal_info;
    @BindView(R.id.tv_actual) TextView tv_actual;
    @BindView(R.id.rb_sjb) AppCompatRadioButton rb_sjb;
    @BindView(R.id.rb_wechat) AppCompatRadioButton rb_wechat;
    @BindView(R.id.rb_alipay) AppCompatRadioButton rb_alipay;
    @BindView(R.id.withdraw_total_money) TextView withdrawTotalMoney;
    @BindView(R.id.topbar) TopBar topBar;
    @BindView(R.id.et_account) EditText etAccount;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.tv_tip) TextView tvTip;
    @BindView(R.id.img_help) ImageView img_help;
    @BindView(R.id.rl_sjb)
    RelativeLayout rl_sjb;

    /**
     * Holds the balance, the two conversion rates, the real name and the phone, pay-password and
     * WeChat binding flags; it is read on every preview and button check and is changed in place
     * by the EventBus handlers.
     */
    private CheckMoneyBean.DataBean dataBean;
    private int payType = 2;//默认沙币
    /**
     * Parsed from et_count on each edit and set to 0 when the field is empty; submitWithdraw sends
     * it as an int of hundredths, so 12.5 becomes 1250 and any fraction beyond two places is
     * dropped.
     */
    private float amount = 0;//提现金额

    // 微信1 沙币2 支付宝3
    private NetContract.Presenter presenter;
    private VerificationCodeView verificationCodeView;
    /**
     * Public Intent extra keys that launching screens use for the bean and the source type read in
     * initData.
     */
    public static final String dataExtraKey = StringDecrypter.decrypt("");
    public static final String typeExtraKey = StringDecrypter.decrypt("");
    //提现类型
    private int sourceType = 1;

    //应用的货币值显示
    private int decimalPlaces = 1; // 小数点后的位数
    /**
     * Together with decimalPlaces this sets the watcher's length filters: six characters when the
     * separator is present (4 + 1 + 1) and five otherwise.
     */
    private int maxIntegerLength = 4; // 整数部分的最大长度
    /**
     * Locale.US symbols keep the formatted text parseable by Float.valueOf in initData whatever
     * the device locale is.
     */
    DecimalFormat moneyFormat = new DecimalFormat(StringDecrypter.decrypt(""), DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Set only for source types 2 and 3, and used instead of the raw balance in the messages shown
     * for those types.
     */
    private float formattedMoney = 0;

    static {
        StringDecrypter.decrypt("");
        StringDecrypter.decrypt("");
    }

    // 按字节异或还原资源 id
    private static int xorIntBytes(int data){
        int[] bytes = new int[4];
        bytes[3] = (data>>24)&0xff;
        bytes[2] = (data>>16)&0xff;
        bytes[1] = (data>>8)&0xff;
        bytes[0] = data&0xff;
        int key = 0x951768ec;
        for (int i = 0; i < bytes.length ; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0]&0xff) | ((bytes[1]&0xff)<<8) | ((bytes[2]&0xff)<<16) | ((bytes[3]&0xff)<<24);
    }

    /**
     * 展示验证码对话框，或直接提现
     */
    private void showVerifyCodeDialog(boolean show) {
        // With show true, a dialog with a VerificationCodeView is built, and every time the code
        // is fully entered submitWithdraw runs with it. The dialog is not dismissed here;
        // onFailure resets the code view so the user can type again. With show false the request
        // goes out at once with an empty code.
        if (show) {
            View verifyView = LayoutInflater.from(this).inflate(xorIntBytes(-1813975559), null);
            AlertDialog.Builder builder = new AlertDialog.Builder(WithDrawActivity.this);
            builder.setView(verifyView);
            verificationCodeView = (VerificationCodeView) verifyView.findViewById(xorIntBytes(-1813649606));
            verificationCodeView.setOnCompleteListener(new VerificationCodeView.OnCompleteListener2() {
                @Override
                public void onCodeComplete(String s) {
                    submitWithdraw(s);
                }

                @Override
                public void onCodeIncomplete() {

                }
            });
            AlertDialog dialog = builder.create();
            //dialog 弹出时键盘弹出
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            dialog.show();
        } else {
            //进行提现操作
            submitWithdraw("");
        }

    }

    /**
     * clear all payType
     */
    private void clearPayTypeChecks() {
        // Used by onClick before one button is checked, so that only the chosen method stays
        // checked.
        rb_sjb.setChecked(false);
        rb_wechat.setChecked(false);
        rb_alipay.setChecked(false);
    }

    /**
     * 提现网络请求
     */
    private void submitWithdraw(String s) {
        // Shows the loading dialog that onFailure and onSuccess dismiss. The code is hashed even
        // when it is empty, and realName must already hold the value copied in onClick. The
        // response arrives on this activity's callbacks because the presenter was built with this.
        showBaseLoadingDialog();
        CashApplyParam param = new CashApplyParam();
        CashApplyQueryParam query = new CashApplyQueryParam();
        CashApplyFieldParam field = new CashApplyFieldParam(sourceType, DigestUtil.md5(s),
                payType, (int) (amount * 100), etAccount.getText().toString(), realName);
        param.setQueryParam(query);
        param.setFieldParam(field);
        presenter.post(param);
    }

    /**
     * Copied from etName only when the withdraw button passes its checks, so the request carries
     * the name entered at that moment.
     */
    private String realName;

    @Override
    protected void initView() {
        // Sets the title, passes null as the navigation listener, and gives the withdraw button a
        // rounded solid background coloured from a theme attribute.
        topBar.setTitle(StringDecrypter.decrypt(""));
        topBar.setNavigationClickListener(null);
        findViewById(R.id.btn_draw).setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8), ThemeUtils.resolveThemeAttr(WithDrawActivity.this, xorIntBytes(-1813451750)).data));

    }

    /**
     * 更新实际打币数额
     */
    private void updateActualAmount() {
        // WeChat and Alipay show amount times the RMB rate through a format string; the in-app
        // coin shows amount times the coin rate cut to an int, e.g. 12.5 at a rate of 10 shows
        // 125. Any other payType leaves the text as it was.
        if (payType == 1) {//微信
            tv_actual.setText(String.format(Locale.getDefault(), StringDecrypter.decrypt(""), amount * dataBean.getRmbRate()));
        } else if (payType == 2) {//沙币
            tv_actual.setText("" + (int) (amount * dataBean.getWorldCoinRate()));
        } else if (payType == 3) { //支付宝
            tv_actual.setText("" + String.format(Locale.getDefault(), StringDecrypter.decrypt(""), amount * dataBean.getRmbRate()));
        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(xorIntBytes(-1813975975));
        // Registered here and unregistered in onDestroy; the two @Subscribe handlers depend on
        // this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created before the null check, so onDestroy can call cancelAll on it
        // even when the activity finishes early for missing data.
        presenter = new NetPresenter(this);

        Intent intent = getIntent();
        dataBean = intent.getParcelableExtra(dataExtraKey);
        // A missing type extra leaves sourceType at 1, the path that keeps the coin row visible.
        sourceType = intent.getIntExtra(typeExtraKey, 1);
        if (dataBean != null) {
            etName.setText(dataBean.getRealName());
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            finish();
            return;
        }

        // Source types 2 and 3 hide the coin row and force Alipay, so the preview and the button
        // checks take the payType 3 path. The balance is shown after a round trip through
        // moneyFormat and Float.valueOf.
        if (2 == sourceType || 3 == sourceType){
            rl_sjb.setVisibility(View.GONE);
            rb_alipay.setChecked(true);
            payType = 3;
            formattedMoney = Float.valueOf(moneyFormat.format(dataBean.getmoney()));
            withdrawTotalMoney.setText(StringDecrypter.decrypt("") + formattedMoney + StringDecrypter.decrypt(""));
        }else {
            withdrawTotalMoney.setText(StringDecrypter.decrypt("") + dataBean.getmoney() + StringDecrypter.decrypt(""));
        }
    }

    @Override
    protected void bindListener() {
        // Cleans up the typed amount, stores it in amount and refreshes the preview on every edit.
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // Each s.replace below fires afterTextChanged again, so the listener is removed
                // first and added back after the catch block, which runs even when parsing throws.
                et_count.removeTextChangedListener(this);
                try {
                    // When the separator is present, at most decimalPlaces characters may follow
                    // its first occurrence: a five-character text with the separator at index 2
                    // has 5 - 1 - 2 = 2 trailing characters, more than 1, so only its first four
                    // characters are kept.
                    if (temp.contains(StringDecrypter.decrypt(""))) {
                        if (maxIntegerLength > 0) {
                            // 重新设置输入长度限制
                            et_count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxIntegerLength + decimalPlaces + 1)});
                        }


                        // 超出位数时截断
                        if ((temp.length() - 1 - temp.indexOf(StringDecrypter.decrypt("")))
                                > decimalPlaces) {
                            temp = temp.substring(0,
                                    temp.indexOf(StringDecrypter.decrypt("")) + decimalPlaces + 1);
                            s.replace(0, s.length(), temp.trim());
                        }
                    } else {
                        // 限制输入的最大长度
                        if (maxIntegerLength > 0) {
                            // Without the separator the filter still allows one more character
                            // than maxIntegerLength so the separator can be typed after four
                            // digits; a longer text is cut back to four characters.
                            et_count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxIntegerLength + 1)});
                            if (temp.length() > maxIntegerLength) {
                                temp = temp.substring(0, maxIntegerLength);
                                s.replace(0, s.length(), temp.trim());
                            }
                        }
                    }

                    // A text that is only the compared string gets a fixed prefix, so it never
                    // consists of that string alone.
                    if (temp.trim().equals(StringDecrypter.decrypt(""))) {
                        temp = StringDecrypter.decrypt("") + temp;
                        s.replace(0, s.length(), temp.trim());
                    }

                    // When the text starts with the compared string, is longer than one character
                    // and its second character differs from the second compared string, the whole
                    // field is replaced by that second character alone. temp is not updated, but
                    // the parse below reads s.
                    if (temp.startsWith(StringDecrypter.decrypt(""))) {
                        if (temp.trim().length() > 1) {
                            String head = temp.substring(1, 2);
                            if (!head.equals(StringDecrypter.decrypt(""))) {
                                s.replace(0, s.length(), head);
                            }
                        }
                    }

                    // Float.valueOf throws on text it cannot parse, which sends control to the
                    // catch block below.
                    if (TextUtils.isEmpty(s.toString())) {
                        amount = 0;
                    } else {
                        amount = Float.valueOf(s.toString());
                    }
                    updateActualAmount();
                } catch (Exception e) {
                    // Clears the preview and the field; setText does not re-enter this watcher
                    // because it is removed at that moment. Then the keyboard is hidden and a
                    // message is shown.
                    e.printStackTrace();
                    tv_actual.setText("");
                    et_count.setText("");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftInput();
                            ToastHelper.show(StringDecrypter.decrypt(""));
                        }
                    });
                }
                et_count.addTextChangedListener(this);
            }
        });

        // The three listeners only change the form: the coin hides the personal-info block, WeChat
        // shows it without the account field, and Alipay shows both. Each sets the tip text
        // through its own XOR helper, built like xorIntBytes, where again only the key's low byte
        // counts.
        rb_sjb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // 按字节异或还原资源 id
            private int xorSjbRes(int data) {
                int[] bytes = new int[4];
                bytes[3] = (data>>24)&0xff;
                bytes[2] = (data>>16)&0xff;
                bytes[1] = (data>>8)&0xff;
                bytes[0] = data&0xff;
                int key = 0x40d66fcc;
                for (int i = 0; i < bytes.length ; i++) {
                    bytes[i] = (bytes[i]) ^ key;
                }
                return (bytes[0]&0xff) | ((bytes[1]&0xff)<<8) | ((bytes[2]&0xff)<<16) | ((bytes[3]&0xff)<<24);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_personal_info.setVisibility(View.GONE);
                    tvTip.setText(xorSjbRes(-1277311966));
                }
            }
        });

        // Shows the name field but hides the account field, since the WeChat check does not read
        // it.
        rb_wechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // 按字节异或还原资源 id
            private int xorWechatRes(int data) {
                int[] bytes = new int[4];
                bytes[3] = (data>>24)&0xff;
                bytes[2] = (data>>16)&0xff;
                bytes[1] = (data>>8)&0xff;
                bytes[0] = data&0xff;
                int key = 0xc39623d9;
                for (int i = 0; i < bytes.length ; i++) {
                    bytes[i] = (bytes[i]) ^ key;
                }
                return (bytes[0]&0xff) | ((bytes[1]&0xff)<<8) | ((bytes[2]&0xff)<<16) | ((bytes[3]&0xff)<<24);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_personal_info.setVisibility(View.VISIBLE);
                    etAccount.setVisibility(View.GONE);
                    tvTip.setText(xorWechatRes(-1496788684));
                }
            }
        });

        // Shows both the account and the name fields, which the Alipay check requires.
        rb_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // 按字节异或还原资源 id
            private int xorAlipayRes(int data) {
                int[] bytes = new int[4];
                bytes[3] = (data>>24)&0xff;
                bytes[2] = (data>>16)&0xff;
                bytes[1] = (data>>8)&0xff;
                bytes[0] = data&0xff;
                int key = 0xffe5147e;
                for (int i = 0; i < bytes.length ; i++) {
                    bytes[i] = (bytes[i]) ^ key;
                }
                return (bytes[0]&0xff) | ((bytes[1]&0xff)<<8) | ((bytes[2]&0xff)<<16) | ((bytes[3]&0xff)<<24);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_personal_info.setVisibility(View.VISIBLE);
                    etAccount.setVisibility(View.VISIBLE);
                    tvTip.setText(xorAlipayRes(24082067));
                }
            }
        });
    }

    @OnClick({R.id.rl_sjb, R.id.rl_wechat, R.id.rl_alipay, R.id.btn_draw, R.id.img_help, R.id.img_help_1})
    public void onClick(View view) {
        // Row clicks uncheck all buttons, store the method code, check the chosen button and
        // refresh the preview; the help icons only show messages; btn_draw runs the checks and
        // then submits.
        switch (view.getId()) {
            case R.id.rl_sjb:
                clearPayTypeChecks();
                payType = 2;
                rb_sjb.setChecked(true);
                updateActualAmount();
                break;
            case R.id.rl_wechat:
                clearPayTypeChecks();
                payType = 1;
                rb_wechat.setChecked(true);
                updateActualAmount();
                break;
            case R.id.rl_alipay:
                clearPayTypeChecks();
                payType = 3;
                rb_alipay.setChecked(true);
                updateActualAmount();
                break;
            case R.id.img_help:
                // Shows the share held back by the RMB rate as a whole percentage: a rate of 0.5
                // shows 50.
                ToastHelper.show(String.format(getString(xorIntBytes(-1812077493)), (int) ((1 - dataBean.getRmbRate()) * 100)), ToastHelper.ToastType.INFO);
                break;
            case R.id.img_help_1:
                if (2 == sourceType || 3 == sourceType){
                    ToastHelper.show(StringDecrypter.decrypt("") + formattedMoney + StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                }else{
                    ToastHelper.show(StringDecrypter.decrypt("") + dataBean.getmoney() + StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO);
                }
                break;
            case R.id.btn_draw:
                boolean needVerify = false;
                // 三方登录，未绑定过手机号，不需要点击验证码，否则需要
                int type = AppState2.currentUser.getTokeninfo().getLoginType();
                // Verification applies for login types 1 and 2, and for any user with a phone set.
                // So a user of another login type without a phone skips the phone and pay-password
                // checks and submits with no code dialog.
                needVerify = type == 1 || type == 2 || dataBean.isIsPhoneSeted();

                if (needVerify) {
                    if (!dataBean.isIsPhoneSeted()) {
                        showBindPhoneDialog();
                        return;
                    } else if (!dataBean.isIsPayPwdSeted()) {
                        showBindTipDialog(getString(xorIntBytes(-1812077499)), 2);
                        return;
                    }
                }
                // Compares against the raw balance even when the message shows formattedMoney.
                if (amount > dataBean.getmoney()) {
                    if (2 == sourceType || 3 == sourceType){
                        ToastHelper.show(StringDecrypter.decrypt("") + formattedMoney + StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    }else{
                        ToastHelper.show(StringDecrypter.decrypt("") + dataBean.getmoney() + StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    }
                    return;
                }
                // Per-method rules: the coin needs a positive amount; WeChat needs a bound
                // account, an amount of at least 10 and a name; Alipay needs an account and a name
                // and an amount of at least 10. An amount of 0 can pass the balance check, but
                // this block rejects it for every method.
                if (payType == 2) {//沙币
                    if (amount <= 0) {
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        return;
                    }
                } else if (payType == 1) {//微信
                    if (!dataBean.isIsWxBinded()) {
                        showBindTipDialog(getString(xorIntBytes(-1812077498)), 1);
                        return;
                    }
                    if (amount < 10) {
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        return;
                    }
                    if (TextUtils.isEmpty(etName.getText())) {
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        return;
                    }
                } else if (payType == 3) {//支付宝
                    if (TextUtils.isEmpty(etAccount.getText()) || TextUtils.isEmpty(etName.getText())) {
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        return;
                    }
                    if (amount < 10) {
                        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                        return;
                    }
                }
                realName = etName.getText().toString();
                // With needVerify the code dialog opens, otherwise the request is sent at once.
                showVerifyCodeDialog(needVerify);
                break;
            default:
        }
    }

    /**
     * 绑定类型 1 绑定微信 2 设置支付密码，但是已经绑定过了
     */
    private void showBindTipDialog(String content, final int bindType) {
        // bindType 1 opens SecurityActivity; bindType 2 sets the static
        // RegisterActivity.registerType to 3 before starting VerifyTipActivity with an int extra
        // of 3. The first button has no listener. The flags changed on those screens return
        // through the EventBus handlers below.
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(content);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == bindType) {
                    Intent intent = new Intent(WithDrawActivity.this, SecurityActivity.class);
                    startActivity(intent);
                } else if (2 == bindType) {
                    Intent intent = new Intent(WithDrawActivity.this, VerifyTipActivity.class);
                    intent.putExtra(StringDecrypter.decrypt(""), 3);
                    RegisterActivity.registerType = 3;
                    startActivity(intent);
                }
            }
        };
        builder.setSecondButton(xorIntBytes(-1812076440), listener);
        builder.setFirstButton(xorIntBytes(-1812075489), null);
        builder.create().show();
    }

    /**
     * 绑定手机号
     */
    public void showBindPhoneDialog() {
        // Resets the static BindPhoneActivity.flowStep to 0 before starting that screen with a
        // boolean extra; the first button has no listener.
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(StringDecrypter.decrypt(""));
        builder.setFirstButton(xorIntBytes(-1812075489), null);
        builder.setSecondButton(StringDecrypter.decrypt(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithDrawActivity.this, BindPhoneActivity.class);
                intent.putExtra(StringDecrypter.decrypt(""), true);
                BindPhoneActivity.flowStep = 0;
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Override
    public void onFailure(IParam requestParam, ApiException e) {
        // Shows the API message and dismisses the loading dialog. verificationCodeView is null
        // when the request was sent without a code dialog, hence the check before the reset.
        ToastHelper.show(e.getMessage(), ToastHelper.ToastType.ERROR);
        dismissBaseLoadingDialog();
        if (verificationCodeView != null) {
            verificationCodeView.resetStatus();
        }
    }

    @Override
    public void onSuccess(IParam requestParam, ResultBase datas) {
        // Only a response to a request whose code is 102004 acts. Source type 1 shows a message,
        // sets RESULT_OK and finishes; other types set RESULT_OK and show a dialog that cannot be
        // cancelled and whose only button finishes. The isFinishing check keeps the dialog off an
        // activity that is closing.
        if (102004 == requestParam.code()) {
            if (!isFinishing()) {
                if (sourceType == 1) {
                    ToastHelper.showToastRes(xorIntBytes(-1812077500));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK);
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setMessage(StringDecrypter.decrypt(""));
                    builder.setSecondButton(xorIntBytes(-1812075691), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    builder.setCanceledOnTouchOutside(false);
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }
        }
        // Runs for every response, so the loading dialog closes even when the code does not match.
        dismissBaseLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypwdSet(FlagBox event) {
        dataBean.setIsPayPwdSeted(event.flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatBind(TextHolder holder) {
        dataBean.setIsWxBinded(true);
    }
}
