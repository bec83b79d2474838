// Replacement for OnekeyShare's theme base (OnekeyShareThemeImpl), under the name the app's share panel uses:
// holds what the share sheet was given and opens its pages.
package app.share.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public abstract class BaseSharePresenter {
    public HashMap<String, Object> shareParams = new HashMap<>();
    public ArrayList<ShareItemConfig> itemConfigs = new ArrayList<>();
    public HashMap<String, String> excludedNames = new HashMap<>();
    public boolean dialogMode;
    public ShareActionListener shareListener;
    public PlatformSelectListener platformSelectListener;
    public ShareCallback shareCallback;

    /** Opens the platform page; showRecent shows its platform list. */
    public abstract void showPage(Context context, boolean showRecent);

    /** Opens the edit page for one platform. */
    public abstract void showShare(Context context, Platform platform, Platform.ShareParams shareParams);

    /** Lets the caller adjust what is sent to a platform. */
    public interface ShareCallback {
        void onShare(Platform platform, Platform.ShareParams params);
    }
}
