/*
 * Serializable holder for one view's on-screen rectangle and the data position it maps to.
 */
package net.evretro.hsj.view.commonImagepre;

import java.io.Serializable;

public class ViewData implements Serializable {
    public float x = 0.0F;//View左上角的绝对X坐标
    public float y = 0.0F;//View左上角的绝对Y坐标
    public float width = 0.0F;
    public float height = 0.0F;
    public int dataPos = 0;//映射数据的实际位置
}
