/*
 * Declares the lifecycle calls and stroke settings, including pressure response with a gamma
 * value, that a brush controller must provide.
 */
package app.brush3;

public interface BrushController {
    void start();
    void stop();
    void commit();
    void cancel();
    void reset();
    void setSize(float size);
    void setOpacity(float opacity);
    void setSpacing(float spacing);
    void setPressure(boolean enable, float gamma);
    void setShape(int shapeType);
}
