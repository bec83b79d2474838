/*
 * Checks that removing a topic through PublishFragment.removeTopicsById also drops it from the
 * recent-topics file. A Robolectric shadow replaces JsonUtils' app-file read and write with a
 * static map from file name to JSON text. The test writes the recent list through the shadowed
 * writer, calls the fragment, and then reads the same file name back to see what the fragment
 * stored.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.util3.JsonUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.net.bean.TopicBean;

/**
 * The publish page's topics. (JsonUtils' app files stop at its hidden charset and path separator; the shadow keeps
 * the JSON each file would hold, by path, so the test follows which file each screen names.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishFragmentTest.ShadowJsonUtils.class)
public class PublishFragmentTest {

    @Implements(JsonUtils.class)
    public static class ShadowJsonUtils {
        /**
         * Keyed by file name and holding JSON text; it is static and nothing here clears it, so a
         * later read of a name sees whatever was last written under it.
         */
        private static final Map<String, String> FILES = new HashMap<>();

        @Implementation
        protected static <T> T readFromAppFile(String fileName, Class<T> tClass) {
            // An unknown name reads as null, as a missing file would, and a known one is parsed
            // back with the real JsonUtils.parseJson into the requested type.
            return FILES.containsKey(fileName) ? JsonUtils.parseJson(tClass, FILES.get(fileName)) : null;
        }

        @Implementation
        protected static boolean writeToAppFile(String fName, Object srcObj) {
            // The object is stored as its serialised text, so later changes to srcObj do not show
            // in what is read, and a second write to the same name replaces the first.
            FILES.put(fName, JsonUtils.toJsonString(srcObj));
            return true;
        }
    }

    private static TopicBean.DataBean topic(int id) {
        TopicBean.DataBean topic = new TopicBean.DataBean();
        topic.setId(id);
        return topic;
    }

    @Test
    public void aTopicRemovedOnThePublishPageIsGoneFromTheRecentTopics() {
        TopicBean recent = new TopicBean();
        recent.setData(new ArrayList<>(Arrays.asList(topic(4), topic(8))));
        JsonUtils.writeToAppFile(FileHelper.getRecentTopicsFile(), recent); // as EditTagsActivity keeps them

        // Id 8 is the second of the two stored topics, so afterwards only id 4 should remain, at
        // index 0.
        new PublishFragment().removeTopicsById(Arrays.asList(8));

        TopicBean read = JsonUtils.readFromAppFile(FileHelper.getRecentTopicsFile(), TopicBean.class); // syncCachedTopics
        assertEquals(1, read.getData().size());
        assertEquals(4, read.getData().get(0).getId());
    }
}
