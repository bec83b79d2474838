/*
 * Reflection helpers that reduce a Type to its raw Class and test whether a Class is a primitive,
 * String, Void or a boxed primitive.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

    /**
     * Resolves the raw class of a class or parameterized type.
     *
     * @param type
     * @return the raw class
     */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            //Class.class
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            //ParameterizedType.class
            //X<T>
            ParameterizedType pType = (ParameterizedType)type;
            // For List<String> the raw type is List.class; recursing handles whichever Type form
            // getRawType returns.
            Type rawType = pType.getRawType();
            return getRawClass(rawType);
        } else {
            // Type variables, wildcards and generic array types reach here and throw
            // IllegalArgumentException.
            throw new IllegalArgumentException("TODO");
        }
    }

    /**
     *
     * @param cls   java.lang.Class
     * @return  whether cls is a primitive, String, a boxed primitive or Void
     */
    public static boolean isSimpleType(Class<?> cls) {
        // A null cls throws NullPointerException here; primitives such as int.class and void.class
        // pass.
        if (cls.isPrimitive()) {
            return true;
        } else if (cls.equals(java.lang.String.class)) {
            return true;
        } else if (cls.equals(java.lang.Integer.class)) {
            return true;
        } else if (cls.equals(java.lang.Long.class)) {
            return true;
        } else if (cls.equals(java.lang.Double.class)) {
            return true;
        } else if (cls.equals(java.lang.Float.class)) {
            return true;
        } else if (cls.equals(java.lang.Boolean.class)) {
            return true;
        }  else if (cls.equals(java.lang.Short.class)) {
            return true;
        }  else if (cls.equals(java.lang.Character.class)) {
            return true;
        }else if (cls.equals(java.lang.Byte.class)) {
            return true;
        }else if (cls.equals(java.lang.Void.class)) {
            return true;
        } else {
            // Other classes, including Object and Number, are not simple.
            return false;
        }
    }
}
