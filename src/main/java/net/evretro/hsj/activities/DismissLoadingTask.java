/*
 * Runnable that closes the base loading dialog of the activity it holds; the draft import posts it
 * to the UI thread on completion, whether or not a draft was found.
 */
package net.evretro.hsj.activities;

/**
 * 关闭灵感详情页下载草稿时的加载框
 */
final class DismissLoadingTask implements Runnable {
    final DrawIdeaDetailActivity activity;
    final BaseActivity baseActivity;

    DismissLoadingTask(DrawIdeaDetailActivity activity, BaseActivity baseActivity) {
        this.activity = activity;
        this.baseActivity = baseActivity;
    }

    @Override
    public void run() {
        baseActivity.dismissBaseLoadingDialog();
    }
}
