/*
 * Wraps a response whose data describes the account's bound phone, wx and xmBind values, plus the
 * face status and face switch.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecurityBean extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        /**
         * Only phone and faceStatus have setters, so those two can be changed in place. Jackson
         * fills wx, xmBind and faceOpen straight into their private fields through the getters.
         */
        private String phone;
        private String wx;
        private String xmBind;
        private int faceStatus;
        private boolean faceOpen;

        public String getPhone() {
            return phone;
        }

        public String getWx() {
            return wx;
        }

        public String getXmBind() {
            return xmBind;
        }

        public int getFaceStatus() {
            return faceStatus;
        }

        public boolean isFaceOpen() {
            return faceOpen;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setFaceStatus(int faceStatus) {
            this.faceStatus = faceStatus;
        }
    }
}
