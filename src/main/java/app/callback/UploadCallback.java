/*
 * Listener for an upload that reports its start, byte progress as uploaded and total sizes, the
 * create response or an error.
 */
package app.callback;

import net.evretro.hsj.model.baidu.CreateResponse;

public interface UploadCallback {
    void onStart();
    void onUploadProgress(long uploadedSize,long totalSize);
    void onCreated(CreateResponse createResponse);
    void onError(String message);
}
