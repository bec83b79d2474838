/*
 * Builds the emoji data the app shares and keeps it in static lists. loadCategories calls
 * scanGroups to turn asset folders, and the comment face ids for group 3, into EmojiGroup objects.
 * It then copies each group into an EmojiCategory with a scaled icon and may append a category
 * fetched through EmojiStore. loadEmojis separately fills allEmojis from one asset folder and
 * sorts it by id. Each loader checks its own flag on entry, so a call made while that flag is set
 * returns without doing anything, and each load clears its list before rebuilding it.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.model.CommentFaceModel;

import app.chat2.EmojiStore;
import app.comment.CommentFaceCache;
import density.DensityUtil;
import app.session.ErrorMessages;
import app.text.TextCodec;

public class EmojiManager {
    /**
     * Set while loadCategories runs; a call that finds it true returns at once without touching
     * categories.
     */
    public static boolean loadingCategories;
    public static boolean loadingEmojis;
    /**
     * The same mutable list is returned by getCategories and getCategoryList, and the remote-emoji
     * callback appends to it later.
     */
    public static ArrayList<EmojiCategory> categories = new ArrayList<>();
    public static ArrayList<Emoji> allEmojis = new ArrayList<>();

    /**
     * Pixel sizes fixed from dp values at class load: iconSize bounds the allEmojis icons, and
     * itemSize bounds category icons and the cells of emojis outside the face group.
     */
    public static int iconSize = DensityUtil.dp2px(30);
    public static int itemSize = DensityUtil.dp2px(44 + 32);
    public static Context appContext = DrawApplication.getInstance();

    // loads an asset image, scaled down to the given width if it is wider
    public static Bitmap loadBitmap(Context context, String str, int width) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(str);
            bitmap = BitmapFactory.decodeStream(in);
            // Only images wider than width are scaled, and the height uses the same factor to keep
            // the aspect ratio; e.g. a 200x100 image with width 100 gives scale 0.5 and a 100x50
            // result.
            if (bitmap.getWidth() > width) {
                float scale = width * 1.0f / bitmap.getWidth();
                Bitmap temp = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
                // The full-size original is recycled once the copy exists, so only the scaled
                // bitmap is returned.
                bitmap.recycle();
                bitmap = temp;
            }
        } catch (Exception e) {
            // Any failure ends here, including a null decode result reaching getWidth, and the
            // method returns the bitmap as it stood, which is null when opening or decoding
            // failed.
            e.printStackTrace();
            try {
                if (in != null)
                    in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return bitmap;
    }

    public static ArrayList getCategories() {
        return categories;
    }

    public static void loadCategories() {
        if (loadingCategories) {
            return;
        }
        loadingCategories = true;
        // Groups are scanned before the list is cleared, so the old categories stay in place
        // during the asset scan.
        ArrayList<EmojiGroup> groups = scanGroups();
        categories.clear();
        for (int i = 0; i < groups.size(); i++) {
            EmojiGroup group = groups.get(i);
            EmojiCategory category = new EmojiCategory();
            category.setId(group.getId());
            category.setName(group.getFolder());
            category.setSize(group.getSize());
            category.setType(group.getType());
            // Each category icon is the group's first file, scaled down to at most itemSize pixels
            // wide.
            category.setIcon(loadBitmap(DrawApplication.getInstance(),
                    group.getPreviewPath(),
                    itemSize));
            category.setEmojis(group.getEmojis());
            categories.add(category);
        }
        // The remote category is requested only after ErrorMessages has loaded; it arrives through
        // a callback, so it is added after the local categories.
        if (ErrorMessages.loaded) {
            loadRemoteEmojis();
        }
        loadingCategories = false;
    }

    public static ArrayList<EmojiGroup> scanGroups() {
        ArrayList<EmojiGroup> groups = new ArrayList<>();
        try {
            // Index 0 of ErrorMessages.categories is skipped; each later entry names an asset
            // folder and becomes group id i.
            for (int i = 1; i < ErrorMessages.categories.length; i++) {
                String group = ErrorMessages.categories[i];
                String[] files = null;
                // group 3 takes its file names from the comment faces when they are available
                if (i == 3) {
                    CommentFaceCache manager = CommentFaceCache.getInstance();
                    ArrayList<CommentFaceModel> faceModels = manager.getFaceModels();
                    // Only the first face model is used; if it is missing or its list is empty,
                    // files stays null and the asset listing below is used instead.
                    if (faceModels != null && faceModels.size() > 0) {
                        CommentFaceModel item = faceModels.get(0);
                        if (item != null) {
                            List<CommentFaceModel.FaceItem> emojis = item.getEmojiList();
                            if (emojis != null && emojis.size() > 0) {
                                files = new String[emojis.size()];
                                for (int j = 0; j < emojis.size(); j++) {
                                    // The suffix added here is the same expression stripped before
                                    // parseInt below, so each face id turns back into the emoji's
                                    // index.
                                    files[j] = emojis.get(j).getId() + TextCodec.decrypt("");
                                }
                            }
                        }
                    }
                }
                if (files == null) {
                    files = appContext.getAssets().list(group);
                }

                // A folder with no files produces no group, so the ids in the result can have
                // gaps.
                if (files != null && files.length > 0) {
                    EmojiGroup emojiGroup = new EmojiGroup();
                    // Group 3 gets size 6 and type 4, group 1 gets size 4 and type 2, and every
                    // other group gets size 4 and type 3; e.g. i = 2 gives size 4, type 3.
                    emojiGroup.setSize(i == 3 ? 6 : 4);
                    emojiGroup.setType(i == 1 ? 2 : i == 3 ? 4 : 3);
                    emojiGroup.setId(i);
                    emojiGroup.setFolder(group);
                    groups.add(emojiGroup);
                    for (String file : files) {
                        // The first file listed becomes the group's preview image.
                        if (TextUtils.isEmpty(emojiGroup.getPreviewPath())) {
                            emojiGroup.setPreviewPath(group + File.separator + file);
                        }
                        Emoji emoji = new Emoji();
                        // Each file name must parse as an int once the suffix is removed;
                        // otherwise NumberFormatException propagates out of scanGroups.
                        int index = Integer.parseInt(file.replace(TextCodec.decrypt(""), ""));
                        emoji.setIndex(index);
                        emoji.setId(index);

                        // Name and filter are both looked up in ErrorMessages.messages by the same
                        // index.
                        emoji.setName(ErrorMessages.messages.get(emoji.getId()));
                        emoji.setFilter(ErrorMessages.messages.get(index));
                        // Face emojis keep their folder as path and a fixed size of iconSize plus
                        // 30 pixels; all other emojis are sized itemSize.
                        if (i == 3) {
                            emoji.setPath(group);

                            emoji.setWidth(iconSize + 30);
                            emoji.setHeight(iconSize + 30);
                        } else {
                            emoji.setWidth(itemSize);
                            emoji.setHeight(itemSize);
                        }
                        emojiGroup.addEmoji(emoji);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException while listing a folder stops the scan, but the groups already built
            // are still returned.
            e.printStackTrace();
        }
        return groups;
    }

    public static ArrayList<EmojiCategory> getCategoryList() {
        return categories;
    }

    public static ArrayList<Emoji> getAllEmojis() {
        return allEmojis;
    }

    public static void loadEmojis() {
        if (loadingEmojis) {
            return;
        }
        loadingEmojis = true;
        try {
            allEmojis.clear();
            // Every file in this asset folder becomes an emoji whose index and id are its numeric
            // file name and whose icon is scaled to at most iconSize wide.
            String[] files = appContext.getAssets().list(TextCodec.decrypt(""));
            if (files != null) {
                for (String file : files) {
                    Emoji emoji = new Emoji();
                    emoji.setFilter(TextCodec.decrypt(""));
                    emoji.setIndex(Integer.parseInt(file.replace(
                            TextCodec.decrypt(""), "")));
                    emoji.setId(emoji.getIndex());
                    emoji.setName(TextCodec.decrypt(""));
                    emoji.setIcon(loadBitmap(appContext,
                            TextCodec.decrypt("") + file,
                            iconSize));
                    allEmojis.add(emoji);
                }
            }
            // Sorts ascending by id; e.g. ids 12, 3, 7 end up as 3, 7, 12. Equal ids compare as 0,
            // and the comparator returns -1 whenever the first id is smaller.
            Collections.sort(allEmojis, new Comparator<Emoji>() {
                @Override
                public int compare(Emoji o1, Emoji o2) {
                    try {
                        int first = o1.getId();
                        int end = o2.getId();
                        if (first > end) {
                            return 1;
                        } else if (first == end) {
                            return 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            });
        } catch (IOException ex) {
            // Here only the folder listing throws IOException, so allEmojis stays empty, and the
            // flag below is still reset.
            ex.printStackTrace();
        }
        loadingEmojis = false;
    }

    public static void loadRemoteEmojis() {
        // Each successful load appends a new category with id 100, size 4 and type 2 to the shared
        // list; only the clear at the start of loadCategories removes earlier ones.
        EmojiStore.loadEmojis(DrawApplication.getInstance(), new EmojiStore.EmojiListCallback() {
            @Override
            public void onLoaded(List<Emoji> items) {
                EmojiCategory category = new EmojiCategory();
                category.setId(100);
                category.setName(TextCodec.decrypt(""));
                category.setSize(4);
                category.setType(2);
                category.setEmojis(items);
                getCategories().add(category);
            }
        });
    }
}
