/*
 * Contract that maps a Scene to the Activity class showing it and starts or finishes that scene.
 */
package calrafen.entry;

import android.app.Activity;

import cn.sharesdk.calrafen.Scene;

import com.mob.tools.proguard.EverythingKeeper;

public interface SceneRouter extends EverythingKeeper {

    Class<? extends Activity> getSceneActivity(Scene result);

    void startScene(Scene result);

    void finishScene(Scene result);
}
