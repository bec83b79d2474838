/*
 * Shows the account's security settings and sends each row tap to the flow that changes that
 * setting. On start it posts a security-info request through the presenter and shows a loading
 * dialog. onSuccess then fills the phone, WeChat and panda labels and the face-verify row from the
 * reply, and records in boolean fields which ones are already bound. In onClick those flags decide
 * whether a tap starts binding or a bound-state flow. EventBus events from other screens update
 * the flags and labels while this screen lives, between the register in setActiContentView and the
 * unregister in onDestroy.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import java.util.Locale;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.common.StringTable;
import net.evretro.idea.events.FlagPair2;
import net.evretro.idea.events.StringBox;
import app.data.model.TextHolder;
import net.evretro.idea.events.PhoneChangedEvent;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.SecurityBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.security.SecurityInfoParam;
import net.evretro.hsj.net.param.security.UnbindThirdParam;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import app.wechat.WeChatAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityActivity extends BaseActivity implements ResponseCallback<ResultBase>, View.OnClickListener {

    @BindView(R.id.rl_modify_password)
    RelativeLayout rl_modify_password;

    @BindView(R.id.tv_modify_password)
    TextView tv_modify_password;

    @BindView(R.id.rl_bind_phone)
    RelativeLayout rl_bind_phone;

    @BindView(R.id.tv_bind_phone)
    TextView tv_bind_phone;

    @BindView(R.id.tv_bind_phone_result)
    TextView tv_bind_phone_result;

    @BindView(R.id.rl_bind_wechat)
    RelativeLayout rl_bind_wechat;

    @BindView(R.id.tv_bind_wechat)
    TextView tv_bind_wechat;

    @BindView(R.id.tv_bind_wechat_result)
    TextView tv_bind_wechat_result;

    @BindView(R.id.rl_bind_panda)
    RelativeLayout rl_bind_panda;

    @BindView(R.id.tv_bind_panda_result)
    TextView tv_bind_panda_result;

    @BindView(R.id.rl_device_m)
    RelativeLayout rl_device_m;

    @BindView(R.id.tv_device_m)
    TextView tv_device_m;

    @BindView(R.id.logoff_layout)
    View logoff_layout;

    @BindView(R.id.rl_faceverify)
    RelativeLayout rl_faceverify;

    @BindView(R.id.tv_faceverify_result)
    TextView tv_faceverify_result;

    private NetContract.Presenter presenter;

    /**
     * Set from the info reply or a WeChat bind event, and cleared by an unbind reply; when true, a
     * tap on the WeChat row offers unbinding instead of starting authorization.
     */
    private boolean wechatBound;

    /**
     * Set when the reply holds a phone or a phone-change event arrives, and never reset here; it
     * picks BindPhoneActivity versus the verify flow in onClick.
     */
    private boolean phoneBound;

    /**
     * Chooses which of the two StringTable URLs the panda row opens.
     */
    private boolean pandaBound;

    /**
     * Holds the server's value, whose label depends on equality with 2, but face events store only
     * 0 or 1 here.
     */
    private int faceStatus;

    public SecurityActivity() {
        faceStatus = 0;
    }

    // Restores a resource id whose bytes were each stored masked.
    private static int unmaskResId(int masked) {
        // The most significant byte goes into bytes[3], so the reassembly below puts every byte
        // back in its place.
        int[] bytes = new int[4];
        bytes[3] = (masked >> 24) & 0xFF;
        bytes[2] = (masked >> 16) & 0xFF;
        bytes[1] = (masked >> 8) & 0xFF;
        bytes[0] = masked & 0xFF;
        // Only the constant's low byte, 0x56, survives the & 0xFF below, so each byte is flipped
        // by the same 8-bit value; for example, a masked 0 becomes 0x56565656, and applying the
        // method twice returns the input.
        for (int i = 0; i < bytes.length; i++) bytes[i] ^= 0xf2e40756;
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The presenter exists only after this runs, and the unbind dialog, the phone event and
        // onDestroy all use it.
        presenter = new NetPresenter(this);
        SecurityInfoParam securityInfoParam = new SecurityInfoParam();
        // The reply comes back in onSuccess with code 100005, which dismisses the dialog shown
        // next; a failure dismisses it in onFailure.
        presenter.post(securityInfoParam);
        showBaseLoadingDialog();
    }

    @Override
    protected void initView() {
        // The panda row is always shown, and its label changes only once binding is known.
        rl_bind_panda.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(IParam iParam, ResultBase resultBase) {
        // Replies are told apart by the param's code: 100005 is the security info and 100006 the
        // WeChat unbind; other codes are ignored.
        if (100005 == iParam.code()) {
            dismissBaseLoadingDialog();
            final SecurityBean securityBean = (SecurityBean) resultBase;
            // A field counts as bound only when it is non-empty. An empty or null value leaves the
            // label and flag as they were, so a later refresh never clears a flag.
            if (!TextUtils.isEmpty(securityBean.getData().getPhone())) {
                tv_bind_phone_result.setText(securityBean.getData().getPhone());
                phoneBound = true;
            }
            if (!TextUtils.isEmpty(securityBean.getData().getWx())) {
                tv_bind_wechat_result.setText(securityBean.getData().getWx());
                wechatBound = true;
            }
            if (!TextUtils.isEmpty(securityBean.getData().getXmBind())) {
                pandaBound = true;
                tv_bind_panda_result.setText(StringDecrypter.decrypt(""));
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so the face row appears only when the reply
            // reports the feature open.
            rl_faceverify.setVisibility(securityBean.getData().isFaceOpen() ? 0 : 8);
            faceStatus = securityBean.getData().getFaceStatus();
            tv_faceverify_result.setText(StringDecrypter.decrypt(faceStatus == 2 ? "" : ""));
        } else if (100006 == iParam.code()) {
            // After an unbind the label is reset and the flag cleared, so the next tap on the row
            // starts authorization again.
            ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            tv_bind_wechat_result.setText(StringDecrypter.decrypt(""));
            wechatBound = false;
        }
    }

    @Override
    public void onFailure(IParam iParam, ApiException e) {
        dismissBaseLoadingDialog();
        // A network error on any request, including an unbind, shows a toast and closes the
        // screen; other API errors only show the server message.
        if (e.isNetworkError()) {
            ToastHelper.show(StringDecrypter.decrypt("") + e.getMessage(), ToastHelper.ToastType.ERROR);
            finish();
        } else {
            ToastHelper.show(e.getMessage(), ToastHelper.ToastType.ERROR);
        }

    }

    @Override
    protected void setActiContentView() {
        // The layout id is stored masked and restored by unmaskResId; the @Subscribe methods below
        // receive events only after this register call.
        setContentView(unmaskResId(693786312));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindListener() {
        // Every row shares this activity's onClick, which switches on the clicked view's id.
        rl_modify_password.setOnClickListener(this);
        rl_bind_phone.setOnClickListener(this);
        rl_bind_wechat.setOnClickListener(this);
        rl_bind_panda.setOnClickListener(this);
        rl_device_m.setOnClickListener(this);
        logoff_layout.setOnClickListener(this);
        rl_faceverify.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bind_panda: {
                // The page title comes from a string resource whose id is also masked.
                String url = pandaBound ? StringTable.PANDA_BOUND_URL : StringTable.BIND_PANDA_URL;
                WebViewActivity.launchWithOptions(mActivity, ResourceHelper.getString(unmaskResId(692541155)), url, true);
                break;
            }
            case R.id.rl_bind_wechat:
                if (wechatBound) {
                    showUnbindDialog();
                } else {
                    // The bind result arrives later as a TextHolder event, handled by
                    // onWechatBind.
                    new WeChatAuth(getApplicationContext()).requestAuth();
                }
                break;
            case R.id.rl_bind_phone: {
                // An unbound phone goes straight to BindPhoneActivity with its static flowStep
                // reset to 0; a bound phone first passes through VerifyTipActivity with type 4.
                if (!phoneBound) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    BindPhoneActivity.flowStep = 0;
                    startActivity(intent);
                    break;
                }
                Intent intent = new Intent(this, VerifyTipActivity.class);
                // Type 4 is set both as an extra and in RegisterActivity's static registerType, so
                // the two stay in step.
                intent.putExtra(StringDecrypter.decrypt(""), 4);
                RegisterActivity.registerType = 4;
                startActivity(intent);
                break;
            }
            case R.id.rl_modify_password: {
                // Password change uses the same verify screen with type 2, set in both places as
                // for the phone.
                Intent intent = new Intent(this, VerifyTipActivity.class);
                intent.putExtra(StringDecrypter.decrypt(""), 2);
                RegisterActivity.registerType = 2;
                startActivity(intent);
                break;
            }
            case R.id.rl_device_m:
                startActivity(new Intent(this, DeviceManagerActivity.class));
                break;
            case R.id.logoff_layout:
                // The format string is filled with the user's source type, id and token in that
                // order, so AppState2.currentUser and its token info must be non-null here.
                WebViewActivity.launchWithOptions(this, null, String.format(Locale.getDefault(), StringTable.LOGOFF_URL, AppState2.currentUser.getSrcType(), AppState2.currentUser.getId(), AppState2.currentUser.getTokeninfo().getToken()), true);
                break;
            case R.id.rl_faceverify:
                FaceVerifyActivity.start(mActivity, false);
                break;
            default:
                break;
        }
    }

    private void showUnbindDialog() {
        // Confirming posts an unbind request with type 1, whose reply is handled under code 100006
        // in onSuccess; cancelling only closes the dialog.
        new AlertDialog.Builder(this).setTitle(unmaskResId(692540580)).setCancelable(true).setMessage(StringDecrypter.decrypt("")).setPositiveButton(unmaskResId(692540114), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final UnbindThirdParam unbindThirdParam = new UnbindThirdParam(1);
                presenter.post(unbindThirdParam);
                dialog.dismiss();
            }
        }).setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests keeps late callbacks from reaching this screen;
        // unregistering balances the register in setActiContentView.
        presenter.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatBind(TextHolder textHolder) {
        // Bound state comes straight from the event text, without a new info request.
        wechatBound = true;
        tv_bind_wechat_result.setText(textHolder.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneBind(PhoneChangedEvent textXorHelper) {
        // Unlike the WeChat event, a phone change triggers a fresh info request so the label shows
        // the number from the server; no loading dialog is shown for this refresh.
        phoneBound = true;
        SecurityInfoParam securityInfoParam = new SecurityInfoParam();
        presenter.post(securityInfoParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceResultChange(FlagPair2 flagPair2) {
        // The event's boolean maps to 1 or 0, so after an event the label is chosen by nonzero
        // rather than by equality with 2.
        faceStatus = flagPair2.first ? 1 : 0;
        tv_faceverify_result.setText(StringDecrypter.decrypt(faceStatus != 0 ? "" : ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPandaSuccess(StringBox stringBox) {
        // Empty text leaves the panda state unchanged.
        if (!TextUtils.isEmpty(stringBox.text)) {
            pandaBound = true;
            tv_bind_panda_result.setText(StringDecrypter.decrypt(""));
        }
    }
}
