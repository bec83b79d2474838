/*
 * Pager adapter that serves fragments from a list by position, leaving FragmentStatePagerAdapter
 * to create pages and save their state.
 */
package net.evretro.hsj.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class WorkDetailPagerAdapter extends FragmentStatePagerAdapter {
    public WorkDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    private List<Fragment> fragments;

    @Override
    public int getCount() {
        // A null list counts as zero pages; getItem has no such check, but with a count of zero
        // there is no position to request.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
