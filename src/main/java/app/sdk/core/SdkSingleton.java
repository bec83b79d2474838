/*
 * Holds one eagerly created instance whose handle method accepts any object and does nothing.
 */
package app.sdk.core;

public final class SdkSingleton {
    public static final SdkSingleton INSTANCE = new SdkSingleton();

    private SdkSingleton() {
    }

    public void handle(Object activityAccess) {
    }
}
