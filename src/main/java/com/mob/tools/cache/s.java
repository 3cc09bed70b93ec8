package com.mob.tools.cache;

/**
 * A scroll callback that passes a scrollable view, the visible range, the total count and the
 * scroll state.
 */
public interface s {

	public void a(r scrollableView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int scrollState);
}
