/*
 * Pairs a DrawIdea with a boolean selected flag, both held as public mutable fields.
 */
package app.data.model;

import net.evretro.hsj.model.result.idea.DrawIdea;

public class IdeaSelection {
    public DrawIdea idea;
    public boolean selected;

    public IdeaSelection(DrawIdea idea, boolean selected) {
        this.idea = idea;
        this.selected = selected;
    }
}
