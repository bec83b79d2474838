/*
 * Fetches temporary OSS credentials from the configured URL and hands them to the OSS SDK.
 * getFederationToken opens a connection with a 10-second connect timeout, reads the whole response
 * as a string, runs it through the decoder if one is set, and parses it as JSON. The JSON is read
 * in one of two layouts, chosen by whether a first status key is present. A success status yields
 * access key, secret, token and expiration, and any other status becomes a ClientException with
 * the code and message. An optional server time is parsed and passed to DateUtil so the SDK clock
 * follows the server.
 */
package app.util3;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.text.TextCodec;

import net.evretro.draw.utils.DeviceIdHelper;

import org.json.JSONObject;

public class FederationTokenProvider extends OSSFederationCredentialProvider {

    /**
     * Optional hook applied to the raw response body before JSON parsing; when null, the body is
     * parsed as received. It is read on every call, so it must be set before any request whose
     * response needs decoding.
     */
    public OSSAuthCredentialsProvider.AuthDecoder decoder;
    /**
     * Endpoint queried on every call; it is not cached, so a new value takes effect on the next
     * token request.
     */
    public String url;

    public FederationTokenProvider(String url) {
        this.url = url;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            URL stsUrl = new URL(url);

            boolean isAndroidLollipopOrBelow = DeviceIdHelper.isAndroidLollipopOrBelow();
            String serverTime = null;
            String jsonText;

            // On devices reporting Lollipop or below, URLs with the decoded prefix get a
            // connection whose sockets come from a freshly initialised SSLContext wrapped in
            // TlsSocketFactory. The cast below requires such URLs to open an HTTPS connection.
            // Every other case uses the platform's default connection.
            if (isAndroidLollipopOrBelow && url.startsWith(TextCodec.decryptText(""))) {
                SSLContext sslContext = SSLContext.getInstance(TextCodec.decryptText(""));
                // Null key managers, trust managers and random source make init fall back to the
                // platform defaults.
                sslContext.init(null, null, null);
                TlsSocketFactory ssl = new TlsSocketFactory(sslContext.getSocketFactory());
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection)stsUrl.openConnection();
                httpsUrlConnection.setSSLSocketFactory(ssl);
                httpsUrlConnection.setConnectTimeout(10000);
                jsonText = IOUtils.readStreamAsString(httpsUrlConnection.getInputStream(), TextCodec.decryptText(""));
            } else {
                HttpURLConnection conn = (HttpURLConnection)stsUrl.openConnection();
                conn.setConnectTimeout(10000);
                jsonText = IOUtils.readStreamAsString(conn.getInputStream(), TextCodec.decryptText(""));
            }
            // Decoding runs before parsing, so the decoder must return JSON text.
            if (decoder != null) {
                jsonText = decoder.decode(jsonText);
            }
            JSONObject jsonObjs = new JSONObject(jsonText);

            String ak = "";
            String sk = "";
            String token = "";
            String expiration = "";

            // 第一优先级
            if (jsonObjs.has(TextCodec.decryptText(""))) {
                // In the first layout, status 1 means success. The four credential fields are then
                // required, because getString throws when one is missing; the server time is
                // optional.
                int code = jsonObjs.getInt(TextCodec.decryptText(""));
                if (code == 1) {
                    ak = jsonObjs.getString(TextCodec.decryptText(""));
                    sk = jsonObjs.getString(TextCodec.decryptText(""));
                    token = jsonObjs.getString(TextCodec.decryptText(""));
                    expiration = jsonObjs.getString(TextCodec.decryptText(""));
                    if (jsonObjs.has(TextCodec.decryptText(""))) {
                        serverTime = jsonObjs.getString(TextCodec.decryptText(""));
                    }
                } else {
                    // Any other status is reported with its code and an optional message, which
                    // stays empty when the key is absent.
                    String message = "";
                    if (jsonObjs.has(TextCodec.decryptText(""))) {
                        message = jsonObjs.getString(TextCodec.decryptText(""));
                    }
                    throw new ClientException(TextCodec.decryptText("") + code + TextCodec.decryptText("") + message);
                }
            } else {
                // 第二优先级
                int code = jsonObjs.getInt(TextCodec.decryptText(""));
                // In the second layout the status key is required, since getInt throws without it,
                // and 200 means success. The required and optional fields are the same as above.
                if (code == 200) {
                    ak = jsonObjs.getString(TextCodec.decryptText(""));
                    sk = jsonObjs.getString(TextCodec.decryptText(""));
                    token = jsonObjs.getString(TextCodec.decryptText(""));
                    expiration = jsonObjs.getString(TextCodec.decryptText(""));
                    if (jsonObjs.has(TextCodec.decryptText(""))) {
                        serverTime = jsonObjs.getString(TextCodec.decryptText(""));
                    }
                } else {
                    // A failed status needs both the error code and error message keys; if one is
                    // missing, the JSONException is wrapped into a ClientException by the outer
                    // catch.
                    String errorCode = jsonObjs.getString(TextCodec.decryptText(""));
                    String errorMessage = jsonObjs.getString(TextCodec.decryptText(""));
                    throw new ClientException(TextCodec.decryptText("") + errorCode + TextCodec.decryptText("") + errorMessage);
                }
            }

            // The token is built before the server time is handled, so a bad time value never
            // stops the credentials from being returned.
            OSSFederationToken ossFederationToken = new OSSFederationToken(ak, sk, token, expiration);
            // The time is parsed with the decoded pattern and time zone. A parse failure is only
            // printed, and DateUtil is then simply not updated.
            if (!TextUtils.isEmpty(serverTime)) {

                SimpleDateFormat sdf = new SimpleDateFormat(TextCodec.decryptText(""));
                try {
                    sdf.setTimeZone(TimeZone.getTimeZone(TextCodec.decryptText("")));
                    Date date = sdf.parse(serverTime);
                    if (date != null) {
                        long serverTimeL = date.getTime();
                        DateUtil.setCurrentServerTime(serverTimeL);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
            return ossFederationToken;
        } catch (Exception e) {
            // Wrapping keeps the SDK contract of throwing only ClientException; a ClientException
            // raised above becomes the cause of a new one.
            throw  new ClientException(e);
        }
    }
}
