package appstate;

/**
 * What the start-up has done: whether the set-up after consent has run, and the saved mode it found.
 */
public class StartupState {
    public static boolean started;
    public static int savedMode;
}
