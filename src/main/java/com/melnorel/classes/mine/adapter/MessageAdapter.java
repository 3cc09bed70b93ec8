/*
 * Lists chat messages in the reverse of the order given. Each row shows a type name, its first
 * character as a coloured badge, the send time and, for text messages, the body with smiley spans.
 * Tapping a row reads the message's "directtype" int attribute and opens the matching screen.
 * Several targets first wait on a Bolts Task that syncs lesson requests, loads orders or loads
 * needs. They then fill Intent extras from the message's "params" JSON or from the local lesson
 * data and call startActivity on the UI thread. All navigation goes through the Context passed to
 * the constructor.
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

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.melnorel.classes.desktop.api.NeedsRepository;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.mine.activity.teacher.CertificationMaterialsActivity;
import com.melnorel.classes.mine.activity.teacher.CheckTheNeedActivity;
import com.melnorel.classes.mine.activity.teacher.CourseDetailsActivity;
import com.melnorel.classes.mine.activity.teacher.DemandDetailActivity;
import com.melnorel.classes.mine.activity.teacher.InvitationActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.activity.teacher.MyInvitationFriendsActivity;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.LessonRequestApi;
import com.melnorel.classes.order.activity.LessonOrderDetailActivity;
import com.melnorel.classes.order.activity.parents.EvaluationTeacherActivity;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.order.activity.teacher.ClassManagementActivity;
import com.melnorel.classes.order.activity.teacher.TeacherEvalStudentActivity;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.third.emchat.utils.SmileUtils;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
    /**
     * Backing list for the rows; getCount, getItem and getView index it directly by position.
     */
    private List<EMMessage> messages;
    Context context;

    public MessageAdapter(Context context, List<EMMessage> messages) {
        this.context = context;
        this.messages = messages;
        // Collections.reverse works in place on the caller's own list, so for messages m1, m2, m3
        // row 0 shows m3 and the caller's list now reads m3, m2, m1 as well.
        Collections.reverse(this.messages);
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Shared minute-precision formatter for the time line; SimpleDateFormat keeps state, and here
     * it is only touched from getView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        TextViewHolder holder;
        // Row recycling: a fresh row is inflated and its four TextViews are cached in a
        // TextViewHolder on the tag, while a recycled row gets the holder back from getTag, so the
        // text set below overwrites what the previous message showed.
        if (view == null) {
            holder = new TextViewHolder(this);
            view = LayoutInflater.from(context).inflate(2130903239, null);
            holder.labelView = (TextView) view.findViewById(2131231666);
            holder.valueView = (TextView) view.findViewById(2131231667);
            holder.hintView = (TextView) view.findViewById(2131230895);
            holder.extraView = (TextView) view.findViewById(2131231668);
            view.setTag(holder);
        } else {
            holder = (TextViewHolder) view.getTag();
        }

        final EMMessage message = messages.get(position);
        // A missing attribute falls back to the built-in default text; a present but empty value
        // skips both setText calls.
        String typename = message.getStringAttribute("typename", "示例课堂");
        if (!typename.equals("")) {
            holder.valueView.setText(typename);
            // The badge gets only the first character, e.g. the default "示例课堂" shows "示".
            holder.labelView.setText(typename.substring(0, 1));
        }
        // The colour is an RGB int; "#%06x" zero-pads it to six hex digits, so 16746496 (0xFF8800)
        // becomes "#ff8800" and 255 becomes "#0000ff". A value of 0 or a missing attribute leaves
        // the background as it was.
        int color = message.getIntAttribute("color", 0);
        if (color != 0) {
            holder.labelView.setBackgroundColor(Color.parseColor(String.format("#%06x", color)));
        }

        // new Date treats getMsgTime as epoch milliseconds, and the text uses the device's default
        // time zone.
        holder.hintView.setText(dateFormat.format(new Date(message.getMsgTime())));

        // Only TXT messages set the extra line; the body goes through SmileUtils.getSmiledText and
        // is set as SPANNABLE so its spans are kept.
        if (message.getType() == EMMessage.Type.TXT) {
            // 这里是文字内容
            TextMessageBody txtBody = (TextMessageBody) message.getBody();
            Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
            // 设置内容
            holder.extraView.setText(span, TextView.BufferType.SPANNABLE);
        }

        // A new listener is attached on every bind, so it captures this row's message and not the
        // one a recycled view showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing attribute reads as 0, which, like any unlisted code, does nothing.
                // Several codes share a target, and 13 is forwarded as code 6, so the type fetcher
                // cannot tell 6 and 13 apart.
                switch (message.getIntAttribute("directtype", 0)) {
                    case 3:
                    case 14:
                        openOrderDetail(message);
                        break;
                    case 1:
                    case 20:
                        openCheckNeed(message);
                        break;
                    case 2:
                        openDemandDetail(message);
                        break;
                    case 4:
                        openLessonRequests();
                        break;
                    case 5:
                        openLessonRequest();
                        break;
                    case 6:
                    case 13:
                        openLessonWithCode(message, 6);
                        break;
                    case 7:
                        openLessonWithCode(message, 7);
                        break;
                    case 8:
                        openLessonDetail(message);
                        break;
                    case 9:
                        openLessonOrder(message);
                        break;
                    case 10:
                    case 12:
                        openWallet();
                        break;
                    case 11:
                        Intent intent = new Intent(context, MyOrdersActivity.class);
                        context.startActivity(intent);
                        break;
                    case 18:
                    case 19:
                        openCertification();
                        break;
                    case 24:
                        Intent intent1 = new Intent(context, MyInvitationFriendsActivity.class);
                        context.startActivity(intent1);
                        break;
                    case 25:
                        Intent intent2 = new Intent(context, InvitationActivity.class);
                        context.startActivity(intent2);
                        break;
                    case 0:
                    default:
                }
            }
        });

        return view;
    }

    /**
     * Waits for the lesson-request sync, then looks the lesson up in MineDatabaseHelper and, on
     * the UI thread, opens ClassManagementActivity for coursetype 2, TeacherEvalStudentActivity
     * for status 1, or LessonOrderDetailActivity otherwise. The sync result isn't read; the sync
     * only makes the lookup run after it finishes.
     */
    final void openLessonDetail(final EMMessage message) {
        // No executor is given for this first step, so Bolts runs it on its immediate executor,
        // i.e. the thread that finishes the sync; only the second step is posted to the UI thread.
        new LessonRequestApi().syncLessonRequests().continueWith(new Continuation() {
            @Override
            public Object then(Task task) {
                return fetchLessonRequest(task);
            }

            // A missing "params" attribute or a missing key throws, is printed, and leaves the
            // result null, which the next step treats as nothing to open.
            public LessonRequestData fetchLessonRequest(Task<LessonRequestResult> task) {
                LessonRequestData result = null;
                try {
                    JSONObject params = message.getJSONObjectAttribute("params");
                    String requestId = String.valueOf(params.get("id"));
                    // coursetype is compared as text, so both the int 2 and the string "2" match.
                    // Class courses are found by class lesson id plus section number, and all
                    // other courses by the request id.
                    if (String.valueOf(params.get("coursetype")).equals(String.valueOf(2))) {
                        String classLessonId = String.valueOf(params.get("classlessonid"));
                        String sectionNum = String.valueOf(params.get("sectionnum"));
                        result = MineDatabaseHelper.getInstance().getLessonRequestByClassAndSection(classLessonId, sectionNum);
                    } else {
                        result = MineDatabaseHelper.getInstance().getLessonRequestDetail(requestId);
                    }
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }).continueWith(new Continuation<LessonRequestData, Object>() {
            @Override
            public Object then(Task<LessonRequestData> task) {
                LessonRequestData requestData = task.getResult();
                // Null data or an empty lesson list ends the chain with no navigation; otherwise
                // only the first lesson is used.
                if (requestData == null || requestData.getLessons() == null || requestData.getLessons().size() == 0) {
                    return null;
                }

                LessonsData lesson = requestData.getLessons().get(0);
                Intent intent = new Intent();
                intent.putExtra("courseName", requestData.getCoursename());
                intent.putExtra("startTime", lesson.getStarttime());
                intent.putExtra("endTime", lesson.getEndtime());
                intent.putExtra("status", "" + lesson.getStatus());

                // For coursetype 2 the lessonId extra is the class lesson id and type is 2; for
                // other courses lessonId is the lesson's own id.
                if (requestData.getCoursetype() == 2) {
                    intent.putExtra("type", 2);
                    intent.putExtra("sectionnum", "" + lesson.getSectionnum());
                    intent.putExtra("lessonId", "" + lesson.getClasslessonid());
                    intent.setClass(context, ClassManagementActivity.class);
                    context.startActivity(intent);
                } else {
                    intent.putExtra("lessonId", "" + lesson.getId());
                    // Status 1 sends the lesson's parent id as evaleduserid with type 1; any other
                    // status builds the order-detail extras below.
                    if (lesson.getStatus() == 1) {
                        intent.putExtra("evaleduserid", "" + lesson.getParentid());
                        intent.putExtra("type", 1);
                        intent.putExtra("studentName", requestData.getUsername());
                        intent.putExtra("avatar", requestData.getAvatar());
                        intent.setClass(context, TeacherEvalStudentActivity.class);
                    } else {
                        intent.putExtra("userName", requestData.getUsername());
                        intent.putExtra("evaluserId", "" + lesson.getParentid());
                        intent.putExtra("lessonName", "" + requestData.getCoursename());
                        // If the start time is null or fails to parse, the calendar keeps the
                        // current time and the text shows that moment instead.
                        Calendar calendar = Calendar.getInstance();
                        if (lesson.getStarttime() != null) {
                            try {
                                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lesson.getStarttime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Calendar.MONTH is zero-based, hence the + 1, so month 0 prints as "01".
                        // twoDigitFormat pads each part, so hour 9 and minute 5 become "09:05".
                        String startTime = twoDigitFormat.format(calendar.get(Calendar.MONTH) + 1) + "月" + twoDigitFormat.format(calendar.get(Calendar.DAY_OF_MONTH)) + "日 " +
                                twoDigitFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigitFormat.format(calendar.get(Calendar.MINUTE));

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            calendar.setTime(formatter.parse(lesson.getEndtime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Only the end's hour and minute follow the "~", so a 09:05 start and a
                        // 10:30 end give text ending in "09:05~10:30".
                        String endTime = "~" + twoDigitFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigitFormat.format(calendar.get(Calendar.MINUTE));
                        intent.putExtra("lessonTime", startTime + endTime);
                        String statusText;
                        // Statuses 2, 3 and 4 get their own labels; every other status (this
                        // branch never sees 1) falls through to 待评价.
                        switch (lesson.getStatus()) {
                            case 2:
                                statusText = "待确认课酬";
                                break;
                            case 3:
                                statusText = "待学生评价";
                                break;
                            case 4:
                                statusText = "已完成";
                                break;
                            default:
                                statusText = "待评价";
                        }
                        intent.putExtra("lessonStatus", "" + statusText);

                        intent.putExtra("userAvatar", "" + requestData.getAvatar());
                        intent.setClass(context, LessonOrderDetailActivity.class);
                    }
                    context.startActivity(intent);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Opens the lesson request screen with no extras, the same screen openLessonRequests opens.
     */
    final void openLessonRequest() {
        Intent intent = new Intent(context, LessonRequestAcitivty.class);
        context.startActivity(intent);
    }

    final void openCertification() {
        Intent intent = new Intent(context, CertificationMaterialsActivity.class);
        context.startActivity(intent);
    }

    final void openWallet() {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the same sync-first chain as openLessonDetail, but LessonRequestFetcher2 does the
     * lookup and the extras carry the lesson's teacher id. Status 2 or 3 opens
     * EvaluationTeacherActivity, and any other status opens LessonOrderDetailActivity.
     */
    final void openLessonOrder(final EMMessage message) {
        new LessonRequestApi().syncLessonRequests().continueWith(new LessonRequestFetcher2(this, message))
                .continueWith(new Continuation<LessonRequestData, Object>() {
                    @Override
                    public Object then(Task<LessonRequestData> task) {
                        LessonRequestData requestData = task.getResult();
                        // As in openLessonDetail, missing data or no lessons means nothing opens.
                        if (requestData == null || requestData.getLessons() == null || requestData.getLessons().size() == 0) {
                            return null;
                        }

                        LessonsData lesson = requestData.getLessons().get(0);
                        if (lesson.getStatus() == 2 || lesson.getStatus() == 3) {
                            Intent intent = new Intent(context, EvaluationTeacherActivity.class);
                            intent.putExtra("lessonId", "" + lesson.getId());
                            intent.putExtra("teacherId", "" + lesson.getTeacherid());
                            intent.putExtra("teacherName", "" + requestData.getUsername());
                            intent.putExtra("lessonName", "" + requestData.getCoursename());
                            // formatLessonTime gives the same "MM月dd日 HH:mm~HH:mm" text that the
                            // other branch builds inline.
                            intent.putExtra("lessonTime", formatLessonTime(lesson.getStarttime(), lesson.getEndtime()));
                            // Here the status label comes straight from the lesson data instead of
                            // the local status switch.
                            intent.putExtra("lessonStatus", lesson.getStatusname());
                            intent.putExtra("teacherAvatar", "" + requestData.getAvatar());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LessonOrderDetailActivity.class);
                            intent.putExtra("userName", requestData.getUsername());
                            intent.putExtra("lessonId", "" + lesson.getId());
                            intent.putExtra("evaluserId", "" + lesson.getTeacherid());
                            intent.putExtra("lessonName", "" + requestData.getCoursename());
                            // Same start and end formatting as openLessonDetail, including the
                            // fallback to the current time when the start is null or unparsable.
                            Calendar calendar = Calendar.getInstance();
                            if (lesson.getStarttime() != null) {
                                try {
                                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lesson.getStarttime()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            String startTime = twoDigitFormat.format(calendar.get(Calendar.MONTH) + 1) + "月" + twoDigitFormat.format(calendar.get(Calendar.DAY_OF_MONTH)) + "日 " +
                                    twoDigitFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigitFormat.format(calendar.get(Calendar.MINUTE));

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                calendar.setTime(formatter.parse(lesson.getEndtime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String endTime = "~" + twoDigitFormat.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigitFormat.format(calendar.get(Calendar.MINUTE));
                            intent.putExtra("lessonTime", startTime + endTime);
                            String statusText;
                            switch (lesson.getStatus()) {
                                case 2:
                                    statusText = "待确认课酬";
                                    break;
                                case 3:
                                    statusText = "待学生评价";
                                    break;
                                case 4:
                                    statusText = "已完成";
                                    break;
                                default:
                                    statusText = "待评价";
                            }
                            intent.putExtra("lessonStatus", "" + statusText);
                            intent.putExtra("userAvatar", "" + requestData.getAvatar());
                            context.startActivity(intent);
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Opens ClassManagementActivity with every value sent as a string; the "" + prefix turns a
     * null field into the text "null". statusName comes from getStatusText, so for status 1 it
     * depends on the stored current time and may be null.
     */
    final void openClassManagement(LessonRequestData requestData, LessonsData lesson) {
        Intent intent = new Intent(context, ClassManagementActivity.class);
        intent.putExtra("lessonId", "" + lesson.getClasslessonid());
        intent.putExtra("evaleduserid", "" + lesson.getTeacherid());
        intent.putExtra("studentName", "" + requestData.getUsername());
        intent.putExtra("courseName", "" + requestData.getCoursename());
        intent.putExtra("startTime", "" + lesson.getStarttime());
        intent.putExtra("endTime", "" + lesson.getEndtime());
        intent.putExtra("status", "" + lesson.getStatus());
        intent.putExtra("statusName", getStatusText(lesson.getStatus(), DateUtils.parseDateTime(lesson.getStarttime()), DateUtils.parseDateTime(lesson.getEndtime())));
        intent.putExtra("sectionnum", "" + lesson.getSectionnum());
        context.startActivity(intent);
    }

    final void openLessonRequests() {
        Intent intent = new Intent(context, LessonRequestAcitivty.class);
        context.startActivity(intent);
    }

    /**
     * Loads the user's orders, passes the result and this message through MyOrderFetcher, and
     * hands its output to OrderDetailOpener on the UI thread.
     */
    final void openOrderDetail(final EMMessage message) {
        new OrderApi().getMyOrders().continueWith(new MyOrderFetcher(this, message))
                .continueWith(new OrderDetailOpener(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The needs result isn't read; the load only delays opening DemandDetailActivity, which
     * happens on the UI thread. If params or its id is missing, the exception is printed and the
     * screen still opens with no "id" extra.
     */
    final void openDemandDetail(final EMMessage message) {
        new NeedsRepository().loadMyNeeds().continueWith(new Continuation<MyNeedsResult, Object>() {
            @Override
            public Object then(Task<MyNeedsResult> task) {
                Intent intent = new Intent(context, DemandDetailActivity.class);
                try {
                    JSONObject params = message.getJSONObjectAttribute("params");
                    String requestId = String.valueOf(params.get("id"));
                    intent.putExtra("id", requestId);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Opens at once with no task chain, passing the id and the whole params object as JSON text
     * under "info". A missing params or id throws before either extra is set, yet the activity
     * still starts.
     */
    final void openCheckNeed(final EMMessage message) {
        Intent intent = new Intent(context, CheckTheNeedActivity.class);
        try {
            JSONObject params = message.getJSONObjectAttribute("params");
            String requestId = String.valueOf(params.get("id"));
            intent.putExtra("id", requestId);
            intent.putExtra("info", params.toString());
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    /**
     * Maps a lesson status code to its label: 0 and 2 through 6 get fixed texts, 1 depends on the
     * current time through getTimeStatus, and any other code returns null.
     */
    private String getStatusText(int status, Date startDate, Date endDate) {
        String statusText = null;
        switch (status) {
            case 1:
                statusText = getTimeStatus(startDate, endDate);
                break;
            case 2:
                statusText = "待确认课酬";
                break;
            case 3:
                statusText = "待学生评价";
                break;
            case 4:
                statusText = "已完成";
                break;
            case 5:
                statusText = "已中止";
                break;
            case 6:
                statusText = "已取消";
                break;
            case 0:
                statusText = "待确认约课";
                break;
        }
        return statusText;
    }

    /**
     * Compares against a stored current time, not the device clock: the TIME_NOW preference is
     * parsed as yyyy-MM-dd HH:mm:ss. After the end gives 待评价, after the start gives 上课中, and
     * otherwise 待上课, so for a 14:00 to 15:30 lesson a stored 14:45 gives 上课中. The checks are
     * strict, so a time equal to the start still reads 待上课. An empty or missing preference returns
     * null.
     */
    private String getTimeStatus(Date startDate, Date endDate) {
        String timeText = PreferenceUtils2.getString("TIME_NOW");
        DateUtils.now();
        String statusText = null;
        if (StringUtils.isNotEmpty(timeText)) {
            Date nowDate = DateUtils.parseDate(timeText,"yyyy-MM-dd HH:mm:ss");
            if (nowDate.after(endDate)) {
                statusText = "待评价";
            } else if (nowDate.after(startDate)) {
                statusText = "上课中";
            } else {
                statusText = "待上课";
            }
        }
        return statusText;
    }

    /**
     * Pads to at least two digits, so 5 becomes "05" and 12 stays "12"; it is an instance field,
     * so it is ready before any method runs.
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Builds "MM月dd日 HH:mm~HH:mm" from two yyyy-MM-dd HH:mm:ss strings and shows only the end's
     * time, so 14:00 to 15:30 ends in "14:00~15:30". A string that fails to parse leaves its
     * calendar at the current time.
     */
    private String formatLessonTime(String start, String end) {
        String timeText;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        Calendar startCalendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            startCalendar.setTime(formatter.parse(start));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endCalendar = Calendar.getInstance();
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            endCalendar.setTime(formatter2.parse(end));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeText = decimalFormat.format(startCalendar.get(Calendar.MONTH) + 1) + "月" + decimalFormat.format(startCalendar.get(Calendar.DAY_OF_MONTH)) + "日 " +
                decimalFormat.format(startCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + decimalFormat.format(startCalendar.get(Calendar.MINUTE)) + "~" +
                decimalFormat.format(endCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + decimalFormat.format(endCalendar.get(Calendar.MINUTE));
        return timeText;
    }

    /**
     * Same sync-first chain: LessonRequestTypeFetcher gets the message and the code (6 or 7 from
     * the click switch), and LessonRequestHandler acts on its result on the UI thread.
     */
    private void openLessonWithCode(final EMMessage message, final int code) {
        new LessonRequestApi().syncLessonRequests().continueWith(new LessonRequestTypeFetcher(this, message, code))
                .continueWith(new LessonRequestHandler(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Reads every value from the first lesson in requestData, so the lesson list must be non-empty
     * or get(0) throws.
     */
    final void openCourseDetails(LessonRequestData requestData, LessonsData lesson) {
        LessonsData lesson2 = requestData.getLessons().get(0);
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        intent.putExtra("id", "" + lesson2.getId());
        intent.putExtra("avatar", "" + requestData.getAvatar());
        intent.putExtra("username", "" + requestData.getUsername());
        intent.putExtra("coursename", "" + requestData.getCoursename());
        intent.putExtra("teachingtype", "" + requestData.getTeachingtype());
        intent.putExtra("time", formatLessonTime(lesson2.getStarttime(), lesson2.getEndtime()));
        // Can be null for an unmapped status, or for status 1 when TIME_NOW is empty.
        intent.putExtra("statusname", getStatusText(lesson2.getStatus(), DateUtils.parseDateTime(lesson2.getStarttime()), DateUtils.parseDateTime(lesson2.getEndtime())));
        intent.putExtra("starttime", "" + lesson2.getStarttime());
        intent.putExtra("hours", lesson2.getDuration());
        intent.putExtra("lessonintro", "" + lesson2.getLessonintro());
        intent.putExtra("coursetype", "" + requestData.getCoursetype());
        intent.putExtra("type", "1");
        intent.putExtra("classlessonid", "" + lesson2.getClasslessonid());
        intent.putExtra("sectionnum", "" + lesson2.getSectionnum());
        // This putExtra replaces the earlier "type": "2" for coursetype 2 and "1" otherwise.
        if (!(requestData.getCoursetype() == 2)) {
            intent.putExtra("type", "1");
        } else {
            intent.putExtra("type", "2");
        }
        intent.putExtra("student", "1");
        context.startActivity(intent);
    }
}
