/*
 * Callback that receives progress as a percentage.
 */
package app.gif;

public interface ProgressListener {
    public void onProgress(int percent);
}
