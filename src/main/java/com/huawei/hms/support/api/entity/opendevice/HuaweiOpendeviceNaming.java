package com.huawei.hms.support.api.entity.opendevice;

/**
 * Hos naming
 */
public interface HuaweiOpendeviceNaming {
    /**
     * get odid from hms
     */
    String getOdid = "opendevice.getodid";

    /**
     * get oaid from hms
     */
    String getOaid = "opendevice.getoaid";
}
