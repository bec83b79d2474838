/*
 * Starts logging, analytics, push and one-tap-login SDKs in a fixed order, then branches on
 * storage access. With access, AppInitializer continues setup; without it, the device ID is loaded
 * or created and stored in AppState2.extraInfo.
 */
package net.evretro.draw.utils;

import android.content.Context;

import cn.fly.verify.FlyVerify;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;

import net.evretro.hsj.DrawApplication;

import app.util3.AnalyticsInitializer;
import logging.Logger;
import app.draft.db.PushManager;
import app.AppState2;
import app.text.TextCodec;

public class SdkInitializer {

    public static void initSdks(final Context context) {

        Logger.init(TextCodec.decryptText(""), TextCodec.decryptText(""));

        WifiInfoSpoofer.disableSpoofing();
        AnalyticsInitializer.initialize(context);
        PushManager.getInstance().init(DrawApplication.getInstance().getApplicationContext());
        // MobSDK is initialised before MobPush.initMobPush is called.
        MobSDK.init(DrawApplication.getInstance().getApplicationContext());
        MobPush.initMobPush();
        // Policy consent is reported as granted unconditionally, here and for FlyVerify below.
        MobSDK.submitPolicyGrantResult(true);
        // 一键登录
        FlyVerify.init(DrawApplication.getInstance().getApplicationContext(), TextCodec.decryptText(""), TextCodec.decryptText(""));
        FlyVerify.submitPolicyGrantResult(true);

        AliasCache.getInstance().init();

        PermissionHelper.requestStoragePermissions(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                AppInitializer.getInstance().initApp();

            }

            @Override
            public void onDenied(String[] deniedPermissions) {

                // Without storage access, loadAndSaveDeviceId uses only preferences or a freshly
                // resolved ID, and its file steps are skipped.
                DeviceIdHelper.loadAndSaveDeviceId(DrawApplication.getInstance(), new DeviceIdHelper.DeviceIdCallback() {
                    @Override
                    public void onDeviceId(String deviceId) {
                        AppState2.extraInfo = deviceId;
                    }
                });

            }
        });

    }
}
