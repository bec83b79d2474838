/*
 * Stores the drawing app's local data in one SQLite database behind a lazily created singleton:
 * draft folders and draw records, brushes and brush packages, fonts, replay caches, search and
 * mention history, and the login user. openDatabase must run first, because the query, write and
 * transaction calls all go through the database field it sets. Most saves run a lookup by key and
 * then update when a row came back or insert otherwise. Loads map cursor rows to model objects
 * through shared converters such as buildBrush, drawInfoFromCursor and folderFromCursor.
 * loadDrafts mirrors the folder rows into the drafts and draftIds fields and into a JSON file that
 * restoreFolderList reads back.
 */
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
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.ReplayCache;
import net.evretro.hsj.model.SearchHistoryItem;
import net.evretro.hsj.paint.model.DrawInfo;
import com.google.protobuf.BoolValue;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import app.util3.JsonUtils;
import android.content.Context;
import net.evretro.hsj.model.TokenInfo;
import app.util3.IdGenerator;
import static app.text.TextCodec.decryptText;
import java.io.File;
import java.io.IOException;
import net.evretro.draw.utils.FileHelper;
import file.FileUtils2;

/**
 * The public fields are mutable and shared by every caller of the singleton; only getInstance and
 * writeFolderList synchronize, so callers on several threads must coordinate their own use of the
 * shared lists.
 */
public class DraftDao {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance and never a partly built one.
     */
    public static volatile DraftDao instance;
    /**
     * Created by openDatabase together with database and stays null until that first call; it is
     * kept so the helper lives as long as the handle it produced.
     */
    public DatabaseHelper dbHelper = null;
    /**
     * Null until openDatabase runs; every query, insert, update, delete and transaction below uses
     * this single writable handle, so nothing here can work before that call.
     */
    public SQLiteDatabase database = null;
    
    /**
     * Folder rows from the last loadDrafts, in cursor order and index-aligned with draftIds;
     * created lazily by initLists and cleared at the start of each load.
     */
    public ArrayList<DraftFolderModel> drafts;
    /**
     * Ids of the folders in drafts, in the same order; getPendingNames hands out this very list,
     * so a later loadDrafts clears and refills what the caller holds.
     */
    public ArrayList<String> draftIds;

    /**
     * The first null check skips the lock once the instance exists; the second, under the class
     * lock, stops two threads that both saw null from each creating one. The returned instance has
     * no open database until openDatabase is called.
     */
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

    /**
     * Upserts one mention entry keyed by its id, stamping the current time. Trimming only follows
     * an insert, so rewriting an existing entry never deletes anything. Any exception is printed
     * and swallowed, and the caller gets no result.
     */
    public void saveHistory(final AtEditText.AtUserEntry entry) {
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            // The id is turned into text because rawQuery and update only take string arguments;
            // the same array serves both the lookup and the update's where clause.
            String[] whereArgs = {"" + entry.getId2()};
            
            cursor = database.rawQuery(TextCodec.decryptText(""), whereArgs);
            ContentValues values = new ContentValues();
            values.put(TextCodec.decryptText(""), entry.getId2());
            values.put(TextCodec.decryptText(""), entry.getNick());
            // The millisecond time is stored as its decimal string, not as a number, so anything
            // sorting on this column compares text.
            values.put(TextCodec.decryptText(""), "" + System.currentTimeMillis());
            values.put(TextCodec.decryptText(""), entry.getMention());
            
            // A lookup with at least one row means the entry exists and only its row is rewritten;
            // a null or empty cursor leads to a fresh insert instead.
            if(cursor != null && cursor.getCount() > 0) {
                database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), whereArgs);
            } else {
                database.insert(TextCodec.decryptText(""), null, values);
                
                // trim the history once it holds more than 30 entries
                cursor2 = database.rawQuery(TextCodec.decryptText(""), null);
                // The count query yields one row whose first column is read as the total; with 31
                // rows after the insert the delete runs, with 30 it does not.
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
            // Both cursors are closed whichever branch ran; closeCursor accepts the null left in
            // cursor2 when the update branch was taken.
            closeCursor(cursor);
            closeCursor(cursor2);
        }
    }

    /**
     * saveOperation 1 looks the brush up by id and writes only the changed columns, or every
     * column for an unknown id, then repeats a lookup and write with a second pair of statements
     * and adds the brush to newBrushList when that second lookup finds nothing. saveOperation 2
     * only updates an existing row with every column and never inserts. Any other value writes
     * nothing yet still returns true; false comes only from an exception.
     */
    public boolean saveBrush(BrushModel.Brush.Builder brush, ArrayList<BrushModel.Brush.Builder> newBrushList, int saveOperation) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // The brush id is the only argument for every lookup and where clause in this method.
            String[] selectionArgs = {brush.getId()};
            if(saveOperation == 1) {
                cursor = database.rawQuery(TextCodec.decryptText(""), selectionArgs);
                ContentValues values;
                boolean inserted;
                if(cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The stored row is rebuilt as a brush so buildChangedValues can compare field
                    // by field and keep just the columns that differ.
                    BrushModel.Brush.Builder brush2 = buildBrush(cursor);
                    values = buildChangedValues(brush, brush2);
                    // An unchanged brush yields empty values, so the update is skipped rather than
                    // issued with nothing to set.
                    if(values.size() > 0) {
                        database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                    }
                    // inserted records which branch ran, so the second write below knows whether
                    // values already holds every column or only the differences.
                    inserted = false;
                } else {
                    values = buildChangedValues(brush, null);
                    if(values.size() > 0) {
                        database.insert(TextCodec.decryptText(""), null, values);
                    }
                    inserted = true;
                }
                
                // The first cursor is closed before the variable is reused for the second lookup;
                // finally only sees the last cursor assigned.
                closeCursor(cursor);
                cursor = database.rawQuery(TextCodec.decryptText(""), selectionArgs);
                if(cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The second write reuses the same values, so after an update above it carries
                    // only the differences found in the first row.
                    if(values.size() > 0) {
                        database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                    }
                } else {
                    // values only holds the changed fields when the first row already existed
                    if(!inserted) {
                        // Rebuilt with no current brush, so every column goes into the new row.
                        values = buildChangedValues(brush, null);
                    }
                    if(values.size() > 0) {
                        database.insert(TextCodec.decryptText(""), null, values);
                    }
                    
                    // Callers learn which brushes were newly added through this list; a null list
                    // is allowed and simply not filled.
                    if(newBrushList != null) {
                        newBrushList.add(brush);
                    }
                }
            } else if(saveOperation == 2) {
                // With no current brush every column is taken, so operation 2 overwrites the whole
                // stored row, but only when the lookup below finds it.
                ContentValues values = buildChangedValues(brush, null);
                if(values.size() > 0) {
                    cursor = database.rawQuery(TextCodec.decryptText(""), selectionArgs);
                    if(cursor != null && cursor.getCount() > 0) {
                        database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                    }
                }
            }
            
            // Reached for any saveOperation that does not throw, including values other than 1 and
            // 2.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return result;
    }
    
    /**
     * Each brush gets two lookup-and-update passes by id, each rewriting sort index and package id
     * only where a stored row differs. Everything shares one transaction, so an exception on any
     * brush rolls back every change and returns false.
     */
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
                    // Every row matched by the id is visited; a row that already holds both the
                    // same sort index and the same package id is left untouched.
                    while(cursor.moveToNext()) {
                        int sortIndex = cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText("")));
                        String packageId = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                        // Example: stored sort index 3 with package p and a brush holding 5 and p,
                        // so the row is rewritten with 5 and p.
                        if(brush.getSortIndex() != sortIndex || !packageId.equals(brush.getPkgId())) {
                            ContentValues values = new ContentValues();
                            values.put(TextCodec.decryptText(""), brush.getSortIndex());
                            values.put(TextCodec.decryptText(""), brush.getPkgId());
                            database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                        }
                    }
                }
                // Closing before the second lookup keeps at most one cursor open per brush during
                // the loop.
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
            // Marked successful only after every brush is handled; endTransaction in finally then
            // commits, or rolls back when an exception skipped this line.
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

    /**
     * Upserts the package row by id with all eight columns. True means no exception was thrown,
     * not that a row was known to change.
     */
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
            // Flags are written as 1 or 0 because loadBrushPackages and queryBrushPackages treat
            // only a stored 1 as true.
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
    
    /**
     * Stamps the parent folder through touchFolder, then upserts the folder row by id with
     * folderToValues. Returns true only when the update changed a row or the insert returned a
     * positive row id; exceptions give false.
     */
    public boolean saveDraft(DraftFolderModel folder) {
        boolean hasSuccess = false;
        Cursor cursor = null;
        try {
            ArrayList<String> folderIds = new ArrayList<String>();
            // The id list is new, so touchFolder always writes here; the list matters only when
            // one list is shared across a batch.
            touchFolder(folder.getParentId(), folderIds);
            
            cursor = database.rawQuery(TextCodec.decryptText(""), new String[]{folder.getId()});
            // folderToValues replaces a null storage id or parent id on the model itself, so the
            // caller's object comes back changed.
            ContentValues values = folderToValues(folder);
            // A count above zero means the id already exists; updating in that case keeps a single
            // row per folder id.
            if(cursor.getCount() > 0) {
                String[] selectionArgs = {folder.getId()};
                int updateResult = database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), selectionArgs);
                if(updateResult > 0) {
                    hasSuccess = true;
                }
            } else {
                long insertResult = database.insert(TextCodec.decryptText(""), null, values);
                // insert returns -1 on failure and the new row id otherwise, so a positive value
                // marks success.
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

    /**
     * Saves each brush through the three-argument saveBrush inside one transaction. saveBrush
     * catches its own exceptions and returns false, so a failing brush only clears the result
     * while the loop goes on and the transaction still commits the brushes that were written. A
     * null list returns false before any transaction starts.
     */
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
            // Reached even when some saveBrush calls reported false, so a false result can still
            // come with committed rows.
            database.setTransactionSuccessful();
        } catch (Exception e) {
        	isSuccess = false;
        } finally {
            database.endTransaction();
        }
        
        return isSuccess;
    }
    
    /**
     * Upserts each font in list order with the same two flags; upsertFont swallows its own
     * exceptions, so one bad font does not stop the rest.
     */
    public void saveFonts(List<FontsResult.FontResult> list, boolean keepLocalState, boolean refreshInfo) {
        for (FontsResult.FontResult f: list) {
            upsertFont(f, keepLocalState, refreshInfo);
        }
    }
    
    /**
     * Single-font form with refreshInfo fixed at false, so with keepLocalState set an existing row
     * is left as it is.
     */
    public void saveFont(FontsResult.FontResult f, boolean keepLocalState) {
        upsertFont(f, keepLocalState, false);
    }
    
    /**
     * For an existing id: keepLocalState false overwrites all six columns; keepLocalState true
     * with refreshInfo writes only name, path and size, and only those that are non-empty and
     * differ; keepLocalState true without refreshInfo leaves the row alone. An unknown id is
     * inserted. Exceptions are printed and swallowed.
     */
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
            
            // The id is the only key for the lookup and for every update in this method.
            String id = f.getId();
            String[] whereArgs = {id};

            cursor = database.rawQuery(TextCodec.decryptText(""), whereArgs);
            
            if(cursor != null && cursor.getCount() > 0) {
                if(!keepLocalState) {
                    database.update(TextCodec.decryptText(""), values, TextCodec.decryptText(""), whereArgs);
                } else if (refreshInfo) {
                    // only update the descriptive fields that actually changed
                    boolean changed = false;
                    // Moves to the single stored row before reading its current name, path and
                    // size for comparison.
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                    String filePath = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                    String fileSize = cursor.getString(cursor.getColumnIndex(TextCodec.decryptText("")));
                    ContentValues values2 = new ContentValues();
                    
                    // An empty incoming value never clears a stored one: incoming name "" against
                    // stored "A" keeps "A", while incoming "B" replaces it.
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
                    // Skipping the write when nothing differs avoids an update with an empty set
                    // of values.
                    if(changed) {
                        database.update(TextCodec.decryptText(""), values2, TextCodec.decryptText(""), whereArgs);
                    }
                }
            } else {
                // For a new font saved with keepLocalState, one column is forced to 0 unless the
                // id equals one fixed id, for which the value from the font is kept.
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

    /**
     * Upserts a replay cache row keyed by file path with creation time, path and length; errors
     * are printed and swallowed.
     */
    public void saveReplayCache(final ReplayCache replayCache) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(TextCodec.decryptText(""), new String[]{ replayCache.getFilePath() });
            final ContentValues contentValues = new ContentValues();
            contentValues.put(TextCodec.decryptText(""), replayCache.getCreateTime());
            contentValues.put(TextCodec.decryptText(""), replayCache.getFilePath());
            contentValues.put(TextCodec.decryptText(""), replayCache.getFileLength());
            if (cursor != null && cursor.getCount() > 0) {
                database.update(TextCodec.decryptText(""), contentValues, TextCodec.decryptText(""), new String[] { replayCache.getFilePath() });
            } else {
                database.insert(TextCodec.decryptText(""), null, contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Keyed by the search text: an existing entry has its date and text rewritten, while a new one
     * is inserted and may trigger the size check. Same shape as saveHistory with the branches in
     * opposite order; errors are printed and swallowed.
     */
    public void saveSearchHistory(final SearchHistoryItem searchHistoryItem) {
        Cursor rawQuery = null;
        Cursor countQuery = null;
        try {
            // One array serves the lookup and the update's where clause, both matching on the
            // search text.
            final String[] args = new String[] { searchHistoryItem.getSearchText() };
            rawQuery = this.database.rawQuery(TextCodec.decryptText(""), args);
            final ContentValues contentValues = new ContentValues();
            contentValues.put(TextCodec.decryptText(""), searchHistoryItem.getSearchDate());
            contentValues.put(TextCodec.decryptText(""), searchHistoryItem.getSearchText());
            if (rawQuery == null || rawQuery.getCount() <= 0) {
                this.database.insert(TextCodec.decryptText(""), null, contentValues);
                countQuery = database.rawQuery(TextCodec.decryptText(""), null);
                // Trim the history once it holds more than 30 entries
                if (countQuery != null && countQuery.getCount() > 0) {
                    countQuery.moveToFirst();
                    // The total is read from column 0 of the first row, so 31 entries after an
                    // insert run the delete and 30 do not.
                    if (countQuery.getLong(0) > 30L) {
                        this.database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), null);
                    }
                }
            }
            else {
                this.database.update(TextCodec.decryptText(""), contentValues, TextCodec.decryptText(""), args);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            // countQuery stays null on the update path; closeCursor accepts that.
            this.closeCursor(rawQuery);
            this.closeCursor(countQuery);
        }
    }

    /**
     * Accepts null and already closed cursors, so each finally block can pass every cursor
     * variable however far its try got.
     */
    public final void closeCursor(final Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Upserts the user by id with userToValues, passing n through, and returns the update's
     * affected-row count or the insert's new row id. -1 comes from a failed insert or from any
     * exception, including one thrown while building the values.
     */
    public long saveLoginUser(final LoginUser loginUser, final int n) {
        Cursor cursor = null;
        try {
            // The numeric id becomes text for the string-only argument array.
            cursor = database.rawQuery(TextCodec.decryptText(""), new String[] { String.valueOf(loginUser.getId()) });
            final ContentValues userToValues = userToValues(loginUser, n);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return database.update(TextCodec.decryptText(""), userToValues, TextCodec.decryptText(""), new String[] { String.valueOf(loginUser.getId()) });
            }
            // Reached when the lookup found no row; the insert yields the new row id, or -1 on
            // failure.
            return database.insert(TextCodec.decryptText(""), null, userToValues);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return -1L;
        }
        finally {
            closeCursor(cursor);
        }

    }

    /**
     * Runs one fixed SQL statement; failures are printed and ignored, so callers cannot tell
     * whether it ran.
     */
    public void clearCacheTable() {
        try {
            database.execSQL(TextCodec.decryptText(""));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets the parent of every listed record and folder to s in one transaction, stamping s and
     * each old parent through one shared id list so each folder is stamped once. It then reloads
     * all folders, which also rewrites the folder list file. Returns false when both lists are
     * null or empty or on any exception, otherwise true.
     */
    public boolean moveToFolder(final List<DraftFolderModel> list, final List<DrawInfo> list2, final String s) {
        boolean b;
        if ((list == null || list.isEmpty()) && (list2 == null || list2.isEmpty())) {
            b = false;
        }
        else {
            boolean transactionSuccessful;
            try {
                database.beginTransaction();
                final ArrayList<String> list3 = new ArrayList<String>();
                // s is stamped first and recorded in list3, so an old parent equal to s is not
                // stamped a second time.
                this.touchFolder(s, list3);
                if (list2 != null) {
                    for (final DrawInfo drawInfo : list2) {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put(TextCodec.decryptText(""), s);
                        // Draw records are matched by their folder name, the key every record
                        // method in this class uses.
                        database.update(TextCodec.decryptText(""), contentValues, TextCodec.decryptText(""), new String[] { drawInfo.getExportDraftInfo().getFolderName() });
                        // The old parent comes from the in-memory model, not the row just updated,
                        // so the folder the record left is the one stamped.
                        this.touchFolder(drawInfo.getExportDraftInfo().getParentFolderId(), list3);
                    }
                }
                if (list != null) {
                    for (final DraftFolderModel draftFolderModel : list) {
                        final ContentValues contentValues2 = new ContentValues();
                        contentValues2.put(TextCodec.decryptText(""), s);
                        database.update(TextCodec.decryptText(""), contentValues2, TextCodec.decryptText(""), new String[] { draftFolderModel.getId() });
                        this.touchFolder(draftFolderModel.getParentId(), list3);
                    }
                }
                // At least one list is non-null in this branch, so the reload always runs; it
                // executes inside the open transaction and so sees the moves made above.
                if (list2 != null || list != null) {
                    this.loadAllDrafts();
                }
                database.setTransactionSuccessful();
                transactionSuccessful = true;
                return transactionSuccessful;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                transactionSuccessful = false;
                return transactionSuccessful;
            }
            finally {
                database.endTransaction();
            }
        }
        // Only reached for the empty-input case, where nothing was written.
        return b;
    }

    /**
     * Runs one fixed SQL statement; failures are printed and ignored.
     */
    public void clearDraftTable() {
        try {
            database.execSQL(TextCodec.decryptText(""));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A null where clause deletes every row of the table.
     */
    public void clearAll() {
        try {
            database.delete(TextCodec.decryptText(""), null, null);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs three fixed statements as one unit: if any throws, endTransaction rolls back the ones
     * already run and false is returned.
     */
    public boolean resetDatabase() {
        try {
            database.beginTransaction();
            database.execSQL(TextCodec.decryptText(""));
            database.execSQL(TextCodec.decryptText(""));
            database.execSQL(TextCodec.decryptText(""));
            database.setTransactionSuccessful();
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the row whose id equals i in its own transaction, then saves loginUser with n
     * through saveLoginUser. The save runs after that transaction has ended, so when the save
     * fails the deleted row stays deleted.
     */
    public boolean removeLoginUser(final int i, final LoginUser loginUser, final int n) {
        long value = 0L;
        try {
            database.beginTransaction();
            value = database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), new String[] { String.valueOf(i) });
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Only save the new user once the old one was removed
        if (value >= 1L) {
            value = saveLoginUser(loginUser, n);
        }
        // value now holds saveLoginUser's result, or the delete count of 0 when nothing was
        // removed: a delete of 1 followed by insert row id 7 gives true, a delete of 0 gives false
        // without saving.
        return value >= 1L;
    }

    /**
     * Deletes each record's row by folder name in one transaction; null or empty input returns
     * false, and an exception rolls every delete back and returns false.
     */
    public boolean deleteDrawInfos(final List<DrawInfo> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        boolean transactionSuccessful;
        try {
            database.beginTransaction();
            for (final DrawInfo drawInfo : list) {
                database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), new String[] { drawInfo.getExportDraftInfo().getFolderName() });
            }
            database.setTransactionSuccessful();
            transactionSuccessful = true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            transactionSuccessful = false;
        }
        finally {
            database.endTransaction();
        }
        return transactionSuccessful;
    }

    /**
     * For each user brush in the package, runs two deletes by brush id, then deletes the package
     * row by package id, all in one transaction. A null package or null user brush list returns
     * false with nothing changed.
     */
    public boolean deleteBrushPackage(final BrushPackage brushPackage) {
        if (brushPackage == null || brushPackage.getBrushesUser() == null) {
            return false;
        }
        boolean transactionSuccessful;
        try {
            database.beginTransaction();
            // One argument array is reused; its single slot is overwritten before each group of
            // deletes, ending with the package id.
            final String[] array = new String[1];
            for (final BrushModel.Brush.Builder builder : brushPackage.getBrushesUser()) {
                array[0] = builder.getId();
                database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), array);
                database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), array);
            }
            array[0] = brushPackage.getId();
            database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), array);
            database.setTransactionSuccessful();
            transactionSuccessful = true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            transactionSuccessful = false;
        }
        finally {
            database.endTransaction();
        }
        return transactionSuccessful;
    }

    /**
     * Runs two deletes with the same argument outside a transaction. The second runs only if the
     * first removed a row, and true needs both to remove at least one; a first delete that
     * succeeds stays even when the second removes nothing.
     */
    public boolean deletePair(final String s) {
        boolean b;
        try {
            final String[] array = { s };
            b = (database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), array) > 0
                    && database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), array) > 0);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            b = false;
        }
        return b;
    }

    /**
     * True when at least one row was deleted; an exception leaves delete at 0 and so returns
     * false.
     */
    public boolean deleteById(final String s) {
        int delete = 0;
        try {
            delete = database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), new String[] { s });
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return delete >= 1;
    }

    /**
     * In one transaction, folders whose isShow is true get an empty string and three zeros written
     * to four columns, and the rest have their row deleted. Null or empty input returns at once;
     * an exception is printed and rolls the whole batch back, with no result for the caller.
     */
    public void updateFolders(final List<DraftFolderModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            database.beginTransaction();
            for (final DraftFolderModel draftFolderModel : list) {
                final String id = draftFolderModel.getId();
                if (draftFolderModel.isShow()) {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(TextCodec.decryptText(""), "");
                    contentValues.put(TextCodec.decryptText(""), 0);
                    contentValues.put(TextCodec.decryptText(""), 0);
                    contentValues.put(TextCodec.decryptText(""), 0);
                    database.update(TextCodec.decryptText(""), contentValues, TextCodec.decryptText(""), new String[] { id });
                } else {
                    database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), new String[] { id });
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes by file path, the same key saveReplayCache and loadReplayCache use; errors are
     * printed and swallowed.
     */
    public void deleteReplayCache(final ReplayCache replayCache) {
        try {
            database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), new String[] { replayCache.getFilePath() });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The where clause is a fixed prefix followed directly by s, with no bound arguments; true
     * when at least one row was removed.
     */
    public boolean deleteByPrefix(final String s) {
        int delete = 0;
        try {
            delete = database.delete(TextCodec.decryptText(""), TextCodec.decryptText("") + s, null);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return delete > 0;
    }

    /**
     * Removes the history entry for one search text; errors are printed and swallowed.
     */
    public void deleteSearchItem(final String s) {
        try {
            database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), new String[] { s });
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the query from fixed parts: b2 picks one of two variants of the base text, a non-null
     * s appends a clause bound to s, and unless n is -1 or b is set a further clause bound to n is
     * appended. Returns null, not an empty list, when nothing matches or the query fails.
     */
    public List<DrawInfo> queryDrafts(final int n, final boolean b, final boolean b2, final String storageId, final String s) {
        // b3 true means n is not bound: n = -1 with b false still skips it, while n = 5 with b
        // false binds "5".
        final boolean b3 = n == -1 || b;
        ArrayList<DrawInfo> list = null;
        Cursor rawQuery = null;
        try {
            String s3;
            final String s2 = TextCodec.decryptText("");
            if (b2) {
                s3 = s2 + TextCodec.decryptText("");
            } else {
                s3 = s2 + TextCodec.decryptText("");
            }
            String s4 = s3 + TextCodec.decryptText("");
            if (s != null) {
                s4 += TextCodec.decryptText("");
            }
            // The argument array must match the placeholders appended above, here none or just s.
            if (b3) {
                String[] array;
                if (s == null) {
                    array = null;
                }
                else {
                    array = new String[] { s };
                }
                rawQuery = database.rawQuery(s4, array);
            }
            else {
                // The array here is [n] or [s, n], in the same order the clauses were appended.
                final String s5 = s4 + TextCodec.decryptText("");
                String[] array2;
                if (s == null) {
                    array2 = new String[] { "" + n };
                }
                else {
                    array2 = new String[] { s, "" + n };
                }
                rawQuery = database.rawQuery(s5, array2);
            }
            // The list is created only once rows exist, which is why an empty result comes back as
            // null.
            if (rawQuery != null && rawQuery.getCount() > 0) {
                list = new ArrayList<DrawInfo>();
                while (rawQuery.moveToNext()) {
                    list.add(this.drawInfoFromCursor(rawQuery));
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            this.closeCursor(rawQuery);
        }
        return list;
    }

    /**
     * Returns every stored mention entry built from one int and two string columns; always a list,
     * empty when nothing is stored or the query fails.
     */
    public List<AtEditText.AtUserEntry> loadMentionUsers() {
        final ArrayList<AtEditText.AtUserEntry> list = new ArrayList<AtEditText.AtUserEntry>();
        Cursor rawQuery = null;
        try {
            rawQuery = database.rawQuery(TextCodec.decryptText(""), null);
            if (rawQuery != null && rawQuery.getCount() > 0) {
                while (rawQuery.moveToNext()) {
                    list.add(new AtEditText.AtUserEntry(rawQuery.getInt(rawQuery.getColumnIndex(TextCodec.decryptText(""))), rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText(""))), rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText("")))));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            closeCursor(rawQuery);
        }
        return list;
    }

    /**
     * Reloads all folders and also writes them to the folder list file.
     */
    public List<DraftFolderModel> loadAllDrafts() {
        return this.loadDrafts(true);
    }

    /**
     * opt -1 forces the unfiltered form; otherwise b false appends a clause bound to opt after
     * str. Returns null when no rows match or the query fails.
     */
    public List<DraftFolderModel> findDrafts(int opt, boolean b, String storageId, String str) {
        Cursor rawQuery = null;
        ArrayList<DraftFolderModel> drafts = null;
        if (opt == -1) {
            b = true;
        }
        try {
            // The base query is two fixed parts joined; str is always its first argument.
            String str2 = TextCodec.decryptText("") + TextCodec.decryptText("");
            if (b) {
                rawQuery = this.database.rawQuery(str2, new String[]{str});
            } else {
                rawQuery = this.database.rawQuery(str2 + TextCodec.decryptText(""), new String[]{str, opt + ""});
            }
            if (rawQuery != null && rawQuery.getCount() > 0) {
                drafts = new ArrayList<>();
                while (rawQuery.moveToNext()) {
                    drafts.add(folderFromCursor(rawQuery));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(rawQuery);
        }
        return drafts;
    }

    /**
     * Returns the first matching record, or null when nothing matches or the query fails. With b
     * false a clause is appended and i is bound after str.
     */
    public DrawInfo queryDrawInfo(String str, boolean b, int i) {
        Cursor rawQuery = null;
        DrawInfo draftInfo = null;
        try {
            String doDecrypt = TextCodec.decryptText("");
            String[] args;
            if (b) {
                args = new String[]{str};
            } else {
                doDecrypt += TextCodec.decryptText("");
                args = new String[]{str, i + ""};
            }
            rawQuery = this.database.rawQuery(doDecrypt, args);
            if (rawQuery == null || rawQuery.getCount() <= 0) {
                return draftInfo;
            }
            // moveToNext on a fresh cursor lands on the first row, the same as moveToFirst.
            rawQuery.moveToNext();
            draftInfo = drawInfoFromCursor(rawQuery);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(rawQuery);
        }
        return draftInfo;
    }

    /**
     * Reads the brush columns of the cursor's current row into a new builder; the caller must have
     * positioned the cursor first. A flag is true only when its column holds 1, which is how
     * buildChangedValues stores both its 1/0 Integers and its Boolean values.
     */
    public final BrushModel.Brush.Builder buildBrush(Cursor cursor) {
        BrushModel.Brush.Builder newBuilder = BrushModel.Brush.newBuilder();
        newBuilder.setId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setPkgId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setName(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setIconPath(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setIsVisible(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setTexPath(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setMaskTexPath(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setWidth(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSmallWidth(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setDynamicWidth(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setMinWidth(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setMaxWidth(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setAlpha(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSmallAlpha(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setDynamicAlpha(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setColor(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSpacing(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setDynamicSpa(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setRotFlowFinger(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setRotation(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setDynamicRot(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setRoundness(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setHardness(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setTexScale(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setBrushFlow(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSmallBrushFlow(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setDynamicBrushFlow(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setBrushFlowSmooth(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setUseTex(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setReverseTex(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setUseTexOffset(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setUseShape(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setReverseShape(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setContrast(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setEraser(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setDepth(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSupportPressure(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setVer(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setShapeColor(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setPixelPen(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setBuildIn(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setSquare(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        // The flag is wrapped in a BoolValue builder, so the field is set on the brush even when
        // its value is false.
        newBuilder.setRgbToAlpha(com.google.protobuf.BoolValue.newBuilder().setValue(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1));
        newBuilder.setSpeedPress(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setHollowVal(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setTransmit(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setPressReverse(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setPressUsePercent(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setSmallBrushFlowPercent(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSmallWidthPercent(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSmearStrength(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSpread(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setSpreadVal(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSpreadXY(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setSpreadPoints(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setDynamicSpreadPoints(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setOpenColorRand(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setColorRandH(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setColorRandS(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setColorRandV(cursor.getFloat(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setAllBrushRect(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setUserId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setCreator(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setSortIndex(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setRoundNessHori(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setNoAA(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        // With an enum of five entries including the trailing one, a stored 3 is kept while 4 or
        // -1 turn into 0.
        int i = cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText("")));
        // Out-of-range blend values (including the enum's trailing UNRECOGNIZED entry) fall back to 0
        newBuilder.setBlendType(BrushModel.BruBlendMode.forNumber((i < 0 || i >= BrushModel.BruBlendMode.values().length - 1) ? 0 : i));
        newBuilder.setOpenCopyrightProtection(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        newBuilder.setOwnerId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setMarketSellerId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        newBuilder.setMarketSellerNick(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        return newBuilder;
    }

    public List<DraftFolderModel> loadDrafts(boolean save_after) {
        initLists();
        this.drafts.clear();
        this.draftIds.clear();

        List<DraftFolderModel> list = new ArrayList<>();
        Cursor rawQuery = null;
        try {
            String doDecrypt = TextCodec.decryptText("");
            rawQuery = this.database.rawQuery(doDecrypt, null);
            if (!(rawQuery == null || rawQuery.getCount() <= 0)) {
                while (rawQuery.moveToNext()) {
                    DraftFolderModel fromCursor = folderFromCursor(rawQuery);
                    list.add(fromCursor);
                    this.drafts.add(fromCursor);
                    this.draftIds.add(fromCursor.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(rawQuery);
        }
        if (save_after) {
            writeFolderList(this.drafts);
        }
        return list;
    }

    public ArrayList<ReplayCache> loadReplayCaches() {
        ArrayList<ReplayCache> list = new ArrayList<>();
        Cursor rawQuery = null;
        try {
            rawQuery = this.database.rawQuery(TextCodec.decryptText(""), null);
            if (!(rawQuery == null || rawQuery.getCount() <= 0)) {
                while (rawQuery.moveToNext()) {
                    ReplayCache replayCache = new ReplayCache();
                    replayCache.setCreateTime(rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    replayCache.setFilePath(rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    replayCache.setFileLength(rawQuery.getLong(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    list.add(replayCache);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(rawQuery);
        }
        return list;
    }

    public ArrayList<SearchHistoryItem> loadSearchHistory() {
        ArrayList<SearchHistoryItem> loadSearchHistory = null;
        Cursor rawQuery = null;
        try {
            rawQuery = this.database.rawQuery(TextCodec.decryptText(""), null);
            if (rawQuery != null && rawQuery.getCount() > 0) {
                loadSearchHistory = new ArrayList<>();
                while (rawQuery.moveToNext()) {
                    SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
                    searchHistoryItem.setSearchDate(rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    searchHistoryItem.setSearchText(rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    loadSearchHistory.add(searchHistoryItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(rawQuery);
        }
        return loadSearchHistory;
    }

    public ArrayList<BrushPackage> loadBrushPackages(String str) {
        Cursor rawQuery = null;
        ArrayList<BrushPackage> loadBrushPackages = null;
        try {
            rawQuery = this.database.rawQuery(TextCodec.decryptText(""), new String[]{str});
            if (rawQuery != null && rawQuery.getCount() > 0) {
                loadBrushPackages = new ArrayList<>();
                while (rawQuery.moveToNext()) {
                    BrushPackage brushPackage = new BrushPackage();
                    brushPackage.setId(rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    brushPackage.setFolderName(rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    brushPackage.setName(rawQuery.getString(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    brushPackage.setVersion(rawQuery.getInt(rawQuery.getColumnIndex(TextCodec.decryptText(""))));
                    brushPackage.setBuildin(rawQuery.getInt(rawQuery.getColumnIndex(TextCodec.decryptText(""))) == 1);
                    brushPackage.setExpandBrush(rawQuery.getInt(rawQuery.getColumnIndex(TextCodec.decryptText(""))) == 1);
                    brushPackage.setExpandEraser(rawQuery.getInt(rawQuery.getColumnIndex(TextCodec.decryptText(""))) == 1);
                    brushPackage.setExpandSmear(rawQuery.getInt(rawQuery.getColumnIndex(TextCodec.decryptText(""))) == 1);
                    loadBrushPackages.add(brushPackage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(rawQuery);
        }
        return loadBrushPackages;
    }

    // Collects only the columns whose value differs from the current brush, or all of them when there is none.
    public final ContentValues buildChangedValues(BrushModel.Brush.Builder next, BrushModel.Brush.Builder current) {
        ContentValues values = new ContentValues();
        // Strings use equals while numbers and flags use !=, so floats count as changed on any
        // difference at all, and a NaN value always counts as changed.
        if (current == null || !next.getId().equals(current.getId())) {
            values.put(TextCodec.decode(""), next.getId());
        }
        if (current == null || !next.getPkgId().equals(current.getPkgId())) {
            values.put(TextCodec.decode(""), next.getPkgId());
        }
        if (current == null || !next.getName().equals(current.getName())) {
            values.put(TextCodec.decode(""), next.getName());
        }
        if (current == null || !next.getIconPath().equals(current.getIconPath())) {
            values.put(TextCodec.decode(""), next.getIconPath());
        }
        if (current == null || next.getIsVisible() != current.getIsVisible()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getIsVisible() ? 1 : 0));
        }
        if (current == null || !next.getTexPath().equals(current.getTexPath())) {
            values.put(TextCodec.decode(""), next.getTexPath());
        }
        if (current == null || !next.getMaskTexPath().equals(current.getMaskTexPath())) {
            values.put(TextCodec.decode(""), next.getMaskTexPath());
        }
        if (current == null || next.getWidth() != current.getWidth()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getWidth()));
        }
        if (current == null || next.getSmallWidth() != current.getSmallWidth()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getSmallWidth()));
        }
        if (current == null || next.getDynamicWidth() != current.getDynamicWidth()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getDynamicWidth()));
        }
        if (current == null || next.getMinWidth() != current.getMinWidth()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getMinWidth()));
        }
        if (current == null || next.getMaxWidth() != current.getMaxWidth()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getMaxWidth()));
        }
        if (current == null || next.getAlpha() != current.getAlpha()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getAlpha()));
        }
        if (current == null || next.getSmallAlpha() != current.getSmallAlpha()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getSmallAlpha()));
        }
        if (current == null || next.getDynamicAlpha() != current.getDynamicAlpha()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getDynamicAlpha()));
        }
        if (current == null || next.getColor() != current.getColor()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getColor()));
        }
        if (current == null || next.getSpacing() != current.getSpacing()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getSpacing()));
        }
        if (current == null || next.getDynamicSpa() != current.getDynamicSpa()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getDynamicSpa()));
        }
        if (current == null || next.getRotFlowFinger() != current.getRotFlowFinger()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getRotFlowFinger() ? 1 : 0));
        }
        if (current == null || next.getRotation() != current.getRotation()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getRotation()));
        }
        if (current == null || next.getDynamicRot() != current.getDynamicRot()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getDynamicRot()));
        }
        if (current == null || next.getRoundness() != current.getRoundness()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getRoundness()));
        }
        if (current == null || next.getHardness() != current.getHardness()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getHardness()));
        }
        if (current == null || next.getTexScale() != current.getTexScale()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getTexScale()));
        }
        if (current == null || next.getBrushFlow() != current.getBrushFlow()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getBrushFlow()));
        }
        if (current == null || next.getSmallBrushFlow() != current.getSmallBrushFlow()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getSmallBrushFlow()));
        }
        if (current == null || next.getDynamicBrushFlow() != current.getDynamicBrushFlow()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getDynamicBrushFlow()));
        }
        if (current == null || next.getBrushFlowSmooth() != current.getBrushFlowSmooth()) {
            // This flag and a few others go in as Boolean rather than a 1/0 Integer; SQLite stores
            // both as 1 or 0, so buildBrush's == 1 test reads either.
            values.put(TextCodec.decode(""), Boolean.valueOf(next.getBrushFlowSmooth()));
        }
        if (current == null || next.getUseTex() != current.getUseTex()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getUseTex() ? 1 : 0));
        }
        if (current == null || next.getReverseTex() != current.getReverseTex()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getReverseTex() ? 1 : 0));
        }
        if (current == null || next.getUseTexOffset() != current.getUseTexOffset()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getUseTexOffset() ? 1 : 0));
        }
        if (current == null || next.getUseShape() != current.getUseShape()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getUseShape() ? 1 : 0));
        }
        if (current == null || next.getReverseShape() != current.getReverseShape()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getReverseShape() ? 1 : 0));
        }
        if (current == null || next.getContrast() != current.getContrast()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getContrast()));
        }
        if (current == null || next.getEraser() != current.getEraser()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getEraser() ? 1 : 0));
        }
        if (current == null || next.getDepth() != current.getDepth()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getDepth()));
        }
        if (current == null || next.getSupportPressure() != current.getSupportPressure()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getSupportPressure() ? 1 : 0));
        }
        if (current == null || next.getVer() != current.getVer()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getVer()));
        }
        if (current == null || next.getShapeColor() != current.getShapeColor()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getShapeColor() ? 1 : 0));
        }
        if (current == null || next.getPixelPen() != current.getPixelPen()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getPixelPen() ? 1 : 0));
        }
        if (current == null || next.getBuildIn() != current.getBuildIn()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getBuildIn() ? 1 : 0));
        }
        if (current == null || next.getSquare() != current.getSquare()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getSquare() ? 1 : 0));
        }
        // The wrapped value is compared, so a brush whose wrapper was never set reads as false on
        // both sides.
        if (current == null || next.getRgbToAlpha().getValue() != current.getRgbToAlpha().getValue()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getRgbToAlpha().getValue() ? 1 : 0));
        }
        if (current == null || next.getSpeedPress() != current.getSpeedPress()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getSpeedPress() ? 1 : 0));
        }
        if (current == null || next.getHollowVal() != current.getHollowVal()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getHollowVal()));
        }
        if (current == null || next.getTransmit() != current.getTransmit()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getTransmit() ? 1 : 0));
        }
        if (current == null || next.getPressReverse() != current.getPressReverse()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getPressReverse() ? 1 : 0));
        }
        if (current == null || next.getPressUsePercent() != current.getPressUsePercent()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getPressUsePercent() ? 1 : 0));
        }
        if (current == null || next.getSmallBrushFlowPercent() != current.getSmallBrushFlowPercent()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getSmallBrushFlowPercent()));
        }
        if (current == null || next.getSmallWidthPercent() != current.getSmallWidthPercent()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getSmallWidthPercent()));
        }
        if (current == null || next.getSmearStrength() != current.getSmearStrength()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getSmearStrength()));
        }
        if (current == null || next.getSpread() != current.getSpread()) {
            values.put(TextCodec.decode(""), Boolean.valueOf(next.getSpread()));
        }
        if (current == null || next.getSpreadVal() != current.getSpreadVal()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getSpreadVal()));
        }
        if (current == null || next.getSpreadXY() != current.getSpreadXY()) {
            values.put(TextCodec.decode(""), Boolean.valueOf(next.getSpreadXY()));
        }
        if (current == null || next.getSpreadPoints() != current.getSpreadPoints()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getSpreadPoints()));
        }
        if (current == null || next.getDynamicSpreadPoints() != current.getDynamicSpreadPoints()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getDynamicSpreadPoints()));
        }
        if (current == null || next.getOpenColorRand() != current.getOpenColorRand()) {
            values.put(TextCodec.decode(""), Boolean.valueOf(next.getOpenColorRand()));
        }
        if (current == null || next.getColorRandH() != current.getColorRandH()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getColorRandH()));
        }
        if (current == null || next.getColorRandS() != current.getColorRandS()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getColorRandS()));
        }
        if (current == null || next.getColorRandV() != current.getColorRandV()) {
            values.put(TextCodec.decode(""), Float.valueOf(next.getColorRandV()));
        }
        if (current == null || next.getAllBrushRect() != current.getAllBrushRect()) {
            values.put(TextCodec.decode(""), Boolean.valueOf(next.getAllBrushRect()));
        }
        if (current == null || !next.getUserId().equals(current.getUserId())) {
            values.put(TextCodec.decode(""), next.getUserId());
        }
        if (current == null || !next.getCreator().equals(current.getCreator())) {
            values.put(TextCodec.decode(""), next.getCreator());
        }
        if (current == null || next.getSortIndex() != current.getSortIndex()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getSortIndex()));
        }
        if (current == null || next.getRoundNessHori() != current.getRoundNessHori()) {
            values.put(TextCodec.decode(""), Boolean.valueOf(next.getRoundNessHori()));
        }
        if (current == null || next.getNoAA() != current.getNoAA()) {
            values.put(TextCodec.decode(""), Boolean.valueOf(next.getNoAA()));
        }
        // The blend mode is compared and stored as its raw number; buildBrush's range check is
        // what guards the read side.
        if (current == null || next.getBlendTypeValue() != current.getBlendTypeValue()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getBlendTypeValue()));
        }
        if (current == null || next.getOpenCopyrightProtection() != current.getOpenCopyrightProtection()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getOpenCopyrightProtection() ? 1 : 0));
        }
        if (current == null || next.getOwnerId() != current.getOwnerId()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getOwnerId()));
        }
        if (current == null || next.getMarketSellerId() != current.getMarketSellerId()) {
            values.put(TextCodec.decode(""), Integer.valueOf(next.getMarketSellerId()));
        }
        if (current == null || !next.getMarketSellerNick().equals(current.getMarketSellerNick())) {
            values.put(TextCodec.decode(""), next.getMarketSellerNick());
        }
        return values;
    }

    // Returns null when nothing was found; on an error, the packages read so far.
    public ArrayList<BrushPackage> queryBrushPackages() {
        // Stays null when the query returns no rows, so callers must check before iterating.
        ArrayList<BrushPackage> packages = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(TextCodec.decode(""), null);
            if (cursor != null && cursor.getCount() > 0) {
                packages = new ArrayList<>();
                while (cursor.moveToNext()) {
                    BrushPackage brush_package = new BrushPackage();
                    brush_package.setId(cursor.getString(cursor.getColumnIndex(TextCodec.decode(""))));
                    brush_package.setFolderName(cursor.getString(cursor.getColumnIndex(TextCodec.decode(""))));
                    brush_package.setName(cursor.getString(cursor.getColumnIndex(TextCodec.decode(""))));
                    brush_package.setVersion(cursor.getInt(cursor.getColumnIndex(TextCodec.decode(""))));
                    // As in loadBrushPackages, only a stored 1 reads as true, matching how
                    // saveBrushPackage writes its flags.
                    brush_package.setBuildin(cursor.getInt(cursor.getColumnIndex(TextCodec.decode(""))) == 1);
                    brush_package.setExpandBrush(cursor.getInt(cursor.getColumnIndex(TextCodec.decode(""))) == 1);
                    brush_package.setExpandSmear(cursor.getInt(cursor.getColumnIndex(TextCodec.decode(""))) == 1);
                    brush_package.setExpandEraser(cursor.getInt(cursor.getColumnIndex(TextCodec.decode(""))) == 1);
                    packages.add(brush_package);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return packages;
    }

    /**
     * Reads the int in column 0 of the first row, with userId and a second argument chosen by
     * isLast; result picks between two queries. 0 stands for no row and for an error as well as
     * for a stored 0, so callers cannot tell these apart.
     */
    public int queryIntValue(String userId, boolean result, boolean isLast) {
        int value = 0;
        Cursor cursor = null;
        try {
            String[] args = {userId, TextCodec.decode(isLast ? "" : "")};
            if (result) {
                cursor = this.database.rawQuery(TextCodec.decode(""), args);
            } else {
                cursor = this.database.rawQuery(TextCodec.decode(""), args);
            }
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return value;
    }

    /**
     * Returns every brush row for key from one of two queries picked by flag; the list is empty,
     * never null, when nothing matches or the query fails.
     */
    public ArrayList<BrushModel.Brush.Builder> queryBrushes(String key, boolean flag) {
        ArrayList<BrushModel.Brush.Builder> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery(flag ? TextCodec.decode("") : TextCodec.decode(""), new String[]{key});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    arrayList.add(buildBrush(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return arrayList;
    }

    /**
     * 统计草稿记录数
     *
     * @param folderId      文件夹Id，为 -1 时按根路径统计
     * @param isRoot        是否在根路径
     * @param showNotInRoot 是否显示非根路径的草稿
     * @param userId        查询参数
     * @return 两次查询的记录数之和
     */
    public int countMatches(int folderId, boolean isRoot, boolean showNotInRoot, String userId, String folderKey) {
        // Overriding isRoot here means a folderId of -1 is never bound as a query argument.
        if (folderId == -1) {
            isRoot = true;
        }
        Cursor cursor1 = null;
        Cursor cursor2 = null;
        try {
            if (isRoot) {
                String sql = TextCodec.decryptText("");
                // In both branches only the first of the two count queries gets the extra clause;
                // the second always counts without it.
                if (!showNotInRoot) {
                    sql = sql + TextCodec.decryptText("");
                }
                cursor1 = database.rawQuery(sql, new String[]{userId});
                sql = TextCodec.decryptText("");
                cursor2 = database.rawQuery(sql, new String[]{userId});
            } else {
                String sql = TextCodec.decryptText("");
                if (!showNotInRoot) {
                    sql = sql + TextCodec.decryptText("");
                }
                cursor1 = database.rawQuery(sql, new String[]{userId, "" + folderId});
                sql = TextCodec.decryptText("");
                cursor2 = database.rawQuery(sql, new String[]{userId, "" + folderId});
            }
            // Each count query yields one row, so column 0 of its first row is the count: 4 and 2
            // give 6. Any exception returns 0.
            cursor1.moveToFirst();
            cursor2.moveToFirst();
            int rowCount1 = cursor1.getInt(0);
            int rowCount2 = cursor2.getInt(0);
            int rowCount = rowCount1 + rowCount2;
            return rowCount;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor1);
            closeCursor(cursor2);
        }
        return 0;
    }

    /**
     * User数据转换为ContentValues
     *
     * @param user        用户信息
     * @param isCurrenUser 是否当前用戶
     * @return ContentValues
     */
    public final ContentValues userToValues(LoginUser user, int isCurrenUser) {
        // Maps every stored user column from the model; the call fails with an exception when
        // getTokeninfo() returns null, since the token and login type are read from it.
        ContentValues values = new ContentValues();
        values.put(TextCodec.decryptText(""), user.getId());
        values.put(TextCodec.decryptText(""), user.getSrcType());
        values.put(TextCodec.decryptText(""), user.getNick());
        values.put(TextCodec.decryptText(""), user.getRealName());
        values.put(TextCodec.decryptText(""), user.getCreateTime());
        values.put(TextCodec.decryptText(""), user.getTokeninfo().getToken());

        values.put(TextCodec.decryptText(""), user.getAvatar());
        values.put(TextCodec.decryptText(""), user.getSex());
        values.put(TextCodec.decryptText(""), user.getInstruction());
        values.put(TextCodec.decryptText(""), user.getAddr());
        values.put(TextCodec.decryptText(""), user.getPhone());
        values.put(TextCodec.decryptText(""), user.getAttentionCount());
        values.put(TextCodec.decryptText(""), user.getFansCount());
        values.put(TextCodec.decryptText(""), user.getWorksCount());
        values.put(TextCodec.decryptText(""), user.getFactionCount());
        values.put(TextCodec.decryptText(""), isCurrenUser);//是否为当前用户
        values.put(TextCodec.decryptText(""), user.getPaintAlbumCount());
        values.put(TextCodec.decryptText(""), user.getVipId());
        values.put(TextCodec.decryptText(""), user.getVipLevel());
        values.put(TextCodec.decryptText(""), user.getVipStartTime());
        values.put(TextCodec.decryptText(""), user.getVipExpireTime());
        // A null or empty background is stored as an empty string rather than null.
        values.put(TextCodec.decryptText(""), TextUtils.isEmpty(user.getBackgroundUrl()) ? "" : user.getBackgroundUrl());
        values.put(TextCodec.decryptText(""), user.getTokeninfo().getLoginType());
        values.put(TextCodec.decryptText(""), user.getZone());
        values.put(TextCodec.decryptText(""), user.getLevel());
        values.put(TextCodec.decryptText(""), user.getHeadBox());
        values.put(TextCodec.decryptText(""), user.getApp());

        // Only profile items of type 17 feed the dedicated column, parsed as an int; a non-numeric
        // value throws NumberFormatException, which saveLoginUser catches and reports as -1.
        if (user.getProfile() != null) {
            for (HHUser.UserPrivateItem item : user.getProfile()) {
                if (item != null) {
                    if (item.getType() == 17) {
                        values.put(TextCodec.decryptText(""), Integer.parseInt(item.getVal()));
                    }
                }
            }
        }

        // The whole profile is also kept as JSON; with no profile the column gets an empty string,
        // and loadLoginUser rebuilds the list from it.
        String jsonInfo = "";
        if (user.getProfile() != null) {
            jsonInfo = JsonUtils.toJsonString(user.getProfile());
        }

        values.put(TextCodec.decryptText(""), TextUtils.isEmpty(jsonInfo) ? "" : jsonInfo);

        return values;
    }

    /**
     * Cursor转换成DrawInfo
     *
     * @param cursor 数据库游标
     * @return DrawInfo
     */
    public final DrawInfo drawInfoFromCursor(Cursor cursor) {
        // Reads the record columns from the cursor's current row; the caller must already have
        // moved the cursor onto a row.
        DrawInfo result = new DrawInfo();
        ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = result.getExportDraftInfo();

        exportDraftInfo.setFolderName(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setCreateTime(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setCoverWidth(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setCoverHeight(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setRateType(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setIsAutoSave(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        exportDraftInfo.setUserId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setCompressLayerData(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        exportDraftInfo.setCompressLayerType(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setTitle(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setActiveId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));

        exportDraftInfo.setActiveName(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setCanvasWidth(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setCanvasHeight(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setPaintTime(cursor.getLong(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setIsExternal(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        exportDraftInfo.setPaintVer(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setFullScreen(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        exportDraftInfo.setScreenWidth(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setScreenHeight(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setMaxLayerCount(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setLayerCount(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setMaxMem(cursor.getLong(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setFinalMem(cursor.getLong(cursor.getColumnIndex(TextCodec.decryptText(""))));

        exportDraftInfo.setInitCanvasWidth(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setInitCanvasHeight(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setInitRateType(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setMaxCanvasSize(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setHasSetPicCount(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        exportDraftInfo.setPicCount(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setSyncPos(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setLastSaveSynPos(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setRoomId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setMpVer(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setStorageId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        // A 0 reading falls back to parsing a string column as a long; text that is not a number
        // is ignored and 0 is kept, so a stored "1234" gives 1234 and "abc" gives 0.
        long modifyTime =  cursor.getLong(cursor.getColumnIndex(TextCodec.decryptText(""))) ;
        if (modifyTime == 0){
            try{
                modifyTime = Long.parseLong(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
            }catch (NumberFormatException e){}
        }
        exportDraftInfo.setModifyTime(modifyTime);
        exportDraftInfo.setParentFolderId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setRecycleTime(cursor.getLong(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setLessonName(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setLessonId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));

        // Only a stored 1 counts as true, the same rule as the other flags read here.
        exportDraftInfo.setIsOpenCopyrightProtection(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1 ? true : false);
        exportDraftInfo.setOwnerId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setMarketSellerId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        exportDraftInfo.setMarketSellerNick(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        return result;
    }

    /**
     * 文件夹数据转换为 ContentValues
     *
     * @param folder 文件夹 model
     * @return ContentValues
     */
    public final ContentValues folderToValues(DraftFolderModel folder) {

        // Nulls are replaced on the model itself, not only in the values, so later reads of the
        // same model see empty strings.
        if (folder.getStorageId() == null) {
            folder.setStorageId("");
        }
        if (folder.getParentId() == null) {
            folder.setParentId("");
        }
        ContentValues values = new ContentValues();
        //基本字段
        values.put(TextCodec.decryptText(""), folder.getId());
        values.put(TextCodec.decryptText(""), folder.getParentId());
        values.put(TextCodec.decryptText(""), folder.getName());
        values.put(TextCodec.decryptText(""), folder.getCreateTime());
        values.put(TextCodec.decryptText(""), folder.getModifyTime());
        values.put(TextCodec.decryptText(""), folder.getUserId());
        values.put(TextCodec.decryptText(""), folder.getStorageId());
        return values;
    }

    /**
     * 文件夹从数据库转换为 model
     *
     * @param cursor 游标
     * @return 文件夹model
     */
    public final DraftFolderModel folderFromCursor(Cursor cursor) {
        // Reads the folder columns from the cursor's current row; the caller must already have
        // moved the cursor onto a row.
        DraftFolderModel folderData = new DraftFolderModel();
        folderData.setModifyTime(cursor.getLong(cursor.getColumnIndex(TextCodec.decryptText(""))));
        folderData.setCreateTime(cursor.getLong(cursor.getColumnIndex(TextCodec.decryptText(""))));
        folderData.setName(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        folderData.setParentId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        folderData.setId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));

        folderData.setStorageId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        folderData.setUserId(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
        folderData.setRecycleTime(cursor.getLong(cursor.getColumnIndex(TextCodec.decryptText(""))));
        folderData.setRecycleId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
        // Only a stored 1 counts as shown; 0 or any other value reads as false, which decides
        // whether updateFolders rewrites or deletes the folder.
        folderData.setShow(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        return folderData;
    }

    /**
     * 加载并获取 pending draft 列表
     *
     * @return pending draft名称列表
     */
    public ArrayList<String> getPendingNames() {
        // Runs no query: it only makes sure the lists exist and returns the draftIds filled by the
        // last loadDrafts, empty if none has run yet.
        initLists();
        return draftIds;
    }

    /**
     * 读取字体列表
     *
     * @return 字体列表
     */
    public List<FontsResult.FontResult> loadFonts() {
        // Always returns a list, empty when there are no rows or the query fails; each row gets
        // its own new object.
        List<FontsResult.FontResult> items = new ArrayList<FontsResult.FontResult>();
        FontsResult.FontResult item = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(TextCodec.decryptText(""), null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    item = new FontsResult.FontResult();
                    item.setId(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
                    item.setName(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
                    item.setFilePath(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));

                    item.setFileSize(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
                    item.setDownloadState(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))));
                    item.setLocalPath(cursor.getString(cursor.getColumnIndex(TextCodec.decryptText(""))));
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return items;
    }

	/**
	 * Reads the first row of a fixed query into a LoginUser, or returns null when no row exists or
	 * anything throws. The profile is rebuilt from the stored JSON, defaulting to an empty list,
	 * and then merged through combineProfile with a single type 17 item built from its dedicated
	 * column.
	 */
	public LoginUser loadLoginUser() {
		Cursor cursor = null;
		LoginUser loginUser = null;

		try {
			// Created before the query so the mapping can fill it; set back to null when no row
			// matches.
			loginUser = new LoginUser();
			String sql = TextCodec.decryptText("");

			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				loginUser.setId(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setSrcType(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setNick(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setRealName(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setCreateTime(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setAvatar(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser
						.setSex(cursor.getInt(cursor.getColumnIndex(TextCodec
								.decryptText(""))));
				loginUser.setAddr(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setInstruction(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setFansCount(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setAttentionCount(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setWorksCount(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setFactionCount(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setPhone(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setPaintAlbumCount(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setVipId(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setVipLevel(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setVipStartTime(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setVipExpireTime(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setBackgroundUrl(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setZone(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser
						.setLevel(cursor.getInt(cursor.getColumnIndex(TextCodec
								.decryptText(""))));
				loginUser.setHeadBox(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setApp(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));

				// Token and login type are nested in their own TokenInfo, mirroring userToValues,
				// which reads both from getTokeninfo().
				TokenInfo tokenInfo = new TokenInfo();
				tokenInfo.setToken(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				tokenInfo.setLoginType(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setTokeninfo(tokenInfo);

				ArrayList<HHUser.UserPrivateItem> hhProfiles = new ArrayList<HHUser.UserPrivateItem>();
				HHUser.UserPrivateItem hhPrivate = new HHUser.UserPrivateItem();
				hhPrivate.setType(17);
				// The int column is turned back into the string value a profile item holds, so a
				// stored 3 gives "3".
				hhPrivate.setVal(String.valueOf(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText("")))));
				hhProfiles.add(hhPrivate);

				String profileJson = cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText("")));
				if (!TextUtils.isEmpty(profileJson)) {
					ArrayList<HHUser.UserPrivateItem> proItems = JsonUtils
							.parseList(profileJson,
									HHUser.UserPrivateItem.class);
					if (proItems != null) {
						loginUser.setProfile(proItems);
					}
				}

				// Guarantees a non-null profile list before the merge, covering missing JSON and
				// JSON that parses to null.
				if (loginUser.getProfile() == null) {
					loginUser
							.setProfile(new ArrayList<HHUser.UserPrivateItem>());
				}
				loginUser.combineProfile(hhProfiles);
			} else {
				loginUser = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			loginUser = null;
		} finally {
			// Closed directly rather than through closeCursor; the null check covers a failure
			// before the query ran.
			if (cursor != null) {
				cursor.close();
			}
		}

		return loginUser;
	}

	/**
	 * emptyParent picks a query that binds no user id, and a positive parentid appends a parent
	 * clause bound last. With emptyParent set and parentid 0 or less, no arguments are passed at
	 * all. Always returns a list, empty on no match or error.
	 */
	public List<DrawInfo> queryDrawInfos(int userId, boolean emptyParent,
			String storageId, long parentid) {
		List<DrawInfo> draftInfos = new ArrayList<DrawInfo>();

		Cursor cursor = null;

		try {
			String sql = "";
			String[] params = null;

			// For example, emptyParent false, userId 7 and parentid 12 bind ["7", "12"]; parentid
			// 0 binds only ["7"].
			if (emptyParent) {
				sql = TextCodec.decryptText("");
				if (parentid > 0) {
					sql += TextCodec.decryptText("");
					params = new String[] { parentid + "" };
				}
			} else {
				sql = TextCodec.decryptText("");
				if (parentid > 0) {
					sql += TextCodec.decryptText("");
					params = new String[] { userId + "", parentid + "" };
				} else {
					params = new String[] { userId + "" };
				}
			}
			cursor = database.rawQuery(sql, params);

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					DrawInfo info = drawInfoFromCursor(cursor);
					draftInfos.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return draftInfos;
	}

	/**
	 * Same argument rules as queryDrawInfos, with the rows mapped to folders; always returns a
	 * list, empty on no match or error.
	 */
	public List<DraftFolderModel> findDrafts(int userId, boolean emptyParent,
			String storageId, long parentid) {
		List<DraftFolderModel> folders = new ArrayList<DraftFolderModel>();

		Cursor cursor = null;

		try {
			String sql = "";
			String[] params = null;

			if (emptyParent) {
				sql = TextCodec.decryptText("");
				if (parentid > 0) {
					sql += TextCodec.decryptText("");
					params = new String[] { parentid + "" };
				}
			} else {
				sql = TextCodec.decryptText("");
				if (parentid > 0) {
					sql += TextCodec.decryptText("");
					params = new String[] { userId + "", parentid + "" };
				} else {
					params = new String[] { userId + "" };
				}
			}

			cursor = database.rawQuery(sql, params);

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					DraftFolderModel folder = folderFromCursor(cursor);
					folders.add(folder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return folders;
	}

	/**
	 * Lists folders bound to folderid; null, not empty, when none match or the query fails.
	 */
	public List<DraftFolderModel> loadChildFolders(String folderid) {
		List<DraftFolderModel> folders = null;

		Cursor cursor = null;

		try {
			String sql = TextCodec.decryptText("");
			cursor = database.rawQuery(sql, new String[] { folderid });

			if (cursor != null && cursor.getCount() > 0) {
				folders = new ArrayList<DraftFolderModel>();
				while (cursor.moveToNext()) {
					DraftFolderModel folder = folderFromCursor(cursor);
					folders.add(folder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return folders;
	}

	/**
	 * Lists records bound to folderid; null, not empty, when none match or the query fails.
	 */
	public List<DrawInfo> loadChildDrawInfos(String folderid) {
		List<DrawInfo> draftInfos = null;

		Cursor cursor = null;

		try {
			String sql = TextCodec.decryptText("");
			cursor = database.rawQuery(sql, new String[] { folderid });

			if (cursor != null && cursor.getCount() > 0) {
				draftInfos = new ArrayList<DrawInfo>();
				while (cursor.moveToNext()) {
					DrawInfo info = drawInfoFromCursor(cursor);
					draftInfos.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return draftInfos;
	}

	/**
	 * Reads the first row for filename, or returns null when it is absent or the query fails.
	 */
	public ReplayCache loadReplayCache(String filename) {
		ReplayCache replayCache = null;

		Cursor cursor = null;

		try {
			String sql = TextCodec.decryptText("");
			cursor = database.rawQuery(sql, new String[] { filename });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();

				replayCache = new ReplayCache();

				replayCache
						.setCreateTime(cursor.getString(cursor
								.getColumnIndex(TextCodec.decryptText(""))));
				replayCache.setFilePath(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				replayCache.setFileLength(cursor.getLong(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}

		return replayCache;
	}

	/**
	 * Only the first call opens the database, so later calls, even with another Context, keep the
	 * first helper. Write-ahead logging lets reads go on in parallel with a write on this
	 * database.
	 */
	public void openDatabase(Context context) {
		if (database == null) {
			dbHelper = new DatabaseHelper(context);
			database = dbHelper.getWritableDatabase();
			database.enableWriteAheadLogging();
		}
	}

	/**
	 * Lazily creates the two shared lists; emptying them is left to loadDrafts.
	 */
	public final void initLists() {
		if (drafts == null) {
			drafts = new ArrayList<DraftFolderModel>();
		}
		if (draftIds == null) {
			draftIds = new ArrayList<String>();
		}
	}

	/**
	 * In one transaction, each non-null record gets its own freshly generated id, the batch's
	 * shared time and 1 written to three columns of its row, matched by folder name, and its
	 * parent is stamped once per batch. Returns false for null or empty input or on any exception.
	 */
	public boolean updateDrawInfos(List<DrawInfo> draftInfos) {
		if (draftInfos == null || draftInfos.isEmpty()) {
			return false;
		}
		boolean result = true;

		try {
			// One timestamp for the whole batch, so every record changed here carries the same
			// time.
			long currentTime = System.currentTimeMillis();
			database.beginTransaction();

			ArrayList<String> folderIds = new ArrayList<String>();
			String id = "";
			ContentValues values;
			String sql = "";
			String[] params = null;
			for (DrawInfo info : draftInfos) {
				if (info == null) {
					continue;
				}
				id = IdGenerator.generateId();
				values = new ContentValues();
				values.put(TextCodec.decryptText(""), id);
				values.put(TextCodec.decryptText(""), currentTime);
				values.put(TextCodec.decryptText(""), 1);

				sql = TextCodec.decryptText("");
				params = new String[] { info.getExportDraftInfo()
						.getFolderName() };

				database.update(TextCodec.decryptText(""), values, sql, params);

				touchFolder(info.getExportDraftInfo().getParentFolderId(),
						folderIds);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			database.endTransaction();
		}

		return result;
	}

	/**
	 * For each folder, generates one new id and passes it with the batch time to updateFolderTree,
	 * which rewrites the folder and, recursively, its subfolders and records; then stamps the
	 * folder's parent. All in one transaction, so an exception undoes every folder.
	 */
	public boolean moveDraftsToRecycle(List<DraftFolderModel> folders) {
		if (folders == null || folders.isEmpty()) {
			return false;
		}

		boolean result = true;

		try {
			long currentTime = System.currentTimeMillis();
			database.beginTransaction();

			String newId = "";
			ArrayList<String> folderIds = new ArrayList<String>();
			for (DraftFolderModel folder : folders) {
				newId = IdGenerator.generateId();
				updateFolderTree(folder, newId, true, currentTime);
				touchFolder(folder.getParentId(), folderIds);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			database.endTransaction();
		}

		return result;
	}

	/**
	 * Runs two fixed deletes outside a transaction, then reloads folders, which also rewrites the
	 * folder list file; the reload runs even when a delete threw.
	 */
	public void clearRecycleBin() {
		try {
			database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), null);
			database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadAllDrafts();
	}

	/**
	 * Writes the current time into the folder row with folderId, but only the first time that id
	 * shows up in folderIds, so a batch sharing one list stamps each folder once. A null id
	 * becomes an empty string and is recorded like any other. Exceptions propagate into the
	 * caller's transaction.
	 */
	public final void touchFolder(String folderId, ArrayList<String> folderIds) {
		if (folderId == null) {
			folderId = "";
		}
		if (!folderIds.contains(folderId)) {
			folderIds.add(folderId);
			ContentValues values = new ContentValues();
			values.put(TextCodec.decryptText(""), System.currentTimeMillis());
			String sql = TextCodec.decryptText("");
			String[] params = new String[] { folderId };

			database.update(TextCodec.decryptText(""), values, sql, params);
		}
	}

	/**
	 * Rewrites the folder row with newId, currentTime, 0 and the changeCurrentFolderId flag as 1
	 * or 0, then recurses into subfolders with the flag false and rewrites each record found under
	 * the old id. The whole subtree shares newId and currentTime, and only the top folder can get
	 * flag 1.
	 */
	public final void updateFolderTree(DraftFolderModel folder, String newId,
			boolean changeCurrentFolderId, long currentTime) {
		if (folder == null) {
			return;
		}
		String oldId = folder.getId();
		int userId = folder.getUserId();

		String sql = "";
		String[] params = null;

		ContentValues values = new ContentValues();
		values.put(TextCodec.decryptText(""), newId);
		values.put(TextCodec.decryptText(""), currentTime);
		values.put(TextCodec.decryptText(""), 0);
		values.put(TextCodec.decryptText(""), changeCurrentFolderId ? 1 : 0);

		sql = TextCodec.decryptText("");
		params = new String[] { oldId };

		database.update(TextCodec.decryptText(""), values, sql, params);

		// A String id makes this call resolve to findDrafts(int, boolean, String, String); with b
		// true, userId is not bound and only oldId selects the subfolders.
		List<DraftFolderModel> tmpFolders = findDrafts(userId, true, folder.getStorageId(), oldId);
		// A null result means no subfolders, which is where the recursion stops.
		if (tmpFolders != null) {
			for (DraftFolderModel f : tmpFolders) {
				updateFolderTree(f, newId, false, currentTime);
			}
		}

		// With b true, userId is not bound either; records are selected by oldId alone through the
		// appended clause, using the second query variant since b2 is false.
		List<DrawInfo> fileInfos = queryDrafts(userId, true, false, folder.getStorageId(), oldId);
		if (fileInfos != null) {
			for (DrawInfo info : fileInfos) {
				if (info == null) {
					continue;
				}
				values = new ContentValues();
				values.put(TextCodec.decryptText(""), newId);
				values.put(TextCodec.decryptText(""), currentTime);
				values.put(TextCodec.decryptText(""), 0);

				sql = TextCodec.decryptText("");
				params = new String[] { info.getExportDraftInfo()
						.getFolderName() };

				database.update(TextCodec.decryptText(""), values, sql, params);
			}
		}
	}

	/**
	 * Reads the first row for fontId, or returns null when it is absent or the query fails.
	 */
	public FontsResult.FontResult loadFont(String fontId) {
		FontsResult.FontResult font = null;

		Cursor cursor = null;

		try {
			String sql = TextCodec.decryptText("");
			cursor = database.rawQuery(sql, new String[] { fontId });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();

				font = new FontsResult.FontResult();
				font.setId(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				font.setName(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				font.setFilePath(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				font.setFileSize(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				font.setDownloadState(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				font.setLocalPath(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
			}
		} catch (Exception e) {
			e.printStackTrace();
			font = null;
		} finally {
			closeCursor(cursor);
		}

		return font;
	}

	/**
	 * Runs deleteFolder on each non-null folder in one transaction; an exception in any of them
	 * rolls back all and returns false.
	 */
	public boolean deleteFolders(List<DraftFolderModel> folders) {
		if (folders == null || folders.isEmpty()) {
			return false;
		}

		boolean result = true;

		try {
			database.beginTransaction();

			for (DraftFolderModel folder : folders) {
				if (folder == null) {
					continue;
				}
				deleteFolder(folder);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			database.endTransaction();
		}

		return result;
	}

    /*
    Resets the rows matching the model's recycle id in both tables,
    then updates the parent chain of the folder.
     */
    public final void deleteFolder(DraftFolderModel model) {
        // Rows are matched by the model's recycle id, not its getId(), in both updates.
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

        // The ancestor walk starts from the model's parent only after both rows are written.
        updateAncestors(parentId);
    }

    /**
     * For each record, writes an empty string and two zeros by folder name and then walks its
     * ancestors, all in one transaction; false for null or empty input or any exception, which
     * also rolls back everything.
     */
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
        // Walks up from parentId: each step reads the folder row, stops when it has no parent id
        // or its flag column reads 1, and otherwise writes 1 into a column of that folder and
        // moves on to its parent. For a chain c, b, a where a has no parent, c and b are written
        // and a ends the loop unwritten. Exceptions propagate.
        Cursor cursor = null;

        String sql = decryptText("");

        cursor = database.rawQuery(sql, new String[]{parentId});

        // The condition is checked again on each new cursor, so a parent id with no row also ends
        // the walk.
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

            // The old cursor is closed before the next lookup replaces it; the last one is closed
            // after the loop.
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
            // Keyed by folder name, the same key the record methods use for updates and deletes.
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
            // Nullable strings are stored as empty text rather than null.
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
            // This flag goes in as a Boolean while the neighbouring ones use 1/0 Integers; SQLite
            // stores both as 1 or 0.
            cv.put(decryptText(""), Boolean.valueOf(info.getHasSetPicCount()));
            cv.put(decryptText(""), Integer.valueOf(info.getPicCount()));
            cv.put(decryptText(""), Integer.valueOf(info.getSyncPos()));
            cv.put(decryptText(""), Integer.valueOf(info.getLastSaveSynPos()));
            cv.put(decryptText(""), Integer.valueOf(info.getRoomId()));
            cv.put(decryptText(""), Integer.valueOf(info.getMpVer()));
            // When clearFlag is false this column is not in the values, so an update keeps its
            // stored value and an insert leaves it unset.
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

            // An existing row with updateIfExists false counts as success without writing, so true
            // does not prove this data was stored.
            if (cursor != null && cursor.getCount() > 0) {
                if (updateIfExists) {
                    cursor.moveToFirst();
                    return database.update(decryptText(""), cv, decryptText(""), new String[]{info.getFolderName()}) > 0;
                }
                return true;
            }
            // insert returns -1 on failure, so any other row id counts as success.
            return database.insert(decryptText(""), null, cv) != -1L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Upsert that always overwrites an existing row and never clears the optional column.
     */
    public boolean saveFolderInfo(ExportDraftInfoModel.ExportDraftInfo.Builder info) {
        return saveFolder(info, true, false);
    }

    /**
     * Serialises the list as JSON and hands it to FileUtils2 for the folder list path; a null list
     * becomes an empty array. Synchronized on this instance so two writes through it do not
     * overlap.
     */
    public synchronized void writeFolderList(List<DraftFolderModel> list) {
        String json = JsonUtils.toJsonString(list == null ? new ArrayList<>() : list);
        FileUtils2.writeText(FileHelper.getFolderListPath(), json, false);
    }

    /**
     * Writes value into one column of the user's row, matched by user id; errors are printed and
     * ignored.
     */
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
        // A missing file is replaced with an empty list and reported as false.
        File file = new File(FileHelper.getFolderListPath());
        ArrayList list = null;
        if (!file.exists()) {
            writeFolderList(null);
            return false;
        }
        String json = FileUtils2.readText(file, decryptText(""));
        if (!TextUtils.isEmpty(json)) {
            list = JsonUtils.parseList(json, DraftFolderModel.class);
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each folder goes through saveDraft, which also stamps its parent; every folder
                // is its own lookup and write with no enclosing transaction.
                DraftFolderModel model = (DraftFolderModel) list.get(i);
                model.setRecycleId("");
                model.setRecycleTime(0L);
                saveDraft(model);
            }
            // Only makes sure the shared lists exist; it does not reload them from the rows just
            // saved.
            getPendingNames();
        }
        // True whenever the file exists, even when it was empty or held no folders.
        return true;
    }

    /**
     * Sets one column of an existing brush row to brush.getPkgId(), matched by id; true only when
     * the row exists and the update changed at least one row.
     */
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

    /**
     * Update-only: an unknown id returns false and inserts nothing. Every column is written
     * through buildChangedValues with no current brush, and true needs at least one row updated.
     */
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

    /**
     * fields[i] names which of seven columns to copy from brushes[i]; each non-empty set is
     * written with two updates by the same id in one transaction. Nulls or mismatched sizes return
     * false with nothing written; an exception rolls back and returns false without being printed.
     */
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
                // A field list matching only this first check yields a one-column update; a list
                // matching none of the checks writes nothing for that brush.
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

    /**
     * Saves the record's export info as a folder row, overwriting any row with the same folder
     * name.
     */
    public boolean saveDrawInfo(DrawInfo info) {
        return saveFolderInfo(info.getExportDraftInfo());
    }

    /**
     * Writes id into one column of the package row matched by the package's own id; a null package
     * or empty id does nothing, and errors are printed and swallowed.
     */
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
