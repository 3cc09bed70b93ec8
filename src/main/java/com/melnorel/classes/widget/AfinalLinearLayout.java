/*
 * A LinearLayout that animates the horizontal scroll of another layout. Start begins a Scroller
 * run for the target and invalidates this view. Each computeScroll during drawing then moves the
 * target to the scroller's current position and invalidates again until the run ends.
 */
package com.melnorel.classes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class AfinalLinearLayout extends LinearLayout
{
	private Scroller scroller;
	private Context context;
	private int x1, x2;
	private AfinalLinearLayout ll_move;

	public AfinalLinearLayout(Context context)
	{
		this(context, null);
		this.context = context;
		scroller = new Scroller(context);
	}

	public AfinalLinearLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		this.context = context;
		scroller = new Scroller(context);
	}

	public AfinalLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		scroller = new Scroller(context);
	}

	// 重写computeScroll()方法
	@Override
	public void computeScroll()
	{
		// A fresh Scroller reports no run in progress, so ll_move is not touched before Start sets
		// it.
		if (scroller.computeScrollOffset())
		{
			ll_move.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public void Start(Scroller scroller, AfinalLinearLayout ll_move, int x1, int x2)
	{
		this.scroller = scroller;
		this.ll_move = ll_move;
		this.x1 = x1;
		this.x2 = x2;
		// Changes ll_move's scrollX by x1 - x2 from its current value over |x1 - x2| + 300 ms; for
		// example x1 = 100 and x2 = 400 give -300 px over 600 ms.
		scroller.startScroll(this.ll_move.getScrollX(), 0, x1 - x2, 0, Math.abs(x1 - x2) + 300);
		postInvalidate();
	}
}
