/*
 * Gson factory that returns a StringTypeAdapter for String and null for every other type, so Gson
 * falls back to its own adapters for those.
 */
package app.login;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StringTypeAdapterFactory implements TypeAdapterFactory {
    @Override // com.google.gson.TypeAdapterFactory
    public final TypeAdapter create(Gson gson, TypeToken type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        return new StringTypeAdapter();
    }
}
