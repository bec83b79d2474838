/*
 * Turns a Retrofit body object into an OkHttp RequestBody by serializing it with a Jackson writer
 * bound to the declared type.
 */
package net.evretro.hsj.net;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import net.evretro.hsj.StringDecrypter;

public class JacksonRequestBodyConverter<T> implements retrofit2.Converter<T, RequestBody> {
    /**
     * Parsed once at class load and shared by every body this converter produces.
     */
    private static final MediaType mediaType = MediaType.parse(StringDecrypter.decrypt(""));
    private final ObjectWriter writer;

    /**
     * Package-private, so instances come only from the factory in this package.
     */
    JacksonRequestBodyConverter(ObjectWriter objectWriter) {
        this.writer = objectWriter;
    }

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0x84d7fa4e;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public RequestBody convert(T t) throws IOException {
        // Serializes the whole value into memory first; Jackson failures are IOExceptions, so they
        // surface as a failed call.
        return RequestBody.create(mediaType, this.writer.writeValueAsBytes(t));
    }
}
