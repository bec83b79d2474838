/*
 * Update settings read from JSON; with no setters, Jackson fills the private fields through the
 * property names its getters expose.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppUpdateConfig {
    /**
     * Snake-case field names give getters such as getUpdate_content, which Jackson maps back to
     * keys like update_content.
     */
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
}
