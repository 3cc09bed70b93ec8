package com.mob.tools.cache;

import android.widget.AbsListView;

/**
 * Remembers the first visible position and the visible count, forwards each scroll event to the
 * host n, and records whether the list is flinging.
 */
class o implements AbsListView.OnScrollListener {
	
	final n a;
	
	private int b;
	private int c;

	o(n host) {
		this.a = host;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		b = firstVisibleItem;
		c = visibleItemCount;

		a.onScroll(a.listView, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		a.fling = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;

		// When scrolling stops, the saved range goes to osListener if one is set; otherwise the
		// adapter is refreshed.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (a.osListener != null) {
				a.osListener.a(b, c);
			} else {
				if (a.adapter != null) {
					a.adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
