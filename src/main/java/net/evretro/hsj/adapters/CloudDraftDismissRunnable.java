/*
 * When run, dismisses the loading dialog of the adapter's activity; the adapter is its only state.
 */
package net.evretro.hsj.adapters;

class CloudDraftDismissRunnable implements Runnable {
    final CloudDraftAdapter adapter;

    CloudDraftDismissRunnable(CloudDraftAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void run() {
        adapter.activity.dismissBaseLoadingDialog();
    }
}
