/*
 * Shows one lesson's details and the two evaluations written for it, one by the teacher and one by
 * the parent. Two evaluation panels are inflated and stacked in an order that depends on the
 * user's role. initView binds the widgets inside both panels, initData fills the header from
 * intent extras, and loadData requests two records. One record is the evaluation written by
 * evaluserId and the other is the current user's own. The role decides which panel each record
 * fills: the teacher panel shows tags, text and attachments, and the parent panel shows star
 * ratings, text and attachments.
 */
package com.melnorel.classes.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.entity.EvalRecordDetail;
import com.melnorel.classes.entity.EvaluationRecordResult;
import com.melnorel.classes.entity.EvaluationStar;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.order.api.EvaluationApi;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.TagViewHelper;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.FlowLayout;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.StarView;

import java.util.ArrayList;
import java.util.List;

public class LessonOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivAvatar;
	private TextView tvUserName;
	private TextView tvCourseName;
	private TextView tvTime;
	private TextView tvStatus;
	private TextView toTeacher,toParent;
	private TextView tvEvaluationToTeacher;
	private TextView tvCoursePrice;
	private FlowLayout flTags;
	private TextView tvEvaluationFromTeacher;
	private AttachmentView avAttachmentToTeacher;
	private AttachmentView avAttachmentFromTeacher;
	private StarView svEvaluationToTeacher;
	private LinearLayout layout;
	private String lessonId;
	private String evaluserId;
	ProgressWheel progressWheel;
	/**
	 * from_parent is the panel for the parent's star evaluation; from_teacher is the panel for the
	 * teacher's tagged evaluation.
	 */
	View from_parent,from_teacher;
	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lessonorderdetail);
		super.onEndCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The panels are inflated without a parent so they can be added to the layout below in the
		// order the role needs.
		from_parent = inflater.inflate(R.layout.item_order_evaluation_parent,null);
		from_teacher = inflater.inflate(R.layout.item_order_evaluation_teacher,null);
		layout = (LinearLayout)findViewById(R.id.layout);
		// Teachers see the parent's evaluation first, parents the teacher's
		if(UserSession.isTeacher()){
			layout.addView(from_parent);
			layout.addView(from_teacher);
		}else{
			layout.addView(from_teacher);
			layout.addView(from_parent);
		}
		// The order matters: initView looks up widgets inside the panels inflated above, and
		// initData sets lessonId and evaluserId, which loadData sends.
		initView();
		initData();
		loadData();
	}

	private void loadData() {
		// The two requests run in parallel and each callback dismisses the wheel, so the first one
		// to finish hides it.
		progressWheel.show();
		// Evaluation written by the other side of the lesson
		EvaluationApi api = new EvaluationApi();
		api.getLessonEvaluation(lessonId, evaluserId).continueWith(
				new Continuation<EvaluationRecordResult, Object>() {
					@Override
					public Object then(Task<EvaluationRecordResult> task)
							throws Exception {
						EvaluationRecordResult result = task.getResult();
						if (result != null && result.code == 1) {
							EvalRecord data = result.getData();
							if (data != null) {
								// A teacher's counterpart is the parent, so that record fills the
								// parent panel. The second request below mirrors this choice.
								if(UserSession.isTeacher()){
									updateEvaluationFromParent(data); 
								}else{
									updateEvaluationFromTeacher(data);
								}
							}
							
						}
						// Dismissed whether the request succeeded or not.
						progressWheel.dismiss();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
		
		// Evaluation written by the current user
		new EvaluationApi().getLessonEvaluation(lessonId, UserSession.getCurrentUser().getId())
				.continueWith(new Continuation<EvaluationRecordResult, Object>() {
					@Override
					public Object then(Task<EvaluationRecordResult> task)
							throws Exception {
						EvaluationRecordResult result = task.getResult();
						if (result != null && result.code == 1) {
							EvalRecord data = result.getData();
							if (data != null) {
								if(UserSession.isTeacher()){
									updateEvaluationFromTeacher(data);
								}else{
									updateEvaluationFromParent(data);
								}
							}
						}
						progressWheel.dismiss();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Fills the teacher panel. Tags arrive as one delimited string and are split into TagEntity
	 * items for the flow layout.
	 */
	final void updateEvaluationFromTeacher(EvalRecord data) {
		progressWheel.show();
		// String.split treats the separator as a regular expression. An empty tag string yields
		// one empty element, so a single blank tag is shown.
		String[] tags = data.getTag().split(getString(R.string.lable_split));
		List<TagEntity> tagList = new ArrayList<TagEntity>();
		for (String t : tags) {
			TagEntity item = new TagEntity();
			item.setTagname(t);
			tagList.add(item);
		}
		TagViewHelper.setTags(this, flTags, tagList, null);
		tvEvaluationFromTeacher.setText(data.getContent());
		avAttachmentFromTeacher.setAttachmentList(data.getAttachments());
		progressWheel.dismiss();
	}

	/**
	 * Fills the parent panel. Each EvalRecordDetail becomes an EvaluationStar carrying its id, its
	 * metric name as the label and its metric value as the score.
	 */
	final void updateEvaluationFromParent(EvalRecord data) {
		progressWheel.show();
		List<EvalRecordDetail> detail = data.getEvalDetails();
		List<EvaluationStar> starList = new ArrayList<EvaluationStar>();
		for (EvalRecordDetail i : detail) {
			EvaluationStar item = new EvaluationStar();
			item.setId(i.getId());
			item.setName(i.getMetricname());
			item.setTotalScore(i.getMetricvalue());
			starList.add(item);
		}
		// The star view was made non-editable in initView, so these ratings are display-only.
		svEvaluationToTeacher.setEvaluationStarList(starList);
		tvEvaluationToTeacher.setText(data.getContent());
		avAttachmentToTeacher.setAttachmentList(data.getAttachments());
		progressWheel.dismiss();
	}

	private void initData() {
		Intent intent = getIntent();
		// lessonId identifies the lesson for both requests, and evaluserId is the author of the
		// counterpart evaluation.
		lessonId = intent.getStringExtra("lessonId");
		evaluserId = intent.getStringExtra("evaluserId");
		String userName = intent.getStringExtra("userName");
		String courseName = intent.getStringExtra("lessonName");
		String createTime = intent.getStringExtra("lessonTime");
		String coursePrice = intent.getStringExtra("lessonPrice");
		String imgUrl = intent.getStringExtra("userAvatar");
		String orderStatus = intent.getStringExtra("lessonStatus");
		// The avatar is loaded asynchronously by the image loader using the shared icon options.
		ImageLoaderHelper.getInstance()
				.getImageLoader()
				.displayImage(imgUrl, ivAvatar, ImageLoaderHelper.getIconOptions());
		
		// The remaining extras are shown exactly as passed, with no formatting.
		tvUserName.setText(userName);
		tvCourseName.setText(courseName);
		tvTime.setText(createTime);
		tvStatus.setText(orderStatus);
		tvCoursePrice.setText(coursePrice);
	}

	private void initView() {
		setTitle(getString(R.string.title_comments));
		showPreImage();
		setPreImageClick(this);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvCourseName = (TextView) findViewById(R.id.tv_course_name);
		tvTime = (TextView) findViewById(R.id.tv_order_time);
		tvStatus = (TextView) findViewById(R.id.tv_order_status);
		tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
		
		// Header labels are looked up inside the inflated panels, not the activity layout, because
		// they belong to those panels.
		toTeacher = (TextView)from_parent.findViewById(R.id.tvToTeacher);
		toParent = (TextView)from_teacher.findViewById(R.id.tvToParent);
		// Each panel's heading is chosen by role, so the same panel reads differently for teachers
		// and parents.
		if(UserSession.isTeacher()){
			toTeacher.setText("\u5b66\u751f\u5bf9\u6211\u672c\u6b21\u8bfe\u7684\u70b9\u8bc4\u5982\u4e0b\uff1a");
			toParent.setText("\u6211\u5bf9\u5b66\u751f\u672c\u6b21\u8bfe\u7684\u70b9\u8bc4\u5982\u4e0b\uff1a");
		}else{
			toParent.setText("\u8001\u5e08\u5bf9\u6211\u672c\u6b21\u8bfe\u7684\u70b9\u8bc4\u5982\u4e0b\uff1a");
			toTeacher.setText("\u6211\u5bf9\u8001\u5e08\u672c\u6b21\u8bfe\u7684\u70b9\u8bc4\u5982\u4e0b\uff1a");
		}
		
		flTags = (FlowLayout)from_teacher.findViewById(R.id.fl_evaluation_from_teacher_tags);
		tvEvaluationFromTeacher = (TextView)from_teacher.findViewById(R.id.tv_evaluation_from_teacher);
		avAttachmentFromTeacher = (AttachmentView)from_teacher.findViewById(R.id.av_attachment_from_teacher);
		avAttachmentFromTeacher.setMode(0);
		
		svEvaluationToTeacher = (StarView)from_parent.findViewById(R.id.sv_evaluation_to_teacher);
		svEvaluationToTeacher.setEditable(false);
		tvEvaluationToTeacher = (TextView)from_parent.findViewById(R.id.tv_evaluation_to_teacher);
		avAttachmentToTeacher = (AttachmentView)from_parent.findViewById(R.id.av_attachment_to_teacher);
		avAttachmentToTeacher.setMode(0);
		
		// The wheel is shown here and shown again by loadData, so it stays visible until a request
		// callback dismisses it.
		progressWheel = new ProgressWheel(this);
		progressWheel.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image's click listener is this activity, set through setPreImageClick in
		// initView. Tapping it closes the screen.
		case R.id.state_back_image_id:
			finish();
			break;
		}
	}
}
