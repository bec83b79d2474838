/*
 * Callback contract through which a single Scene is handed to handleScene.
 */
package calrafen.entry;

import cn.sharesdk.calrafen.Scene;

import com.mob.tools.proguard.EverythingKeeper;

public interface SceneCallback extends EverythingKeeper {

    void handleScene(Scene result);
}
