/* Replacement for the IM SDK's V2TIM API: a voice element; the audio is kept in the replacement's store. */
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    String path;
    String uuid;
    int dataSize;
    int duration;
    String url;

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getDuration() {
        return duration;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        IMStore.download(url, path, callback);
    }

    @Override
    V2TIMElem copy(boolean forReceiver) {
        V2TIMSoundElem e = new V2TIMSoundElem();
        e.path = forReceiver ? "" : path;
        e.uuid = uuid;
        e.dataSize = dataSize;
        e.duration = duration;
        e.url = url;
        return e;
    }

    @Override
    public String toString() {
        return "V2TIMSoundElem--->uuid:" + uuid + ", path:" + path + ", dataSize:" + dataSize + ", duration:" + duration;
    }
}
