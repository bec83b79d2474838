package app.player;

import net.evretro.hsj.DrawApplication;

/**
 * Playback state kept across players.
 */
public class PlayerState {

    /**
     * Back on Wi-Fi: the user's consent to play over mobile data is dropped, so the next switch to mobile data asks again.
     */
    public static void reset() {
        DrawApplication.mobileDataPlayAllowed = false;
    }
}
