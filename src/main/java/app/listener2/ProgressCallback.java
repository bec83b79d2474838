/*
 * Callback signalling a start, followed by progress updates as int values.
 */
package app.listener2;

public interface ProgressCallback {
    void onStart();
    void onProgress(int progress);
}
