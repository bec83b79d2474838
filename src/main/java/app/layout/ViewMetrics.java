/*
 * Exposes a view's depth together with its inset and content rectangles.
 */
package app.layout;

import android.graphics.Rect;

public interface ViewMetrics {

	int getDepth();

	Rect getInsetRect();

	Rect getContentRect();
}
