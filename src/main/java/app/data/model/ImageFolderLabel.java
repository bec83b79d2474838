/*
 * Pairs an ImageFolder with a text label, both held as public mutable fields.
 */
package app.data.model;

import net.evretro.hsj.model.ImageFolder;

public class ImageFolderLabel {
    public ImageFolder folder;
    public String label;

    public ImageFolderLabel(ImageFolder folder, String label) {
        this.folder = folder;
        this.label = label;
    }
}
