/*
 * A ListView adapter forwards every BaseAdapter call to a wrapped m. An m subclass can thus supply
 * the list's data and views while also acting as the pull-to-refresh adapter of a p layout.
 */
package com.mob.tools.cache;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class j extends BaseAdapter {

	private m a;

	public j(m adapter) {
		this.a = adapter;
	}

	public int getCount() {
		return a.getCount();
	}

	public Object getItem(int position) {
		return a.getItem(position);
	}

	public long getItemId(int position) {
		return a.getItemId(position);
	}

	public int getItemViewType(int position) {
		return a.getItemViewType(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return a.getView(position, convertView, parent);
	}

	public int getViewTypeCount() {
		return a.getViewTypeCount();
	}

}
