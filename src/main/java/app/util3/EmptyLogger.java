/*
 * Accepts event and error reports and discards them; both methods do nothing.
 */
package app.util3;

public class EmptyLogger {
    public static void logEvent(String eventName, String params) {
    }

    public static void logError(String message, String stackTrace) {
    }
}
