package com.raldavel.httpconn;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.lang.reflect.Modifier;

import garlerix.api.ApiObjectBase;

/**
 * Gson set-up for the API. Reading also fills transient fields (the back refs the server sends),
 * writing skips them and all null fields.
 */
public class ApiSerializer {
    public static Gson getDeserializer() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new EmptyCheckTypeAdapterFactory())
                .excludeFieldsWithModifiers(Modifier.STATIC)
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // parent and parent_fq are local only
                        return f.getDeclaringClass() == ApiObjectBase.class
                                && (f.getName().equals("parent") || f.getName().equals("parent_fq"));
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    /**
     * Returns {"typeName": {...}}.
     */
    public static String serializeObject(String typeName, ApiObjectBase obj) {
        Gson gson = new Gson();
        JsonObject wrapper = new JsonObject();
        wrapper.add(typeName, gson.toJsonTree(obj));
        return gson.toJson(wrapper);
    }
}
