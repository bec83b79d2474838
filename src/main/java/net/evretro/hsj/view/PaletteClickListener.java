/*
 * Click listener that passes each clicked view, with a boolean fixed at construction, to
 * PaletteView.onColorClicked.
 */
package net.evretro.hsj.view;

import android.view.View;

public final class PaletteClickListener implements View.OnClickListener {
    public final PaletteView paletteView;
    public final boolean flag;

    public PaletteClickListener(PaletteView paletteView, boolean z) {
        this.paletteView = paletteView;
        this.flag = z;
    }

    @Override
    public final void onClick(View view) {
        this.paletteView.onColorClicked(this.flag, view);
    }
}
