/*
 * Stores the caller's ArrayList of strings by reference, without copying it.
 */
package app.data.model;

import java.util.ArrayList;

public class StringListHolder {
    public ArrayList<String> items;

    public StringListHolder(ArrayList<String> items) {
        this.items = items;
    }
}
