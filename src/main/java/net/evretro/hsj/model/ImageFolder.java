/*
 * An image-folder holder with a count, a list of image entries, a directory, a first image path,
 * an id and a display name. Its only logic is in setDir, which fills name from the last segment of
 * the directory string, so the order of setDir and setName decides which name is kept.
 */
package net.evretro.hsj.model;

import java.util.ArrayList;

import net.evretro.hsj.StringDecrypter;

/**
 * Unlike the other models here, this class carries no Jackson annotation.
 */
public class ImageFolder {
    /**
     * A separate number that is never recomputed from datas, so it can drift from datas.size().
     */
    private int count;
    private ArrayList<ImageInfo> datas;

    private String dir;
    private String firstImagePath;

    private String id;

    private String name;

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0x7cd32f2b;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ImageInfo> getDatas() {
        return datas;
    }

    public String getDir() {
        return dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDatas(ArrayList<ImageInfo> datas) {
        this.datas = datas;
    }

    /**
     * A null dir throws a NullPointerException here, before name is changed.
     */
    public void setDir(String dir) {
        this.dir = dir;
        // If the separator is absent, lastIndexOf returns -1, so the substring starts at 0 and
        // name becomes the whole dir.
        int lastIndexOf = dir.lastIndexOf(StringDecrypter.decrypt("Rw=="));
        // Overwrites any name set earlier; calling setName after setDir is the only way to keep a
        // custom name.
        name = this.dir.substring(lastIndexOf + 1);
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
