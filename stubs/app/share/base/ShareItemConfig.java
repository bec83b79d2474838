// Replacement for OnekeyShare's customer logo, under the name the app's share panel uses: an extra item of the
// share panel (icon, label, what a tap does); built-in items are placed among the platforms.
package app.share.base;

import android.graphics.Bitmap;
import android.view.View;

public class ShareItemConfig {
    public final String name;
    public final Bitmap icon;
    public final View.OnClickListener clickListener;
    public final int shareType;
    public boolean isBuiltin;
    public int textColor;

    public ShareItemConfig(String name, Bitmap icon, View.OnClickListener clickListener, int shareType) {
        this.name = name;
        this.icon = icon;
        this.clickListener = clickListener;
        this.shareType = shareType;
    }
}
