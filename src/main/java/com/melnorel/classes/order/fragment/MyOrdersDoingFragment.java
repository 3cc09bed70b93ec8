package com.melnorel.classes.order.fragment;

/**
 * 我的订单：进行中
 */
public class MyOrdersDoingFragment extends MyOrdersFragment {

    public MyOrdersDoingFragment() {
        super("1", 2, 1, "您还木有“进行中”的订单哦～～\n下拉可以刷新！");
    }
}
