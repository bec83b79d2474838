/*
 * Converts and copies brush settings held in the generated BrushModel.Brush protobuf builders, and
 * classifies a brush by its texture paths and market seller. brushFromJson maps a BrushJson onto a
 * fresh builder field by field, and copyBrush overwrites one builder with another's values. The
 * path checks treat an empty path, or one starting with any of three prefixes obtained from
 * TextCodec.decryptText, as not custom. All methods are static and keep no state, and each
 * hasCustom overload repeats the same test for either a built Brush or a Builder.
 */
package app.brush;

import android.text.TextUtils;

import com.google.protobuf.BoolValue;

import net.evretro.hsj.paint.model.BrushJson;
import net.evretro.hsj.paint.model.BrushModel;

import app.text.TextCodec;

public class BrushUtils {

    /**
     * The builder is returned unbuilt, so callers call build() themselves and may change fields
     * first. Values cross over with no range checks except blendType. Several names differ between
     * the two models, such as isPixelpen to pixelPen, isBuildin to buildIn, isProtectCopyRight to
     * openCopyrightProtection, and getSellerId/getSellerNick to the marketSeller fields, so a
     * rename on either side has to be matched here. userId and creator are not set and keep their
     * builder defaults.
     */
    public static BrushModel.Brush.Builder brushFromJson(BrushJson json) {
        BrushModel.Brush.Builder builder = BrushModel.Brush.newBuilder();
        builder.setId(json.getId());
        builder.setPkgId(json.getPkgId());
        builder.setName(json.getName());
        builder.setIconPath(json.getIconPath());
        builder.setTexPath(json.getTexPath());
        builder.setMaskTexPath(json.getMaskTexPath());
        builder.setIsVisible(json.isVisible());
        builder.setWidth(json.getWidth());
        builder.setSmallWidth(json.getSmallWidth());
        builder.setDynamicWidth(json.getDynamicWidth());
        builder.setAlpha(json.getAlpha());
        builder.setSmallAlpha(json.getSmallAlpha());
        builder.setDynamicAlpha(json.getDynamicAlpha());
        builder.setColor(json.getColor());
        builder.setSpacing(json.getSpacing());
        builder.setDynamicSpa(json.getDynamicSpa());
        builder.setRotFlowFinger(json.isRotFlowFinger());
        builder.setRotation(json.getRotation());
        builder.setDynamicRot(json.getDynamicRot());
        builder.setRoundness(json.getRoundness());
        builder.setHardness(json.getHardness());
        builder.setTexScale(json.getTexScale());
        builder.setBrushFlow(json.getBrushFlow());
        builder.setDynamicBrushFlow(json.getDynamicBrushFlow());
        builder.setUseTex(json.isUseTex());
        builder.setReverseTex(json.isReverseTex());
        builder.setUseTexOffset(json.isUseTexOffset());
        builder.setUseShape(json.isUseShape());
        builder.setReverseShape(json.isReverseShape());
        builder.setContrast(json.getContrast());
        builder.setEraser(json.isEraser());
        builder.setDepth(json.getDepth());
        builder.setSmallBrushFlow(json.getSmallBrushFlow());
        builder.setMinWidth(json.getMinWidth());
        builder.setMaxWidth(json.getMaxWidth());
        builder.setSupportPressure(json.isSupportPressure());
        builder.setVer(json.getVer());
        builder.setShapeColor(json.isShapeColor());
        builder.setPixelPen(json.isPixelpen());
        builder.setBuildIn(json.isBuildin());
        builder.setSquare(json.isSquare());
        // rgbToAlpha is a BoolValue wrapper message rather than a plain bool, so setting it here
        // makes the field present even when the JSON value is false, and hasRgbToAlpha on the
        // result is true.
        builder.setRgbToAlpha(BoolValue.newBuilder().setValue(json.isRgbToAlpha()));
        builder.setSpeedPress(json.isSpeedPress());
        builder.setHollowVal(json.getHollowVal());
        builder.setTransmit(json.isTransmit());
        builder.setPressReverse(json.isPressReverse());
        builder.setPressUsePercent(json.isPressUsePercent());
        builder.setSmallWidthPercent(json.getSmallWidthPercent());
        builder.setSmallBrushFlowPercent(json.getSmallBrushFlowPercent());
        builder.setSmearStrength(json.getSmearStrength());
        builder.setSpread(json.isSpread());
        builder.setSpreadVal(json.getSpreadVal());
        builder.setSpreadXY(json.getSpreadXY());
        builder.setSpreadPoints(json.getSpreadPoints());
        builder.setDynamicSpreadPoints(json.getDynamicSpreadPoints());
        builder.setOpenColorRand(json.isOpenColorRand());
        builder.setColorRandH(json.getColorRandH());
        builder.setColorRandS(json.getColorRandS());
        builder.setColorRandV(json.getColorRandV());
        builder.setAllBrushRect(json.isAllBrushRect());
        builder.setRoundNessHori(json.isRoundnessHori());
        builder.setBrushFlowSmooth(json.isBrushFlowSmooth());
        int blendMode = json.getBlendType();
        // A number outside the range falls back to 0 instead of reaching forNumber, which returns
        // null for a number it does not know. The upper bound is values().length - 1, so the last
        // constant in values() is excluded as well: with five constants, 3 is kept, while 4 or -1
        // become 0. The test assumes the enum numbers run 0, 1, 2 and so on without gaps.
        if (blendMode < 0 || blendMode >= BrushModel.BruBlendMode.values().length - 1) {
            blendMode = 0;
        }
        builder.setBlendType(BrushModel.BruBlendMode.forNumber(blendMode));
        builder.setNoAA(json.isNoAA());
        builder.setOpenCopyrightProtection(json.isProtectCopyRight());
        builder.setOwnerId(json.getOwnerId());
        builder.setMarketSellerId(json.getSellerId());
        builder.setMarketSellerNick(json.getSellerNick());
        return builder;
    }

    /**
     * Overwrites dst with src in place, one field per setter, so the order of the calls does not
     * matter; any field of dst not named here keeps its value. rgbToAlpha is copied through its
     * message getter, so dst ends up with it present even when src never set it, holding the
     * default false.
     */
    public static void copyBrush(BrushModel.Brush.Builder dst, BrushModel.Brush.Builder src) {
        dst.setId(src.getId());
        dst.setPkgId(src.getPkgId());
        dst.setName(src.getName());
        dst.setIconPath(src.getIconPath());
        dst.setTexPath(src.getTexPath());
        dst.setMaskTexPath(src.getMaskTexPath());
        dst.setIsVisible(src.getIsVisible());
        dst.setWidth(src.getWidth());
        dst.setSmallWidth(src.getSmallWidth());
        dst.setDynamicWidth(src.getDynamicWidth());
        dst.setAlpha(src.getAlpha());
        dst.setSmallAlpha(src.getSmallAlpha());
        dst.setDynamicAlpha(src.getDynamicAlpha());
        dst.setColor(src.getColor());
        dst.setSpacing(src.getSpacing());
        dst.setDynamicSpa(src.getDynamicSpa());
        dst.setRotFlowFinger(src.getRotFlowFinger());
        dst.setRotation(src.getRotation());
        dst.setDynamicRot(src.getDynamicRot());
        dst.setRoundness(src.getRoundness());
        dst.setHardness(src.getHardness());
        dst.setTexScale(src.getTexScale());
        dst.setBrushFlow(src.getBrushFlow());
        dst.setDynamicBrushFlow(src.getDynamicBrushFlow());
        dst.setUseTex(src.getUseTex());
        dst.setReverseTex(src.getReverseTex());
        dst.setUseTexOffset(src.getUseTexOffset());
        dst.setUseShape(src.getUseShape());
        dst.setReverseShape(src.getReverseShape());
        dst.setContrast(src.getContrast());
        dst.setEraser(src.getEraser());
        dst.setDepth(src.getDepth());
        dst.setSmallBrushFlow(src.getSmallBrushFlow());
        dst.setMinWidth(src.getMinWidth());
        dst.setMaxWidth(src.getMaxWidth());
        dst.setSupportPressure(src.getSupportPressure());
        dst.setVer(src.getVer());
        dst.setShapeColor(src.getShapeColor());
        dst.setPixelPen(src.getPixelPen());
        dst.setBuildIn(src.getBuildIn());
        dst.setSquare(src.getSquare());
        dst.setRgbToAlpha(src.getRgbToAlpha());
        dst.setSpeedPress(src.getSpeedPress());
        dst.setHollowVal(src.getHollowVal());
        dst.setTransmit(src.getTransmit());
        dst.setPressReverse(src.getPressReverse());
        dst.setPressUsePercent(src.getPressUsePercent());
        dst.setSmallBrushFlowPercent(src.getSmallBrushFlowPercent());
        dst.setSmallWidthPercent(src.getSmallWidthPercent());
        dst.setSmearStrength(src.getSmearStrength());
        dst.setUserId(dst.getUserId());
        dst.setCreator(dst.getCreator());
        dst.setSpread(src.getSpread());
        dst.setSpreadVal(src.getSpreadVal());
        dst.setSpreadXY(src.getSpreadXY());
        dst.setSpreadPoints(src.getSpreadPoints());
        dst.setDynamicSpreadPoints(src.getDynamicSpreadPoints());
        dst.setOpenColorRand(src.getOpenColorRand());
        dst.setColorRandH(src.getColorRandH());
        dst.setColorRandS(src.getColorRandS());
        dst.setColorRandV(src.getColorRandV());
        dst.setAllBrushRect(src.getAllBrushRect());
        dst.setRoundNessHori(src.getRoundNessHori());
        dst.setBrushFlowSmooth(src.getBrushFlowSmooth());
        dst.setNoAA(src.getNoAA());
        dst.setBlendType(src.getBlendType());
        dst.setOpenCopyrightProtection(src.getOpenCopyrightProtection());
        dst.setOwnerId(src.getOwnerId());
        dst.setMarketSellerId(src.getMarketSellerId());
        dst.setMarketSellerNick(src.getMarketSellerNick());
    }

    public static boolean hasCustomTexPath(BrushModel.Brush brush) {
        String value = brush.getTexPath();
        // The ternary is a negation. The result is true only for a non-empty texPath that starts
        // with none of the three prefixes, and each call decrypts those prefixes again through
        // TextCodec.decryptText.
        return (TextUtils.isEmpty(value) || value.startsWith(TextCodec.decryptText("")) || value.startsWith(TextCodec.decryptText("")) || value.startsWith(TextCodec.decryptText(""))) ? false : true;
    }

    public static boolean hasCustomTexPath(BrushModel.Brush.Builder builder) {
        // Same test as the Brush overload, read from a builder's texPath without building it.
        String value = builder.getTexPath();
        return (TextUtils.isEmpty(value) || value.startsWith(TextCodec.decryptText("")) || value.startsWith(TextCodec.decryptText("")) || value.startsWith(TextCodec.decryptText(""))) ? false : true;
    }

    public static boolean hasCustomMaskTexPath(BrushModel.Brush brush) {
        // Same prefix test applied to maskTexPath, so a brush with no mask path also gets false.
        String value = brush.getMaskTexPath();
        return (TextUtils.isEmpty(value) || value.startsWith(TextCodec.decryptText("")) || value.startsWith(TextCodec.decryptText("")) || value.startsWith(TextCodec.decryptText(""))) ? false : true;
    }

    public static boolean hasCustomMaskTexPath(BrushModel.Brush.Builder builder) {
        // Builder form of the mask test; isDefaultShape depends on it.
        String value = builder.getMaskTexPath();
        return (TextUtils.isEmpty(value) || value.startsWith(TextCodec.decryptText("")) || value.startsWith(TextCodec.decryptText("")) || value.startsWith(TextCodec.decryptText(""))) ? false : true;
    }

    /** A brush whose shape is one of the built-in masks (it has a mask texture that is not its own). */
    public static boolean isDefaultShape(BrushModel.Brush.Builder builder) {
        // The emptiness check is needed because hasCustomMaskTexPath also returns false for an
        // empty path; without it, a brush with no mask at all would count as a default shape.
        return !TextUtils.isEmpty(builder.getMaskTexPath()) && !hasCustomMaskTexPath(builder);
    }

    /** A brush from the brush market (it has a seller): the replay notes which of these each painter used. */
    public static boolean isTrackedBrush(BrushModel.Brush.Builder builder) {
        // Zero, the protobuf default for an unset number, means no seller, and any other id,
        // negative ones included, counts as tracked. brushFromJson fills this field from
        // BrushJson.getSellerId.
        return builder.getMarketSellerId() != 0;
    }
}
