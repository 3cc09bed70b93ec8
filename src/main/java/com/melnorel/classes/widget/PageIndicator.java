package com.melnorel.classes.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator {
	void setViewPager(ViewPager viewPager);
}
