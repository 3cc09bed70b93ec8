/*
 * Shows a student's lesson requests as list rows. Each row holds one freshly inflated sub-view per
 * lesson. Each lesson's label and tap target depend on the adapter-wide type tab and, outside tab
 * 0, on the lesson's truestatus. Tapping a lesson opens CourseDetailsActivity,
 * EvaluationTeacherActivity or LessonOrderDetailActivity for a result, through the hosting
 * LessonRequestAcitivty. In tab 0 a cancel button opens a confirmation dialog that calls
 * LessonRequestTask.cancelLessonRequest. If the result code is 1, it asks that activity to
 * refresh. The same context inflates views and receives these casts, so it must be that activity.
 */
package com.melnorel.classes.mine.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.util.DensityUtil;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.mine.activity.teacher.CourseDetailsActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.task.LessonRequestTask;
import com.melnorel.classes.order.activity.LessonOrderDetailActivity;
import com.melnorel.classes.order.activity.parents.EvaluationTeacherActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 描述:学生端约课请求列表的显示
 */
public class LessonRequestForStudentAdapter extends BaseAdapter {
    /**
     * Used both to inflate layouts and, cast to LessonRequestAcitivty, to start detail screens and
     * trigger ReFresh, so a plain Context here would fail with a ClassCastException on the first
     * tap or confirm.
     */
    private Context mContext;
    /**
     * Kept by reference and never changed here, so the owner updates this list and calls
     * notifyDataSetChanged to show new data.
     */
    private List<LessonRequestData> lsData;
    /**
     * Tab selector: 0 shows pending requests with the cancel button, and 1, 2 and 3 hide it. Each
     * of those tabs matches its own set of truestatus values in getView.
     */
    private int type;
    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12", for month, day, hour and minute.
     */
    DecimalFormat df2 = new DecimalFormat( "00" );

    public LessonRequestForStudentAdapter( Context mContext, List<LessonRequestData> list, int type) {
        this.mContext = mContext;
        this.lsData = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Counts requests, not lessons; one request row can carry several lesson sub-views.
        return lsData.size();
    }

    @Override
    public Object getItem( int position ) {
        return lsData.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        final ViewHolder item;
        final LessonRequestData info = lsData.get( position );
        // Holder pattern: findViewById runs only when a new row is inflated; recycled rows reuse
        // the views cached in the tag.
        if (convertView == null) {
            item = new ViewHolder();
            convertView = LayoutInflater.from( mContext ).
                    inflate( R.layout.my_request_list, null );
            item.ll_order_number = (LinearLayout) convertView.findViewById( R.id.ll_order_number );
            item.tv_teacher_name = (TextView) convertView.findViewById( R.id.tv_teacher_name );
            item.tv_course_name = (TextView) convertView.findViewById( R.id.tv_course_name );
            item.tv_course_way = (TextView) convertView.findViewById( R.id.tv_course_way );
            item.tv_sure = (TextView) convertView.findViewById( R.id.tv_sure );
            item.ll_number = (LinearLayout) convertView.findViewById( R.id.ll_number );
            item.tv_order_number = (TextView) convertView.findViewById( R.id.tv_order_number );
            item.tv_course_time = (TextView) convertView.findViewById( R.id.tv_course_time );
            item.tv_teaching_way = (TextView) convertView.findViewById( R.id.tv_teaching_way );
            convertView.setTag( item );
        } else {
            item = (ViewHolder) convertView.getTag();
        }
        // Recycled rows keep the state of the request they last showed, so visibility and the
        // button text are reset before every bind.
        item.tv_sure.setVisibility( View.VISIBLE );
        item.tv_order_number.setVisibility( View.VISIBLE );
        item.tv_sure.setText( "取消" );
        // Drops the lesson sub-views of the request this recycled row showed before; without it
        // lessons would pile up on each scroll.
        item.ll_number.removeAllViews();
        // Cancelling is only offered for requests still pending confirmation.
        if (type != 0) {
            item.tv_sure.setVisibility( View.GONE );
        }
        // The trailing "-" here and the leading "-" on the teaching way join the three views into
        // one "teacher-course-way" line.
        item.tv_teacher_name.setText( info.getUsername() + "-" );
        if (StringUtils.isBlank( info.getCoursename() )) {
            item.tv_course_name.setText( "" );
        } else {
            item.tv_course_name.setText( info.getCoursename() );
        }
        // teachingtype 0, 1 and 2 pick the course-way string; any other value leaves tv_course_way
        // unchanged.
        if (info.getTeachingtype() == 0) {
            item.tv_course_way.setText( "-" + mContext.getResources().getString( R.string.course_way_teacher ) );
        } else if (info.getTeachingtype() == 1) {
            item.tv_course_way.setText( "-" + mContext.getResources().getString( R.string.course_way_student ) );
        } else if (info.getTeachingtype() == 2) {
            item.tv_course_way.setText( "-" + mContext.getResources().getString( R.string.course_way_consult ) );
        }
        // coursetype 0, 1 and 2 map to label backgrounds c, a and b in that order; other values
        // set no background.
        if (info.getCoursetype() == 0) {
            item.tv_teaching_way.setBackgroundResource( R.drawable.order_listing_label_c );
        } else if (info.getCoursetype() == 1) {
            item.tv_teaching_way.setBackgroundResource( R.drawable.order_listing_label_a );
        } else if (info.getCoursetype() == 2) {
            item.tv_teaching_way.setBackgroundResource( R.drawable.order_listing_label_b );
        }
        // The message row is shown only for a non-empty leavewords and hidden otherwise.
        if (!info.getLeavewords().equals( "" )) {
            item.ll_order_number.setVisibility( View.VISIBLE );
            item.tv_order_number.setText( info.getLeavewords() );
        } else {
            item.ll_order_number.setVisibility( View.GONE );
        }
        item.tv_course_time.setText( info.getCreatedtime() );

        // Every bind inflates new sub-views for all lessons, because removeAllViews above cleared
        // the old ones.
        for (int i = 0; i < info.getLessons().size(); i++) {
            final LinearLayout ll_filter = (LinearLayout) LayoutInflater.from( mContext ).
                    inflate( R.layout.lesson_request_item, null );
            final ImageView iv_state = (ImageView) ll_filter.findViewById( R.id.iv_state );
            final TextView tv_time_start = (TextView) ll_filter.findViewById( R.id.tv_time_start );
            // If parsing fails, the stack trace is printed and cal keeps its current value, the
            // moment getInstance returned.
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime( new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).
                        parse( info.getLessons().get( i ).getStarttime() ) );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.MONTH counts from 0, hence the +1: month index 2 with day 5 at 9:07 renders
            // as "03月05日 09:07".
            tv_time_start.setText( df2.format( cal.get( Calendar.MONTH ) + 1 ) +
                    "月" + df2.format( cal.get( Calendar.DAY_OF_MONTH ) ) + "日 " +
                    df2.format( cal.get( Calendar.HOUR_OF_DAY ) ) + ":" +
                    df2.format( cal.get( Calendar.MINUTE ) ) );

            final TextView tv_time_end = (TextView) ll_filter.findViewById( R.id.tv_time_end );
            // The same Calendar is reused, so if the end time fails to parse the end label shows
            // the start time's hour and minute.
            try {
                cal.setTime( new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).
                        parse( info.getLessons().get( i ).getEndtime() ) );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only hour and minute of the end are shown, so a start of 09:07 and end of 10:30 read
            // "…09:07~10:30".
            tv_time_end.setText( "~" + df2.format( cal.get( Calendar.HOUR_OF_DAY ) ) + ":" +
                    df2.format( cal.get( Calendar.MINUTE ) ) );
            final TextView tv_state = (TextView) ll_filter.findViewById( R.id.tv_state );
            // Defaults are plain red text on a transparent background with the icon visible. The
            // "确认课酬" and "评价" branches restyle the label as a white-on-red button.
            tv_state.setBackgroundColor( mContext.getResources().getColor( R.color.transparent ) );
            tv_state.setTextColor( mContext.getResources().getColor( R.color.red_l2 ) );
            iv_state.setVisibility( View.VISIBLE );
            // Copied to a final local because the anonymous listeners below capture it.
            final int finalI = i;
            // Tab 0 labels every lesson "待确认约课" regardless of truestatus and hides the icon.
            if (type == 0) {
                tv_state.setText( "待确认约课" );
                iv_state.setVisibility( View.GONE );
                ll_filter.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        ClassToDo( info, finalI, tv_time_start, tv_time_end, "待确认约课" );
                    }
                } );
            } else if (type == 1) {
                // truestatus is compared with equals against Long literals. In tab 1 only 1 and 2
                // get a label and listener, so other statuses keep the layout's default text and
                // are not clickable.
                if (info.getLessons().get( i ).getTruestatus().equals( 1L )) {
                    tv_state.setText( "待上课" );
                    ll_filter.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            ClassToDo( info, finalI, tv_time_start, tv_time_end, "待上课" );
                        }
                    } );
                } else if (info.getLessons().get( i ).getTruestatus().equals( 2L )) {
                    tv_state.setText( "上课中" );
                    ll_filter.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            ClassToDo( info, finalI, tv_time_start, tv_time_end, "上课中" );
                        }
                    } );
                }
            } else if (type == 2) {
                // Tab 2 handles truestatus 3, which opens details, and 4, which routes to the
                // evaluation screen with status "确认课酬".
                if (info.getLessons().get( i ).getTruestatus().equals( 3L )) {
                    tv_state.setText( "待老师评价" );
                    ll_filter.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            ClassToDo( info, finalI, tv_time_start, tv_time_end, "待老师评价" );
                        }
                    } );
                } else if (info.
                        getLessons().get( i ).
                        getTruestatus().equals( 4L )) {
                    tv_state.setText( "确认课酬" );
                    tv_state.setBackgroundResource( R.drawable.btn_red_bg2 );
                    // Padding of 15dp horizontally and 5dp vertically, converted to pixels, makes
                    // the label look like a button.
                    tv_state.setPadding( DensityUtil.dip2px( mContext, 15 ),
                            DensityUtil.dip2px( mContext, 5 ), DensityUtil.dip2px( mContext, 15 ),
                            DensityUtil.dip2px( mContext, 5 ) );
                    tv_state.setTextColor( mContext.getResources().
                            getColor( R.color.white ) );
                    ll_filter.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            Assess( info, finalI, tv_time_start, tv_time_end, "确认课酬" );
                        }
                    } );
                    // The label gets its own listener as well, so a tap on it reaches Assess
                    // whether or not the row would have received it.
                    tv_state.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            Assess( info, finalI, tv_time_start, tv_time_end, "确认课酬" );
                        }
                    } );
                }
            } else if (type == 3) {
                // Tab 3 handles truestatus 6 with ClassDone, 7 and 8 with ClassToDo, and 5 with
                // Assess, styled as a "评价" button.
                if(info.
                        getLessons().get( i ).
                        getTruestatus().equals( 6L )) {
                    tv_state.setText("已完成");
                    ll_filter.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            ClassDone( info, finalI, tv_time_start, tv_time_end, "已完成" );
                        }
                    } );
                }else if(info.
                        getLessons().get( i ).
                        getTruestatus().equals( 7L )) {
                    tv_state.setText("已终止");
                    ll_filter.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            ClassToDo( info, finalI, tv_time_start, tv_time_end, "已终止" );
                        }
                    } );
                }else if(info.
                        getLessons().get( i ).
                        getTruestatus().equals( 8L )) {
                    tv_state.setText("已取消");
                    ll_filter.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            ClassToDo( info, finalI, tv_time_start, tv_time_end, "已取消" );
                        }
                    } );
                }else if(info.
                        getLessons().get( i ).
                        getTruestatus().equals( 5L )) {
                    tv_state.setText("评价");
                    tv_state.setBackgroundResource( R.drawable.btn_red_bg2 );
                    tv_state.setPadding( DensityUtil.dip2px( mContext, 15 ),
                            DensityUtil.dip2px( mContext, 5 ), DensityUtil.dip2px( mContext, 15 ),
                            DensityUtil.dip2px( mContext, 5 ) );
                    tv_state.setTextColor( mContext.getResources().
                            getColor( R.color.white ) );
                    ll_filter.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            Assess( info, finalI, tv_time_start, tv_time_end, "评价" );
                        }
                    } );
                    tv_state.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            Assess( info, finalI, tv_time_start, tv_time_end, "评价" );
                        }
                    } );
                }
            }
            item.ll_number.addView( ll_filter );
        }
        // The listener is attached in every tab but only reachable in tab 0, since the button is
        // hidden otherwise.
        item.tv_sure.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The request id is what gets cancelled; the lesson count is passed through to
                // ReFresh.
                showDialog(mContext,info.getId(),info.getLessons().size());
            }
        } );
        return convertView;
    }

    /**
     * Shows a confirm dialog; only the positive button does work, and the negative one just closes
     * it.
     */
    private void showDialog(Context context,final Long id,final int size) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确认此操作吗?");

        /**
         * 添加的是OK按钮
         */
        builder.setPositiveButton(mContext.getResources().getString( R.string.sure_announce ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //执行这里的代表用户点击了“OK”按钮
                LessonRequestTask lessonRequestTask = new LessonRequestTask();
                // The cancel call runs as a bolts Task. UI_THREAD_EXECUTOR runs the continuation
                // on the main thread, so ReFresh may touch views.
                lessonRequestTask.cancelLessonRequest(id).
                        continueWith( new Continuation<ResultUtils,Object>() {
                            @Override
                            public Object then( Task<ResultUtils> resultUtilsTask ) throws Exception {

                                // Code 1 is the only result that triggers a refresh; any other
                                // code leaves the list as it is.
                                if(resultUtilsTask.getResult().code==1 ){
                                    ((LessonRequestAcitivty) mContext).ReFresh(0,size);
                                }
                                return null;
                            }
                        } ,Task.UI_THREAD_EXECUTOR );
            }
        });

        /**
         * 添加的是cancel按钮
         */
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //执行这里的则代表用户点击了“Cancel”按钮
            }
        });
        builder.show();
    }

    /**
     * Caches the row's views in the convertView tag so recycled rows skip findViewById.
     */
    public final class ViewHolder{
        public LinearLayout ll_order_number,ll_number;
        public TextView tv_teacher_name,tv_course_name,tv_course_way,
                tv_sure,tv_order_number,tv_course_time,tv_teaching_way;
    }

    /**
     * Opens the lesson detail screen with request code 1. Values are stringified with ""+, so a
     * null field arrives as "null". The extras "hours" keeps getDuration's own type and "student"
     * is always "1".
     */
    public void ClassToDo(LessonRequestData info,int finalI,TextView tv_time_start
            ,TextView tv_time_end,String status){
        Intent intent = new Intent( mContext, CourseDetailsActivity.class );
        intent.putExtra( "id", ""+info.getLessons().get( finalI ).getId());
        intent.putExtra( "avatar", ""+info.getAvatar());
        intent.putExtra( "username", ""+info.getUsername());
        intent.putExtra( "coursename", ""+info.getCoursename());
        intent.putExtra( "teachingtype", ""+info.getTeachingtype());
        // The combined label text, such as "03月05日 09:07~10:30", is passed as the time.
        intent.putExtra( "time", tv_time_start.getText().toString() + tv_time_end.getText().toString() );
        intent.putExtra( "statusname", status);
        intent.putExtra( "starttime", ""+ info.getLessons().get( finalI ).getStarttime());
        intent.putExtra( "hours",  info.getLessons().get( finalI ).getDuration());
        intent.putExtra( "lessonintro", ""+ info.getLessons().get( finalI ).getLessonintro());
        intent.putExtra( "coursetype", ""+info.getCoursetype());
        intent.putExtra( "classlessonid", ""+ info.getLessons().get( finalI ).getClasslessonid());
        intent.putExtra( "sectionnum", ""+info.getLessons().get( finalI ).getSectionnum());
        // "type" is "2" only for coursetype 2 and "1" for every other value.
        if(info.getCoursetype()!=2){
            intent.putExtra("type","1");
        }else{
            intent.putExtra("type","2");
        }
        intent.putExtra("student","1");
        ((LessonRequestAcitivty)mContext).startActivityForResult( intent,1 );
    }

    /**
     * Opens the teacher evaluation screen with request code 2, passing the lesson's teacherid and
     * the shown status text.
     */
    public void Assess(LessonRequestData info,int finalI,TextView tv_time_start
            ,TextView tv_time_end,String status){
        Intent intent = new Intent(  );
        intent.putExtra( "lessonId", ""+info.getLessons().get( finalI ).getId() );
        intent.putExtra( "teacherId", ""+info.getLessons().get( finalI ).getTeacherid() );
        intent.putExtra( "teacherName", ""+info.getUsername() );
        intent.putExtra( "lessonName", ""+info.getCoursename() );
        intent.putExtra( "lessonTime", tv_time_start.getText().toString() +
                tv_time_end.getText().toString() );
        intent.putExtra( "lessonStatus", status );
        intent.putExtra( "teacherAvatar", ""+info.getAvatar() );
        intent.setClass(mContext, EvaluationTeacherActivity.class );
        ((LessonRequestAcitivty)mContext).startActivityForResult( intent,2 );
    }

    /**
     * Opens the order detail screen with request code 3; the teacherid travels under the key
     * "evaluserId".
     */
    public void ClassDone(LessonRequestData info,int finalI,TextView tv_time_start
            ,TextView tv_time_end,String status){
        Intent intent = new Intent(  );
        intent.putExtra( "lessonId", ""+info.getLessons().get( finalI ).getId() );
        intent.putExtra( "evaluserId", ""+info.getLessons().get( finalI ).getTeacherid() );
        intent.putExtra( "userName", ""+info.getUsername() );
        intent.putExtra( "lessonName", ""+info.getCoursename() );
        intent.putExtra( "lessonTime", tv_time_start.getText().toString() +
                tv_time_end.getText().toString() );
        intent.putExtra( "lessonStatus", status );
        intent.putExtra( "userAvatar", ""+info.getAvatar() );
        intent.setClass(mContext, LessonOrderDetailActivity.class );
        ((LessonRequestAcitivty)mContext).startActivityForResult( intent,3 );
    }

}
