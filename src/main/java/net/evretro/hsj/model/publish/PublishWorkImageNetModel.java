/*
 * Carries one published image's metadata between JSON and Android Parcels: two paths, a size, an
 * optional crop and watermark, a cover flag with its own size, and some counts. Jackson builds it
 * empty and fills it through the setters, ignoring unknown keys. writeToParcel and the protected
 * Parcel constructor flatten and rebuild it. The nested Crop and Watermark go in as child
 * Parcelables through their own CREATOR fields. A Parcel holds no field names, so the write side
 * and the read side must list the fields in the same sequence.
 */
package net.evretro.hsj.model.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishWorkImageNetModel implements Parcelable {
    private String imgPath;

    private int width;
    private int height;

    /**
     * Null when no crop is set; writeParcelable records the null and readParcelable returns null
     * for it on the other side.
     */
    private Crop crop;

    /**
     * Exposed through isCover() and setCover(); in a Parcel it takes one byte, 1 for true and 0
     * for false.
     */
    private boolean isCover;
    private int coverWidth;
    private int coverHeight;

    private Watermark watermark;

    private String filePath;

    private int totalLineCount;
    private long paintPkgSize;
    private int paintVer;

    /**
     * Jackson needs this no-argument constructor, because it creates the object first and then
     * calls the setters.
     */
    public PublishWorkImageNetModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, four ints, a long, two ints, a
     * byte, then the two nested objects. One read out of step shifts every later value. For
     * example, swapping the width and height reads would turn an 800 by 600 image into 600 by 800.
     */
    protected PublishWorkImageNetModel(Parcel in) {
        imgPath = in.readString();
        filePath = in.readString();
        width = in.readInt();
        height = in.readInt();
        coverWidth = in.readInt();
        coverHeight = in.readInt();
        paintPkgSize = in.readLong();
        paintVer = in.readInt();
        totalLineCount = in.readInt();
        // Any non-zero byte counts as true, so the 1 written for a cover reads back as true and
        // the 0 reads back as false.
        isCover = in.readByte() != 0;
        // Passing Crop's class loader lets the Parcel find Crop.CREATOR for the nested object.
        crop = in.readParcelable(Crop.class.getClassLoader());
        watermark = in.readParcelable(Watermark.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild the object from a Parcel; newArray
     * supplies typed arrays when an array of these is unparcelled.
     */
    public static final Creator<PublishWorkImageNetModel> CREATOR = new Creator<PublishWorkImageNetModel>() {
        @Override
        public PublishWorkImageNetModel createFromParcel(Parcel in) {
            return new PublishWorkImageNetModel(in);
        }

        @Override
        public PublishWorkImageNetModel[] newArray(int size) {
            return new PublishWorkImageNetModel[size];
        }
    };

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public Crop getCrop() {
        return crop;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }

    public String getImgPath() {
        return imgPath;
    }

    public long getPaintPkgSize() {
        return paintPkgSize;
    }

    public int getPaintVer() {
        return paintVer;
    }

    public int getTotalLineCount() {
        return totalLineCount;
    }

    public Watermark getWatermark() {
        return watermark;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setCrop(Crop crop) {
        this.crop = crop;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setPaintPkgSize(long paintPkgSize) {
        this.paintPkgSize = paintPkgSize;
    }

    public void setPaintVer(int paintVer) {
        this.paintVer = paintVer;
    }

    public void setTotalLineCount(int totalLineCount) {
        this.totalLineCount = totalLineCount;
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, so any field added or moved here must change the
        // Parcel constructor in the same way.
        dest.writeString(imgPath);
        dest.writeString(filePath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
        dest.writeLong(paintPkgSize);
        dest.writeInt(paintVer);
        dest.writeInt(totalLineCount);
        // The boolean is narrowed to a single byte, which the constructor turns back into a
        // boolean with a non-zero test.
        dest.writeByte((byte) (isCover ? 1 : 0));
        // The same flags are passed down, so the nested objects are written under the same write
        // flags as this one.
        dest.writeParcelable(crop, flags);
        dest.writeParcelable(watermark, flags);
    }

    /**
     * 作品图片裁剪信息
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Crop implements Parcelable {
        /**
         * The origin is stored as floats and the size as ints, and the Parcel code uses
         * readFloat/writeFloat and readInt/writeInt to match each type.
         */
        private float cutX;
        private float cutY;
        private int cutWidth;
        private int cutHeight;

        public Crop() {

        }

        /**
         * Order is cutX, cutY, cutWidth, cutHeight, the same as Crop.writeToParcel.
         */
        protected Crop(Parcel in) {
            cutX = in.readFloat();
            cutY = in.readFloat();
            cutWidth = in.readInt();
            cutHeight = in.readInt();
        }

        /**
         * Used by the outer object's readParcelable call to rebuild the nested crop.
         */
        public static final Creator<Crop> CREATOR = new Creator<Crop>() {
            @Override
            public Crop createFromParcel(Parcel in) {
                return new Crop(in);
            }

            @Override
            public Crop[] newArray(int size) {
                return new Crop[size];
            }
        };

        public int getCutHeight() {
            return cutHeight;
        }

        public int getCutWidth() {
            return cutWidth;
        }

        public float getCutX() {
            return cutX;
        }

        public float getCutY() {
            return cutY;
        }

        public void setCutHeight(int cutHeight) {
            this.cutHeight = cutHeight;
        }

        public void setCutWidth(int cutWidth) {
            this.cutWidth = cutWidth;
        }

        public void setCutX(float cutX) {
            this.cutX = cutX;
        }

        public void setCutY(float cutY) {
            this.cutY = cutY;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(cutX);
            dest.writeFloat(cutY);
            dest.writeInt(cutWidth);
            dest.writeInt(cutHeight);
        }
    }

    /**
     * 作品图片水印信息
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Watermark implements Parcelable {
        /**
         * Fields are declared in the same order the Parcel code uses, which makes the read and
         * write lists easy to check against each other.
         */
        private int waterMarkId;

        // Short field names match the JSON keys
        private int t;

        private String g;

        private int x;
        private int y;
        private int p;

        private int voffset;

        private float wmRotate;

        public Watermark() {

        }

        /**
         * Mirrors Watermark.writeToParcel: an int, an int, a string, four ints, then a float.
         */
        protected Watermark(Parcel in) {
            waterMarkId = in.readInt();
            t = in.readInt();
            g = in.readString();
            x = in.readInt();
            y = in.readInt();
            p = in.readInt();
            voffset = in.readInt();
            wmRotate = in.readFloat();
        }

        public static final Creator<Watermark> CREATOR = new Creator<Watermark>() {
            @Override
            public Watermark createFromParcel(Parcel in) {
                return new Watermark(in);
            }

            @Override
            public Watermark[] newArray(int size) {
                return new Watermark[size];
            }
        };

        public String getG() {
            return g;
        }

        public int getP() {
            return p;
        }

        public int getT() {
            return t;
        }

        public int getVoffset() {
            return voffset;
        }

        public int getWaterMarkId() {
            return waterMarkId;
        }

        public float getWmRotate() {
            return wmRotate;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setG(String g) {
            this.g = g;
        }

        public void setP(int p) {
            this.p = p;
        }

        public void setT(int t) {
            this.t = t;
        }

        public void setVoffset(int voffset) {
            this.voffset = voffset;
        }

        public void setWaterMarkId(int waterMarkId) {
            this.waterMarkId = waterMarkId;
        }

        public void setWmRotate(float wmRotate) {
            this.wmRotate = wmRotate;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // g is the only string and wmRotate the only float, so their slots here and in the
            // constructor must stay in step.
            dest.writeInt(waterMarkId);
            dest.writeInt(t);
            dest.writeString(g);
            dest.writeInt(x);
            dest.writeInt(y);
            dest.writeInt(p);
            dest.writeInt(voffset);
            dest.writeFloat(wmRotate);
        }
    }
}
