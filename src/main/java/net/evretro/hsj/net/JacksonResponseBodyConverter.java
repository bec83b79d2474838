/*
 * Reads a response body as text, swaps every occurrence of one marker string for another, then
 * parses the result with a Jackson reader bound to the target type. The body is closed on both the
 * success path and the failure path.
 */
package net.evretro.hsj.net;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import net.evretro.hsj.StringDecrypter;

public class JacksonResponseBodyConverter<T> implements retrofit2.Converter<ResponseBody, T> {
    /**
     * Both markers are resolved once at class load and are public, so other code can reuse the
     * same pair.
     */
    public static final String fromText = StringDecrypter.decrypt("");
    public static final String toText = StringDecrypter.decrypt("");
    private final ObjectReader reader;

    JacksonResponseBodyConverter(ObjectReader objectReader) {
        this.reader = objectReader;
    }

    /**
     * Null or empty input is returned unchanged; otherwise every non-overlapping match is replaced
     * from left to right, e.g. with markers "X" and "Y" the text "aXbX" becomes "aYbY".
     */
    private String replaceMarkers(String str) {
        return !TextUtils.isEmpty(str) ? str.replace(fromText, toText) : str;
    }

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0x535c6452;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        try {
            String string = responseBody.string();
            // A failing replacement is only logged, and the unmodified text is parsed instead.
            try {
                string = replaceMarkers(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the charset from the Content-Type header if present, otherwise UTF-8.
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            // Re-encodes the text with the platform default charset, then decodes it with the
            // charset chosen above before handing it to Jackson.
            InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(string.getBytes()), charset);
            return this.reader.readValue(inputStreamReader);
        } finally {
            responseBody.close();
        }
    }
}
