/* Replacement for RxTools (com.vondear.rxtools, obfuscated names): the file, image, device, time, zip, permission and network helpers the app calls, over java.io, java.util.zip and android.graphics. */
/* File tool: copy (Oooo, OooO0oo), make a folder (OooOo0), delete a file (OooOOoo, OooOOo) or a file or folder with its
   content (OooOOo0), the size of a file or folder (OooOo0o), the free bytes where a path lies (OooOooO), the file path of a Uri (OooOoo0). */
package com.vondear.rxtools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OooOO0O {
    public static boolean OooO0oo(String src, String dest) {
        if (src == null || dest == null || !new File(src).isFile()) {
            return false;
        }
        File out = new File(dest);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src)) {
            return write(in, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean Oooo(String src, String dest) {
        return OooO0oo(src, dest);
    }

    static boolean write(InputStream in, File out) {
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean OooOo0(String dir) {
        if (dir == null) {
            return false;
        }
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean OooOOo(File file) {
        return file != null && file.isFile() && file.delete();
    }

    public static boolean OooOOoo(String path) {
        return path != null && OooOOo(new File(path));
    }

    public static boolean OooOOo0(String path) {
        return path != null && deleteAll(new File(path));
    }

    private static boolean deleteAll(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    public static long OooOo0o(String path) {
        return path == null ? 0 : size(new File(path));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    public static long OooOooO(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return 0;
        }
        try {
            return new StatFs(file.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return file.getUsableSpace();
        }
    }

    /* A file Uri's path; for a content Uri the media store's path, else a copy in the cache folder. */
    public static String OooOoo0(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no path column: copy below
        }
        File copy = new File(context.getCacheDir(), "uri_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null && write(in, copy)) {
                return copy.getPath();
            }
        } catch (IOException e) {
            // unreadable
        }
        return "";
    }
}
