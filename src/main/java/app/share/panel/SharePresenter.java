/*
 * A presenter with two steps. showPage opens the SharePanel with this presenter's dialog mode and
 * listeners, and showShare opens the share dialog for the platform and params chosen in it.
 */
package app.share.panel;

import android.content.Context;
import android.content.res.Configuration;

import cn.sharesdk.framework.Platform;

import app.share.base.BaseSharePresenter;
import app.share.landscape.LandscapeShareDialog;
import app.share.portrait.PortraitShareDialog;

public class SharePresenter extends BaseSharePresenter {
    public SharePanel sharePage;

    @Override
    public void showShare(Context context, Platform platform, Platform.ShareParams shareParams) {
        AdEventListener sharePage;
        // Only portrait gives the portrait dialog. Landscape and any other orientation value get
        // the landscape dialog.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            sharePage = new PortraitShareDialog(this);
        } else {
            sharePage = new LandscapeShareDialog(this);
        }
        sharePage.setPlatform(platform);
        sharePage.setShareParams(shareParams);
        sharePage.show(context, null);
    }

    @Override
    public void showPage(Context context, boolean showFacebookMessangerIcon) {
        // The boolean is passed on as the panel's showRecent flag, which controls whether its
        // first list is visible.
        sharePage = new SharePanel(this, showFacebookMessangerIcon);
        sharePage.setDialogMode(this.dialogMode, shareListener);
        sharePage.setPlatformClickListener(platformSelectListener);
        sharePage.show(context, null);
    }
}
