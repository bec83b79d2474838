package net.evretro.idea.events;

import app.danmu.DanmuItem;
import danmaku.engine.core.model.data.BaseDanmaku;

/**
 * An action picked on a danmaku in the album reader: owner is the danmaku shown, target its item
 * (work and comment), index the action (1 delete, 0 report).
 */
public class TargetRef {
    public BaseDanmaku owner;
    public DanmuItem target;
    public int index;

    public TargetRef(BaseDanmaku owner, DanmuItem target, int index) {
        this.owner = owner;
        this.target = target;
        this.index = index;
    }
}
