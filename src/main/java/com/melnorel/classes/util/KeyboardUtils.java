package com.melnorel.classes.util;

import android.content.Context;

import com.melnorel.classes.mine.request.SensitiveWordsApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyboardUtils {

	static String cachedWords = "";

	public static String findSensitiveWord(String text) {

		if("".equals(cachedWords)) {
			try {
				cachedWords = FileUtils.readTextFile(FileUtils.sensitiveWordsFileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		cachedWords = cachedWords.replaceAll("\r|\n", "");
		text = text.replaceAll("[^a-zA-Z\\d+\u4e00-\u9fa5]", "");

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

	public static void syncSensitiveWords(Context context) {
		String savedtimestamp = PreferenceUtils2.getSensitiveWords();
		if(StringUtils.isEmpty(savedtimestamp)) {
			savedtimestamp = null;
		}
		new SensitiveWordsApi().getSensitiveWords(savedtimestamp).continueWith(new SensitiveWordsCallback(context));
	}

}
