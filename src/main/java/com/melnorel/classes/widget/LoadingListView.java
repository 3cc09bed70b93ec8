package com.melnorel.classes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that asks its ILoadListener for more rows when scrolled to the end, showing a
 * "loading" footer until loadComplete().
 */
public class LoadingListView extends ListView implements AbsListView.OnScrollListener {

	private LinearLayout footer;
	private ILoadListener iLoadListener;
	private boolean isLoading;
	private int lastVisibleItem;
	private int totalItemCount;

	public LoadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(padding, padding, padding, padding);
		footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText("正在加载...");
		text.setPadding(padding, 0, 0, 0);
		footer.addView(text);
		footer.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public interface ILoadListener {
		void onLoad();
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	public View getFooter() {
		return footer;
	}

	public void loadComplete() {
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE && !isLoading) {
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			iLoadListener.onLoad();
		}
	}
}
