/*
 * Holds drawing protocol version info parsed from JSON: an export data version, a paint data
 * version and a tips string. Jackson derives the snake_case keys from the matching getter and
 * setter names, so renaming them changes the JSON keys.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 绘画的协议版本实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaintVer {
    private int export_data_ver;
    private int paint_data_ver;
    private String tips;

    public int getExport_data_ver() {
        return export_data_ver;
    }

    public int getPaint_data_ver() {
        return paint_data_ver;
    }

    public String getTips() {
        return tips;
    }

    public void setExport_data_ver(int export_data_ver) {
        this.export_data_ver = export_data_ver;
    }

    public void setPaint_data_ver(int paint_data_ver) {
        this.paint_data_ver = paint_data_ver;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
