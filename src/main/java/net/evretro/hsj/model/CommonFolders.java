/*
 * Bean bound by Jackson that holds a list of folder path strings. Unknown JSON properties are
 * ignored.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties (ignoreUnknown = true)
public class CommonFolders {
    // Null until set. getPaths returns the list itself, so callers share it and can change it.
    private ArrayList<String> paths;

    private static int xorInt(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 1300144723;
        }
        return ((iArr[2] & 255) << 16) | (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[3] & 255) << 24);
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

}
