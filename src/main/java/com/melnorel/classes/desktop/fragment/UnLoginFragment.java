/*
 * Placeholder screen for a signed-out user, hosted only by MainActivity: its join and login
 * buttons hand off to the activity, and each time it becomes visible it swaps its tip image by the
 * user's role and the activity's current tab.
 */
package com.melnorel.classes.desktop.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.desktop.activity.MainActivity;

public class UnLoginFragment extends BaseFragment implements View.OnClickListener{
	MainActivity activity;
	Button btnLogin, btnJoin;
	
	ImageView ivTip;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to a MainActivity; any other host
		// throws ClassCastException here.
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.unlogin_fragment, null);
		
		btnJoin = (Button) view.findViewById(R.id.btn_join);
		btnJoin.setOnClickListener(this);
		btnLogin = (Button) view.findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		
		ivTip = (ImageView) view.findViewById(R.id.iv_tip);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.txt_title);
		tvTitle.setText(getActivity().getString(R.string.title_club));
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
	}

	/**
	 * Needs onCreateView to have run first, because ivTip is only assigned there.
	 */
	public void setTip( int resId )
	{
		ivTip.setImageResource(resId);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden)
		{
			// Tabs 1 and 2 each get a teacher or a non-teacher image; any other tab index leaves
			// the current image unchanged.
			if(UserSession.isTeacher())
			{
				if(activity.currentTabIndex == 1)
					setTip(R.drawable.tip_group_image);
				else if(activity.currentTabIndex == 2)
					setTip(R.drawable.tip_list_image);
			}else {
				if(activity.currentTabIndex == 1)
					setTip(R.drawable.tip_group);
				else if(activity.currentTabIndex == 2)
					setTip(R.drawable.tip_list);
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_join:
			activity.turnRegister();
			break;
		case R.id.btn_login:
			activity.turnLogin();
			break;
		default:
			break;
		}
	}
}
