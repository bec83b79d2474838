package net.evretro.hsj.activities;

/**
 * Ends a top-up step of the wallet page: its progress dialog is closed.
 */
final class WalletRefreshTask implements Runnable {
    final WalletActivity activity;

    WalletRefreshTask(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
    }
}
