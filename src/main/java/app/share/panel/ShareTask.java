/*
 * A Runnable that SharePanel keeps as its pending action and runs after closing. It passes the
 * chosen platform on to the panel's share step.
 */
package app.share.panel;

import app.util3.RuntimeFlags;

import cn.sharesdk.framework.Platform;

public class ShareTask implements Runnable {
    public final SharePanel panel;
    public final Platform platform;

    public ShareTask(SharePanel panel, Platform platform) {
        this.panel = panel;
        this.platform = platform;
    }

    @Override
    public void run() {
        //如果是DialogMode，则直接运行分享
        if (!SharePanel.isDialogMode(panel)) {
            // Outside dialog mode the task only reports onShare(false) to the callback, if there
            // is one, and then stops.
            if (SharePanel.getCallback(panel) != null) {
                SharePanel.getCallback(panel).onShare(false);
            }
            return;
        }

        String platformName = platform.getName();
        // With RuntimeFlags.isFlagged set, SinaWeibo first has its client checked asynchronously.
        if (RuntimeFlags.isFlagged && "SinaWeibo".equals(platformName)) {
            platform.isClientValid(new ClientCheckCallback(this));
        } else {
            SharePanel.sharePlatform(panel, platform);
        }
    }
}
