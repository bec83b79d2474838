/*
 * Holds the ODID sent back for an ODID request in one @Packed id field, which stays null until
 * set.
 */
package com.huawei.hms.support.api.entity.opendevice;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * Odid response
 */
public class OdidResp extends AbstractMessageEntity {
    @Packed
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
