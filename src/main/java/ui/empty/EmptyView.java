package ui.empty;

import android.graphics.drawable.Drawable;

import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;

/** An empty-state view that lists show in place of their items (no data, loading, error …). */
public interface EmptyView {

    void showType(NO_DATA_TYPE type);

    NO_DATA_TYPE getCurDataType();

    void setEmptyDrawable(Drawable drawable);
}
