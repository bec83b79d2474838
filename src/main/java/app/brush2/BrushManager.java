/*
 * Keeps an in-memory list of brush packages, each holding two parallel brush lists (default and
 * user), and mirrors every change into the draft database through DraftDao. Loading reads packages
 * from the database, reconciles default and user entries by id in syncPackages, puts built-in
 * items first and upgrades old brush formats. Bundled asset packages, import files and backups are
 * first written to the database and then the whole list is reloaded with loadPackages. Add,
 * remove, rename and update calls change the matching in-memory package, mark it dirty and write
 * to the database. Lookups dereference packages directly, so getPackages or loadPackages must have
 * filled it first.
 */
package app.brush2;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.conceal.ConcealHelper;
import net.evretro.hsj.paint.model.BrushJson;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.BrushPackage;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.brush.BrushUtils;
import app.draft.db.DraftDao;
import app.listener2.ActionCallback;
import app.listener2.ProgressCallback;
import app.text.TextCodec;
import app.util3.AppPreferences;
import app.util3.IdGenerator;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;

public class BrushManager {

    /**
     * Public constant decoded once when the class is initialised.
     */
    public static final String packageDirPrefix = TextCodec.decryptText("");
    /**
     * Asset folder that loadAssetPackages and loadBuildinPackages list; each entry in it is
     * treated as a subfolder holding package files.
     */
    public static final String assetsDir = TextCodec.decryptText("");

    /**
     * Null until getPackages or loadPackages runs. After sortPackages, built-in packages come
     * first, and index 0 is used as the default package by addBrush, removePackage and
     * findUserBrush.
     */
    public ArrayList<BrushPackage> packages;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile BrushManager instance = null;
    /**
     * Single worker thread, so any tasks submitted to it run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile boolean initialized = false;

    /**
     * Returns null for a null or empty path. Paths with the special prefix get two decoded
     * prefixes in front and a decoded suffix if it is not already there. Every other path is
     * placed under FileHelper.getBrushDir(), joined with File.separator, behind one decoded
     * prefix.
     */
    public static String resolveFilePath(String filePath) {
        String resolvedPath = null;
        if (TextUtils.isEmpty(filePath)) {
            return resolvedPath;
        }

        if (filePath.startsWith(TextCodec.decryptText(""))) {
            String prefix = TextCodec.decryptText("");
            resolvedPath = TextCodec.decryptText("") + prefix + filePath;
            if (!resolvedPath.endsWith(TextCodec.decryptText(""))) {
                resolvedPath = resolvedPath + TextCodec.decryptText("");
            }
        } else {
            resolvedPath = TextCodec.decryptText("") + FileHelper.getBrushDir() + File.separator + filePath;
        }
        return resolvedPath;
    }

    /**
     * Applies the same rule as resolveFilePath to the builder's icon path, but without the
     * empty-path check, so the result is never null.
     */
    public static String resolveIconPath(BrushModel.Brush.Builder builder) {
        String iconPathFull = null;
        if (builder.getIconPath().startsWith(TextCodec.decryptText(""))) {
            String prefix = TextCodec.decryptText("");
            iconPathFull = TextCodec.decryptText("") + prefix + builder.getIconPath();
            if (!iconPathFull.endsWith(TextCodec.decryptText(""))) {
                iconPathFull = iconPathFull + TextCodec.decryptText("");
            }
        } else {
            iconPathFull = TextCodec.decryptText("") + FileHelper.getBrushDir() + File.separator + builder.getIconPath();
        }
        return iconPathFull;
    }

    /**
     * The constructor does no loading; packages stays null until getPackages or loadPackages is
     * called.
     */
    public static BrushManager getInstance() {
        if (instance == null) {
            synchronized (BrushManager.class) {
                if (instance == null) {
                    instance = new BrushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Scans the default list of every package for the id. addBrush uses this to tell whether a
     * source brush is already stored, and therefore needs a fresh id for its copy.
     */
    public boolean hasDefaultBrush(String brushId) {
        for (int i = 0; i < this.packages.size(); i++) {
            BrushPackage pkg = this.packages.get(i);
            for (BrushModel.Brush.Builder b : pkg.getBrushesDefault()) {
                if (b.getId().equals(brushId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a non-built-in copy of brush, or of a built-in template when brush is null, and
     * stores it in the target package as a default/user pair with the same id. isAppend decides
     * whether owner and creator are filled in. Returns the user-list copy, or null when no
     * template is found or the database save reports failure. The in-memory pair is added before
     * the save, so it stays in the lists even when the save fails.
     */
    public BrushModel.Brush.Builder addBrush(BrushModel.Brush.Builder brush, boolean isUserBrush, boolean isCopyBrush, BrushPackage brushPackage, boolean isEraser, boolean isAppend, int sortIndex) {
        DraftDao draftDao = DraftDao.getInstance();
        
        if (brushPackage == null) {
            // With no package given, the first package is used; after sortPackages that is a
            // built-in package whenever one exists.
            brushPackage = this.packages.get(0);
        }
        
        BrushModel.Brush.Builder sourceBrush = brush;
        if (sourceBrush == null) {
            if (isEraser) {
                // The template is looked up in the default list of a fixed built-in package, with
                // a different id for erasers and regular brushes.
                sourceBrush = findBrush(TextCodec.decryptText(""), TextCodec.decryptText(""), true);
            } else {
                sourceBrush = findBrush(TextCodec.decryptText(""), TextCodec.decryptText(""), true);
            }
            if (sourceBrush == null) {
                return null;
            }
            // These setters act on the builder held in the package's default list, not on a copy,
            // so the stored template loses its texture paths too.
            sourceBrush.setMaskTexPath("");
            sourceBrush.setTexPath("");
        }
        
        // A negative sortIndex keeps the existing value. The index is set on the source before
        // copying, so the new brush carries it.
        if (sortIndex >= 0) {
            sourceBrush.setSortIndex(sortIndex);
        }
        
        // Copying through build() detaches newBrush, so the setters below never touch the source
        // builder.
        BrushModel.Brush.Builder newBrush = BrushModel.Brush.newBuilder(sourceBrush.build());
        if (isCopyBrush) {
            newBrush.setName(ResourceHelper.getString(R.string.copy_str));
        }
        
        // When the source id already appears in some default list, the copy gets a fresh id so two
        // stored brushes never share one. A source that is not stored yet, such as a parsed brush,
        // keeps its id.
        boolean needNewId = this.hasDefaultBrush(sourceBrush.getId());
        if (needNewId) {
            newBrush.setId(IdGenerator.generateId());
        }
        
        newBrush.setBuildIn(false);
        newBrush.setPkgId(brushPackage.getId());
        newBrush.setEraser(isEraser);
        
        if (isAppend) {
            String defaultCreator = TextCodec.decryptText("");
            if (!TextUtils.isEmpty(sourceBrush.getCreator())) {
                defaultCreator = sourceBrush.getCreator();
            }
            if (!TextUtils.isEmpty(sourceBrush.getUserId())) {
                newBrush.setUserId(sourceBrush.getUserId());
            }
            
            boolean isCurrentUser = false;
            // Ownership rule: a non-user or built-in source is claimed by the current user. A user
            // brush with no owner is claimed only when it has neither a custom mask texture nor a
            // custom texture. A user brush owned by someone else keeps that owner, copied above.
            if (!isUserBrush || sourceBrush.getBuildIn()) {
                newBrush.setUserId(String.valueOf(AppState2.currentUser.getId()));
                isCurrentUser = true;
            } else if (TextUtils.isEmpty(sourceBrush.getUserId())) {
                if (BrushUtils.hasCustomMaskTexPath(sourceBrush) || BrushUtils.hasCustomTexPath(sourceBrush)) {
                    isCurrentUser = false;
                } else {
                    newBrush.setUserId(String.valueOf(AppState2.currentUser.getId()));
                    isCurrentUser = true;
                }
            } else if (String.valueOf(AppState2.currentUser.getId()).equals(sourceBrush.getUserId())) {
                isCurrentUser = true;
            }
            
            // The real name replaces the inherited creator only when the brush counts as the
            // current user's, the user is logged in and the name is non-empty.
            if (isCurrentUser && AppState2.currentUser.hasLogin() && !TextUtils.isEmpty(AppState2.currentUser.getRealName())) {
                defaultCreator = AppState2.currentUser.getRealName();
            }
            
            // The creator is capped at 10 characters; for example, a 14-character name keeps only
            // its first 10.
            if (!TextUtils.isEmpty(defaultCreator) && defaultCreator.length() > 10) {
                defaultCreator = defaultCreator.substring(0, 10);
            }
            newBrush.setCreator(defaultCreator);
        }
        
        // Upgrading before the second copy means both the default and the user builder carry the
        // same upgraded fields.
        upgradeBrush(newBrush, false);
        // A second independent builder for the user list, so later edits to one list do not change
        // the other.
        BrushModel.Brush.Builder userBrush = BrushModel.Brush.newBuilder(newBrush.build());
        
        // Only the package whose id matches gets the pair. If none matches, nothing is added in
        // memory, but the brush is still saved below.
        for (int i = 0; i < this.packages.size(); i++) {
            BrushPackage pkg = this.packages.get(i);
            if (pkg.getId().equals(newBrush.getPkgId())) {
                pkg.getBrushesDefault().add(newBrush);
                pkg.getBrushesUser().add(userBrush);
                pkg.setDirty(true);
                break;
            }
        }
        
        boolean added = draftDao.saveBrush(newBrush, null, 1);
        if (added) {
            return userBrush;
        }
        return null;
    }

    /**
     * Stores paired default and user brushes into targetPackage, then appends them to the
     * in-memory lists. Both input lists must hold matching ids, and their builders are moved to
     * the package by having their pkgId overwritten. If no package in the list has targetPackage's
     * id, nothing is saved.
     */
    public void addBrushes(BrushPackage targetPackage, ArrayList<BrushModel.Brush.Builder> defaultBrushes, ArrayList<BrushModel.Brush.Builder> userBrushes) {
        DraftDao draftDao = DraftDao.getInstance();
        String pkgId = targetPackage.getId();
        
        ArrayList<BrushModel.Brush.Builder> savedDefaultBrushes = new ArrayList<>();
        // Raw list that collects, in saved-default order, the user brush whose id matches each
        // saved default.
        ArrayList savedUserBrushes = new ArrayList();
        
        for (BrushPackage pkg : this.packages) {
            if (pkg.getId().equals(pkgId)) {
                for (BrushModel.Brush.Builder brush : defaultBrushes) {
                    brush.setPkgId(pkgId);
                }
                for (BrushModel.Brush.Builder brush : userBrushes) {
                    brush.setPkgId(pkgId);
                }
                
                // The second argument is read back afterwards as the set of default brushes to
                // pair. User brushes are saved with a different flag and without that result list.
                draftDao.saveBrushes(defaultBrushes, savedDefaultBrushes, 1);
                draftDao.saveBrushes(userBrushes, null, 2);
                
                // Pairs each saved default with the first user brush of the same id. A saved
                // default with no user partner adds nothing, which makes the two lists differ in
                // size.
                for (BrushModel.Brush.Builder savedBrush : savedDefaultBrushes) {
                    String brushId = savedBrush.getId();
                    for (BrushModel.Brush.Builder userBrush : userBrushes) {
                        if (userBrush.getId().equals(brushId)) {
                            savedUserBrushes.add(userBrush);
                            break;
                        }
                    }
                }
                
                // All or nothing in memory: for example, 3 saved defaults with only 2 matching
                // user brushes add neither list, even though the database writes above have
                // already happened.
                if (!savedDefaultBrushes.isEmpty() && savedDefaultBrushes.size() == savedUserBrushes.size()) {
                    pkg.getBrushesDefault().addAll(savedDefaultBrushes);
                    pkg.getBrushesUser().addAll(savedUserBrushes);
                    pkg.setDirty(true);
                }
                break;
            }
        }
    }

    /**
     * Returns null for an empty name. Otherwise a new non-built-in package with a fresh id,
     * version 1 and all sections collapsed is appended at the end, which keeps built-in packages
     * ahead of it, and is then saved.
     */
    public BrushPackage createPackage(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        
        BrushPackage newPackage = new BrushPackage();
        newPackage.setExpandBrush(false);
        newPackage.setExpandEraser(false);
        newPackage.setExpandSmear(false);
        newPackage.setBuildin(false);
        newPackage.setFolderName("");
        newPackage.setId(IdGenerator.generateId());
        newPackage.setName(name);
        newPackage.setVersion(1);
        
        this.packages.add(newPackage);
        DraftDao draftDao = DraftDao.getInstance();
        draftDao.saveBrushPackage(newPackage);
        
        return newPackage;
    }

    /**
     * Removes the first entry with the brush's id from each list of its owning package. The
     * database pair is deleted by id even when nothing matched in memory, and the result of that
     * delete is returned.
     */
    public boolean removeBrush(BrushModel.Brush.Builder brush) {
        for (int i = 0; i < this.packages.size(); i++) {
            BrushPackage pkg = this.packages.get(i);
            if (pkg.getId().equals(brush.getPkgId())) {
                ArrayList<BrushModel.Brush.Builder> defaultBrushes = pkg.getBrushesDefault();
                for (int j = 0; j < defaultBrushes.size(); j++) {
                    BrushModel.Brush.Builder b = defaultBrushes.get(j);
                    if (b.getId().equals(brush.getId())) {
                        defaultBrushes.remove(j);
                        pkg.setDirty(true);
                        break;
                    }
                }
                
                ArrayList<BrushModel.Brush.Builder> userBrushes = pkg.getBrushesUser();
                for (int j = 0; j < userBrushes.size(); j++) {
                    BrushModel.Brush.Builder b = userBrushes.get(j);
                    if (b.getId().equals(brush.getId())) {
                        userBrushes.remove(j);
                        pkg.setDirty(true);
                        break;
                    }
                }
                break;
            }
        }
        
        DraftDao draftDao = DraftDao.getInstance();
        return draftDao.deletePair(brush.getId());
    }

    /**
     * Builds a collapsed, non-built-in package from the parsed id, name and version. When a
     * package with that id is already listed, the list keeps the old object; the new one is still
     * saved and returned, and addBrushes finds the listed object by id.
     */
    public BrushPackage importPackage(BrushModel.BrushPkg brushPkg) {
        BrushPackage newPackage = new BrushPackage();
        newPackage.setExpandBrush(false);
        newPackage.setExpandEraser(false);
        newPackage.setExpandSmear(false);
        newPackage.setBuildin(false);
        newPackage.setFolderName("");
        newPackage.setId(brushPkg.getId());
        newPackage.setName(brushPkg.getName());
        newPackage.setVersion(brushPkg.getVer());
        
        boolean exists = false;
        for (BrushPackage pkg : this.packages) {
            if (newPackage.getId().equals(pkg.getId())) {
                exists = true;
                break;
            }
        }
        
        if (!exists) {
            this.packages.add(newPackage);
        }
        
        DraftDao draftDao = DraftDao.getInstance();
        draftDao.saveBrushPackage(newPackage);
        return newPackage;
    }

    /**
     * Built-in packages are never removed, except the one with the decoded id; for all others
     * fallbackBrush comes back unchanged. If fallbackBrush lived in the removed package, the first
     * user brush of the same kind (brush or eraser) in the first remaining package is returned
     * instead. When there is no such brush, the old fallback comes back.
     */
    public BrushModel.Brush.Builder removePackage(BrushPackage pkg, BrushModel.Brush.Builder fallbackBrush) {
        if (pkg.isBuildin() && !pkg.getId().equals(TextCodec.decryptText(""))) {
            return fallbackBrush;
        }
        
        String pkgId = pkg.getId();
        boolean isSamePackage = fallbackBrush.getPkgId().equals(pkgId);
        boolean isEraser = fallbackBrush.getEraser();
        
        for (BrushPackage p : this.packages) {
            if (p.getId().equals(pkgId)) {
                DraftDao draftDao = DraftDao.getInstance();
                draftDao.deleteBrushPackage(p);
                // Removing inside the for-each works only because the loop breaks right after;
                // another iteration step would throw ConcurrentModificationException.
                this.packages.remove(p);
                break;
            }
        }
        
        if (isSamePackage) {
            BrushPackage defaultPkg = this.packages.get(0);
            for (BrushModel.Brush.Builder brush : defaultPkg.getBrushesUser()) {
                if (brush.getEraser() == isEraser) {
                    return brush;
                }
            }
        }
        
        return fallbackBrush;
    }

    /**
     * Same removal as removePackage, but with no built-in guard and no replacement brush.
     */
    public void deletePackage(BrushPackage pkg) {
        String pkgId = pkg.getId();
        
        for (BrushPackage p : this.packages) {
            if (p.getId().equals(pkgId)) {
                DraftDao draftDao = DraftDao.getInstance();
                draftDao.deleteBrushPackage(p);
                this.packages.remove(p);
                break;
            }
        }
    }

    /**
     * Returns the first user brush with the id in any package. With no match it falls back to the
     * first user brush of the first package, which throws IndexOutOfBoundsException if that list
     * is empty.
     */
    public BrushModel.Brush.Builder findUserBrush(String brushId) {
        for (BrushPackage pkg : this.packages) {
            for (BrushModel.Brush.Builder brush : pkg.getBrushesUser()) {
                if (brush.getId().equals(brushId)) {
                    return brush;
                }
            }
        }
        return this.packages.get(0).getBrushesUser().get(0);
    }

    /**
     * Checks every package with the given id, not only the first, and searches its default or user
     * list depending on isDefault. Returns null when nothing matches.
     */
    public BrushModel.Brush.Builder findBrush(String pkgId, String brushId, boolean isDefault) {
        for (int i = 0; i < this.packages.size(); i++) {
            BrushPackage pkg = this.packages.get(i);
            if (pkg.getId().equals(pkgId)) {
                ArrayList<BrushModel.Brush.Builder> brushList;
                if (isDefault) {
                    brushList = pkg.getBrushesDefault();
                } else {
                    brushList = pkg.getBrushesUser();
                }
                
                for (int j = 0; j < brushList.size(); j++) {
                    BrushModel.Brush.Builder brush = brushList.get(j);
                    if (brush.getId().equals(brushId)) {
                        return brush;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Lazy load guarded by the same class-level lock as getInstance. The second null check stops a
     * thread that waited on the lock from loading a second time.
     */
    public ArrayList<BrushPackage> getPackages() {
        if (this.packages == null) {
            synchronized (BrushManager.class) {
                if (this.packages == null) {
                    loadPackages();
                }
            }
        }
        return this.packages;
    }

    /**
     * Same search as findBrush with isDefault set to true.
     */
    public BrushModel.Brush.Builder findDefaultBrush(String pkgId, String brushId) {
        for (int i = 0; i < this.packages.size(); i++) {
            BrushPackage pkg = this.packages.get(i);
            if (pkg.getId().equals(pkgId)) {
                ArrayList<BrushModel.Brush.Builder> defaultBrushes = pkg.getBrushesDefault();
                for (int j = 0; j < defaultBrushes.size(); j++) {
                    BrushModel.Brush.Builder brush = defaultBrushes.get(j);
                    if (brush.getId().equals(brushId)) {
                        return brush;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list in the current order; the package objects in it are the same ones held in
     * packages.
     */
    public ArrayList<BrushPackage> getNonBuildinPackages() {
        ArrayList<BrushPackage> userPackages = new ArrayList<>();
        for (BrushPackage pkg : this.packages) {
            if (!pkg.isBuildin()) {
                userPackages.add(pkg);
            }
        }
        return userPackages;
    }

    // Looks for a brush of the same kind (brush or eraser): earlier in its own package,
    // then in the packages before it, then in the built-in packages.
    public BrushModel.Brush.Builder findFallbackBrush(BrushModel.Brush.Builder currentBrush) {
        // Example: user list [brush A, eraser B, brush C] with C current gives targetIndex 1; B is
        // skipped as a different kind, and A is returned.
        boolean isEraser = currentBrush.getEraser();
        String brushId = currentBrush.getId();
        
        // When no package matches, pkgIndex ends at packages.size(), so the own-package step is
        // skipped and the next loop scans every package from the last one.
        int pkgIndex = 0;
        for (BrushPackage pkg : this.packages) {
            if (pkg.getId().equals(currentBrush.getPkgId())) {
                break;
            }
            pkgIndex++;
        }
        
        ArrayList<BrushModel.Brush.Builder> userBrushes;
        if (pkgIndex < this.packages.size()) {
            BrushPackage currentPkg = this.packages.get(pkgIndex);
            userBrushes = currentPkg.getBrushesUser();
            
            int targetIndex = -1;
            for (int i = 0; i < userBrushes.size(); i++) {
                BrushModel.Brush.Builder brush = userBrushes.get(i);
                if (brush.getId().equals(brushId)) {
                    // A current brush at index 0 gives -1, which skips straight to the earlier
                    // packages.
                    targetIndex = i - 1;
                    break;
                }
            }
            
            if (targetIndex >= 0) {
                for (int i = targetIndex; i >= 0; i--) {
                    if (userBrushes.get(i).getEraser() == isEraser) {
                        return userBrushes.get(i);
                    }
                }
            }
        }
        
        // Earlier packages are searched nearest first, each from its last brush backwards.
        for (int i = pkgIndex - 1; i >= 0; i--) {
            BrushPackage pkg = this.packages.get(i);
            userBrushes = pkg.getBrushesUser();
            for (int j = userBrushes.size() - 1; j >= 0; j--) {
                if (userBrushes.get(j).getEraser() == isEraser) {
                    return userBrushes.get(j);
                }
            }
        }
        
        // Last resort: the first same-kind brush in any built-in package, scanned from the front.
        // This can be currentBrush itself when it sits in such a package.
        for (BrushPackage pkg : this.packages) {
            if (pkg.isBuildin()) {
                userBrushes = pkg.getBrushesUser();
                for (int j = 0; j < userBrushes.size(); j++) {
                    BrushModel.Brush.Builder brush = userBrushes.get(j);
                    if (brush.getEraser() == isEraser) {
                        return brush;
                    }
                }
            }
        }
        
        return currentBrush;
    }

    /**
     * Counts packages whose isBuildin() is false; restoreBackup uses a zero count to create a
     * package before legacy data is added.
     */
    public int countUserPackages() {
        int count = 0;
        for (BrushPackage pkg : this.packages) {
            if (!pkg.isBuildin()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs loadAssetPackages on the calling thread first, which also reloads packages. When the
     * file exists, a new thread parses it as a protobuf BrushPkgs message and imports each package
     * with its paired brushes. A missing file does nothing more and calls no callback.
     */
    public void importBrushFile(String filePath, ActionCallback callback) {
        loadAssetPackages();
        final File srcFile = new File(filePath);
        if (srcFile.exists()) {
            new Thread(new Runnable() { 
                public void run() {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(srcFile);
                        BrushModel.BrushPkgs brushPkgs = null;
                        int pendingCount = 0;
                        int currentUserId = AppState2.currentUser.getId();
                        AppState2.currentUser.getIdentityLevel();
                        brushPkgs = BrushModel.BrushPkgs.parseFrom(inputStream);
                        if (brushPkgs != null) {
                            // Each package is imported even when none of its brushes end up being
                            // added.
                            for (BrushModel.BrushPkg brushPkg : brushPkgs.getPkgsList()) {
                                BrushPackage pkg = BrushManager.getInstance().importPackage(brushPkg);
                                List<BrushModel.Brush> defaultBrushes = brushPkg.getBrushesDefaultList();
                                ArrayList<BrushModel.Brush.Builder> newDefaultBrushes = new ArrayList<>();

                                List<BrushModel.Brush> userBrushes = brushPkg.getBrushesUserList();
                                ArrayList<BrushModel.Brush.Builder> newUserBrushes = new ArrayList<>();

                                // Brushes are paired by position. A package whose default and user
                                // lists differ in length contributes no brushes at all.
                                if (defaultBrushes.size() == userBrushes.size()) {
                                    for (int i = 0; i < defaultBrushes.size(); i++) {
                                        BrushModel.Brush defaultBrush = defaultBrushes.get(i);
                                        BrushModel.Brush userBrush = userBrushes.get(i);
                                        // Built-in brushes and pairs whose ids differ at the same
                                        // position are skipped without being counted.
                                        if (!defaultBrush.getBuildIn() && defaultBrush.getId().equals(userBrush.getId())) {
                                            if (!defaultBrush.getOpenCopyrightProtection() || defaultBrush.getOwnerId() == currentUserId || AppState2.hasAdminRights()) {
                                                BrushModel.Brush.Builder tempDefaultBrush = defaultBrush.toBuilder();
                                                BrushModel.Brush.Builder tempUserBrush = userBrush.toBuilder();
                                                newDefaultBrushes.add(tempDefaultBrush);
                                                newUserBrushes.add(tempUserBrush);
                                            } else {
                                                pendingCount++;
                                            }

                                        }
                                    }
                                    if (newDefaultBrushes.size() > 0) {
                                        BrushManager.getInstance().addBrushes(pkg, newDefaultBrushes, newUserBrushes);
                                    }
                                }
                            }
                        }
                        // The reload puts the in-memory lists back in line with the database,
                        // including sorting and format upgrades.
                        BrushManager.getInstance().loadPackages();
                        // The callback is used only to report refused brushes; success and the
                        // exceptions below produce no callback.
                        if (callback != null && pendingCount > 0) {
                            callback.onError(pendingCount + TextCodec.decryptText(""));
                        }
                    } catch (FileNotFoundException fnfe) {
                        fnfe.printStackTrace();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * Replaces packages with the database contents. When the query returns null, only init() runs.
     * syncPackages fills every package's lists and repairs unpaired entries. The lists of built-in
     * packages are sorted, every brush is upgraded, and packages are re-sorted.
     */
    public void loadPackages() {
        DraftDao draftDao = DraftDao.getInstance();
        this.packages = draftDao.queryBrushPackages();
        
        if (this.packages != null) {
            // syncPackages has already filled the lists; they are queried again only when it wrote
            // fixes, so memory matches what was stored.
            if (syncPackages(draftDao)) {
                for (BrushPackage pkg : this.packages) {
                    ArrayList<BrushModel.Brush.Builder> defaultBrushes = draftDao.queryBrushes(pkg.getId(), true);
                    ArrayList<BrushModel.Brush.Builder> userBrushes = draftDao.queryBrushes(pkg.getId(), false);
                    pkg.setBrushesDefault(defaultBrushes);
                    pkg.setBrushesUser(userBrushes);
                    pkg.setDirty(true);
                }
            }
            
            for (BrushPackage pkg : this.packages) {
                if (pkg.isBuildin()) {
                    sortBrushes(pkg.getBrushesDefault());
                    sortBrushes(pkg.getBrushesUser());
                }
            }
            
            // Upgraded default brushes and their change lists are written to the database here.
            upgradeAllBrushes(this.packages);
            sortPackages();
        }
        init();
    }

    /**
     * Writes the package files of every asset subfolder to the database, then reloads packages.
     * The stored list is read once before the loop, so versions are compared against what was
     * stored before this call.
     */
    public void loadAssetPackages() {
        DraftDao draftDao = DraftDao.getInstance();
        ArrayList<BrushPackage> existingPackages = draftDao.queryBrushPackages();
        // Passed as the flag that makes loadPackageFromAsset decrypt asset bytes through
        // ConcealHelper.
        boolean forceUpdate = true;
        
        DrawApplication app = DrawApplication.getInstance();
        AssetManager assetManager = app.getAssets();

        try {
            String[] assetFiles = assetManager.list(assetsDir);
            for (String file : assetFiles) {
                // The preference is read for each folder but cleared at the end of the first, so
                // when it is set, only the first listed folder's packages are saved expanded. For
                // example, folders [a, b] expand a's packages only.
                boolean updateExisting = AppPreferences.shouldExpandBrushPackages();
                String basePath = assetsDir + File.separator + file + File.separator;
                // Seven fixed package file names are tried in each subfolder. A missing file fails
                // with an IOException inside loadPackageFromAsset, where it is printed.
                loadPackageFromAsset(updateExisting, basePath + TextCodec.decryptText(""), existingPackages, forceUpdate);
                loadPackageFromAsset(updateExisting, basePath + TextCodec.decryptText(""), existingPackages, forceUpdate);
                loadPackageFromAsset(updateExisting, basePath + TextCodec.decryptText(""), existingPackages, forceUpdate);
                loadPackageFromAsset(updateExisting, basePath + TextCodec.decryptText(""), existingPackages, forceUpdate);
                loadPackageFromAsset(updateExisting, basePath + TextCodec.decryptText(""), existingPackages, forceUpdate);
                loadPackageFromAsset(updateExisting, basePath + TextCodec.decryptText(""), existingPackages, forceUpdate);
                loadPackageFromAsset(updateExisting, basePath + TextCodec.decryptText(""), existingPackages, forceUpdate);
                AppPreferences.setShouldExpandBrushPackages(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        loadPackages();
    }


    // The package is stored only if no existing package with the same id has an equal or newer version.
    public BrushPackage loadPackageFromAsset(boolean merge, String filePath, ArrayList<BrushPackage> existingPackages, boolean shouldSave) {
        // Stays null if opening or reading the asset throws, and is then returned as null.
        BrushPackage pkg = null;
        try {
            InputStream inputStream = DrawApplication.getInstance().getAssets().open(filePath);
            // The whole asset is read into one buffer whose size comes from available().
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // shouldSave only chooses whether the bytes go through ConcealHelper.decryptByte;
            // whether the package is stored is decided by the version check below.
            byte[] finalBuffer = shouldSave ? ConcealHelper.decryptByte(buffer) : buffer;
            String jsonStr = new String(finalBuffer);
            pkg = JsonUtils.parseJson(BrushPackage.class, jsonStr);
            ArrayList<BrushJson> jsonBrushes = pkg.getBrushesDefaultJson();
            // Each JSON brush becomes a builder appended to the default list. The JSON list is
            // cleared afterwards, so the builders are the only copy.
            for (BrushJson json : jsonBrushes) {
                BrushModel.Brush.Builder brush = BrushUtils.brushFromJson(json);
                pkg.getBrushesDefault().add(brush);
                pkg.setDirty(true);
            }
            jsonBrushes.clear();
            boolean shouldAdd = true;
            // Example: a stored package with the same id at version 3 blocks an asset at version
            // 3, but not one at version 4.
            if (existingPackages != null) {
                Iterator<BrushPackage> it = existingPackages.iterator();
                while (it.hasNext()) {
                    BrushPackage p = it.next();
                    if (p.getId().equals(pkg.getId())) {
                        if (p.getVersion() >= pkg.getVersion()) {
                            shouldAdd = false;
                            break;
                        }
                    }
                }
            }

            if (shouldAdd) {
                // Only the default list is saved here; the user list comes from the pairing repair
                // in syncPackages on the next load.
                ArrayList<BrushModel.Brush.Builder> toSave = pkg.getBrushesDefault();
                DraftDao.getInstance().saveBrushes(toSave, null, 1);
                // merge only marks the three sections as expanded before the package itself is
                // saved.
                if (merge) {
                    pkg.setExpandBrush(true);
                    pkg.setExpandSmear(true);
                    pkg.setExpandEraser(true);
                }
                DraftDao.getInstance().saveBrushPackage(pkg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pkg;
    }


    /**
     * Shows a toast and stops if the package with the decoded id is already loaded. Otherwise one
     * package file per asset folder is saved, versions being compared against the in-memory
     * packages. The id of the package loaded last is then used to load packages from the database,
     * and these are appended to the list.
     */
    public void loadBuildinPackages() {
        for (BrushPackage pkg : this.packages) {
            if (pkg.getId().equals(TextCodec.decryptText(""))) {
                ToastHelper.show(TextCodec.decryptText(""));
                return;
            }
        }
        
        AssetManager assetManager = DrawApplication.getInstance().getAssets();
        try {
            BrushPackage buildinPackage = null;
            String[] files = assetManager.list(assetsDir);
            
            for (String file : files) {
                String filePath = assetsDir + File.separator + file + File.separator + TextCodec.decryptText("");
                // Each pass overwrites buildinPackage, so only the last folder's result decides
                // what is loaded below; a null there adds nothing.
                buildinPackage = loadPackageFromAsset(false, filePath, this.packages, true);
            }
            
            if (buildinPackage != null) {
                ArrayList<BrushPackage> loadedPackages = DraftDao.getInstance().loadBrushPackages(buildinPackage.getId());
                if (loadedPackages != null) {
                    DraftDao draftDao = DraftDao.getInstance();
                    for (BrushPackage pkg : loadedPackages) {
                        ArrayList<BrushModel.Brush.Builder> defaultBrushes = draftDao.queryBrushes(pkg.getId(), true);
                        ArrayList<BrushModel.Brush.Builder> userBrushes = draftDao.queryBrushes(pkg.getId(), false);
                        
                        // Only built-in packages get their lists ordered with built-in brushes
                        // first, the same as in loadPackages.
                        if (pkg.isBuildin()) {
                            sortBrushes(defaultBrushes);
                            sortBrushes(userBrushes);
                        }
                        
                        pkg.setBrushesDefault(defaultBrushes);
                        pkg.setBrushesUser(userBrushes);
                        pkg.setDirty(true);
                    }
                    
                    this.packages.addAll(loadedPackages);
                    // Re-sorting after addAll moves the newly appended built-in packages ahead of
                    // user packages.
                    sortPackages();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every package's lists from the database and groups all brushes by id into default/user
     * pairs across packages. Then it repairs each pair: a missing side is saved from the other
     * side, and a default whose package differs from its user partner's is moved to that package.
     * Returns true when any write was made, telling loadPackages to query again.
     */
    public boolean syncPackages(DraftDao draftDao) {
        // Raw map from brush id to BrushPair. Iteration order over its values is unspecified, so
        // the repairs run in no fixed order.
        HashMap brushPairs = new HashMap();
        
        for (BrushPackage pkg : this.packages) {
            ArrayList<BrushModel.Brush.Builder> defaultBrushes = draftDao.queryBrushes(pkg.getId(), true);
            ArrayList<BrushModel.Brush.Builder> userBrushes = draftDao.queryBrushes(pkg.getId(), false);
            pkg.setBrushesDefault(defaultBrushes);
            pkg.setBrushesUser(userBrushes);
            pkg.setDirty(true);
            
            for (BrushModel.Brush.Builder defaultBrush : defaultBrushes) {
                BrushPair pair = (BrushPair) brushPairs.get(defaultBrush.getId());
                if (pair == null) {
                    pair = new BrushPair();
                    brushPairs.put(defaultBrush.getId(), pair);
                }
                // If the same id shows up in several packages, the later package overwrites that
                // side of the pair.
                pair.defaultBrush = defaultBrush;
            }
            
            for (BrushModel.Brush.Builder userBrush : userBrushes) {
                BrushPair pair = (BrushPair) brushPairs.get(userBrush.getId());
                if (pair == null) {
                    pair = new BrushPair();
                    brushPairs.put(userBrush.getId(), pair);
                }
                pair.userBrush = userBrush;
            }
        }
        
        boolean hasChanges = false;
        for (Object obj : brushPairs.values()) {

            BrushPair pair = (BrushPair) obj;
            if (pair.defaultBrush == null) {
                // A user brush with no default partner is saved with the same flag used for
                // default brushes in addBrushes.
                DraftDao.getInstance().saveBrush(pair.userBrush, null, 1);
                hasChanges = true;
            } else if (pair.userBrush == null) {
                DraftDao.getInstance().saveBrush(pair.defaultBrush, null, 1);
                hasChanges = true;
            } else if (!pair.defaultBrush.getPkgId().equals(pair.userBrush.getPkgId())) {
                // The user brush's package wins; the default is updated in memory first and then
                // in the database.
                pair.defaultBrush.setPkgId(pair.userBrush.getPkgId());
                DraftDao.getInstance().updateBrushPackage(pair.defaultBrush);
                hasChanges = true;
            }
        }
        return hasChanges;
    }


    /**
     * Does nothing for an empty name or an unchanged one. Otherwise the listed package with the
     * same id is renamed in the database and then in memory; the argument object changes only if
     * it is that listed entry.
     */
    public void renamePackage(BrushPackage pkg, String newName) {
        if (TextUtils.isEmpty(newName) || newName.equals(pkg.getName())) {
            return;
        }
        
        String pkgId = pkg.getId();
        for (BrushPackage p : this.packages) {
            if (p.getId().equals(pkgId)) {
                DraftDao draftDao = DraftDao.getInstance();
                draftDao.updatePackageName(p, newName);
                p.setName(newName);
                break;
            }
        }
    }


    /**
     * Sets a decoded preference key to true, then restores brushes from up to two backup files on
     * a new thread. When none of the three files exists, it reports total progress at once,
     * without onStart. Type 2 files hold several packages; type 1 holds one package whose brushes
     * go into the first user package.
     */
    public void restoreBackup(final int total, final ProgressCallback callback) {
        AppPreferences.setBooleanByKeyB(TextCodec.decryptText(""), true);
        File brushJsonFile = new File(FileHelper.getLegacyBrushBackupPath());
        File brushBinFile = new File(FileHelper.getBrushBackupPath());
        File brushPacker = new File(FileHelper.getBrushPackageBackupPath());
        if (!brushBinFile.exists() && !brushJsonFile.exists() && !brushPacker.exists()) {
            if (callback != null) {
                callback.onProgress(total);
            }
        } else {
            if (callback != null) {
                callback.onStart();
            }
            
            final ArrayList<File> files = new ArrayList<>();
            final ArrayList<Integer> types = new ArrayList<>();
            
            // The package backup comes first when present. Then comes the binary backup if it
            // exists, otherwise the legacy file, even if the legacy file is missing. For example,
            // with only the package backup present the list is [package, legacy], and opening the
            // legacy file throws FileNotFoundException, which is caught and printed.
            if (brushPacker.exists()) {
                files.add(brushPacker);
                types.add(2);
            }
            if (brushBinFile.exists()) {
                files.add(brushBinFile);
                types.add(2);
            } else {
                files.add(brushJsonFile);
                types.add(1);
            }
            
            new Thread(new Runnable() {
                public void run() {
                    for (int fileIndex = 0; fileIndex < files.size(); fileIndex++) {
                        FileInputStream inputStream = null;
                        File currentFile = (File) files.get(fileIndex);
                        int fileType = ((Integer) types.get(fileIndex)).intValue();
                        try {
                            inputStream = new FileInputStream(currentFile);
                            if (fileType == 1) {
                                BrushManager instance = BrushManager.getInstance();
                                // A user package is created first so a legacy package always has a
                                // non-built-in target.
                                if (instance.countUserPackages() == 0) {
                                    instance.createPackage(TextCodec.decryptText(""));
                                }
                                ArrayList<BrushPackage> availablePkgs = instance.getNonBuildinPackages();
                                if (!availablePkgs.isEmpty()) {
                                    BrushModel.BrushPkg legacyPkg1 = BrushModel.BrushPkg.parseFrom(inputStream);
                                    if (legacyPkg1 != null) {
                                        List<BrushModel.Brush> loadedDefaultBrushes = legacyPkg1.getBrushesDefaultList();
                                        List<BrushModel.Brush> loadedUserBrushes = legacyPkg1.getBrushesUserList();
                                        ArrayList<BrushModel.Brush.Builder> builtDefaults = new ArrayList<>();
                                        ArrayList<BrushModel.Brush.Builder> builtUsers = new ArrayList<>();
                                        BrushPackage targetPkg = (BrushPackage) availablePkgs.get(0);
                                        if (loadedDefaultBrushes.size() == loadedUserBrushes.size()) {
                                            for (int i = 0; i < loadedDefaultBrushes.size(); i++) {
                                                BrushModel.Brush defaultJsonBrush = loadedDefaultBrushes.get(i);
                                                BrushModel.Brush userJsonBrush = loadedUserBrushes.get(i);
                                                if (!defaultJsonBrush.getBuildIn() && defaultJsonBrush.getId().equals(userJsonBrush.getId())) {
                                                    builtDefaults.add(defaultJsonBrush.toBuilder());
                                                    builtUsers.add(userJsonBrush.toBuilder());
                                                }
                                            }
                                            if (builtDefaults.size() > 0) {
                                                BrushManager.getInstance().addBrushes(targetPkg, builtDefaults, builtUsers);
                                            }
                                        }
                                    }
                                }
                            } else {
                                BrushModel.BrushPkgs packages = BrushModel.BrushPkgs.parseFrom(inputStream);
                                if (packages != null) {
                                    for (BrushModel.BrushPkg jsonPkg : packages.getPkgsList()) {
                                        // Each saved package is imported under its own id before
                                        // its brushes are added to it.
                                        BrushPackage targetPkg = BrushManager.getInstance().importPackage(jsonPkg);
                                        List<BrushModel.Brush> loadedDefaultBrushes = jsonPkg.getBrushesDefaultList();
                                        List<BrushModel.Brush> loadedUserBrushes = jsonPkg.getBrushesUserList();
                                        ArrayList<BrushModel.Brush.Builder> builtDefaults = new ArrayList<>();
                                        ArrayList<BrushModel.Brush.Builder> builtUsers = new ArrayList<>();
                                        if (loadedDefaultBrushes.size() == loadedUserBrushes.size()) {
                                            for (int i = 0; i < loadedDefaultBrushes.size(); i++) {
                                                BrushModel.Brush defaultJsonBrush = loadedDefaultBrushes.get(i);
                                                BrushModel.Brush userJsonBrush = loadedUserBrushes.get(i);
                                                if (!defaultJsonBrush.getBuildIn()) {
                                                    if (defaultJsonBrush.getId().equals(userJsonBrush.getId())) {
                                                        builtDefaults.add(defaultJsonBrush.toBuilder());
                                                        builtUsers.add(userJsonBrush.toBuilder());
                                                    }
                                                }
                                            }
                                            if (builtDefaults.size() > 0) {
                                                BrushManager.getInstance().addBrushes(targetPkg, builtDefaults, builtUsers);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException ie) {
                                    ie.printStackTrace();
                                }
                            }
                        }
                    }
                    
                    // Runs after all files, even failed ones, and onProgress(total) is then called
                    // from this background thread.
                    BrushManager.getInstance().loadPackages();
                    if (callback != null) {
                        callback.onProgress(total);
                    }
                }
            }).start();
        }
    }

    /**
     * Called at the end of every loadPackages; its body is empty.
     */
    public final void init() {
    }

    /**
     * Built-in packages first. Collections.sort is stable, so order within each group is kept:
     * [U1, B1, U2, B2] becomes [B1, B2, U1, U2].
     */
    public final void sortPackages() {
        if (this.packages == null) {
            return;
        }
        
        Collections.sort(this.packages, new Comparator<BrushPackage>() { 
            public int compare(BrushPackage pkg1, BrushPackage pkg2) {
                int isBuildin1 = pkg1.isBuildin() ? 1 : 0;
                int isBuildin2 = pkg2.isBuildin() ? 1 : 0;
                if (isBuildin1 < isBuildin2) {
                    return 1;
                } else if (isBuildin1 > isBuildin2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Passes the stored default builder with the same id, in the brush's own package, and
     * updatedBrush to BrushUtils.copyBrush. The user list is not touched. The save runs whether or
     * not a stored entry matched.
     */
    public void updateBrush(BrushModel.Brush.Builder updatedBrush) {
        DraftDao draftDao = DraftDao.getInstance();
        
        for (int i = 0; i < this.packages.size(); i++) {
            BrushPackage pkg = this.packages.get(i);
            if (pkg.getId().equals(updatedBrush.getPkgId())) {
                ArrayList<BrushModel.Brush.Builder> defaultBrushes = pkg.getBrushesDefault();
                for (int j = 0; j < defaultBrushes.size(); j++) {
                    BrushModel.Brush.Builder b = defaultBrushes.get(j);
                    if (b.getId().equals(updatedBrush.getId())) {
                        BrushUtils.copyBrush(b, updatedBrush);
                        break;
                    }
                }
                break;
            }
        }
        
        draftDao.saveBrush(updatedBrush);
    }

    /**
     * Same stable built-in-first ordering as sortPackages, applied to brushes; a null or empty
     * list is left alone.
     */
    public final void sortBrushes(ArrayList<BrushModel.Brush.Builder> brushes) {
        if (brushes == null || brushes.isEmpty()) {
            return;
        }
        
        Collections.sort(brushes, new Comparator<BrushModel.Brush.Builder>() {

            public int compare(BrushModel.Brush.Builder brush1, BrushModel.Brush.Builder brush2) {
                int isBuildin1 = brush1.getBuildIn() ? 1 : 0;
                int isBuildin2 = brush2.getBuildIn() ? 1 : 0;
                if (isBuildin1 < isBuildin2) {
                    return 1;
                } else if (isBuildin1 > isBuildin2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    // Brings a non-built-in brush up to format version 13; the change list is only built when collectChanges is true.
    public ArrayList<String> upgradeBrush(BrushModel.Brush.Builder brush, boolean collectChanges) {
        // Built-in brushes are never changed, and null is returned for them.
        if (brush.getBuildIn()) {
            return null;
        }
        
        int version = brush.getVer();
        ArrayList<String> changes = null;
        
        // The width limits are forced to 1 and 500 whatever the version, so each call can report
        // changes.
        if (brush.getMinWidth() != 1.0F) {
            brush.setMinWidth(1.0F);
            if (collectChanges) {
                changes = new ArrayList<>();
                changes.add(TextCodec.decryptText(""));
            }
        }
        
        if (brush.getMaxWidth() != 500.0F) {
            brush.setMaxWidth(500.0F);
            if (collectChanges) {
                if (changes == null) {
                    changes = new ArrayList<>();
                }
                changes.add(TextCodec.decryptText(""));
            }
        }
        
        // Example: version 10 with width limits already 1 and 500 skips this block but runs the
        // next three, giving 1 + 2 + 1 = 4 change entries.
        if (version < 8) {
            brush.setContrast(100);
            brush.setDepth(15);
            brush.setUseTexOffset(false);
            if (collectChanges) {
                if (changes == null) {
                    changes = new ArrayList<>();
                }
                changes.add(TextCodec.decryptText(""));
                changes.add(TextCodec.decryptText(""));
                changes.add(TextCodec.decryptText(""));
            }
        }
        
        if (version < 11) {
            // The small-size alpha takes the small brush flow percent.
            brush.setSmallAlpha(brush.getSmallBrushFlowPercent());
            if (collectChanges) {
                if (changes == null) {
                    changes = new ArrayList<>();
                }
                changes.add(TextCodec.decryptText(""));
            }
        }
        
        if (version < 12) {
            // A set transmit flag becomes flow smoothing, and transmit is cleared.
            if (brush.getTransmit()) {
                brush.setBrushFlowSmooth(true);
                brush.setTransmit(false);
            } else {
                brush.setBrushFlowSmooth(false);
            }
            if (collectChanges) {
                if (changes == null) {
                    changes = new ArrayList<>();
                }
                changes.add(TextCodec.decryptText(""));
                changes.add(TextCodec.decryptText(""));
            }
        }
        
        // Any other version, including one above 13, is set to 13.
        if (version != 13) {
            brush.setVer(13);
            if (collectChanges) {
                if (changes == null) {
                    changes = new ArrayList<>();
                }
                changes.add(TextCodec.decryptText(""));
            }
        }
        
        // Null when nothing changed or collectChanges is false, never an empty list.
        return changes;
    }

    /**
     * Upgrades every default brush and the user brush at the same position, pairing them by index,
     * not by id. The two result lists line up by index, one change list per modified default
     * brush. The DAO is called even when both are empty.
     */
    public void upgradeAllBrushes(ArrayList<BrushPackage> packages) {
        ArrayList<BrushModel.Brush.Builder> modifiedBrushes = new ArrayList<>();
        ArrayList<ArrayList<String>> allChanges = new ArrayList<>();
        
        for (int i = 0; i < packages.size(); i++) {
            BrushPackage pkg = packages.get(i);
            for (int j = 0; j < pkg.getBrushesDefault().size(); j++) {
                BrushModel.Brush.Builder defaultBrush = pkg.getBrushesDefault().get(j);
                ArrayList<String> changes = upgradeBrush(defaultBrush, true);
                if (changes != null && !changes.isEmpty()) {
                    try {
                        BrushModel.Brush.Builder userBrush = pkg.getBrushesUser().get(j);
                        upgradeBrush(userBrush, false);
                        modifiedBrushes.add(defaultBrush);
                        allChanges.add(changes);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        }
        
        DraftDao draftDao = DraftDao.getInstance();
        draftDao.updateBrushFields(modifiedBrushes, allChanges);
    }

    /**
     * Holder used by syncPackages to pair entries with the same id; either field is null when that
     * side is missing.
     */
    public static class BrushPair {
        public BrushModel.Brush.Builder defaultBrush;
        public BrushModel.Brush.Builder userBrush;
    }

}
