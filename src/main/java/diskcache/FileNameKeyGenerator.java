/*
 * Turns a string into a file name: a hash of the whole string, followed by its short extension
 * when it has one.
 */
package diskcache;

import android.text.TextUtils;

import cacheutil.KeyHasher;

public class FileNameKeyGenerator implements KeyGenerator
{
    @Override
    public String getKey(String str) {
        final String extractExtension = this.extractExtension(str);
        final String hash = KeyHasher.hash(str);
        String s = hash;
        // A string ending in '.' yields an empty extension, so the key is the bare hash with no
        // trailing dot.
        if (!TextUtils.isEmpty(extractExtension)) {
            s = hash + "." + extractExtension;
        }
        return s;
    }

    // Returns the text after the last '.' if it follows the last '/' and is at most 4 characters long.
    public final String extractExtension(final String s) {
        final int lastDot = s.lastIndexOf(46);
        final int lastSlash = s.lastIndexOf(47);
        String substring;
        // lastDot + 6 > length means at most four characters follow the dot. Example: "a/b.jpeg"
        // has length 8 and its dot at 3, and 9 > 8 gives "jpeg". "a.b/c" fails because the dot
        // comes before the slash.
        if (lastDot != -1 && lastDot > lastSlash && lastDot + 2 + 4 > s.length()) {
            substring = s.substring(lastDot + 1, s.length());
        }
        else {
            substring = "";
        }
        return substring;
    }
}
