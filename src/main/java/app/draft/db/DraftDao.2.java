package app.draft.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.ReplayCache;
import net.evretro.hsj.model.SearchHistoryItem;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.view.AtEditText;

import app.text.TextCodec;

// SQLite access for drafts, brushes, search history, login users and replay caches.
public class DraftDao {

    public SQLiteDatabase database = null;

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

    public void saveSearchHistory(final SearchHistoryItem searchHistoryItem) {
        Cursor rawQuery = null;
        Cursor countQuery = null;
        try {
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
            this.closeCursor(rawQuery);
            this.closeCursor(countQuery);
        }
    }

    public final void closeCursor(final Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public long saveLoginUser(final LoginUser loginUser, final int n) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(TextCodec.decryptText(""), new String[] { String.valueOf(loginUser.getId()) });
            final ContentValues userToValues = userToValues(loginUser, n);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return database.update(TextCodec.decryptText(""), userToValues, TextCodec.decryptText(""), new String[] { String.valueOf(loginUser.getId()) });
            }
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

    public void clearCacheTable() {
        try {
            database.execSQL(TextCodec.decryptText(""));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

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
                this.touchFolder(s, list3);
                if (list2 != null) {
                    for (final DrawInfo drawInfo : list2) {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put(TextCodec.decryptText(""), s);
                        database.update(TextCodec.decryptText(""), contentValues, TextCodec.decryptText(""), new String[] { drawInfo.getExportDraftInfo().getFolderName() });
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
        return b;
    }

    public void clearDraftTable() {
        try {
            database.execSQL(TextCodec.decryptText(""));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void clearAll() {
        try {
            database.delete(TextCodec.decryptText(""), null, null);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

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
        return value >= 1L;
    }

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

    public boolean deleteBrushPackage(final BrushPackage brushPackage) {
        if (brushPackage == null || brushPackage.getBrushesUser() == null) {
            return false;
        }
        boolean transactionSuccessful;
        try {
            database.beginTransaction();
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

    public void deleteReplayCache(final ReplayCache replayCache) {
        try {
            database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), new String[] { replayCache.getFilePath() });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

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

    public void deleteSearchItem(final String s) {
        try {
            database.delete(TextCodec.decryptText(""), TextCodec.decryptText(""), new String[] { s });
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public List<DrawInfo> loadDrawInfos(final int n, final boolean b, final boolean b2, final String s) {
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

    public List<DraftFolderModel> loadAllDrafts() {
        return this.loadDrafts(true);
    }

}
