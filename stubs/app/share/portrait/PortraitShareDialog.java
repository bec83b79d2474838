// Replacement for OnekeyShare's portrait edit page: the share picture above the send button.
package app.share.portrait;

import android.widget.LinearLayout;

import app.share.base.BaseSharePresenter;
import app.share.panel.AdEventListener;

public class PortraitShareDialog extends AdEventListener {

    public PortraitShareDialog(BaseSharePresenter presenter) {
        super(presenter, LinearLayout.VERTICAL);
    }
}
