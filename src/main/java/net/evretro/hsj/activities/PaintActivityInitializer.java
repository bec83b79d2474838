/*
 * Runnable that sets up the brush panel the first time it runs and then switches between the line
 * type indicator and the paint pot panel. On the first run it finds the views, styles the canvas
 * tool background, sets up the brush slider and restores its saved value, and builds a shape icon
 * that changes with its selected state. The null check on brushSettingView keeps this setup to a
 * single pass. On every run it flips the indicator's visibility and updates the paint view's line
 * type to match.
 */
package net.evretro.hsj.activities;

import app.util3.AppPreferences;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import net.evretro.hsj.StringDecrypter;
import app.ColorSettings;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.hsj.view.BrushSettingView;

class PaintActivityInitializer implements Runnable {
    final PaintActivity paintActivity;

    PaintActivityInitializer(PaintActivity activity) {
        this.paintActivity = activity;
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int value) {
        int[] bytes = new int[]{0, 0, 0, 0};
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;

        for(int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= 0x777d3d3e;
        }

        return (bytes[0] & 255) << 0 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    @Override
    public void run() {
        if (paintActivity.brushSettingView == null) {
            paintActivity.brushSettingView = (BrushSettingView) paintActivity.findViewById(decodeId(1094138137));
            int offset = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(8.0F);
            this.paintActivity.canvasToolView = this.paintActivity.findViewById(decodeId(1094138134));
            paintActivity.canvasToolView.setBackground(DrawableFactory.createStrokedRoundDrawable(offset, ThemeUtils.resolveThemeAttr(paintActivity, decodeId(1094336191)).data, 1, ThemeUtils.resolveThemeAttr(paintActivity, decodeId(1094336117)).data));
            // Sets the slider up as a SIZE setting, with a BrushValueListener that gets changes
            // and can reach the activity through this runnable.
            paintActivity.brushSettingView.setupInfo(null, StringDecrypter.decrypt(""), 3.0F, 16.0F, 0, BrushSettingView.SettingType.SIZE, 1.0F, new BrushValueListener(this));
            // The saved value is applied after setupInfo, once the slider is configured.
            paintActivity.brushSettingView.setProgressFromBrushValue(AppPreferences.getFloatDefaultHundred());
            paintActivity.shapeStandardIcon = (ImageView) paintActivity.findViewById(decodeId(1094137580));
            Drawable drawable = ThemeUtils.getTintedDrawable(paintActivity, decodeId(1093680951), ThemeUtils.resolveThemeAttr(paintActivity, decodeId(1094336200)).data);
            Drawable drawableSelected = ThemeUtils.getTintedDrawable(paintActivity, decodeId(1093680948), ThemeUtils.resolveThemeAttr(paintActivity, decodeId(1094335172)).data);
            // Builds a state drawable from the two tinted drawables, one for state_selected and
            // one for the empty state set, so the icon's look follows setSelected below.
            paintActivity.shapeStandardIcon.setImageDrawable(DrawableFactory.createDrawableStates(drawable, drawableSelected, new int[]{android.R.attr.state_selected}, new int[0]));
            paintActivity.salixToolView = paintActivity.findViewById(decodeId(1094137581));
            // Clicks on this tool view go to the activity's own click handler.
            paintActivity.salixToolView.setOnClickListener(paintActivity);
            boolean isErased = ColorSettings.getInstance().isEraserEnabled();
            // The icon starts out selected exactly when the eraser is enabled in ColorSettings.
            paintActivity.shapeStandardIcon.setSelected(isErased);
        }

        // If the indicator is showing, it is hidden, and the line type goes back to NORMAL only
        // when the paint pot panel is hidden as well.
        if (paintActivity.lineTypeIndicator.getVisibility() == View.VISIBLE) {
            paintActivity.lineTypeIndicator.setVisibility(View.GONE);
            if (paintActivity.paintPotPanel.getVisibility() != View.VISIBLE) {
                paintActivity.paintView.setLineType(DrawModel.DrawLine.LineType.NORMAL, paintActivity.paintView.MINE_KEY);
            }
        } else {
            // Otherwise the paint pot panel is hidden first, so the two are never shown together,
            // and then the saved line type is applied.
            paintActivity.paintPotPanel.setVisibility(View.GONE);
            paintActivity.lineTypeIndicator.setVisibility(View.VISIBLE);
            DrawModel.DrawLine.LineType lineType = AppPreferences.getDrawLineType();
            // This change is queued on the paint view through LineTypeRunnable, while the NORMAL
            // reset above is called directly.
            paintActivity.paintView.queueEvent(new LineTypeRunnable(this, lineType));
        }

    }
}
