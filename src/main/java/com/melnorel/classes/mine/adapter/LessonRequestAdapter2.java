/*
 * Renders the teacher's lesson list, where each row shows the counterpart, course, teaching mode,
 * class type, time span and a status chosen by userRole and the lesson's truestatus. getView picks
 * the click listener for the row's status, and each listener calls back into one of the
 * package-private open methods. Those methods build intents from the lesson's fields, and most
 * start the activity for a result. They cast the context to LessonRequestAcitivty, so the adapter
 * must be created with that activity as its context.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.LessonRequestDataAll;
import com.melnorel.classes.mine.activity.teacher.CourseDetailsActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.order.activity.LessonOrderDetailActivity;
import com.melnorel.classes.order.activity.teacher.ClassManagementActivity;
import com.melnorel.classes.order.activity.teacher.ClassNoEvalStudentListActivity;
import com.melnorel.classes.order.activity.teacher.TeacherEvalStudentActivity;
import com.melnorel.classes.util.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 老师端的上课请求
 * 
 */
public class LessonRequestAdapter2 extends BaseAdapter {

	/**
	 * Pads month, day, hour and minute to two digits, for example 7 becomes "07".
	 */
	DecimalFormat twoDigitFormat = new DecimalFormat("00");

	private List<LessonRequestDataAll> lessons;

	Context context;

	/**
	 * Selects which truestatus values a row can display: role 1 handles 1 and 2, role 2 handles 3
	 * and 4, and role 3 handles 5 to 8.
	 */
	private int userRole;

	public LessonRequestAdapter2(Context context, List<LessonRequestDataAll> lessons, int userRole) {
		super();
		this.context = context;
		this.lessons = lessons;
		this.userRole = userRole;
	}
	
	/**
	 * Replaces the held list instead of merging into it and redraws at once.
	 */
	public void updateLessons(List<LessonRequestDataAll> items) {
		lessons = items;
		notifyDataSetChanged();
	}

	/**
	 * Public flag set to true during getView when a role 2 row has status 3; nothing in this class
	 * sets it back to false.
	 */
	public boolean hasPendingEvaluation = false;

	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LessonRequestHolder viewHolder = null;
		LessonRequestDataAll lesson = lessons.get(position);
		if (convertView == null) {
			viewHolder = new LessonRequestHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.inflater_lesson_request, null);

			viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_hidden);
			viewHolder.teacherName = (TextView) convertView.findViewById(R.id.tv_lesson_teacher_name); // 老师或者学生的名字
			viewHolder.courseName = (TextView) convertView.findViewById(R.id.tv_lesson_course_name);
			viewHolder.actionButton = (TextView) convertView.findViewById(R.id.tv_checklesson);
			viewHolder.chatButton = (TextView) convertView.findViewById(R.id.tv_chat);
			viewHolder.startTime = (TextView) convertView.findViewById(R.id.tv_lesson_time);
			viewHolder.endTime = (TextView) convertView.findViewById(R.id.tv_lesson_time2);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_lesson_status);
			viewHolder.typeIcon = (TextView) convertView.findViewById(R.id.iv_lesson_class);
			viewHolder.teachingTypeText = (TextView) convertView.findViewById(R.id.tv_teaching_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LessonRequestHolder) convertView.getTag();
		}

		// Reset on every bind because most status branches below hide the button, and a recycled
		// row would otherwise keep it hidden.
		viewHolder.actionButton.setVisibility(View.VISIBLE);

		// Coursetype 2 rows show no name, and the others append a hyphen so the course name reads
		// after the person's name.
		if (lesson.getCoursetype() == 2) {
			viewHolder.teacherName.setText("");
		} else {
			viewHolder.teacherName.setText(lesson.getUsername() + "-");
		}
		
		if (StringUtils.isEmpty(lesson.getCoursename())) {
			viewHolder.courseName.setText("");
		} else {
			viewHolder.courseName.setText(lesson.getCoursename());
		}
		
		// Teaching type 0, 1 or 2 maps to a string resource with a leading hyphen; any other value
		// leaves the text as it was.
		if (lesson.getTeachingtype() == 0) {
			String text = context.getResources().getString(R.string.online);
			viewHolder.teachingTypeText.setText("-" + text);
		} else if (lesson.getTeachingtype() == 1) {
			String text = context.getResources().getString(R.string.offline);
			viewHolder.teachingTypeText.setText("-" + text);
		} else if (lesson.getTeachingtype() == 2) {
			String text = context.getResources().getString(R.string.online_or_offline);
			viewHolder.teachingTypeText.setText("-" + text);
		}

		// Coursetype 0, 1 and 2 pick the one-to-one, large-class and small-class backgrounds
		// respectively.
		if (lesson.getCoursetype() == 0) {
			viewHolder.typeIcon.setBackgroundResource(R.drawable.one_by_one);
		} else if (lesson.getCoursetype() == 1) {
			viewHolder.typeIcon.setBackgroundResource(R.drawable.large_class);
		} else if (lesson.getCoursetype() == 2) {
			viewHolder.typeIcon.setBackgroundResource(R.drawable.small_class);
		}

		viewHolder.chatButton.setOnClickListener(new LessonRequestDetailClickListener(this, lesson));

		// The calendar starts at the current time and is reused for both parses. If the start time
		// fails to parse, the current time is shown; if the end time fails, the end keeps the
		// start's hour and minute.
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lesson.getStarttime());
			calendar.setTime(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// Calendar.MONTH is zero-based, hence the +1, so month index 2 is shown as "03" together
		// with the padded day, hour and minute.
		viewHolder.startTime.setText(twoDigitFormat.format(calendar.get(Calendar.MONTH) + 1) + "月"
				+twoDigitFormat.format(calendar.get(Calendar.DAY_OF_MONTH)) + "日 " +
				twoDigitFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigitFormat.format(calendar.get(Calendar.MINUTE)));

		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lesson.getEndtime());
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Only the end's hour and minute are shown, prefixed with "~", so together with the start
		// text the row reads as a single time span.
		viewHolder.endTime.setText("~" + twoDigitFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
				+ twoDigitFormat.format(calendar.get(Calendar.MINUTE)));

		// getTruestatus() must be non-null here, since equals is called on it. Values that do not
		// match the role's branches set no status text and no listener.
		if (this.userRole == 1) {
			if (lesson.getTruestatus().equals(1L)) {
				viewHolder.statusText.setText("待上课");
				viewHolder.actionButton.setVisibility(View.GONE);
				viewHolder.itemLayout.setOnClickListener(new LessonStartClickListener(this, lesson, viewHolder));
			} else if (lesson.getTruestatus().equals(2L)) {
				viewHolder.statusText.setText("上课中");
				viewHolder.actionButton.setVisibility(View.GONE);
				viewHolder.itemLayout.setOnClickListener(new LessonInProgressClickListener(this, lesson, viewHolder));
			}
		} else if (this.userRole == 2) {
			if (lesson.getTruestatus().equals(3L)) {
				hasPendingEvaluation = true;
				viewHolder.statusText.setText("待老师评价");
				// Status 3 is the only branch that keeps actionButton visible. It gets the "点评"
				// label and a score listener, separate from the row's own listener.
				viewHolder.actionButton.setText("点评");
				viewHolder.itemLayout.setOnClickListener(new LessonRatingClickListener(this, lesson));
				viewHolder.actionButton.setOnClickListener(new LessonScoreClickListener(this, lesson));
			} else if (lesson.getTruestatus().equals(4L)) {
				viewHolder.statusText.setText("待确认课酬");
				viewHolder.actionButton.setVisibility(View.GONE);
				viewHolder.itemLayout.setOnClickListener(new LessonConfirmFeeClickListener(this, lesson, viewHolder));
			}
		} else if (this.userRole == 3) {
			if (lesson.getTruestatus().equals(6L)) {
				viewHolder.statusText.setText("已完成");
				viewHolder.actionButton.setVisibility(View.GONE);
				viewHolder.itemLayout.setOnClickListener(new LessonCompleteClickListener(this, lesson, viewHolder));
			} else if (lesson.getTruestatus().equals(7L)) {
				viewHolder.statusText.setText("已终止");
				viewHolder.actionButton.setVisibility(View.GONE);
				viewHolder.itemLayout.setOnClickListener(new LessonTerminatedClickListener(this, lesson, viewHolder));
			} else if (lesson.getTruestatus().equals(8L)) {
				viewHolder.statusText.setText("已取消");
				viewHolder.actionButton.setVisibility(View.GONE);
				viewHolder.itemLayout.setOnClickListener(new LessonRequestClickListener(this, lesson, viewHolder));
			} else if (lesson.getTruestatus().equals(5L)) {
				viewHolder.statusText.setText("待学生评价");
				viewHolder.actionButton.setVisibility(View.GONE);
				viewHolder.itemLayout.setOnClickListener(new LessonAwaitingStudentEvalClickListener(this, lesson, viewHolder));
			}
		}
		return convertView;
	}

	/**
	 * Every extra except statusName goes in as a String through "" concatenation, so a null field
	 * arrives as "null". Unlike the other open methods, this one calls plain startActivity and
	 * expects no result.
	 */
	final void openClassManagement(LessonRequestDataAll lesson, View view) {
		Intent intent = new Intent();
		intent.putExtra("lessonId", "" + lesson.getClasslessonid());
		intent.putExtra("evaleduserid", "" + lesson.getTeacherid());
		intent.putExtra("studentName", "" + lesson.getUsername());
		intent.putExtra("courseName", "" + lesson.getCoursename());
		intent.putExtra("startTime", "" + lesson.getStarttime());
		intent.putExtra("endTime", "" + lesson.getEndtime());
		intent.putExtra("status", "" + lesson.getSonstatus());
		// The check matches the exact class only, so a subclass of TextView or the row's
		// LinearLayout adds no statusName.
		if (view.getClass().equals(TextView.class)) {
			intent.putExtra("statusName", ((TextView) view).getText());
		}
		intent.putExtra("sectionnum", "" + lesson.getSectionnum());
		intent.setClass(context, ClassManagementActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Called for class-type lessons from the score button. lessonId goes in raw, not as a String,
	 * "from" is the int 130, and isEval is "1" only for status "待评价".
	 */
	final void openNoEvalStudentList(LessonRequestDataAll lesson, View view, String status) {
		Intent intent = new Intent();
		intent.putExtra("lessonId", lesson.getClasslessonid());
		intent.putExtra("from", 130);
		intent.putExtra("sectionnum", "" + lesson.getSectionnum());
		if ("待评价".equals(status)) {
			intent.putExtra("isEval", "1");
		} else
			intent.putExtra("isEval", "0");
		intent.setClass(context, ClassNoEvalStudentListActivity.class);
		((LessonRequestAcitivty) context).startActivityForResult(intent, 2);
	}
	
	/**
	 * lessonTime joins the two displayed texts, for example the start text followed by "~10:30".
	 * The result comes back under request code 3.
	 */
	final void openLessonOrderDetail(LessonRequestDataAll lesson, TextView starttime, TextView endtime, String status) {
		Intent intent = new Intent();
		intent.putExtra("lessonId", "" + lesson.getSonid());
		intent.putExtra("evaluserId", "" + lesson.getParentid());
		intent.putExtra("userName", "" + lesson.getUsername());
		intent.putExtra("lessonName", "" + lesson.getCoursename());
		intent.putExtra("lessonTime", starttime.getText().toString() + endtime.getText().toString());
		intent.putExtra("lessonStatus", status);
		intent.putExtra("userAvatar", "" + lesson.getAvatar());
		intent.setClass(context, LessonOrderDetailActivity.class);
		((LessonRequestAcitivty) context).startActivityForResult(intent, 3);
	}
	
	/**
	 * Uses the sub-lesson id and parent id, where openClassManagement uses the class lesson id and
	 * teacher id. The result comes back under request code 2.
	 */
	final void openTeacherEvalStudent(LessonRequestDataAll lesson, View view) {
		Intent intent = new Intent();
		intent.putExtra("lessonId", "" + lesson.getSonid());
		intent.putExtra("evaleduserid", "" + lesson.getParentid());
		intent.putExtra("studentName", "" + lesson.getUsername());
		intent.putExtra("courseName", "" + lesson.getCoursename());
		intent.putExtra("startTime", "" + lesson.getStarttime());
		intent.putExtra("endTime", "" + lesson.getEndtime());
		intent.putExtra("status", "" + lesson.getSonstatus());
		intent.putExtra("avatar", "" + lesson.getAvatar());
		if (view.getClass().equals(TextView.class)) {
			intent.putExtra("statusName", ((TextView) view).getText());
		}
		intent.putExtra("sectionnum", "" + lesson.getSectionnum());
		intent.setClass(context, TeacherEvalStudentActivity.class);
		((LessonRequestAcitivty) context).startActivityForResult(intent, 2);
	}
	
	/**
	 * "hours" is put with the raw duration type rather than a String. Of the labels passed by the
	 * listeners, "上课中" and "已终止" set student to "1", and "待上课" sets it to "2". The result comes
	 * back under request code 1.
	 */
	public void openCourseDetails(LessonRequestDataAll lesson, TextView starttime, TextView endtime, String statusName) {
		Intent intent = new Intent(context, CourseDetailsActivity.class);
		intent.putExtra("id", "" + lesson.getSonid());
		intent.putExtra("avatar", "" + lesson.getAvatar());
		intent.putExtra("username", "" + lesson.getUsername());
		intent.putExtra("coursename", "" + lesson.getCoursename());
		intent.putExtra("teachingtype", "" + lesson.getTeachingtype());
		intent.putExtra("time", starttime.getText().toString() + endtime.getText().toString());
		intent.putExtra("statusname", statusName);
		intent.putExtra("starttime", "" + lesson.getStarttime()); // 上课开始时间
		intent.putExtra("hours", lesson.getDuration());
		intent.putExtra("lessonintro", "" + lesson.getLessonintro());
		intent.putExtra("coursetype", "" + lesson.getCoursetype());
		intent.putExtra("type", "1");
		if ("待确认上课".equals(statusName) || "待确认课酬".equals(statusName) || "已终止".equals(statusName)
		 || "已取消".equals(statusName) || "上课中".equals(statusName))
			intent.putExtra("student", "1");
		else
			intent.putExtra("student", "2");
		((LessonRequestAcitivty) context).startActivityForResult(intent, 1);
	}

}
