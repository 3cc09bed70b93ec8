/*
 * Hosts a three-page ViewPager of TimeTableListFragment pages under three tab labels, with an
 * indicator bar that slides under the selected tab. onCreate builds one TranslateAnimation for
 * each start-and-end tab pair from the screen width. onActivityCreated then finds the views, snaps
 * the bar under the first tab and wires up the pager. Tab clicks and page swipes follow the same
 * steps: play the animation from currentLocation to the target tab, move the pager, then store the
 * target. The animations must exist before onActivityCreated starts the first one.
 */
package com.melnorel.classes.desktop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.desktop.adapter.FragmentsPagerAdapter;

import java.util.ArrayList;

public class TimeTableFragment extends Fragment implements View.OnClickListener {
    TextView tvTitle,tvRightMenu;
    TextView tvTab_01 = null;
    TextView tvTab_02 = null;
    TextView tvTab_03 = null;
    View widgetBar = null;
    ViewPager vpTimeTable = null;
    /**
     * Index (0 to 2) of the tab the bar sits under. It picks which animation plays next and
     * changes after every move.
     */
    int currentLocation = 0;
    /**
     * Named by start tab and end tab. translateAnimation_0 only places the bar at tab 0, with no
     * visible motion.
     */
    TranslateAnimation translateAnimation_0 = null;
    TranslateAnimation translateAnimation_0_1 = null;
    TranslateAnimation translateAnimation_0_2 = null;
    TranslateAnimation translateAnimation_1_0 = null;
    TranslateAnimation translateAnimation_1_2 = null;
    TranslateAnimation translateAnimation_2_0 = null;
    TranslateAnimation translateAnimation_2_1 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_desktop_timetable, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvTitle=(TextView)getView().findViewById(R.id.tv_part_title_name);
        tvTitle.setText(getString(R.string.myTimeTable));
        tvRightMenu=(TextView)getView().findViewById(R.id.tv_title_bar_right);
        tvRightMenu.setText("三");
        tvTab_01 = (TextView) getView().findViewById(R.id.tv_tab_01_time_table_activity);
        tvTab_01.setOnClickListener(this);
        tvTab_02 = (TextView) getView().findViewById(R.id.tv_tab_02_time_table_activity);
        tvTab_02.setOnClickListener(this);
        tvTab_03 = (TextView) getView().findViewById(R.id.tv_tab_03_time_table_activity);
        tvTab_03.setOnClickListener(this);
        vpTimeTable = (ViewPager) getView().findViewById(R.id.vp_time_table);
        widgetBar = getView().findViewById(R.id.v_widget_bar_time_table_activity);
        // Zero duration together with fill-after puts the bar straight under the first tab, the
        // page the pager starts on.
        widgetBar.startAnimation(translateAnimation_0);
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(new TimeTableListFragment());
        list.add(new TimeTableListFragment());
        list.add(new TimeTableListFragment());
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        vpTimeTable.setAdapter(new FragmentsPagerAdapter(getChildFragmentManager(), list));

        vpTimeTable.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // If the new page equals currentLocation, no animation plays. Otherwise the
                // animation from the old tab to the new one runs, and then currentLocation is
                // updated.
                switch (position) {
                    case 0:
                        if (currentLocation == 1) {
                            widgetBar.startAnimation(translateAnimation_1_0);
                        } else if (currentLocation == 2) {
                            widgetBar.startAnimation(translateAnimation_2_0);
                        }
                        vpTimeTable.setCurrentItem(0);
                        currentLocation = 0;
                        break;
                    case 1:
                        if (currentLocation == 0) {
                            widgetBar.startAnimation(translateAnimation_0_1);
                        } else if (currentLocation == 2) {
                            widgetBar.startAnimation(translateAnimation_2_1);
                        }
                        vpTimeTable.setCurrentItem(1);
                        currentLocation = 1;
                        break;
                    case 2:
                        if (currentLocation == 0) {
                            widgetBar.startAnimation(translateAnimation_0_2);
                        } else if (currentLocation == 1) {
                            widgetBar.startAnimation(translateAnimation_1_2);
                        }
                        vpTimeTable.setCurrentItem(2);
                        currentLocation = 2;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Works like onPageSelected: the case gives the target tab and currentLocation picks the
        // animation. Clicking the current tab only sets the pager item again.
        switch (v.getId()) {
            case R.id.tv_tab_01_time_table_activity:
                if (currentLocation == 1) {
                    widgetBar.startAnimation(translateAnimation_1_0);
                } else if (currentLocation == 2) {
                    widgetBar.startAnimation(translateAnimation_2_0);
                }
                vpTimeTable.setCurrentItem(0);
                currentLocation = 0;
                break;
            case R.id.tv_tab_02_time_table_activity:
                if (currentLocation == 0) {
                    widgetBar.startAnimation(translateAnimation_0_1);
                } else if (currentLocation == 2) {
                    widgetBar.startAnimation(translateAnimation_2_1);
                }
                vpTimeTable.setCurrentItem(1);
                currentLocation = 1;
                break;
            case R.id.tv_tab_03_time_table_activity:
                if (currentLocation == 0) {
                    widgetBar.startAnimation(translateAnimation_0_2);
                } else if (currentLocation == 1) {
                    widgetBar.startAnimation(translateAnimation_1_2);
                }
                vpTimeTable.setCurrentItem(2);
                currentLocation = 2;
                break;
        }
    }

    /**
     * The animations are built here because onActivityCreated starts translateAnimation_0 and
     * needs them ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTranslateAnimation();
    }

    /**
     * Positions are absolute X offsets in pixels. Each tab spans a third of the screen width, and
     * the bar's offset for a tab is half a tab width minus 50, plus one tab width per tab index.
     * For a 1080-pixel screen, a third is 360, so X_0 = 180 - 50 = 130, X_1 = 490 and X_2 = 850.
     * Integer division truncates, so a 1081-pixel screen gives the same values.
     */
    private void initTranslateAnimation() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowWidth = dm.widthPixels;
        int widgetBarLocationX_0 = (windowWidth / 3) / 2 - 50;
        int widgetBarLocationX_1 = widgetBarLocationX_0 + (windowWidth / 3);
        int widgetBarLocationX_2 = widgetBarLocationX_1 + (windowWidth / 3);
        // This animation starts from an offset of zero relative to the bar itself instead of an
        // absolute X. In all seven animations the Y offset stays 0.
        translateAnimation_0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, widgetBarLocationX_0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation_0_1 = new TranslateAnimation(Animation.ABSOLUTE, widgetBarLocationX_0, Animation.ABSOLUTE, widgetBarLocationX_1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation_0_2 = new TranslateAnimation(Animation.ABSOLUTE, widgetBarLocationX_0, Animation.ABSOLUTE, widgetBarLocationX_2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation_1_0 = new TranslateAnimation(Animation.ABSOLUTE, widgetBarLocationX_1, Animation.ABSOLUTE, widgetBarLocationX_0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation_1_2 = new TranslateAnimation(Animation.ABSOLUTE, widgetBarLocationX_1, Animation.ABSOLUTE, widgetBarLocationX_2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation_2_0 = new TranslateAnimation(Animation.ABSOLUTE, widgetBarLocationX_2, Animation.ABSOLUTE, widgetBarLocationX_0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation_2_1 = new TranslateAnimation(Animation.ABSOLUTE, widgetBarLocationX_2, Animation.ABSOLUTE, widgetBarLocationX_1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        // The first placement is instant, and moves between tabs take 150 ms.
        translateAnimation_0.setDuration(0);
        translateAnimation_0_1.setDuration(150);
        translateAnimation_0_2.setDuration(150);
        translateAnimation_1_0.setDuration(150);
        translateAnimation_1_2.setDuration(150);
        translateAnimation_2_0.setDuration(150);
        translateAnimation_2_1.setDuration(150);

        // All seven animations share one interpolator, which slows the bar as it nears its target.
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        translateAnimation_0.setInterpolator(decelerateInterpolator);
        translateAnimation_0_1.setInterpolator(decelerateInterpolator);
        translateAnimation_0_2.setInterpolator(decelerateInterpolator);
        translateAnimation_1_0.setInterpolator(decelerateInterpolator);
        translateAnimation_1_2.setInterpolator(decelerateInterpolator);
        translateAnimation_2_0.setInterpolator(decelerateInterpolator);
        translateAnimation_2_1.setInterpolator(decelerateInterpolator);

        // A TranslateAnimation moves only the drawn bar, not its layout position. Fill-after keeps
        // the bar under the chosen tab after the animation ends, and the next animation starts
        // from the absolute X of the tab it leaves.
        translateAnimation_0.setFillAfter(true);
        translateAnimation_0_1.setFillAfter(true);
        translateAnimation_0_2.setFillAfter(true);
        translateAnimation_1_0.setFillAfter(true);
        translateAnimation_1_2.setFillAfter(true);
        translateAnimation_2_0.setFillAfter(true);
        translateAnimation_2_1.setFillAfter(true);
    }
}
