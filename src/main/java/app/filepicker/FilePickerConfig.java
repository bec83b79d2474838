/*
 * Holds file-picker settings in one shared instance: a selection limit, default 3, folders to
 * search, display labels for folder names, FileEntity items and the file types to show. Each with
 * method replaces the type list with a single FileType and returns this, so calls chain and the
 * last one called wins. Because the instance is shared, a setting stays in effect for every later
 * caller until it is changed.
 */
package app.filepicker;

import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.bravinex.filepicker.filepicker.model.FileType;

import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.draw.utils.ResourceHelper;

public class FilePickerConfig {
    public int limit = 3;
    public String[] defaultFolders = {"MicroMsg/Download", "WeiXin", "QQfile_recv", "MobileQQ/photo"};
    public HashMap<String, String> labels;
    public ArrayList<FileEntity> entities;
    public ArrayList<FileType> fileTypes;

    public static FilePickerConfig getInstance() {
        return SingletonHolder.get();
    }

    public FilePickerConfig() {
        this.labels = new HashMap<>();
        this.entities = new ArrayList<>();
        this.fileTypes = new ArrayList<>();
        // Runs once, when the shared instance is first created, so the resource strings are
        // resolved at that moment and never refreshed.
        putLabels();
    }

    /** Display labels for known folder names. */
    public void putLabels() {
        this.labels.put("ArtPlanet", ResourceHelper.getString(2131822739));
        this.labels.put("exportBrushes", ResourceHelper.getString(2131820831));
        this.labels.put("exportDrafts", ResourceHelper.getString(2131821222));
        this.labels.put("tencent", "QQ");
        this.labels.put("QQfile_recv", ResourceHelper.getString(2131822540));
    }

    public ArrayList<FileType> getFileTypes() {
        return this.fileTypes;
    }

    public FilePickerConfig withBru() {
        // Clearing first makes each with method replace the type list rather than add to it.
        this.fileTypes.clear();
        this.fileTypes.add(new FileType("BRU", new String[]{"bru"}, 2131231339));
        return this;
    }

    public FilePickerConfig withTtf() {
        this.fileTypes.clear();
        this.fileTypes.add(new FileType("TTF", new String[]{"ttf", "ttc"}, 2131231340));
        return this;
    }

    public FilePickerConfig withHsj() {
        this.fileTypes.clear();
        this.fileTypes.add(new FileType("HSJ", new String[]{"hsj"}, 2131231340));
        return this;
    }

    public FilePickerConfig setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public FilePickerConfig withPsd() {
        this.fileTypes.clear();
        this.fileTypes.add(new FileType("psd", new String[]{"psd"}, 2131231269));
        return this;
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which the JVM does lazily and only
         * once, even under concurrent first access.
         */
        public static final FilePickerConfig INSTANCE = new FilePickerConfig();

        public static FilePickerConfig get() {
            return INSTANCE;
        }
    }
}
