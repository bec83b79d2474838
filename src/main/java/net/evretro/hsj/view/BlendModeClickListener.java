/*
 * Handles a tap on a blend-mode row. It turns the row's integer tag into a BlendMode and does
 * nothing when the current layer already uses that mode. Otherwise it records the new index on the
 * LayerSettingView, rebinds every row so the selection mark moves, updates the displayed mode
 * name, and passes the layer and mode to the listener.
 */
package net.evretro.hsj.view;

import android.view.View;

import net.evretro.hsj.paint.model.DrawModel.LayerInfo.BlendMode;

class BlendModeClickListener implements View.OnClickListener {

    final BlendModeAdapter adapter;

    BlendModeClickListener(BlendModeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = (int) v.getTag();
        BlendMode blendMode = BlendMode.NORMAL;
        // Tags 0 to 12 each map to one BlendMode, e.g. tag 3 yields LINEAR_DODGE; any other value
        // keeps the NORMAL default.
        switch (id) {
            case 0:
                blendMode = BlendMode.NORMAL;
                break;
            case 1:
                blendMode = BlendMode.MULTIPLY;
                break;
            case 2:
                blendMode = BlendMode.SCREEN;
                break;
            case 3:
                blendMode = BlendMode.LINEAR_DODGE;
                break;
            case 4:
                blendMode = BlendMode.DARK;
                break;
            case 5:
                blendMode = BlendMode.COLOR_BURN;
                break;
            case 6:
                blendMode = BlendMode.COLOR_DODGE;
                break;
            case 7:
                blendMode = BlendMode.OVERLAY;
                break;
            case 8:
                blendMode = BlendMode.SOFT_LIGHT;
                break;
            case 9:
                blendMode = BlendMode.DIVIDE;
                break;
            case 10:
                blendMode = BlendMode.COLOR;
                break;
            case 11:
                blendMode = BlendMode.LUMINOSITY;
                break;
            case 12:
                blendMode = BlendMode.SATURATION;
                break;
        }
        // Comparing against the layer's actual mode rather than blendModeIndex means tapping the
        // already-applied mode changes no state and fires no callback.
        if (adapter.layerView.currentLayer.getBlendMode() == blendMode) {
            return;
        }
        adapter.layerView.blendModeIndex = id;
        // A full rebind is needed because both the previously marked row and the newly chosen row
        // change mark visibility.
        adapter.notifyDataSetChanged();
        adapter.layerView.blendModeName.setText(adapter.layerView.blendModeNames[id]);
        // Without a listener, only the on-screen selection and name change; the layer itself is
        // not updated here.
        if (adapter.layerView.listener != null) {
            adapter.layerView.listener.setBlendMode(adapter.layerView.currentLayer, blendMode);
        }
    }
}
