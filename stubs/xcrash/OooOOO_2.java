// Stand-in for xCrash's tombstone kind checks (under the code's obfuscated name), by xCrash's file suffixes.
package xcrash;

import java.io.File;

public class OooOOO_2 {

    /** A Java crash tombstone. */
    public static boolean OooO0O0(File file) {
        return file.getName().endsWith(".java.xcrash");
    }

    /** A native crash tombstone. */
    public static boolean OooO0OO(File file) {
        return file.getName().endsWith(".native.xcrash");
    }
}
