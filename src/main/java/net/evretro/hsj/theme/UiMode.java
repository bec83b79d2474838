package net.evretro.hsj.theme;

/**
 * The app's colour modes, in the order the theme settings list them; the ordinal is what the
 * preferences keep. DANQING to Green are the VIP modes; CUSTOM is a theme made by the user.
 */
public enum UiMode {
    Normal,
    Night,
    DANQING,
    QIUHAO,
    PINK,
    BLUE,
    Green,
    CUSTOM
}
