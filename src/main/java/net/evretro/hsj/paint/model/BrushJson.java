/*
 * Carries one brush's settings as a bean for Jackson. The implicit no-argument constructor applies
 * the field initializers, then each JSON key that is present is written through its matching
 * setter, and the getters supply the keys on output. Any key that is left out keeps its field's
 * initial value, or zero, false or null where the field has none. No setter checks ranges or
 * relates fields to one another, so values such as minWidth and maxWidth are only as consistent as
 * the code that sets them.
 */
package net.evretro.hsj.paint.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Without ignoreUnknown, a JSON key with no matching property would make deserialization fail
 * instead of being skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrushJson {
    /**
     * blendType and contrast start at 0 and depth at 100, so a document missing these keys reads
     * as those values.
     */
    private int blendType = 0;
    private int color;
    private int contrast = 0;
    private int depth = 100;
    private int ver;
    /**
     * spreadPoints starts at 1 while dynamicSpreadPoints starts at 0, and an absent key keeps
     * these rather than falling back to zero.
     */
    private int spreadPoints = 1;
    private boolean buildin;
    private boolean reverseTex = false;
    private boolean reverseShape = false;
    private boolean useShape = false;
    /**
     * Among the booleans declared from buildin to useTexOffset, only useTex starts true.
     */
    private boolean useTex = true;
    private boolean useTexOffset = false;
    /**
     * visible, like name, id, pkgId and the three path strings, has package access, so code in the
     * same package can read or write it without going through the accessors.
     */
    boolean visible;

    /**
     * smearStrength stays 0.0f unless the JSON or a setter supplies a value.
     */
    private float smearStrength = 0.0f;
    private float dynamicSpa;
    private float dynamicSpreadPoints = 0;

    private float rotation;
    private float dynamicRot;

    private float alpha;
    private float dynamicAlpha;

    private float spacing;
    private boolean speedPress;
    /**
     * roundness starts at 1.0f, while rotation, dynamicRot, alpha, dynamicAlpha and spacing have
     * no initializer and start at 0.0f.
     */
    private float roundness = 1.0f;
    private boolean roundnessHori = false;
    private boolean transmit;

    /**
     * texScale, hardness, brushFlow, smallBrushFlow and dynamicBrushFlow start at 1.0f, so a
     * document that omits them gets 1.0f rather than 0.
     */
    private float texScale = 1.0f;
    private float hardness = 1.0f;
    private float brushFlow = 1.0f;
    private float smallBrushFlow = 1.0f;
    private float dynamicBrushFlow = 1.0f;
    private boolean brushFlowSmooth = false;
    /**
     * smallBrushFlowPercent has no initializer and starts at 0.0f, even though smallBrushFlow
     * beside it starts at 1.0f.
     */
    private float smallBrushFlowPercent;

    /**
     * minWidth, maxWidth and width start at 0.0f and are stored independently; nothing here keeps
     * width between minWidth and maxWidth.
     */
    private float minWidth;
    private float maxWidth;
    private float width;
    private boolean shapeColor;

    private boolean pixelpen;
    private float smallAlpha;
    private boolean square;
    private float smallWidth;
    private float smallWidthPercent;
    private float dynamicWidth;
    /**
     * The colorRandH, colorRandS and colorRandV values start at 0.0f, and openColorRand starts
     * false.
     */
    private float colorRandS = 0.0f;
    private float colorRandV = 0.0f;
    /**
     * These six strings have no initializer, so they stay null until set or read from JSON, and
     * their getters can return null.
     */
    String name;
    String id;
    String pkgId;
    String iconPath;
    String maskTexPath;
    String texPath;

    private float colorRandH = 0.0f;
    private boolean openColorRand = false;
    private float hollowVal;
    private boolean noAA = false;
    private boolean protectCopyRight;
    private int ownerId;
    private int sellerId;
    /**
     * sellerNick starts as a non-null empty String, so a document without this key still yields a
     * non-null value.
     */
    private String sellerNick = "";
    private float spreadVal = 0.0f;
    private boolean spreadXY = false;
    private boolean spread = false;
    private boolean eraser = false;
    /**
     * allBrushRect is the only boolean in this group that starts true; the rest start false.
     */
    private boolean allBrushRect = true;
    private boolean pressReverse;
    private boolean pressUsePercent;
    private boolean supportPressure;
    private boolean rgbToAlpha;
    private boolean rotFlowFinger;

    /**
     * Splits v into four bytes and XORs each with the constant. The & 0xFF on return keeps only
     * the low eight bits of each result, so only the constant's lowest byte has any effect, and
     * the bytes are packed back in their original positions.
     */
    private static int xorBytes(int v) {
        int[] bt = new int[4];
        bt[3] = (v >> 24) & 0xFF;
        bt[2] = (v >> 16) & 0xFF;
        bt[1] = (v >> 8) & 0xFF;
        bt[0] = v & 0xFF;
        for (int i = 0; i < bt.length; i++) {
            bt[i] = bt[i] ^ 0xddf985b6;
        }
        return (bt[0] & 0xFF) | ((bt[1] & 0xFF) << 8) | ((bt[2] & 0xFF) << 16) | ((bt[3] & 0xFF) << 24);
    }

    /**
     * Each getX or isX pairs with a setX to form the property x that Jackson reads and writes;
     * renaming one side without the other would split or drop that property.
     */
    public float getAlpha() {
        return alpha;
    }

    public int getBlendType() {
        return blendType;
    }

    public float getBrushFlow() {
        return brushFlow;
    }

    /**
     * color is kept as a single int exactly as given; this class neither splits it into channels
     * nor checks it.
     */
    public int getColor() {
        return color;
    }

    public float getColorRandH() {
        return colorRandH;
    }

    public float getColorRandS() {
        return colorRandS;
    }

    public float getColorRandV() {
        return colorRandV;
    }

    public int getContrast() {
        return contrast;
    }

    public int getDepth() {
        return depth;
    }

    public float getDynamicAlpha() {
        return dynamicAlpha;
    }

    public float getDynamicBrushFlow() {
        return dynamicBrushFlow;
    }

    public float getDynamicRot() {
        return dynamicRot;
    }

    public float getDynamicSpa() {
        return dynamicSpa;
    }

    public float getDynamicSpreadPoints() {
        return dynamicSpreadPoints;
    }

    public float getDynamicWidth() {
        return dynamicWidth;
    }

    public float getHardness() {
        return hardness;
    }

    public float getHollowVal() {
        return hollowVal;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getId() {
        return id;
    }

    public String getMaskTexPath() {
        return maskTexPath;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public String getName() {
        return name;
    }

    public String getPkgId() {
        return pkgId;
    }

    public float getRotation() {
        return rotation;
    }

    public float getRoundness() {
        return roundness;
    }

    public float getSmallAlpha() {
        return smallAlpha;
    }

    public float getSmallBrushFlow() {
        return smallBrushFlow;
    }

    public float getSmallBrushFlowPercent() {
        return smallBrushFlowPercent;
    }

    public float getSmallWidth() {
        return smallWidth;
    }

    public float getSmallWidthPercent() {
        return smallWidthPercent;
    }

    public float getSmearStrength() {
        return smearStrength;
    }

    public float getSpacing() {
        return spacing;
    }

    public int getSpreadPoints() {
        return spreadPoints;
    }

    public float getSpreadVal() {
        return spreadVal;
    }

    /**
     * getSpreadXY uses the get prefix on a boolean, which Jackson still accepts, so together with
     * setSpreadXY it forms the spreadXY property.
     */
    public boolean getSpreadXY() {
        return spreadXY;
    }

    public String getTexPath() {
        return texPath;
    }

    public float getTexScale() {
        return texScale;
    }

    /**
     * ver has no initializer, so it reads as 0 when the JSON lacks the key.
     */
    public int getVer() {
        return ver;
    }

    public float getWidth() {
        return width;
    }

    public boolean isAllBrushRect() {
        return allBrushRect;
    }

    public boolean isBrushFlowSmooth() {
        return brushFlowSmooth;
    }

    /**
     * isBuildin and setBuildin together form the buildin property, matching the field name.
     */
    public boolean isBuildin() {
        return buildin;
    }

    public boolean isEraser() {
        return eraser;
    }

    public boolean isNoAA() {
        return noAA;
    }

    public boolean isOpenColorRand() {
        return openColorRand;
    }

    public boolean isPixelpen() {
        return pixelpen;
    }

    public boolean isPressReverse() {
        return pressReverse;
    }

    public boolean isPressUsePercent() {
        return pressUsePercent;
    }

    public boolean isReverseShape() {
        return reverseShape;
    }

    public boolean isReverseTex() {
        return reverseTex;
    }

    public boolean isRgbToAlpha() {
        return rgbToAlpha;
    }

    public boolean isRotFlowFinger() {
        return rotFlowFinger;
    }

    public boolean isRoundnessHori() {
        return roundnessHori;
    }

    public boolean isShapeColor() {
        return shapeColor;
    }

    public boolean isSpeedPress() {
        return speedPress;
    }

    public boolean isSpread() {
        return spread;
    }

    public boolean isSquare() {
        return square;
    }

    public boolean isSupportPressure() {
        return supportPressure;
    }

    public boolean isTransmit() {
        return transmit;
    }

    public boolean isUseShape() {
        return useShape;
    }

    public boolean isUseTex() {
        return useTex;
    }

    public boolean isUseTexOffset() {
        return useTexOffset;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Setters store values as given, with no clamping or validation; for example, setDepth(-5) or
     * setRoundness(3.0f) are kept exactly.
     */
    public void setAllBrushRect(boolean allBrushRect) {
        this.allBrushRect = allBrushRect;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBlendType(int blendType) {
        this.blendType = blendType;
    }

    public void setBrushFlow(float brushFlow) {
        this.brushFlow = brushFlow;
    }

    public void setBrushFlowSmooth(boolean brushFlowSmooth) {
        this.brushFlowSmooth = brushFlowSmooth;
    }

    public void setBuildin(boolean buildin) {
        this.buildin = buildin;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorRandH(float colorRandH) {
        this.colorRandH = colorRandH;
    }

    public void setColorRandS(float colorRandS) {
        this.colorRandS = colorRandS;
    }

    public void setColorRandV(float colorRandV) {
        this.colorRandV = colorRandV;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    /**
     * Any value replaces the default of 100, including 0.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setDynamicAlpha(float dynamicAlpha) {
        this.dynamicAlpha = dynamicAlpha;
    }

    public void setDynamicBrushFlow(float dynamicBrushFlow) {
        this.dynamicBrushFlow = dynamicBrushFlow;
    }

    public void setDynamicRot(float dynamicRot) {
        this.dynamicRot = dynamicRot;
    }

    public void setDynamicSpa(float dynamicSpa) {
        this.dynamicSpa = dynamicSpa;
    }

    public void setDynamicSpreadPoints(float dynamicSpreadPoints) {
        this.dynamicSpreadPoints = dynamicSpreadPoints;
    }

    public void setDynamicWidth(float dynamicWidth) {
        this.dynamicWidth = dynamicWidth;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
    }

    public void setHollowVal(float hollowVal) {
        this.hollowVal = hollowVal;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaskTexPath(String maskTexPath) {
        this.maskTexPath = maskTexPath;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoAA(boolean noAA) {
        this.noAA = noAA;
    }

    public void setOpenColorRand(boolean openColorRand) {
        this.openColorRand = openColorRand;
    }

    public void setPixelpen(boolean pixelpen) {
        this.pixelpen = pixelpen;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public void setPressReverse(boolean pressReverse) {
        this.pressReverse = pressReverse;
    }

    public void setPressUsePercent(boolean pressUsePercent) {
        this.pressUsePercent = pressUsePercent;
    }

    public void setReverseShape(boolean reverseShape) {
        this.reverseShape = reverseShape;
    }

    public void setReverseTex(boolean reverseTex) {
        this.reverseTex = reverseTex;
    }

    public void setRgbToAlpha(boolean rgbToAlpha) {
        this.rgbToAlpha = rgbToAlpha;
    }

    public void setRotFlowFinger(boolean rotFlowFinger) {
        this.rotFlowFinger = rotFlowFinger;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setRoundness(float roundness) {
        this.roundness = roundness;
    }

    public void setRoundnessHori(boolean roundnessHori) {
        this.roundnessHori = roundnessHori;
    }

    public void setShapeColor(boolean shapeColor) {
        this.shapeColor = shapeColor;
    }

    public void setSmallAlpha(float smallAlpha) {
        this.smallAlpha = smallAlpha;
    }

    public void setSmallBrushFlow(float smallBrushFlow) {
        this.smallBrushFlow = smallBrushFlow;
    }

    public void setSmallBrushFlowPercent(float smallBrushFlowPercent) {
        this.smallBrushFlowPercent = smallBrushFlowPercent;
    }

    public void setSmallWidth(float smallWidth) {
        this.smallWidth = smallWidth;
    }

    public void setSmallWidthPercent(float smallWidthPercent) {
        this.smallWidthPercent = smallWidthPercent;
    }

    public void setSmearStrength(float smearStrength) {
        this.smearStrength = smearStrength;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setSpeedPress(boolean speedPress) {
        this.speedPress = speedPress;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    /**
     * A value of 0 or below is stored as is; nothing here rejects it.
     */
    public void setSpreadPoints(int spreadPoints) {
        this.spreadPoints = spreadPoints;
    }

    public void setSpreadVal(float spreadVal) {
        this.spreadVal = spreadVal;
    }

    public void setSpreadXY(boolean spreadXY) {
        this.spreadXY = spreadXY;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public void setSupportPressure(boolean supportPressure) {
        this.supportPressure = supportPressure;
    }

    public void setTexPath(String texPath) {
        this.texPath = texPath;
    }

    public void setTexScale(float texScale) {
        this.texScale = texScale;
    }

    public void setTransmit(boolean transmit) {
        this.transmit = transmit;
    }

    public void setUseShape(boolean useShape) {
        this.useShape = useShape;
    }

    public void setUseTex(boolean useTex) {
        this.useTex = useTex;
    }

    public void setUseTexOffset(boolean useTexOffset) {
        this.useTexOffset = useTexOffset;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * protectCopyRight, ownerId, sellerId and sellerNick are plain stored values that no other
     * accessor in this class consults.
     */
    public boolean isProtectCopyRight() {
        return protectCopyRight;
    }

    public void setProtectCopyRight(boolean protectCopyRight) {
        this.protectCopyRight = protectCopyRight;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    /**
     * Passing null replaces the non-null default, so getSellerNick can return null after this
     * call.
     */
    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }
}
