/*
 * Carries one string, files, that Jackson fills from JSON, skipping unknown properties instead of
 * failing the read.
 */
package net.evretro.hsj.paint.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 损坏草稿的文件清单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BadDraftInfo {
    private String files;

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }
}
