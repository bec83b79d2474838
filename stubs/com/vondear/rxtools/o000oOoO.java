/* Replacement for RxTools (com.vondear.rxtools, obfuscated names): the file, image, device, time, zip, permission and network helpers the app calls, over java.io, java.util.zip and android.graphics. */
/* Zip tool: OooO0oO packs the files and folders (with their content) into one zip file. */
package com.vondear.rxtools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class o000oOoO {
    public static boolean OooO0oO(Collection<File> files, String zipPath) throws IOException {
        if (files == null || zipPath == null) {
            return false;
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File file : files) {
                if (!add(zip, file, "")) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean add(ZipOutputStream zip, File file, String parent) throws IOException {
        String name = parent + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                return true;
            }
            for (File child : children) {
                if (!add(zip, child, name + "/")) {
                    return false;
                }
            }
            return true;
        }
        if (!file.isFile()) {
            return false;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                zip.write(buffer, 0, n);
            }
        }
        zip.closeEntry();
        return true;
    }
}
