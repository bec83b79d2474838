package app.gl.debug;

import android.opengl.GLES30;
import android.util.Log;

/** Logs the GL errors raised since the last check. */
public class GlErrorChecker {
    private static final String TAG = "GlErrorChecker";

    public static void checkGlError() {
        int error;
        while ((error = GLES30.glGetError()) != GLES30.GL_NO_ERROR) {
            Log.e(TAG, "GL error 0x" + Integer.toHexString(error));
        }
    }
}
