/*
 * An Android screen where a teacher evaluates a student after a lesson with free text, selectable
 * tags and media attachments. Start-up binds the views, fills the lesson header from the launching
 * intent, then loads the teacher's tags in the background into a flow layout. Tapping a tag
 * toggles a copy of it in lsEvalTags, and the add button opens a tag picker whose result replaces
 * the shown tags. The done button validates the input, compresses image attachments and uploads
 * every attachment, then posts the evaluation for one student or as a batch, depending on the
 * intent's type extra.
 */
package com.melnorel.classes.order.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.entity.TagReslut;
import com.melnorel.classes.mine.request.TagApi;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.DensityUtil;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.TagViewHelper;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.FlowLayout;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class TeacherEvalStudentActivity extends BaseActivity implements
		View.OnClickListener {

	TextView tv_student_name;
	TextView tv_time;
	TextView tv_course_name;
	TextView tv_status;
	FlowLayout fl_tags;
	EditText et_content;
	AttachmentView mView;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// The layout is set before initControl, because initControl looks up every view in it;
		// initControl must also run before initHeadData and initTags, which use those views.
		setContentView(R.layout.teacher_evaluate_student);
		super.onEndCreate(savedInstanceState);
		initControl();
		initHeadData();
		initTags();
	}

	private void initControl() {
		showPreImage();
		setNextButtonText(getString(R.string.btn_done));
		setNextButtonClick(this);
		setTitle(getString(R.string.title_evaluate_student));
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		tv_student_name = (TextView) findViewById(R.id.tv_student_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_status = (TextView) findViewById(R.id.tv_status);
		fl_tags = (FlowLayout) findViewById(R.id.fl_tags);
		et_content = (EditText) findViewById(R.id.et_content);
		mView = (AttachmentView) findViewById(R.id.av_media);
		// Runs after field initializers, so the view receives the activity's initially empty
		// attachments list.
		mView.setAttachmentList(attachments);
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		progressWheel = new ProgressWheel(this);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		textViewAdd = (TextView) findViewById(R.id.tv_add);
	}

	long lessonId;
	long evaleduserid;

	private void initHeadData() {
		Intent intent = getIntent();
		// A missing type extra defaults to 1. Type 2 hides the header and keeps only the combined
		// id string for the batch call; any other value fills the header for a single student.
		type = intent.getIntExtra("type", 1);
		if (type == 2) {
			ll_head.setVisibility(View.GONE);
			lessonid_evaleduserid = intent.getStringExtra("lessonid_evaleduserid");
		} else {
		String studentName = intent.getStringExtra("studentName");
		String courseName = intent.getStringExtra("courseName");
		String startTime = intent.getStringExtra("startTime");
		String endTime = intent.getStringExtra("endTime");
		String avatar = intent.getStringExtra("avatar");
		// The intent must carry lessonId and evaleduserid as numeric strings, because
		// Long.parseLong throws NumberFormatException on null or non-numeric text.
		lessonId = Long.parseLong(intent.getStringExtra("lessonId"));
		evaleduserid = Long.parseLong(intent.getStringExtra("evaleduserid"));

		tv_student_name.setText(studentName);
		tv_course_name.setText(courseName);
		// Builds the header as MM.dd(weekday)HH:mm - HH:mm. For example, a start at 09:00 and an
		// end at 10:30 end in "(weekday)09:00 - 10:30".
		String timeStr = DateUtils.formatDate(
				DateUtils.parseDateTime(startTime), "MM.dd") + "(";
		timeStr = timeStr
				+ DateUtils
						.getWeekdayName(DateUtils.parseDateTime(startTime))
				+ ")";
		timeStr = timeStr
				+ DateUtils
						.formatDate(DateUtils.parseDateTime(startTime), "HH:mm");
		timeStr = timeStr
				+ " - "
				+ DateUtils
						.formatDate(DateUtils.parseDateTime(endTime), "HH:mm");
		tv_time.setText(timeStr);
		tv_status.setText(getString(R.string.classstatus_notevaluate));
		if (StringUtils.isNotEmpty(avatar)) {
			ImageLoaderHelper.getInstance().getImageLoader()
					.displayImage(avatar, iv_avatar, ImageLoaderHelper.getIconOptions());
		}
		}
	}

	private void initTags() {
		new TagApi().getTeacherTags().continueWith(new Continuation<TagReslut, Object>() {

			@Override
			public Object then(Task<TagReslut> task) throws Exception {

				// Only result code 1 counts as success; on any other result the tag area stays
				// empty and no message is shown.
				if (task.getResult() != null && task.getResult().code == 1) {
					lsMyTags = task.getResult().getLsData();
					initTag();
				}
				return null;
			}

		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		// Tag views carry a TagEntity as their view tag, while the done button has none and falls
		// through to the id switch.
		if (v.getTag() != null) {
			TagEntity tag = (TagEntity) v.getTag();
			// Id -1 marks the synthetic add button built in initTag. onActivityResult handles
			// request code 116 in its final branch, which covers every code other than 100 and
			// 200.
			if (tag.getId() == -1) {
				Intent intent = new Intent(this, TagListActivity.class);
				startActivityForResult(intent, 116);
			} else {
				if (lsEvalTags == null) {
					lsEvalTags = new ArrayList<TagEntity>();
				}
				TextView tv = (TextView) v;

				TagEntity temp = null;
				// Tags are matched by id rather than by reference, because lsEvalTags holds
				// copies, not the shown entities.
				for (TagEntity item : lsEvalTags) {
					if (item.getId() == ((TagEntity) tv.getTag()).getId()) {
						temp = item;
						break;
					}
				}

				// A tag that is already selected is removed and gets back its outlined red style;
				// otherwise a copy is added and the tag turns filled red with white text.
				// Horizontal padding is 8dp converted to pixels, while vertical padding is 5 raw
				// pixels.
				if (temp != null) {
					lsEvalTags.remove(temp);
					tv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.white_round_stroke_red));
					tv.setTextColor(getResources().getColor(R.color.text_red));
					tv.setPadding(DensityUtil.dip2px(this, 8), 5,
							DensityUtil.dip2px(this, 8), 5);
					tv.setGravity(Gravity.CENTER);
				} else {
					TagEntity tempTag = new TagEntity();
					tempTag.setId(((TagEntity) tv.getTag()).getId());
					tempTag.setTagname(((TagEntity) tv.getTag()).getTagname());
					lsEvalTags.add(tempTag);
					tv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.red_round_stroke_gradient_red));
					tv.setTextColor(getResources().getColor(R.color.text_white));
					tv.setPadding(DensityUtil.dip2px(this, 8), 5,
							DensityUtil.dip2px(this, 8), 5);
					tv.setGravity(Gravity.CENTER);
				}

			}
		} else {
			switch (v.getId()) {

			case R.id.tv_next:
				saveData();
				break;
			}

		}

	}

	/**
	 * Input passes if there is some text or at least one selected tag; only when both are empty
	 * does it fail and show a toast.
	 */
	private boolean validateData() {
		boolean valid = true;
		if (StringUtils.isEmpty(et_content.getText().toString())
				&& lsEvalTags.size() <= 0) {
			valid = false;
			ToastUtils.show(this, getString(R.string.toast_orderendactivity_rating));
		}
		return valid;
	}

	private void saveData() {
		if (validateData()) {
			progressWheel.show();
			OrderApi api = new OrderApi();
			// Reads the list back from the view so that pictures added since start-up are
			// included.
			attachments = mView.getAttachmentList();
			if (attachments != null && attachments.size() > 0) {
				AttachmentApi attUpLoadApi = new AttachmentApi();

				//压缩图片
				for (Attachment attachment : attachments) {
					// Each image attachment's url is replaced in place by the path ImageCompressor
					// returns, so the upload sends the compressed file.
					if (attachment.isIsimage()) {
						String path = ImageCompressor.compressToFile(
								attachment.getUrl(), 80, 1280);
						attachment.setUrl(path);
					}
				}

				attUpLoadApi.uploadAttachments(attachments).continueWith(
						new Continuation<AttachmentListResult, Object>() {

							@Override
							public Object then(Task<AttachmentListResult> task)
									throws Exception {
								// A null result dismisses the progress wheel with no message,
								// whereas a non-1 code also shows an upload failure toast.
								if (task.getResult() != null) {
									if (task.getResult().code == 1) {
										// Stored so that realSaveData can collect the server ids
										// of the uploaded attachments.
										attachmentListResult = task.getResult();
										realSaveData();
									} else {
										progressWheel.dismiss();
										ToastUtils.show(TeacherEvalStudentActivity.this, "附件上传失败");
									}
								} else {
									progressWheel.dismiss();
								}
								return null;
							}

						}, Task.UI_THREAD_EXECUTOR);
			} else {
				realSaveData();
			}

		}
	}

	/**
	 * Stays null when there were no attachments, which makes attids an empty string.
	 */
	AttachmentListResult attachmentListResult = null;
	ProgressWheel progressWheel = null;
	List<Attachment> attachments = new ArrayList<Attachment>();
	LinearLayout ll_head = null;

	final void realSaveData() {
		OrderApi api = new OrderApi();
		// Joins tag names with the split string resource, for example A, B, C give
		// "A<sep>B<sep>C"; an empty selection gives "".
		String tags = "";
		for (int i = 0; i < lsEvalTags.size(); i++) {
			if (i == lsEvalTags.size() - 1) {
				tags += lsEvalTags.get(i).getTagname();
			} else {
				tags += lsEvalTags.get(i).getTagname()
						+ getString(R.string.evalutation_tags_split);
			}
		}
		String attids = "";
		if (attachmentListResult != null) {
			List<Attachment> datas = attachmentListResult.getData();
			// Joins the uploaded attachment ids with commas, for example ids 7 and 9 give "7,9".
			for (int i = 0; i < datas.size(); i++) {
				if (i == datas.size() - 1) {
					attids += datas.get(i).getId();
				} else {
					attids += datas.get(i).getId() + ",";
				}
			}
		}

		// Only type 1 posts a single evaluation with lessonId and evaleduserid; every other type
		// goes to the batch call with lessonid_evaleduserid.
		if (type == 1) {
			api.addLessonEval(lessonId, evaleduserid,
					et_content.getText().toString(), tags, 1, "0", "", attids)
					.continueWith(new Continuation<NeedsIdResult, Object>() {
						@Override
						public Object then(Task<NeedsIdResult> task)
								throws Exception {
							progressWheel.dismiss();
							if (task != null && task.getResult() != null) {
								ToastUtils.show(TeacherEvalStudentActivity.this,
										task.getResult().msg);
								if (task.getResult().code == 1) {
									// The server message is shown either way, but only code 1
									// returns 116 to the caller and closes the screen.
									setResult(116);
									finish();
								}
							}
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
		} else {
			api.addLessonEvalBatch(lessonid_evaleduserid,
					et_content.getText().toString(), tags, attids)
					.continueWith(new Continuation<NeedsIdResult, Object>() {
						@Override
						public Object then(Task<NeedsIdResult> task)
								throws Exception {
							progressWheel.dismiss();
							if (task != null && task.getResult() != null) {
								ToastUtils.show(TeacherEvalStudentActivity.this,
										task.getResult().msg);
								if (task.getResult().code == 1) {
									setResult(116);
									finish();
								}
							}
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
		}
	}

	ImageView iv_avatar;
	/**
	 * lsMyTags holds the tags shown for choice, while lsEvalTags holds copies of those the teacher
	 * has selected.
	 */
	List<TagEntity> lsMyTags = new ArrayList<TagEntity>();
	List<TagEntity> lsEvalTags = new ArrayList<TagEntity>();

	/**
	 * Set only when type is 2; otherwise the empty string is what a batch call would send.
	 */
	String lessonid_evaleduserid = "";
	int type = 1;

	/**
	 * Adds every tag in lsMyTags to the flow layout with this activity as click listener, then
	 * appends the add button, whose id -1 lets onClick open the picker.
	 */
	final void initTag() {
		TagEntity temp = new TagEntity();
		temp.setId(-1);
		TagViewHelper.addTagsWithHeight(this, fl_tags, lsMyTags, this);

		textViewAdd.setTag(temp);
		textViewAdd.setOnClickListener(this);
		textViewAdd.setWidth(DensityUtil.dip2px(this, 50));
		TagViewHelper.addTextView(this, fl_tags, textViewAdd);
	}

	TextView textViewAdd = null;

	@Override
	protected void onDestroy() {
		// Lets the attachment view release its resources before the activity itself is torn down.
		mView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 100: picture picked from local storage, 200: picture taken with the camera
			if (requestCode == 100) {
				mView.addPicFromLocal(data);
			} else if (requestCode == 200) {
				mView.addPicFromCamera();
			} else {
				// The picker returns comma-separated ids and names joined by the split resource,
				// paired by index. For example, ids "3,5" with names "A<sep>B" give tags (3, A)
				// and (5, B).
				String ids = data.getStringExtra("ids");
				String names = data.getStringExtra("names");
				String[] arrayIDs = ids.split(",");
				String[] arrayNames = names
						.split(getString(R.string.evalutation_tags_split));

				// Replaces the shown tags completely, but lsEvalTags is left untouched, so earlier
				// selections are still submitted.
				lsMyTags = new ArrayList<TagEntity>();
				for (int i = 0; i < arrayIDs.length; i++) {
					TagEntity tag = new TagEntity();
					tag.setId(Long.parseLong(arrayIDs[i]));
					tag.setTagname(arrayNames[i]);
					lsMyTags.add(tag);
				}
				initTag();

			}

		}
	}
}
