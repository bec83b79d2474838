/*
 * Builds the request parameters shared by network calls and turns parameter objects into string
 * maps. getCommonParams and getCommonParams2 read the logged-in user from AppState2.currentUser
 * and device data from Build, so their values follow the login state. getMapParam reflects over
 * any object's own fields, generateStringCode flattens a map's values into one string, and
 * needDeviceId decides per API path whether a device ID applies. All key constants and the API
 * list are computed once, when the class loads, through TextCodec.decryptText.
 */
package net.evretro.hsj.net.param;

import net.evretro.draw.utils.DeviceUtils;
import android.os.Build;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.CommomParam;
import net.evretro.hsj.net.NetIgnoreAnnotation;


import app.text.TextCodec;

import app.AppState2;

/**
 * 参数工具类
 */

public class ParamUtil {


    // 通用
    public static final String PLATFORM = TextCodec.decryptText("");
    public static final String OS_VERSION = TextCodec.decryptText("");
    public static final String VERSION_CODE = TextCodec.decryptText("");
    public static final String DEVICE_BRAND = TextCodec.decryptText("");
    public static final String DEVICE_MODEL = TextCodec.decryptText("");
    public static final String USER_TOKEN = TextCodec.decryptText("");
    public static final String CUR_USER_ID = TextCodec.decryptText("");
    public static final String CHANNEL = TextCodec.decryptText("");
    /**
     * APP_ID is private, so only getCommonParams writes this entry; getCommonParams2 has no
     * matching field for it.
     */
    private static final String APP_ID = TextCodec.decryptText("");

    /**
     * 哪些api需要deviceID
     */
    private static final String[] needDeviceIdApi = new String[]{
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
            TextCodec.decryptText(""),
    };


    /**
     * Joins the values with no separator, in the map's own iteration order, so the result depends
     * on the Map type passed in. A HashMap gives an unspecified order, while a LinkedHashMap gives
     * insertion order and a TreeMap gives key order. For {a=1, b=22} in key order the result is
     * "122". An empty map gives "", and a null value is appended as the text "null".
     */
    public static String generateStringCode(Map<String, String> params) {

        StringBuilder sb = new StringBuilder();

        for (String key : params.keySet()) {
            sb.append(params.get(key));
        }

        return sb.toString();
    }


    /**
     * Returns a new HashMap on each call, so callers may add request-specific entries without
     * affecting later calls. Missing login data falls back to fixed values: with no current user
     * the user ID is -1, the token is empty and the app ID is 0. A user without token info still
     * gets an empty token.
     */
    public static HashMap<String, String> getCommonParams() {

        int versionCode = DeviceUtils.getVersionCode(DrawApplication.getInstance());

        int userId = -1;


        if (AppState2.currentUser != null) {
            userId = AppState2.currentUser.getId();
        }

        String token = "";

        if (AppState2.currentUser != null && AppState2.currentUser.getTokeninfo() != null) {
            token = AppState2.currentUser.getTokeninfo().getToken();
        }

        HashMap<String, String> params = new HashMap<>();

        params.put(CUR_USER_ID, String.valueOf(userId));
        params.put(PLATFORM, TextCodec.decryptText(""));
        // The OS version is the numeric API level, such as "33", not the release name.
        params.put(OS_VERSION, String.valueOf(Build.VERSION.SDK_INT));
        params.put(VERSION_CODE, String.valueOf(versionCode));
        params.put(DEVICE_BRAND, Build.BRAND);
        params.put(DEVICE_MODEL, Build.MODEL);
        params.put(USER_TOKEN, token);
        params.put(CHANNEL, AppState2.getChannel());
        params.put(APP_ID, String.valueOf(AppState2.currentUser == null ? 0 : AppState2.currentUser.getApp()));

        return params;
    }

    /**
     * Holds the same data as getCommonParams in object form, with the same user ID fallback of -1,
     * but leaves out the token and the app ID.
     */
    public static CommomParam getCommonParams2() {

        int versionCode = DeviceUtils.getVersionCode(DrawApplication.getInstance());

        int userId = -1;

        if (AppState2.currentUser != null) {
            userId = AppState2.currentUser.getId();
        }


        CommomParam commomParam = new CommomParam();
        commomParam.setCur_user_id(String.valueOf(userId));
        commomParam.setPlatform(TextCodec.decryptText(""));
        commomParam.setOs_version(String.valueOf(Build.VERSION.SDK_INT));
        commomParam.setVersion_code(String.valueOf(versionCode));
        commomParam.setDevice_brand(Build.BRAND);
        commomParam.setDevice_model(Build.MODEL);
        commomParam.setChannel(AppState2.getChannel());
        return commomParam;
    }

    /**
     * Collects only the fields declared on the object's own class, not inherited ones. Each key is
     * the field's name and each value is String.valueOf of the field's value. Null fields are
     * skipped, but primitive fields box to a non-null value and so are always added: an int left
     * at 0 becomes "0". setAccessible lets private fields be read.
     */
    public static Map<String, String> getMapParam(Object object) {

        Map<String, String> map = new HashMap<>();

        Field[] fields = object.getClass().getDeclaredFields();

        try {
            for (Field field : fields) {
                boolean needAdd = true;
                field.setAccessible(true);
                if (field.get(object) != null) {

                    // 标注了 NetIgnoreAnnotation 的字段不加入参数
                    Annotation an[] = field.getDeclaredAnnotations();
                    for (Annotation annotation : an) {
                        if (annotation instanceof NetIgnoreAnnotation) {
                            needAdd = false;
                            break;
                        }
                    }
                    if (needAdd) {
                        map.put(field.getName(), String.valueOf(field.get(object)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // If reading a field fails, the error is printed and the entries gathered up to that
            // point are still returned.
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 判断当前的API是否需要deviceID
     */
    public static boolean needDeviceId(String nowApi) {

        // TextUtils.isEmpty also covers null, so an unknown API path defaults to needing the
        // device ID.
        if (TextUtils.isEmpty(nowApi)) {
            return true;
        }

        for (String api : needDeviceIdApi) {
            // Matching is by substring, so a full URL with a host prefix or a query string still
            // matches any entry it contains; the first match returns true.
            if (nowApi.contains(api)) return true;
        }
        return false;
    }


}
