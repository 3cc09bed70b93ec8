/*
 * Lists the friends the user has invited in a pull-to-refresh list that loads in pages. Pulling
 * down resets pageindex to 0 and reloads; pulling up asks for the next page. Each non-empty reply
 * advances pageindex before UpdateUI runs. UpdateUI then uses that value to choose between
 * rebuilding the adapter and appending to it. An empty first page shows the empty-data panel,
 * while a null result or an unsuccessful code only ends the refresh.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.MyInvitationListDataResult;
import com.melnorel.classes.entity.MyInvitationListResult;
import com.melnorel.classes.mine.adapter.InvitationListAdapter;
import com.melnorel.classes.mine.request.InvitationApi;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;

import java.util.List;

/**
 * 我邀请的好友
 */
public class MyInvitationFriendsActivity extends BaseActivity implements View.OnClickListener
{
	/****************** 控件 ***************/
	PullToRefreshListView lv_Content = null;

	private InvitationListAdapter myInvitationFriendsAdapter;

	List<MyInvitationListDataResult> invitationDatas;

	private ImageView iv_empty_data;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;

	/****************** 变量 ***************/
	int pageindex = 0;
	int isFirst = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_myinvitation_friends);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}


	/****************************************** 逻辑处理 ******************************************************/

	/**
	 * 初始化控件
	 */
	public void init()
	{
		iv_empty_data = (ImageView) findViewById(R.id.iv_empty_data);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);
		lv_Content = (PullToRefreshListView) findViewById(R.id.lv_myinvitationfriends);

		// BOTH enables pull down, which reloads from page 0, and pull up, which loads the next
		// page.
		lv_Content.setMode(Mode.BOTH);
		lv_Content.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				pageindex = 0;
				GetInvitation();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				GetInvitation();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void setData()
	{
		setTitle("我邀请的好友");
		showPreImage();
		setPreImageClick(this);
		// Only puts the list into its refreshing state; GetInvitation itself is called only from
		// the refresh listener set in init.
		lv_Content.setRefreshing(true);
	}
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.right_textbtn:

			startActivity(new Intent(MyInvitationFriendsActivity.this, Serect2Activity.class));
			break;

		case R.id.left_imgbtn:
			finish();
			break;
		}
	}

	/**
	 * 更新UI
	 */
	protected void UpdateUI()
	{
		// pageindex has already been advanced when this runs, so the first page arrives here as 1
		// and replaces the list with a new adapter, while 2 and above append. Example: a pull down
		// fetches page 0, pageindex becomes 1 and the list is rebuilt; the next pull up fetches
		// page 1, pageindex becomes 2 and its rows are appended.
		if (pageindex == 0 || pageindex == 1)
		{
			if (invitationDatas.size() == 0)
			{
				IsShowEmpty(1);
			}
			else
			{
				IsShowEmpty(0);
			}

			myInvitationFriendsAdapter = new InvitationListAdapter(MyInvitationFriendsActivity.this, invitationDatas);
			lv_Content.setAdapter(myInvitationFriendsAdapter);
			lv_Content.setVisibility(View.VISIBLE);
		}
		else
		{
			if (invitationDatas.size() != 0)
			{
				IsShowEmpty(0);
			}

            // Needs the adapter created by an earlier first-page load.
            myInvitationFriendsAdapter.addInvitations(invitationDatas);
			myInvitationFriendsAdapter.notifyDataSetChanged();
		}
		lv_Content.setClickable(false);
		// Call onRefreshComplete when the list has been refreshed.
		lv_Content.onRefreshComplete();
	}

	/**
	 * 获取我邀请的好友列表
	 */
	protected void GetInvitation()
	{
		// Passes 20 and the current pageindex; the callback runs on the UI thread.
		new InvitationApi().fetchInvitationList(20, pageindex).continueWith(new Continuation<MyInvitationListResult, Object>()
		{
			@Override
			public Object then(Task<MyInvitationListResult> task) throws Exception
			{
				if (task.getResult() != null)
				{
					switch (task.getResult().code)
					{
					case 1:
						// Only a non-empty page moves pageindex on, so an empty reply is retried
						// at the same index next time.
						if (task.getResult().getData().size() != 0)
						{
							pageindex += 1;
							invitationDatas = task.getResult().getData();
							UpdateUI();
						}
						else
						{
							// An empty first page shows the empty panel; on later pages the rows
							// already shown stay in place.
							if (pageindex == 0)
							{
								IsShowEmpty(1);
							}
							ToastUtils.show(MyInvitationFriendsActivity.this,"已经没有新数据");
							// Call onRefreshComplete when the list has been refreshed.
							lv_Content.onRefreshComplete();
						}
						break;
					// Any code other than 1 only stops the refresh spinner and leaves the list as
					// it was.
					default:
						// Call onRefreshComplete when the list has been refreshed.
						lv_Content.onRefreshComplete();
						break;
					}
				}
				else
				{
					isFirst = 0;
					// Call onRefreshComplete when the list has been refreshed.
					lv_Content.onRefreshComplete();
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 无数据显示
	 */
	public void IsShowEmpty(int num)
	{
		// 0 hides the empty panel and 1 shows it with the invite message; any other value changes
		// nothing.
		if (num == 0)
		{
			ll_nodata.setVisibility(View.GONE);
		}
		else if (num == 1)
		{
			ll_nodata.setVisibility(View.VISIBLE);
			if (UserSession.isTeacher())
			{
				tv_empty_data.setText("您还未邀请好友，快去邀请好友得现金奖励！");
			}
			else
			{
				tv_empty_data.setText("您还未邀请好友，快去邀请好友得现金奖励！");
			}
		}
	}
}
