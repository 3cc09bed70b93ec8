/*
 * Thin static wrapper over one shared default Gson instance, converting objects to JSON and back
 * by Class or by reflective Type.
 */
package com.melnorel.classes.util;

import java.lang.reflect.Type;

public abstract class JsonUtil {
	private static final com.google.gson.Gson sGson = (new com.google.gson.GsonBuilder()).create();

	public static String toJson(Object object) {
		return sGson.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> type){
		return sGson.fromJson(json, type);
	}

	public static <T> T fromJsonType(String json, Type type){
		return sGson.fromJson(json, type);
	}

}
