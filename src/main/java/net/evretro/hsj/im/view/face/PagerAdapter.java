/*
 * Feeds a caller-supplied list of fragments to a FragmentPagerAdapter, one page per element in
 * list order.
 */
package net.evretro.hsj.im.view.face;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * FragmentPagerAdapter分页适配器
 */

public class PagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Kept by reference, so later changes to the caller's list are what the pager reads.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; getItem expects a non-null list and an index below the
        // count.
        return fragments == null ? 0 : fragments.size();
    }
}
