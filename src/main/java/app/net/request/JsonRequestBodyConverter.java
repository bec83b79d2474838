/*
 * Turns a request object into a RequestBody by writing it to bytes with the type-bound Jackson
 * writer and tagging it with one media type parsed once when the class loads.
 */
package app.net.request;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.text.TextCodec;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static final MediaType mediaType = MediaType.parse(TextCodec.decryptText(""));
    public final ObjectWriter writer;

    public JsonRequestBodyConverter(ObjectWriter writer) {
        this.writer = writer;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] bytes = writer.writeValueAsBytes(value);
        return RequestBody.create(mediaType, bytes);
    }
}
