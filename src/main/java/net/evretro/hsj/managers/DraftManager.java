/*
 * Keeps publish drafts keyed by work id in memory, reading them once from an app file when the
 * lazily created singleton is built and rewriting the whole file after each change. The
 * constructor guarantees a non-null draft list, so the other methods loop over it without null
 * checks. Every public method is synchronized on the instance and finds a draft by a linear scan
 * that stops at the first matching work id. saveDraft hands a draft with no text and no images to
 * removeDraft, so empty drafts never stay stored.
 */
package net.evretro.hsj.managers;

import android.text.TextUtils;

import java.util.ArrayList;

import net.evretro.hsj.model.PublishDrafts;
import net.evretro.draw.utils.FileHelper;
import app.util3.JsonUtils;

public class DraftManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed manager.
     */
    private static volatile DraftManager INSTANCE;
    private PublishDrafts allDrafts;

    public static DraftManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DraftManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DraftManager();
                }
            }
        }
        return INSTANCE;
    }

    private DraftManager() {
        allDrafts = JsonUtils.readFromAppFile(FileHelper.getPublishDraftsFile(), PublishDrafts.class);
        // A null read result and a null list inside a read result both end as an empty list,
        // keeping the invariant every method relies on.
        if (allDrafts == null) {
            allDrafts = new PublishDrafts();
            allDrafts.setAllDrafts(new ArrayList<>());
        }
        if (allDrafts.getAllDrafts() == null) {
            allDrafts.setAllDrafts(new ArrayList<>());
        }
    }

    /**
     * Returns null both for an empty key and when no draft has this work id, so callers must
     * handle null.
     */
    public synchronized ArrayList<String> getDraftImagePaths(String workKey) {
        if (TextUtils.isEmpty(workKey)) {
            return null;
        }
        for (PublishDrafts.PublishDraftItem item : allDrafts.getAllDrafts()) {
            if (workKey.equals(item.getWorkId())) {
                return item.getLocalImgPaths();
            }
        }
        return null;
    }

    /**
     * Removes at most one matching draft, and rewrites the file only when one was found, so an
     * unknown key causes no write.
     */
    public synchronized void removeDraft(String workKey) {
        if (TextUtils.isEmpty(workKey)) {
            return;
        }
        PublishDrafts.PublishDraftItem targetItem = null;
        for (PublishDrafts.PublishDraftItem item : allDrafts.getAllDrafts()) {
            if (workKey.equals(item.getWorkId())) {
                targetItem = item;
                break;
            }
        }
        if (targetItem != null) {
            allDrafts.getAllDrafts().remove(targetItem);
            JsonUtils.writeToAppFile(FileHelper.getPublishDraftsFile(), allDrafts);
        }
    }

    /**
     * For example, content "" with imgPaths empty or null removes the draft; content "hi" with
     * null imgPaths is still stored, with null paths. An existing draft is updated in place,
     * otherwise a new one is appended, and its save time is refreshed in both cases before the
     * whole set is written out.
     */
    public synchronized void saveDraft(String workKey, String content, ArrayList<String> imgPaths) {
        if (TextUtils.isEmpty(workKey)) {
            return;
        }
        // an empty draft is removed instead of being stored
        if (TextUtils.isEmpty(content) && (imgPaths == null || imgPaths.size() == 0)) {
            removeDraft(workKey);
            return;
        }
        PublishDrafts.PublishDraftItem targetItem = null;
        for (PublishDrafts.PublishDraftItem item : allDrafts.getAllDrafts()) {
            if (workKey.equals(item.getWorkId())) {
                targetItem = item;
                break;
            }
        }
        if (targetItem == null) {
            targetItem = new PublishDrafts.PublishDraftItem();
            allDrafts.getAllDrafts().add(targetItem);
        }
        targetItem.setWorkId(workKey);
        targetItem.setContent(content);
        targetItem.setSaveTime(System.currentTimeMillis());
        targetItem.setLocalImgPaths(imgPaths);
        JsonUtils.writeToAppFile(FileHelper.getPublishDraftsFile(), allDrafts);
    }

    /**
     * Returns "" for an empty key or no match, but a matched draft gives back whatever content was
     * saved, which can be empty or null when only images were stored.
     */
    public synchronized String getDraftContent(String workKey) {
        if (TextUtils.isEmpty(workKey)) {
            return "";
        }
        for (PublishDrafts.PublishDraftItem item : allDrafts.getAllDrafts()) {
            if (workKey.equals(item.getWorkId())) {
                return item.getContent();
            }
        }
        return "";
    }
}
