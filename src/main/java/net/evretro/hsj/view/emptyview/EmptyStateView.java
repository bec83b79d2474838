/*
 * Contract for views that show an empty or error state chosen by NO_DATA_TYPE.
 */
package net.evretro.hsj.view.emptyview;

import android.graphics.drawable.Drawable;

public interface EmptyStateView {

    void setEmptyDrawable(Drawable drawable);

    void showType(NO_DATA_TYPE type);

}
