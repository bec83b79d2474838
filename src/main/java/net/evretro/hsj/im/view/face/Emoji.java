/*
 * Holds one emoji's data: its escape text, numeric id, image url, bitmap, name and resource
 * directory, plus a display width and height in pixels. The index, id, icon and filter accessors
 * read and write the same fields as resId, bitmap and text, so a value set under one name is seen
 * under its alias.
 */
package net.evretro.hsj.im.view.face;

import android.graphics.Bitmap;

import java.io.Serializable;

import app.util3.DisplayUtils;

public class Emoji implements Serializable {

    /**
     * Computed once when the class loads, so every new instance starts at the pixel size of 32dp.
     */
    private static final int DEFAULT_SIZE = DisplayUtils.dpToPx(32f);

    /**
     * 表情文字
     */
    private String text;

    /**
     * 表情资源id
     */
    private int resId;

    /**
     * 图片url
     */
    private String url;

    /**
     * 表情图片
     */
    private Bitmap bitmap;

    /**
     * 表情名称
     */
    private String name;

    /**
     * 表情所在的资源目录
     */
    private String path;

    /**
     * Width and height keep DEFAULT_SIZE unless setWidth or setHeight is called; the setters
     * accept any int, including zero or negative.
     */
    private int width = DEFAULT_SIZE;
    private int height = DEFAULT_SIZE;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getText() {
        return text;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    // 表情序号即资源id，图标即表情图片，转义文字即表情文字

    public int getIndex() {
        return resId;
    }

    public void setIndex(int index) {
        this.resId = index;
    }

    /**
     * getId, getIndex and getResId all return resId, so setIndex(5) makes getId() and getResId()
     * both return 5.
     */
    public int getId() {
        return resId;
    }

    public void setId(int id) {
        this.resId = id;
    }

    public Bitmap getIcon() {
        return bitmap;
    }

    public void setIcon(Bitmap icon) {
        this.bitmap = icon;
    }

    /**
     * The filter is the text field itself, so setFilter overwrites whatever setText stored, and
     * the reverse.
     */
    public String getFilter() {
        return text;
    }

    public void setFilter(String filter) {
        this.text = filter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
