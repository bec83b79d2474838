package net.evretro.draw.utils;

import android.os.Looper;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.JSModel.UploadImgModel;
import net.evretro.hsj.model.JSModel.UploadV2Model;
import net.evretro.hsj.model.cloud.CloudFileModel;

import app.listener2.VoidCallback;
import app.OssUploader;
import app.OssUploader.ProgressCallback;
import app.text.TextCodec;
import app.util3.ResourceHelper;

/**
 * Each step is an upload callback: onRetry performs the upload, and its result decides which step
 * runs next.
 */
public class CloudUploader {
    /**
     * Uploads one cover file and records it with its size and image URLs before moving on to the
     * draw info step.
     */
    public class CoverUploadStep implements OssUploader.UploadCallback {
        public final String folder;
        public final UploadV2Model model;
        public final int width;
        public final int height;
        public final String thumbUrl;
        public final String previewUrl;
        public final ArrayList cloudFiles;
        public final VoidCallback callback;

        public CoverUploadStep(String folder, UploadV2Model model,
                int width, int height, String thumbUrl, String previewUrl,
                ArrayList cloudFiles, VoidCallback callback) {
            this.folder = folder;
            this.model = model;
            this.width = width;
            this.height = height;
            this.thumbUrl = thumbUrl;
            this.previewUrl = previewUrl;
            this.cloudFiles = cloudFiles;
            this.callback = callback;
        }

        @Override
        public void onRetry(String fileUrl, int index) {
            // model only supplies the OSS type for this upload; the other fields are copied into
            // the record.
            getOssUploader().putObject(folder, fileUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(String ossObjectKey) {
                    CloudFileModel cloudFile = new CloudFileModel();
                    cloudFile.setFileUrl(fileUrl);
                    cloudFile.setCoverWidth(width);
                    cloudFile.setCoverHeight(height);
                    cloudFile.setThumbImageUrl(thumbUrl);
                    cloudFile.setPreviewImageUrl(previewUrl);
                    // The entry goes into getCloudFiles(), while the list forwarded below is the
                    // one this step was built with.
                    getCloudFiles().add(cloudFile);
                    forwardUploadDrawInfos(model, cloudFiles, callback);
                }

                @Override
                public void onFailure(String res) {
                    // A failed cover upload does not stop the chain: the draw info step still
                    // runs, and this file is simply left out of the list.
                    forwardUploadDrawInfos(model, cloudFiles, callback);
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                    // The product is computed as a long, then divided in float and truncated
                    // toward zero, so 1500 of 4000 bytes gives 37.5, reported as 37.
                    int progress = (int) (currentSize * 100 * 1.0f / totalSize);
                    forwardProgress(getCurrentIndex() - 1, progress);
                }
            });
        }

        @Override
        public void onFailure(String res) {
            forwardUploadDrawInfos(model, cloudFiles, callback);
        }
    }

    /**
     * Uploads one brush file; success or failure both move on to the brush step.
     */
    public class FileUploadStep implements OssUploader.UploadCallback {
        public final String folder;
        public final UploadV2Model model;
        public final ArrayList cloudFiles;

        public FileUploadStep(String folder, UploadV2Model model, ArrayList cloudFiles) {
            this.folder = folder;
            this.model = model;
            this.cloudFiles = cloudFiles;
        }

        @Override
        public void onRetry(String fileUrl, int index) {
            // Shows a fixed 8 for this slot before any byte is sent; real progress replaces it
            // once onProgress2 fires.
            forwardProgress(getCurrentIndex() - 1, 8); // 更新进度

            // Checked after the progress update but before putObject, so a cancelled run starts no
            // further upload and never reaches forwardUploadBrushes.
            if (getIsCancelled()) {
                cancelAction.run();
                ToastHelper.showToastRes(R.string.already_cancle);
                return;
            }
            getOssUploader().putObject(folder, fileUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(String ossObjectKey) {
                    CloudFileModel cloudFile = new CloudFileModel();
                    cloudFile.setFileUrl(fileUrl);
                    getCloudFiles().add(cloudFile);
                    forwardUploadBrushes(model, cloudFiles);
                }

                @Override
                public void onFailure(String res) {
                    // As with covers, a failed file is skipped and the brush step continues with
                    // the files uploaded so far.
                    forwardUploadBrushes(model, cloudFiles);
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                    int progress = (int) (currentSize * 100 * 1.0f / totalSize);
                    forwardProgress(getCurrentIndex() - 1, progress);
                }
            });

        }

        @Override
        public void onFailure(String res) {
            forwardUploadBrushes(model, cloudFiles);
        }
    }

    /**
     * Uploads the preview image, then continues with the image file when imageModel has a preview
     * model, or with the options step otherwise.
     */
    public class PreviewUploadStep implements OssUploader.UploadCallback {
        public final String folder;
        public final UploadV2Model model;
        public final UploadV2Model imageModel;
        public final ArrayList cloudFiles;
        public final String thumbUrl;
        public final boolean isPreview;
        public final boolean isFinal;

        public PreviewUploadStep(String folder, UploadV2Model model, UploadV2Model imageModel,
                ArrayList cloudFiles, String thumbUrl, boolean isPreview, boolean isFinal) {
            this.folder = folder;
            this.model = model;
            this.imageModel = imageModel;
            this.cloudFiles = cloudFiles;
            this.thumbUrl = thumbUrl;
            this.isPreview = isPreview;
            this.isFinal = isFinal;
        }

        @Override
        public void onRetry(final String previewUrl, int index) {
            getOssUploader().putObject(folder, previewUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(final String ossObjectKey) {
                    // 不应该回调到子线程，这里做一层容错判断
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The URL just uploaded is passed on as previewUrl; isPreview and
                            // isFinal are passed through unchanged.
                            if (imageModel.getPreviewModel() != null) {
                                uploadImageFile(imageModel, cloudFiles, thumbUrl, previewUrl, isPreview, isFinal);
                            } else {
                                // With no preview model, there is no original image, so "" is
                                // passed in its place.
                                uploadImageWithOptions(imageModel, cloudFiles, thumbUrl, previewUrl, "", isPreview, isFinal);
                            }
                        }
                    };

                    // Runs inline when already on the main thread, so the next step starts in the
                    // same call; otherwise it is posted to the activity's UI thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runnable.run();
                    } else {
                        getActivity().runOnUiThread(runnable);
                    }
                }

                @Override
                public void onFailure(String res) {
                    // Any image upload failure ends the chain here: loading is hidden and nothing
                    // is forwarded, unlike the cover and file steps.
                    hideLoading();
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }

        @Override
        public void onFailure(String res) {
            hideLoading();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }
    }

    /**
     * Uploads one file, then hands it to uploadBranchImage together with the size, the thumbnail
     * and the preview URL.
     */
    public class ThumbUploadStep implements OssUploader.UploadCallback {
        public final String folder;
        public final UploadV2Model model;
        public final UploadV2Model imageModel;
        public final ArrayList cloudFiles;
        public final String thumbUrl;
        public final int width;
        public final int height;
        public final String previewUrl;
        public final VoidCallback callback;


        public ThumbUploadStep(String folder, UploadV2Model model, UploadV2Model imageModel, ArrayList cloudFiles, String thumbUrl, int width, int height, String previewUrl, VoidCallback callback) {
            this.folder = folder;
            this.model = model;
            this.imageModel = imageModel;
            this.cloudFiles = cloudFiles;
            this.thumbUrl = thumbUrl;
            this.width = width;
            this.height = height;
            this.previewUrl = previewUrl;
            this.callback = callback;
        }

        @Override
        public void onRetry(final String fileUrl, int index) {
            getOssUploader().putObject(folder, fileUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(final String ossObjectKey) {
                    // The uploaded file URL goes in the last string position, after previewUrl;
                    // PreviewBranchUploadStep fills the same positions with the original image URL
                    // and "".
                    uploadBranchImage(imageModel, cloudFiles, thumbUrl, width, height, previewUrl, fileUrl, callback);
                }

                @Override
                public void onFailure(String res) {
                    hideLoading();
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }

        @Override
        public void onFailure(String res) {
            hideLoading();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }
    }

    /**
     * Uploads the original image, then passes its URL on to uploadImageWithOptions.
     */
    public class PreviewImageUploadStep implements OssUploader.UploadCallback {
        public final String folder;
        public final UploadV2Model model;
        public final UploadV2Model imageModel;
        public final ArrayList cloudFiles;
        public final String thumbUrl;
        public final String previewUrl;
        public final boolean isPreview;
        public final boolean isFinal;

        public PreviewImageUploadStep(String folder, UploadV2Model model, UploadV2Model imageModel, ArrayList cloudFiles,
                String thumbUrl, String previewUrl, boolean isPreview, boolean isFinal) {
            this.folder = folder;
            this.model = model;
            this.imageModel = imageModel;
            this.cloudFiles = cloudFiles;
            this.thumbUrl = thumbUrl;
            this.previewUrl = previewUrl;
            this.isPreview = isPreview;
            this.isFinal = isFinal;
        }

        @Override
        public void onRetry(final String originImageUrl, int index) {
            getOssUploader().putObject(folder, originImageUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(final String ossObjectKey) {
                    // 不应该回调到子线程，这里做一层容错判断
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            uploadImageWithOptions(imageModel, cloudFiles, thumbUrl, previewUrl, originImageUrl, isPreview, isFinal);
                        }
                    };

                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runnable.run();
                    } else {
                        getActivity().runOnUiThread(runnable);
                    }
                }

                @Override
                public void onFailure(String res) {
                    hideLoading();
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }

        @Override
        public void onFailure(String res) {
            hideLoading();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }
    }

    /**
     * Uploads the original image, then continues with the preview step when imageModel has a
     * preview model, or with the branch step otherwise.
     */
    public class PreviewBranchUploadStep implements OssUploader.UploadCallback {
        public final String folder;
        public final UploadV2Model model;
        public final UploadV2Model imageModel;
        public final ArrayList cloudFiles;
        public final String thumbUrl;
        public final String previewUrl;
        public final int width;
        public final int height;
        public final VoidCallback callback;


        public PreviewBranchUploadStep(String folder, UploadV2Model model, UploadV2Model imageModel,
                ArrayList cloudFiles, String thumbUrl, String previewUrl, int width, int height, VoidCallback callback) {
            this.folder = folder;
            this.model = model;
            this.imageModel = imageModel;
            this.cloudFiles = cloudFiles;
            this.thumbUrl = thumbUrl;
            this.previewUrl = previewUrl;
            this.width = width;
            this.height = height;
            this.callback = callback;
        }

        @Override
        public void onRetry(final String originImageUrl, int index) {
            getOssUploader().putObject(folder, originImageUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(final String ossObjectKey) {
                    if (imageModel.getPreviewModel() != null) {
                        uploadPreviewImage(imageModel, cloudFiles, thumbUrl, previewUrl, originImageUrl, width, height, callback);
                    } else {
                        // With no preview model, the original image URL takes the position that
                        // ThumbUploadStep fills with previewUrl, and the last string is left
                        // empty.
                        uploadBranchImage(imageModel, cloudFiles, thumbUrl, width, height, originImageUrl, "", callback);
                    }
                }

                @Override
                public void onFailure(String res) {
                    hideLoading();
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }

        @Override
        public void onFailure(String res) {
            hideLoading();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }
    }

    /**
     * Uploads one image from images and records its size and URLs before asking for the next one.
     */
    public class ImageUploadStep implements OssUploader.UploadCallback {
        private final ArrayList images;
        /**
         * Must hold at least two values: [0] is the width and [1] the height written to each
         * uploaded image.
         */
        private final int[] size;
        private final UploadV2Model model;
        private final String thumbUrl;
        private final String previewUrl;
        private final boolean isFinal;

        public ImageUploadStep(ArrayList images, int[] size,
                UploadV2Model model, String thumbUrl, String previewUrl,
                boolean isFinal) {
            this.images = images;
            this.size = size;
            this.model = model;
            this.thumbUrl = thumbUrl;
            this.previewUrl = previewUrl;
            this.isFinal = isFinal;
        }

        @Override
        public void onRetry(String imgUrl, int index) {
            // Uses getOssFolderName() each time rather than a folder fixed when the step was
            // built.
            getOssUploader().putObject(getOssFolderName(), imgUrl, index, model.getOssType(), new ImageUploadCallback(imgUrl));
        }

        @Override
        public void onFailure(String res) {
            hideLoading();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }

        public class ImageUploadCallback implements ProgressCallback {
            private final String imgUrl;

            public ImageUploadCallback(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            @Override
            public void onSuccess(final String ossObjectKey) {
                // 不应该回调到子线程，这里做一层容错判断
                Runnable paramsRun = new Runnable() {
                    @Override
                    public void run() {
                        UploadImgModel image = new UploadImgModel();
                        image.setUrl(imgUrl);
                        image.setImgWidth(ImageUploadStep.this.size[0]);
                        image.setImgHeight(ImageUploadStep.this.size[1]);
                        image.setThumbImageUrl(ImageUploadStep.this.thumbUrl);
                        image.setPreviewImageUrl(ImageUploadStep.this.previewUrl);
                        getUploadedImages().add(image);
                        // Runs only after the image is recorded, so the next upload sees the
                        // updated list.
                        forwardUploadNextImage(ImageUploadStep.this.images, ImageUploadStep.this.model, ImageUploadStep.this.isFinal);
                    }
                };
                // Activity.runOnUiThread already runs the action at once when called on the UI
                // thread, so this gives the same result as the Looper check in the other steps.
                getActivity().runOnUiThread(paramsRun);
            }

            @Override
            public void onFailure(String res) {
                hideLoading();
                ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
            }

            /**
             * Image uploads report no progress.
             */
            @Override
            public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {

            }
        }
    }
}
