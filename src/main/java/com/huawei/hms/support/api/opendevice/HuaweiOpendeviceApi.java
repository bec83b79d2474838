package com.huawei.hms.support.api.opendevice;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/**
 * Huawei open device api
 */
public interface HuaweiOpendeviceApi {
    /**
     * Obtains the value of the odid.
     *
     * @param apiClient HuaweiApiClient
     *
     * @return PendingResult OdidResult
     */
    PendingResult<OdidResult> getOdid(HuaweiApiClient apiClient);

    /**
     * Obtains the value of the oaid.
     *
     * @param apiClient HuaweiApiClient
     *
     * @return PendingResult OaidResult.
     */
   PendingResult<OaidResult> getOaid(HuaweiApiClient apiClient);


}
