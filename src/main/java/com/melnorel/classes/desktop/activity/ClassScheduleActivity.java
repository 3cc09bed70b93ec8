/*
 * Shows a four-tab screen in which a ViewPager of four LabelSearchFragment pages stays in step
 * with a row of four tab labels and a bar view that slides under the selected tab. Tapping a tab
 * (onClick) and swiping a page (onPageSelected) both read the shared field location to pick the
 * prepared animation from the old tab to the new one, then store the new index.
 * initTranslateAnimation builds all thirteen animations once from the screen width, and onCreate
 * runs it before the first startAnimation call. Tapping the back label closes the activity.
 */
package com.melnorel.classes.desktop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.adapter.FragmentsPagerAdapter;
import com.melnorel.classes.desktop.fragment.LabelSearchFragment;

import java.util.ArrayList;

public class ClassScheduleActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack = null;
    private TextView tvTitle = null;

    private TextView tvTab_00 = null;
    private TextView tvTab_01 = null;
    private TextView tvTab_02 = null;
    private TextView tvTab_03 = null;

    /**
     * Holds one page per tab, and page index i matches tab index i, so adding or removing a page
     * also needs a tab, a location case and a set of animations.
     */
    private ViewPager vpClassSchedule = null;

    /**
     * Each translateAnimation_a_b slides the bar from tab a to tab b. translateAnimation_0 has no
     * source tab, because it only sets the bar's first position. A missing pair such as 1_1 is not
     * needed, since every branch skips the case where the tab does not change.
     */
    TranslateAnimation translateAnimation_0 = null;
    TranslateAnimation translateAnimation_0_1 = null;
    TranslateAnimation translateAnimation_0_2 = null;
    TranslateAnimation translateAnimation_0_3 = null;

    TranslateAnimation translateAnimation_1_0 = null;
    TranslateAnimation translateAnimation_1_2 = null;
    TranslateAnimation translateAnimation_1_3 = null;

    TranslateAnimation translateAnimation_2_0 = null;
    TranslateAnimation translateAnimation_2_1 = null;
    TranslateAnimation translateAnimation_2_3 = null;

    TranslateAnimation translateAnimation_3_0 = null;
    TranslateAnimation translateAnimation_3_1 = null;
    TranslateAnimation translateAnimation_3_2 = null;


    /**
     * The indicator bar that all the animations move. It is looked up as a plain View, not a
     * TextView.
     */
    private View tvWidget = null;

    /**
     * Index (0 to 3) of the tab the bar now sits under. It starts at 0 to match
     * translateAnimation_0, and it is the only record of the bar's position, because the
     * animations change only where the bar is drawn.
     */
    private int location = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_schedule);

        tvBack = (TextView) findViewById(R.id.tv_title_bar_left);
        tvBack.setText(getString(R.string.ctl_back));
        tvBack.setOnClickListener(this);


        tvTitle = (TextView) findViewById(R.id.tv_part_title_name);
        tvTitle.setText("我的课程(列表)");

        tvTab_00 = (TextView) findViewById(R.id.tv_tab_00_class_schedule);
        tvTab_00.setOnClickListener(this);

        tvTab_01 = (TextView) findViewById(R.id.tv_tab_01_class_schedule);
        tvTab_01.setOnClickListener(this);

        tvTab_02 = (TextView) findViewById(R.id.tv_tab_02_class_schedule);
        tvTab_02.setOnClickListener(this);

        tvTab_03 = (TextView) findViewById(R.id.tv_tab_03_class_schedule);
        tvTab_03.setOnClickListener(this);


        tvWidget = findViewById(R.id.v_widget_bar_class_schedule);

        // The animations must exist before startAnimation runs, or startAnimation would get null.
        // This call sets the bar under tab 0 at once, since that animation has zero duration.
        initTranslateAnimation();
        tvWidget.startAnimation(translateAnimation_0);

        vpClassSchedule = (ViewPager) findViewById(R.id.vp_class_schedule);
        // Four separate instances, one for each page, so the tabs show the same fragment type.
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        list.add(new LabelSearchFragment());
        list.add(new LabelSearchFragment());
        list.add(new LabelSearchFragment());
        list.add(new LabelSearchFragment());
        vpClassSchedule.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager(), list));
        // Attached after the adapter is set, so swipes from then on move the bar.
        setViewPagerListener();
    }


    private void setViewPagerListener() {
        vpClassSchedule.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Runs on swipes, and also when onClick calls setCurrentItem. In the second case
            // onClick has already set location to the new index, so none of the if tests below
            // match and the bar is not animated twice. For example, tapping tab 2 from tab 0
            // starts 0_2 and sets location to 2; the callback for page 2 then finds location 2,
            // starts nothing and keeps 2.
            @Override
            public void onPageSelected(int arg0) {
                // Each case picks the animation whose start is the current location and whose end
                // is the selected page. It then stores the new page even if no animation ran.
                switch (arg0) {
                    case 0: {
                        if (location == 1) {
                            tvWidget.startAnimation(translateAnimation_1_0);
                        } else if (location == 2) {
                            tvWidget.startAnimation(translateAnimation_2_0);
                        } else if (location == 3) {
                            tvWidget.startAnimation(translateAnimation_3_0);
                        }
                        location = 0;
                    }
                    break;

                    case 1: {
                        if (location == 0) {
                            tvWidget.startAnimation(translateAnimation_0_1);
                        } else if (location == 2) {
                            tvWidget.startAnimation(translateAnimation_2_1);
                        } else if (location == 3) {
                            tvWidget.startAnimation(translateAnimation_3_1);
                        }
                        location = 1;
                    }
                    break;


                    case 2: {
                        if (location == 0) {
                            tvWidget.startAnimation(translateAnimation_0_2);
                        } else if (location == 1) {
                            tvWidget.startAnimation(translateAnimation_1_2);
                        } else if (location == 3) {
                            tvWidget.startAnimation(translateAnimation_3_2);
                        }
                        location = 2;
                    }
                    break;

                    case 3: {
                        if (location == 0) {
                            tvWidget.startAnimation(translateAnimation_0_3);
                        } else if (location == 1) {
                            tvWidget.startAnimation(translateAnimation_1_3);
                        } else if (location == 2) {
                            tvWidget.startAnimation(translateAnimation_2_3);
                        }
                        location = 3;
                    }
                    break;

                    // Only four pages exist, so any other index leaves the bar and location
                    // unchanged.
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Tab clicks animate the bar and update location before they change the page. The order
        // matters: it stops the page-change callback from starting a second animation.
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                finish();
                break;

            // Tapping the tab that is already selected matches none of the if tests, so no
            // animation runs. setCurrentItem then asks for the page that is already shown.
            case R.id.tv_tab_00_class_schedule: {
                if (location == 1) {
                    tvWidget.startAnimation(translateAnimation_1_0);
                } else if (location == 2) {
                    tvWidget.startAnimation(translateAnimation_2_0);
                } else if (location == 3) {
                    tvWidget.startAnimation(translateAnimation_3_0);
                }
                location = 0;
                // Changes the page to match the tab. With the default smooth scroll, the page
                // slides while the bar runs its own 150 ms animation.
                vpClassSchedule.setCurrentItem(0);
            }
            break;

            case R.id.tv_tab_01_class_schedule: {
                if (location == 0) {
                    tvWidget.startAnimation(translateAnimation_0_1);
                } else if (location == 2) {
                    tvWidget.startAnimation(translateAnimation_2_1);
                } else if (location == 3) {
                    tvWidget.startAnimation(translateAnimation_3_1);
                }
                location = 1;
                vpClassSchedule.setCurrentItem(1);
            }
            break;


            case R.id.tv_tab_02_class_schedule: {
                if (location == 0) {
                    tvWidget.startAnimation(translateAnimation_0_2);
                } else if (location == 1) {
                    tvWidget.startAnimation(translateAnimation_1_2);
                } else if (location == 3) {
                    tvWidget.startAnimation(translateAnimation_3_2);
                }
                location = 2;
                vpClassSchedule.setCurrentItem(2);
            }
            break;

            case R.id.tv_tab_03_class_schedule: {
                if (location == 0) {
                    tvWidget.startAnimation(translateAnimation_0_3);
                } else if (location == 1) {
                    tvWidget.startAnimation(translateAnimation_1_3);
                } else if (location == 2) {
                    tvWidget.startAnimation(translateAnimation_2_3);
                }
                location = 3;
                vpClassSchedule.setCurrentItem(3);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Splits the screen width into four equal columns and puts the bar's x position in each column
     * at half a column minus 50 pixels. Worked through for a width of 1080: step = 270,
     * locationX_0 = 135 - 50 = 85, locationX_1 = 355, locationX_2 = 625, locationX_3 = 895.
     * Integer division drops the remainder, so a width of 1082 gives the same step of 270. A
     * column narrower than 100 pixels makes locationX_0 negative.
     */
    private void initTranslateAnimation() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowWidth = dm.widthPixels;
        // The four columns assume the tab row spans the full display width. A tab layout with any
        // other width would put the bar off-centre.
        int step = windowWidth / 4;
        int locationX_0 = (step / 2) - 50;
        int locationX_1 = locationX_0 + step;
        int locationX_2 = locationX_1 + step;
        int locationX_3 = locationX_2 + step;

        // Starts from the bar's own position (an offset of 0 relative to itself) and ends at
        // absolute x = locationX_0. With fill-after set, this places the bar under tab 0.
        translateAnimation_0 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.ABSOLUTE, locationX_0, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The move animations start at an absolute x instead of the bar's own position. With
        // fill-after, the bar is drawn at the end x of the last animation, so the next one starts
        // from that x. The y offsets are 0, so the bar moves only sideways.
        translateAnimation_0_1 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_0,
                TranslateAnimation.ABSOLUTE, locationX_1, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_0_2 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_0,
                TranslateAnimation.ABSOLUTE, locationX_2, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_0_3 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_0,
                TranslateAnimation.ABSOLUTE, locationX_3, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);


        translateAnimation_1_0 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_1,
                TranslateAnimation.ABSOLUTE, locationX_0, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_1_2 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_1,
                TranslateAnimation.ABSOLUTE, locationX_2, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_1_3 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_1,
                TranslateAnimation.ABSOLUTE, locationX_3, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        translateAnimation_2_0 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_2,
                TranslateAnimation.ABSOLUTE, locationX_0, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_2_1 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_2,
                TranslateAnimation.ABSOLUTE, locationX_1, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_2_3 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_2,
                TranslateAnimation.ABSOLUTE, locationX_3, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);


        translateAnimation_3_0 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_3,
                TranslateAnimation.ABSOLUTE, locationX_0, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_3_1 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_3,
                TranslateAnimation.ABSOLUTE, locationX_1, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_3_2 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, locationX_3,
                TranslateAnimation.ABSOLUTE, locationX_2, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        // Zero duration puts the bar in place at once. Every tab-to-tab move takes 150 ms.
        translateAnimation_0.setDuration(0);
        translateAnimation_0_1.setDuration(150);
        translateAnimation_0_2.setDuration(150);
        translateAnimation_0_3.setDuration(150);

        translateAnimation_1_0.setDuration(150);
        translateAnimation_1_2.setDuration(150);
        translateAnimation_1_3.setDuration(150);

        translateAnimation_2_0.setDuration(150);
        translateAnimation_2_1.setDuration(150);
        translateAnimation_2_3.setDuration(150);

        translateAnimation_3_0.setDuration(150);
        translateAnimation_3_1.setDuration(150);
        translateAnimation_3_2.setDuration(150);


        // One interpolator is shared by all thirteen animations, so each move starts fast and
        // slows as it reaches the target tab.
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        translateAnimation_0.setInterpolator(decelerateInterpolator);
        translateAnimation_0_1.setInterpolator(decelerateInterpolator);
        translateAnimation_0_2.setInterpolator(decelerateInterpolator);
        translateAnimation_0_3.setInterpolator(decelerateInterpolator);

        translateAnimation_1_0.setInterpolator(decelerateInterpolator);
        translateAnimation_1_2.setInterpolator(decelerateInterpolator);
        translateAnimation_1_3.setInterpolator(decelerateInterpolator);

        translateAnimation_2_0.setInterpolator(decelerateInterpolator);
        translateAnimation_2_1.setInterpolator(decelerateInterpolator);
        translateAnimation_2_3.setInterpolator(decelerateInterpolator);

        translateAnimation_3_0.setInterpolator(decelerateInterpolator);
        translateAnimation_3_1.setInterpolator(decelerateInterpolator);
        translateAnimation_3_2.setInterpolator(decelerateInterpolator);
        //动画结束后停留在终点位置
        translateAnimation_0.setFillAfter(true);
        // Without fill-after, a finished move would snap the bar back to its laid-out position,
        // and location would no longer match where the bar is drawn.
        translateAnimation_0_1.setFillAfter(true);
        translateAnimation_0_2.setFillAfter(true);
        translateAnimation_0_3.setFillAfter(true);

        translateAnimation_1_0.setFillAfter(true);
        translateAnimation_1_2.setFillAfter(true);
        translateAnimation_1_3.setFillAfter(true);

        translateAnimation_2_0.setFillAfter(true);
        translateAnimation_2_1.setFillAfter(true);
        translateAnimation_2_3.setFillAfter(true);

        translateAnimation_3_0.setFillAfter(true);
        translateAnimation_3_1.setFillAfter(true);
        translateAnimation_3_2.setFillAfter(true);
    }


}
