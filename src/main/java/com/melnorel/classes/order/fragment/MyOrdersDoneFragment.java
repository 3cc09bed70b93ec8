package com.melnorel.classes.order.fragment;

/**
 * 我的订单：已完成
 */
public class MyOrdersDoneFragment extends MyOrdersFragment {

    public MyOrdersDoneFragment() {
        super("2", 3, 2, "您还木有“已完成”的订单哦～～\n下拉可以刷新！");
    }
}
