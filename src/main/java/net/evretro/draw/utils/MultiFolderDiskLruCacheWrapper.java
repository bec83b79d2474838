package net.evretro.draw.utils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;
import java.security.MessageDigest;

import net.evretro.hsj.DrawApplication;

/**
 * Glide's disk cache (its photo cache folder, which the storage screen counts and clears), and the look-up of a picture's cached file by
 * its path or address, so that a picture already loaded can be shown or saved without the network.
 */
public final class MultiFolderDiskLruCacheWrapper {

    public static final long MAX_SIZE = 250L * 1024 * 1024;

    private static DiskCache diskCache;

    private MultiFolderDiskLruCacheWrapper() {
    }

    /** The folders of the cache. */
    public enum CacheFolder {
        COMMON(DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);

        public final String path;

        CacheFolder(String name) {
            this.path = Glide.getPhotoCacheDir(DrawApplication.getInstance(), name).getPath();
        }
    }

    /** Builds the disk cache Glide writes to: the common folder. */
    public static class CacheFolderFactory implements DiskCache.Factory {
        @Override
        public DiskCache build() {
            return cache();
        }
    }

    /** The signature that marks a picture loaded under its path, so its cache entry can be found again. */
    public static class CacheKey implements Key {
        private final String path;

        public CacheKey(String path) {
            this.path = String.valueOf(path);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(path.getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CacheKey && ((CacheKey) o).path.equals(path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    /**
     * The cached original of the picture at {@code path} (a file path or an address), loaded with
     * a {@link CacheKey} signature when {@code signed}, else without one; null when it isn't cached.
     */
    public static File getCacheFile(String path, boolean signed) {
        if (path == null) {
            return null;
        }
        File file = cache().get(new SourceKey(path, signed ? new CacheKey(path) : null));
        return file != null && file.isFile() ? file : null;
    }

    private static synchronized DiskCache cache() {
        if (diskCache == null) {
            diskCache = DiskLruCacheWrapper.create(new File(CacheFolder.COMMON.path), MAX_SIZE);
        }
        return diskCache;
    }

    /** The key Glide stores a source under: the source's text, then its signature. */
    private static final class SourceKey implements Key {
        private final String source;
        private final Key signature;

        SourceKey(String source, Key signature) {
            this.source = source;
            this.signature = signature;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(source.getBytes(CHARSET));
            if (signature != null) {
                signature.updateDiskCacheKey(messageDigest);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SourceKey)) {
                return false;
            }
            SourceKey other = (SourceKey) o;
            return other.source.equals(source) && (signature == null ? other.signature == null : signature.equals(other.signature));
        }

        @Override
        public int hashCode() {
            return source.hashCode() * 31 + (signature == null ? 0 : signature.hashCode());
        }
    }
}
