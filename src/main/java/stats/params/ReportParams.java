/*
 * Holds the fields of one analytics report and renders them as a URL query string. The constructor
 * stamps the creation time, and toString URL-encodes each field as UTF-8 and joins the key=value
 * pairs with "&", adding a fixed os value and ending with the timestamp.
 */
package stats.params;

import android.text.TextUtils;

import java.net.URLEncoder;

public class ReportParams {

    public final String org;
    public final String appId;
    public final String sdkVersion;
    public final String eventId;
    public final String osVersion;
    public final String model;
    public final String network;
    /**
     * Milliseconds since the epoch, taken when the object is built, so the report carries its
     * creation time rather than the time toString runs.
     */
    public final long timestamp;

    public ReportParams(String org, String appId, String sdkVersion, String eventId, String osVersion, String model, String network) {
        this.org = org;
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.eventId = eventId;
        this.osVersion = osVersion;
        this.model = model;
        this.network = network;
        this.timestamp = System.currentTimeMillis();
    }


    /**
     * Null or empty input and any encoding exception all yield "", so a missing field renders as
     * "appId=" rather than "appId=null"; for example "a b" becomes "a+b".
     */
    public final String urlEncode(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        } else {
            try {
                return URLEncoder.encode(param, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public String toString() {
        // The key order is fixed, and ts is appended without encoding because a decimal long has
        // only digits and a possible minus sign.
        return
                String.format("org=%s", urlEncode(org)) +
                        "&" +
                        String.format("appId=%s", urlEncode(appId)) +
                        "&" +
                        String.format("sdkver=%s", urlEncode(sdkVersion)) +
                        "&" +
                        String.format("os=%s", urlEncode("android")) +
                        "&" +
                        String.format("e=%s", urlEncode(eventId)) +
                        "&" +
                        String.format("osver=%s", urlEncode(osVersion)) +
                        "&" +
                        String.format("model=%s", urlEncode(model)) +
                        "&" +
                        String.format("net=%s", urlEncode(network)) +
                        "&" +
                        String.format("ts=%s", Long.toString(timestamp));

    }
}
