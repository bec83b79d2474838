/*
 * Loads matching files from the device media index on a background thread and passes them to a
 * callback on the main thread. doInBackground queries the external files table for paths ending in
 * one configured extension, newest first. buildFileEntities turns each row into an entity, keeping
 * only paths a configured type accepts that are not directories, and marks those already in the
 * shared selection. FilePickerConfig must hold at least one file type before the task runs.
 */
package com.bravinex.filepicker.filepicker;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.bravinex.filepicker.filepicker.model.FileType;
import com.bravinex.filepicker.filepicker.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileQueryTask extends AsyncTask<Void, Void, List<FileEntity>> {
    private Context context;
    private QueryCallback callback;
    /**
     * DATE_ADDED is fetched but only used for the sort order.
     */
    private final String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.MediaColumns.TITLE
    };

    public FileQueryTask(Context context, QueryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<FileEntity> doInBackground(Void... voids) {
        List<FileEntity> entities = new ArrayList<>();
        // With the TTF filter the pattern is "%.ttf", so "ttc" files never reach the list; an
        // empty type list throws here.
        String selection = MediaStore.Files.FileColumns.DATA + " like '%."+ FilePickerConfig.getInstance().fileTypes.get(0).extensions[0] +"'";    // 按第一个文件类型的第一个扩展名查询
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            entities = buildFileEntities(cursor);
            cursor.close();
        }

        return entities;
    }

    private List<FileEntity> buildFileEntities(Cursor cursor) {
        List<FileEntity> list = new ArrayList<>();
        FileEntity entity;
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            int id = cursor.getInt(columnIndex);
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            String path = cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
            String fileName = cursor.getString(columnIndex);


            // Rows without a path are skipped before any file access.
            if (path == null) {
                continue;
            }

            // A null result means no configured type claims the path, so the row is dropped.
            FileType fileType = FileUtils.getFileType(FilePickerConfig.getInstance().getFileTypes(), path);
            if (fileType == null) {
                continue;
            }
            File file = new File(path);
            // Directories whose names happen to match the pattern are left out.
            if(file.isDirectory()){
                continue;
            }

            entity = new FileEntity(id, fileName, path);
            entity.setFileType(fileType);
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
            String mimeType = cursor.getString(columnIndex);
            // A missing or empty MIME type is stored as "" so later readers always get a non-null
            // value.
            if (mimeType == null || TextUtils.isEmpty(mimeType)) {
                entity.setMimeType("");
            }
            else {
                entity.setMimeType(mimeType);
            }
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            // Size is kept as the column's string form, not parsed.
            entity.setSize(cursor.getString(columnIndex));
            // Matching uses FileEntity's equals, so entities rebuilt from the index still show as
            // selected.
            if (FilePickerConfig.getInstance().selectedFiles.contains(entity)) {
                entity.setSelected(true);
            }

            // Duplicates by equals keep the first, newest row; the check scans the list for each
            // row, so cost grows quadratically with result size.
            if (!list.contains(entity)) {
                list.add(entity);
            }
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<FileEntity> data) {
        super.onPostExecute(data);
        // Without a callback the loaded list is simply discarded.
        if (callback != null) {
            callback.onFilesLoaded(data);
        }
    }

    /**
     * Implemented by the caller; AsyncTask delivers the call on the main thread.
     */
    public interface QueryCallback {
        void onFilesLoaded(List<FileEntity> data);
    }
}
