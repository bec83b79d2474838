/*
 * Checks wallet prerequisites for the package's coin price and acts on the returned state. State 2
 * opens the code input dialog, whose completion submits the purchase. State 1 submits at once with
 * an empty code. Any other state submits nothing here.
 */
package net.evretro.hsj.activities;

class RetryPayTask implements Runnable {
    final PayConfirmListener confirmListener;

    RetryPayTask(PayConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        int payState = confirmListener.activity.walletDialogManager.checkPaymentPrerequisites(this.confirmListener.worldCoinPrice, true, this.confirmListener.activity.targetId, false);

        // 需要输入密码
        if (payState == 2) {
            this.confirmListener.activity.walletDialogManager.showCodeInputDialog(this.confirmListener.worldCoinPrice, new PayPasswordCallback(this));
        }

        // 单笔无需密码
        else if (payState == 1) {

            this.confirmListener.activity.submitPayment(this.confirmListener.vipId, "");
        }
    }
}
