package com.melnorel.classes.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.order.adapter.MyOrdersListAdapter;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;

import java.util.List;

/**
 * 我的订单：全部（子类按状态：进行中、已完成）
 */
public class MyOrdersFragment extends BaseFragment {
    /** 订单状态（null 为全部）、列表类型、标题序号、无数据提示 */
    private final String status;
    private final int listType;
    private final int titleIndex;
    private final String emptyText;

    public MyOrdersFragment() {
        this(null, 0, -1, "您还木有订单哦～～\n下拉可以刷新！\n您也可以到首页去搜索老师！");
    }

    MyOrdersFragment(String status, int listType, int titleIndex, String emptyText) {
        this.status = status;
        this.listType = listType;
        this.titleIndex = titleIndex;
        this.emptyText = emptyText;
    }
    private LinearLayout ll_nodata;

    private TextView tv_empty_data;

    View view = null;
    PullToRefreshListView lv_Content = null;
    private MyOrdersListAdapter myOrdersAdapter;

    private List<MyOrdersData> myOrdersDataBeta;

    public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_my_order_2, container, false);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_data);

        lv_Content = (PullToRefreshListView) view.findViewById(R.id.ptrslv_activity_search_result);
        lv_Content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_Content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                GetOrdersOther();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });

        if (status == null) {
            updataUIInfo();
        }

        return view;
    }

    public void updataUIInfo() {
        GetDataBaseInfo();
        MyOrdersActivity myOrdersActivity = (MyOrdersActivity) getActivity();
        if (myOrdersActivity == null) {
            return;
        }
        if (myOrdersDataBeta.size() == 0) {
            IsShowEmpty(1);
        } else {
            IsShowEmpty(0);
        }

        if (UserSession.isTeacher()) {
            myOrdersAdapter = new MyOrdersListAdapter(getActivity(), myOrdersDataBeta, 1, listType);
        } else {
            myOrdersAdapter = new MyOrdersListAdapter(getActivity(), myOrdersDataBeta, 0, listType);
        }
        lv_Content.setAdapter(myOrdersAdapter);
        myOrdersAdapter.notifyDataSetChanged();
        lv_Content.setVisibility(View.VISIBLE);
        lv_Content.onRefreshComplete();
        myOrdersActivity.SetTitleNumber(titleIndex, myOrdersDataBeta.size());
        myOrdersActivity.SetAllTitleNumber();
    }

    /**
     * 获取订单
     */
    public void GetOrdersOther() {
        String token = PreferenceUtils2.get("STUDENT_ORDERS");
        String updateTime = StringUtils.isEmpty(token) ? null : token;
        new OrderApi().loadOrders(updateTime)
                .continueWith(new Continuation<MyOrdersResult, Object>() {
                    @Override
                    public Object then(Task<MyOrdersResult> task) throws Exception {
                        if (task.getResult() != null) {
                            if (task.getResult().code == 1) {
                                updataDataBaseInfo(task);
                            } else {
                                ToastUtils.show(getActivity(), task.getResult().msg);
                            }
                        }
                        return null;
                    }
                }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                updataUIInfo();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void ReFresh() {
        lv_Content.setRefreshing(true);
    }

    public void GetDataBaseInfo() {
        myOrdersDataBeta = status == null ? dbHelper.getMyOrders(null, null) : dbHelper.getMyOrders("status", status);
    }

    public void updataDataBaseInfo(Task<MyOrdersResult> task) {
        try {
            dbHelper.beginTransaction();
            List<MyOrdersData> beta = task.getResult().getData();
            // 已存在的订单不分状态一并比对，状态变化的订单执行更新
            List<MyOrdersData> saved = dbHelper.getMyOrders(null, null);
            if (beta != null) {
                for (MyOrdersData betas : beta) {
                    boolean isupdata = false;
                    for (MyOrdersData myOrders : saved) {
                        if (betas.getId().equals(myOrders.getId())) {
                            isupdata = true;
                            break;
                        }
                    }
                    if (isupdata) {
                        dbHelper.updateMyOrder(betas);
                    } else {
                        dbHelper.saveMyOrder(betas);
                    }
                }
            }
            dbHelper.setTransactionSuccessful();
            if (beta != null && !beta.isEmpty()) {
                PreferenceUtils2.put("STUDENT_ORDERS", beta.get(0).getUpdatedtime());
            }
        } finally {
            dbHelper.endTransaction();
            dbHelper.release();
        }
    }

    /**
     * 无数据显示
     * <p/>
     * type = 0 不显示 =1 显示
     */
    public void IsShowEmpty(int type) {
        if (type == 0) {
            ll_nodata.setVisibility(View.GONE);
        } else if (type == 1) {
            ll_nodata.setVisibility(View.VISIBLE);
            tv_empty_data.setText(emptyText);
        }
    }

}
