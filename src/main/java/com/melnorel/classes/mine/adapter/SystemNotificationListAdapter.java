/*
 * Shows system notification messages from the chat SDK as list rows and, when a row is tapped,
 * opens the screen that fits the message. getView fills each row from message attributes
 * (typename, color, send time, text body), and the row's click listener switches on the integer
 * attribute directtype. Simple cases start an activity at once. Lesson and order cases first
 * refresh local data through a Bolts task, then look up the record named in the message's params
 * JSON, and finally build and start the intent on the UI thread. getSatusName, initSubStatus and
 * doDate turn a lesson's status code and time strings into display text for those intents.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.melnorel.classes.R;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.common.TimeStampUtil;
import com.melnorel.classes.common.UserUtils;
import com.melnorel.classes.desktop.task.NeedsTask;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.MyOrdersData;
import com.melnorel.classes.entity.MyOrdersResult;
import com.melnorel.classes.mine.activity.teacher.CertificationMaterialsActivity;
import com.melnorel.classes.mine.activity.teacher.CheckTheNeedActivity;
import com.melnorel.classes.mine.activity.teacher.CourseDetailsActivity;
import com.melnorel.classes.mine.activity.teacher.DemandDetailActivity;
import com.melnorel.classes.mine.activity.teacher.InvitationActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.activity.teacher.MyInvitationFriendsActivity;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.task.LessonRequestTask;
import com.melnorel.classes.order.activity.LessonOrderDetailActivity;
import com.melnorel.classes.order.activity.OrderDetailActivity;
import com.melnorel.classes.order.activity.parents.EvaluationTeacherActivity;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.order.activity.teacher.ClassManagementActivity;
import com.melnorel.classes.order.activity.teacher.TeacherEvalStudentActivity;
import com.melnorel.classes.order.task.OrderTask;
import com.melnorel.classes.third.emchat.utils.SmileUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNotificationListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the same list object the caller passed in, so the reverse in the constructor and any
     * later change by the caller show up in this adapter.
     */
    private List<EMMessage> messages;
    /**
     * Format for the send time shown in each row, built from EMMessage.getMsgTime() milliseconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Pads a number to two digits for month, day, hour and minute text, for example 5 becomes "05"
     * and 12 stays "12".
     */
    DecimalFormat df2 = new DecimalFormat("00");

    public SystemNotificationListAdapter(Context context, List<EMMessage> messages) {
        this.context = context;
        this.messages = messages;
        // Collections.reverse reorders the caller's list in place, so the list's last element
        // becomes row 0 and the caller sees the new order too.
        Collections.reverse(this.messages);
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id is only valid until the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // A layout is inflated only when there is no view to recycle; with a null parent, the
            // root's layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_notification_list, null);
            vh.tvAvatar = (TextView) convertView.findViewById(R.id.system_avatar);
            vh.tvType = (TextView) convertView.findViewById(R.id.tv_system_notification_type);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tv_system_notification_content);
            // The holder is stored as the tag so a recycled row skips the findViewById calls in
            // the else branch below.
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();

        final EMMessage message = messages.get(position);
        // The second argument is the default used when the message has no typename attribute.
        String typeName = message.getStringAttribute("typename", "示例平台");
        // An empty name is skipped because substring(0, 1) on an empty string would throw.
        if (!"".equals(typeName)) {
            vh.tvType.setText(typeName);
            // The avatar text is just the first character of the type name.
            vh.tvAvatar.setText(typeName.substring(0, 1));
        }
        // A color of 0 means no color was sent, and the avatar background is left as it is.
        int color = message.getIntAttribute("color", 0);
        if (0 != color) {
            // "%06x" pads the int to six hex digits, so 0xFF8800 gives "#ff8800" and 255 gives
            // "#0000ff", the form Color.parseColor accepts.
            vh.tvAvatar.setBackgroundColor(Color.parseColor("#" + String.format("%06x", color)));
        }
        vh.tvTime.setText(sdf.format(new Date(message.getMsgTime())));
        // Only text messages fill the content view; other message types leave whatever the row
        // showed before.
        if (message.getType() == EMMessage.Type.TXT) {
            TextMessageBody txtBody = (TextMessageBody) message.getBody();
            // 设置文字
            Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
            vh.tvContent.setText(span, TextView.BufferType.SPANNABLE);
        }
        // The listener is replaced on every bind, so a recycled row always acts on the message now
        // at this position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A message without directtype reads as 0, and 0 or any value not listed falls
                // into default and does nothing.
                switch (message.getIntAttribute("directtype", 0)) {

                    case 1://新的需求发布
                    case 20://需求取消
                        doCase_1(message);
                        break;
                    case 2://提交的需求已被老师抢单
                        doCase_2(message);
                        break;
                    case 3://补充退款通知
                    case 14://申请退款通知
                        doCase_3(message);
                        break;
                    case 4://教师认证失败
                        doCase_4();
                        break;
                    case 5://教师认证成功
                        doCase_5();
                        break;
                    case 6://学生补充课时时或者学生端的取消订单
                    case 13://退回课时通知
                        // The second argument tells doCase_6 which params keys to read: 6 (also
                        // used for 13) looks up by id only.
                        doCase_6(message, 6);
                        break;
                    case 7://课程取消要跳转到上课记录
                        // Passing 7 makes doCase_6 read coursetype and use classlessonid and
                        // sectionnum for class courses.
                        doCase_6(message, 7);
                        break;
                    case 8://补充课时成功
                        ShowEval(message);
                        break;
                    case 9://定时提升家长评价
                        doCase_9(message);
                        break;
                    case 10://钱包收入成功提醒
                    case 12://余额增加成功
                        doCase_10();
                        break;
                    case 11://体验课退回课时，到我的订单页面去
                        // This case is handled inline with no refresh and no extras.
                        Intent intent = new Intent(context, MyOrdersActivity.class);
                        context.startActivity(intent);
                        break;
                    case 18://老师认证信息被驳回通知
                    case 19://教师认证信息提交成功
                        doCase_18();
                        break;
                    case 24://邀请币到账了
                        context.startActivity(new Intent(context, MyInvitationFriendsActivity.class));
                        break;
                    case 25://邀请码用完了
                        context.startActivity(new Intent(context, InvitationActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * 根据消息参数查找课程，跳转到课程评价或课程详情页面
     *
     * @param message
     */
    private void ShowEval(final EMMessage message) {
        // Refreshes the lesson data, then reads the lesson named in params from the local
        // database. Bolts' continueWith runs the next step whether the refresh succeeded, failed
        // or was cancelled, so the lookup always uses whatever is stored. The first continuation
        // gets no executor, so Bolts runs it on its immediate executor. The second one is posted
        // to Task.UI_THREAD_EXECUTOR because it starts an activity.
        new LessonRequestTask().refreshDB().continueWith(new Continuation<LessonRequestResult, LessonRequestData>() {

            @Override
            public LessonRequestData then(Task<LessonRequestResult> task) throws Exception {
                // Stays null if params is missing or a key is absent; the next step then opens
                // nothing.
                LessonRequestData mData = null;
                try {
                    JSONObject params = message.getJSONObjectAttribute("params");
                    String id = String.valueOf(params.get("id"));
                    String coursetype = String.valueOf(params.get("coursetype"));
                    // String.valueOf makes the check work whether coursetype arrives as the number
                    // 2 or the string "2".
                    if (coursetype.equals(String.valueOf(2))) {
                        String classlessonid = String.valueOf(params.get("classlessonid"));
                        String sectionnum = String.valueOf(params.get("sectionnum"));
                        // Class courses (coursetype 2) are found by class lesson id plus section
                        // number instead of by id.
                        mData = MineDatabaseHelper.getInstance().getMyLessonRequerstByCondtion(classlessonid,
                                sectionnum);
                    } else {
                        mData = MineDatabaseHelper.getInstance().getMyLessonRequerstById(id);
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return mData;
            }
        }).continueWith(new Continuation<LessonRequestData, Object>() {

            @Override
            public Object then(Task<LessonRequestData> task) throws Exception {
                // getResult is null when the lookup found nothing or failed, and the guard below
                // then skips navigation.
                LessonRequestData mData = task.getResult();
                // Only the first lesson of the request is used.
                if (mData != null && mData.getLessons() != null && mData.getLessons().size() != 0) {
                    LessonsData lessonsData = mData.getLessons().get(0);
                    Intent intent = new Intent();
                    intent.putExtra("courseName", mData.getCoursename());
                    intent.putExtra("startTime", lessonsData.getStarttime());
                    intent.putExtra("endTime", lessonsData.getEndtime());
                    intent.putExtra("status", lessonsData.getStatus() + "");
                    // Class courses always go to ClassManagementActivity, whatever the lesson
                    // status.
                    if (mData.getCoursetype() == 2) {
                        intent.putExtra("type", 2);
                        intent.putExtra("sectionnum", lessonsData.getSectionnum() + "");
                        intent.putExtra("lessonId", lessonsData.getClasslessonid() + "");
                        intent.setClass(context, ClassManagementActivity.class);
                        context.startActivity(intent);
                    } else {
                        intent.putExtra("lessonId", lessonsData.getId() + "");
                        // For other courses, status 1 opens the teacher-evaluates-student screen,
                        // and every other status opens the lesson order detail.
                        if (lessonsData.getStatus() == 1) { // 待评价
                            intent.putExtra("evaleduserid", lessonsData.getParentid() + "");
                            intent.putExtra("type", 1);
                            intent.putExtra("studentName", mData.getUsername());
                            intent.putExtra("avatar", mData.getAvatar());
                            intent.setClass(context, TeacherEvalStudentActivity.class);
                        } else {
                            intent.putExtra("userName", mData.getUsername());
                            intent.putExtra("evaluserId", lessonsData.getParentid() + "");
                            intent.putExtra("lessonName", mData.getCoursename() + "");
                            // Calendar.getInstance() starts at the current time, so if starttime
                            // is null or does not parse, the text shows now instead.
                            Calendar cal = Calendar.getInstance();
                            if (lessonsData.getStarttime() != null) {
                                try {
                                    cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lessonsData
                                            .getStarttime()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Builds the text as month, day, hour and minute. MONTH is zero-based,
                            // hence the +1: Calendar MONTH 2, day 5, 9:05 gives "03月05日 09:05".
                            String startTime = df2.format(cal.get(Calendar.MONTH) + 1) + "月"
                                    + df2.format(cal.get(Calendar.DAY_OF_MONTH)) + "日 "
                                    + df2.format(cal.get(Calendar.HOUR_OF_DAY)) + ":"
                                    + df2.format(cal.get(Calendar.MINUTE));
                            // The same Calendar is reused, so if the end time does not parse, the
                            // end text repeats the start's hour and minute.
                            try {
                                cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lessonsData
                                        .getEndtime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String endTime = "~" + df2.format(cal.get(Calendar.HOUR_OF_DAY)) + ":"
                                    + df2.format(cal.get(Calendar.MINUTE));
                            intent.putExtra("lessonTime", startTime + endTime);
                            // Status 2, 3 and 4 get their own labels, and any other status keeps
                            // the default label.
                            String lessonState = "待评价";
                            switch (lessonsData.getStatus()) {
                                case 2:
                                    lessonState = "待确认课酬";
                                    break;
                                case 3:
                                    lessonState = "待学生评价";
                                    break;
                                case 4:
                                    lessonState = "已完成";
                                    break;
                            }
                            intent.putExtra("lessonStatus", lessonState);
                            intent.putExtra("userAvatar", "" + mData.getAvatar());
                            intent.setClass(context, LessonOrderDetailActivity.class);
                        }
                        context.startActivity(intent);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 老师认证成功
     */
    private void doCase_5() {
        Intent intent = new Intent(context, LessonRequestAcitivty.class);
        context.startActivity(intent);
    }

    /**
     * 老师认证驳回  或者  老师认证信息提交成功
     */
    private void doCase_18() {
        Intent intent = new Intent(context, CertificationMaterialsActivity.class);
        context.startActivity(intent);
    }

    private void doCase_10() {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * 定时提示家长评价  跳转到课程详情或评价老师页面
     *
     * @param message
     */
    private void doCase_9(final EMMessage message) {
        // Uses the same refresh, lookup and UI-thread pattern as ShowEval, but always looks the
        // lesson up by params id.
        new LessonRequestTask().refreshDB().continueWith(new Continuation<LessonRequestResult, LessonRequestData>() {

            @Override
            public LessonRequestData then(Task<LessonRequestResult> task) throws Exception {
                LessonRequestData mData = null;
                try {
                    String params_id = String.valueOf(message.getJSONObjectAttribute("params").get("id"));
                    mData = MineDatabaseHelper.getInstance().getMyLessonRequerstById(params_id);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return mData;
            }
        }).continueWith(new Continuation<LessonRequestData, Object>() {

            @Override
            public Object then(Task<LessonRequestData> task) throws Exception {
                LessonRequestData mData = task.getResult();
                if (mData != null && mData.getLessons() != null && mData.getLessons().size() != 0) {
                    LessonsData lessonsData = mData.getLessons().get(0);
                    // Status 2 and 3 open the parent's evaluate-teacher screen, and every other
                    // status opens the lesson order detail.
                    if (lessonsData.getStatus() != 2 && lessonsData.getStatus() != 3) {
                        Intent intent = new Intent(context, LessonOrderDetailActivity.class);
                        intent.putExtra("userName", mData.getUsername());
                        intent.putExtra("lessonId", lessonsData.getId() + "");
                        intent.putExtra("evaluserId", lessonsData.getTeacherid() + "");
                        intent.putExtra("lessonName", mData.getCoursename() + "");
                        Calendar cal = Calendar.getInstance();
                        if (lessonsData.getStarttime() != null) {
                            try {
                                cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lessonsData.getStarttime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        String startTime = df2.format(cal.get(Calendar.MONTH) + 1) + "月"
                                + df2.format(cal.get(Calendar.DAY_OF_MONTH)) + "日 "
                                + df2.format(cal.get(Calendar.HOUR_OF_DAY)) + ":"
                                + df2.format(cal.get(Calendar.MINUTE));
                        try {
                            cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lessonsData.getEndtime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String endTime = "~" + df2.format(cal.get(Calendar.HOUR_OF_DAY)) + ":"
                                + df2.format(cal.get(Calendar.MINUTE));
                        intent.putExtra("lessonTime", startTime + endTime);
                        // In this branch the status is neither 2 nor 3, so only status 4 changes
                        // the label; everything else shows the default.
                        String lessonState = "待评价";
                        switch (lessonsData.getStatus()) {
                            case 2:
                                lessonState = "待确认课酬";
                                break;
                            case 3:
                                lessonState = "待学生评价";
                                break;
                            case 4:
                                lessonState = "已完成";
                                break;
                        }
                        intent.putExtra("lessonStatus", lessonState);
                        intent.putExtra("userAvatar", "" + mData.getAvatar());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, EvaluationTeacherActivity.class);
                        intent.putExtra("lessonId", lessonsData.getId() + "");
                        intent.putExtra("teacherId", lessonsData.getTeacherid() + "");
                        intent.putExtra("teacherName", mData.getUsername() + "");
                        intent.putExtra("lessonName", mData.getCoursename() + "");
                        // Here the time text comes from doDate, which builds the same format as
                        // the inline code above.
                        intent.putExtra("lessonTime", doDate(lessonsData.getStarttime(), lessonsData.getEndtime()));
                        // The status label comes from the stored statusname, not from the local
                        // status switch.
                        intent.putExtra("lessonStatus", lessonsData.getStatusname());
                        intent.putExtra("teacherAvatar", "" + mData.getAvatar());
                        context.startActivity(intent);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 学生补充课时时或者学生端的取消订单  退回课时
     *
     * @param message
     */
    private void doCase_6(final EMMessage message, final int index) {
        // Shared by directtype 6, 13 and 7; index picks how params are read, and the navigation
        // that follows is the same for all.
        new LessonRequestTask().refreshDB().continueWith(new Continuation<LessonRequestResult, LessonRequestData>() {

            @Override
            public LessonRequestData then(Task<LessonRequestResult> task) throws Exception {
                LessonRequestData mData = null;
                try {
                    JSONObject params = message.getJSONObjectAttribute("params");
                    // Only index 7 handles class courses by classlessonid and sectionnum; other
                    // indexes look up by id alone.
                    if (index == 7) {
                        String id = String.valueOf(params.get("id"));
                        String coursetype = String.valueOf(params.get("coursetype"));
                        if (coursetype.equals(String.valueOf(2))) {
                            String classlessonid = String.valueOf(params.get("classlessonid"));
                            String sectionnum = String.valueOf(params.get("sectionnum"));
                            mData = MineDatabaseHelper.getInstance().getMyLessonRequerstByCondtion(classlessonid,
                                    sectionnum);
                        } else {
                            mData = MineDatabaseHelper.getInstance().getMyLessonRequerstById(id);
                        }
                    } else {
                        String params_id = String.valueOf(params.get("id"));
                        mData = MineDatabaseHelper.getInstance().getMyLessonRequerstById(params_id);
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return mData;
            }
        }).continueWith(new Continuation<LessonRequestData, Object>() {

            @Override
            public Object then(Task<LessonRequestData> task) throws Exception {
                LessonRequestData mData = task.getResult();
                if (mData != null && mData.getLessons() != null && mData.getLessons().size() != 0) {
                    LessonsData lessonsData = mData.getLessons().get(0);
                    // A class course (coursetype 2) opens class management only when the logged-in
                    // role type is 1; every other combination opens course details.
                    if (mData.getCoursetype() == 2 && UserUtils.getLoginInfo().getRoleType() == 1) {
                        doNextActivity_2(mData, lessonsData);
                    } else {
                        doNextActivity_1(mData, lessonsData);
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Reads the first lesson again from mData; the caller passes that same element, so
     * lessonsData1 and lessonsData refer to one object.
     */
    private void doNextActivity_1(LessonRequestData mData, LessonsData lessonsData) {
        LessonsData lessonsData1 = mData.getLessons().get(0);
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        intent.putExtra("id", lessonsData1.getId() + "");
        intent.putExtra("avatar", mData.getAvatar() + "");
        intent.putExtra("username", mData.getUsername() + "");
        intent.putExtra("coursename", mData.getCoursename() + "");
        intent.putExtra("teachingtype", mData.getTeachingtype() + "");
        intent.putExtra("time", doDate(lessonsData1.getStarttime(), lessonsData1.getEndtime()));
        // Both times are parsed to Date so getSatusName can work out the live sub-status for
        // status 1.
        String statusName = getSatusName(lessonsData1.getStatus(),
                DateUtils.parseDateTime(lessonsData1.getStarttime()),
                DateUtils.parseDateTime(lessonsData1.getEndtime()));
        intent.putExtra("statusname", statusName);
        intent.putExtra("starttime", lessonsData1.getStarttime() + "");
        intent.putExtra("hours", lessonsData1.getDuration());
        intent.putExtra("lessonintro", lessonsData1.getLessonintro() + "");
        intent.putExtra("coursetype", mData.getCoursetype() + "");
        intent.putExtra("type", "1");
        intent.putExtra("classlessonid", lessonsData1.getClasslessonid() + "");
        intent.putExtra("sectionnum", lessonsData1.getSectionnum() + "");
        // The type extra is set again by course type: "2" for class courses and "1" otherwise,
        // overwriting the earlier put.
        if (mData.getCoursetype() != 2) {
            intent.putExtra("type", "1");
        } else {
            intent.putExtra("type", "2");
        }
        intent.putExtra("student", "1");
        context.startActivity(intent);
    }

    /**
     * Opens class management for a class-course lesson; lessonId carries the class lesson id, not
     * the lesson's own id.
     */
    private void doNextActivity_2(LessonRequestData mData, LessonsData lessonsData) {
        Intent intent = new Intent(context, ClassManagementActivity.class);
        intent.putExtra("lessonId", lessonsData.getClasslessonid() + "");
        intent.putExtra("evaleduserid", lessonsData.getTeacherid() + "");
        intent.putExtra("studentName", mData.getUsername() + "");
        intent.putExtra("courseName", mData.getCoursename() + "");
        intent.putExtra("startTime", lessonsData.getStarttime() + "");
        intent.putExtra("endTime", lessonsData.getEndtime() + "");
        intent.putExtra("status", lessonsData.getStatus() + "");
        // Like doNextActivity_1, the status name is worked out from the lesson's status and its
        // parsed start and end times.
        String statusName = getSatusName(lessonsData.getStatus(), DateUtils.parseDateTime(lessonsData.getStarttime()),
                DateUtils.parseDateTime(lessonsData.getEndtime()));
        intent.putExtra("statusName", statusName);
        intent.putExtra("sectionnum", lessonsData.getSectionnum() + "");
        context.startActivity(intent);
    }

    /**
     * 教师身份认证失败，跳转到我的需求页面
     */
    private void doCase_4() {
        Intent intent = new Intent(context, LessonRequestAcitivty.class);
        context.startActivity(intent);
    }


    /**
     * 补充退款通知   或者申请退款通知
     *
     * @param message
     */

    private void doCase_3(final EMMessage message) {
        // Refreshes orders through OrderTask, then reads the order named by params id from the
        // local database, following the same continuation pattern as the lesson cases.
        new OrderTask().refreshDB().continueWith(new Continuation<MyOrdersResult, MyOrdersData>() {

            @Override
            public MyOrdersData then(Task<MyOrdersResult> task) throws Exception {
                MyOrdersData mData = null;
                try {
                    String params_id = String.valueOf(message.getJSONObjectAttribute("params").get("id"));
                    mData = MineDatabaseHelper.getInstance().getMyOrder(params_id);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return mData;
            }
        }).continueWith(new Continuation<MyOrdersData, Object>() {

            @Override
            public Object then(Task<MyOrdersData> task) throws Exception {
                MyOrdersData mData = task.getResult();
                // A missing or unreadable order opens nothing.
                if (mData != null) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("status", mData.getStatus());// 当前状态
                    intent.putExtra("statusName", mData.getStatusname());
                    intent.putExtra("courseType", mData.getCoursetype());// 课程类型
                    intent.putExtra("courseName", mData.getCoursename());// 课程名字
                    intent.putExtra("userName", mData.getUsername());
                    intent.putExtra("price", mData.getPrice());// 课程单价
                    intent.putExtra("classhours", mData.getClasshours());// 总课时
                    intent.putExtra("usedhours", mData.getUsedhours());// 已消耗课时
                    intent.putExtra("totalPrice", mData.getTotalprice());// 总价格
                    intent.putExtra("description", mData.getLeavewords());// 订单描述
                    intent.putExtra("orderNumber", mData.getOrderno());// 订单编号
                    intent.putExtra("orderTime", mData.getCreatedtime());// 下单时间
                    intent.putExtra("teachingtype", mData.getTeachingtype());
                    intent.putExtra("id", mData.getId());
                    intent.putExtra("userId", mData.getUserid());
                    context.startActivity(intent);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 提交的需求已被老师抢单
     *
     * @param message
     */
    private void doCase_2(final EMMessage message) {
        // Waits for the needs list to update, then opens the demand detail on the UI thread.
        new NeedsTask().updateList().continueWith(new Continuation<MyNeedsResult, Object>() {

            @Override
            public Object then(Task<MyNeedsResult> task) throws Exception {
                Intent intent = new Intent(context, DemandDetailActivity.class);
                try {
                    String params_id = String.valueOf(message.getJSONObjectAttribute("params").get("id"));
                    intent.putExtra("id", params_id);// 需求id
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity starts even if reading params failed; in that case it gets no id
                // extra.
                context.startActivity(intent);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 新的需求发布
     *
     * @param message
     */
    private void doCase_1(EMMessage message) {
        // Runs right away on the click thread with no refresh. If params cannot be read, the
        // activity still opens without an id.
        Intent intent = new Intent(context, CheckTheNeedActivity.class);
        try {
            String params_id = String.valueOf(message.getJSONObjectAttribute("params").get("id"));
            intent.putExtra("id", params_id);// 需求id
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    /**
     * Maps status codes 0 to 6 to labels, and any other code returns null. Only status 1 depends
     * on time, so it is handed to initSubStatus. For example, status 5 gives "已中止".
     */
    private String getSatusName(int status, Date start, Date end) {
        String statusName = null;
        switch (status) {
            case 0:
                statusName = "待确认约课";
                break;
            case 1:
                statusName = initSubStatus(start, end);
                break;
            case 2:
                statusName = "待确认课酬";
                break;
            case 3:
                statusName = "待学生评价";
                break;
            case 4:
                statusName = "已完成";
                break;
            case 5:
                statusName = "已中止";
                break;
            case 6:
                statusName = "已取消";
                break;
        }
        return statusName;
    }

    /**
     * Compares a current time string from TimeStampUtil with the lesson's start and end. It
     * returns null when that string is blank. Date.after is strict, so a time equal to the end
     * still counts as in class, and one equal to the start still counts as waiting.
     */
    private String initSubStatus(Date dtStartTime, Date dtEndTime) {
        String statusText = null;
        String DateStr = TimeStampUtil.getTimeStamp("TIME_NOW");
        DateUtils.now();
        Date currentDate1;
        if (StringUtils.isNotBlank(DateStr)) {
            currentDate1 = DateUtils.parseDate(DateStr, "yyyy-MM-dd HH:mm:ss");
            // Checks run from latest to earliest: past the end gives the awaiting-evaluation
            // label, past the start gives in class, and otherwise the lesson is still to come.
            if (currentDate1.after(dtEndTime)) {
                statusText = "待评价";
            } else if (currentDate1.after(dtStartTime)) {
                statusText = "上课中";
            } else {
                statusText = "待上课";
            }
        }
        return statusText;
    }

    /**
     * Formats a start and end "yyyy-MM-dd HH:mm:ss" pair as one range text. If either string does
     * not parse, its Calendar keeps the current time.
     */
    private String doDate(String start, String end) {
        DecimalFormat df2 = new DecimalFormat("00");
        Calendar cal1 = Calendar.getInstance();
        try {
            cal1.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal2 = Calendar.getInstance();
        try {
            cal2.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the start shows month and day; the end shows just hour and minute, so a start of
        // 09:05 on month 3 day 5 with an end of 10:30 gives "03月05日 09:05~10:30".
        return df2.format(cal1.get(Calendar.MONTH) + 1) + "月" + df2.format(cal1.get(Calendar.DAY_OF_MONTH)) + "日 "
                + df2.format(cal1.get(Calendar.HOUR_OF_DAY)) + ":" + df2.format(cal1.get(Calendar.MINUTE)) + "~"
                + df2.format(cal2.get(Calendar.HOUR_OF_DAY)) + ":" + df2.format(cal2.get(Calendar.MINUTE));
    }


    /**
     * Caches the four row views so a recycled row is bound without looking them up again.
     */
    private class ViewHolder {
        TextView tvAvatar;
        TextView tvType;
        TextView tvTime;
        TextView tvContent;
    }

}
