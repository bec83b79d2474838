/*
 * Result holding the ODID for callers of the open device API; id stays null until set.
 */
package com.huawei.hms.support.api.opendevice;

import com.huawei.hms.support.api.client.Result;

/**
 * Get Odid result
 */
public class OdidResult extends Result {
    /**
     * Store odid
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
