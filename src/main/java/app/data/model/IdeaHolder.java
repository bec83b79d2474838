/*
 * Wraps one DrawIdea reference in a mutable object with a public field.
 */
package app.data.model;

import net.evretro.hsj.model.result.idea.DrawIdea;

public class IdeaHolder {
    public DrawIdea idea;

    public IdeaHolder(DrawIdea idea) {
        super();
        this.idea = idea;
    }
}
