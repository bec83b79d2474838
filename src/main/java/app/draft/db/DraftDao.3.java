package app.draft.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.BoolValue;
import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.model.ReplayCache;
import net.evretro.hsj.model.SearchHistoryItem;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.hsj.paint.model.DrawInfo;

import app.text.TextCodec;

public class DraftDao {
    public SQLiteDatabase database = null;
    public ArrayList<DraftFolderModel> drafts;
    public ArrayList<String> draftIds;

    public List<DraftFolderModel> queryDrafts(int opt, boolean b, String str) {
        Cursor rawQuery = null;
        ArrayList<DraftFolderModel> drafts = null;
        if (opt == -1) {
            b = true;
        }
        try {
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
            rawQuery.moveToNext();
            draftInfo = drawInfoFromCursor(rawQuery);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(rawQuery);
        }
        return draftInfo;
    }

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
            saveFolderList(this.drafts);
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
}
