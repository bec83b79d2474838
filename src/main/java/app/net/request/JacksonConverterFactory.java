package app.net.request;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.text.TextCodec;

import o00oOOoO.o0000OO0_2;
import o00oOOoO.o000OO00_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class JacksonConverterFactory extends o0000OO0_2.OooO00o_2 {

    public final ObjectMapper mapper;

    public JacksonConverterFactory(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public static JacksonConverterFactory create() {
        return createWithMapper(new ObjectMapper());
    }

    public static JacksonConverterFactory createWithMapper(ObjectMapper mapper) {
        if (mapper == null) {
            throw new NullPointerException(TextCodec.decryptText(""));
        }
        return new JacksonConverterFactory(mapper);
    }

    @Override
    public o0000OO0_2<?, RequestBody> OooO0OO(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, o000OO00_2 retrofit) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectWriter writer = mapper.writerFor(javaType);
        return new JsonRequestBodyConverter<>(writer);
    }

    @Override
    public o0000OO0_2<ResponseBody, ?> OooO0Oo(Type type, Annotation[] annotations, o000OO00_2 retrofit) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        ObjectReader reader = mapper.readerFor(javaType);
        return new JacksonResponseBodyConverter<>(reader);
    }
}
