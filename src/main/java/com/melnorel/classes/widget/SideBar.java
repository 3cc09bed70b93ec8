/*
 * Draws a vertical A–Z plus # index strip whose height is split into 27 equal slots. Touching or
 * dragging picks the letter under the finger, shows it in an optional TextView and passes it to
 * the listener. Lifting the finger hides that TextView and moves the highlight back to lastItem.
 * choose is the highlighted index shared by drawing and touch handling, and isRefresh is false
 * while a touch is in progress.
 */
package com.melnorel.classes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melnorel.classes.R;

public class SideBar extends View {
	private Context mContext;
	/**
	 * Shared by all instances; its 27 entries set the slot count used for both drawing and hit
	 * testing.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };				

	/**
	 * Index into letters of the highlighted slot.
	 */
	private int choose = 0;					// 选中

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	private boolean isRefresh=true;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;					// 初始化
	}

	public SideBar(Context context) {
		super(context);
		mContext = context;
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	private Paint paint = new Paint();

	private TextView mTextDialog;					


	public String getLast() {
		
		return last;
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}
	
	public Boolean getIsRefresh(){
		return isRefresh;
	}

	public Boolean getIsLast() {

		return isLast;
	}

	public void setIsLast(Boolean b) {

		isLast = b;
	}

	private boolean isLast = false;

	/**
	 * Highlights the first matching letter and redraws; an unknown letter leaves the highlight
	 * unchanged.
	 */
	public void setNowChoose(String s) {
		for (int i = 0; i < letters.length; i++) {
			if (letters[i].equals(s)) {
				choose = i;
				invalidate();
				break;
			}
		}

	}

	/**
	 * Moves choose to the matching letter without redrawing; the return value is always 0.
	 */
	public int getNowChoose(String s) {
		for (int i = 0; i < letters.length; i++) {
			if (letters[i].equals(s)) {
				choose = i;
			}
		}

		return 0;
	}
	/**
	 * The letter the highlight returns to when a touch ends.
	 */
	String lastItem = "A";
	public void setLastItem(String i){
		
		lastItem = i;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		int height = getHeight();
		int width = getWidth();
		// Integer division, e.g. a 540-pixel height gives 20 pixels per slot, so letter i has its
		// baseline at 20 * (i + 1).
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			// textColor -1, the default, picks the green colour resource; any other value picks
			// grey.
			if (textColor == -1) {
				paint.setColor(mContext.getResources().getColor(
						R.color.main_green));

			} else {
				paint.setColor(mContext.getResources().getColor(R.color.grey));
			}
			paint.setAntiAlias(true);
			paint.setTextSize(mContext.getResources().getDimension(
					R.dimen.textSize_zero));

			// The highlighted letter is drawn white and bold, overriding the colour chosen above.
			if (i == choose) {
				paint.setColor(mContext.getResources().getColor(R.color.white));
				paint.setFakeBoldText(true);
			}

			float fontWidth = paint.measureText(letters[i]);
			float xPos = width / 2 - fontWidth / 2;

			canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight,
					paint);
			// Reset so the bold flag and colour do not carry over to the next letter.
			paint.reset();

		}

	}

	/**
	 * -1 selects the green letter colour in onDraw.
	 */
	int textColor = -1;
	/**
	 * Last letter passed to the listener; updated only when a listener is set.
	 */
	String last = "A";
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action= event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Maps the touch to a slot, e.g. y = 100 on a 540-pixel view gives (int)(100 / 540 * 27) =
		// 5, the letter F; a small negative y truncates to 0, and y at or past the bottom gives 27
		// or more, which is ignored below.
		final int c = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			isRefresh=true;
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			// Returns the highlight to lastItem once the finger lifts.
			getNowChoose(lastItem);

			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		// Down, move and every action other than up show the pressed background and keep isRefresh
		// false.
		default:
			isRefresh=false;
			setBackgroundResource(R.drawable.sidebar_background);
			// Only a change of slot notifies, so dragging within one letter fires once.
			if (oldChoose != c) {
				if (c >= 0 && c < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[c]);
						last = letters[c];
					}
					if (mTextDialog != null) {
						mTextDialog.setText(letters[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}

					choose = c;
					invalidate();
				}
			}

			break;
		}
		// Every event is consumed, so this view keeps receiving the whole gesture.
		return true;
	}

	/**
	 * 向外公开的方法
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 知道按了哪个字母list触发的事件回调接口
	 * 
	 */
	public interface OnTouchingLetterChangedListener {

		void onTouchingLetterChanged(String s);
	}
}
