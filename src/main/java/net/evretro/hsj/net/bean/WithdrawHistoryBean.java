/*
 * Binds a list of withdrawal records, each with an amount, a creation time, a toType code and a
 * status.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawHistoryBean extends ResultBase {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        /**
         * This is a double, so amounts are held in binary floating point; for example, 0.1 has no
         * exact double value.
         */
        private double amount;
        /**
         * Kept as the string the server sends; no date parsing happens here.
         */
        private String createTime;
        /**
         * toType has no setter, so Jackson fills it through the field behind getToType.
         */
        private int toType;
        private int status;

        public double getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getToType() {
            return toType;
        }

        public int getStatus() {
            return status;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
