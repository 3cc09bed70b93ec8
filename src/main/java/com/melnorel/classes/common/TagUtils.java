/*
 * Fills a FlowLayout with gray label TextViews built from tag lists or string arrays. render hides
 * the layout for empty input, otherwise clears it and hands off to appendRender; render2 clears
 * and lays out fixed-height, centered labels; appendRender and renderArray add after existing
 * children. addItem and addItem2 style a TextView the caller already built. Labels made from
 * TagEntity lists carry their entity as the view tag, so one shared click listener can tell which
 * tag was pressed through getTag.
 */
package com.melnorel.classes.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.util.DensityUtil;
import com.melnorel.classes.widget.FlowLayout;

import java.util.List;

public class TagUtils {
	public static void render(Context context, FlowLayout flowLayout, List<TagEntity> lsData, View.OnClickListener click) {
		// Only the first tag's name is checked: a list whose first name is blank is hidden even if
		// later names are set.
		if (lsData == null || lsData.size() == 0 || StringUtils.isBlank(lsData.get(0).getTagname())) {
			flowLayout.setVisibility(View.GONE);
			return;
		}
		flowLayout.setVisibility(View.VISIBLE);
		// Clearing first keeps repeated render calls from stacking duplicate labels.
		flowLayout.removeAllViews();
		appendRender(context, flowLayout, lsData, click);
	}

	public static void render2(Context context, FlowLayout flowLayout, List<TagEntity> lsData, View.OnClickListener click) {
		// Unlike render, null input leaves current children and visibility untouched, while an
		// empty list still clears the layout.
		if (lsData == null) {
			return;
		}
		flowLayout.removeAllViews();
		// One params object is set on every label, so changing it later changes them all; height
		// is a fixed 23dp converted by DensityUtil.dip2px.
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 23));
		// Left, top and right margins are 5 raw pixels, while the bottom margin is 8dp converted
		// to pixels.
		layoutParams.setMargins(5, 5, 5, DensityUtil.dip2px(context, 8));
		for (int i = 0; i < lsData.size(); i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(layoutParams);
			tv.setText(lsData.get(i).getTagname());
			tv.setTextSize(13);
			tv.setBackgroundResource(R.drawable.shape_label_gray);
			tv.setTextColor(context.getResources().getColor(R.color.gray_l5));
			// The click listener reads the TagEntity back from the view tag.
			tv.setTag(lsData.get(i));
			tv.setPadding(DensityUtil.dip2px(context, 8), 5, DensityUtil.dip2px(context, 8), 5);
			tv.setOnClickListener(click);
			tv.setGravity(Gravity.CENTER);
			flowLayout.addView(tv);
		}
	}

	public static void appendRender(Context context, FlowLayout flowLayout, List<TagEntity> lsData, View.OnClickListener click) {
		if (lsData == null) {
			return;
		}
		// Neither clears nor changes visibility; new labels go after whatever the layout already
		// holds.
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 5, 5, 5);
		for (int i = 0; i < lsData.size(); i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(layoutParams);
			tv.setText(lsData.get(i).getTagname());
			tv.setTextSize(13);
			tv.setBackgroundResource(R.drawable.shape_label_gray);
			tv.setTextColor(context.getResources().getColor(R.color.gray_l5));
			tv.setPadding(5, 5, 5, 5);
			tv.setTag(lsData.get(i));
			tv.setOnClickListener(click);
			flowLayout.addView(tv);
		}
	}

	/**
	 * Styles and adds a caller-built view; its text, tag and listener are left as the caller set
	 * them.
	 */
	public static void addItem(Context context, FlowLayout flowLayout, TextView textView) {
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 5, 5, 5);
		textView.setLayoutParams(layoutParams);
		textView.setBackgroundResource(R.drawable.shape_label_gray);
		textView.setTextColor(context.getResources().getColor(R.color.gray_l5));
		textView.setPadding(5, 5, 5, 5);
		flowLayout.addView(textView);
	}

	/**
	 * Same as addItem but keeps the view's own background.
	 */
	public static void addItem2(Context context, FlowLayout flowLayout, TextView textView) {
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 5, 5, 5);
		textView.setLayoutParams(layoutParams);
		textView.setTextColor(context.getResources().getColor(R.color.gray_l5));
		textView.setPadding(5, 5, 5, 5);
		flowLayout.addView(textView);
	}

	/**
	 * These labels get no tag, click listener or text size, so they are display-only.
	 */
	public static void renderArray(Context context, FlowLayout flowLayout, String[] lsData) {
		if (lsData == null) {
			return;
		}
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 5, 5, 5);
		for (int i = 0; i < lsData.length; i++) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(layoutParams);
			tv.setText(lsData[i]);
			tv.setBackgroundResource(R.drawable.shape_label_gray);
			tv.setTextColor(context.getResources().getColor(R.color.gray_l5));
			tv.setPadding(5, 5, 5, 5);
			flowLayout.addView(tv);
		}
	}
}
