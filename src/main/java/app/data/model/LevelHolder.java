/*
 * Holds one mutable integer level set at construction.
 */
package app.data.model;

public class LevelHolder {
    public int level;

    public LevelHolder(int level) {
        this.level = level;
    }
}
