/*
 * Supplies the log-upload library with the app's version code and version time from
 * DrawApplication's static fields, and a version name from StringResources.
 */
package net.evretro.hsj.log;

import net.evretro.hsj.DrawApplication;

import logupload.api.AppInfoProvider;
import app.text.StringResources;

public class LogAppInfo implements AppInfoProvider {
    @Override
    public int getVersionCode() {
        return DrawApplication.versionCode;
    }

    @Override
    public String getVersionName() {
        return StringResources.decode("");
    }

    @Override
    public String getVersionTime() {
        return DrawApplication.versionTime;
    }
}
