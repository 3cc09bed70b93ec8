/*
 * Shows the course plans of one order in a pull-to-refresh list. initControl reads the title and
 * orderId from the intent and registers a refresh listener, then starts a refresh, so every load,
 * the first included, goes through getData. getData fetches the plans asynchronously and, on the
 * UI thread, refills the shared lsData list. updateUI then binds or refreshes the adapter over
 * that same list and ends the refresh animation.
 */
package com.melnorel.classes.order.activity;

import android.os.Bundle;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.OrderCoursePlan;
import com.melnorel.classes.entity.OrderCoursePlanResult;
import com.melnorel.classes.order.adapter.OrderCoursePlanAdapter;
import com.melnorel.classes.order.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanListActivity extends BaseActivity {
	PullToRefreshListView lv_content;
	OrderCoursePlanAdapter adapter;
	/**
	 * The adapter keeps a reference to this list, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	List<OrderCoursePlan> lsData = new ArrayList<OrderCoursePlan>();
	long orderId;
	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.swipe_listview);
		super.onEndCreate(savedInstanceState);
		initControl();
	}

	void initControl() {
		showPreImage();
		String titleName = getIntent().getStringExtra("titleName");
		setTitle(titleName);
		// Falls back to 0 when the extra is absent, and that 0 is sent to the API unchanged.
		orderId = getIntent().getLongExtra("orderId", 0);
		
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		// Only pulling down from the top triggers a reload; there is no load-more at the bottom.
		lv_content.setMode(Mode.PULL_FROM_START);
		lv_content.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		// Triggers the first load through the refresh listener
		lv_content.setRefreshing();
	}

	void updateUI() {
		// The adapter is created on the first completed load and bound to lsData; later loads only
		// notify it.
		if(adapter == null) {
			adapter = new OrderCoursePlanAdapter(this, lsData);
			lv_content.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		// Runs after failed loads too, so the refresh indicator always stops.
		lv_content.onRefreshComplete();
	}
	void getData() {
		OrderApi api = new OrderApi();
		api.getLessonListByOrder(orderId).continueWith(new Continuation<OrderCoursePlanResult, Object>() {
			@Override
			public Object then(Task<OrderCoursePlanResult> task) throws Exception {
				// On a null result or any code other than 1, the previous rows stay as they were.
				if((task.getResult() != null)&&(task.getResult().code == 1)) {
					lsData.clear();
					for(OrderCoursePlan item : task.getResult().getLsData()) {
						lsData.add(item);
					}
				}
				updateUI();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
}
