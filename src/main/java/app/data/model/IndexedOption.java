/*
 * Extends BaseModel with one public int index, set after BaseModel's no-argument constructor runs.
 */
package app.data.model;

public class IndexedOption extends BaseModel {
    public int index;

    public IndexedOption(int index) {
        super();
        this.index = index;
    }
}
