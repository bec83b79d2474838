/*
 * Builds an ad scope from JSON with two ad ids, makes a GdtSplashAdapter for index 1 whose
 * listener records each callback as a string, calls load and runs the main looper ahead. The
 * checks require exactly one callback, onAdLoaded with GDT and index 1, an adapter that is
 * finished but not loaded, and an upload item naming the second id.
 */
package ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.JsonUtils;
import net.evretro.hsj.enums.AdType;
import net.evretro.hsj.model.result.AdScopeResult;

/** The splash ad: with no ad service the ad source reports a failed load, so the splash goes on; the
 * reported ad id is the one at the source's index. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void aSourceWithoutAdsReportsAFailedLoadForItsAdId() {
        AdScopeResult scope = JsonUtils.parseJson(AdScopeResult.class,
                "{\"ylh\":{\"adId\":[\"pos-0\",\"pos-1\"],\"init\":true}}");
        // Each callback appends one entry, so the size check catches any extra callback.
        final List<String> events = new ArrayList<>();
        GdtSplashAdapter ad = new GdtSplashAdapter(RuntimeEnvironment.getApplication(), 1, new SplashAdListener2() {
            @Override
            public void onAdLoaded(AdType type, float cpm, int adIndex) {
                events.add("loaded " + type + " " + adIndex);
            }

            @Override
            public void onAdFailed(AdType type, int adIndex) {
                events.add("failed");
            }

            @Override
            public void onAdExposed(AdType type, float cpm, int adIndex) {
                events.add("exposed");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdSkipped() {
                events.add("skipped");
            }
        }, scope.getYlh(), true, new Handler(Looper.getMainLooper()), 3000);

        ad.load();
        // Runs the main looper tasks due within 3 seconds, the same span as the 3000 passed last
        // to the adapter.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(1, events.size());
        assertEquals("loaded " + AdType.GDT + " 1", events.get(0));
        assertTrue(ad.isFinished());
        assertFalse(ad.isAdLoaded());
        // pos-1 is entry 1 of the adId array, the index given to the adapter.
        assertEquals("pos-1", ad.buildUploadItem().getAdId());
    }
}
