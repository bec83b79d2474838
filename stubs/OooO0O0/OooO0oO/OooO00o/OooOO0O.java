// Stand-in for LeakCanary's entry class (under the code's obfuscated name): no leak analysis runs here.
package OooO0O0.OooO0oO.OooO00o;

import android.app.Application;

public class OooOO0O {

    /** isInAnalyzerProcess: there is no analyzer process. */
    public static boolean OooO0O0(Application application) {
        return false;
    }

    /** install: hands back the watcher that watches nothing. */
    public static OooOOO0 OooO00o(Application application) {
        return OooOOO0.OooO00o;
    }
}
