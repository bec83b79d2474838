/*
 * Wraps a single CloudFolderModel in a public field so it travels as one object.
 */
package net.evretro.idea.events;

import net.evretro.hsj.model.cloud.CloudFolderModel;

public class FolderEvent {
    public CloudFolderModel folder;

    public FolderEvent(CloudFolderModel folder) {
        this.folder = folder;
    }
}
