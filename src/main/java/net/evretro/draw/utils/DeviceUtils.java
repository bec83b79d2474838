/*
 * Collects static Android helpers for screen size and unit conversion, window and status-bar
 * flags, device and hardware checks, storage volume discovery, directory size totals, text and
 * color handling, and turning network responses into a success flag plus message. Most strings it
 * compares, looks up or appends come from TextCodec.decryptText at the point of use.
 * getStorageVolumes fills StorageInfo records into a StorageVolumes holder.
 * StorageInfo.computeSize relies on getDirectorySize, which uses isFile, isNotExcludedPath and
 * getFileSize as its stream stages. Both toOperationResult overloads end in the same
 * Response2-based method.
 */
package net.evretro.draw.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Pattern;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.result.ResultBase;

import http.Response2;
import app.AppState2;
import app.text.TextCodec;
import app.util.AdUtil;
import file.FileUtils2;

public class DeviceUtils {
    /**
     * getMetrics reports the app's display area, which can be smaller than the real screen;
     * isTablet uses getRealMetrics when it needs the full panel. The result is {width, height} in
     * pixels and follows the current orientation.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels,displayMetrics.heightPixels};
    }

    /**
     * applyDimension returns a float and the cast truncates toward zero, so 14sp at a scaled
     * density of 2.625 gives 36.75 and returns 36. System resources are used, so no activity-level
     * configuration override applies.
     */
    public static int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 2.625 is 7.875, plus 0.5 is 8.375, giving 8 where plain truncation would give 7.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void setLightStatusBar(Window window,boolean enabled) {
        if (window != null) {
            View decorView = window.getDecorView();
            // The bit is only ORed in, so passing enabled=false never clears it, and nothing
            // happens below API 26 or with a null window or decor view. Other visibility bits are
            // preserved.
            if (decorView != null && enabled && Build.VERSION.SDK_INT >= 26){
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()| 0x10);
            }
        }
    }

    public static void setNavigationBarColor(Window window, int color) {
        if (window != null) {
            // Below API 21, or with a null window, the call does nothing. The two window flags are
            // changed before the color is applied.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(Integer.MIN_VALUE);
                window.clearFlags(0x8000000);
                window.setNavigationBarColor(color);
            }
        }
    }

    public static void setFullScreen(Window window,boolean hideTitle){
        // Nothing changes while AppState2.loggedIn is true. requestFeature must run before the
        // window's content is set, so callers have to invoke this early, before setContentView.
        if (!AppState2.loggedIn && window != null){
            if (hideTitle){
                window.requestFeature(1);
            }
            window.addFlags(1024);
        }
    }

    public static boolean supportsOpenGlEs3(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(TextCodec.decryptText(""));
        if (activityManager != null) {
            // The high 16 bits of reqGlEsVersion hold the major version. Masking and shifting
            // 0x00030002 gives 3, which returns true, while 0x00020000 gives 2, which returns
            // false. A null ActivityManager is treated as supporting it.
            if (((((activityManager.getDeviceConfigurationInfo().reqGlEsVersion) & -65536) >> 16) >= 3)){
                return true;
            }

        }else {
            return true;
        }
        return false;
    }

    public static String formatCount(int count) {
        // Counts above 9999 are shown in units of ten thousand with at most one fraction digit,
        // rounded down. For example, 19999 becomes 1.9999 and is formatted as 1.9, not 2, before
        // the decoded suffix is appended.
        if (count > 9999) {
            DecimalFormat decimalFormat = new DecimalFormat(TextCodec.decryptText(""));
            decimalFormat.setMaximumFractionDigits(1);
            decimalFormat.setGroupingSize(0);
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            return decimalFormat.format((float) count * 1.0f / 10000.0f) + TextCodec.decryptText("");
        }
        // Counts of 9999 or less are printed as they are, and negative counts print as "0".
        return "" + Math.max(count, 0);
    }

    public static boolean isDefaultAppName() {
        // Returns true only when the string resource differs from the decoded constant, and false
        // when they are equal.
        return !DrawApplication.getInstance().getApplicationContext().getResources().getString(2131822731).equals(TextCodec.decryptText(""));
    }
    public static ArrayList<String> getStoragePathList() {
        // A new list with the same three decoded entries is built on every call, so callers may
        // change it freely.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(TextCodec.decryptText(""));
        arrayList.add(TextCodec.decryptText(""));
        arrayList.add(TextCodec.decryptText(""));
        return arrayList;
    }
    public static String getCpuHardware() {
        try {
            FileReader fileReader = new FileReader(TextCodec.decryptText(""));
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String s = "";
            // Only the last line read is kept in s, so the marker test below sees just the file's
            // final line.
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    s = line;
                } else {
                    break;
                }
            }
            if (s.contains(TextCodec.decryptText(""))) {
                // With a limit of 2, only the first separator splits the line, and everything
                // after it is returned unchanged. A missing file, a read error or a last line
                // without the marker all fall through to Build.HARDWARE.
                return s.split(TextCodec.decryptText(""), 2)[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Build.HARDWARE;
    }
    public static int getDeviceType(Context context) {
        String string = context.getResources().getString(2131822731);
        int type = 2;
        char match = 65535;
        // The hash cases only narrow the choice and equals confirms the match. A string matching
        // none of them leaves match at 65535. The mapping is: no match or match 0 returns 2, match
        // 1 returns 3, and match 2 returns 4.
        switch (string.hashCode()) {
            case -109338981:
                if (string.equals(TextCodec.decryptText(""))) {
                    match = 2;
                    break;
                }
                break;
            case 106642798:
                if (string.equals(TextCodec.decryptText(""))) {
                    match = 0;
                    break;
                }
                break;
            case 1134376115:
                if (string.equals(TextCodec.decryptText(""))) {
                    match = 1;
                    break;
                }
                break;
        }
        if (match == 1) {
            type = 3;
        } else if (match != 2) {
            return 2;
        }else {
            type = 4;
        }
        return type;
    }

    public static boolean matchesDeviceInfo(String keyword) {
        String brandInfo = AdUtil.getBrandInfo();
        // Only the brand and model strings are lower-cased, so callers should pass the keyword in
        // lower case. The model is checked only when the brand does not match.
        if (!TextUtils.isEmpty(brandInfo) && brandInfo.toLowerCase().contains(keyword)) {
            return true;
        }
        String modelInfo = AdUtil.getDeviceModel();
        return !TextUtils.isEmpty(modelInfo) && modelInfo.toLowerCase().contains(keyword);
    }

    // Reads the storage volumes through reflection on StorageManager
    public static StorageVolumes getStorageVolumes(Context context) {
        ArrayList<StorageInfo> arrayList = new ArrayList<>();
        // The list is attached to the holder before it is filled, so every later addition,
        // including the fallback entry, appears in the returned object.
        StorageVolumes storageVolumes = new StorageVolumes();
        storageVolumes.setVolumes(arrayList);
        StorageManager storageManager = (StorageManager) context.getSystemService(TextCodec.decryptText(""));
        try {
            Class<?> volumeClass = Class.forName(TextCodec.decryptText(""));
            if (storageManager != null) {
                // All getters are resolved before the loop starts. If any one is missing,
                // NoSuchMethodException skips every volume and the fallback entry is used.
                Method volumeListGetter = storageManager.getClass().getMethod(TextCodec.decryptText(""));
                Method labelGetter = volumeClass.getMethod(TextCodec.decryptText(""), Context.class);
                Method pathGetter = volumeClass.getMethod(TextCodec.decryptText(""));
                Method mountedGetter = volumeClass.getMethod(TextCodec.decryptText(""));
                Method emulatedGetter = volumeClass.getMethod(TextCodec.decryptText(""));
                Method removableGetter = volumeClass.getMethod(TextCodec.decryptText(""));
                Method subtitleGetter = volumeClass.getMethod(TextCodec.decryptText(""));
                Method stateGetter = volumeClass.getMethod(TextCodec.decryptText(""));
                Object volumes = volumeListGetter.invoke(storageManager);
                // java.lang.reflect.Array reads the returned array whatever its component type, so
                // the loop does not depend on the volume class being known at compile time.
                int length = Array.getLength(volumes);
                for (int i = 0; i < length; i++) {
                    Object volume = Array.get(volumes, i);
                    String state = (String) stateGetter.invoke(volume);
                    // Volumes whose state differs from the decoded value are skipped entirely.
                    if (TextCodec.decryptText("").equals(state)) {
                        StorageInfo storageInfo = new StorageInfo();
                        storageInfo.mounted = ((Boolean) mountedGetter.invoke(volume)).booleanValue();
                        storageInfo.path = (String) pathGetter.invoke(volume);
                        try {
                            storageInfo.label = (String) labelGetter.invoke(volume, context);
                        } catch (Exception ignored) {
                        }
                        if (TextUtils.isEmpty(storageInfo.label)) {
                            storageInfo.label = TextCodec.decryptText("");
                        }
                        storageInfo.emulated = ((Boolean) emulatedGetter.invoke(volume)).booleanValue();
                        storageInfo.removable = ((Boolean) removableGetter.invoke(volume)).booleanValue();
                        storageInfo.subtitle = (String) subtitleGetter.invoke(volume);
                        storageInfo.state = state;
                        try {
                            // This method is looked up separately for each volume, and only its
                            // absence is tolerated. When it is absent, or returns empty, the
                            // description falls back first to the subtitle and then to a decoded
                            // default.
                            storageInfo.description = (String) volumeClass.getMethod(TextCodec.decryptText("")).invoke(volume);
                        } catch (NoSuchMethodException ignored) {
                        }
                        if (TextUtils.isEmpty(storageInfo.description)) {
                            storageInfo.description = storageInfo.subtitle;
                            if (TextUtils.isEmpty(storageInfo.description)) {
                                storageInfo.description = TextCodec.decryptText("");
                            }
                        }
                        // On API 21 and later, and for emulated volumes, every kept volume is
                        // added. Older physical volumes are added only if a probe path under them
                        // is writable. The separator check avoids doubling it, so both "/mnt/ext"
                        // and "/mnt/ext/" become "/mnt/ext/" plus the decoded name.
                        if (storageInfo.emulated || Build.VERSION.SDK_INT >= 21) {
                            arrayList.add(storageInfo);
                        } else {
                            String checkPath;
                            if (storageInfo.path.endsWith(File.separator)) {
                                checkPath = storageInfo.path + TextCodec.decryptText("");
                            } else {
                                checkPath = storageInfo.path + File.separator + TextCodec.decryptText("");
                            }
                            if (StorageUtils.canWrite(context, new File(checkPath))) {
                                arrayList.add(storageInfo);
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (arrayList.isEmpty()) {
            // The fallback entry describes the primary external storage with mounted false and
            // emulated true. Its state and path come from Environment, so the returned list is
            // never empty.
            StorageInfo storageInfo2 = new StorageInfo();
            storageInfo2.label = TextCodec.decryptText("");
            storageInfo2.emulated = true;
            storageInfo2.mounted = false;
            storageInfo2.description = TextCodec.decryptText("");
            storageInfo2.subtitle = "";
            storageInfo2.state = Environment.getExternalStorageState();
            storageInfo2.path = Environment.getExternalStorageDirectory().getPath();
            arrayList.add(storageInfo2);
        }
        return storageVolumes;
    }
    public static String getAppDirectoryName() {
        // The result is the package name followed by a decoded suffix.
        return DrawApplication.getInstance().getPackageName() + TextCodec.decryptText("");
    }
    public static OperationResult toOperationResult(Response2<? extends ResultBase> response) {
        OperationResult operationResult = new OperationResult();
        if (response != null && response.body() != null) {
            ResultBase result = response.body();
            // Success requires a non-null body with status exactly 1. Any other status copies the
            // message, using "" when it is null. A null response or body keeps the defaults:
            // failure with an empty message.
            if (result.getStatus() != 1) {
                operationResult.message = result.getMsg() == null ? "" : result.getMsg();
            } else {
                operationResult.success = true;
            }
        }
        return operationResult;
    }

    public static OperationResult toOperationResult(retrofit2.Response<? extends ResultBase> response) {
        // A null retrofit response is passed on as null, so it gets the same failure defaults as
        // the wrapped overload.
        return toOperationResult(response == null ? null : new Response2<>(response));
    }
    public static ActivityManager.RunningTaskInfo getRunningAppTask(Context context) {
        try {
            // On current Android versions getRunningTasks lists only the caller's own tasks. The
            // first task whose top or base activity belongs to this package wins. Any exception,
            // such as a null service or a null topActivity, returns null.
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(TextCodec.decryptText(""))).getRunningTasks(100);
            String packageName = context.getPackageName();
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                if (runningTaskInfo.topActivity.getPackageName().equals(packageName) || runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {
                    return runningTaskInfo;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package lookup fails, a decoded fallback string is returned instead of
            // null.
            return TextCodec.decryptText("");
        }
    }

    /**
     * When a rect is given it is overwritten and returned, so callers can reuse one instance.
     * ancestor must lie on the view's parent chain, with every parent in between being a
     * ViewGroup.
     */
    public static Rect getRelativeRect(View view, View ancestor, Rect rect) {
        if (rect == null){
            rect = new Rect();
        }
        view.getHitRect(rect);
        // getHitRect is in the direct parent's coordinates. Each parent's x and y, translation
        // included, are added until ancestor is reached, and ancestor's own offset is left out.
        // For example, a rect of (10,20,110,70) inside a parent at (5,40) whose parent is ancestor
        // becomes (15,60,115,110). Each step truncates to int.
        for (ViewGroup viewGroup = (ViewGroup) view.getParent(); viewGroup != ancestor; viewGroup = (ViewGroup) viewGroup.getParent()) {
            float x = viewGroup.getX();
            float y = viewGroup.getY();
            rect.left = (int) (((float) rect.left) + x);
            rect.right = (int) (((float) rect.right) + x);
            rect.top = (int) (((float) rect.top) + y);
            rect.bottom = (int) (((float) rect.bottom) + y);
        }
        return rect;
    }

    public static Rect getRelativeRect(View view, View ancestor) {
        // A fresh Rect is allocated on every call.
        return getRelativeRect(view, ancestor, null);
    }

    public static String replaceDictionaryChars(String text) {
        if (text == null) {
            return text;
        }
        // A null or empty map returns the text unchanged, and a null text returns null before the
        // map is read.
        HashMap<String, Object> replaceChar = Dictionary.INSTANCE.getReplaceChar();
        if (replaceChar != null && !replaceChar.isEmpty()) {
            Iterator<String> it = replaceChar.keySet().iterator();
            ArrayList charKeys = new ArrayList();
            while (it.hasNext()) {
                String key = it.next();
                Object value = replaceChar.get(key);
                // String values replace every occurrence of their key, in HashMap iteration order,
                // so overlapping keys can give order-dependent results. Character values are only
                // collected here and are applied in the second pass.
                if (value instanceof String) {
                    text = text.replace(key, (String) value);
                } else if (value instanceof Character) {
                    charKeys.add(key);
                }
            }
            char[] charArray = text.toCharArray();
            // The second pass works per UTF-16 unit on the text left by the first pass, so only
            // single-character keys can match. For example, with {"ab"→"x", "c"→'d'}, the text
            // "abc" becomes "xc" and then "xd".
            for (int i = 0; i < charArray.length; i++) {
                String ch = String.valueOf(charArray[i]);
                if (charKeys.contains(ch) && replaceChar.get(ch) != null) {
                    charArray[i] = ((Character) replaceChar.get(ch)).charValue();
                }
            }
            return new String(charArray);
        }
        return text;
    }

    public static boolean isTablet(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(TextCodec.decryptText(""))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bars. These pixel sizes are saved in locals before
        // getMetrics overwrites the same object below.
        defaultDisplay.getRealMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        float widthDp = ((float) widthPixels) / density;
        float heightDp = ((float) heightPixels) / density;
        // This landscape test needs at least 800×600 dp. When the width is not greater than the
        // height, it is replaced by the portrait test of 600×800 dp.
        boolean largeLandscape = widthDp >= 800.0f && heightDp >= 600.0f;
        // The diagonal in inches comes from each side's pixels divided by that axis's dpi. For
        // example, 1600×2560 px at 320 dpi gives sqrt(5²+8²) ≈ 9.43.
        double diagonalInches = Math.sqrt(Math.pow((double) (((float) widthPixels) / displayMetrics.xdpi), 2.0d) + Math.pow((double) (((float) displayMetrics.heightPixels) / displayMetrics.ydpi), 2.0d));
        boolean largeScreen = largeLandscape;
        if (widthDp <= heightDp) {
            largeScreen = widthDp >= 600.0f && heightDp >= 800.0f;
        }
        // Share of the real screen area that the app's display area covers
        defaultDisplay.getMetrics(displayMetrics);
        // Either the dp size or a diagonal above 7.9 inches qualifies, but the app window must
        // also cover more than 30% of the real area. A 1600×1200 split-screen window on a
        // 1600×2560 panel covers about 47% and passes.
        return (largeScreen || diagonalInches > 7.9d) && (((float) (displayMetrics.widthPixels * displayMetrics.heightPixels)) * 1.0f) / ((float) (widthPixels * heightPixels)) > 0.3d;
    }

    public static boolean isEmulator() {
        try {
            FileReader fileReader = new FileReader(TextCodec.decryptText(""));
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            // Lines are joined without separators, so the decoded marker could match across a line
            // break. Any exception, including a missing file, returns false.
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(line);
                } else {
                    return sb.toString().contains(TextCodec.decryptText(""));
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static long getFileSize(Path path) {
        // File.length returns 0 for a path that does not exist.
        return path.toFile().length();
    }

    public static boolean isNotExcludedPath(Path path) {
        // Any path whose full string contains the decoded fragment, anywhere in the path, is left
        // out of the size total.
        return !path.toString().contains(TextCodec.decryptText(""));
    }

    public static long getDirectorySize(File file) {
        // java.nio.file is available only from API 26. Older versions delegate to
        // FileUtils2.getFileSize.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // The walk does not follow symbolic links, keeps regular files outside the
                // excluded paths, and sums their lengths. An exception anywhere in the walk
                // returns 0, not a partial total.
                return Files.walk(file.toPath(), new FileVisitOption[0]).filter(new Predicate() {
                    @Override
                    public final boolean test(Object obj) {
                        return DeviceUtils.isFile((Path) obj);
                    }
                }).filter(new Predicate() {
                    @Override
                    public final boolean test(Object obj) {
                        return DeviceUtils.isNotExcludedPath((Path) obj);
                    }
                }).mapToLong(new ToLongFunction() {
                    @Override
                    public final long applyAsLong(Object obj) {
                        return DeviceUtils.getFileSize((Path) obj);
                    }
                }).sum();
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        } else {
            return FileUtils2.getFileSize(file.getPath());
        }
    }

    public static boolean isFile(Path path) {
        // By default, isRegularFile follows a symbolic link to its target.
        return Files.isRegularFile(path);
    }

    // Characters matching the pattern count as two, all others as one
    public static int getStringWidth(String text) {
        String pattern = TextCodec.decryptText("");
        int width = 0;
        // Each UTF-16 unit is tested on its own, so a surrogate pair is counted as two units. For
        // example, "a" followed by two matching characters gives 1+2+2=5.
        for (int index = 0; index < text.length(); index++) {
            width = text.substring(index, index + 1).matches(pattern) ? width + 2 : width + 1;
        }
        return width;
    }
    /**
     * Alpha is ignored. The per-channel differences are spread around zero: max is clamped to at
     * least 0 and min to at most 0. For example, (200,100,50) against (180,120,50) gives +20, -20
     * and 0, a spread of 40, which is similar. A uniform shift of 30 on every channel gives 30 and
     * is also similar.
     */
    public static boolean isSimilarColor(int color1, int color2) {
        int red = Color.red(color1) - Color.red(color2);
        int green = Color.green(color1) - Color.green(color2);
        int blue = Color.blue(color1) - Color.blue(color2);
        int max = red > 0 ? red : 0;
        if (green > max) {
            max = green;
        }
        if (blue > max) {
            max = blue;
        }
        int min = red < 0 ? red : 0;
        if (green < min) {
            min = green;
        }
        if (blue < min) {
            min = blue;
        }
        // A single channel differing by 50 or more is enough to make the colors not similar.
        return max - min < 50;
    }
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        // The source bitmap is left untouched, and the result has the same size and config.
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(tinted);
        Paint paint = new Paint();
        // SRC_IN keeps the source's alpha and replaces its color, so transparent pixels stay
        // transparent and opaque ones take the given color.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return tinted;
    }

    public static boolean isMatch(String type, String value) {
        // Empty or whitespace-only values are rejected first. A type other than the decoded one
        // accepts any non-blank value, while the matching type requires the whole value to fit the
        // decoded pattern.
        if (value.trim().isEmpty()) {
            return false;
        }
        return !TextCodec.decryptText("").equals(type) || Pattern.matches(TextCodec.decryptText(""), value);
    }

    public static boolean isLandscape(Context context) {
        // Portrait, square or undefined orientations all return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The name the user gave the device, else its maker and model. */
    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return TextUtils.isEmpty(name) ? Build.MANUFACTURER + " " + Build.MODEL : name;
    }

    public static class StatusBarHelper {
        /** Dark icons and text on the status bar when {@code dark}, light ones otherwise. */
        public static void setStatusBarDark(Activity activity, boolean dark) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // The bit is cleared with a mask so other visibility flags survive. The light status
            // bar flag only has an effect from API 23.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Filled by getStorageVolumes. size stays 0 until computeSize runs.
     */
    public static class StorageInfo {
        public long freeBytes;
        public String description;
        public String path;
        public String label;
        public boolean emulated;
        public boolean removable;
        public boolean mounted;
        public String subtitle;
        public String state;
        public long size;

        /**
         * The app directory path is built from description, not path, and the whole tree is walked
         * again on every call.
         */
        public void computeSize() {
            File file = new File(FileHelper.getAppDirPath(true, this.description));
            this.size = getDirectorySize(file);
        }

        public String getPath2() {
            return this.path;
        }
    }

    /**
     * Holds the list filled by getStorageVolumes. getVolumes returns that same list rather than a
     * copy.
     */
    public static class StorageVolumes {
        public ArrayList<StorageInfo> volumes;

        public ArrayList<StorageInfo> getVolumes() {
            return volumes;
        }

        public void setVolumes(ArrayList<StorageInfo> volumes) {
            this.volumes = volumes;
        }
    }

    /**
     * The defaults are what a null response or body produces: failure with an empty message.
     */
    public static class OperationResult {
        public boolean success = false;
        public String message = "";
    }

}
