/*
 * Callback that receives a byte count as a long through onBytesRead.
 */
package app.filepicker;

public interface ByteCountListener {
    void onBytesRead(long count);
}
