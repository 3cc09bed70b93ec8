/*
 * Shows the evaluations the signed-in user has received, as a pull-to-refresh list under a header
 * with star scores and four filters, each made of a count and a title. onStart fills the header
 * through getHeadInfo and starts a refresh. Pulling down calls refreshData, which replaces the
 * list with the first page for the current filter. Pulling up calls loadData, which appends the
 * page after the last loaded record. The tag field holds the selected filter: it is sent as the
 * status, used as an index by setTextColor, and checked in onClick and IsShowEmpty.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.entity.EvaluationStar;
import com.melnorel.classes.entity.TeacherEvalResult;
import com.melnorel.classes.mine.adapter.EvalRecordAdapter;
import com.melnorel.classes.order.api.EvaluationApi;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.widget.StarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的老师评价
 */
public class MyEvaluationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each value is both the status sent to getEvalRecordsFiltered and, after Integer.valueOf, the
     * index of its count view in textView. They must stay "0" to "3" in the array's order, which
     * is also the order of eval_0 to eval_3 in getHeadInfo.
     */
    public static final String TOTAL_NUMBER = "0";
    public static final String NUMBER_5_4 = "1";
    public static final String NUMBER_3_2 = "2";
    public static final String NUMBER_1_0 = "3";

    PullToRefreshListView listView;
    ListView mListView;

    // 顶部包含的各个元素
    StarView starView;
    View vTag;
    View vTagNumber;
    TextView tvTotalNumber;
    TextView tvNumber_5_4;
    TextView tvNumber_3_2;
    TextView tvNumber_1_0;
    TextView tvTotalTag;
    TextView tvNumber_5_4_tag;
    TextView tvNumber_3_2_tag;
    TextView tvNumber_1_0_tag;
    private ImageView iv_empty_data;
    private LinearLayout ll_nodata;
    private TextView tv_empty_data;
    // 筛选标识
    String tag = TOTAL_NUMBER;
    // 标识的颜色
    int red;
    /**
     * Set in onActivityCreated: red is the color of the selected filter and black the color of the
     * others. Both are 0 until then.
     */
    int black;
    /**
     * The four counts come first, then the four titles in the same filter order. A filter's count
     * is at index i and its title at i + 4, which setTextColor relies on.
     */
    TextView[] textView = null;

    // 评价列表的数据列表
    List<EvalRecord> data = new ArrayList<EvalRecord>();
    EvalRecordAdapter mAdapter;
    EvaluationApi task = new EvaluationApi();

    /**
     * Type 0 hides the empty-data panel. Type 1 shows it with the empty text, but only while the
     * all filter is selected, so an empty page on another filter leaves the panel as it was. Other
     * types do nothing.
     */
    public void IsShowEmpty(int type) {
        if (type == 0) {
            ll_nodata.setVisibility(View.GONE);
        } else if (tag == TOTAL_NUMBER) {
            if (type == 1) {
                ll_nodata.setVisibility(View.VISIBLE);
                if (UserSession.isTeacher()) {
                    tv_empty_data.setText("还木有评价哦～～");
                } else {
                    tv_empty_data.setText("还木有评价哦～～");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_evaluation, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        mListView = listView.getRefreshableView();
        iv_empty_data = (ImageView) view.findViewById(R.id.iv_empty_data);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myevaluation_right_container, null);
        // The header is added here, before setAdapter runs in onActivityCreated, because ListView
        // on older Android versions rejects headers added after an adapter is set.
        mListView.addHeaderView(headerView);

        // 初始化顶部的容器
        vTag = headerView.findViewById(R.id.fmer_ll_btns);
        vTagNumber = headerView.findViewById(R.id.ll_myEvaluation_number);
        tvTotalNumber = (TextView) headerView.findViewById(R.id.tv_all_course_number);
        tvNumber_5_4 = (TextView) headerView.findViewById(R.id.tv_5_4_number);
        tvNumber_3_2 = (TextView) headerView.findViewById(R.id.tv_3_2_number);
        tvNumber_1_0 = (TextView) headerView.findViewById(R.id.tv_1_0_number);
        tvTotalTag = (TextView) headerView.findViewById(R.id.tv_all_course);
        tvNumber_5_4_tag = (TextView) headerView.findViewById(R.id.tv_5_4);
        tvNumber_3_2_tag = (TextView) headerView.findViewById(R.id.tv_3_2);
        tvNumber_1_0_tag = (TextView) headerView.findViewById(R.id.tv_1_0);
        textView = new TextView[]{tvTotalNumber, tvNumber_5_4, tvNumber_3_2, tvNumber_1_0,
                tvTotalTag, tvNumber_5_4_tag, tvNumber_3_2_tag, tvNumber_1_0_tag};
        starView = (StarView) view.findViewById(R.id.myEvaluation_star);


        // BOTH enables pulling down to reload from the start and pulling up to append the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setFocusable(false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 解析颜色
        Resources resources = getResources();
        red = resources.getColor(R.color.blue_light);
        black = resources.getColor(R.color.tv_deepGray);

        // 初始化顶部
        setTextColor(Integer.valueOf(tag));
        tvTotalNumber.setOnClickListener(this);
        tvNumber_5_4.setOnClickListener(this);
        tvNumber_3_2.setOnClickListener(this);
        tvNumber_1_0.setOnClickListener(this);
        tvTotalTag.setOnClickListener(this);
        tvNumber_5_4_tag.setOnClickListener(this);
        tvNumber_3_2_tag.setOnClickListener(this);
        tvNumber_1_0_tag.setOnClickListener(this);

        // 初始化列表
        mAdapter = new EvalRecordAdapter(getActivity(), data, false);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

        // A filter can be picked through its count or its title. Picking the filter already
        // selected does nothing; otherwise the highlight moves and the first page for the new
        // filter is loaded.
        switch (v.getId()) {

            case R.id.tv_all_course:
            case R.id.tv_all_course_number:
                if (tag != TOTAL_NUMBER) {
                    tag = TOTAL_NUMBER;
                    setTextColor(Integer.valueOf(tag));
                    refreshData();
                }
                break;

            case R.id.tv_5_4:
            case R.id.tv_5_4_number:
                if (tag != NUMBER_5_4) {
                    tag = NUMBER_5_4;
                    setTextColor(Integer.valueOf(tag));
                    refreshData();
                }
                break;
            case R.id.tv_3_2:
            case R.id.tv_3_2_number:
                if (tag != NUMBER_3_2) {
                    tag = NUMBER_3_2;
                    setTextColor(Integer.valueOf(tag));
                    refreshData();
                }
                break;
            case R.id.tv_1_0:
            case R.id.tv_1_0_number:
                if (tag != NUMBER_1_0) {
                    tag = NUMBER_1_0;
                    setTextColor(Integer.valueOf(tag));
                    refreshData();
                }
                break;
        }
    }

    /**
     * Only i = index and i = index + 4 give a remainder of 0, so one count and its title are
     * highlighted. For index 2, i = 2 and i = 6 match; i = 0 gives -2 % 4 = -2 in Java and stays
     * black. index is expected to be 0 to 3.
     */
    private void setTextColor(int index) {
        for (int i = 0; i < 8; i++) {
            if ((i - index) % 4 == 0) {
                textView[i].setTextColor(red);
            } else {
                textView[i].setTextColor(black);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // setRefreshing puts the list into its refreshing state, which in this library fires
        // onPullDownToRefresh, so each start reloads the first page.
        getHeadInfo();
        listView.setRefreshing();
    }

    /**
     * An empty lastId loads from the start of the list. The continuation runs on the UI thread
     * because it changes views and data. A null result or a code other than 1 keeps the old rows
     * and only stops the indicator.
     */
    final void refreshData() {
        getData("", tag).continueWith(new Continuation<EvalRecordResult, Object>() {
            @Override
            public Object then(Task<EvalRecordResult> task) {
                EvalRecordResult result = task.getResult();
                if (result != null && result.code == 1) {
                    if (result.getLsData().size() == 0) {
                        IsShowEmpty(1);
                    } else {
                        IsShowEmpty(0);
                    }
                    // The list is emptied first, so rows from a previous page or filter do not
                    // remain.
                    data.removeAll(data);
                    data.addAll(result.getLsData());
                    refreshUI();
                } else {
                    listView.onRefreshComplete();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The id of the last loaded record is sent as lastId so that the next page follows it. With
     * nothing loaded there is no such id, and it falls back to refreshData.
     */
    final void loadData() {
        if (data.size() != 0) {
            getData(String.valueOf(data.get(data.size() - 1).getId()), tag).continueWith(new Continuation<EvalRecordResult, Object>() {
                @Override
                public Object then(Task<EvalRecordResult> task) {
                    EvalRecordResult result = task.getResult();
                    if (result.code == 1) {
                        // An empty page appends nothing but still stops the indicator through
                        // refreshUI.
                        if (result.getLsData().size() != 0) {
                            IsShowEmpty(0);
                        }
                        data.addAll(result.getLsData());
                        refreshUI();
                    } else {
                        Toast.makeText(getActivity(), result.msg, Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            refreshData();
        }
    }

    /**
     * The signed-in user's id is sent as the teacher id, and the tag parameter is sent as the
     * status.
     */
    private Task<EvalRecordResult> getData(String lastId, String tag) {
        return task.getEvalRecordsFiltered(UserSession.getUser().getId(), lastId, tag);
    }

    final void refreshUI() {
        mAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    /**
     * Long.parseLong throws NumberFormatException on a non-numeric user id before any request is
     * made. On a null result or a code other than 1, the header keeps its previous contents.
     */
    public void getHeadInfo() {
        new OrderApi().getTeacherEval(Long.parseLong(UserSession.getUser().getId())).continueWith(new Continuation<TeacherEvalResult, Object>() {
            @Override
            public Object then(Task<TeacherEvalResult> task) {
                // 设置数据
                TeacherEvalResult result = task.getResult();
                if (result != null && result.code == 1) {
                    List<TeacherEvalResult.RecordTotal> details = result.getData().getDetails();

                    List<EvaluationStar> list =new ArrayList<EvaluationStar>();
                    for (TeacherEvalResult.RecordTotal r: details) {
                        EvaluationStar s=new EvaluationStar();
                        s.setName(r.getName());
                        s.setId(r.getMetricid());
                        s.setTotalScore((float)r.getScore());
                        list.add(s);
                    }
                    starView.setEvaluationStarList(list);

                    // eval_0 to eval_3 fill the counts at indices 0 to 3 and their titles at 4 to
                    // 7, matching the filter values. A total of 12 is shown as "(12)".
                    TeacherEvalResult.EvalTotal statistics = result.getData().getStatistics();
                    tvTotalNumber.setText(
                            new StringBuilder().append("(")
                                    .append(statistics.getEval_0().getTotal())
                                    .append(")")
                                    .toString());
                    tvNumber_5_4.setText(
                            new StringBuilder().append("(")
                                    .append(statistics.getEval_1().getTotal())
                                    .append(")")
                                    .toString());
                    tvNumber_3_2.setText(
                            new StringBuilder().append("(")
                                    .append(statistics.getEval_2().getTotal())
                                    .append(")")
                                    .toString());
                    tvNumber_1_0.setText(
                            new StringBuilder().append("(")
                                    .append(statistics.getEval_3().getTotal())
                                    .append(")")
                                    .toString());

                    tvTotalTag.setText(statistics.getEval_0().getTitle());
                    tvNumber_5_4_tag.setText(statistics.getEval_1().getTitle());
                    tvNumber_3_2_tag.setText(statistics.getEval_2().getTitle());
                    tvNumber_1_0_tag.setText(statistics.getEval_3().getTitle());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
