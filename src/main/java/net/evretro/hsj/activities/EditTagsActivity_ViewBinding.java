/*
 * Binds five views of an EditTagsActivity from a source view into the activity's fields, and
 * clears those fields again on unbind. The constructor must run before unbind, and unbind works
 * only once: the first call sets target to null, so any later call throws IllegalStateException.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class EditTagsActivity_ViewBinding implements Unbinder {
    private EditTagsActivity target;

    @UiThread
    public EditTagsActivity_ViewBinding(EditTagsActivity target, View source) {
        this.target = target;

        // The required lookups throw when the id is absent from source, so the layout must contain
        // all five ids.
        target.click_load_again = Utils.findRequiredViewAsType(source, R.id.click_load_again, StringDecrypter.decrypt(""), TextView.class);
        target.layout_add_topic = Utils.findRequiredView(source, R.id.layout_add_topic, StringDecrypter.decrypt(""));
        target.layout_add_draw_idea = Utils.findRequiredView(source, R.id.layout_add_draw_idea, StringDecrypter.decrypt(""));
        target.draw_idea_view = Utils.findRequiredView(source, R.id.draw_idea_view, StringDecrypter.decrypt(""));
        target.draw_idea_line = Utils.findRequiredView(source, R.id.draw_idea_line, StringDecrypter.decrypt(""));
    }

    @Override
    @CallSuper
    public void unbind() {
        EditTagsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        }
        this.target = null;

        target.click_load_again = null;
        target.layout_add_topic = null;
        target.layout_add_draw_idea = null;
        target.draw_idea_view = null;
        target.draw_idea_line = null;
    }
}
