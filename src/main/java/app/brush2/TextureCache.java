/*
 * Loads images into OpenGL ES 2D textures and caches them in a per-instance list keyed by path. It
 * also keeps a static cache of small decoded asset bitmaps. Two lazily created singletons each own
 * their own texture entries and failure counts, but both share the static bitmap map and base
 * directory. loadTexture checks the list and the failure counts, decodes from assets or from a
 * file, uploads the image, then registers it through addTexture. The texture methods issue GL
 * calls, so they need a thread with a current GL context.
 */
package app.brush2;

import static android.opengl.GLES30.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.conceal.ConcealHelper;
import net.evretro.draw.utils.FileHelper;

import app.render.CacheConstants;
import app.text.TextCodec;

public class TextureCache {

    public static volatile TextureCache          instance;
    public static volatile TextureCache          altInstance;

    public ArrayList<TextureEntry>        entries    = new ArrayList<>();
    /**
     * Per path, this holds 0 after the first failure and adds one for each later failure; see
     * isFailed.
     */
    public HashMap<String, Integer>       failCounts = new HashMap<>();
    /**
     * Static, so both singleton instances share these 200x200 asset bitmaps, and clear leaves this
     * map alone.
     */
    public static           HashMap<String, Bitmap> bitmaps   = new HashMap<>();
    public static           String          baseDir;

    public static TextureCache getInstance() {
        if (instance == null) {
            synchronized (TextureCache.class) {
                if (instance == null) {
                    instance = new TextureCache();
                }
            }
        }
        return instance;
    }

    public static TextureCache getAltInstance() {
        if (altInstance == null) {
            synchronized (TextureCache.class) {
                if (altInstance == null) {
                    altInstance = new TextureCache();
                }
            }
        }
        return altInstance;
    }

    /**
     * The three decoded prefixes are checked in order, and the first match wins, building a path
     * under fixed decoded directories. The second and third branches also strip their prefix from
     * fileName and append a decoded suffix. Any other name goes under parent when parent is
     * non-empty, else under the storage directory, which is fetched once and then reused.
     */
    public static String buildPath(String parent, String fileName) {
        if (fileName.startsWith(TextCodec.decryptText(""))) {
            return TextCodec.decryptText("") + File.separator + TextCodec.decryptText("")
                    + File.separator + fileName;
        }
        if (fileName.startsWith(TextCodec.decryptText(""))) {
            String c = fileName.replace(TextCodec.decryptText(""), "");
            return TextCodec.decryptText("") + File.separator + TextCodec.decryptText("") + File.separator + c + TextCodec.decryptText("");
        }
        if (fileName.startsWith(TextCodec.decryptText(""))) {
            String c = fileName.replace(TextCodec.decryptText(""), "");
            return TextCodec.decryptText("") + File.separator + TextCodec.decryptText("")+ File.separator + c + TextCodec.decryptText("");
        }

        if (!TextUtils.isEmpty(parent)) {
            return parent + File.separator + fileName;
        }
        if (baseDir == null) {
            baseDir = FileHelper.getStorageDir();
        }
        return baseDir + File.separator + fileName;
    }

    /**
     * A path is skipped only once its count exceeds 1. The first failure stores 0 and the second
     * stores 1, so a load is tried three times before the third failure blocks it.
     */
    public boolean isFailed(String path) {
        Integer count = failCounts.get(path);
        return count != null && count > 1;
    }

    public void recordFailure(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Integer count = failCounts.get(path);
        if (count == null) {
            failCounts.put(path, 0);
        } else {
            failCounts.put(path, count + 1);
        }
    }

    /**
     * An existing entry is returned as is, and the given textureId is not recorded. findEntry
     * never reorders the list, so index 0 is always the oldest addition.
     */
    public TextureEntry addTexture(String path, int textureId, int width) {
        TextureEntry existing = findEntry(path);
        if (existing != null) {
            return existing;
        }
        // At 100 entries, the oldest GL texture is deleted before its entry is dropped, so the
        // list never grows past 100.
        if (entries.size() >= 100) {
            int[] oldTextures = {entries.get(0).textureId};
            glDeleteTextures(1, oldTextures, 0);
            entries.remove(0);
        }
        TextureEntry entry = new TextureEntry(path, textureId, width);
        entries.add(entry);
        return entry;
    }

    /**
     * Resetting failCounts lets paths that failed before be tried again.
     */
    public void clear() {
        entries.clear();
        failCounts.clear();
    }

    public TextureEntry findEntry(String path) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            if (entries.get(i).path.equals(path)) {
                return entries.get(i);
            }
        }

        return null;
    }

    public TextureEntry loadTexture(String path, boolean mipmap, boolean fromAssets) {
        TextureEntry entry = findEntry(path);
        // Returns the cached entry, or null for a path that has already failed too often (see
        // isFailed).
        if (entry != null || isFailed(path)) {
            return entry;
        }
        try {

            Bitmap bitmap = null;
            if (fromAssets) {
                InputStream is = DrawApplication.getInstance().getAssets().open(path);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                byte[] decryptBuffer = ConcealHelper.decryptByte(buffer);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeByteArray(decryptBuffer, 0, decryptBuffer.length, opts);
                is.close();
            } else { bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());

                // On API 26 and later, a half-float RGBA_F16 bitmap is copied to ARGB_8888 and the
                // original is recycled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap != null && bitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                    Bitmap converted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    bitmap.recycle();
                    bitmap = converted;
                }
            }
            if (bitmap == null) {
                recordFailure(path);
                return null;
            }
            // The width is read before upload, so the entry keeps the source width even if the
            // placeholder below replaces the bitmap.
            int width = bitmap.getWidth();
            int[] textureIds = new int[1];
            glGenTextures(1, textureIds, 0);
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(GL_TEXTURE_2D, textureIds[0]);
            try {
                GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
            } catch (IllegalArgumentException ex) {
                bitmap.recycle();
                bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawColor(0xFFFFFFFF);
                GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
            }
            if (mipmap) {
                glGenerateMipmap(GL_TEXTURE_2D);
            }
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, mipmap ? GL_NEAREST_MIPMAP_NEAREST : GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            // texImage2D has already copied the pixels into GL, so the bitmap can be recycled.
            // Unbinding leaves texture unit 0 with no 2D texture bound.
            bitmap.recycle();
            glBindTexture(GL_TEXTURE_2D, 0);
            CacheConstants.init();
            return addTexture(path, textureIds[0], width);
        } catch (IOException e) {
            recordFailure(path);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes an asset through ConcealHelper.decryptByte and scales it to exactly 200x200,
     * whatever its aspect ratio. The result is cached in the static map by path, and later calls
     * return the cached bitmap. On IOException it returns null and caches nothing, so the next
     * call retries.
     */
    public Bitmap loadAssetBitmap(String path) {
        try {
            Bitmap bitmap = bitmaps.get(path);
            if (bitmap == null) {
                InputStream is = DrawApplication.getInstance().getAssets().open(path);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                byte[] decryptBuffer = ConcealHelper.decryptByte(buffer);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeByteArray(decryptBuffer, 0, decryptBuffer.length, opts);
                bitmap = Bitmap.createScaledBitmap(bitmap,200,200,true);
                bitmaps.put(path, bitmap);
                is.close();
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Records a cached texture's GL name, its path key and the source bitmap width; the height is
     * not stored.
     */
    public static class TextureEntry {
        public int    textureId;
        public int    width;
        public String path;

        public TextureEntry(String path, int textureId, int width) {
            this.path = path;
            this.textureId = textureId;
            this.width = width;
        }
    }
}
