package com.melnorel.classes.util;

import com.melnorel.classes.entity.Attachment;

import java.util.List;

public class StringUtils {

	public static boolean isEmpty(String str) {
		if (str == null || str.equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}


	public static String nullToEmpty(String str) {
		return isEmpty(str) ? "" : str;
	}


	public static String attachmentsToJson(List<Attachment> attachments){
		return JsonUtil.toJson(attachments);
	}

	public static List<Attachment> jsonToAttachments(String json){
		return JsonUtil.fromJsonType(json, new AttachmentListType().getType());
	}
}
