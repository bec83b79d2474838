/*
 * Groups an Activity, the Intent it received and a singleTop flag, all set by the constructor and
 * read through getters. The fields are public, so they can also be reassigned directly.
 */
package calrafen.scene;

import android.app.Activity;
import android.content.Intent;

public class LaunchInfo {

    public Activity activity;
    public Intent intent;
    public boolean singleTop;

    public LaunchInfo(Activity activity, Intent intent, boolean singleTop) {
        this.activity = activity;
        this.intent = intent;
        this.singleTop = singleTop;
    }

    public Activity getActivity() {
        return activity;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isSingleTop() {
        return singleTop;
    }
}
