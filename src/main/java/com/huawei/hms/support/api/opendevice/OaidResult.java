package com.huawei.hms.support.api.opendevice;

import android.app.PendingIntent;

import com.huawei.hms.support.api.client.Result;

/**
 * Get Oaid result
 */
public class OaidResult extends Result {
    /**
     * Store oaid
     */
    private String id;
    /**
     * Description of oaid tracking status in the form of an intent
     */
    private PendingIntent settingIntent;
    /**
     * Whether ad tracking is limited
     */
    private boolean isTrackLimited;

    /**
     * The accessors do no checks. id and settingIntent may be null, and isTrackLimited reads false
     * until setTrackLimited is called.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PendingIntent getSettingIntent() {
        return settingIntent;
    }

    public void setSettingIntent(PendingIntent settingIntent) {
        this.settingIntent = settingIntent;
    }

    public boolean isTrackLimited() {
        return isTrackLimited;
    }

    public void setTrackLimited(boolean trackLimited) {
        isTrackLimited = trackLimited;
    }
}
