/*
 * Converts between JSON and Java objects through one shared Jackson ObjectMapper, reading from
 * strings, assets and files and writing to files or strings. configureMapper changes that shared
 * mapper, so it must run before the reads it is meant to affect; until then Jackson's defaults
 * hold. On caught errors, read methods print the stack trace and return null, while write methods
 * return false or an empty string. The AppFile variants take their context from
 * DrawApplication.getInstance().
 */
package app.util3;

import android.content.Context;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.draw.utils.StorageUtils;

import app.text.TextCodec;

public class JsonUtils {

    /**
     * Every method here uses this mapper, and outside code can reach it too, so a configuration
     * change applies to all callers.
     */
    public static ObjectMapper mapper = new ObjectMapper();

    /**
     * 配置映射器
     */
    public static void configureMapper(){
        // 接受单一值作为数组
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        // 接受空字串为null对象
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT,
                true);
        // 反序列化时，遇到不匹配的属性并不抛出异常
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * 将JSON解析为指定元素类型的ArrayList，失败返回null
     */
    public static <T> ArrayList<T> parseList(String json, Class<T> tClass) {
        ArrayList<T> list = null;
        try {
            list = mapper.readValue(json,
                    mapper.getTypeFactory().constructCollectionType(ArrayList.class, tClass));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
    public static <T> T parseJson(Class<T> tClass, String json) {
        char[] chars = json.toCharArray();
        T obj = null;
        // An empty string throws at chars[0] inside this try, so it yields null rather than an
        // exception.
        try {
            // 处理UTF-8BOM编码读取问题
            if (chars[0] == 0xfeff) {
                json = json.substring(1);
            }
            // The parser comes from the mapper's own factory, so readValueAs uses the mapper and
            // its configuration.
            obj = mapper.getFactory().createParser(json).readValueAs(tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> T parseAsset(Class<T> clazz, String path, Context context) {
        T t = null;
        try {
            InputStream is = context.getAssets().open(path);
            ByteArrayOutputStream sb = new ByteArrayOutputStream();

            byte[] data = new byte[1024];
            int len;

            // The asset is copied in 1024-byte chunks. The bytes are turned into a string with the
            // platform default charset and passed to parseJson, which also drops a leading
            // byte-order mark.
            while ((len = is.read(data)) != -1) {
                sb.write(data, 0, len);
            }
            String json = sb.toString();
            t = parseJson(clazz, json);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    public static <T> T readFromFile(Context context, String fileName, Class<T> tClass) {
        // A null name or a missing file returns null before any stream is opened.
        if(fileName == null){
            return null;
        }
        T t = null;
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                return null;
            }

            InputStream is = StorageUtils.openInputStream2(context, f);
            byte[] data = new byte[is.available()];
            is.read(data);

            // The bytes are decoded with the charset named by TextCodec, and Jackson then maps the
            // text to tClass.
            String json = new String(data, TextCodec.decryptText(""));

            t = mapper.readValue(json, tClass);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }

    public static boolean writeToFile(Context context, String fName, Object srcObj) {
        boolean r = false;
        OutputStream os = null;
        try {
            // The directory part is everything before the last TextCodec separator. A name without
            // that separator makes substring throw, and the catch turns this into false.
            String path = fName.substring(0, fName.lastIndexOf(TextCodec.decryptText("")));
            File f = new File(path);
            if (!f.exists()) {
                StorageUtils.mkdirsWithFallback(context, f);
            }

            f = new File(fName);
            if (!f.exists()) {
                StorageUtils.createFileWithFallback(context, f);
            }

            os = StorageUtils.openOutputStream2(context, f);

            mapper.writeValue(os, srcObj);
            // r is set to true only after writeValue finishes, so any earlier failure leaves the
            // result false.
            r = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here whether or not writing succeeded; a close error is printed
            // and does not change the result.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return r;
    }

    public static <T> T readFromAppFile(String fileName, Class<T> tClass){
        Context context = DrawApplication.getInstance();
        return readFromFile(context, fileName, tClass);
    }

    public static boolean writeToAppFile(String fName, Object srcObj){
        Context context = DrawApplication.getInstance();
        return writeToFile(context, fName, srcObj);
    }

    public static String toJsonString(Object obj){
        JsonFactory factory = new JsonFactory();
        StringWriter jsonStr = new StringWriter();
        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
        try {
            // The generator writes UTF-8 into the byte buffer, and the buffer is then turned into
            // a String.
            JsonGenerator generator = factory.createGenerator(outStr, JsonEncoding.UTF8);
            mapper.writeValue(generator, obj);
            return outStr.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
