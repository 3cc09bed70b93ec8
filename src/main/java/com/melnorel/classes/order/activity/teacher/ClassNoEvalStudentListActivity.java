package com.melnorel.classes.order.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.ClassStudent;
import com.melnorel.classes.entity.ClassStudentReslut;
import com.melnorel.classes.order.adapter.ClassStudentAdapter;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.PinyinUtil;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SideBar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 课次未评价学生列表
 */
public class ClassNoEvalStudentListActivity extends BaseActivity implements
		TextWatcher, OnClickListener {

	EditText et_name;
	PullToRefreshListView lv_content;
	LinearLayout ll_operation = null;// 操作部分
	TextView btn_invert = null;// 操作部分
	TextView btn_choose_all = null;// 操作部分
	List<ClassStudent> lsData = new ArrayList<ClassStudent>();
	List<ClassStudent> lsResult = new ArrayList<ClassStudent>();
	List<ClassStudent> lsChecked = new ArrayList<ClassStudent>();
	ProgressWheel progressWheel = null;
	ClassStudentAdapter classStudentListAadpter;
	long lessonId;
	String sectionnum;
	boolean refreshParent = false;

	private TextView dialog;
	SideBar sideBar;
	private PinyinComparator pinyinComparator;
	LinearLayout ll_nodata;
	int from = 0;
	String isEval = "";

	@Override
	public void onEndCreate(Bundle arg0) {
		setContentView(R.layout.activity_no_eval_student_list);
		super.onEndCreate(arg0);
		initControl();
	}

	/**
	 * 加载控件初始化数据
	 * */
	private void initControl() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setTitle(getString(R.string.unevaluated_student_list));
		showPreImage();
		et_name = (EditText) findViewById(R.id.et_name);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		et_name.addTextChangedListener(this);
		progressWheel = new ProgressWheel(this);
		progressWheel.show();
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		lessonId = getIntent().getLongExtra("lessonId", 0);
		sectionnum = getIntent().getStringExtra("sectionnum");
		from = getIntent().getIntExtra("from", 0);
		isEval = getIntent().getStringExtra("isEval");

		btn_invert = (TextView) findViewById(R.id.btn_invert);
		btn_invert.setOnClickListener(this);
		btn_choose_all = (TextView) findViewById(R.id.btn_choose_all);
		btn_choose_all.setOnClickListener(this);
		ll_operation = (LinearLayout) findViewById(R.id.ll_operation);
		if (ll_operation != null) {
			ll_operation.setVisibility(View.VISIBLE);
		}
		if (!"1".equals(isEval)) {
			toolbar.getRightButton().setVisibility(View.GONE);
		} else {
			setNextButtonText(getString(R.string.eval));
			setNextButtonClick(this);
		}

		// 设置侧滑控件的内容及位置
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setVisibility(View.VISIBLE);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (classStudentListAadpter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = classStudentListAadpter
						.getPositionForLetter(s.charAt(0));
				if (position != -1) {
					lv_content.getRefreshableView().setSelection(position + 1);
					sideBar.setLastItem(s);
				}
			}
		});

		lv_content.setMode(Mode.PULL_FROM_START);
		lv_content
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}
				});

		lv_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ClassStudent data = (ClassStudent) parent.getAdapter().getItem(
						position);
				CheckBox cb_choose = (CheckBox) view.findViewById(R.id.item_class_student_checkbox);
				cb_choose.setChecked(!cb_choose.isChecked());
				if (!cb_choose.isChecked()) {
					ClassStudent isExist = null;
					for (ClassStudent item : lsChecked) {
						if (item.getUserid() == data.getUserid()) {
							isExist = item;
							break;
						}
					}
					if (isExist != null) {
						lsChecked.remove(isExist);
					}
				} else {
					lsChecked.add(data);
				}
			}
		});

		lv_content.setRefreshing();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:// 评课
			evalStudents();
			break;
		case R.id.btn_submit:
			filter();
			break;
		case R.id.btn_invert:// 反选
			invert();
			break;
		case R.id.btn_choose_all:// 全选
			chooseAll();
			break;
		case R.id.btn_back:
			if (refreshParent) {
				if (from == 130) {
					setResult(116);
				} else {
					setResult(Activity.RESULT_OK);
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	/***
	 * 全选
	 */
	public void chooseAll() {
		for (ClassStudent data : lsData) {
			boolean isExist = false;
			for (ClassStudent item : lsChecked) {
				if (data.getUserid() == item.getUserid()) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				lsChecked.add(data);
			}
		}
		filter();
	}

	/***
	 * 反选
	 */
	public void invert() {
		List<ClassStudent> lsInvert = new ArrayList<ClassStudent>();
		for (ClassStudent data : lsData) {
			boolean isExist = false;
			for (ClassStudent item : lsChecked) {
				if (data.getUserid() == item.getUserid()) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				lsInvert.add(data);
			}
		}
		lsChecked.clear();
		for (ClassStudent item : lsInvert) {
			lsChecked.add(item);
		}
		filter();
	}
	/***
	 * 搜索过滤
	 */
	public void filter() {
		String pinyin = "";
		lsResult.clear();
		if (StringUtils.isNotEmpty(et_name.getText().toString())) {
			for (ClassStudent item : lsData) {
				if (item.getUsername()
						.contains(et_name.getText().toString())) {
					lsResult.add(item);
				}
			}
		} else {
			for (ClassStudent item : lsData) {
				lsResult.add(item);
			}
		}

		for (int i = 0; i < lsResult.size(); i++) {
			pinyin = PinyinUtil.toLowerPinyin(lsResult.get(i).getUsername());
			lsResult.get(i).setAllName(pinyin.toLowerCase());
			String std = pinyin.substring(0, 1).toUpperCase();
			if (std.matches("[A-Z]")) {
				lsResult.get(i).setSortLetters(std.toUpperCase());
			} else {
				lsResult.get(i).setSortLetters("#");
			}
		}
		updateUI();
	}

	/**
	 * 加载数据
	 * */
	public void getData() {
		progressWheel.show();
		new OrderApi()
				.getClassLessonUsers(lessonId, sectionnum)
				.continueWith(new Continuation<ClassStudentReslut, Object>() {
					@Override
					public Object then(Task<ClassStudentReslut> task)
							throws Exception {
						if (task.getResult() != null) {
							if (task.getResult().code == 1) {
								lsData.clear();
								lsResult.clear();
								lsChecked.clear();
								for (ClassStudent item : task.getResult().getLsData()) {
									if (item.getIsevaled() == 0) {
										lsResult.add(item);
										lsData.add(item);
									}
								}
								filter();
							} else {
								ToastUtils.show(ClassNoEvalStudentListActivity.this, task.getResult().msg);
								lv_content.onRefreshComplete();
								progressWheel.dismiss();
							}
						} else {
							progressWheel.dismiss();
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 刷新界面
	 * */
	public void updateUI() {
		if (classStudentListAadpter == null) {
			classStudentListAadpter = new ClassStudentAdapter(
					ClassNoEvalStudentListActivity.this, lsResult, lsChecked, 2);
			lv_content.setAdapter(classStudentListAadpter);
		}
		classStudentListAadpter.notifyDataSetChanged();
		lv_content.onRefreshComplete();
		progressWheel.dismiss();
		if (lsResult.size() <= 0) {
			ll_nodata.setVisibility(View.VISIBLE);
			lv_content.setVisibility(View.GONE);
		} else {
			ll_nodata.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isNotEmpty(et_name.getText().toString())) {
			ll_operation.setVisibility(View.GONE);
		} else {
			ll_operation.setVisibility(View.VISIBLE);
		}
		lv_content.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleIndex,
					int arg2, int arg3) {
				if (sideBar.getIsRefresh()) {
					if (firstVisibleIndex > 0) {
						sideBar.setLastItem(((ClassStudent) classStudentListAadpter
								.getItem(firstVisibleIndex - 1))
								.getSortLetters());
						sideBar.setNowChoose(((ClassStudent) classStudentListAadpter
								.getItem(firstVisibleIndex - 1))
								.getSortLetters());
					} else if (firstVisibleIndex == 0
							&& classStudentListAadpter.getCount() > 0) {
						sideBar.setLastItem(((ClassStudent) classStudentListAadpter
								.getItem(firstVisibleIndex)).getSortLetters());
						sideBar.setNowChoose(((ClassStudent) classStudentListAadpter
								.getItem(firstVisibleIndex)).getSortLetters());
					}
				}

			}
		});

	}

	/**
	 * 为学生评课
	 * */
	public void evalStudents() {
		if (lsChecked.size() <= 0) {
			ToastUtils.show(ClassNoEvalStudentListActivity.this, getString(R.string.choice_first));
		} else {
			String checkeUserId = "";
			for (int i = 0; i < lsChecked.size(); i++) {
				if (i == lsChecked.size() - 1) {
					checkeUserId += (lsChecked.get(i).getLessonid() + "|" + lsChecked
							.get(i).getUserid());
				} else {
					checkeUserId += (lsChecked.get(i).getLessonid() + "|" + lsChecked
							.get(i).getUserid())
							+ ",";
				}
			}
			Intent intent = new Intent(this, TeacherEvalStudentActivity.class);
			intent.putExtra("lessonid_evaleduserid", checkeUserId);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 118);
		}
	}

	/**
	 * 结束时能接受结果并刷新界面
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 116) {
			getData();
			refreshParent = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 当编辑框中的内容改变后调用该方法
	 * */
	@Override
	public void afterTextChanged(Editable s) {
		filter();
	}

	/**
	 * 重写返回键
	 * */
	@Override
	public void MyBackKey() {
		onClick(findViewById(R.id.btn_back));
	}

	public class PinyinComparator implements Comparator<ClassStudent> {

		@Override
		public int compare(ClassStudent o1, ClassStudent o2) {
			if (o2.getSortLetters().equals("#")) {
				return -1;
			} else if (o1.getSortLetters().equals("#")) {
				return 1;
			} else {
				return o1.getAllName().compareTo(o2.getAllName());
			}
		}
	}
}
