/*
 * Wraps a single CloudFolderModel reference in a mutable object with one public field.
 */
package app.data.model;

import net.evretro.hsj.model.cloud.CloudFolderModel;

public class CloudFolderHolder {
    public CloudFolderModel folder;

    public CloudFolderHolder(CloudFolderModel folder) {
        super();
        this.folder = folder;
    }
}
