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
import com.melnorel.classes.entity.AddressBookResult;
import com.melnorel.classes.mine.adapter.AddressBookAdapter2;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.AddressBookApi;
import com.melnorel.classes.util.PinyinUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 个人通讯录——我关注的人
 */
public class AttentionAddressBookFragment extends BaseFragment {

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
				refreshAttention();
			}
		});
		return view;
	}

	@Override
	public void refresh() {
		if (!isRefreshed && list != null) {
			list.setRefreshing();
		}
	}

	/**
	 * 同步关注列表到本地数据库，再从本地数据库读取
	 */
	final void refreshAttention() {
		isRefreshed = true;
		new AddressBookApi().getAddressBook()
		.continueWith(new Continuation<AddressBookResult, AddressBookResult>() {
			@Override
			public AddressBookResult then(Task<AddressBookResult> task) throws Exception {
				addressBooks = MineDatabaseHelper.getInstance().getAttentionAddressBooks();
				for (AddressBook addressBook : addressBooks) {
					// 汉字转换成拼音，取首字母分组
					String pinyin = PinyinUtil.toLowerPinyin(addressBook.getUserName());
					addressBook.setAllName(pinyin.toLowerCase());
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						addressBook.setSortLetters(sortString);
					} else {
						addressBook.setSortLetters("#");
					}
				}
				return null;
			}
		})
		.continueWith(new Continuation<AddressBookResult, Object>() {
			@Override
			public Object then(Task<AddressBookResult> task) throws Exception {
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
		// 根据a-z进行排序
		Collections.sort(addressBooks, new Comparator<AddressBook>() {
			@Override
			public int compare(AddressBook o1, AddressBook o2) {
				if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
					return o1.getAllName().compareTo(o2.getAllName());
				} else if (o2.getSortLetters().equals("#")) {
					return -1;
				} else if (o1.getSortLetters().equals("#")) {
					return 1;
				} else {
					return o1.getAllName().compareTo(o2.getAllName());
				}
			}
		});
		addressBookAdapter = new AddressBookAdapter2(getActivity(), addressBooks);
		list.setAdapter(addressBookAdapter);
		list.onRefreshComplete();
	}

	public void IsShowEmpty(int flag) {
		if (flag == 0) {
			ll_nodata.setVisibility(View.GONE);
		} else if (flag == 1) {
			ll_nodata.setVisibility(View.VISIBLE);
			tv_empty_data.setText("还没有关注的人");
		}
	}

}
