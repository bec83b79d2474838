package app.player;

import android.content.Context;

/**
 * Player initializer.
 */
public class PlayerInit {

    public static void init(Context context) {
        // Only forwards the context to PlayerContext.
        PlayerContext.init(context);
    }
}
