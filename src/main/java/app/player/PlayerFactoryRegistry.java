/*
 * Holds process-wide player settings in static fields: player configs keyed by their id, the
 * selected player type, and compatibility and logging flags. The static block registers the system
 * MediaPlayer under id 0 and selects type 0, so that type resolves before any other registration
 * runs.
 */
package app.player;

import androidx.collection.SparseArrayCompat;

import com.kk.taurus.playerbase.player.SysMediaPlayer;

import config.PlayerConfig;

/**
 * Player factory configuration.
 */
public class PlayerFactoryRegistry {

    public static SparseArrayCompat<PlayerConfig> playerConfigs;
    public static int playerType;
    public static boolean compatibilityMode;
    public static boolean logEnabled;

    static {
        playerConfigs = new SparseArrayCompat<>(2);
        register(new PlayerConfig(0, SysMediaPlayer.class.getName(), "MediaPlayer"));
        setPlayerType(0);
    }

    public static void setCompatibilityMode(boolean isCompatible) {
        compatibilityMode = isCompatible;
    }

    public static void register(PlayerConfig config) {
        // A config whose id is already present replaces the earlier entry.
        playerConfigs.put(config.getId(), config);
    }

    public static int getPlayerType() {
        return playerType;
    }

    public static PlayerConfig getPlayerConfig(int type) {
        // Returns null for a type that was never registered; hasPlayerConfig relies on this.
        return playerConfigs.get(type);
    }

    public static boolean hasPlayerConfig(int type) {
        return getPlayerConfig(type) != null;
    }

    public static boolean isCompatibilityMode() {
        return compatibilityMode;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean logEnabled) {
        PlayerFactoryRegistry.logEnabled = logEnabled;
    }

    /**
     * Stores any value without checking that a config is registered for it.
     */
    public static void setPlayerType(int playerType) {
        PlayerFactoryRegistry.playerType = playerType;
    }
}
