/*
 * Checks that a signed-out user still gets an answer when a page on one of the bridge's allowed
 * hosts asks for user info. The answer is detected as JavaScript that the bridge evaluated in its
 * WebView.
 */
package app.jsbridge;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.AppState2;

/** What the bridge answers a web page of the app's own hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WebJsBridgeTest {

    @Test
    public void aPageAskingForUserInfoWhileSignedOutIsAnswered() {
        AppState2.currentUser = null;
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).get();
        WebView webView = new WebView(page);
        WebJsBridge bridge = new WebJsBridge(page, webView);
        // The page's own host is added to the bridge's list, so the request counts as coming from
        // an allowed host.
        bridge.hostWhitelist.add(Uri.parse(page.currentPageUrl()).getHost());

        bridge.getUserInfo();

        assertNotNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
