/*
 * Builds the teacher home screen: a pull-to-refresh list of needs loaded page by page, topped by a
 * header view that holds an auto-scrolling ad banner, four summary tiles with counts, and red-dot
 * badges. onCreateView inflates both layouts, wires everything in initControl, shows ads cached in
 * the database, requests the tile counts, attaches the adapter and starts a refresh that loads the
 * first page. lsNeeds, the adapter and pageIndex are shared state: pull-down empties the list and
 * restarts at page 0, while pull-up appends the next page. Every repository callback runs on the
 * UI thread through Task.UI_THREAD_EXECUTOR, so the callbacks can touch views directly. Ads are
 * fetched again on resume when DesktopAdUtils reports they are due, and badges are rechecked
 * whenever the fragment is shown again.
 */
package com.melnorel.classes.desktop.fragment.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.finddreams.adbanner.ImagePagerAdapter;
import com.finddreams.bannerview.CircleFlowIndicator;
import com.finddreams.bannerview.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.db.CommonDatabaseHelper;
import com.melnorel.classes.desktop.adapter.NeedsListAdapter;
import com.melnorel.classes.desktop.activity.LoginActivity;
import com.melnorel.classes.desktop.activity.TheRoleActivity;
import com.melnorel.classes.desktop.api.AdvertisementRepository;
import com.melnorel.classes.entity.Advertisement;
import com.melnorel.classes.entity.AdvertisementResult;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.entity.TeacherTotalInfo;
import com.melnorel.classes.entity.TeacherTotalInfoReslut;
import com.melnorel.classes.mine.activity.MyEvaluationActivity;
import com.melnorel.classes.mine.activity.teacher.CheckTheNeedActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.activity.teacher.MyCaseActivity;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.DesktopAdUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.YMLToolbar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户选择“我是老师”后进入的主页
 */
public class MainTeacherFragment extends BaseFragment implements View.OnClickListener {
    PullToRefreshListView lv_Content;
    /**
     * Created once by updateUI around lsNeeds itself, so later changes to that list reach the
     * screen through notifyDataSetChanged.
     */
    NeedsListAdapter adapter;

    ViewFlow mViewFlow;
    CircleFlowIndicator mFlowIndicator;

    View view;

    //首先从数据库中读取广告显示
    CommonDatabaseHelper dbHelper = CommonDatabaseHelper.getInstance();
    /**
     * Parallel lists filled from lsAd: index i of each list holds the picture, link and title of
     * the same ad, in the order the source returned them.
     */
    List<Advertisement> lsAd;
    ArrayList<String> imageUrlList = new ArrayList<>();
    ArrayList<String> linkUrlArray = new ArrayList<>();
    ArrayList<String> titleList = new ArrayList<>();

    TextView tv_my_timetable_value, tv_my_project_value, tv_my_wallet_value, tv_my_eval_value;
    RelativeLayout rl_project, rl_my_wallet, rl_my_timetable, rl_my_eval;

    LinearLayout ll_line1 = null;

    /**
     * Backing list of the needs adapter; it is emptied only on pull-down and grows by one page per
     * successful fetch.
     */
    List<MyNeedssData> lsNeeds = new ArrayList<MyNeedssData>();
    /**
     * Index of the next page to request; it advances only when a page arrives with at least one
     * item, so a failed or empty fetch asks for the same page again.
     */
    int pageIndex = 0;

    View headView = null;
    /**
     * Captured once in initControl and sent unchanged with every page request, so all pages are
     * asked for against the same moment.
     */
    Date enterTime = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_teacher, container, false);

        // The header is inflated without a parent because it is later added to the list as a
        // header view, where the banner, tiles and badges live.
        headView = View.inflate(getActivity(), R.layout.banner_global_homepage_header, null);

        initControl();
        getADFromDB();//读取数据库里的广告
        initTotalInfo();
        // Attaches the adapter to the still empty list before the refresh below adds items to it.
        updateUI();
        // Starts the list's refresh, which runs the pull-down listener and so loads page 0 and the
        // tile counts.
        lv_Content.setRefreshing(true);
        return view;
    }

    public void initControl() {
        enterTime = DateUtils.now();

        toolbar = (YMLToolbar) view.findViewById(R.id.tb);
        toolbar.setTitle("首页");

        mViewFlow = (ViewFlow) headView.findViewById(R.id.banner_view_flow);
        mFlowIndicator = (CircleFlowIndicator) headView.findViewById(R.id.banner_indicator);

        ll_line1 = (LinearLayout) headView.findViewById(R.id.ll_line1);

        rl_project = (RelativeLayout) headView.findViewById(R.id.rl_project);
        rl_my_wallet = (RelativeLayout) headView.findViewById(R.id.rl_my_wallet);
        rl_my_timetable = (RelativeLayout) headView.findViewById(R.id.rl_my_timetable);
        rl_my_eval = (RelativeLayout) headView.findViewById(R.id.rl_my_eval);

        tv_my_timetable_value = (TextView) headView.findViewById(R.id.tv_my_timetable_value);
        tv_my_project_value = (TextView) headView.findViewById(R.id.tv_my_project_value);
        tv_my_wallet_value = (TextView) headView.findViewById(R.id.tv_my_wallet_value);
        tv_my_eval_value = (TextView) headView.findViewById(R.id.tv_my_eval_value);


        rl_project.setOnClickListener(this);
        rl_my_wallet.setOnClickListener(this);
        rl_my_timetable.setOnClickListener(this);
        rl_my_eval.setOnClickListener(this);

        // The left button, which leads to role selection, is shown only while nobody is logged in.
        if(UserSession.getCurrentUser() != null){
            toolbar.getLeftButton().setVisibility(View.GONE);
        } else {
            toolbar.getLeftButton().setVisibility(View.VISIBLE);
            toolbar.getLeftButton().setText(getString(R.string.desktop_mode));
            toolbar.getLeftButton().setOnClickListener(this);
        }

        lv_Content = (PullToRefreshListView) view.findViewById(R.id.plv_all_needs);
        // BOTH lets the list be pulled down to reload and pulled up to load the next page.
        lv_Content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_Content.setFocusable(false);

        lv_Content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied and redrawn before pageIndex is reset, so stale items
                // disappear at once while page 0 is loading.
                lsNeeds.clear();
                updateUI();
                pageIndex = 0;
                getDemandList();
                initTotalInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDemandList();
            }
        });


        lv_Content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //需求列表的项目点击
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are header rows in front of the data, so data starts at
                // position 2; for example, position 2 opens lsNeeds.get(0) and position 4 opens
                // lsNeeds.get(2).
                if (position > 1) {
                    MyNeedssData data = lsNeeds.get(position - 2);
                    Intent i = new Intent(getActivity(), CheckTheNeedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mNeed", data);
                    i.putExtras(bundle);
                    // Whatever the request code, onActivityResult reloads the tile counts when the
                    // screen returns RESULT_OK.
                    startActivityForResult(i, 0);
                }
            }
        });

        lv_Content.getRefreshableView().addHeaderView(headView);

        // initBadge must run first, because checkBadge reads the badge views it looks up.
        initBadge();
        checkBadge();

    }

    void initTotalInfo() {
        // The counts are fetched only for a logged-in user; otherwise the tiles keep their layout
        // text.
        if (UserSession.getCurrentUser() != null) {
            new AdvertisementRepository().fetchTeacherStatus().continueWith(new Continuation<TeacherTotalInfoReslut, Object>() {

                @Override
                public Object then(Task<TeacherTotalInfoReslut> task) {
                    // A code other than 1 counts as failure and leaves the tiles unchanged.
                    if(task == null || task.getResult() == null || task.getResult().code != 1){
                        return null;
                    }
                    TeacherTotalInfo data = task.getResult().getData();
                    // Each count gets a unit suffix; for example, a solution count of 3 shows as
                    // "3个方案" and a wallet value of 20 as "20元".
                    tv_my_project_value.setText(String.valueOf(data.getSolution()) + "个方案");
                    tv_my_timetable_value.setText(String.valueOf(data.getCourse()) + "个约课");
                    tv_my_wallet_value.setText(String.valueOf(data.getWallet()) + "元");
                    tv_my_eval_value.setText(String.valueOf(data.getEval()) + "条评论");

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    private void initAD() {
        new AdvertisementRepository().loadAdvertisements(UserSession.getRoleType()).continueWith(new Continuation<AdvertisementResult, Object>() {
            @Override
            public Object then(Task<AdvertisementResult> task) {
                // Falls back to the database only when the task itself is null; a null result or a
                // code other than 1 returns without touching the banner.
                if(task != null){
                    //如果网络请求有数据返回的，直接计算显示；
                    if(task.getResult() == null || task.getResult().code != 1){
                        //出现某种错误的时候直接退出；
                        return null;
                    }
                    // The update time is saved only after a successful load, so failed requests do
                    // not record a fresh download.
                    DesktopAdUtils.saveAdUpdateTime();
                    lsAd = task.getResult().getData();
                    imageUrlList.clear();
                    linkUrlArray.clear();
                    titleList.clear();
                    for (Advertisement a : lsAd) {
                        imageUrlList.add(a.getPicurl());
                        linkUrlArray.add(a.getHref());
                        titleList.add(a.getTitle());
                    }
                    // The new lists replace the old ones in place, and bindBanner then builds a
                    // fresh adapter over them.
                    bindBanner();
                } else {
                    //如果网络请求没有数据返回的，就从数据库中读取广告显示
                    getADFromDB();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    //这里是读取数据库
    final void getADFromDB() {
        new AdvertisementRepository().queryAdvertisements(UserSession.getRoleType()).continueWith(new Continuation<List<Advertisement>, Object>() {
            @Override
            public Object then(Task<List<Advertisement>> task) {
                lsAd = task.getResult();
                imageUrlList.clear();
                linkUrlArray.clear();
                titleList.clear();
                // Rebuilds the three parallel lists from the stored ads the same way initAD does
                // from the network result.
                for (Advertisement a : lsAd) {
                    imageUrlList.add(a.getPicurl());
                    linkUrlArray.add(a.getHref());
                    titleList.add(a.getTitle());
                }
                bindBanner();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    final void bindBanner() {
        // The adapter gets the three parallel lists and loops without end, so the banner can
        // scroll past its last ad back to the first.
        mViewFlow.setAdapter(new ImagePagerAdapter(getActivity(), imageUrlList, linkUrlArray, titleList).setInfiniteLoop(true));
        mViewFlow.setmSideBuffer(imageUrlList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        // The banner flips to the next ad automatically after an interval of 4500.
        mViewFlow.setTimeSpan(4500);
        // Starts far into the looping range so the user can also scroll backwards; with 3 ads the
        // start is position 3000, and since 3000 mod 3 is 0 that shows the first ad. With no ads
        // it starts at 0.
        mViewFlow.setSelection(imageUrlList.size() * 1000);
        mViewFlow.startAutoFlowTimer();
    }

    @Override
    public void onClick(View v) {
        // Checked before the login test, because this button appears only when nobody is logged in
        // and must still open role selection.
        if(v.getId() == R.id.tv_left_button){
            Intent intent = new Intent(getActivity(), TheRoleActivity.class);
            intent.putExtra("data", "main_activity");
            startActivity(intent);
            return;
        }
        //如果当前用户为空，表明还没有登录，进入登录界面；
        if(UserSession.getCurrentUser() == null){
            // Every tile needs a login; without one the login screen opens with a tab id passed as
            // "tabId" instead.
            Intent i = new Intent(App.getInstance(), LoginActivity.class);
            i.putExtra("tabId", R.id.vMine);
            startActivity(i);
            return;
        }

        switch (v.getId()) {
            case R.id.tv_left_button:
                Intent intent = new Intent(getActivity(), TheRoleActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_timetable:
                Intent lessonIntent = new Intent(getActivity(), LessonRequestAcitivty.class);
                lessonIntent.putExtra("from", 124);
                // Each tile opens its screen for a result with request code 124, so a RESULT_OK
                // return reloads the counts.
                startActivityForResult(lessonIntent, 124);
                break;
            case R.id.rl_project:
                Intent caseIntent = new Intent(getActivity(), MyCaseActivity.class);
                startActivityForResult(caseIntent, 124);
                break;
            case R.id.rl_my_wallet:
                Intent walletIntent = new Intent(getActivity(), MyWalletActivity.class);
                startActivityForResult(walletIntent, 124);
                break;
            case R.id.rl_my_eval:
                Intent evaluationIntent = new Intent(getActivity(), MyEvaluationActivity.class);
                startActivityForResult(evaluationIntent, 124);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not examined, so any screen returning RESULT_OK, including a need
        // opened from the list, refreshes the tile counts.
        if (resultCode == getActivity().RESULT_OK) {
            initTotalInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //广告需要更新时重新获取广告
        if (DesktopAdUtils.isAdUpdateNeeded()) {
            initAD();
        }
    }
    public void getDemandList(){
        // Clears the new-needs badge before loading, so a refresh started by refreshTipOfCase does
        // not trigger itself again.
        delTipOfNeed();

        // Asks for 5 items per page; for example, after two full pages pageIndex is 2 and a
        // pull-up requests items 11 to 15.
        new AdvertisementRepository().fetchNeedsList(pageIndex, 5, DateUtils.formatDate(enterTime, "yyyy-MM-dd HH:mm:ss")).continueWith(new Continuation<MyNeedsResult, Object>() {
            @Override
            public Object then(Task<MyNeedsResult> task) {
                if (task != null && task.getResult() != null && task.getResult().code == 1) {
                    if (task.getResult().getData() != null) {
                        int size = task.getResult().getData().size();
                        if (size > 0) {
                            for (MyNeedssData n : task.getResult().getData()) {
                                lsNeeds.add(n);
                            }
                            pageIndex++;
                            updateUI();

                        }
                    }
                }
                // Runs on success and failure alike, so the refresh indicator always stops even
                // when nothing was added.
                lv_Content.onRefreshComplete();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    public void updateUI(){

        if(adapter == null){
            // The request code 124 is handed to the adapter along with the shared list.
            adapter = new NeedsListAdapter(getActivity(), lsNeeds, 124);
            lv_Content.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private View vBadgeCourseTime, vBadgeApprise, vBadgeWallet, vBadgeProject;

    /**
     * Looks up the four badge dots inside the header; checkBadge skips any that are still null.
     */
    private void initBadge() {
        vBadgeCourseTime = headView.findViewById(R.id.v_badge_course_time);
        vBadgeApprise = headView.findViewById(R.id.v_badge_appraise);
        vBadgeWallet = headView.findViewById(R.id.v_badge_wallet);
        vBadgeProject = headView.findViewById(R.id.v_badge_project);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 显示到前台
        if (!hidden){
            checkBadge();
        }
    }

    /**
     * 检查首页红点
     */
    public void checkBadge() {
        // Anyone who is not a logged-in teacher sees no badges at all.
        if (UserSession.getCurrentUser() == null || !UserSession.isTeacher()){
            if (    vBadgeCourseTime != null) vBadgeCourseTime.setVisibility(View.GONE);
            if (    vBadgeApprise != null)    vBadgeApprise.setVisibility(View.GONE);
            if (    vBadgeWallet != null)     vBadgeWallet.setVisibility(View.GONE);
            if (    vBadgeProject != null)    vBadgeProject.setVisibility(View.GONE);
            return;
        }
        // 约课红点提示
        boolean hasTheBadge = BadgeDatabase.getInstance().hasBadge(10002)
                || BadgeDatabase.getInstance().hasBadge(10003);
        if (hasTheBadge) {if (   vBadgeCourseTime != null) vBadgeCourseTime.setVisibility(View.VISIBLE);}
        else            { if (   vBadgeCourseTime != null) vBadgeCourseTime.setVisibility(View.GONE);}
        // 评价红点提示
        hasTheBadge = BadgeDatabase.getInstance().hasBadge(10004);
        if (hasTheBadge) {if (   vBadgeApprise != null) vBadgeApprise.setVisibility(View.VISIBLE);}
        else            { if (   vBadgeApprise != null) vBadgeApprise.setVisibility(View.GONE);}
        // 钱包红点提示
        hasTheBadge = BadgeDatabase.getInstance().hasBadge(10005);
        if (hasTheBadge) {if (   vBadgeWallet != null) vBadgeWallet.setVisibility(View.VISIBLE);}
        else            { if (   vBadgeWallet != null) vBadgeWallet.setVisibility(View.GONE);}
        // 有新需求时刷新需求列表
        refreshTipOfCase();
        // 微方案红点提示
        hasTheBadge = BadgeDatabase.getInstance().hasBadge(10006);
        if (hasTheBadge) {if (   vBadgeProject != null) vBadgeProject.setVisibility(View.VISIBLE);}
        else            { if (   vBadgeProject != null) vBadgeProject.setVisibility(View.GONE);}
    }

    // 刷新需求界面
    private void refreshTipOfCase() {
        if (UserSession.getCurrentUser() == null || !UserSession.isTeacher()) return;
        // Starts a refresh only if one is not already running, then clears the badge so the next
        // check does not repeat it.
        if (BadgeDatabase.getInstance().hasBadge(10007)){
            if (!lv_Content.isRefreshing()) lv_Content.setRefreshing();
            delTipOfNeed();
        }
    }

    // 删除需求提示
    private void delTipOfNeed() {
        // For anyone who is not a logged-in teacher the badge is left in place.
        if (UserSession.getCurrentUser() == null || !UserSession.isTeacher()) return;
        BadgeDatabase.getInstance().removeBadge(10007);
    }
}
