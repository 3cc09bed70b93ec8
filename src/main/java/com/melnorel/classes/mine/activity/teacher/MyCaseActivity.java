/*
 * Shows a teacher's lesson plans in three status tabs backed by a ViewPager. On create it wires
 * the toolbar and the tab labels, then syncs cases from the server. Only after that call finishes
 * does it fetch the per-status counts for the labels and build the three pages. Tab taps, page
 * swipes and a sliding indicator bar are kept in step through onClick and the pager listener. A
 * badge flag in BadgeDatabase decides whether the badge view shows, and opening the center tab
 * clears it.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.desktop.adapter.FragmentsPagerAdapter;
import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.fragment.teacher.MyCaseFragment;
import com.melnorel.classes.mine.request.TeachingRequests;
import com.melnorel.classes.util.StringUtils;

import java.util.ArrayList;

/**
 * 我的教案
 */
public class MyCaseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays null until the case sync finishes and initViewPager runs, so every use in onClick
	 * checks for null first.
	 */
	ViewPager mViewPager;
	TeachingRequests caseTask;
	TextView tab0 = null, tab1 = null, tab2 = null;
	View widgetBar = null;
	LinearLayout llWidgetBar = null;
	View vBadge = null;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_my_case);
		super.onEndCreate(savedInstanceState);
		// initView must run before initData: the async callbacks write to the tab views and read
		// llWidgetBar, which initView looks up.
		initView();
		initData();
	}

	/**
	 * The label is the status text, a line break, then the count in parentheses, e.g. "(3)".
	 */
	public void setTab0(String s) {
		tab0.setText(getString(R.string.submit_submitting) + "\n(" + s + ")");
	}
	
	public void setTab1(String s) {
		tab1.setText(getString(R.string.submit_pendreview) + "\n(" + s + ")");
	}
	
	public void setTab2(String s) {
		tab2.setText(getString(R.string.submit_reviewed) + "\n(" + s + ")");
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		caseTask = new TeachingRequests();
		caseTask.syncCases().continueWith(new Continuation<CaseResult, Object>() {

			@Override
			public Object then(Task<CaseResult> task) throws Exception {
				// continueWith runs this on the UI thread whether the sync succeeded or failed, so
				// the counts and pages are set up either way.
				setCount();
				initViewPager();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
		
	}

	public void setCount() {
		caseTask.fetchStatusList().continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> t) throws Exception {
                String r = t.getResult().getData();
                if (StringUtils.isNotEmpty(r)) {
                	// 以逗号分隔，第 1~3 项为三个标签的数量
                	String[] parts = r.split(",");
                	// Only a reply of exactly four comma-separated items updates the labels, and
                	// item 0 is skipped. "a,3,5,7" gives counts 3, 5 and 7; any other shape leaves
                	// the labels unchanged.
                	if (parts.length == 4) {
                		setTab0(parts[1]);
                		setTab1(parts[2]);
                		setTab2(parts[3]);
                	}
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
	}
	private void initView() {
		setTitle(getString(R.string.title_my_case));
		showPreImage();
		setPreImageClick(this);

		setNextButtonText(getString(R.string.add));

		setNextButtonClick(this);
		llWidgetBar = (LinearLayout) findViewById(R.id.ll_widget_bar);
		tab0 = (TextView) findViewById(R.id.tv_tabbar_left);
		tab0.setOnClickListener(this);
		tab1 = (TextView) findViewById(R.id.tv_tabbar_center);
		tab1.setOnClickListener(this);
		tab2 = (TextView) findViewById(R.id.tv_tabbar_right);
		tab2.setOnClickListener(this);
		
		vBadge = findViewById(R.id.vBadge);
	}

	final void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// 添加页面
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		// Statuses 1 to 3 go to pages 0 to 2, in the same order as the left, center and right
		// tabs.
		for(int i=1;i<=3;i++) {
			Bundle bdl = new Bundle();
			bdl.putInt("status", i);
			MyCaseFragment f = new MyCaseFragment();
			f.setArguments(bdl);
			fragments.add(f);
		}

		final FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		// A limit of 3 keeps all three fragments alive while swiping between them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// getItem returns the fragment from the list built above, so the page just
				// selected is asked to reload its view.
				MyCaseFragment f = (MyCaseFragment) adapter.getItem(position);
				f.refreshUi();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				int width = llWidgetBar.getWidth();
				// Moves the bar one third of its width per page. With width 900, position 1 and
				// offset 0.5, p is 450, and scrollTo(-450) shifts the bar's content right by 450
				// pixels.
				float p = (position + positionOffset) * width / 3;
				llWidgetBar.scrollTo(-(int)(p), llWidgetBar.getScrollY());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void MyBackKey() {
		// With the IsNeedRefresh extra set, back opens MainActivity instead of finishing this
		// screen.
		if (getIntent().getBooleanExtra("IsNeedRefresh", false)) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tabbar_left:
			if (mViewPager != null) {
				mViewPager.setCurrentItem(0);
			}
			break;
		case R.id.tv_tabbar_center:
	    	// Opening the center tab clears badge 10006 both in the database and on screen.
	    	delBadge();
			if (mViewPager != null) {
				mViewPager.setCurrentItem(1);
			}
			break;
		case R.id.tv_tabbar_right:
			if (mViewPager != null) {
				mViewPager.setCurrentItem(2);
			}
			break;
		case R.id.left_imgbtn:
			MyBackKey();
			break;
		case R.id.right_textbtn:
		    Intent intent =  new Intent(this, CounselingNeedsActivity.class);
            startActivity(intent);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every start, so the badge view follows the stored flag each time the screen
		// comes back.
		showBadge();
	}
	
	private void showBadge() {
		BadgeDatabase db = BadgeDatabase.getInstance();
		boolean bolHas = db.hasBadge(10006);
		if (bolHas) {
			vBadge.setVisibility(View.VISIBLE);
		} else {
			vBadge.setVisibility(View.GONE);
		}
	}

	private void delBadge() {
		BadgeDatabase db = BadgeDatabase.getInstance();
		db.removeBadge(10006);
		vBadge.setVisibility(View.GONE);
	}
	
}
