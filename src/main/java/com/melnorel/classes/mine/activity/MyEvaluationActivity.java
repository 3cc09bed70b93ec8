/*
 * Shows two pages of evaluations in a ViewPager, switched either by swiping or by two radio-button
 * tabs. onCreate clears a badge, finds the views and calls initData. initData picks the two
 * fragments by the session's role, gives each a "status" argument and installs the pager adapter.
 * Tab clicks and page changes both go through onClick, which keeps the checked tab, the
 * white/black text colors and the pager position in step.
 */
package com.melnorel.classes.mine.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.adapter.FragmentsPagerAdapter;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.fragment.teacher.MyEvaluationFragment;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;

/**
 * 我的评价
 */
public class MyEvaluationActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBack;
    RadioButton tvForMe;
    RadioButton tvToOthers;

    /**
     * Resolved text colors: the selected tab uses white and the other uses black.
     */
    int white;
    int black;
    ViewPager vpEvaluation;
    Fragment toMe;
    Fragment toOther;
    /**
     * Pager pages in order. Index 0 must be toMe and index 1 toOther, to match the positions
     * onClick sets.
     */
    ArrayList<Fragment> data = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluation);
        delBadge();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvForMe = (RadioButton) findViewById(R.id.tv_for_me);
        tvToOthers = (RadioButton) findViewById(R.id.tv_to_others);
        vpEvaluation = (ViewPager) findViewById(R.id.vp_my_evaluation);
        initData();
    }

    private void initData() {
        Resources res = getResources();
        white = res.getColor(R.color.common_bg_white);
        black = res.getColor(R.color.common_text_black);
        // The starting colors match page 0, the page the pager opens on.
        tvForMe.setTextColor(white);
        tvToOthers.setTextColor(black);

        ivBack.setOnClickListener(this);
        tvForMe.setOnClickListener(this);
        tvToOthers.setOnClickListener(this);

        // Teachers get a teacher fragment for evaluations of them and a parents fragment with
        // status 0 for their own evaluations. Other users get two parents fragments with status 2
        // and 3, so one fragment class serves several lists through that argument.
        if (UserSession.isTeacher()) {
            toMe = new MyEvaluationFragment();
            toOther = new com.melnorel.classes.mine.fragment.parents.MyEvaluationFragment();
            tvForMe.setText("学生评我");
            tvToOthers.setText("我评学生");
            Bundle bundle = new Bundle();
            bundle.putInt("status", 0);
            toOther.setArguments(bundle);


        }else{
            toMe = new com.melnorel.classes.mine.fragment.parents.MyEvaluationFragment();
            toOther = new com.melnorel.classes.mine.fragment.parents.MyEvaluationFragment();
            tvForMe.setText("老师评我");
            tvToOthers.setText("我评老师");

            Bundle bundle = new Bundle();
            bundle.putInt("status", 2);
            toMe.setArguments(bundle);

            Bundle bundle1 = new Bundle();
            bundle1.putInt("status", 3);
            toOther.setArguments(bundle1);
        }


        data.add(toMe);
        data.add(toOther);
        vpEvaluation.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager(), data));

        vpEvaluation.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes reuse the tab handler so the colors and checked state follow the page.
                // onClick then asks the pager for the page it already shows.
                if (position == 0) {
                    onClick(tvForMe);
                } else {
                    onClick(tvToOthers);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Selects page 0: this tab is checked and gets white text, and the other tab gets
            // black.
            case R.id.tv_for_me:
                tvForMe.setTextColor(white);
                tvToOthers.setTextColor(black);
                tvForMe.setChecked(true);
                vpEvaluation.setCurrentItem(0);
                break;
            // Selects page 1, the mirror of the case above.
            case R.id.tv_to_others:
                tvToOthers.setChecked(true);
                tvForMe.setTextColor(black);
                tvToOthers.setTextColor(white);
                vpEvaluation.setCurrentItem(1);
                break;
            default:
                break;

        }

    }

    /**
     * 删除红点
     */
    private void delBadge() {


        // Only teachers have badge 10004 removed. For other users nothing is cleared.
        if (UserSession.isTeacher()) {
            BadgeDatabase.getInstance().removeBadge(10004);
        }

    }
}
