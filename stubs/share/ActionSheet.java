// Replacement for OnekeyShare (the share sheet), under the name the app gives it: collects what to share and the
// extra items (copy link, report, delete ...) and opens the app's share panel through the classic theme. The
// platforms in the panel are ShareSDK stand-ins, which send nothing.
package share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import app.share.base.BaseSharePresenter;
import app.share.base.ShareItemConfig;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

public class ActionSheet {
    private final HashMap<String, Object> params = new HashMap<>();
    private final ArrayList<ShareItemConfig> items = new ArrayList<>();
    private PlatformSelectListener selectListener;

    public void init() {
        params.clear();
        items.clear();
        selectListener = null;
    }

    public void reset() {
        init();
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setSaveDir(String dir) {
        params.put("saveDir", dir);
    }

    public void setWorkId(int workId) {
        params.put("workId", workId);
    }

    public void addItem(Bitmap icon, String label, View.OnClickListener listener) {
        items.add(new ShareItemConfig(label, icon, listener, 0));
    }

    public void addAction(Bitmap icon, String label, View.OnClickListener listener) {
        addItem(icon, label, listener);
    }

    /** A built-in item sits among the platforms instead of in the extra row. */
    public void addHighlightedItem(Bitmap icon, String label, boolean builtin, View.OnClickListener listener) {
        ShareItemConfig config = new ShareItemConfig(label, icon, listener, 0);
        config.isBuiltin = builtin;
        items.add(config);
    }

    public void addColoredItem(Bitmap icon, String label, boolean builtin, View.OnClickListener listener, int textColor) {
        ShareItemConfig config = new ShareItemConfig(label, icon, listener, 0);
        config.isBuiltin = builtin;
        config.textColor = textColor;
        items.add(config);
    }

    public void setPlatformSelectListener(PlatformSelectListener listener) {
        selectListener = listener;
    }

    /** Opens the panel; showPlatforms shows the platform list, dialogMode makes the panel report back. */
    public void show(Context context, boolean showPlatforms, boolean dialogMode) {
        BaseSharePresenter presenter = OnekeyShareTheme.CLASSIC.getStyle();
        presenter.shareParams = new HashMap<>(params);
        presenter.itemConfigs = new ArrayList<>(items);
        presenter.dialogMode = dialogMode;
        final PlatformSelectListener listener = selectListener;
        presenter.platformSelectListener = listener == null ? null : new app.share.base.PlatformSelectListener() {
            @Override
            public void onPlatformSelect(Runnable task) {
                listener.onPlatformSelected(task);
            }
        };
        presenter.showPage(context, showPlatforms);
    }

    /** The panel closes itself; there is nothing to release. */
    public void dismiss() {
    }
}
