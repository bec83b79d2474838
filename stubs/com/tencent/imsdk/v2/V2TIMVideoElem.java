/* Replacement for the IM SDK's V2TIM API: a video element with its snapshot; both are kept in the replacement's store. */
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {
    String videoPath;
    String videoUUID;
    int duration;
    String videoUrl;
    String snapshotPath;
    String snapshotUUID;
    String snapshotUrl;

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public int getDuration() {
        return duration;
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

    @Override
    V2TIMElem copy(boolean forReceiver) {
        V2TIMVideoElem e = new V2TIMVideoElem();
        e.videoPath = forReceiver ? "" : videoPath;
        e.snapshotPath = forReceiver ? "" : snapshotPath;
        e.videoUUID = videoUUID;
        e.duration = duration;
        e.videoUrl = videoUrl;
        e.snapshotUUID = snapshotUUID;
        e.snapshotUrl = snapshotUrl;
        return e;
    }
}
