/*
 * Stores the caller's list of tag strings by reference, without copying it.
 */
package app.data.model;

import java.util.List;

public class TagList {
    public List<String> tags;

    public TagList(List<String> tags) {
        this.tags = tags;
    }
}
