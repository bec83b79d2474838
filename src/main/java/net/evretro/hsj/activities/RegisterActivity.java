/*
 * Runs the first step of sign-up or password reset: it collects a phone number and calling-code
 * zone, requires the privacy checkbox, and asks LoginHelper to send an SMS code. The static
 * registerType (1, 2 or 3) sets the title and zone picker, and it is read later by
 * Register3Activity. When LoginHelper reports success, this activity opens Register2Activity with
 * the zone code. A RESULT_OK from that child returns the chosen zone to this activity's caller and
 * closes it. The zone picker's result comes back through the same onActivityResult using request
 * code 0.
 */
package net.evretro.hsj.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.ZoneBean;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.PolicyDialog;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CompatibalTextInputLayut;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.ZoneView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginHelper.SmsCallback {

    /**
     * Static, so callers set it before launching and the value lasts across instances and the next
     * activities; it starts at 1.
     */
    public static int registerType = 1;

    private TopBar topBar;
    private ZoneView zoneView;
    private CompatibalTextInputLayut phoneLayout;
    private View nextButton;
    private ProgressDialog progressDialog;
    /**
     * Registered with SMSSDK in onResume and removed in onStop, so it must be created before the
     * first onResume.
     */
    private EventHandler smsEventHandler;

    private CheckBox privacyCheck;
    private TextView privacyText;

    // Resource ids are stored with every byte XOR-masked.
    private static int unmaskId(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x6ee05c5a;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        setContentView(unmaskId(626416335));
    }

    @Override
            protected void initView() {
                topBar = (TopBar) findViewById(unmaskId(626217576));
                zoneView = (ZoneView) findViewById(unmaskId(626218741));
                phoneLayout = (CompatibalTextInputLayut) findViewById(R.id.editText_PhoneNum);
        phoneLayout.setHint(StringDecrypter.decrypt(""));
        phoneLayout.setInputType(InputType.TYPE_CLASS_PHONE);
        // Here ems is set on the inner EditText, not on the layout.
        phoneLayout.getEditText().setEms(11);
        nextButton = findViewById(R.id.button_next);

        Drawable btnDrawable = ThemeUtils.createRoundRectShape(this);
        nextButton.setBackground(btnDrawable);

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        privacyCheck = findViewById(R.id.cb_privacy);
                privacyText = findViewById(unmaskId(626217246));
        
        PolicyDialog agreementHelper = new PolicyDialog(this);
        // LinkMovementMethod makes clickable spans in the built text respond to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(agreementHelper.buildWelcomeText(StringDecrypter.decrypt("")));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        smsEventHandler = LoginHelper.createEventHandler(RegisterActivity.this);
        // Type 1 hides the zone picker; types 2 and 3 show it, and type 3 also replaces the phone
        // hint.
        if (registerType == 1) {
            zoneView.setVisibility(View.GONE);
            topBar.setTitle(StringDecrypter.decrypt(""));
        } else if (registerType == 2) {
            zoneView.setVisibility(View.VISIBLE);
            topBar.setTitle(ResourceHelper.getString(unmaskId(625695356)));
        }else if (registerType == 3) {
            zoneView.setVisibility(View.VISIBLE);
            topBar.setTitle(getString(unmaskId(625693419)));
            phoneLayout.setHint(StringDecrypter.decrypt(""));
        }
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);
        zoneView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_next) {
            String phoneNum = phoneLayout.getEditText().getText().toString();
            // The number is checked against the selected zone first, so a bad number shows a field
            // error even when the checkbox is unticked.
            if (DeviceUtils.isMatch(zoneView.getZoneCode(), phoneNum)) {
                if (!privacyCheck.isChecked()) {
                    ToastHelper.show(getString(unmaskId(625696419)), ToastHelper.ToastType.WARNING);
                    return;
                }
                progressDialog.setMessage(StringDecrypter.decrypt(""));
                progressDialog.show();
                // Stored statically so Register3Activity can send this number once the code is
                // verified.
                Register2Activity.phone = phoneNum;
                // Passes this activity as the SmsCallback, so the result arrives in onFailure or
                // onSuccess.
                LoginHelper.sendCode(phoneNum, zoneView.getZoneCode(), this, RegisterActivity.this);
            } else {
                phoneLayout.setError(StringDecrypter.decrypt(""));
            }
        } else if (id == unmaskId(626218741)) {
            // Request code 0 tells onActivityResult that the result is a zone choice.
            startActivityForResult(new Intent(RegisterActivity.this, ZoneActivity.class), 0);
        }
    }

    /**
     * Changes the message of the dialog shown in onClick and keeps it on screen while the user
     * waits.
     */
    public void onCodeSent() {
        if (progressDialog != null) {
            progressDialog.setMessage(getString(unmaskId(625694915)));
            progressDialog.show();
        }
    }

    @Override
    public void onFailure(final String err) {
        // Posted to the UI thread so the toast and dialog are handled there, whichever thread
        // calls this method.
        this.runOnUiThread(new Runnable() {
            // Resource ids are stored with every byte XOR-masked.
            private int unmaskStringId(int i) {
                int[] is = new int[4];
                is[3] = i >> 24 & 0xff;
                is[2] = i >> 16 & 0xff;
                is[1] = i >> 8 & 0xff;
                is[0] = i & 0xff;
                for (int i1 = 0; i1 < is.length; i1++) {
                    is[i1] ^= 0x69045407;
                }
                return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                // The error text is added only when non-empty, so a null or empty err shows just
                // the resource message.
                ToastHelper.show(getString(unmaskStringId(2014709138)) + (TextUtils.isEmpty(err) ? "" : err),
                        ToastHelper.ToastType.ERROR);
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.dismiss();

                Intent intent = new Intent(RegisterActivity.this, Register2Activity.class);

                intent.putExtra(StringDecrypter.decrypt(""), zoneView.getZoneCode());
                // Request codes 100, 101 and 102 match types 1, 2 and 3; any other type starts
                // nothing after the dialog closes.
                if (registerType == 1)
                    startActivityForResult(intent, 100);
                else if (registerType == 2)
                    startActivityForResult(intent, 101);
                else if (registerType == 3)
                    startActivityForResult(intent, 102);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any nonzero request code is handled the same way, so an OK from any
            // Register2Activity launch ends this step.
            if (requestCode == 0) {
                ZoneBean zb = data.getParcelableExtra(StringDecrypter.decrypt(""));
                if (zb != null)
                    zoneView.setZone(zb);
            } else {
                Intent intent = new Intent();
                // Returns the currently selected zone to the caller, then finishes to close this
                // step of the flow.
                intent.putExtra(StringDecrypter.decrypt(""), zoneView.getZone());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onStop, so SMS events reach this handler only while the activity is started.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }
}
