/*
 * Runs the last step of sign-up or password reset: it reads two string extras into phoneNumber and
 * countryCode, lays out nickname and password fields, and on the register button validates the
 * passwords and sends one Retrofit request. The static RegisterActivity.registerType picks the
 * branch: 1 registers a new account, 2 resets a password, and any other value leaves the layout
 * defaults and sends nothing. The phone sent with each request comes from Register2Activity.phone,
 * which RegisterActivity sets before asking for the SMS code. On a status of 1 both paths store
 * the phone and the typed password in LoginActivity's static fields, set RESULT_OK and finish;
 * otherwise they toast an error.
 */
package net.evretro.hsj.activities;

import app.util3.DigestUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.api.UserApi;
import app.AppState2;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.result.RegisterResult;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register3Activity extends BaseActivity implements View.OnClickListener {

    private TopBar topBar;
    private CompatibalTextInputLayut nickLayout;
    private CompatibalTextInputLayut pwdLayout;
    private CompatibalTextInputLayut pwdConfirmLayout;
    private AppCompatImageView showPsw1Icon;
    private AppCompatImageView showPsw2Icon;
    private Button registerButton;
    private ProgressDialog progressDialog;
    /**
     * Filled from the launching Intent in initData and sent with every request, so they stay null
     * if the extras are absent.
     */
    private String phoneNumber, countryCode;

    // Resource ids are stored with every byte XOR-masked.
    private static int unmaskId(int i) {
        // Splits the int into four bytes, lowest first, so each byte can be unmasked on its own.
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            // Each element is masked with 0xff when recombined, so only the low byte of this
            // constant affects the result.
            is[i1] ^= 0x95143fab;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        setContentView(unmaskId(-727209156));
    }

    @Override
            protected void initView() {
                // initData later uses topBar, registerButton and nickLayout, so this method must
                // run first or those calls would hit null fields.
                topBar = (TopBar) findViewById(unmaskId(-727538791));
                nickLayout = (CompatibalTextInputLayut) findViewById(R.id.editText_nick);
        nickLayout.setInputType(InputType.TYPE_CLASS_TEXT);
        // Sets the nickname field width to 11 ems.
        nickLayout.setEms(11);
        nickLayout.setHint(ResourceHelper.getString(unmaskId(-725962758)));
        pwdLayout = (CompatibalTextInputLayut) findViewById(R.id.editText_pwd);
        // The password variation masks the typed text; the show-password icons later swap the
        // transformation method to reveal it.
        pwdLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdLayout.setHint(StringDecrypter.decrypt(""));
        pwdConfirmLayout = (CompatibalTextInputLayut) findViewById(R.id.editText_pwd_confirm);
        pwdConfirmLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdConfirmLayout.setHint(StringDecrypter.decrypt(""));
        showPsw1Icon = (AppCompatImageView) findViewById(unmaskId(-727538863));
        showPsw2Icon = (AppCompatImageView) findViewById(unmaskId(-727538864));

        registerButton = (Button) findViewById(R.id.button_register);

        Drawable btnDrawable = ThemeUtils.createRoundRectShape(this);
        registerButton.setBackground(btnDrawable);

        // Created once and shared by both submit methods, which only change its message before
        // showing it.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra(StringDecrypter.decrypt(""));
        countryCode = intent.getStringExtra(StringDecrypter.decrypt(""));
        // Both known types hide the nickname field, so nick is read on click but never sent; type
        // 2 also takes its title and button label from one resource.
        if (RegisterActivity.registerType == 1) {
            topBar.setTitle(StringDecrypter.decrypt(""));
            registerButton.setText(StringDecrypter.decrypt(""));
            nickLayout.setVisibility(View.GONE);
        }else if(RegisterActivity.registerType == 2) {
            nickLayout.setVisibility(View.GONE);
            topBar.setTitle(ResourceHelper.getString(unmaskId(-725963891)));
            registerButton.setText(ResourceHelper.getString(unmaskId(-725963891)));
        }
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);
        registerButton.setOnClickListener(this);
        showPsw1Icon.setOnClickListener(this);
        showPsw2Icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_psw1:
            case R.id.show_psw2:
                // Visibility state is read from the first password field only; both fields and
                // both icons are always set together so they stay in step, with a selected icon
                // meaning the text is shown.
                if (pwdLayout.getEditText().getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    showPsw1Icon.setSelected(false);
                    showPsw2Icon.setSelected(false);
                    pwdLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdConfirmLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    showPsw1Icon.setSelected(true);
                    showPsw2Icon.setSelected(true);
                    pwdLayout.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdConfirmLayout.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.button_register:
                hideSoftInput();
                String nick = nickLayout.getEditText().getText().toString().trim();
                String pwd = pwdLayout.getEditText().getText().toString().trim();
                String pwdConfirm = pwdConfirmLayout.getEditText().getText().toString().trim();
                // Clears any earlier error so a fixed password does not keep showing the old
                // message.
                pwdLayout.setError("");
                // pwd is already trimmed, so an input of only spaces counts as empty here.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd.trim())) {
                    pwdLayout.setError(ResourceHelper.getString(unmaskId(-725962889)));
                    return;
                }

                // Length is measured after trimming; for example "  abc12 " trims to 5 characters
                // and is rejected.
                if (pwd.trim().length() < 6) {
                    pwdLayout.setError(StringDecrypter.decrypt(""));
                    return;
                }

                // Both sides are trimmed, so leading or trailing spaces never cause a mismatch,
                // but the comparison is case-sensitive.
                if (!pwd.trim().equals(pwdConfirm)) {
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                    return;
                }
                // Validation passes for any type, but only types 1 and 2 send a request; any other
                // value makes the click end silently.
                if(RegisterActivity.registerType == 1){
                    submitRegister("",Register2Activity.phone,pwd.trim());
                }else if (RegisterActivity.registerType == 2)
                    submitPasswordChange(Register2Activity.phone,pwd.trim());
                break;

        }
    }

    private void submitRegister(String sig,final String phone,final String pwd) {
        progressDialog.setMessage(StringDecrypter.decrypt(""));
        progressDialog.show();

        // Builds the device name by joining two values from com.vondear.rxtools.OooO with a
        // decoded separator string.
        String machineName = com.vondear.rxtools.OooO.OooO0o0() + StringDecrypter.decrypt("") + com.vondear.rxtools.OooO.OooO0Oo();
        String version = DeviceUtils.getVersionName(this);
        // Only this hash goes over the network; the unhashed trimmed password is kept for
        // LoginActivity on success.
        String mdpwd = DigestUtil.md5(pwd);
        // enqueue runs the call asynchronously, and Retrofit on Android delivers these callbacks
        // on the main thread, so touching the dialog and calling finish here is allowed.
        RetrofitManager.getInstance().createApi(UserApi.class).registerWithCode(sig,phone,countryCode, mdpwd, phoneNumber,  machineName, version, AppState2.extraInfo).enqueue(new Callback<RegisterResult>() {
            @Override
            public void onFailure(Call<RegisterResult> call, Throwable t) {
                // Reached on network or conversion errors; the dialog is dismissed before the
                // toast so it does not stay on screen.
                progressDialog.dismiss();
                ToastHelper.show(StringDecrypter.decrypt("") + t.getMessage(), ToastHelper.ToastType.ERROR);
            }

            @Override
            public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {

                // Retrofit returns a null body for non-2xx HTTP responses, so that case falls into
                // the error branch.
                RegisterResult result = response.body();
                // A status of 1 is the only success value; any other status, or a null body, is
                // treated as failure.
                if (result != null && result.getStatus() == 1) {
                    LoginActivity.savedPhone = phone;
                    LoginActivity.savedPassword = pwd;
                    progressDialog.dismiss();
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    progressDialog.dismiss();
                    String msg = "";
                    if (result != null) {
                        // The server message is added only when a body exists; with a null body
                        // the toast shows just the fixed prefix.
                        msg = StringDecrypter.decrypt("") + result.getMsg();
                    }
                    ToastHelper.show(StringDecrypter.decrypt("") + msg, ToastHelper.ToastType.ERROR);
                }

            }
        });
    }

    private void submitPasswordChange(final String phone,final String pwd) {
        progressDialog.setMessage(StringDecrypter.decrypt(""));
        progressDialog.show();

        String mdpwd = DigestUtil.md5(pwd);
        // Reads AppState2.currentUser, so a signed-in user must be present before a type 2 reset
        // is submitted.
        RetrofitManager.getInstance().createApi(UserApi.class).resetPassword(AppState2.currentUser.getId(),phone, phoneNumber, mdpwd,countryCode).enqueue(new Callback<RegisterResult>() {
            @Override
            public void onFailure(Call<RegisterResult> call, Throwable t) {
                progressDialog.dismiss();
                ToastHelper.show(StringDecrypter.decrypt("") + t.getMessage(), ToastHelper.ToastType.ERROR);
            }

            @Override
            public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {

                RegisterResult result = response.body();
                if (result != null && result.getStatus() == 1) {
                    LoginActivity.savedPhone = phone;
                    LoginActivity.savedPassword = pwd;
                    progressDialog.dismiss();
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    progressDialog.dismiss();
                    // Same error handling as registration, but a null body contributes an empty
                    // message instead of the extra prefix.
                    ToastHelper.show(StringDecrypter.decrypt("") + (result == null ? "" : result.getMsg()), ToastHelper.ToastType.ERROR);
                }

            }
        });
    }
}
