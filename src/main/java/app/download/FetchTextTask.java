/*
 * Performs one HTTP request off the main thread and passes the whole response body, as a single
 * string, to onPostExecute. Callers such as DownloadConfirmDialog subclass it to consume the
 * result, and they receive null on failure.
 */
package app.download;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.text.TextCodec;

public class FetchTextTask extends AsyncTask<String, Void, String> {
    public static final String REQUEST_METHOD = TextCodec.decryptText(""); 

    public static final String LOG_TAG = TextCodec.decryptText(""); 

    @Override
    public String doInBackground(String... urls) {
        // Only the first url is used. A null or empty url yields null without making a request.
        String url = urls[0];
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Log.d(LOG_TAG, TextCodec.decryptText("") + url); 

        try {
            HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
            conn.setRequestMethod(REQUEST_METHOD);
            // Read and connect timeouts are 15 seconds each. A timeout surfaces as an IOException
            // and so ends in null.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.connect();
            InputStreamReader streamReader = new InputStreamReader(conn.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line;
            StringBuilder sb = new StringBuilder();
            // Lines are appended without separators, so a multi-line body arrives as one
            // continuous string.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            streamReader.close();
            return sb.toString();
        } catch (IOException ioe) {
            // HTTP error statuses make getInputStream throw IOException as well, so they also
            // produce null.
            Log.e(LOG_TAG, TextCodec.decryptText(""), ioe); 

        }
        return null;
    }
}
