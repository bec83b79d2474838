/*
 * Holds one log record's content and app version fields, which Jackson maps to and from JSON.
 * Factory.create fills the version fields from an AppInfoProvider and then lets non-empty explicit
 * arguments override them. cleanVersionInfo clears only those fields.
 */
package net.evretro.logreport.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import logupload.api.AppInfoProvider;

/**
 * Properties in incoming JSON that have no matching field are skipped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseLogModel {
    public String versionName;
    public String versionCode;
    public String versionTime;
    public String content;

    public BaseLogModel() {
    }

    private void initBaseInfo(AppInfoProvider appInfoProvider) {
        // With a null provider the three fields stay null unless create supplies them.
        if (appInfoProvider != null) {
            versionName = appInfoProvider.getVersionName();
            // The version code is turned into its decimal text form, so 42 becomes "42".
            versionCode = appInfoProvider.getVersionCode() + "";
            versionTime = appInfoProvider.getVersionTime();
        }
    }

    /**
     * Nulls the three version fields but keeps content.
     */
    public void cleanVersionInfo() {
        this.versionName = null;
        this.versionCode = null;
        this.versionTime = null;
    }

    public String getContent() {
        return this.content;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getVersionTime() {
        return this.versionTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }

    @Override
    public String toString() {
        return "BaseLogModel{"
                + ", versionName='" + this.versionName + '\''
                + ", versionCode=" + this.versionCode
                + ", versionTime='" + this.versionTime + '\''
                + ", content='" + this.content + '\''
                + '}';
    }

    public static class Factory {
        public Factory() {
        }

        public static BaseLogModel create(String content, String versionName, String versionCode, String versionTime, long timeMillis, AppInfoProvider appInfoProvider) {
            BaseLogModel baseLogModel = new BaseLogModel();
            baseLogModel.initBaseInfo(appInfoProvider);
            baseLogModel.setContent(content);
            // An explicit value wins only when it is non-empty. Example: if the provider reports
            // versionName "1.0", passing "" keeps "1.0", while passing "2.0" stores "2.0".
            if (!TextUtils.isEmpty(versionName)) {
                baseLogModel.setVersionName(versionName);
            }
            if (!TextUtils.isEmpty(versionCode)) {
                baseLogModel.setVersionCode(versionCode);
            }
            if (!TextUtils.isEmpty(versionTime)) {
                baseLogModel.setVersionTime(versionTime);
            }
            return baseLogModel;
        }
    }
}
