package app.draft.db;

import static app.text.TextCodec.decryptText;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.draw.utils.FileHelper;

import files.TextFiles;

import app.util3.JsonUtils;

public class DraftDao {
    public SQLiteDatabase database = null;

    /*
    Resets the rows matching the model's recycle id in both tables,
    then updates the parent chain of the folder.
     */
    public final void deleteFolder(DraftFolderModel model) {
        String realId = model.getRecycleId();
        String parentId = model.getParentId();

        ContentValues cv = new ContentValues();

        cv.put(decryptText(""), "");
        cv.put(decryptText(""), 0);
        cv.put(decryptText(""), 0);
        cv.put(decryptText(""), 1);

        database.update(decryptText(""), cv, decryptText(""), new String[]{realId});

        cv = new ContentValues();
        cv.put(decryptText(""), "");

        cv.put(decryptText(""), 0);
        cv.put(decryptText(""), 0);
        database.update(decryptText(""), cv, decryptText(""), new String[]{realId});

        updateAncestors(parentId);
    }

    public boolean updateFolders2(List<DrawInfo> fd) {

        if (fd == null || fd.isEmpty()) {
            return false;
        }

        try {
            database.beginTransaction();
            ContentValues cv = null;

            for (int i = 0; i < fd.size(); i++) {
                DrawInfo obj = fd.get(i);

                cv = new ContentValues();
                cv.put(decryptText(""), "");

                cv.put(decryptText(""), 0);
                cv.put(decryptText(""), 0);

                ExportDraftInfoModel.ExportDraftInfo.Builder exportInfo = obj.getExportDraftInfo();
                String currentId = exportInfo.getFolderName();

                database.update(decryptText(""), cv, decryptText(""), new String[]{currentId});

                String parentId = exportInfo.getParentFolderId();
                updateAncestors(parentId);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            database.endTransaction();
        }

        return true;
    }

    /*
    根据子文件夹来更新父级文件夹
     */
    public final void updateAncestors(String parentId) {
        Cursor cursor = null;

        String sql = decryptText("");

        cursor = database.rawQuery(sql, new String[]{parentId});

        while (cursor != null && cursor.getCount() > 0) {

            cursor.moveToNext();

            int isDel = cursor.getInt(cursor.getColumnIndex(decryptText("")));
            String nextParentId = cursor.getString(cursor.getColumnIndex(decryptText("")));

            if (TextUtils.isEmpty(nextParentId) ||
                    isDel == 1) {
                break;
            }

            ContentValues pcv = new ContentValues();
            pcv.put(decryptText(""), 1);

            //设置父级文件夹
            database.update(decryptText(""), pcv, decryptText(""), new String[]{parentId});

            parentId = nextParentId;

            closeCursor(cursor);
            cursor = database.rawQuery(sql, new String[]{parentId});
        }

        closeCursor(cursor);
    }

    /*
    Inserts the folder row, or updates it when it already exists and
    updateIfExists is set.
     */
    public boolean saveFolder(ExportDraftInfoModel.ExportDraftInfo.Builder info, boolean updateIfExists, boolean clearFlag) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(decryptText(""), new String[]{info.getFolderName()});

            ContentValues cv = new ContentValues();
            cv.put(decryptText(""), info.getCreateTime());
            cv.put(decryptText(""), info.getFolderName());
            cv.put(decryptText(""), Integer.valueOf(info.getCoverWidth()));
            cv.put(decryptText(""), Integer.valueOf(info.getCoverHeight()));
            cv.put(decryptText(""), Integer.valueOf(info.getRateType()));
            cv.put(decryptText(""), Integer.valueOf(info.getIsAutoSave() ? 1 : 0));
            cv.put(decryptText(""), Integer.valueOf(info.getUserId()));
            cv.put(decryptText(""), Integer.valueOf(info.getCompressLayerData() ? 1 : 0));
            cv.put(decryptText(""), Integer.valueOf(info.getCompressLayerType()));
            cv.put(decryptText(""), info.getTitle());
            cv.put(decryptText(""), Integer.valueOf(info.getActiveId()));
            cv.put(decryptText(""), info.getActiveName() == null ? "" : info.getActiveName());
            cv.put(decryptText(""), Integer.valueOf(info.getCanvasWidth()));
            cv.put(decryptText(""), Integer.valueOf(info.getCanvasHeight()));
            cv.put(decryptText(""), Long.valueOf(info.getPaintTime()));
            cv.put(decryptText(""), Integer.valueOf(info.getIsExternal() ? 1 : 0));
            cv.put(decryptText(""), Long.valueOf(info.getModifyTime()));
            cv.put(decryptText(""), Integer.valueOf(info.getPaintVer()));
            cv.put(decryptText(""), Integer.valueOf(info.getFullScreen() ? 1 : 0));
            cv.put(decryptText(""), Integer.valueOf(info.getScreenWidth()));
            cv.put(decryptText(""), Integer.valueOf(info.getScreenHeight()));
            cv.put(decryptText(""), Integer.valueOf(info.getMaxLayerCount()));
            cv.put(decryptText(""), Integer.valueOf(info.getLayerCount()));
            cv.put(decryptText(""), Long.valueOf(info.getMaxMem()));
            cv.put(decryptText(""), Long.valueOf(info.getFinalMem()));
            cv.put(decryptText(""), Integer.valueOf(info.getInitCanvasWidth()));
            cv.put(decryptText(""), Integer.valueOf(info.getInitCanvasHeight()));
            cv.put(decryptText(""), Integer.valueOf(info.getInitRateType()));
            cv.put(decryptText(""), Integer.valueOf(info.getMaxCanvasSize()));
            cv.put(decryptText(""), Boolean.valueOf(info.getHasSetPicCount()));
            cv.put(decryptText(""), Integer.valueOf(info.getPicCount()));
            cv.put(decryptText(""), Integer.valueOf(info.getSyncPos()));
            cv.put(decryptText(""), Integer.valueOf(info.getLastSaveSynPos()));
            cv.put(decryptText(""), Integer.valueOf(info.getRoomId()));
            cv.put(decryptText(""), Integer.valueOf(info.getMpVer()));
            if (clearFlag) {
                cv.put(decryptText(""), "");
            }
            if (!TextUtils.isEmpty(info.getStorageId())) {
                cv.put(decryptText(""), info.getStorageId());
            } else {
                cv.put(decryptText(""), "");
            }
            if (!TextUtils.isEmpty(info.getParentFolderId())) {
                cv.put(decryptText(""), info.getParentFolderId());
            } else {
                cv.put(decryptText(""), "");
            }
            cv.put(decryptText(""), TextUtils.isEmpty(info.getLessonName()) ? "" : info.getLessonName());
            cv.put(decryptText(""), Integer.valueOf(info.getLessonId()));
            cv.put(decryptText(""), Integer.valueOf(info.getIsOpenCopyrightProtection() ? 1 : 0));
            cv.put(decryptText(""), Integer.valueOf(info.getOwnerId()));
            cv.put(decryptText(""), Integer.valueOf(info.getMarketSellerId()));
            cv.put(decryptText(""), info.getMarketSellerNick() != null ? info.getMarketSellerNick() : "");

            if (cursor != null && cursor.getCount() > 0) {
                if (updateIfExists) {
                    cursor.moveToFirst();
                    return database.update(decryptText(""), cv, decryptText(""), new String[]{info.getFolderName()}) > 0;
                }
                return true;
            }
            return database.insert(decryptText(""), null, cv) != -1L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    public boolean saveFolderInfo(ExportDraftInfoModel.ExportDraftInfo.Builder info) {
        return saveFolder(info, true, false);
    }

    public synchronized void writeFolderList(List<DraftFolderModel> list) {
        String json = JsonUtils.toJson(list == null ? new ArrayList<>() : list);
        try {
            TextFiles.writeText(FileHelper.getFolderListPath(), json, Boolean.FALSE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateUserColumn(LoginUser user, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(decryptText(""), value);
            database.update(decryptText(""), values, decryptText(""), new String[]{String.valueOf(user.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Reads the stored folder list back and saves each folder with its
    recycle state cleared; writes an empty list when there is no file.
     */
    public boolean restoreFolderList() {
        File file = new File(FileHelper.getFolderListPath());
        ArrayList list = null;
        if (!file.exists()) {
            writeFolderList(null);
            return false;
        }
        String json = TextFiles.readText(file, decryptText(""));
        if (!TextUtils.isEmpty(json)) {
            list = JsonUtils.parseList(json, DraftFolderModel.class);
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DraftFolderModel model = (DraftFolderModel) list.get(i);
                model.setRecycleId("");
                model.setRecycleTime(0L);
                saveDraft(model);
            }
            getPendingNames();
        }
        return true;
    }

    public boolean updateBrushPackage(BrushModel.Brush.Builder brush) {
        boolean result = false;
        SQLiteDatabase db = database;
        Cursor cursor = null;
        try {

            String buffId = brush.getId();

            cursor = db.rawQuery(decryptText(""), new String[]{buffId});
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(decryptText(""), brush.getPkgId());

                if (db.update(decryptText(""), contentValues, decryptText(""), new String[]{buffId}) >= 1) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public boolean saveBrush(BrushModel.Brush.Builder brush) {
        boolean result = false;
        SQLiteDatabase db = database;
        Cursor cursor = null;
        try {
            final String buffId = brush.getId();
            cursor = db.rawQuery(decryptText(""), new String[]{buffId});
            if (cursor != null && cursor.getCount() > 0) { // update

                ContentValues contentValues = buildChangedValues(brush, null);
                if(contentValues.size() > 0) {
                    if (db.update(decryptText(""), contentValues, decryptText(""), new String[]{buffId}) >= 1) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public boolean updateBrushFields(ArrayList<BrushModel.Brush.Builder> brushes, ArrayList<ArrayList<String>> fields) {
        boolean ret = false;
        if (brushes == null || fields == null || brushes.size() != fields.size()) {
            return ret;
        }

        try {
            database.beginTransaction();
            for(int i = 0; i < brushes.size(); i++){
                BrushModel.Brush.Builder brush = brushes.get(i);
                ArrayList<String> field = fields.get(i);
                ContentValues cv = new ContentValues();
                if (field.contains(decryptText(""))) {
                    cv.put(decryptText(""), Float.valueOf(brush.getMinWidth()));
                }
                if (field.contains(decryptText(""))) {
                    cv.put(decryptText(""), Float.valueOf(brush.getMaxWidth()));
                }
                if (field.contains(decryptText(""))) {
                    cv.put(decryptText(""), Float.valueOf(brush.getSmallWidth()));
                }
                if (field.contains(decryptText(""))) {
                    cv.put(decryptText(""), Integer.valueOf(brush.getVer()));
                }
                if (field.contains(decryptText(""))) {
                    cv.put(decryptText(""), Integer.valueOf(brush.getContrast()));
                }
                if (field.contains(decryptText(""))) {
                    cv.put(decryptText(""), Integer.valueOf(brush.getDepth()));
                }
                if (field.contains(decryptText(""))) {
                    cv.put(decryptText(""), brush.getUseTexOffset() ? 1 : 0);
                }
                if (cv.size() > 0) {
                    String[] buffId = {brush.getId()};
                    database.update(decryptText(""), cv, decryptText(""), buffId);
                    database.update(decryptText(""), cv, decryptText(""), buffId);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            database.endTransaction();
        }

        return true;
    }

    public boolean saveDrawInfo(DrawInfo info) {
        return saveFolderInfo(info.getExportDraftInfo());
    }

    public void updatePackageName(BrushPackage brushPack, String id) {
        if(brushPack != null && !TextUtils.isEmpty(id)) {
            try {
                ContentValues values = new ContentValues();
                values.put(decryptText(""), id);

                database.update(decryptText(""), values, decryptText(""), new String[]{brushPack.getId()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
