/*
 * Holds the picker's shared settings in a single lazily created instance: folder display aliases,
 * the selection limit, the files already selected, and the file types to show. Each set*Filter
 * method replaces the type list with one type and returns the instance so calls can be chained.
 * The query task reads the type list, so a filter must be set before a query runs.
 */
package com.bravinex.filepicker.filepicker;

import com.bravinex.filepicker.filepicker.model.FileEntity;
import com.bravinex.filepicker.filepicker.model.FileType;

import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.draw.utils.ResourceHelper;

public class FilePickerConfig {

    // 常用应用的文件目录。
    public String[] appFolderNames = new String[]{
            "MicroMsg/Download",
            "WeiXin",
            "QQfile_recv",
            "MobileQQ/photo",
    };
    /**
     * Filled by the constructor; calling initFolderAliases again only overwrites the same five
     * keys.
     */
    public HashMap<String, String> folderAliases = new HashMap<>();

    public int maxSelectCount = 3;  // 最大选择的文件数量。
    public ArrayList<FileEntity> selectedFiles = new ArrayList<>();

    public ArrayList<FileType> fileTypes = new ArrayList<>();

    /**
     * The instance is built when getInstance first touches this class, and class initialization
     * guarantees it is built once even across threads.
     */
    private static class ConfigHolder {
        private static final FilePickerConfig instance = new FilePickerConfig();
    }


    private FilePickerConfig() {
        initFolderAliases();
    }

    // 解码混淆后的资源 ID。
    private static int decodeConfigResId(int encoded) {
        // Splits the int into four bytes, low byte first, so the XOR below can work on each one
        // separately.
        int[] bytes = new int[4];
        bytes[3] = encoded >> 24 & 0xff;
        bytes[2] = encoded >> 16 & 0xff;
        bytes[1] = encoded >> 8 & 0xff;
        bytes[0] = encoded & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Each result is masked back to 8 bits when reassembled, so only the lowest byte of
            // this constant changes the output.
            bytes[i] ^= 0xde87dc5e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public static FilePickerConfig getInstance() {
        return ConfigHolder.instance;
    }

    //初始化文件夹的别名。
    public void initFolderAliases() {
        // Three of the aliases come from string resources whose IDs are decoded at run time;
        // "tencent" gets a fixed text instead.
        folderAliases.put("ArtPlanet", ResourceHelper.getString(decodeConfigResId(558848896))); // ArtPlanet目录。
        folderAliases.put("exportBrushes", ResourceHelper.getString(decodeConfigResId(558849679))); // exportBrushes目录。
        folderAliases.put("exportDrafts",  ResourceHelper.getString(decodeConfigResId(558849960))); // exportDrafts目录。
        folderAliases.put("tencent", "QQ");
        folderAliases.put("QQfile_recv", ResourceHelper.getString(decodeConfigResId(558848784))); // QQ接收文件的目录。
    }

    public ArrayList<FileType> getFileTypes() {
        return fileTypes;
    }

    /**
     * 设置过滤想要选取的文件的扩展名。
     */
    public FilePickerConfig setBruFilter() {
        // Clearing first means only the most recently set filter stays active.
        fileTypes.clear();
        String[] extensions = {"bru"};
        fileTypes.add(new FileType("BRU", extensions, decodeConfigResId(559308734)));

        return this;
    }

    public FilePickerConfig setTtfFilter() {
        fileTypes.clear();
        String[] extensions = {"ttf", "ttc"};
        fileTypes.add(new FileType("TTF", extensions, decodeConfigResId(559308735)));

        return this;
    }

    /**
     * 设置过滤想要选取的文件的扩展名。
     */
    public FilePickerConfig setHsjFilter() {
        fileTypes.clear();
        String[] extensions = {"hsj"};
        // Uses the same decoded ID as the TTF filter.
        fileTypes.add(new FileType("HSJ", extensions, decodeConfigResId(559308735)));

        return this;
    }

    // 设置最大的选择数量。
    public FilePickerConfig setMaxSelectCount(int count) {
        // Stored as given, with no range check.
        maxSelectCount = count;
        return this;
    }
}
