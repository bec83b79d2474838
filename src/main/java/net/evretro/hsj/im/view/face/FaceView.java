/*
 * Builds the emoji panel: a ViewPager with one EmojiFragment per category, plus one extra page
 * when ErrorMessages.loaded is set, and a MagicIndicator whose tabs are EmojiPagerView images.
 * Construction inflates the layout, finds the pager and indicator, then creates the fragments, the
 * tab adapter and the pager adapter. Tab clicks move the pager, and pager events are passed back
 * to the indicator, so both stay in step. setListener hands one action listener to every fragment
 * created during construction.
 */
package net.evretro.hsj.im.view.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import app.session.ErrorMessages;
import net.evretro.draw.utils.GlideUtil;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class FaceView extends RelativeLayout {
    private MagicIndicator magicIndicator;
    private CommonNavigator mCommonNavigator;
    private List<Fragment> mFragments;
    private Context mContext;
    private AppCompatActivity activity;
    /**
     * Package-visible; read by the tab click listeners and the pager setup, and null until
     * initView runs.
     */
    ViewPager viewPager;

    /**
     * Same byte-wise XOR as the other key helpers; masking each byte to 8 bits means only the
     * constant's low byte (0x16) changes the value.
     */
    private static int decodeViewId(int key) {
        int b0 = key & 0xFF;
        int b1 = (key >> 8) & 0xFF;
        int b2 = (key >> 16) & 0xFF;
        int b3 = (key >> 24) & 0xFF;
        b0 ^= 0x93322d16;
        b1 ^= 0x93322d16;
        b2 ^= 0x93322d16;
        b3 ^= 0x93322d16;
        return b0 & 0xFF | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
    }

    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public FaceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException; its
     * fragment manager feeds the pager adapter. initView must follow inflation and precede
     * initData, which uses the views it finds.
     */
    private void init(Context context) {
        this.mContext = context;
        this.activity = (AppCompatActivity) context;
        LayoutInflater.from(context).inflate(decodeViewId(1763317562), this, true);
        initView();
        initData();
    }

    private void initData() {
        this.mFragments = new ArrayList();
        // Fragment index i matches category index i; with 3 categories and loaded set, pages 0 to
        // 2 are categories and page 3 is the extra one, giving 4 fragments.
        for (int i = 0; i < ErrorMessages.categories.length; i++) {
            this.mFragments.add(EmojiFragment.newInstance(i));
        }
        if (ErrorMessages.loaded) {
            this.mFragments.add(EmojiFragment.newInstance(ErrorMessages.categories.length));
        }
        this.mCommonNavigator = new CommonNavigator(getContext());
        this.mCommonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO00o_2() {
            private static int decodePagerKey(int key) {
                int b0 = key & 0xFF;
                int b1 = (key >> 8) & 0xFF;
                int b2 = (key >> 16) & 0xFF;
                int b3 = (key >> 24) & 0xFF;
                b0 ^= 0xa7420cf5;
                b1 ^= 0xa7420cf5;
                b2 ^= 0xa7420cf5;
                b3 ^= 0xa7420cf5;
                return b0 & 0xFF | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
            }

            @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO00o_2
            public int OooO00o() {
                // Uses the same fragment list as the pager adapter, so the tab bar shows as many
                // tabs as there are pages.
                return FaceView.this.mFragments.size();
            }

            @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO00o_2
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO0OO_2 OooO0O0(Context context) {
                return null;
            }

            @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.OooO00o.OooO00o_2
            public EmojiPagerView OooO0OO(Context context, final int position) {
                EmojiPagerView emojiPagerView = new EmojiPagerView(context);
                // The third tab (position 2) gets 5 pixels of vertical padding and a horizontal
                // value from o00oO0o.OooO0O0(15.0f); each other tab gets 10 pixels vertically and
                // a horizontal value computed from 15.0.
                if (position == 2) {
                    emojiPagerView.setPadding(o00oO0o.OooO0O0(15.0f), 5, o00oO0o.OooO0O0(15.0f), 5);
                } else {
                    int padding = net.lucode.hackware.magicindicator.OooOO0O.OooO0O0_2.OooO00o(context, 15.0d);
                    emojiPagerView.setPadding(padding, 10, padding, 10);
                }
                try {
                    // Only category positions load an icon, and the extra page gets none. The file
                    // number is position times 1000 plus 1, so position 3 loads 3001 inside the
                    // folder named by categories[3].
                    if (position < ErrorMessages.categories.length) {
                        GlideUtil.requestWithContext(FaceView.this.getContext()).load(StringDecrypter.decrypt("") + ErrorMessages.categories[position] + File.separator + "" + ((position * 1000) + 1) + StringDecrypter.decrypt("")).into(emojiPagerView);
                    } else if (position == ErrorMessages.categories.length) {
                        boolean enabled = ErrorMessages.loaded;
                    }
                } catch (GlideUtil.GlideException e) {
                    // A Glide failure leaves the tab without an image, but it is still returned
                    // with its click listener.
                    e.printStackTrace();
                }
                emojiPagerView.setOnClickListener(new View.OnClickListener() {
                    private static int decodeClickKey(int key) {
                        int b0 = key & 0xFF;
                        int b1 = (key >> 8) & 0xFF;
                        int b2 = (key >> 16) & 0xFF;
                        int b3 = (key >> 24) & 0xFF;
                        b0 ^= 0x6a708d95;
                        b1 ^= 0x6a708d95;
                        b2 ^= 0x6a708d95;
                        b3 ^= 0x6a708d95;
                        return b0 & 0xFF | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
                    }

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        // position is captured from the enclosing call, so each tab jumps to its
                        // own page.
                        FaceView.this.viewPager.setCurrentItem(position);
                    }
                });
                return emojiPagerView;
            }
        });
        this.magicIndicator.setNavigator(this.mCommonNavigator);
        this.viewPager.setAdapter(new PagerAdapter(this.activity.getSupportFragmentManager(), this.mFragments));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static int decodePageKey(int key) {
                int b0 = key & 0xFF;
                int b1 = (key >> 8) & 0xFF;
                int b2 = (key >> 16) & 0xFF;
                int b3 = (key >> 24) & 0xFF;
                b0 ^= 0x3885b938;
                b1 ^= 0x3885b938;
                b2 ^= 0x3885b938;
                b3 ^= 0x3885b938;
                return b0 & 0xFF | ((b1 & 0xFF) << 8) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 24);
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
                // Scroll state and page selection are forwarded so the indicator can update its
                // tabs; scroll offsets are ignored here.
                FaceView.this.magicIndicator.onPageScrollStateChanged(state);
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                FaceView.this.magicIndicator.onPageSelected(position);
            }
        });
        ViewPagerHelper.bind(this.magicIndicator, this.viewPager);
        this.viewPager.setCurrentItem(0);
    }

    private void initView() {
        // The decoded ids must match ids in the inflated layout, or findViewById returns null and
        // initData fails.
        this.viewPager = (ViewPager) findViewById(decodeViewId(1763646966));
        this.magicIndicator = (MagicIndicator) findViewById(decodeViewId(1763644361));
    }

    public void setListener(EmojiFragment.EmojiActionListener onEmojiListener) {
        // Each fragment is cast to EmojiFragment, which holds because initData adds only
        // EmojiFragment instances, and every constructor runs initData first.
        for (Fragment fragment : this.mFragments) {
            ((EmojiFragment) fragment).setListener(onEmojiListener);
        }
    }

    public void resetStatus() {
    }
}
