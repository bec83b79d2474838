package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppUpdateConfig {
    private String update_content;
    private String update_url;
    private int update_ver_code;
    private String update_ver_name;
    private boolean update_force;
    private boolean update_show_ignore;

    public String getUpdate_content() {
        return update_content;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public int getUpdate_ver_code() {
        return update_ver_code;
    }

    public String getUpdate_ver_name() {
        return update_ver_name;
    }

    public boolean isUpdate_force() {
        return update_force;
    }

    public boolean isUpdate_show_ignore() {
        return update_show_ignore;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public void setUpdate_ver_code(int update_ver_code) {
        this.update_ver_code = update_ver_code;
    }

    public void setUpdate_ver_name(String update_ver_name) {
        this.update_ver_name = update_ver_name;
    }

    public void setUpdate_force(boolean update_force) {
        this.update_force = update_force;
    }

    public void setUpdate_show_ignore(boolean update_show_ignore) {
        this.update_show_ignore = update_show_ignore;
    }
}
