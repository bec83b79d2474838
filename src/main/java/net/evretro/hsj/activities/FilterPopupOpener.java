/*
 * Click handler that opens a popup of three tab views near the anchor view. The tabs choose which
 * tonal range of a color balance filter (shadow, midtones or highlights, as the builder getters
 * show) the red, green and blue seekbars edit. It holds the seekbars, their SeekbarOption scaling,
 * the color balance builder, the target layer and the filter type. A FilterTabClickListener reads
 * these fields when a tab is tapped, loads that range's values into the seekbars and closes the
 * popup.
 */
package net.evretro.hsj.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.evretro.hsj.R;
import net.evretro.hsj.paint.FilterSettingView;
import layer.PaintLayer;
import net.evretro.hsj.paint.model.LayerAction;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.hsj.view.CustomSeekbar;

class FilterPopupOpener implements View.OnClickListener {
    final PaintActivity activity;
    /**
     * FilterTabClickListener stores the selected range index 0, 1 or 2 in this view's tag, and the
     * popup is shown against it.
     */
    final View anchorView;
    /**
     * Each tab switch resets this label's text.
     */
    final TextView valueLabel;
    final CustomSeekbar seekbarRed;
    /**
     * The shared builder holds all nine range values. The seekbar positions are derived from it,
     * not stored separately.
     */
    final LayerAction.FilterAction.ColorBalanceParams.Builder colorBalance;
    final FilterSettingView.SeekbarOption redOption;
    final CustomSeekbar seekbarGreen;
    final FilterSettingView.SeekbarOption greenOption;
    final CustomSeekbar seekbarBlue;
    final FilterSettingView.SeekbarOption blueOption;
    final PaintLayer layer;
    final LayerAction.FilterAction.FilterType filterType;

    FilterPopupOpener(
            PaintActivity activity,
            View view,
            TextView textView,
            CustomSeekbar customSeekbar,
            LayerAction.FilterAction.ColorBalanceParams.Builder builder,
            FilterSettingView.SeekbarOption seekbarOption,
            CustomSeekbar customSeekbar2,
            FilterSettingView.SeekbarOption seekbarOption2,
            CustomSeekbar customSeekbar3,
            FilterSettingView.SeekbarOption seekbarOption3,
            PaintLayer layer,
            LayerAction.FilterAction.FilterType filterType) {
        this.activity = activity;
        this.anchorView = view;
        this.valueLabel = textView;
        this.seekbarRed = customSeekbar;
        this.colorBalance = builder;
        this.redOption = seekbarOption;
        this.seekbarGreen = customSeekbar2;
        this.greenOption = seekbarOption2;
        this.seekbarBlue = customSeekbar3;
        this.blueOption = seekbarOption3;
        this.layer = layer;
        this.filterType = filterType;
    }

    @Override
    public void onClick(View view) {
        // A new popup view tree is inflated on every click, so the tab listeners are bound again
        // each time.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(xorIntBytes(-1746605333), null);
        // The first two tab views are looked up through computed ids and the third through a named
        // id.
        View findViewById = viewGroup.findViewById(xorIntBytes(-1746803598));
        View findViewById2 = viewGroup.findViewById(xorIntBytes(-1746803647));
        View findViewById3 = viewGroup.findViewById(R.id.gaoguang);
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(activity);
        builder.setContentView(viewGroup);
        // The popup doesn't take focus but is touchable and closes on touches outside it.
        builder.setFocusable3(false);
        builder.setDimAmount(1.0f);
        builder.setOutsideTouchable(true);
        builder.setTouchable(true);
        builder.setOutsideTouchable(true);
        // The dismiss listener does nothing. The chosen range survives in anchorView's tag rather
        // than in the popup.
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Same byte-wise XOR as the outer helper but with its own key, whose low byte 0x1D is
            // all that survives the masks.
            private static int xorIntBytes(int value) {
                int[] bytes = new int[4];
                bytes[3] = (value >> 24) & 0xFF;
                bytes[2] = (value >> 16) & 0xFF;
                bytes[1] = (value >> 8) & 0xFF;
                bytes[0] = value & 0xFF;
                final int key = 0x748eaf1d;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (bytes[i]) ^ key;
                }
                return (bytes[0] & 0xFF)
                        | ((bytes[1] & 0xFF) << 8)
                        | ((bytes[2] & 0xFF) << 16)
                        | ((bytes[3] & 0xFF) << 24);
            }

            @Override
            public void onDismiss() {
            }
        });
        CustomPopupWindow build = builder.create();
        // The animation style resource id is computed the same way as the layout and view ids
        // above.
        build.getPopupWindow().setAnimationStyle(xorIntBytes(-1745163295));
        // Both offsets are negated after going through the smartrefresh helper. A negative y
        // offset raises the popup above the anchor's lower edge.
        build.showAsDropDown(anchorView, -com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(13.0f),
                -com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(132.0f));
        // One listener serves all three tabs and tells them apart by reference. It also receives
        // the popup so it can dismiss it.
        FilterTabClickListener toneTabListener = new FilterTabClickListener(this, findViewById, findViewById2, findViewById3, build);
        findViewById.setOnClickListener(toneTabListener);
        findViewById2.setOnClickListener(toneTabListener);
        findViewById3.setOnClickListener(toneTabListener);
    }

    /**
     * Only the key's low byte 0xE8 matters. For example, 0xFF becomes 0xE8E8E817.
     */
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        final int key = 0xeb38c3e8;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

}
