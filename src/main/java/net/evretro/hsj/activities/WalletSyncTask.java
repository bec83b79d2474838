package net.evretro.hsj.activities;

/**
 * Asks the server again whether the wallet page's order has been paid.
 */
final class WalletSyncTask implements Runnable {
    final WalletActivity activity;

    WalletSyncTask(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCheckPayClicked();
    }
}
