/*
 * Passes the color resolved for attrId to an ExpandableTextView through updateExpandWordsColor.
 */
package app.theme2;

import android.content.res.Resources;
import android.view.View;

import net.evretro.hsj.theme.ViewSetter;
import net.evretro.hsj.view.ExpandableTextView;

public class ExpandWordsColorSetter extends ViewSetter {

    public ExpandWordsColorSetter(View view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int resid) {
        // The constructor accepts any View, so views that are not an ExpandableTextView are
        // skipped here.
        if (viewRef == null || viewRef.get() == null || !(viewRef.get() instanceof ExpandableTextView))
            return;

        ExpandableTextView textView = (ExpandableTextView) viewRef.get();
        textView.updateExpandWordsColor(resolveColor(theme, attrId));
    }
}
