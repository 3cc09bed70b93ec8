/*
 * Shows a paged, pull-to-refresh list of evaluation records for the current user, drawn from one
 * of four feeds chosen by the "status" argument. Four filter labels set a type tag, recolor
 * themselves and start a new refresh. Pulling down replaces the list with the first page, and
 * pulling up asks for the page keyed by the last loaded record's id and appends it. Both paths get
 * their request from getData and apply the result on the UI thread, then stop the spinner. The
 * data list is shared with the adapter, so it is changed in place and the adapter is notified.
 */
package com.melnorel.classes.mine.fragment.parents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.mine.adapter.EvalRecordAdapter;
import com.melnorel.classes.order.api.EvaluationApi;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluationFragment extends BaseFragment implements OnClickListener  {

	/**
	 * The four status values decide which API call getData makes. Values 0 and 2 also make the
	 * adapter's boolean flag true.
	 */
	public static final int TEACHER_EVALUATE_STUDENT_BY_TEACHER = 0;
	public static final int STUDENT_EVALUATE_TEACHER_BY_TEACHER = 1;
	public static final int TEACHER_EVALUATE_STUDENT_BY_STUDENT = 2;
	public static final int STUDENT_EVALUATE_TEACHER_BY_STUDENT = 3;
	int statusTag = TEACHER_EVALUATE_STUDENT_BY_TEACHER;

	View vTag;
	View vTagNumber;

	/**
	 * Filter tags passed as the type argument. Only the status 1 and status 3 feeds send it to the
	 * server.
	 */
	public static final String TOTAL_NUMBER = "0";
	public static final String NUMBER_5_4 = "1";
	public static final String NUMBER_3_2 = "2";
	public static final String NUMBER_1_0 = "3";

	TextView tvTotalNumber;
	TextView tvNumber_5_4;
	TextView tvNumber_3_2;
	TextView tvNumber_1_0;

	/**
	 * red holds the highlight color, read from R.color.blue_light, and black holds the default
	 * color. onClick paints the chosen label with the first and the other three with the second.
	 */
	int red;
	int black;

	PullToRefreshListView listView;
	EvalRecordAdapter mAdapter;

	String tag = TOTAL_NUMBER;
	/**
	 * This is the same list object handed to the adapter, so it is only ever mutated and never
	 * reassigned.
	 */
	List<EvalRecord> data = new ArrayList<>();

	EvaluationApi task = new EvaluationApi();
	private ImageView iv_empty_data;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_evalution_parents, null);

		vTag = view.findViewById(R.id.v_tag);

		iv_empty_data = (ImageView) view.findViewById(R.id.iv_empty_data);
		ll_nodata =  (LinearLayout)view.findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);

		vTagNumber = view.findViewById(R.id.v_tag_number);

		tvTotalNumber = (TextView) view.findViewById(R.id.textView1);
		tvNumber_5_4 = (TextView) view.findViewById(R.id.textView2);
		tvNumber_3_2 = (TextView) view.findViewById(R.id.textView3);
		tvNumber_1_0 = (TextView) view.findViewById(R.id.textView4);
		tvTotalNumber.setOnClickListener(this);
		tvNumber_5_4.setOnClickListener(this);
		tvNumber_3_2.setOnClickListener(this);
		tvNumber_1_0.setOnClickListener(this);
		red = getResources().getColor(R.color.blue_light);
		black = getResources().getColor(R.color.tv_deepGray);

		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		// getArguments must not be null. If the "status" key is missing, getInt yields 0, which
		// selects the teacher-side feed of teacher-to-student evaluations.
		statusTag = bundle.getInt("status");

		// data is still empty at first creation, so the no-data panel stays visible until a
		// refresh fills the list.
		if (data.size() == 0) {
			IsShowEmpty(1);
		} else {
			IsShowEmpty(0);
		}


		if (statusTag == TEACHER_EVALUATE_STUDENT_BY_TEACHER || statusTag == TEACHER_EVALUATE_STUDENT_BY_STUDENT) {
			mAdapter = new EvalRecordAdapter(getActivity(), data, true);
		} else {
			mAdapter = new EvalRecordAdapter(getActivity(), data, false);
		}
		listView.setAdapter(mAdapter);

		// With BOTH, pulling down reloads from the start through refreshData, and pulling up
		// appends the next page through loadData.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		listView.setRefreshing();
	}

	/**
	 * Each label stores its tag and recolors all four labels. The tag is read only by getData, so
	 * the refresh at the end is what applies the new filter.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			tag = TOTAL_NUMBER;
			tvTotalNumber.setTextColor(red);
			tvNumber_5_4.setTextColor(black);
			tvNumber_3_2.setTextColor(black);
			tvNumber_1_0.setTextColor(black);
			break;
		case R.id.textView2:
			tvTotalNumber.setTextColor(black);
			tvNumber_5_4.setTextColor(red);
			tvNumber_3_2.setTextColor(black);
			tvNumber_1_0.setTextColor(black);
			tag = NUMBER_5_4;
			break;
		case R.id.textView3:
			tvTotalNumber.setTextColor(black);
			tvNumber_5_4.setTextColor(black);
			tvNumber_3_2.setTextColor(red);
			tvNumber_1_0.setTextColor(black);
			tag = NUMBER_3_2;
			break;
		case R.id.textView4:
			tvTotalNumber.setTextColor(black);
			tvNumber_5_4.setTextColor(black);
			tvNumber_3_2.setTextColor(black);
			tvNumber_1_0.setTextColor(red);
			tag = NUMBER_1_0;
			break;
		default:
			break;
		}
		listView.setRefreshing();
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshData();
	}

	/**
	 * Requests the first page with an empty lastId for the current tag. The continuation runs on
	 * UI_THREAD_EXECUTOR so it can touch views. Only a non-null result with code 1 replaces the
	 * list. In every case the spinner is stopped.
	 */
	final void refreshData() {
		getData("", tag).continueWith(new Continuation<EvalRecordResult, Object>() {
			@Override
			public Object then(Task<EvalRecordResult> task) {
				EvalRecordResult result = task.getResult();

				if (result != null && result.code == 1) {

					if (result.getLsData().size() == 0) {
						IsShowEmpty(1);
					} else {
						IsShowEmpty(0);
					}

					// Calling removeAll with the list itself empties it while keeping the object
					// the adapter holds.
					data.removeAll(data);
					data.addAll(result.getLsData());

					refreshUI();
				}

				listView.onRefreshComplete();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Paging keys on the id of the last record. For example, if the last item has id 57, "57" is
	 * sent as lastId and the returned records are appended. With an empty list there is no key, so
	 * the call falls back to a full refresh.
	 */
	final void loadData() {
		if (data.size() != 0) {
			getData(String.valueOf(data.get(data.size() - 1).getId()), tag).continueWith(new Continuation<EvalRecordResult, Object>() {
				@Override
				public Object then(Task<EvalRecordResult> task) {
					EvalRecordResult result = task.getResult();
					if (result.code == 1) {

						// An empty page leaves the no-data panel as it was. A non-empty page hides
						// it.
						if (result.getLsData().size() != 0) {
							IsShowEmpty(0);
						}

						data.addAll(result.getLsData());
						refreshUI();
					} else {
						// For any code other than 1, the server's message is shown as a toast and
						// the loaded records stay unchanged.
						Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
					}
					listView.onRefreshComplete();
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		} else {
			refreshData();
		}
	}

	/**
	 * Every branch passes the current user's id and lastId. Only the two student-evaluates-teacher
	 * feeds add the type filter.
	 */
	private Task<EvalRecordResult> getData(String lastId, String type) {
		if (statusTag == TEACHER_EVALUATE_STUDENT_BY_TEACHER) {// 老师评价学生 老师端
			return task.getEvalRecords(UserSession.getCurrentUser().getId(), lastId);
		} else if (statusTag == STUDENT_EVALUATE_TEACHER_BY_TEACHER) {// 学生评价老师 老师端
			return task.getEvalRecordsFiltered(UserSession.getCurrentUser().getId(), lastId, type);
		} else if (statusTag == TEACHER_EVALUATE_STUDENT_BY_STUDENT) {// 老师评价学生 学生端
			return task.getStudentEvalList(UserSession.getCurrentUser().getId(), lastId);
		} else if (statusTag == STUDENT_EVALUATE_TEACHER_BY_STUDENT) {// 学生评价老师 学生端
			return task.getEvalRecordsPaged(UserSession.getCurrentUser().getId(), lastId, type);
		}
		return null;
	}

	final void refreshUI() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 0 hides the no-data panel and 1 shows it with its message. Any other value changes nothing.
	 */
	public void IsShowEmpty(int type) {
		if (type == 0) {
			ll_nodata.setVisibility(View.GONE);
		} else if (type == 1) {
			
			ll_nodata.setVisibility(View.VISIBLE);

			if(UserSession.isTeacher()){
				tv_empty_data.setText("还木有评价哦～～");
			}else{
				tv_empty_data.setText("还木有评价哦～～");
			}
		}
	}

}
