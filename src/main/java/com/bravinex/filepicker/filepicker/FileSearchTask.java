/*
 * Runs a MediaStore query off the main thread and delivers the resulting FileEntity list to an
 * OnFilesLoadedListener through onPostExecute, which AsyncTask runs on the main thread.
 * doInBackground builds the query from the shared FilePickerConfig. buildFileList then turns each
 * cursor row into an entity, filters it against every configured file type and marks as selected
 * the entries already held in the config's entities.
 */
package com.bravinex.filepicker.filepicker;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.bravinex.filepicker.filepicker.model.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import file.FileUtils2;

import app.filepicker.FilePickerConfig;

// Queries the MediaStore for files ending with the first configured extension
public class FileSearchTask extends AsyncTask<Void, Void, List<FileEntity>> {

    public final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.TITLE };

    public Context context;

    public OnFilesLoadedListener listener;

    public FileSearchTask(Context context, OnFilesLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public List<FileEntity> doInBackground(Void... voids) {
        List<FileEntity> files = new ArrayList<>();

        String selection = MediaStore.Files.FileColumns.DATA + " like ?";
        // Requires at least one file type with at least one extension; extension pdf gives the
        // pattern %.pdf, which matches any path ending in .pdf.
        String[] selectionArgs = {"%." + FilePickerConfig.getInstance().fileTypes.get(0).extensions[0]};
        Cursor data = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                PROJECTION,
                selection,
                selectionArgs,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

        // A null cursor leaves the empty list in place, so the listener still receives a list.
        if (data != null) {
            files = buildFileList(data);
            data.close();
        }

        return files;
    }

    public final List<FileEntity> buildFileList(Cursor data) {
        List<FileEntity> fileList = new ArrayList<>();
        while (data.moveToNext()) {
            int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String filePath = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            String displayName = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));

            // Rows without a path cannot be checked against the types and are skipped.
            if (filePath == null) continue;

            // Every configured type is tried here, not just the queried extension, and directories
            // are dropped even when their name matches.
            FileType type = FileUtils2.findFileType(FilePickerConfig.getInstance().getFileTypes(), filePath);
            if (type != null && !new File(filePath).isDirectory()) {
                FileEntity file = new FileEntity(id,displayName,filePath);
                file.setFileType(type);

                String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                String mime = mimeType;
                // A null or empty MIME type is stored as an empty string.
                if (mime == null || TextUtils.isEmpty(mimeType)) {
                    mime = "";
                }
                file.setMimeType(mime);

                // The size column is read as text and passed on unparsed.
                String fileSize = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                file.setSize(fileSize);

                // Earlier selections are restored by equality against the config's entities list.
                if (FilePickerConfig.getInstance().entities.contains(file)) {
                    file.setSelected(true);
                }
                // Rows that are equal by equals are kept once, in the query's newest-first order.
                if(!fileList.contains(file)) fileList.add(file);
            }
        }

        return fileList;
    }

    @Override
    public void onPostExecute(List<FileEntity> files) {
        super.onPostExecute(files);
        // With no listener the loaded list is dropped.
        if (listener != null) listener.onFilesLoaded(files);
    }

    public interface OnFilesLoadedListener {
        void onFilesLoaded(List<FileEntity> files);
    }

}
