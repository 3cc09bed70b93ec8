package com.melnorel.classes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the progress (0 to 100); setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private volatile int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, MAX));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		float radius = Math.min(getWidth(), getHeight()) / 2f - half;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setColor(Color.rgb(0xE6, 0xE6, 0xE6));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}
}
