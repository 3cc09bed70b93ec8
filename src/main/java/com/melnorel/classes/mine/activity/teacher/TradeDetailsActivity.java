/*
 * Shows the wallet's trade history in a pull-to-refresh list, loaded 20 items per page through
 * WalletApi. Opening the screen starts a refresh, which resets pageindex to 0 and calls
 * GetTradeDetails. Each non-empty page increments pageindex and goes to UpdateUI, which either
 * builds a new adapter or appends to the current one. After every response, showEmptyTip shows or
 * hides the no-data layout.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.TradeDetailData;
import com.melnorel.classes.entity.TradeDetailResult;
import com.melnorel.classes.mine.adapter.TradeDetailAdapter;
import com.melnorel.classes.mine.request.WalletApi;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.List;

/**
 * 交易明细页面
 */
public class TradeDetailsActivity extends BaseActivity implements View.OnClickListener {
	
    private TextView tv_empty_data;     //无数据view
    private LinearLayout ll_nodata;     //无数据view
	/** 交易明细列表 **/
	PullToRefreshListView lv_Content = null;
	/** 交易明细列表 adapter **/
	private TradeDetailAdapter myTradeDetailsAdapter;
	List<TradeDetailData> tradeDetailDatas; // 交易明细数据
	/** 请求服务器的时候记录请求页数 **/
	int pageindex = 0;
	int isFirst = 0;
	private ProgressWheel progressWheel;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.trade_details_activity);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}

	
	public void init() {
		ll_nodata=(LinearLayout) findViewById(R.id.ll_nodata); // 无数据布局
		tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);  // 无数据
		progressWheel = new ProgressWheel(this);  //进度条
		/**初始化下拉刷新**/
		lv_Content = (PullToRefreshListView) findViewById(R.id.activity_content);
		// Only pull-down is enabled, so the pull-up handler below is not reached by gestures.
		lv_Content.setMode(Mode.PULL_FROM_START);

		lv_Content.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			// 当用户刷新的时候调用
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageindex = 0;
				GetTradeDetails();
			}

			// 基本没有用这个函数
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetTradeDetails();
			}
		});

	}

	/**
	 * 显示标题
	 */
	public void setData() {
		setTitle("交易明细");
		showPreImage();
		setPreImageClick(this);
        // Starting the refresh shows the header and, through the listener set in init, loads page
        // 0.
        lv_Content.setRefreshing(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * 访问网络获取交易明细
	 */
	protected void GetTradeDetails() {
		WalletApi walletApi = new WalletApi();
		// A non-empty page with code 1 is stored and shown; an empty page gives a toast; any other
		// code only ends the refresh.
		walletApi.fetchTradeDetails(20, pageindex).continueWith(new Continuation<TradeDetailResult, Object>() {
					@Override
					public Object then(Task<TradeDetailResult> task) {
						if (task.getResult() != null) {
							if (task.getResult().code == 1) {
								// 获取到交易明细
								if (task.getResult().getData().size() != 0) {
									// 访问页数累加
									pageindex++;
									tradeDetailDatas = task.getResult().getData();
									UpdateUI();
								} else {
									ToastUtils.showToast(TradeDetailsActivity.this, "已经没有新数据");
									lv_Content.onRefreshComplete();
								}
							}
						} else {
							isFirst = 0;
						}
						lv_Content.onRefreshComplete();
						showEmptyTip(); // 判断是否无数据
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 更新/展示交易明细
	 */
	protected void UpdateUI() {
		// After a pull-down, pageindex goes 0 → 1 on success, so the list is rebuilt and old rows
		// are dropped; pages loaded at 2 or above are appended to the existing adapter.
		if (pageindex == 0 || pageindex == 1) {
			myTradeDetailsAdapter = new TradeDetailAdapter(this, tradeDetailDatas);
			lv_Content.setAdapter(myTradeDetailsAdapter);
			lv_Content.setVisibility(View.VISIBLE);
		} else {
			myTradeDetailsAdapter.addItems(tradeDetailDatas);
			myTradeDetailsAdapter.notifyDataSetChanged();
		}
		lv_Content.setClickable(false);
		lv_Content.onRefreshComplete();
	}
	
	/** 控制提示无数据的显示 **/
	final void showEmptyTip() {
		// The no-data view shows when no page has ever loaded or the adapter holds no rows.
		if (myTradeDetailsAdapter == null || (myTradeDetailsAdapter != null && myTradeDetailsAdapter.getCount() <= 0)) {
			ll_nodata.setVisibility(View.VISIBLE);
			tv_empty_data.setText(R.string.trade_listview_empty);
		} else {
			ll_nodata.setVisibility(View.GONE);
		}
	}

}
