/*
 * Wraps one reference to the nested FontsResult.FontResult type in a mutable holder object.
 */
package app.data.model;

import net.evretro.hsj.model.result.FontsResult;

public class FontHolder {
    public FontsResult.FontResult font;

    public FontHolder(FontsResult.FontResult font) {
        super();
        this.font = font;
    }
}
