/*
 * Receives cloud listing events: taps, long presses and more-menu requests, with separate methods
 * for CloudFileModel files and CloudFolderModel folders.
 */
package net.evretro.hsj.callback;

import android.view.View;

import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;

public interface CloudItemListener {

    void onFileSelected(CloudFileModel model);

    void onFileLongClick(int position, CloudFileModel model);

    /**
     * Unlike the other methods, the model comes before the position here.
     */
    void onFileMore(CloudFileModel mode, int position);

    void onFolderMore(int position, CloudFolderModel mode);

    void onFolderLongClick(int position, CloudFolderModel mode);

    void onFolderClick(View view, CloudFolderModel model, int position);
}
