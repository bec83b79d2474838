// Replacement for OnekeyShare's panel cell, under the name the app uses: either a platform or an extra item.
package app.share.base;

import cn.sharesdk.framework.Platform;

public class ShareItem {
    public final Platform platform;
    public final ShareItemConfig config;

    public ShareItem(Platform platform) {
        this.platform = platform;
        this.config = null;
    }

    public ShareItem(ShareItemConfig config) {
        this.platform = null;
        this.config = config;
    }
}
