/*
 * Lets a teacher choose up to four personal tags and save them to the profile. A pull-down
 * refresh, first triggered by setRefreshing in setData, fetches all labels. When that list is
 * non-empty, it then fetches the teacher's info so the current tags can be handed to the adapter.
 * IsInsert toggles a tag in tagName, the shared selection list. The 完成 button joins that list into
 * one string, sends it as "tag", and finishes with result code 128 and the tag count.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.PersonalLabelData;
import com.melnorel.classes.entity.PersonalLabelResult;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.entity.TeacherInfoResult.TeacherInfo;
import com.melnorel.classes.mine.adapter.PersonalLabelAdapter;
import com.melnorel.classes.mine.request.PersonalLabelApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalLabelActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * tagName is the current selection that IsInsert edits and GetTagId serialises; UpdateUI
	 * empties it on every refresh.
	 */
	private List<String> tagId;
	List<String> tagName;

	private PersonalLabelAdapter personalLabelAdapter;
	private PullToRefreshListView lv_Content;
	List<PersonalLabelData> personalLabelResult;

	private ProgressWheel progressWheel;
	TeacherInfo teacherInfo;
	ProgressWheel progress = null;
	// 修改教师信息
	HashMap<String, String> teacherChangeInfo = new HashMap<String, String>();
	/**
	 * Holds the teacher's saved tags split from one string. It stays an empty array until
	 * GetTeacherInfo finds a non-null tag.
	 */
	String[] getTagName = {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_label);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}

	public void init() {
		tagName = new ArrayList<String>();
		progressWheel = new ProgressWheel(this);
		lv_Content = (PullToRefreshListView) findViewById(R.id.listView);
		lv_Content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_Content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				GetPersonalLabel();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		
	}

	public void setData() {
		setTitle("个人标签");
		showPreImage();
		setPreImageClick(this);
		setNextButtonText("完成");
		setNextButtonClick(this);
		toolbar.getRightButton().setTextColor(getResources().getColor(R.color.color_green00bc12));
		// Putting the list into its refreshing state calls the pull-down listener, which starts
		// the first GetPersonalLabel.
		lv_Content.setRefreshing(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_button:
			finish();
			break;
		case R.id.header_right_button:
			updateTeacherInfo();
			break;
		}
	}

	/**
	 * An empty label list or a failed code stops the refresh with nothing shown. Only a non-empty
	 * list goes on to GetTeacherInfo, which then calls UpdateUI.
	 */
	protected void GetPersonalLabel() {
		new PersonalLabelApi().fetchPersonalLabel().continueWith(
				new Continuation<PersonalLabelResult, Object>() {
					@Override
					public Object then(Task<PersonalLabelResult> task)
							throws Exception {
						if (task.getResult() == null) {
							lv_Content.onRefreshComplete();
							return null;
						} else {
							PersonalLabelResult result = task.getResult();
							switch (result.code) {
							case 1:
								if (result.getData().size() == 0) {
									lv_Content.onRefreshComplete();
									break;
								}
								personalLabelResult = result.getData();
								GetTeacherInfo();
								break;
							default:
								lv_Content.onRefreshComplete();

								break;
							}
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * A new adapter is built on each load, and the selection list is cleared, so choices made
	 * before a refresh are dropped.
	 */
	protected void UpdateUI() {
		tagName.clear();
		personalLabelAdapter = new PersonalLabelAdapter(this,personalLabelResult,getTagName);
		lv_Content.setAdapter(personalLabelAdapter);
		lv_Content.setVisibility(View.VISIBLE);
		lv_Content.setClickable(false);
		lv_Content.onRefreshComplete();

	}

	/**
	 * Toggles tagOne in the selection, capped at four. For example, with four tags selected, a
	 * fifth new tag shows a toast and returns false. Tapping one of the four removes it and
	 * returns true, and with three selected a new tag is added.
	 */
	public boolean IsInsert(String tagOne) {
		boolean tru = true;
		if ((tagName.size() < 4) || (isHave(tagOne))) {
			
		} else {
			
			ToastUtils.show(this, "最多能添加四个标签");
			tru=false;
			return tru;
		}
		if (!tagName.remove(tagOne)) {
			tagName.add(tagOne);
		}
		return tru;
	}
	public boolean isHave(String tagOne)
	{
		boolean bo = false;
		for(int i =0 ;i<tagName.size();i++)
		{
			if(tagName.get(i).equals(tagOne))
			{
				bo=true;
				break;
			}
		}
		return bo;
	}

	/**
	 * An empty selection is refused with a toast and no request. Otherwise the screen finishes
	 * with result 128 once the request completes, whatever the result; the server message is
	 * toasted only when a result came back.
	 */
	private void updateTeacherInfo() {
		String tagId = GetTagId();
		teacherChangeInfo.put("tag", tagId);
			if (!tagId.equals("")) {
				if (progress == null) {
					progress = new ProgressWheel(this);
				}
				progress.show();
				new AccountApi().updateTeacherInfo(teacherChangeInfo).continueWith(
						new Continuation<BaseResult, Task<BaseResult>>() {

							@Override
							public Task<BaseResult> then(
									Task<BaseResult> task) throws Exception {
								BaseResult e = task.getResult();
								if (e != null) {
									ToastUtils.show(App.getInstance(),e.msg);
								}
								if (progress != null) {
									progress.dismiss();
								}
								Intent i = new Intent();
								i.putExtra("tagcount", tagName.size());
								setResult(128,i);
								finish();
								return null;
							}
						}, Task.UI_THREAD_EXECUTOR);
			} else {
				ToastUtils.show(App.getInstance(),"选择不能为空");
			}

	}

	/**
	 * Joins the selection with the address_split string: ["a","b","c"] gives "a", separator, "b",
	 * separator, "c". An empty selection gives "".
	 */
	public String GetTagId() {
		String tagId = "";
		for (int i = 0; i < tagName.size(); i++) {
			tagId += tagName.get(i);
			if (i < tagName.size() - 1) {
				tagId += getString(R.string.address_split);
			}
		}
		return tagId;
	}

	// get teacher info
	final void GetTeacherInfo() {
		new AccountApi().fetchTeacherInfo().continueWith(
				new Continuation<TeacherInfoResult, Object>() {
					@Override
					public Object then(Task<TeacherInfoResult> task)
							throws Exception {
						TeacherInfoResult result = task.getResult();
						if (result == null) {
							lv_Content.onRefreshComplete();

						} else {
							if (result.code == 1) {
								teacherInfo = result.getData();
								if (teacherInfo.getTag() != null) {
									// String.split treats the separator as a regular expression,
									// so it must match the string GetTagId inserts when read that
									// way.
									getTagName = teacherInfo.getTag().toString().split(getString(R.string.address_split));
								}
								UpdateUI();
							} else {
								lv_Content.onRefreshComplete();
								ToastUtils.show(
										PersonalLabelActivity.this, result.msg);
							}
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

}
