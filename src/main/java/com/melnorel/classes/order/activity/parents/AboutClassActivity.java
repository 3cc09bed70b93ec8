/*
 * Shows the student's orders as a list that can be refreshed by pulling down. Opening the screen
 * starts a refresh. The refresh fetches orders from OrderApi, starting from a stored timestamp,
 * and merges them into the local database. It then reloads the rows with status "1" and lists
 * those with hours still left. The database merge runs in the first continuation; the list rebuild
 * runs in a second continuation on the UI thread, so it comes after the merge whatever the fetch
 * returned. myOrdersDataBeta holds the stored rows, shared by the merge and the display.
 */
package com.melnorel.classes.order.activity.parents;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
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
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.order.adapter.MyOrdersAdapter;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutClassActivity extends BaseActivity implements OnClickListener{
	private ImageView iv_empty_data;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;
	private List<MyOrdersData> myOrdersData;
	private List<MyOrdersData> myOrdersDataBeta;
	private MyOrdersData myOrdersDataBate;
	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
	private MyOrdersAdapter myOrdersAdapter;
	private LinearLayout ll_filter;
	PullToRefreshListView lv_Content =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_info_listview);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		// init must run before setData, because setData calls setRefreshing on lv_Content, which
		// init looks up.
		init();
		setData();
	}
	public void init(){
		myOrdersData=new ArrayList<MyOrdersData>();
		iv_empty_data=(ImageView)findViewById(R.id.iv_empty_data);
		ll_nodata=(LinearLayout)findViewById(R.id.ll_nodata);
		tv_empty_data=(TextView)findViewById(R.id.tv_empty_data);
		myOrdersDataBate=new MyOrdersData();
		lv_Content=(PullToRefreshListView) findViewById(R.id.lv_Content);
		
		// Only the pull-from-start gesture is enabled, so only onPullDownToRefresh loads data.
		lv_Content.setMode(Mode.PULL_FROM_START);
		lv_Content.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetOrdersOther(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	
		lv_Content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
			}
		});
	}
	public void setData(){
		setTitle("约课");
		showPreImage();
		setPreImageClick(this);
		// Putting the list into the refreshing state fires the pull-down listener, which makes the
		// first load of the screen.
		lv_Content.setRefreshing(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backView:
			finish();
			break;
		case R.id.btn_top_right:
			myOrdersAdapter.clearSelection();
			break;
		}
	}
	
	public void updataUIInfo() {
		GetDataBaseInfo();
		myOrdersData.clear();
		for(int i=0;i<myOrdersDataBeta.size();i++){
			// A row is kept only if its course type is not 2 and its class hours minus used hours,
			// parsed as doubles, is nonzero. For example, 10 and 7.5 leave 2.5 and the row is
			// kept, while 10 and 10 leave 0 and the row is dropped.
			if(myOrdersDataBeta.get(i).getCoursetype()!=2&&Double.parseDouble(myOrdersDataBeta.get(i).getClasshours().toString())-Double.parseDouble(myOrdersDataBeta.get(i).getUsedhours().toString())!=0){
				myOrdersData.add(myOrdersDataBeta.get(i));
			}
		}
		
		// The placeholder is chosen from the unfiltered database rows, not from the filtered list.
		if (myOrdersDataBeta.size() == 0) {
			IsShowEmpty(1);
			lv_Content.onRefreshComplete();
		} else {
			IsShowEmpty(0);
			// A new adapter is built on every load, replacing the one that onClick uses.
			myOrdersAdapter = new MyOrdersAdapter(AboutClassActivity.this, myOrdersData,ll_filter);
			lv_Content.setAdapter(myOrdersAdapter);
			lv_Content.onRefreshComplete();
		
		}
		
	}
	public void GetOrdersOther(int i) {
		// The stored time marks where the last sync ended; an empty value becomes null before it
		// is passed to loadOrders.
		String time = PreferenceUtils2.getString("STUDENT_ORDERS");
		if (StringUtils.isEmpty(time)) {
			time = null;
		}

		new OrderApi().loadOrders(time).continueWith(new Continuation<MyOrdersResult, Object>() {
					@Override
					public Object then(Task<MyOrdersResult> task) throws Exception {
						if (task.getResult() != null) {
							// A code of 1 means the result is merged; any other code only shows
							// the returned message.
							if (task.getResult().code == 1) {
								updataDataBaseInfo(task);
							} else {
								ToastUtils.show(AboutClassActivity.this, task.getResult().msg);
							}
						}
						return null;
					}
				}).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) throws Exception {
				// This step runs after the first continuation even if that one failed, so
				// onRefreshComplete always ends the spinner.
				updataUIInfo();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	
	/**
	 * @MethodName:   GetDataBaseInfo
	 * @Description:   获取数据库信息
	 * @ReturnType    void
	 */
	public void GetDataBaseInfo(){
		// Reads the rows whose status column equals "1".
		myOrdersDataBeta = dbHelper.getMyOrders("status", "1");
	}
	/**
	 * @MethodName:   updataDataBaseInfo
	 * @Description:   更新数据库
	 * @ReturnType    void
	 * @param task
	 */
	public void updataDataBaseInfo(Task<MyOrdersResult> task) {
		try {
			// All writes share one transaction, and the finally block ends it; the changes are
			// kept only if setTransactionSuccessful was reached.
			dbHelper.beginTransaction();
			List<MyOrdersData> datas = task.getResult().getData();
			// The stored ids decide between update and insert. For example, with A and B stored
			// and B and C returned, B is updated and C is inserted.
			GetDataBaseInfo();
			if (datas != null) {

				// update orders already stored, insert the new ones
				for (MyOrdersData item : datas) {
					boolean contain = false;
					for (MyOrdersData item2 : myOrdersDataBeta) {
						if (item.getId().equals(item2.getId())) {
							contain = true;
							break;
						}
					}
					if (contain) {
						dbHelper.updateMyOrder(item);
					} else {
						dbHelper.saveMyOrder(item);
					}
				}
			}
			if (datas != null) {
				
				// The first returned order's updatedtime becomes the start of the next fetch. An
				// empty list makes get(0) throw, so the transaction is not marked successful.
				PreferenceUtils2.putString("STUDENT_ORDERS",
						datas.get(0).getUpdatedtime());
			}
			dbHelper.setTransactionSuccessful();
		} finally {
			dbHelper.endTransaction();
			dbHelper.release();
		}
	}
	/**
	 * @MethodName:   IsShowEmpty
	 * @Description:   是否显示提示框
	 * @ReturnType    void
	 * @param isShow
	 */
	public void IsShowEmpty(int isShow){
		
		// 0 hides the placeholder and 1 shows it with its text; any other value leaves it
		// unchanged.
		if(isShow==0){
			ll_nodata.setVisibility(View.GONE);
		}else if(isShow==1){
			ll_nodata.setVisibility(View.VISIBLE);
			tv_empty_data.setText("您还木有订单哦～～\n下拉可以刷新！\n您也可以到首页去搜索老师！");
			
		}
	}
	/**
	 * @MethodName:   ReFresh
	 * @Description:   刷新
	 * @ReturnType    void
	 */
	public void ReFresh(){
		// Starts the same refresh and load that opening the screen does.
		lv_Content.setRefreshing(true);
	}
}
