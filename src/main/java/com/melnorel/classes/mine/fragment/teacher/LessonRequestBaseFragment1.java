/*
 * Shows pending lesson requests read from the local database and refreshes them from the server on
 * pull-down. updataUIInfo loads status-0 requests and lessons, attaches each lesson to the request
 * whose id matches its pid, toggles the empty view and badge, binds a teacher or student adapter,
 * and passes the count to the host activity. GetOrders fetches changes since the stored update
 * time, ProcessDataFromNet flattens the lessons with their parent id, and updataDataBaseInfo
 * upserts both in one transaction before updataUIInfo runs again on the UI thread. The host must
 * be a LessonRequestAcitivty, since onAttach and updataUIInfo cast to it.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter4;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.LessonRequestApi;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 *        一个碎片展示待确认的约课请求
 */
@SuppressWarnings({"deprecation", "unused" })
public class LessonRequestBaseFragment1 extends BaseFragment implements OnClickListener {

    private View view = null;
    private PullToRefreshListView lv_Content = null;

	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
	// Rows read back from the database: status 0 only after GetDataBaseInfo, every row after
	// GetAllDataBaseInfo, where they serve as the set of ids that decides between update and
	// insert.
	private List<LessonRequestData> lessonRequestListTrueData=new ArrayList<LessonRequestData>();
	private List<LessonsData> lessonRequestTrueData=new ArrayList<LessonsData>();
	// Requests from the latest server response, and their lessons flattened into one list, each
	// lesson tagged with its parent request id.
	private List<LessonRequestData> lessonRequestListdata=new ArrayList<LessonRequestData>();
	private List<LessonsData> lessonRequestdata=new ArrayList<LessonsData>();
	// Number of lessons matched to a request by ProcessData; it counts lessons, not requests.
	private int num=0;

	private LessonRequestAdapter4 myLessonRequestAdapter;
	private LessonRequestAdapter mylessonRequestForStudentAdapter;
	private ImageView iv_empty_data;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;
	private LessonRequestAcitivty activity = null;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.mine_school4, container, false);
		iv_empty_data = (ImageView) view.findViewById(R.id.iv_empty_data);
		ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);

        lv_Content = (PullToRefreshListView) view.findViewById(R.id.lv_content);
		// Only pull-down is enabled, and each pull starts a network fetch through GetOrders.
		lv_Content.setMode(Mode.PULL_FROM_START);
		lv_Content.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                GetOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
		lv_Content.setOnItemClickListener (new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

        // Shows the cached rows at once, without waiting for the network.
        updataUIInfo();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	public void updataUIInfo()
	{
		GetDataBaseInfo();
		// Reset before each pass so repeated refreshes do not add to the previous total.
		num=0;
		ProcessData();

		if(lessonRequestListTrueData.size()==0)
		{
			IsShowEmpty(1);
		}
		else
		{
			IsShowEmpty(0);
		}
		// The badge appears only for teachers with at least one pending request; every other case
		// hides it and removes its record.
		if(lessonRequestListTrueData.size()!=0 && UserSession.isTeacher()){
			showBadge();
		} else {
			hideBadge();
		}
			if (UserSession.isTeacher()) {
				// A new adapter is built on each refresh over the freshly loaded list instead of
				// updating the old one.
				myLessonRequestAdapter = new LessonRequestAdapter4(getActivity(), lessonRequestListTrueData, 0);
				lv_Content.setAdapter(myLessonRequestAdapter);
				myLessonRequestAdapter.notifyDataSetChanged();
			} else {
				// 学生端见到的约课请求
				mylessonRequestForStudentAdapter = new LessonRequestAdapter(getActivity(), lessonRequestListTrueData, 0);
				lv_Content.setAdapter(mylessonRequestForStudentAdapter);
				mylessonRequestForStudentAdapter.notifyDataSetChanged();
			}
		lv_Content.setVisibility(View.VISIBLE);
		lv_Content.setClickable(false);
		lv_Content.onRefreshComplete();

		// 修改头部的数字
		LessonRequestAcitivty activity = (LessonRequestAcitivty) getActivity();
		// The header receives num, the matched lesson count, not the number of requests.
		activity.SetTitleNumber(-1,num);
		// 重新刷新我的约课请求界面
		activity.ReFreshFromDataBaseToShould();
	}

	public void GetDataBaseInfo() {
		// Only status 0 rows are loaded here; the condition is passed as raw where-clause text.
		lessonRequestListTrueData = dbHelper.getLessonRequestsWhere(" where lessonrequestdata.status=0");
		lessonRequestTrueData=dbHelper.getLessons("status", "0", null, null, null);
	}

	public void ProcessData()
	{
		// 把课程挂到对应的约课请求下
		for (int i = 0; i < lessonRequestListTrueData.size(); i++) {

			for (int j = 0; j < lessonRequestTrueData.size(); j++) {
				// Ids are compared in string form, so a request with three matching lessons in the
				// table gets three lessons appended and raises num by 3.
				if(lessonRequestTrueData.get(j).getPid().toString().equals(lessonRequestListTrueData.get(i).getId().toString())){
					LessonsData lessonsData=new LessonsData();
					lessonsData =lessonRequestTrueData.get(j);
					lessonRequestListTrueData.get(i).getLessons().add(lessonsData);
					num++;
				}

			}
		}
	}

	// 更新数据到数据库
	public void updataDataBaseInfo() {
		// All upserts share one transaction; if a call throws, setTransactionSuccessful is
		// skipped, and the finally block still ends the transaction and releases the helper.
		try {
			dbHelper.beginTransaction();
			// Reloads every stored request and lesson regardless of status, so an id already
			// stored in any state is updated rather than saved a second time.
			this.GetAllDataBaseInfo();

			// 插入最外层,并且先判断主健是否存在
			if (lessonRequestListdata != null) {
				for (LessonRequestData lessonRequestData : lessonRequestListdata) {
					boolean ishave = false;
					for (LessonRequestData lessonRequestData2 : lessonRequestListTrueData) {
						// Linear scan: n incoming rows against m stored rows cost up to n times m
						// comparisons.
						if (lessonRequestData.getId().equals(lessonRequestData2.getId())) {
							ishave = true;
							break;
						}
					}
					if (ishave) {
						dbHelper.updateLessonRequest(lessonRequestData);
					} else {
						dbHelper.saveLessonRequest(lessonRequestData);
					}
				}
			}
			// 插入课程
			if (lessonRequestdata != null) {
				for (LessonsData lessonsData : lessonRequestdata) {
					boolean ishave = false;
					for (LessonsData lessonsData2 : lessonRequestTrueData) {
						if (lessonsData.getId().equals(lessonsData2.getId())) {
							ishave = true;
							break;
						}
					}
					if (ishave) {
						dbHelper.updateLesson(lessonsData);
					} else {
						dbHelper.saveLesson(lessonsData);
					}
				}
			}
			dbHelper.setTransactionSuccessful();
			// Only the first element's updatedtime is stored as the cursor for the next GetOrders
			// call; an empty response keeps the previous cursor.
			if (lessonRequestListdata != null && !lessonRequestListdata.isEmpty()) {
				PreferenceUtils2.put("LESSON_REQUEST",
						lessonRequestListdata.get(0).getUpdatedtime());
			}

		} finally {
			dbHelper.endTransaction();
			dbHelper.release();
		}
	}

	public void GetAllDataBaseInfo() {
		lessonRequestListTrueData=dbHelper.getLessonRequestsByField(null, null);
		lessonRequestTrueData=dbHelper.getLessons(null, null, null, null, null);
	}

	public void ProcessDataFromNet(Task<LessonRequestResult> task) {
		// getData is read without a null check, so a successful response must carry a list.
		lessonRequestListdata = task.getResult().getData();
		// Cleared so lessons from an earlier response are not saved again.
		lessonRequestdata.clear();

		for (int i = 0; i < lessonRequestListdata.size(); i++) {
			for (int j = 0; j < lessonRequestListdata.get(i).getLessons().size(); j++) {
				LessonsData lessonsData=new LessonsData();
				lessonsData =(LessonsData) lessonRequestListdata.get(i).getLessons().get(j);
				// Each lesson takes its parent request id as pid, which ProcessData later uses to
				// reattach it; two requests with two lessons each yield four entries.
				lessonsData.setPid(lessonRequestListdata.get(i).getId());
				lessonRequestdata.add(lessonsData);
			}
		}
	}

	protected void GetOrders() {
		String _lesson_request_update_time = PreferenceUtils2.get("LESSON_REQUEST");
		String updated_time;
		// An empty stored time is sent as null instead of an empty string.
		if(StringUtils.isEmpty(_lesson_request_update_time)) {
			updated_time = null;
		} else {
			updated_time = _lesson_request_update_time;
		}
		LessonRequestApi lessonRequestApi = new LessonRequestApi();
		Task<LessonRequestResult> task = lessonRequestApi.fetchLessonRequests(updated_time);
		task
		.continueWith(new Continuation<LessonRequestResult, Object>() {
			@Override
			public Object then(Task<LessonRequestResult> task) throws Exception {
				// A null result skips saving; code 1 processes and stores the data, and any other
				// code shows the server's message.
				if (task.getResult() == null) {
				} else if (task.getResult().code == 1) {
					// 处理数据
					ProcessDataFromNet(task);
					// 更新数据
					updataDataBaseInfo();
				} else {
					ToastUtils.show(getActivity(), task.getResult().msg);
				}
				return null;
			}
		})
		.continueWith(new Continuation<Object, Object>() {
			// This step runs after the first one whatever its outcome, on the UI thread, so the
			// list is redrawn from the database even when the fetch failed.
			@Override
			public Object then(Task<Object> task) throws Exception {
				// 从本地库读取，刷新UI界面
				if (getActivity() == null) {
					return null;
				}
				updataUIInfo();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	public void ReFresh()
	{
		lv_Content.setRefreshing(true);
	}

	// 0 hides the empty view, 1 shows it with text chosen by role; any other value changes
	// nothing.
	public void IsShowEmpty(int show)
	{
		// 隐藏
		if(show==0)
		{
			ll_nodata.setVisibility(View.GONE);
		}
		else if(show==1)
		{
			ll_nodata.setVisibility(View.VISIBLE);
			
			// 显示文字
			if(UserSession.isTeacher())
			{
				tv_empty_data.setText("您还木有“待确认上课”的课程哦～～\n下拉可以刷新！");	
			}
			else 
			{
				tv_empty_data.setText("您还木有“待确认上课”的课程哦～～\n下拉可以刷新！\n到首页去找老师吧！");
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is any other activity.
		this.activity = (LessonRequestAcitivty) activity;
	}

	private void showBadge() {
		// The badge view is created on first use over the host's first title view and kept on the
		// activity, so later calls reuse it; its vertical margin is doubled once at creation.
		if (activity.badgeLessonReauest == null) {
			activity.badgeLessonReauest = new BadgeView(getActivity(), activity.tv_title1);
			activity.badgeLessonReauest.setBadgeMargin(0, activity.badgeLessonReauest.getBadgeMarginH() * 2);
		}
		activity.badgeLessonReauest.show();
		// Records the badge under key 10002; hideBadge removes the same key even when no badge
		// view exists.
		BadgeDatabase.getInstance().addBadge(10002);
	}

	private void hideBadge() {
		if (activity.badgeLessonReauest != null) {
			activity.badgeLessonReauest.hide();
		}
		BadgeDatabase.getInstance().removeBadge(10002);
	}
}
