// Replacement for OnekeyShare's page base (a page run inside a plain host activity, SharePageActivity), under
// the name the app's share panel uses.
package app.share.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public abstract class BaseSharePage {
    private static BaseSharePage shown;

    public final BaseSharePresenter presenter;
    public Activity activity;

    public BaseSharePage(BaseSharePresenter presenter) {
        this.presenter = presenter;
    }

    /** Starts the host activity, which runs this page. */
    public void show(Context context, Intent intent) {
        shown = this;
        Intent start = intent != null ? intent : new Intent();
        start.setClass(context, SharePageActivity.class);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    static BaseSharePage takeShown() {
        BaseSharePage page = shown;
        shown = null;
        return page;
    }

    public abstract void onCreate();

    /** Called when the host is asked to finish; true holds the finish back (the page finishes later). */
    public boolean onFinish() {
        return false;
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public HashMap<String, Object> getArguments() {
        return presenter.shareParams;
    }

    public ArrayList<ShareItemConfig> getItemConfigs() {
        return presenter.itemConfigs;
    }

    public HashMap<String, String> getExcludedNames() {
        return presenter.excludedNames;
    }

    public BaseSharePresenter.ShareCallback getShareCallback() {
        return presenter.shareCallback;
    }

    /** Silent sharing (no edit page for any platform) is never asked for. */
    public boolean isDirectShareEnabled() {
        return false;
    }

    /** Every platform here (WeChat, WeChat Moments, QQ, QZone) shares through its own app, without the edit page. */
    public boolean isPlatformDirect(Platform platform) {
        return true;
    }

    public void sharePlatformDirect(Platform platform) {
        platform.share(toShareParams());
    }

    public void requestParams(Platform platform, ParamsCallback callback) {
        callback.onParams(toShareParams());
    }

    private Platform.ShareParams toShareParams() {
        Platform.ShareParams params = new Platform.ShareParams();
        Object imagePath = presenter.shareParams.get("imagePath");
        if (imagePath instanceof String) {
            params.setImagePath((String) imagePath);
            params.setShareType(Platform.SHARE_IMAGE);
        }
        return params;
    }

    public interface ParamsCallback {
        void onParams(Platform.ShareParams params);
    }
}
