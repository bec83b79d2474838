package session;

/** State of the current app session that outlives a single screen. */
public class SessionState {
    /** Set when the date changed while the app ran with a user logged in. */
    public static boolean dateChanged;
}
