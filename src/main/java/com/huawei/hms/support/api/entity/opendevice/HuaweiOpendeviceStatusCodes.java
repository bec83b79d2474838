package com.huawei.hms.support.api.entity.opendevice;

/**
 * Hos status code
 */
public final class HuaweiOpendeviceStatusCodes {
    /**
     * success
     */
    int SUCCESS = 0;

    /**
     * Open device failed
     */
    int ERROR_OPEN_DEVICE_FAILED = 8500;

    /**
     * Open device should be retried
     */
    int ERROR_OPEN_DEVICE_RETRY = 8501;
}
