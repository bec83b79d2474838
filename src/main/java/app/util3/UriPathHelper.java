/*
 * Maps Android uris to local file paths and edits the parameters of url strings. getFilePath
 * routes by SDK level and its isQ flag. Before KitKat it uses getPathLegacy. On API 29+ with isQ
 * it uses copyToCacheFile, which copies the content into the external cache and returns the copy's
 * path. Otherwise it goes through document-provider branches and scheme checks, most of which
 * query one column through getDataColumn. getDataColumn copies the stream into a temp file when
 * its query throws. copyToCacheFile keeps a timestamp in AppPreferences between calls.
 */
package app.util3;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import net.evretro.draw.utils.FileHelper;

import app.text.TextCodec;

public class UriPathHelper {
    public final static String CONTENT_TAG = TextCodec.decryptText("");

    /**
     * add url param
     *
     * @param url   url
     * @param param url param
     */
    public static String appendParam(String url, String param) {
        // TextUtils.isEmpty treats null as empty, so a null url or param also comes back as the
        // url unchanged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        StringBuilder result = new StringBuilder();
        Uri uri = Uri.parse(url);

        if (uri == null) {
            return url;
        }

        result.append(url);
        // With no query on the uri, one TextCodec string goes before param unless url already ends
        // with it. Once a query exists, a second TextCodec string always joins param to what is
        // there.
        if (TextUtils.isEmpty(uri.getQuery())) {
            if (!url.endsWith(TextCodec.decryptText(""))) {
                result.append(TextCodec.decryptText(""));
            }
            result.append(param);
        } else {
            result.append(TextCodec.decryptText(""));
            result.append(param);
        }
        return result.toString();
    }

    public static String removeParam(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        // The search is textual over the whole url, so only the first place where param is
        // followed by the TextCodec string is removed.
        int start = url.indexOf(param + TextCodec.decryptText(""));
        if (start == -1) {
            return url;
        }
        // The cut runs through the next '&' inclusive, so the following parameter moves into
        // place. Example: with start 2 and '&' at 5, end becomes 6 and characters 2 to 5 are
        // dropped. With no '&', everything from start to the end goes.
        int end = url.indexOf('&', start);

        if (end == -1) {
            end = url.length();
        } else {
            end = end + 1;
        }
        return url.substring(0, start) + url.substring(end);
    }

    public static String cleanUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Two parameters are stripped in turn, each through removeParam, so only the first
            // occurrence of each is removed.
            url = removeParam(url, TextCodec.decryptText(""));
            url = removeParam(url, TextCodec.decryptText(""));
        }
        // Exactly one trailing character is cut when the url ends with the TextCodec string.
        // Example: a 20-character url becomes 19 characters.
        if (!TextUtils.isEmpty(url) && url.endsWith(TextCodec.decryptText(""))) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Needs API 29 because android.os.FileUtils.copy does. For the first scheme tested, the uri's
     * own path is returned. For the second, the content is copied into a directory under the
     * external cache dir and the copy's absolute path is returned. Other schemes, or any failure
     * while copying, give null.
     */
    @RequiresApi(api = 29)
    public static String copyToCacheFile(Context context, Uri uri) {
        LogWriter.writeLog(TextCodec.decryptText(""));
        File dstFile = null;
        if (uri.getScheme().equals(TextCodec.decryptText(""))) {
            dstFile = new File(uri.getPath());
        } else if (uri.getScheme().equals(TextCodec.decryptText(""))) {
            String fileDirPath = context.getExternalCacheDir().getAbsolutePath() + TextCodec.decryptText("");
            // The directory path goes to FileHelper.deleteFile only when more than one hour has
            // passed since the timestamp saved after the last copy. With nothing saved, the
            // default 0 makes the first call pass this test.
            long lastDeleteTime = AppPreferences.getLongByKey(TextCodec.decryptText(""), 0);
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastDeleteTime > TimeUnit.HOURS.toMillis(1)) {
                FileHelper.deleteFile(fileDirPath);
            }
            File fileDir = new File(fileDirPath);
            // mkdirs covers both a first run and a directory just handed to deleteFile, since
            // FileOutputStream needs its parent directory to exist.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            ContentResolver resolver = context.getContentResolver();
            // All columns are queried, but only the first row and the column read into displayName
            // are used.
            Cursor cursor = resolver.query(uri, null, null, null, null);

            if (cursor != null) {
                try {
                    try {
                        if (cursor.moveToFirst()) {
                            int displayNameIndex = cursor.getColumnIndex(TextCodec.decryptText(""));
                            if (displayNameIndex != -1) {
                                String displayName = cursor.getString(displayNameIndex);
                                if (displayName != null) {
                                    // getName keeps only the final path segment of the provider's
                                    // name. A null name skips this and becomes the text "null" in
                                    // the file name through string concatenation.
                                    displayName = new File(displayName).getName();
                                }
                                InputStream is = resolver.openInputStream(uri);
                                // The current millis prefix keeps copies made at different
                                // milliseconds from overwriting each other.
                                dstFile = new File(fileDirPath, System.currentTimeMillis() + TextCodec.decryptText("") + displayName);
                                FileOutputStream outStream = new FileOutputStream(dstFile);
                                FileUtils.copy(is, outStream);
                                // The timestamp saved is the one taken before the copy started, so
                                // the next hourly check counts from then.
                                AppPreferences.setLongByKey(TextCodec.decryptText(""), currentTime);
                                // A failure while closing keeps the copied file
                                try {
                                    outStream.close();
                                    is.close();
                                    LogWriter.writeLog(TextCodec.decryptText("") + dstFile.getPath());
                                } catch (Exception e) {
                                    LogWriter.writeLog(TextCodec.decryptText("") + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the cursor, opening the stream or copying
                        // nulls dstFile, so the method ends up returning null.
                        dstFile = null;
                        LogWriter.writeLog(TextCodec.decryptText("") + e.getMessage());
                        e.printStackTrace();
                    }
                } finally {
                    // The cursor is closed in every case, including after the inner catch has
                    // handled an error.
                    cursor.close();
                }
            }
        }
        if (dstFile != null) {
            return dstFile.getAbsolutePath();
        }
        LogWriter.writeLog(TextCodec.decryptText(""));
        return null;
    }

    /**
     * Reads one column from the first row matching selection and returns it as a string. It
     * returns null when there is no row or the cursor is null. If the query or read throws, the
     * catch block returns the temp copy's path instead, or null if that copy also fails.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        LogWriter.writeLog(TextCodec.decryptText(""));
        String column = TextCodec.decryptText("");
        String[] projection = {
                column
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider lacks
                // the column, which sends control to the catch block's copy.
                int index = cursor.getColumnIndexOrThrow(column);
                LogWriter.writeLog(TextCodec.decryptText("") + cursor.getString(index));
                return cursor.getString(index);
            }
        } catch (Exception e) {
            LogWriter.writeLog(TextCodec.decryptText("") + e.getMessage());
            // Fall back to copying the content into a temporary file
            File cacheDir = new File(FileHelper.getTempDir(), TextCodec.decryptText(""));
            // An existing file at that path is deleted first, so the copy starts from nothing.
            if (cacheDir.exists()) {
                cacheDir.delete();
            }
            FileOutputStream os = null;
            InputStream is = null;
            try {
                os = new FileOutputStream(cacheDir);
                is = context.getContentResolver().openInputStream(uri);
                int read = 0;
                byte[] bytes = new byte[1024 * 8];
                // read returns -1 at end of stream, and each pass writes only the bytes actually
                // read, so the last partial buffer of the 8192-byte array adds no padding.
                while ((read = is.read(bytes)) != -1) {
                    os.write(bytes, 0, read);
                }
                os.flush();
                LogWriter.writeLog(TextCodec.decryptText("") + cacheDir.getPath());
                // Returning here still runs the inner finally, which closes both streams, and then
                // the outer finally, which closes the cursor.
                return cacheDir.getPath();
            } catch (Exception ioException) {
                LogWriter.writeLog(TextCodec.decryptText("") + ioException.getMessage());
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * These four checks compare the uri authority with a TextCodec string. A null authority never
     * matches, because String.equals(null) is false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return TextCodec.decryptText("").equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return TextCodec.decryptText("").equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return TextCodec.decryptText("").equals(uri.getAuthority());
    }

    public static boolean isPhotosUri(Uri uri) {
        return TextCodec.decryptText("").equals(uri.getAuthority());
    }

    public static String getFilePath(Context context, Uri uri, boolean isQ) {
        if (null == context || null == uri) {
            return null;
        }

        LogWriter.writeLog(TextCodec.decryptText(""));
        // DocumentsContract exists only from KitKat, so older releases rely on the scheme-based
        // lookup alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return getPathLegacy(context, uri);
        } else {
            // The KITKAT test is already true in this branch, so isUpAndroidQ needs both the
            // caller's isQ flag and API 29+. When it holds, document-uri handling is skipped in
            // favour of copying.
            final boolean isUpAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isQ && Build.VERSION.SDK_INT >= 29;
            if (DocumentsContract.isDocumentUri(context, uri) && !isUpAndroidQ) {
                LogWriter.writeLog(TextCodec.decryptText(""));
                if (isExternalStorageDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // The document id is split on a TextCodec string: split[0] selects the storage
                    // type and split[1] is appended to the primary external storage directory.
                    // Other types fall through to the scheme checks below.
                    String[] split = docId.split(TextCodec.decryptText(""));
                    String type = split[0];
                    if (TextCodec.decryptText("").equalsIgnoreCase(type)) {
                        String path = Environment.getExternalStorageDirectory() + TextCodec.decryptText("") + split[1];
                        return path;
                    }
                } else if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    try {
                        // Long.valueOf accepts only numeric ids. Those are appended to a content
                        // uri built from a TextCodec string and resolved through getDataColumn.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse(TextCodec.decryptText("")), Long.valueOf(id));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        // A non-numeric id (as on recent Android versions) goes on to the handling of the uri below
                    }
                } else if (isMediaDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(TextCodec.decryptText(""));
                    String type = split[0];
                    Uri contentUri = null;
                    // The type picks the MediaStore collection. split[1] is bound as the single
                    // argument of the selection.
                    if (TextCodec.decryptText("").equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (TextCodec.decryptText("").equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if (TextCodec.decryptText("").equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    String selection = TextCodec.decryptText("");
                    String[] selectionArgs = new String[]{
                            split[1]
                    };
                    return getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
            // Reached when no document branch returned. The inner Q check restates the API 29
            // requirement of copyToCacheFile, and below Q nothing is returned here.
            if (isUpAndroidQ) {
                LogWriter.writeLog(TextCodec.decryptText(""));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return copyToCacheFile(context, uri);
                }
            } else if (TextCodec.decryptText("").equalsIgnoreCase(uri.getScheme())) {
                // For the first scheme tested, uris whose authority passes isPhotosUri yield their
                // last path segment, and others are queried through getDataColumn. For the second
                // scheme, the uri path is returned as it is.
                if (isPhotosUri(uri))
                    return uri.getLastPathSegment();
                return getDataColumn(context, uri, null, null);
            } else if (TextCodec.decryptText("").equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * isQ is always false here, so this entry point never takes the copy-to-cache branch.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return getFilePath(context, uri, false);
    }

    public static String getPathLegacy(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) {
            return null;
        }

        // 获取uri的协议
        String scheme = uri.getScheme();
        // A uri without a scheme is handled like the first scheme, with its path taken as it is.
        // Unrecognized schemes leave filePath null.
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (TextCodec.decryptText("").equals(scheme)) {
            filePath = uri.getPath();
        } else if (TextCodec.decryptText("").equals(scheme)) {
            // A one-column projection is queried. getColumnIndex returns -1 when the column is
            // absent, which leaves filePath null.
            String[] proj = new String[]{TextCodec.decryptText("")};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(TextCodec.decryptText(""));
                    if (idx > -1) {
                        filePath = cursor.getString(idx);
                    }
                }
                cursor.close();
            }
        }

        return filePath;
    }
}
