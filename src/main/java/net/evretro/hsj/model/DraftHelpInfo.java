/*
 * Holds an integer ver and two boolean flags read from JSON. A missing key leaves the int at 0 and
 * the booleans at false.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DraftHelpInfo {
    private int ver;
    private boolean tmpValid;
    private boolean tmpAutoValid;

    public int getVer() {
        return ver;
    }

    public boolean isTmpValid() {
        return tmpValid;
    }

    public boolean isTmpAutoValid() {
        return tmpAutoValid;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setTmpValid(boolean tmpValid) {
        this.tmpValid = tmpValid;
    }

    public void setTmpAutoValid(boolean tmpAutoValid) {
        this.tmpAutoValid = tmpAutoValid;
    }
}
