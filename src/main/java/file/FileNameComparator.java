/*
 * Orders files for a listing: directories sort before regular files, then names compare
 * alphabetically ignoring case, and the same object compares equal.
 */
package file;

import java.io.File;
import java.util.Comparator;

/**
 * 文件名称比较器。
 */
public class FileNameComparator implements Comparator<File> {

    @Override
    public int compare(File object1, File object2) {
        if (object1 == object2)
            return 0;
        if (object1.isDirectory() && object2.isFile())
            //Directory before file
            return -1;
        if (object1.isFile() && object2.isDirectory())
            return 1;
        return object1.getName().compareToIgnoreCase(object2.getName());
    }
}
