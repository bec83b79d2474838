/*
 * Checks that RecommendAdapter counts a banner row only while its current WorksResult carries
 * banners. It shows one result with a banner, then a refreshed result that has none.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import net.evretro.hsj.model.result.Banner;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;

/** The works grid: a banner row leads it only while the shown result has banners. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAdapterTest {

    @Test
    public void aRefreshWithoutBannersDropsTheBannerRow() {
        RecommendAdapter adapter = new RecommendAdapter(0);
        WorksResult first = new WorksResult();
        first.setWorks(new ArrayList<>(Arrays.asList(new Work())));
        first.setBanner(new ArrayList<>(Arrays.asList(new Banner())));
        adapter.setWorksResult(first);
        // One work plus the banner row gives 2 items.
        assertEquals(2, adapter.getItemCount());

        WorksResult refreshed = new WorksResult();
        refreshed.setWorks(new ArrayList<>(Arrays.asList(new Work())));
        adapter.setWorksResult(refreshed);
        // The refreshed result never had a banner list set, so the count falls to the single work
        // and position 0 reports view type 2.
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0)); // a work
    }
}
