/*
 * Binds the activity's flVideoContainer field to the FrameLayout with id R.id.flVideoContainer
 * under the given root view, and clears it again on unbind; the StringDecrypter string is the
 * description ButterKnife uses in the exception thrown when the view is missing or of the wrong
 * type.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class PreviewVideoActivity_ViewBinding implements Unbinder {
    private PreviewVideoActivity target;

    @UiThread
    public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target, View source) {
        this.target = target;

        target.flVideoContainer = Utils.findRequiredViewAsType(source,
                R.id.flVideoContainer, StringDecrypter.decrypt(""), FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewVideoActivity target = this.target;
        // target is cleared right after this check, so a second unbind call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException(StringDecrypter.decrypt(""));
        this.target = null;

        target.flVideoContainer = null;
    }
}
