package net.evretro.hsj.view;

import net.evretro.hsj.view.palette.ColorSettingView;

public final class PaletteColorListener implements ColorSettingView.OnColorChangeListener {
    public final PaletteView paletteView;

    public PaletteColorListener(PaletteView paletteView) {
        this.paletteView = paletteView;
    }

    @Override
    public final void onColorChanged2(int i) {
        this.paletteView.setSelectedColor(i);
    }
}
