package app.draft.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.view.AtEditText;

import app.text.TextCodec;

public class DraftDao {
    public static volatile DraftDao instance;
    public DatabaseHelper dbHelper = null;
    public SQLiteDatabase database = null;
    
    public ArrayList<DraftFolderModel> drafts;
    public ArrayList<String> draftIds;

    public static DraftDao getInstance() {
        if(instance == null) {
            synchronized (DraftDao.class) {
                if(instance == null) {
                    instance = new DraftDao();
                }
            }
        }
        return instance;
    }

    public void saveHistory(final AtEditText.AtUserEntry entry) {
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            String[] whereArgs = {"" + entry.getId()};
            
            cursor = database.rawQuery(TextCodec.decryptText(""), whereArgs);
            ContentValues values = new ContentValues();
            values.put(TextCodec.decryptText(""), entry.getId());
            values.put(TextCodec.decryptText(""), entry.getNick());
            values.put(TextCodec.decryptText(""), "" + System.currentTimeMillis());
            values.put(TextCodec.decryptText(""), entry.getMention());
            
            if(cursor != null && cursor.getCount() > 0) {
                database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), whereArgs);
            } else {
                database.insert(TextCodec.decryptText(""), null, values);
                
                // trim the history once it holds more than 30 entries
                cursor2 = database.rawQuery(TextCodec.decryptText(""), null);
                if(cursor2 != null && cursor2.getCount() > 0) {
                    cursor2.moveToFirst();
                    if(cursor2.getLong(0) > 30L) {
                        database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeCursor(cursor2);
        }
    }

    public boolean saveBrush(BrushModel.Brush.Builder brush, ArrayList<BrushModel.Brush.Builder> newBrushList, int saveOperation) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String[] selectionArgs = {brush.getId()};
            if(saveOperation == 1) {
                cursor = database.rawQuery(TextCodec.decryptText(""), selectionArgs);
                ContentValues values;
                boolean inserted;
                if(cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    BrushModel.Brush.Builder brush2 = buildBrush(cursor);
                    values = buildChangedValues(brush, brush2);
                    if(values.size() > 0) {
                        database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                    }
                    inserted = false;
                } else {
                    values = buildChangedValues(brush, null);
                    if(values.size() > 0) {
                        database.insert(TextCodec.decryptText(""), null, values);
                    }
                    inserted = true;
                }
                
                closeCursor(cursor);
                cursor = database.rawQuery(TextCodec.decryptText(""), selectionArgs);
                if(cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if(values.size() > 0) {
                        database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                    }
                } else {
                    // values only holds the changed fields when the first row already existed
                    if(!inserted) {
                        values = buildChangedValues(brush, null);
                    }
                    if(values.size() > 0) {
                        database.insert(TextCodec.decryptText(""), null, values);
                    }
                    
                    if(newBrushList != null) {
                        newBrushList.add(brush);
                    }
                }
            } else if(saveOperation == 2) {
                ContentValues values = buildChangedValues(brush, null);
                if(values.size() > 0) {
                    cursor = database.rawQuery(TextCodec.decryptText(""), selectionArgs);
                    if(cursor != null && cursor.getCount() > 0) {
                        database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                    }
                }
            }
            
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }
    
    public boolean updateBrushSortIndexes(ArrayList<BrushModel.Brush.Builder> brushes) {
        Cursor cursor = null;
        boolean isSuccess = false;
        try {
            database.beginTransaction();
            for(int i = 0; i < brushes.size(); i++) {
                BrushModel.Brush.Builder brush = brushes.get(i);
                String[] selectionArgs = {brush.getId()};
                cursor = database.rawQuery(TextCodec.decryptText(""), selectionArgs);
                if(cursor != null && cursor.getCount() > 0) {
                    while(cursor.moveToNext()) {
                        int sortIndex = cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText("")));
                        String packageId = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                        if(brush.getSortIndex() != sortIndex || !packageId.equals(brush.getPkgId())) {
                            ContentValues values = new ContentValues();
                            values.put(TextCodec.decryptText(""), brush.getSortIndex());
                            values.put(TextCodec.decryptText(""), brush.getPkgId());
                            database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                        }
                    }
                }
                closeCursor(cursor);
                cursor = database.rawQuery(TextCodec.decryptText(""), selectionArgs);
                if(cursor != null && cursor.getCount() > 0) {
                    while(cursor.moveToNext()) {
                        int sortIndex = cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText("")));
                        String packageId = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                        if(brush.getSortIndex() != sortIndex || !packageId.equals(brush.getPkgId())) {
                            ContentValues values = new ContentValues();
                            values.put(TextCodec.decryptText(""), brush.getSortIndex());
                            values.put(TextCodec.decryptText(""), brush.getPkgId());
                            database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                        }
                    }
                }
                closeCursor(cursor);
            }
            database.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            database.endTransaction();
        }
        
        return isSuccess;
    }

    public boolean saveBrushPackage(BrushPackage brushPackage) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = database.rawQuery(TextCodec.decryptText(""), new String[]{brushPackage.getId()});
            ContentValues values = new ContentValues();
            values.put(TextCodec.decryptText(""), brushPackage.getId());
            values.put(TextCodec.decryptText(""), brushPackage.getFolderName());
            values.put(TextCodec.decryptText(""), brushPackage.getName());
            values.put(TextCodec.decryptText(""), brushPackage.getVersion());
            values.put(TextCodec.decryptText(""), brushPackage.isBuildin()?1:0);
            values.put(TextCodec.decryptText(""), brushPackage.isExpandBrush()?1:0);
            values.put(TextCodec.decryptText(""), brushPackage.isExpandEraser()?1:0);
            values.put(TextCodec.decryptText(""), brushPackage.isExpandSmear()?1:0);
            
            if(cursor != null && cursor.getCount() > 0) {
                database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), new String[]{brushPackage.getId()});
            } else {
                database.insert(TextCodec.decryptText(""), null, values);
            }
            
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeCursor(cursor);
        }
        return result;
    }
    
    public boolean saveDraft(DraftFolderModel folder) {
        boolean hasSuccess = false;
        Cursor cursor = null;
        try {
            ArrayList<String> folderIds = new ArrayList<String>();
            touchFolder(folder.getParentId(), folderIds);
            
            cursor = database.rawQuery(TextCodec.decryptText(""), new String[]{folder.getId()});
            ContentValues values = folderToValues(folder);
            if(cursor.getCount() > 0) {
                String[] selectionArgs = {folder.getId()};
                int updateResult = database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                if(updateResult > 0) {
                    hasSuccess = true;
                }
            } else {
                long insertResult = database.insert(TextCodec.decryptText(""), null, values);
                if(insertResult > 0) {
                    hasSuccess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasSuccess = false;
        } finally {
            closeCursor(cursor);
        }
        
        return hasSuccess;
    }

    public boolean saveBrushes(ArrayList<BrushModel.Brush.Builder> brushes, ArrayList<BrushModel.Brush.Builder> newBrushList, int saveOperation) {
        boolean isSuccess = false;
        int i = 0;
        if(brushes == null) {
            return false;
        }
        
        try {
            database.beginTransaction();
            isSuccess = true;
            for (i = 0; i < brushes.size(); i++) {
                if(!saveBrush(brushes.get(i), newBrushList, saveOperation)) {
                    isSuccess = false;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        	isSuccess = false;
        } finally {
            database.endTransaction();
        }
        
        return isSuccess;
    }
    
    public void saveFonts(List<FontsResult.FontResult> list, boolean keepLocalState, boolean refreshInfo) {
        for (FontsResult.FontResult f: list) {
            upsertFont(f, keepLocalState, refreshInfo);
        }
    }
    
    public void saveFont(FontsResult.FontResult f, boolean keepLocalState) {
        upsertFont(f, keepLocalState, false);
    }
    
    public void upsertFont(FontsResult.FontResult f, boolean keepLocalState, boolean refreshInfo) {
        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put(TextCodec.decryptText(""), f.getId());
            values.put(TextCodec.decryptText(""), f.getName());
            values.put(TextCodec.decryptText(""), f.getFilePath());
            values.put(TextCodec.decryptText(""), f.getFileSize());
            values.put(TextCodec.decryptText(""), f.getDownloadState());
            values.put(TextCodec.decryptText(""), f.getLocalPath());
            
            String id = f.getId();
            String[] whereArgs = {id};

            cursor = database.rawQuery(TextCodec.decryptText(""), whereArgs);
            
            if(cursor != null && cursor.getCount() > 0) {
                if(!keepLocalState) {
                    database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), whereArgs);
                } else if (refreshInfo) {
                    // only update the descriptive fields that actually changed
                    boolean changed = false;
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                    String filePath = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                    String fileSize = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                    ContentValues values2 = new ContentValues();
                    
                    if(!TextUtils.isEmpty(f.getName()) && !f.getName().equals(name)) {
                        values2.put(TextCodec.decryptText(""), f.getName());
                        changed = true;
                    }
                    if(!TextUtils.isEmpty(f.getFilePath()) && !f.getFilePath().equals(filePath)) {
                        values2.put(TextCodec.decryptText(""), f.getFilePath());
                        changed = true;
                    }
                    if(!TextUtils.isEmpty(f.getFileSize()) && !f.getFileSize().equals(fileSize)) {
                        values2.put(TextCodec.decryptText(""), f.getFileSize());
                        changed = true;
                    }
                    if(changed) {
                        database.update(TextCodec.decryptText(""), values2, TextCodec.decryptText(""), whereArgs);
                    }
                }
            } else {
                if(keepLocalState && !f.getId().equals(TextCodec.decryptText(""))){
                    values.put(TextCodec.decryptText(""), 0);
                }
                database.insert(TextCodec.decryptText(""), null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }
}
