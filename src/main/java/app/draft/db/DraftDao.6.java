package app.draft.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.ReplayCache;
import net.evretro.hsj.model.TokenInfo;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.paint.model.DrawInfo;

import app.text.TextCodec;

import app.util3.IdGenerator;
import app.util3.JsonUtils;

/*
 * Read and write operations on the draft database.
 */
public class DraftDao {

	public DatabaseHelper dbHelper = null;
	public SQLiteDatabase database = null;

	public LoginUser loadLoginUser() {
		Cursor cursor = null;
		LoginUser loginUser = null;

		try {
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

				TokenInfo tokenInfo = new TokenInfo();
				tokenInfo.setToken(cursor.getString(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				tokenInfo.setLoginType(cursor.getInt(cursor
						.getColumnIndex(TextCodec.decryptText(""))));
				loginUser.setTokeninfo(tokenInfo);

				ArrayList<HHUser.UserPrivateItem> hhProfiles = new ArrayList<HHUser.UserPrivateItem>();
				HHUser.UserPrivateItem hhPrivate = new HHUser.UserPrivateItem();
				hhPrivate.setType(17);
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
			if (cursor != null) {
				cursor.close();
			}
		}

		return loginUser;
	}

	public List<DrawInfo> loadDrawInfos(int userId, boolean emptyParent,
			long parentid) {
		List<DrawInfo> draftInfos = new ArrayList<DrawInfo>();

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

	public List<DraftFolderModel> loadFolders(int userId, boolean emptyParent,
			long parentid) {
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

	public void openDatabase(Context context) {
		if (database == null) {
			dbHelper = new DatabaseHelper(context);
			database = dbHelper.getWritableDatabase();
			database.enableWriteAheadLogging();
		}
	}

	public ArrayList<DraftFolderModel> drafts;

	public ArrayList<String> draftIds;

	public final void initLists() {
		if (drafts == null) {
			drafts = new ArrayList<DraftFolderModel>();
		}
		if (draftIds == null) {
			draftIds = new ArrayList<String>();
		}
	}

	public boolean updateDrawInfos(List<DrawInfo> draftInfos) {
		if (draftInfos == null || draftInfos.isEmpty()) {
			return false;
		}
		boolean result = true;

		try {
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

	public boolean updateFolders(List<DraftFolderModel> folders) {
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

		List<DraftFolderModel> tmpFolders = queryDrafts(userId, true, oldId);
		if (tmpFolders != null) {
			for (DraftFolderModel f : tmpFolders) {
				updateFolderTree(f, newId, false, currentTime);
			}
		}

		List<DrawInfo> fileInfos = queryDrawInfos(userId, true, false, oldId);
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

}
