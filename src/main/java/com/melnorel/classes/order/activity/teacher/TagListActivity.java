/*
 * Shows all teaching tags in a pull-to-refresh list with the teacher's own tags checked, lets the
 * teacher toggle them and saves the choice. getData loads the full tag list, then loads the
 * teacher's tags only while lsMyTags is empty, and initList rebuilds the adapter from both lists.
 * Item clicks edit lsMyTags directly, and saveData sends its ids and returns ids and names to the
 * caller through the result intent.
 */
package com.melnorel.classes.order.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.entity.TagReslut;
import com.melnorel.classes.mine.request.TagApi;
import com.melnorel.classes.order.adapter.TagAdapter;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学标签界面
 * 
 */
public class TagListActivity extends BaseActivity implements OnClickListener {
	PullToRefreshListView lv_content;
	TagAdapter adapter;
	List<TagEntity> lsAllTags = new ArrayList<TagEntity>();// 所有标签列表

	List<TagEntity> lsMyTags = new ArrayList<TagEntity>();// 我的标签列表

	/**
	 * Only declared here.
	 */
	String[] tags;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shezhi_jiaoxue_activity);
		super.onEndCreate(savedInstanceState);
		initControl();
	}

	private void initControl() {
		showPreImage();
		setNextButtonText(getString(R.string.save));
		setNextButtonClick(this);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		// 初始化listView
		lv_content.setMode(Mode.PULL_FROM_START);// 不设置分页
		lv_content
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		lv_content.getRefreshableView().setDividerHeight(0);
		lv_content.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the row's checkbox, then mirrors the new state in lsMyTags: unchecking
				// removes the first entry with the same id, checking adds a clone of the clicked
				// tag.
				TagEntity info = (TagEntity) parent.getAdapter().getItem(
						position);
				CheckBox cb_choose = (CheckBox) view
						.findViewById(R.id.item_class_student_checkbox);
				cb_choose.setChecked(!cb_choose.isChecked());
				if (!cb_choose.isChecked()) {
					TagEntity tmpEntity = null;
					for (TagEntity tagEntity : lsMyTags) {
						if (tagEntity.getId() == info.getId()) {
							tmpEntity = tagEntity;
							break;
						}
					}
					if (tmpEntity != null) {
						lsMyTags.remove(tmpEntity);
					}
				} else {
					lsMyTags.add(info.clone());
				}

			}
		});

		// Puts the list into its refreshing state so that the first load runs through the same
		// listener as a pull-down.
		lv_content.setRefreshing(true);
	}

	/** 获取数据 */
	final void getData() {
		final TagApi tagApi = new TagApi();
		// The first continuation has no executor argument; it only stores the list, and the next
		// step moves to the UI thread before touching views.
		tagApi.getTagsByType(3).continueWith(new Continuation<TagReslut, Object>() {

			@Override
			public Object then(Task<TagReslut> task) {
				if(task.getResult()!=null&&task.getResult().code==1){
					// If the request fails or code is not 1, the previous lsAllTags is kept.
					lsAllTags = task.getResult().getLsData();
				}
				return null;
			}
		}).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) {
				// Teacher tags are fetched only when none are held, so a later refresh keeps the
				// unsaved checks made on screen.
				if (lsMyTags.size() <= 0) {
					tagApi.getTeacherTags().continueWith(new Continuation<TagReslut, Object>() {
						@Override
						public Object then(Task<TagReslut> task) {
							if(task.getResult()!=null&&task.getResult().code==1){
								lsMyTags = task.getResult().getLsData();
							}
							// Runs even when the teacher-tag request fails, so the refresh
							// indicator still stops.
							initList();
							return null;
						}

					}, Task.UI_THREAD_EXECUTOR);
				} else {
					initList();
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	final void initList() {
		// A new adapter is built on each load from the current lists.
		adapter = new TagAdapter(TagListActivity.this, lsAllTags, lsMyTags);
		lv_content.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Ends the pull-to-refresh indicator started by setRefreshing or a pull.
		lv_content.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_next:// 保存
			saveData();
			break;
		}

	}

	private void saveData() {
		// At least one tag is required; otherwise only a toast is shown.
		if (lsMyTags.size() <= 0) {
			ToastUtils.show(TagListActivity.this,getString(R.string.at_lease_choose_one));
		} else {
			TagApi tagApi = new TagApi();
			String ids = "";
			String names = "";
			for (TagEntity tag : lsMyTags) {
				// Each id and name is followed by a separator, so ids 5 and 8 give "5,8," with a
				// trailing comma.
				ids += tag.getId() + ",";
				names += tag.getTagname()+getString(R.string.douhao);
			}
			final String finalIds = ids;
			final String finalNames = names;
			tagApi.saveTags(ids).continueWith(new Continuation<BaseResult, Object>() {
						@Override
						public Object then(Task<BaseResult> task) {
							if (task.getResult() != null) {
								// Only code 1 returns RESULT_OK with the ids and names and closes
								// the screen.
								if (task.getResult().code == 1) {
									Intent i = new Intent();
									i.putExtra("ids",finalIds);
									i.putExtra("names", finalNames);
									setResult(RESULT_OK, i);
									finish();
								}
								// The server message is shown for any non-null result, success or
								// failure.
								ToastUtils.show(TagListActivity.this,task.getResult().msg);
							}
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
		}

	}
}
