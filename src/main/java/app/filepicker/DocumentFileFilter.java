/*
 * Applies one name rule to two kinds of entry: java.io File objects through the FileFilter
 * interface, and storage-framework DocumentFile entries through acceptDocument, since a
 * DocumentFile cannot be passed to FileFilter.accept.
 */
package app.filepicker;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts visible files whose names end with one of the given extensions.
 * Directories are accepted unless {@code filesOnly} is set.
 */
public class DocumentFileFilter implements FileFilter {
    /**
     * Suffixes are matched with endsWith, so "psd" also matches a name such as "xpsd"; a null or
     * empty array accepts every visible non-directory entry.
     */
    public String[] patterns;
    public boolean filesOnly;

    public DocumentFileFilter(String[] patterns, boolean filesOnly) {
        this.patterns = patterns;
        this.filesOnly = filesOnly;
    }

    public boolean acceptDocument(DocumentFile documentFile) {
        String name = documentFile.getName();
        // A DocumentFile's name can be null, and such entries are rejected before any string test.
        if (name == null) {
            return false;
        }
        if (documentFile.getName().startsWith(".")) {
            return false;
        }
        if (documentFile.isDirectory()) {
            return !this.filesOnly;
        }
        String[] patterns = this.patterns;
        if (patterns != null && patterns.length > 0) {
            for (String pattern : patterns) {
                // Both sides are lower-cased, so "Font.TTF" matches the pattern "ttf".
                if (name.toLowerCase().endsWith(pattern.toLowerCase())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean accept(File file) {
        if (file.getName().startsWith(".")) {
            return false;
        }
        if (file.isDirectory()) {
            return !this.filesOnly;
        }
        String[] patterns = this.patterns;
        if (patterns != null && patterns.length > 0) {
            for (String pattern : patterns) {
                if (file.getName().toLowerCase().endsWith(pattern.toLowerCase())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Leaves directories accepted.
     */
    public DocumentFileFilter(String[] patterns) {
        this(patterns, false);
    }
}
