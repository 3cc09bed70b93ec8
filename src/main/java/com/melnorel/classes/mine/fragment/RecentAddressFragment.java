package com.melnorel.classes.mine.fragment;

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
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.mine.adapter.AddressBookAdapter2;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 个人通讯录——最近联系人（按最近联系时间排列，来自本地数据库）
 */
public class RecentAddressFragment extends BaseFragment {

	/**
	 * 有最近联系人变化时置为true，切换到本页时重新读取
	 */
	public static boolean needRefresh = false;

	PullToRefreshListView list;
	List<AddressBook> addressBooks = null;
	AddressBookAdapter2 addressBookAdapter = null;
	boolean isRefreshed = false;

	private TextView tv_empty_data;
	private LinearLayout ll_nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_address_book, container, false);
		list = (PullToRefreshListView) view.findViewById(R.id.lv_address);
		ll_nodata = (LinearLayout) view.findViewById(R.id.empty_data);
		tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_title);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshRecent();
			}
		});
		refreshRecent();
		return view;
	}

	@Override
	public void refresh() {
		if (needRefresh && !isRefreshed && list != null) {
			list.setRefreshing();
		}
	}

	/**
	 * 从本地数据库读取最近联系人
	 */
	final void refreshRecent() {
		isRefreshed = true;
		needRefresh = false;
		Task.callInBackground(new Callable<List<AddressBook>>() {
			@Override
			public List<AddressBook> call() throws Exception {
				List<AddressBook> recent = MineDatabaseHelper.getInstance().getRecentAddressBooks();
				for (AddressBook addressBook : recent) {
					// 按时间排列，不分字母，整个列表一个分组
					addressBook.setSortLetters("最近联系人");
				}
				return recent;
			}
		}).continueWith(new Continuation<List<AddressBook>, Object>() {
			@Override
			public Object then(Task<List<AddressBook>> task) throws Exception {
				addressBooks = task.getResult();
				updateUI();
				isRefreshed = false;
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	public void updateUI() {
		if (addressBooks.size() == 0) {
			IsShowEmpty(1);
		} else {
			IsShowEmpty(0);
		}
		addressBookAdapter = new AddressBookAdapter2(getActivity(), addressBooks);
		list.setAdapter(addressBookAdapter);
		list.onRefreshComplete();
	}

	public void IsShowEmpty(int flag) {
		if (flag == 0) {
			ll_nodata.setVisibility(View.GONE);
		} else if (flag == 1) {
			ll_nodata.setVisibility(View.VISIBLE);
			tv_empty_data.setText("还没有最近联系人");
		}
	}

}
