package com.melnorel.classes.desktop.fragment.parent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.desktop.adapter.MyNeedsAdapter;
import com.melnorel.classes.desktop.adapter.NeedsListAdapter;
import com.melnorel.classes.desktop.api.NeedsRepository;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.mine.activity.teacher.CheckTheNeedActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的需求：征集中（子类：已失效）
 */
public class MyCounselingNeedsDoingFragment extends BaseFragment {
	/** 需求状态、老师列表类型、无数据提示（老师、家长） */
	private final String status;
	private final int teacherListType;
	private final String teacherEmptyText;
	private final String parentEmptyText;

	public MyCounselingNeedsDoingFragment() {
		this("1", 0, "还木有收藏需求哦！快去首页查看哪些家长正在求助吧！",
				"总是找不到合适的老师？试试“发需求”这个绝招！\n \n描述最近的学习情况，将有大量公校、机构名师接招，迅速找到适合的老师！");
	}

	MyCounselingNeedsDoingFragment(String status, int teacherListType, String teacherEmptyText, String parentEmptyText) {
		this.status = status;
		this.teacherListType = teacherListType;
		this.teacherEmptyText = teacherEmptyText;
		this.parentEmptyText = parentEmptyText;
	}
	private View view = null;
	private PullToRefreshListView lv_Content = null;
	private MyNeedsAdapter myTeacherNeedsAdapter;
	private NeedsListAdapter myNeedsAdapter;
	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
	List<MyNeedssData> myNeedsDataBeta;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_counseling_needs_new, container, false);
		myNeedsDataBeta = new ArrayList<MyNeedssData>();
		ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);
		lv_Content = (PullToRefreshListView) view.findViewById(R.id.lv_content);
		lv_Content.setMode(Mode.PULL_FROM_START);
		lv_Content.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (UserSession.isTeacher()) {
					GetNeedsForTeacher();
				} else {
					GetNeeds();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});

		lv_Content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final MyNeedssData mNeed = myNeedsDataBeta.get((int) id);
				Intent intent = new Intent(getActivity(), CheckTheNeedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mNeed", mNeed);
				intent.putExtras(bundle);
				intent.putExtra("origin", "MyCounselingNeeds");
				intent.putExtra("id", "" + mNeed.getId());
				((CounselingNeedsActivity) getActivity()).startActivityForResult(intent, 0);
			}
		});

		if (status.equals("1")) {
			updataUIInfo();
		}

		return view;
	}

	public void ReFresh() {
		if (lv_Content != null) {
			lv_Content.setRefreshing(true);
		}
	}

	public void IsShowEmpty(int num) {
		if (num == 0) {
			ll_nodata.setVisibility(View.GONE);
		} else if (num == 1) {
			ll_nodata.setVisibility(View.VISIBLE);
			if (UserSession.isTeacher()) {
				tv_empty_data.setText(teacherEmptyText);
			} else {
				tv_empty_data.setText(parentEmptyText);
			}
		}
	}

	protected void GetNeeds() {
		String lastUpdateTime = PreferenceUtils2.getValue("STUDENT_NEEDS");
		lastUpdateTime = StringUtils.isEmpty(lastUpdateTime) ? null : lastUpdateTime;
		new NeedsRepository().fetchMyNeeds(lastUpdateTime).continueWith(new Continuation<MyNeedsResult, Object>() {
			@Override
			public Object then(Task<MyNeedsResult> task) {
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						updataDataBaseInfo(task);
					} else {
						ToastUtils.show(MyCounselingNeedsDoingFragment.this.getActivity(), task.getResult().msg);
					}
				}
				return null;
			}
		}).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) {
				updataUIInfo();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	protected void GetNeedsForTeacher() {
		String lastUpdateTime = PreferenceUtils2.getValue("STUDENT_NEEDS");
		lastUpdateTime = StringUtils.isEmpty(lastUpdateTime) ? null : lastUpdateTime;
		new NeedsRepository().fetchFavoriteNeeds(lastUpdateTime).continueWith(new Continuation<MyNeedsResult, Object>() {
			@Override
			public Object then(Task<MyNeedsResult> task) {
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						updataDataBaseInfo(task);
					} else {
						ToastUtils.show(MyCounselingNeedsDoingFragment.this.getActivity(), task.getResult().msg);
					}
				}
				return null;
			}
		}).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) {
				updataUIInfo();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	public void updataUIInfo() {
		if (getActivity() == null) {
			return;
		}
		GetDataBaseInfo();
		if (myNeedsDataBeta.size() == 0)
			IsShowEmpty(1);
		else
			IsShowEmpty(0);
		if (UserSession.isTeacher()) {
			if (myNeedsAdapter != null) {
				myNeedsAdapter.setNeeds(myNeedsDataBeta);
			} else {
				myNeedsAdapter = new NeedsListAdapter(getActivity(), myNeedsDataBeta, 131, 1);
				lv_Content.setAdapter(myNeedsAdapter);
			}
		} else {
			if (myTeacherNeedsAdapter != null) {
				myTeacherNeedsAdapter.setNeeds(myNeedsDataBeta);
			} else {
				myTeacherNeedsAdapter = new MyNeedsAdapter(getActivity(), myNeedsDataBeta, teacherListType);
				lv_Content.setAdapter(myTeacherNeedsAdapter);
			}
		}
		lv_Content.setVisibility(View.VISIBLE);
		lv_Content.onRefreshComplete();
		((CounselingNeedsActivity) getActivity()).SetAllTitleNumber();
	}

	public void GetDataBaseInfo() {
		myNeedsDataBeta = dbHelper.getMyNeeds("status", status);
	}

	public void updataDataBaseInfo(Task<MyNeedsResult> task) {
		try {
			dbHelper.beginTransaction();
			List<MyNeedssData> Myneeds = task.getResult().getData();
			// 与本地全部需求比对，状态变化的需求执行更新
			List<MyNeedssData> saved = dbHelper.getMyNeeds(null, null);
			if (Myneeds != null) {
				for (MyNeedssData myNeed : Myneeds) {
					boolean myNeedSave = false;
					for (MyNeedssData myNeedsBeta : saved) {
						if (myNeed.getId().equals(myNeedsBeta.getId())) {
							myNeedSave = true;
							break;
						}
					}
					if (myNeedSave) {
						dbHelper.updateMyNeed(myNeed);
					} else {
						dbHelper.saveMyNeed(myNeed);
					}
				}
			}
			dbHelper.setTransactionSuccessful();
			if (Myneeds != null)
				PreferenceUtils2.setValue("STUDENT_NEEDS", task.getResult().timestamp);
		} finally {
			dbHelper.endTransaction();
			dbHelper.release();
		}
	}

}
