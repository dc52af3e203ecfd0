/*
 * Holds one shared Gson built with default settings. The deserializer and serializer getters both
 * return that same instance, and the map and write helpers delegate to it.
 */
package com.lanvedex.client.kernel.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonHelper {

    private static final Gson gson = new GsonBuilder().create();

    public static Gson getDeserializer() {
        return gson;
    }

    public static Gson getSerializer() {
        return gson;
    }

    public static Map<String, String> jsonToMap(String json, TypeToken<Map<String, String>> type) {
        return gson.fromJson(json, type.getType());
    }

    public static String writeValue(Object value) {
        return gson.toJson(value);
    }
}
