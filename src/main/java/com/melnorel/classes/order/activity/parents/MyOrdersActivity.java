/*
 * Shows the user's orders in four swipeable pages (all, to-do, in progress, done), with a count of
 * orders in each status. onEndCreate runs init, which finds the views and wires the tab listeners,
 * and then setData, which highlights the first tab and calls GetOrders. GetOrders loads orders
 * from OrderApi, merges them into the local database inside a transaction, then on the UI thread
 * recounts statuses from the database and builds the ViewPager. The flags IsSum, IsToBe, IsDoing
 * and IsDone are shared by onPageSelected, onIntent and onActivityResult; each marks a page whose
 * fragment must refresh the next time it is selected.
 */
package com.melnorel.classes.order.activity.parents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.order.adapter.MyOrdersFragAdapter;
import com.melnorel.classes.order.fragment.MyOrdersDoingFragment;
import com.melnorel.classes.order.fragment.MyOrdersDoneFragment;
import com.melnorel.classes.order.fragment.MyOrdersFragment;
import com.melnorel.classes.order.fragment.MyOrdersToDoFragment;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程界面
 *
 */
public class MyOrdersActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Used by updataDataBaseInfo on whichever thread completes the load task, and by
	 * SetAllTitleNumber on the UI thread.
	 */
	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
	/**
	 * titlesList, TextList and titleList are all indexed by page position 0 to 3, in the same
	 * order as the tags set in init.
	 */
	private List<TextView> titlesList; //标题的list集合
	private List<TextView> TextList; //数字的list集合
	private List<View>titleList; //下划线的list集合
	private MyOrdersFragAdapter adapter;
	ViewPager vp_orders;
	private RelativeLayout rl_all_number, rl_to_be_number, rl_doing_number, rl_done_number;
	private TextView tv_all_number, tv_to_be_number, tv_doing_number, tv_done_number;
	private TextView tv_title1, tv_title2, tv_title3, tv_title4;
	private View orders_view1, orders_view2, orders_view3,orders_view4;
	private LinearLayout sss;
	/** 数据*/
	List<MyOrdersData> myOrdersData;
	/**
	 * Snapshot of the orders table, reloaded by GetDataBaseInfo; used both as the lookup set for
	 * the merge and as the source for the status counts.
	 */
	private List<MyOrdersData> myOrdersDataBeta;
	/**
	 * These counters only accumulate inside SetAllTitleNumber and are reset to 0 after display, so
	 * each call counts from scratch.
	 */
	private int to_be_number = 0;
	private int doing_number = 0;
	private int done_number = 0;
	/**
	 * True means that page's fragment reloads when next selected. The all page starts false
	 * because it is the first page shown; the others start true so their first visit reloads.
	 */
	private Boolean IsSum = false;
	private Boolean IsToBe = true;
	private Boolean IsDoing = true;
	private Boolean IsDone = true;
	/**
	 * Previously highlighted page, starting at 0 to match the initial colouring in setData.
	 */
	private int lastItem = 0;
	private ProgressWheel progressWheel;
	int oldX = 0;
	private int mMoveX = 0;
	/**
	 * Current page, used by onIntent and onActivityResult to pick which fragment to refresh
	 * immediately.
	 */
	private int nowStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes badge 10001 each time this activity is created.
		BadgeDatabase.getInstance().removeBadge(10001);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because every findViewById call there depends on it.
		setContentView(R.layout.activity_my_lessons);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		// setData must run after init because it reads the views that init finds.
		setData();
	}

	public void init() {
		progressWheel = new ProgressWheel(this);

		sss = (LinearLayout)findViewById(R.id.my_orders_title);
		vp_orders = (ViewPager)findViewById(R.id.my_orders_swipe);
		vp_orders.setOnClickListener(this);
		// The touch listener only records oldX and never consumes events, so the pager still
		// swipes normally.
		vp_orders.setOnTouchListener(new touckItemOnClickListener());
		rl_all_number = (RelativeLayout)findViewById(R.id.rl_tv_all_number);
		rl_to_be_number = (RelativeLayout)findViewById(R.id.rl_tv_to_be_number);
		rl_doing_number = (RelativeLayout)findViewById(R.id.rl_tv_doing_number);
		rl_done_number = (RelativeLayout)findViewById(R.id.rl_tv_done_number);

		// 标签为对应的页面序号
		rl_all_number.setTag(0);
		rl_to_be_number.setTag(1);
		rl_doing_number.setTag(2);
		rl_done_number.setTag(3);

		// Each tab gets its own listener, which reads the view's tag; tapping the tab tagged 2
		// moves the pager to page 2.
		rl_all_number.setOnClickListener(new rlItemOnClickListener());
		rl_to_be_number.setOnClickListener(new rlItemOnClickListener());
		rl_doing_number.setOnClickListener(new rlItemOnClickListener());
		rl_done_number.setOnClickListener(new rlItemOnClickListener());

		tv_title1 = (TextView)findViewById(R.id.tv_title1);
		tv_title2 = (TextView)findViewById(R.id.tv_title2);
		tv_title3 = (TextView)findViewById(R.id.tv_title3);
		tv_title4 = (TextView)findViewById(R.id.tv_title4);

		tv_all_number = (TextView)findViewById(R.id.tv_all_number);  //总数
		tv_to_be_number = (TextView)findViewById(R.id.tv_to_be_number); //待完成
		tv_doing_number = (TextView)findViewById(R.id.tv_doing_number);  //进行中
		tv_done_number = (TextView)findViewById(R.id.tv_done_number);  //已完成

		orders_view1 = (View)findViewById(R.id.orders_view1);  //总数
		orders_view2 = (View)findViewById(R.id.orders_view2);  //待完成
		orders_view3 = (View)findViewById(R.id.orders_view3);  //进行中
		orders_view4 = (View)findViewById(R.id.orders_view4);  //已完成

		// These views send clicks to onClick, which only acts on the back button, so taps on them
		// have no other effect.
		orders_view1.setOnClickListener(this);
		orders_view2.setOnClickListener(this);
		orders_view3.setOnClickListener(this);
		orders_view4.setOnClickListener(this);
	}

	public void setData() {
		setTitle(getString(R.string.my_orders_title));
		showPreImage();
		setPreImageClick(this);
		TextList = new ArrayList<>();
		TextList.add(tv_all_number);
		TextList.add(tv_to_be_number);
		TextList.add(tv_doing_number);
		TextList.add(tv_done_number);
		TextList.get(0).setTextColor(getResources().getColor(R.color.red_select_text_color));
		TextList.get(1).setTextColor(getResources().getColor(R.color.global_main_gray));
		TextList.get(2).setTextColor(getResources().getColor(R.color.global_main_gray));
		TextList.get(3).setTextColor(getResources().getColor(R.color.global_main_gray));

		titlesList = new ArrayList<>();
		titlesList.add(tv_title1);
		titlesList.add(tv_title2);
		titlesList.add(tv_title3);
		titlesList.add(tv_title4);
		titlesList.get(0).setTextColor(getResources().getColor(R.color.red_select_text_color));
		titlesList.get(1).setTextColor(getResources().getColor(R.color.global_main_gray));
		titlesList.get(2).setTextColor(getResources().getColor(R.color.global_main_gray));
		titlesList.get(3).setTextColor(getResources().getColor(R.color.global_main_gray));

		titleList = new ArrayList<>();
		titleList.add(orders_view1);
		titleList.add(orders_view2);
		titleList.add(orders_view3);
		titleList.add(orders_view4);
		// Only the first underline is coloured here; the other three keep the colour they have in
		// the layout.
		titleList.get(0).setBackgroundColor(getResources().getColor(R.color.red_select_text_color));
		// Loads asynchronously; the pager has no adapter until updataUIInfo runs at the end of the
		// load.
		GetOrders();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled. With "from" 124 the activity just finishes. With 127,
		// or any other value (0 if the extra is absent), it first brings MainActivity forward with
		// CLEAR_TOP and the mine tab selected.
		switch (v.getId()) {
			case R.id.ll_back_to_last:
				switch (getIntent().getIntExtra("from", 0)) {
					case 124:
						break;
					case 127:
						Intent intent = new Intent(this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("tabId", R.id.vMine);
						startActivity(intent);
						break;
					default:
						Intent intent2 = new Intent(this, MainActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent2.putExtra("tabId", R.id.vMine);
						startActivity(intent2);
						break;
				}
				finish();
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Shifts the title strip in step with the swipe. For example, position 1, offset 0.5 and
		// an underline width of 200 give scrollTo(-300), which moves the strip's content 300 px to
		// the right.
		sss.scrollTo(-(int) ((position + positionOffset) * orders_view1.getWidth()), sss.getScrollY());
	}

	@Override
	public void onPageSelected(int position) {
		// A page reloads only when its flag is set, and the flag is then cleared so later visits
		// reuse the data. Example: starting on page 0, swiping to page 1 refreshes the to-do
		// fragment, clears IsToBe, greys tab 0, reddens tab 1 and sets lastItem to 1.
		nowStatus = position;
		if(position==0){
			if(IsSum){ ((MyOrdersFragment)adapter.getItem(position)).ReFresh();IsSum = false;}
		}
		if(position==1){
			if(IsToBe){ ((MyOrdersToDoFragment)adapter.getItem(position)).ReFresh();IsToBe = false;}
		}
		if(position==2){
			if(IsDoing){ ((MyOrdersDoingFragment)adapter.getItem(position)).ReFresh();IsDoing = false;}
		}
		if(position==3){
			if(IsDone){ ((MyOrdersDoneFragment)adapter.getItem(position)).ReFresh();IsDone = false;}
		}
		TextList.get(lastItem).setTextColor(getResources().getColor(R.color.global_main_gray));
		TextList.get(position).setTextColor(getResources().getColor(R.color.red_select_text_color));
		titlesList.get(lastItem).setTextColor(getResources().getColor(R.color.global_main_gray));
		titlesList.get(position).setTextColor(getResources().getColor(R.color.red_select_text_color));
		lastItem = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void updataDataBaseInfo(Task<MyOrdersResult> task){
		// The merge runs in one transaction. setTransactionSuccessful is reached only if no step
		// throws, and the finally block always ends the transaction and releases the helper.
		try {
			dbHelper.beginTransaction();
			List<MyOrdersData> todos = task.getResult().getData();
			/** 得到旧的DB 里面的信息*/
			GetDataBaseInfo();
			/** 将信息进行插入更新处理*/
			if (todos != null) {
				for (MyOrdersData m : todos) {
					Boolean IsContains = false;
					// Linear search of the snapshot by id: a matching id updates the row, and a
					// missing id inserts a new one.
					for (MyOrdersData m2 : myOrdersDataBeta) {
						if (m.getId().equals(m2.getId())) {
							/** 已存在,执行更新操作*/
							IsContains = true;
							break;
						}
					}
					if (IsContains) {
						dbHelper.updateMyOrder(m);
					} else {
						/** 不存在,执行插入操作*/
						dbHelper.saveMyOrder(m);
					}
				}
			}
			dbHelper.setTransactionSuccessful();
			// The first order's update time is saved as the parameter for the next load; a null or
			// empty result leaves the previously saved value in place.
			if (todos != null && !todos.isEmpty()) {
				PreferenceUtils2.putString("STUDENT_ORDERS", todos.get(0).getUpdatedtime());
			}

		}finally {
			dbHelper.endTransaction();
			dbHelper.release();
		}
	}

	public void GetDataBaseInfo(){
		myOrdersDataBeta = dbHelper.getMyOrders(null,null);
	}

	protected void GetOrders() {
		progressWheel.show();
		String param = PreferenceUtils2.getString("STUDENT_ORDERS");

		// An empty saved value is passed to loadOrders as null rather than as an empty string.
		if (StringUtils.isEmpty(param)) {
			param = null;
		}
		new OrderApi().loadOrders(param).continueWith(new Continuation<MyOrdersResult, Object>() {
			@Override
			public Object then(final Task<MyOrdersResult> task) {
				// A null result writes nothing. A code other than 1 only shows the returned
				// message.
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						/** 插入更新DB*/
						updataDataBaseInfo(task);
						myOrdersData = task.getResult().getData();
					} else ToastUtils.show(MyOrdersActivity.this, task.getResult().msg);
				}
				return null;
			}

		}).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) {
				/** 更新UI操作*/
				updataUIInfo();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	public void SetTitleNumber(int index,int number){
		// Index -1 means the all count, and 0 to 2 are the three status pages, which is one lower
		// than their page positions.
		if(index==-1) tv_all_number.setText("("+number+")");
		else if(index==0) tv_to_be_number.setText("("+number+")");
		else if(index==1) tv_doing_number.setText("("+number+")");
		else if(index==2) tv_done_number.setText("("+number+")");

	}

	public void SetAllTitleNumber(){
		GetDataBaseInfo();
		if(myOrdersDataBeta != null){
			for (MyOrdersData m:myOrdersDataBeta) {
				// Status 0, 1 and 2 are counted, and any other status is ignored; the all count is
				// not set here. Example: statuses [0, 0, 2] show (2), (0) and (1).
				int status = m.getStatus();
				if(status==0) to_be_number+=1;
				else if(status==1) doing_number+=1;
				else if(status==2) done_number+=1;
			}
		}
		tv_to_be_number.setText("("+to_be_number+")");
		tv_doing_number.setText("("+doing_number+")");
		tv_done_number.setText("("+done_number+")");

		to_be_number = 0;
		doing_number = 0;
		done_number = 0;
	}

	public void updataUIInfo(){
		SetAllTitleNumber();
		// Each call creates new fragments and a new adapter. An offscreen limit of 3 keeps all
		// four pages alive at once.
		List<Fragment> fragmentList = new ArrayList<>();
		fragmentList.add(new MyOrdersFragment());
		fragmentList.add(new MyOrdersToDoFragment());
		fragmentList.add(new MyOrdersDoingFragment());
		fragmentList.add(new MyOrdersDoneFragment());
		adapter = new MyOrdersFragAdapter(getSupportFragmentManager(),fragmentList);
		vp_orders.setAdapter(adapter);
		vp_orders.setOnPageChangeListener(this);
		vp_orders.setCurrentItem(0);
		vp_orders.setOffscreenPageLimit(3); //预先缓存前后三页
		progressWheel.dismiss();
	}


	@Override
	public void onIntent(Intent intent){
		// Depends on adapter having been built by updataUIInfo. A value of 1 refreshes the current
		// page now and flags the other three for refresh on their next selection.
		int go_to_pay = intent.getIntExtra("return_order", -1);
		if(go_to_pay==1){
			if(nowStatus==0){
				((MyOrdersFragment)adapter.getItem(nowStatus)).ReFresh();
				IsToBe = true;
				IsDoing = true;
				IsDone = true;
			}
			if(nowStatus==1){
				((MyOrdersToDoFragment)adapter.getItem(nowStatus)).ReFresh();
				IsSum = true;
				IsDoing = true;
				IsDone = true;
			}
			if(nowStatus==2){
				((MyOrdersDoingFragment)adapter.getItem(nowStatus)).ReFresh();
				IsSum = true;
				IsToBe = true;
				IsDone = true;
			}
			if(nowStatus==3){
				((MyOrdersDoneFragment)adapter.getItem(nowStatus)).ReFresh();
				IsSum = true;
				IsToBe = true;
				IsDoing = true;
			}
		}
	}

	@Override
	public void MyBackKey() {
		// Hardware back follows the same path as the on-screen back button.
		onClick(findViewById(R.id.ll_back_to_last));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode. 120 refreshes the fragment at index requestCode. 119 refreshes
		// the current page only when it is 0 or 2, and flags the other of those two; pages 1 and 3
		// are left unchanged.
		switch (resultCode){
			case 120:
				((MyOrdersFragment)adapter.getItem(requestCode)).ReFresh();
				break;
			case 119:
				if(nowStatus==0){
					((MyOrdersFragment)adapter.getItem(nowStatus)).ReFresh();
					IsDoing = true;
				}
				if(nowStatus==2){
					((MyOrdersDoingFragment)adapter.getItem(nowStatus)).ReFresh();
					IsSum = true;
				}
				break;
		}
	}

	public class rlItemOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Integer variable =  (Integer)v.getTag();
			// The tag is the Integer page index set in init. Moving the pager fires
			// onPageSelected, which does the recolouring and any needed refresh.
			vp_orders.setCurrentItem(variable, true);
		}
	}

	public class touckItemOnClickListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN stores its x position. Every path returns false, so no touch is
			// consumed.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = (int)event.getX();
					return false;

			}
			return false;
		}
	}
}
