/*
 * Listener for user actions on a list of cloud folders and files: clicks, selection, a file long
 * click and a folder menu click that also passes the clicked View. Every method except onFileClick
 * also receives the item's position.
 */
package app.listener2;

import android.view.View;

import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;

public interface CloudItemListener {
    void onFolderClick(int position, CloudFolderModel folder);
    void onFileClick(CloudFileModel file);

    void onFolderSelected(int position, CloudFolderModel folder);
    void onFileSelected(int position, CloudFileModel file);

    void onFileLongClick(CloudFileModel file, int position);
    void onFolderMenuClick(View view, CloudFolderModel folder, int position);
}
