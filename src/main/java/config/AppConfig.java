package config;

import app.AppState2;

/** The app's switches that the server configuration sets. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return AppState2.isEnabled;
    }
}
