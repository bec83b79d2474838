/*
 * Holds a danmu bean together with an int index; both are set only in the constructor and exposed
 * through getters.
 */
package net.evretro.hsj.danmu;

import net.evretro.hsj.net.bean.DanmuBean;

/**
 * 弹幕及其序号
 */
public class DanmuEntry {

    //弹幕的bean
    private DanmuBean bean;
    private int index;
    public DanmuEntry(DanmuBean danmuBean, int index) {
        this.bean = danmuBean;
        this.index = index;
    }

    public DanmuBean getBean() {
        return bean;
    }

    public int getIndex() {
        return index;
    }

}
