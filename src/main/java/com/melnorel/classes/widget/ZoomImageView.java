package com.melnorel.classes.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom (up to 4 times the fitted size), double tap zoom, dragging of the zoomed image
 * and a single-tap callback. When mOnce is true and the scale type is MATRIX, the next layout fits the
 * image into the view (the loader sets it again after each image).
 */
public class ZoomImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {

	private static final float MAX_ZOOM = 4f;

	public boolean mOnce = true;

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private float mInitScale = 1f;
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector mGestureDetector;
	private ZoomSingleClick mZoomSingleClick;
	private float mLastX;
	private float mLastY;
	private int mLastPointerCount;

	public interface ZoomSingleClick {
		void singleClick();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				mZoomSingleClick.singleClick();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() < mInitScale * 2 ? mInitScale * 2 : mInitScale;
				zoom(target / getScale(), e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setOnSingleClick(ZoomSingleClick zoomSingleClick) {
		mZoomSingleClick = zoomSingleClick;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Drawable d = getDrawable();
		if (!mOnce || d == null || getScaleType() != ScaleType.MATRIX || getWidth() == 0) {
			return;
		}
		mOnce = false;
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		mInitScale = Math.min(getWidth() * 1f / dw, getHeight() * 1f / dh);
		mMatrix.reset();
		mMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
		mMatrix.postScale(mInitScale, mInitScale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(mMatrix);
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float x, float y) {
		if (getDrawable() == null || getScaleType() != ScaleType.MATRIX) {
			return;
		}
		float scale = getScale();
		factor = Math.max(mInitScale / scale, Math.min(factor, mInitScale * MAX_ZOOM / scale));
		mMatrix.postScale(factor, factor, x, y);
		keepInView();
		setImageMatrix(mMatrix);
	}

	private void keepInView() {
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (rect.width() <= getWidth()) {
			dx = getWidth() / 2f - rect.centerX();
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = getHeight() / 2f - rect.centerY();
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		mScaleGestureDetector.onTouchEvent(event);
		float x = 0;
		float y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		if (count != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = count;
		}
		boolean zoomed = getScaleType() == ScaleType.MATRIX && getScale() > mInitScale * 1.01f;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (zoomed && getDrawable() != null) {
				mMatrix.postTranslate(x - mLastX, y - mLastY);
				keepInView();
				setImageMatrix(mMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastPointerCount = 0;
			break;
		default:
			break;
		}
		getParent().requestDisallowInterceptTouchEvent(zoomed || count > 1);
		return true;
	}
}
