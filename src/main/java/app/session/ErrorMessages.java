/*
 * Keeps a static table of message strings keyed by numeric code, and maps a code to a relative
 * directory path. The static initializer fills the table once with three blocks of codes starting
 * at 1001, 2001 and 3001. buildPath picks one of four category prefixes from the code, or the last
 * one when forced, and appends a separator and a segment from TextCodec. getDirectory is buildPath
 * with forcing off. All state is static and shared by every caller.
 */
package app.session;

import android.util.SparseArray;

import java.io.File;

import app.text.TextCodec;

public class ErrorMessages {
    public static boolean loaded;
    public static SparseArray<String> messages = new SparseArray<>();
    /**
     * Four prefixes indexed 0 to 3 by buildPath; a computed index of 4 or more has no prefix, and
     * buildPath then returns an empty string.
     */
    public static String[] categories = new String[]{TextCodec.decryptText(""), TextCodec.decryptText(""), TextCodec.decryptText(""), TextCodec.decryptText("")};

    /**
     * The same as buildPath with forcing off, so the prefix depends only on the code, for example
     * 2500 gives 2499 / 1000 = 2.
     */
    public static String getDirectory(int i) {
        return buildPath(i, false);
    }

    /**
     * Returns the category prefix followed by the separator and segment built below, or an empty
     * string when the index falls past the array. Because the code is reduced by one first, 1000
     * gives index 0 while 1001 gives 1, 2001 gives 2 and 3001 gives 3.
     */
    public static String buildPath(int i, boolean z) {
        // The separator goes first, so the prefix is joined to the segment by exactly the one
        // separator added here.
        String str = File.separator + TextCodec.decryptText("");

        // The category is the code's thousands group, or the last one when forced
        int i2 = z ? 3 : (i - 1) / 1000;

        // Only the upper bound is checked. 4001 gives index 4 and returns an empty string. Java
        // division truncates toward zero, so codes 0 down to -998 give index 0, while -999 or
        // below give a negative index and the array access throws ArrayIndexOutOfBoundsException.
        if (i2 >= categories.length) {
            return "";
        }
        // The concatenation yields prefix, then separator, then segment, with no separator in
        // front of the prefix.
        return categories[i2] + str;
    }

    static {
        // Static field initializers and this block run in source order, so messages already exists
        // here. This block, 1001 to 1024, holds 24 entries. SparseArray.put replaces an earlier
        // value for the same key, and get on an absent code such as 1025 returns null.
        messages.put(1001, TextCodec.decryptText(""));
        messages.put(1002, TextCodec.decryptText(""));
        messages.put(1003, TextCodec.decryptText(""));
        messages.put(1004, TextCodec.decryptText(""));
        messages.put(1005, TextCodec.decryptText(""));
        messages.put(1006, TextCodec.decryptText(""));
        messages.put(1007, TextCodec.decryptText(""));
        messages.put(1008, TextCodec.decryptText(""));
        messages.put(1009, TextCodec.decryptText(""));
        messages.put(1010, TextCodec.decryptText(""));
        messages.put(1011, TextCodec.decryptText(""));
        messages.put(1012, TextCodec.decryptText(""));
        messages.put(1013, TextCodec.decryptText(""));
        messages.put(1014, TextCodec.decryptText(""));
        messages.put(1015, TextCodec.decryptText(""));
        messages.put(1016, TextCodec.decryptText(""));
        messages.put(1017, TextCodec.decryptText(""));
        messages.put(1018, TextCodec.decryptText(""));
        messages.put(1019, TextCodec.decryptText(""));
        messages.put(1020, TextCodec.decryptText(""));
        messages.put(1021, TextCodec.decryptText(""));
        messages.put(1022, TextCodec.decryptText(""));
        messages.put(1023, TextCodec.decryptText(""));
        messages.put(1024, TextCodec.decryptText(""));
        // The second block, 2001 to 2024, holds 24 entries numbered like the first.
        messages.put(2001, TextCodec.decryptText(""));
        messages.put(2002, TextCodec.decryptText(""));
        messages.put(2003, TextCodec.decryptText(""));
        messages.put(2004, TextCodec.decryptText(""));
        messages.put(2005, TextCodec.decryptText(""));
        messages.put(2006, TextCodec.decryptText(""));
        messages.put(2007, TextCodec.decryptText(""));
        messages.put(2008, TextCodec.decryptText(""));
        messages.put(2009, TextCodec.decryptText(""));
        messages.put(2010, TextCodec.decryptText(""));
        messages.put(2011, TextCodec.decryptText(""));
        messages.put(2012, TextCodec.decryptText(""));
        messages.put(2013, TextCodec.decryptText(""));
        messages.put(2014, TextCodec.decryptText(""));
        messages.put(2015, TextCodec.decryptText(""));
        messages.put(2016, TextCodec.decryptText(""));
        messages.put(2017, TextCodec.decryptText(""));
        messages.put(2018, TextCodec.decryptText(""));
        messages.put(2019, TextCodec.decryptText(""));
        messages.put(2020, TextCodec.decryptText(""));
        messages.put(2021, TextCodec.decryptText(""));
        messages.put(2022, TextCodec.decryptText(""));
        messages.put(2023, TextCodec.decryptText(""));
        messages.put(2024, TextCodec.decryptText(""));
        // The third and largest block, 3001 to 3043, holds 43 entries, for 91 codes in the table
        // overall.
        messages.put(3001, TextCodec.decryptText(""));
        messages.put(3002, TextCodec.decryptText(""));
        messages.put(3003, TextCodec.decryptText(""));
        messages.put(3004, TextCodec.decryptText(""));
        messages.put(3005, TextCodec.decryptText(""));
        messages.put(3006, TextCodec.decryptText(""));
        messages.put(3007, TextCodec.decryptText(""));
        messages.put(3008, TextCodec.decryptText(""));
        messages.put(3009, TextCodec.decryptText(""));
        messages.put(3010, TextCodec.decryptText(""));
        messages.put(3011, TextCodec.decryptText(""));
        messages.put(3012, TextCodec.decryptText(""));
        messages.put(3013, TextCodec.decryptText(""));
        messages.put(3014, TextCodec.decryptText(""));
        messages.put(3015, TextCodec.decryptText(""));
        messages.put(3016, TextCodec.decryptText(""));
        messages.put(3017, TextCodec.decryptText(""));
        messages.put(3018, TextCodec.decryptText(""));
        messages.put(3019, TextCodec.decryptText(""));
        messages.put(3020, TextCodec.decryptText(""));
        messages.put(3021, TextCodec.decryptText(""));
        messages.put(3022, TextCodec.decryptText(""));
        messages.put(3023, TextCodec.decryptText(""));
        messages.put(3024, TextCodec.decryptText(""));
        messages.put(3025, TextCodec.decryptText(""));
        messages.put(3026, TextCodec.decryptText(""));
        messages.put(3027, TextCodec.decryptText(""));
        messages.put(3028, TextCodec.decryptText(""));
        messages.put(3029, TextCodec.decryptText(""));
        messages.put(3030, TextCodec.decryptText(""));
        messages.put(3031, TextCodec.decryptText(""));
        messages.put(3032, TextCodec.decryptText(""));
        messages.put(3033, TextCodec.decryptText(""));
        messages.put(3034, TextCodec.decryptText(""));
        messages.put(3035, TextCodec.decryptText(""));
        messages.put(3036, TextCodec.decryptText(""));
        messages.put(3037, TextCodec.decryptText(""));
        messages.put(3038, TextCodec.decryptText(""));
        messages.put(3039, TextCodec.decryptText(""));
        messages.put(3040, TextCodec.decryptText(""));
        messages.put(3041, TextCodec.decryptText(""));
        messages.put(3042, TextCodec.decryptText(""));
        messages.put(3043, TextCodec.decryptText(""));
    }
}
