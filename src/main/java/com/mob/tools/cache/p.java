/*
 * A pull-to-refresh container. setAdapter adds the adapter's body view and places its header just
 * above the top edge, with a negative margin equal to its measured height d. dispatchTouchEvent
 * moves the content down by half the finger's travel and reports progress. On release it either
 * starts a refresh, if the offset passed d, or snaps back. The refreshing flag g stays set until
 * a() posts q, which collapses the header and clears the flag.
 */
package com.mob.tools.cache;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class p extends RelativeLayout {
	
	private View b;
	private View c;
	private int d;
	private l a;
	
	private int e;
	private boolean g;

	private float f;
	private boolean h;
	private Runnable i;
	private long j;

	public p(Context context) {
		super(context);
		b();
	}
	
	/**
	 * Builds a copy of ev turned into ACTION_CANCEL, sent to the children once the layout uses a
	 * drag, so they do not act on it too.
	 */
	private MotionEvent a(MotionEvent ev) {
		return MotionEvent.obtain(ev.getDownTime(),  
				ev.getEventTime(), MotionEvent.ACTION_CANCEL,  
				ev.getX(), ev.getY(),  
				ev.getMetaState());
	}

	private void b() {
		i = new q(this);
	}
	
	public void a() {
		long time = System.currentTimeMillis();
		long diff = time - j;
		// Keeps the header open for at least 1 s after a refresh starts; a call 300 ms in is
		// delayed by 700 ms.
		if (diff < 1000) {
			postDelayed(i, 1000 - diff);
		} else {
			post(i);
		}
	}
	
	private void c() {
		j = System.currentTimeMillis();
		g = true;
		if (a != null) {
			a.onRequest();
		}
	}
	
	final void d() {
		g = false;
	}
	
	final void e() {
		e = 0;
		scrollTo(0, 0);

		if (a != null) {
			a.onReversed();
		}
	}
	
	private boolean f() {
		// A pull may start only when h is false and the adapter reports it is ready; adapter a
		// must already be set.
		return !h && a.isPullReady();
	}
	
	public void a(boolean refreshing) {
		// Opens the header fully; with refreshing true it also starts a request, as if the user
		// had pulled.
		e = d;
		scrollTo(0, -e);
		if (refreshing) {
			c();
		}
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float curY;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				f = ev.getY();
			break;
			
			case MotionEvent.ACTION_MOVE:
				curY = ev.getY();
				if (g || f()) {
					// 下拉偏移按手指移动距离的一半累加
				    e += (curY - f) / 2;
				    if (e > 0) {
				    	scrollTo(0, -e);
					    if (!g && a != null) {
					    	// Progress is a percentage of the header height: e of 30 with d of 60
					    	// gives 50.
					    	int progress = e * 100 / d;
							a.onPullDown(progress);
					    }
				    	ev = a(ev);
					} else {
						// Dragging back above the start clamps the offset at 0.
						e = 0;
						scrollTo(0, 0);
					}
				}
				f = curY;
			break;
			
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!g) {
					// A release beyond the header height pins the header open and starts a
					// refresh; a shorter pull springs back and reports 0.
					if (e > d) {
						e = d;
						scrollTo(0, -e);

						if (a != null) {
							a.onPullDown(100);
						}
						c();
						
						ev = a(ev);
					} else if (e != 0) {
						e();

						if (a != null) {
							a.onPullDown(0);
						}
					}
				} else {
					// While a refresh is running, the header stays fully open.
					e = d;
					scrollTo(0, -e);
				}
			break;
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	public void setAdapter(l adapter) {
		this.a = adapter;
		
		removeAllViews();
		LayoutParams lp;
		c = (View) adapter.getBodyView();
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addView(c, lp);
		
		b = adapter.getHeaderView();
		// measure(0, 0) passes unspecified specs, which gives the header's natural height.
		b.measure(0, 0);
		d = b.getMeasuredHeight();
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				d);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp.topMargin = -d;
		
		addView(b, lp);
	}
}
