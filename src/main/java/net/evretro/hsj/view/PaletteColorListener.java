/*
 * Adapts ColorSettingView's colour-change callback by passing each new colour int straight to
 * PaletteView.onColorChanged.
 */
package net.evretro.hsj.view;

import net.evretro.hsj.view.palette.ColorSettingView;

public final class PaletteColorListener implements ColorSettingView.ColorChangeListener {
    public final PaletteView paletteView;

    public PaletteColorListener(PaletteView paletteView) {
        this.paletteView = paletteView;
    }

    @Override
    public final void onColorChange(int i) {
        this.paletteView.onColorChanged(i);
    }
}
