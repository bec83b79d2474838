/*
 * Turns link URIs into SceneData.Res beans and encodes beans back. The "params" query value is
 * Base64 of AES-encrypted JSON, while "data" is plain Base64 JSON merged into the nested params
 * map. When the bean has no path, it takes the URI's path, and encodeRes produces the same
 * encrypted form that decryptParams reads.
 */
package calrafen.scene;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import cn.sharesdk.calrafen.beans.SceneData;

import com.mob.tools.utils.Data;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;
import java.util.Map;

public class LinkParamParser {

    //参数加解密所用的 AES 密钥
    public static String getAesKey() {
        // The key is assembled from fragments at call time. Encryption and decryption both call
        // this method, so they always share one key.
        StringBuilder builder = new StringBuilder();
        builder.append("mo");
        builder.append("bl");
        builder.append("in");
        builder.append("k.");
        builder.append("sd");
        builder.append("k.");
        builder.append("li");
        builder.append("nk");
        return builder.toString();
    }

    public static String encodeRes(SceneData.Res res) {
        Hashon hashon = new Hashon();
        String json = hashon.fromObject(res);
        return encryptParams(json);
    }

    public static void mergeParams(Map<String, Object> dst, Map<String, Object> src) {
        // Keys from src overwrite dst: params {a:1} merged with data {a:2} gives a=2.
        dst.putAll(src);
    }

    public static String decryptParams(String rawParams) {
        if (rawParams != null) {
            // Uri.getQueryParameter decodes '+' to a space, so spaces are turned back into '+'
            // before Base64 decoding.
            rawParams = rawParams.replace(' ', '+');
        }
        String ret = null;
        try {
            byte[] param = Base64.decode(rawParams, Base64.NO_WRAP);
            ret = Data.AES128Decode(getAesKey(), param);
        } catch (Throwable exception) {
            LinkLog.getLogger().d(exception, "[MOBLINK]%s", "Decrypt failed");
            // Nothing to do if decrypt failed
        }
        return ret;
    }

    public static String encryptParams(String json) {
        String encrypted = null;
        try {
            encrypted = Base64.encodeToString(Data.AES128Encode(getAesKey(), json), Base64.NO_WRAP);
        } catch (Throwable t) {
            LinkLog.getLogger().d(t, "[MOBLINK]%s", "Encrypt failed");
        }
        return encrypted;
    }

    public static SceneData.Res parseUri(Uri uri) {
        String params = uri.getQueryParameter("params");
        Hashon hashon = new Hashon();
        if (!TextUtils.isEmpty(params)) {
            params = decryptParams(params);
        }
        HashMap<String, Object> resMap = null;
        if (!TextUtils.isEmpty(params)) {
            resMap = hashon.fromJson(params);
        }
        // A missing or undecryptable params value still yields an empty map, so data can be merged
        // into it.
        resMap = resMap == null ? new HashMap<String, Object>() : resMap;
        // The cast assumes any existing "params" entry is a map.
        HashMap<String, Object> paramMap = (HashMap<String, Object>) resMap.get("params");
        if (paramMap == null) {
            paramMap = new HashMap<String, Object>();
            resMap.put("params", paramMap);
        }
        String data = uri.getQueryParameter("data");
        if (!TextUtils.isEmpty(data)) {
            data = data.replace(' ', '+');
            try {
                // The data value is only Base64-encoded, not encrypted, and the bytes become text
                // in the platform default charset.
                data = new String(Base64.decode(data, Base64.NO_WRAP));
            } catch (IllegalArgumentException e) {
                LinkLog.getLogger().d(e, "[MOBLINK]%s", "Decode data failed");
                data = null;
            }
        }
        if (!TextUtils.isEmpty(data)) {
            HashMap<String, Object> dataMap = hashon.fromJson(data);
            if (dataMap != null && dataMap.size() > 0) {
                mergeParams(paramMap, dataMap);
            }
        }
        // Serialising the merged map and parsing it back converts it into a Res bean.
        SceneData.Res resp = hashon.fromJson(hashon.fromHashMap(resMap), SceneData.Res.class);
        if (resp != null) {
            String path = resp.getPath();
            if (path == null || path.length() < 1) {
                resp.setPath(UriUtils.getUriPath(uri));
            }
        }
        return resp;
    }

    public static SceneData.Res parseIntent(Intent intent) {
        // An intent without data yields null, and the intent itself must be non-null.
        if (intent.getData() == null) {
            return null;
        }
        Uri uri = intent.getData();
        return parseUri(uri);
    }
}
