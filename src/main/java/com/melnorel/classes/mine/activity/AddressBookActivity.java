/*
 * Shows three address-book pages in a ViewPager under a row of three tabs, with a blue bar under
 * the tabs that slides to the selected one. onEndCreate finds the tab row, builds the bar and its
 * six slide animations, wires the tabs and the pager, and fills the pager with three fragments.
 * Tab clicks and page swipes follow the same rule: pick the animation from the bar's index in
 * location to the target index, start it, then store the target. Each page selection also asks
 * that page's fragment to refresh.
 */
package com.melnorel.classes.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.mine.fragment.AttentionAddressBookFragment;
import com.melnorel.classes.mine.fragment.RecentAddressFragment;
import com.melnorel.classes.mine.fragment.RelationAddressFragment;
import com.melnorel.classes.order.adapter.MyOrdersFragAdapter;
import com.melnorel.classes.util.DensityUtil;
import com.melnorel.classes.util.PinyinUtil;
import com.melnorel.classes.util.UserSession;

import java.util.ArrayList;

/**
 * 个人中心 ——个人通讯录
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTab_01 = null;
    TextView tvTab_02 = null;
    TextView tvTab_03 = null;

    /**
     * There is one animation per ordered pair of tab indices, named from_to. Each starts at the x
     * offset where an earlier one left the bar, so the one started must match the current
     * location.
     */
    TranslateAnimation translateAnimation_0_1 = null;
    TranslateAnimation translateAnimation_0_2 = null;
    TranslateAnimation translateAnimation_1_0 = null;
    TranslateAnimation translateAnimation_1_2 = null;
    TranslateAnimation translateAnimation_2_0 = null;
    TranslateAnimation translateAnimation_2_1 = null;

    /**
     * The indicator bar is created in code and is one tab wide. Its layout position never changes;
     * the animations only shift where it is drawn.
     */
    View widgetBar = null;
    LinearLayout llWidgetBar = null;

    /**
     * Index 0 to 2 of the tab the bar is drawn under. It is read to choose the animation and
     * written after the animation starts.
     */
    int location = 0;

    ViewPager viewPager = null;

    FragmentPagerAdapter adapter = null;

    /**
     * Pages in tab order. Index i must be the page for tab i, because onClick and onPageSelected
     * use one index for both.
     */
    ArrayList<Fragment> list = new ArrayList<>();

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.address_book);
        super.onEndCreate(savedInstanceState);

        setTitle(getString(R.string.my_address_book));

        showPreImage();
        setPreImageClick(this);

        // This must be looked up before initTranslateAnimation, which adds the bar into this
        // layout.
        llWidgetBar = (LinearLayout) findViewById(R.id.ll);

        initTranslateAnimation();

        // 在后台预先执行一次拼音转换
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is discarded, so only the call's side effects matter. Running it on a
                // new thread keeps that work off the UI thread.
                PinyinUtil.toLowerPinyin("使得房贷首付");
            }
        }).start();

        tvTab_01 = (TextView) findViewById(R.id.tab_01);
        tvTab_01.setOnClickListener(this);

        tvTab_02 = (TextView) findViewById(R.id.tab_02);
        tvTab_02.setOnClickListener(this);
        // Teachers see a different label on the middle tab; the page behind it is
        // RelationAddressFragment either way.
        if (UserSession.isTeacher()) {
            tvTab_02.setText("我的学生");
        }

        tvTab_03 = (TextView) findViewById(R.id.tab_03);
        tvTab_03.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // fragment list
        list.add(new RecentAddressFragment());
        list.add(new RelationAddressFragment());
        list.add(new AttentionAddressBookFragment());

        // 初始化adapter
        adapter = new MyOrdersFragAdapter(getSupportFragmentManager(), list);

        viewPager.setAdapter(adapter);
        // With three pages a limit of 2 already keeps every page alive, so no page is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(3);// 最多三个

        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // When a tab click moved the pager, onClick has already animated the bar and set
                // location to this position. No branch then matches, so the bar is not animated
                // twice. A swipe arrives here with the old location and does animate.
                switch (position) {
                    case 0:// 在第二个页面和第三个页面，到第一个页面上
                        if (location == 1) {
                            widgetBar.startAnimation(translateAnimation_1_0);
                        } else if (location == 2) {
                            widgetBar.startAnimation(translateAnimation_2_0);
                        }
                        location = 0;
                        break;

                    case 1:// 在第一个页面和第三个页面，到第二个页面上
                        if (location == 0) {
                            widgetBar.startAnimation(translateAnimation_0_1);
                        } else if (location == 2) {
                            widgetBar.startAnimation(translateAnimation_2_1);
                        }
                        location = 1;
                        break;

                    case 2:// 在第二个页面和第一个页面，到第三个页面上
                        if (location == 0) {
                            widgetBar.startAnimation(translateAnimation_0_2);
                        } else if (location == 1) {
                            widgetBar.startAnimation(translateAnimation_1_2);
                        }
                        location = 2;
                        break;

                }

                // The cast throws ClassCastException if a page in list is not a BaseFragment.
                // Refresh runs on every selection, including selections caused by tab clicks.
                BaseFragment fragment = (BaseFragment) list.get(position);
                fragment.refresh();
            }
        });

    }

    @Override
    public void onClick(View view) {

        int vId = view.getId();

        switch (vId) {
            case R.id.tab_01:
                // If location is already 0, no branch fires and the bar stays put. setCurrentItem
                // on the page already shown does not select it again, so no refresh follows.
                if (location == 1) {
                    widgetBar.startAnimation(translateAnimation_1_0);
                } else if (location == 2) {
                    widgetBar.startAnimation(translateAnimation_2_0);
                }
                location = 0;
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_02:
                if (location == 0) {
                    widgetBar.startAnimation(translateAnimation_0_1);
                } else if (location == 2) {
                    widgetBar.startAnimation(translateAnimation_2_1);
                }
                location = 1;
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_03:
                if (location == 0) {
                    widgetBar.startAnimation(translateAnimation_0_2);
                } else if (location == 1) {
                    widgetBar.startAnimation(translateAnimation_1_2);
                }
                location = 2;
                viewPager.setCurrentItem(2);
                break;

            // Reached because setPreImageClick(this) sends the back image's clicks to this
            // listener.
            case R.id.pre_img:
                finish();
                break;

        }
    }

    /**
     * 初始化Animation类
     */
    private void initTranslateAnimation() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 每个tab宽度
        int tabWidth = dm.widthPixels / 3;
        // tabWidth comes from integer division, which drops the remainder: a 1080 px wide screen
        // gives 360 px tabs, and so does 1081 px, leaving one pixel over.
        widgetBar = new View(this);
        widgetBar.setBackgroundColor(getResources().getColor(R.color.app_main_blue));
        // The bar is one tab wide and 4 dp high, converted to pixels for this screen.
        widgetBar.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, DensityUtil.dip2px(this, 4f)));

        llWidgetBar.addView(widgetBar);

        // With tabWidth 360 the offsets are 360 and 720. Moving from tab 0 to tab 2 slides the bar
        // from x 0 to x 720, and going back slides it from 720 to 0.
        int offset1 = tabWidth;// 平移一个单位
        int offset2 = offset1 + tabWidth;// 平移两个单位

        // 移动的位置
        translateAnimation_0_1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, offset1, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_0_2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, offset2, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        // Y stays 0 relative to the bar in every animation, so only the horizontal position
        // changes.
        translateAnimation_1_0 = new TranslateAnimation(Animation.ABSOLUTE, offset1, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_1_2 = new TranslateAnimation(Animation.ABSOLUTE, offset1, Animation.ABSOLUTE, offset2, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        translateAnimation_2_0 = new TranslateAnimation(Animation.ABSOLUTE, offset2, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation_2_1 = new TranslateAnimation(Animation.ABSOLUTE, offset2, Animation.ABSOLUTE, offset1, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        // 设置速度
        translateAnimation_0_1.setDuration(150);
        translateAnimation_0_2.setDuration(150);
        translateAnimation_1_0.setDuration(150);
        translateAnimation_1_2.setDuration(150);
        translateAnimation_2_0.setDuration(150);
        translateAnimation_2_1.setDuration(150);

        DecelerateInterpolator dI = new DecelerateInterpolator();
        translateAnimation_0_1.setInterpolator(dI);
        translateAnimation_0_2.setInterpolator(dI);
        translateAnimation_1_0.setInterpolator(dI);
        translateAnimation_1_2.setInterpolator(dI);
        translateAnimation_2_0.setInterpolator(dI);
        translateAnimation_2_1.setInterpolator(dI);

        // Fill-after keeps the bar drawn at its end offset once the animation ends. The next
        // animation must start from that offset, which is why each one is chosen by location.
        translateAnimation_0_1.setFillAfter(true);// true图片在动画结束后,停留在结束位置
        translateAnimation_0_2.setFillAfter(true);
        translateAnimation_1_0.setFillAfter(true);
        translateAnimation_1_2.setFillAfter(true);
        translateAnimation_2_0.setFillAfter(true);
        translateAnimation_2_1.setFillAfter(true);
    }

}
