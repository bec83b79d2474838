/*
 * Tests HSJPath's stroke sampling and its seeded random source. A stroke from (0,0) to (10,0) to
 * (10,10) is sampled one unit apart, with pressure interpolated between the given points. Two
 * paths seeded alike must give the same texture offset and random sequence, while different seeds
 * must differ.
 */
package net.evretro.hsj.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HSJPathTest {

    @Test
    public void aStrokeIsSampledOnePixelApartWithItsPressureRunningBetweenThePoints() {
        HSJPath path = new HSJPath();
        path.startStroke(0, 0, 20);
        path.addPoint(10, 0, 7, 20);
        path.addPoint(10, 10, 7, 80);

        // Two segments of length 10 give 10 + 10 samples plus the start point: 21.
        assertEquals(21, path.getPointCount());
        assertEquals(2, path.getSegmentCount());
        assertEquals(10f, path.getPoint(10).getX(), 1e-4f);
        // Point 10 is the corner (10,0), where pressure is still the first segment's 20.
        assertEquals(20f, path.getPoint(10).getPressure(), 1e-4f);
        // Point 15 is halfway along the second segment, whose pressure runs from 20 to 80: 20 +
        // 0.5 × 60 = 50.
        assertEquals(50f, path.getPoint(15).getPressure(), 1e-4f);
        assertEquals(10f, path.getLastPoint().getY(), 1e-4f);
        assertEquals(path.getPointCount(), path.getEndIndex());
    }

    @Test
    public void aReplayedStrokeGetsTheSameJitterAsTheStrokeDrawn() {
        HSJPath drawn = new HSJPath();
        HSJPath replayed = new HSJPath();
        // Same seed and same second argument, so both paths start from identical random state.
        drawn.setRandomSeed(12345, true);
        replayed.setRandomSeed(12345, true);

        assertEquals(drawn.getTexOffset(), replayed.getTexOffset(), 0f);
        for (int i = 0; i < 50; i++) {
            float value = drawn.nextRandom();
            assertEquals(value, replayed.nextRandom(), 0f);
            assertTrue(value >= 0f && value < 1f);
        }

        HSJPath first = new HSJPath();
        HSJPath other = new HSJPath();
        first.setRandomSeed(12345, true);
        other.setRandomSeed(54321, true);
        // Only the first value is compared across the two seeds.
        assertTrue(first.nextRandom() != other.nextRandom());
    }
}
