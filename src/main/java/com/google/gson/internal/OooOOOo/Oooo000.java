/*
 * Wraps a delegate adapter with its declared type so that writing can switch to the adapter for
 * the value's actual class, fetched from the Gson instance; reading always goes straight to the
 * delegate.
 */
package com.google.gson.internal.OooOOOo;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class Oooo000<T> extends TypeAdapter<T> {
    private final Gson OooO00o;
    private final TypeAdapter<T> OooO0O0;
    private final Type OooO0OO;

    Oooo000(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.OooO00o = gson;
        this.OooO0O0 = delegate;
        this.OooO0OO = type;
    }

    /**
     * Swaps a Class, Object or type-variable declared type for the value's own class, e.g.
     * declared Number with value 5 gives Integer; null values and parameterized or generic-array
     * types keep the declared type.
     */
    private Type OooO0o0(Type type, Object value) {
        if (value != null && (type == Object.class || (type instanceof TypeVariable<?>) || (type instanceof Class<?>))) {
            type = value.getClass();
        }
        return type;
    }

    @Override // com.google.gson.TypeAdapter
    public T read(JsonReader in) throws IOException {
        return this.OooO0O0.read(in);
    }

    @Override // com.google.gson.TypeAdapter
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = this.OooO0O0;
        Type runtimeType = OooO0o0(this.OooO0OO, value);
        // A value whose class equals the declared Class returns that same Class object, so an
        // identity test skips the lookup.
        if (runtimeType != this.OooO0OO) {
            TypeAdapter<T> runtimeTypeAdapter = (TypeAdapter<T>) this.OooO00o.getAdapter(TypeToken.get(runtimeType));
            // Use the runtime type's adapter unless it is the reflective one and the declared adapter is not
            if (!(runtimeTypeAdapter instanceof OooOOO.OooO0O0_2) || (this.OooO0O0 instanceof OooOOO.OooO0O0_2)) {
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }
}
