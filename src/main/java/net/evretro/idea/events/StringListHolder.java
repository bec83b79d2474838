/*
 * Wraps a list of strings, stored by reference in a public field.
 */
package net.evretro.idea.events;

import java.util.List;

public class StringListHolder {
    public List<String> values;

    public StringListHolder(List<String> values) {
        this.values = values;
    }
}
