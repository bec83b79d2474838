/*
 * Loads images from the device media store into ImageFolder and ImageInfo objects, and saves or
 * copies image files into the gallery, asking the media scanner to index each written file.
 * Loading runs on a new background thread started by startLoadFolders or startLoadFolderImages.
 * Each query method wraps its result in a Message through sendMessage, and the main-looper handler
 * hands it to the registered ImageLoadListener. A folder-list load first builds the all-images
 * folder through scanAllImages, which posts msgFolder, and then posts msgFolderList, so a listener
 * sees onFolderLoaded before onFoldersLoaded. The useSelectionFilter flag chosen at construction
 * adds one more piece of selection text and one more selection argument to every query.
 */
package net.evretro.draw.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import decrypt.DecryptTextUtil;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.ImageFolder;
import net.evretro.hsj.model.ImageInfo;
import net.evretro.draw.utils.ResourceHelper;

public class ImageLoader2 {

    /**
     * Message code for a single ImageFolder result; it must stay final with a constant initializer
     * because the handler uses it as a switch case label.
     */
    public final int msgFolder = 1;

    /**
     * Message code for a full ArrayList of folders, also used as a switch case label.
     */
    public final int msgFolderList = 2;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even though the queries
     * run on worker threads.
     */
    public Handler handler;
    public Context context;
    /**
     * Fixed at construction; it decides both the selection text and the length of the
     * selection-argument array in every query, and the two must stay matched.
     */
    public boolean useSelectionFilter;
    /**
     * Read when each message is handled rather than when it is sent, so a listener set after a
     * load starts still receives that load's result.
     */
    public ImageLoadListener listener;

    public ImageLoader2(Context context, boolean useSelectionFilter) {
        this.context = context;
        this.useSelectionFilter = useSelectionFilter;
        // Delivers load results to the listener on the main thread
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // With no listener, the message is consumed and the result is dropped; nothing is
                // queued for later.
                if (listener != null) {
                    switch (msg.what) {
                        case msgFolder:
                            listener.onFolderLoaded((ImageFolder) msg.obj);
                            break;
                        case msgFolderList:
                            listener.onFoldersLoaded((ArrayList<ImageFolder>) msg.obj);
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * API level 29 is Android 10; queryFolders picks its projection and selection from this check.
     */
    public static boolean isBelowAndroid10() {
        return Build.VERSION.SDK_INT < 29;
    }

    /**
     * Writes the bitmap to the path from FileHelper.createExportPath and returns that path; the
     * last boolean passed to FileHelper is true only when imageProgressBarLoadType is 0.
     */
    public static String saveBitmap(Bitmap bitmap, int type, int imageProgressBarLoadType, int loadResult, int progressbar) {
        String path = FileHelper.createExportPath(type, imageProgressBarLoadType);
        FileHelper.saveBitmap(path, bitmap, imageProgressBarLoadType == 0, loadResult, progressbar);
        // Type 2 skips the media scan, so that file is not indexed into the gallery by this call.
        if (type != 2)
            scanMediaFile(path);
        return path;
    }

    /**
     * The target path is taken before the source is checked, but nothing is copied unless the
     * source file exists.
     */
    public static String copyImageFile(String path, int localType, boolean showToast) {
        String newPath = FileHelper.getGallerySavePath(localType);
        if (!new File(path).exists()) {
            if (showToast)
                ToastHelper.showToast(DecryptTextUtil.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            // An empty string tells the caller that the source was missing and no copy was made.
            return "";
        }
        FileHelper.copyFile(path, newPath);
        // Scans the new copy, not the source, so the gallery indexes the file that was written.
        scanMediaFile(newPath);
        if (showToast)
            ToastHelper.showToast(ResourceHelper.getString(R.string.draw_downloadImage_DownloadSucceeded), ToastHelper.ToastType.NORMAL);
        return newPath;
    }


    /**
     * Shorthand for copyImageFile with local type 0.
     */
    public static String copyImage(String path, boolean showToast) {
        return copyImageFile(path, 0, showToast);
    }


    /**
     * Copies the file at FileHelper.getDefaultImagePath into the gallery, always with toasts,
     * through copyToGallery.
     */
    public static void copyDefaultImage() {
        copyToGallery(FileHelper.getDefaultImagePath());
    }

    /**
     * The local flag picks gallery path type 0 when true and 1 when false, and is passed on to
     * FileHelper.saveBitmap; the success toast is shown without checking the save result.
     */
    public static void saveBitmapAndNotify(Bitmap bitmap, boolean local, int imageProgressBarLoadType, int loadResult) {
        String path = FileHelper.getGallerySavePath(local ? 0 : 1);
        FileHelper.saveBitmap(path, bitmap, local, imageProgressBarLoadType, loadResult);
        scanMediaFile(path);
        ToastHelper.showToast(ResourceHelper.getString(R.string.draw_downloadImage_DownloadSucceeded), ToastHelper.ToastType.NORMAL);
    }

    /**
     * Same flow as copyImageFile with type 0, but toasts are always shown and nothing is returned.
     */
    public static void copyToGallery(String path) {
        String newPath = FileHelper.getGallerySavePath(0);
        if (!new File(path).exists()) {
            ToastHelper.showToast(DecryptTextUtil.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return;
        }
        FileHelper.copyFile(path, newPath);
        scanMediaFile(newPath);
        ToastHelper.showToast(ResourceHelper.getString(R.string.draw_downloadImage_DownloadSucceeded), ToastHelper.ToastType.NORMAL);
    }

    /**
     * Scanning is fire-and-forget: the completion callback is empty and any exception is printed
     * and swallowed, so callers never learn if indexing failed.
     */
    public static void scanMediaFile(String path) {
        try {
            File file = new File(path);
            // Uses the application context, so the scan does not hold on to a caller's activity.
            Context context = DrawApplication.getInstance().getApplicationContext();
            String mime = LocalShareUtil.getMimeType(file);
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mime}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases: a folder whose data is already loaded is re-posted as is; a folder with an id
     * is queried by that id; a null folder or one with no id falls back to scanAllImages. Each
     * path posts msgFolder before returning.
     */
    public final ImageFolder loadFolderImages(Context context, ImageFolder folder) {
        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        if (folder != null && folder.getDatas() != null && folder.getDatas().size() > 0) {
            sendMessage(msgFolder, folder);
            return folder;
        } else if (folder != null && folder.getId() != null) {
            // The projection has five columns from API 16 and three before it; the row loop below
            // reads columns 3 and 4 only under the same version check, so the two must change
            // together.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    android.os.Build.VERSION.SDK_INT >= 16 ? new String[]{
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText("")
                    } : new String[]{
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText("")
                    },
                    DecryptTextUtil.decryptText("") + (useSelectionFilter ? DecryptTextUtil.decryptText("") : "") +
                            DecryptTextUtil.decryptText("") + DecryptTextUtil.decryptText(""),
                    useSelectionFilter ? new String[]{
                            folder.getId(),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText("")
                    } : new String[]{
                            folder.getId(),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText("")
                    },
                    DecryptTextUtil.decryptText(""));
            // The list is attached before rows are read and is filled in place, so the folder
            // already holds it while the loop runs.
            ArrayList<ImageInfo> datas = new ArrayList<>();
            folder.setDatas(datas);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageInfo image = new ImageInfo();
                    image.path = cursor.getString(0);
                    image.displayName = cursor.getString(1);
                    image.time = cursor.getLong(2);
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        image.width = cursor.getInt(3);
                        image.height = cursor.getInt(4);
                    } else {
                        // Before API 16 the size columns are not in the projection, so each image
                        // gets a fixed 720 by 720 size instead.
                        image.width = 720;
                        image.height = 720;
                    }
                    datas.add(image);
                }
                cursor.close();
            }
            // With a null cursor the folder ends with an empty list and a count of 0, and is still
            // posted.
            folder.setCount(datas.size());
            sendMessage(msgFolder, folder);
            return folder;
        } else {
            // Returns the all-images folder, which scanAllImages has already posted as msgFolder.
            return scanAllImages(context);
        }
    }

    /**
     * Runs queryFolders on a new thread; results arrive only through the listener, and each call
     * starts another thread.
     */
    public void startLoadFolders() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryFolders(context);
            }
        }).start();
    }


    /**
     * Runs loadFolderImages on a new thread; the folder object is filled on that thread and then
     * passed to the listener.
     */
    public void startLoadFolderImages(ImageFolder folder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFolderImages(context, folder);
            }
        }).start();
    }

    /**
     * Element 0 of the returned list is always the all-images folder; the rest are one folder per
     * distinct parent directory found in the query rows.
     */
    public final ArrayList<ImageFolder> queryFolders(Context context) {
        ArrayList<ImageFolder> folders = new ArrayList<>();
        folders.add(scanAllImages(context));
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                isBelowAndroid10() ? new String[]{
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText("")
                } : new String[]{
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText("")
                },
                isBelowAndroid10() ? DecryptTextUtil.decryptText("") + (useSelectionFilter ? DecryptTextUtil.decryptText("") : "") +
                        DecryptTextUtil.decryptText("") + DecryptTextUtil.decryptText("") + DecryptTextUtil.decryptText("")
                :
                        DecryptTextUtil.decryptText("") + (useSelectionFilter ? DecryptTextUtil.decryptText("") : "") +
                                DecryptTextUtil.decryptText("") + DecryptTextUtil.decryptText(""),
                useSelectionFilter ? new String[]{
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                } : new String[]{
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                        DecryptTextUtil.decryptText(""),
                },
                DecryptTextUtil.decryptText(""));
        // Parent directories already turned into folders; a row whose directory is listed here is
        // skipped.
        ArrayList<String> collectPaths = new ArrayList<String>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    // A null path in column 0 makes new File throw, which the catch below turns
                    // into a skipped row instead of an aborted scan.
                    String path = new File(cursor.getString(0)).getParent();
                    if (!TextUtils.isEmpty(path) && !collectPaths.contains(path)) {
                        collectPaths.add(path);
                        ImageFolder folder = new ImageFolder();
                        folder.setDir(path);
                        // The first row seen for each directory supplies both the folder id from
                        // column 1 and its cover image path.
                        folder.setId(cursor.getString(1));
                        folder.setFirstImagePath(cursor.getString(0));
                        // Count stays 0 here; the images are only counted later, when
                        // loadFolderImages runs for this folder.
                        folder.setCount(0);
                        folders.add(folder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        // Posted after the msgFolder sent by scanAllImages above, so listeners get the single
        // folder first and then the whole list.
        sendMessage(msgFolderList, folders);
        return folders;
    }

    /**
     * Collects every matching image into one folder whose name comes from DecryptTextUtil, posts
     * it as msgFolder and returns it. The rows are read the same way as in loadFolderImages,
     * except that each image's displayName is set to the folder name.
     */
    public final ImageFolder scanAllImages(Context context) {
        String name = DecryptTextUtil.decryptText("");
        ImageFolder folder = new ImageFolder();
        folder.setName(name);
        ArrayList<ImageInfo> images = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor;
        // From API 30 the query goes through a Bundle of query arguments; older versions pass
        // selection, arguments and sort order as plain strings.
        if (Build.VERSION.SDK_INT >= 30) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(DecryptTextUtil.decryptText(""),
                    DecryptTextUtil.decryptText("") + (useSelectionFilter ? DecryptTextUtil.decryptText("") : "") +
                            DecryptTextUtil.decryptText("") + DecryptTextUtil.decryptText(""));
            queryArgs.putStringArray(DecryptTextUtil.decryptText(""), useSelectionFilter ? new String[]{
                    DecryptTextUtil.decryptText(""),
                    DecryptTextUtil.decryptText(""),
                    DecryptTextUtil.decryptText(""),
                    DecryptTextUtil.decryptText(""),
                    DecryptTextUtil.decryptText("")
            } : new String[]{
                    DecryptTextUtil.decryptText(""),
                    DecryptTextUtil.decryptText(""),
                    DecryptTextUtil.decryptText(""),
                    DecryptTextUtil.decryptText("")
            });
            queryArgs.putStringArray(DecryptTextUtil.decryptText(""), new String[]{DecryptTextUtil.decryptText("")});
            queryArgs.putInt(DecryptTextUtil.decryptText(""), 1);
            queryArgs.putInt(DecryptTextUtil.decryptText(""), 100);
            queryArgs.putInt(DecryptTextUtil.decryptText(""), 0);
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText("")
                    },
                    queryArgs,
                    null);
        } else {
            cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    android.os.Build.VERSION.SDK_INT >= 16 ? new String[]{
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText("")
                    } : new String[]{
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText("")
                    },
                    DecryptTextUtil.decryptText("") + (useSelectionFilter ? DecryptTextUtil.decryptText("") : "") +
                            DecryptTextUtil.decryptText("") + DecryptTextUtil.decryptText(""),
                    useSelectionFilter ? new String[]{
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                    } : new String[]{
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                            DecryptTextUtil.decryptText(""),
                    },
                    DecryptTextUtil.decryptText(""));
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageInfo image = new ImageInfo();
                image.path = cursor.getString(0);
                // Every image in this folder takes the folder name as its display name; column 1
                // is not read here.
                image.displayName = name;
                image.time = cursor.getLong(2);
                if (Build.VERSION.SDK_INT >= 16) {
                    image.width = cursor.getInt(3);
                    image.height = cursor.getInt(4);
                } else {
                    image.width = 720;
                    image.height = 720;
                }
                images.add(image);
            }
            cursor.close();
            // The cover is the first row returned, so it depends on the sort order passed to the
            // query.
            if (images.size() > 0)
                folder.setFirstImagePath(images.get(0).path);
            folder.setDatas(images);
            folder.setCount(images.size());
        }
        // Posted even when the cursor is null; in that case the folder has no data list or count
        // set.
        sendMessage(msgFolder, folder);
        return folder;
    }

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Queues the result on the main looper; the posted object is the same one the query method
     * returns, so the caller and the listener share it.
     */
    public final void sendMessage(int what, Object data) {
        Message message = new Message();
        message.what = what;
        message.obj = data;
        handler.sendMessage(message);
    }

    /**
     * Callbacks for load results; both run on the main thread through the handler.
     */
    public interface ImageLoadListener {

        void onFolderLoaded(ImageFolder folder);

        void onFoldersLoaded(ArrayList<ImageFolder> folders);

    }

}
