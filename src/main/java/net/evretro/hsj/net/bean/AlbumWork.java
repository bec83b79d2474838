/*
 * Plain holder for one album work: its id, image path, pixel width and height, and a type code,
 * all public fields filled by the constructor.
 */
package net.evretro.hsj.net.bean;

public class AlbumWork {
    public long workId;
    public String imgPath;
    public int width;
    public int height;
    public int type;

    public AlbumWork(long workId, String imgPath, int width, int height, int type) {
        this.workId = workId;
        this.imgPath = imgPath;
        this.width = width;
        this.height = height;
        this.type = type;
    }
}
