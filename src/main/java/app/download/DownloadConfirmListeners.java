package app.download;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import org.json.JSONObject;

/**
 * The ad SDK's app-download confirmation: shows {@link DownloadConfirmDialog} for the download's info
 * and reads the info text the dialog fetches.
 */
public class DownloadConfirmListeners {

    public static final DownloadConfirmListener DEFAULT_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
            new DownloadConfirmDialog(activity, infoUrl, callBack).show();
        }
    };

    public static class DownloadInfo {
        public String url;
        public String title;
        public long size;
    }

    /** The app's icon url, title and size from the info JSON, or null when the text is no such object. */
    public static DownloadInfo parseInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            DownloadInfo info = new DownloadInfo();
            info.url = object.optString("url");
            info.title = object.optString("title");
            info.size = object.optLong("size");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
