/*
 * Lets the user pick a course start time and a duration with two DateTimePickerLayout2 widgets,
 * both preset from intent extras. mDate holds the start. mDate2 is set to the same start and,
 * together with hours, is used to derive the end time. Both pickers' listeners rewrite tv_time
 * through SumTime. The next button rejects a start earlier than now, and otherwise passes the
 * start, the end and hours on to CourseRepeatNumberActivity.
 */
package com.melnorel.classes.order.activity.parents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.DateOffsetUtils;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.mine.activity.teacher.CourseDetailsActivity;
import com.melnorel.classes.widget.DateTimePickerLayout2;
import com.melnorel.classes.widget.DateTimePickerLayout2.OnDateTimeChangedListener;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class CourseSelectTimeActivity extends BaseActivity implements View.OnClickListener {

    private String year;
    private String month;
    private String day;
    /**
     * Time-of-day code from the caller. "0", "1" or "2" select 9, 15 or 20 o'clock in init and the
     * fixed times in GetTime and GetDay; any other value leaves the hour at the current hour.
     */
    private String time;
    private String id;
    private TextView tv_msg;
    /**
     * Duration text such as "1.5". It is parsed into hours, shown in tv_msg and passed on
     * unchanged; it must not be null, since init calls equals on it.
     */
    private String lasttime;
    private String type;
    private String daytime;
    private int isture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_parents_course_select_time);
        super.onEndCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // init must run before setData, because setData writes to tv_msg, which init looks up; in
        // the reverse order that call would throw a NullPointerException.
        init();
        setData();
    }

    private LinearLayout mylinearLayout;
    private LinearLayout mylinearLayoutHours;
    private DateTimePickerLayout2 mDateTimePicker;
    private DateTimePickerLayout2 mDateTimePicker2;

    DecimalFormat df = new DecimalFormat("#.##");

    public void init() {
        Intent intent = getIntent();
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        day = intent.getStringExtra("day");
        time = intent.getStringExtra("time");
        id = intent.getStringExtra("id");
        lasttime = intent.getStringExtra("lasttime");
        type = intent.getStringExtra("type");
        daytime = intent.getStringExtra("daytime");
        // The extra key is "istrue" while the field is isture; a missing extra gives -1.
        isture = intent.getIntExtra("istrue", -1);
        mylinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mylinearLayoutHours = (LinearLayout) findViewById(R.id.ll_time);
        // The code below uses only the date and time values from the first picker's callback, and
        // only the hours value from the second picker's callback.
        mDateTimePicker = new DateTimePickerLayout2(CourseSelectTimeActivity.this, DateUtils.now(), 1, 0, time, year, month, day, "0.5");
        mDateTimePicker2 = new DateTimePickerLayout2(CourseSelectTimeActivity.this, DateUtils.now(), 0, 3, time, year, month, day, "" + lasttime);
        // Any value other than the three listed, including unexpected text, falls through to 2.0
        // hours; a null lasttime throws here.
        if (lasttime.equals("0.5"))
            hours = 0.5;
        else if (lasttime.equals("1.0"))
            hours = 1.0;
        else if (lasttime.equals("1.5"))
            hours = 1.5;
        else
            hours = 2.0;
        // 加入 mDateTimePicker
        mylinearLayout.addView(mDateTimePicker);
        mylinearLayoutHours.addView(mDateTimePicker2);
        // 初始化 mDateTime
        mDate.setTimeInMillis(DateUtils.now().getTime());
        mDate2.setTimeInMillis(DateUtils.now().getTime());
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mDate.set(Calendar.YEAR, Integer.parseInt(year));
        mDate.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        mDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));

        mDate2.set(Calendar.YEAR, Integer.parseInt(year));
        mDate2.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        mDate2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        if (time.equals("0")) {
            mDate.set(Calendar.HOUR_OF_DAY, 9);
            mDate2.set(Calendar.HOUR_OF_DAY, 9);
        } else if (time.equals("1")) {
            mDate.set(Calendar.HOUR_OF_DAY, 15);
            mDate2.set(Calendar.HOUR_OF_DAY, 15);
        } else if (time.equals("2")) {
            mDate.set(Calendar.HOUR_OF_DAY, 20);
            mDate2.set(Calendar.HOUR_OF_DAY, 20);
        }
        mDate.set(Calendar.MINUTE, 0);
        mDate2.set(Calendar.MINUTE, 0);

        // Each time hours is added to mDate2, the result of subtracting the same hours is stored
        // back into mDate2. Keep the two calls paired, because later end times are computed from
        // mDate2.
        tv_time.setText(SumTime(mDate, DateOffsetUtils.addHoursToCalendar((float) hours, mDate2)));
        mDate2 = DateOffsetUtils.addHoursToCalendar(-(float) hours, mDate2);

        // 添加监听
        mDateTimePicker.setOnDateTimeChangedListener(new OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePickerLayout2 view, int year, int monthOfYear, int dayOfMonth,
                                          int hourOfDay, int minute, double hours1) {
                // The picked values are copied into both calendars and seconds are cleared, so
                // mDate2 again matches mDate before the end is derived. This picker's hours1
                // argument is ignored.
                mDate.set(Calendar.YEAR, year);
                mDate.set(Calendar.MONTH, monthOfYear);
                mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mDate.set(Calendar.MINUTE, minute);
                mDate.set(Calendar.SECOND, 0);

                mDate2.set(Calendar.YEAR, year);
                mDate2.set(Calendar.MONTH, monthOfYear);
                mDate2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mDate2.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mDate2.set(Calendar.MINUTE, minute);
                mDate2.set(Calendar.SECOND, 0);

                tv_time.setText(SumTime(mDate, DateOffsetUtils.addHoursToCalendar((float) hours, mDate2)));
                mDate2 = DateOffsetUtils.addHoursToCalendar(-(float) hours, mDate2);
            }
        });

        mDateTimePicker2.setOnDateTimeChangedListener(new OnDateTimeChangedListener() {

            @Override
            public void onDateTimeChanged(DateTimePickerLayout2 view, int year, int monthOfYear, int dayOfMonth,
                                          int hourOfDay, int minute, double hours1) {
                // Only the duration changes here. The start held in mDate and mDate2 stays as last
                // picked, and the end is recomputed from it.
                hours = hours1;
                tv_time.setText(SumTime(mDate, DateOffsetUtils.addHoursToCalendar((float) hours, mDate2)));
                mDate2 = DateOffsetUtils.addHoursToCalendar(-(float) hours, mDate2);
            }
        });

    }

    /**
     * Default value only; init replaces it from lasttime.
     */
    double hours = 0.5;

    /**
     * Field initializers run at construction, before onCreate, so these calendars exist when init
     * fills them.
     */
    Calendar mDate = Calendar.getInstance();
    Calendar mDate2 = Calendar.getInstance();

    public void setData() {
        setTitle(getString(R.string.course_arrangment));
        showPreImage();
        setPreImageClick(this);
        setNextButtonText(getString(R.string.next));
        setNextButtonClick(this);
        // Shows the raw duration text followed by the word for hours, e.g. "1.5小时".
        tv_msg.setText(lasttime + "小时");
    }

    TextView tv_time;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_next_button:// 下一步
                startActivity();
                break;
            case R.id.layout_back:// 左上角的返回键
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 开始时间~结束时间
     */
    public String SumTime(Calendar date, Calendar date1) {
        // Takes the date from the start calendar only, so a range that crosses midnight shows just
        // its clock times. df2 pads hours and minutes to two digits, and one is added to the month
        // index. For example, month index 2, day 7, 9:05 to 10:35 gives "<year>-3-7  09：05~10：35".
        return date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH)
                + "  " + df2.format(date.get(Calendar.HOUR_OF_DAY)) + "：" + df2.format(date.get(Calendar.MINUTE)) + "~"
                + df2.format(date1.get(Calendar.HOUR_OF_DAY)) + "：" + df2.format(date1.get(Calendar.MINUTE));
    }

    /**
     * This no-argument method only shares its name with Activity.startActivity; the call at its
     * end goes to the framework's startActivity(Intent).
     */
    public void startActivity() {
        long daytimes = System.currentTimeMillis();
        Date curDate = new Date(daytimes);
        // The start and the current time are each formatted by CourseDetailsActivity.getStringDate
        // and compared as strings. If the start's text sorts earlier, a toast is shown and the
        // user stays on this screen.
        if (CourseDetailsActivity.getStringDate(Long.valueOf(mDate.getTimeInMillis())).compareTo(
                CourseDetailsActivity.getStringDate(curDate)) < 0) {
            ToastUtils.showToast(CourseSelectTimeActivity.this, "约课时间必须在当前时间之后...");
            return;
        }
        Intent intent = new Intent(CourseSelectTimeActivity.this, CourseRepeatNumberActivity.class);
        // time1 uses a plain colon and a single space, unlike the display text built by SumTime.
        intent.putExtra("time1", mDate.get(Calendar.YEAR) + "-" + (mDate.get(Calendar.MONTH) + 1) + "-"
                + mDate.get(Calendar.DAY_OF_MONTH) + " " + df2.format(mDate.get(Calendar.HOUR_OF_DAY)) + ":"
                + df2.format(mDate.get(Calendar.MINUTE)));
        // time2 and time3 carry the end hour and the end minute separately, e.g. "~10" and ":35".
        // Each addition is followed by the paired subtraction into mDate2.
        intent.putExtra("time2",
                "~" + df2.format(DateOffsetUtils.addHoursToCalendar((float) hours, mDate2).get(Calendar.HOUR_OF_DAY)));
        mDate2 = DateOffsetUtils.addHoursToCalendar(-(float) hours, mDate2);
        intent.putExtra("time3",
                ":" + df2.format(DateOffsetUtils.addHoursToCalendar((float) hours, mDate2).get(Calendar.MINUTE)));
        intent.putExtra("hours", "" + hours);
        mDate2 = DateOffsetUtils.addHoursToCalendar(-(float) hours, mDate2);
        intent.putExtra("id", id);
        intent.putExtra("lasttime", lasttime);
        // String concatenation turns a missing type into the text "null".
        intent.putExtra("type", "" + type);
        startActivity(intent);

    }

    /**
     * Joins the raw year, month and day extras with a fixed clock time chosen by the time code:
     * "0" gives 13:00:00, "1" gives 18:00:00 and "2" gives 23:00:00. Other codes return an empty
     * string, and month and day keep whatever padding the caller sent.
     */
    public String GetTime() {
        String days = "";
        if (time.equals("0"))
            days = year + "-" + month + "-" + day + " 13:00:00";
        else if (time.equals("1"))
            days = year + "-" + month + "-" + day + " 18:00:00";
        else if (time.equals("2"))
            days = year + "-" + month + "-" + day + " 23:00:00";
        return days;
    }

    /**
     * Uses the same time-code mapping as GetTime, without the date part.
     */
    public String GetDay() {
        String days = "";

        if (time.equals("0"))
            days = "13:00:00";
        else if (time.equals("1"))
            days = "18:00:00";
        else if (time.equals("2"))
            days = "23:00:00";
        return days;
    }

    /**
     * Maps the time code to the Chinese label for morning, afternoon or evening; other codes
     * return an empty string.
     */
    public String GetDay1() {
        String days = "";

        if (time.equals("0"))
            days = "上午";
        else if (time.equals("1"))
            days = "下午";
        else if (time.equals("2"))
            days = "晚上";
        return days;
    }

    /**
     * Returns the end time as "HH:MM:00". Hour and minute are read from mDate2 after adding hours,
     * each read followed by the paired subtraction.
     */
    public String GetDayTime() {
        String hourss = "";
        hourss += df2.format(DateOffsetUtils.addHoursToCalendar((float) hours, mDate2).get(Calendar.HOUR_OF_DAY));
        mDate2 = DateOffsetUtils.addHoursToCalendar(-(float) hours, mDate2);

        hourss += ":" + df2.format(DateOffsetUtils.addHoursToCalendar((float) hours, mDate2).get(Calendar.MINUTE));
        mDate2 = DateOffsetUtils.addHoursToCalendar(-(float) hours, mDate2);
        hourss += ":00";
        return hourss;
    }

    /**
     * Two-digit pattern used for every hour and minute shown or sent, so 5 prints as "05". As a
     * field it is ready before any method runs.
     */
    DecimalFormat df2 = new DecimalFormat("00");
}
