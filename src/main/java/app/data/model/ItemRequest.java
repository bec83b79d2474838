/*
 * Bundles a DanmuItem, an integer level and the DanmakuHandle to act on.
 */
package app.data.model;

import danmaku.DanmakuHandle;

import app.danmu.DanmuItem;

public class ItemRequest {
    public DanmuItem source;
    public int level;
    public DanmakuHandle handle;

    /**
     * Takes the handle first, unlike the field order, so arguments must follow this signature.
     */
    public ItemRequest(DanmakuHandle handle, DanmuItem source, int level) {
        this.source = source;
        this.level = level;
        this.handle = handle;
    }
}
