package com.huawei.hms.support.api.entity.opendevice;

import com.huawei.hms.core.aidl.IMessageEntity;

/**
 * Odid request
 */
public class OdidReq implements IMessageEntity {
}
