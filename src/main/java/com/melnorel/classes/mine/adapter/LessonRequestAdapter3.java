/*
 * Backs a list of lesson entries. getView binds each LessonRequestDataAll into a recycled row and
 * formats its start and end times. It picks the status text and click listeners from the list type
 * given at construction and from the lesson's status code. Those listeners call back into
 * openCourseDetail, openEvaluation or openLessonOrder, which pack lesson fields and the row's
 * displayed time into an Intent. The Intent is started for result with request code 1, 2 or 3, so
 * the context must be a LessonRequestAcitivty.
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
import com.melnorel.classes.order.activity.parents.EvaluationTeacherActivity;
import com.melnorel.classes.util.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LessonRequestAdapter3 extends BaseAdapter {
    Context context;
    /**
     * Pads calendar fields to two digits: for example, 5 becomes 05 and 12 stays 12.
     */
    DecimalFormat timeFormat = new DecimalFormat("00");
    private List<LessonRequestDataAll> lessons;
    /**
     * Selects which status codes getView handles. Type 1 covers statuses 1 and 2, type 2 covers 3
     * and 4, and type 3 covers 5 through 8. Any other value sets no status text or listeners.
     */
    private int listType ;

    public LessonRequestAdapter3(Context context, List<LessonRequestDataAll> lessons,int listType) {
        this.context = context;
        this.lessons = lessons;
        this.listType = listType;
    }

    /**
     * Replaces the list reference instead of copying it, then asks the list view to rebind.
     */
    public void setData(List<LessonRequestDataAll> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // lessons must not be null, and its size is the row count.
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
        LessonItemHolder holder;
        LessonRequestDataAll lesson = lessons.get(position);
        // First use of a row: the layout is inflated, every view is looked up once, and they are
        // kept in a LessonItemHolder tag for reuse.
        if (convertView == null) {
            holder = new LessonItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.lesson_address_book_item, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.teacher_lesson_item);
            holder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.courseName = (TextView) convertView.findViewById(R.id.course_name);
            holder.actionButton = (TextView) convertView.findViewById(R.id.lesson_request_action);
            holder.chatButton = (TextView) convertView.findViewById(R.id.chatid);
            holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
            holder.endTime = (TextView) convertView.findViewById(R.id.end_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.lesson_request_status);
            holder.typeIcon = (TextView) convertView.findViewById(R.id.lesson_request_type);
            holder.teachingTypeText = (TextView) convertView.findViewById(R.id.teaching_type);
            convertView.setTag(holder);
        } else {
            holder = (LessonItemHolder) convertView.getTag();
        }
        // An earlier status branch may have hidden these on a recycled row, so both are made
        // visible again.
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.chatButton.setVisibility(View.VISIBLE);
        holder.teacherName.setText(lesson.getUsername() + "-");
        // Shows blank text when StringUtils.isEmpty reports no course name.
        if (StringUtils.isEmpty(lesson.getCoursename())) {
            holder.courseName.setText("");
        } else {
            holder.courseName.setText(lesson.getCoursename());//course name
        }
        // Teaching types 0, 1 and 2 map to the page, group and door strings. Any other value
        // leaves the text the recycled row already had.
        if (lesson.getTeachingtype() == 0) {
            holder.teachingTypeText.setText("-" + context.getResources().getString(R.string.page));
        } else if (lesson.getTeachingtype() == 1) {
            holder.teachingTypeText.setText("-" + context.getResources().getString(R.string.group));
        } else if (lesson.getTeachingtype() == 2) {
            holder.teachingTypeText.setText("-" + context.getResources().getString(R.string.door));
        }
        // Course types 0, 1 and 2 pick the probation, normal and class icons. Other values keep
        // the current background.
        if (lesson.getCoursetype() == 0) {
            holder.typeIcon.setBackgroundResource(R.drawable.lesson_icon_probation);
        } else if (lesson.getCoursetype() == 1) {
            holder.typeIcon.setBackgroundResource(R.drawable.lesson_icon_normal);
        } else if (lesson.getCoursetype() == 2) {
            holder.typeIcon.setBackgroundResource(R.drawable.icon_class);
        }
        // Set on every bind, so the chat button targets the teacher of the lesson now shown.
        holder.chatButton.setOnClickListener(new TeacherChatClickListener(this,lesson));
        // One Calendar is reused for both times, and it starts at the current time.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // On a parse failure the trace is printed and the calendar keeps its previous time,
            // which here is the current time.
            calendar.setTime(formatter.parse(lesson.getStarttime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based, hence the plus one. A parsed month field of 2, day 5 and
        // time 9:05 prints as 03月05日 09:05.
        holder.startTime.setText(timeFormat.format(calendar.get(Calendar.MONTH) + 1) + "月" + timeFormat.format(calendar.get(Calendar.DATE)) + "日 " + timeFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + timeFormat.format(calendar.get(Calendar.MINUTE)));
        try {
            // If the end time fails to parse, the calendar still holds the start time, so the end
            // shows the start's hour and minute.
            calendar.setTime(formatter.parse(lesson.getEndtime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The end shows only hour and minute with a leading tilde, for example ~10:30.
        holder.endTime.setText("~" + timeFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + timeFormat.format(calendar.get(Calendar.MINUTE)));
        //显示上课状态
        if (listType == 1){
            //待上课
            if (lesson.getTruestatus().equals(1L)) {
                // List type 1, status 1: the label is shown, the action button is hidden, and the
                // row opens course detail. Status codes are compared with boxed long values via
                // equals.
                holder.statusText.setText("待上课");
                holder.actionButton.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(new PendingLessonClickListener(this,lesson,holder));
                //上课中
            } else if (lesson.getTruestatus().equals(2L)) {
                // Status 2 mirrors status 1 but uses InProgressClickListener.
                holder.statusText.setText("上课中");
                holder.actionButton.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(new InProgressClickListener(this,lesson,holder));
            }
        }else if (listType == 2){
            //待老师评价
            if (lesson.getTruestatus().equals(3L)) {
                // List type 2, status 3: the button is hidden and the row opens course detail
                // through TeacherEvaluationClickListener.
                holder.statusText.setText("待老师评价");
                holder.actionButton.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(new TeacherEvaluationClickListener(this,lesson,holder));
                //待确认课酬
            } else if (lesson.getTruestatus().equals(4L)) {
                // Status 4 keeps the action button visible, and both the row and the button open
                // the evaluation screen.
                holder.statusText.setText("待确认课酬");
                holder.itemLayout.setOnClickListener(new ConfirmFeeClickListener(this,lesson,holder));
                holder.actionButton.setOnClickListener(new ConfirmFeeIconClickListener(this,lesson,holder));
            }
        }else if(listType == 3){
            //已完成
            if (lesson.getTruestatus().equals(6L)) {
                // List type 3, status 6 is the only branch that routes to openLessonOrder.
                holder.statusText.setText("已完成");
                holder.actionButton.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(new CompletedClickListener(this,lesson,holder));
                //已终止
            } else if (lesson.getTruestatus().equals(7L)) {
                holder.statusText.setText("已终止");
                holder.actionButton.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(new TerminatedClickListener(this,lesson,holder));
                //已取消
            } else if(lesson.getTruestatus().equals(8L)){
                holder.statusText.setText("已取消");
                holder.actionButton.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(new CancelledClickListener(this,lesson,holder));
            } else if (lesson.getTruestatus().equals(5L)) {
                // Status 5 is checked last in list type 3. Like status 4, it keeps the button
                // visible, and the row and the button both open the evaluation screen.
                holder.statusText.setText("待学生评价");
                holder.itemLayout.setOnClickListener(new EvaluateClickListener(this,lesson,holder));
                holder.actionButton.setOnClickListener(new EvaluateIconClickListener(this,lesson,holder));
            }
        }


        // A status outside the current list type's cases changes no status text or listeners, so a
        // recycled row keeps its earlier ones.
        return convertView;
    }



    /**
     * 跳转到课程详情--学生的课程详情页
     */
    public void openCourseDetail(LessonRequestDataAll lesson, TextView startTime, TextView endTime,String status) {
        // String extras are built by string concatenation, so a null field arrives as the text
        // null.
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        intent.putExtra("id", lesson.getSonid()+"");
        intent.putExtra("avatar",lesson.getAvatar()+"");
        intent.putExtra("username",lesson.getUsername()+"");
        intent.putExtra("coursename",lesson.getCoursename()+"");
        intent.putExtra("teachingtype",lesson.getTeachingtype()+"");
        // time is the two displayed texts joined: 03月05日 09:05 plus ~10:30 gives 03月05日
        // 09:05~10:30.
        intent.putExtra("time",startTime.getText().toString()+endTime.getText().toString());
        intent.putExtra("statusname",status);
        intent.putExtra("starttime",lesson.getStarttime()+"");
        // hours is passed with the getter's own type and is not turned into a string like the
        // other fields.
        intent.putExtra("hours",lesson.getDuration());
        intent.putExtra("lessonintro",lesson.getLessonintro()+"");
        intent.putExtra("coursetype",lesson.getCoursetype()+"");
        intent.putExtra("classlessonid",lesson.getClasslessonid()+"");
        intent.putExtra("sectionnum",lesson.getSectionnum()+"");
        // type is 2 for course type 2 and 1 for every other course type.
        if (lesson.getCoursetype()!=2){
            intent.putExtra("type", "1");
        }else{
            intent.putExtra("type","2");
        }
        // The cast below requires the context to be a LessonRequestAcitivty, and the result comes
        // back under request code 1.
        intent.putExtra("student", "1");
        ((LessonRequestAcitivty) context).startActivityForResult(intent, 1);
    }

    /**
     * 跳转到评价老师页面
     */
    public void openEvaluation(LessonRequestDataAll lesson, TextView startTime, TextView endTime,String status) {
        // Opened for result with request code 2. The lesson's teacher id, name and avatar go under
        // the teacher keys.
        Intent intent=new Intent();
        intent.putExtra("lessonId",lesson.getSonid()+"");
        intent.putExtra("teacherId",lesson.getTeacherid()+"");
        intent.putExtra("teacherName",lesson.getUsername()+"");
        intent.putExtra("lessonName",lesson.getCoursename()+"");
        intent.putExtra("lessonTime",startTime.getText().toString()+endTime.getText().toString());
        intent.putExtra("lessonStatus",status);
        intent.putExtra("teacherAvatar",lesson.getAvatar()+"");
        intent.setClass(context,EvaluationTeacherActivity.class);
        ((LessonRequestAcitivty)context).startActivityForResult(intent,2);
    }

    /**
     * 跳转到课程订单详情页
     */
    public void openLessonOrder(LessonRequestDataAll lesson, TextView startTime, TextView endTime,String status) {
        // Same pattern as openEvaluation but opens the order detail screen with request code 3,
        // and the teacher id goes under evaluserId.
        Intent intent=new Intent();
        intent.putExtra("lessonId",lesson.getSonid()+"");
        intent.putExtra("evaluserId",lesson.getTeacherid()+"");
        intent.putExtra("userName",lesson.getUsername()+"");
        intent.putExtra("lessonName",lesson.getCoursename()+"");
        intent.putExtra("lessonTime",startTime.getText().toString()+endTime.getText().toString());
        intent.putExtra("lessonStatus",status);
        intent.putExtra("userAvatar",lesson.getAvatar()+"");
        intent.setClass(context, LessonOrderDetailActivity.class);
        ((LessonRequestAcitivty)context).startActivityForResult(intent, 3);
    }
}
