package net.evretro.hsj.activities;

import android.view.View;

/**
 * The VIP centre title bar's right icon: opens the VIP agreement page.
 */
final class VipCenterClickListener implements View.OnClickListener {
    final VipCenterActivity activity;

    VipCenterClickListener(VipCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAgreementClick(v);
    }
}
