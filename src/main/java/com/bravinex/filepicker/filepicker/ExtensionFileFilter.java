/*
 * Decides which entries a directory listing keeps: directories pass unless directories are
 * excluded or their name starts with a dot, and files pass when their name ends with one of the
 * given extensions, or always when no extensions are given.
 */
package com.bravinex.filepicker.filepicker;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFileFilter implements FileFilter {

    private String[] extensions;
    private boolean dirsExcluded;

    public ExtensionFileFilter(String[] extensions) {
        this(extensions, false);
    }

    public ExtensionFileFilter(String[] extensions, boolean dirsExcluded) {
        this.extensions = extensions;
        this.dirsExcluded = dirsExcluded;
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname.isDirectory()) {
            if (dirsExcluded) {
                return false;
            }
            else {
                // A directory such as ".cache" is dropped even when directories are allowed.
                return !pathname.getName().startsWith(".");
            }
        }
        if (extensions != null && extensions.length > 0) {
            for (int i = 0; i < extensions.length; i++) {
                // Only the all-lowercase and all-uppercase forms are compared, so with "ttf" the
                // name "font.Ttf" is rejected.
                if (pathname.getName().endsWith(extensions[i].toLowerCase()) || pathname.getName().endsWith(extensions[i].toUpperCase())) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
