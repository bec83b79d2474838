/*
 * Provides one lazily created, shared AppInitializer whose initApp runs the app's startup loading
 * in a fixed order: device id lookup, color state reset, alias and conversation caches, the
 * per-user log caches, and finally the gift table read from an app file. The log steps read
 * AppState2.currentUser's id, so a current user must be set before initApp is called.
 */
package net.evretro.draw.utils;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.result.GiftsTable;

import app.chat2.ConversationManager;
import app.AppState2;
import app.ColorSettings;
import app.util3.JsonUtils;
import app.draft.db.BLogCache;
import app.draft.db.LogCache;

// 1. 线程安全的单例类
public class AppInitializer {
    /**
     * Written once by getInstance; volatile makes the fully built object visible to threads that
     * skip the lock.
     */
    public static volatile AppInitializer instance; // 使用volatile保证多线程环境下的可见性

    // 使用双重检查锁定保证线程安全并提高性能
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    // 2. 应用需要的初始化设置
    public void initApp() {
        // The device id arrives through a callback and is stored in AppState2.extraInfo. Whether
        // this happens before the following steps depends on DeviceIdHelper.
        DeviceIdHelper.loadAndSaveDeviceId(DrawApplication.getInstance(), deviceId -> {
            AppState2.extraInfo = deviceId;
        });


        ColorSettings.getInstance().resetState();

        AliasCache.getInstance().init();

        ConversationManager.getInstance().init();

        // For each log cache, the load or get step runs before the flush for the same user id. A
        // null currentUser throws a NullPointerException here.
        LogCache.getInstance().loadLogFromFile(AppState2.currentUser.getId());
        LogCache.getInstance().flushLog(AppState2.currentUser.getId());

        BLogCache.getInstance().getLog(AppState2.currentUser.getId());
        BLogCache.getInstance().flush(AppState2.currentUser.getId());

        loadGiftTable();
    }

    public final void loadGiftTable(){
        // If reading yields null, the dictionary keeps whatever gift table it already held.
        GiftsTable giftsTable = JsonUtils.readFromAppFile(FileHelper.getGiftsTableFile(), GiftsTable.class);
        if(giftsTable != null)
            Dictionary.INSTANCE.setGiftTable(giftsTable);
    }
}
