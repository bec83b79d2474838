/*
 * Shows the app's about screen: the version text, a marker that appears when a higher version code
 * is stored, a privacy agreement with tappable links, an intro entry that opens a web page, and a
 * hidden gesture made of rapid taps on the logo. The four overridden setup hooks come from
 * BaseActivity, and the package-visible view fields are assigned by AboutActivity_ViewBinding.
 * Update checks and storage permission go through a single UpdateHelper. requestStoragePermission
 * starts a check, and permission results and activity results are routed back to that same helper.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.idea.events.BoolHolder;
import net.evretro.idea.events.StringListHolder;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * One helper instance is shared by the update check and by every permission and
     * activity-result callback, so the results reach the same object that started the request.
     */
    private net.evretro.draw.utils.UpdateHelper permissionHelper = new net.evretro.draw.utils.UpdateHelper();

    /**
     * Logo-tap gesture state: clickTarget taps are needed, each no more than statCount
     * milliseconds after the previous one (timed with lastClickTime), and clickCount holds the
     * progress so far.
     */
    private int clickTarget = 10;
    private int clickCount = 0;
    private int statCount = 500;
    private long lastClickTime = 0;

    @Override
    public void onPermissionsGranted(int rc, List<String> perms) {
        // The granted list is recorded through BaseActivity before the helper reacts to the grant.
        setHasRequestStoragePermission(perms, true);

        permissionHelper.onPermissionGranted(rc, perms, this);
    }

    @Override
    protected void bindListener() {
        imageView_logo.setOnClickListener(this);
        // The version check uses a separate listener object that is given this activity, while the
        // logo is handled by this class's own onClick.
        textView_check_version.setOnClickListener(new AboutClickListener(this));

//        -- --------------介绍---------------
        tvIntro.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view){
                //点击后打开介绍网页
                net.evretro.hsj.activities.WebViewActivity.launchWithOptions(net.evretro.hsj.activities.AboutActivity.this, null, net.evretro.hsj.common.StringTable.decodedText15,true);
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        String ver = net.evretro.draw.utils.DeviceUtils.getVersionName(this);
        textView_version.setText(StringDecrypter.decrypt("") + ver);

        int newVer = net.evretro.draw.utils.DeviceUtils.getVersionCode(this);
        // A missing stored code reads as 0, so on a fresh install the marker stays hidden.
        int oldVer = AppPreferences.getIntByKey(StringDecrypter.decrypt(""), 0);
        // The marker shows only when the installed code is positive and lower than the stored one;
        // for example, installed 12 with stored 15 shows it, while installed 12 with stored 0 or
        // 12 does not.
        if (newVer > 0) {
            if (newVer < oldVer) {
                tvNewVersion.setVisibility(View.VISIBLE);
            }
        }

        // 隐私协议
        app.util3.PolicyDialog agreementDialogHelper = new app.util3.PolicyDialog(this);
        //用于显示 TextView 中的超链接
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod makes the link spans in the agreement text respond to taps instead of
        // displaying as plain text.
        tvPrivacy.setText(agreementDialogHelper.buildAgreementText(" "));
    }

    @Override
    protected void initView() {
        TopBar topBar = findViewById(R.id.top_bar_activity_about);
        topBar.setTitle(getString(R.string.about));
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only below API 23 are the compound drawables tinted here, by resolving the theme's
        // iconTint attribute and applying its raw value.
        if (Build.VERSION.SDK_INT < 23) {
            TypedValue typedValue = ThemeUtils.resolveThemeAttr(mActivity, R.attr.iconTint);

            ThemeUtils.tintCompoundDrawables(tvIntro,typedValue.data);


            ThemeUtils.tintCompoundDrawables(textView_check_version,typedValue.data);

        }
    }

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void onPermissionsDenied(int rc, List<String> perms) {
        // The denied list is posted on EventBus as a StringListHolder before the helper handles
        // the denial, so subscribers also learn which permissions were refused.
        EventBus.getDefault().post(new StringListHolder(perms));

        permissionHelper.onPermissionDenied(rc, perms, this);
    }

    public void requestStoragePermission(View view) {
        // The helper is set to show a result toast and to be non-cancelable before checkUpdate
        // runs; the check uses these settings.
        permissionHelper.setShowResultToast(true);
        permissionHelper.setCancelable(false);

        permissionHelper.checkUpdate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        permissionHelper.onActivityResult(requestCode, resultCode, data, this);
    }

    TextView textView_check_version;
    @BindView(R.id.imageView_logo)
    AppCompatImageView imageView_logo;
    TextView textView_version;

    TextView tvIntro;

    TextView tvNewVersion;

    TextView tvPrivacy;




    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageView_logo) {

            // Example: taps at 0, 300 and 900 ms give counts 1 and 2, then 3 is reset to 0 because
            // the 600 ms gap exceeds 500. The next tap becomes count 1 again and restarts the
            // timing.
            clickCount++;
            if (clickCount == clickTarget) {
                // Both branches reset the count so the gesture can be repeated. Only the branch
                // where no upload is in progress posts BoolHolder(true).
                if (AppState2.isUploading) {
                    clickCount = 0;
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                } else {
                    clickCount = 0;
                    EventBus.getDefault().post(new BoolHolder(true));
                    ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.NORMAL);
                }
                return;

            } else if (clickCount < clickTarget) {
                // 两次点击间隔过长时重新计数
                if (clickCount == 1) {
                    // The first tap of a run only starts the timing, because there is no earlier
                    // tap to measure against.
                    lastClickTime = System.currentTimeMillis();
                } else {
                    long now = System.currentTimeMillis();
                    // A gap longer than statCount resets the count, and the tap that caused the
                    // reset is itself not counted.
                    if (now - lastClickTime > statCount) {
                        clickCount = 0;
                    }
                    lastClickTime = now;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions passes the outcome on to onPermissionsGranted or onPermissionsDenied,
        // because this activity implements its PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
