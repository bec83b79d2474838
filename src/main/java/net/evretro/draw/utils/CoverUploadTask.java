/*
 * Starts a cover upload through the controller's uploader with its upload model and the internal
 * flag, handing a CoverOssUploadCallback that performs the put and reports the result.
 */
package net.evretro.draw.utils;

/**
 * The path sits in a one-element array so it can be set after this task is built and read later
 * when the callback puts the file; checksum, name, size and dimensions are carried for the cloud
 * record saved on success.
 */
public class CoverUploadTask implements Runnable {
    public final CloudUploadController controller;
    public final boolean useInternal;
    public final String[] coverPathHolder;
    public final String md5;
    public final String name;
    public final long size;
    public final int width;
    public final int height;

    public CoverUploadTask(
            CloudUploadController controller,
            boolean useInternal,
            String[] coverPathHolder,
            String md5,
            String name,
            long size,
            int width,
            int height
    ) {
        this.controller = controller;
        this.useInternal = useInternal;
        this.coverPathHolder = coverPathHolder;
        this.md5 = md5;
        this.name = name;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        CloudUploadController.getUploader(controller).uploadV2Default(CloudUploadController.getUploadModel(controller), useInternal, new CoverOssUploadCallback(this));
    }
}
