/*
 * Receives paged load results tagged with their page number: cloud files with a total count,
 * DrawInfo lists, or string lists.
 */
package net.evretro.hsj.callback;

import java.util.ArrayList;

import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.paint.model.DrawInfo;

public interface DataLoadListener {
     void onFilesLoaded(int page, int total, ArrayList<CloudFileModel> allFiles);

     void onDrawInfosLoaded(int page, ArrayList<DrawInfo> allDrawInfos);

     void onStringsLoaded(int page, ArrayList<String> shares);
}
