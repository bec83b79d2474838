/* Replacement for MagicIndicator (net.lucode.hackware.magicindicator, with the obfuscated and other names the app uses): a tab strip over a ViewPager, a title row and a line under the selected title. */
/* The navigator adapter under its obfuscated name: OooO00o is the count, OooO0O0 the indicator, OooO0OO a title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public abstract class OooO00o_2 extends CommonNavigatorAdapter {
    public abstract int OooO00o();

    public abstract OooO0OO_2 OooO0O0(Context context);

    public abstract OooO0o OooO0OO(Context context, int index);

    @Override
    public int getCount() {
        return OooO00o();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        return OooO0OO(context, index);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return OooO0O0(context);
    }
}
