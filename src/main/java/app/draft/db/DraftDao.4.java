package app.draft.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;

import app.text.TextCodec;

// Queries for brush packages and brushes, and building of the content values written for a brush.
public class DraftDao {

    public SQLiteDatabase database = null;

    // Collects only the columns whose value differs from the current brush, or all of them when there is none.
    public final ContentValues buildChangedValues(BrushModel.Brush.Builder next, BrushModel.Brush.Builder current) {
        ContentValues values = new ContentValues();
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
}
