/*
 * Pairs a keyboard-hiding helper with a sensitive-word filter. syncSensitiveWords asks the server
 * for the word list, and SensitiveWordsCallback stores it in cachedWords. findSensitiveWord reads
 * the list from file if it is still empty, then returns the first entry that matches the text.
 */
package com.melnorel.classes.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melnorel.classes.mine.request.SensitiveWordsApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyboardUtils {

	/**
	 * Pipe-separated regular expressions; an empty string means the list has not been loaded.
	 */
	static String cachedWords = "";

	public static String findSensitiveWord(String text) {

		if("".equals(cachedWords)) {
			try {
				cachedWords = FileUtils.readTextFile(FileUtils.sensitiveWordsFileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Line breaks are stripped so they cannot end up inside a pattern after the split.
		cachedWords = cachedWords.replaceAll("\r|\n", "");
		text = text.replaceAll("[^a-zA-Z\\d+\u4e00-\u9fa5]", "");

		// Example: "ab|c.d" splits into "ab" and "c.d". Each is compiled as a regex, and the first
		// one found anywhere in the text is returned, or "" when none matches.
		String[] ws = cachedWords.split("\\|");
		Pattern p;  
		Matcher m;  

		String theWord = "";
		for(int i=0;i<ws.length;i++) {
			p = Pattern.compile(ws[i]);
			m = p.matcher(text);
			if(m.find()) {
				theWord = ws[i];
				break;
			}
		}
		return theWord;
	}

	/**
	 * 隐藏软键盘（界面初始化时调用：不自动弹出，已弹出的收起）
	 */
	public static void hideKeyboard(Activity activity) {
		// The soft-input mode keeps the keyboard from opening later. The focused-view step closes
		// one that is already shown; it is skipped when nothing has focus, since it needs a window
		// token.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void syncSensitiveWords(Context context) {
		String savedtimestamp = PreferenceUtils2.getSensitiveWords();
		// An empty stored timestamp is sent as null; the response is handled by
		// SensitiveWordsCallback.
		if(StringUtils.isEmpty(savedtimestamp)) {
			savedtimestamp = null;
		}
		new SensitiveWordsApi().getSensitiveWords(savedtimestamp).continueWith(new SensitiveWordsCallback(context));
	}

}
