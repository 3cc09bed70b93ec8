/*
 * String helpers for null-or-empty checks and conversions. It also converts attachment lists to
 * and from JSON through JsonUtil, with AttachmentListType carrying the element type.
 * encodeAttachments, decodeAttachments, hasText and emptyIfNull are aliases of the methods above
 * them.
 */
package com.melnorel.classes.util;

import com.melnorel.classes.entity.Attachment;

import java.util.List;

public class StringUtils {

	public static boolean isEmpty(String str) {
		// Whitespace does not count as empty, so " " returns false.
		if (str == null || str.equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}


	public static String nullToEmpty(String str) {
		// Returns "" for null and the same string otherwise.
		return isEmpty(str) ? "" : str;
	}


	public static String attachmentsToJson(List<Attachment> attachments){
		return JsonUtil.toJson(attachments);
	}

	public static List<Attachment> jsonToAttachments(String json){
		return JsonUtil.fromJsonType(json, new AttachmentListType().getType());
	}

	public static String encodeAttachments(List<Attachment> attachments) { return attachmentsToJson(attachments); }
	public static List<Attachment> decodeAttachments(String json) { return jsonToAttachments(json); }
	public static boolean hasText(String str) { return isNotEmpty(str); }
	public static String emptyIfNull(String str) { return nullToEmpty(str); }

	/** Trims the text; null becomes "". */
	public static String clean(String str) {
		return str == null ? "" : str.trim();
	}

	/** A flag that was never set (empty) or is "true" counts as true. */
	public static boolean isTrue(String flag) {
		// The match ignores case, so "TRUE" is true, while "false" or any other text is false.
		return isEmpty(flag) || "true".equalsIgnoreCase(flag);
	}

	/** Whether the path names an image file, judged by its extension. */
	public static boolean isImageFile(String path) {
		if (isEmpty(path)) {
			return false;
		}
		// Lower-casing first lets "PHOTO.JPG" match. Only the final extension counts, so
		// "a.png.txt" is false.
		String lower = path.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
				|| lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
	}
}
