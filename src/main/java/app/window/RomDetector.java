/*
 * Works out which custom Android build the device runs, from system properties read through a
 * shell command, from Build.DISPLAY and from Build.MANUFACTURER. isRom tries the property keys in
 * a fixed order and caches the first match in cachedRomName, so only the first call starts
 * processes and later calls just compare. getRomType separately checks a property's numeric value,
 * a pattern in Build.DISPLAY and the SDK level, and StatusBarUtils uses its result to pick a
 * status-bar technique.
 */
package app.window;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.text.TextCodec;

public class RomDetector {
    /**
     * Holds the output that decided cachedRomName, or Build.DISPLAY, or the fallback text when no
     * property key answered.
     */
    public static String lastPropertyValue;
    /**
     * Null until the first isRom call fills it; it is never cleared afterwards.
     */
    public static String cachedRomName;
    public static final String firstListedRomName = TextCodec.decryptText("");
    public static final String firstPropertyRom = TextCodec.decryptText("");
    public static final String secondPropertyRom = TextCodec.decryptText("");
    public static final String displayRomName = TextCodec.decryptText("");
    public static final String thirdPropertyRom = TextCodec.decryptText("");
    public static final String fifthPropertyRom = TextCodec.decryptText("");
    public static final String fourthPropertyRom = TextCodec.decryptText("");
    public static final String lastListedRomName = TextCodec.decryptText("");
    public static final String manufacturerKey = TextCodec.decryptText("");
    public static final String firstPropertyKey = TextCodec.decryptText("");
    public static final String secondPropertyKey = TextCodec.decryptText("");



    public static final String thirdPropertyKey = TextCodec.decryptText("");
    public static final String fifthPropertyKey = TextCodec.decryptText("");
    public static final String fourthPropertyKey = TextCodec.decryptText("");

    public static boolean isManufacturer() {
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturerKey);
    }

    public static boolean isRom(String value) {
        boolean result = false;
        if(cachedRomName != null) {
            result = (cachedRomName).equals(value);
        } else {

            // Each test also assigns lastPropertyValue, so it keeps the first non-empty output. A
            // null or empty output, including one from a failed exec, moves on to the next key.
            if(!TextUtils.isEmpty(lastPropertyValue = readCommandOutput(firstPropertyKey))) {
                cachedRomName = firstPropertyRom;
            } else if (!TextUtils.isEmpty(lastPropertyValue = readCommandOutput(secondPropertyKey))) {
                cachedRomName = secondPropertyRom;
            } else if (!TextUtils.isEmpty(lastPropertyValue = readCommandOutput(thirdPropertyKey))) {
                cachedRomName = thirdPropertyRom;
            } else if (!TextUtils.isEmpty(lastPropertyValue = readCommandOutput(fourthPropertyKey))) {
                cachedRomName = fourthPropertyRom;
            } else if (!TextUtils.isEmpty(lastPropertyValue = readCommandOutput(fifthPropertyKey))) {
                cachedRomName = fifthPropertyRom;
            } else if ((lastPropertyValue = Build.DISPLAY).toUpperCase().contains(displayRomName)) {
                cachedRomName = displayRomName;
            } else {
                lastPropertyValue = TextCodec.decryptText("");
                // The fallback caches the upper-cased manufacturer, so later isRom calls match
                // only that string.
                cachedRomName = Build.MANUFACTURER.toUpperCase();
            }

            result = (cachedRomName).equals(value);
        }

        return result;
    }

    public static int getRomCode() {
        boolean manufacturerMatch = isManufacturer();
        // 0x76ED stays when the manufacturer matches manufacturerKey. Otherwise the checks run in
        // the order below, the first match of the cached name wins, and -1 is returned when none
        // matches.
        int result = 0x76ED;
        if (!manufacturerMatch) {
            if (isSecondPropertyRom()) {
                result = 0x5078;
            } else if (isFirstPropertyRom()) {
                result = 0xe30;
            } else if (isFourthPropertyRom()) {
                result = 0x507A;
            } else if (isThirdPropertyRom()) {
                result = 0x5079;
            } else if (isDisplayRom()) {
                result = 0x507B;
            } else if (!isManufacturer()) {
                result = -1;
            }
        }

        return result;
    }

    public static int getRomType() {
        // Returns 1 when the property value lies in [4, 7), else 2 for a matching Build.DISPLAY
        // part, else 3 on API 23 or later, else 4. For example, a property value of 6 gives 1,
        // while 7 falls through to the later checks.
        int result = 4;
        if(isPropertyVersionInRange()) {
            result = 1;
        } else if(isDisplayVersionMatch()) {
            result = 2;
        } else if(isAndroidMOrLater()) {
            result = 3;
        }
        return result;
    }

    public static String readCommandOutput(String commandArgument) {
        BufferedReader input = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Runtime.exec splits this string on whitespace. Only the first line of output is
            // kept, and an IOException from starting the process or reading it yields null, which
            // callers treat like empty output.
            Process p = runtime.exec(TextCodec.decryptText("") + commandArgument);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String result = input.readLine();
            input.close();
            return result;
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static boolean isSecondPropertyRom() {
        return isRom(secondPropertyRom);
    }

    public static boolean isDisplayRom() {
        return isRom(displayRomName);
    }
    public static boolean isFirstPropertyRom() {
        return isRom(firstPropertyRom);
    }
    public static boolean isThirdPropertyRom() {
        return isRom(thirdPropertyRom);
    }
    public static boolean isFourthPropertyRom() {
        return isRom(fourthPropertyRom);
    }

    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    // Build.DISPLAY 含有标记，且按空格拆分后有一段匹配指定格式
    public static boolean isDisplayVersionMatch() {
        String version = Build.DISPLAY;
        if(!TextUtils.isEmpty(version) && version.contains(TextCodec.decryptText(""))) {
            // Splits on single spaces and returns at the first part that matches the whole
            // pattern, because String.matches anchors both ends.
            String[] versionParts = version.split(" ");
            for (String part : versionParts) {
                if(part.matches(TextCodec.decryptText(""))) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isPropertyVersionInRange() {
        String versionStr = readCommandOutput(TextCodec.decryptText(""));
        if(!TextUtils.isEmpty(versionStr)) {
            try {
                // Output that is not a number throws an exception, which is caught below, so the
                // method returns false.
                int version = Integer.parseInt(versionStr);
                return version >= 4 && version < 7;
            } catch (Exception exception) {

            }
        }

        return false;
    }
}
