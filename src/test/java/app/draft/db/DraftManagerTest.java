package app.draft.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import net.evretro.hsj.DrawApplication;

/**
 * The publish page keeps what was typed and picked for each work as a draft. (Writing the drafts file stops at
 * JsonUtils' hidden path separator and charset, so only the kept drafts are checked here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DraftManagerTest {

    @Test
    public void aDraftIsKeptPerWorkAndEmptyingItRemovesIt() {
        DraftManager drafts = new DraftManager();
        drafts.saveDraft("42", "还差背景", new ArrayList<>(Arrays.asList("/sdcard/a.png")));
        drafts.saveDraft("43", "", new ArrayList<>(Arrays.asList("/sdcard/b.png")));
        drafts.saveDraft("42", "加上背景了", new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/c.png")));

        assertEquals("加上背景了", drafts.getDraftContent("42"));
        assertEquals(Arrays.asList("/sdcard/a.png", "/sdcard/c.png"), drafts.getDraftImages("42"));
        assertEquals(Arrays.asList("/sdcard/b.png"), drafts.getDraftImages("43"));
        assertEquals("", drafts.getDraftContent("44"));

        drafts.saveDraft("42", "", null);
        assertEquals("", drafts.getDraftContent("42"));
        assertNull(drafts.getDraftImages("42"));
        assertEquals(Arrays.asList("/sdcard/b.png"), drafts.getDraftImages("43"));
    }
}
