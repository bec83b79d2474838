/*
 * Holds public, mutable static pixel sizes as width and height pairs for HD, SD, preview and
 * square thumbnail images.
 */
package cn.sharesdk.framework.calrafen.watermark;

public class SizeConfig {
    public static int hdWidth = 1280;
    public static int hdHeight = 720;
    public static int sdWidth = 640;
    public static int sdHeight = 360;
    public static int previewWidth = 640;
    public static int previewHeight = 360;
    public static int thumbWidth = 300;
    public static int thumbHeight = 300;
}
