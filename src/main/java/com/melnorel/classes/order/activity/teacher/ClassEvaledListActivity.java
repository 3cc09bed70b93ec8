/*
 * Shows a pull-to-refresh list of evaluations for one lesson section, loaded twenty at a time
 * through OrderApi.listClassLessonEvalsByTeacher. The activity and its inner adapter share
 * evalRecordList: refreshListView fills it on the UI thread and notifies the adapter. The adapter
 * draws each record with a status label taken from its status code and tag chips split from its
 * tag string. The isRefreshing flag stops overlapping loads, and an empty result shows the no-data
 * layout.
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
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.TagViewHelper;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassEvaledListActivity extends BaseActivity implements
		OnClickListener {

	PullToRefreshListView pullToRefreshListView;
	ClassEvaledListAdapter mAdapter;
	List<EvalRecord> evalRecordList = new ArrayList<EvalRecord>();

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
		setTitle("已评价");
		showPreImage();
		setPreImageClick(this);
		// A missing lessonId extra becomes "0"; the api call takes the id as a string.
		lessonId = String.valueOf(getIntent().getLongExtra("lessonId", 0));
		sectionnum = getIntent().getStringExtra("sectionnum");
		iv_empty_data = (ImageView) findViewById(R.id.iv_empty_data);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_empty_data = (TextView) findViewById(R.id.tv_empty_data);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mAdapter = new ClassEvaledListAdapter(this);
		pullToRefreshListView.setAdapter(mAdapter);

		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						if (!isRefreshing) {
							// With nothing loaded, the empty cursor asks for the first page;
							// otherwise the last record's id is sent, so the reply is appended
							// after the shown records.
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

						// Pull-up only pages forward and needs at least one record for the cursor.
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
	 * Set before each request and cleared in its continuation on the UI thread, so the pull
	 * handlers skip new loads while one is pending.
	 */
	boolean isRefreshing = false;

	/**
	 * lastId is the paging cursor: "" loads the first page and replaces the list, any other value
	 * appends the next 20 records.
	 */
	final void refreshListView(final String lastId) {
		isRefreshing = true;
		// The continuation runs on Task.UI_THREAD_EXECUTOR, so list, adapter and views are changed
		// on the main thread.
		orderTask
				.listClassLessonEvalsByTeacher(lessonId, sectionnum, lastId,
						"20").continueWith(
						new Continuation<EvalRecordResult, Object>() {

							@Override
							public Object then(
									Task<EvalRecordResult> task)
									throws Exception {

								EvalRecordResult taskRsult = task.getResult();
								// Only code 1 changes the list; on any other code the flag and the
								// refresh indicator are still reset below.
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
								// spinner stops.
								isRefreshing = false;
								pullToRefreshListView.onRefreshComplete();
								return null;
							}

						}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Reads the activity's evalRecordList directly; the position doubles as item id.
	 */
	class ClassEvaledListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		ClassEvaledListAdapter(ClassEvaledListActivity activity) {
			inflater = LayoutInflater.from(activity);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a newly inflated row looks up its child views; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder(this);
				convertView = inflater.inflate(R.layout.class_evaled_item, null);
				holder.ivAvatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tvStutas = (TextView) convertView
						.findViewById(R.id.tv_stutas);
				holder.flTags = (FlowLayout) convertView
						.findViewById(R.id.fl_tags);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.attachments = (AttachmentView) convertView
						.findViewById(R.id.attach);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EvalRecord evalRecord = evalRecordList.get(position);
			ImageLoaderHelper
					.getInstance()
					.getImageLoader()
					.displayImage(evalRecord.getEvaleduseravatar(), holder.ivAvatar,
							ImageLoaderHelper.getIconOptions());
			holder.tvName.setText(evalRecord.getEvaledusername());
			holder.tvTime.setText(evalRecord.getCreatedtime());
			String stutasStr = null;
			String stutas = evalRecord.getStatus();
			// Maps the codes "0" to "6" to status labels; an unlisted code leaves stutasStr null,
			// so the label keeps whatever text it already had.
			switch (stutas) {
			case "0":
				stutasStr = "待确认约课";
				break;
			case "1":
				stutasStr = "待老师评价";
				break;
			case "2":
				stutasStr = "待确认课酬";
				break;
			case "3":
				stutasStr = "待学生评价";
				break;
			case "4":
				stutasStr = "已完成";
				break;
			case "5":
				stutasStr = "已中止";
				break;
			case "6":
				stutasStr = "已取消";
				break;
			default:

				break;
			}
			if (stutasStr != null) {
				holder.tvStutas.setText(stutasStr);
			}

			String tags = evalRecord.getTag();
			// split treats the separator resource as a regular expression; a string with two
			// separators gives three tags, one TagEntity each.
			String[] arrtags = tags.split(getString(R.string.label_separator));
			List<TagEntity> taglist = new ArrayList<TagEntity>();
			for (String tag : arrtags) {
				TagEntity subject = new TagEntity();
				subject.setTagname(tag);
				taglist.add(subject);
			}
			// Clearing first is needed because a recycled row still holds the chips of the record
			// it showed before.
			holder.flTags.removeAllViews();
			TagViewHelper.addTags(ClassEvaledListActivity.this, holder.flTags, taglist,
					null);

			holder.tvContent.setText(evalRecord.getContent());
			holder.attachments.setAttachmentList(evalRecord.getAttachments());
			holder.attachments.setMode(0);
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
			final ClassEvaledListAdapter adapter;
			ImageView ivAvatar;
			TextView tvName;
			TextView tvTime;
			TextView tvStutas;
			FlowLayout flTags;
			TextView tvContent;
			AttachmentView attachments;

			ViewHolder(ClassEvaledListAdapter adapter) {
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
			tv_empty_data.setText("您还有没评价的学生~");
		}
	}

}
