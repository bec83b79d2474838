package ui.empty;

import android.view.View;

import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;

/** Reads the state an empty view shows from its visibility: a shown empty view means no data. */
public final class EmptyTypeProvider {

    private EmptyTypeProvider() {
    }

    public static NO_DATA_TYPE resolveType(EmptyView emptyView) {
        if (emptyView instanceof View && ((View) emptyView).getVisibility() == View.VISIBLE) {
            return NO_DATA_TYPE.NO_DATA;
        }
        return NO_DATA_TYPE.NONE;
    }
}
