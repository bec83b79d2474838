/*
 * Keeps the app's current theme in static fields and answers theme color and image questions from
 * it. The current ThemeModel is read lazily from AppPreferences, and a CustomThemeConfig is read
 * from a JSON file in that theme's directory into one of two caches;
 * AppPreferences.isUserScopedFlagB() picks which cache. The color getters all go through
 * loadThemeConfig and fall back to a caller-supplied default. saveCurrentTheme, reloadTheme and
 * clearThemeCache null the caches so the next lookup reads from disk again. downloadThemePackage
 * fetches and unzips a theme package and fills both caches, and applyTheme switches between Night
 * and a recorded theme as the system night mode changes, posting a ThemeItem on EventBus.
 */
package net.evretro.hsj.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.ThemeResult;
import net.evretro.hsj.model.theme.CustomThemeConfig;
import net.evretro.hsj.model.theme.ThemeModel;
import net.evretro.hsj.theme.UiMode;

import app.api.FileDownloadApi;
import app.AppState2;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import app.util3.JsonUtils;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;
import app.theme.ThemeItem;
import file.FileUtils2;
import app.util.ZipUtils;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.listener2.ThemeCallback;
import app.draft.db.ApiManager;
import app.text.TextCodec;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;

/**
 * Holds only static state and static methods, so every caller in the process sees the same current
 * theme and config caches.
 */
public class ThemeUtils {
    /**
     * Stays null until getThemeModel fills it from AppPreferences.getUserTheme(). It is replaced
     * by saveCurrentTheme and setCurrentTheme, and reset to null by reloadTheme and
     * clearThemeCache.
     */
    public static ThemeModel currentTheme;

    /**
     * Config cache used when AppPreferences.isUserScopedFlagB() is false. While it is null,
     * loadThemeConfig checks the disk on each call, so a missing file is picked up once it
     * appears.
     */
    public static CustomThemeConfig defaultThemeConfig;
    /**
     * Config cache used when AppPreferences.isUserScopedFlagB() is true, with the same
     * retry-while-null behaviour as defaultThemeConfig.
     */
    public static CustomThemeConfig alternateThemeConfig;
    /**
     * Theme catalogue searched by setThemeById. loadThemeList fills it from the cache file only
     * while it is empty, and updateThemeList replaces its contents.
     */
    public static ArrayList<ThemeModel> themeList = new ArrayList<>();

    /**
     * Every color getter in this class follows this shape: no config, no color block, an empty
     * string, or a string Color.parseColor rejects all yield defaultColor. For example, "#FF0000"
     * gives 0xFFFF0000, while "#12" throws and returns the default.
     */
    public static int getNavBarIconColor(int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            String iconColorStr = customThemeConfig.getColor().getNav_bar_icon_color();
            if (!TextUtils.isEmpty(iconColorStr)) {
                try {
                    return Color.parseColor(iconColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Forwards to the same-named method in the theme package so callers of this class need only
     * one import.
     */
    public static TypedValue resolveThemeAttr(Context context, int attr) {
        return net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, attr);
    }

    public static ThemeModel getCurrentTheme(){
        return currentTheme;
    }

    /**
     * Runs only when AppPreferences.isUserScopedFlagA() is true. It makes built-in themes follow
     * the system night setting: entering night records the current theme and selects Night, and
     * leaving night restores the recorded theme. When save is true, the theme is recorded before
     * the switch.
     */
    public static void applyTheme(Context context, boolean save) {
        if (context == null) {
            return;
        }

        if (AppPreferences.isUserScopedFlagA()) {
            ThemeModel themeModel = getThemeModel();

            // Reduces uiMode to exactly UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO, so an undefined
            // night state counts as day.
            int currentMode = ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES) ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;

            boolean switchTheme = false;
            // Custom themes, which include DANQING and QIUHAO as built by createThemeModel, never
            // follow the system night mode.
            if(themeModel.isCustomTheme()){
                //不处理自定义主题跟随系统
            }else {
                // Ids above Green are not built-in modes, so they also keep their theme whatever
                // the system mode.
                if(themeModel.getId()> UiMode.Green.ordinal()){
                    //不处理自定义主题跟随系统
                }else{
                    // In night mode the theme switches to Night each time this runs, even if Night
                    // is already selected.
                    if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
                        if (save) {
                            //记录当前的主题
                            AppPreferences.setUserScopedString(JsonUtils.toJsonString(themeModel));
                        }
                        ThemeUtils.setThemeById(UiMode.Night.ordinal());
                    } else {
                        // In day mode, nothing changes unless the current theme is Night.
                        if(themeModel.getId()==UiMode.Night.ordinal()){
                            //跟随记录的主题
                            String oldThemeMode = AppPreferences.getUserScopedStringB();
                            if (!TextUtils.isEmpty(oldThemeMode)) {
                                switchTheme = false;
                                ThemeModel oldThemeModel = JsonUtils.parseJson(ThemeModel.class,oldThemeMode);
                                if(oldThemeModel!=null&&!oldThemeModel.isCustomTheme()) {
                                    // A recorded Night theme would keep the app dark in day mode,
                                    // so it is replaced by a fresh Normal model, and that model is
                                    // recorded for next time.
                                    if(oldThemeModel.getId()== UiMode.Night.ordinal()){
                                        oldThemeModel = ThemeUtils.createThemeModel(UiMode.Normal.ordinal());
                                        //本地化正常主题
                                        AppPreferences.setUserScopedString(JsonUtils.toJsonString(oldThemeModel));

                                    }
                                    // Uses saveCurrentTheme directly so the recorded model's
                                    // fields are kept as stored, rather than being looked up again
                                    // by id.
                                    ThemeUtils.saveCurrentTheme(oldThemeModel);
                                }else {
                                    // A recorded value that fails to parse, or that names a custom
                                    // theme, is not restored; Normal is selected instead.
                                    switchTheme = true;
                                }
                            } else {
                                switchTheme = true;
                            }
                            if (switchTheme) {
                                ThemeUtils.setThemeById(UiMode.Normal.ordinal());
                            }
                        }
                    }
                }
            }
            // The night flag is stored and the ThemeItem is posted on every call that passes the
            // flag check, even when the theme did not change.
            AppPreferences.setCurrentFlag(currentMode == Configuration.UI_MODE_NIGHT_YES);
            EventBus.getDefault().post(new ThemeItem(ThemeUtils.currentTheme, currentMode == Configuration.UI_MODE_NIGHT_YES));
        }
    }

    /**
     * Same lookup as getNavBarIconColor, reading common_button_background_color.
     */
    public static int getCommonButtonBackgroundColor(int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            String buttonColorStr = customThemeConfig.getColor().getCommon_button_background_color();
            if (!TextUtils.isEmpty(buttonColorStr)) {
                try {
                    return Color.parseColor(buttonColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * The default comes from the colorAccent theme attribute resolved against the context, so a
     * theme that defines a common button color overrides the accent everywhere this is used.
     */
    public static int getAccentColor(Context context) {
        return getCommonButtonBackgroundColor(net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, com.meishu.sdk.R.attr.colorAccent).data);
    }

    /**
     * Returns the cached config for the current theme, reading it from disk first if the chosen
     * cache is null. getThemeModel's result is dereferenced without a check, so a current theme
     * must be available. The callback, when given, gets onThemeLoaded with the same object that is
     * returned, or onError when no config could be read.
     */
    public static CustomThemeConfig loadThemeConfig(ThemeCallback callback) {
        ThemeModel currentTheme = getThemeModel();
        CustomThemeConfig customThemeConfig = null;
        if(AppPreferences.isUserScopedFlagB()) {
            if (alternateThemeConfig == null) {
                // The config path is the theme directory for the current id, a separator, and the
                // file name returned by TextCodec.decryptText.
                String themeConfigFilePath = FileHelper.getThemeDir(currentTheme.getId()) + File.separator + TextCodec.decryptText("");
                File configFile = new File(themeConfigFilePath);
                // If the file is absent, the cache stays null and the method later returns null
                // and calls onError.
                if (configFile.exists()) {
                    alternateThemeConfig = JsonUtils.readFromAppFile(themeConfigFilePath, CustomThemeConfig.class);
                }
            }
            customThemeConfig = alternateThemeConfig;
        }else {
            if (defaultThemeConfig == null) {
                String themeConfigFilePath = FileHelper.getThemeDir(currentTheme.getId()) + File.separator + TextCodec.decryptText("");
                File configFile = new File(themeConfigFilePath);
                if (configFile.exists()) {
                    defaultThemeConfig = JsonUtils.readFromAppFile(themeConfigFilePath, CustomThemeConfig.class);
                }
            }
            customThemeConfig = defaultThemeConfig;
        }
        if (customThemeConfig != null) {
            // A cached object may have been read for an earlier theme, so it is stamped with the
            // current theme's id, name and tag on every call.
            customThemeConfig.setId(currentTheme.getId());
            customThemeConfig.setThemeName(currentTheme.getName());
            customThemeConfig.setThemeTag(currentTheme.getTag());
            if (callback != null) {
                callback.onThemeLoaded(customThemeConfig);
            }
        } else {
            if (callback != null) {
                callback.onError();
            }
        }
        return customThemeConfig;
    }

    /**
     * Lazy accessor. Once set, currentTheme is not re-read from preferences until something nulls
     * it.
     */
    public static ThemeModel getThemeModel(){
        if(currentTheme ==null){
            currentTheme = AppPreferences.getUserTheme();
        }
        return currentTheme;
    }

    /**
     * Returns the config file path only if the file exists; otherwise it returns an empty string.
     * Unlike loadThemeConfig, it tolerates a null current theme.
     */
    public static String getThemeResourcePath() {
        ThemeModel currentTheme = getThemeModel();
        String themeConfigFilePath = "";
        if(currentTheme!=null){
            themeConfigFilePath = FileHelper.getThemeDir(currentTheme.getId())+File.separator+TextCodec.decryptText("");
            File configFile = new File(themeConfigFilePath);
            if (configFile.exists()) {
                return themeConfigFilePath;
            }
        }
        return "";
    }

    /**
     * Reads nav_bar_title_indicator_color, with the usual default fallback.
     */
    public static int getNavBarTitleIndicatorColor(int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            String buttonColorStr = customThemeConfig.getColor().getNav_bar_title_indicator_color();
            if (!TextUtils.isEmpty(buttonColorStr)) {
                try {
                    return Color.parseColor(buttonColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * The selected flag picks the selected or unselected title color key. A missing or bad value
     * for that key returns the default even if the other key is set.
     */
    public static int getNavBarTitleColor(boolean selected, int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            CustomThemeConfig.Color color = customThemeConfig.getColor();
            String buttonColorStr = null;
            if(selected){
                buttonColorStr = color.getNav_bar_title_selected_color();
            }else{
                buttonColorStr = color.getNav_bar_title_unselected_color();
            }

            if (!TextUtils.isEmpty(buttonColorStr)) {
                try {
                    return Color.parseColor(buttonColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Reads nav_bar_text_color, with the usual default fallback.
     */
    public static int getNavBarTextColor(int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            String textColorStr = customThemeConfig.getColor().getNav_bar_text_color();
            if (!TextUtils.isEmpty(textColorStr)) {
                try {
                    return Color.parseColor(textColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Builds a built-in theme model locally when the catalogue has no entry for the id. Ids above
     * Green return a bare ThemeModel whose id and name setters are never called. Normal and Night
     * require VIP level 0, and the rest require level 1. DANQING and QIUHAO are marked custom,
     * while PINK, BLUE and Green are not.
     */
    public static ThemeModel createThemeModel(int themeId) {
        ThemeModel themeModel = new ThemeModel();
        if (themeId > UiMode.Green.ordinal()) {
            return themeModel;
        }
        themeModel.setId(themeId);
        themeModel.setCustomTheme(false);
        if(themeId== UiMode.Normal.ordinal()){
            themeModel.setName(ResourceHelper.getString(R.string.theme_normal));
            themeModel.setMinVipLevel(0);
            themeModel.setColor(TextCodec.decryptText(""));
        }else if(themeId== UiMode.Night.ordinal()){
            themeModel.setName(ResourceHelper.getString(R.string.theme_night));
            themeModel.setMinVipLevel(0);
            themeModel.setColor(TextCodec.decryptText(""));
        }else if(themeId==UiMode.DANQING.ordinal()) {
            themeModel.setName(ResourceHelper.getString(R.string.theme_danqing));
            themeModel.setMinVipLevel(1);
            themeModel.setColor(TextCodec.decryptText(""));
            themeModel.setCustomTheme(true);
        }else if(themeId==UiMode.QIUHAO.ordinal()){
            themeModel.setName(ResourceHelper.getString(R.string.theme_qiuhao));
            themeModel.setMinVipLevel(1);
            themeModel.setColor(TextCodec.decryptText(""));
            themeModel.setCustomTheme(true);
        }else if(themeId==UiMode.PINK.ordinal()){
            themeModel.setName(ResourceHelper.getString(R.string.theme_pink));
            themeModel.setMinVipLevel(1);
            themeModel.setColor(TextCodec.decryptText(""));
        }else if(themeId==UiMode.BLUE.ordinal()){
            themeModel.setName(ResourceHelper.getString(R.string.theme_blue));
            themeModel.setMinVipLevel(1);
            themeModel.setColor(TextCodec.decryptText(""));
        }else if(themeId==UiMode.Green.ordinal()){
            themeModel.setName(ResourceHelper.getString(R.string.theme_green));
            themeModel.setMinVipLevel(1);
            themeModel.setColor(TextCodec.decryptText(""));
        }else {
            if(AppPreferences.isUserScopedFlagB()){
                themeModel.setName(ResourceHelper.getString(R.string.theme_night));
                themeModel.setMinVipLevel(0);
                themeModel.setColor(TextCodec.decryptText(""));
            }else {
                themeModel.setName(ResourceHelper.getString(R.string.theme_normal));
                themeModel.setMinVipLevel(0);
                themeModel.setColor(TextCodec.decryptText(""));
            }
        }
        return themeModel;
    }
    /**
     * Reads nav_bar_bg_color, with the usual default fallback. setBackgroundColorFromTheme also
     * uses this color.
     */
    public static int getNavBarBgColor(int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            String bgColorStr = customThemeConfig.getColor().getNav_bar_bg_color();
            if (!TextUtils.isEmpty(bgColorStr)) {
                try {
                    return Color.parseColor(bgColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Dereferences getThemeModel's result directly, so it needs a current theme to be available.
     */
    public static int getCurrentThemeId(){
        ThemeModel currentTheme = getThemeModel();
        return currentTheme.getId();
    }

    /**
     * The selected flag picks between the selected and normal nav bar button background keys.
     */
    public static int getNavBarButtonBgColor(boolean selected, int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            CustomThemeConfig.Color color = customThemeConfig.getColor();
            String buttonColorStr = null;
            if(selected){
                buttonColorStr = color.getNav_bar_button_background_selected_color();
            }else{
                buttonColorStr = color.getNav_bar_button_background_color();
            }


            if (!TextUtils.isEmpty(buttonColorStr)) {
                try {
                    return Color.parseColor(buttonColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * The selected flag picks between the selected and normal nav bar button text color keys.
     */
    public static int getNavBarButtonTextColor(boolean selected,int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {

            CustomThemeConfig.Color color = customThemeConfig.getColor();
            String buttonColorStr = null;
            if(selected){
                buttonColorStr = color.getNav_bar_button_text_selected_color();
            }else{
                buttonColorStr = color.getNav_bar_button_text_color();
            }

            if (!TextUtils.isEmpty(buttonColorStr)) {
                try {
                    return Color.parseColor(buttonColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Reads mine_signature_color, with the usual default fallback.
     */
    public static int getMineSignatureColor(int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            String signatureColorStr = customThemeConfig.getColor().getMine_signature_color();
            if (!TextUtils.isEmpty(signatureColorStr)) {
                try {
                    return Color.parseColor(signatureColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Reads mine_text_color, with the usual default fallback.
     */
    public static int getMineTextColor(int defaultColor) {
        CustomThemeConfig customThemeConfig = loadThemeConfig(null);
        if (customThemeConfig != null && customThemeConfig.getColor() != null) {
            String mineTextColorStr = customThemeConfig.getColor().getMine_text_color();
            if (!TextUtils.isEmpty(mineTextColorStr)) {
                try {
                    return Color.parseColor(mineTextColorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return defaultColor;
                }
            }
        }
        return defaultColor;
    }

    /**
     * Reads the theme cache file only while the list is empty. A missing or empty cache leaves it
     * empty, so the next call tries again. Solid-color themes are added before custom ones, so on
     * a duplicate id setThemeById picks the solid-color entry.
     */
    public static void loadThemeList(){
        if(themeList.size()==0){
            //加载主题
            ThemeResult.ThemeData themeData = JsonUtils.readFromAppFile(FileHelper.getThemeCacheFilePath(),ThemeResult.ThemeData.class);
            if(themeData!=null){
                if(themeData.getSolidColorThemes()!=null){
                    themeList.addAll(themeData.getSolidColorThemes());
                }
                if(themeData.getCustomThemes()!=null){
                    themeList.addAll(themeData.getCustomThemes());
                }
            }
        }
    }

    /**
     * Downloads the package at model.getUrl(), saves it as an archive in the theme directory,
     * unzips it there, and reads both config caches from the result. Completion is reported
     * through the callback. A null model or an empty URL calls onError at once, with no request
     * made.
     */
    public static void downloadThemePackage(final ThemeModel model, final ThemeCallback callback) {
        if (model != null) {
            String downloadUrl = model.getUrl();
            if (!TextUtils.isEmpty(downloadUrl)) {
                FileDownloadApi service = ApiManager.createService(FileDownloadApi.class, ApiManager.createRetrofitWithDns(false,"",null));
                ApiCall<ResponseBody> downloadCall = service.downloadFile(downloadUrl);
                downloadCall.enqueue(new ApiCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ApiCall<ResponseBody> call, Response2<ResponseBody> response) {
                        if(response.body()!=null){
                            // The archive path is the theme directory with a TextCodec.decryptText
                            // suffix appended directly, with no separator. Any earlier archive at
                            // that path is deleted first.
                            String savePath = FileHelper.getThemeDir(model.getId())+TextCodec.decryptText("");
                            FileUtils2.deleteFile(savePath);
                            boolean copySuccuss = FileHelper.saveResponseBody(response.body(),savePath);
                            if(copySuccuss){
                                String unzipPath = FileHelper.getThemeDir(model.getId());
                                FileHelper.createDir(unzipPath);
                                try {
                                    // A false result or an IOException from unzipping falls
                                    // through to onError below, leaving the archive in place.
                                    boolean sucess = ZipUtils.unzipPath(savePath,unzipPath);
                                    if(sucess){
                                        // The archive is removed only after a successful unzip.
                                        // Both caches are then read from the unzipped config file
                                        // and stamped with the downloaded model's id, name and
                                        // tag.
                                        FileUtils2.deleteFile(savePath);
                                        alternateThemeConfig = JsonUtils.readFromAppFile(unzipPath+ File.separator+TextCodec.decryptText(""),CustomThemeConfig.class);
                                        if(alternateThemeConfig!=null){
                                            alternateThemeConfig.setId(model.getId());
                                            alternateThemeConfig.setThemeName(model.getName());
                                            alternateThemeConfig.setThemeTag(model.getTag());
                                        }

                                        defaultThemeConfig = JsonUtils.readFromAppFile(unzipPath+ File.separator+TextCodec.decryptText(""),CustomThemeConfig.class);
                                        if(defaultThemeConfig!=null){
                                            defaultThemeConfig.setId(model.getId());
                                            defaultThemeConfig.setThemeName(model.getName());
                                            defaultThemeConfig.setThemeTag(model.getTag());
                                        }

                                        // The callback gets whichever cache loadThemeConfig would
                                        // use under the current AppPreferences.isUserScopedFlagB()
                                        // value. This may be null if the package held no readable
                                        // config.
                                        CustomThemeConfig customThemeConfig = AppPreferences.isUserScopedFlagB()?alternateThemeConfig:defaultThemeConfig;
                                        if(callback!=null){
                                            callback.onThemeLoaded(customThemeConfig);
                                        }
                                        // Returning here skips the shared onError call, which
                                        // handles a null body, a failed save and a failed unzip.
                                        return;
                                    }
                                }catch (IOException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        if(callback!=null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<ResponseBody> call, Throwable t) {
                        if(callback!=null) {
                            callback.onError();
                        }
                    }

                });
                // The request runs asynchronously, so this returns before any callback fires.
                return;
            }else{
                if(callback!=null) {
                    callback.onError();
                }
            }
        }else{
            if(callback!=null) {
                callback.onError();
            }
        }
    }

    /**
     * Compares ids only, so any theme whose id equals the Night ordinal counts as night.
     */
    public static boolean isNightTheme() {
        return getCurrentThemeId()==UiMode.Night.ordinal();
    }

    /**
     * A null argument leaves the current list unchanged. Otherwise the list is replaced, keeping
     * the same order as loadThemeList: solid-color themes first, then custom themes.
     */
    public static void updateThemeList(ThemeResult.ThemeData data) {
        if(data!=null){
            themeList.clear();
            if(data.getSolidColorThemes()!=null){
                themeList.addAll(data.getSolidColorThemes());
            }
            if(data.getCustomThemes()!=null){
                themeList.addAll(data.getCustomThemes());
            }
        }
    }

    /**
     * Forgets the current theme and both caches, then rebuilds them from preferences and disk. If
     * a config is found, a ThemeItem is posted. If none is found, the current theme's package is
     * downloaded and a ThemeItem is posted once it loads; a failed download is silent.
     */
    public static void reloadTheme() {
        currentTheme = null;
        defaultThemeConfig= null;
        alternateThemeConfig= null;
        // Re-reads the current theme from preferences before the config lookup; loadThemeConfig
        // would also do this on its own.
        getThemeModel();
        loadThemeConfig(new ThemeCallback() {
            @Override
            public void onThemeLoaded(CustomThemeConfig customThemeConfig) {
                EventBus.getDefault().post(new ThemeItem(getCurrentTheme()));
            }

            @Override
            public void onError() {
                downloadThemePackage(getCurrentTheme(), new ThemeCallback() {
                    @Override
                    public void onThemeLoaded(CustomThemeConfig customThemeConfig) {
                        EventBus.getDefault().post(new ThemeItem(getCurrentTheme()));
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
    }

    /**
     * Same reset as reloadTheme, but it neither reads a config nor posts an event.
     */
    public static void clearThemeCache(){
            currentTheme = null;
            defaultThemeConfig= null;
            alternateThemeConfig= null;
            getThemeModel();
    }

    /**
     * Prefers the first catalogue entry with a matching id and falls back to createThemeModel.
     * saveCurrentTheme then persists the choice and drops the config caches.
     */
    public static void setThemeById(int themeId) {

        ThemeModel findTheme = null;
        loadThemeList();
        for(ThemeModel themeModel:themeList){
            if(themeModel.getId()==themeId){
                findTheme = themeModel;
                break;
            }
        }
        if(findTheme==null){
            findTheme = ThemeUtils.createThemeModel(themeId);
        }
        ThemeUtils.saveCurrentTheme(findTheme);
    }

    /**
     * Sets the title bar height from a dimension resource, and its width to AppState2.screenWidth.
     * Themes with ids above Green use the customized height minus 10dp. titleBar must already have
     * layout params, since they are changed without a null check.
     */
    public static void applyNavBarHeight(View titleBar) {
        if(titleBar!=null) {
            int defaultHeight = ResourceHelper.getDimensionPixelSize(R.dimen.slide_menu_top_height);
            int newHeight = defaultHeight;
            ThemeModel themeModel = ThemeUtils.getThemeModel();
            if (themeModel != null && themeModel.getId() > UiMode.Green.ordinal()) {
                newHeight = ResourceHelper.getDimensionPixelSize(R.dimen.slide_menu_top_height_customize) - DisplayUtils.dpToPx(10.0f);
            }
            android.view.ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = newHeight;
            layoutParams.width = AppState2.screenWidth;
        }
    }

    /**
     * Nulls both caches so the next loadThemeConfig reads the new theme's config file, then
     * persists the model as JSON through setUserScopedStringC.
     */
    public static void saveCurrentTheme(ThemeModel themeModel) {
        currentTheme = themeModel;
        defaultThemeConfig = null;
        alternateThemeConfig = null;
        AppPreferences.setUserScopedStringC(JsonUtils.toJsonString(themeModel));
    }

    /**
     * The tint comes from getNavBarIconColor, so the theme's icon color overrides defaultColor
     * when it is set.
     */
    public static void tintImageView(ImageView imageView, int defaultColor) {
        int color = getNavBarIconColor(defaultColor);
        net.evretro.hsj.theme.ThemeUtils.tintImageView(imageView,color);
    }

    /**
     * Unlike saveCurrentTheme, this neither persists the model nor clears the config caches, so
     * the previous theme's cached config stays in use until something resets it.
     */
    public static void setCurrentTheme(ThemeModel themeModel) {
        currentTheme = themeModel;
    }
    
    /**
     * Applies getNavBarBgColor to the view; defaultColor is used when the theme defines no valid
     * nav bar color.
     */
    public static void setBackgroundColorFromTheme(View view, int defaultColor) {
        int bgColor = getNavBarBgColor(defaultColor);
        view.setBackgroundColor(bgColor);
    }

    /**
     * Falls back in three steps: the theme's nav bar image, then nav_bar_bg_color, then the
     * common_background_color attribute. Nothing is done for a null view or a height of zero or
     * less.
     */
    public static void applyNavBarBackground(View titleBar, int height) {
        if(titleBar!=null&&height>0) {
            CustomThemeConfig customThemeConfig = loadThemeConfig(null);
            if (customThemeConfig != null && customThemeConfig.getImage() != null) {
                CustomThemeConfig.Image image = customThemeConfig.getImage();
                // When DeviceUtils.isDefaultAppName() is true, the _pad variant of the image name
                // is used.
                boolean pad = DeviceUtils.isDefaultAppName();
                String bgImageStr = FileHelper.getThemeDir( customThemeConfig.getId())+File.separator+(pad ? image.getNav_bar_bg_pad() : image.getNav_bar_bg());

                File bgImgFile = new File(bgImageStr);
                if (bgImgFile.exists()) {
                    try {
                        // The image loads asynchronously, and the method returns once the request
                        // is started. Only a GlideUtil.GlideException thrown while starting the
                        // request falls through to the color fallbacks.
                        GlideUtil.requestWithContext(titleBar.getContext()).load(bgImageStr).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                int newWidth = AppState2.screenWidth;
                                // Scales the image to the screen width, keeping its aspect ratio.
                                // Example: screen 1080, image 750x300 gives 1080*300/750 = 432
                                // rows; with height 400, the top 400 rows are kept at full width.
                                int newHeight = newWidth*resource.getIntrinsicHeight()/resource.getIntrinsicWidth();
                                int startPosX = 0;
                                // If the scaled image is shorter than the bar, it is scaled to the
                                // bar height and centred. Example: height 500 gives width
                                // 750*500/300 = 1250 and startPosX = (1250-1080)/2 = 85, so the
                                // crop is 1250-170 = 1080 wide.
                                if (newHeight < height) {
                                    newWidth = resource.getIntrinsicWidth()*height/resource.getIntrinsicHeight();
                                    startPosX = (newWidth - AppState2.screenWidth)/2;
                                    newHeight = height;
                                }
                                // Renders the drawable at the scaled size into an ARGB_8888 bitmap
                                // so it can be cropped as pixels.
                                Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                resource.draw(canvas);
                                // Crop the top part of the scaled image
                                Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, startPosX, 0, newWidth -2*startPosX, height);
                                BitmapDrawable drawable = new BitmapDrawable(titleBar.getResources(), croppedBitmap);
                                titleBar.setBackground(drawable);

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                        return;
                    }catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Second step: the theme's nav bar color. An unparsable value falls through to the
            // attribute color below.
            int imageColor = 0;
            if (customThemeConfig != null && customThemeConfig.getColor() != null) {
                String colorPath = customThemeConfig.getColor().getNav_bar_bg_color();
                if (!TextUtils.isEmpty(colorPath)) {
                    try {
                        imageColor =Color.parseColor(colorPath);
                        titleBar.setBackgroundColor(imageColor);
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }


            // Final step: the common_background_color attribute resolved from the view's context.
            TypedValue typedValue = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(titleBar.getContext(), R.attr.common_background_color);
            imageColor = typedValue.data;
            titleBar.setBackgroundColor(imageColor);
        }
    }

    /**
     * Same three-step fallback as applyNavBarBackground, using the mine_bg images and
     * mine_bg_color, but the result goes into the ImageView's drawable. The crop keeps the bottom
     * of the image rather than the top.
     */
    public static void applyMineBackground(ImageView view, int height) {
        if(view!=null&&height>0) {
            CustomThemeConfig customThemeConfig = loadThemeConfig(null);
            if (customThemeConfig != null && customThemeConfig.getImage() != null) {
                CustomThemeConfig.Image image = customThemeConfig.getImage();
                boolean pad = DeviceUtils.isDefaultAppName();
                String bgImageStr = FileHelper.getThemeDir( customThemeConfig.getId())+File.separator+(pad ? image.getMine_bg_pad() : image.getMine_bg());

                File bgImgFile = new File(bgImageStr);
                if (bgImgFile.exists()) {
                    try {
                        GlideUtil.requestWithContext(view.getContext()).load(bgImageStr).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                int newWidth = AppState2.screenWidth;
                                // Example: screen 1080, image 1080x1200, height 800 gives
                                // newHeight 1200 and startPosY 400, so rows 400 to 1199 are kept.
                                int newHeight = resource.getIntrinsicHeight()*newWidth/resource.getIntrinsicWidth();
                                int startPosY = newHeight - height;
                                int startPosX = 0;
                                // When the scaled image is shorter than the view, it is scaled to
                                // the view height and centred horizontally, starting at row 0, as
                                // in applyNavBarBackground.
                                if (newHeight < height) {
                                    newWidth = resource.getIntrinsicWidth()*height/resource.getIntrinsicHeight();
                                    startPosX = (newWidth - AppState2.screenWidth)/2;
                                    startPosY = 0;
                                    newHeight = height;
                                }
                                // Draws the drawable at the scaled size into an ARGB_8888 bitmap
                                // so it can be cropped as pixels.
                                Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                resource.draw(canvas);
                                // Crop the bottom part of the scaled image
                                Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, startPosX, startPosY, newWidth -2*startPosX, height);
                                BitmapDrawable drawable = new BitmapDrawable(view.getResources(), croppedBitmap);
                                view.setImageDrawable(drawable);

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                        return;
                    }catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Second step: mine_bg_color wrapped in a ColorDrawable. A bad value falls through to
            // the attribute color.
            if (customThemeConfig != null && customThemeConfig.getColor() != null) {
                String colorPath = customThemeConfig.getColor().getMine_bg_color();
                if (!TextUtils.isEmpty(colorPath)) {
                    try {
                        int imageColor = Color.parseColor(colorPath);
                        view.setImageDrawable(new ColorDrawable(imageColor));
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Final step: the common_background_color attribute, also set as a ColorDrawable.
            TypedValue typedValue = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(view.getContext(), R.attr.common_background_color);
            view.setImageDrawable(new ColorDrawable(typedValue.data));
        }
    }
}
