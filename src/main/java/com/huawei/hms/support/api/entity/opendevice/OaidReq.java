package com.huawei.hms.support.api.entity.opendevice;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * Oaid request
 */
public class OaidReq implements IMessageEntity {
}
