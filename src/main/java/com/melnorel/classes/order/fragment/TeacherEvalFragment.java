/*
 * Displays a teacher's evaluations: a header of per-category star ratings and score-filter tabs
 * with counts, above a paged list of evaluation records. The first refresh calls getHeadInfo,
 * which fetches the summary and, on the UI thread, builds the stars and tabs and then starts the
 * list load through getBodyInfo and onLoad. onLoad fetches 20 records at a time, using the last
 * held record's id as a cursor, and updateUI binds them through one adapter. Tapping a tab stores
 * its rank in scorerank, sets needClear and reloads from the start, so the next response replaces
 * lsData instead of extending it.
 */
package com.melnorel.classes.order.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.entity.TeacherEvalResult;
import com.melnorel.classes.entity.TeacherEvalResult.EvalDetail;
import com.melnorel.classes.entity.TeacherEvalResult.EvalTotal;
import com.melnorel.classes.entity.TeacherEvalResult.RecordTotal;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.order.adapter.EvalRecordAdapter;
import com.melnorel.classes.widget.LoadingListView;
import com.melnorel.classes.widget.LoadingListView.ILoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeacherEvalFragment extends BaseFragment implements View.OnClickListener,
		ILoadListener
{

	/**
	 * 暂无数据视图
	 */
	private ImageView iv_empty_data;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;

	View view;

	LoadingListView lv_content;

	View headView;

	EvalRecordAdapter adapter;

	// 服务器数据
	List<EvalRecord> lsData = new ArrayList<EvalRecord>();

	// 顶部文字和数字List
	List<TextView> lsFilterText = new ArrayList<TextView>();
	/**
	 * Parallel to lsFilterText by index: both get one entry in the same call for each tab, and
	 * onClick recolours lsFilterCount.get(i) and lsFilterText.get(i) together.
	 */
	List<TextView> lsFilterCount = new ArrayList<TextView>();

	/**
	 * Makes refresh fetch the header and first page only once, so the header rows are not built
	 * twice.
	 */
	public boolean isLoaded = false;

	/**
	 * While true, onLoad sends an empty lastId and the next successful response clears lsData
	 * before adding; updateUI resets it so later pages append.
	 */
	boolean needClear = false;

	OrderApi orderTask = new OrderApi();

	/**
	 * Tag of the selected tab as a string, for example "2", sent as the scorerank parameter; it
	 * stays empty until a tab is tapped.
	 */
	String scorerank = "";
	String lastId = "";

	TextView tv_loading = null;

	LinearLayout ll_eval = null;
	LinearLayout ll_file_container = null;

	int pageIndex = 0;

	/**
	 * Copied from the hosting activity in onAttach and sent with both the summary and the list
	 * requests.
	 */
	private long teacherId = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_teacher_eval, container,
				false);
		
		iv_empty_data = (ImageView) view.findViewById(R.id.iv_empty_data);
		ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) view.findViewById(R.id.tv_status);
		lv_content = (LoadingListView) view.findViewById(R.id.lv_contnet);
		// Lets the list call onLoad when it needs the next page.
		lv_content.setInterface(this);

		tv_loading = (TextView) view.findViewById(R.id.tv_loading);
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_head_eval, null);

		ll_eval = (LinearLayout) headView.findViewById(R.id.ll_eval);
		ll_file_container = (LinearLayout) headView
				.findViewById(R.id.ll_file_container);

		// Added as a non-selectable header before updateUI sets the adapter, so it scrolls with
		// the records.
		lv_content.addHeaderView(headView, null, false);
		return view;
	}

	@Override
	public void onAttach(Activity activity)
	{
		// The host must be a TeacherHomePageActivity; any other activity fails this cast.
		TeacherHomePageActivity mActivity = (TeacherHomePageActivity) activity;
		teacherId = mActivity.id;

		super.onAttach(activity);

	}

	@Override
	public void refresh()
	{
		super.refresh();
		if (!isLoaded)
		{
			needClear = true;
			getHeadInfo();
			this.isLoaded = true;
		}
	}

	public void getHeadInfo()
	{
		orderTask.getTeacherEval(teacherId).continueWith(
				new Continuation<TeacherEvalResult, Object>()
				{
					@Override
					public Object then(
							Task<TeacherEvalResult> task)
					{
						TeacherEvalResult result = task
								.getResult();
						// Shows the empty view first; initStarInfo switches back to the list when
						// there are category details, and updateUI does so once records arrive.
						IsShowEmpty(1);
						if (result != null && result.code == 1)
						{
							initStarInfo(result.getData()
									.getDetails());
							initFilterItem(result
									.getData()
									.getStatistics());
						}
						// The record list is loaded even when the summary request fails or returns
						// another code.
						getBodyInfo();
						return null;
					}

				}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * 初始化多个星星数据
	 */
	final void initStarInfo(List<RecordTotal> list)
	{
		if (list.size() == 0)
		{
			IsShowEmpty(1);
		}
		else
		{
			IsShowEmpty(0);
		}
		for (RecordTotal total : list)
		{
			// Each RecordTotal adds one row to ll_eval; existing rows are not removed.
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.view_item_eval, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(total.getName());
			RatingBar bar = (RatingBar) view.findViewById(R.id.rb_star);
			// The star count comes from the category's total score and the fill from its score,
			// e.g. total 5 and score 3.5 give three and a half of five stars; the bar is
			// display-only.
			bar.setNumStars(total.getTotalscore());
			bar.setRating((float) total.getScore());
			bar.setIsIndicator(true);

			ll_eval.addView(view);
		}
	}

	/**
	 * 初始化过滤项
	 */
	final void initFilterItem(EvalTotal total)
	{
		// The tab container is made visible only when statistics are present; each of the four
		// details that is null adds no tab.
		if (total != null)
		{
			initFilterSingleControl(total.getEval_0(), 0);
			initFilterSingleControl(total.getEval_1(), 1);
			initFilterSingleControl(total.getEval_2(), 2);
			initFilterSingleControl(total.getEval_3(), 3);
			ll_file_container.setVisibility(View.VISIBLE);
		}
	}

	private void initFilterSingleControl(EvalDetail total, int type)
	{
		if (total != null)
		{
			LinearLayout view = (LinearLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.view_item_evalcount, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			tv.setText(total.getTitle());
			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
			tv_count.setText("(" + total.getTotal() + ")");
			// The tab type is stored as the tag on the row, the title and the count; onClick reads
			// the row's tag and compares it with each count's tag.
			view.setTag(type);
			view.setOnClickListener(this);
			tv_count.setTag(type);
			tv.setTag(type);
			// Tab 0 starts highlighted; the other tabs keep the layout's colour until a click
			// recolours them.
			if (type == 0)
			{
				tv.setTextColor(getResources().getColor(R.color.lsj_red2));
				tv_count.setTextColor(getResources().getColor(R.color.lsj_red2));
			}
			lsFilterText.add(tv);
			lsFilterCount.add(tv_count);
			ll_file_container.addView(view);
		}
	}

	public void getBodyInfo()
	{
		onLoad();
	}

	final void updateUI()
	{
		tv_loading.setVisibility(View.GONE);
		if (this.lsData.size() != 0)
		{
			IsShowEmpty(0);
		}

		// The adapter is created once around the shared lsData list, so later additions appear
		// after notifyDataSetChanged.
		if (adapter == null)
		{
			adapter = new EvalRecordAdapter(getActivity(), this.lsData);
			lv_content.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		this.needClear = false;
		tv_loading.setVisibility(View.GONE);
		lv_content.loadComplete();
	}

	@Override
	public void onClick(View view)
	{
		// 获取点击的view上面的tag
		if (view.getTag() != null)
		{
			// The Integer tag becomes its string form, e.g. 1 gives "1", which matches the count
			// tags in the loop below.
			scorerank = view.getTag().toString();
			this.needClear = true;
			// 修改顶部tag的状态颜色
			for (int i = 0; i < lsFilterCount.size(); i++)
			{
				// E.g. tapping the tab tagged 2 turns that tab's title and count red and the other
				// tabs gray.
				if (lsFilterCount.get(i).getTag().toString().equals(scorerank))
				{
					lsFilterCount.get(i).setTextColor(
							getResources().getColor(R.color.lsj_red2));
					lsFilterText.get(i).setTextColor(
							getResources().getColor(R.color.lsj_red2));
				}
				else
				{
					lsFilterCount.get(i).setTextColor(
							getResources().getColor(R.color.gray6));
					lsFilterText.get(i).setTextColor(
							getResources().getColor(R.color.gray6));
				}
			}

			getBodyInfo();
		}
	}

	@Override
	public void onLoad()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("teacherId", teacherId + "");
		// 如果是重新刷新列表，则lastid，传空字符串
		if (lsData.size() > 0 && !needClear)
		{
			params.put("lastId", lsData.get(lsData.size() - 1).getId() + "");
		}
		else
		{
			params.put("lastId", "");
		}
		params.put("pageSize", "20");
		params.put("scorerank", scorerank);
		orderTask.listEvalRecords(params).continueWith(
				new Continuation<EvalRecordResult, Object>()
				{
					@Override
					public Object then(
							Task<EvalRecordResult> task)
					{
						EvalRecordResult result = task.getResult();
						if (result != null && result.code == 1)
						{
							// This local list shadows the field, so the field is reached through
							// TeacherEvalFragment.this.
							List<EvalRecord> lsData = result
									.getLsData();
							// The clear happens only after a successful response, so a failed
							// reload keeps the records already shown.
							if (needClear)
							{
								TeacherEvalFragment.this.lsData
										.clear();
							}
							for (EvalRecord item : lsData)
							{
								TeacherEvalFragment.this.lsData
										.add(item);
							}
							
							if(lsData.size() > 0)
							{
								updateUI();
							}
							else
							{
								updateUI();
							}
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Code 0 shows the list and hides the empty view, code 1 does the reverse; other values change
	 * nothing.
	 */
	public void IsShowEmpty(int code)
	{
		if (code == 0)
		{
			ll_nodata.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
		}
		else if (code == 1)
		{
			lv_content.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.VISIBLE);

			if (UserSession.isTeacher())
			{
				tv_empty_data.setText("还木有评价哦～～");
			}
			else
			{
				tv_empty_data.setText("还木有评价哦～～");
			}
		}
	}

}
