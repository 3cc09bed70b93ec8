/*
 * Hosts three tabs over one fragment container, each tab backed by its own DemandFragment, and
 * slides an indicator bar under the chosen tab. The field location holds the selected tab index
 * (0, 1 or 2). onClick reads it to choose which precomputed animation to play and whether to swap
 * the fragment, then stores the new index. initTranslateAnimation has to run before the bar is
 * first animated, because every animation field starts as null. The back control goes to
 * MainActivity instead of finishing this screen.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.fragment.DemandFragment;

public class DemandActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels from left to right. The field suffixes 01 to 03 correspond to layout ids 00 to 02
     * and to tab indices 0 to 2.
     */
    TextView tvTab_01 = null;
    TextView tvTab_02 = null;
    TextView tvTab_03 = null;
    /**
     * Named by start and end tab index. The one with a single index is the initial placement.
     */
    TranslateAnimation translateAnimation_0 = null;
    TranslateAnimation translateAnimation_0_1 = null;
    TranslateAnimation translateAnimation_0_2 = null;
    TranslateAnimation translateAnimation_1_0 = null;
    TranslateAnimation translateAnimation_1_2 = null;
    TranslateAnimation translateAnimation_2_0 = null;
    TranslateAnimation translateAnimation_2_1 = null;
    /**
     * The bar is only ever moved by these animations, and fill-after keeps it at each one's end
     * offset.
     */
    View widgetBar = null;
    /**
     * One fragment per tab is created with the activity and reused on every switch, so returning
     * to a tab puts back the same instance.
     */
    DemandFragment df_1 = new DemandFragment();
    DemandFragment df_2 = new DemandFragment();
    DemandFragment df_3 = new DemandFragment();

    /**
     * Must stay in step with the bar's last end offset and with the fragment currently in the
     * container.
     */
    int location = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand);

        TextView tvBack = (TextView) findViewById(R.id.tv_title_bar_left);
        tvBack.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_part_title_name);
        tvTitle.setText(getString(R.string.ctl_demand));

        TextView tvAddDemand = (TextView) findViewById(R.id.tv_title_bar_right);
        tvAddDemand.setText("+");
        tvAddDemand.setOnClickListener(this);

        tvTab_01 = (TextView) findViewById(R.id.tv_tab_00_demand_activity);
        tvTab_01.setOnClickListener(this);
        tvTab_02 = (TextView) findViewById(R.id.tv_tab_01_demand_activity);
        tvTab_02.setOnClickListener(this);
        tvTab_03 = (TextView) findViewById(R.id.tv_tab_02_demand_activity);
        tvTab_03.setOnClickListener(this);

        initTranslateAnimation();

        widgetBar = findViewById(R.id.v_widget_bar_demand_activity);
        // The zero-duration animation jumps the bar straight to tab 0's offset, matching location
        // 0 and the first fragment added below.
        widgetBar.startAnimation(translateAnimation_0);
        location = 0;

        //initialize the fragment shown in the fragment container
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_demand_activity, df_1);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // A new transaction is begun on every click and committed at the end. This happens even
        // when nothing was added to it, as for a click on the already selected tab or on back.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_tab_00_demand_activity:
                // Only a move from another tab animates and swaps. Clicking tab 0 while already on
                // it leaves the bar and the fragment as they are.
                if (location == 1) {
                    widgetBar.startAnimation(translateAnimation_1_0);
                    ft.replace(R.id.fl_demand_activity, df_1);
                } else if (location == 2) {
                    widgetBar.startAnimation(translateAnimation_2_0);
                    ft.replace(R.id.fl_demand_activity, df_1);
                }
                location = 0;
                break;
            case R.id.tv_tab_01_demand_activity:
                if (location == 0) {
                    widgetBar.startAnimation(translateAnimation_0_1);
                    ft.replace(R.id.fl_demand_activity, df_2);
                } else if (location == 2) {
                    widgetBar.startAnimation(translateAnimation_2_1);
                    ft.replace(R.id.fl_demand_activity, df_2);
                }
                location = 1;
                break;
            case R.id.tv_tab_02_demand_activity:
                if (location == 0) {
                    widgetBar.startAnimation(translateAnimation_0_2);
                    ft.replace(R.id.fl_demand_activity, df_3);
                } else if (location == 1) {
                    widgetBar.startAnimation(translateAnimation_1_2);
                    ft.replace(R.id.fl_demand_activity, df_3);
                }
                location = 2;
                break;
            case R.id.tv_title_bar_left:
                // With FLAG_ACTIVITY_CLEAR_TOP, the activities above an existing MainActivity in
                // the task are closed, this one included.
                Intent intent1 = new Intent(DemandActivity.this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            default:
                break;
        }
        ft.commit();
    }

    /**
     * Computes three pixel offsets from the screen width and builds the seven animations between
     * them. For example, with a 1080-pixel-wide display: step = 360, locationX_0 = 360/2 - 50 =
     * 130, locationX_1 = 490 and locationX_2 = 850. Each offset is therefore the centre of its
     * third of the screen minus 50 pixels.
     */
    private void initTranslateAnimation() {
        DisplayMetrics dm = new DisplayMetrics();//主要用于存放一些和屏幕有关的信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowWidth = dm.widthPixels;

        // Integer division drops any remainder; for example, 1081 / 3 gives 360.
        int step = windowWidth/3;

        int locationX_0 = step/2 - 50;
        int locationX_1 = locationX_0 + step;
        int locationX_2 = locationX_1 + step;

        // The starting X is 0 relative to the bar itself, so this animation starts at the bar's
        // laid-out position. None of the seven animations changes Y. The ABSOLUTE offsets are
        // shifts from the bar's laid-out position, not screen coordinates.
        translateAnimation_0 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.ABSOLUTE, locationX_0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0
                );
        translateAnimation_0_1 = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, locationX_0,
                TranslateAnimation.ABSOLUTE, locationX_1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        translateAnimation_0_2 = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, locationX_0,
                TranslateAnimation.ABSOLUTE, locationX_2,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        translateAnimation_1_0 = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, locationX_1,
                TranslateAnimation.ABSOLUTE, locationX_0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        translateAnimation_1_2 = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, locationX_1,
                TranslateAnimation.ABSOLUTE, locationX_2,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        translateAnimation_2_0 = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, locationX_2,
                TranslateAnimation.ABSOLUTE, locationX_0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        translateAnimation_2_1 = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, locationX_2,
                TranslateAnimation.ABSOLUTE, locationX_1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0
        );

        // A duration of 0 makes the initial placement instant. Moves between tabs take 150 ms.
        translateAnimation_0.setDuration(0);
        translateAnimation_0_1.setDuration(150);
        translateAnimation_0_2.setDuration(150);
        translateAnimation_1_0.setDuration(150);
        translateAnimation_1_2.setDuration(150);
        translateAnimation_2_0.setDuration(150);
        translateAnimation_2_1.setDuration(150);

        // A single interpolator instance is shared by all seven animations and slows the bar as it
        // nears its target.
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

        translateAnimation_0.setInterpolator(decelerateInterpolator);
        translateAnimation_0_1.setInterpolator(decelerateInterpolator);
        translateAnimation_0_2.setInterpolator(decelerateInterpolator);
        translateAnimation_1_0.setInterpolator(decelerateInterpolator);
        translateAnimation_1_2.setInterpolator(decelerateInterpolator);
        translateAnimation_2_0.setInterpolator(decelerateInterpolator);
        translateAnimation_2_1.setInterpolator(decelerateInterpolator);

        // Without fill-after, the bar would snap back to its laid-out position after each move and
        // no longer match location.
        translateAnimation_0.setFillAfter(true);
        translateAnimation_0_1.setFillAfter(true);
        translateAnimation_0_2.setFillAfter(true);
        translateAnimation_1_0.setFillAfter(true);
        translateAnimation_1_2.setFillAfter(true);
        translateAnimation_2_0.setFillAfter(true);
        translateAnimation_2_1.setFillAfter(true);
    }
}
