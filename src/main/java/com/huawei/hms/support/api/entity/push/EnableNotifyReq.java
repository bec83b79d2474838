/*
 * Request asking to turn push notifications on or off for one package. Both fields are @Packed for
 * the message layer and start as null and false.
 */
package com.huawei.hms.support.api.entity.push;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class EnableNotifyReq implements IMessageEntity {
    /**
     * call application package name.
     */
    @Packed
    private String packageName;

    /**
     * 是否开启/关闭推送功能.
     */
    @Packed
    private boolean enable;

    public EnableNotifyReq() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        // With nothing set this yields EnableNotifyReq{packageName='null', enable=false}, because
        // string concatenation prints null as text.
        return "EnableNotifyReq{" +
                "packageName='" + packageName + '\'' +
                ", enable=" + enable +
                '}';
    }
}
