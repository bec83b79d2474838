// Replacement for OnekeyShare's page host activity: runs the share page handed to it by BaseSharePage.show and
// asks the page before finishing (the page may hold the finish back for its exit animation).
package app.share.base;

import android.app.Activity;
import android.os.Bundle;

public class SharePageActivity extends Activity {
    private BaseSharePage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = BaseSharePage.takeShown();
        if (page == null) {
            super.finish();
            return;
        }
        page.activity = this;
        page.onCreate();
    }

    @Override
    public void finish() {
        if (page != null && page.onFinish()) {
            return;
        }
        super.finish();
    }
}
