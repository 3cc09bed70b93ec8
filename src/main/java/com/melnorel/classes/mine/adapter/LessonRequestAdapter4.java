/*
 * Binds a list of lesson requests to cards, one card per request, and under each card inflates one
 * row per lesson. Each row's status text and click listener depend on the adapter's mode and the
 * lesson's truestatus. The listener objects receive this adapter and call back into its start
 * methods, which pack the request's and lesson's fields into Intent extras and open the matching
 * screen. Several of those methods cast the context to LessonRequestAcitivty and use
 * startActivityForResult, so the adapter must be built with that activity as its context.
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
import com.melnorel.classes.order.activity.teacher.ClassManagementActivity;
import com.melnorel.classes.order.activity.teacher.ClassNoEvalStudentListActivity;
import com.melnorel.classes.order.activity.teacher.TeacherEvalStudentActivity;
import com.melnorel.classes.util.DensityUtil;
import com.melnorel.classes.util.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 课程Adapter
 */
public class LessonRequestAdapter4 extends BaseAdapter {

    /**
     * Becomes true once getView binds, in mode 2, any lesson whose truestatus is 3. Nothing in
     * this adapter sets it back to false, so it reflects every row bound so far, not only the
     * visible ones.
     */
    public boolean hasPendingEval = false;

    /**
     * 上下文
     */
    Context context;

    /**
     * 课程列表
     */
    private List<LessonRequestData> requests;

    /**
     * 状态
     */
    private int mode = 0;

    /**
     * 日期格式
     */
    DecimalFormat df = new DecimalFormat("00");

    private List<LinearLayout> itemViews = new ArrayList<LinearLayout>();

    /**
     * The list is kept by reference, so changes to it show after notifyDataSetChanged. mode
     * selects the status branch for every lesson row: 0 is pending confirmation, 1 handles
     * truestatus 1 or 2, 2 handles 3 or 4, and 3 handles 5 to 8.
     */
    public LessonRequestAdapter4(Context ctx, List<LessonRequestData> requests, int mode) {
        context = ctx;
        this.requests = requests;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public Object getItem(int position) {
        return requests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LessonRequestData lessonRequest = requests.get(position);
        LessonViewHolder viewHolder;

        // A card is inflated only when no recycled view is offered. Its child views are looked up
        // once and stored in a LessonViewHolder set as the view's tag, which the else branch reads
        // back.
        if (convertView == null) {
            viewHolder = new LessonViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.card_lesson_confirmed_item, null);
            viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_lesson_info);
            viewHolder.subjectView = (TextView) convertView.findViewById(R.id.tv_lesson_title);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_lesson_datetime);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_lesson_status);
            viewHolder.actionView = (TextView) convertView.findViewById(R.id.tv_lesson_count);
            viewHolder.actionLayout = (LinearLayout) convertView.findViewById(R.id.ll_action);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_lesson_price);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_lesson_publish_time);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_lesson_days);
            viewHolder.remarkView = (TextView) convertView.findViewById(R.id.tv_lesson_remark);
            viewHolder.tipView = (TextView) convertView.findViewById(R.id.tv_lesson_day_tips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LessonViewHolder) convertView.getTag();
        }

        // A recycled card keeps the visibility and lesson rows of the request it showed before, so
        // these are reset first. Without removeAllViews, rows from earlier requests would pile up
        // under this one.
        viewHolder.actionView.setVisibility(View.VISIBLE);
        viewHolder.priceView.setVisibility(View.VISIBLE);
        viewHolder.actionLayout.removeAllViews();

        // A new listener is attached on every bind so a tap always refers to the request now at
        // this position.
        viewHolder.remarkView.setOnClickListener(new ChatClickListener(this, lessonRequest));
        // Shows the lesson count, e.g. a request with 3 lessons reads 共3节课程.
        viewHolder.tipView.setText("共" + lessonRequest.getLessons().size() + "节课程");

        // Outside mode 0 the action view is hidden, though its click listener is still attached
        // further down.
        if (mode != 0) {
            viewHolder.actionView.setVisibility(View.GONE);
        }

        // Coursetype 2 cards show no user name; the others show the user name followed by '-'.
        if (lessonRequest.getCoursetype() == 2) {
            viewHolder.subjectView.setText("");
        } else {
            viewHolder.subjectView.setText(lessonRequest.getUsername() + "-");
        }

        if (StringUtils.isEmpty(lessonRequest.getCoursename())) {
            viewHolder.timeView.setText("");
        } else {
            viewHolder.timeView.setText(lessonRequest.getCoursename());
        }

        //授课方式
        if (lessonRequest.getTeachingtype() == 0) {
            // Teaching types 0, 1 and 2 map to the three string resources, each prefixed with '-'.
            // Any other value leaves statusView's text as it was, which on a recycled card is the
            // previous request's.
            viewHolder.statusView.setText("-" + context.getResources().getString(R.string.teaching_type_outside));
        } else if (lessonRequest.getTeachingtype() == 1) {
            viewHolder.statusView.setText("-" + context.getResources().getString(R.string.teaching_type_offline));
        } else if (lessonRequest.getTeachingtype() == 2) {
            viewHolder.statusView.setText("-" + context.getResources().getString(R.string.teaching_type_online));
        }

        //类型
        if (lessonRequest.getCoursetype() == 0) {
            // Coursetypes 0, 1 and 2 pick the dark, blue and red tag backgrounds. Other values
            // keep the current background.
            viewHolder.dateView.setBackgroundResource(R.drawable.tag_dark);
        } else if (lessonRequest.getCoursetype() == 1) {
            viewHolder.dateView.setBackgroundResource(R.drawable.tag_blue);
        } else if (lessonRequest.getCoursetype() == 2) {
            viewHolder.dateView.setBackgroundResource(R.drawable.tag_red);
        }

        //留言
        if (!lessonRequest.getLeavewords().equals("")) {
            // A non-empty leave message shows the detail block and puts the message in priceView;
            // an empty one hides the block. getLeavewords must not return null here, because
            // equals is called on it.
            viewHolder.detailLayout.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(lessonRequest.getLeavewords());
        } else {
            viewHolder.detailLayout.setVisibility(View.GONE);
        }

        // The created time string is shown as given, without parsing.
        viewHolder.countView.setText(lessonRequest.getCreatedtime());

        // Each lesson gets a freshly inflated row. Per-row colours, visibility and listeners
        // therefore start from the layout, unlike the recycled card.
        for (int i = 0; i < lessonRequest.getLessons().size(); i++) {
            LinearLayout actionLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.card_confirm_action_lesson, null);
            // The row is tagged with the lesson id as a String.
            actionLayout.setTag("" + lessonRequest.getLessons().get(i).getId());

            ImageView alertView = (ImageView) actionLayout.findViewById(R.id.iv_alert);
            TextView timeView = (TextView) actionLayout.findViewById(R.id.tv_confirm_time);
            TextView statusView = (TextView) actionLayout.findViewById(R.id.tv_confirmed_status);
            TextView timeInSpanView = (TextView) actionLayout.findViewById(R.id.tv_confirm_time_in_span);

            // One Calendar is reused for the start and then the end time. If parsing fails, the
            // exception is printed and the Calendar keeps its previous value: the current time for
            // the start, and the parsed start for the end.
            Calendar c = Calendar.getInstance();

            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lessonRequest.getLessons().get(i).getStarttime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.MONTH is zero-based, hence the +1. df pads each field to two digits, so
            // hour 9 and minute 5 give 09:05, and the text reads MM月dd日 HH:mm.
            timeView.setText(df.format(c.get(Calendar.MONTH) + 1) + "月" + df.format(c.get(Calendar.DATE)) + "日 " + df.format(c.get(Calendar.HOUR_OF_DAY)) + ":" + df.format(c.get(Calendar.MINUTE)));

            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lessonRequest.getLessons().get(i).getEndtime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only the end's hour and minute are shown, prefixed with '~', so together with the
            // start it reads as a range within one day.
            timeInSpanView.setText("~" + df.format(c.get(Calendar.HOUR_OF_DAY)) + ":" + df.format(c.get(Calendar.MINUTE)));

            // Default look for the status label; the review branch of mode 2 overrides the
            // background, padding and text colour.
            statusView.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
            statusView.setTextColor(context.getResources().getColor(R.color.btn_blue));

            // The alert icon shows in every mode except 0, which hides it again below.
            alertView.setVisibility(View.VISIBLE);

            // 按列表状态设置课时状态文字和点击事件
            if (mode == 0) {
                statusView.setText("待确认上课");
                alertView.setVisibility(View.GONE);
                // In mode 0 every lesson shows 待确认上课 and gets ConfirmClassListener, whatever its
                // truestatus.
                actionLayout.setOnClickListener(new ConfirmClassListener(this, lessonRequest, i, timeView, timeInSpanView));
            } else if (mode == 1) {
                // equals with a long literal compares against a boxed Long, so only a Long value
                // of 1 or 2 matches. Any other value keeps the layout's text and gets no row
                // listener; the same holds in modes 2 and 3.
                if (lessonRequest.getLessons().get(i).getTruestatus().equals(1L)) {
                    statusView.setText("待上课");
                    actionLayout.setOnClickListener(new StartClassListener(this, lessonRequest, i, timeView, timeInSpanView));
                } else if (lessonRequest.getLessons().get(i).getTruestatus().equals(2L)) {
                    statusView.setText("上课中");
                    actionLayout.setOnClickListener(new InClassListener(this, lessonRequest, i, timeView, timeInSpanView));
                }
            } else if (mode == 2) {
                if (lessonRequest.getLessons().get(i).getTruestatus().equals(3L)) {
                    // Any review-ready lesson raises the adapter-wide hasPendingEval flag.
                    hasPendingEval = true;
                    statusView.setText("点评");
                    statusView.setBackgroundResource(R.drawable.tag_action);
                    // dipToPx is given 15 for the left and right padding and 5 for the top and
                    // bottom padding, turning the label into an action tag.
                    statusView.setPadding(DensityUtil.dipToPx(context, 15.0F), DensityUtil.dipToPx(context, 5.0F), DensityUtil.dipToPx(context, 15.0F), DensityUtil.dipToPx(context, 5.0F));
                    statusView.setTextColor(context.getResources().getColor(R.color.btn_yellow));
                    // The row and the label get separate listeners: a tap on the label goes to
                    // ReviewListener, and a tap elsewhere in the row goes to
                    // DefaultActionListener.
                    actionLayout.setOnClickListener(new DefaultActionListener(this, lessonRequest, i));
                    statusView.setOnClickListener(new ReviewListener(this, lessonRequest, i));
                } else if (lessonRequest.getLessons().get(i).getTruestatus().equals(4L)) {
                    statusView.setText("待确认课酬");
                    actionLayout.setOnClickListener(new ConfirmFeeListener(this, lessonRequest, i, timeView, timeInSpanView));
                }
            } else if (mode == 3) {
                // Mode 3 covers truestatus 6 (已完成), 7 (已终止), 8 (已取消) and 5 (待学生评价), each with its
                // own listener class.
                if (lessonRequest.getLessons().get(i).getTruestatus().equals(6L)) {
                    statusView.setText("已完成");
                    actionLayout.setOnClickListener(new CompleteListener(this, lessonRequest, i, timeView, timeInSpanView));
                } else if (lessonRequest.getLessons().get(i).getTruestatus().equals(7L)) {
                    statusView.setText("已终止");
                    actionLayout.setOnClickListener(new TerminatedListener(this, lessonRequest, i, timeView, timeInSpanView));
                } else if (lessonRequest.getLessons().get(i).getTruestatus().equals(8L)) {
                    statusView.setText("已取消");
                    actionLayout.setOnClickListener(new CancelClickListener(this, lessonRequest, i, timeView, timeInSpanView));
                } else if (lessonRequest.getLessons().get(i).getTruestatus().equals(5L)) {
                    statusView.setText("待学生评价");
                    actionLayout.setOnClickListener(new StudentEvalClickListener(this, lessonRequest, i, timeView, timeInSpanView));
                }
            }

            // Rows are added to the card's action layout in lesson order.
            viewHolder.actionLayout.addView(actionLayout);
        }

        // The lesson-count listener is set in every mode, even when actionView is hidden.
        viewHolder.actionView.setOnClickListener(new LessonCountClickListener(this, lessonRequest));

        return convertView;
    }

    /**
     * Shows the dialog on the given context, while the button labels come from the adapter's own
     * context. The positive button hands classlessonid and sectionnum to ConfirmDeleteListener.
     */
    void showConfirmDialog(Context context, final Long classlessonid, final int sectionnum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确认此操作吗?");
        builder.setPositiveButton(this.context.getResources().getString(R.string.active_delete), new ConfirmDeleteListener(this, classlessonid, sectionnum));
        builder.setNegativeButton(this.context.getResources().getString(R.string.btn_cancel), new DialogCancelListener(this));
        builder.show();
    }

    /**
     * Behaves exactly like startClassManagement.
     */
    void groupChat(LessonRequestData lessonRequest, int position, View view) { startClassManagement(lessonRequest, position, view); }

    /**
     * Opens ClassManagementActivity with the lesson's classlessonid, teacherid (as evaleduserid),
     * names, times, status and section number as String extras. It uses plain startActivity, so no
     * result returns to the list.
     */
    void startClassManagement(LessonRequestData lessonRequest, int position, View view) {
        Intent intent = new Intent();
        intent.putExtra("lessonId", "" + lessonRequest.getLessons().get(position).getClasslessonid());
        intent.putExtra("evaleduserid", "" + lessonRequest.getLessons().get(position).getTeacherid());
        intent.putExtra("studentName", "" + lessonRequest.getUsername());
        intent.putExtra("courseName", "" + lessonRequest.getCoursename());
        intent.putExtra("startTime", "" + lessonRequest.getLessons().get(position).getStarttime());
        intent.putExtra("endTime", "" + lessonRequest.getLessons().get(position).getEndtime());
        intent.putExtra("status", "" + lessonRequest.getLessons().get(position).getStatus());
        // getClass().equals matches only a plain TextView, not a subclass. When the tapped view is
        // a row layout, statusName is simply absent.
        if (view.getClass().equals(TextView.class)) {
            intent.putExtra("statusName", ((TextView) view).getText());
        }
        intent.putExtra("sectionnum", "" + lessonRequest.getLessons().get(position).getSectionnum());
        intent.setClass(context, ClassManagementActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the list of not-yet-evaluated students with request code 2. Unlike the other start
     * methods, lessonId is put as the raw classlessonid value rather than a String, and from is
     * the int 130.
     */
    final void startNoEvalStudentList(LessonRequestData lessonRequest, int position, View view, String text) {
        Intent intent = new Intent();
        intent.putExtra("lessonId", lessonRequest.getLessons().get(position).getClasslessonid());
        intent.putExtra("from", 130);
        intent.putExtra("sectionnum", "" + lessonRequest.getLessons().get(position).getSectionnum());
        // isEval is "1" only for the exact text 待评价; any other text, including null, gives "0".
        if ("待评价".equals(text)) {
            intent.putExtra("isEval", "1");
        } else {
            intent.putExtra("isEval", "0");
        }
        intent.setClass(context, ClassNoEvalStudentListActivity.class);
        ((LessonRequestAcitivty) context).startActivityForResult(intent, 2);
    }

    /**
     * Opens LessonOrderDetailActivity for one lesson with request code 3. evaluserId is the
     * lesson's parentid, and lessonTime joins the row's start text and '~HH:mm' end text, e.g.
     * ...09:00~10:30.
     */
    final void startLessonOrderDetail(LessonRequestData lessonRequest, int position, TextView timeView, TextView timeInSpanView, String text) {
        Intent intent = new Intent();
        intent.putExtra("lessonId", "" + lessonRequest.getLessons().get(position).getId());
        intent.putExtra("evaluserId", "" + lessonRequest.getLessons().get(position).getParentid());
        intent.putExtra("userName", "" + lessonRequest.getUsername());
        intent.putExtra("lessonName", "" + lessonRequest.getCoursename());
        intent.putExtra("lessonTime", timeView.getText().toString() + timeInSpanView.getText().toString());
        intent.putExtra("lessonStatus", text);
        intent.putExtra("userAvatar", "" + lessonRequest.getAvatar());
        intent.setClass(context, LessonOrderDetailActivity.class);
        ((LessonRequestAcitivty) context).startActivityForResult(intent, 3);
    }

    /**
     * Opens TeacherEvalStudentActivity with request code 2. It carries the same extras as
     * startClassManagement plus avatar, except that lessonId is the lesson's id and evaleduserid
     * is its parentid.
     */
    final void startTeacherEval(LessonRequestData lessonRequest, int position, View view) {
        Intent intent = new Intent();
        intent.putExtra("lessonId", "" + lessonRequest.getLessons().get(position).getId());
        intent.putExtra("evaleduserid", "" + lessonRequest.getLessons().get(position).getParentid());
        intent.putExtra("studentName", "" + lessonRequest.getUsername());
        intent.putExtra("courseName", "" + lessonRequest.getCoursename());
        intent.putExtra("startTime", "" + lessonRequest.getLessons().get(position).getStarttime());
        intent.putExtra("endTime", "" + lessonRequest.getLessons().get(position).getEndtime());
        intent.putExtra("status", "" + lessonRequest.getLessons().get(position).getStatus());
        intent.putExtra("avatar", "" + lessonRequest.getAvatar());
        if (view.getClass().equals(TextView.class)) {
            intent.putExtra("statusName", ((TextView) view).getText());
        }
        intent.putExtra("sectionnum", "" + lessonRequest.getLessons().get(position).getSectionnum());
        intent.setClass(context, TeacherEvalStudentActivity.class);
        ((LessonRequestAcitivty) context).startActivityForResult(intent, 2);
    }

    /**
     * 开启点课详情
     *
     * @param lessonRequest 课程实体
     * @param position      位置
     * @param timeView      开课时间
     * @param timeInSpanView        下课时间
     * @param state         状态
     */
    public void startCourseDetails(LessonRequestData lessonRequest, int position, TextView timeView, TextView timeInSpanView, String state) {
        // The time extra joins the row's start and end texts, type is always "1", and the activity
        // is started with request code 1.
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        intent.putExtra("id", "" + lessonRequest.getLessons().get(position).getId());
        intent.putExtra("avatar", "" + lessonRequest.getAvatar());
        intent.putExtra("username", "" + lessonRequest.getUsername());
        intent.putExtra("coursename", "" + lessonRequest.getCoursename());
        intent.putExtra("teachingtype", "" + lessonRequest.getTeachingtype());
        intent.putExtra("time", timeView.getText().toString() + timeInSpanView.getText().toString());
        intent.putExtra("statusname", state);
        intent.putExtra("starttime", "" + lessonRequest.getLessons().get(position).getStarttime());
        // hours is put with the duration's own type, not converted to a String like the other
        // extras.
        intent.putExtra("hours", lessonRequest.getLessons().get(position).getDuration());
        intent.putExtra("lessonintro", "" + lessonRequest.getLessons().get(position).getLessonintro());
        intent.putExtra("coursetype", "" + lessonRequest.getCoursetype());
        intent.putExtra("type", "1");
        // student is "1" for the five listed states and "2" for all others. For example, 已取消 from
        // CancelClickListener gives "1", while any other caller's state outside the list gives
        // "2".
        if ("待确认上课".equals(state) || "待确认课酬".equals(state) || "已终止".equals(state) || "已取消".equals(state) || "上课中".equals(state)) {
            intent.putExtra("student", "1");
        } else {
            intent.putExtra("student", "2");
        }
        ((LessonRequestAcitivty) context).startActivityForResult(intent, 1);
    }
}
