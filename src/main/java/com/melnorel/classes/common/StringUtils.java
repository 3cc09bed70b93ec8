/*
 * Offers null-or-empty checks and converts attachment lists to and from JSON through JsonUtil,
 * using a Gson TypeToken to keep the list's element type.
 */
package com.melnorel.classes.common;

import com.google.gson.reflect.TypeToken;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class StringUtils {
	public static boolean isBlank(String str) {
		// Whitespace is not treated as blank: " " returns false.
		if (str == null || str.equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static String getString(String str) {
		if (StringUtils.isBlank(str))
			return "";
		return str;
	}

	public static String attachments2string(List<Attachment> mList) {
		return JsonUtil.toJson(mList);
	}

	public static List<Attachment> string2attachments(String str) {
		// The anonymous subclass captures the full List<Attachment> type that erasure would
		// otherwise drop, so JSON items become Attachment objects.
		Type type = new TypeToken<List<Attachment>>() {
		}.getType();
		List<Attachment> attachments = JsonUtil.fromJsonType(str, type);
		return attachments;
	}
}
