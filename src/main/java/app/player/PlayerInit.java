package app.player;

import android.content.Context;

import app.util.AppContext;

/**
 * Player initializer.
 */
public class PlayerInit {

    public static void init(Context context) {
        // Only forwards the context to AppContext.
        AppContext.init(context);
    }
}
