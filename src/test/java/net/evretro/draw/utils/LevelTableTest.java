package net.evretro.draw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;

/** The level page's table: each level has its badge and name and needs more experience than the one below. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class LevelTableTest {

    @Test
    public void eachLevelNeedsMoreExperienceThanTheOneBelow() {
        for (int level = 1; level <= 9; level++) {
            assertTrue(LevelTable.getLevelLimit(level) > LevelTable.getLevelLimit(level - 1));
        }
        assertNotEquals(LevelTable.getLevelCode(1), LevelTable.getLevelCode(2));
        assertEquals("Lv3", LevelTable.getLevelName(3));
    }

    @Test
    public void aLevelBeyondTheTableCountsAsItsEnd() {
        assertEquals(LevelTable.getLevelLimit(9), LevelTable.getLevelLimit(10));
        assertEquals(LevelTable.getLevelCode(0), LevelTable.getLevelCode(-1));
        assertEquals("Lv9", LevelTable.getLevelName(12));
    }
}
