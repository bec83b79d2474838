// Stand-in for the OAID library's debug log: logs nothing.
package oaid.util;

public class LogUtil {

    public static void log(Object... parts) {
    }
}
