/*
 * Holds integer width and height set at construction.
 */
package app.data.model;

public class SizeHolder {
    public int width;
    public int height;

    public SizeHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
