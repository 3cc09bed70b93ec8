/*
 * Lists lesson requests, one row per request with a nested child view per lesson, for display in a
 * LessonRequestAcitivty. The status given at construction is fixed for the adapter's life and,
 * together with each lesson's truestatus, decides each lesson's label, styling and click listener
 * in getView. Those listeners call back into openCourseDetails, openEvaluateTeacher or
 * openLessonOrderDetail, which start screens for result with request codes 1, 2 and 3 on the
 * hosting activity. The cancel button goes through showCancelDialog, CancelConfirmListener and
 * CancelResultCallback, which asks the activity to refresh after a cancel that returns code 1.
 */
package com.melnorel.classes.mine.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.mine.activity.teacher.CourseDetailsActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.order.activity.LessonOrderDetailActivity;
import com.melnorel.classes.order.activity.parents.EvaluationTeacherActivity;
import com.melnorel.classes.util.DensityUtil;
import com.melnorel.classes.util.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LessonRequestAdapter extends BaseAdapter {
	/**
	 * Package-visible so the listener classes can start activities and dialogs from it; the three
	 * open methods and the cancel callback cast it to LessonRequestAcitivty, so any other Context
	 * makes them throw ClassCastException.
	 */
	Context context;
	/**
	 * Stored by reference, not copied, so after the caller changes this list it must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	private List<LessonRequestData> lessonRequests;
	/**
	 * Fixed at construction; getView handles 0 to 3, and only 0 keeps the cancel button visible.
	 * With any other value, lesson rows get no status text from code and no click listener.
	 */
	private int status;
	/**
	 * Pads to at least two digits, so 7 formats as 07 while 12 stays 12.
	 */
	DecimalFormat formatter = new DecimalFormat("00");  
	
	
	public LessonRequestAdapter(
			Context context,
			List<LessonRequestData> lessonRequests,
			int status
			) {
		this.context = context;
		this.lessonRequests = lessonRequests;
		this.status = status;
	}

	@Override
	public int getCount() {
		return lessonRequests.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonRequests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id does not follow its item when the list changes.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LessonRequestData lessonRequest = lessonRequests.get(position);
		LessonViewHolder2 lessonViewHolder;
		// A null convertView means no recycled row is available: inflate one and look up each
		// child once, caching them in a holder stored in the tag; recycled rows get their holder
		// back from the tag.
		if(convertView==null){
			// With a null root, the item root's layout_ attributes are not applied from a parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.lesson_request_item, null);
			lessonViewHolder = new LessonViewHolder2(this);
			lessonViewHolder.leaveWordsLayout = (LinearLayout) convertView.findViewById(R.id.lesson_request_item_leavewords_layout);
			lessonViewHolder.usernameView = (TextView) convertView.findViewById(R.id.lesson_request_item_username);
			lessonViewHolder.lessonCountView = (TextView) convertView.findViewById(R.id.lesson_count);
			lessonViewHolder.courseNameView= (TextView) convertView.findViewById(R.id.lesson_request_item_coursename);
			lessonViewHolder.teachingTypeView= (TextView) convertView.findViewById(R.id.lesson_request_item_teachingtype);
			lessonViewHolder.contactButton= (TextView) convertView.findViewById(R.id.lesson_request_item_contact);
			lessonViewHolder.cancelButton= (TextView) convertView.findViewById(R.id.lesson_request_item_cancel);
			lessonViewHolder.lessonsLayout= (LinearLayout) convertView.findViewById(R.id.lesson_request_item_lessons_layout);
			lessonViewHolder.leaveWordsView= (TextView) convertView.findViewById(R.id.lesson_request_item_leavewords);
			lessonViewHolder.createdTimeView= (TextView) convertView.findViewById(R.id.lesson_request_item_time);
			lessonViewHolder.courseTypeIconView= (TextView) convertView.findViewById(R.id.lesson_request_item_iconView);
			convertView.setTag(lessonViewHolder);
		} else {
			lessonViewHolder = (LessonViewHolder2) convertView.getTag();
		}
		//重置数据
		lessonViewHolder.cancelButton.setVisibility(View.VISIBLE);
		// Recycled rows keep the previous item's visibility and text, so these defaults are
		// restored before the branches below change them; without this, a row bound after one with
		// no leave words would stay hidden.
		lessonViewHolder.leaveWordsView.setVisibility(View.VISIBLE);
		lessonViewHolder.leaveWordsLayout.setVisibility(View.VISIBLE);
		lessonViewHolder.cancelButton.setText("取消");
		// Drops the lesson children added when this view last showed another request; otherwise
		// lessons would pile up across rebinds.
		lessonViewHolder.lessonsLayout.removeAllViews();
		
		// The cancel button is offered only on the status-0 tab.
		if(status!=0) lessonViewHolder.cancelButton.setVisibility(View.GONE);
		
		//设置内容
		lessonViewHolder.lessonsLayout.removeAllViews();
		
		//联系老师
		lessonViewHolder.contactButton.setOnClickListener(new ContactTeacherListener(this,lessonRequest));
		
		//设置课程节数
		lessonViewHolder.lessonCountView.setText("共"+lessonRequest.getLessons().size()+"节课程");
		
		//设置姓名
		lessonViewHolder.usernameView.setText(lessonRequest.getUsername()+"-");
		
		// A course name that StringUtils.isEmpty rejects is shown as blank text.
		if(StringUtils.isEmpty(lessonRequest.getCoursename())){
			lessonViewHolder.courseNameView.setText("");
		}else{
			lessonViewHolder.courseNameView.setText(lessonRequest.getCoursename());
		}
		
		//授课方式
		if(lessonRequest.getTeachingtype()==0){
			// Only teaching types 0, 1 and 2 set text; any other value leaves whatever text the
			// recycled view held.
			lessonViewHolder.teachingTypeView.setText("-"+context.getResources().getString(R.string.teaching_type_free));
		}else if(lessonRequest.getTeachingtype()==1){
			lessonViewHolder.teachingTypeView.setText("-"+context.getResources().getString(R.string.teaching_type_group));
		}else if(lessonRequest.getTeachingtype()==2){
			lessonViewHolder.teachingTypeView.setText("-"+context.getResources().getString(R.string.teaching_type_one2one));
		}
		
		//设置icon
		if(lessonRequest.getCoursetype()==0){
			lessonViewHolder.courseTypeIconView.setBackgroundResource(R.drawable.class_badge_icon);		}else if(lessonRequest.getCoursetype()==1){
			lessonViewHolder.courseTypeIconView.setBackgroundResource(R.drawable.study_badge_icon);		}else if(lessonRequest.getCoursetype()==2){
			lessonViewHolder.courseTypeIconView.setBackgroundResource(R.drawable.talk_badge_icon);		}
		
		//设置留言
		if(!lessonRequest.getLeavewords().equals("")){
			// Non-empty leave words are shown; empty ones hide the whole layout, which the reset
			// above makes visible again on the next bind.
			lessonViewHolder.leaveWordsView.setText(lessonRequest.getLeavewords());
		}else{
			lessonViewHolder.leaveWordsLayout.setVisibility(View.GONE);
		}
		
		//设置时间
		lessonViewHolder.createdTimeView.setText(lessonRequest.getCreatedtime());
		
		//设置课程列表
		for (int i = 0; i < lessonRequest.getLessons().size(); i++) {
			// Lesson children are inflated fresh on every bind rather than recycled, so a request
			// with three lessons costs three inflations each time its row is bound.
			LinearLayout lessonLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lesson_item2, null);
			// The tag holds the lesson id as a string.
			lessonLinearLayout.setTag(lessonRequest.getLessons().get(i).getId()+"");
			ImageView mRightArrowImageView = (ImageView) lessonLinearLayout.findViewById(R.id.right_arrow);
			
			//开始时间
			final TextView startTimeView = (TextView) lessonLinearLayout.findViewById(R.id.lesson_item_starttime);
			// One Calendar serves both times: if a parse fails, the ParseException is only printed
			// and the calendar keeps its previous value, which is the current time for the start
			// and the parsed start for the end.
			Calendar calendar = Calendar.getInstance();
			 try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lessonRequest.getLessons().get(i).getStarttime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// MONTH is zero-based, hence the +1: month index 2 shows as 03, and hour 9 with minute
			// 5 shows as 09:05.
			startTimeView.setText(formatter.format(calendar.get(Calendar.MONTH)+1)+"月" + formatter.format(calendar.get(Calendar.DAY_OF_MONTH))+ "日" +" " + formatter.format(calendar.get(Calendar.HOUR_OF_DAY))+":"+ formatter.format(calendar.get(Calendar.MINUTE)));
			
			//结束时间
			final TextView endTimeView = (TextView) lessonLinearLayout.findViewById(R.id.lesson_item_endtime);
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lessonRequest.getLessons().get(i).getEndtime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The end shows only hour and minute after a tilde, so the row reads as if the lesson
			// ends on the day it starts; 10:30 shows as ~10:30.
			endTimeView.setText("~"+formatter.format(calendar.get(Calendar.HOUR_OF_DAY))+":"+ formatter.format(calendar.get(Calendar.MINUTE)));
			
			//状态
			TextView statusView = (TextView) lessonLinearLayout.findViewById(R.id.lesson_item_status);
			// Default look for every label; the truestatus 4 and 5 branches below override
			// background, padding and text colour so the label looks like a button.
			statusView.setBackgroundColor(context.getResources().getColor(R.color.lesson_item_bg));
			statusView.setTextColor(context.getResources().getColor(R.color.base_text_color));
			mRightArrowImageView.setVisibility(View.VISIBLE);
			if(status==0){//待确认约课
				statusView.setText("待确认约课");
				mRightArrowImageView.setVisibility(View.GONE);
				final int position1 = i;
				lessonLinearLayout.setOnClickListener(new ConfirmLessonListener(this,lessonRequest,position1,startTimeView,endTimeView));
			}else if(status==1){//已确认约课
				// equals against a Long literal matches only a Long value, so the L suffix must
				// fit the getter's boxed type; a lesson whose truestatus fits no branch keeps the
				// layout's default label and gets no click listener.
				if(lessonRequest.getLessons().get(i).getTruestatus().equals(1L)){//待上课
					statusView.setText("待上课");
					final int position1 = i;
					lessonLinearLayout.setOnClickListener(new StartLessonListener(this,lessonRequest,position1,startTimeView,endTimeView));
				}else if(lessonRequest.getLessons().get(i).getTruestatus().equals(2L)){//上课中
					statusView.setText("上课中");
					final int position2 = i;
					lessonLinearLayout.setOnClickListener(new InProgressListener(this,lessonRequest,position2,startTimeView,endTimeView));
				}
			}else if(status==2){//结束上课
				if(lessonRequest.getLessons().get(i).getTruestatus().equals(3L)){//待老师评价
					statusView.setText("待老师评价");
					final int position3 = i;
					lessonLinearLayout.setOnClickListener(new AwaitEvaluationListener(this,lessonRequest,position3,startTimeView,endTimeView));
				}else if(lessonRequest.getLessons().get(i).getTruestatus().equals(4L)){//确认课酬
					statusView.setText("确认课酬");
					statusView.setBackgroundResource(R.drawable.evaluate_button_bg);
					// dp2px turns 15 dp of horizontal and 5 dp of vertical padding into pixels for
					// the current screen density.
					statusView.setPadding(DensityUtil.dp2px(context, 15.0F), DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 15.0F), DensityUtil.dp2px(context, 5.0F));
					statusView.setTextColor(context.getResources().getColor(R.color.write));
					final int position4 = i;
					lessonLinearLayout.setOnClickListener(new ConfirmFeeListener2(this,lessonRequest,position4,startTimeView,endTimeView));
					// The label gets its own listener because a clickable child consumes its
					// clicks rather than passing them to the row; both listeners open the same
					// screen.
					statusView.setOnClickListener(new ConfirmFeeTextListener(this,lessonRequest,position4,startTimeView,endTimeView));
				}
			}else if(status==3){//完成上课
				if(lessonRequest.getLessons().get(i).getTruestatus().equals(6L)){//已完成
					statusView.setText("已完成");
					final int position6 = i;
					lessonLinearLayout.setOnClickListener(new CompletedListener(this,lessonRequest,position6,startTimeView,endTimeView));
				}else if(lessonRequest.getLessons().get(i).getTruestatus().equals(7L)){//已终止
					statusView.setText("已终止");
					final int position7 = i;
					lessonLinearLayout.setOnClickListener(new TerminatedListener2(this,lessonRequest,position7,startTimeView,endTimeView));
				}else if(lessonRequest.getLessons().get(i).getTruestatus().equals(8L)){//已取消
					statusView.setText("已取消");
					final int position8 = i;
					lessonLinearLayout.setOnClickListener(new CancelLessonListener(this,lessonRequest,position8,startTimeView,endTimeView));
				}else if(lessonRequest.getLessons().get(i).getTruestatus().equals(5L)){//待评价
					statusView.setText("评价");
					statusView.setBackgroundResource(R.drawable.evaluate_button_bg);
					statusView.setPadding(DensityUtil.dp2px(context, 15.0F), DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 15.0F), DensityUtil.dp2px(context, 5.0F));
					statusView.setTextColor(context.getResources().getColor(R.color.write));
					
					final int position5 = i;
					lessonLinearLayout.setOnClickListener(new EvaluateLessonListener(this,lessonRequest,position5,startTimeView,endTimeView));
					statusView.setOnClickListener(new EvaluateTextListener(this,lessonRequest,position5,startTimeView,endTimeView));
				}
			}
			// Children are added in getLessons() order, so the rows appear in list order.
			lessonViewHolder.lessonsLayout.addView(lessonLinearLayout);
		}
		
		//取消按钮
		lessonViewHolder.cancelButton.setOnClickListener(new CancelLessonClickListener(this,lessonRequest));
		return convertView;
	}
	
	private List<LinearLayout> lessonLayouts = new ArrayList<LinearLayout>();
	
	/**
	 * 取消按钮
	 */
	final void showCancelDialog(Context context,final Long lessonId,final int position){
		// The dialog is built on the Context argument, while the button label comes from the
		// adapter's own context; lessonId and position are handed unchanged to
		// CancelConfirmListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确认此操作吗?");
		builder.setPositiveButton(this.context.getResources().getString(R.string.sure), new CancelConfirmListener(this,lessonId,position));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.show();
	}
	
	/**
	 * 查看课程详情
	 */
	public void openCourseDetails(
			final LessonRequestData lessonRequest, 
			final int position,
			final TextView startTimeView,
			final TextView endTimeView,
			final String picture
			){
		// position indexes the request's lesson list and must be below getLessons().size(). Most
		// extras are built with +"", which turns a null into the text null instead of leaving the
		// extra out.
		Intent intent = new Intent(context, CourseDetailsActivity.class);//跳转课程详情
		intent.putExtra("id", lessonRequest.getLessons().get(position).getId()+"");
		intent.putExtra("avatar", lessonRequest.getAvatar()+"");
		intent.putExtra("username", lessonRequest.getUsername()+"");
		intent.putExtra("coursename", lessonRequest.getCoursename()+"");
		intent.putExtra("teachingtype", lessonRequest.getTeachingtype()+"");
		// Joins the two displayed labels, reusing the formatting done in getView instead of the
		// raw times.
		intent.putExtra("time", startTimeView.getText().toString()+endTimeView.getText().toString());
		intent.putExtra("statusname", picture);
		intent.putExtra("starttime", lessonRequest.getLessons().get(position).getStarttime()+"");
		// Duration keeps its own type, unlike the string extras around it.
		intent.putExtra("hours", lessonRequest.getLessons().get(position).getDuration());
		intent.putExtra("lessonintro", lessonRequest.getLessons().get(position).getLessonintro()+"");
		intent.putExtra("coursetype", lessonRequest.getCoursetype()+"");
		intent.putExtra("classlessonid", lessonRequest.getLessons().get(position).getClasslessonid()+"");
		intent.putExtra("sectionnum", lessonRequest.getLessons().get(position).getSectionnum()+"");
		
		// type is 2 only for course type 2; every other course type, including unknown ones, sends
		// 1.
		if(lessonRequest.getCoursetype()!=2) intent.putExtra("type", "1");
		else intent.putExtra("type", "2");
		
		// The result for request code 1 returns to the activity's onActivityResult; the cast below
		// fails if context is any other class.
		intent.putExtra("student", "1");
		((LessonRequestAcitivty)context).startActivityForResult(intent, 1);
	}
	
	/*
	 * 确认课酬、评价老师
	 */
	public void openEvaluateTeacher(
			final LessonRequestData lessonRequest, 
			final int position,
			final TextView startTimeView,
			final TextView endTimeView,
			final String picture
			){
		// Shared by the fee-confirmation and evaluation rows, which differ only in the
		// lessonStatus label; the result returns with request code 2.
		Intent intent = new Intent();
		intent.putExtra("lessonId", lessonRequest.getLessons().get(position).getId()+"");
		intent.putExtra("teacherId", lessonRequest.getLessons().get(position).getTeacherid()+"");
		intent.putExtra("teacherName", lessonRequest.getUsername()+"");
		intent.putExtra("lessonName", lessonRequest.getCoursename()+"");
		intent.putExtra("lessonTime", startTimeView.getText().toString()+endTimeView.getText().toString());
		intent.putExtra("lessonStatus", picture);
		intent.putExtra("teacherAvatar", lessonRequest.getAvatar()+"");
		intent.setClass(context, EvaluationTeacherActivity.class);
		((LessonRequestAcitivty)context).startActivityForResult(intent, 2);
	}
	
	/*
	 * 已完成课程查看
	 */
	public void openLessonOrderDetail(
			final LessonRequestData lessonRequest, 
			final int position,
			final TextView startTimeView,
			final TextView endTimeView,
			final String picture
			){
		// Called only from CompletedListener; the lesson's teacher id goes out as evaluserId and
		// the request's username as userName, and the result returns with request code 3.
		Intent intent = new Intent();
		intent.putExtra("lessonId", lessonRequest.getLessons().get(position).getId()+"");
		intent.putExtra("evaluserId", lessonRequest.getLessons().get(position).getTeacherid()+"");
		intent.putExtra("userName", lessonRequest.getUsername()+"");
		intent.putExtra("lessonName", lessonRequest.getCoursename()+"");
		intent.putExtra("lessonTime", startTimeView.getText().toString()+endTimeView.getText().toString());
		intent.putExtra("lessonStatus", picture);
		intent.putExtra("userAvatar", lessonRequest.getAvatar()+"");
		intent.setClass(context, LessonOrderDetailActivity.class);
		((LessonRequestAcitivty)context).startActivityForResult(intent, 3);
	}
	
}
