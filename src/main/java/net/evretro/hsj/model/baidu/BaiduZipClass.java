package net.evretro.hsj.model.baidu;

import java.util.zip.ZipOutputStream;

/**
 * The state of one split zip or multi-volume unzip: the volume being written, its file name, and
 * whether the user cancelled.
 */
public class BaiduZipClass {
    private ZipOutputStream zipOut;
    private String splitFileName;
    private boolean zipCancelByUser;
    private boolean unZipCancelByUser;

    public ZipOutputStream getZipOut() {
        return zipOut;
    }

    public void setZipOut(ZipOutputStream zipOut) {
        this.zipOut = zipOut;
    }

    public String getSplitFileName() {
        return splitFileName;
    }

    public void setSplitFileName(String splitFileName) {
        this.splitFileName = splitFileName;
    }

    public boolean isZipCancelByUser() {
        return zipCancelByUser;
    }

    public void setZipCancelByUser(boolean zipCancelByUser) {
        this.zipCancelByUser = zipCancelByUser;
    }

    public boolean isUnZipCancelByUser() {
        return unZipCancelByUser;
    }

    public void setUnZipCancelByUser(boolean unZipCancelByUser) {
        this.unZipCancelByUser = unZipCancelByUser;
    }
}
