package net.evretro.draw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class AliasCacheTest {

    @Test
    public void aliasesOutliveAReloadAndGiveWayToTheNameWhenRemoved() {
        AliasCache cache = AliasCache.getInstance();
        cache.setAlias(7, "Teacher Li");
        cache.setAlias("im_8", "Bob");

        cache.init();
        assertEquals("Teacher Li", cache.getAliasById(7));
        assertEquals("Teacher Li", cache.getAliasOrDefault("7", "li_77"));
        assertEquals("Bob", cache.getAliasOrDefault("im_8", "bob_real"));
        assertEquals("nick", cache.getAliasOrDefault(9, "nick"));

        cache.removeAlias(7);
        cache.setAlias("im_8", "");
        cache.init();
        assertNull(cache.getAliasById(7));
        assertEquals("li_77", cache.getAliasOrDefault(7, "li_77"));
        assertEquals("bob_real", cache.getAliasOrDefault("im_8", "bob_real"));
    }
}
