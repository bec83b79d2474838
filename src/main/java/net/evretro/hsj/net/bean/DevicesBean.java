/*
 * Deserialization target for a device list response. ResultBase supplies the shared response
 * fields, data holds one DataBean per device record, and dataType is a string copied as sent.
 * Unknown JSON properties are skipped at both levels, so extra server fields do not break parsing.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DevicesBean extends ResultBase {

    /**
     * Nothing initialises this list, so it stays null when the response has no data field.
     */
    private List<DataBean> data;
    private String dataType;

    public List<DataBean> getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Per-device record. Every field except id is a plain string, and createTime keeps the raw
     * text rather than a parsed date.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        private String appVer;
        private String createTime;
        private String device;
        private String deviceId;
        private int id;
        private String ip;

        public String getAppVer() {
            return appVer;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDevice() {
            return device;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getId() {
            return id;
        }

        public String getIp() {
            return ip;
        }

        public void setAppVer(String appVer) {
            this.appVer = appVer;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
