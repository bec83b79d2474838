/*
 * Shows the signed-in user's phone number and lets them ask for an SMS verification code or switch
 * to manual verification. Sending a code goes through LoginHelper.sendCode with this activity as
 * both Context and SmsCallback, and the callback methods showLoading, onFailure and onSuccess
 * drive the progress dialog and, on success, open Register2Activity. The SMSSDK event handler
 * built in initData is registered in onResume and removed in onStop. An OK result from any child
 * activity is passed back to this screen's caller, and the screen then closes.
 */
package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ToastHelper;

public class VerifyTipActivity extends BaseActivity implements View.OnClickListener, LoginHelper.SmsCallback{

    /**
     * Intent extra key read in initData; without the extra the verify type defaults to 2.
     */
    public static final String EXTRA_VERIFY_TYPE = StringDecrypter.decrypt("");
    TextView tv_phone;
    TextView tv_send_sms;
    TextView tv_verify_type_other;
    TextView tv_zone;
    private ProgressDialog progressDialog;
    private EventHandler smsEventHandler;
    private int verifyType;
    /**
     * Filled when the activity object is constructed and read again in initView, so the number
     * shown and sent is the one the user has at view setup.
     */
    private String phone = AppState2.currentUser.getPhone();

    // Resource ids are stored masked; each byte is XORed back with the key's low byte.
    private static int decodeResId(int masked) {
        // The int is split into its four bytes, lowest first, so each one can be unmasked on its
        // own.
        int[] bytes = new int[4];
        bytes[3] = masked >> 24 & 0xff;
        bytes[2] = masked >> 16 & 0xff;
        bytes[1] = masked >> 8 & 0xff;
        bytes[0] = masked & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x5ede6dad;
        }
        // Bytes are put back in the positions they were taken from, so only their values change,
        // never their order.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        setContentView(decodeResId(-761156349));
    }

    @Override
    protected void bindListener() {
        // Only these two views react to taps; onClick tells them apart by view id.
        tv_send_sms.setOnClickListener(this);
        tv_verify_type_other.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must exist before onResume registers it with SMSSDK.
        smsEventHandler = LoginHelper.createEventHandler(this);
        if (getIntent() != null) {
            verifyType = getIntent().getIntExtra(EXTRA_VERIFY_TYPE, 2);
        }
        // Type 4 gives the alternative-verification link a different label from every other type.
        if(verifyType == 4){
            tv_verify_type_other.setText(StringDecrypter.decrypt(""));
        }else {
            tv_verify_type_other.setText(StringDecrypter.decrypt(""));
        }
        String zone = AppState2.currentUser.getZone();
        // A null or empty zone shows nothing; otherwise the zone is shown after a fixed prefix.
        tv_zone.setText(TextUtils.isEmpty(zone) ? "" : StringDecrypter.decrypt("") + zone);
    }

    @Override
    protected void initView() {
        phone = AppState2.currentUser.getPhone();
        // Solid rounded background whose colour comes from a theme attribute, so the button
        // follows the current theme.
        tv_send_sms.setBackground(DrawableFactory.createSolidRoundDrawable(com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F), ThemeUtils.resolveThemeAttr(this, decodeResId(-760631973)).data));
        // The number is displayed after a regex replacement; with no phone there is nothing to
        // verify, so an error toast is shown and the screen finishes.
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone.replaceAll(StringDecrypter.decrypt(""), StringDecrypter.decrypt("")));
        } else {
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            finish();
        }
        // Created only once; showLoading, onFailure, onSuccess and onDestroy each check it for
        // null before use.
        if (progressDialog==null){
            progressDialog = new ProgressDialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == decodeResId(-760961333)) {
            // The number is copied into Register2Activity's static field, and that same static
            // value is what sendCode receives.
            Register2Activity.phone=phone;
            LoginHelper.sendCode(Register2Activity.phone, AppState2.currentUser.getZone(), this, this);
        } else if (id == decodeResId(-760961473)) {
            startManualVerification();
        }
    }

    private void startManualVerification() {
        ManualVerificationActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning OK, whatever its request code, makes this screen report OK to its
        // own caller and close.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(String phoneNumber) {
        // The number is appended to the failure message only when one was supplied.
        ToastHelper.show(getString(decodeResId(-759386312)) + (TextUtils.isEmpty(phoneNumber)?"":phoneNumber), ToastHelper.ToastType.ERROR);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onSuccess() {
        ToastHelper.show(getString(decodeResId(-759386309)), ToastHelper.ToastType.SUCCESS);
        //去注册
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        Intent intent = new Intent(this, Register2Activity.class);
        // The zone travels as an extra; the phone number was already placed in Register2Activity's
        // static field in onClick.
        intent.putExtra(StringDecrypter.decrypt(""), AppState2.currentUser.getZone());
        // Types 2 to 5 each open Register2Activity in the same way; finish runs in every case, so
        // any other type simply closes the screen.
        if(verifyType == 2){
            startActivity(intent);
        }else if(verifyType == 3){
            startActivity(intent);
        }else if (verifyType==4){
            startActivity(intent);
        }else if(verifyType==5){
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showLoading() {
        // Does nothing if the dialog has not been created.
        if(progressDialog != null){
            progressDialog.setMessage(getString(decodeResId(-759386316)));
            progressDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity's window.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        SMSSDK.registerEventHandler(smsEventHandler);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration made in onResume.
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

}
