/*
 * Retrofit converter factory that binds one Jackson ObjectMapper to body conversion. For each body
 * type Retrofit asks about, it turns the reflective Type into a Jackson JavaType, so generic types
 * such as List<Foo> keep their element type. It then builds a typed writer or reader and wraps it
 * in the matching request or response converter.
 */
package net.evretro.hsj.net;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import net.evretro.hsj.StringDecrypter;

import retrofit2.Retrofit;

public class JacksonConverterFactory extends retrofit2.Converter.Factory {
    private final ObjectMapper mapper;

    /**
     * Private, so instances only come from the static factories, which check for null.
     */
    private JacksonConverterFactory(ObjectMapper objectMapper) {
        this.mapper = objectMapper;
    }

    public static JacksonConverterFactory create() {
        return createWithMapper(new ObjectMapper());
    }

    /**
     * Rejects a null mapper at creation, so converters built later never dereference one.
     */
    public static JacksonConverterFactory createWithMapper(ObjectMapper objectMapper) {
        if (objectMapper != null) {
            return new JacksonConverterFactory(objectMapper);
        }
        throw new NullPointerException(StringDecrypter.decrypt(""));
    }

    private static int xorInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = i >> 24 & 0xff;
        bytes[2] = i >> 16 & 0xff;
        bytes[1] = i >> 8 & 0xff;
        bytes[0] = i & 0xff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] ^= 0x7cad2466;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Ignores the annotations and never returns null, so Retrofit picks this factory for every
     * request body type and never consults factories registered after it.
     */
    @Override
    public retrofit2.Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        return new JacksonRequestBodyConverter<>(this.mapper.writerFor(this.mapper.getTypeFactory().constructType(type)));
    }

    /**
     * Also claims every response type unconditionally; the reader is built per requested type at
     * the time Retrofit asks.
     */
    @Override
    public retrofit2.Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        return new JacksonResponseBodyConverter<>(this.mapper.readerFor(this.mapper.getTypeFactory().constructType(type)));
    }
}
