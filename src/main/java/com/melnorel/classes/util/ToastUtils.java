package com.melnorel.classes.util;

import android.content.Context;

import com.melnorel.classes.common.ToastUtil;

public class ToastUtils {
	public static void show(Context context, String info) {
		ToastUtil.show(context, info);
	}

	public static void show(Context context, int info) {
		ToastUtil.show(context, info);
	}

	public static void showToast(Context context, String info) {
		ToastUtil.show(context, info);
	}

	public static void showMessage(Context context, String info) {
		ToastUtil.show(context, info);
	}
}
