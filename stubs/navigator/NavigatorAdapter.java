/* Replacement for MagicIndicator (net.lucode.hackware.magicindicator, with the obfuscated and other names the app uses): a tab strip over a ViewPager, a title row and a line under the selected title. */
/* The navigator adapter under another name; its callers name the indicator and title factories in three ways. */
package navigator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public abstract class NavigatorAdapter extends CommonNavigatorAdapter {
    public PagerIndicator createIndicator(Context context) {
        return null;
    }

    public AlbumDialogCallbacks getPagerIndicator(Context context) {
        return null;
    }

    public PagerTitleView createTitleView(Context context, int index) {
        return null;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        IPagerIndicator indicator = createIndicator(context);
        return indicator != null ? indicator : getPagerIndicator(context);
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        return createTitleView(context, index);
    }
}
