/*
 * Shows an agreement step: tapping a row toggles a checkbox, and a continue button sends the user
 * on. On start, the wallet is loaded behind a loading dialog and handed to the WalletPaymentGuard
 * created in initView, so initView must run before initData. On continue, a user whose token login
 * type is 1 or 2 goes to VerifyTipActivity with the checkbox state, and anyone else goes to
 * YouthPwdActivity.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.Wallet;
import density.DensityUtil;

import app.util3.WalletPaymentGuard;
import app.AppState2;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.collect.SocialHelper;

public class YouthClosedActivity extends BaseActivity {

    private View toggleView, submitView;
    private CheckBox agreeCheckBox;

    private WalletPaymentGuard presenter;

    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_youth_closed);
    }

    @Override
    public boolean shouldCheckFangchenmi() {
        return false;
    }

    @Override
    public void initData(Bundle saveInstance) {
        showBaseLoadingDialog();

        // The dialog is dismissed on both success and error; the presenter receives a wallet only
        // when one loads.
        presenter.loadWallet(new SocialHelper.WalletListener() {
            @Override
            public void onLoaded(Wallet wallet) {
                dismissBaseLoadingDialog();
                presenter.setWallet(wallet);
            }

            @Override
            public void onError() {
                dismissBaseLoadingDialog();
            }
        });
    }

    @Override
    public void bindListener() {
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vipStatus becomes true only for login type 1 or 2; a missing user or missing
                // token info leaves it false.
                boolean vipStatus = false;
                LoginUser user = AppState2.currentUser;
                if (user != null && user.getTokeninfo() != null) {
                    int loginType = user.getTokeninfo().getLoginType();
                    if (loginType == 1 || loginType == 2) {
                        vipStatus = true;
                    }
                }

                // An unchecked box is passed as needPay true, a checked one as false.
                boolean needPay = !agreeCheckBox.isChecked();

                if (vipStatus) {
                    Intent intent = new Intent(mActivity, VerifyTipActivity.class);
                    intent.putExtra(TextCodec.decryptText(""), 5);
                    intent.putExtra(TextCodec.decryptText(""), needPay);
                    // registerType is set to 5 before VerifyTipActivity starts, and this screen
                    // then finishes, so going back does not return to it.
                    RegisterActivity.registerType = 5;
                    startActivity(intent);
                    finish();
                }
                else {
                    YouthPwdActivity.launch(YouthClosedActivity.this,
                            1, null, false, false);
                }
            }
        });
    }

    @Override
    public void initView() {
        toggleView = findViewById(R.id.youth_agree_layout);
        agreeCheckBox = findViewById(R.id.youth_agree_cb);
        submitView = findViewById(R.id.youth_continue_tv);

        // The continue button gets a solid background built from 8dp converted to pixels and the
        // current accent color.
        submitView.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dp2px(8.0F),
                ThemeUtils.getAccentColor(this)));

        presenter = new WalletPaymentGuard(this);
    }
}
