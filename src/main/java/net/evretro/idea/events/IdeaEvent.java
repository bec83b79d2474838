/*
 * Pairs a DrawIdea with whether it is selected. Both fields are public and mutable.
 */
package net.evretro.idea.events;

import net.evretro.hsj.model.result.idea.DrawIdea;

public class IdeaEvent {
    public boolean selected;
    public DrawIdea idea;

    public IdeaEvent(DrawIdea idea, boolean selected) {
        this.idea = idea;
        this.selected = selected;
    }
}
