/*
 * Shows search results as a tabbed pager of user, work and topic pages, or as a single topic page
 * when mode is 1. The inner pager adapter keeps each page fragment it instantiates in a field of
 * this fragment and hands it the current keyword. setKeyword, refreshAllPages and
 * refreshCurrentPage then forward to whichever pages exist. refreshCurrentPage and the page-change
 * listener both send the selected page to its auto-refresh call. mode is read from the arguments
 * in onCreateView before the adapter is created, because page count, creation and titles all
 * branch on it.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import net.evretro.draw.utils.ResourceHelper;

public class SearchContentFragment extends Fragment {
    TabLayout tabLayout;
    SearchContentPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * The three page fragments stay null until the adapter instantiates them, so every method here
     * checks them for null before use.
     */
    SearchUserFragment userFragment;
    SearchWorkFragment workFragment;
    SearchTopicFragment topicFragment;
    /**
     * Last keyword set, kept so that pages instantiated later still receive it.
     */
    String keyword;
    /**
     * 1 selects the single topic page; any other value, including the default 0 when there are no
     * arguments, gives three tabs.
     */
    private int mode = 0;

    // XOR-decodes an obfuscated resource id byte by byte.
    private static int unscrambleId(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x3f528d77;
        }
        // Bytes return to their original positions, and the & 255 masks drop the constant's higher
        // bits, so in effect every byte is XORed with the constant's lowest byte alone.
        return ((iArr[3] & 255) << 24) | ((iArr[0] & 255) << 0) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }

    public SearchTopicFragment getTopicFragment() {
        return topicFragment;
    }

    /**
     * Does nothing until onCreateView has set viewPager. Pages map to indexes 0 (user), 1 (work)
     * and 2 (topic), and in mode 1 the only page is topic. User and work pages use
     * autoRefreshIfPending, while topic uses autoRefreshIfNeeded.
     */
    public void refreshCurrentPage() {
        if (viewPager != null) {
            if (mode == 1) {
                if (topicFragment != null) {
                    topicFragment.autoRefreshIfNeeded();
                    return;
                }
                return;
            }
            if (viewPager.getCurrentItem() == 0) {
                if (userFragment != null) {
                    userFragment.autoRefreshIfPending();
                }
            } else if (viewPager.getCurrentItem() == 1) {
                if (workFragment != null) {
                    workFragment.autoRefreshIfPending();
                }
            } else if (viewPager.getCurrentItem() == 2 && topicFragment != null) {
                topicFragment.autoRefreshIfNeeded();
            }
        }
    }

    /**
     * The keyword is stored first so that pages not yet created pick it up in instantiateItem,
     * then it is forwarded to pages that already exist.
     */
    public void setKeyword(String str) {
        keyword = str;
        if (workFragment != null) {
            workFragment.setKeyword(str);
        }
        if (userFragment != null) {
            userFragment.setKeyword(str);
        }
        if (topicFragment != null) {
            topicFragment.setKeyword(str);
        }
    }

    /**
     * Calls clearAdapter on each page that already exists; pages not yet instantiated are skipped.
     */
    public void refreshAllPages() {
        if (workFragment != null) {
            workFragment.clearAdapter();
        }
        if (userFragment != null) {
            userFragment.clearAdapter();
        }
        if (topicFragment != null) {
            topicFragment.clearAdapter();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(unscrambleId(142308905), (ViewGroup) null);
        if (getArguments() != null) {
            // Must run before the adapter is built, since getCount, getItem and getPageTitle read
            // mode.
            mode = getArguments().getInt(StringDecrypter.decrypt(""));
        }
        viewPager = (ViewPager) inflate.findViewById(unscrambleId(142506864));
        // The adapter is given the manager returned by getFragmentManager, not the child fragment
        // manager.
        pagerAdapter = new SearchContentPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) inflate.findViewById(unscrambleId(142507764));
        tabLayout.setupWithViewPager(viewPager);
        // 8 is View.GONE and 0 is View.VISIBLE, so the tab strip is hidden for the single-page
        // mode.
        tabLayout.setVisibility(mode == 1 ? 8 : 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static int unscrambleIndex(int i) {
                int[] iArr = new int[4];
                iArr[3] = (i >> 24) & 255;
                iArr[2] = (i >> 16) & 255;
                iArr[1] = (i >> 8) & 255;
                iArr[0] = i & 255;
                for (int i2 = 0; i2 < iArr.length; i2++) {
                    iArr[i2] = iArr[i2] ^ 0x10608fb7;
                }
                return ((iArr[3] & 255) << 24) | ((iArr[0] & 255) << 0) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int i) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int i, float f, int i2) {
            }

            // Applies the same routing as refreshCurrentPage, using the newly selected index
            // instead of reading the pager.
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int i) {
                if (mode == 1) {
                    if (topicFragment != null) {
                        topicFragment.autoRefreshIfNeeded();
                        return;
                    }
                    return;
                }
                if (i == 0) {
                    if (userFragment != null) {
                        userFragment.autoRefreshIfPending();
                    }
                } else if (i == 1) {
                    if (workFragment != null) {
                        workFragment.autoRefreshIfPending();
                    }
                } else if (i == 2 && topicFragment != null) {
                    topicFragment.autoRefreshIfNeeded();
                }
            }
        });
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's leak watcher.
        DrawApplication.getLeakWatcher().watch(this);
    }

    /**
     * A non-static inner class, so it reads mode and keyword and writes the page fields of the
     * enclosing fragment.
     */
    public class SearchContentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles indexed by page position; only the third comes from a string resource.
         */
        String[] titles = {StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), ResourceHelper.getString(unscrambleTitleId(-1611536144))};

        private static int unscrambleTitleId(int i) {
            int[] iArr = new int[4];
            iArr[3] = (i >> 24) & 255;
            iArr[2] = (i >> 16) & 255;
            iArr[1] = (i >> 8) & 255;
            iArr[0] = i & 255;
            for (int i2 = 0; i2 < iArr.length; i2++) {
                iArr[i2] = iArr[i2] ^ 0x64d5ade0;
            }
            return ((iArr[3] & 255) << 24) | ((iArr[0] & 255) << 0) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
        }

        public SearchContentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            // Returns 1 page in topic-only mode, otherwise 3.
            if (mode == 1) {
                return 1;
            }
            return 3;
        }

        @Override // androidx.fragment.app.FragmentPagerAdapter, androidx.viewpager.widget.PagerAdapter
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            if (mode == 1) {
                topicFragment = (SearchTopicFragment) super.instantiateItem(viewGroup, i);
                topicFragment.setKeyword(SearchContentFragment.this.keyword);
                return topicFragment;
            }
            if (i == 0) {
                userFragment = (SearchUserFragment) super.instantiateItem(viewGroup, i);
                userFragment.setKeyword(SearchContentFragment.this.keyword);
                return userFragment;
            }
            if (i == 1) {
                workFragment = (SearchWorkFragment) super.instantiateItem(viewGroup, i);
                workFragment.setKeyword(SearchContentFragment.this.keyword);
                return workFragment;
            }
            // Any position other than 0 or 1 is treated as the topic page.
            topicFragment = (SearchTopicFragment) super.instantiateItem(viewGroup, i);
            topicFragment.setKeyword(SearchContentFragment.this.keyword);
            return topicFragment;
        }

        @Override // androidx.fragment.app.FragmentPagerAdapter
        public Fragment getItem(int i) {
            if (mode == 1) {
                return SearchTopicFragment.newInstance(mode);
            }
            if (i == 0) {
                return SearchUserFragment.newInstance(0, 0, true);
            }
            if (i == 1) {
                return new SearchWorkFragment();
            }
            if (i == 2) {
                return new SearchTopicFragment();
            }
            return null;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public CharSequence getPageTitle(int i) {
            // Mode 1 ignores the position and returns the same resource string used as the third
            // tab title.
            if (mode == 1) {
                return ResourceHelper.getString(unscrambleTitleId(-1611536144));
            }
            return this.titles[i];
        }
    }
}
