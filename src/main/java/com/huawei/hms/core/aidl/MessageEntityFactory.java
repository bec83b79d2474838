/*
 * Chooses which message entity class to create from an AIDL protocol version.
 */
package com.huawei.hms.core.aidl;

public final class MessageEntityFactory {
    /**
     * create message entity
     * @param aidlVersion aidlVersion
     * @return message entity
     */
    public static DefaultMessageEntity createEntity(int aidlVersion) {
        // Only version 2 gets ExtendedMessageEntity, and any other value, including 0 or a
        // negative number, falls back to DefaultMessageEntity. Because of the return type,
        // ExtendedMessageEntity must be a subtype of DefaultMessageEntity.
        if (aidlVersion == 2) {
            return new ExtendedMessageEntity();
        }
        return new DefaultMessageEntity();
    }

    private static int maskIntForFactory(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xd5c589ec;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }
}
