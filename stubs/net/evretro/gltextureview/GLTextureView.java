/* Replacement for the GLTextureView library (net.evretro.gltextureview, not served): the view the canvas extends; see BaseGLTextureView. */
package net.evretro.gltextureview;

import android.content.Context;
import android.util.AttributeSet;

public class GLTextureView extends BaseGLTextureView {
    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
