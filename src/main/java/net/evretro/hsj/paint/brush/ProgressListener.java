package net.evretro.hsj.paint.brush;

/** What the liquefy panel asks of the canvas: the liquefy brush's settings and the history of the liquefy. */
public interface ProgressListener {
    void prepare();

    void setSize(float size);

    void setHardness(float hardness);

    void setOpacity(float opacity);

    void setBlendMode(int blendModeIndex);

    void setJitter(boolean checked, float jitter);

    void undo();

    void redo();

    void clear();

    void reset();
}
