package com.melnorel.classes.util;

import java.lang.reflect.Type;

public abstract class JsonUtil {
	private static final com.b.a.k sGson = (new com.b.a.s()).a();

	public static String toJson(Object object) {
		return sGson.a(object);
	}

	public static <T> T fromJson(String json, Class<T> type){
		return sGson.a(json, type);
	}

	public static <T> T fromJsonType(String json, Type type){
		return sGson.a(json, type);
	}

}
