package app.util3;

/**
 * Clears what the app keeps of a sign-in once the user logs out.
 */
public class LoginCleaner {

    /** The stored login state reads as logged out from now on. */
    public static void clearLoginState() {
        AppPreferences.setLoginState(false);
    }
}
