/*
 * Shows one lesson's details to a teacher and lets them cancel it, move its time, or open its
 * student list. All displayed data arrives as Intent extras read in setData, which runs after init
 * has bound the views in onEndCreate. The cancel and update-time buttons first open a confirmation
 * dialog. Confirming either calls the lesson API directly or opens a date-time picker whose choice
 * triggers the update. A successful cancel or update sets result code 120 and finishes, so the
 * caller can refresh.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.ClassLessonEvalStatResult;
import com.melnorel.classes.mine.request.LessonRequestApi;
import com.melnorel.classes.order.activity.teacher.ClassStudentListActivity;
import com.melnorel.classes.util.AnimateFirstDisplayListener;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.DateOffsetUtils;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.DateTimePickerDialog2;
import com.melnorel.classes.widget.DateTimePickerDialog2.OnDateTimeSetListener;
import com.melnorel.classes.widget.ProgressWheel;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 课程详情
 */
public class CourseDetailsActivity extends BaseActivity implements  OnClickListener{
	private ImageView iv_user;
	private LinearLayout tv_update_time;
	private TextView tv_course_name;
	private TextView tv_user_name;
	private TextView tv_time;
	private TextView tv_status;
	private TextView tv_text;
	private TextView tv_course_type;
	private RelativeLayout rl_a;
	/**
	 * Copied from same-named Intent extras in setData; teachingtype, coursetype and student must
	 * be present, since equals is called on them directly.
	 */
	private String avatar,username,coursename,teachingtype,time,statusname,lessonintro,coursetype,type,id;
	ProgressWheel progressWheel;
	private TextView tv_cancel;
	private DateTimePickerDialog2 dialog;
	/**
	 * starttime starts as the lesson's current start and is overwritten by the picker; endttime is
	 * only set there, just before UpdateLessonTime sends both.
	 */
	String starttime,endttime,classlessonid;
	TextView tv_number;
	private String student;
	private RelativeLayout rl_number;
	private View v_number;
	/**
	 * Lesson length in hours, used to derive the new end time; it becomes 0 when the extra is
	 * absent.
	 */
	Float hours;
	private LinearLayout ll_text;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    String sectionnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mine_public_class_details);
		super.onEndCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}
	
	/**
	 * Must run before setData, which writes into these views without null checks except where
	 * noted here.
	 */
	public void init(){
		progressWheel=new ProgressWheel(this);
		rl_a = (RelativeLayout) findViewById(R.id.rl_a);
		if(rl_a!=null){
			rl_a.setOnClickListener(this);
		}
		v_number= (View) findViewById(R.id.v_number);
		
		rl_number= (RelativeLayout) findViewById(R.id.rl_number);
		if(rl_number!=null){
			rl_number.setOnClickListener(this);
		}
		ll_text=(LinearLayout)findViewById(R.id.ll_text);
		tv_course_name= (TextView) findViewById(R.id.tv_course_name);
		tv_user_name= (TextView) findViewById(R.id.tv_user_name);
	    tv_time= (TextView) findViewById(R.id.tv_time);
	    tv_status= (TextView) findViewById(R.id.tv_status);
	    tv_text= (TextView)findViewById(R.id.tv_text);
	    tv_course_type= (TextView) findViewById(R.id.tv_course_type);
	    tv_number= (TextView) findViewById(R.id.tv_number);
	    iv_user= (ImageView) findViewById(R.id.iv_user);
		tv_update_time=(LinearLayout)findViewById(R.id.tv_update_time);
		tv_update_time.setOnClickListener(this);
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		
	}
	
	public void setData(){
		setTitle("课程详情");
		showPreImage();
		setPreImageClick(this);
        Intent intent = getIntent();
        id=intent.getStringExtra("id");
        avatar=intent.getStringExtra("avatar");
        username=intent.getStringExtra("username");
        coursename=intent.getStringExtra("coursename");
        teachingtype=intent.getStringExtra("teachingtype");
        time=intent.getStringExtra("time");
        statusname=intent.getStringExtra("statusname");
        lessonintro=intent.getStringExtra("lessonintro");
        coursetype=intent.getStringExtra("coursetype");
        type=intent.getStringExtra("type");
        starttime=intent.getStringExtra("starttime");
        // getFloatExtra returns the default 0 if the caller did not pass hours.
        hours=intent.getFloatExtra("hours", 0);
        student=intent.getStringExtra("student");
        classlessonid=intent.getStringExtra("classlessonid");
        sectionnum=intent.getStringExtra("sectionnum");
        
        
		// Shows the placeholder first, so it remains if avatar is empty or the image load does not
		// finish.
		iv_user.setImageResource(R.drawable.user_rond_bg);

			if(StringUtils.isNotEmpty(avatar)){
				ImageLoaderHelper.getInstance().getImageLoader()
				.displayImage(avatar, iv_user,
						ImageLoaderHelper.getIconOptions(), animateFirstListener);
				}

		 tv_course_name.setText(coursename);
	     tv_user_name.setText(username);
	     tv_time.setText(time);
	     tv_status.setText(statusname);
	     // Values other than "0", "1" or "2" leave the course type text unchanged.
	     if(teachingtype.equals("0")){
    		 tv_course_type.setText(getResources().getString(R.string.onlineclass));
    		 }else if(teachingtype.equals("1")){
    		 tv_course_type.setText(getResources().getString(R.string.onsitecourses));
    		 }else if(teachingtype.equals("2")){
    		 tv_course_type.setText(getResources().getString(R.string.internrecruitment));
    		 }
	     if(coursetype.equals("2")){
	    	tv_text.setText(lessonintro); 
	     }
	     
	     // Course type "2" shows the intro, the student-count row and its divider, hides rl_a, and
	     // starts the evaluation-stat request that fills tv_number.
	     if(coursetype.equals("2")){
	    	ll_text.setVisibility(View.VISIBLE);
	    	rl_number.setVisibility(View.VISIBLE);
	    	v_number.setVisibility(View.VISIBLE);
	    	rl_a.setVisibility(View.GONE);
	    	GetClassLessonEvalStat();
	     }
	     // Checked after the course-type branch, so student "1" hides rl_a whatever the course
	     // type.
	     if(student.equals("1")){
	    	rl_a.setVisibility(View.GONE);
	     }

	}

	@Override
	public void onClick(View view) 
	{
		Intent int_activity;
		switch (view.getId()) 
		{
		case R.id.rl_number:
			int_activity =new Intent(CourseDetailsActivity.this,ClassStudentListActivity.class);
			// classlessonid must be a decimal long string, or parseLong throws
			// NumberFormatException.
			int_activity.putExtra("lessonId", Long.parseLong(classlessonid));
			int_activity.putExtra("sectionnum", sectionnum);
			// Request code 117 marks the student list; onActivityResult is not overridden here.
			startActivityForResult(int_activity, 117);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_cancel://取消课程
			ShowAfinalDialog("确认取消本次课吗? (取消课程建议双方沟通)", 1);
			break;
		case R.id.tv_update_time://更新时间
			ShowAfinalDialog("确认修改上课时间吗? (修改上课时间建议双方沟通)", 0);
			break;
		}
	}
    
   
    ///取消课程 
    protected void CancelLesson()
    {
    	// The wheel is dismissed in the callback before the result is checked, so it closes on any
    	// returned result.
    	progressWheel.show();
    	
    	LessonRequestApi lessonRequestApi = new LessonRequestApi();
    	lessonRequestApi.cancelLesson(id).continueWith(new Continuation<BaseResult, Object>() {
            @Override
            public Object then(Task<BaseResult> task) {
            	progressWheel.dismiss();

            	// Only code 1 counts as success; any other code closes the wheel and leaves the
            	// screen open with no message.
            	if(task.getResult().code==1){
            		
            		ToastUtils.showToast(CourseDetailsActivity.this, "取消成功");
        			Intent intent = new Intent();
        			// Result code 120 is also used by UpdateLessonTime, so the caller sees the
        			// same code for a cancel and a reschedule.
        			setResult(120, intent);
            		finish();
				}
               
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    	
    }
    
    ///重新排课时间
    protected void UpdateLessonTime()
    {
    	progressWheel.show();
    	
    	LessonRequestApi lessonRequestApi = new LessonRequestApi();
    	// Sends the picker-derived starttime and endttime; both must already be set by showDialog.
    	lessonRequestApi.updateLesson(id, starttime, endttime).continueWith(new Continuation<BaseResult, Object>() {
            @Override
            public Object then(Task<BaseResult> task) {
            	progressWheel.dismiss();

            	if(task.getResult().code==1){
            		ToastUtils.showToast(CourseDetailsActivity.this, "更新时间成功");
        			Intent intent = new Intent();
        			setResult(120, intent);
            		finish();
				}
				// Code 0 means the new time clashes with the teacher's schedule; codes other than
				// 0 or 1 show no toast.
				if (task.getResult().code == 0) {

					ToastUtils.showToast(CourseDetailsActivity.this, "约课时间和老师排期有冲突,不能约课");
				}
               
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    	
    }
   
      // 日期选择器
  	public void showDialog() {
  		
  		// The picker opens at the lesson's current start, parsed from the starttime string.
  		dialog = new DateTimePickerDialog2(this,
  				DateUtils.parseDateTime(starttime));

  		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
  			@Override
  			public void OnDateTimeSet(long milliseconds, double pickedHours) {
  				
  				// 结束时间按本课原有课时推算
  				starttime = getStringDate(milliseconds);
  				// The start is formatted and then parsed back before adding hours; for example, a
  				// 14:00 start with hours 1.5 gives an end of 15:30.
  				endttime = getStringDate(DateOffsetUtils.addHoursToDate(hours.floatValue(),
  						DateUtils.parseDateTime(starttime)));
  				UpdateLessonTime();
  			}
  		});
  		dialog.show();
  	}
  	///时间戳转换成日期字符串
    public static String getStringDate(Long millis) {
		// DateFormat.format accepts a Number as epoch milliseconds; the output uses the device's
		// default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = format.format(millis);
		return dateString;
	}
    
    public static String getStringDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = format.format(date);
		return dateString;
	}

    ///获取课时评价统计数据 
    protected void GetClassLessonEvalStat()
    {
    	LessonRequestApi lessonRequestApi = new LessonRequestApi();
    	// Called only for course type "2"; the callback runs on the UI thread so it can write to
    	// tv_number.
    	lessonRequestApi.fetchLessonEvalStat(classlessonid, sectionnum).continueWith(new Continuation<ClassLessonEvalStatResult, Object>() {
            @Override
            public Object then(Task<ClassLessonEvalStatResult> task)
            {
            	if(task.getResult().code==1){
            		// The concatenation turns the count into a String before it is shown.
            		tv_number.setText(task.getResult().getData().getStudentcount()+"");
				}
               
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    	
    }
    
    /**
     * dialogType 0 leads to the time picker and then UpdateLessonTime; 1 leads to CancelLesson;
     * any other value does nothing on confirm.
     */
    private void ShowAfinalDialog(final String content,final int dialogType)
	{
		final AFinalDialog dialog_confim = new AFinalDialog(this);
		dialog_confim.SetOnNegativeButtonClickListener(new OnNegativeButtonListener()
		{
			@Override
			public void OnClickCancel()
			{}
		});

		dialog_confim.SetOnPositiveButtonClickListener(new OnPositiveButtonListener()
		{
			@Override
			public void onClickOK(int which)
			{
				// For type 0, confirming only opens the picker; no request is sent until a time is
				// chosen.
				if(dialogType==0){
					
					showDialog();
					
				}else if(dialogType==1){
					CancelLesson();				
				}
				
				
			}
		});	    			    						    		
		dialog_confim.SetTitle("提示");
		dialog_confim.SetContent(content);
		dialog_confim.SetSure("确定");
		dialog_confim.SetCancel("取消"); 
		dialog_confim.Show(dialog_confim);
	}

}
