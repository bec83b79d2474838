package app.event;

/**
 * Player event keys
 */
public class PlayerEventKeys {

    // events
    public static String startPlayEvent = "user_start_play";
    /**
     * Read as a boolean flag from pause event bundles, defaulting to false.
     */
    public static String pausePlayEvent = "user_pause_play";
}
