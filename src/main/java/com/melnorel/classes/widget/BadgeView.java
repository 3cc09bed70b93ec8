package com.melnorel.classes.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Red dot over the top right corner of a target view. The target is wrapped, in its parent,
 * in a FrameLayout that holds the target and the dot.
 */
public class BadgeView extends View {

	private static final int SIZE_DIP = 8;
	private static final int MARGIN_DIP = 5;

	private int badgeMarginH;
	private int badgeMarginV;

	public BadgeView(Context context, View target) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (SIZE_DIP * density + 0.5f);
		badgeMarginH = badgeMarginV = (int) (MARGIN_DIP * density + 0.5f);
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.RED);
		setBackground(dot);
		setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		applyMargins();
		setVisibility(GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}

	private void applyMargins() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		badgeMarginH = horizontal;
		badgeMarginV = vertical;
		applyMargins();
	}

	public int getBadgeMarginH() {
		return badgeMarginH;
	}
}
