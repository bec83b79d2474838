/*
 * Contract for a drawable region that keeps an indexed, ordered set of layers. It also exposes its
 * edges, size, depth, alpha and scale, and takes keyframes.
 */
package app.render;

public interface Surface
{
    void attach(final Layer layer, final boolean notify);
    
    void addKeyframe(final float time, final int value, final float duration);
    
    float getScale();
    
    void setAlpha(final float alpha);
    
    void detach(final Layer layer);
    
    float getAlpha();
    
    void removeAt(final int index);
    
    int getTop();
    
    /**
     * Fills an array that the caller provides, so the caller owns and sizes the storage.
     */
    void readMatrix(final int index, final float[] matrix);
    
    void insert(final Layer layer, final boolean atFront);
    
    int getWidth();
    
    int indexOf(final Layer layer);
    
    boolean isHardwareAccelerated();
    
    int getBottom();
    
    int getCount();
    
    void setEnabled(final boolean enabled);
    
    int getDepth();
    
    void resize(final int width, final int height);
    
    int getLeft();
    
    int getHeight();
    
    int getRight();
}
