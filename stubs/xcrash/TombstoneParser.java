// Stand-in for xCrash's tombstone parser (parse under the code's obfuscated name): no tombstone is ever
// written here, so there are no fields to read.
package xcrash;

import java.util.HashMap;
import java.util.Map;

public class TombstoneParser {

    public static Map<String, String> OooO0O0(String logPath, String emergency) {
        return new HashMap<>();
    }
}
