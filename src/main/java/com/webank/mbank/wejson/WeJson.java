/*
 * Converts JSON text into Java objects by reflection and turns objects back into JSON text. The
 * parse path runs from fromJson through parseArrayOrList or parseObjectOrMap. Those hand off to
 * parseList, parseArray, parseMap or parseBean, which call parseValue on each nested value. For
 * every bean field, parseBean works out the target class with resolveFieldClass and the element
 * class with resolveElementClass. The write path runs from toJson through appendValue, which picks
 * appendArray, appendIterable, appendMap or appendBean and recurses into each element. The only
 * state shared between calls is the string truncation setting and its length limit, which
 * escapeString reads.
 */
package com.webank.mbank.wejson;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief WeJson工具，用于解析json字符串并生产对象，或从对象生成json字符串
 * 支持嵌套转换，本地的bean(链表，哈希表，数组)的换转等,实现了类似gson的功能
 */
public class WeJson {

    /**
     * 超长字符串是否截取
     */
    private boolean truncateLargeStrings = false;


    /**
     * 生成json时最长字符串
     */
    private int maxStringLength = 256 * 1024;


    /**
     * Returns the declared field type, except for a field typed by a type variable. There the
     * class comes from the first type argument of classOfT's generic superclass. For example, a
     * field "T data" in a class extending Base<User> resolves to User, and one extending
     * Base<List<User>> resolves to the raw List.
     */
    private <T> Class<?> resolveFieldClass(Class<T> classOfT, Field field) throws WeJsonException {

        Class<?> fieldType = field.getType();
        if (field.getGenericType() instanceof TypeVariable) {
            TypeVariable<?>[] types = classOfT.getTypeParameters();//getTypeParameters可得到这个范型类的参数
            Type superClass = classOfT.getGenericSuperclass();
            if (superClass instanceof ParameterizedType) {
                // Only the first type argument is read, so in a superclass with several type
                // parameters every type-variable field resolves to the same class.
                Type typeArgument = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                if (typeArgument instanceof Class) {
                    fieldType = (Class<?>) typeArgument;
                } else if (typeArgument instanceof ParameterizedType) {
                    fieldType = (Class<?>) (((ParameterizedType) typeArgument).getRawType());
                }else {
                    // Throws for any other Type, such as a type variable or wildcard argument.
                    throw new WeJsonException("不支持嵌套泛型:" + field.getName());
                }
            } else {
                throw new WeJsonException("缺少泛型信息:" + classOfT.getName() + "," + field.getName());
            }
        }
        return fieldType;
    }

    /**
     * @brief 再次尝试转换，主要是因为数组或者Collection
     *
     * @param value
     *            json字符串中的字段值，使用object表示，因为有json对象和json数组等
     * @param valueClass
     * @param elementClass
     * @return
     */
    private Object parseValue(Object value, Class<?> valueClass, Class<?> elementClass) throws WeJsonException {
        // Only JSON containers are converted. Strings, numbers, booleans and JSONObject.NULL are
        // returned unchanged for the caller to assign.
        if (value instanceof JSONArray) {
            value = parseArrayOrList((JSONArray) value, valueClass, elementClass);
        } else if (value instanceof JSONObject) {
            value = parseObjectOrMap((JSONObject) value, valueClass, elementClass);
        }

        return value;
    }

    /**
     * Builds a Java array sized to the JSON array, converting each item against the component
     * type, so nested arrays such as String[][] recurse one level per dimension.
     */
    private <T> T parseArray(JSONArray array, Class<T> arrayOrListT) throws WeJsonException {
        T result = null;
        Class<?> arrayType = arrayOrListT.getComponentType();
        Object newArray = Array.newInstance(arrayType, array.length());
        for (int i = 0; i < array.length(); i++) {
            Object fieldVal = getArrayItem(array, i);

            // No element class is passed, so a List component inside an array keeps its items as
            // raw org.json values.
            fieldVal = parseValue(fieldVal, arrayType, null);
            Array.set(newArray, i, fieldVal);
        }

        result = (T) newArray;

        return result;
    }


    /**
     * Fills a list with items from the JSON array. Items are converted only when elementClass is
     * known and the item is a JSON object or array; anything else, including containers without an
     * element class, is added as read.
     */
    private List parseList(JSONArray array, Class<List> arrayOrListT, Class<?> elementClass) throws WeJsonException {
        List result = null;
        // The interface itself cannot be instantiated, so an ArrayList stands in for it; any other
        // List class needs a public no-argument constructor.
        if (arrayOrListT.getName().equals("java.util.List")) {
            result = new ArrayList();
        } else {
            try {
                result = arrayOrListT.newInstance();
            } catch (Exception e) {
                throw new WeJsonException("创建List类型失败,该列表不支持无参实例化", e);
            }
        }
        for (int i = 0; i < array.length(); i++) {
            Object fieldVal = getArrayItem(array, i);

            // The second half of this condition cannot convert anything by itself, because both
            // inner branches also require elementClass.
            if ( elementClass != null || (fieldVal instanceof JSONObject || fieldVal instanceof JSONArray) ) {

                if (fieldVal instanceof JSONArray && null != elementClass) {
                    fieldVal = parseArrayOrList((JSONArray) fieldVal, elementClass, null);
                } else if (fieldVal instanceof JSONObject && null != elementClass) {
                    fieldVal = parseObjectOrMap((JSONObject) fieldVal, elementClass, null);
                }
            }
            result.add(fieldVal);
        }
        return result;
    }

    /**
     * Chooses the List path for any List-assignable class and the array path for array classes;
     * anything else cannot receive a JSON array and is rejected.
     */
    private Object parseArrayOrList(JSONArray array, Class<?> arrayOrListT, Class<?> elementClass) throws WeJsonException {

        Object result = null;
        if (List.class.isAssignableFrom(arrayOrListT)) {
            result = parseList(array, (Class<List>) arrayOrListT, elementClass);
        } else if (arrayOrListT.isArray()) {
            result = parseArray(array, arrayOrListT);
        } else {
            throw new WeJsonException("json 解析错误:不支持的类型:" + arrayOrListT.getName());
        }
        return result;
    }


    /**
     * Copies every key of the JSON object into a map, converting nested containers against
     * elementClass when it is known and against the map class otherwise.
     */
    private Map parseMap(JSONObject object,Class<Map> objectOrMap, Class<?> elementClass) throws WeJsonException {
        Map result = null;
        // As in parseList, only the exact Map interface maps to a HashMap; other map classes need
        // a no-argument constructor.
        if (objectOrMap.getName().equals("java.util.Map")) {
            result = new HashMap();
        } else {
            try {
                result = objectOrMap.newInstance();
            } catch (Exception e) {
                throw new WeJsonException("创建Map类型失败,该Map不支持无参实例化", e);
            }
        }
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object fieldVal = getObjectItem(object, key);
            if (fieldVal == null) {
                fieldVal = null;
            } else if ( (elementClass != null || (fieldVal instanceof JSONObject || fieldVal instanceof JSONArray)) ) {
                // With no elementClass, a nested object becomes another Map. A nested array is
                // passed on with the Map class and so reaches the unsupported-type exception in
                // parseArrayOrList.
                fieldVal = parseValue(fieldVal, elementClass != null ? elementClass : objectOrMap, null);
            }
            result.put(key, fieldVal);
        }

        return result;

    }


    /**
     * Only the exact Map interface takes the map path. A concrete class such as HashMap is not
     * equal to Map.class, so it is filled as a bean through parseBean.
     */
    private Object parseObjectOrMap(JSONObject object, Class<?> objectOrMap, Class<?> elementClass) throws WeJsonException {
        Object result = null;
        if (objectOrMap.equals(Map.class)) {
            result = parseMap(object,(Class<Map>)objectOrMap,elementClass);
        } else {
            result = parseBean(object,objectOrMap);

        }
        return result;
    }


    /**
     * @brief 将json字符串转为对象或者对象列表
     * 适配json不复杂的数据类型
     * @param classOfT
     *            模板类型，可以是对象类型，也可以是列表
     * @param <T>
     *            模板
     * @return 实例对象，json为空时返回null
     * @throws WeJsonException
     */
    public <T> T fromJson(String json, Class<T> classOfT) throws WeJsonException {

        // Both null and "" give null before classOfT is checked.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (classOfT == null) {
            throw new WeJsonException("必须指定classOfT");
        }

        // Trimming first lets leading whitespace before '[' or '{' still pick the right branch.
        json = json.trim();
        Object result = null;
        if (json.startsWith("[")) {
            //如果是数组
            try {
                JSONArray array = new JSONArray(json);
                result = parseArrayOrList(array, classOfT,null);

            } catch (Exception e) {
                // Every exception from parsing or conversion, including a WeJsonException thrown
                // deeper, is wrapped again here with the parser message prepended.
                throw new WeJsonException("json 解析错误" + e.getMessage(), e);
            }

            // A null result here falls through to the final exception instead of being returned.
            if (result != null) {
                return (T) result;
            }

        } else if (json.startsWith("{")) {
            // 如果是对象
            try {
                JSONObject object = new JSONObject(json);
                result = parseObjectOrMap(object,classOfT,null);
            } catch (Exception e) {
                throw new WeJsonException("json 解析错误:" + e.getMessage(), e);
            }
            // This can be null when parseBean finds a class with no fields in it or its direct
            // superclass.
            return (T) result;
        }
        // Reached for text that starts with neither '[' nor '{', such as a bare number or quoted
        // string.
        throw new WeJsonException("classOfT 指定错误");
    }


    /**
     * JSONObject.get throws for a missing key, so this never returns null for absent keys. The
     * checked exception is rewrapped so callers only deal with WeJsonException.
     */
    private Object getObjectItem(JSONObject object, String key) throws WeJsonException {
        Object fieldTempVal = null;
        try {
            fieldTempVal = object.get(key);
        } catch (JSONException e) {
            throw new WeJsonException("JSONObject.get() cause JSONException", e);
        }
        return fieldTempVal;
    }

    /**
     * Same rewrapping as getObjectItem, for an index read from a JSONArray.
     */
    private Object getArrayItem(JSONArray array, int i) throws WeJsonException {
        Object fieldTempVal = null;
        try {
            fieldTempVal = array.get(i);
        } catch (JSONException e) {
            throw new WeJsonException("JSONArray.get() cause JSONException", e);
        }

        return fieldTempVal;
    }


    /**
     * Works out the class for a field's list items or map values, or returns null when the field
     * has no usable type argument. The object parameter is not read.
     */
    private <T> Class<?> resolveElementClass(Class<T> classOfT, Field field, Object object) throws WeJsonException {

        Class<?> elementType = null;
        if (field.getGenericType() instanceof TypeVariable) {
            TypeVariable<?>[] types = classOfT.getTypeParameters();//getTypeParameters可得到这个范型类的参数
            Type superClass = classOfT.getGenericSuperclass();
            if (superClass instanceof ParameterizedType) {
                // For a type-variable field, the first type argument of the generic superclass is
                // taken. If it is a plain class with its own parameterised superclass, that
                // superclass's first argument wins. For example, Base<UserList>, where UserList
                // extends ArrayList<User>, gives User.
                Type typeArgument = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                if (typeArgument instanceof Class) {
                    superClass = ((Class<?>) typeArgument).getGenericSuperclass();
                    if (superClass instanceof ParameterizedType) {
                       Type  superTypeArgument = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                       if(superTypeArgument instanceof Class){
                           elementType = (Class<?>)superTypeArgument;
                       }else{
                           throw new WeJsonException("不支持这种嵌套模式") ;
                       }
                    } else {
                        // A plain class argument with no parameterised superclass, such as
                        // Base<User>, gives User itself.
                        elementType = ((Class<?>) typeArgument);
                    }
                } else if( typeArgument instanceof ParameterizedType) {
                    // A parameterised argument such as Base<List<User>> gives its first inner
                    // argument, User; a deeper nesting like List<List<User>> is rejected.
                    Type  nestedArgument = ((ParameterizedType)typeArgument).getActualTypeArguments()[0];
                    if(nestedArgument instanceof Class){
                        elementType = (Class<?>)nestedArgument;
                    }else{
                        throw new WeJsonException("不支持这种嵌套模式") ;
                    }

                }else {
                    throw new WeJsonException("不支持嵌套泛型");
                }
            } else {
                throw new WeJsonException("缺少泛型信息:" + classOfT);
            }
        } else if (List.class.isAssignableFrom(field.getType())) {
            // A raw List field has no type argument and is rejected rather than parsed with
            // untyped items.
            Type fc = field.getGenericType(); // 关键的地方，如果是List类型，得到其Generic的类型
            if (fc instanceof ParameterizedType) {
                // 如果是泛型参数的类型
                ParameterizedType pt = (ParameterizedType) fc;
                Type genericClazz = pt.getActualTypeArguments()[0]; // 得到泛型里的class类型对象
                if (genericClazz instanceof Class) {
                    elementType = (Class<?>) genericClazz;
                } else {
                    throw new WeJsonException("不支持嵌套泛型:" + field.getName());
                }
            } else {
                throw new WeJsonException("缺少泛型类型声明:" + field.getName());
            }
        } else if (Map.class.isAssignableFrom(field.getType())) { // 如果是Map类型
            Type fc0 = field.getGenericType(); // 如果是Map类型，得到其value的Generic类型
            if (fc0 instanceof ParameterizedType) {
                // 如果是泛型参数的类型
                ParameterizedType pt = (ParameterizedType) fc0;
                // Index 1 selects the value type, so Map<String, User> gives User; keys are always
                // the JSON object's string keys.
                Type genericClazz0 = pt.getActualTypeArguments()[1]; // 得到泛型里的class类型对象
                if (genericClazz0 instanceof Class) {
                    elementType = (Class<?>) genericClazz0;
                } else {
                    throw new WeJsonException("不支持嵌套泛型:" + field.getName());
                }
            } else {
                throw new WeJsonException("缺少泛型类型声明:" + field.getName());
            }
        } else if (field.getGenericType() instanceof ParameterizedType) {
            // Any other parameterised field type uses its first argument as the element class.
            Type  fc0 = ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0];
            if(fc0 instanceof Class){
                elementType = (Class<?>)fc0;
            }else{
                throw new WeJsonException("不支持嵌套泛型:" + field.getName());
            }

        }else if (field.getGenericType() instanceof WildcardType) {
            // Non-generic fields fall through every branch and leave elementType null.
            throw new WeJsonException("不支持WildcardType类型的泛型:" + field.getName());
        }

        return elementType;
    }

    /**
     * Creates an instance of fieldType and fills it from the JSON object. Only fields declared in
     * the class and its direct superclass are covered, so fields of further ancestors are never
     * set.
     */
    private Object parseBean(JSONObject object, Class fieldType) throws WeJsonException {
        Field[] fields = fieldType.getDeclaredFields();
        Class superType = fieldType.getSuperclass();
        Field[] superFields = new Field[0];
        if (superType != null) {
            superFields = superType.getDeclaredFields();
            if (superFields == null) {
                superFields = new Field[0];
            }
        }

        Field[] allFields = new Field[fields.length + superFields.length];
        for (int l = 0; l < fields.length; l++) {
            allFields[l] = fields[l];
        }

        for (int l = fields.length; l < allFields.length; l++) {
            allFields[l] = superFields[l - fields.length];
        }
        fields = allFields;

        // Returns null instead of an empty instance when neither the class nor its superclass
        // declares a field.
        if (fields.length == 0) {// 如果没有任何字段
            return null;
        }

        Object newInstance = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor; without one the whole
            // parse fails.
            newInstance = fieldType.newInstance();
        } catch (Exception e) {
            throw new WeJsonException("必须为该类型提供一个无参构造方法:" + fieldType.getName(), e);

        }

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String fieldName = field.getName();
            // Names with '$' are skipped; these include compiler-generated fields such as an inner
            // class's reference to its outer instance.
            if (fieldName.contains("$")) {
                continue;
            }

            // opt gives null only for absent keys, so those fields keep their constructor
            // defaults. A JSON null arrives as JSONObject.NULL and is turned into Java null below.
            Object fieldTempVal = object.opt(fieldName); // json中的字段值
            if (fieldTempVal == null) {// 如果未获取到字段
                continue;
            }

            Object fieldVal = null; // 要设置的字段值，将fieldTempVal处理后，生成fieldVal用以设置到对象

            // Both helpers get the class being built rather than the field's declaring class, so
            // type variables in superclass fields resolve against this subclass's generic
            // superclass.
            Class<?> fieldTypeClazz = resolveFieldClass(fieldType, field);
            Class<?> elementTypeClazz = resolveElementClass(fieldType, field, fieldTempVal);

            fieldVal = parseValue(fieldTempVal,fieldTypeClazz,elementTypeClazz);

            // The null sentinel must be swapped before assignment, since it cannot be stored in a
            // typed field.
            if (JSONObject.NULL.equals(fieldVal)) {
                fieldVal = null;
            }

            // 如果属性是公共的 直接为属性赋值
            int modifiers = field.getModifiers();
            // Public fields, static ones included, are written directly with no type conversion,
            // so the parsed value's runtime type must fit the field.
            if ((modifiers & Modifier.PUBLIC) != 0) {
                try {
                    field.set(newInstance, fieldVal);
                } catch (IllegalAccessException e) {
                    throw new WeJsonException("设置成员变量值失败.", e);
                }
            } else {
                // 如果是私有属性 调用属性的setter设置属性值
                String setMethodName = "set" + fieldName.substring(0, 1).toUpperCase() + (fieldName.length() == 1 ? "" : fieldName.substring(1));
                // The setter name capitalises only the first letter, so a field "age" needs a
                // public setAge whose single parameter type is exactly the field's declared type.
                Class<?>[] paramTypes = new Class[1];
                paramTypes[0] = field.getType();
                // 获取方法
                Method setterMethod;
                try {
                    // getMethod finds only public methods, including inherited ones. A missing
                    // setter leaves the field unset without any error.
                    setterMethod = fieldType.getMethod(setMethodName, paramTypes);
                } catch (NoSuchMethodException e) {
                    // 没有对应的set方法，跳过该字段
                    continue;
                }

                try {
                    // An exception thrown inside the setter is wrapped, which aborts the whole
                    // parse.
                    setterMethod.invoke(newInstance, fieldVal);
                } catch (IllegalAccessException e) {
                    throw new WeJsonException("调用set方法失败.", e);
                } catch (InvocationTargetException e) {
                    throw new WeJsonException("调用set方法失败.", e);
                }
            }

        }

        return newInstance;
    }

    /**
     * Splits the int into four bytes and XORs each with the constant. The & 0xff on reassembly
     * keeps only the low byte of each XOR, so only the constant's lowest byte affects the result,
     * and byte order is preserved.
     */
    private static int xorMaskBytes(int data) {
        int i;
        int[] parts = new int[4];
        parts[3] = (data>>24)&0xff;
        parts[2] = (data>>16)&0xff;
        parts[1] = (data>>8)&0xff;
        parts[0] = (data)&0xff;
        for (i = 0; i < parts.length; i++) {
            parts[i] = (parts[i] ^ 0xD1EA7FEE);
        }
        return (parts[0]&0xff)|(parts[1]&0xff)<<8|(parts[2]&0xff)<<16|(parts[3]&0xff)<<24;
    }


    /**
     * @brief 将对象转为json字符串
     * 使用基本的字符实现
     *
     * @param objectT
     *            将要转换的对象
     * @return json字符串
     */
    public <T> String toJson(T objectT, int pid) {

        // The pid argument is not read; a null input gives null rather than the text "null".
        if (objectT == null) {
            return null;
        }

        // The whole document is written depth first into one builder, so nested values appear in
        // place with no intermediate strings.
        StringBuilder jsonBuilder = new StringBuilder();
        appendValue(jsonBuilder, objectT);

        return jsonBuilder.toString();
    }

    /**
     * 将object转为json字符串
     *
     * @param objectT
     * @return
     */
    public <T> String toJson(T objectT) {
        // Delegates with pid 0.
        return toJson(objectT, 0);
    }


    /**
     * @brief 判断p是否为基本数据包装类
     *
     * @param p
     *            判断的泛型
     * @return true:是基本数据包装类 false:不是基本数据包装类
     */
    private <T> boolean isPrimitiveWrapper(T p) {
        // Character is not listed here; appendValue quotes it like a String. Numbers and booleans
        // are written with their toString form.
        if ((p instanceof Integer) || (p instanceof Short) || (p instanceof Long) || (p instanceof Byte) || (p instanceof Boolean) || (p instanceof Float) || (p instanceof Double)) {
            return true;
        }

        return false;
    }
    /**
     * Escapes a string for a JSON string literal. When truncation is on and the limit is passed,
     * it first keeps the first and last 1024 characters around a count.
     */
    private String escapeString(String obj){
        String object = obj;
        // 如果是过大字符串，要抛弃 仅开启只会不影响的情况下启用，否则截取字符串造成数据不完整

        if (truncateLargeStrings && object.length() > maxStringLength) {
            // With a 300000-character string this gives the first 1024 characters, ".....",
            // 297952, "........." and the last 1024 characters. The count is the length minus
            // 2048, not the number of characters removed.
            object = object.substring(0, 1024) + "....." + (object.length() - 2 * 1024) + "........." + object.substring(object.length() - 1024);
        }
        // Backslashes are doubled first; doing this after the other replacements would double the
        // backslashes they insert.
        object = object.replace("\\", "\\\\");
        object = object.replace("\"", "\\\"");
        object = object.replace("\b", "\\b");
        object = object.replace("\n", "\\n");
        object = object.replace("\r", "\\r");
        object = object.replace("\f", "\\f");
        object = object.replace("\t", "\\t");
        return object;
    }

    /**
     * @brief 加入对象到json字符串构建器
     *
     * @param jsonBuilder
     *            要添加进的字符串构建器
     * @param objectT
     *            要添加的对象
     */
    private <T> void appendValue(StringBuilder jsonBuilder, T objectT) {

        // Dispatch order matters: strings and characters are checked before Iterable and Map, and
        // any type left over is written field by field as a bean.
        if (objectT.getClass().isPrimitive() // 判断是否为基本类型或基本数据包装类
                || isPrimitiveWrapper(objectT)) { // 添加基本类数据到json;
            jsonBuilder.append(objectT);
        } else if (objectT instanceof String || objectT instanceof Character) { // String比较特殊 要添加""包装着
            // A Character becomes a one-character JSON string, escaped like any other string.
            String object = String.valueOf(objectT);
            object = escapeString(object);
            jsonBuilder.append('"').append(object).append('"');
        } else if (objectT.getClass().isArray()) { // 如果object是数组 添加数组;
            // Primitive arrays such as int[] cannot be cast to Object[], so their elements are
            // boxed into a new array first.
            appendArray(jsonBuilder, toObjectArray(objectT));
        } else if (objectT instanceof Iterable<?>) { // 如果object是集合
            appendIterable(jsonBuilder, (Iterable<?>) objectT);
        } else if (objectT instanceof Map) { // 如果object是Map对象:比如HashMap
            appendMap(jsonBuilder, (Map<String, Object>) objectT);
        } else { // 如果object为实例对象
            appendBean(jsonBuilder, objectT);
        }
    }

    /**
     * Copies any array through java.lang.reflect.Array, boxing primitive elements.
     */
    private static Object[] toObjectArray(Object array) {
        Object[] result = new Object[Array.getLength(array)];
        for (int i = 0; i < result.length; i++) {
            result[i] = Array.get(array, i);
        }
        return result;
    }

    /**
     * @brief 将对象数组转为json字符串，然后添加到字符串构建器
     *
     * @param jsonBuilder
     *            要添加进的字符串构建器
     * @param arrayTs
     *            数据数组
     * @param <T>
     *            数据类型
     */
    private <T> void appendArray(StringBuilder jsonBuilder, Object[] arrayTs) {
        // Writes elements comma-separated and skips null elements entirely, so [a, null, b] is
        // written as [a,b] rather than holding a JSON null.
        if (arrayTs.length == 0) {
            jsonBuilder.append("[]");
            return;
        }

        jsonBuilder.append('[');

        for (int i = 0; i < arrayTs.length; i++) {
            if (arrayTs[i] == null) {
                continue;
            }

            appendValue(jsonBuilder, arrayTs[i]);

            // The comma follows position, not output, so a null last element leaves a trailing
            // comma that is trimmed below.
            if (i < arrayTs.length - 1) // 添加','到字符串末尾 非最后一个元素时添加
            {
                jsonBuilder.append(',');
            }
        }

        // The check looks at the builder's last character, which at this point can only be a comma
        // this method wrote, because every value ends in a quote, bracket, brace or digit-like
        // text.
        if (jsonBuilder.length() > 0 && jsonBuilder.charAt(jsonBuilder.length() - 1) == ',') {
            jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);
        }

        jsonBuilder.append(']');
    }

    /**
     * @brief 将键值对Map对象转为json字符串
     *
     * @param jsonBuilder
     *            要添加进的字符串构建器
     * @param map
     *            数据数据
     */
    private void appendMap(StringBuilder jsonBuilder, Map<String, Object> map) {
        // Writes entries as "key":value with keys escaped. Entries with a null or empty key, or a
        // null value, are left out.
        if (map.size() == 0) {
            jsonBuilder.append("{}");
            return;
        }

        jsonBuilder.append('{');
        int index = 0;
        int mapSize = map.size();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object selfObj = entry.getValue();
            String key = entry.getKey();

            if ((key == null || key.equals("")) || (selfObj == null) || (selfObj instanceof String && entry.equals(""))) {
                continue;
            }
            jsonBuilder.append('"').append(escapeString(key)).append('"').append(':');

            appendValue(jsonBuilder, selfObj);

            // index counts only entries written, while mapSize counts all entries. With three
            // entries and the first skipped, both later entries add a comma and the trailing one
            // is trimmed after the loop.
            if (index < mapSize - 1) // 添加','到字符串末尾 非最后一个元素时添加
            {
                jsonBuilder.append(',');
            }

            index++;
        }

        if (jsonBuilder.length() > 0 && jsonBuilder.charAt(jsonBuilder.length() - 1) == ',') {
            jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);
        }

        jsonBuilder.append('}');
    }

    /**
     * @brief 将Iterable<T>数据强转为字符串
     *
     * @param jsonBuilder
     *            要添加进的字符串构建器
     * @param iterable
     *            数据
     */
    private void appendIterable(StringBuilder jsonBuilder, Iterable iterable) {
        // Writes any Iterable as a JSON array, skipping null items; an empty iterable gives [].
        @SuppressWarnings("rawtypes")
        Iterator iter = iterable.iterator();
        jsonBuilder.append('[');

        while (iter.hasNext()) {

            Object obj = iter.next();
            if (obj == null) {
                continue; // 跳过空数据;
            }

            appendValue(jsonBuilder, obj);

            // Every written item is followed by a comma, and the last one is removed after the
            // loop, which avoids tracking whether more items follow.
            jsonBuilder.append(','); // 永远添加;
        }

        // 去掉末尾多余的','
        if (jsonBuilder.length() > 0 && jsonBuilder.charAt(jsonBuilder.length() - 1) == ',') {
            // An empty iterable leaves the opening '[' here, so nothing is removed.
            jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);
        }
        // 集合完成，添加']';
        jsonBuilder.append(']');
    }

    /**
     * @brief 将实体bean数据转为json字符串
     *
     * @param jsonBuilder
     *            要添加进的字符串构建器
     * @param beanTT
     *            实体类
     * @param <T>
     *            实体类型
     */
    private <T> void appendBean(StringBuilder jsonBuilder, T beanTT) {
        // Writes a bean's non-static fields from the class and its direct superclass as a JSON
        // object. Fields that are null or hold an empty string are left out.
        Field[] classFields = null;
        Field[] fields = beanTT.getClass().getDeclaredFields();
        // Only one superclass level is read, so fields of further ancestors never appear in the
        // output.
        Field[] supClassField = beanTT.getClass().getSuperclass().getDeclaredFields();

        classFields = new Field[fields.length + supClassField.length];
        int k = 0;
        for (int i = 0; i < fields.length; k++, i++)
            classFields[k] = fields[i];
        for (int i = fields.length; i < classFields.length; k++, i++)
            classFields[k] = supClassField[i - fields.length];

        // A class with no declared fields of its own or in its superclass becomes {}.
        if (classFields.length == 0) {// 如果没有任何字段
            jsonBuilder.append("{}");
            return;
        }

        // Values are collected in a HashMap, so the output key order follows hashing rather than
        // declaration order. A superclass field with the same name as a subclass field overwrites
        // the subclass value.
        Map<String, Object> selfMap = new HashMap<String, Object>(); // 存储自定义对象的属性及其值
        for (int i = 0; i < classFields.length; i++) {
            Field field = classFields[i];

            // 不处理静态成员
            int modifiers = field.getModifiers();
            // Static fields are skipped when writing, although parseBean does assign public static
            // fields when reading.
            if ((modifiers & Modifier.STATIC) != 0) {
                continue;
            }

            String fieldName = field.getName();
            // '$' names are skipped to match parseBean, which keeps compiler-generated
            // outer-instance fields out of the output.
            if (fieldName.contains("$")) {
                continue;
            }

            // 获取字段的值
            // 如果是public属性，直接获取属性的值
            Object fieldObjVal = null;
            // A public field is read directly; if that read fails, the field is only logged and
            // left out.
            if ((modifiers & Modifier.PUBLIC) != 0) {
                try {
                    fieldObjVal = field.get(beanTT);
                } catch (IllegalAccessException e) {
                    //读字段失败 直接跳过 不影响
                    Log.w("WeJson","read public field value failed:"+e.getMessage());
                }

                if (fieldObjVal == null) {
                    continue;
                }

                selfMap.put(fieldName, fieldObjVal);
            }
            // 如果不为public属性 通过Getter方法获取字段的值
            else {
                //获取类的get方法
                try {
                    // Looks for a public no-argument getter such as getAge for field "age".
                    // Boolean "is" getters are not tried, so a private field with only an isX
                    // method is left out.
                    Method getterMethod = beanTT.getClass().getMethod("get" + fieldName.substring(0, 1).toUpperCase() + (fieldName.length() == 1 ? "" : fieldName.substring(1)));
                    if (getterMethod != null) {
                        fieldObjVal = getterMethod.invoke(beanTT);
                        if (fieldObjVal != null) {
                            selfMap.put(fieldName, fieldObjVal);
                        }
                    }
                }catch(NoSuchMethodException e){
                    //没有对应的get方法，跳过该字段
                }catch (IllegalAccessException e) {
                    Log.w("WeJson","read field value by getter method failed:"+e.getMessage());

                } catch (InvocationTargetException e) {
                    //读字段失败 直接跳过 不影响
                    Log.w("WeJson","read field value by getter method failed:"+e.getMessage());
                }
            }

        }

        // fieldIndex is advanced before the skip check and compared with the full map size.
        // Skipping an empty-string value can therefore leave a trailing comma, which is trimmed
        // after the loop.
        int fieldIndex = 0;
        jsonBuilder.append('{');
        int selfMapSize = selfMap.size();
        for (Map.Entry<String, Object> entry : selfMap.entrySet()) {
            fieldIndex++;
            String name = entry.getKey();
            Object value = entry.getValue();

            // Null values never reach this point because they were not stored, so this mainly
            // drops empty strings.
            if (value == null || (value instanceof String && value.equals(""))) { // 空对象,不添加
                continue;
            }

            // Field names are written without escaping, unlike map keys, which go through
            // escapeString.
            jsonBuilder.append('"').append(name).append('"').append(':'); // 拼接key
            appendValue(jsonBuilder, value); // 再次解析value;
            // 如果有下一个属性 添加分隔符','
            if (fieldIndex < selfMapSize) {
                jsonBuilder.append(',');
            }

        }

        // Removes the comma left when the last entry was skipped, so the object always closes
        // cleanly.
        if (jsonBuilder.length() > 0 && jsonBuilder.charAt(jsonBuilder.length() - 1) == ',') {
            jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);
        }

        jsonBuilder.append('}');
    }

}
