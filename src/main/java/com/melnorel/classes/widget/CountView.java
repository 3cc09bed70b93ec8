package com.melnorel.classes.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Amount that counts up from 0 to its value.
 */
public class CountView extends TextView {

	private static final DecimalFormat FORMAT = new DecimalFormat("#,##0.00");

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showNumberWithAnimation(float number) {
		ValueAnimator animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(FORMAT.format(animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
