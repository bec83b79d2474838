/*
 * Drawing surface contract covering scale, position and size queries, per-index values and
 * keyframes, visibility, mode and flags, and attaching, inserting, detaching and locating render
 * items.
 */
package app.render.api;

public interface DrawSurface {
    float getScale();

    void setScale(float scale);

    int getLeft();

    void setValues(int index, float[] values);

    void setKeyframe(float position, int index, float value);

    float getAlpha();

    int getCount();

    int getIndex();

    void resize(int width, int height);

    void attach(RenderItem item, boolean flag);

    void setMode(int mode);

    int indexOf(RenderItem item);

    int getFlags();

    void detach(RenderItem item);

    int getTop();

    void setVisible(boolean visible);

    void insert(RenderItem item, boolean flag);

    int getOrder();

    int getHeight();

    int getWidth();

    boolean isHardwareAccelerated();
}
