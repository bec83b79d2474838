/*
 * Binds WebViewActivity's view fields from the inflated layout and clears them on unbind. The
 * constructor looks up each required view by id; the description string is used in the error if a
 * view is missing. unbind nulls the target fields and may be called only once.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.view.TopBar;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, StringDecrypter.decrypt(""), WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, StringDecrypter.decrypt(""), ProgressBar.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, StringDecrypter.decrypt(""), TopBar.class);
    // maskView is bound as a plain View with no type cast, unlike the three fields above.
    target.maskView = Utils.findRequiredView(source, R.id.circle_progress, StringDecrypter.decrypt(""));
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) {
      // A second unbind finds the target already null and throws instead of clearing the fields
      // again.
      throw new IllegalStateException(StringDecrypter.decrypt(""));
    }
    this.target = null;

    target.webview = null;
    target.progressBar = null;
    target.topBar = null;
    target.maskView = null;
  }
}
