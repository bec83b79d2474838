package net.evretro.draw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import net.evretro.hsj.DrawApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class MultiFolderDiskLruCacheWrapperTest {

    /** Glide keeps a source under its own data key; the look-up must find what Glide wrote. */
    @Test
    public void aPictureGlideCachedIsFoundUnderItsAddressAndSignature() throws Exception {
        String signed = "http://localhost/pic/1.png";
        String plain = "http://localhost/pic/2.png";
        DiskCache cache = new MultiFolderDiskLruCacheWrapper.CacheFolderFactory().build();
        put(cache, dataKey(new GlideUrl(signed), new MultiFolderDiskLruCacheWrapper.CacheKey(signed)), new byte[]{1, 2});
        put(cache, dataKey(new GlideUrl(plain), EmptySignature.obtain()), new byte[]{3});

        File found = MultiFolderDiskLruCacheWrapper.getCacheFile(signed, true);
        assertNotNull(found);
        assertEquals(2, Files.readAllBytes(found.toPath()).length);
        assertNull(MultiFolderDiskLruCacheWrapper.getCacheFile(signed, false));
        assertNotNull(MultiFolderDiskLruCacheWrapper.getCacheFile(plain, false));
        assertNull(MultiFolderDiskLruCacheWrapper.getCacheFile(plain, true));
        assertEquals(new File(MultiFolderDiskLruCacheWrapper.CacheFolder.COMMON.path), found.getParentFile());
    }

    private static Key dataKey(Key source, Key signature) throws Exception {
        Class<?> type = Class.forName("com.bumptech.glide.load.engine.DataCacheKey");
        Constructor<?> c = type.getDeclaredConstructor(Key.class, Key.class);
        c.setAccessible(true);
        return (Key) c.newInstance(source, signature);
    }

    private static void put(DiskCache cache, Key key, final byte[] data) {
        cache.put(key, file -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
