package com.raldavel.httpconn;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import garlerix.api.ApiPropertyBase;

/**
 * Gson TypeAdapterFactory for ApiPropertyBase types: an empty JSON object "{}"
 * is read as null, and a value that fails to deserialize is read as null as well.
 */
public class EmptyCheckTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")  // We use a runtime check to make sure the 'T's equal
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null for other types lets Gson fall through to its next factory.
        if (!ApiPropertyBase.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        // getDelegateAdapter skips this factory, so the delegate does not wrap itself again.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        // nullSafe handles JSON null before read, so read never sees a null token.
        return (TypeAdapter<T>)new EmptyCheckTypeAdapter(delegate, elementAdapter).nullSafe();
    }

    public static class EmptyCheckTypeAdapter<T> extends TypeAdapter<T> {
        private final TypeAdapter<T> delegate;
        private final TypeAdapter<JsonElement> elementAdapter;

        public EmptyCheckTypeAdapter(TypeAdapter<T> delegate,
                                   TypeAdapter<JsonElement> elementAdapter) {
            this.delegate = delegate;
            this.elementAdapter = elementAdapter;
        }

        @Override public void write(JsonWriter out,
                                    T value) throws IOException {
            // Writing is unchanged; only reading treats "{}" as absent.
            delegate.write(out, value);
        }

        @Override public T read(JsonReader in) throws IOException {
            // A value that is not a JSON object, such as an array or string, throws here rather
            // than returning null.
            JsonObject asJsonObject = elementAdapter.read(in).getAsJsonObject();
            if (asJsonObject.entrySet().isEmpty()) {
                /* an empty object is treated as absent */
                return null;
            }
            try {
                return delegate.fromJsonTree(asJsonObject);
            } catch (Exception ex) {
                return null;
            }
        }
    }
}
