/*
 * Listener receiving lists of cloud files, string ids or DrawInfo objects. Each list arrives with
 * an int requestId, and cloud file lists also carry a page number.
 */
package app.listener2;

import java.util.ArrayList;

import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.paint.model.DrawInfo;

public interface CloudListListener {
    void onCloudFilesLoaded(int requestId, int page, ArrayList<CloudFileModel> files);
    void onStringListLoaded(int requestId, ArrayList<String> ids);
    void onDrawInfosLoaded(int requestId, ArrayList<DrawInfo> drawInfos);
}
