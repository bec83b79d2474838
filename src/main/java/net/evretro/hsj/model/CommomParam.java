/*
 * Seven string fields whose snake_case getters and setters give matching JSON keys such as
 * cur_user_id and os_version.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The parameters every request carries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommomParam {
    /**
     * Even the user id and version code are Strings, so numbers must be converted before they are
     * set.
     */
    private String cur_user_id;
    private String platform;
    private String os_version;
    /**
     * Jackson turns getVersion_code into the key "version_code" by lowering its first letter, so
     * renaming the accessor changes the wire name.
     */
    private String version_code;
    private String device_brand;
    private String device_model;
    private String channel;

    public String getCur_user_id() {
        return cur_user_id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getChannel() {
        return channel;
    }

    public void setCur_user_id(String cur_user_id) {
        this.cur_user_id = cur_user_id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
