/*
 * Carries the canvas screen's opening options as one Serializable object. Every field is a
 * primitive or a String, so default Java serialization moves it whole through the intent. Fields
 * keep their declared defaults until a setter runs: activeId -1, activeName and parentFolderId
 * empty, other strings null, numbers zero, flags false. No setter checks or clamps its value.
 */
package net.evretro.hsj.paint.model;

import java.io.Serializable;

/**
 * How the canvas screen is opened, handed to it in the intent: the load mode (1 a painting room,
 * 2 a local draft, 3 a draft to repair, 4 a replay), the event or course it paints for, and for a
 * room its number, IM group, websocket address, password and canvas size. The setters chain.
 */
public class PaintVariables implements Serializable {
    /** Canvas side limits, as the canvas screen applies them: normal 200..6000 pixels, pixel art 16..1024. */
    public static final int NormalCanvasMinSize = 200;
    public static final int NormalCanvasMaxSize = 6000;
    public static final int PixelCanvasMinSize = 16;
    public static final int PixelCanvasMaxSize = 1024;
    /** The long side of a room's preset canvases: a 1080-wide screen's 9:16, and the pixel-art default. */
    public static final int sideMaxLength = 1920;
    /**
     * Both presets lie inside their ranges: 1920 is within 200..6000, and 256 is within 16..1024.
     */
    public static final int sizeMaxLengthPixel = 256;

    /**
     * Stored unchecked, so a value outside 1..4 reads back as given. Nothing here ties it to
     * fixDraft or multiPlayer.
     */
    private int loadMode;
    private boolean fixDraft;
    /**
     * -1 is what getActiveId returns when the opener sets no event or course.
     */
    private int activeId = -1;
    private String activeName = "";
    private int roomNum;
    private String groupId;
    private boolean multiPlayer;
    private boolean firstJoinRoom;
    private String wsAddr;
    private int canvasType;
    /**
     * Width and height are kept as given, because the limits above are not applied here. For
     * example, setWidth(100) reads back 100 although it is under the normal minimum of 200.
     */
    private int width;
    private int height;
    private String roomPwd;
    private int workId;
    private boolean vip;
    private int paintVer;
    private boolean admin;
    private boolean mpRoomHistory;
    private String picPath;
    /** The draft folder a new canvas is saved in; empty for the top folder. */
    private String parentFolderId = "";

    public int getLoadMode() {
        return loadMode;
    }

    /**
     * Because each setter returns this, options can be built in one expression, e.g. new
     * PaintVariables().setLoadMode(2).setWidth(1080).setHeight(1920).
     */
    public PaintVariables setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public boolean isFixDraft() {
        return fixDraft;
    }

    public PaintVariables setFixDraft(boolean fixDraft) {
        this.fixDraft = fixDraft;
        return this;
    }

    public int getActiveId() {
        return activeId;
    }

    public PaintVariables setActiveId(int activeId) {
        this.activeId = activeId;
        return this;
    }

    public String getActiveName() {
        return activeName;
    }

    public PaintVariables setActiveName(String activeName) {
        this.activeName = activeName;
        return this;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public PaintVariables setRoomNum(int roomNum) {
        this.roomNum = roomNum;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public PaintVariables setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public boolean isMultiPlayer() {
        return multiPlayer;
    }

    public PaintVariables setMultiPlayer(boolean multiPlayer) {
        this.multiPlayer = multiPlayer;
        return this;
    }

    public PaintVariables setFirstJoinRoom(boolean firstJoinRoom) {
        this.firstJoinRoom = firstJoinRoom;
        return this;
    }

    public String getWsAddr() {
        return wsAddr;
    }

    public PaintVariables setWsAddr(String wsAddr) {
        this.wsAddr = wsAddr;
        return this;
    }

    public int getCanvasType() {
        return canvasType;
    }

    public PaintVariables setCanvasType(int canvasType) {
        this.canvasType = canvasType;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public PaintVariables setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public PaintVariables setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public PaintVariables setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
        return this;
    }

    public int getWorkId() {
        return workId;
    }

    public PaintVariables setWorkId(int workId) {
        this.workId = workId;
        return this;
    }

    public boolean isVip() {
        return vip;
    }

    public PaintVariables setVip(boolean vip) {
        this.vip = vip;
        return this;
    }

    public int getPaintVer() {
        return paintVer;
    }

    public PaintVariables setPaintVer(int paintVer) {
        this.paintVer = paintVer;
        return this;
    }

    public boolean isAdmin() {
        return admin;
    }

    public PaintVariables setAdmin(boolean admin) {
        this.admin = admin;
        return this;
    }

    public boolean isMpRoomHistory() {
        return mpRoomHistory;
    }

    public PaintVariables setMpRoomHistory(boolean mpRoomHistory) {
        this.mpRoomHistory = mpRoomHistory;
        return this;
    }

    public String getPicPath() {
        return picPath;
    }

    public PaintVariables setPicPath(String picPath) {
        this.picPath = picPath;
        return this;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public PaintVariables setParentFolderId(String parentFolderId) {
        // A null passed here replaces the empty default, so getParentFolderId can then return
        // null.
        this.parentFolderId = parentFolderId;
        return this;
    }
}
