package net.evretro.hsj.im;

import app.im.ImLoginManager;

/** Handles the IM push broadcast: hands the device's push settings on to the IM SDK's offline push. */
public class ImPushManager {
    private static final ImPushManager instance = new ImPushManager();

    public static ImPushManager getInstance() {
        return instance;
    }

    public void handlePush() {
        ImLoginManager.getInstance().configureOfflinePush();
    }
}
