package net.evretro.hsj.activities;

import android.view.View;

/**
 * The wallet title bar's right text: opens the page's more menu.
 */
final class WalletClickListener implements View.OnClickListener {
    final WalletActivity activity;

    WalletClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onMoreClicked(v);
    }
}
