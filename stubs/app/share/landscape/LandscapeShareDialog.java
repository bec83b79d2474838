// Replacement for OnekeyShare's landscape edit page: the share picture beside the send button.
package app.share.landscape;

import android.widget.LinearLayout;

import app.share.base.BaseSharePresenter;
import app.share.panel.AdEventListener;

public class LandscapeShareDialog extends AdEventListener {

    public LandscapeShareDialog(BaseSharePresenter presenter) {
        super(presenter, LinearLayout.HORIZONTAL);
    }
}
