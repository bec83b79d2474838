// Stand-in for xCrash's tombstone editor: with no tombstones written, there is nothing to append to.
package xcrash;

public class TombstoneManager {

    public static boolean appendSection(String logPath, String key, String content) {
        return false;
    }
}
