package app.draft.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.FontsResult;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;

import app.text.TextCodec;

import app.util3.JsonUtils;

/**
 *  <p>
 *  草稿数据表操作类，主要是用于存取数据库中草稿数据使用
 *  </p>
 */
public class DraftDao {

    public ArrayList<String> draftIds;
    public SQLiteDatabase database = null;

    /**
     * 统计草稿记录数
     *
     * @param folderId      文件夹Id，为 -1 时按根路径统计
     * @param isRoot        是否在根路径
     * @param showNotInRoot 是否显示非根路径的草稿
     * @param userId        查询参数
     * @return 两次查询的记录数之和
     */
    public int countRows(int folderId, boolean isRoot, boolean showNotInRoot, String userId) {
        if (folderId == -1) {
            isRoot = true;
        }
        Cursor cursor1 = null;
        Cursor cursor2 = null;
        try {
            if (isRoot) {
                String sql = TextCodec.decryptText("");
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
        values.put(TextCodec.decryptText(""), TextUtils.isEmpty(user.getBackgroundUrl()) ? "" : user.getBackgroundUrl());
        values.put(TextCodec.decryptText(""), user.getTokeninfo().getLoginType());
        values.put(TextCodec.decryptText(""), user.getZone());
        values.put(TextCodec.decryptText(""), user.getLevel());
        values.put(TextCodec.decryptText(""), user.getHeadBox());
        values.put(TextCodec.decryptText(""), user.getApp());

        if (user.getProfile() != null) {
            for (HHUser.UserPrivateItem item : user.getProfile()) {
                if (item != null) {
                    if (item.getType() == 17) {
                        values.put(TextCodec.decryptText(""), Integer.parseInt(item.getVal()));
                    }
                }
            }
        }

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
        folderData.setShow(cursor.getInt(cursor.getColumnIndex(TextCodec.decryptText(""))) == 1);
        return folderData;
    }

    /**
     * 加载并获取 pending draft 列表
     *
     * @return pending draft名称列表
     */
    public ArrayList<String> getPendingNames() {
        initLists();
        return draftIds;
    }

    /**
     * 读取字体列表
     *
     * @return 字体列表
     */
    public List<FontsResult.FontResult> loadFonts() {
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
}
