/*
 * Holds width, height and depth as mutable integers.
 */
package app.data.model;

public class Dimensions {
    public int width;
    public int height;
    public int depth;

    /**
     * Leaves depth at its default of 0, so a two-dimensional size reads as zero depth.
     */
    public Dimensions(int width,int height){
        this.width=width;
        this.height=height;
    }
    public Dimensions(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
