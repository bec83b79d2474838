package com.huawei.hms.support.api.entity.push;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * Open or close notification status of this app.
 */
public class EnableNotifyResp implements IMessageEntity {

    /**
     * Has no fields, so this response carries no data of its own.
     */
    public EnableNotifyResp() {
    }

}
