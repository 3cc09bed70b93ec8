package com.melnorel.classes.third.emchat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.melnorel.classes.R;

import java.util.LinkedHashMap;
import java.util.Map;

/** Shows the chat emoticon codes ("[):]", "[:D]" ...) of a text as their pictures (ee_1 ... ee_35). */
public class SmileUtils {

	private static final Map<String, Integer> smiles = new LinkedHashMap<String, Integer>();

	static {
		smiles.put("[):]", R.drawable.ee_1);
		smiles.put("[:D]", R.drawable.ee_2);
		smiles.put("[;)]", R.drawable.ee_3);
		smiles.put("[:-o]", R.drawable.ee_4);
		smiles.put("[:p]", R.drawable.ee_5);
		smiles.put("[(H)]", R.drawable.ee_6);
		smiles.put("[:@]", R.drawable.ee_7);
		smiles.put("[:s]", R.drawable.ee_8);
		smiles.put("[:$]", R.drawable.ee_9);
		smiles.put("[:(]", R.drawable.ee_10);
		smiles.put("[:'(]", R.drawable.ee_11);
		smiles.put("[:|]", R.drawable.ee_12);
		smiles.put("[(a)]", R.drawable.ee_13);
		smiles.put("[8o|]", R.drawable.ee_14);
		smiles.put("[8-|]", R.drawable.ee_15);
		smiles.put("[+o(]", R.drawable.ee_16);
		smiles.put("[<o)]", R.drawable.ee_17);
		smiles.put("[|-)]", R.drawable.ee_18);
		smiles.put("[*-)]", R.drawable.ee_19);
		smiles.put("[:-#]", R.drawable.ee_20);
		smiles.put("[:-*]", R.drawable.ee_21);
		smiles.put("[^o)]", R.drawable.ee_22);
		smiles.put("[8-)]", R.drawable.ee_23);
		smiles.put("[(|)]", R.drawable.ee_24);
		smiles.put("[(u)]", R.drawable.ee_25);
		smiles.put("[(S)]", R.drawable.ee_26);
		smiles.put("[(*)]", R.drawable.ee_27);
		smiles.put("[(#)]", R.drawable.ee_28);
		smiles.put("[(R)]", R.drawable.ee_29);
		smiles.put("[({)]", R.drawable.ee_30);
		smiles.put("[(})]", R.drawable.ee_31);
		smiles.put("[(k)]", R.drawable.ee_32);
		smiles.put("[(F)]", R.drawable.ee_33);
		smiles.put("[(W)]", R.drawable.ee_34);
		smiles.put("[(D)]", R.drawable.ee_35);
	}

	public static Spannable getSmiledText(Context context, String text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		for (Map.Entry<String, Integer> smile : smiles.entrySet()) {
			int start = text.indexOf(smile.getKey());
			while (start >= 0) {
				int end = start + smile.getKey().length();
				spannable.setSpan(new ImageSpan(context, smile.getValue()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(smile.getKey(), end);
			}
		}
		return spannable;
	}
}
