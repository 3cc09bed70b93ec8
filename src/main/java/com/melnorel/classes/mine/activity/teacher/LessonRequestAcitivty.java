/*
 * Shows lesson requests in a four-page ViewPager under a tab bar whose counts, titles and
 * underlines are recolored as the page changes. Startup runs onEndCreate, then init (view lookups,
 * tab tags 0–3), then setData (tab view lists, title bar), then GetTime, which stores a time under
 * TIME_NOW and calls GetOrders. GetOrders fetches requests changed since the saved LESSON_REQUEST
 * value, flattens their lessons, merges both into the local database in one transaction, then
 * builds the four page fragments on the UI thread. Boolean flags, set by refresh entry points and
 * cleared when acted on, record which pages must reload on their next selection or database pass.
 * Badges from BadgeDatabase are attached to titles on each onStart.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.Counter;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.LessonRequestApi;
import com.melnorel.classes.mine.request.TimeApi;
import com.melnorel.classes.mine.fragment.teacher.LessonRequestBaseFragment1;
import com.melnorel.classes.mine.fragment.teacher.LessonRequestBaseFragment2;
import com.melnorel.classes.mine.fragment.teacher.LessonRequestBaseFragment3;
import com.melnorel.classes.mine.fragment.teacher.LessonRequestBaseFragment4;
import com.melnorel.classes.order.activity.parents.AboutClassActivity;
import com.melnorel.classes.order.adapter.MyOrdersFragAdapter;
import com.melnorel.classes.widget.BadgeView;
import com.melnorel.classes.widget.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class LessonRequestAcitivty extends BaseActivity implements OnPageChangeListener,OnClickListener {

	/**
	 * 标签栏上的数字列表
	 */
	private List<TextView> TextList;

	/**
	 * Title TextViews in page order 0–3, recolored together with TextList in onPageSelected.
	 */
	private List<TextView> titlesList;

	/**
	 * Underline views in the same page order; the selected page's underline gets the highlight
	 * background.
	 */
	private List<View> titleList;

	/**
	 * Created only in updataUIInfo, after the first fetch completes. Every adapter.getItem call
	 * depends on it being set, and index i always holds the fragment class built at position i
	 * there.
	 */
	private MyOrdersFragAdapter adapter;

	/**
	 * 上方四个TextView
	 */
	private TextView tv_all_number;
	private TextView tv_to_be_number;
	private TextView tv_doing_number;
	private TextView tv_done_number;

	/**
	 * 上方标签栏
	 */
	private LinearLayout rl_all_number;
	private RelativeLayout rl_to_be_number;
	private LinearLayout rl_doing_number;
	private RelativeLayout rl_done_number;

	/**
	 * 上方标签栏上面的线条
	 */
	private View orders_view1;
	private View orders_view2;
	private View orders_view3;
	private View orders_view4;

	/**
	 * 上方标题
	 */
	public TextView tv_title1;
	private TextView tv_title2;
	public TextView tv_title3;
	private TextView tv_title4;

	private LinearLayout contentContainer;

	/**
	 * 刷新界面
	 */
	private ProgressWheel progressWheel;

	/**
	 * 显示用
	 */
	private int to_be_number = 0;

	private int doing_number = 0;

	/**
	 * Written by SetTitleNumber for position 2.
	 */
	private int done_number = 0;

	/**
	 * 控制刷新用
	 */
	private Boolean IsToBe = true;
	/**
	 * IsToBe, IsDoing and IsDone start true, so the first visit to pages 1, 2 and 3 refreshes that
	 * fragment once; onPageSelected clears them, and ReFresh, onIntent and onActivityResult set
	 * them again.
	 */
	private Boolean IsDoing = true;
	private Boolean IsDone = true;
	/**
	 * Mark pages whose fragments ReFreshFromDataBaseToShould must reload. They start false and are
	 * cleared after each pass.
	 */
	private Boolean IsRefresh4 = false;
	private Boolean IsRefresh3 = false;
	private Boolean IsRefresh2 = false;
	
	/**
	 * 记录上次选中的项
	 */
	private int lastItem = 0;

	ViewPager vp_orders;

	private int oldX = 0;

	private int mMoveX = 0;

	/**
	 * 从服务器获取的列表
	 */
	private List<LessonRequestData> lessonRequestListdata = new ArrayList<LessonRequestData>();
	/**
	 * Lessons flattened from the fetched requests by ProcessData, each tagged with its parent
	 * request id.
	 */
	private List<LessonsData> lessonRequestdata = new ArrayList<LessonsData>();

	/**
	 * 从数据库里面获取到的列表
	 */
	private List<LessonRequestData> lessonRequestListTrueData = new ArrayList<LessonRequestData>();
	/**
	 * Database snapshots used to decide update versus insert when merging.
	 */
	private List<LessonsData> lessonRequestTrueData = new ArrayList<LessonsData>();

	/**
	 * 数据库辅助类
	 */
	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
	
	/**
	 * Index of the page last reported by onPageSelected.
	 */
	private int nowStatus = 0;

	/**
	 * Badge views are created lazily in showBadge and reused afterwards.
	 */
	public BadgeView badgeLessonReauest = null;
	public BadgeView badgeLessonEd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// The layout is set before init so its findViewById calls can find the views; setData then
		// needs init's fields and finally starts the network chain.
		setContentView(2130903085);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	} 

	public void init()
	{
		progressWheel = new ProgressWheel(this);
		contentContainer = (LinearLayout) findViewById(R.id.content_container);
		vp_orders = (ViewPager) findViewById(R.id.vp_orders);
		vp_orders.setOnClickListener(this);

		rl_all_number = (LinearLayout) findViewById(R.id.rl_all_number);
		rl_to_be_number = (RelativeLayout) findViewById(R.id.rl_to_be_number);
		rl_doing_number = (LinearLayout) findViewById(R.id.rl_doing_number);
		rl_done_number = (RelativeLayout) findViewById(R.id.rl_done_number);
		// Each tag is the page index that rlItemOnClickListener passes to setCurrentItem, so tab n
		// opens page n.
		rl_all_number.setTag(0);
		rl_to_be_number.setTag(1);
		rl_doing_number.setTag(2);
		rl_done_number.setTag(3);
		rl_all_number.setOnClickListener(new rlItemOnClickListener());
		rl_to_be_number.setOnClickListener(new rlItemOnClickListener());
		rl_doing_number.setOnClickListener(new rlItemOnClickListener());
		rl_done_number.setOnClickListener(new rlItemOnClickListener());

		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title3 = (TextView) findViewById(R.id.tv_title3);
		tv_title4 = (TextView) findViewById(R.id.tv_title4);

		/**
		 * 标签栏上面的数字
		 */
		tv_all_number = (TextView) findViewById(R.id.tv_all_number);
		tv_to_be_number = (TextView) findViewById(R.id.tv_to_be_number);
		tv_doing_number = (TextView) findViewById(R.id.tv_doing_number);
		tv_done_number = (TextView) findViewById(R.id.tv_done_number);
		orders_view1 = findViewById(R.id.ordes_view1);
		orders_view2 = findViewById(R.id.ordes_view2);
		orders_view3 = findViewById(R.id.ordes_view3);
		orders_view4 = findViewById(R.id.ordes_view4);
		orders_view1.setOnClickListener(this);
		orders_view2.setOnClickListener(this);
		orders_view3.setOnClickListener(this);
		orders_view4.setOnClickListener(this);
	}
	
	public void setData() {
		setTitle("我的课程（列表）");
		
		showPreImage();
		setPreImageClick(this);
		// Only non-teachers get the right-hand button; its clicks come back to this activity's
		// onClick.
		if(!UserSession.isTeacher())
		{
			setNextButtonText("约课");
			setNextButtonClick(this);
		}
		/**
		 * 数字界面
		 */
		TextList = new ArrayList<TextView>();
		TextList.add(tv_all_number);
		TextList.add(tv_to_be_number);
		TextList.add(tv_doing_number);
		TextList.add(tv_done_number);
		// Page 0 starts selected, so its count gets the highlight color and the rest the normal
		// one; onPageSelected swaps between these same two colors.
		TextList.get(0).setTextColor(getResources().getColor(2131165265));
		TextList.get(1).setTextColor(getResources().getColor(2131165189));
		TextList.get(2).setTextColor(getResources().getColor(2131165189));
		TextList.get(3).setTextColor(getResources().getColor(2131165189));

		/**
		 * item界面
		 */
		titlesList = new ArrayList<TextView>();
		titlesList.add(tv_title1);
		titlesList.add(tv_title2);
		titlesList.add(tv_title3);
		titlesList.add(tv_title4);
		titlesList.get(0).setTextColor(getResources().getColor(2131165265));
		titlesList.get(1).setTextColor(getResources().getColor(2131165189));
		titlesList.get(2).setTextColor(getResources().getColor(2131165189));
		titlesList.get(3).setTextColor(getResources().getColor(2131165189));

		/**
		 * 下划线界面
		 */
		titleList = new ArrayList<View>();
		titleList.add(orders_view1);
		titleList.add(orders_view2);
		titleList.add(orders_view3);
		titleList.add(orders_view4);
		// Only the first underline is colored here; the rest keep their layout background until
		// onPageSelected sets them.
		titleList.get(0).setBackgroundColor(getResources().getColor(2131165265));
		
		// The pager has no adapter until this chain reaches updataUIInfo.
		GetTime();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Returns to MainActivity with CLEAR_TOP and a tabId picking the teacher or parent
			// tab. MyBackKey routes the back key here too.
			case R.id.back:
				Intent intent = new Intent(this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (UserSession.isTeacher()) {
					intent.putExtra("tabId", R.id.lesson_button);
				} else {
					intent.putExtra("tabId", R.id.parents_button);
				}
			{
				startActivity(intent);
                finish();
			}
				break;
			case R.id.rightText:
				// 要去约课
			{
				Intent intent1 = new Intent(this,AboutClassActivity.class);
				// Set to 1 before opening AboutClassActivity; onIntent resets it to 0 when the
				// flow returns with return_order_lesson 1.
				Counter.count = 1;
				startActivity(intent1);	
			}
				break;
		}
	}

	/**
	 * 页卡滑动事件
	 */
	@Override
	public void onPageScrollStateChanged(int i) {
		 
	}
	/**
	 * 页卡滑动事件
	 */
	@Override
	public void onPageScrolled(int i, float a, int b) {

	}
	
	
	/**
	 * Pages 1–3 refresh their fragment only on the first selection after their flag was set. For
	 * example, the first swipe to page 2 sees IsDoing true, clears it and calls ReFresh; later
	 * returns to page 2 skip the refresh until ReFresh(1, …) or onIntent sets IsDoing again.
	 * Selecting page 2 also calls delBadge every time.
	 */
	@Override
	public void onPageSelected(int item) {
		nowStatus = item;
		if(nowStatus == 1)
		{
			if(IsToBe)
			{
				IsToBe = false;
				((LessonRequestBaseFragment2)adapter.getItem(item)).ReFresh();
			}
		}

		if(nowStatus == 2)
		{
			if(IsDoing)
			{
				IsDoing = false;
				((LessonRequestBaseFragment3)adapter.getItem(item)).ReFresh();
			}
			delBadge();
		}
		if(nowStatus == 3)
		{
			if(IsDone)
			{
				IsDone = false;
				((LessonRequestBaseFragment4)adapter.getItem(item)).ReFresh();
			}
		}
		
		// lastItem still holds the previous page here, so its views are reset before the new page
		// is highlighted. lastItem is advanced only at the end.
		TextList.get(lastItem).setTextColor(getResources().getColor(2131165189));
		TextList.get(item).setTextColor(getResources().getColor(2131165265));

		titlesList.get(lastItem).setTextColor(getResources().getColor(2131165189));
		titlesList.get(item).setTextColor(getResources().getColor(2131165265));

		titleList.get(lastItem).setBackgroundColor(getResources().getColor(2131165290));
		titleList.get(item).setBackgroundColor(getResources().getColor(2131165265));

		lastItem = item;
	}

	public void updataUIInfo()
	{
		// Fragments are added in tab order, so adapter index i matches tag i and the casts
		// elsewhere (index 1 to LessonRequestBaseFragment2, and so on) hold.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new LessonRequestBaseFragment1());
		fragmentList.add(new LessonRequestBaseFragment2());
		fragmentList.add(new LessonRequestBaseFragment3());
		fragmentList.add(new LessonRequestBaseFragment4());

		adapter = new MyOrdersFragAdapter(getSupportFragmentManager(),
				fragmentList);

		vp_orders.setAdapter(adapter);
		vp_orders.setOnPageChangeListener(this);
		vp_orders.setCurrentItem(0);
		// A limit of 3 keeps all four pages alive at once, so the fragments fetched by getItem
		// keep their state between swipes.
		vp_orders.setOffscreenPageLimit(3);
		// Hides the wheel shown at the start of GetTime.
		progressWheel.dismiss();
	}

	/**
	 * 从服务器获取约课请求
	 */
	protected void GetOrders() {
		String updatetime = PreferenceUtils2.getString("LESSON_REQUEST");
		// An empty or missing LESSON_REQUEST value is passed on as null.
		if(StringUtils.isEmpty(updatetime))
		{
			updatetime = null;
		}
		new LessonRequestApi().fetchLessonRequests(updatetime).continueWith(new Continuation<LessonRequestResult, Object>(){

			@Override
			public Object then(Task<LessonRequestResult> task)
					throws Exception {
				// A null result, or a code other than 1, skips both ProcessData and the merge; for
				// a non-1 code the server's msg is shown. Either way the next continuation still
				// builds the pages.
				if(task.getResult() != null)
				{
					if(task.getResult().code == 1)
					{
						// Must run before the merge, because it fills lessonRequestListdata and
						// lessonRequestdata, which updataDataBaseInfo1 reads.
						ProcessData(task);
						updataDataBaseInfo1(task);
					}else
					{
						ToastUtils.show(LessonRequestAcitivty.this, task.getResult().msg);
					}
				}
				return null;
			}}
		).continueWith(new Continuation<Object, Object>(){

			@Override
			public Object then(Task<Object> task)
					throws Exception {
				// Runs through Task.UI_THREAD_EXECUTOR because it touches the ViewPager.
				updataUIInfo();
				return null;
			}}
				, Task.UI_THREAD_EXECUTOR);

	}

	/**
	 * Takes the server's request list, then appends each request's lessons to lessonRequestdata
	 * with pid set to that request's id. For example, request A with two lessons and request B
	 * with one give three entries with pids A, A and B.
	 */
	public void ProcessData(Task<LessonRequestResult> task)
	{
		lessonRequestListdata = task.getResult().getData();
		for(int i=0 ; i<lessonRequestListdata.size() ; i++)
		{
			for(int j=0 ; j<lessonRequestListdata.get(i).getLessons().size() ; j++)
			{
				LessonsData lessondata = new LessonsData();
				lessondata = lessonRequestListdata.get(i).getLessons().get(j);
				lessondata.setPid(lessonRequestListdata.get(i).getId());
				lessonRequestdata.add(lessondata);
			}
		}

	}
	/**
	 * Replaces the stored data: calls both clear methods, inserts every fetched request and
	 * lesson, then re-reads the snapshot lists. All of this runs in one transaction that is marked
	 * successful only if no step throws; endTransaction and close run regardless.
	 */
	public void updataDataBaseInfo()
	{
		try {
			dbHelper.beginTransaction();
			dbHelper.clearLessonRequests();
			dbHelper.clearLessonRequestData();
			for (LessonRequestData requestdata : lessonRequestListdata) {
				dbHelper.insertLessonRequest(requestdata);
			}
			for (LessonsData lessondata : lessonRequestdata) {
				dbHelper.insertLesson(lessondata);
			}
			lessonRequestListTrueData = dbHelper.queryLessonRequests(null, null);
			lessonRequestTrueData = dbHelper.queryLessons(null, null, null, null, null);
			dbHelper.setTransactionSuccessful();
		} finally {

			dbHelper.endTransaction();
			dbHelper.close();
		}
	}

	/**
	 * Position -1 sets the all count, and 0, 1 and 2 set the to-be, doing and done counts. For
	 * example, SetTitleNumber(2, 5) shows "(5)" on the done tab and stores 5 in done_number. Other
	 * positions change nothing.
	 */
	public void SetTitleNumber(int position,int number1)
	{
		if(position == -1)
		{
			tv_all_number.setText("("+number1+")");
		}else if(position == 0)
		{
			tv_to_be_number.setText("("+number1 +")");
			to_be_number = number1;
		}else if(position == 1)
		{
			tv_doing_number.setText("("+number1 +")");
		}else if(position == 2)
		{
			tv_done_number.setText("(" + number1 + ")");
			done_number = number1;
		}
	}

	/**
	 * Merges rather than replaces. It loads the current rows, then updates each fetched request or
	 * lesson whose id equals a stored one and inserts the rest. Matching is a linear scan, so cost
	 * grows with fetched times stored. After marking success it saves the first request's updated
	 * time as LESSON_REQUEST, which GetOrders sends on the next fetch.
	 */
	public void updataDataBaseInfo1(Task<LessonRequestResult> task)
	{
		try {
			dbHelper.beginTransaction();
			GetDataBaseInfo();
			
			if (lessonRequestListdata != null) {
				for (LessonRequestData requestdata : lessonRequestListdata) {
					Boolean IsExit = false;
					for (LessonRequestData truedata : lessonRequestListTrueData) {
						if (requestdata.getId().equals(truedata.getId())) {
							IsExit = true;
							break;
						}
					}
					if (IsExit) {
						dbHelper.updateLessonRequest(requestdata);
					} else {
						dbHelper.insertLessonRequest(requestdata);
					}
				}
			}
			if (lessonRequestdata != null) {
				for (LessonsData lessondata : lessonRequestdata) {
					Boolean IsExit1 = false;
					
					for (LessonsData truedata : lessonRequestTrueData) {
						if (lessondata.getId().equals(truedata.getId())) {
							IsExit1 = true;
							break;
						} 
					}
					if (IsExit1) {
						dbHelper.updateLesson(lessondata);
					} else {
						dbHelper.insertLesson(lessondata);
					}
				}
			}
			dbHelper.setTransactionSuccessful();
			if(lessonRequestListdata != null)
			{
				PreferenceUtils2.putString("LESSON_REQUEST", lessonRequestListdata.get(0).getUpdatedtime());				
			}
		} finally {

			dbHelper.endTransaction();
			dbHelper.close();
		}
	}

	public void GetDataBaseInfo()
	{
		lessonRequestListTrueData = dbHelper.queryLessonRequests(null, null);
		lessonRequestTrueData = dbHelper.queryLessons(null, null, null, null, null);
	}

	/**
	 * Value 1 flags pages 1 and 2 for both their next selection and the database pass; value 0
	 * flags page 3 the same way. Any value then refreshes page 0 immediately.
	 */
	public void ReFresh(int wherefresh,int objectID)
	{
		if(wherefresh == 1)
		{
			IsToBe = true;
			IsDoing = true;
			IsRefresh3 = true;
			IsRefresh2 = true;
		}
		else
		{
			if(wherefresh == 0)
			{
				IsDone = true;
				IsRefresh4 = true;
			}
		}
		((LessonRequestBaseFragment1)adapter.getItem(0)).ReFresh();
	}
	
	/**
	 * Stores the server's data under TIME_NOW when the code is 1. Otherwise, including a null or
	 * failed result, it stores the device clock in yyyy-MM-dd HH:mm:ss form. GetOrders is called
	 * in every branch, so the list still loads when the time request fails.
	 */
	protected void GetTime() {
		progressWheel.show();
		new TimeApi().getServerTime().continueWith(new Continuation<NeedsIdResult, Object>(){

			@Override
			public Object then(Task<NeedsIdResult> task)
					throws Exception {
				if(task.getResult() !=null)
				{
					if(task.getResult().code == 1)
					{
						PreferenceUtils2.putString("TIME_NOW", task.getResult().getData());
					}
					else
					{
						SimpleDateFormat formatter = new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
						Date  curDate  =   new Date(System.currentTimeMillis());//获取当前时间
						String  str  =  formatter.format(curDate);
						PreferenceUtils2.putString("TIME_NOW", str);
						
					}
				}else
				{
					SimpleDateFormat formatter = new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");     
					Date  curDate  =   new Date(System.currentTimeMillis());//获取当前时间   
					String  str  =  formatter.format(curDate);
					PreferenceUtils2.putString("TIME_NOW", str);
				}
				GetOrders();
				return null;
			}}
				, Task.UI_THREAD_EXECUTOR);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. 116 refreshes page 2; 120 refreshes the page
		// whose index equals requestCode; 121 refreshes page 2. Both 120 and 121 also flag page 3
		// for its next selection (IsDone) and for the database pass (IsRefresh4).
		switch (resultCode) {
		case 116:
			ReFreshToShould(2);
			break;
		case 120:
			ReFreshToShould(requestCode);
			IsRefresh4 = true;
			IsDone = true;
			break;
		case 121:
			ReFreshToShould(2);
			IsRefresh4 = true;
			IsDone = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps 0–3 to the fragment at that adapter index; any other value does nothing.
	 */
	public void ReFreshToShould(int requestCode)
	{
		if(requestCode == 0)
		{
			((LessonRequestBaseFragment1)adapter.getItem(0)).ReFresh();
		}else if(requestCode == 1)
		{
			((LessonRequestBaseFragment2)adapter.getItem(1)).ReFresh();
		}
		else if(requestCode == 2)
		{
			((LessonRequestBaseFragment3)adapter.getItem(2)).ReFresh();
		}else if(requestCode == 3)
		{
			((LessonRequestBaseFragment4)adapter.getItem(3)).ReFresh();
		}
	}
	
	/**
	 * Each flagged page reloads once and its flag is then cleared: page 3 through
	 * ReFreshFromDataBase, pages 2 and 1 through updataEasyInfo.
	 */
	public void ReFreshFromDataBaseToShould()
	{
		if(IsRefresh4)
		{
			((LessonRequestBaseFragment4)adapter.getItem(3)).ReFreshFromDataBase();
		}
		IsRefresh4 = false;
		if(IsRefresh3)
		{
			((LessonRequestBaseFragment3)adapter.getItem(2)).updataEasyInfo();
		}
		IsRefresh3 = false;
		if(IsRefresh2)
		{
			((LessonRequestBaseFragment2)adapter.getItem(1)).updataEasyInfo();
		}
		IsRefresh2 = false;
	}

	@Override
	public void onIntent(Intent intent) {
		// The default of -1 means an intent without the extra is ignored. Value 1 resets
		// Counter.count, jumps to page 0, refreshes it, and flags pages 1 and 2 the same way
		// ReFresh(1, …) does.
		int return_order_lesson = intent.getIntExtra("return_order_lesson",-1); 
		if(return_order_lesson == 1)
		{
			Counter.count = 0;
			vp_orders.setCurrentItem(0, true);
			((LessonRequestBaseFragment1)adapter.getItem(0)).ReFresh();
			IsToBe = true;
			IsDoing = true;
			IsRefresh3 = true;
			IsRefresh2 = true;
		}
	}

	@Override
	public void MyBackKey() {
		onClick(findViewById(R.id.back));
	}

	@Override
	protected void onStart() {
		// Badges are checked on every start, so ones recorded while the activity was hidden appear
		// on return.
		super.onStart();
		showBadge();
	}

	/**
	 * Teachers get a badge on title 1 for key 10002 and on title 3 for key 10003; others get one
	 * only on title 3, for key 10008.
	 */
	private void showBadge() {
		if(UserSession.isTeacher()) {
			if (BadgeDatabase.getInstance().hasBadge(10002)) {
				if(badgeLessonReauest == null) {
					badgeLessonReauest = new BadgeView(this, tv_title1);
					badgeLessonReauest.setBadgeMargin(0,badgeLessonReauest.getBadgeMarginH() * 2);
				}
				badgeLessonReauest.show();
			}
			if (BadgeDatabase.getInstance().hasBadge(10003)) {
				if(badgeLessonEd == null) {
					badgeLessonEd = new BadgeView(this, tv_title3);
					badgeLessonEd.setBadgeMargin(0, badgeLessonEd.getBadgeMarginH() * 2);
				}
				badgeLessonEd.show();
			}
		} else {
			if (BadgeDatabase.getInstance().hasBadge(10008)) {
				if(badgeLessonEd == null) {
					badgeLessonEd = new BadgeView(this, tv_title3);
					badgeLessonEd.setBadgeMargin(0, badgeLessonEd.getBadgeMarginH() * 2);
				}
				badgeLessonEd.show();
			}
		}
	}

	/**
	 * Only for non-teachers: hides the title-3 badge and removes key 10008, so showBadge does not
	 * show it again on the next start.
	 */
	private void delBadge() {
		if(!UserSession.isTeacher()) {
				if(badgeLessonEd != null){
					badgeLessonEd.hide();
				}
				BadgeDatabase.getInstance().removeBadge(10008);
		}
	}

	/**
	 * 标签栏点击，切换到对应页
	 */
	public class rlItemOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag set in init is the target page index.
			Integer position = (Integer) v.getTag();
			vp_orders.setCurrentItem(position,true);
		}
	}
}
