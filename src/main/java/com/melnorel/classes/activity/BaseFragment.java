package com.melnorel.classes.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melnorel.classes.R;
import com.melnorel.classes.widget.YMLToolbar;

public class BaseFragment extends Fragment {

	protected YMLToolbar toolbar;

	public void refresh() {
	}

	protected void setTitle(String title) {
		if (toolbar == null) {
			View bar = getView().findViewById(R.id.toolbar);
			toolbar = bar instanceof YMLToolbar ? (YMLToolbar) bar : new YMLToolbar(getActivity(), getView());
		}
		toolbar.setTitle(title);
	}
}
