/*
 * A pull-to-refresh adapter that adds list-style data methods, which j exposes to a ListView. By
 * default it has a single view type, numbered 0. Subclasses also report whether the list is
 * flinging and receive scroll events.
 */
package com.mob.tools.cache;

import android.view.View;
import android.view.ViewGroup;

public abstract class m extends l {

	public m(p parent) {
		super(parent);
	}

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public int getItemViewType(int position) {
		return 0;
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public int getViewTypeCount() {
		return 1;
	}

	public abstract boolean isFling();

	public abstract void onScroll(r view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount);

}
