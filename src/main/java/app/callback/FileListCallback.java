/*
 * Listener for a file listing that brackets each batch of items and its total count between start
 * and finish signals.
 */
package app.callback;

import java.util.ArrayList;

import net.evretro.hsj.model.baidu.SdkCloudFileInfo;

public interface FileListCallback {
    void onStart();
    void onItemsLoaded(ArrayList<SdkCloudFileInfo.FileItem> items,int totalNumber);
    void onFinish();
}
