/*
 * Keeps publish drafts, keyed by work id, in one in-memory PublishDrafts object that is read from
 * the drafts file when the singleton is first built. The whole file is rewritten after every
 * change. The public methods are synchronized on the instance, so lookups and edits made through
 * getInstance do not interleave. Saving a draft with no text and no images deletes it instead of
 * storing it.
 */
package app.draft.db;

import android.text.TextUtils;

import java.util.ArrayList;

import net.evretro.hsj.model.PublishDrafts;
import net.evretro.draw.utils.FileHelper;

import app.util3.JsonUtils;

/**
 * 发布草稿箱
 */
public class DraftManager {

	public volatile static DraftManager instance = null;
	public PublishDrafts drafts;

	public DraftManager() {
		// If reading yields null, or the list inside is null, an empty list is installed, so later
		// loops never see a null list.
		drafts = JsonUtils.readFromAppFile(FileHelper.getPublishDraftsFile(), PublishDrafts.class);
		if (drafts == null) {
			drafts = new PublishDrafts();
			drafts.setAllDrafts(new ArrayList<PublishDrafts.PublishDraftItem>());
		}
		if (drafts.getAllDrafts() == null) {
			drafts.setAllDrafts(new ArrayList<PublishDrafts.PublishDraftItem>());
		}
	}

	public static DraftManager getInstance() {
		if (instance == null) {
			synchronized (DraftManager.class) {
				if (instance == null) {
					instance = new DraftManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Removes only the first item with a matching id, and writes the file only when something was
	 * removed.
	 */
	public synchronized void deleteDraft(final String workId) {
		if (TextUtils.isEmpty(workId)) {
			return;
		}
		PublishDrafts.PublishDraftItem itemFound = null;

		for (PublishDrafts.PublishDraftItem item : drafts.getAllDrafts()) {
			if (workId.equals(item.getWorkId())) {
				itemFound = item;
				break;
			}
		}

		if (itemFound != null) {

			drafts.getAllDrafts().remove(itemFound);

			JsonUtils.writeToAppFile(FileHelper.getPublishDraftsFile(), drafts);
		}
	}

	/**
	 * Returns an empty string for an empty id or an unknown draft.
	 */
	public synchronized String getDraftContent(final String workId) {
		if (TextUtils.isEmpty(workId)) {
			return "";
		}
		for (PublishDrafts.PublishDraftItem item : drafts.getAllDrafts()) {
			if (workId.equals(item.getWorkId())) {
				return item.getContent();
			}
		}
		return "";
	}

	/**
	 * 草稿的本地图片路径
	 */
	public synchronized ArrayList<String> getDraftImages(final String workId) {
		// Returns null, not an empty list, for an empty id or an unknown draft.
		if (TextUtils.isEmpty(workId)) {
			return null;
		}
		for (PublishDrafts.PublishDraftItem item : drafts.getAllDrafts()) {
			if (workId.equals(item.getWorkId())) {
				return item.getLocalImgPaths();
			}
		}
		return null;
	}

	public synchronized void saveDraft(final String workId, String content, ArrayList<String> imagePaths) {

		if (TextUtils.isEmpty(workId)) {
			return;
		}

		// Example: empty content together with a null or empty image list removes any existing
		// draft for the id rather than keeping an empty one.
		if (TextUtils.isEmpty(content) && (imagePaths == null || imagePaths.size() == 0)) {

			deleteDraft(workId);
		} else {

			PublishDrafts.PublishDraftItem itemFound = null;

			for (PublishDrafts.PublishDraftItem item : drafts.getAllDrafts()) {
				if (workId.equals(item.getWorkId())) {
					itemFound = item;
					break;
				}
			}

			// An unknown id appends a new item; an existing item is overwritten in place and gets
			// a fresh save time.
			if (itemFound == null) {
				itemFound = new PublishDrafts.PublishDraftItem();
				drafts.getAllDrafts().add(itemFound);
			}

			itemFound.setWorkId(workId);
			itemFound.setContent(content);
			itemFound.setSaveTime(System.currentTimeMillis());
			itemFound.setLocalImgPaths(imagePaths);

			JsonUtils.writeToAppFile(FileHelper.getPublishDraftsFile(), drafts);
		}
	}
}
