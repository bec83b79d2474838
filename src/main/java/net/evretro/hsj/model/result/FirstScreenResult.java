/*
 * Holds one first-screen entry bound from JSON by Jackson: a click URL, an end time, an image URL,
 * an hImgUrl alongside a useHimgUrl flag, and a nested ExtParam block of position rates, show
 * counters and price. Unknown JSON keys are skipped on both classes. Any key absent from the JSON
 * leaves its field at the Java default (null, 0, 0.0f or false). Only ExtParam is Parcelable, so
 * it can travel through an Android Parcel on its own, and its writeToParcel and Parcel constructor
 * must keep one shared field order.
 */
package net.evretro.hsj.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.text.TextCodec;

/**
 * With ignoreUnknown set, JSON keys that match no property here are dropped instead of making the
 * whole read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FirstScreenResult {
    private String clickUrl;
    /**
     * Kept as the raw string from the JSON; no parsing or format check happens here.
     */
    private String endTime;
    private ExtParam extParam;
    /**
     * Stays 0 when the JSON has no id, so an id of 0 and an absent id look the same.
     */
    private int id;
    private String imgUrl;
    /**
     * Only a flag carried with the data; no method here reads it to pick between imgUrl and
     * hImgUrl, so callers make that choice.
     */
    private boolean useHimgUrl;
    private String hImgUrl;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public ExtParam getExtParam() {
        return extParam;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String gethImgUrl() {
        return hImgUrl;
    }

    public boolean isUseHimgUrl() {
        return useHimgUrl;
    }

    public void setClickUrl(String clickUrl1) {
        clickUrl = clickUrl1;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtParam(ExtParam extParam) {
        this.extParam = extParam;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUseHimgUrl(boolean useHimgUrl) {
        this.useHimgUrl = useHimgUrl;
    }

    public void sethImgUrl(String hImgUrl) {
        this.hImgUrl = hImgUrl;
    }

    @Override
    public String toString() {
        // Joins text returned by TextCodec.decryptText with clickUrl, imgUrl and endTime, each
        // followed by a quote, then the nested ExtParam's own toString; a null extParam is
        // replaced by text from another decryptText call instead of throwing.
        return TextCodec.decryptText("") + clickUrl + '\'' +
                TextCodec.decryptText("") + imgUrl + '\'' +
                TextCodec.decryptText("") + endTime + '\'' +
                TextCodec.decryptText("") + (extParam == null ? TextCodec.decryptText("") : extParam.toString()) +
                '}';
    }

    /**
     * Display parameters made of two sets of four position rates (plain and h-prefixed), three
     * show counters, cpmPrice, totalShowTimes and defaultShowSecond.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExtParam implements Parcelable {

        /**
         * The rates are floats with no range check; whatever the JSON carries is stored, and the
         * same holds for the h-prefixed set below.
         */
        private float x1PositionRate;
        private float y1PositionRate;
        private float x2PositionRate;
        private float y2PositionRate;

        private int showTimes;
        private int showFrequency;
        private int showUsers;

        private float hX1PositionRate;
        private float hY1PositionRate;
        private float hX2PositionRate;
        private float hY2PositionRate;

        /**
         * These three ints default to 0 when absent from the JSON.
         */
        private int cpmPrice;
        private int totalShowTimes;
        private int defaultShowSecond;

        /**
         * Jackson needs this no-argument constructor to create an instance before calling the
         * setters; the Parcel constructor below is a separate path used only by CREATOR.
         */
        public ExtParam() {

        }

        public float getX1PositionRate() {
            return x1PositionRate;
        }

        public float getY1PositionRate() {
            return y1PositionRate;
        }

        public float getX2PositionRate() {
            return x2PositionRate;
        }

        public float getY2PositionRate() {
            return y2PositionRate;
        }

        public int getShowTimes() {
            return showTimes;
        }

        public int getDefaultShowSecond() {
            return defaultShowSecond;
        }

        public int getShowFrequency() {
            return showFrequency;
        }

        public int getShowUsers() {
            return showUsers;
        }

        public int getCpmPrice() {
            return cpmPrice;
        }

        public float gethX1PositionRate() {
            return hX1PositionRate;
        }

        public float gethY1PositionRate() {
            return hY1PositionRate;
        }

        public float gethX2PositionRate() {
            return hX2PositionRate;
        }

        public float gethY2PositionRate() {
            return hY2PositionRate;
        }

        public void setX1PositionRate(float x1PositionRate) {
            this.x1PositionRate = x1PositionRate;
        }

        public void setY1PositionRate(float y1PositionRate) {
            this.y1PositionRate = y1PositionRate;
        }

        public void setX2PositionRate(float x2PositionRate) {
            this.x2PositionRate = x2PositionRate;
        }

        public void setY2PositionRate(float y2PositionRate) {
            this.y2PositionRate = y2PositionRate;
        }

        public void setShowTimes(int showTimes) {
            this.showTimes = showTimes;
        }

        public void setDefaultShowSecond(int defaultShowSecond) {
            this.defaultShowSecond = defaultShowSecond;
        }

        public void setShowFrequency(int showFrequency) {
            this.showFrequency = showFrequency;
        }

        public void setShowUsers(int showUsers) {
            this.showUsers = showUsers;
        }

        public void setCpmPrice(int cpmPrice) {
            this.cpmPrice = cpmPrice;
        }

        public void sethX1PositionRate(float hX1PositionRate) {
            this.hX1PositionRate = hX1PositionRate;
        }

        public void sethY1PositionRate(float hY1PositionRate) {
            this.hY1PositionRate = hY1PositionRate;
        }

        public void sethX2PositionRate(float hX2PositionRate) {
            this.hX2PositionRate = hX2PositionRate;
        }

        public void sethY2PositionRate(float hY2PositionRate) {
            this.hY2PositionRate = hY2PositionRate;
        }

        @Override
        public String toString() {
            // Covers the four plain position rates and the three show counters, each preceded by
            // text from TextCodec.decryptText.
            return TextCodec.decryptText("") + x1PositionRate +
                    TextCodec.decryptText("") + y1PositionRate +
                    TextCodec.decryptText("") + x2PositionRate +
                    TextCodec.decryptText("") + y2PositionRate +
                    TextCodec.decryptText("") + showTimes +
                    TextCodec.decryptText("") + showFrequency +
                    TextCodec.decryptText("") + showUsers +
                    '}';
        }

        @Override
        public int describeContents() {
            // Returns 0 because every parcelled value is a primitive float or int, so no file
            // descriptor is involved.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes 8 floats and 5 ints in a fixed sequence: four plain rates, three show
            // counters, four h-rates, then cpmPrice and defaultShowSecond. Parcel values carry no
            // names, so ExtParam(Parcel) must read them in exactly this order; adding or moving a
            // write without the matching read shifts every later field.
            dest.writeFloat(this.x1PositionRate);
            dest.writeFloat(this.y1PositionRate);
            dest.writeFloat(this.x2PositionRate);
            dest.writeFloat(this.y2PositionRate);
            dest.writeInt(this.showTimes);
            dest.writeInt(this.showFrequency);
            dest.writeInt(this.showUsers);
            dest.writeFloat(this.hX1PositionRate);
            dest.writeFloat(this.hY1PositionRate);
            dest.writeFloat(this.hX2PositionRate);
            dest.writeFloat(this.hY2PositionRate);
            dest.writeInt(this.cpmPrice);
            dest.writeInt(this.defaultShowSecond);
        }

        /**
         * Mirror of writeToParcel: the fifth read is an int because the fifth write is showTimes,
         * and reading a float there would reinterpret those bits as a rate.
         */
        public ExtParam(Parcel in) {
            this.x1PositionRate = in.readFloat();
            this.y1PositionRate = in.readFloat();
            this.x2PositionRate = in.readFloat();
            this.y2PositionRate = in.readFloat();
            this.showTimes = in.readInt();
            this.showFrequency = in.readInt();
            this.showUsers = in.readInt();
            this.hX1PositionRate = in.readFloat();
            this.hY1PositionRate = in.readFloat();
            this.hX2PositionRate = in.readFloat();
            this.hY2PositionRate = in.readFloat();
            this.cpmPrice = in.readInt();
            this.defaultShowSecond = in.readInt();
        }

        /**
         * Android finds this field by name to rebuild ExtParam objects, so it must stay public,
         * static and named CREATOR; newArray only allocates an array of nulls of the requested
         * size.
         */
        public static final Creator<ExtParam> CREATOR = new Creator<ExtParam>() {
            @Override
            public ExtParam createFromParcel(Parcel source) {
                return new ExtParam(source);
            }

            @Override
            public ExtParam[] newArray(int size) {
                return new ExtParam[size];
            }
        };
    }
}
