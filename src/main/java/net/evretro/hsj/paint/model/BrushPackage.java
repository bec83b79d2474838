/*
 * Describes one brush package: identity fields saved as JSON, UI expand flags kept out of JSON,
 * and brush lists loaded from DraftDao by package id. reload refills the default and user lists
 * from the database and marks the derived lists dirty. getNormalBrushes and getEraserBrushes
 * rebuild mNormalBrushes and mEraserBrushes from brushesUser only while dirty is set, splitting on
 * each builder's eraser flag. Code that changes brushesUser some other way must call
 * setDirty(true), or those getters keep returning the old split.
 */
package net.evretro.hsj.paint.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

import app.draft.db.DraftDao;
import net.evretro.hsj.paint.model.BrushModel.Brush;

public class BrushPackage {
   String id;
    String name;
   String folderName;


    int version;

    @JsonIgnore boolean expandBrush = false;
    @JsonIgnore boolean expandSmear = false;
    @JsonIgnore boolean expandEraser = false;
    @JsonIgnore boolean expandChoose = false;
    @JsonIgnore boolean lastSelectInHistory = false;
    @JsonIgnore boolean dirty = false; //标记脏位,用来区分是否要更新mNormalBrushes和mEraserBrushes

    boolean isBuildin;

    ArrayList<BrushJson> brushesDefaultJson = new ArrayList<>();
    // 默认笔刷列表
    @JsonIgnore ArrayList<Brush.Builder> brushesDefault = new ArrayList<>();
    // 自定义笔刷列表
    @JsonIgnore ArrayList<Brush.Builder> brushesUser = new ArrayList<>();
    /**
     * These two lists are derived only from brushesUser; default brushes never appear in them.
     */
    @JsonIgnore ArrayList<Brush.Builder> mEraserBrushes = new ArrayList<>();
    @JsonIgnore ArrayList<Brush.Builder> mNormalBrushes = new ArrayList<>();



    /**
     * Splits v into four bytes, XORs each with the constant, masks each back to eight bits and
     * reassembles them in their original order.
     */
    private static int xorBytes(int v) {
        int[] bt=new int[4];
        bt[3]= (v>>24)&0xFF;
        bt[2]= (v>>16)&0xFF;
        bt[1]= (v>>8)&0xFF;
        bt[0]= v&0xFF;
        int ccc = 0X0bbfde97;

        for(int i=0;i<bt.length;i++){
            bt[i]=bt[i]^ccc;
        }
        return (bt[0]&0XFF)|((bt[1]&0XFF)<<8)|((bt[2]&0XFF)<<16)|((bt[3]&0XFF)<<24);
    }

    /**
     * Does nothing unless dirty is set. Each user brush goes into exactly one list, in its
     * original order; for example, user brushes [A eraser, B normal, C eraser] give eraser [A, C]
     * and normal [B]. The same list objects are refilled, so callers already holding them see the
     * new contents.
     */
    private void refreshNormalAndEraserBrushes(){
        if(dirty){
            mNormalBrushes.clear();
            mEraserBrushes.clear();
            for (Brush.Builder brush: brushesUser ) {
                if(brush.getEraser()){
                    mEraserBrushes.add(brush);
                }
                else{
                    mNormalBrushes.add(brush);
                }
            }
            dirty = false;
        }
    }

    public ArrayList<Brush.Builder> getBrushesDefault() {
        return brushesDefault;
    }

    public ArrayList<BrushJson> getBrushesDefaultJson() {
        return brushesDefaultJson;
    }

    public ArrayList<Brush.Builder> getBrushesUser() {
        return brushesUser;
    }

    @JsonIgnore
    public ArrayList<Brush.Builder> getEraserBrushes() {
        refreshNormalAndEraserBrushes();
        return mEraserBrushes;
    }

    @JsonIgnore
    public boolean getExpandState(int type){
        // Type 1 selects the brush flag and 2 the eraser flag; every other value, including 0 and
        // negatives, falls through to the smear flag, and expandChoose is never returned here.
        if(type==1){
            return isExpandBrush();
        }
        else if(type==2){
            return isExpandEraser();
        }
        else {
            return isExpandSmear();
        }
    }

    public String getFolderName() {
        return folderName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @JsonIgnore
    public ArrayList<Brush.Builder> getNormalBrushes() {
        refreshNormalAndEraserBrushes();
        return mNormalBrushes;
    }

    public int getVersion() {
        return version;
    }

    public boolean isBuildin() {
        return isBuildin;
    }

    public boolean isExpandBrush() {
        return expandBrush;
    }

    public boolean isExpandChoose() {
        return expandChoose;
    }

    public boolean isExpandEraser() {
        return expandEraser;
    }

    public boolean isExpandSmear() {
        return expandSmear;
    }

    public boolean isLastSelectInHistory() {
        return lastSelectInHistory;
    }

    public void reload(){
        // A null or empty id skips the reload, leaving all lists and dirty unchanged.
        if(!TextUtils.isEmpty(id)){
            brushesDefault.clear();
            // queryBrushes is called with true for the default list and false for the user list;
            // both lists are cleared and refilled in place, so references handed out earlier stay
            // valid.
            brushesDefault.addAll(DraftDao.getInstance().queryBrushes(id, true));
            brushesUser.clear();
            brushesUser.addAll(DraftDao.getInstance().queryBrushes(id, false));
            dirty = true;
            // Refreshing at once makes the normal and eraser lists match the new user list before
            // any getter runs.
            refreshNormalAndEraserBrushes();
        }
    }

    /**
     * Replaces the list reference and does not touch dirty or the derived lists.
     */
    public void setBrushesDefault(ArrayList<Brush.Builder> brushesDefault) {
        this.brushesDefault = brushesDefault;
    }

    public void setBrushesDefaultJson(ArrayList<BrushJson> brushesDefaultJson) {
        this.brushesDefaultJson = brushesDefaultJson;
    }

    /**
     * Replacing the user list does not set dirty, so call setDirty(true) before relying on
     * getNormalBrushes or getEraserBrushes.
     */
    public void setBrushesUser(ArrayList<Brush.Builder> brushesUser) {
        this.brushesUser = brushesUser;
    }

    public void setBuildin(boolean buildin) {
        isBuildin = buildin;
    }

    @JsonIgnore
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setExpandBrush(boolean expandBrush) {
        this.expandBrush = expandBrush;
    }

    public void setExpandChoose(boolean expandChoose) {
        this.expandChoose = expandChoose;
    }

    public void setExpandEraser(boolean expandEraser) {
        this.expandEraser = expandEraser;
    }

    public void setExpandSmear(boolean expandSmear) {
        this.expandSmear = expandSmear;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastSelectInHistory(boolean lastSelectInHistory) {
        this.lastSelectInHistory = lastSelectInHistory;
    }

    /**
     * Replaces the normal list reference; the next refresh while dirty clears and refills this new
     * list.
     */
    public void setmNormalBrushes(ArrayList<Brush.Builder> m) {
        this.mNormalBrushes = m;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
