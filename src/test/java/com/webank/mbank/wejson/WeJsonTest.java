/*
 * Tests WeJson in both directions: a bean with a primitive array and a quote char must serialise
 * to text that org.json can parse, and a nested map must deserialise into the declared value bean
 * type.
 */
package com.webank.mbank.wejson;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeJsonTest {

    public static class Frame {
        public int[] sizes = {3, 5};
        /**
         * A double-quote char must be escaped in the output, or JSONObject fails to parse it.
         */
        public char mark = '"';
    }

    public static class User {
        public String name;
    }

    public static class Group {
        public Map<String, User> members;
    }

    @Test
    public void primitiveArraysAndCharsBecomeValidJson() throws Exception {
        JSONObject json = new JSONObject(new WeJson().toJson(new Frame()));
        assertEquals(5, json.getJSONArray("sizes").getInt(1));
        assertEquals("\"", json.getString("mark"));
    }

    @Test
    public void mapValuesBecomeTheDeclaredBeans() throws Exception {
        Group group = new WeJson().fromJson("{\"members\":{\"a\":{\"name\":\"Ann\"}}}", Group.class);
        // The assignment to User throws ClassCastException if the map values arrived as generic
        // maps rather than User beans.
        User user = group.members.get("a");
        assertEquals("Ann", user.name);
    }
}
