/*
 * Lets a user pick one teaching slot in a week laid out as 21 views, three per day from Monday to
 * Sunday (morning, afternoon, evening), styled by availability from SessionApi and by whether the
 * slot has already passed. GetUserInfo loads availability, then InitSession binds the views,
 * GetDayOfWeek moves calMonday and calSunday onto the current week and IsClickEnable marks past
 * slots expired. The previous and next buttons shift both calendars by seven days and relabel the
 * day headers, and going back stops at the current week. Selection state in slotSelected, lasts,
 * postion and IsLasts is shared with the tap listener, which opens CourseSelectTimeActivity with
 * the chosen date and period.
 */
package com.melnorel.classes.order.activity.parents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.SessionDataResult;
import com.melnorel.classes.mine.request.SessionApi;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 上课时间
 */
public class CourseTimeActivity extends BaseActivity implements OnClickListener {
    /**
     * 1 where the teacher can teach in that slot, indexed as day*3+period; replaced by the server
     * array in GetUserInfo.
     */
    int[] slotAvailable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0}; // 可用的时间表
    /**
     * 1 for a chosen slot; the listener clears the previously tapped slot's flag before toggling a
     * new one.
     */
    int[] slotSelected = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0}; // 已选择的时间表

    /**
     * Weekday of each slot, 1 = Monday to 7 = Sunday, compared with dataTime; e.g. slot 7 is
     * Wednesday (3).
     */
    private int[] slotWeekday = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5,
            6, 6, 6, 7, 7, 7}; // 星期对应关系
    /**
     * Period of each slot, 1 to 3, compared with daytime; slot 7 is period 2.
     */
    private int[] slotPeriod = {1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3, 1,
            2, 3, 1, 2, 3}; // 上午--下午--晚上

    private String id;
    /**
     * Today's weekday in the slotWeekday scheme, set by GetDayOfWeek.
     */
    private int dataTime = 1;
    private String userid;
    /**
     * Start and end of the displayed week, always moved together; calMonday is shifted temporarily
     * and restored by the header loops and startActivity.
     */
    private Calendar calMonday, calSunday;
    /**
     * Both calendars start from this creation-time date in setData.
     */
    private Date data = new Date();
    private String monday, sunday, lasttime;
    /**
     * Days moved per week step.
     */
    private int addData = 7;
    private TextView tv_msg;

    /**
     * Day of month of the current week's Monday; the displayed week counts as current when
     * calMonday's day of month equals it.
     */
    private int toMonday = 0;
    /**
     * myTextView is scratch for the view being processed; lasts is the previously tapped slot
     * view, shared with the listener.
     */
    TextView myTextView, lasts;
    /**
     * Slot views in index order 0..20.
     */
    List<TextView> myList;
    private TextView tv_lastweek;
    private TextView tv_nextweek;
    private TextView tv_time_slot;
    private SimpleDateFormat formatter;
    private Date curDate;
    /**
     * Current part of day, 1 to 4, set by GetDayOfWeek.
     */
    private int daytime;
    private ProgressWheel progressWheel;
    private String type;
    DecimalFormat df = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // init must run before setData, which uses the views and calendars init creates.
        setContentView(R.layout.activity_course_time);
        super.onEndCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setData();
    }

    public void init() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        userid = intent.getStringExtra("userid");
        lasttime = intent.getStringExtra("lasttime");
        type = intent.getStringExtra("type");
        calMonday = Calendar.getInstance();
        calSunday = Calendar.getInstance();
        myList = new ArrayList<TextView>();
        myTitleText = new ArrayList<TextView>();
        // Only formats today's date for the initial header text, which GetDayOfWeek replaces once
        // availability loads.
        formatter = new SimpleDateFormat("MM.dd");
        curDate = new Date(System.currentTimeMillis());
        progressWheel = new ProgressWheel(this);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_lastweek = (TextView) findViewById(R.id.tv_lastweek);
        tv_time_slot = (TextView) findViewById(R.id.tv_time_slot);
        tv_nextweek = (TextView) findViewById(R.id.tv_nextweek);
        tv_lastweek.setOnClickListener(this);
        tv_nextweek.setOnClickListener(this);

    }

    public void setData() {
        setTitle(getString(R.string.title_teacher_show_order_time));
        showPreImage();
        setPreImageClick(this);
        tv_time_slot.setText(formatter.format(curDate));
        calMonday.setTime(data);
        calSunday.setTime(data);
        tv_msg.setText(lasttime);
        // Slot views are bound only after the availability request completes.
        GetUserInfo();
    }

    /**
     * True when the listener has no previous slot to restore: initially, and after
     * IsClickEnable(1) expires the slot it pointed at.
     */
    Boolean IsLasts = true;
    private int[] TitleTextList = {R.id.tv_mon, R.id.tv_tur, R.id.tv_wen,
            R.id.tv_thi, R.id.tv_fri, R.id.tv_sat, R.id.tv_sum};
    private List<TextView> myTitleText;

    /**
     * Index of the last tapped slot, -1 for none.
     */
    int postion = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Move first, then check, so IsClickEnable sees the new week and expires past slots
            // when it is the current one.
            case R.id.tv_lastweek:

                SetData(0);
                IsClickEnable(1);
                break;

            // Check first, then move: IsClickEnable2 runs while calMonday is still on the current
            // week and restores its past slots, since next week they lie ahead.
            case R.id.tv_nextweek:
                IsClickEnable2();
                SetData(1);
                break;

            case R.id.btn_pre:
                finish();

                break;
            default:
                break;
        }

    }

    protected void InitSession() {

        // Index i maps to day i/3 and period i%3, matching idList, slotWeekday and slotPeriod; the
        // tag lets the listener recover i.
        for (int i = 0; i < 21; i++) {

            myTextView = (TextView) findViewById(idList[i]);
            myTextView.setTag(i);
            myTextView.setOnClickListener(new CourseTimeActivity$TextOnClickListener(this));

            // Unavailable slots are made unclickable and keep their existing drawable.
            if (slotAvailable[i] == 1) {
                SetTextViewBackGround(myTextView, i, 1);
            } else {
                myTextView.setClickable(false);
            }

            myList.add(myTextView);

        }

        // Collects the seven day headers, Monday first, for the label loops.
        for (int i = 0; i < 7; i++) {

            myTextView = (TextView) findViewById(TitleTextList[i]);
            myTitleText.add(myTextView);

        }
    }

    /**
     * An argument of 0 steps one week back and any other value one week forward; returns 1 if the
     * week changed, 0 when a back step is refused because the current week is already shown.
     */
    public int SetData(int postion) {
        int setDetaf = 0;
        if (postion == 0) {
            if (toMonday != calMonday.get(Calendar.DATE)) {
                setDetaf = 1;
            }
        } else {
            setDetaf = 1;
        }
        if (setDetaf == 1) {
            if (postion == 1) {
                calMonday.add(Calendar.DATE, addData);
                calSunday.add(Calendar.DATE, addData);
            } else {
                calMonday.add(Calendar.DATE, -addData);
                calSunday.add(Calendar.DATE, -addData);
            }

            String mmd = String.valueOf(calMonday.get(Calendar.MONTH) + 1);
            String dmd = String.valueOf(calMonday.get(Calendar.DATE));
            String mdd = String.valueOf(calSunday.get(Calendar.MONTH) + 1);
            String ddd = String.valueOf(calSunday.get(Calendar.DATE));
            monday = mmd + "." + dmd;
            sunday = mdd + "." + ddd;
            tv_time_slot.setText(monday + "~" + sunday);

            // Header i shows Monday plus i days, and subtracting i afterwards leaves calMonday on
            // Monday; e.g. Monday 3.30 labels 3.30, 3.31, 4.1 and so on.
            for (int i = 0; i < 7; i++) {
                TextView myTitleTextView = myTitleText.get(i);
                calMonday.add(Calendar.DATE, i);
                myTitleTextView.setText((calMonday.get(Calendar.MONTH) + 1)
                        + "." + calMonday.get(Calendar.DATE));
                calMonday.add(Calendar.DATE, -i);
            }

            // Refreshes the back button for the new week.
            IsClick();
        }

        return setDetaf;

    }

    /**
     * Moves calMonday and calSunday to the current week's Monday and Sunday by offsets from their
     * present value, so both must still hold today's date; it also records dataTime, daytime and
     * toMonday and labels the headers.
     */
    public void GetDayOfWeek() {
        Date date = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        String mmd = String.valueOf(now.get(Calendar.MONTH) + 1);
        String dmd = String.valueOf(now.get(Calendar.DATE));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        String mdd = String.valueOf(now.get(Calendar.DAY_OF_WEEK));

        // Gives 1 for hours 6 to 12, 3 for 18 to 22, 4 for 23, and 2 for every other hour, 0 to 5
        // and 13 to 17.
        if (now.get(Calendar.HOUR_OF_DAY) < 13
                && now.get(Calendar.HOUR_OF_DAY) > 5)// 上午
        {
            daytime = 1;
        } else if (now.get(Calendar.HOUR_OF_DAY) < 18)// 下午
        {
            daytime = 2;
        } else if (now.get(Calendar.HOUR_OF_DAY) < 23)// 晚上
        {
            daytime = 3;
        } else {
            daytime = 4;
        }

        // Each branch moves Monday back and Sunday forward by today's distance from them and sets
        // dataTime to the Monday-first weekday; e.g. Wednesday (4) gives Monday = today - 2,
        // Sunday = today + 4, dataTime = 3, and Sunday (1) is the week's last day.
        if ("1".equals(mdd)) {
            calMonday.add(Calendar.DATE, -6);
            monday = mmd + "." + String.valueOf(calMonday.get(Calendar.DATE));
            calSunday.add(Calendar.DATE, 0);
            sunday = mmd + "." + String.valueOf(calSunday.get(Calendar.DATE));
            dataTime = 7;
        } else if ("2".equals(mdd)) {
            calMonday.add(Calendar.DATE, 0);
            monday = mmd + "." + String.valueOf(calMonday.get(Calendar.DATE));
            calSunday.add(Calendar.DATE, 6);
            sunday = mmd + "." + String.valueOf(calSunday.get(Calendar.DATE));
            dataTime = 1;
        } else if ("3".equals(mdd)) {
            calMonday.add(Calendar.DATE, -1);
            monday = mmd + "." + String.valueOf(calMonday.get(Calendar.DATE));
            calSunday.add(Calendar.DATE, 5);
            sunday = mmd + "." + String.valueOf(calSunday.get(Calendar.DATE));
            dataTime = 2;
        } else if ("4".equals(mdd)) {
            calMonday.add(Calendar.DATE, -2);
            monday = mmd + "." + String.valueOf(calMonday.get(Calendar.DATE));
            calSunday.add(Calendar.DATE, 4);
            sunday = mmd + "." + String.valueOf(calSunday.get(Calendar.DATE));
            dataTime = 3;
        } else if ("5".equals(mdd)) {
            calMonday.add(Calendar.DATE, -3);
            monday = mmd + "." + String.valueOf(calMonday.get(Calendar.DATE));
            calSunday.add(Calendar.DATE, 3);
            sunday = mmd + "." + String.valueOf(calSunday.get(Calendar.DATE));
            dataTime = 4;
        } else if ("6".equals(mdd)) {
            calMonday.add(Calendar.DATE, -4);
            monday = mmd + "." + String.valueOf(calMonday.get(Calendar.DATE));
            calSunday.add(Calendar.DATE, 2);
            sunday = mmd + "." + String.valueOf(calSunday.get(Calendar.DATE));
            dataTime = 5;
        } else if ("7".equals(mdd)) {
            calMonday.add(Calendar.DATE, -5);
            monday = mmd + "." + String.valueOf(calMonday.get(Calendar.DATE));
            calSunday.add(Calendar.DATE, 1);
            sunday = mmd + "." + String.valueOf(calSunday.get(Calendar.DATE));
            dataTime = 6;
        }

        tv_time_slot.setText(monday + "~" + sunday);
        // Anchor for IsClick, IsClickEnable and the back-step check in SetData.
        toMonday = calMonday.get(Calendar.DATE);
        for (int i = 0; i < 7; i++) {
            TextView myTitleTextView = myTitleText.get(i);
            calMonday.add(Calendar.DATE, i);
            myTitleTextView.setText((calMonday.get(Calendar.MONTH) + 1) + "."
                    + calMonday.get(Calendar.DATE));
            calMonday.add(Calendar.DATE, -i);
        }
        IsClick();

    }

    /**
     * While the current week is shown, the back button is unclickable and uses the
     * background_button drawable.
     */
    public void IsClick() {
        if (calMonday.get(Calendar.DATE) == toMonday) {
            tv_lastweek.setClickable(false);
            tv_lastweek.setBackgroundResource(R.drawable.background_button);
        } else {
            tv_lastweek.setClickable(true);
            tv_lastweek.setBackgroundResource(R.drawable.shape_shadow);
        }
    }

    /**
     * Acts only on the current week: slots on earlier weekdays and today's slots with an earlier
     * period become unclickable, expired and unselected. E.g. Wednesday afternoon (dataTime 3,
     * daytime 2) expires slots 0 to 6. With shu 1 it also forgets the last tapped view if that
     * view was expired, so the listener won't restyle it.
     */
    public void IsClickEnable(int shu) {
        if (calMonday.get(Calendar.DATE) == toMonday) {
            for (int i = 0; i < 21; i++) {
                if (slotWeekday[i] < dataTime) {
                    myTextView = myList.get(i);
                    myTextView.setClickable(false);
                    SetTextViewBackGround(myTextView, i, 0);
                    slotSelected[i] = 0;
                    if (shu == 1) {
                        if (lasts == myTextView) {
                            IsLasts = true;
                            lasts = null;
                            postion = -1;
                        }
                    }
                }

                if (slotWeekday[i] == dataTime && slotPeriod[i] < daytime) {

                    myTextView = myList.get(i);
                    myTextView.setClickable(false);
                    SetTextViewBackGround(myTextView, i, 0);
                    slotSelected[i] = 0;
                    if (shu == 1) {
                        if (lasts == myTextView) {
                            IsLasts = true;
                            lasts = null;
                            postion = -1;
                        }
                    }
                }
            }


        }
    }

    /**
     * Undoes IsClickEnable for the slots it expired, limited to available ones, making them
     * clickable and unselected.
     */
    public void IsClickEnable2() {
        if (calMonday.get(Calendar.DATE) == toMonday) {
            for (int i = 0; i < 21; i++) {
                if (slotWeekday[i] < dataTime && slotAvailable[i] == 1) {
                    myTextView = myList.get(i);
                    myTextView.setClickable(true);
                    SetTextViewBackGround(myTextView, i, 1);
                    slotSelected[i] = 0;
                }

                if (slotWeekday[i] == dataTime && slotPeriod[i] < daytime
                        && slotAvailable[i] == 1) {

                    myTextView = myList.get(i);
                    myTextView.setClickable(true);
                    SetTextViewBackGround(myTextView, i, 1);
                    slotSelected[i] = 0;

                }
            }

        }
    }

    /**
     * Zero-based day offset from Monday of the first selected slot, or -1 when none is selected;
     * e.g. slot 7 gives 2.
     */
    public int GetWeekday() {
        int r = -1;
        for (int i = 0; i < 21; i++) {
            if (slotSelected[i] == 1) {
                r = slotWeekday[i] - 1;
                break;
            }
        }
        return r;
    }

    public boolean IsStart() {
        boolean isYes = true;
        if (GetWeekday() == -1) {
            isYes = false;
        }
        return isYes;
    }

    // 每组三个：同一天的上午、下午、晚上
    private int[] idList = {2131230999, 2131231006, 2131231013, 2131231000, 2131231007, 2131231014, 2131231001,
            2131231008, 2131231015, 2131231002, 2131231009, 2131231016, 2131231003, 2131231010, 2131231017, 2131231004,
            2131231011, 2131231018, 2131231005, 2131231012, 2131231019};

    /**
     * The year is read from Monday before the shift; calMonday is then moved to the selected day
     * to read month and day, and moved back so week navigation keeps working.
     */
    public void startActivity() {
        if (IsStart()) {
            Intent intent = new Intent(this, CourseSelectTimeActivity.class);
            intent.putExtra("year", String.valueOf(calMonday.get(Calendar.YEAR)));
            calMonday.add(Calendar.DATE, GetWeekday());
            intent.putExtra("month", String.valueOf(calMonday.get(Calendar.MONTH) + 1));
            intent.putExtra("day", String.valueOf(String.valueOf(calMonday.get(Calendar.DATE))));
            intent.putExtra("daytime",
                    String.valueOf(String.valueOf(calMonday.get(Calendar.DATE))));
            calMonday.add(Calendar.DATE, -GetWeekday());
            intent.putExtra("time", String.valueOf(GetTime()));
            intent.putExtra("id", id);
            intent.putExtra("lasttime", lasttime);
            intent.putExtra("type", type + "");
            intent.putExtra("istrue", daytime);
            startActivity(intent);

        } else {
            ToastUtils.show(this, getResources().getString(R.string.toast_choose_lesson_time));
        }

    }

    /**
     * Period of the first selected slot from i % 3: 0, 1 or 2 for morning, afternoon or evening,
     * or -1 if none.
     */
    public int GetTime() {
        int r = -1;
        for (int i = 0; i < 21; i++) {
            if (slotSelected[i] == 1) {
                if (i % 3 == 0) {
                    r = 0; // 上午
                    break;
                } else if (i % 3 == 1) {
                    r = 1; // 下午
                    break;
                } else if (i % 3 == 2) {
                    r = 2; // 晚上
                    break;
                }
            }
        }

        return r;

    }



    /**
     * The continuation runs on the UI thread because it touches views. InitSession must precede
     * GetDayOfWeek, which labels the headers InitSession collects, and IsClickEnable needs the
     * dataTime and daytime that GetDayOfWeek sets.
     */
    protected void GetUserInfo() {
        new SessionApi().getTeachingTimesByTeacher(userid).continueWith(
                new Continuation<SessionDataResult, Object>() {
                    @Override
                    public Object then(final Task<SessionDataResult> task) {
                        if (task.getResult() != null) {
                            if (task.getResult().code==1) {
                                int[]  result = task.getResult().getData();
                                if (result != null) {
                                    // InitSession reads indices 0 to 20 of this array.
                                    slotAvailable = task.getResult().getData();
                                    setNextButtonClick(CourseTimeActivity.this);
                                    InitSession();
                                    GetDayOfWeek();
                                    IsClickEnable(0);
                                } else {
                                    InitSession2();
                                }
                            } else {
                                // Any other code shows the server message and leaves the grid
                                // inert.
                                ToastUtils.show(CourseTimeActivity.this,
                                        task.getResult().msg);
                                InitSession2();
                            }
                        } else {
                            InitSession2();
                        }
                        return null;
                    }

                }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Fallback when availability can't be used: every slot and both week buttons are disabled, and
     * myList is still filled.
     */
    protected void InitSession2() {
        for (int i = 0; i < 21; i++) {
            myTextView = (TextView) findViewById(idList[i]);
            myTextView.setClickable(false);
            myList.add(myTextView);
        }
        tv_nextweek.setEnabled(false);
        tv_lastweek.setEnabled(false);
    }

    /**
     * @param textView    需要设置的TextView
     * @param position    位置 --- 用于选择上午、下午、晚上的图片
     * @param isClickable 显示状态：0 过期，1 未选中，2 选中
     */
    public void SetTextViewBackGround(TextView textView, int position,
                                      int isClickable) {

        // Only the top drawable changes; expired and unselected pick an image per period from
        // position % 3, selected uses one icon, and other states leave the view unchanged.
        if (isClickable == 0) {// 过期，不可选
            if (position % 3 == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.morning, 0, 0);
            } else if (position % 3 == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.afternoon, 0, 0);
            } else if (position % 3 == 2) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.evening, 0, 0);
            }
        } else if (isClickable == 2) {
            // 选中
            textView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_appointment, 0, 0);
        } else if (isClickable == 1) {
            // 未选中
            if (position % 3 == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.rec0, 0, 0);
            } else if (position % 3 == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.rec2, 0, 0);
            } else if (position % 3 == 2) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.rec1, 0, 0);
            }

        }

    }
}
