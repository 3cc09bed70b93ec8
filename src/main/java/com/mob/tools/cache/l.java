/*
 * Base adapter for the p pull-to-refresh layout. Subclasses supply the header and body views,
 * report when a pull may start, and do the refresh work in onRequest. notifyDataSetChanged asks
 * the parent layout to collapse its header.
 */
package com.mob.tools.cache;

import android.content.Context;
import android.view.View;

public abstract class l  {

	private Context context;

	private p parent;

	public l(p parent) {
		this.context = parent.getContext();
		this.parent = parent;
	}

	protected p getParent() {
		return parent;
	}

	public Context getContext() {
		return context;
	}

	public abstract View getHeaderView();

	public abstract void onPullDown(int percent);

	public abstract r getBodyView();

	public abstract boolean isPullReady();

	public abstract void onRequest();

	public void onReversed() {
	}

	public void notifyDataSetChanged() {
		parent.a();
	}

}
