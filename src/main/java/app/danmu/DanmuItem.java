/*
 * Pairs a danmaku bean with the id of its work, so that an on-screen item can be traced back to
 * both.
 */
package app.danmu;

import net.evretro.hsj.net.bean.DanmuBean;

/**
 * 每条屏幕弹幕的内容实体
 */

public class DanmuItem {
    public DanmuBean bean;
    public int workId;

    public DanmuItem(DanmuBean bean, int workId) {
        this.bean = bean;
        this.workId = workId;
    }

    public DanmuBean getBean() {
        return bean;
    }

    public int getWorkId() {
        return workId;
    }
}
