/*
 * Declares a surface that keeps indexed Layer objects and exposes display settings: alpha,
 * visibility, scale, matrix values, a range, size and read-only metrics.
 */
package app.render.layer;

public interface LayerSurface {

    void addLayer(Layer layer, boolean render);
    void removeLayer(Layer layer);
    int indexOfLayer(Layer layer);
    int getLayerCount();

    void setAlpha(int alpha);
    void setVisible(boolean visible);
    void setLayerState(Layer layer, boolean render);

    float getScale();
    void setScale(float scale);
    void setMatrixValues(int version, float[] values);

    /**
     * The center is an int while both bounds are floats, so callers cannot pass a fractional
     * center.
     */
    void setRange(float low, int center, float high);

    void setSize(int width, int height);

    int getWidth();
    int getHeight();
    int getStride();
    int getPadding();

    int getDepth();
    int getFlags();
    int getSaveCount();

    float getDensity();
    boolean isHardwareAccelerated();
}
