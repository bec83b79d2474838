package app.danmu;

import net.evretro.hsj.danmaku.PositionListener;
import net.evretro.hsj.net.bean.DanmuBean;

/**
 * A page of the album reader that shows danmaku: the reader activity drives it through these members.
 */
public interface DanmuController {
    void setCallback(PositionListener listener);

    void setPaused(boolean paused);

    void setPosition(int position);

    void setSpeed(int speed);

    WorkRef getSource();

    void addDanmu(DanmuBean bean);

    int getPosition();

    void scrollToPosition(int position);
}
