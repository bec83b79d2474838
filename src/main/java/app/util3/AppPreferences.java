/*
 * Wraps the app's one private SharedPreferences file in static getters and setters, so callers
 * read and write settings without handling the store or its keys. Every accessor gets the store
 * through DrawApplication's instance, and every setter opens a fresh editor and commits one value
 * at once; the one exception is the removal in isFirstRunFlag, which is applied asynchronously.
 * Most keys come from TextCodec.decryptText on each call, some with a suffix: a caller-given int
 * or string, or the id of AppState2.currentUser, so each signed-in user keeps separate values. A
 * few methods pack data into one string: the recent-id maps, the recent id/name list, and the JSON
 * theme, which getUserTheme also hands to ThemeUtils.
 */
package app.util3;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.AdsSettingActivity;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.theme.ThemeModel;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.theme.UiMode;
import net.evretro.hsj.utils.ThemeUtils;

import app.AppConstants;
import app.AppState2;
import app.text.TextCodec;

public class AppPreferences {
    /**
     * Name of the preference file, decoded once when the class loads; every accessor opens the
     * file by this name, so changing it leaves all earlier saved values out of reach.
     */
    public static final String prefsFileName = TextCodec.decryptText("");

    public static SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app only; the store is
        // looked up through the application instance on each call rather than kept in a field.
        return DrawApplication.getInstance().getSharedPreferences(prefsFileName, 0);
    }

    public static SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, so values meant to be saved together must be put on one
        // editor and committed once; the setters here each commit a single value on their own
        // editor.
        return getPreferences().edit();
    }

    public static String getStringByKey(String str, String str2) {
        return getPreferences().getString(str, str2);
    }

    public static void setStringByKey(String str, String str2) {
        // commit writes to disk synchronously on the calling thread and returns whether it worked;
        // the plain setters discard that result.
        getEditor().putString(str, str2).commit();
    }

    public static int getIntByKey(String str, int i) {
        return getPreferences().getInt(str, i);
    }

    public static void setIntByKey(String str, int i) {
        getEditor().putInt(str, i).commit();
    }

    /**
     * Key is a decoded prefix followed by the decimal int, so i = 3 appends "3"; returns -1 when
     * that slot was never written.
     */
    public static int getIntByKeySuffix(int i) {
        return getPreferences().getInt(TextCodec.decryptText("") + i, -1);
    }

    public static void setIntByKeySuffix(int i, int i2) {
        // Builds its key with the same expression as getIntByKeySuffix, so a value written for one
        // i is read back by that getter for the same i.
        getEditor().putInt(TextCodec.decryptText("") + i, i2).commit();
    }

    public static float getFloatByKey(String str, float f) {
        return getPreferences().getFloat(str, f);
    }

    public static void setFloatByKey(String str, float f) {
        getEditor().putFloat(str, f).commit();
    }

    public static long getLongByKey(String str, long j) {
        return getPreferences().getLong(str, j);
    }

    public static void setLongByKey(String str, long j) {
        getEditor().putLong(str, j).commit();
    }

    public static void setBooleanByKey(boolean z, String str) {
        // Value comes first here, and a decoded prefix is put before the key; getBooleanByKey
        // reads the key as given, without a prefix, while isFlagByKeySuffix builds its key with
        // the same expression as this method.
        getEditor().putBoolean(TextCodec.decryptText("") + str, z).commit();
    }

    public static boolean getBooleanByKey(String str, boolean z) {
        // Reads the key exactly as passed, matching setBooleanByKeyB rather than the prefixed
        // setBooleanByKey.
        return getPreferences().getBoolean(str, z);
    }

    public static void setBooleanByKeyB(String str, boolean z) {
        // Stores under the key exactly as passed, unlike setBooleanByKey, which adds a prefix and
        // takes the value first.
        getEditor().putBoolean(str, z).commit();
    }

    public static boolean isFlagByKeySuffix(String str) {
        // Defaults to false, so a flag that was never written reads as off.
        return getPreferences().getBoolean(TextCodec.decryptText("") + str, false);
    }

    public static void setOptionA(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionOne() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionB(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionTwo() {
        // This option defaults to true, so it counts as on until false is stored.
        return getPreferences().getBoolean(TextCodec.decryptText(""), true);
    }

    public static void setOptionC(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionThree() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionD(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionFour() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static boolean saveOptionS(boolean z) {
        // The only setter that returns commit's result, so its caller can learn whether the value
        // reached disk.
        return getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static void setLongValueA(long j) {
        getEditor().putLong(TextCodec.decryptText(""), j).commit();
    }

    public static void setLongValueB(long j) {
        getEditor().putLong(TextCodec.decryptText(""), j).commit();
    }

    public static long getLongValueA() {
        // Each long getter here returns 0 when its key was never written.
        return getPreferences().getLong(TextCodec.decryptText(""), 0);
    }

    public static long getLongValueB() {
        return getPreferences().getLong(TextCodec.decryptText(""), 0);
    }

    public static long getLongValueC() {
        return getPreferences().getLong(TextCodec.decryptText(""), 0);
    }

    public static long getLongValueD() {
        return getPreferences().getLong(TextCodec.decryptText(""), 0);
    }

    public static void setLongValueC(long j) {
        getEditor().putLong(TextCodec.decryptText(""), j).commit();
    }

    public static void setLongValueD(long j) {
        getEditor().putLong(TextCodec.decryptText(""), j).commit();
    }

    public static void setLongValueE(long j) {
        getEditor().putLong(TextCodec.decryptText(""), j).commit();
    }

    public static String getStringValueA() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static String getStringValueB() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static String getStringValueC() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static String getStringValueD() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static String getStringValueO() {
        // The default here is a decoded string of its own, not an empty one.
        return getPreferences().getString(TextCodec.decryptText(""), TextCodec.decryptText(""));
    }

    public static String getStringValueP() {
        return getPreferences().getString(TextCodec.decryptText(""), TextCodec.decryptText(""));
    }

    public static String getStringValueQ() {
        return getPreferences().getString(TextCodec.decryptText(""), TextCodec.decryptText(""));
    }

    public static String getStringValueR() {
        return getPreferences().getString(TextCodec.decryptText(""), TextCodec.decryptText(""));
    }

    public static void setStringValueA(String str) {
        // A null argument is stored as an empty string instead of being passed on to putString.
        getEditor().putString(TextCodec.decryptText(""), str == null ? "" : str).commit();
    }

    public static void setStringValueB(String str) {
        // Passes null through: Android treats putString with null as removing the key, so a later
        // read falls back to its default.
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static void setStringValueC(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static void setStringValueD(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static String getUserScopedString() {
        // Key is a decoded prefix plus the current user's id; this variant reads
        // AppState2.currentUser with no null check, so it needs a user to be set, unlike the
        // variants that put -1 in its place.
        return getPreferences().getString(TextCodec.decryptText("") + AppState2.currentUser.getId(), "");
    }

    public static String getStringValueE() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static String getStringValueF() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static void setStringValueE(String str) {
        getEditor().putString(TextCodec.decryptText(""), str == null ? "" : str).commit();
    }

    public static void setStringValueF(String str) {
        getEditor().putString(TextCodec.decryptText(""), str == null ? "" : str).commit();
    }

    public static void setStringValueO(String str) {
        getEditor().putString(TextCodec.decryptText(""), str == null ? "" : str).commit();
    }

    public static void setStringValueP(String str) {
        getEditor().putString(TextCodec.decryptText(""), str == null ? "" : str).commit();
    }

    public static void setStringValueQ(String str) {
        getEditor().putString(TextCodec.decryptText(""), str == null ? "" : str).commit();
    }

    public static void setUserScopedString(String str) {
        SharedPreferences.Editor editorEdit = getEditor();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        // With no current user the suffix is -1, so the key ends in "-1"; for user 42 it ends in
        // "42", and all signed-out writes share the one "-1" key.
        editorEdit.putString(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), str).commit();
    }

    public static String getUserScopedStringB() {
        SharedPreferences preferences = getPreferences();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        return preferences.getString(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), "");
    }

    public static void setUserScopedStringB(String str) {
        // Like getUserScopedString, this needs AppState2.currentUser to be set before it is
        // called.
        getEditor().putString(TextCodec.decryptText("") + AppState2.currentUser.getId(), str).commit();
    }

    public static void setUserScopedStringD(String str) {
        getEditor().putString(TextCodec.decryptText("") + AppState2.currentUser.getId(), str).commit();
    }

    public static void setUserScopedInt(int i) {
        SharedPreferences.Editor editorEdit = getEditor();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        editorEdit.putInt(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), i).commit();
    }

    public static int getUserScopedInt() {
        SharedPreferences preferences = getPreferences();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        // Returns 3 when this user, or the signed-out "-1" key, has never stored a value.
        return preferences.getInt(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), 3);
    }

    public static void setDrawLineType(DrawModel.DrawLine.LineType lineType) {
        // Stores lineType.getNumber(), which getDrawLineType turns back into a type with
        // forNumber; a null lineType throws here.
        getEditor().putInt(TextCodec.decryptText(""), lineType.getNumber()).commit();
    }

    public static DrawModel.DrawLine.LineType getDrawLineType() {
        // Number 4 is used when nothing has been saved; the stored int goes through
        // LineType.forNumber, so the result depends on that number being one forNumber knows.
        return DrawModel.DrawLine.LineType.forNumber(getPreferences().getInt(TextCodec.decryptText(""), 4));
    }

    public static LinkedHashMap<String, Integer> getRecentItemsMap(int mode) {
        String entryString;
        // Modes 1 and 2 each select their own stored string; any other mode gives an empty map
        // without reading the store.
        if (mode == 1) {
            entryString = getPreferences().getString(TextCodec.decryptText(""), "");
        } else if (mode == 2) {
            entryString = getPreferences().getString(TextCodec.decryptText(""), "");
        } else {
            entryString = "";
        }
        // Access-ordered so that recently used ids move to the end
        LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>(10, 0.75f, true);
        // An empty stored string means no recent ids, so the split is skipped and the map stays
        // empty.
        if (!"".equals(entryString)) {
            String[] idEntries = entryString.split(TextCodec.decryptText(""));
            for (String entry : idEntries) {
                try {
                    // Each piece must parse as an int; a piece such as "x" is skipped after its
                    // stack trace is printed, so a stored "5<sep>x<sep>12" gives keys 5 and 12 in
                    // that order.
                    int id = Integer.parseInt(entry);
                    // A repeated id is put again, and in an access-ordered map that moves the
                    // existing entry to the end instead of adding a second one.
                    linkedHashMap.put(entry, Integer.valueOf(id));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Calling get or put on the returned map moves that id to the end; saveRecentMap writes
        // keys in this iteration order.
        return linkedHashMap;
    }

    public static void saveRecentMap(LinkedHashMap<String, Integer> map, int mode) {
        // Iterating the key set does not count as access, so the order the map already has is
        // written unchanged.
        Set<String> keySet = map.keySet();
        int i = 0;
        String joinedIds = "";
        for (String id : keySet) {
            joinedIds = joinedIds + id;
            // The separator goes only between ids, never after the last: keys 3, 7, 9 become
            // "3<sep>7<sep>9", and an empty map stores an empty string.
            if (i != keySet.size() - 1) {
                joinedIds = joinedIds + TextCodec.decryptText("");
            }
            i++;
        }
        // As in getRecentItemsMap, only modes 1 and 2 write; for any other mode the joined string
        // is dropped.
        if (mode == 1) {
            getEditor().putString(TextCodec.decryptText(""), joinedIds).commit();
        } else if (mode == 2) {
            getEditor().putString(TextCodec.decryptText(""), joinedIds).commit();
        }
    }

    // Stores id/name pairs in one string; at most nine entries are kept
    public static void addRecentEntry(int entryId, String entryName) {
        // Any exception in this block is swallowed before anything is written, so the stored list
        // stays as it was.
        try {
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> items = new ArrayList<>();
            // Stored form is id/name pairs, with one separator inside each pair and another
            // between pairs.
            String idsString = getStringByKey(TextCodec.decryptText(""), "");
            if (!TextUtils.isEmpty(idsString)) {
                String[] entries = idsString.split(TextCodec.decryptText(""));
                for (String entry : entries) {
                    String[] parts = entry.split(TextCodec.decryptText(""));
                    // Pieces that do not split into exactly two parts are dropped, so a name
                    // containing either separator does not survive a later read intact.
                    if (parts.length == 2) {
                        ids.add(parts[0]);
                        items.add(parts[1]);
                    }
                }
            }
            // An id that is already present leaves the list untouched: neither its position nor
            // its stored name is updated.
            if (!ids.contains(String.valueOf(entryId))) {
                ids.add(String.valueOf(entryId));
                items.add(entryName);
                // Trimming removes from the front, where the oldest pairs sit; nine stored plus
                // one new gives ten, so one is removed and the new pair ends up last of nine.
                while (ids.size() >= 10) {
                    ids.remove(0);
                }
                while (items.size() >= 10) {
                    items.remove(0);
                }
            }
            StringBuilder sb = new StringBuilder();
            // ids and items are only ever added and trimmed together, so their sizes match; if
            // they ever differed, an empty string would be written and the list cleared.
            if (ids.size() == items.size()) {
                for (int i = 0; i < ids.size(); i++) {
                    sb.append(ids.get(i));
                    sb.append(TextCodec.decryptText(""));
                    sb.append(items.get(i));
                    if (i != ids.size() - 1) {
                        sb.append(TextCodec.decryptText(""));
                    }
                }
            }
            // Writes the rebuilt string back through setStringByKey, which commits synchronously.
            setStringByKey(TextCodec.decryptText(""), sb.toString());
        } catch (Exception e) {
        }
    }

    public static void setOptionE(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionFifteen() {
        // This option defaults to true when unset.
        return getPreferences().getBoolean(TextCodec.decryptText(""), true);
    }

    public static void setOptionF(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionFive() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), true);
    }

    public static void setOptionG(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionSix() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionH(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionSeven() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionI(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionEight() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionJ(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static void setOptionK(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionNine() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionL(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionTen() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static boolean isOptionEleven() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static boolean isOptionTwelve() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionM(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static void setOptionN(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionFourteen() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), true);
    }

    public static boolean isOptionSixteen() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionO(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static void setOptionP(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static float getFloatDefaultHundred() {
        // Returns 100.0f when no value was stored.
        return getPreferences().getFloat(TextCodec.decryptText(""), 100.0f);
    }

    public static void setCurrentFlag(boolean z) {
        // Sets the in-memory AppConstants.flag05 before saving, so code reading that field sees
        // the new value even if the commit that follows fails.
        AppConstants.flag05 = z;
        SharedPreferences.Editor editorEdit = getEditor();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        // Suffix is the user id, or -1 when no user is set.
        editorEdit.putBoolean(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), z).commit();
    }

    public static boolean isUserScopedFlagA() {
        SharedPreferences preferences = getPreferences();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        return preferences.getBoolean(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), false);
    }

    public static boolean isUserFlagTrue() {
        SharedPreferences preferences = getPreferences();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        // With no current user the suffix here is empty rather than the -1 most user-scoped
        // methods use; setUserScopedFlag builds its key the same way.
        return preferences.getBoolean(sb.append(baseUser == null ? "" : Integer.valueOf(baseUser.getId())).toString(), false);
    }

    public static boolean isUserScopedFlagC() {
        SharedPreferences preferences = getPreferences();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        return preferences.getBoolean(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), false);
    }

    public static void setUserScopedFlag(boolean z) {
        SharedPreferences.Editor editorEdit = getEditor();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        // A missing user appends nothing, so signed-out writes land under the bare decoded prefix.
        editorEdit.putBoolean(sb.append(baseUser == null ? "" : Integer.valueOf(baseUser.getId())).toString(), z).commit();
    }

    public static void setUserScopedFlagC(boolean z) {
        // Reads currentUser with no null check; isFirstRunFlag calls this to copy the old global
        // value into the per-user key.
        getEditor().putBoolean(TextCodec.decryptText("") + AppState2.currentUser.getId(), z).commit();
    }

    public static void setUserScopedFlagD(boolean z) {
        SharedPreferences.Editor editorEdit = getEditor();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        editorEdit.putBoolean(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), z).commit();
    }

    public static void setUserScopedStringC(String str) {
        SharedPreferences.Editor editorEdit = getEditor();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        editorEdit.putString(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), str).commit();
    }

    public static boolean isOptionSeventeen() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), true);
    }

    public static void setStringValueG(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static String getStringValueG() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static void setStringValueH(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static String getStringValueH() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static boolean isOptionEighteen() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionQ(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static void setOptionR(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionNineteen() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setStringValueI(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static String getStringValueI() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static void setStringValueJ(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static String getStringValueJ() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static boolean isOptionTwenty() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionS(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static void setOptionT(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static long getLongDefaultTenThousand() {
        // Returns 10000 when no value was stored.
        return getPreferences().getLong(TextCodec.decryptText(""), 10000L);
    }

    // Moves the older global value to a per-user key on first read
    public static boolean isFirstRunFlag() {
        // Built from currentUser's id with no null check, so this must only run once a user is
        // set.
        String userScopedKey = TextCodec.decryptText("") + AppState2.currentUser.getId();
        // contains tells a stored false apart from an absent key, which getBoolean with a default
        // cannot do.
        if (getPreferences().contains(userScopedKey)) {
            return getPreferences().getBoolean(userScopedKey, true);
        }
        // The old value also defaults to true when it was never stored.
        boolean flag = getPreferences().getBoolean(TextCodec.decryptText(""), true);
        setUserScopedFlagC(flag);
        // apply removes the old key asynchronously, unlike the commits elsewhere; the flag was
        // already committed by setUserScopedFlagC, so the return value does not wait on this
        // removal.
        getEditor().remove(TextCodec.decryptText("")).apply();
        // For example, user 42 with no per-user entry and a stored global false: false is written
        // for user 42, the global key is dropped, and false is returned.
        return flag;
    }

    public static boolean isFirstRunFlagB() {
        // The removal is a synchronous commit, so the key is gone before the read below; once it
        // has been removed, later calls skip this branch.
        if (getPreferences().contains(TextCodec.decryptText(""))) {
            getEditor().remove(TextCodec.decryptText("")).commit();
        }
        return getPreferences().getBoolean(TextCodec.decryptText(""), true);
    }

    public static void setOptionU(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionTwentyone() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionV(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static ThemeModel getUserTheme() {
        SharedPreferences preferences = getPreferences();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        // Reads this user's theme as a JSON string; an empty string skips parsing.
        String string = preferences.getString(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), "");
        ThemeModel model = null;
        if (!TextUtils.isEmpty(string)) {
            // A null parse result is handled like an empty string and falls through to the
            // fallback below.
            model = JsonUtils.parseJson(ThemeModel.class, string);
        }
        if (model == null) {
            SharedPreferences preferences2 = getPreferences();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(TextCodec.decryptText(""));
            BaseUser baseUser2 = AppState2.currentUser;
            // The fallback builds a model from a per-user int that defaults to UiMode.Normal's
            // ordinal, so a user with nothing saved gets the normal mode.
            model = ThemeUtils.createThemeModel(preferences2.getInt(sb2.append(baseUser2 == null ? -1 : baseUser2.getId()).toString(), UiMode.Normal.ordinal()));
        }
        // Every call also makes the returned model the current theme through ThemeUtils, so this
        // is not a pure read.
        ThemeUtils.setCurrentTheme(model);
        return model;
    }

    public static int getThemeColor(int mode) {
        // Modes 1 and 2 each read their own key with black as the default; any other mode returns
        // black without reading.
        if (mode == 1) {
            return getPreferences().getInt(TextCodec.decryptText(""), Color.BLACK);
        }
        if (mode == 2) {
            return getPreferences().getInt(TextCodec.decryptText(""), Color.BLACK);
        }
        return Color.BLACK;
    }

    public static void setThemeColor(int color, int mode) {
        // Any mode other than 1 or 2 is ignored and nothing is saved.
        if (mode == 1) {
            getEditor().putInt(TextCodec.decryptText(""), color).commit();
        } else if (mode == 2) {
            getEditor().putInt(TextCodec.decryptText(""), color).commit();
        }
    }

    public static void setOptionW(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionTwentytwo() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static boolean isOptionTwentythree() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static boolean isOptionTwentyfour() {
        // This option defaults to true when unset.
        return getPreferences().getBoolean(TextCodec.decryptText(""), true);
    }

    public static void setOptionX(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static boolean isOptionTwentyfive() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static void setOptionY(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static String getStringValueK() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static void setStringValueK(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static boolean isOptionTwentysix() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static String getStringValueL() {
        return getPreferences().getString(TextCodec.decryptText(""), "");
    }

    public static void setStringValueL(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static void setOptionZ(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static void setStringValueM(String str) {
        // A null argument is stored as an empty string instead of being passed on to putString.
        getEditor().putString(TextCodec.decryptText(""), str == null ? "" : str).commit();
    }

    public static boolean isOptionTwentyeight() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static String getStringValueN() {
        return getPreferences().getString(TextCodec.decryptText(""), TextCodec.decryptText(""));
    }

    public static String getUserScopedStringA() {
        // Reads currentUser with no null check, so a user must be set first.
        return getPreferences().getString(TextCodec.decryptText("") + AppState2.currentUser.getId(), "");
    }

    public static void setStringValueN(String str) {
        getEditor().putString(TextCodec.decryptText(""), str).commit();
    }

    public static void setOptionAb(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    public static void setOptionAd(boolean z) {
        getEditor().putBoolean(TextCodec.decryptText(""), z).commit();
    }

    // Settings whose callers name them plainly; each keeps its value under its own name.

    public static boolean isTokenEnabled() {
        // The literal keys in this block are part of the stored data: renaming one leaves the old
        // value behind and makes reads return the default instead.
        return getPreferences().getBoolean("tokenEnabled", false);
    }

    public static void setTokenEnabled(boolean value) {
        getEditor().putBoolean("tokenEnabled", value).commit();
    }

    public static boolean isOldPaletteConverted() {
        return getPreferences().getBoolean("oldPaletteConverted", false);
    }

    public static void setOldPaletteConverted(boolean value) {
        getEditor().putBoolean("oldPaletteConverted", value).commit();
    }

    public static boolean isShowCopySetting() {
        return getPreferences().getBoolean("showCopySetting", false);
    }

    public static void setShowCopySetting(boolean value) {
        getEditor().putBoolean("showCopySetting", value).commit();
    }

    public static boolean shouldExpandBrushPackages() {
        return getPreferences().getBoolean("shouldExpandBrushPackages", false);
    }

    public static void setShouldExpandBrushPackages(boolean value) {
        getEditor().putBoolean("shouldExpandBrushPackages", value).commit();
    }

    public static boolean isUseCache() {
        return getPreferences().getBoolean("useCache", false);
    }

    public static void setUseCache(boolean value) {
        getEditor().putBoolean("useCache", value).commit();
    }

    public static boolean isSnapshotTipShown() {
        return getPreferences().getBoolean("snapshotTipShown", false);
    }

    public static void setSnapshotTipShown(boolean value) {
        getEditor().putBoolean("snapshotTipShown", value).commit();
    }

    public static boolean isShowCache() {
        return getPreferences().getBoolean("showCache", false);
    }

    public static void setShowCache(boolean value) {
        getEditor().putBoolean("showCache", value).commit();
    }

    public static boolean isColorFileCopied() {
        return getPreferences().getBoolean("colorFileCopied", false);
    }

    public static void setColorFileCopied(boolean value) {
        getEditor().putBoolean("colorFileCopied", value).commit();
    }

    public static void setStorageRequestPending(boolean value) {
        getEditor().putBoolean("storageRequestPending", value).commit();
    }

    public static void setLoginState(boolean value) {
        getEditor().putBoolean("loginState", value).commit();
    }

    public static void setAccountChanged(boolean value) {
        getEditor().putBoolean("accountChanged", value).commit();
    }

    public static String getSavedWorkIds() {
        // Returns an empty string, never null, when no ids have been saved.
        return getPreferences().getString("savedWorkIds", "");
    }

    public static void setSavedWorkIds(String value) {
        getEditor().putString("savedWorkIds", value).commit();
    }

    public static String getSystemTopics() {
        // Returns an empty string when no topics have been saved.
        return getPreferences().getString("systemTopics", "");
    }

    public static void saveSystemTopics(String value) {
        getEditor().putString("systemTopics", value).commit();
    }

    public static void setThemeUpdateTime(String value) {
        getEditor().putString("themeUpdateTime", value).commit();
    }

    public static void setStringValue(String value) {
        getEditor().putString("stringValue", value).commit();
    }

    public static String getRequestToken() {
        // Returns an empty string rather than null when no token is stored.
        return getPreferences().getString("requestToken", "");
    }

    public static boolean isPolicyConfirmed() {
        return getPreferences().getBoolean("policyConfirmed", false);
    }

    /** Whether ads may be personalised: what the ad settings switch keeps (AdsSettingActivity). */
    public static boolean isAdPreloadEnabled() {
        // Builds its key through isFlagByKeySuffix, so it reads what setBooleanByKey(value,
        // KEY_AD_PERSONALIZED) stores, and it is false until that value has been written.
        return isFlagByKeySuffix(AdsSettingActivity.KEY_AD_PERSONALIZED);
    }

    public static int getStartupOption() {
        // Returns 0 when no option has been stored.
        return getPreferences().getInt("startupOption", 0);
    }

    public static int getSavedMode() {
        return getPreferences().getInt("savedMode", 0);
    }

    public static boolean getFeedbackFlag() {
        return getPreferences().getBoolean("feedbackFlag", false);
    }

    public static boolean isOptionThirteen() {
        return getPreferences().getBoolean(TextCodec.decryptText(""), false);
    }

    public static long getLongValueE() {
        // Returns 0L when no value was stored.
        return getPreferences().getLong(TextCodec.decryptText(""), 0L);
    }

    /** Whether the night look was last in force for the current user (setCurrentFlag keeps it). */
    public static boolean isUserScopedFlagB() {
        SharedPreferences preferences = getPreferences();
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decryptText(""));
        BaseUser baseUser = AppState2.currentUser;
        // Suffix is the user id, or -1 when no user is set; an absent key reads as false.
        return preferences.getBoolean(sb.append(baseUser == null ? -1 : baseUser.getId()).toString(), false);
    }
}
