/*
 * A Gson TypeAdapter over String whose read and write never yield null.
 */
package app.login;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a JSON null as "" and writes a null String as "".
 */
public final class StringTypeAdapter extends TypeAdapter<String> {
    @Override
    public final String read(JsonReader in) throws IOException {
        // The null token has to be consumed with nextNull before returning, or the reader would
        // still be positioned on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        return in.nextString();
    }

    @Override
    public final void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }
}
