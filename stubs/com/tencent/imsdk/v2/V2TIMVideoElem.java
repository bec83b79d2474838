/* Replacement for the IM SDK's V2TIM API: a video element. The app sends no video message (nothing calls
 * createVideoMessage), so the replacement makes none and a chat finds no video to show or download. */
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {
    String videoUUID;
    String videoUrl;
    String snapshotPath;
    String snapshotUUID;
    String snapshotUrl;

    public String getVideoUUID() {
        return videoUUID;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        IMStore.download(videoUrl, path, callback);
    }

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        IMStore.download(snapshotUrl, path, callback);
    }
}
