/*
 * Declares one callback that passes a selected size as a long.
 */
package com.bravinex.filepicker.filepicker;

public interface SelectedSizeListener {
    void updateSelectedSize(long size);
}
