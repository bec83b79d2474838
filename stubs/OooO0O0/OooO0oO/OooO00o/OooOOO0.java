// Stand-in for LeakCanary's RefWatcher (under the code's obfuscated name): watches nothing.
package OooO0O0.OooO0oO.OooO00o;

public class OooOOO0 {
    /** The watcher that does nothing (LeakCanary's DISABLED). */
    public static final OooOOO0 OooO00o = new OooOOO0();

    public void watch(Object watched) {
    }
}
