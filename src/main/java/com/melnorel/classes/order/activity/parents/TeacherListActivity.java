/*
 * Lists teachers matching search filters in a pull-to-refresh list, loading them page by page from
 * OrderApi.findTeacher. Every load goes through getData, which rebuilds the request map from the
 * current filter state in intFilterStr and, on the UI thread, appends the returned page to lsData,
 * which the adapter shares, then advances pageIndex. Filters come from four places: the subject
 * dialog, the filter screen started for a result, the sort popup and the keyword box. Each change
 * sets its state, calls resetRefresh to go back to page 0 and an empty list, then calls
 * setRefreshing(true) so the list's refresh listener runs the new load.
 */
package com.melnorel.classes.order.activity.parents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.CourseTree;
import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.TeacherQueryInfo;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.order.adapter.TeacherListAdapter;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.SelectCourseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeacherListActivity extends BaseActivity implements OnClickListener {
    /**
     * Sort order sent as ordertype; -1 means none is sent. The sort popup sets it to a value from
     * 0 to 5, and it stays until another entry is picked.
     */
    int orderFiled = -1;
    /**
     * Sort popup, built on the first opening of the sort menu and reused after that.
     */
    PopupWindow popupWindow = null;
    /**
     * Rows shown so far across all loaded pages; the adapter is built on this same list, so
     * appends and clears here show up after notifyDataSetChanged.
     */
    List<TeacherQueryInfo> lsData = new ArrayList<TeacherQueryInfo>();
    TeacherListAdapter adapter;

    EditText et_keyWord;// 查询关键字

    ImageView iv_searchButton;//搜索

    RelativeLayout ll_subject = null;

    PullToRefreshListView lv_Content;//listview

    private ImageView iv_empty_data;

    private LinearLayout ll_nodata;

    private TextView tv_empty_data;

    ImageView ivSubject;

    RelativeLayout ll_filter = null;

    ImageView ivFilter;

    RelativeLayout ll_orderBy = null;

    ImageView ivOrderBy;

    /**
     * Subject dialog, built on the first tap of the subject header and reused after that.
     */
    SelectCourseDialog select = null;
    /**
     * Subject picked in the dialog; once set it takes precedence over subjectId, and an id of 0
     * means all subjects.
     */
    CourseTree courseTree = null;

    /**
     * Single-choice filters read from the filter bundle; each is sent as its code when set.
     */
    EnumItem enumTeacherSex = null;//老师性别
    EnumItem enumTeachingRange = null;//教学范围
    EnumItem enumCourseType = null;//课程类型
    EnumItem enumCoursePrice = null;//课程价格
    /**
     * Last result bundle from the filter screen; sent back to that screen so it can show the
     * current choices, and unpacked into the fields below by constructQuery. Null until that
     * screen first returns a result.
     */
    Bundle bundleFilter = null;

    String identityCodes[] = null;

    String[] identityTexts = null;//身份文本

    /**
     * Teaching-method codes; intFilterStr turns codes 0, 1 and 2 into separate visit flags rather
     * than sending the list itself.
     */
    String[] teachermethodCodes = null;
    String[] teachermethodTexts = null;

    String[] courseTypeCodes = null;
    String[] courseTypeTexts = null;//课程类型

    String teachingTime = "";//合适的时间

    ImageView iv_title_bar_left;

    /**
     * Subject passed in by the starting intent under subjectId; 0 means no subject filter.
     */
    long subjectId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Zero-based page to request next; reset to 0 by resetRefresh and raised by one after each
     * page that updateUI shows.
     */
    int pageIndex = 0;

    /**
     * Intent flag; when false the keyboard is kept hidden when the screen opens.
     */
    boolean isShowSoftInput = false;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {

        // The layout must be set before initControl runs, since its findViewById calls need it.
        setContentView(R.layout.activity_teacher_list);
        super.onEndCreate(savedInstanceState);

        initAnimation();
        initControl();
    }

    private void initControl() {
        iv_empty_data = (ImageView) findViewById(R.id.iv_empty_data);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);
        ivSubject = (ImageView) findViewById(R.id.iv_subject);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);
        ivOrderBy = (ImageView) findViewById(R.id.iv_orderby);
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);

        iv_title_bar_left.setOnClickListener(this);

        // Read before setRefreshing below starts the first load, because intFilterStr sends it
        // when no subject has been picked.
        subjectId = getIntent().getLongExtra("subjectId", 0);
        isShowSoftInput = getIntent().getBooleanExtra("isShowSoftInput", false);

        et_keyWord = (EditText) findViewById(R.id.et_keyWord);
        iv_searchButton = (ImageView) findViewById(R.id.iv_searchButton);
        iv_searchButton.setOnClickListener(this);

        ll_subject = (RelativeLayout) findViewById(R.id.ll_subject);
        if (ll_subject != null) {
            ll_subject.setOnClickListener(this);
        }

        ll_filter = (RelativeLayout) findViewById(R.id.ll_filter);
        if (ll_filter != null) {
            ll_filter.setOnClickListener(this);
        }

        ll_orderBy = (RelativeLayout) findViewById(R.id.ll_orderBy);
        if (ll_orderBy != null) {
            ll_orderBy.setOnClickListener(this);
        }

        lv_Content = (PullToRefreshListView) findViewById(R.id.lv_Content);
        // BOTH enables pulling down to reload from page 0 and pulling up to fetch the next page.
        lv_Content.setMode(Mode.BOTH);

        lv_Content.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down clears the list and page counter first, so the load fetches page 0;
                // pull up keeps them and fetches pageIndex as left by the last successful load.
                resetRefresh();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        lv_Content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list's own adapter by position; the distance text is
                // copied from the row view so the detail screen can show it as it appears here.
                TeacherQueryInfo info = (TeacherQueryInfo) parent.getAdapter().getItem(position);

                Intent intent = new Intent(TeacherListActivity.this, TeacherHomePageActivity.class);
                TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                intent.putExtra("id", info.getId());
                intent.putExtra("distanceText", tv_distance.getText());
                startActivity(intent);
            }
        });
        // Starts the first load through the refresh listener above; nothing else calls getData on
        // entry.
        lv_Content.setRefreshing(true);

        // Unless the caller asked for the keyboard, keep it hidden when the screen opens.
        if (!isShowSoftInput) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            et_keyWord.setFocusable(true);
        }

        et_keyWord.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                switch (actionId) {

                    // The keyboard's search key hides the keyboard and then runs the same path as
                    // the search button; returning true marks the action as handled, while other
                    // actions fall through to default handling.
                    case EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManager imm = (InputMethodManager) et_keyWord.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        onClick(iv_searchButton);
                        flag = true;
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取筛选的条件
     */
    HashMap<String, String> params;

    /**
     * Rebuilds params from scratch on each load, so filters cleared since the last load do not
     * linger. The location falls back to 0 when unknown, pages hold 20 rows, and keywords is
     * always sent, empty when the box is blank.
     */
    private void intFilterStr() {
        params = new HashMap<String, String>();
        if (App.longitude != 0) {
            params.put("longitude", "" + App.longitude + "");
        } else {
            params.put("longitude", "" + 0 + "");
        }
        if (App.latitude != 0) {
            params.put("latitude", "" + App.latitude + "");
        } else {
            params.put("latitude", "" + 0 + "");
        }

        params.put("pageindex", "" + pageIndex + "");
        params.put("pagesize", "" + 20 + "");

        // A picked subject overrides subjectId. Picking the all-subjects entry (id 0) sends no
        // subject at all and also clears subjectId, so the subject from the intent is not used
        // again on later loads.
        if (courseTree != null) {
            if (courseTree.getId() != 0) {
                params.put("coursetreeid", "" + courseTree.getId() + "");
            } else {
                subjectId = 0;//在选择全部科目的时候应该恢复全部科目。
            }
        } else if (subjectId != 0) {
            params.put("subjectid", "" + subjectId + "");
        }
        if (identityCodes != null && identityCodes.length > 0) {
            params.put("identity", convertArrayToString(identityCodes));
        }
        // Method codes are joined and matched by digit: for example {"0","2"} gives "0,2", which
        // sets allowteachervisit and allowconsultvisit but not allowstudentvisit.
        if (teachermethodCodes != null && teachermethodCodes.length > 0) {
            String strcode = convertArrayToString(teachermethodCodes);
            if (strcode.contains("1")) {
                params.put("allowstudentvisit", "1");
            }
            if (strcode.contains("0")) {
                params.put("allowteachervisit", "1");
            }
            if (strcode.contains("2")) {
                params.put("allowconsultvisit", "1");
            }
        }
        if (courseTypeCodes != null && courseTypeCodes.length > 0) {
            params.put("coursetype", convertArrayToString(courseTypeCodes));
        }
        // A gender code of -1 sends no gender filter.
        if (enumTeacherSex != null && !enumTeacherSex.getCode().equals("-1")) {
            params.put("gender", enumTeacherSex.getCode());
        }
        if (enumTeachingRange != null) {
            params.put("distance", enumTeachingRange.getCode());
        }

        if (enumCoursePrice != null) {
            params.put("pricetype", enumCoursePrice.getCode());
        }
        if (StringUtils.isNotEmpty(teachingTime)) {
            params.put("teachingtimestext", teachingTime);
        }

        // ordertype only goes out once a sort entry has been picked.
        if (orderFiled >= 0) {
            params.put("ordertype", "" + orderFiled + "");
        }
        params.put("keywords", et_keyWord.getText().toString());
    }

    /**
     * Convert array to string
     */
    private String convertArrayToString(String[] array) {
        // Joins with commas and no trailing comma: {"a","b","c"} gives "a,b,c"; a null or empty
        // array gives an empty string.
        String str = "";
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i != array.length - 1) {
                    str += array[i] + ",";
                } else {
                    str += array[i];
                }
            }
        }
        return str;
    }

    /**
     * 重置参数
     */
    final void resetRefresh() {
        // Must run before any reload that should start from the top; otherwise the next page would
        // be appended after the old rows.
        pageIndex = 0;
        lsData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    final void getData() {
        intFilterStr();
        OrderApi service = new OrderApi();
        Task<TeacherQueryResult> task = service.findTeacher(params);

        // The continuation runs on the UI thread, so it can touch lsData, the adapter and the list
        // directly.
        task.continueWith(new Continuation<TeacherQueryResult, Object>() {
            @Override
            public Object then(Task<TeacherQueryResult> task) {

                if (task.getResult() != null) {
                    // On code 1 the page is appended. A missing data list shows a toast but still
                    // goes through updateUI, which shows the empty view if nothing is loaded and
                    // still advances pageIndex.
                    if (task.getResult().code == 1) {
                        List<TeacherQueryInfo> data = task.getResult().getData();
                        if (data != null) {
                            for (TeacherQueryInfo info : data) {
                                lsData.add(info);
                            }
                        } else {
                            ToastUtils.show(TeacherListActivity.this, getString(R.string.error_nodata));
                        }
                        updateUI();
                    } else {
                        // On any other code, or with no result at all, only the spinner is
                        // stopped; pageIndex is not advanced, so the next pull up asks for the
                        // same page again.
                        lv_Content.onRefreshComplete();
                        ToastUtils.show(TeacherListActivity.this, task.getResult().msg);
                    }
                } else {
                    lv_Content.onRefreshComplete();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 更新界面
     */
    final void updateUI() {
        // Shows the empty view only when no rows are loaded at all, not when just the latest page
        // came back empty.
        if (lsData.size() == 0) {
            IsShowEmpty(1);
        } else {
            IsShowEmpty(0);
        }

        // The adapter is made on the first successful load and kept after that; it wraps lsData
        // itself, so later loads only need a notify.
        if (adapter == null) {
            adapter = new TeacherListAdapter(this, lsData, 0);
            lv_Content.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        lv_Content.onRefreshComplete();
        // Advanced only after a successful response, so page n is requested only after page n-1
        // was shown.
        pageIndex++;
    }

    @Override
    public void onClick(View v) {

        // Handles the title bar, the search button, the three filter headers and the six entries
        // of the sort popup, all of which register this activity as their listener.
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.ll_subject:
                // Picking an item stores it, closes the dialog and reloads from page 0. The
                // dismiss listener rotates the arrow back, so the close animation runs however the
                // dialog closes.
                if (select == null) {
                    select = new SelectCourseDialog(this, new SelectCourseDialog.Callback() {
                        @Override
                        public void onItemClick(CourseTree item, View view) {

                            courseTree = item;
                            select.dismiss();
                            resetRefresh();
                            lv_Content.setRefreshing(true);
                        }
                    });
                    select.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {

                            ivSubject.startAnimation(animClose);
                        }
                    });
                }
                ivSubject.startAnimation(animOpen);
                select.showAsDropDown(v);
                break;
            case R.id.ll_filter:
                // The filter screen gets the current bundle so it can show earlier choices; its
                // answer comes back in onActivityResult under result code 115.
                Intent intent = new Intent(this, TeacherQueryEditActivity.class);
                intent.putExtra("filter", bundleFilter);
                // 启动Activity
                startActivityForResult(intent, 114);
                break;
            case R.id.ll_orderBy:
                ivOrderBy.startAnimation(animOpen);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_filter_orderby, null);
                view.findViewById(R.id.tv_tjxd).setOnClickListener(this);
                view.findViewById(R.id.tv_tjsl).setOnClickListener(this);
                view.findViewById(R.id.tv_px).setOnClickListener(this);
                view.findViewById(R.id.tv_pj).setOnClickListener(this);
                view.findViewById(R.id.tv_dj).setOnClickListener(this);
                view.findViewById(R.id.tv_jl).setOnClickListener(this);

                // The popup is built only the first time, with the view inflated on that opening.
                // The interceptor returns false, so touches go on to the popup's normal handling.
                if (null == popupWindow) {
                    popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);
                    popupWindow.setTouchInterceptor(new OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop));
                    popupWindow.setOnDismissListener(new OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            ivOrderBy.startAnimation(animClose);
                        }
                    });
                }
                popupWindow.showAsDropDown(v);

                break;
            // Search only resets paging; intFilterStr reads the keyword from the box when the load
            // runs.
            case R.id.iv_searchButton:
                resetRefresh();
                lv_Content.setRefreshing(true);
                break;
            // 排序
            case R.id.tv_tjxd:
                orderFiled = 5;
                resetRefresh();
                popupWindow.dismiss();
                lv_Content.setRefreshing(true);
                break;
            case R.id.tv_tjsl:
                orderFiled = 0;
                resetRefresh();
                popupWindow.dismiss();
                lv_Content.setRefreshing(true);
                break;
            case R.id.tv_px:
                orderFiled = 1;
                resetRefresh();
                popupWindow.dismiss();
                lv_Content.setRefreshing(true);
                break;
            case R.id.tv_pj:
                orderFiled = 2;
                resetRefresh();
                popupWindow.dismiss();
                lv_Content.setRefreshing(true);
                break;
            case R.id.tv_dj:
                orderFiled = 3;
                resetRefresh();
                popupWindow.dismiss();
                lv_Content.setRefreshing(true);
                break;
            case R.id.tv_jl:
                orderFiled = 4;
                resetRefresh();
                popupWindow.dismiss();
                lv_Content.setRefreshing(true);
                break;
        }
    }

    /**
     * 构造查询语句
     */
    private void constructQuery() {

        // Needs bundleFilter to be non-null. Every key missing from the bundle resets its field to
        // null or empty, so filters cleared on the filter screen are dropped from the next
        // request; code and text arrays are always set together.
        if (bundleFilter.getStringArray("identityCodes") != null) {
            identityCodes = bundleFilter.getStringArray("identityCodes");
            identityTexts = bundleFilter.getStringArray("identityTexts");
        } else {
            identityCodes = null;
            identityTexts = null;
        }

        if (bundleFilter.getSerializable("teachersex") != null) {
            enumTeacherSex = (EnumItem) bundleFilter.getSerializable("teachersex");
        } else {
            enumTeacherSex = null;
        }

        if (bundleFilter.getStringArray("teachermethodCodes") != null) {
            teachermethodCodes = bundleFilter.getStringArray("teachermethodCodes");
            teachermethodTexts = bundleFilter.getStringArray("teachermethodTexts");
        } else {
            teachermethodCodes = null;
            teachermethodTexts = null;
        }

        if (bundleFilter.getSerializable("teachingrange") != null) {
            enumTeachingRange = (EnumItem) bundleFilter.getSerializable("teachingrange");
        } else {
            enumTeachingRange = null;
        }

        // Presence of the course-type array is tested with getSerializable, which also finds a
        // String array, and the array is then read with getStringArray.
        if (bundleFilter.getSerializable("courseTypeCodes") != null) {
            courseTypeCodes = bundleFilter.getStringArray("courseTypeCodes");
            courseTypeTexts = bundleFilter.getStringArray("courseTypeTexts");
        } else {
            courseTypeCodes = null;
            courseTypeTexts = null;
        }

        if (bundleFilter.getSerializable("courseprice") != null) {
            enumCoursePrice = (EnumItem) bundleFilter.getSerializable("courseprice");
        } else {
            enumCoursePrice = null;
        }

        // An absent or empty time becomes an empty string, which intFilterStr then leaves out of
        // the request.
        if (StringUtils.isNotEmpty(bundleFilter.getString("teachingTime"))) {
            teachingTime = bundleFilter.getString("teachingTime");
        } else {
            teachingTime = "";
        }
    }

    RotateAnimation animOpen = null;
    RotateAnimation animClose = null;

    private void initAnimation() {
        // Arrow icons turn 180 degrees about their centre when a menu opens and turn back when it
        // closes; fillAfter keeps the final angle after the 150 ms run.
        animOpen = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animClose = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animOpen.setDuration(150);
        animClose.setDuration(150);
        animOpen.setFillAfter(true);
        animClose.setFillAfter(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dispatches on the result code, not the request code. Only 115 carries a new filter
        // bundle; any other result, such as leaving the filter screen with back, leaves the query
        // unchanged.
        switch (resultCode) {
            case 115:
                bundleFilter = intent.getBundleExtra("filter");
                constructQuery();
                resetRefresh();
                lv_Content.setRefreshing(true);
                break;
        }
    }

    /**
     * 0 hides the empty view and 1 shows it with the no-match message; any other value leaves it
     * as it is.
     */
    public void IsShowEmpty(int flag) {
        if (flag == 0) {
            ll_nodata.setVisibility(View.GONE);
        } else if (flag == 1) {
            ll_nodata.setVisibility(View.VISIBLE);
            tv_empty_data.setText("没有找到符合您的筛选条件的老师~请重新设置您的筛选条件");
        }
    }

    /**
     * @param info 文本编辑类
     * @param op   0隐藏 1显示
     */
    public void SoftInput(EditText info, int op) {

        // op 0 hides the keyboard for this field. Any other value makes the field focusable,
        // focuses it and then asks for the keyboard, which needs the focus in order to show.
        InputMethodManager imm = (InputMethodManager) info.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (op == 0) {
            imm.hideSoftInputFromWindow(info.getWindowToken(),
                    0);
        } else {
            info.setFocusable(true);
            info.setFocusableInTouchMode(true);
            info.requestFocus();
            imm.showSoftInput(info, 0);
        }
    }
}
