/*
 * Lists counseling needs on three swipeable pages: in progress, done and cancelled. A teacher sees
 * their favourited needs under relabelled tabs, and any other user sees their own needs plus a
 * button to post a new one. On creation it fetches records changed since a saved timestamp and
 * merges them by id into the local database inside a transaction. Then, on the UI thread, it
 * builds the three page fragments. Page callbacks slide the indicator strip, swap tab colours and
 * refresh the done and cancelled pages the first time the pager settles on them. Positions 0, 1
 * and 2 mean the same page in the tab tags, label lists and adapter.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.api.NeedsRepository;
import com.melnorel.classes.desktop.fragment.parent.MyCounselingNeedsCancelFragment;
import com.melnorel.classes.desktop.fragment.parent.MyCounselingNeedsDoingFragment;
import com.melnorel.classes.desktop.fragment.parent.MyCounselingNeedsDoneFragment;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.mine.activity.parents.AddRequirementActivity;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.order.adapter.MyOrdersFragAdapter;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class CounselingNeedsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    ViewPager vp_needs;
    /**
     * This shared helper is released at the end of every merge in updataDataBaseInfo.
     */
    public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
    private RelativeLayout rl_doing,rl_done, rl_cancel;
    private View needs_view1,needs_view2,needs_view3;
    private TextView tv_title1,tv_title2,tv_title3,tv_cancel_number,tv_doing_number,tv_done_number;
    /**
     * titlesList holds the tab titles and TextList holds the count labels. Both are in page order
     * (doing, done, cancel) and are indexed by pager position.
     */
    private List<TextView> titlesList,TextList;
    private List<View> titleList;
    private MyOrdersFragAdapter adapter;
    private List<MyNeedssData> myNeedsDataBeta;
    /**
     * These are per-page refresh flags. When the pager settles on a page whose flag is true, that
     * page's fragment is refreshed once and the flag is cleared. Doing starts false because it is
     * the page shown first, while done and cancel start true so their first visit loads data.
     */
    private Boolean IsDoing = false, IsDone = true, IsCancel = true;
    /**
     * lastItem is the tab currently highlighted and nowStatus is the current page. The three
     * counters are scratch values for SetAllTitleNumber and are zeroed after each use.
     */
    private int lastItem = 0, nowStatus = 0, cancel_number = 0, doing_number = 0, done_number = 0;
    private LinearLayout sss;
    private View vBadge = null;

    private ProgressWheel progressWheel;
    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_needs);
        super.onEndCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setData();
    }

    public void init(){
        progressWheel = new ProgressWheel(CounselingNeedsActivity.this);

        sss = (LinearLayout)findViewById(R.id.sss);
        vp_needs = (ViewPager)findViewById(R.id.vp_need);
        vp_needs.setOnClickListener(this);
        rl_doing  = (RelativeLayout)findViewById(R.id.rl_doing);
        rl_done = (RelativeLayout)findViewById(R.id.rl_done);
        rl_cancel = (RelativeLayout)findViewById(R.id.rl_cancel);
        // The tags equal the page indices, so one listener class can jump straight to the tapped
        // tab's page.
        rl_doing.setTag(0);
        rl_done.setTag(1);
        rl_cancel.setTag(2);
        rl_doing.setOnClickListener(new rlItemOnClickListener());
        rl_done.setOnClickListener(new rlItemOnClickListener());
        rl_cancel.setOnClickListener(new rlItemOnClickListener());
        tv_title1 = (TextView)findViewById(R.id.tv_title1);
        tv_title2 = (TextView)findViewById(R.id.tv_title2);
        tv_title3 = (TextView)findViewById(R.id.tv_title3);
        needs_view1 = findViewById(R.id.needs_view1);
        needs_view2 = findViewById(R.id.needs_view2);
        needs_view3 = findViewById(R.id.needs_view3);
        needs_view1.setOnClickListener(this);
        needs_view2.setOnClickListener(this);
        needs_view3.setOnClickListener(this);
        vBadge = findViewById(R.id.vBadge);
    }

    public void setData(){
        titlesList = new ArrayList<>();
        titlesList.add(tv_title1);
        titlesList.add(tv_title2);
        titlesList.add(tv_title3);
        // Page 0 starts highlighted, which matches lastItem's initial 0.
        titlesList.get(0).setTextColor(getResources().getColor(R.color.clicked_color));
        titlesList.get(1).setTextColor(getResources().getColor(R.color.tabtextcolor));
        titlesList.get(2).setTextColor(getResources().getColor(R.color.tabtextcolor));

        titleList = new ArrayList<>();
        titleList.add(needs_view1);
        titleList.add(needs_view2);
        titleList.add(needs_view3);
        titleList.get(0).setBackgroundColor(getResources().getColor(R.color.clicked_color));

        tv_cancel_number = (TextView)findViewById(R.id.tv_cancel_number);
        tv_doing_number = (TextView)findViewById(R.id.tv_doing_number);
        tv_done_number = (TextView)findViewById(R.id.tv_done_number);
        TextList = new ArrayList<>();
        TextList.add(tv_doing_number);
        TextList.add(tv_done_number);
        TextList.add(tv_cancel_number);
        TextList.get(0).setTextColor(getResources().getColor(R.color.clicked_color));
        TextList.get(1).setTextColor(getResources().getColor(R.color.tabtextcolor));
        TextList.get(2).setTextColor(getResources().getColor(R.color.tabtextcolor));

        // Teachers get different tab titles and no post button.
        if (UserSession.isTeacher()) {
            setTitle("我收藏的需求");
            showPreImage();
            setPreImageClick(this);
            tv_title1.setText("征集中");
            tv_title2.setText("已完成");
            tv_title3.setText("已失效");
        }else{
            setTitle("辅导需求");
            showPreImage();
            setPreImageClick(this);
            setNextButtonText("+发需求");
            setNextButtonClick(this);
        }
        // The role decides which endpoint fills the list, and both paths end in updataUIInfo.
        if (UserSession.isTeacher()) {
            GetNeedsForTeacher();
        }else{
            GetNeeds();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                startActivity(new Intent(this, AddRequirementActivity.class));
                break;
            case R.id.iv_pre:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // The indicator strip follows the swipe. For example, position 1 with offset 0.5 and a tab
        // width of 300 px gives -(1.5*300) = -450, and scrollTo(-450) shifts the content 450 px to
        // the right.
        int move = -(int)((arg0+arg1)*rl_doing.getWidth());
        sss.scrollTo(move, sss.getScrollY());
    }

    @Override
    public void onPageSelected(int arg0) {
        nowStatus = arg0;
        // The previous tab is dimmed before the new one is highlighted. If arg0 equals lastItem,
        // the second call restores the highlight.
        titlesList.get(lastItem).setTextColor(getResources().getColor(R.color.tabtextcolor));
        titlesList.get(arg0).setTextColor(getResources().getColor(R.color.clicked_color));
        TextList.get(lastItem).setTextColor(getResources().getColor(R.color.tabtextcolor));
        TextList.get(arg0).setTextColor(getResources().getColor(R.color.clicked_color));
        lastItem = arg0;
    }

    /**
     * Counts the cached rows by status (1 doing, 2 done, 3 cancelled) into the labels. For
     * example, statuses [1,1,3] show doing (2), done (0) and cancel (1). Rows with any other
     * status are not counted.
     */
    public void SetAllTitleNumber(){
        GetDataBaseInfo();
        if(myNeedsDataBeta != null){
            for(MyNeedssData little:myNeedsDataBeta){
                if(little.getStatus()==1){
                    doing_number++;
                }else if(little.getStatus()==2){
                    done_number++;
                }else if(little.getStatus()==3){
                    cancel_number++;
                }
            }
        }
        tv_cancel_number.setText("("+cancel_number+")");
        tv_doing_number.setText("("+doing_number+")");
        tv_done_number.setText("("+done_number+")");
        // The counters are reset so the next call does not add onto these totals.
        cancel_number = 0;
        doing_number  = 0;
        done_number   = 0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // State 0 is idle, so the lazy refresh waits until a swipe has fully settled.
        if(arg0 == 0){
            if(nowStatus==0 && IsDoing){
                // The flag is cleared before the refresh so it runs only once, until onIntent sets
                // the flag again.
                IsDoing = false;
                ((MyCounselingNeedsDoingFragment)adapter.getItem(nowStatus)).updataUIInfo();
            }
            if(nowStatus==1 && IsDone){
                IsDone = false;
                ((MyCounselingNeedsDoneFragment)adapter.getItem(nowStatus)).updataUIInfo();
            }
            if(nowStatus==2 && IsCancel){
                IsCancel = false;
                ((MyCounselingNeedsCancelFragment)adapter.getItem(nowStatus)).updataUIInfo();
            }
        }
    }

    protected void GetNeeds(){
        progressWheel.show();
        // 上次同步的时间戳，为空时全量拉取
        String p =  PreferenceUtils2.getValue("STUDENT_NEEDS");
        // An empty stored string is passed on as null.
        if(StringUtils.isEmpty(p)){
            p = null;
        }
        // The first continuation has no executor, so Bolts runs it on whichever thread completed
        // the fetch.
        new NeedsRepository(
        ).fetchMyNeeds(p
        ).continueWith(new Continuation<MyNeedsResult, Object>() {
            @Override
            public Object then(Task<MyNeedsResult> task) {
                // A null result means the fetch failed. Nothing is merged, but the next
                // continuation still runs.
                if(task.getResult()!=null){
                    if(task.getResult().code==1){
                        updataDataBaseInfo(task);
                    }
                    else{
                        ToastUtils.show(CounselingNeedsActivity.this,task.getResult().msg);
                    }
                }
                return null;
            }
        }
        ).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                updataUIInfo();
                return null;
            }
        },Task.UI_THREAD_EXECUTOR);

    }

    protected void GetNeedsForTeacher(){
        progressWheel.show();
        // The teacher path reads the same STUDENT_NEEDS key, so both roles share one sync
        // timestamp.
        String p =  PreferenceUtils2.getValue("STUDENT_NEEDS");
        if(StringUtils.isEmpty(p)){
            p = null;
        }
        new NeedsRepository(
        ).fetchFavoriteNeeds(p
        ).continueWith(new Continuation<MyNeedsResult, Object>() {
            @Override
            public Object then(Task<MyNeedsResult> task) {
                if(task.getResult()!=null){
                    if(task.getResult().code==1){
                        updataDataBaseInfo(task);
                    }
                    else{
                        ToastUtils.show(CounselingNeedsActivity.this,task.getResult().msg);
                    }
                }
                return null;
            }
        }
        ).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                updataUIInfo();
                return null;
            }
        },Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Every call creates fresh fragments and a new adapter. An offscreen limit of 2 keeps all
     * three pages alive beside the current one, so the casts in the page callbacks find live
     * fragments.
     */
    public void updataUIInfo(){
        List<Fragment> fragments = new ArrayList<Fragment>();

        fragments.add(new MyCounselingNeedsDoingFragment());
        fragments.add(new MyCounselingNeedsDoneFragment());
        fragments.add(new MyCounselingNeedsCancelFragment());
        adapter = new MyOrdersFragAdapter(getSupportFragmentManager(), fragments);

        vp_needs.setAdapter(adapter);
        vp_needs.setOnPageChangeListener(this);
        vp_needs.setCurrentItem(0);
        vp_needs.setOffscreenPageLimit(2);
        progressWheel.dismiss();
    }


    // 按 id 合并到本地库：已存在则更新，否则新增
    public void updataDataBaseInfo(Task<MyNeedsResult> task){
        // The finally block ends the transaction and releases the helper even if a save throws. In
        // that case setTransactionSuccessful was never reached before endTransaction.
        try {
            dbHelper.beginTransaction();
            List<MyNeedssData> myNeedsDatas = task.getResult().getData();
            // This snapshot of stored rows is taken once before the loop. Each incoming row is
            // matched against it by id, and getId() must be non-null for the equals call.
            GetDataBaseInfo();
            if (myNeedsDatas != null) {
                for (MyNeedssData little : myNeedsDatas) {
                    boolean IsExist = false;
                    for (MyNeedssData now : myNeedsDataBeta) {
                        if (little.getId().equals(now.getId())) {
                            IsExist = true;
                            break;
                        }
                    }
                    if (IsExist) {
                        dbHelper.updateMyNeed(little);
                    } else {
                        dbHelper.saveMyNeed(little);
                    }
                }
            }
            dbHelper.setTransactionSuccessful();
            // The saved timestamp moves forward only when the reply carried a data list, so the
            // next fetch asks for changes since this reply.
            if (myNeedsDatas != null) {
                PreferenceUtils2.setUserPref("STUDENT_NEEDS", task.getResult().timestamp);
            }

        } finally {
            dbHelper.endTransaction();
            dbHelper.release();
        }
    }

    /**
     * Refreshes the cached row list that both the merge and the status counter read from.
     */
    public void GetDataBaseInfo(){
        myNeedsDataBeta = dbHelper.getMyNeeds(null, null);
    }

    @Override
    public void onIntent(Intent intent) {
        // The default of -1 covers a missing extra, and only the value 1 triggers a refresh.
        int intExtra = intent.getIntExtra("return_need", -1);
        if(intExtra == 1){
            // The visible page reloads at once, and the other two pages are flagged to refresh
            // when the pager next settles on them.
            if(nowStatus==0){
                ((MyCounselingNeedsDoingFragment) adapter.getItem(nowStatus)).ReFresh();
                IsDone = true;
                IsCancel = true;
            }
            if(nowStatus==1){
                ((MyCounselingNeedsDoneFragment) adapter.getItem(nowStatus)).ReFresh();
                IsDoing = true;
                IsCancel = true;
            }
            if(nowStatus==2){
                ((MyCounselingNeedsCancelFragment) adapter.getItem(nowStatus)).ReFresh();
                IsDone = true;
                IsDoing = true;
            }
        }
    }

    public void checkBadge(){
        if(!UserSession.isTeacher()){
            // The dot shows when the badge store holds entry 10009. For teachers the view is left
            // as the layout set it.
            if(BadgeDatabase.getInstance().hasBadge(10009)){
                vBadge.setVisibility(View.VISIBLE);
            }else{
                vBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkBadge();
    }

    // 点击顶部标签切换到对应页
    public class rlItemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the page index set in init. Smooth scrolling fires the same scroll and
            // selection callbacks as a swipe.
            Integer now = (Integer) v.getTag();
            vp_needs.setCurrentItem(now, true);
        }
    }
}
