/*
 * Shows the user's related contacts in a pull-to-refresh list, sorted and grouped by the pinyin of
 * each user name. It has a letter side bar for jumping to a group and a floating group header that
 * the next group pushes up as it scrolls in. A pull-down runs refreshRelation. That method calls
 * the address book API and then, whether or not the call succeeded, reads the related contacts
 * from the local database and gives each one its lowercase pinyin and a sort letter. It then runs
 * updateUI on the UI thread, which sorts the list, installs a new adapter and attaches the scroll
 * listener that drives the side bar and header. addressBooks, addressBookAdapter, sectionIndex and
 * lastFirstVisibleItem are shared across these steps and listeners.
 */
package com.melnorel.classes.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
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
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.SideBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RelationAddressFragment extends BaseFragment {

	/**
	 * 显示的ListView
	 */
	PullToRefreshListView list;
	/**
	 * 右侧的导航栏
	 */
	SideBar sideBar;
	/**
	 * 数据数据源
	 */
	List<AddressBook> addressBooks = null;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Null until the first updateUI, so the side bar listener ignores touches before data has
	 * loaded.
	 */
	AddressBookAdapter2 addressBookAdapter = null;
	/**
	 * 显示字母的TextView
	 */
	private TextView dialog;
	/**
	 * Floating group header drawn over the list; hidden while the list is at position 0.
	 */
	TextView catalog;
	/**
	 * True while a refresh chain is in flight, so refresh() does not start a second pull; cleared
	 * after updateUI.
	 */
	boolean isRefreshed = false;
	/**
	 * First visible position from the previous onScroll; the header text and margin are reset only
	 * when it changes, and the -1 start makes the first scroll reset them.
	 */
	int lastFirstVisibleItem = -1;
	/**
	 * Offset from the current section used to search for the next section that has rows; reset to
	 * 0 after each tracked scroll pass.
	 */
	int sectionIndex = 1;
	
	// 没有数据显示
	private ImageView iv_empty_data;
	private TextView tv_empty_data;
	private LinearLayout ll_nodata;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_address_book, null);
		list = (PullToRefreshListView) view.findViewById(R.id.lv_address);
		iv_empty_data = (ImageView) view.findViewById(R.id.iv_end_page);
        ll_nodata = (LinearLayout) view.findViewById(R.id.empty_data);
        tv_empty_data = (TextView) view.findViewById(R.id.tv_empty_title);
		// Pull-up does nothing; only a pull-down reloads the contacts.
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshRelation();
			}
		});
		catalog = (TextView) view.findViewById(R.id.catalog);  
        // 实例化拼音排序比较器  
        pinyinComparator = new PinyinComparator();
		// 实例化SideBar
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		// 显示字母TextView
		dialog = (TextView) view.findViewById(R.id.dialog);
		// 设置字母TextView
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				if (addressBookAdapter == null) {
					return;
				}
				// 该字母首次出现的位置  
                int position = addressBookAdapter.getPositionForSection(s.charAt(0));  
                if (position != -1) {  
                    // List positions run one ahead of adapter positions, which the scroll
                    // handler's firstVisibleItem-1 lookups also assume, so the adapter position is
                    // shifted by one.
                    list.getRefreshableView().setSelection(position + 1);  
                }				
			}
		});
		return view;
	}
	
	/**
	 * Starts the pull-down animation, which fires onPullDownToRefresh and so refreshRelation; it
	 * is skipped while a load is running or before onCreateView has set list.
	 */
	public void refresh() {
		if (!isRefreshed && list != null) {
			list.setRefreshing();
		}
	}
	
	/**
	 * 获取地址簿信息，从本地数据库
	 */
	final void refreshRelation() {
		// Set before the async chain starts so that refresh() calls are ignored until the UI
		// update clears it again.
		isRefreshed = true;
		AddressBookApi api = new AddressBookApi();
		// The API result is never read: the next continuation ignores its task, so the local
		// database is read even when the call fails.
		api.getAddressBookWithFlag(UserSession.isTeacher())
		.continueWith(new Continuation<AddressBookResult, AddressBookResult>() {
			@Override
			public AddressBookResult then(
					Task<AddressBookResult> task)
					throws Exception {
				MineDatabaseHelper helper = MineDatabaseHelper.getInstance();
				// Replaces the shared list that updateUI later sorts and hands to the adapter.
				addressBooks = helper.getRelatedAddressBooks();
				for (int i = 0; i < addressBooks.size(); i++) {
					// 汉字转换成拼音  
                    String pinyin = PinyinUtil.toLowerPinyin(addressBooks.get(i).getUserName());  
                    addressBooks.get(i).setAllName(pinyin.toLowerCase());
                    // For example, pinyin starting with "w" gives "W"; a digit or symbol gives "#"
                    // in the else branch.
                    String sortString = pinyin.substring(0, 1).toUpperCase();  
                    // 正则表达式，判断首字母是否是英文字母  
                    if (sortString.matches("[A-Z]")) {  
                    	addressBooks.get(i).setSortLetters(sortString.toUpperCase());  
                    } else {  
                    	addressBooks.get(i).setSortLetters("#");  
                    }  
				}
				return null;
			}
		})
		.continueWith(new Continuation<AddressBookResult, Object>() {

			@Override
			public Object then(Task<AddressBookResult> task)
					throws Exception {
				// Runs on the UI thread because it touches views.
				updateUI();
				isRefreshed = false;
				return null;
			}
			
		},Task.UI_THREAD_EXECUTOR);
	}
	
	/**
	 * Creates a new adapter on each call, shows or hides the empty panel, ends the pull animation,
	 * and replaces the scroll listener.
	 */
	public void updateUI() {
		if(addressBooks.size() == 0){
			IsShowEmpty(1);
		}else {
			IsShowEmpty(0);
		}
		// 根据a-z进行排序源数据
		Collections.sort(addressBooks, pinyinComparator);
		addressBookAdapter = new AddressBookAdapter2(getActivity(), addressBooks);
		list.setAdapter(addressBookAdapter);
		list.onRefreshComplete();
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// An empty adapter hides the header and skips all the tracking below.
				if(addressBookAdapter.getCount()>0) {			
					if (sideBar.getIsRefresh()) {
						// List position p maps to adapter item p-1; at position 0 the first
						// adapter item is used instead.
						if (firstVisibleItem>0) {
							sideBar.setLastItem(((AddressBook) addressBookAdapter.getItem(firstVisibleItem-1)).getSortLetters());
							sideBar.setNowChoose(((AddressBook) addressBookAdapter.getItem(firstVisibleItem-1)).getSortLetters());
						} else if (firstVisibleItem == 0 && addressBookAdapter.getCount()>0) {
							sideBar.setLastItem(((AddressBook) addressBookAdapter.getItem(firstVisibleItem)).getSortLetters());
							sideBar.setNowChoose(((AddressBook) addressBookAdapter.getItem(firstVisibleItem)).getSortLetters());
						}
						int section;
						if (firstVisibleItem > 0) {
							section = addressBookAdapter.getSectionForPosition(firstVisibleItem-1);
							catalog.setVisibility(View.VISIBLE);
						}else {
							section = addressBookAdapter.getSectionForPosition(firstVisibleItem);
							catalog.setVisibility(View.GONE);
						}
						  
				        // 查找下一个有数据的分组
				        do {
				           if (sectionIndex+section == 90) {
					           section = 36;
					           sectionIndex = -1;
				           } else {
					           if (sectionIndex+section == 35) {
					               break;
					           }
					           sectionIndex++;
				           }
				        } while (addressBookAdapter.getPositionForSection(sectionIndex+section) == -1);
				        // Adds one to turn the adapter position into a list position.
				        int nextSecPosition = addressBookAdapter.getPositionForSection(section+sectionIndex)+1;
				        if (firstVisibleItem != lastFirstVisibleItem) {
				            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) catalog.getLayoutParams();  
				            params.topMargin = 0;  
				            catalog.setLayoutParams(params);  
				            if (firstVisibleItem > 0) {
				            	catalog.setText(String.valueOf(((AddressBook) addressBookAdapter.getItem(firstVisibleItem-1)).getSortLetters()));
				            } else {
				            	catalog.setText(String.valueOf(((AddressBook) addressBookAdapter.getItem(firstVisibleItem)).getSortLetters()));
				            }
				       }
				        // When the next group starts at the second visible row, the header is
				        // shifted up by the overlap: with a 40px header and a first-row bottom of
				        // 25, topMargin becomes -15.
				        if (nextSecPosition == firstVisibleItem+1) {  
				            View childView = view.getChildAt(0);  
				            if (childView != null) {  
				                int titleHeight = catalog.getHeight();  
				                int bottom = childView.getBottom();  
				                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) catalog.getLayoutParams();  
				                if (bottom < titleHeight) {  
				                    float pushedDistance = bottom-titleHeight;  
				                    params.topMargin = (int) pushedDistance;  
				                    catalog.setLayoutParams(params);  
				                } else {  
				                    if (params.topMargin != 0) {  
				                        params.topMargin = 0;  
				                        catalog.setLayoutParams(params);  
				                    }  
				                }  
				            }  
				        }  					
				        lastFirstVisibleItem = firstVisibleItem;
				        // Reset so the next scroll's search starts at the section right after the
				        // current one.
				        sectionIndex = 0;
					} else {
						catalog.setVisibility(View.VISIBLE);
						// A first child whose bottom is exactly 0 has scrolled fully away, so the
						// row at firstVisibleItem is used; otherwise the row at firstVisibleItem-1
						// is used.
						if (view.getChildAt(0).getBottom() == 0) {
							sideBar.setLastItem(String.valueOf(((AddressBook) addressBookAdapter.getItem(firstVisibleItem)).getSortLetters()));
							catalog.setText(String.valueOf(((AddressBook) addressBookAdapter.getItem(firstVisibleItem)).getSortLetters()));
						} else {
							sideBar.setLastItem(String.valueOf(((AddressBook) addressBookAdapter.getItem(firstVisibleItem-1)).getSortLetters()));
							catalog.setText(String.valueOf(((AddressBook) addressBookAdapter.getItem(firstVisibleItem-1)).getSortLetters()));
						}
					}
				} else {
					catalog.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Entries with sort letter "#" go after all others. All other pairs, including two "#"
	 * entries, are ordered by String.compareTo on the lowercase pinyin.
	 */
	public class PinyinComparator implements Comparator<AddressBook> {

		@Override
		public int compare(AddressBook o1, AddressBook o2) {
            if (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#")) {  
                return -1;  
            } else if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {  
                return 1;  
            } else {  
                return o1.getAllName().compareTo(o2.getAllName());  
            }
		}
		
	}
	
	/**
	 * A flag of 0 hides the empty panel and 1 shows it with a message; the message is the same for
	 * teachers and others, and any other flag changes nothing.
	 */
	public void IsShowEmpty(int flag){
    	if(flag == 0){
    		ll_nodata.setVisibility(View.GONE);
    	}else if(flag == 1){
    		ll_nodata.setVisibility(View.VISIBLE);
    		if(UserSession.isTeacher()){
    			tv_empty_data.setText("还没有联系人");
    		}else {
    			tv_empty_data.setText("还没有联系人");
			}
    	}
    	
    }
	
}
