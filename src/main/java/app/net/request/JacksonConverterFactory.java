/*
 * Retrofit converter factory that writes request bodies and parses response bodies with one
 * Jackson ObjectMapper, building an ObjectWriter or ObjectReader for the exact declared type so
 * generic types such as lists keep their element type.
 */
package app.net.request;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.text.TextCodec;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class JacksonConverterFactory extends Converter.Factory {

    public final ObjectMapper mapper;

    public JacksonConverterFactory(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public static JacksonConverterFactory create() {
        return createWithMapper(new ObjectMapper());
    }

    /**
     * Rejects a null mapper with NullPointerException; the public constructor does no such check.
     */
    public static JacksonConverterFactory createWithMapper(ObjectMapper mapper) {
        if (mapper == null) {
            throw new NullPointerException(TextCodec.decryptText(""));
        }
        return new JacksonConverterFactory(mapper);
    }

    /**
     * Returns a converter for every type, never null, so Retrofit does not consult factories
     * registered after this one.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectWriter writer = mapper.writerFor(javaType);
        return new JsonRequestBodyConverter<>(writer);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectReader reader = mapper.readerFor(javaType);
        return new JacksonResponseBodyConverter<>(reader);
    }
}
