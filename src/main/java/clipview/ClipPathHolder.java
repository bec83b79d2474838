/*
 * Keeps one reusable Path that refresh rebuilds for a given size from an optional PathProvider;
 * ViewClipper copies this path after each refresh.
 */
package clipview;

import android.graphics.Path;

public class ClipPathHolder {
    public final Path path = new Path();
    public PathProvider provider = null;

    public Path getPath() {
        return this.path;
    }

    public void setProvider(PathProvider pathProvider) {
        this.provider = pathProvider;
    }

    /**
     * The reset runs first, so a missing provider or a null result leaves the path empty rather
     * than keeping the previous shape.
     */
    public void refresh(int width, int height) {
        this.path.reset();
        Path providePath = null;
        if (this.provider != null) {
            providePath = this.provider.providePath(width, height);
        }

        if (providePath != null) {
            this.path.set(providePath);
        }
    }

    public interface PathProvider {
        Path providePath(int width, int height);
    }
}
