/*
 * Serializable holder for one preview image's URLs, author, pixel size and flags; the pager
 * adapter reads it and sets isGif and tempImageUrl.
 */
package net.evretro.hsj.view.commonImagepre;

import java.io.Serializable;

public class ImageData implements Serializable {

    public String thumbImageUrl;
    public String imageUrl;
    public String auther;
    public boolean isLocal;
    public String editImageUrl;
    public int width;
    public int height;
    public int rid;
    public boolean fromIm;
    public boolean isGif;
    public String tempImageUrl;

}
