/*
 * Converts Java values into org.json structures and reports the active network as a short label.
 * toJsonValue is the dispatcher: it sends collections, arrays and maps to the matching builder,
 * and each builder calls toJsonValue again for every element, so nesting is converted recursively.
 * Most conversion failures become null or a skipped entry instead of propagating, except that
 * arrayToJson throws when it is called directly on a non-array.
 */
package app.json;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    @SuppressLint({"MissingPermission"})
    public static String getNetworkType(Context context) {
        // Every path that cannot determine the network, including a null context, a missing
        // service, no active network or any throwable from the lookup, returns "unknown".
        if (context == null) {
            return "unknown";
        }
        String str = "unknown";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return str;
        }
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return str;
            }
        } catch (Throwable unused) {
            return str;
        }
        if (activeNetworkInfo.getType() == 1) {
            return "wifi";
        }
        if (activeNetworkInfo.getType() != 0) {
            return str;
        }
        // Only type 0 reaches this point; its subtypes fall into 2g, 3g or 4g groups, and any
        // unlisted subtype gives "unknown".
        switch (activeNetworkInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
                return "2g";
            case 3:
            case 5:
            case 6:
            case 8:
            case 12:
                return "3g";
            case 13:
                return "4g";
            default:
                return str;
        }
    }

    public static JSONArray arrayToJson(Object obj) throws JSONException {
        Class<?> cls = obj.getClass();
        // Reflection handles primitive arrays too, boxing each element, so int[]{1, 2} becomes
        // [1,2].
        if (cls.isArray()) {
            int length = Array.getLength(obj);
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                jSONArray.put(toJsonValue(Array.get(obj, i)));
            }
            return jSONArray;
        }
        throw new JSONException("Not a primitive data: " + cls);
    }

    public static JSONArray collectionToJson(Collection collection) {
        JSONArray jSONArray = new JSONArray();
        // A null collection yields an empty array, not null.
        if (collection != null) {
            for (Object obj : collection) {
                jSONArray.put(toJsonValue(obj));
            }
        }
        return jSONArray;
    }

    public static JSONObject mapToJson(Map<?, ?> map) {
        JSONObject jSONObject = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys must be Strings. A non-String key or a null key throws, and the outer catch
                // then stops the loop, returning only the entries added so far, while a
                // JSONException from one entry skips just that entry.
                String str = (String) entry.getKey();
                if (str != null) {
                    try {
                        jSONObject.put(str, toJsonValue(entry.getValue()));
                    } catch (JSONException unused) {
                    }
                } else {
                    throw new NullPointerException("key == null");
                }
            }
        } catch (Exception unused2) {
        }
        return jSONObject;
    }

    public static Object toJsonValue(Object obj) {
        if (obj == null) {
            return null;
        }
        // Existing JSON containers pass through unchanged, which stops the recursion there.
        if ((obj instanceof JSONArray) || (obj instanceof JSONObject)) {
            return obj;
        }
        try {
            if (obj instanceof Collection) {
                return collectionToJson((Collection) obj);
            }
            Class<?> cls = obj.getClass();
            if (cls.isArray()) {
                return arrayToJson(obj);
            }
            if (obj instanceof Map) {
                return mapToJson((Map) obj);
            }
            if ((obj instanceof Boolean) || (obj instanceof Byte) || (obj instanceof Character) || (obj instanceof Double) || (obj instanceof Float) || (obj instanceof Integer) || (obj instanceof Long) || (obj instanceof Short) || (obj instanceof String)) {
                return obj;
            }
            // Other java.* types, such as a StringBuilder, become their toString text; types from
            // any other package are dropped as null, as is any value whose conversion throws.
            if (cls.getPackage().getName().startsWith("java.")) {
                return obj.toString();
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }
}
