/*
 * Runs a two-page search screen whose ViewPager holds a LabelSearchFragment at index 0 and a
 * HomePageFragment at index 1. Tapping either tab label or swiping switches the page. An underline
 * bar view slides between two horizontal offsets that are computed from the screen width. The
 * field location mirrors the current page index so that tab taps animate only when the page really
 * changes, and the page listener keeps it in step after swipes. onCreate must build the animations
 * before starting the first one and before setListener, because the tab handler and the page
 * listener reuse the same three objects.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.adapter.FragmentsPagerAdapter;
import com.melnorel.classes.desktop.fragment.LabelSearchFragment;
import com.melnorel.classes.mine.fragment.teacher.HomePageFragment;

import java.util.ArrayList;

public class SearchTeacherActivity extends BaseActivity implements OnClickListener {

	private TextView tvBack = null;

	private EditText etSearch = null;

	private ImageButton ibVoice = null;

	private TextView tvSearcher = null;

	private TextView tvHostory = null;

	private ViewPager vpSearcher = null;

	private View tvBar = null;

	/**
	 * Jumps the bar to the first tab's offset with zero duration; it is started once in onCreate
	 * to place the bar.
	 */
	TranslateAnimation translateAnimation_0 = null;

	/**
	 * Slides the bar from the first tab's offset to the second's; translateAnimation_1_0 is the
	 * reverse.
	 */
	TranslateAnimation translateAnimation_0_1 = null;

	TranslateAnimation translateAnimation_1_0 = null;

	private ArrayList<Fragment> list = new ArrayList<Fragment>();

	/**
	 * Current page index, 0 or 1, written by both the tab clicks and onPageSelected.
	 */
	private int location = 0;

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searcher_student);

		System.out.println("SearchTeacherActivity.onCreate()");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		tvBack = (TextView) findViewById(R.id.tv_back_search_student);
		tvBack.setOnClickListener(this);

		etSearch = (EditText) findViewById(R.id.et_searcher_student);
		etSearch.setOnClickListener(this);

		ibVoice = (ImageButton) findViewById(R.id.ib_search_voice);
		ibVoice.setOnClickListener(this);

		tvSearcher = (TextView) findViewById(R.id.tv_tab_00_tabs_searcher_student);
		tvSearcher.setOnClickListener(this);
		tvHostory = (TextView) findViewById(R.id.tv_tab_01_tabs_searcher_student);
		tvHostory.setOnClickListener(this);

		vpSearcher = (ViewPager) findViewById(R.id.vp_searcher_student);
		// Insertion order fixes the page indices: index 0 is the first tab and index 1 the second,
		// matching the setCurrentItem calls in onClick.
		list.add(new LabelSearchFragment());
		list.add(new HomePageFragment());
		vpSearcher.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager(), list));

		tvBar = findViewById(R.id.v_widget_bar_tabs_searcher_student);
		// Must come before startAnimation, since the animation fields stay null until this runs.
		initTranslateAnimation();
		tvBar.startAnimation(translateAnimation_0);
		setListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_search_student:
			finish();
			break;
		case R.id.et_searcher_student:
			hideSoftKeyboard();
			break;
		case R.id.ib_search_voice:
			hideSoftKeyboard();
			Intent intent = new Intent(this, SpeechRecognitionActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_tab_00_tabs_searcher_student:
			// Switches only when leaving page 1. setCurrentItem also fires onPageSelected, which
			// again sets location to 0 and starts the same animation.
			if (location == 1) {
				tvBar.startAnimation(translateAnimation_1_0);
				vpSearcher.setCurrentItem(0);
			}
			location = 0;
			break;
		case R.id.tv_tab_01_tabs_searcher_student:
			if (location == 0) {
				tvBar.startAnimation(translateAnimation_0_1);
				vpSearcher.setCurrentItem(1);
			}
			location = 1;
			break;
		default:
			break;
		}

	}

	private void setListener() {
		vpSearcher.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			// Any position other than 0 counts as the second page, which covers both fragments in
			// the list.
			@Override
			public void onPageSelected(int position) {
				// 0是搜索,1是历史
				if (position == 0) {
					tvBar.startAnimation(translateAnimation_1_0);
					location = 0;
				} else {
					tvBar.startAnimation(translateAnimation_0_1);
					location = 1;
				}
			}
		});
	}

	private void hideSoftKeyboard() {
		// Hides only when the window's soft input mode isn't the hidden state and some view has
		// focus, because the focused view supplies the window token. HIDE_NOT_ALWAYS leaves a
		// keyboard that was shown with SHOW_FORCED on screen.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void initTranslateAnimation() {

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int windowWidth = dm.widthPixels;

		// Each tab takes half the screen width. Example: 1080 px wide gives step 540, locationX_0
		// = 270 - 68 = 202 and locationX_1 = 202 + 540 = 742.
		int step = windowWidth / 2;

		int locationX_0 = step / 2 - 68;
		int locationX_1 = locationX_0 + step;

		// X moves from the view's own position to the absolute offset; both Y values are 0
		// relative to self, so the bar only moves sideways.
		translateAnimation_0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, locationX_0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation_0_1 = new TranslateAnimation(Animation.ABSOLUTE, locationX_0, Animation.ABSOLUTE,
				locationX_1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation_1_0 = new TranslateAnimation(Animation.ABSOLUTE, locationX_1, Animation.ABSOLUTE,
				locationX_0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		translateAnimation_0.setDuration(0);
		translateAnimation_0_1.setDuration(150);
		translateAnimation_1_0.setDuration(150);

		DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

		translateAnimation_0.setInterpolator(decelerateInterpolator);
		translateAnimation_0_1.setInterpolator(decelerateInterpolator);
		translateAnimation_1_0.setInterpolator(decelerateInterpolator);

		// Fill-after keeps the bar at each animation's end offset; without it the bar would snap
		// back to its layout position once an animation finished.
		translateAnimation_0.setFillAfter(true);
		translateAnimation_0_1.setFillAfter(true);
		translateAnimation_1_0.setFillAfter(true);
	}

}
