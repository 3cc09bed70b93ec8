package com.melnorel.classes.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melnorel.classes.desktop.adapter.FragmentsPagerAdapter;

import java.util.List;

public class MyOrdersFragAdapter extends FragmentsPagerAdapter {

    public MyOrdersFragAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
