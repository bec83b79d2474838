/*
 * Receives the asynchronous answer on whether a platform's client app is usable for a ShareTask,
 * then either continues that task's share through the panel or shows a toast.
 */
package app.share.panel;

import cn.sharesdk.framework.ShareSDKCallback;

import com.meishu.sdk.R;

import net.evretro.draw.utils.ToastHelper;

public class ClientCheckCallback implements ShareSDKCallback<Boolean> {
    public final ShareTask shareTask;

    public ClientCheckCallback(ShareTask shareTask) {
        this.shareTask = shareTask;
    }

    @Override
    public void onCallback(Boolean available) {
        // A true answer resumes the share through the panel, and a false one shows the
        // no_weibo_in_phone string and shares nothing.
        if (available) {
            SharePanel.sharePlatform(shareTask.panel, shareTask.platform);
        } else {
            ToastHelper.showToast(R.string.no_weibo_in_phone);
        }
    }
}
