/*
 * Holds one Path that starts empty. setPath rejects null and keeps the caller's own Path object,
 * rewinding it so that it is empty.
 */
package com.webank.facelight.ui.widget;

import android.graphics.Path;

public class PathHolder {

    private Path path;

    public PathHolder() {
        path = new Path();
    }

    public void setPath(final Path path) {
        if (path == null) {
            throw new IllegalArgumentException("path 不能为 null");
        }
        // 替换为传入的路径并清空其内容
        this.path = path;
        this.path.rewind();
    }
}
