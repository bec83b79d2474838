/*
 * Tag data holding a text label and a symbol character that defaults to '\0'.
 */
package app.model;

import app.text.tag.TagItem;

public class TextTag implements TagItem {

    public String label;
    public char symbol = '\0';
}
