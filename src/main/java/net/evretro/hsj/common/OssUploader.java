/*
 * Wraps app.OssUploader. Each upload starts a putObject on one shared uploader with that
 * uploader's channel, relays its success, failure and progress to the listener, and returns the
 * started OSSAsyncTask in an UploadHandle. Listener callbacks come in pairs: the name the wrapper
 * calls (onSuccess4, onError, onProgress2) forwards by default to the other name, so overriding
 * either one receives the event. Overriding the called name replaces that forwarding.
 */
package net.evretro.hsj.common;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * Uploads one file to the object store under a given key, through app.OssUploader, and reports
 * to a listener. Listeners override either name of each callback.
 */
public class OssUploader {
    /**
     * One uploader serves every call made through this instance, and its channel is passed to each
     * putObject.
     */
    private final app.OssUploader uploader = new app.OssUploader(0);

    public interface UploadListener {
        default void onSuccess4(String objectKey) {
            onSuccess(objectKey);
        }

        default void onSuccess(String objectKey) {
        }

        default void onError(String message) {
            onFailure(message);
        }

        default void onFailure(String message) {
        }

        default void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
            onProgress(request, currentSize, totalSize);
        }

        default void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        }
    }

    public interface UploadCallback extends UploadListener {
    }

    public static class UploadHandle {
        public OSSAsyncTask task;
    }

    /**
     * uploadFileDefault and uploadFile discard the handle, so the started task cannot be reached
     * from their callers. Use upload when the task is needed.
     */
    public void uploadFileDefault(String path, String objectKey, UploadListener listener) {
        uploadFile(path, objectKey, 0, listener);
    }

    public void uploadFile(String path, String objectKey, int bucketType, UploadListener listener) {
        upload(path, objectKey, bucketType, listener);
    }

    public UploadHandle upload(String path, String objectKey, UploadListener listener) {
        return upload(path, objectKey, 0, listener);
    }

    private UploadHandle upload(String path, String objectKey, int bucketType, final UploadListener listener) {
        app.OssUploader.UploadTask task = uploader.putObject(path, objectKey, bucketType, uploader.channel, new app.OssUploader.ProgressCallback() {
            @Override
            public void onSuccess(String key) {
                listener.onSuccess4(key);
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onError(errorMessage);
            }

            @Override
            public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                listener.onProgress2(request, currentSize, totalSize);
            }
        });
        UploadHandle handle = new UploadHandle();
        // The handle's task is null when putObject returns no task, so callers must check it
        // before use.
        handle.task = task == null ? null : task.task;
        return handle;
    }
}
