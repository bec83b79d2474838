/*
 * Lets the app read, write, create, delete and rename files on storage volumes where plain java.io
 * calls fail, by falling back to the Storage Access Framework. Each operation tries java.io first.
 * Only if that fails and the file lies under a root from getStorageRoots does getDocumentFile walk
 * a document tree, using a URI saved in default SharedPreferences under that root's path. The URI
 * comes from requestStorageAccess, which starts a system picker with request code 8000.
 * handleActivityResult then verifies the chosen tree, persists the grant, saves the URI and runs
 * one of the stored callbacks.
 */
package net.evretro.draw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.documentfile.provider.DocumentFile;

import app.text.TextCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    public static final String TAG = "";

    /**
     * These three fields carry state from requestStorageAccess to handleActivityResult. Only one
     * request can be pending, because a second call overwrites them.
     */
    public static Runnable onGrantedCallback;
    public static Runnable onDeniedCallback;
    public static DeviceUtils.StorageInfo pendingRequest;

    /**
     * Filled by the first getStorageRoots call. Once it is non-empty it is returned as is, so
     * volumes mounted later are not picked up.
     */
    public static List<String> storageRoots = new ArrayList<>();

    public static List<String> getStorageRoots(Context context){
        if(storageRoots.size() > 0){
            return storageRoots;
        }

        // The service name and the method invoked by reflection both come from TextCodec. The
        // method's result is cast to a String array of volume paths, and a wrong type lands in the
        // catch below.
        StorageManager sm = (StorageManager) context.getSystemService(TextCodec.decryptText(""));

        storageRoots = new ArrayList<>();
        File externalFile = Environment.getExternalStorageDirectory();
        String externalPath = externalFile != null ? externalFile.getAbsolutePath() : "";

        try{
            String [] pathList = (String [])sm.getClass().getMethod(
                    TextCodec.decryptText("")).invoke(sm);
            if(pathList != null){
                if(pathList.length > 0){
                    for(String path : pathList){
                        File f = new File(path);
                        // Empty paths, the primary external storage path (compared ignoring case)
                        // and anything that is not an existing directory are skipped, so the
                        // primary path never becomes a root here.
                        if(!TextUtils.isEmpty(path) && !path.equalsIgnoreCase(externalPath) && f.isDirectory()){
                            storageRoots.add(path);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // When reflection failed or found nothing, a single fallback path from TextCodec is added,
        // so the returned list is never empty.
        if(storageRoots.isEmpty()){
            storageRoots.add(TextCodec.decryptText(""));
        }

        return storageRoots;
    }

    /**
     * The document tree answers only for files under a storage root. There the result is whether
     * getDocumentFile returns a writable document; because it is called with isDirectory true, it
     * may create missing entries along the path as directories. Outside any root, the java.io
     * result stands.
     */
    public static boolean canWrite(Context context, File file){
        boolean canWriteOrCreate = canWriteOrCreate(file);
        if(!canWriteOrCreate){
            if(isInStorageRoot(file, context)){
                canWriteOrCreate = true;
                DocumentFile documentFile = getDocumentFile(file, true, context);
                if(documentFile != null){
                    canWriteOrCreate = documentFile.canWrite();
                }else{
                    canWriteOrCreate = false;
                }
            }
        }
        return canWriteOrCreate;
    }

    public static boolean canWriteOrCreate(File file){
        // An existing file counts only if it is writable.
        boolean canWriteOrCreate = file.exists() && file.canWrite();

        // A missing file's creatability is probed by creating and then deleting it, so when both
        // steps succeed the path is left as it was. An IOException, for example when the parent is
        // missing, leaves the result false.
        if(!canWriteOrCreate && !file.exists()){
            try{
                if(!file.isDirectory()){
                    canWriteOrCreate = file.createNewFile() && file.delete();
                }else{
                    canWriteOrCreate = file.mkdirs() && file.delete();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return canWriteOrCreate;
    }

    /**
     * The checks run in order: direct writability, then the root's saved tree for paths under a
     * root, then a tree URI saved under this exact path. It returns true when none of them gives a
     * writable target.
     */
    public static boolean needsStoragePermission(Context context, String path){
        File file = new File(path);
        if (file.canWrite()) {
            return false;
        }
        if (isInStorageRoot(file, context)) {
            DocumentFile documentFile = getDocumentFile(file, true, context);
            return documentFile == null || !documentFile.canWrite();
        }
        String uriStr = PreferenceManager.getDefaultSharedPreferences(context).getString(path, "");
        if (uriStr != null && !uriStr.isEmpty()) {
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(uriStr));
            return documentFile == null || !documentFile.canWrite();
        }
        return true;
    }

    /**
     * The canonical path is compared by string prefix with each root, in list order, and the first
     * match wins.
     */
    public static String getStorageRootFor(File file, Context context) {
        List<String> storageRoots = getStorageRoots(context);

        try {
            for (int i = 0; i < storageRoots.size(); ++i) {
                if (file.getCanonicalPath().startsWith(storageRoots.get(i))) {
                    return storageRoots.get(i);
                }
            }

        } catch (IOException e) {
            // A canonicalization failure is reported the same way as no match, so callers treat
            // such files as outside every root.
            return null;
        }
        return null;
    }

    public static boolean isInStorageRoot(File file, Context context) {
        return getStorageRootFor(file, context) != null;
    }

    /**
     * mkdirs also returns false when the directory already exists, and that case reaches this
     * fallback too. Under a root, getDocumentFile with isDirectory true creates each missing level
     * through the tree, and success means the final document is writable.
     */
    public static boolean mkdirsWithFallback(Context context, File dir) {
        boolean result = dir.mkdirs();
        if (!result) {
            if (isInStorageRoot(dir, context)) {
                result = true;
                DocumentFile documentDir = getDocumentFile(dir, true, context);
                if (documentDir != null) {
                    result = documentDir.canWrite();
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    public static boolean createFileWithFallback(Context context, File file) {
        boolean result = false;
        try {
            // createNewFile returns false for an existing file, which also reaches the fallback
            // below.
            result = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!result) {
            if (isInStorageRoot(file, context)) {
                // Under a root, getDocumentFile finds or creates the file, and any non-null
                // document counts as success.
                DocumentFile documentFile = getDocumentFile(file, false, context);
                if (documentFile != null) {
                    result = true;
                }
            }
        }

        return result;
    }

    public static boolean deleteFileWithFallback(Context context, File file) {
        boolean result = file.delete();
        if (!result) {
            if (isInStorageRoot(file, context)) {
                // The lookup uses isDirectory false, so a missing last segment is looked up or
                // created as a file before documentFile.delete runs.
                DocumentFile documentFile = getDocumentFile(file, false, context);
                if (documentFile != null) {
                    result = documentFile.delete();
                }
            }
        }
        return result;
    }

    public static boolean renameWithFallback(Context context, File fromFile, File toFile) {
        boolean result = fromFile.renameTo(toFile);
        if (!result) {
            // The fallback depends on the target being under a root. The source is resolved
            // through the tree if it is also under a root, and is otherwise wrapped as a plain
            // file document.
            if (isInStorageRoot(toFile, context)) {
                DocumentFile fromDocument = isInStorageRoot(fromFile, context)
                        ? getDocumentFile(fromFile, false /* thus meaning a file now. */, context)
                        : DocumentFile.fromFile(fromFile);

                // The target's parent is resolved as a directory and created through the tree if
                // missing. The move below uses it as the destination.
                DocumentFile toDocument = getDocumentFile(toFile.getParentFile(), true, context);
                if (fromDocument != null && toDocument != null) {
                    try {
                        // Parents are compared as path strings. A null parent throws inside the
                        // try and is caught, leaving result false.
                        if (fromFile.getParent().equals(toFile.getParent())) {
                            // in the same directory, simply change filename.
                            result = fromDocument.renameTo(toFile.getName());
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // not in the same directory, move to another. requires API level >= 24
                            result = DocumentsContract.moveDocument(context.getContentResolver(),
                                    fromDocument.getUri(), fromDocument.getParentFile().getUri(),
                                    toDocument.getUri()) != null;
                        }
                    } catch (Exception e) {
                        // this is not important because we will return false eventually.
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * On API 19 and below the file is simply wrapped. Otherwise the path relative to the root is
     * computed; for example, root /storage/X and file /storage/X/a/b.png give a/b.png, because the
     * +1 skips the separator. The tree URI saved under the root key is then walked one segment at
     * a time.
     */
    public static DocumentFile getDocumentFile (File file, boolean isDirectory, Context context) {
        if (Build.VERSION.SDK_INT <= 19)
            return DocumentFile.fromFile(file);

        String baseFolder = getStorageRootFor(file, context);
        if(baseFolder == null)
            return null;

        // null means the file is the storage root itself
        String relativePath = null;
        try {
            String fullPath = file.getCanonicalPath();
            if (!baseFolder.equals(fullPath)) {
                relativePath = fullPath.substring(baseFolder.length() + 1);
            } else {
                relativePath = null;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            // continue
            relativePath = null;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Uri treeUri = null;
        // start with root of SD card and then parse through document tree.
        String uriStr = sharedPreferences.getString(baseFolder, null);

        if (uriStr != null) {
            treeUri = Uri.parse(uriStr);
        }

        // With no saved grant for this root there is no tree to walk, so null is returned.
        if (treeUri == null) {
            return null;
        }

        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        if (relativePath == null) {
            return document;
        }

        // The relative path is split on a separator string from TextCodec.
        String[] parts = relativePath.split(TextCodec.decryptText(""));
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = document.findFile(parts[i]);

            if (nextDocument == null) {
                // Missing intermediate segments are always created as directories. The last
                // segment becomes a directory only when isDirectory is true, and otherwise a file
                // with a MIME type from TextCodec. For example, a/b/c.png with isDirectory false
                // creates a and b as directories and c.png as a file.
                if ((i < parts.length - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    nextDocument = document.createFile(TextCodec.decryptText(""), parts[i]);
                }
            }
            document = nextDocument;
        }

        return document;
    }

    /**
     * The content resolver is used only after FileNotFoundException, for a file under a root that
     * cannot be written or created directly, and only when its document is writable. Every other
     * failure returns null, which callers must handle.
     */
    public static InputStream openInputStream2(Context context, File file) {
        InputStream outStream = null;
        try {
            outStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            if (isInStorageRoot(file, context)) {
                if(!canWriteOrCreate(file)) {
                    DocumentFile document = getDocumentFile(file, false, context);
                    if (document != null && document.canWrite()) {
                        try {
                            outStream = context.getContentResolver().openInputStream(document.getUri());
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return outStream;
    }

    /**
     * Follows the same fallback rules as openInputStream2, but opens output. The caller must close
     * the stream it receives.
     */
    public static OutputStream openOutputStream2(Context context, File file) {
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            if (isInStorageRoot(file, context)) {
                if(!canWriteOrCreate(file)) {
                    DocumentFile document = getDocumentFile(file, false, context);
                    if (document != null && document.canWrite()) {
                        try {
                            outStream = context.getContentResolver().openOutputStream(document.getUri());
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return outStream;
    }

    @RequiresApi(api = 21)
    public static Intent createStorageAccessIntent(Activity activity, DeviceUtils.StorageInfo storageInfo) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager sm = activity.getSystemService(StorageManager.class);
            if (sm != null) {
                StorageVolume sv = sm.getStorageVolume(new File(storageInfo.path));
                if (sv != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = sv.createOpenDocumentTreeIntent();
                    } else {
                        intent = sv.createAccessIntent(null);
                    }
                }
            }
        }
        if(intent == null)
            intent = new Intent(TextCodec.decryptText(""));
        return intent;
    }

    @RequiresApi(api = 21)
    public static boolean verifyGrantedTree(Activity activity, DeviceUtils.StorageInfo storageInfo, Intent data) {
        boolean isVerified = false;
        if (data != null && data.getData() != null) {
            Uri treeUri = data.getData();
            try {
                String treeId = "";
                if(!TextUtils.isEmpty(storageInfo.subtitle)) {
                    treeId = storageInfo.subtitle;
                }else{
                    File f = new File(storageInfo.path);
                    treeId = f.getName();
                }
                if(storageInfo.emulated)
                    treeId = TextCodec.decryptText("");

                treeId += TextCodec.decryptText("");
                if (TextCodec.decryptText("").equals(treeUri.getAuthority())
                        && treeId.equalsIgnoreCase(DocumentsContract.getTreeDocumentId(treeUri))) {

                    // Only the read and write grant bits actually present in the result flags are
                    // persisted.
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    // Success requires the URI to be saved and the path to no longer need
                    // permission afterwards. Any RuntimeException in these steps yields false.
                    isVerified = saveTreeUri(activity, storageInfo.path, treeUri)
                            && !needsStoragePermission(activity, storageInfo.path);
                }
            } catch (RuntimeException e) {
            }
        }
        return isVerified;
    }

    /**
     * 请求 SD 卡访问权限
     *
     * @param activity 当前Activity
     * @param storageInfo SD 卡信息对象
     */
    @RequiresApi(api = 21)
    public static void requestStorageAccess(Activity activity, DeviceUtils.StorageInfo storageInfo, Runnable onGrantedCallback, Runnable onDeniedCallback) {
        Intent intent = StorageUtils.createStorageAccessIntent(activity, storageInfo);
        StorageUtils.pendingRequest = storageInfo;
        StorageUtils.onGrantedCallback = onGrantedCallback;
        StorageUtils.onDeniedCallback = onDeniedCallback;
        // 8000 is the code handleActivityResult checks, so the activity must forward its
        // onActivityResult there.
        activity.startActivityForResult(intent, 8000);
    }

    /**
     * When a request is pending, exactly one callback runs. The granted callback runs only if
     * verification passes; the denied callback runs on missing data or failed verification.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 8000) {
            if (pendingRequest != null) {
                boolean granted = false;
                if (data != null && data.getData() != null) {
                    granted = verifyGrantedTree(activity, pendingRequest, data);
                    if (granted && onGrantedCallback != null) {
                        onGrantedCallback.run();
                    }
                }
                if (!granted && onDeniedCallback != null) {
                    onDeniedCallback.run();
                }
            }

            // Reset
            pendingRequest = null;
            onGrantedCallback = null;
            onDeniedCallback = null;
        }
    }
    /**
     * The URI string is stored under the folder path, the same key getDocumentFile and
     * needsStoragePermission read. A tree that is not writable is only logged and returns false.
     */
    public static boolean saveTreeUri(Context context, String baseFolder, Uri treeUri) {

        DocumentFile file = DocumentFile.fromTreeUri(context, treeUri);
        if (file != null && file.canWrite()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so a check made right after this call already sees the URI.
            edit.putString(baseFolder, treeUri.toString()).apply();
            return true;
        } else {
            Log.e(TAG, TextCodec.decryptText("") + baseFolder);
        }
        return false;
    }
}
