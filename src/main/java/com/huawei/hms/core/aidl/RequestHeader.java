package com.huawei.hms.core.aidl;

import com.huawei.hms.core.aidl.annotation.Packed;

import java.util.List;

/**
 * Message header of a request.
 */
public class RequestHeader implements IMessageEntity {
    /**
     * User's AppID field.
     */
    @Packed
    private String appId;

    /**
     * Client package name.
     */
    @Packed
    private String packageName;

    /**
     * SDK version.
     */
    @Packed
    private int sdkVersion;

    /**
     * The session id.
     */
    @Packed
    private String sessionId;

    /**
     * No getter reads apiLevel back. It is only set through setApiLevel and stays 0 until then.
     */
    @Packed
    private int apiLevel;

    /**
     * The api name list.
     */
    @Packed
    private List<String> apiNameList;

    /**
     * All fields keep their defaults: the strings and the list are null, and the ints are 0.
     */
    public RequestHeader() {
    }

    /**
     * apiLevel and apiNameList are not set here. They stay 0 and null until their setters run.
     */
    public RequestHeader(String appId, String packageName, int sdkVersion, String sessionId) {
        this.appId = appId;
        this.packageName = packageName;
        this.sdkVersion = sdkVersion;
        this.sessionId = sessionId;
    }

    /**
     * Get the api name list.
     * @return The api name list.
     */
    public List<String> getApiNameList() {
        // Returns the stored reference, not a copy. It is null if setApiNameList was never called.
        return apiNameList;
    }

    /**
     * Get the AppID field.
     * @return The AppID.
     */
    public String getAppID() {
        return appId;
    }

    /**
     * Client package name.
     * @return Client package name.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * SDK version.
     * @return SDK version.
     */
    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * The session id.
     * @return The session id.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Set the api level.
     * @param apiLevel The api level to be set.
     */
    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    /**
     * Set the api name list.
     * @param apiNameList The api name list.
     */
    public void setApiNameList(List<String> apiNameList) {
        // The list is kept as given, not copied, so later changes by the caller show up in this
        // header.
        this.apiNameList = apiNameList;
    }

    /**
     * Set Client AppID.
     * @param appId Client AppID.
     */
    public void setAppID(String appId) {
        this.appId = appId;
    }

    /**
     * Set Client package name.
     * @param packageName Client package name.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Set SDK version.
     * @param sdkVersion SDK version.
     */
    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Set session Id.
     * @param sessionId The session id.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private static int maskIntForRequest(int i) {
        int[] iArr = {i, i >> 8, i >> 16, i >> 24};
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x57d56b4a;
        }
        return ((iArr[3] & 255) << 24) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16);
    }
}
