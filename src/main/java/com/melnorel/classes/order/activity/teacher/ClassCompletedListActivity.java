/*
 * Shows a pull-to-refresh list of evaluations for one lesson section, loaded twenty at a time
 * through OrderApi.listClassLessonEvalsByStudent. The activity and its inner adapter share
 * evalRecordList: refreshListView fills it on the UI thread and notifies the adapter, which draws
 * each record with the average of its metric values. The isRefreshing flag stops a second load
 * from starting while one is pending. An empty result shows the no-data layout, and the back image
 * closes the screen.
 */
package com.melnorel.classes.order.activity.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.entity.EvalRecordDetail;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.widget.AttachmentView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ClassCompletedListActivity extends BaseActivity implements
		OnClickListener {

	PullToRefreshListView pullToRefreshListView;
	ClassCompleteListAdapter mAdapter;
	List<EvalRecord> evalRecordList = new ArrayList<EvalRecord>();
	/**
	 * The pattern has one optional integer digit and one fixed decimal, so 4 shows as "4.0" and
	 * 0.5 as ".5".
	 */
	DecimalFormat df = new DecimalFormat("#.0");

	private OrderApi orderTask = new OrderApi();
	private String lessonId;
	private String sectionnum;
	private ImageView iv_empty_data;
	private LinearLayout ll_nodata;
	private TextView tv_empty_data;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, whose findViewById calls look up views in it.
		setContentView(R.layout.activity_class_stute);
		super.onEndCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setTitle("已完成");
		showPreImage();
		setPreImageClick(this);
		// A missing lessonId extra becomes "0"; the id is kept as a string because the api call
		// takes strings.
		lessonId = String.valueOf(getIntent().getLongExtra("lessonId", 0));
		sectionnum = getIntent().getStringExtra("sectionnum");

		iv_empty_data = (ImageView) findViewById(R.id.iv_empty_data);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mAdapter = new ClassCompleteListAdapter(this);
		pullToRefreshListView.setAdapter(mAdapter);

		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						if (!isRefreshing) {
							// With nothing loaded, the empty cursor asks for the first page;
							// otherwise the last record's id is sent, so the reply is appended
							// after what is already shown.
							if (evalRecordList.size() == 0) {
								refreshListView("");
							} else {
								long lastId = evalRecordList.get(
										evalRecordList.size() - 1).getId();
								refreshListView(String.valueOf(lastId));
							}
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Pull-up only pages forward and needs at least one record to take the
						// cursor from.
						if (!isRefreshing && evalRecordList.size() != 0) {
							long lastId = evalRecordList.get(
									evalRecordList.size() - 1).getId();
							refreshListView(String.valueOf(lastId));
						}
					}

				});
		// Entering the refreshing state from code makes the library call onPullDownToRefresh,
		// which performs the first load.
		pullToRefreshListView.setRefreshing();

	}

	/**
	 * Set before a request is sent and cleared in its continuation, both on the UI thread, so the
	 * pull handlers skip new loads while one is pending.
	 */
	boolean isRefreshing = false;

	/**
	 * lastId is the paging cursor: "" loads the first page and replaces the list, any other value
	 * appends the next 20 records.
	 */
	final void refreshListView(final String lastId) {
		isRefreshing = true;
		// The continuation runs on Task.UI_THREAD_EXECUTOR, so changing the list, the adapter and
		// the views inside it happens on the main thread.
		orderTask
				.listClassLessonEvalsByStudent(lessonId, sectionnum, lastId,
						"20").continueWith(
						new Continuation<EvalRecordResult, Object>() {

							@Override
							public Object then(
									Task<EvalRecordResult> task)
									throws Exception {

								EvalRecordResult taskRsult = task.getResult();
								// Only code 1 changes the list; any other code leaves list and
								// empty view as they are, while the flag and spinner are still
								// reset below.
								if (taskRsult.code == 1) {
									if (lastId.equals("")) {
										// Removing the list's own elements empties it, so a
										// first-page load replaces old records.
										evalRecordList.removeAll(evalRecordList);
									}
									evalRecordList.addAll(taskRsult.getLsData());
									mAdapter.notifyDataSetChanged();
									if (evalRecordList.size() == 0) {
										IsShowEmpty(1);
									} else {
										IsShowEmpty(0);
									}
								}

								// Runs for every result so the list can be pulled again and the
								// refresh indicator stops.
								isRefreshing = false;
								pullToRefreshListView.onRefreshComplete();
								return null;
							}

						}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Reads the activity's evalRecordList directly, so getCount and getItem always follow the
	 * latest loaded pages; the position doubles as item id.
	 */
	class ClassCompleteListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		ClassCompleteListAdapter(ClassCompletedListActivity activity) {
			inflater = LayoutInflater.from(activity);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a newly inflated row looks up its child views; recycled rows take them from the
			// tag set below.
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(R.layout.class_complete_item,
						null);
				holder.ivAvatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tvScore = (TextView) convertView
						.findViewById(R.id.tv_score);
				holder.rtStar = (RatingBar) convertView
						.findViewById(R.id.rt_star);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.attachments = (AttachmentView) convertView
						.findViewById(R.id.attach);

				holder.vNoAnonymous = convertView
						.findViewById(R.id.layout_noanonymous);
				holder.vAnonymous = convertView.findViewById(R.id.layout_anony);
				holder.tvTimeAnonymous = (TextView) convertView
						.findViewById(R.id.tv_time_anony);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EvalRecord evalRecord = evalRecordList.get(position);
			// Rows with isanony 1 hide the avatar and name block and show the time in the
			// anonymous layout. Both branches set all three visibilities because a recycled row
			// may still hold the other state.
			if (evalRecord.getIsanony() == 1) {
				holder.ivAvatar.setVisibility(View.GONE);
				holder.vNoAnonymous.setVisibility(View.GONE);
				holder.vAnonymous.setVisibility(View.VISIBLE);
				holder.tvTimeAnonymous.setText(evalRecord.getCreatedtime());
			} else {
				ImageLoaderHelper
						.getInstance()
						.getImageLoader()
						.displayImage(evalRecord.getEvaleduseravatar(), holder.ivAvatar,
								ImageLoaderHelper.getIconOptions());
				holder.tvName.setText(evalRecord.getEvaledusername());
				holder.ivAvatar.setVisibility(View.VISIBLE);
				holder.vNoAnonymous.setVisibility(View.VISIBLE);
				holder.vAnonymous.setVisibility(View.GONE);
				holder.tvTime.setText(evalRecord.getCreatedtime());
			}
			holder.tvContent.setText(evalRecord.getContent());
			holder.attachments.setAttachmentList(evalRecord.getAttachments());
			holder.attachments.setMode(0);

			// average of all metric values of this evaluation
			int scoreCount = 0;
			float totalScore = 0;
			for (EvalRecordDetail detail : evalRecord.getEvalDetails()) {
				++scoreCount;
				totalScore += detail.getMetricvalue();
			}
			holder.tvScore.setText(df.format(totalScore / scoreCount));
			// The unrounded average drives the RatingBar, while the text is rounded to one
			// decimal.
			holder.rtStar.setRating(totalScore / scoreCount);
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return evalRecordList.get(position);
		}

		@Override
		public int getCount() {
			return evalRecordList.size();
		}

		/**
		 * Caches one row's child views so recycling skips the lookups.
		 */
		class ViewHolder {
			final ClassCompleteListAdapter adapter;
			ImageView ivAvatar;
			TextView tvName;
			TextView tvTime;
			TextView tvScore;
			RatingBar rtStar;
			TextView tvContent;
			AttachmentView attachments;

			View vNoAnonymous, vAnonymous;
			TextView tvTimeAnonymous;

			ViewHolder(ClassCompleteListAdapter adapter) {
				this.adapter = adapter;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Registered as the back image's click listener in initView, so tapping it closes the
		// screen.
		this.finish();
	}

	// 判断是否显示空view或listview
	public void IsShowEmpty(int isVisible) {
		// 0 hides the no-data layout and 1 shows it with the message; other values change nothing.
		// The list itself stays visible either way.
		if (isVisible == 0) {
			ll_nodata.setVisibility(View.GONE);
		} else if (isVisible == 1) {
			ll_nodata.setVisibility(View.VISIBLE);
			tv_empty_data.setText("还没有学生评价您~");
		}
	}

}
