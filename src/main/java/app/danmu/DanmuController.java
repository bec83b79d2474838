package app.danmu;

import net.evretro.hsj.net.bean.DanmuBean;

public interface DanmuController {
    void setTimerListener(DanmuTimerListener listener);

    void setDanmuVisible(boolean visible);

    void setDanmuAlpha(int alpha);

    void setDanmuSpeed(int type);

    WorkRef getWorkRef();

    void addDanmu(DanmuBean bean);

    int getCurrentPosition();
}
