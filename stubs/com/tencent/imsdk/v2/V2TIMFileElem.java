/* Replacement for the IM SDK's V2TIM API: a file element; the file is kept in the replacement's store. */
package com.tencent.imsdk.v2;

public class V2TIMFileElem extends V2TIMElem {
    String path;
    String fileName;
    String uuid;
    int fileSize;
    String url;

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return uuid;
    }

    public int getFileSize() {
        return fileSize;
    }

    /** The stored file's address (a path in the replacement's store). */
    public void getUrl(V2TIMValueCallback<String> callback) {
        if (url == null) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "the file is not uploaded");
        } else {
            IMStore.value(callback, url);
        }
    }

    public void downloadFile(String path, V2TIMDownloadCallback callback) {
        IMStore.download(url, path, callback);
    }

    @Override
    V2TIMElem copy(boolean forReceiver) {
        V2TIMFileElem e = new V2TIMFileElem();
        e.path = forReceiver ? "" : path;
        e.fileName = fileName;
        e.uuid = uuid;
        e.fileSize = fileSize;
        e.url = url;
        return e;
    }
}
