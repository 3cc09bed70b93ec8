/*
 * Lists lesson requests whose lessons have ended or been evaluated, merging server data into a
 * local database before showing it. A pull-down calls GetTime, which stores the server time and
 * then calls GetOrders. GetOrders fetches the requests changed since the saved sync marker,
 * ProcessDataFromNet flattens their lessons, updataDataBaseInfo upserts both into the database,
 * and updataUIInfo rereads, filters and shows them on the UI thread. ProcessData attaches matching
 * lessons to their requests and counts them in num, and DataFusion turns each request and lesson
 * pair into one adapter row.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestDataAll;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter2;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter3;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter4;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.LessonRequestApi;
import com.melnorel.classes.mine.request.TimeApi;
import com.melnorel.classes.widget.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Must be hosted by LessonRequestAcitivty, because onAttach casts the host and the UI methods call
 * its title and badge members.
 */
public class LessonRequestBaseFragment3 extends BaseFragment implements
		View.OnClickListener {
	private LessonRequestAdapter4 myLessonRequestAdapter; //老师端adapter
	private LessonRequestAdapter mylessonRequestForStudentAdapter; //家长端adapter
	private LessonRequestAdapter2 newLessonRequestAdapter; //老师端合并adapter
	private LessonRequestAdapter3 newLessonRequestForStudentAdapter; //家长端合并adapter
	private View view = null;

	private ImageView iv_empty_data;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;

	private PullToRefreshListView lv_Content = null;

	/**
	 * Every database read and write here goes through this shared helper, and updataDataBaseInfo
	 * releases it after each write transaction.
	 */
	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();

	/**
	 * Requests read from the local database. GetDataBaseInfo fills it filtered for display, while
	 * GetAllDataBaseInfo fills it unfiltered for upsert matching, so its content depends on which
	 * of the two ran last.
	 */
	private List<LessonRequestData> lessonRequestListTrueData = new ArrayList<LessonRequestData>();
	private List<LessonsData> lessonRequestTrueData = new ArrayList<LessonsData>();
	
	/**
	 * Display rows built by DataFusion, one per request and lesson pair; DataFusion replaces it
	 * with a new list on each call.
	 */
	private List<LessonRequestDataAll> lessonRequestTrueDataAll = new ArrayList<LessonRequestDataAll>();
	
	/**
	 * Requests from the latest server response; ProcessDataFromNet replaces it with each
	 * successful fetch.
	 */
	private List<LessonRequestData> lessonRequestListdata = new ArrayList<LessonRequestData>();
	/**
	 * Lessons of those requests, flattened with pid set; it is cleared and refilled on each
	 * response.
	 */
	private List<LessonsData> lessonRequestdata = new ArrayList<LessonsData>();
	private String time; // 特殊时间数据
	/**
	 * Count of lessons matched by ProcessData; it is reset before each pass and shown in the host
	 * title.
	 */
	private int num = 0;
	private LessonRequestAcitivty activity = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_lesson, container, false);

		iv_empty_data = (ImageView) view.findViewById(R.id.iv_empty_data);
		ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);

		lv_Content = (PullToRefreshListView) view
				.findViewById(R.id.lv_List_actual);
		// Only pulling from the start is enabled, so the pull-down handler is the one that starts
		// a refresh.
		lv_Content.setMode(Mode.PULL_FROM_START);
		lv_Content
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Starts the whole chain: server time, fetch, database write, then the UI
						// rebuild that ends the refresh.
						GetTime();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});

		lv_Content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {

					}
				});

		// At creation only the title count is filled from the local database; the list itself is
		// built later by updataUIInfo after a refresh.
		updataEasyInfo();

		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onClick(View v) {

	}

	public void updataUIInfo() {
		
		GetDataBaseInfo();
		// ProcessData increments num, so num is reset first; GetDataBaseInfo does not touch it.
		num = 0;
		
		ProcessData();	
		// Argument 0 sorts the rows by start time, newest first.
		DataFusion(0);//数据融合，将老师和课程关联一起
		

			// Emptiness is judged on the request list, not on the fused rows, so a request with no
			// matching lesson still hides the empty view.
			if (lessonRequestListTrueData.size() == 0) {

					IsShowEmpty(1);
				
			} else {
				IsShowEmpty(0);

			}

			if (UserSession.isTeacher()) {

				// The adapter is created once; later calls hand it the list DataFusion has just
				// built, which is a new object each time.
				if (newLessonRequestAdapter == null) {
					newLessonRequestAdapter = new LessonRequestAdapter2(
							getActivity(), lessonRequestTrueDataAll, 2);
					lv_Content.setAdapter(newLessonRequestAdapter);
					
				} else {
					newLessonRequestAdapter.updateLessons(lessonRequestTrueDataAll);
				}

			} else {
				if (newLessonRequestForStudentAdapter == null) {
					newLessonRequestForStudentAdapter = new LessonRequestAdapter3(
							getActivity(), lessonRequestTrueDataAll, 2);
					lv_Content.setAdapter(newLessonRequestForStudentAdapter);
					
				} else {
					
					newLessonRequestForStudentAdapter.setData(lessonRequestTrueDataAll);
				}

			}

			lv_Content.setVisibility(View.VISIBLE);
			lv_Content.setClickable(false);

			// Ends the pull-to-refresh state. This also runs after a failed fetch, because
			// GetOrders chains this method with continueWith.
			lv_Content.onRefreshComplete();
			
			// This local variable shadows the activity field; both refer to the host.
			LessonRequestAcitivty activity = (LessonRequestAcitivty) getActivity();
			activity.SetTitleNumber(1, num);
			
			

			//刷新数据并判断是否显示小红点
			activity.ReFreshFromDataBaseToShould();
				//若不是未评论的数据 disable小红点
				if (lessonRequestListTrueData.size() == 0) {
					// Only teachers get the badge; for parents the badge state is left as it was.
					if (UserSession.isTeacher()) {
						hideBadge();
					}
				}else {
					if (UserSession.isTeacher()) {
						
						// The badge follows the adapter's hasPendingEvaluation flag; with no
						// adapter it is hidden.
						if (newLessonRequestAdapter != null && newLessonRequestAdapter.hasPendingEvaluation) {
							showBadge();
						}else {
							hideBadge();
						}
						
						
					}else {
						
					}
				}
		
	}

	/**
	 * A lighter form of updataUIInfo that reruns the database read and ProcessData only to update
	 * the title count, with no list or badge change.
	 */
	public void updataEasyInfo() {
		
		GetDataBaseInfo();
		num = 0;

		ProcessData();
		
		LessonRequestAcitivty activity = (LessonRequestAcitivty) getActivity();
		activity.SetTitleNumber(1, num);
		
	}

	public void GetDataBaseInfo() { // 读取本地数据库数据
		GetNowTime();
		// Selects requests with status 2, or status 1 whose endtime is before the stored server
		// time. The time is quoted by sqlEscapeString and compared as text, so the order is right
		// only when it has the same fixed-width format as endtime.
		lessonRequestListTrueData = dbHelper
				.getLessonRequestsWhere(" where lessonrequestdata.status=2 or  ( lessonrequestdata.status=1 and "
										+ DatabaseUtils.sqlEscapeString(String.valueOf(this.time)) + " > endtime ) ");

		lessonRequestTrueData = dbHelper
				.getLessons("status", "1", "2", null, null);
	}

	/**
	 * Attaches each lesson to the request whose id equals its pid. It sets truestatus 3 for
	 * status-1 lessons that have already ended and 4 for status-2 lessons, and skips other
	 * lessons. Because it appends, it needs freshly loaded lists: a second pass over the same
	 * lists adds every lesson again and doubles num. Example: a request with one ended status-1
	 * lesson and one status-2 lesson ends with both lessons attached and num at 2.
	 */
	public void ProcessData() { // 本地数据处理并赋值truestatus

		for (int i = 0; i < lessonRequestListTrueData.size(); i++) {

			for (int j = 0; j < lessonRequestTrueData.size(); j++) {
				if (lessonRequestTrueData.get(j).getPid().toString()
						.equals(lessonRequestListTrueData.get(i).getId()
								.toString())) {
					if (lessonRequestTrueData.get(j).getStatus() == 1
							&& lessonRequestTrueData.get(j).getEndtime()
									.compareTo(this.time) < 0) {

						lessonRequestTrueData.get(j).setTruestatus(3L); // 已显示，在本地处理其数据结构来找到已上课

						LessonsData temp = new LessonsData();
						// The lesson added is the same object as the one in lessonRequestTrueData,
						// not a copy, so the truestatus set above is visible in both lists.
						temp = lessonRequestTrueData.get(j);

						lessonRequestListTrueData.get(i).getLessons()
								.add(temp);
						num++;

					} else if (lessonRequestTrueData.get(j).getStatus() == 2) {

						lessonRequestTrueData.get(j).setTruestatus(4L); // 已显示，在本地处理其数据结构来找到已评价

						LessonsData temp = new LessonsData();
						temp = lessonRequestTrueData.get(j);

						lessonRequestListTrueData.get(i).getLessons()
								.add(temp);
						num++;

					}
				}

			}

		}

	}

	/**
	 * Stores the server time under TIME_NOW for GetDataBaseInfo and ProcessData. GetOrders runs
	 * afterwards in every case; after a failed call or an error code, the time stored earlier
	 * stays in place.
	 */
	protected void GetTime() {

		TimeApi mTimeApi = new TimeApi();

		mTimeApi.getServerTime().continueWith(new Continuation<NeedsIdResult, Object>() {
			public Object then(Task<NeedsIdResult> task) throws Exception {

				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						PreferenceUtils2.putString("TIME_NOW", task.getResult()
								.getData());

					} else {
						ToastUtils.showToast(getActivity(), task.getResult().msg);
					}
				}

				GetOrders();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);

	}

	/**
	 * Upserts the latest network page inside one transaction: each request and each lesson is
	 * updated when its id already exists locally, otherwise it is saved. Matching is a linear scan
	 * per item, so the cost grows with local rows times fetched rows.
	 */
	public void updataDataBaseInfo() { // 更新数据库

		try {
			dbHelper.beginTransaction();

			// 读取本地数据库
			GetAllDataBaseInfo();

			// 开始进行数据存储
			if (lessonRequestListdata != null) {
				for (LessonRequestData temp : lessonRequestListdata) {

					boolean flag = false;

					for (LessonRequestData tempdb : lessonRequestListTrueData) {

						if (temp.getId().equals(tempdb.getId())) {
							flag = true;

							break;
						}
					}

					if (flag) {

						dbHelper.updateLessonRequest(temp);
					} else {
						dbHelper.saveLessonRequest(temp);
					}
				}
			}

			if (lessonRequestdata != null) {
				for (LessonsData temp : lessonRequestdata) {

					boolean flag = false;

					for (LessonsData tempdb : lessonRequestTrueData) {

						if (temp.getId().equals(tempdb.getId())) {
							flag = true;
							break;
						}
					}

					if (flag) {

						dbHelper.updateLesson(temp);
					} else {
						dbHelper.saveLesson(temp);
					}
				}
			}

			dbHelper.setTransactionSuccessful();

			// The sync marker moves only when the loops finished without throwing and the page was
			// not empty. The marker is the first element's updatedtime, in the order the server
			// returned the elements.
			if (lessonRequestListdata != null && !lessonRequestListdata.isEmpty()) {
				PreferenceUtils2.putString("LESSON_REQUEST",
						lessonRequestListdata.get(0).getUpdatedtime());
			}

		} finally {
			// Runs even when an exception is thrown, so the transaction begun above is always
			// ended and the helper released.
			dbHelper.endTransaction();
			dbHelper.release();
		}

	}

	public void GetAllDataBaseInfo() { // 读取本地数据库数据
		lessonRequestListTrueData = dbHelper.getLessonRequestsByField(null,
				null);

		lessonRequestTrueData = dbHelper
				.getLessons(null, null, null, null, null);
	}

	/**
	 * Requires a non-null result, which GetOrders checks first. Each lesson gets its parent
	 * request's id as pid, which is the key ProcessData later matches on.
	 */
	public void ProcessDataFromNet(Task<LessonRequestResult> task) {
		lessonRequestListdata = task.getResult().getData();
		lessonRequestdata.clear();
		for (int i = 0; i < lessonRequestListdata.size(); i++) {

			for (int j = 0; j < lessonRequestListdata.get(i).getLessons()
					.size(); j++) {

				LessonsData temp = new LessonsData();
				temp = lessonRequestListdata.get(i).getLessons().get(j);
				temp.setPid(lessonRequestListdata.get(i).getId());

				lessonRequestdata.add(temp);
			}
		}
	}

	/**
	 * Fetches the requests changed since the LESSON_REQUEST marker; an empty marker becomes null,
	 * so the API never receives an empty string.
	 */
	protected void GetOrders() {
		// 载入数据
		LessonRequestApi mLessonRequestApi = new LessonRequestApi();

		String syncDateTime = PreferenceUtils2.getString("LESSON_REQUEST");

		if (StringUtils.isEmpty(syncDateTime)) {

			syncDateTime = null;
		}

		// The first continuation is given no executor, so the database write is not posted to the
		// UI thread executor that the second continuation uses.
		mLessonRequestApi.fetchLessonRequests(syncDateTime)
				.continueWith(new Continuation<LessonRequestResult, Object>() {
					public Object then(Task<LessonRequestResult> task)
							throws Exception {

						if (task.getResult() != null) {
							if (task.getResult().code == 1) {
								ProcessDataFromNet(task);

								updataDataBaseInfo();

							} else {
								ToastUtils.showToast(getActivity(), task.getResult().msg);
							}
						}

						return null;
					}
				}).continueWith(new Continuation<Object, Object>() {

					@Override
					public Object then(Task<Object> task) throws Exception {
						// The fragment may be detached when the fetch ends; updataUIInfo would
						// then cast a null host.
						if (getActivity() == null) {
							return null;
						}
						updataUIInfo();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);

	}

	public void ReFresh() {
		// Puts the list into its refreshing state; onRefreshComplete in updataUIInfo clears it.
		lv_Content.setRefreshing(true);
	}

	public void GetNowTime() {

		this.time = PreferenceUtils2.getString("TIME_NOW");

		if (StringUtils.isEmpty(time)) {

			this.time = null;
		}
	}

	/**
	 * A flag of 0 hides the empty view and 1 shows it with text for the user's role; any other
	 * value changes nothing.
	 */
	public void IsShowEmpty(int flag) {
		if (flag == 0) {
			ll_nodata.setVisibility(View.GONE);
		} else if (flag == 1) {
			ll_nodata.setVisibility(View.VISIBLE);

			if (UserSession.isTeacher()) {
				tv_empty_data
						.setText("您还木有“已上课”的课程哦～～\n下拉可以刷新！");
			} else {
				tv_empty_data
						.setText("您还木有“已上课”的课程哦～～\n下拉可以刷新！\n到首页去找老师吧！");
			}

		}

	}
	
	
	/**
	 * Uses the host stored in onAttach. The badge view is created on first use and reused after
	 * that, and badge 10003 is recorded in BadgeDatabase here and removed by hideBadge.
	 */
	private void showBadge() {
		if (activity.badgeLessonEd == null) {
			activity.badgeLessonEd = new BadgeView(getActivity(),
					activity.tv_title1);
			activity.badgeLessonEd.setBadgeMargin(0, 2*activity.badgeLessonEd.getBadgeMarginH());
		}
		activity.badgeLessonEd.show();
		
		BadgeDatabase.getInstance().addBadge(10003); 
		
	}

	private void hideBadge() {
		if (activity.badgeLessonEd != null) {
			activity.badgeLessonEd.hide();
			
			
		}
		BadgeDatabase.getInstance().removeBadge(10003); 

	}

	@Override
	public void onAttach(Activity acitivity) {
		super.onAttach(acitivity);

		// Throws ClassCastException if the host is another activity type.
		activity = (LessonRequestAcitivty) acitivity;
	}
	
	
	
	/**
	 * Copies request fields and lesson fields into one flat row per attached lesson, so a request
	 * with no lessons yields no row. Example: requests with 3 and 1 attached lessons give 4 rows.
	 * An arg of 1 sorts by start time ascending, 0 sorts descending, and other values keep the
	 * request order.
	 */
	public void DataFusion(int arg) { //数据融合
		
		lessonRequestTrueDataAll = new ArrayList<LessonRequestDataAll>();
		
		for (int i = 0; i < lessonRequestListTrueData.size(); i++) {//上课日志数据表


			for (int j = 0; j < lessonRequestListTrueData.get(i).getLessons().size(); j++) {//课程表

				LessonRequestDataAll temp = new LessonRequestDataAll();
				
				//上课日志部分
				temp.setId(lessonRequestListTrueData.get(i).getId());
				temp.setNumber(lessonRequestListTrueData.get(i).getNumber());
				temp.setCoursename(lessonRequestListTrueData.get(i).getCoursename());
				temp.setLeavewords(lessonRequestListTrueData.get(i).getLeavewords());
				temp.setUsername(lessonRequestListTrueData.get(i).getUsername());
				temp.setStatus(lessonRequestListTrueData.get(i).getStatus());
				temp.setTeachingtype(lessonRequestListTrueData.get(i).getTeachingtype());
				temp.setCoursetype(lessonRequestListTrueData.get(i).getCoursetype());
				temp.setCreatedtime(lessonRequestListTrueData.get(i).getCreatedtime());
				temp.setTeachingtypename(lessonRequestListTrueData.get(i).getTeachingtypename());
				temp.setUpdatedtime(lessonRequestListTrueData.get(i).getUpdatedtime());
				temp.setAvatar(lessonRequestListTrueData.get(i).getAvatar());
				
				temp.setSonid(lessonRequestListTrueData.get(i).getLessons().get(j).getId());
				
				
				//课程表部分
				temp.setLessonrequestid(lessonRequestListTrueData.get(i).getLessons().get(j).getLessonrequestid());
				temp.setClasslessonid(lessonRequestListTrueData.get(i).getLessons().get(j).getClasslessonid());
				temp.setSectionnum(lessonRequestListTrueData.get(i).getLessons().get(j).getSectionnum());
				temp.setTeacherid(lessonRequestListTrueData.get(i).getLessons().get(j).getTeacherid());
				temp.setParentid(lessonRequestListTrueData.get(i).getLessons().get(j).getParentid());
				temp.setStarttime(lessonRequestListTrueData.get(i).getLessons().get(j).getStarttime());
				temp.setEndtime(lessonRequestListTrueData.get(i).getLessons().get(j).getEndtime());
				temp.setDuration(lessonRequestListTrueData.get(i).getLessons().get(j).getDuration());
				
				temp.setSonstatus(lessonRequestListTrueData.get(i).getLessons().get(j).getStatus());
				temp.setSoncoursetype(lessonRequestListTrueData.get(i).getLessons().get(j).getCoursetype());
				temp.setStatusname(lessonRequestListTrueData.get(i).getLessons().get(j).getStatusname());
				
				temp.setPid(lessonRequestListTrueData.get(i).getLessons().get(j).getPid());
				
				temp.setTruestatus(lessonRequestListTrueData.get(i).getLessons().get(j).getTruestatus());
				
				temp.setLessonintro(lessonRequestListTrueData.get(i).getLessons().get(j).getLessonintro());
				
				
				lessonRequestTrueDataAll.add(temp);
				
			}
			
		}
		
		if (arg == 1) {//列表正序
			Collections.sort(lessonRequestTrueDataAll, new Comparator<LessonRequestDataAll>() {
				@Override
				public int compare(LessonRequestDataAll lhs,
						LessonRequestDataAll rhs) {
					return lhs.getStarttime().compareTo(rhs.getStarttime());
				}
			});
		}else if (arg == 0) {//列表倒序
			
			Collections.sort(lessonRequestTrueDataAll, new Comparator<LessonRequestDataAll>() {
				@Override
				public int compare(LessonRequestDataAll lhs,
						LessonRequestDataAll rhs) {
					return rhs.getStarttime().compareTo(lhs.getStarttime());
				}
			});
			
		}
		
	}
	
	
}
