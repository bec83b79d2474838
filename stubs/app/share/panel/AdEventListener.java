// Replacement for OnekeyShare's edit page (the page shown before a platform shares), under the name the app's
// share panel gives its base: shows the picture to share and sends it through the platform (a ShareSDK
// stand-in, which sends nothing) when the user confirms.
package app.share.panel;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.share.base.BaseSharePage;
import app.share.base.BaseSharePresenter;
import cn.sharesdk.framework.Platform;

public abstract class AdEventListener extends BaseSharePage {
    private final int orientation;
    private Platform platform;
    private Platform.ShareParams shareParams;

    public AdEventListener(BaseSharePresenter presenter, int orientation) {
        super(presenter);
        this.orientation = orientation;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setShareParams(Platform.ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    @Override
    public void onCreate() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(orientation);
        ImageView preview = new ImageView(activity);
        if (shareParams != null && !TextUtils.isEmpty(shareParams.getImagePath())) {
            preview.setImageBitmap(BitmapFactory.decodeFile(shareParams.getImagePath()));
        }
        boolean vertical = orientation == LinearLayout.VERTICAL;
        root.addView(preview, new LinearLayout.LayoutParams(vertical ? LinearLayout.LayoutParams.MATCH_PARENT : 0,
                vertical ? 0 : LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        Button send = new Button(activity);
        send.setText("分享");
        send.setOnClickListener(v -> {
            if (platform != null) {
                platform.share(shareParams);
            }
            finish();
        });
        root.addView(send);
        activity.setContentView(root);
    }
}
