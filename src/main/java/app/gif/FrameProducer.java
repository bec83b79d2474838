/*
 * Frame source that adds setup, per-frame and completion hooks to sized iteration.
 */
package app.gif;

public interface FrameProducer<E> extends SizedIterator<E> {
    void prepare();
    void onFrame(E frame);
    void finish();
}
