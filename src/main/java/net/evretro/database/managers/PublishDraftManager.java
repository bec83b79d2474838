/*
 * Keeps publish drafts, one per work id, in a single list loaded from the drafts file when the
 * singleton is first built. The file is rewritten in full after each change. saveDraft updates or
 * adds an entry, or deletes it when the draft is empty; the getters look entries up by work id,
 * and removeDraft deletes one. Every public instance method synchronizes on the manager, so the
 * list is only accessed under that lock after construction.
 */
package net.evretro.database.managers;

import android.text.TextUtils;

import java.util.ArrayList;

import net.evretro.hsj.model.PublishDrafts;
import net.evretro.draw.utils.FileHelper;
import app.util3.JsonUtils;

public class PublishDraftManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile PublishDraftManager instance;
    private PublishDrafts drafts;

    /**
     * Two separate null checks are needed: the read may give no object, or an object without a
     * list. Either way the later loops can rely on a non-null list.
     */
    private PublishDraftManager() {
        this.drafts = JsonUtils.readFromAppFile(FileHelper.getPublishDraftsFile(), PublishDrafts.class);
        if (this.drafts == null) {
            this.drafts = new PublishDrafts();
            this.drafts.setAllDrafts(new ArrayList<>());
        }

        if (this.drafts.getAllDrafts() == null) {
            this.drafts.setAllDrafts(new ArrayList<>());
        }

    }

    public static PublishDraftManager getInstance() {
        if (instance == null) {
            synchronized(PublishDraftManager.class) {
                if (instance == null) {
                    instance = new PublishDraftManager();
                }
            }
        }

        return instance;
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x86fba7b4;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // An empty draft (no text and no images) removes any saved one for the work
    public synchronized void saveDraft(String workId, String content, ArrayList<String> localImgPaths) {
        if (!TextUtils.isEmpty(workId)) {
            if (TextUtils.isEmpty(content) && (localImgPaths == null || localImgPaths.size() == 0)) {
                this.removeDraft(workId);
            } else {
                PublishDrafts.PublishDraftItem draftItem = null;

                // A new entry is added only when none matches, so saveDraft never creates a second
                // entry for the same work id.
                for (PublishDrafts.PublishDraftItem item :
                        this.drafts.getAllDrafts()) {
                    if (workId.equals(item.getWorkId())) {
                        draftItem = item;
                        break;
                    }
                }

                if (draftItem == null) {
                    draftItem = new PublishDrafts.PublishDraftItem();
                    this.drafts.getAllDrafts().add(draftItem);
                }

                draftItem.setWorkId(workId);
                draftItem.setContent(content);
                draftItem.setSaveTime(System.currentTimeMillis());
                draftItem.setLocalImgPaths(localImgPaths);
                // The whole draft list is written on every save, not only the changed entry.
                JsonUtils.writeToAppFile(FileHelper.getPublishDraftsFile(), this.drafts);
            }
        }
    }

    /**
     * Returns an empty string both for a missing id and when no draft matches.
     */
    public synchronized String getDraftContent(String workId) {
        if (TextUtils.isEmpty(workId)) {
            return "";
        } else {
            for (PublishDrafts.PublishDraftItem item :
                    this.drafts.getAllDrafts()) {
                if (workId.equals(item.getWorkId())) {
                    return item.getContent();
                }
            }

            return "";
        }
    }

    /**
     * Unlike getDraftContent, a missing id or draft gives null here, so callers must null-check.
     */
    public synchronized ArrayList<String> getDraftImagePaths(String workId) {
        if (TextUtils.isEmpty(workId)) {
            return null;
        } else {
            for (PublishDrafts.PublishDraftItem item :
                    this.drafts.getAllDrafts()) {
                if (workId.equals(item.getWorkId())) {
                    return item.getLocalImgPaths();
                }
            }

            return null;
        }
    }

    /**
     * The file is rewritten only when an entry was actually removed; an unknown id changes
     * nothing.
     */
    public synchronized void removeDraft(String workId) {
        if (!TextUtils.isEmpty(workId)) {
            PublishDrafts.PublishDraftItem draftItem = null;

            for (PublishDrafts.PublishDraftItem item : this.drafts.getAllDrafts()) {
                if (workId.equals(item.getWorkId())) {
                    draftItem = item;
                    break;
                }
            }

            if (draftItem != null) {
                this.drafts.getAllDrafts().remove(draftItem);
                JsonUtils.writeToAppFile(FileHelper.getPublishDraftsFile(), this.drafts);
            }

        }
    }
}
