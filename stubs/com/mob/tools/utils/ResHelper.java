// Stand-in for MobTools' ResHelper: the one cast helper the app calls.
package com.mob.tools.utils;

public class ResHelper {

    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object object) {
        return (T) object;
    }
}
