/*
 * Builds emoji images and emoji groups and keeps them in static lists shared by all callers.
 * loadEmojis reads small emoji images from one assets folder, scales each to emojiSize and sorts
 * them by numeric name. loadGroups scans the folders listed in ErrorMessages.categories into
 * FaceGroup entries with a scaled icon; when ErrorMessages.loaded is set it then asks EmojiStore
 * for one more group, appended when the callback runs. Each loader raises a static flag while
 * working, so a repeat call during a load returns at once. getGroups and getEmojis return the live
 * lists.
 */
package net.evretro.hsj.im.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import app.session.ErrorMessages;
import app.chat2.EmojiStore;

/**
 * Emoji和小表情加载
 */

public class EmojiLoader {

    private static ArrayList<Emoji> emojis = new ArrayList<>();
    /**
     * Read once at class load, so DrawApplication must already have an instance by then.
     */
    private static Context context = DrawApplication.getInstance();
    private static ArrayList<FaceGroup> groups = new ArrayList<>();
    /**
     * Both sizes are computed once at class load by o00oO0o.OooO0O0; emojiSize bounds single
     * emojis, groupSize bounds group icons and scanned group emojis.
     */
    private static int emojiSize = o00oO0o.OooO0O0(30.0F);//表情单个大小
    private static int groupSize = o00oO0o.OooO0O0(76.0F);//表情组单个大小
    private static boolean loadingAssets = false;
    private static boolean updatingGroups = false;

    /**
     * 从assets里读取图片并按比例缩放
     *
     * @param context
     * @param path
     * @param maxSize
     * @return
     */
    public static Bitmap loadScaledBitmap(Context context, String path, int maxSize) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);

            //图片按比例缩放
            Bitmap scaledBitmap;
            // Only images wider than maxSize shrink, keeping aspect ratio: 200x100 with maxSize 76
            // gives scale 0.38 and 76x38. The unscaled bitmap is recycled; on any exception the
            // current bitmap is returned, which is null if opening or decoding failed.
            if (bitmap.getWidth() > maxSize) {
                float scale = maxSize * 1.0f / bitmap.getWidth();
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public static ArrayList<FaceGroup> getGroups() {
        return groups;
    }

    public static ArrayList<Emoji> getEmojis() {
        return emojis;
    }

    /**
     * 加载所有表情组
     */
    public static void loadGroups() {
        // A call made while a load is running returns without doing anything.
        if (updatingGroups) {
            return;
        }
        updatingGroups = true;

        ArrayList<EmojiCategory> categoryList = scanGroupFolders();
        // Groups are cleared and refilled from the scan result, so earlier entries, including a
        // previously added remote group, are dropped.
        groups.clear();

        for (int i = 0; i < categoryList.size(); i++) {
            EmojiCategory category = categoryList.get(i);
            FaceGroup group = new FaceGroup();
            group.setId(category.getId());
            // FaceGroup fields come from differently named category fields: title takes the folder
            // path, position the page count, count the start index, and the icon is decoded from
            // the first asset path stored as the name.
            group.setTitle(category.getIconPath());
            group.setPosition(category.getPageCount());
            group.setCount(category.getStartIndex());
            Bitmap bitmap = loadScaledBitmap(DrawApplication.getInstance(), category.getName(), groupSize);
            group.setIcon(bitmap);
            group.setEmojis(category.getEmojis());
            groups.add(group);
        }

        if (ErrorMessages.loaded) {
            loadRemoteEmojis();
        }

        updatingGroups = false;
    }

    private static ArrayList<EmojiCategory> scanGroupFolders() {
        ArrayList<EmojiCategory> categoryList = new ArrayList<EmojiCategory>();
        try {
            // Index 0 of ErrorMessages.categories is skipped; empty folders yield no category. The
            // id is the array index, page count is 4, and start index is 2 for index 1 and 3 for
            // all others.
            for (int i = 1; i < ErrorMessages.categories.length; i++) {
                String baseDir = ErrorMessages.categories[i];
                String[] assetsList = context.getAssets().list(baseDir);
                if (assetsList != null && assetsList.length > 0) {
                    EmojiCategory category = new EmojiCategory();
                    category.setPageCount(4);
                    category.setStartIndex(i == 1 ? 2 : 3);
                    category.setId(i);
                    category.setIconPath(baseDir);
                    for (String subName : assetsList) {
                        // The first file in the folder becomes the category name, which is later
                        // used as the icon path.
                        if (TextUtils.isEmpty(category.getName())) {
                            category.setName(baseDir + File.separator + subName);
                        }

                        Emoji emoji = new Emoji();
                        emoji.setUrl(subName.replace(StringDecrypter.decrypt(""), ""));
                        // Each file name, with a StringDecrypter-supplied substring removed, must
                        // parse as an int; it becomes the resource id and the key into
                        // ErrorMessages.messages. A NumberFormatException is not caught here.
                        int resId = Integer.parseInt(subName.replace(StringDecrypter.decrypt(""), ""));
                        emoji.setResId(resId);
                        emoji.setText(ErrorMessages.messages.get(resId));
                        emoji.setWidth(groupSize);
                        emoji.setHeight(groupSize);
                        category.addEmoji(emoji);
                    }
                    categoryList.add(category);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return categoryList;
    }

    /**
     * 加载(项目包assets里)默认小表情列表
     */
    public static void loadEmojis() {
        if (loadingAssets) {
            return;
        }
        loadingAssets = true;

        try {
            // The list is emptied first and refilled in place, so holders of it see it grow during
            // the load.
            emojis.clear();
            String[] assetsList = context.getAssets().list(StringDecrypter.decrypt(""));
            if (assetsList != null) {
                for (String subName : assetsList) {
                    Emoji emoji = new Emoji();
                    emoji.setUrl(subName.replace(StringDecrypter.decrypt(""), ""));
                    emoji.setText(StringDecrypter.decrypt(""));
                    emoji.setResId(Integer.parseInt(subName.replace(StringDecrypter.decrypt(""), "")));
                    Bitmap bitmap = loadScaledBitmap(context, StringDecrypter.decrypt("") + subName, emojiSize);
                    emoji.setBitmap(bitmap);
                    emojis.add(emoji);
                }
            }

            //按id的值大小进行排序
            Collections.sort(emojis, new Comparator<Emoji>() {
                @Override
                public int compare(Emoji o1, Emoji o2) {
                    // Comparing as ints puts "9" before "10", the reverse of string order; if
                    // either url fails to parse, -1 is returned.
                    try {
                        int id1 = Integer.parseInt(o1.getUrl());
                        int id2 = Integer.parseInt(o2.getUrl());
                        if (id1 > id2) {
                            return 1;
                        }else if (id1 == id2){
                            return 0;
                        }else{
                            return -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
        loadingAssets = false;
    }

    /**
     * 加载附加的表情组(id为100)，加载完成后追加到表情组列表
     */
    public static void loadRemoteEmojis() {

        // Each callback appends a new group with id 100, position 4 and count 2; repeating this
        // without loadGroups clearing first adds another group with the same id.
        EmojiStore.loadEmojis(DrawApplication.getInstance(), new EmojiStore.EmojiListCallback() {
            @Override
            public void onLoaded(List<Emoji> emojis) {
                FaceGroup group = new FaceGroup();
                group.setId(100);
                group.setTitle(StringDecrypter.decrypt(""));
                group.setPosition(4);
                group.setCount(2);
                group.setEmojis(emojis);
                groups.add(group);
            }
        });
    }

}
