/*
 * Parses a response body with a type-bound Jackson reader after passing its text through sanitize,
 * which replaces every occurrence of searchText with replaceText. The body is decoded to a String,
 * rewritten, re-encoded in the content type's charset (UTF-8 when there is none) and read back as
 * a stream.
 */
package app.net.request;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.text.TextCodec;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class JacksonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public static final String searchText= TextCodec.decryptText("");
    public static final String replaceText=TextCodec.decryptText("");

    public final ObjectReader reader;

    public JacksonResponseBodyConverter(ObjectReader reader) {
        this.reader = reader;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String json=value.string();
            try {
                // A failure here is only printed; parsing continues on the unmodified text.
                json= sanitize(json);
           }catch (Exception e){
                e.printStackTrace();
            }
            MediaType mediaType=value.contentType();
            Charset charset=mediaType!=null ? mediaType.charset(StandardCharsets.UTF_8):StandardCharsets.UTF_8;
            ByteArrayInputStream inputStream=new ByteArrayInputStream(json.getBytes(charset));
            InputStreamReader reader=new InputStreamReader(inputStream,charset);
            return this.reader.readValue(reader);
        }finally {
            value.close();
        }
    }

    /**
     * Null or empty input is returned unchanged.
     */
    public final String sanitize(String json) {
        return TextUtils.isEmpty(json) ? json :  json.replace(searchText,replaceText);
    }
}
