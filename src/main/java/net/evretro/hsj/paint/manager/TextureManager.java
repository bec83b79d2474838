/*
 * Caches OpenGL textures decoded from asset or file bitmaps, keyed by path, in either of two
 * independent lazily created instances. loadTexture first asks findTexture, then decodes the image
 * (asset bytes pass through ConcealHelper.reveal), uploads it to GL and records it through
 * addTexture, which evicts the oldest entry once 100 are held. Failed loads are counted in
 * refCounts through addRef, and isShared lets loadTexture stop retrying a path. A static bitmap
 * cache shared by both instances serves loadBitmap. The GL calls need a current GL context on the
 * calling thread.
 */
package net.evretro.hsj.paint.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.conceal.ConcealHelper;
import net.evretro.hsj.paint.utils.GlErrorChecker;
import net.evretro.draw.utils.FileHelper;

public class TextureManager {
    /**
     * Static, so both instances share it; nothing in this class removes entries, and clear leaves
     * it untouched.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private static volatile TextureManager altInstance;
    private static volatile TextureManager instance;
    private static String cacheDir;
    /**
     * Failure count per path: the first failure stores 0 and each later one adds 1, so the values
     * run 0, 1, 2 after three failures.
     */
    public HashMap<String, Integer> refCounts = new HashMap<>();
    /**
     * Kept in insertion order, so index 0 is always the oldest entry and is the one evicted.
     */
    private ArrayList<TextureEntry> textures = new ArrayList<>();

    private TextureManager() {
    }

    public static TextureManager getAltInstance() {
        if (altInstance == null) {
            synchronized (TextureManager.class) {
                if (altInstance == null) {
                    altInstance = new TextureManager();
                }
            }
        }
        return altInstance;
    }

    public static TextureManager getInstance() {
        if (instance == null) {
            synchronized (TextureManager.class) {
                if (instance == null) {
                    instance = new TextureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks three fixed prefixes in order, each mapping the path under a fixed base; the second
     * and third also strip their prefix and append a fixed ending. Other paths go under target
     * when it is non-empty, else under the app cache directory.
     */
    public static String resolvePath(String target, String path) {
        if (path.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("") + File.separator
                    + StringDecoder.decode("") + File.separator + path;
        } else if (path.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("") + File.separator
                    + StringDecoder.decode("") + File.separator
                    + path.replace(StringDecoder.decode(""), "")
                    + StringDecoder.decode("");
        } else if (path.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("") + File.separator
                    + StringDecoder.decode("") + File.separator
                    + path.replace(StringDecoder.decode(""), "")
                    + StringDecoder.decode("");
        } else if (!TextUtils.isEmpty(target)) {
            return target + File.separator + path;
        } else {
            // The cache directory is looked up once and then reused from the static field.
            if (cacheDir == null) {
                cacheDir = FileHelper.getCacheDir();
            }
            return cacheDir + File.separator + path;
        }
    }

    /**
     * True only from the third recorded failure on, because the count starts at 0 on the first
     * failure.
     */
    public boolean isShared(String path) {
        Integer count = refCounts.get(path);
        return count != null && count > 1;
    }

    public void addRef(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Integer count = refCounts.get(path);
        if (count == null) {
            refCounts.put(path, 0);
        } else {
            refCounts.put(path, count + 1);
        }
    }

    /**
     * When the path is already held the existing entry is returned and the given texture id is not
     * recorded.
     */
    public TextureEntry addTexture(String path, int textureId, int width) {
        TextureEntry entry = findTexture(path);
        if (entry != null) {
            return entry;
        }
        // keep at most 100 textures, dropping the oldest one
        if (textures.size() >= 100) {
            // The local array shadows the field, hence this.textures below; the oldest GL texture
            // is deleted before its entry is dropped, so with 100 entries the list goes to 99 and
            // then back to 100.
            int[] textures = {this.textures.get(0).textureId};
            GLES30.glDeleteTextures(1, textures, 0);
            this.textures.remove(0);
        }
        TextureEntry newEntry = new TextureEntry(path, textureId, width);
        textures.add(newEntry);
        return newEntry;
    }

    /**
     * Drops entries and failure counts only; the GL texture ids they held are not deleted here.
     */
    public void clear() {
        textures.clear();
        refCounts.clear();
    }

    /**
     * Reads the whole asset, reveals and decodes it, scales it to 200x200 and caches it by path;
     * an IOException gives null.
     */
    public Bitmap loadBitmap(String path) {
        try {
            Bitmap bitmap = bitmapCache.get(path);
            if (bitmap == null) {
                InputStream is = DrawApplication.getAppContext().getAssets().open(path);
                byte[] buff = new byte[is.available()];
                is.read(buff);
                byte[] revealed = ConcealHelper.reveal(buff);
                Bitmap tmp = BitmapFactory.decodeByteArray(revealed, 0, revealed.length, new BitmapFactory.Options());
                bitmap = Bitmap.createScaledBitmap(tmp, 200, 200, true);
                bitmapCache.put(path, bitmap);
                is.close();
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Linear search comparing with equals, returning the first match or null.
     */
    public TextureEntry findTexture(String path) {
        int count = textures.size();
        for (int index = 0; index < count; index++) {
            if (textures.get(index).path.equals(path)) {
                return textures.get(index);
            }
        }
        return null;
    }

    /**
     * Relative paths are read from assets and revealed; other paths are decoded straight from the
     * file system. Returns null when the path is skipped or the load fails.
     */
    public TextureEntry loadTexture(String path, boolean mipmap, boolean isRelativePath) {
        TextureEntry entry = findTexture(path);
        // paths that already failed to load repeatedly are not retried
        if (entry == null && !isShared(path)) {
            try {
                Bitmap bitmap = null;
                if (isRelativePath) {
                    InputStream input = DrawApplication.getAppContext().getAssets().open(path);
                    byte[] buffer = new byte[input.available()];
                    input.read(buffer);
                    byte[] revealed = ConcealHelper.reveal(buffer);
                    bitmap = BitmapFactory.decodeByteArray(revealed, 0, revealed.length, new BitmapFactory.Options());
                    input.close();
                } else {
                    bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                }
                // A bitmap that cannot be decoded counts as a failure just like an IOException
                // does.
                if (bitmap == null) {
                    addRef(path);
                } else {
                    int width = bitmap.getWidth();
                    int[] texId = new int[1];
                    GLES30.glGenTextures(1, texId, 0);
                    // 33984 is GL_TEXTURE0 and 3553 is GL_TEXTURE_2D, so the upload goes to
                    // texture unit 0.
                    GLES30.glActiveTexture(33984);
                    GLES30.glBindTexture(3553, texId[0]);
                    GLUtils.texImage2D(3553, 0, bitmap, 0);
                    // The mipmapped minifying filter (9984, GL_NEAREST_MIPMAP_NEAREST) is chosen
                    // only when mipmaps were generated; otherwise GL_LINEAR (9729) is used, since
                    // a mipmap filter without mipmaps would leave the texture incomplete.
                    if (mipmap) {
                        GLES30.glGenerateMipmap(3553);
                    }
                    if (mipmap) {
                        GLES30.glTexParameteri(3553, 10241, 9984);
                    } else {
                        GLES30.glTexParameteri(3553, 10241, 9729);
                    }
                    GLES30.glTexParameteri(3553, 10240, 9729);
                    // Both wrap directions (10242, 10243) use GL_CLAMP_TO_EDGE (33071), so
                    // sampling never repeats the image.
                    GLES30.glTexParameteri(3553, 10242, 33071);
                    GLES30.glTexParameteri(3553, 10243, 33071);
                    // GL holds its own copy of the pixels after texImage2D, so the bitmap can be
                    // freed at once.
                    bitmap.recycle();
                    GLES30.glBindTexture(3553, 0);
                    GlErrorChecker.check();
                    // Only the width is kept; the height is not stored anywhere.
                    entry = addTexture(path, texId[0], width);
                }
            } catch (IOException e) {
                addRef(path);
                e.printStackTrace();
            }
        }
        return entry;
    }

    /**
     * Pairs a source path with the GL texture id made from it and the bitmap width at upload time.
     */
    public static class TextureEntry {
        public String path;
        public int textureId;
        public int width;

        public TextureEntry(String path, int textureId, int width) {
            this.path = path;
            this.textureId = textureId;
            this.width = width;
        }
    }
}
