/*
 * Carries the reply to an OAID request: the identifier, a pending intent for the tracking settings
 * and the ad-tracking-limited flag. Each field is marked @Packed so the message layer can fill it,
 * and callers read them through plain accessors that do no checks.
 */
package com.huawei.hms.support.api.entity.opendevice;

import android.app.PendingIntent;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * Oaid response
 */
public class OaidResp extends AbstractMessageEntity {
    /**
     * The OAID value itself; it stays null until set or unpacked.
     */
    @Packed
    private String id;

    /**
     * Description of oaid tracking status in the form of an intent
     */
    @Packed
    private PendingIntent settingIntent;

    /**
     * Whether ad tracking is limited
     */
    @Packed
    private boolean isTrackLimited;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PendingIntent getSettingIntent() {
        return settingIntent;
    }

    public  void setSettingIntent(PendingIntent settingIntent) {
        this.settingIntent = settingIntent;
    }

    /**
     * Returns false until set, because boolean fields default to false.
     */
    public boolean isTrackLimited() {
        return isTrackLimited;
    }

    public void setTrackLimited(boolean trackLimited) {
        isTrackLimited = trackLimited;
    }
}
