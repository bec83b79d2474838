/*
 * Talks to HTTP endpoints for uploads: it computes hex digests of a byte array or of a file read
 * in chunks, sends a text request body, and sends a byte array as one multipart part while
 * reporting progress. The static cancelled flag is shared by every call and by callers in other
 * classes. Once it is set, request returns an empty string, upload returns null, and a file stream
 * already being sent stops between 2048-byte chunks. Both senders join the response lines into a
 * single string and log it under TAG.
 */
package cloud.obdanor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger;

import app.text.TextCodec;

public class HttpUtil {

    public static final String TAG = TextCodec.decryptText("");
    /**
     * Process-wide stop flag, read by request, by upload before and during streaming, and by
     * UploadTask's progress timer.
     */
    public static boolean cancelled = false;

    /**
     * Hashes the whole array in one update with the algorithm named by the decoded string, then
     * hex-encodes the result through bytesToHex.
     */
    public static String md5(byte[] buffers) throws Exception {
        MessageDigest md = MessageDigest.getInstance(TextCodec.decryptText(""));
        md.update(buffers, 0, buffers.length);
        byte[] digest = md.digest();
        return bytesToHex(digest);
    }

    /**
     * Returns one hex digest per read chunk rather than one digest for the whole file, so a 5-byte
     * file read in 2-byte chunks yields three entries, for bytes 0-1, 2-3 and 4.
     */
    public static List<String> md5Blocks(String path, int blockSize) throws Exception {
        List<String> md5s = new ArrayList<>();
        MessageDigest md = MessageDigest.getInstance(TextCodec.decryptText(""));
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path))) {
            byte[] buffer = new byte[blockSize];
            int cnt;
            while ((cnt = bufferedInputStream.read(buffer)) != -1) {
                md.update(buffer, 0, cnt);
                // digest() also resets the MessageDigest, which is why each entry covers only its
                // own chunk and not the file so far.
                byte[] digest = md.digest();
                md5s.add(bytesToHex(digest));
            }
            return md5s;
        }
    }

    /**
     * 发送请求体并返回响应文本，已取消时返回空串
     *
     * @param url     请求地址
     * @param params  请求体
     * @param headers 请求头
     * @return 响应文本
     * @throws Exception
     */
    public static String request(String url, String params, Map<String, String> headers) throws Exception {
        // The check runs before any connection is opened, so a cancelled call does no network
        // work.
        if (cancelled) return "";
        OutputStream out = null;
        BufferedReader in = null;
        StringBuffer response = new StringBuffer();
        // 创建链接
        URL u = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) u.openConnection();
        // Headers are applied before the method is set; an empty map adds none, and a null map
        // throws.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }

        httpURLConnection.setRequestMethod(TextCodec.decryptText(""));
        httpURLConnection.setDoOutput(true);
        out = httpURLConnection.getOutputStream();
        out.write(params.getBytes(TextCodec.decryptText("")));

        in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
        String line;
        // readLine drops line terminators, so a multi-line response comes back as its lines run
        // together with no separators.
        while ((line = in.readLine()) != null) {
            response.append(line);
        }
        in.close();
        Logger.log(TAG, TextCodec.decryptText("") + url + TextCodec.decryptText("") + response);
        return response.toString();
    }


    /**
     * 上传文件数据，已取消时返回 null
     *
     * @param url      上传文件地址
     * @param fileByte 文件 byte
     * @param headers  http 头
     * @param listener 上传进度监听器
     * @return response
     * @throws Exception
     */
    public static String upload(String url, byte[] fileByte, Map<String, String> headers, ProgressListener listener) throws Exception {

        // The digest is computed and logged before the cancelled check, so the whole array is
        // hashed even when the call then returns null.
        Logger.log(TAG, TextCodec.decryptText("") + md5(fileByte));
        if (cancelled) return null;
        OutputStream out = null;
        BufferedReader in = null;
        StringBuffer response = new StringBuffer();
        // 创建链接
        URL u = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) u.openConnection();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }

        httpURLConnection.setRequestMethod(TextCodec.decryptText(""));
        httpURLConnection.setDoOutput(true);

        // The boundary is the current time in milliseconds written in hex, so it changes from call
        // to call.
        String BOUNDARY = Long.toHexString(System.currentTimeMillis());
        httpURLConnection.setRequestProperty(TextCodec.decryptText(""), TextCodec.decryptText("") + BOUNDARY);
        DataOutputStream output = new DataOutputStream(httpURLConnection.getOutputStream());
        String LINE_END = "\r\n";
        // 分界线
        String formBoundary = TextCodec.decryptText("") + BOUNDARY + LINE_END;
        output.write(formBoundary.getBytes(StandardCharsets.UTF_8));

        String partHeader = TextCodec.decryptText("") + LINE_END;
        output.write(partHeader.getBytes(StandardCharsets.UTF_8));
        output.write(LINE_END.getBytes(StandardCharsets.UTF_8));

        long total = 0;
        int bufferSize = 2048;
        byte[] buffer = new byte[bufferSize];
        int streamSize;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(fileByte);
        // Cancelling stops the copy between chunks; for example, a 5000-byte array reports
        // cumulative progress of 2048, 4096 and then 5000.
        while ((streamSize = byteArrayInputStream.read(buffer)) != -1 && !cancelled) {
            output.write(buffer, 0, streamSize);
            total += streamSize;
            if (listener != null) listener.onProgress(total);
        }
        byteArrayInputStream.close();
        // A cancel during streaming returns null without writing the closing boundary or reading
        // any response.
        if (cancelled) {
            return null;
        }
        // Try-with-resources closes the connection's output stream after the closing boundary, and
        // only then is the response read.
        try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
            outputStream.write(LINE_END.getBytes(StandardCharsets.UTF_8));
            String endBoundary = TextCodec.decryptText("") + BOUNDARY + TextCodec.decryptText("") + LINE_END;

            outputStream.write(endBoundary.getBytes(StandardCharsets.UTF_8));
        }
        in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
        String line;
        while ((line = in.readLine()) != null) {
            response.append(line);
        }
        in.close();
        Logger.log(TAG, TextCodec.decryptText("") + url + TextCodec.decryptText("") + response);
        return response.toString();
    }


    /**
     * Appends each byte in array order, formatted with the decoded pattern.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            result.append(String.format(TextCodec.decryptText(""), b));
        }
        return result.toString();
    }

    /**
     * progressBytes is the running total written for the current upload call, not the size of the
     * latest chunk.
     */
    public interface ProgressListener {
        void onProgress(long progressBytes);
    }
}
