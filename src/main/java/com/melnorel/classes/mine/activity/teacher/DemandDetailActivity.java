/*
 * Shows one locally stored need in a list header, with the teacher entries tied to it listed
 * below, and opens follow-up screens from it. The need is read from the local database using the
 * "id" extra. A network call keyed by the need's solution timestamp then triggers reloading pages
 * of five entries from the database into lsData, which the adapter shares. Result codes from child
 * screens decide whether to reload, open the edit screen, run a status query or return to the
 * needs list. Pull-to-refresh completion is polled on a handler every 200 ms until the list stops
 * refreshing.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.melnorel.classes.activity.NeedOperateWindowActiviy;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TeacherNeedWithCase;
import com.melnorel.classes.entity.TeacherNeedWithCaseResult;
import com.melnorel.classes.entity.TeacherQueryInfo;
import com.melnorel.classes.mine.activity.parents.AddRequirementActivity;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.DemandApi;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.order.adapter.TeacherListAdapter;
import com.melnorel.classes.util.AnimateFirstDisplayListener;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DemandDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Header text views, found inside headView by initControl and filled by initHeader after
	 * clearContent has emptied them.
	 */
	TextView tv_title, tv_course, tv_price, tv_other_info,
			tv_specific_requirements, tv_time, tv_teachingsolutionnum,
			tv_indate;
	ProgressWheel progressWheel;
	ImageView iv_avatar;
	TextView tv_status;
	PullToRefreshListView lv_Content;

	MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
	com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	TeacherListAdapter adapter = null;
	AttachmentView mAttachmentView = null;

	/**
	 * Backing list shared by reference with the adapter. It is only cleared and appended to, never
	 * replaced, so notifyDataSetChanged is enough to show changes.
	 */
	List<TeacherQueryInfo> lsData = new ArrayList<TeacherQueryInfo>();
	/**
	 * Next database page to read. getListFromNet resets it to 0, and getListFromDB advances it
	 * after any read that leaves lsData non-empty.
	 */
	int pageIndex = 0;
	/**
	 * Set when a child screen returns result 131. The back action then opens
	 * CounselingNeedsActivity with return_need before finishing.
	 */
	private boolean needRefreshParent = false;
	View headView;
	String id;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// The layout must be set before initControl looks up views, and clearContent and
		// initHeader both use the views that initControl finds.
		setContentView(R.layout.activity_teacher_demand_detail);
		super.onEndCreate(savedInstanceState);
		initControl();
		clearContent();
		initHeader();
	}

	private void initControl() {
		// The need id read here is used for the badge cleanup, the database lookups, the network
		// calls and the extras passed onward.
		id = this.getIntent().getStringExtra("id");
		delBadge(id);
		setTitle(getString(R.string.title_noted_need));
		// The detail block is inflated separately and added as a list header, so it scrolls
		// together with the entries.
		headView = View.inflate(this,
				R.layout.activity_counselling_needs_info_have_data_head, null);
		tv_title = (TextView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_title);
		tv_course = (TextView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_course);
		tv_price = (TextView) headView
				.findViewById(R.id.tv_price);
		tv_other_info = (TextView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_other_info);
		tv_specific_requirements = (TextView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_specific_requirements);
		tv_time = (TextView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_time);
		tv_teachingsolutionnum = (TextView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_teachingsolutionnum);
		tv_indate = (TextView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_indate);
		iv_avatar = (ImageView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_iv_avatar);
		tv_status = (TextView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_status);
		mAttachmentView = (AttachmentView) headView
				.findViewById(R.id.activity_counselling_needs_info_have_data_teaching_need_attach);
		mAttachmentView.setMode(0);
		mAttachmentView.setVisibility(View.VISIBLE);
		lv_Content = (PullToRefreshListView) findViewById(R.id.lv_Content);
		// Only pulling from the end is enabled, so a pull works as "load more" and appends the
		// next page.
		lv_Content.setMode(Mode.PULL_FROM_END);

		lv_Content
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					// Both callbacks append the next database page and neither clears the list.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getListFromDB();
					}

					@Override
					public void onPullUpToRefresh(
							com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
						getListFromDB();
					}

				});

		lv_Content.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The first two positions are not data rows, so position 2 maps to lsData index 0
				// and position 5 maps to index 3.
				if (position > 1) {
					Intent  intent = new Intent(
							DemandDetailActivity.this,
							TeacherHomePageActivity.class);
					TextView distanceText = (TextView) view
							.findViewById(R.id.tv_distance);
					intent.putExtra("id", lsData.get(position - 2).getId());
					intent.putExtra("tsid", "" + lsData.get(position - 2).getProperties().toString());
					intent.putExtra("demandId", "" + id);
					intent.putExtra("demandStatus", myNeedssData.getStatus());
					intent.putExtra("distanceText", distanceText.getText());
					intent.putExtra("formType", 1);
					startActivityForResult(intent, 132);
				}
			}
		});

		// The header is added before updateUI sets the adapter, an order that older ListView
		// versions require.
		lv_Content.getRefreshableView().addHeaderView(headView);
		// The first call creates the adapter over a still-empty list and schedules the
		// refresh-complete poll.
		updateUI();
		showPreImage();
		iv_empty_data = (ImageView) findViewById(R.id.ll_empty_date_iv_no_data);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_empty_date);
		tv_empty_data = (TextView) findViewById(R.id.ll_empty_date_tv_no_data);
	}

	/**
	 * Blanks the header so that a need missing from the database leaves the fields empty instead
	 * of showing layout text.
	 */
	private void clearContent() {
		tv_title.setText("");
		tv_course.setText("");
		tv_price.setText("");
		tv_other_info.setText("");
		tv_specific_requirements.setText("");
		tv_time.setText("");
		tv_teachingsolutionnum.setText("");
		tv_indate.setText("");
		tv_status.setText("");
	}

	/**
	 * Loaded by initHeader. When no stored need matches the id it stays null, the header stays
	 * blank and no network load starts.
	 */
	MyNeedssData myNeedssData;

	private void initHeader() {

		myNeedssData = dbHelper.getMyNeed(id);
		if (myNeedssData != null) {
			tv_title.setText(myNeedssData.getUsername());
			tv_course.setText(NumberUtils.emptyIfBlank(myNeedssData
					.getCoursename()));

			tv_price.setText(NumberUtils.formatTwoDecimals(myNeedssData
					.getPricemin())
					+ "~"
					+ NumberUtils.formatTwoDecimals(myNeedssData.getPricemax())
					+ "元/小时");
			// "-1" marks a criterion that was not set (gender uses the int -1). If all three are
			// unset, the header shows "无".
			if (myNeedssData.getIdentitytype().equals("-1")
					&& myNeedssData.getGender() == -1
					&& myNeedssData.getTeachingtype().equals("-1")) {
				tv_other_info.setText("无");

			} else {
				// Each set criterion is appended with a one-character full-width comma. For
				// example, identity and gender set gives "identity，gender，", and the substring
				// drops the final comma.
				String s = "";
				if (!myNeedssData.getIdentitytype().equals("-1")) {
					s = s + myNeedssData.getIdentitytypetext() + "，";
				}
				if (myNeedssData.getGender() != -1) {
					s = s + myNeedssData.getGendertext() + "，";
				}
				if (!myNeedssData.getTeachingtype().equals("-1")) {
					s = s + myNeedssData.getTeachingtypetext() + "，";
				}
				if (s.length() > 0) {
					s = s.substring(0, s.length() - 1);
				}
				tv_other_info.setText(s);
			}
			// Only status 1 shows the next image with the deadline icon. Its clicks go to onClick,
			// which opens the operation window.
			switch (myNeedssData.getStatus()) {
			case 1:
				tv_status.setText(getString(R.string.text_adopt_me));
				showNextImage();
				setNextImage(R.drawable.icon_deadline);
				setNextImageClick(this);

				break;
			case 2:
				tv_status.setText(getString(R.string.text_booking));
				break;
			case 3:
				tv_status.setText(getString(R.string.text_finish));
				break;
			default:
				break;
			}
			// The value from toUnixSeconds is multiplied by 1000L, so the product stays in long
			// arithmetic before it is formatted as relative time.
			tv_time.setText(DateUtils.formatRelativeTime(DateUtils
					.toUnixSeconds(DateUtils.parseDateTime(myNeedssData
							.getCreatedtime())) * 1000L));

			tv_teachingsolutionnum.setText(myNeedssData
					.getTeachingsolutionnum() + "人参与");
			tv_specific_requirements.setText(myNeedssData.getDescription());
			// Expiry is the creation time plus getIndate() days. A positive day count from now
			// shows "N天到期", and zero or negative shows "已过期". A parse failure is only logged, so
			// the field keeps the empty text set by clearContent.
			try {
				Date time = DateUtils.addDays(
						DateUtils.parseDateTime(myNeedssData.getCreatedtime()),
						myNeedssData.getIndate());

				long time1 = DateUtils.daysBetween(DateUtils.now(), time);
				if (time1 > 0) {
					tv_indate.setText(time1 + "天到期");
				} else {
					tv_indate.setText("已过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// An empty avatar URL falls back to the bundled default icon instead of calling the
			// image loader.
			if (StringUtils.isNotEmpty(myNeedssData.getAvatar())) {
				ImageLoaderHelper
						.getInstance()
						.getImageLoader()
						.displayImage(myNeedssData.getAvatar(), iv_avatar,
								ImageLoaderHelper.getIconOptions(),
								animateFirstListener);
			} else {
				iv_avatar.setImageResource(R.drawable.icon_myavatar);
			}

			mAttachmentView.setAttachmentList(myNeedssData.getAttachments());

			getListFromNet();
		}

	}

	/**
	 * Requests the need's responses using the stored solution timestamp, then rebuilds the list
	 * from the local database.
	 */
	private void getListFromNet() {
		DemandApi demandApi = new DemandApi();
		String timestamp = myNeedssData.getSolutiontimestamp();
		// The continuation does not read the task result. On the UI thread it clears lsData and
		// resets paging, so the list always restarts from page 0.
		demandApi.getTeacherNeedWithCase(id, timestamp).continueWith(
				new Continuation<TeacherNeedWithCaseResult, Object>() {

					@Override
					public Object then(Task<TeacherNeedWithCaseResult> task)
							throws Exception {
						lsData.clear();
						pageIndex = 0;
						getListFromDB();

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Reads page pageIndex of at most five rows for this need and converts each row into a
	 * TeacherQueryInfo for the shared adapter.
	 */
	final void getListFromDB() {
		List<TeacherNeedWithCase> list = dbHelper.getTeacherNeedsPage(id,
				pageIndex, 5);
		for (TeacherNeedWithCase item : list) {
			TeacherQueryInfo queryInfo = new TeacherQueryInfo();
			queryInfo.setId(item.getUserid());
			queryInfo.setProperties(item.getTsid());
			queryInfo.setAvatar(item.getAvatar());
			queryInfo.setDistance(item.getDistance());
			queryInfo.setCertcount(item.getCertcount());
			queryInfo.setEducateage(item.getEducateage());
			queryInfo.setIdentitytext(item.getIdentitytext());
			queryInfo.setUsername(item.getUsername());
			queryInfo.setTotalfavorrate(item.getTotalfavorrate());
			queryInfo.setCertcount(item.getCertcount());
			queryInfo.setTotaleval(item.getTotaleval());
			// The course text is built from price and lesson hours. For example, a price of 80
			// with 2 lesson hours gives a total of 160 in the string.
			queryInfo.setCoursename(NumberUtils.formatTwoDecimals(item
					.getPrice())
					+ "元/小时 －"
					+ item.getLessonhour()
					+ "课时－合计"
					+ NumberUtils.formatTwoDecimals(item.getPrice()
							* item.getLessonhour()) + "元");
			// pricemin carries a marker for status 2, liked or unread entries
			if (item.getStatus() == 2) {
				queryInfo.setPricemin(1d);
			} else if (item.getIslike() == 1) {
				queryInfo.setPricemin(2d);
			} else if (item.getIsread() == 0) {
				queryInfo.setPricemin(3d);
			}
			lsData.add(queryInfo);
		}

		// If the very first read returns nothing, lsData stays empty, pageIndex stays 0 and the
		// empty-state view is shown.
		if (lsData.size() > 0) {
			pageIndex++;
			IsShowEmpty(0);
		} else {

			IsShowEmpty(1);
		}
		updateUI();

	}

	/**
	 * The adapter is built once over lsData; later calls only notify it. Every call also schedules
	 * the refresh-complete poll.
	 */
	public void updateUI() {
		if (adapter == null) {
			adapter = new TeacherListAdapter(DemandDetailActivity.this, lsData,
					132);
			lv_Content.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}
		upDatePull();
	}

	Handler handler;

	/**
	 * A new Handler replaces the field on each call, and the runnable reschedules itself through
	 * whichever handler the field currently holds.
	 */
	private void upDatePull() {
		handler = new Handler();
		handler.postDelayed(runnable, 200);
	}

	// completes the pull refresh, retrying while the list still reports refreshing
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			lv_Content.onRefreshComplete();
			if (lv_Content.isRefreshing()) {
				handler.postDelayed(this, 200);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Back and next clicks are routed here from the base activity's title images.
		switch (v.getId()) {
		case R.id.image_base_activity_back:
			// When needRefreshParent is set, the needs list is reopened with return_need 1 before
			// this screen closes.
			if (needRefreshParent) {
				Intent intent = new Intent(this,
						CounselingNeedsActivity.class);
				intent.putExtra("return_need", 1);
				startActivity(intent);
				finish();
			}
			finish();
			break;
		case R.id.image_base_activity_next:
			Intent intent1 = new Intent(this,
					NeedOperateWindowActiviy.class);
			startActivityForResult(intent1, 132);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch reads resultCode, not requestCode, so any child screen returning one of these
		// codes triggers the matching branch.
		switch (resultCode) {
		case 1:
			Intent intent = new Intent(this, AddRequirementActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			finish();
			break;
		// Shows a progress wheel and calls queryDemand with 3. If the reply code is 1, it returns
		// to the needs list with return_need 1.
		case 2:

			progressWheel = new ProgressWheel(this);
			progressWheel.show();
			new DemandApi().queryDemand(id, 3).continueWith(
					new Continuation<NeedsIdResult, Object>() {

						@Override
						public Object then(Task<NeedsIdResult> task)
								throws Exception {
							progressWheel.dismiss();

							if (task == null) {
								return null;
							}

							if (task.getResult().code == 1) {
								Intent intent = new Intent(
										DemandDetailActivity.this,
										CounselingNeedsActivity.class);
								intent.putExtra("return_need", 1);
								startActivity(intent);
								finish();
							}
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
			break;
		// Result 131 also marks the parent for refresh, so a later back press reopens the needs
		// list.
		case 131:
			needRefreshParent = true;
			getListFromNet();
			break;
		case 132:
			getListFromNet();
			break;
		default:
			break;
		}

	}

	private LinearLayout ll_nodata;

	private TextView tv_empty_data;

	private ImageView iv_empty_data;

	/**
	 * Type 0 hides the empty-state view and type 1 shows it with the prompt text. Any other value
	 * changes nothing.
	 */
	public void IsShowEmpty(int type) {
		if (type == 0) {
			ll_nodata.setVisibility(View.GONE);
		} else if (type == 1) {
			ll_nodata.setVisibility(View.VISIBLE);
			tv_empty_data.setText("还没有老师响应您的需求，您可以在首页找找老师哦～～");
		}
	}

	@Override
	public void MyBackKey() {
		onClick(findViewById(R.id.image_base_activity_back));
	}

	/**
	 * Only for non-teacher users: removes the given value from the comma-separated list stored
	 * under badge 10009.
	 */
	private void delBadge(String username) {
		if (!UserSession.isTeacher()) {
			String str = BadgeDatabase.getInstance().getExtend(10009);
			if (StringUtils.isNotEmpty(str) && str.contains(username)) {
				// The lookarounds match the value only as a whole comma-delimited item. Removing
				// "b" from "a,b,c" gives "a,,c", and "ab" is left untouched.
				str = str.replaceAll("(?<![^,])" + username + "(?![^,])", "");
				// Stripping the commas tests whether any item remains. "a,,c" keeps the badge with
				// the updated list, while "," leads to removeBadge.
				String tempStr = str.replace(",", "");

				if (StringUtils.isNotEmpty(tempStr)) {
					BadgeDatabase.getInstance().setExtend(10009, str);
				} else {
					BadgeDatabase.getInstance().removeBadge(10009);
				}
			}
		}
	}
}
