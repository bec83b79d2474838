/*
 * Uploads images, exported drawing drafts, brushes, brush packages and template files through
 * OssUploader, and reports the collected results to a WebView as JavaScript via notifyResult. Each
 * batch begins in a start method that resets the shared cursor currentIndex, the cancel flag, the
 * result lists and the uploader. The batch then walks its list one item at a time: every stage
 * calls the next stage from its upload callback, and the last callback of an item calls back into
 * the per-item loop (uploadImagesSequentially, uploadDrawInfos or uploadBrushes). Each stage first
 * reports a fixed step to refreshProgress and checks cancelled, running cancelAction when it is
 * set. The cursor, result lists and uploader are instance fields shared by every flow, so starting
 * a new batch resets the state of any batch still running.
 */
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
import net.evretro.draw.utils.ResourceHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import app.AppState2;
import app.brush2.BrushPackageLoader;
import app.util3.JsonUtils;
import net.evretro.database.managers.DraftPackager;
import app.gif.GifUtils;
import app.jsbridge.WebJsBridge;
import app.text.StringResources;
import app.util.BitmapUtils;
import file.FileUtils2;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.JSModel;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance is bound to one activity and one WebView. All progress, dialog and result calls go
 * through that activity's UI thread and that WebView.
 */
public class CloudUploader {
    /**
     * Final stage for one exported draft. Its onRetry puts the product file, then records a
     * CloudFileModel holding the URL it was given, the cover size and the thumbnail and preview
     * URLs, and moves on to the next draft. A failed put or a failed start also moves on, so one
     * bad draft does not stop the batch.
     */
    public class CoverUploadStep implements OssUploader.UploadCallback {
        /**
         * Receives uploadOriginalFile's filePath, which on the draft path is the local product
         * file; it is the first argument to putObject.
         */
        public final String folder;
        public final UploadV2Model model;
        public final int width;
        public final int height;
        /**
         * Receives uploadOriginalFile's realPreviewFilePath and is stored as the entry's thumbnail
         * URL.
         */
        public final String thumbUrl;
        /**
         * Receives uploadOriginalFile's previewFilePath and is stored as the entry's preview URL.
         */
        public final String previewUrl;
        /**
         * Holds the draw info list that uploadOriginalFile was given. It is only forwarded to
         * uploadDrawInfos, so the loop keeps walking the same list.
         */
        public final ArrayList cloudFiles;
        /**
         * Forwarded to uploadDrawInfos so that showSizeExceededDialog can still reach it for later
         * drafts in the batch.
         */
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
            // putObject gets the local path first, then the URL and int that OssUploader passed to
            // onRetry, and then the model's OSS type.
            ossUploader.putObject(folder, fileUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(String ossObjectKey) {
                    CloudFileModel cloudFile = new CloudFileModel();
                    cloudFile.setFileUrl(fileUrl);
                    cloudFile.setCoverWidth(width);
                    cloudFile.setCoverHeight(height);
                    cloudFile.setThumbImageUrl(thumbUrl);
                    cloudFile.setPreviewImageUrl(previewUrl);
                    // The entry goes into the result list; the draw info list this step was
                    // built with is forwarded below.
                    CloudUploader.this.cloudFiles.add(cloudFile);
                    uploadDrawInfos(model, cloudFiles, callback);
                }

                @Override
                public void onFailure(String res) {
                    // A failed put still advances the loop. The draft simply gets no entry in
                    // cloudFiles, and the page receives the entries that did succeed.
                    uploadDrawInfos(model, cloudFiles, callback);
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                    // This is the percent of this file sent so far. For example, 300 of 1200 bytes
                    // gives (int)(300 * 100 * 1.0 / 1200) = 25. The value is passed as the step,
                    // so the bar advances within the current draft.
                    int progress = (int) (currentSize * 100 * 1.0f / totalSize);
                    // The code passes currentIndex - 1 because refreshProgress adds one back. With
                    // 4 drafts, at index 1 and 25 percent, the bar shows (100 * 1 + 25) / 4 = 31.
                    refreshProgress(currentIndex - 1, progress);
                }
            });
        }

        @Override
        public void onFailure(String res) {
            uploadDrawInfos(model, cloudFiles, callback);
        }
    }

    /**
     * Upload stage for one packaged brush file. After a progress update and a cancel check, it
     * puts the file, appends an entry with its URL to the outer cloudFiles, and returns to
     * uploadBrushes for the next brush whether the put succeeded or failed.
     */
    public class FileUploadStep implements OssUploader.UploadCallback {
        /**
         * Holds the local brush package path given by uploadBrushFileWithOss; putObject receives
         * it as its first argument.
         */
        public final String folder;
        public final UploadV2Model model;
        /**
         * Holds the brush builder list. It is passed back unchanged to uploadBrushes so the cursor
         * keeps walking the same brushes.
         */
        public final ArrayList cloudFiles;

        public FileUploadStep(String folder, UploadV2Model model, ArrayList cloudFiles) {
            this.folder = folder;
            this.model = model;
            this.cloudFiles = cloudFiles;
        }

        @Override
        public void onRetry(String fileUrl, int index) {
            refreshProgress(currentIndex - 1, 8); // 更新进度

            // The check runs after the progress update, so a cancel pressed while OssUploader was
            // preparing stops before putObject is called. uploadBrushes is not called again, so
            // the brush loop ends here.
            if (cancelled) {
                cancelAction.run();
                ToastHelper.showToastRes(R.string.already_cancle);
                return;
            }
            ossUploader.putObject(folder, fileUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(String ossObjectKey) {
                    CloudFileModel cloudFile = new CloudFileModel();
                    cloudFile.setFileUrl(fileUrl);
                    // The explicit outer qualifier is needed because this step's own cloudFiles
                    // field has the same name and holds the brush list, not the results.
                    CloudUploader.this.cloudFiles.add(cloudFile);
                    // uploadBrushes increments currentIndex itself, so passing the same list
                    // simply moves on to the next brush.
                    uploadBrushes(model, cloudFiles);
                }

                @Override
                public void onFailure(String res) {
                    uploadBrushes(model, cloudFiles);
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                    // This is the same percent formula as the draft stage. For example, 50 of 200
                    // bytes gives 25, shown as progress within the current brush.
                    int progress = (int) (currentSize * 100 * 1.0f / totalSize);
                    refreshProgress(currentIndex - 1, progress);
                }
            });

        }

        @Override
        public void onFailure(String res) {
            uploadBrushes(model, cloudFiles);
        }
    }

    /**
     * Stage of the image flow that puts one file and then continues on the UI thread. With a
     * preview model it goes to uploadImageSource, which watermarks first. Without one it goes
     * straight to uploadImageSourceWithPreview. Any failure hides the loading dialog and shows a
     * toast, and nothing calls uploadImagesSequentially afterwards, so the image loop stops.
     */
    public class PreviewUploadStep implements OssUploader.UploadCallback {
        public final String folder;
        public final UploadV2Model model;
        public final UploadV2Model imageModel;
        public final ArrayList cloudFiles;
        /**
         * Forwarded as the filePath argument of the next image stage.
         */
        public final String thumbUrl;
        /**
         * isPreview and isFinal are not read here. They fill the isGif and sendOss slots of the
         * next call, in that order.
         */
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
            // putObject receives folder first. The URL given to onRetry is captured here for the
            // next stage.
            ossUploader.putObject(folder, previewUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(final String ossObjectKey) {
                    // 不应该回调到子线程，这里做一层容错判断
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (imageModel.getPreviewModel() != null) {
                                // The step's thumbUrl lands in uploadImageSource's filePath slot,
                                // and the URL from onRetry lands in its thumbUrl slot.
                                uploadImageSource(imageModel, cloudFiles, thumbUrl, previewUrl, isPreview, isFinal);
                            } else {
                                // Without a preview model no watermarked copy is made, so an empty
                                // string fills the last path slot.
                                uploadImageSourceWithPreview(imageModel, cloudFiles, thumbUrl, previewUrl, "", isPreview, isFinal);
                            }
                        }
                    };

                    // When already on the main looper the runnable runs inline and synchronously;
                    // otherwise it is posted to the activity.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runnable.run();
                    } else {
                        activity.runOnUiThread(runnable);
                    }
                }

                @Override
                public void onFailure(String res) {
                    hideLoadingDialog();
                    // The toast is the formatted failure string with a prefix from TextCodec and
                    // the server message appended. The loading dialog is hidden first because the
                    // chain ends here.
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
                }

                // No progress is reported for this stage; the bar keeps the step that the calling
                // stage reported.
                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }

        @Override
        public void onFailure(String res) {
            hideLoadingDialog();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }
    }

    /**
     * Uploads one file, then hands it to uploadOriginalFile together with the size, the thumbnail
     * and the preview URL.
     */
    public class ThumbUploadStep implements OssUploader.UploadCallback {
        /**
         * Receives the realPreviewFilePath of uploadPreviewFile. On the path from
         * uploadPreviewImage, that is the watermarked cover file that putObject sends.
         */
        public final String folder;
        public final UploadV2Model model;
        /**
         * The full upload model. The preview model only drove this step's put, and
         * uploadOriginalFile needs the full model again.
         */
        public final UploadV2Model imageModel;
        public final ArrayList cloudFiles;
        /**
         * Receives uploadPreviewFile's filePath and is passed back as uploadOriginalFile's
         * filePath, the file that CoverUploadStep finally puts.
         */
        public final String thumbUrl;
        public final int width;
        public final int height;
        /**
         * Receives uploadPreviewFile's previewFilePath and becomes uploadOriginalFile's
         * realPreviewFilePath, which CoverUploadStep stores as the thumbnail URL.
         */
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
            // After the put, the URL from onRetry becomes uploadOriginalFile's previewFilePath, so
            // it ends up as the preview URL of the draft's entry.
            ossUploader.putObject(folder, fileUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(final String ossObjectKey) {
                    uploadOriginalFile(imageModel, cloudFiles, thumbUrl, width, height, previewUrl, fileUrl, callback);
                }

                @Override
                public void onFailure(String res) {
                    // Unlike CoverUploadStep, a failure here stops the draft batch. The loading
                    // dialog is hidden and uploadDrawInfos is not called again.
                    hideLoadingDialog();
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }

        @Override
        public void onFailure(String res) {
            hideLoadingDialog();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }
    }

    /**
     * Uploads the original image, then passes its URL on to uploadImageSourceWithPreview.
     */
    public class PreviewImageUploadStep implements OssUploader.UploadCallback {
        /**
         * Passed as the first argument to putObject.
         */
        public final String folder;
        public final UploadV2Model model;
        public final UploadV2Model imageModel;
        public final ArrayList cloudFiles;
        /**
         * Forwarded as the filePath argument of uploadImageSourceWithPreview.
         */
        public final String thumbUrl;
        /**
         * Forwarded as the realPreviewFilePath argument of uploadImageSourceWithPreview.
         */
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
            // The URL given to onRetry becomes the previewFilePath argument of
            // uploadImageSourceWithPreview once the put succeeds.
            ossUploader.putObject(folder, originImageUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(final String ossObjectKey) {
                    // 不应该回调到子线程，这里做一层容错判断
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            uploadImageSourceWithPreview(imageModel, cloudFiles, thumbUrl, previewUrl, originImageUrl, isPreview, isFinal);
                        }
                    };

                    // This is the same main-looper test as in PreviewUploadStep, so the next stage
                    // runs on the UI thread either way.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        runnable.run();
                    } else {
                        activity.runOnUiThread(runnable);
                    }
                }

                @Override
                public void onFailure(String res) {
                    // A failure ends the image loop: the dialog is hidden and a toast is shown,
                    // with no call back into uploadImagesSequentially.
                    hideLoadingDialog();
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }

        @Override
        public void onFailure(String res) {
            hideLoadingDialog();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }
    }

    /**
     * Stage of the draft flow that chooses its next step after a successful put. When the image
     * model has a preview model, it goes to uploadPreviewImage to watermark a preview. Otherwise
     * it goes straight to uploadOriginalFile with an empty preview string. It continues on
     * whatever thread OssUploader calls back on, since there is no main-looper check here.
     */
    public class PreviewBranchUploadStep implements OssUploader.UploadCallback {
        public final String folder;
        public final UploadV2Model model;
        public final UploadV2Model imageModel;
        public final ArrayList cloudFiles;
        public final String thumbUrl;
        /**
         * Passed on to uploadPreviewImage in its realPreviewFilePath slot.
         */
        public final String previewUrl;
        public final int width;
        public final int height;
        /**
         * Carried through to uploadPreviewImage or uploadOriginalFile so that the size-limit
         * dialog callback survives the chain.
         */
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
            // The URL given to onRetry is kept as originImageUrl for whichever stage follows.
            ossUploader.putObject(folder, originImageUrl, index, model.getOssType(), new ProgressCallback() {
                @Override
                public void onSuccess(final String ossObjectKey) {
                    if (imageModel.getPreviewModel() != null) {
                        // Here the URL fills uploadPreviewImage's previewFilePath slot, after the
                        // step's thumbUrl and previewUrl.
                        uploadPreviewImage(imageModel, cloudFiles, thumbUrl, previewUrl, originImageUrl, width, height, callback);
                    } else {
                        // Without a preview model the URL fills the realPreviewFilePath slot of
                        // uploadOriginalFile, and the empty string fills previewFilePath.
                        uploadOriginalFile(imageModel, cloudFiles, thumbUrl, width, height, originImageUrl, "", callback);
                    }
                }

                @Override
                public void onFailure(String res) {
                    hideLoadingDialog();
                    ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
                }

                @Override
                public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
        }

        @Override
        public void onFailure(String res) {
            hideLoadingDialog();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }
    }

    /**
     * Final stage of one image in the image flow. It puts the file into the folder returned by
     * getOssFolderName(). Then, on the UI thread, it records an UploadImgModel with the URL, the
     * size and the thumbnail and preview URLs in uploadedImages, and advances
     * uploadImagesSequentially. A failure hides the loading dialog, shows a toast and stops the
     * loop.
     */
    public class ImageUploadStep implements OssUploader.UploadCallback {
        /**
         * Holds the path list of the image flow, passed back to uploadImagesSequentially so the
         * cursor continues over the same paths.
         */
        private final ArrayList images;
        /**
         * Must hold at least two entries: width at index 0 and height at index 1, both copied into
         * the recorded image.
         */
        private final int[] size;
        private final UploadV2Model model;
        private final String thumbUrl;
        private final String previewUrl;
        /**
         * Forwarded as the sendOss flag when the loop advances.
         */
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
            // A new ImageUploadCallback captures the URL given to onRetry, because that URL, not
            // the object key from onSuccess, is what gets recorded.
            ossUploader.putObject(getOssFolderName(), imgUrl, index, model.getOssType(), new ImageUploadCallback(imgUrl));
        }

        @Override
        public void onFailure(String res) {
            hideLoadingDialog();
            ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
        }

        /**
         * Put callback that carries the URL given to onRetry and turns a successful put into a
         * recorded image.
         */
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
                        uploadedImages.add(image);
                        // Appending before advancing keeps uploadedImages in path order for the
                        // images that succeed, and the final JSON array follows that order.
                        uploadImagesSequentially(ImageUploadStep.this.images, ImageUploadStep.this.model, ImageUploadStep.this.isFinal);
                    }
                };
                // runOnUiThread runs the runnable at once when already on the UI thread and queues
                // it otherwise, so the record and the next item always run there.
                activity.runOnUiThread(paramsRun);
            }

            @Override
            public void onFailure(String res) {
                hideLoadingDialog();
                ToastHelper.showToast(String.format(ResourceHelper.getString(R.string.create_aide_picture_upload_fail), TextCodec.decryptText("h8nt") + res));
            }

            @Override
            public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {

            }
        }
    }
    /**
     * Used for every UI-thread hop and for the dialogs. Its destroyed and finishing checks gate
     * notifyResult, hideLoadingDialog and showSizeExceededDialog.
     */
    public BaseActivity activity;
    /**
     * Receives every result script. The start methods for images, drafts and brushes do nothing
     * when it is null.
     */
    public WebView webView;
    /**
     * Created by showProgressDialog and set to null by dismissProgressDialog. refreshProgress
     * draws only while it exists and is showing.
     */
    public CommonDialog progressDialog;
    /**
     * Set to false when the progress dialog's cancel button is pressed.
     */
    public boolean dialogShowing;

    /**
     * Size limit in MB for the image flow. startUploadImages sets it to the model's positive
     * maxSize or 10, and falls back to 10 when the value is above 50.
     */
    public double maxSizeMb = 10.0D;
    /**
     * Target size in MB for GIF compression in uploadImagesSequentially. The default of 3 gives a
     * target of 3 * 1024 * 1024 = 3145728 bytes.
     */
    public float compressSizeMb = 3.0F;
    /**
     * Number of items in the current batch. It is the divisor in the progress formula, and is 1
     * for package and template uploads.
     */
    public int totalCount;
    /**
     * Shared cursor into the current list. It starts at -1 so the first pre-increment reaches
     * index 0. Each loop method increments it once per call, and the cancel button sets it to
     * totalCount.
     */
    public int currentIndex = -1;
    /**
     * Results of the image flow in upload order. startUploadImages clears it, and
     * uploadImagesSequentially serializes it when the loop ends.
     */
    public ArrayList<JSModel.UploadImgModel> uploadedImages = new ArrayList();
    /**
     * Results of the draft and brush flows. startDrawUpload and startBrushUpload clear it, and it
     * is sent to the page as JSON when their loop ends.
     */
    public ArrayList<CloudFileModel> cloudFiles = new ArrayList();
    /**
     * Highest percent shown so far in the batch. refreshProgress ignores lower values, so it never
     * moves the bar back.
     */
    public int finishedCount = 0;
    /**
     * Handle of an in-flight put. uploadBrushPackage and uploadTemplateFiles store it so that
     * cancelAction and the cancel button can cancel it.
     */
    public OssUploader.UploadTask uploadTask;
    /**
     * Set by the cancel button. Stages check it before doing work and run cancelAction instead.
     * Every start method clears it.
     */
    public boolean cancelled;
    /**
     * Created lazily with the scene of whichever model the first uploading stage holds. Each start
     * method resets it to null so that a batch does not reuse the previous batch's scene.
     */
    public OssUploader ossUploader;
    /**
     * These views come from the progress layout. Once a percent is set, refreshProgress shows the
     * text and the bar and hides hintView.
     */
    public TextView progressText;
    public TextView hintView;
    public ProgressBar progressBar;

    /**
     * No upload state is prepared here; each start method initializes the fields its flow needs.
     */
    public CloudUploader(BaseActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Returns true only when the model is non-null, has a folder name or a space above 2, has a
     * suffix, and has a positive OSS scene and type with space in 1..5. Each failing check shows a
     * toast and returns false. For example, an empty folder name with space 3, a suffix, scene 1
     * and type 2 passes; the same model with space 6 fails the last check.
     */
    public final boolean validateModel(JSModel.UploadV2Model model) {
        if (model == null) {
            ToastHelper.showToast(StringResources.getTextDecoded(""));
            return false;
        } else if (TextUtils.isEmpty(model.getFolderName()) && model.getSpace() <= 2) {
            ToastHelper.showToast(StringResources.getTextDecoded(""));
            return false;
        } else if (TextUtils.isEmpty(model.getSuffix())) {
            ToastHelper.showToast(StringResources.getTextDecoded(""));
            return false;
        } else if (model.getOssScene() > 0 && model.getOssType() > 0 && model.getSpace() > 0 && model.getSpace() <= 5) {
            return true;
        } else {
            ToastHelper.showToast(StringResources.getTextDecoded(""));
            return false;
        }
    }

    /**
     * Runs the given script in the WebView on the UI thread and then runs cancelAction to close
     * the dialogs. When the activity is destroyed or finishing, or there is no WebView, nothing
     * runs, not even the dialog cleanup.
     */
    public final void notifyResult(String result) {
        if (!this.activity.isDestroyed() && !this.activity.isFinishing() && this.webView != null) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    WebJsBridge.runJavascript(CloudUploader.this.webView, result);
                    // cancelAction also serves as end-of-batch cleanup. It hides the loading and
                    // progress dialogs, and it skips the task cancel for a task that has
                    // completed.
                    cancelAction.run();
                }
            });
        }

    }

    /**
     * Cleanup runnable used both on cancel and after a result. On the UI thread it hides the
     * loading dialog and dismisses the progress dialog. It cancels the stored put only when the
     * put exists and is neither cancelled nor completed.
     */
    public Runnable cancelAction = new Runnable() {
        public void run() {
            CloudUploader.this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CloudUploader.this.hideLoadingDialog();
                    CloudUploader.this.dismissProgressDialog();
                    if (CloudUploader.this.uploadTask != null && CloudUploader.this.uploadTask.task != null && !CloudUploader.this.uploadTask.task.isCanceled() && !CloudUploader.this.uploadTask.task.isCompleted()) {
                        CloudUploader.this.uploadTask.task.cancel();
                        // The reference is cleared only in the cancel branch. A completed task
                        // stays stored until the next put replaces it.
                        CloudUploader.this.uploadTask = null;
                    }
                }
            });
        }
    };

    /**
     * Entry point for one local image file; it picks the chain from the model's sub-models. With
     * neither a thumbnail nor a preview model, it uploads the file directly. With a thumbnail
     * model, uploadImageScaled makes and uploads a thumbnail first. With only a preview model,
     * uploadImageSource watermarks first.
     */
    public final void uploadLocalFileInternal(JSModel.UploadV2Model model, ArrayList<String> paths, String filePath, boolean isGif, boolean needSign) {
        // Step 3 of the image flow; the step values rise through the stages so the bar creeps
        // forward within one item.
        this.refreshProgress(this.currentIndex - 1, 3);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            if (model.getThumbModel() == null && model.getPreviewModel() == null) {
                // Empty strings fill the thumbnail and preview slots because neither is produced
                // on this path.
                this.uploadImageSourceWithPreview(model, paths, filePath, "", "", isGif, needSign);
            } else if (model.getThumbModel() != null) {
                File thumbFile = new File(filePath);
                // A missing file ends the chain here: the loading dialog is hidden and the image
                // loop is not advanced.
                if (thumbFile.exists()) {
                    this.uploadImageScaled(model, paths, filePath, isGif, needSign);
                } else {
                    this.hideLoadingDialog();
                    ToastHelper.showToast(ResourceHelper.getString(2131821139));
                }
            } else {
                this.uploadImageSource(model, paths, filePath, "", isGif, needSign);
            }

        }
    }

    /**
     * Loop over brushes. Each call increments currentIndex, packages the brush at that index into
     * a temp file on a worker thread, and hands the file to uploadBrushFileWithOss, whose
     * callbacks call this method again. Null entries and failed packagings are skipped by
     * recursing at once. When the cursor passes the end, the method reports cloudFiles to the
     * page.
     */
    public final void uploadBrushes(final JSModel.UploadV2Model model, final ArrayList<BrushModel.Brush.Builder> brushes) {
        // The pre-increment makes the first call, with the cursor at -1, handle index 0 and report
        // refreshProgress(-1, 2).
        this.refreshProgress(++this.currentIndex - 1, 2);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            if (this.currentIndex < brushes.size()) {
                // Holds exactly one brush, so each package written below contains only the current
                // item.
                final ArrayList finalBrushes = new ArrayList();
                // A null entry is skipped by recursing, which increments the cursor again.
                if (brushes.get(this.currentIndex) == null) {
                    this.uploadBrushes(model, brushes);
                    return;
                }

                if (model.isProtectCopyright()) {
                    BrushModel.Brush.Builder newBrush = BrushModel.Brush.newBuilder(brushes.get(this.currentIndex).build());
                    newBrush.setOpenCopyrightProtection(true);
                    newBrush.setMarketSellerId(AppState2.currentUser.getId());
                    newBrush.setMarketSellerNick(AppState2.currentUser.getNick());
                    finalBrushes.add(newBrush);
                } else {
                    finalBrushes.add(brushes.get(this.currentIndex));
                }

                // A second cancel check runs before the worker thread starts, so a cancel during
                // the copy step stops before any file is written.
                if (this.cancelled) {
                    this.cancelAction.run();
                    ToastHelper.showToast(2131820878);
                } else {
                    // Packaging runs off the UI thread, and the next stage or the recursion is
                    // called from this worker thread.
                    new Thread(new Runnable() {
                        public void run() {
                            String brushDir = FileHelper.getTempDir();
                            // The name is the formatted resource string filled with the user id, a
                            // string from StringResources and the current time in milliseconds.
                            // Packagings in different milliseconds therefore get different names.
                            String fileName = String.format(ResourceHelper.getString(2131821749), new Object[]{AppState2.currentUser.getId() + StringResources.getTextDecoded("") + System.currentTimeMillis()});
                            String brushFilePath = brushDir + File.separator + fileName;
                            boolean createSuccess = true;
                            BrushPackageLoader brushPackageLoader = new BrushPackageLoader();
                            String catalogFilePath = FileHelper.getBrushTempDir() + File.separator + StringResources.getTextDecoded("");

                            // On failure the partial package file is deleted and the path is set
                            // to null. The catalog file is deleted afterwards in either case.
                            if (!brushPackageLoader.writeBrushes(CloudUploader.this.activity, finalBrushes, brushFilePath, catalogFilePath, false, null)) {
                                createSuccess = false;
                                FileUtils2.deleteFile(brushFilePath);
                                brushFilePath = null;
                            }

                            FileUtils2.deleteFile(catalogFilePath);
                            // Step 4 marks the package as written before the upload stage begins.
                            CloudUploader.this.refreshProgress(CloudUploader.this.currentIndex - 1, 4);
                            if (CloudUploader.this.cancelled) {
                                CloudUploader.this.cancelAction.run();
                                ToastHelper.showToast(2131820878);
                            } else {
                                if (createSuccess) {
                                    CloudUploader.this.uploadBrushFileWithOss(model, brushes, brushFilePath);
                                } else {
                                    // A brush that could not be packaged is skipped: recursion
                                    // moves the cursor on without adding to cloudFiles.
                                    CloudUploader.this.uploadBrushes(model, brushes);
                                }

                            }
                        }
                    }).start();
                }
            } else {
                // End of the list: a toast is shown, then the JSON of cloudFiles is formatted into
                // the script that notifyResult runs, which also closes the dialogs.
                ToastHelper.showToast(ResourceHelper.getString(2131823509));
                this.notifyResult(String.format(StringResources.getTextDecoded(""), new Object[]{JsonUtils.toJsonString(this.cloudFiles)}));
            }

        }
    }

    /**
     * Loop over drafts. Each call increments currentIndex, exports the draft at that index into a
     * single product file with DraftPackager, and optionally checks the file's size. It then
     * starts the cover, thumbnail and preview chain that ends in CoverUploadStep, which calls this
     * method again. Drafts that are null, lack export info or fail to export are skipped. At the
     * end cloudFiles is sent to the page.
     */
    public final void uploadDrawInfos(final JSModel.UploadV2Model model, final ArrayList<DrawInfo> drawInfos, final VoidCallback callback) {
        ++this.currentIndex;
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            if (this.currentIndex < drawInfos.size()) {
                final ArrayList finalDrafts = new ArrayList();
                // Both the entry and its export info must be present. Otherwise the else branch
                // recurses to the next index.
                if (drawInfos.get(this.currentIndex) != null && drawInfos.get(this.currentIndex).getExportDraftInfo() != null) {
                    if (model.isProtectCopyright()) {
                        DrawInfo drawInfo = new DrawInfo();
                        drawInfo.setExportDraftInfo(ExportDraftInfoModel.ExportDraftInfo.newBuilder(drawInfos.get(this.currentIndex).getExportDraftInfo().build()));
                        ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = drawInfo.getExportDraftInfo();
                        exportDraftInfo.setIsOpenCopyrightProtection(true);
                        exportDraftInfo.setMarketSellerId(AppState2.currentUser.getId());
                        exportDraftInfo.setMarketSellerNick(AppState2.currentUser.getNick());
                        finalDrafts.add(drawInfo);
                    } else {
                        finalDrafts.add(drawInfos.get(this.currentIndex));
                    }

                    // Step 2 of this draft. The cursor was already incremented at the top, so
                    // currentIndex - 1 lets refreshProgress count the earlier drafts as done.
                    this.refreshProgress(this.currentIndex - 1, 2);
                    if (this.cancelled) {
                        this.cancelAction.run();
                        ToastHelper.showToast(2131820878);
                    } else {
                        final String drawDir = FileHelper.getTempDir();
                        final String productDir = FileHelper.getExportDir();
                        final String productName = String.format(ResourceHelper.getString(2131821750), new Object[]{AppState2.currentUser.getId() + StringResources.getTextDecoded("") + System.currentTimeMillis()});
                        // The export is asynchronous, and everything after it continues in
                        // onResult.
                        DraftPackager.exportDrafts(drawDir, productDir, productName, finalDrafts, new DraftPackager.DraftCallback() {
                            public void onResult(List<DrawInfo> exportedInfos, List<String> list, int exportType, String errMsg) {
                                CloudUploader.this.refreshProgress(CloudUploader.this.currentIndex - 1, 4);
                                if (CloudUploader.this.cancelled) {
                                    CloudUploader.this.cancelAction.run();
                                    ToastHelper.showToast(2131820878);
                                } else if (TextUtils.isEmpty(errMsg)) {
                                    int coverWidth = ((DrawInfo) finalDrafts.get(0)).getExportDraftInfo().getCoverWidth();
                                    int coverHeight = ((DrawInfo) finalDrafts.get(0)).getExportDraftInfo().getCoverHeight();
                                    // The product file is looked for under drawDir with the
                                    // generated name.
                                    String productFilePath = drawDir + File.separator + productName;
                                    // The check applies only to single-draft batches with a
                                    // positive limit in MB. A limit of 5 allows 5 * 1024 * 1024 =
                                    // 5242880 bytes. A larger file opens showSizeExceededDialog,
                                    // and the method returns without advancing.
                                    if (drawInfos.size() == 1 && model.getMaxSize() > 0.0F) {
                                        File productFile = new File(productFilePath);
                                        if (productFile.exists() && productFile.length() > model.getMaxSize() * 1024.0F * 1024.0F) {
                                            CloudUploader.this.showSizeExceededDialog(callback, model.getMaxSize());
                                            return;
                                        }
                                    }

                                    // Without thumbnail and preview models the product is uploaded
                                    // directly, with empty thumbnail and preview strings.
                                    if (model.getThumbModel() == null && model.getPreviewModel() == null) {
                                        CloudUploader.this.uploadOriginalFile(model, drawInfos, productFilePath, coverWidth, coverHeight, "", "", callback);
                                    } else {
                                        // The cover image is the source for both the thumbnail and
                                        // the watermarked preview.
                                        String coverFilePath = ((DrawInfo) finalDrafts.get(0)).getCoverPath(false);
                                        if (model.getThumbModel() != null) {
                                            File coverFile = new File(coverFilePath);
                                            // A missing cover ends the batch: the loading dialog
                                            // is hidden, a toast is shown and the loop is not
                                            // advanced.
                                            if (coverFile.exists()) {
                                                CloudUploader.this.uploadScaledImage(model, drawInfos, productFilePath, coverFilePath, coverWidth, coverHeight, callback);
                                            } else {
                                                CloudUploader.this.hideLoadingDialog();
                                                ToastHelper.showToast(ResourceHelper.getString(2131821139));
                                            }
                                        } else {
                                            // With only a preview model, the empty string fills
                                            // the previewFilePath slot and the cover path fills
                                            // realPreviewFilePath.
                                            CloudUploader.this.uploadPreviewImage(model, drawInfos, productFilePath, coverFilePath, "", coverWidth, coverHeight, callback);
                                        }
                                    }
                                } else {
                                    // On an export error the partial product file is deleted and
                                    // the loop moves on to the next draft.
                                    FileUtils2.deleteFile(drawDir + File.separator + productName);
                                    CloudUploader.this.uploadDrawInfos(model, drawInfos, callback);
                                }

                            }

                            // Nothing happens here; all continuation runs in onResult.
                            public void onComplete() {
                            }
                        });
                    }
                } else {
                    // A skipped entry recurses so that the cursor advances past it.
                    this.uploadDrawInfos(model, drawInfos, callback);
                }
            } else {
                // End of the list: a toast, then the JSON of cloudFiles goes to the page and the
                // dialogs close.
                ToastHelper.showToast(ResourceHelper.getString(2131823509));
                this.notifyResult(String.format(StringResources.getTextDecoded(""), new Object[]{JsonUtils.toJsonString(this.cloudFiles)}));
            }

        }
    }

    /**
     * Makes the thumbnail for one local image and passes it to uploadImageFileWithThumb. The
     * bounds default to 720x720 and 3 MB unless the thumbnail model supplies positive values. An
     * image within the bounds serves as its own thumbnail; a larger one is scaled down with its
     * aspect kept, rotated by EXIF, saved, and recompressed when above the byte limit.
     */
    public final void uploadImageScaled(final JSModel.UploadV2Model model, final ArrayList<String> paths, final String filePath, final boolean isGif, final boolean needSign) {
        this.refreshProgress(this.currentIndex - 1, 4);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            // JPEG is the default format, switched to PNG below for matching MIME types.
            Bitmap.CompressFormat fileFormat = Bitmap.CompressFormat.JPEG;
            final String targetFilePath = FileHelper.getUploadDir() + File.separator + System.currentTimeMillis();
            int maxWidth = 720;
            int maxHeight = 720;
            float maxFileSize = 3.0F;
            JSModel.UploadV2Model scaleModel = model.getThumbModel();
            if (scaleModel != null) {
                // Width and height override the bounds only as a pair, and only when both are
                // positive.
                if (scaleModel.getWidth() > 0 && scaleModel.getHeight() > 0) {
                    maxWidth = scaleModel.getWidth();
                    maxHeight = scaleModel.getHeight();
                }

                if (scaleModel.getMaxSize() > 0.0F) {
                    maxFileSize = scaleModel.getMaxSize();
                }
            }

            int rotateAngle = ImageUtils.getExifRotation(filePath);
            int[] size = ImageUtils.getImageSize(filePath);
            ImageUtils.ImageInfo2 imageInfo = ImageUtils.getImageInfo(filePath);
            if (imageInfo != null) {
                String mimeType = imageInfo.mimeType;
                // When the MIME type contains a string from StringResources, the thumbnail is
                // saved as PNG instead of JPEG.
                if (mimeType != null && mimeType.contains(StringResources.getTextDecoded(""))) {
                    fileFormat = Bitmap.CompressFormat.PNG;
                }
            }

            final int w = size[0];
            final int h = size[1];
            // A small image is used as its own thumbnail: the original path fills both the file
            // slot and the thumbnail slot.
            if (w <= maxWidth && h <= maxHeight) {
                this.uploadImageFileWithThumb(model, paths, filePath, filePath, isGif, needSign);
            } else {
                // The smaller ratio fits both sides inside the bounds. For example, 1440x960 with
                // 720x720 bounds gives min(0.5, 0.75) = 0.5, so the bounds become 720x480.
                float scale = Math.min((float) maxWidth * 1.0F / (float) w, (float) maxHeight * 1.0F / (float) h);
                if (scale < 1.0F) {
                    maxWidth = (int) ((float) w * scale);
                    maxHeight = (int) ((float) h * scale);
                }

                // Sampled decoding keeps memory near the target size instead of decoding the full
                // image.
                Bitmap tmpBitmap = BitmapUtils.decodeSampledBitmap(filePath, maxWidth, maxHeight);
                if (tmpBitmap == null) {
                    ToastHelper.showToast(ResourceHelper.getString(2131821143));
                    this.hideLoadingDialog();
                } else {
                    // EXIF rotation is applied to the decoded bitmap so the thumbnail appears
                    // upright.
                    if (rotateAngle != 0) {
                        tmpBitmap = ImageUtils.rotateBitmap(rotateAngle, tmpBitmap);
                    }

                    boolean saveSuccess = BitmapUtils.saveToPath(tmpBitmap, targetFilePath, fileFormat);
                    File targetFile = new File(targetFilePath);
                    File originalFile;
                    if (saveSuccess && targetFile.exists()) {
                        // A thumbnail above the byte limit is recompressed toward that limit and
                        // written over the same path. With the default 3 MB, the bound is 3145728
                        // bytes.
                        if ((float) targetFile.length() > maxFileSize * 1024.0F * 1024.0F) {
                            saveSuccess = BitmapUtils.saveToPath(BitmapUtils.compressToMaxBytes(tmpBitmap, (long) (maxFileSize * 1024.0F * 1024.0F)), targetFilePath, fileFormat, true);
                            originalFile = new File(targetFilePath);
                            if (saveSuccess && originalFile.exists()) {
                                this.uploadImageFileWithThumb(model, paths, filePath, targetFilePath, isGif, needSign);
                            } else {
                                ToastHelper.showToast(2131821143);
                                this.hideLoadingDialog();
                            }
                        } else {
                            this.uploadImageFileWithThumb(model, paths, filePath, targetFilePath, isGif, needSign);
                        }
                    } else {
                        ToastHelper.showToast(2131821143);
                        this.hideLoadingDialog();
                    }
                }
            }
        }
    }

    /**
     * Makes the watermarked preview for one local image when the model has a preview model, then
     * passes it to uploadImagePreviewFile. Without a preview model, it goes straight to
     * uploadImageSourceWithPreview. If the watermark cannot be made or saved, it hides the loading
     * dialog, shows a toast and stops the loop.
     */
    public final void uploadImageSource(final JSModel.UploadV2Model model, final ArrayList<String> paths, String filePath, String thumbUrl, final boolean isGif, final boolean sendOss) {
        this.refreshProgress(this.currentIndex - 1, 8);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            final String realMimeType;
            BitmapFactory.Options options;
            if (model.getPreviewModel() != null) {
                options = new BitmapFactory.Options();
                // Decoding with inJustDecodeBounds reads only the header, which is enough to learn
                // the MIME type without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                realMimeType = options.outMimeType;
                // A MIME type equal to a string from StringResources takes the GifUtils branch,
                // which writes a watermarked copy to the watermark directory. All other types get
                // a tiled bitmap watermark.
                if (StringResources.getTextDecoded("").equalsIgnoreCase(realMimeType)) {
                    String watermarkFilePath = FileHelper.getWatermarkDir() + File.separator + StringResources.getTextDecoded("");
                    String productUserNick = model.getProductUserNick();
                    // the nick gets a prefix unless it already starts with it
                    boolean convertSuccess = GifUtils.convertWatermarkedGif(filePath, watermarkFilePath,
                            productUserNick != null && !productUserNick.startsWith(StringResources.getTextDecoded(""))
                                    ? StringResources.getTextDecoded("") + productUserNick : productUserNick);
                    File watermarkFile = new File(watermarkFilePath);
                    // The conversion must report success and the output file must exist before the
                    // preview is uploaded.
                    if (convertSuccess && watermarkFile.exists()) {
                        this.uploadImagePreviewFile(model, paths, filePath, thumbUrl, watermarkFilePath, isGif, sendOss);
                    } else {
                        this.hideLoadingDialog();
                        ToastHelper.showToast(2131821139);
                    }
                } else {
                    // The file name and the format are chosen together: JPEG by default, and PNG
                    // with its matching name when the MIME type contains the marker string.
                    String fileName = StringResources.getTextDecoded("");
                    Bitmap.CompressFormat fileFormat = Bitmap.CompressFormat.JPEG;
                    if (realMimeType != null && realMimeType.contains(StringResources.getTextDecoded(""))) {
                        fileFormat = Bitmap.CompressFormat.PNG;
                        fileName = StringResources.getTextDecoded("");
                    }

                    String targetFilePath = FileHelper.getWatermarkDir() + File.separator + StringResources.getTextDecoded("") + fileName;
                    // The full image is decoded here, without sampling, because the watermark is
                    // drawn at the original size.
                    Bitmap tmpBitmap = BitmapFactory.decodeFile(filePath);
                    String productUserNick = model.getProductUserNick();
                    // the nick gets a prefix unless it already starts with it
                    Bitmap previewImg = BitmapUtils.addTiledWatermark(tmpBitmap,
                            productUserNick != null && !productUserNick.startsWith(StringResources.getTextDecoded(""))
                                    ? StringResources.getTextDecoded("") + productUserNick : productUserNick);
                    // A null or empty watermarked bitmap stops the chain before anything is saved.
                    if (previewImg != null && previewImg.getWidth() > 0 && previewImg.getHeight() > 0) {
                        boolean saveSuccess = BitmapUtils.saveToPath(previewImg, targetFilePath, fileFormat, true);
                        File targetFile = new File(targetFilePath);
                        if (saveSuccess && targetFile.exists()) {
                            this.uploadImagePreviewFile(model, paths, filePath, thumbUrl, targetFilePath, isGif, sendOss);
                        } else {
                            this.hideLoadingDialog();
                            ToastHelper.showToast(2131821139);
                        }
                    } else {
                        this.hideLoadingDialog();
                        ToastHelper.showToast(ResourceHelper.getString(2131821139));
                    }
                }
            } else {
                // With no preview model, an empty string fills the previewFilePath slot.
                this.uploadImageSourceWithPreview(model, paths, filePath, thumbUrl, "", isGif, sendOss);
            }

        }
    }

    /**
     * Last local step before an image is uploaded. It reads the file's size and validates the
     * model, then starts uploadV2 with a SizedUploadStep that carries the path, the model, the
     * size, the two preview strings, the path list and the sendOss flag. An unreadable size or an
     * invalid model skips this image by advancing uploadImagesSequentially.
     */
    public final void uploadImageSourceWithPreview(JSModel.UploadV2Model model, final ArrayList<String> paths, String filePath, final String realPreviewFilePath, String previewFilePath, final boolean isGif, final boolean sendOss) {
        // Step 12 is the last fixed step of an image before its own upload.
        this.refreshProgress(this.currentIndex - 1, 12);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            int[] imageWh = ImageUtils.getImageSize(filePath);
            // A width or height of 0 or less means the file cannot be read as an image, and it is
            // skipped.
            if (imageWh[0] > 0 && imageWh[1] > 0) {
                if (!this.validateModel(model)) {
                    // validateModel has already shown a toast; the loop continues with the next
                    // path.
                    this.uploadImagesSequentially(paths, model, sendOss);
                } else {
                    if (this.ossUploader == null) {
                        // Created only if no earlier stage of this batch has already made it,
                        // using this model's scene.
                        this.ossUploader = new OssUploader(model.getOssScene());
                    }

                    this.ossUploader.uploadV2(model, filePath, isGif, new SizedUploadStep(this, filePath, model, imageWh, realPreviewFilePath, previewFilePath, paths, sendOss));
                }
            } else {
                this.uploadImagesSequentially(paths, model, sendOss);
            }

        }
    }

    /**
     * Starts the upload of one packaged brush file. uploadV2Default gets a FileUploadStep whose
     * onRetry puts the file and returns to uploadBrushes. This method is called from the packaging
     * worker thread.
     */
    public final void uploadBrushFileWithOss(final JSModel.UploadV2Model model, final ArrayList<BrushModel.Brush.Builder> brushes, String filePath) {
        // Step 6 of the current brush, after step 4 for packaging.
        this.refreshProgress(this.currentIndex - 1, 6);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            if (this.ossUploader == null) {
                this.ossUploader = new OssUploader(model.getOssScene());
            }

            // filePath goes into the FileUploadStep's folder field, which is the first putObject
            // argument.
            this.ossUploader.uploadV2Default(model, false, new FileUploadStep(filePath, model, brushes));
        }
    }

    /**
     * Builds and shows the progress dialog on the UI thread with a bar from 0 to 100. The dialog
     * cannot be dismissed by back or by touching outside, so its negative button is the only way
     * to cancel.
     */
    public final void showProgressDialog() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                View progressView = LayoutInflater.from(activity).inflate(2131493537, null, false);
                progressBar = progressView.findViewById(R.id.progressBar);
                progressBar.setMax(100);
                progressBar.setProgress(0);
                progressText = progressView.findViewById(2131300296);
                hintView = progressView.findViewById(2131300466);
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                progressDialog = builder.setTitle(2131821410).setCustomContent(progressView).setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton(2131820870, new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        CloudUploader.this.dialogShowing = false;
                        // Pushing the cursor to totalCount makes the next loop call see that it is
                        // past its last item.
                        CloudUploader.this.currentIndex = CloudUploader.this.totalCount;
                        cancelled = true;
                        // Only a put stored in uploadTask is cancelled at once. Other stages
                        // notice the cancelled flag at their next check and run cancelAction.
                        if (uploadTask != null && uploadTask.task != null && !uploadTask.task.isCanceled() && !uploadTask.task.isCompleted()) {
                            uploadTask.task.cancel();
                        }

                    }
                }).build();
                progressDialog.show();
            }
        });
    }

    /**
     * Per-image loop. Each call increments currentIndex and either finishes the batch or prepares
     * the path at that index. With sendOss, a GIF is compressed, or another image is scaled so its
     * shorter side is at most 720 and saved as PNG, on a worker thread. The result is handed to
     * uploadLocalFileInternal on the UI thread. Without sendOss the original file goes there
     * directly. Unreadable or failing images are skipped by recursion.
     */
    public final void uploadImagesSequentially(final ArrayList<String> paths, final JSModel.UploadV2Model model, final boolean sendOss) {
        ++this.currentIndex;
        // Past the end of the list: the loading dialog closes and the uploaded images are sent to
        // the page as a JSON array.
        if (this.currentIndex >= paths.size()) {
            this.hideLoadingDialog();

            try {
                JSONArray jsonArray = new JSONArray();

                for(int i = 0; i < this.uploadedImages.size(); ++i) {
                    JSModel.UploadImgModel imageModel = this.uploadedImages.get(i);
                    JSONObject jo = new JSONObject();
                    // Each object holds the URL, width, height, thumbnail URL and preview URL
                    // under keys from StringResources.
                    jo.put(StringResources.getTextDecoded(""), imageModel.getUrl());
                    jo.put(StringResources.getTextDecoded(""), imageModel.getImgWidth());
                    jo.put(StringResources.getTextDecoded(""), imageModel.getImgHeight());
                    jo.put(StringResources.getTextDecoded(""), imageModel.getThumbImageUrl());
                    jo.put(StringResources.getTextDecoded(""), imageModel.getPreviewImageUrl());
                    jsonArray.put(jo);
                }

                this.notifyResult(String.format(StringResources.getTextDecoded(""), new Object[]{jsonArray.toString()}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            final String filePath = paths.get(this.currentIndex);
            final int[] sizes = ImageUtils.getImageSize(filePath);
            // Images with a width or height of 0 or less are skipped by recursing to the next
            // index.
            if (sizes[0] <= 0 || sizes[1] <= 0) {
                this.uploadImagesSequentially(paths, model, sendOss);
                return;
            }

            this.refreshProgress(this.currentIndex - 1, 2);
            if (this.cancelled) {
                this.cancelAction.run();
                ToastHelper.showToast(2131820878);
                return;
            }

            // GIF detection decides both the compression path and the isGif flag passed along.
            boolean isGif = GifUtils.isGifFile(new File(filePath));
            if (sendOss) {
                if (isGif) {
                    // The compressed GIF goes to the upload directory under a name made from the
                    // current time in milliseconds.
                    final String compressedPath = FileHelper.getUploadDir() + File.separator + System.currentTimeMillis();
                    new Thread(new Runnable() {
                        public void run() {
                            FileInputStream fileInputStream = null;

                            try {
                                fileInputStream = new FileInputStream(filePath);
                                // available() on a freshly opened FileInputStream is used as the
                                // file size for the compression call.
                                long fileSize = (long)fileInputStream.available();
                                long targetFileSize = (long)(CloudUploader.this.compressSizeMb * 1024.0F * 1024.0F);
                                // The compressor receives the stream, its size, the byte target,
                                // the pixel count width * height (500x400 gives 200000), a fixed
                                // long value and the output path.
                                boolean result = GifUtils.compressGifToFile(fileInputStream, fileSize, targetFileSize, sizes[0] * sizes[1], 250000L, compressedPath);
                                // On success the compressed file is uploaded; otherwise the
                                // original GIF is uploaded. Both calls return to the UI thread
                                // first.
                                if (result) {
                                    CloudUploader.this.activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            CloudUploader.this.uploadLocalFileInternal(model, paths, compressedPath, true, sendOss);
                                        }
                                    });
                                } else {
                                    CloudUploader.this.activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            CloudUploader.this.uploadLocalFileInternal(model, paths, filePath, true, sendOss);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // An exception skips this image. The recursion then runs on this
                                // worker thread, not the UI thread.
                                e.printStackTrace();
                                CloudUploader.this.uploadImagesSequentially(paths, model, sendOss);
                            } finally {
                                if (fileInputStream != null) {
                                    try {
                                        fileInputStream.close();
                                    } catch (IOException closeError) {
                                        closeError.printStackTrace();
                                    }
                                }
                            }

                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        public void run() {
                            int rotateAngle = ImageUtils.getExifRotation(filePath);
                            int[] size = ImageUtils.getImageSize(filePath);
                            int maxWidth = size[0];
                            int maxHeight = size[1];
                            // limit the shorter side to 720
                            if (maxWidth >= maxHeight) {
                                if (maxHeight > 720) {
                                    // For example, 4000x3000 becomes 4000 * (720 / 3000) = 960
                                    // wide and 720 high.
                                    maxWidth = (int)((float)maxWidth * (720.0F / (float)maxHeight));
                                    maxHeight = 720;
                                }
                            } else if (maxWidth > 720) {
                                // For example, 1000x2000 becomes 720 wide and 2000 * (720 / 1000)
                                // = 1440 high.
                                maxHeight = (int)((float)maxHeight * (720.0F / (float)maxWidth));
                                maxWidth = 720;
                            }

                            // A null bitmap means the image could not be decoded, so it is
                            // skipped.
                            Bitmap tmpBitmap = BitmapUtils.decodeSampledBitmap(filePath, maxWidth, maxHeight);
                            if (tmpBitmap == null) {
                                CloudUploader.this.uploadImagesSequentially(paths, model, sendOss);
                            } else {
                                if (rotateAngle != 0) {
                                    tmpBitmap = ImageUtils.rotateBitmap(rotateAngle, tmpBitmap);
                                }

                                FileOutputStream fileOutputStream = null;

                                try {
                                    // The scaled image is written to a file in the export
                                    // directory whose name comes from StringResources.
                                    File outputFile = new File(FileHelper.getExportDir(), StringResources.getTextDecoded(""));
                                    fileOutputStream = new FileOutputStream(outputFile);
                                    // PNG is lossless, so Android ignores the quality value of 100
                                    // here.
                                    tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    CloudUploader.this.activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            CloudUploader.this.uploadLocalFileInternal(model, paths, outputFile.getPath(), false, sendOss);
                                        }
                                    });
                                } catch (FileNotFoundException notFound) {
                                    // If the output file cannot be opened, this image is skipped.
                                    CloudUploader.this.uploadImagesSequentially(paths, model, sendOss);
                                } finally {
                                    if (fileOutputStream != null) {
                                        try {
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                        } catch (IOException closeError) {
                                            closeError.printStackTrace();
                                        }
                                    }

                                }

                            }
                        }
                    }).start();
                }
            } else {
                // Without sendOss the original file is uploaded as is, carrying the detected GIF
                // flag.
                this.uploadLocalFileInternal(model, paths, filePath, isGif, sendOss);
            }

        }
    }

    /**
     * Starts an image batch. Nothing happens when the WebView, the activity or the path list is
     * null. Otherwise it sets the size limits from the model, resets the cursor and results,
     * optionally shows the progress dialog, and starts the loop.
     */
    public void startUploadImages(JSModel.UploadV2Model model, final ArrayList<String> paths, final boolean sendOss) {
        if (this.webView != null && this.activity != null && paths != null) {
            this.ossUploader = null;
            this.maxSizeMb = 10.0D;
            if (model.getMaxSize() > 0.0F) {
                this.maxSizeMb = (double)model.getMaxSize();
            }

            this.compressSizeMb = 3.0F;
            if (model.getCompressSize() > 0.0F) {
                this.compressSizeMb = model.getCompressSize();
            }

            // Out-of-range limits fall back to the defaults instead of being clamped: a requested
            // 60 MB becomes 10, and a compression target of 25 MB becomes 3.
            if (this.maxSizeMb > 50.0D) {
                this.maxSizeMb = 10.0D;
            }

            if (this.compressSizeMb > 20.0F) {
                this.compressSizeMb = 3.0F;
            }

            this.totalCount = paths.size();
            this.finishedCount = 0;
            // At -1, the first pre-increment in uploadImagesSequentially reaches index 0.
            this.currentIndex = -1;
            this.uploadedImages.clear();
            this.cancelled = false;
            if (model.isShowProgress()) {
                this.showProgressDialog();
            }

            this.uploadImagesSequentially(paths, model, sendOss);
        }
    }

    /**
     * Starts a draft batch. The model is validated before any state is reset, so an invalid model
     * leaves the previous state untouched and only shows a toast. cloudFiles is cleared here, and
     * the draft loop fills it.
     */
    public void startDrawUpload(JSModel.UploadV2Model model, final ArrayList<DrawInfo> drawInfos, final VoidCallback callback) {
        if (this.webView != null && this.activity != null && drawInfos != null) {
            this.ossUploader = null;
            if (this.validateModel(model)) {
                this.totalCount = drawInfos.size();
                this.finishedCount = 0;
                this.cloudFiles.clear();
                this.currentIndex = -1;
                this.cancelled = false;
                if (model.isShowProgress()) {
                    this.showProgressDialog();
                }

                this.uploadDrawInfos(model, drawInfos, callback);
            }
        }
    }

    /**
     * Dismisses the progress dialog on the UI thread if it is showing, then drops the references.
     */
    public final void dismissProgressDialog() {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // With progressDialog, progressText and progressBar set to null, later
                    // refreshProgress calls draw nothing.
                    progressDialog = null;
                    progressText = null;
                    progressBar = null;
                }

            }
        });
    }

    /**
     * Closes the activity's loading dialog on the UI thread when the activity is still alive;
     * otherwise it does nothing.
     */
    public final void hideLoadingDialog() {
        if (this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    CloudUploader.this.activity.dismissBaseLoadingDialog();
                }
            });
        }

    }

    /**
     * Uploads one ready brush package file as a single-item batch and sends the page either a
     * one-entry cloud file list or an UploadBrushInfo with the names and ids. The put handle is
     * kept in uploadTask, so the cancel button can stop it mid-transfer.
     */
    public void uploadBrushPackage(final JSModel.UploadV2Model model, final String filePath, final ArrayList<String> brushNames, final ArrayList<String> brushIds) {
        if (this.validateModel(model)) {
            this.ossUploader = null;
            this.totalCount = 1;
            // With totalCount 1 and the cursor at 0, refreshProgress(-1, 4) gives (100 * 0 + 4) /
            // 1 = 4 percent.
            this.currentIndex = 0;
            this.finishedCount = 0;
            this.cancelled = false;
            if (model.isShowProgress()) {
                this.showProgressDialog();
                this.refreshProgress(this.currentIndex - 1, 4);
            }

            // This is always true, because ossUploader was set to null above; the uploader is
            // built with this model's scene.
            if (this.ossUploader == null) {
                this.ossUploader = new OssUploader(model.getOssScene());
            }

            this.ossUploader.uploadV2Default(model, false, new OssUploader.UploadCallback() {
                public void onRetry(String recommandUrl, int serverTime) {
                    if (CloudUploader.this.cancelled) {
                        CloudUploader.this.cancelAction.run();
                        ToastHelper.showToast(2131820878);
                    } else {
                        // Storing the handle lets cancelAction and the cancel button cancel this
                        // put.
                        CloudUploader.this.uploadTask = CloudUploader.this.ossUploader.putObject(filePath, recommandUrl, serverTime, model.getOssType(), new OssUploader.ProgressCallback() {
                            public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                                // This is the same percent formula as the other stages. With a
                                // single item, 512 of 2048 bytes shows 25 percent directly.
                                CloudUploader.this.refreshProgress(CloudUploader.this.currentIndex - 1, (int) (currentSize * 100L * 1.0F / totalSize));
                            }

                            public void onFailure(String msg) {
                                ToastHelper.showToast(StringResources.getTextDecoded(""));
                            }

                            public void onSuccess(String fileUrl) {
                                // A cancel that arrives after the transfer finished still
                                // suppresses the result.
                                if (CloudUploader.this.cancelled) {
                                    CloudUploader.this.cancelAction.run();
                                    ToastHelper.showToast(2131820878);
                                } else {
                                    ToastHelper.showToast(StringResources.getTextDecoded(""));
                                    String result;
                                    // For OSS types 25 and 26, the result is a one-entry
                                    // CloudFileModel list holding the URL given to onRetry. Any
                                    // other type gets an UploadBrushInfo with the string passed to
                                    // onSuccess, the names and the ids.
                                    if (model.getOssType() != 25 && model.getOssType() != 26) {
                                        JSModel.UploadBrushInfo brushInfo = new JSModel.UploadBrushInfo();
                                        brushInfo.setBrushPath(fileUrl);
                                        brushInfo.setNames(brushNames);
                                        brushInfo.setBrushIds(brushIds);
                                        result = String.format(StringResources.getTextDecoded(""), JsonUtils.toJsonString(brushInfo));
                                        CloudUploader.this.notifyResult(result);
                                    } else {
                                        ArrayList<CloudFileModel> cloudFiles = new ArrayList();
                                        CloudFileModel cloudFile = new CloudFileModel();
                                        cloudFile.setFileUrl(recommandUrl);
                                        cloudFiles.add(cloudFile);
                                        result = String.format(StringResources.getTextDecoded(""), JsonUtils.toJsonString(cloudFiles));
                                        CloudUploader.this.notifyResult(result);
                                    }

                                }
                            }
                        });
                    }

                }

                public void onFailure(String msg) {
                    ToastHelper.showToast(StringResources.getTextDecoded("") + msg);
                }
            });
        }
    }

    /**
     * Starts a brush batch. The uploader is reset before the null checks, then the model is
     * validated. Only then are the cursor, the results and the flag reset, and the loop begins.
     */
    public void startBrushUpload(JSModel.UploadV2Model model, final ArrayList<BrushModel.Brush.Builder> brushes) {
        this.ossUploader = null;
        if (this.webView != null && this.activity != null && brushes != null) {
            if (this.validateModel(model)) {
                this.totalCount = brushes.size();
                this.finishedCount = 0;
                this.cloudFiles.clear();
                this.currentIndex = -1;
                this.cancelled = false;
                if (model.isShowProgress()) {
                    this.showProgressDialog();
                }

                this.uploadBrushes(model, brushes);
            }
        }
    }

    /**
     * Uploads one template file as a single-item batch. The result shape is chosen by OSS type as
     * in uploadBrushPackage, with the template sizes added for the UploadTemplateInfo shape.
     * Failures hide the loading dialog before the toast.
     */
    public void uploadTemplateFiles(final JSModel.UploadV2Model model, final String filePath, final ArrayList<String> templateNames, final ArrayList<String> templateIds, final long[] templateSize) {
        if (this.validateModel(model)) {
            this.ossUploader = null;
            this.totalCount = 1;
            this.currentIndex = 0;
            this.finishedCount = 0;
            this.cancelled = false;
            if (model.isShowProgress()) {
                this.showProgressDialog();
                this.refreshProgress(this.currentIndex - 1, 4);
            }

            if (this.ossUploader == null) {
                this.ossUploader = new OssUploader(model.getOssScene());
            }

            this.ossUploader.uploadV2Default(model, false, new OssUploader.UploadCallback() {
                public void onRetry(String recommandUrl, int serverTime) {
                    // Unlike uploadBrushPackage, neither this callback nor its onSuccess checks
                    // cancelled.
                    CloudUploader.this.uploadTask = CloudUploader.this.ossUploader.putObject(filePath, recommandUrl, serverTime, model.getOssType(), new OssUploader.ProgressCallback() {
                        public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
                            CloudUploader.this.refreshProgress(CloudUploader.this.currentIndex - 1, (int) (currentSize * 100L * 1.0F / totalSize));
                        }

                        public void onFailure(String msg) {
                            CloudUploader.this.hideLoadingDialog();
                            ToastHelper.showToast(StringResources.getTextDecoded(""));
                        }

                        public void onSuccess(String fileUrl) {
                            ToastHelper.showToast(StringResources.getTextDecoded(""));
                            String result;
                            if (model.getOssType() != 25 && model.getOssType() != 26) {
                                JSModel.UploadTemplateInfo templateInfo = new JSModel.UploadTemplateInfo();
                                templateInfo.setDraftPath(fileUrl);
                                templateInfo.setNames(templateNames);
                                templateInfo.setTemplateIds(templateIds);
                                // The primitive long array is boxed into a list for JSON
                                // serialization; for example, {1024, 2048} becomes [1024, 2048].
                                ArrayList<Long> tmpTemplateSize = new ArrayList();
                                long[] sizes = templateSize;
                                int count = sizes.length;

                                for(int i = 0; i < count; ++i) {
                                    long size = sizes[i];
                                    tmpTemplateSize.add(size);
                                }

                                templateInfo.setTemplateSize(tmpTemplateSize);
                                result = String.format(StringResources.getTextDecoded(""), JsonUtils.toJsonString(templateInfo));
                                CloudUploader.this.notifyResult(result);
                            } else {
                                ArrayList<CloudFileModel> cloudFiles = new ArrayList();
                                CloudFileModel cloudFile = new CloudFileModel();
                                cloudFile.setFileUrl(recommandUrl);
                                cloudFiles.add(cloudFile);
                                result = String.format(StringResources.getTextDecoded(""), JsonUtils.toJsonString(cloudFiles));
                                CloudUploader.this.notifyResult(result);
                            }

                        }
                    });
                }

                public void onFailure(String msg) {
                    CloudUploader.this.hideLoadingDialog();
                    ToastHelper.showToast(msg);
                }
            });
        }
    }

    /**
     * Shows overall batch progress. The parameter currentIndex shadows the field; callers pass the
     * cursor minus one. Stage methods pass small rising steps from 2 to 14 within an item, and
     * upload callbacks pass the put percentage. Nothing is drawn unless the progress dialog and
     * its views exist.
     */
    public final void refreshProgress(final int currentIndex, final int step) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                int maxItems;
                if (progressDialog != null && progressDialog.isShowing() && progressText != null && progressBar != null) {
                    // The count of completed items is capped at totalCount - 1, so neither the
                    // last item nor the cancel jump pushes it to the full count. For example, with
                    // 3 items and a parameter of 5, maxItems is 2.
                    maxItems = currentIndex + 1 >= CloudUploader.this.totalCount ? CloudUploader.this.totalCount - 1 : currentIndex + 1;
                    // This is the percent of the whole batch, clamped to 1..99. For example, 4
                    // items, a parameter of 1 and a step of 25 give maxItems 2 and (200 + 25) / 4
                    // = 56.
                    int newProgress = Math.min(99, Math.max(1, (int) ((float) (100 * maxItems + step) * 1.0F / (float) CloudUploader.this.totalCount)));
                    // Lower values are ignored, so a fixed stage step that arrives after a higher
                    // put percentage does not move the bar back.
                    if (newProgress >= CloudUploader.this.finishedCount) {
                        progressText.setText(newProgress + StringResources.getTextDecoded(""));
                        progressBar.setProgress(newProgress);
                        CloudUploader.this.finishedCount = newProgress;
                        if (newProgress > 0) {
                            progressText.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            hintView.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }

    /**
     * Tells the user that an exported draft exceeds the size limit. The value shown is the
     * configured limit that uploadDrawInfos passes, for example 5.0, formatted with a
     * DecimalFormat pattern and a suffix from StringResources. The positive button calls
     * callback.onDone when a callback is given; the first button has no listener.
     */
    public final void showSizeExceededDialog(final VoidCallback callback, final float fileSize) {
        Runnable showRunnable = new Runnable() {
            public void run() {
                CloudUploader.this.hideLoadingDialog();
                DecimalFormat decimalFormat = new DecimalFormat(StringResources.getTextDecoded(""));
                String sizeStr = decimalFormat.format((double)fileSize) + StringResources.getTextDecoded("");
                CommonDialog resultDialog = (new CommonDialog.Builder(activity)).setMessage(String.format(ResourceHelper.getString(2131822475), new Object[]{sizeStr})).setFirstButton(2131820870, null).setPositiveButton(2131822476, new View.OnClickListener() {
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onDone();
                        }

                    }
                }).build();
                resultDialog.show();
            }
        };
        // On the main thread the dialog is shown at once, without a liveness check. From other
        // threads it is posted only while the activity is alive.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showRunnable.run();
        } else if (this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(showRunnable);
        }

    }

    /**
     * Last stage for one draft. It reports step 14, then starts uploadV2Default with a
     * CoverUploadStep that puts the product file and records the draft's entry.
     */
    public final void uploadOriginalFile(JSModel.UploadV2Model model, final ArrayList<DrawInfo> drawInfos, String filePath, int coverWidth, int coverHeight, String realPreviewFilePath, String previewFilePath, VoidCallback callback) {
        this.refreshProgress(this.currentIndex - 1, 14);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            if (this.ossUploader == null) {
                this.ossUploader = new OssUploader(model.getOssScene());
            }

            // filePath becomes the step's folder, realPreviewFilePath its thumbnail URL,
            // previewFilePath its preview URL, and drawInfos its cloudFiles.
            this.ossUploader.uploadV2Default(model, false, new CoverUploadStep(filePath, model, coverWidth, coverHeight, realPreviewFilePath, previewFilePath, drawInfos, callback));
        }
    }

    /**
     * Makes the thumbnail of a draft's cover and passes it to uploadThumbnailFile. It follows the
     * same bounds, scaling, rotation and recompression rules as uploadImageScaled, but always
     * saves PNG. A cover of 1440x960 with 720x720 bounds becomes 720x480.
     */
    public final void uploadScaledImage(JSModel.UploadV2Model model, final ArrayList<DrawInfo> drawInfos, String filePath, String realPreviewFilePath, int coverWidth, int coverHeight, VoidCallback callback) {
        this.refreshProgress(this.currentIndex - 1, 6);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            JSModel.UploadV2Model scaleModel = model.getThumbModel();
            final String targetFilePath = FileHelper.getUploadDir() + File.separator + System.currentTimeMillis();
            int maxWidth = 720;
            int maxHeight = 720;
            float maxFileSize = 3.0F;
            if (scaleModel != null) {
                if (scaleModel.getWidth() > 0 && scaleModel.getHeight() > 0) {
                    maxWidth = scaleModel.getWidth();
                    maxHeight = scaleModel.getHeight();
                }

                if (scaleModel.getMaxSize() > 0.0F) {
                    maxFileSize = scaleModel.getMaxSize();
                }
            }

            int rotateAngle = ImageUtils.getExifRotation(realPreviewFilePath);
            int[] size = ImageUtils.getImageSize(realPreviewFilePath);
            final int w = size[0];
            final int h = size[1];
            if (w <= maxWidth && h <= maxHeight) {
                // A cover within the bounds is uploaded as its own thumbnail, so the cover path
                // fills both slots.
                this.uploadThumbnailFile(model, drawInfos, filePath, realPreviewFilePath, realPreviewFilePath, coverWidth, coverHeight, callback);
            } else {
                float scale = Math.min((float) maxWidth * 1.0F / (float) w, (float) maxHeight * 1.0F / (float) h);
                if (scale < 1.0F) {
                    maxWidth = (int) ((float) w * scale);
                    maxHeight = (int) ((float) h * scale);
                }

                // If the cover cannot be decoded, the batch stops with a toast and the loading
                // dialog is hidden.
                Bitmap tmpBitmap = BitmapUtils.decodeSampledBitmap(realPreviewFilePath, maxWidth, maxHeight);
                if (tmpBitmap == null) {
                    ToastHelper.showToast(ResourceHelper.getString(2131821143));
                    this.hideLoadingDialog();
                } else {
                    if (rotateAngle != 0) {
                        tmpBitmap = ImageUtils.rotateBitmap(rotateAngle, tmpBitmap);
                    }

                    boolean saveSuccess = BitmapUtils.saveToPath(tmpBitmap, targetFilePath, Bitmap.CompressFormat.PNG);
                    File targetFile = new File(targetFilePath);
                    File originalFile;
                    if (saveSuccess && targetFile.exists()) {
                        // A thumbnail above the byte limit is recompressed toward it; a 2 MB limit
                        // allows 2097152 bytes.
                        if ((float) targetFile.length() > maxFileSize * 1024.0F * 1024.0F) {
                            saveSuccess = BitmapUtils.saveToPath(BitmapUtils.compressToMaxBytes(tmpBitmap, (long) (maxFileSize * 1024.0F * 1024.0F)), targetFilePath, Bitmap.CompressFormat.PNG, true);
                            originalFile = new File(targetFilePath);
                            if (saveSuccess && originalFile.exists()) {
                                this.uploadThumbnailFile(model, drawInfos, filePath, realPreviewFilePath, targetFilePath, coverWidth, coverHeight, callback);
                            } else {
                                ToastHelper.showToast(2131821143);
                                this.hideLoadingDialog();
                            }
                        } else {
                            this.uploadThumbnailFile(model, drawInfos, filePath, realPreviewFilePath, targetFilePath, coverWidth, coverHeight, callback);
                        }
                    } else {
                        ToastHelper.showToast(2131821143);
                        this.hideLoadingDialog();
                    }
                }
            }
        }
    }

    /**
     * Starts the thumbnail upload of a draft. It reports step 7, then hands uploadV2Default a
     * DrawThumbUploadStep carrying the thumbnail path, the thumbnail and full models, the draft
     * list, the product path, the cover path, the cover size and the callback.
     */
    public final void uploadThumbnailFile(JSModel.UploadV2Model model, final ArrayList<DrawInfo> drawInfos, String filePath, String realPreviewFilePath, String previewFilePath, int coverWidth, int coverHeight, VoidCallback callback) {
        this.refreshProgress(this.currentIndex - 1, 7);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            JSModel.UploadV2Model thumbModel = model.getThumbModel();
            if (this.ossUploader == null) {
                // The thumbnail model supplies the scene when no uploader exists yet in this
                // batch.
                this.ossUploader = new OssUploader(thumbModel.getOssScene());
            }

            this.ossUploader.uploadV2Default(thumbModel, false, new DrawThumbUploadStep(this, previewFilePath, thumbModel, model, drawInfos, filePath, realPreviewFilePath, coverWidth, coverHeight, callback));
        }
    }

    /**
     * Makes the watermarked preview of a draft's cover when the model has a preview model, saving
     * it as PNG and passing it to uploadPreviewFile. Without a preview model it goes straight to
     * uploadOriginalFile. A failure to watermark or save stops the batch after hiding the loading
     * dialog.
     */
    public final void uploadPreviewImage(JSModel.UploadV2Model model, final ArrayList<DrawInfo> drawInfos, String filePath, String realPreviewFilePath, String previewFilePath, int coverWidth, int coverHeight, VoidCallback callback) {
        this.refreshProgress(this.currentIndex - 1, 8);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            if (model.getPreviewModel() != null) {
                final String watermarkFilePath = FileHelper.getWatermarkDir() + File.separator + StringResources.getTextDecoded("");
                Bitmap tmpBitmap = BitmapFactory.decodeFile(realPreviewFilePath);
                String productUserNick = model.getProductUserNick();
                // the nick gets a prefix unless it already starts with it
                Bitmap previewImg = BitmapUtils.addTiledWatermark(tmpBitmap,
                        productUserNick != null && !productUserNick.startsWith(StringResources.getTextDecoded(""))
                                ? StringResources.getTextDecoded("") + productUserNick : productUserNick);
                // A null or empty watermarked bitmap ends the chain before anything is saved.
                if (previewImg == null || previewImg.getWidth() <= 0 || previewImg.getHeight() <= 0) {
                    this.hideLoadingDialog();
                    ToastHelper.showToast(ResourceHelper.getString(2131821139));
                    return;
                }

                boolean saveSuccess = BitmapUtils.saveToPath(previewImg, watermarkFilePath, Bitmap.CompressFormat.PNG, true);
                File originalFile = new File(watermarkFilePath);
                if (!saveSuccess || !originalFile.exists()) {
                    this.hideLoadingDialog();
                    ToastHelper.showToast(2131821139);
                    return;
                }

                this.uploadPreviewFile(model, drawInfos, filePath, watermarkFilePath, previewFilePath, coverWidth, coverHeight, callback);
            } else {
                // Here previewFilePath fills uploadOriginalFile's thumbnail slot, and the empty
                // string fills its preview slot.
                this.uploadOriginalFile(model, drawInfos, filePath, coverWidth, coverHeight, previewFilePath, "", callback);
            }

        }
    }

    /**
     * Starts the preview upload of a draft. It reports step 10, then hands uploadV2Default a
     * ThumbUploadStep that puts realPreviewFilePath and carries the product path, the cover size
     * and previewFilePath on to uploadOriginalFile.
     */
    public final void uploadPreviewFile(JSModel.UploadV2Model model, final ArrayList<DrawInfo> drawInfos, String filePath, String realPreviewFilePath, String previewFilePath, int coverWidth, int coverHeight, VoidCallback callback) {
        this.refreshProgress(this.currentIndex - 1, 10);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            JSModel.UploadV2Model previewModel = model.getPreviewModel();
            if (this.ossUploader == null) {
                // The preview model supplies the scene when no uploader exists yet in this batch.
                this.ossUploader = new OssUploader(previewModel.getOssScene());
            }

            this.ossUploader.uploadV2Default(previewModel, false, new ThumbUploadStep(realPreviewFilePath, previewModel, model, drawInfos, filePath, coverWidth, coverHeight, previewFilePath, callback));
        }
    }

    /**
     * Starts the thumbnail upload of one image. It reports step 6, then calls uploadV2 with the
     * thumbnail path and an ImageThumbUploadStep carrying the thumbnail path, both models, the
     * path list, the original path and the two flags.
     */
    public final void uploadImageFileWithThumb(final JSModel.UploadV2Model model, final ArrayList<String> paths, String filePath, String realPreviewFilePath, final boolean isGif, final boolean sendOss) {
        this.refreshProgress(this.currentIndex - 1, 6);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            JSModel.UploadV2Model thumbModel = model.getThumbModel();
            if (this.ossUploader == null) {
                this.ossUploader = new OssUploader(thumbModel.getOssScene());
            }

            this.ossUploader.uploadV2(thumbModel, realPreviewFilePath, isGif, new ImageThumbUploadStep(this, realPreviewFilePath, thumbModel, model, paths, filePath, isGif, sendOss));
        }
    }

    /**
     * Starts the watermarked preview upload of one image. It reports step 10, then calls uploadV2
     * with the preview file and an ImagePreviewUploadStep carrying the preview path, both models,
     * the path list, the original path, the thumbnail URL and the two flags.
     */
    public final void uploadImagePreviewFile(JSModel.UploadV2Model model, final ArrayList<String> paths, String filePath, String thumbUrl, String previewFilePath, final boolean isGif, final boolean sendOss) {
        this.refreshProgress(this.currentIndex - 1, 10);
        if (this.cancelled) {
            this.cancelAction.run();
            ToastHelper.showToast(2131820878);
        } else {
            JSModel.UploadV2Model previewModel = model.getPreviewModel();
            if (this.ossUploader == null) {
                this.ossUploader = new OssUploader(previewModel.getOssScene());
            }

            this.ossUploader.uploadV2(previewModel, previewFilePath, isGif, new ImagePreviewUploadStep(this, previewFilePath, previewModel, model, paths, filePath, thumbUrl, isGif, sendOss));
        }
    }
}
