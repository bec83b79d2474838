// Stand-in for the face liveness check service (the camera check behind real-name verification): no
// camera check can run here, so every check answers that the face did not pass.
package facecheck;

import android.content.Context;

public class FaceCheckService {

    public interface Callback {
        void onResult(boolean passed, String message);
    }

    public static void check(Context context, String name, String idNo, Callback callback) {
        callback.onResult(false, "");
    }
}
