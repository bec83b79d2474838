package com.huawei.hms.support.api.entity.opendevice;

/**
 * Hos status code
 */
public final class HuaweiOpendeviceStatusCodes {
    /**
     * success
     */
    public static final int SUCCESS = 0;

    /**
     * Open device failed
     */
    public static final int ERROR_OPEN_DEVICE_FAILED = 8500;

    /**
     * Open device should be retried
     */
    public static final int ERROR_OPEN_DEVICE_RETRY = 8501;
}
