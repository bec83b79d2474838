package net.evretro.draw.utils;

import android.content.SharedPreferences;

import net.evretro.hsj.model.theme.ThemeModel;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.utils.ThemeUtils;

import app.util3.AppPreferences;

/**
 * The user's switches and modes kept in the app's preferences (the file of {@link AppPreferences});
 * each setting has its own key, and an unset one reads as its default.
 */
public final class PreferenceStore {

    private static final String KEY_PALETTE_TOP = "palette_top";
    private static final String KEY_PLACE_PHOTO_DIALOG = "place_photo_dialog";
    private static final String KEY_USER_FLAG = "user_flag";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        return AppPreferences.getPreferences();
    }

    private static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The theme mode the user picked (the id ThemeUtils keeps, a {@link UiMode} ordinal); the normal one by default. */
    public static int getUserThemeMode() {
        ThemeModel theme = ThemeUtils.getThemeModel();
        return theme == null ? UiMode.Normal.ordinal() : theme.getId();
    }

    /** The id of the brush last chosen for drawing, for erasing and for smearing; "" when none. */
    public static String getBrushId() {
        return prefs().getString("brush_id", "");
    }

    public static void setBrushId(String id) {
        prefs().edit().putString("brush_id", id).apply();
    }

    public static String getEraserBrushId() {
        return prefs().getString("eraser_brush_id", "");
    }

    public static void setEraserBrushId(String id) {
        prefs().edit().putString("eraser_brush_id", id).apply();
    }

    public static String getSmearBrushId() {
        return prefs().getString("smear_brush_id", "");
    }

    public static void setSmearBrushId(String id) {
        prefs().edit().putString("smear_brush_id", id).apply();
    }

    public static boolean isNightMode() {
        return getUserThemeMode() == UiMode.Night.ordinal();
    }

    public static boolean isPaletteTop() {
        return get(KEY_PALETTE_TOP, false);
    }

    public static void setPaletteTop(boolean top) {
        set(KEY_PALETTE_TOP, top);
    }

    public static boolean isPlacePhotoDialogEnabled() {
        return get(KEY_PLACE_PHOTO_DIALOG, true);
    }

    public static void setPlacePhotoDialogEnabled(boolean enabled) {
        set(KEY_PLACE_PHOTO_DIALOG, enabled);
    }

    public static void setUserFlag(boolean flag) {
        set(KEY_USER_FLAG, flag);
    }

    public static boolean isFlagOn() {
        return get("switch_a", true);
    }

    public static void setSwitchA(boolean on) {
        set("switch_a", on);
    }

    public static boolean isSwitchB() {
        return get("switch_b", false);
    }

    public static void setSwitchB(boolean on) {
        set("switch_b", on);
    }

    public static boolean isSwitchI() {
        return get("switch_i", false);
    }

    public static void setSwitchI(boolean on) {
        set("switch_i", on);
    }

    public static void setSwitchJ(boolean on) {
        set("switch_j", on);
    }

    public static void setSwitchK(boolean on) {
        set("switch_k", on);
    }

    public static boolean isSwitchN() {
        return get("switch_n", false);
    }

    public static void setSwitchN(boolean on) {
        set("switch_n", on);
    }

    public static void setSwitchO(boolean on) {
        set("switch_o", on);
    }

    public static boolean isSwitchP() {
        return get("switch_p", false);
    }

    /** True until {@link #setSwitchR} clears it: the first visit. */
    public static boolean isSwitchR() {
        return get("switch_r", true);
    }

    public static void setSwitchR(boolean on) {
        set("switch_r", on);
    }
}
