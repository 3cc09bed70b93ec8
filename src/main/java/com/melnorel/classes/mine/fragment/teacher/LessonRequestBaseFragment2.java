package com.melnorel.classes.mine.fragment.teacher;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestDataAll;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter2;
import com.melnorel.classes.mine.adapter.LessonRequestAdapter3;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.LessonRequestApi;
import com.melnorel.classes.mine.request.TimeApi;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一个碎片展示待上课（含上课中）的课程
 */
public class LessonRequestBaseFragment2 extends BaseFragment {
	private LessonRequestAdapter2 newLessonRequestAdapter; //老师端合并adapter
	private LessonRequestAdapter3 newLessonRequestForStudentAdapter; //家长端合并adapter
	private View view = null;

	private LinearLayout ll_nodata;
	private TextView tv_empty_data;

	private PullToRefreshListView lv_Content = null;

	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();

	private List<LessonRequestData> lessonRequestListTrueData = new ArrayList<LessonRequestData>();
	private List<LessonsData> lessonRequestTrueData = new ArrayList<LessonsData>();
	private List<LessonRequestDataAll> lessonRequestTrueDataAll = new ArrayList<LessonRequestDataAll>();

	private List<LessonRequestData> lessonRequestListdata = new ArrayList<LessonRequestData>();
	private List<LessonsData> lessonRequestdata = new ArrayList<LessonsData>();
	private String time; // 服务器当前时间
	private int num = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_lesson_request2, container, false);

		ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);

		lv_Content = (PullToRefreshListView) view.findViewById(R.id.lv_content);
		lv_Content.setMode(Mode.PULL_FROM_START);
		lv_Content.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetTime();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		updataEasyInfo();

		return view;
	}

	public void updataUIInfo() {
		GetDataBaseInfo();
		num = 0;
		ProcessData();
		DataFusion(1); // 待上课按开始时间正序

		if (lessonRequestTrueDataAll.size() == 0) {
			IsShowEmpty(1);
		} else {
			IsShowEmpty(0);
		}

		if (UserSession.isTeacher()) {
			if (newLessonRequestAdapter == null) {
				newLessonRequestAdapter = new LessonRequestAdapter2(getActivity(), lessonRequestTrueDataAll, 1);
				lv_Content.setAdapter(newLessonRequestAdapter);
			} else {
				newLessonRequestAdapter.updateLessons(lessonRequestTrueDataAll);
			}
		} else {
			if (newLessonRequestForStudentAdapter == null) {
				newLessonRequestForStudentAdapter = new LessonRequestAdapter3(getActivity(), lessonRequestTrueDataAll, 1);
				lv_Content.setAdapter(newLessonRequestForStudentAdapter);
			} else {
				newLessonRequestForStudentAdapter.setData(lessonRequestTrueDataAll);
			}
		}

		lv_Content.setVisibility(View.VISIBLE);
		lv_Content.setClickable(false);
		lv_Content.onRefreshComplete();

		LessonRequestAcitivty activity = (LessonRequestAcitivty) getActivity();
		if (activity != null) {
			activity.SetTitleNumber(0, num);
			activity.ReFreshFromDataBaseToShould();
		}
	}

	public void updataEasyInfo() {
		GetDataBaseInfo();
		num = 0;
		ProcessData();
		((LessonRequestAcitivty) getActivity()).SetTitleNumber(0, num);
	}

	public void GetDataBaseInfo() { // 读取本地数据库：已确认且未结束的课程
		GetNowTime();
		lessonRequestListTrueData = dbHelper.getLessonRequestsWhere(" where lessonrequestdata.status=1 and "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(this.time)) + " <= lessonrequestdata.endtime ");
		lessonRequestTrueData = dbHelper.getLessons("status", "1", null, null, null);
	}

	public void ProcessData() { // 未开始的为待上课，已开始未结束的为上课中
		for (int i = 0; i < lessonRequestListTrueData.size(); i++) {
			for (int j = 0; j < lessonRequestTrueData.size(); j++) {
				LessonsData lesson = lessonRequestTrueData.get(j);
				if (lesson.getPid().toString().equals(lessonRequestListTrueData.get(i).getId().toString())
						&& lesson.getStatus() == 1 && lesson.getEndtime().compareTo(this.time) >= 0) {
					if (lesson.getStarttime().compareTo(this.time) > 0) {
						lesson.setTruestatus(1L);
					} else {
						lesson.setTruestatus(2L);
					}
					lessonRequestListTrueData.get(i).getLessons().add(lesson);
					num++;
				}
			}
		}
	}

	protected void GetTime() {
		new TimeApi().getServerTime().continueWith(new Continuation<NeedsIdResult, Object>() {
			@Override
			public Object then(Task<NeedsIdResult> task) throws Exception {
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						PreferenceUtils2.putString("TIME_NOW", task.getResult().getData());
					} else {
						ToastUtils.show(getActivity(), task.getResult().msg);
					}
				}
				GetOrders();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	public void updataDataBaseInfo() { // 更新数据库
		try {
			dbHelper.beginTransaction();
			GetAllDataBaseInfo();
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
			if (lessonRequestListdata != null && !lessonRequestListdata.isEmpty()) {
				PreferenceUtils2.putString("LESSON_REQUEST", lessonRequestListdata.get(0).getUpdatedtime());
			}
		} finally {
			dbHelper.endTransaction();
			dbHelper.release();
		}
	}

	public void GetAllDataBaseInfo() {
		lessonRequestListTrueData = dbHelper.getLessonRequestsByField(null, null);
		lessonRequestTrueData = dbHelper.getLessons(null, null, null, null, null);
	}

	public void ProcessDataFromNet(Task<LessonRequestResult> task) {
		lessonRequestListdata = task.getResult().getData();
		lessonRequestdata = new ArrayList<LessonsData>();
		for (int i = 0; i < lessonRequestListdata.size(); i++) {
			for (int j = 0; j < lessonRequestListdata.get(i).getLessons().size(); j++) {
				LessonsData temp = lessonRequestListdata.get(i).getLessons().get(j);
				temp.setPid(lessonRequestListdata.get(i).getId());
				lessonRequestdata.add(temp);
			}
		}
	}

	protected void GetOrders() {
		String syncDateTime = PreferenceUtils2.getString("LESSON_REQUEST");
		if (StringUtils.isEmpty(syncDateTime)) {
			syncDateTime = null;
		}
		new LessonRequestApi().fetchLessonRequests(syncDateTime)
				.continueWith(new Continuation<LessonRequestResult, Object>() {
					@Override
					public Object then(Task<LessonRequestResult> task) throws Exception {
						if (task.getResult() != null) {
							if (task.getResult().code == 1) {
								ProcessDataFromNet(task);
								updataDataBaseInfo();
							} else {
								ToastUtils.show(getActivity(), task.getResult().msg);
							}
						}
						return null;
					}
				}).continueWith(new Continuation<Object, Object>() {
					@Override
					public Object then(Task<Object> task) throws Exception {
						updataUIInfo();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	public void ReFresh() {
		lv_Content.setRefreshing(true);
	}

	public void GetNowTime() {
		this.time = PreferenceUtils2.getString("TIME_NOW");
		if (StringUtils.isEmpty(time)) {
			this.time = null;
		}
	}

	public void IsShowEmpty(int flag) {
		if (flag == 0) {
			ll_nodata.setVisibility(View.GONE);
		} else if (flag == 1) {
			ll_nodata.setVisibility(View.VISIBLE);
			if (UserSession.isTeacher()) {
				tv_empty_data.setText("您还木有“待上课”的课程哦～～\n下拉可以刷新！");
			} else {
				tv_empty_data.setText("您还木有“待上课”的课程哦～～\n下拉可以刷新！\n到首页去找老师吧！");
			}
		}
	}

	public void DataFusion(int arg) { // 数据融合：每节课一行
		lessonRequestTrueDataAll = new ArrayList<LessonRequestDataAll>();
		for (int i = 0; i < lessonRequestListTrueData.size(); i++) {
			LessonRequestData request = lessonRequestListTrueData.get(i);
			for (int j = 0; j < request.getLessons().size(); j++) {
				LessonsData lesson = request.getLessons().get(j);
				LessonRequestDataAll temp = new LessonRequestDataAll();

				//上课日志部分
				temp.setId(request.getId());
				temp.setNumber(request.getNumber());
				temp.setCoursename(request.getCoursename());
				temp.setLeavewords(request.getLeavewords());
				temp.setUsername(request.getUsername());
				temp.setStatus(request.getStatus());
				temp.setTeachingtype(request.getTeachingtype());
				temp.setCoursetype(request.getCoursetype());
				temp.setCreatedtime(request.getCreatedtime());
				temp.setTeachingtypename(request.getTeachingtypename());
				temp.setUpdatedtime(request.getUpdatedtime());
				temp.setAvatar(request.getAvatar());
				temp.setSonid(lesson.getId());

				//课程表部分
				temp.setLessonrequestid(lesson.getLessonrequestid());
				temp.setClasslessonid(lesson.getClasslessonid());
				temp.setSectionnum(lesson.getSectionnum());
				temp.setTeacherid(lesson.getTeacherid());
				temp.setParentid(lesson.getParentid());
				temp.setStarttime(lesson.getStarttime());
				temp.setEndtime(lesson.getEndtime());
				temp.setDuration(lesson.getDuration());
				temp.setSonstatus(lesson.getStatus());
				temp.setSoncoursetype(lesson.getCoursetype());
				temp.setStatusname(lesson.getStatusname());
				temp.setPid(lesson.getPid());
				temp.setTruestatus(lesson.getTruestatus());
				temp.setLessonintro(lesson.getLessonintro());

				lessonRequestTrueDataAll.add(temp);
			}
		}

		if (arg == 1) {//列表正序
			Collections.sort(lessonRequestTrueDataAll, new Comparator<LessonRequestDataAll>() {
				@Override
				public int compare(LessonRequestDataAll lhs, LessonRequestDataAll rhs) {
					return lhs.getStarttime().compareTo(rhs.getStarttime());
				}
			});
		} else if (arg == 0) {//列表倒序
			Collections.sort(lessonRequestTrueDataAll, new Comparator<LessonRequestDataAll>() {
				@Override
				public int compare(LessonRequestDataAll lhs, LessonRequestDataAll rhs) {
					return rhs.getStarttime().compareTo(lhs.getStarttime());
				}
			});
		}
	}
}
