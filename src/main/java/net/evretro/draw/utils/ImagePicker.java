/*
 * Runs the pick, capture, crop and compress steps for one picture file and reports its path
 * through ImagePickCallback. init must run first: it sets outputFile, and both the capture target
 * (contentUri) and the crop target (destinationUri) point at that same file, so a crop overwrites
 * the captured picture in place. The openCamera, openCameraWriteMode and pickFromGallery methods
 * start activities with request codes 1, 5 and 2, and onActivityResult branches on those codes,
 * sending codes 1 and 2 through startCrop and back as UCrop.REQUEST_CROP. compressImageAsync and
 * compressFile shrink a finished file on their own and return a new path through PathCallback.
 */
package net.evretro.draw.utils;

import app.util3.TaskExecutor;

import app.util3.UriPathHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.LocalImageActivity;

import app.text.TextCodec;
import app.util.BitmapUtils;
import file.FileUtils2;

public class ImagePicker {
    /**
     * Sent as an extra by pickFromGallery; no other shown code reads it.
     */
    public boolean cropEnabled = true;
    public Activity activity;
    public CropConfig config;
    /**
     * While null, onActivityResult drops results without telling anyone.
     */
    public ImagePickCallback listener;
    public Uri destinationUri; // 裁剪后的路径
    public File outputFile; // 拍照后文件路径
    public Uri contentUri;
    public String authority;

    public interface ImagePickCallback {
        void onImagePath(String path); // 返回图片路径
        void onImageFile(File file); // 返回拍照文件
    }

    public void init(Activity activity, String dir, String authority, CropConfig config) {
        this.activity = activity;
        this.config = config;
        this.authority = authority;
        this.outputFile = new File(dir, this.config.fileName);
        this.destinationUri = Uri.fromFile(this.outputFile);
        if (Build.VERSION.SDK_INT < 24) {
            this.contentUri = Uri.fromFile(this.outputFile);
        } else {
            this.contentUri = FileProvider.getUriForFile(this.activity, authority, this.outputFile);
        }
    }

    /**
     * Handles only request 11000 and returns false for every code. A grant result of 0 means
     * granted, which opens the camera; a denial or an empty result array shows a toast.
     */
    public boolean onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        if (i != 11000) {
            return false;
        }
        if (iArr.length <= 0 || iArr[0] != 0) {
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
        } else {
            openCamera();
        }
        return false;
    }

    public void setCropEnabled(boolean z) {
        this.cropEnabled = z;
    }

    public void setCallback(ImagePickCallback listener) {
        this.listener = listener;
    }

    public interface PathCallback {
        void onSuccess(String path);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // This check comes before the RESULT_OK test, because a crop error never arrives as
        // RESULT_OK and would otherwise be ignored without a message.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 2 comes from pickFromGallery. The chosen path is read from the result extras,
        // wrapped as a FileProvider URI and cropped into destinationUri.
        if (requestCode == 2) {
            String str = result.getStringExtra(TextCodec.decryptText(""));
            if (!TextUtils.isEmpty(str)) {
                File file = new File(str);
                Uri uri = FileProvider.getUriForFile(this.activity, this.authority, file);
                startCrop(uri, destinationUri);
            } else {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            }
        } else if (requestCode == 1) {
            // Code 1 comes from openCamera. The picture was written to outputFile, so it is
            // cropped from that file back onto itself.
            startCrop(Uri.fromFile(outputFile), destinationUri);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (listener != null) {
                // The crop wrote to destinationUri, which is outputFile, so its existence shows
                // whether the crop produced a file.
                if (this.outputFile.exists()) {
                    this.listener.onImagePath(this.outputFile.getPath());
                } else {
                    ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
            }
        } else if (requestCode == 4) {
            Uri uri = result.getData();
            if (uri != null) {
                // Resolves the returned content URI to a file path; the last argument is true on
                // API 29 and later.
                String path = UriPathHelper.getFilePath(DrawApplication.getInstance(), uri, Build.VERSION.SDK_INT >= 29);
                if (listener != null) {
                    listener.onImagePath(path);
                }
            } else {
                ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
            }
        } else if (requestCode == 5) {
            if (listener != null) {
                // Code 5 comes from openCameraWriteMode. The file is handed over as it is, with no
                // crop step.
                listener.onImageFile(this.outputFile);
            }
        } else if (requestCode == 6) {
            if (result != null && listener != null) {
                listener.onImagePath(this.outputFile.getAbsolutePath());
            }
        }
    }

    public void pickFromGallery() {
        Intent intent = new Intent(this.activity, LocalImageActivity.class);
        intent.putExtra(TextCodec.decryptText(""), 2);
        intent.putExtra(TextCodec.decryptText(""), 4);
        intent.putExtra(TextCodec.decryptText(""), cropEnabled);
        this.activity.startActivityForResult(intent, 2);
    }

    /**
     * Starts the intent whose action comes from TextCodec. The grant flags let the receiving app
     * write into contentUri. The result returns as code 1 and leads to a crop.
     */
    public void openCamera() {
        Intent intent = new Intent(TextCodec.decryptText(""));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(TextCodec.decryptText(""), 0);
        intent.putExtra(TextCodec.decryptText(""), this.contentUri);
        this.activity.startActivityForResult(intent, 1);
    }

    /**
     * The same as openCamera except for request code 5, so the result skips the crop and reaches
     * onImageFile.
     */
    public void openCameraWriteMode() {
        Intent intent = new Intent(TextCodec.decryptText(""));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(TextCodec.decryptText(""), 0);
        intent.putExtra(TextCodec.decryptText(""), this.contentUri);
        this.activity.startActivityForResult(intent, 5);
    }

    public static class CropConfig {
        public int aspectX;
        public int aspectY;
        public int maxWidth;
        public String fileName;
        public Bitmap.CompressFormat compressFormat;
        public boolean flag;
        public boolean cropOriginPic;
        public int mode;
    }

    /**
     * The output format is PNG unless the config gives one. A fixed aspect ratio, the size limit
     * and cropOriginPic apply only when both aspect values are above 0; otherwise the source
     * picture's own ratio is kept.
     */
    public void startCrop(Uri source, Uri dest) {
        UCrop.Options options = new UCrop.Options();
        if (config.compressFormat != null) {
            options.setCompressionFormat(config.compressFormat);
        } else {
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        }
        options.setShowCropGrid(false);
        UCrop uCrop = UCrop.of(source, dest).withOptions(options);
        if (this.config.aspectX > 0 && this.config.aspectY > 0) {
            int i = config.aspectX;
            int i2 = config.aspectY;
            int i3 = config.maxWidth;
            uCrop.withAspectRatio(i, i2).withMaxResultSize(i3, calculateMaxHeight());
            if (this.config.cropOriginPic) {
                uCrop.cropOriginPic(true);
            }
            uCrop.start(this.activity);
        } else {
            uCrop.useSourceImageAspectRatio().start(this.activity);
        }
    }

    /**
     * The caller must make sure aspectX is above 0. For example, aspectX 4, aspectY 3 and maxWidth
     * 1200 give (3 / 4) * 1200 = 900.
     */
    public int calculateMaxHeight() {
        CropConfig cropConfig = this.config;
        int i = cropConfig.maxWidth;
        int i2 = cropConfig.aspectY;
        int i3 = cropConfig.aspectX;
        return (int) ((i2 * 1.0f / i3) * i);
    }

    /**
     * Returns filePath unchanged when maxSize is 0 or less, the file is missing or already small
     * enough, decoding fails or the write fails. Otherwise it returns the new file in the same
     * folder and deletes the source.
     */
    public final String compressFile(String filePath, long maxSize, Bitmap.CompressFormat compressFormat) {
        File file = new File(filePath);
        if (maxSize <= 0 || !file.exists()) {
            return filePath;
        }
        long fileSize = file.length();
        if (fileSize > maxSize) {
            String ext = TextCodec.decryptText(compressFormat == Bitmap.CompressFormat.PNG ? "" : "");
            File targetFile = new File(file.getParent() + File.separator + TextCodec.decryptText("") + ext);
            // Clears an old target so the write starts from an empty file.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                return filePath;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality drops in steps of 10: 100, 90, ..., 10. If even 10 is too large, quality 0
            // ends the loop and the bytes from quality 10 are written anyway.
            int quality = 100;
            bitmap.compress(compressFormat, quality, baos);
            // 逐步降低质量，直到不超过大小限制；保留最后一次的压缩结果
            while (baos.toByteArray().length > maxSize) {
                quality -= 10;
                if (quality <= 0) {
                    break;
                }
                baos.reset();
                bitmap.compress(compressFormat, quality, baos);
            }
            try {
                FileOutputStream fos = new FileOutputStream(targetFile);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                file.delete();
                return targetFile.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    public void compressImageAsync(final String imagePath, final long maxSize, final PathCallback callback) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        // Reads only the bounds and MIME type. When the decoder gives no MIME type, the extension
        // after the last separator from TextCodec decides instead.
        boolean mimeCheck;
        String mimeType = opts.outMimeType;
        if (TextUtils.isEmpty(mimeType)) {
            mimeCheck = false;
            int lastIndex = imagePath.lastIndexOf(TextCodec.decryptText(""));
            if (lastIndex >=0 && lastIndex < imagePath.length() - 1) {
                String ext = imagePath.substring(lastIndex + 1);
                if (ext != null && ext.equals(TextCodec.decryptText(""))) {
                    mimeCheck = true;
                }
            }
        } else {
            mimeCheck = mimeType.contains(TextCodec.decryptText(""));
        }
        final boolean isPng = mimeCheck;
        final int width = opts.outWidth;
        final int height = opts.outHeight;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isPng) {
                    // The sampled decode uses the bounds read above. If it fails, the original
                    // path goes back without compression.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePath, width, height);
                    if (bitmap == null) {
                        if (callback != null) {
                            callback.onSuccess(imagePath);
                        }
                        return;
                    }
                    // 是否透明
                    boolean alphaAvaliable = false;
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();
                    for (int y = 0; y < bmpHeight; y++) {
                        for (int x = 0; x < bmpWidth; x++) {
                            if (Color.alpha(bitmap.getPixel(x, y)) < 255) {
                                alphaAvaliable = true;
                                break;
                            }
                        }
                    }

                    String outFilePath = imagePath;
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                    // An opaque picture is saved again as JPEG next to the original, and the
                    // original is deleted. If that save fails, the PNG path and format are kept.
                    if (!alphaAvaliable) {
                        // 无透明像素，尝试保存为JPEG
                        File file = new File(imagePath);
                        if (file.exists()) {
                            String jpgPath = file.getParent() + File.separator +
                                    TextCodec.decryptText("");
                            boolean success = BitmapUtils.saveToPath(bitmap, jpgPath, Bitmap.CompressFormat.JPEG);
                            if (success) {
                                outFilePath = jpgPath;
                                format = Bitmap.CompressFormat.JPEG;
                                file.delete();
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(compressFile(outFilePath, maxSize, format));
                    }

                } else {
                    if (callback != null) {
                        callback.onSuccess(compressFile(imagePath, maxSize, Bitmap.CompressFormat.JPEG));
                    }
                }
            }
        };
        // 主线程中放到后台执行，否则直接执行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.instance.execute(runnable);
        } else {
            runnable.run();
        }
    }
}
