/*
 * Shows a teacher's profile as a header plus three swipeable tabs, in one of two modes chosen by
 * the "formType" extra. Mode 0 is a general profile with a follow checkbox, sign-up and chat. Mode
 * 1 shows one tutoring solution of a demand, read from the local database, with previous/next
 * stepping through that demand's solutions, a like toggle and a select-or-order button.
 * getHeadInfo fetches the header through OrderApi and hands the result to a closure on the UI
 * thread. The flags isloading and isChecking gate the follow listener while data loads or a
 * request is in flight, and login redirects carry an "op" code that onActivityResult uses to
 * resume the interrupted action.
 */
package com.melnorel.classes.order.activity.parents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import bolts.Task;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.TagViewHelper;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.entity.TeacherInfoResult.TeacherInfo;
import com.melnorel.classes.entity.TeacherNeedWithCase;
import com.melnorel.classes.mine.activity.BigImageActivity;
import com.melnorel.classes.mine.activity.parents.DistanceToTeacherActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.DemandApi;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.order.adapter.MyOrdersFragAdapter;
import com.melnorel.classes.order.fragment.TeacherAchievementFragment;
import com.melnorel.classes.order.fragment.TeacherCourseFragment;
import com.melnorel.classes.order.fragment.TeacherEvalFragment;
import com.melnorel.classes.order.fragment.TeacherSolutionFragment;
import com.melnorel.classes.third.emchat.activity.ChatActivity;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.FlowLayout;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeacherHomePageActivity extends BaseActivity implements
        OnPageChangeListener, View.OnClickListener {

    /**
     * Assigned only in mode 1; initCase and initSolutionList use it, and they are reached only
     * from mode-1 buttons.
     */
    MineDatabaseHelper dbHelper;
	/**
	 * Comes from the "demandStatus" extra; only when it is 1 and the solution's status is 1 does
	 * btn_sign1 open the confirmation dialog.
	 */
	int demandStatus;
	TextView tv_nodata;
	/**
	 * Set when the viewed solution is unread, or in initCase when it is not liked;
	 * gotoDemandDetail turns it into result code 132.
	 */
	boolean needRefreshDemandDetail = false;// 是否需要刷新待处理需求详情
	boolean needRefreshNeedList = false;// 是否需要刷新选择方案
	/**
	 * Picks the layout mode: 0 is the plain profile, 1 the solution view; any other value runs
	 * neither branch and gets only the evaluation and achievement tabs.
	 */
	int formType = 0;
	MyOrdersFragAdapter adapter;
	ImageView iv_avatar, iv_title_bar_left2;
	TextView tv_title, tv_identity, tv_course, tv_achievement, tv_eval,
			tv_ask, tv_ask1, tv_distance;
	CheckBox tv_contact_add, tv_contact_add1;
	Button btn_sign, btn_sign1;
	LinearLayout ll_fragment_title_bar_navigate;
	LinearLayout fragment_title_bar_navigate;
	ImageView iv_title_bar_right_pre, iv_title_bar_right_next;
	TextView tv_hadReadCount, tv_totaleval;
	RatingBar rb_totalfavorrate;
	TextView tv_totalfavorrate, tv_educateage, tv_certcount, tv_studentCount,
			tv_coursehours, tv_part_title_name2;
	FlowLayout fl_tags;
	/** 方案ID */
	public String solutionId = "";
	/** 用户ID */
	public long id = 0l;
	/**
	 * Read by intTag, showSignUp and the avatar click; the last two check for null, which covers
	 * the time before the header has loaded.
	 */
	public TeacherInfo teacherInfo;
	View view_course, view_eval, view_topic;
	ProgressWheel progressWheel;
	String distanceText = "";
	View vBottom;
	List<Fragment> fragments;

	ViewPager vp_body = null;
	/**
	 * textViewList and viewList are index-aligned with pager positions 0 to 2, and lastItem
	 * indexes both.
	 */
	List<TextView> textViewList;// 上面的title
	List<View> viewList;// 上面title下面的绿线
	int lastItem = 0;// 上一个被选中的页
	TeacherSolutionFragment teacherSolutionFragment = null;
	/**
	 * Loaded once, on the first previous/next press, as the ordered solution IDs of demandId; both
	 * stepping methods walk this list.
	 */
	List<Long> lsSolutionIds = null;
	TeacherNeedWithCase teacherNeedWithCase;
	String demandId = "";
	/**
	 * Teacher coordinates passed to DistanceToTeacherActivity; they stay 0 unless assigned
	 * elsewhere.
	 */
	double latitude = 0;
	double longitude = 0;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// The layout is inflated before super.onEndCreate, so any view lookups the base class
		// makes there find this layout's views.
		setContentView(R.layout.teacher_home_page_a);
		super.onEndCreate(savedInstanceState);
		initControl();
	}
	
	
	private void initControl() {

		fragments = new ArrayList<Fragment>();
		// Read first because every later branch depends on the mode.
		formType = getIntent().getIntExtra("formType", 0);
		// Defaults to 0 when the extra is absent; mode 1 overwrites it later from the database.
		id = getIntent().getLongExtra("id", 0l);

		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_avatar.setOnClickListener(this);

		tv_hadReadCount = (TextView) findViewById(R.id.tv_hadReadCount);
		// Header texts start empty and stay that way until the header response is applied.
		tv_hadReadCount.setText("");
		tv_title = (TextView) findViewById(R.id.tv_title);// 姓名
		tv_title.setText("");
		tv_totalfavorrate = (TextView) findViewById(R.id.tv_totalfavorrate);// 好评率
		tv_totalfavorrate.setText("");
		tv_totaleval = (TextView) findViewById(R.id.tv_totaleval);// 评论数量
		tv_totaleval.setText("");
		rb_totalfavorrate = (RatingBar) findViewById(R.id.rb_totalfavorrate);// 好评率
		fl_tags = (FlowLayout) findViewById(R.id.fl_tags);// 标签
		tv_educateage = (TextView) findViewById(R.id.tv_educateage);// 辅导年限
		tv_educateage.setText("");
		tv_certcount = (TextView) findViewById(R.id.tv_certcount);// 认证
		tv_certcount.setText("");
		tv_studentCount = (TextView) findViewById(R.id.tv_studentCount);// 学生
		tv_studentCount.setText("");
		tv_coursehours = (TextView) findViewById(R.id.tv_coursehours);// 课时
		tv_coursehours.setText("");
		tv_distance = (TextView) findViewById(R.id.tv_distance);// 距离
		tv_distance.setText("");
		tv_distance.setOnClickListener(this);
		tv_identity = (TextView) findViewById(R.id.tv_identity);// 学生老师属性
		tv_identity.setText("");
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);// 无标签数据
		// This layout may lack tv_nodata, hence the null check.
		if (tv_nodata != null) {
			tv_nodata.setVisibility(View.GONE);
		}

		tv_ask = (TextView) findViewById(R.id.tv_ask);// 立即咨询
		tv_ask.setOnClickListener(this);

		btn_sign = (Button) findViewById(R.id.btn_sign);// 立即报名
		btn_sign.setOnClickListener(this);
		distanceText = getIntent().getStringExtra("distanceText");
		tv_eval = (TextView) findViewById(R.id.tv_eval);
		tv_eval.setOnClickListener(this);

		tv_course = (TextView) findViewById(R.id.tv_course);
		tv_course.setOnClickListener(this);

		tv_achievement = (TextView) findViewById(R.id.tv_achievement);
		tv_achievement.setOnClickListener(this);

		view_course = findViewById(R.id.view_course);
		view_eval = findViewById(R.id.view_eval);
		view_topic = findViewById(R.id.view_topic);

		textViewList = new ArrayList<TextView>();
		viewList = new ArrayList<View>();

		// Adding order fixes the tab mapping: course 0, evaluation 1, achievement 2, matching the
		// setCurrentItem indices in onClick.
		textViewList.add(tv_course);
		textViewList.add(tv_eval);
		textViewList.add(tv_achievement);
		viewList.add(view_course);
		viewList.add(view_eval);
		viewList.add(view_topic);

		if (formType == 0) {
			setTitle(getString(R.string.melnorel_course));
			showPreImage();// 显示返回按钮

			tv_contact_add = (CheckBox) findViewById(R.id.tv_contact_add);// 关注

			// The listener fires for user taps and for setChecked calls alike; isloading stays
			// true until intTag runs, so filling in the header sends no request. The reverting
			// setChecked inside the listener does not notify again, because CompoundButton ignores
			// nested broadcasts.
			tv_contact_add
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (!isloading) {
								if (UserSession.getCurrentUser() == null) {
									// 执行登陆
									tv_contact_add.setChecked(isChecked ? false
											: true);
									Intent intent = new Intent(
											TeacherHomePageActivity.this,
											LoginActivity.class);
									intent.putExtra("from", 127);
									intent.putExtra("op", 3);
									// Request 127 with op 3: if login returns result code 107,
									// onActivityResult calls showFollow.
									startActivityForResult(intent, 127);
								} else {
									// isChecking is true while a follow or unfollow call runs; a
									// tap made then is undone so the box matches the server state.
									if (!isChecking) {
										if (isChecked) {
											// 关注老师
											showFollow();
										} else {
											// 取消关注
											disFollow();
										}
									} else {
										tv_contact_add.setChecked(isChecked ? false
												: true);
									}
								}
							}
						}
					});
			fragments.add(new TeacherCourseFragment());// 添加 第一页

			// On the signed-in user's own profile the bottom bar is hidden; the ID is compared as
			// a string, so id 42 matches "42".
			if (UserSession.getCurrentUser() != null
					&& (UserSession.getCurrentUser().getId().equals(String.valueOf(id)))) {
				vBottom = findViewById(R.id.ll_bottom);
				vBottom.setVisibility(View.GONE);
			}
		} else if (formType == 1) {
			// Mode 1 hides the toolbar and uses a custom title bar with back, previous and next
			// buttons.
			iv_title_bar_left2 = (ImageView) findViewById(R.id.iv_title_bar_left2);
			iv_title_bar_left2.setOnClickListener(this);
			tv_contact_add1 = (CheckBox) findViewById(R.id.tv_contact_add1);
			tv_contact_add1.setOnClickListener(this);

			ll_fragment_title_bar_navigate = (LinearLayout) findViewById(R.id.ll_fragment_title_bar_navigate);
			iv_title_bar_right_pre = (ImageView) findViewById(R.id.iv_title_bar_right_pre);
			iv_title_bar_right_next = (ImageView) findViewById(R.id.iv_title_bar_right_next);

			tv_part_title_name2 = (TextView) findViewById(R.id.tv_part_title_name2);
			tv_part_title_name2.setText(getString(R.string.str_HandAssistant));
			fragment_title_bar_navigate = (LinearLayout) findViewById(R.id.ll_fragment_title_bar_navigate);
			fragment_title_bar_navigate.setVisibility(View.VISIBLE);
			iv_title_bar_right_pre.setOnClickListener(this);
			iv_title_bar_right_next.setOnClickListener(this);
			tv_course.setText("辅导方案");
			toolbar.setVisibility(View.GONE);
			// The "tsid" extra is the solution ID; it reaches the solution fragment through the
			// "solutionId" argument.
			solutionId = getIntent().getStringExtra("tsid");// 方案ID
			demandId = getIntent().getStringExtra("demandId");

			teacherSolutionFragment = new TeacherSolutionFragment();
			Bundle b = new Bundle();
			b.putString("solutionId", solutionId);
			teacherSolutionFragment.setArguments(b);
			fragments.add(teacherSolutionFragment);

			dbHelper = MineDatabaseHelper.getInstance();// 数据库
			// Mode 1 swaps the bottom bars: ll_bottom is hidden and rl_bottom shown, and vBottom
			// ends up pointing at rl_bottom.
			vBottom = findViewById(R.id.ll_bottom);
			vBottom.setVisibility(View.GONE);
			vBottom = findViewById(R.id.rl_bottom);
			vBottom.setVisibility(View.VISIBLE);

			tv_ask1 = (TextView) findViewById(R.id.tv_ask1);
			tv_ask1.setOnClickListener(this);
			tv_contact_add1 = (CheckBox) findViewById(R.id.tv_contact_add1);
			tv_contact_add1.setOnClickListener(this);
			btn_sign1 = (Button) findViewById(R.id.btn_sign1);// 开始报名
			btn_sign1.setOnClickListener(this);

			// 从数据库获取
			teacherNeedWithCase = dbHelper.getTeacherNeedWithCase(solutionId);
			// The header and chat then target the teacher who wrote this solution, not the ID from
			// the intent.
			id = teacherNeedWithCase.getUserid();
			if (teacherNeedWithCase.getIslike() == 1) {
                tv_contact_add1.setChecked(true);
            } else {
                tv_contact_add1.setChecked(false);
            }
			// An isread value of 0 means the caller's demand detail should refresh when this
			// screen closes.
			if (teacherNeedWithCase.getIsread() == 0) {
				needRefreshDemandDetail = true;
			}
			demandStatus = getIntent().getIntExtra("demandStatus", 0);
			// Status 2 means a teacher is already chosen, so the button leads to ordering;
			// otherwise the button is grayed unless demandStatus is 1. For example, status 1 with
			// demandStatus 0 grays it, and a click matches neither branch in onClick.
			if (teacherNeedWithCase.getStatus() == 2) {
                btn_sign1.setText("去下单");
            } else {
				demandStatus = getIntent().getIntExtra("demandStatus", 0);
				if (demandStatus != 1) {
                    btn_sign1.setBackgroundResource(R.drawable.login_btn_mousedown_gray);
                }
			}
		}

		vp_body = (ViewPager) findViewById(R.id.vp_body);

		// Evaluation and achievement are appended in both modes, after the mode's own first page.
		fragments.add(new TeacherEvalFragment());

		fragments.add(new TeacherAchievementFragment());

		adapter = new MyOrdersFragAdapter(getSupportFragmentManager(),
				fragments);
		vp_body.setAdapter(adapter);
		vp_body.setOnPageChangeListener(this);
		vp_body.setCurrentItem(0);
		// A limit of 3 keeps every page's fragment alive, so switching tabs does not rebuild them.
		vp_body.setOffscreenPageLimit(3);

		// Called last, after mode 1 has replaced id with the solution's teacher.
		getHeadInfo();
	}

	public void getHeadInfo() {
		OrderApi orderApi = new OrderApi();
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("id", "" + id);
		// The else branches send "0" instead of "0.0", which is what "" + 0.0 would produce.
		if (App.longitude != 0) {
            m.put("longitude", "" + App.longitude);
        } else {
            m.put("longitude", "0");
        }
		// 纬度
		if (App.latitude != 0) {
            m.put("latitude", "" + App.latitude);
        } else {
            m.put("latitude", "0");
        }
		// The closure runs on the UI thread because of Task.UI_THREAD_EXECUTOR, so it may touch
		// views.
		orderApi.getTeacherInfo(m).continueWith(new TeacherHomePageActivityClosure2(this), Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 初始化标签
	 */
	final void intTag() {
		// Tags come as one string split on the separator resource and are shown on one line;
		// removeAllViews stops repeated calls after a case switch from piling up tags.
		if (teacherInfo.getTag() != null) {
			fl_tags.maxLine = 1;
			fl_tags.removeAllViews();
			String[] s = teacherInfo.getTag().split(
					getString(R.string.separator));
			TagViewHelper.addStringTags(this, fl_tags, s);
			fl_tags.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
		} else {
			tv_nodata.setVisibility(View.VISIBLE);
			fl_tags.setVisibility(View.GONE);
		}
		// Cleared in both branches, which lets the follow checkbox listener send requests again.
		isloading = false;
	}

	boolean isChecking = false;// true 正在请求
	boolean isloading = true;// true 正在加载第一次

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// In mode 1, page 0 is the solution fragment, which initCase updates through show(), so
		// refresh() is skipped there; every page must extend BaseFragment for the cast to work.
		if (formType != 1 || position != 0) {
            ((BaseFragment) adapter.getItem(position)).refresh();
        }
		// The previous tab is reset before the new one is highlighted, and lastItem is updated
		// last so the next call knows what to reset.
		textViewList.get(lastItem).setTextColor(getResources().getColor(
				R.color.title_txt));// 上个被选中状态为初始状态
		textViewList.get(position).setTextColor(
				getResources().getColor(R.color.btn_green));// 当前页状态被选中
		viewList.get(lastItem).setBackgroundColor(
				getResources().getColor(R.color.trans));// 上个被选中状态为初始状态
		viewList.get(position).setBackgroundColor(
				getResources().getColor(R.color.btn_green));// 当前页状态被选中
		lastItem = position;// 标记
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_distance:
			Intent i = new Intent(this, DistanceToTeacherActivity.class);
			// Passes the user's location from App together with the teacher's coordinates held
			// here.
			i.putExtra("longitude", App.longitude);
			i.putExtra("latitude", App.latitude);
			i.putExtra("address", App.city);
			i.putExtra("teacherLongitude", longitude);
			i.putExtra("teacherLatitude", latitude);
			startActivityForResult(i, 0);
			break;

		// 报名页面
		case R.id.btn_sign:

			// 没登陆先登陆
			if (UserSession.getCurrentUser() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from", 127);
				// op 1 makes onActivityResult call showSignUp after a login that returns 107.
				intent.putExtra("op", 1);
				startActivityForResult(intent, 127);

			} else {
				showSignUp();
			}
			break;

		// 页面切换
		case R.id.tv_course:
			vp_body.setCurrentItem(0);
			break;
		case R.id.tv_eval:
			vp_body.setCurrentItem(1);
			break;
		case R.id.tv_achievement:
			vp_body.setCurrentItem(2);
			break;

		case R.id.tv_ask:
		// Both ask buttons share this path; op 2 carries touserid so the chat can open after
		// login.
		case R.id.tv_ask1:
			if (UserSession.getCurrentUser() == null) {
				Intent i1 = new Intent(this, LoginActivity.class);
				i1.putExtra("from", 127);
				i1.putExtra("op", 2);
				i1.putExtra("touserid", "" + id);
				startActivityForResult(i1, 127);

			} else {
				showMssage("" + id);
			}

			break;
		case R.id.tv_contact_add1:
			// tv_contact_add1 uses a click listener, so by the time this runs the box already
			// shows the new state, and setLike sends that state.
			setLike();
			break;
		case R.id.btn_sign1:

			// Status 1 with demandStatus 1 asks for confirmation before selecting; status 2 goes
			// straight to ordering; any other combination does nothing.
			if (teacherNeedWithCase.getStatus() == 1 && demandStatus == 1) {
				ShowAfinalDialog();
			} else if (teacherNeedWithCase.getStatus() == 2) {
                doOrder();
            }

			break;
		case R.id.iv_title_bar_left2:
			gotoDemandDetail();
			break;
		case R.id.iv_title_bar_right_pre:
			showPreCase();
			break;
		case R.id.iv_title_bar_right_next:
			showNextCase();
			break;
		case R.id.iv_avatar:
			if (teacherInfo != null && StringUtils.isNotEmpty(teacherInfo.getAvatar())) {
				Intent intent = new Intent(this, BigImageActivity.class);
				intent.putExtra("img_uri", teacherInfo.getAvatar());
				startActivity(intent);
			} else {
				ToastUtils.show(this, "无图可查看");
			}
			break;
		}
	}

	/** 返回接收 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Switches on resultCode 107 rather than requestCode; the "op" extra decides which action
		// resumes.
		switch (resultCode) {
		case 107:
			int op = data.getIntExtra("op", 0);
			switch (op) {
			case 1:
				showSignUp();
				break;
			case 2:
				String touserid = data.getStringExtra("touserid");
				showMssage(touserid);
				break;
			case 3:
				showFollow();
				break;

			default:
				break;
			}

			break;

		default:
			break;
		}
	}

	/** 报名页面 */
	private void showSignUp() {
		// Does nothing until the header has loaded teacherInfo.
		if (teacherInfo != null) {
			Intent i2 = new Intent(this, CourseSignUpActivity.class);
			i2.putExtra("teacherId", id);
			i2.putExtra("userName", teacherInfo.getUsername());
			startActivity(i2);
		}

	}

	/** 发私信页面 */
	private void showMssage(String touserid) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", touserid);
		startActivity(intent);
	}

	/**
	 * 关注或取消关注方案
	 */
	private void setLike() {

		// Sends the checkbox's current state for this solution: checked gives islike "1",
		// unchecked "0".
		isChecking = true;
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("id", "" + solutionId);
		if (tv_contact_add1.isChecked()) {
			maps.put("islike", "1");
		} else {
			maps.put("islike", "0");
		}

		new DemandApi().submitDemandMap(maps).continueWith(
				new TeacherHomePageActivityClosure3(this), Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 取消关注
	 */
	final void disFollow() {
		// Marks a request in flight so the checkbox listener rejects taps until it is cleared.
		isChecking = true;
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("followerid", "" + id);
		new OrderApi().cancelContact(m).continueWith(
				new TeacherHomePageActivityClosure4(this), Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 关注
	 */
	final void showFollow() {
		// Same in-flight marking as disFollow, with the teacher's ID as followerid.
		isChecking = true;

		HashMap<String, String> m = new HashMap<String, String>();
		m.put("followerid", "" + id);
		new OrderApi().addContact(m).continueWith(
				new TeacherHomePageActivityClosure5(this), Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 咨询老师 Fragment传来
	 * 
	 * @param userid
	 */
	public void fragmentAsk(String userid) {
		// Follows the same login-or-chat path as the ask buttons, for asks coming from a tab
		// fragment.
		Intent intent = new Intent(this, ChatActivity.class);
		if (UserSession.getCurrentUser() == null) {
			Intent i1 = new Intent(this, LoginActivity.class);
			i1.putExtra("from", 127);
			i1.putExtra("op", 2);
			i1.putExtra("touserid", userid);
			startActivityForResult(i1, 127);
		} else {
			showMssage(userid);
		}

	}

	/**
	 * 切换下页
	 */
	private void showNextCase() {
		// With IDs [11, 12, 13] and solutionId "12", the loop finds index 1 and picks 13, then
		// initCase reloads. At "13" a toast says it is the last one. If the ID is not in the list,
		// the value stays 0 and nothing changes.
		initSolutionList();
		long solutionIdNextTs = 0;
		if (lsSolutionIds.size() > 0) {
			long solutionIdTs = (lsSolutionIds.get(lsSolutionIds.size() - 1));
			if (solutionIdTs == Long.parseLong(solutionId)) {
				ToastUtils.show(TeacherHomePageActivity.this, "当前已经是最后一个方案了！");
			} else {
				for (int position = 0; position < lsSolutionIds.size(); position++) {
					// 寻找当前点击的solutionId
					if (lsSolutionIds.get(position) == Long
							.parseLong(solutionId)) {
						// 获取下一个solutionId
						solutionIdNextTs = lsSolutionIds.get(position + 1);
					}
				}
			}
		}
		if (solutionIdNextTs != 0) {
			solutionId = solutionIdNextTs + "";
			initCase();
		}

	}

	/**
	 * 切换上页
	 */
	private void showPreCase() {
		// Mirrors showNextCase: with [11, 12, 13] and "12" it picks 11, and at "11" it shows the
		// first-solution toast.
		initSolutionList();
		long solutionIdPreTs = 0;
		if (lsSolutionIds.size() > 0) {
			long solutionIdTs = (lsSolutionIds.get(0));
			if (solutionIdTs == Long.parseLong(solutionId)) {
				ToastUtils.show(TeacherHomePageActivity.this, "当前已经是第一个方案了！");
			} else {
				for (int position = 0; position < lsSolutionIds.size(); position++) {
					// 寻找当前点击的solutionId
					if (lsSolutionIds.get(position) == Long
							.parseLong(solutionId)) {
						// 获取上一个solutionId
						solutionIdPreTs = lsSolutionIds.get(position - 1);
					}
				}
			}
		}
		if (solutionIdPreTs != 0) {
			solutionId = solutionIdPreTs + "";
			initCase();
		}

	}

	/**
	 * 显示老师信息 Fragment
	 */
	private void initCase() {

		// Reloads the record for the new solutionId and rebuilds the button, like state and header
		// for it.
		teacherNeedWithCase = dbHelper.getTeacherNeedWithCase(solutionId);
		if (teacherNeedWithCase.getIsread() == 0) {
			needRefreshDemandDetail = true;
		}
		id = teacherNeedWithCase.getUserid();
		if (teacherNeedWithCase.getStatus() == 2) {
			// 已确定老师
			btn_sign1.setText("去下单");

			// The selector is restored explicitly, since a previous case may have left the gray
			// background.
			btn_sign1.setBackgroundResource(R.drawable.btn_bg_selector);
		} else {
			// 待选老师
			btn_sign1.setText("选择Ta");
			if (demandStatus != 1) {
                btn_sign1.setBackgroundResource(R.drawable.login_btn_mousedown_gray);
            }
		}

		// Set before the header reload so the follow listener stays quiet until intTag clears it
		// again.
		isloading = true;
		if (teacherNeedWithCase.getIslike() == 1) {
            tv_contact_add1.setChecked(true);
        } else {
            tv_contact_add1.setChecked(false);
        }
		if (teacherNeedWithCase.getIslike() != 1) {
			needRefreshDemandDetail = true;
		}
		// The existing solution fragment is updated in place rather than replaced in the adapter.
		teacherSolutionFragment.show(teacherNeedWithCase);
		getHeadInfo();
	}

	/**
	 * 原始方案列表
	 */
	private void initSolutionList() {
		// Cached for the whole activity, so later changes in the database are not picked up here.
		if (lsSolutionIds == null) {
			// 从数据库获取
			lsSolutionIds = dbHelper.getTeacherNeedIds(demandId);
		}
	}

	/**
	 * 提示弹框
	 */
	private void ShowAfinalDialog() {
		// The dialog's buttons run closures bound to this activity; what they do is defined in
		// those classes.
		AFinalDialog afinalDialog = new AFinalDialog(this);
		afinalDialog.SetOnPositiveButtonClickListener(new TeacherHomePageActivityClosure6(this));
		afinalDialog.SetOnNegativeButtonClickListener(new TeacherHomePageActivityClosure7(this));
		afinalDialog.SetTitle("提示");
		afinalDialog.SetIsShowExtra(false);
		afinalDialog
				.SetContent("选择该方案后该需求单将标记为已完成并转到下单页面，确定选择该方案吗？");
		afinalDialog.SetSure("确定");
		afinalDialog.SetCancel("取消");
		afinalDialog.Show(afinalDialog);
	}

	/**
	 * 选择 老師方案
	 */
	final void doSelected() {

		// Both solutionId and demandId must hold numeric strings, because Long.parseLong throws on
		// anything else.
		new DemandApi().queryDemandByIds(Long.parseLong(solutionId),
				Long.parseLong(demandId)).continueWith(
				new TeacherHomePageActivityClosure8(this), Task.UI_THREAD_EXECUTOR);
	}

	/** 需求返回 */
	private void gotoDemandDetail() {
		// Result 131 takes precedence over 132; if neither flag is set, no result is set before
		// finishing.
		if (needRefreshNeedList) {
			setResult(131);
		} else if (needRefreshDemandDetail) {
			setResult(132);
		}
		finish();
	}

	/** 去下单 */
	final void doOrder() {
		// Fills the order screen from the solution record; type 1 and the numeric fields are sent
		// as strings.
		Intent intent = new Intent(this, CourseSignUpActivity.class);
		intent.putExtra("teacherId", teacherNeedWithCase.getUserid());
		intent.putExtra("userName", teacherNeedWithCase.getUsername());
		intent.putExtra("type", 1);
		intent.putExtra("price", teacherNeedWithCase.getPrice() + "");
		intent.putExtra("hour", teacherNeedWithCase.getLessonhour() + "");
		intent.putExtra("tsid", teacherNeedWithCase.getTsid() + "");
		intent.putExtra("demandid", teacherNeedWithCase.getDemandid() + "");
		startActivity(intent);

	}

	@Override
	public void MyBackKey() {
		// Mode 1 goes through gotoDemandDetail so the back key also reports the refresh result
		// codes.
		if (formType == 1) {
            gotoDemandDetail();
        } else {
            finish();
        }
	}
}
