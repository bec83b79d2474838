/*
 * Shows an incoming shared color palette and lets the user add it to the palette list kept by
 * ColorSettings. A caller hands the data over through the static pendingData field in start().
 * initData takes that data once, clears the field and shows the title, or warns and finishes when
 * nothing was handed over. Tapping the button runs importPalette, which looks for a stored palette
 * with the same card ID. If one exists, a dialog offers to cancel, add the palette anyway or
 * replace the stored one; otherwise the palette is added directly.
 */
package net.evretro.hsj.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import app.ColorSettings;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.BaseColorModel;
import net.evretro.hsj.model.BaseColorsShareData;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

public class BaseColorsImportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static hand-off slot between start() and initData(). Each start() overwrites it, so two
     * starts before initialization leave only the second palette.
     */
    public static BaseColorsShareData pendingData;
    @BindView(0x7f090a6d)
    TopBar topBar;
    @BindView(0x7f0906be)
    Button opt_btn;
    @BindView(R.id.color_palette_name)
    TextView colorPaletteName;
    private BaseColorsShareData shareData;
    /**
     * Set when importPalette begins and cleared by each dialog button and by saveCurrentPalette,
     * so repeated taps while an import is pending do nothing.
     */
    private boolean importing=false;
    public static void start(Context context, BaseColorsShareData data) {
        Intent intent = new Intent(context, BaseColorsImportActivity.class);
        // The data travels through the static field, so the Intent itself carries no extras.
        pendingData = data;
        context.startActivity(intent);
    }

    @Override
    protected void setActiContentView() {
        setContentView(unscrambleInt(392456270));
    }

    @Override
    protected void bindListener() {
        opt_btn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The field is cleared after reading, so if initData runs again on a new instance it finds
        // null and finishes with a warning.
        BaseColorsShareData data = pendingData;
        if (data != null) {
            shareData = data;
            pendingData = null;
            String colorPaletteNameStr=shareData.getTitle();
            // A null or empty title falls back to a default label.
            if(colorPaletteNameStr==null||colorPaletteNameStr.isEmpty()){
                colorPaletteNameStr=StringDecrypter.decrypt("");
            }
            colorPaletteName.setText(colorPaletteNameStr);
        } else {
            ToastHelper.show(unscrambleInt(393832939), ToastHelper.ToastType.WARNING);
            finish();
        }
    }

    @Override
    protected void initView() {
        topBar.setNavigationClickListener(null);
        // The button background is a solid rounded shape filled with a color resolved from a theme
        // attribute of the current activity, so it follows the active theme.
        opt_btn.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(8.0F),ThemeUtils.resolveThemeAttr(mActivity, unscrambleInt(392980638)).data));
    }

    private void importPalette() {
        // Re-entry guard: a second tap before the first import finishes returns at once.
        if (importing) return;
        importing = true;
        int index = 0;
        final int selected;
        boolean schemeExists = false;
        ArrayList<BaseColorModel> baseColorModels = ColorSettings.getInstance().getColorModels();
        // Linear scan for the first stored model whose card ID equals the shared one. A null
        // shared card ID never matches, so such palettes are always added as new entries.
        if (baseColorModels != null && baseColorModels.size() > 0) {
            for (int i = 0; i < baseColorModels.size(); i++) {
                if ((shareData.getCardID() != null&&shareData.getCardID().equals(baseColorModels.get(i).getCardID()))) {
                    schemeExists = true;
                    index = i;
                    break;
                }
            }
        }
        // selected is final so the dialog listeners can capture it. It is -1 only when no match
        // exists, and in that case the replace listener is never created.
        selected = (schemeExists ? index : -1);
        if (schemeExists) {
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setTitle(unscrambleInt(393833253));
            builder.setMessage(unscrambleInt(393833252));
            builder.setFirstButton(unscrambleInt(393832603), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only releases the guard and leaves the stored palettes unchanged.
                    importing = false;
                }
            });
            builder.setThirdButton(unscrambleInt(393832903), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds the shared palette as a further entry even though one with the same
                    // card ID is already stored.
                    saveCurrentPalette();
                }
            });
            builder.setSecondButton(R.string.replace_color_palette, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Overwrites the title and colors of the stored model in place, keeping its
                    // card ID, then asks ColorSettings to store it back at the same index.
                    BaseColorModel model = baseColorModels.get(selected);
                    model.setTitle(shareData.getTitle());
                    model.setColors(shareData.getIntColors());
                    boolean success = ColorSettings.getInstance().replaceColorModel(model, selected);
                    if (success) {
                        ToastHelper.show(R.string.replace_success, ToastHelper.ToastType.SUCCESS);
                    } else {
                        ToastHelper.show(R.string.replace_error, ToastHelper.ToastType.ERROR);
                    }
                    importing = false;
                }
            });
            builder.create().show();
        } else {
            saveCurrentPalette();
        }
    }

    private void saveCurrentPalette() {
        // addSharedColors reports success as a boolean. In either case the guard is released
        // afterwards so the user can try again.
        if (ColorSettings.getInstance().addSharedColors(shareData)) {
            ToastHelper.show(unscrambleInt(393833249), ToastHelper.ToastType.SUCCESS);
        } else {
            ToastHelper.show(unscrambleInt(393833263), ToastHelper.ToastType.ERROR);
        }
        importing = false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the button's ID is handled. A missing shareData is ignored here, though initData
        // already finishes the activity in that case.
        if (viewId == unscrambleInt(392261334)) {
            if (shareData != null) {
                importPalette();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Splits the value into four bytes, XORs each byte with the key and keeps the low eight bits,
     * so only the key's lowest byte affects the result. Applying the function twice returns the
     * input.
     */
    private static int unscrambleInt(int encryptedValue) {
        int[] preKeyInt = new int[4];
        preKeyInt[3] = (encryptedValue >> 24) & 0xff;
        preKeyInt[2] = (encryptedValue >> 16) & 0xff;
        preKeyInt[1] = (encryptedValue >> 8) & 0xff;
        preKeyInt[0] = encryptedValue & 0xff;
        int origKey = 0x21091668;
        for (int j = 0; j < preKeyInt.length; j++) {
            preKeyInt[j] = (preKeyInt[j]) ^ origKey;
        }
        return (preKeyInt[0] & 0xff)
                | ((preKeyInt[1] & 0xff) << 8)
                | ((preKeyInt[2] & 0xff) << 16)
                | ((preKeyInt[3] & 0xff) << 24);
    }
}
