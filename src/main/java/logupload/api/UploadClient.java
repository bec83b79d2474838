/*
 * Sends one serialized log with its version fields, and separately reports error codes.
 */
package logupload.api;

public interface UploadClient {
    void upload(String info, String versionName, String versionCode, String versionTime, UploadCallback listener);

    void reportError(int code, String message, String stackTrace);
}
