package net.evretro.hsj.view;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A pager adapter whose pages are destroyed (removed, their state kept) when they leave the
 * pager's range, and which tells the pages when they become visible (setUserVisibleHint).
 */
public abstract class AutoDestroyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    @SuppressWarnings("deprecation")
    public AutoDestroyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
