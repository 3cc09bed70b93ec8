/*
 * Lets the user choose weekly teaching time slots, 21 of them (seven days by morning, afternoon
 * and night), either one at a time or through four preset buttons. In mode "0" the current slots
 * are loaded from SessionApi, and saving sends them back as a comma-separated string. In mode "1"
 * the slots come from the intent's teachingTime digits and are returned to the caller as a plain
 * digit string. All paths share selectedSlots, myList and the tags on the preset buttons. After
 * any change, VerificationData compares the selection with the preset patterns and highlights a
 * matching preset.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

public class SessionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent; "0" selects the server-backed mode and "1" the caller-backed mode, and
     * other values load and save nothing.
     */
    private String sessionStatus;
    ProgressWheel progressWheel;
    private TextView tv_loading;
    private TextView tv_msg1;
    private TextView tv_msg2;
    private TextView tv_msg3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mine_session_fragment);
        super.onEndCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setData();
    }

    TextView myTextView;

    TextView session_all_time;
    TextView session_weekend;
    TextView session_only_night;
    TextView session_weekend_night;

    // 21 time slots, three per day; 1 marks a selected slot
    int[] zeroSlots = {0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0,
            0, 0};
    /**
     * One entry per slot, where 1 means selected, indexed as day*3 + period; for example 17 is
     * Saturday (5) night (2).
     */
    int[] selectedSlots = new int[21];

    /**
     * The array position is the slot index used everywhere: Monday to Sunday, each as morning,
     * afternoon, night.
     */
    private int[] idList = {R.id.monday_morning_time, R.id.monday_afternoon_time, R.id.monday_night_time,
            R.id.tuesday_morning_time, R.id.tuesday_afternoon_time, R.id.tuesday_night_time,
            R.id.wensday_morning_time, R.id.wensday_afternoon_time, R.id.wensday_night_time,
            R.id.thursday_morning_time, R.id.thursday_afternoon_time, R.id.thursday_night_time,
            R.id.friday_morning_time, R.id.friday_afternoon_time, R.id.friday_night_time,
            R.id.saturday_morning_time, R.id.saturday_afternoon_time, R.id.saturday_night_time,
            R.id.sunday_morning_time, R.id.sunday_afternoon_time, R.id.sunday_night_time
    };

    Boolean isFresh = false;

    /**
     * Slot views in index order, filled by InitSession; CancelAll, DataProcessing and the slot
     * listener index it directly, so it must be filled first.
     */
    List<TextView> myList;

    public void init() {
        selectedSlots = zeroSlots;
        Intent intent = getIntent();
        sessionStatus = intent.getStringExtra("sessionStatus");
        // The intent has to carry sessionStatus, since equals is called on the extra directly.
        if (sessionStatus.equals("0")) {
            // The load runs asynchronously, and its callback uses myList and tv_loading, which are
            // assigned further down in init.
            GetUserInfo();
        }
        tv_loading = (TextView) findViewById(R.id.tv_loading);

        myList = new ArrayList<TextView>();
        progressWheel = new ProgressWheel(this);
        session_all_time = (TextView) findViewById(R.id.session_all_time);
        // A tag of 0 means the preset is inactive and 1 means active; DataProcessing and
        // CancelButton switch between them.
        session_all_time.setTag(0);
        session_all_time.setOnClickListener(this);
        session_weekend = (TextView) findViewById(R.id.session_weekend);
        session_weekend.setTag(0);
        session_weekend.setOnClickListener(this);
        session_only_night = (TextView) findViewById(R.id.session_only_night);
        session_only_night.setTag(0);
        session_only_night.setOnClickListener(this);
        session_weekend_night = (TextView) findViewById(R.id.session_weekend_night);
        session_weekend_night.setTag(0);
        session_weekend_night.setOnClickListener(this);

        tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
        tv_msg3 = (TextView) findViewById(R.id.tv_msg3);

        // In caller mode the preset buttons and their hint are hidden, so only single-slot taps
        // change the selection.
        if (sessionStatus.equals("1")) {
            session_all_time.setVisibility(View.GONE);
            session_weekend.setVisibility(View.GONE);
            session_only_night.setVisibility(View.GONE);
            session_weekend_night.setVisibility(View.GONE);
            tv_msg3.setVisibility(View.GONE);
            // Expects one digit per slot, matching the format SettUserInfo returns in this mode.
            selectedSlots = StringToInt(intent.getStringExtra("teachingTime"));
            InitSession();
        }
    }

    public void setData() {
        setTitle(getString(R.string.title_period));
        showPreImage();
        setPreImageClick(this);
        setNextButtonText(getString(R.string.save));
        setNextButtonClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preimage:
                this.MyBackKey();
                break;
            case R.id.tv_next:
                SettUserInfo();
                break;
            case R.id.session_all_time:
                AllTime();
                break;
            case R.id.session_weekend:
                Weekend();
                break;

            case R.id.session_only_night:
                Only_Night();
                break;
            case R.id.session_weekend_night:
                Weekend_Night();
                break;
        }
    }

    public void AllTime() {
        CancelAll();
        // Only the length of the array passed here is used, because the all-time branch of
        // DataProcessing walks indexes 0 to 20 directly.
        DataProcessing(session_all_time, selectedSlots);
    }

    public void Weekend() {
        CancelAll();
        DataProcessing(session_weekend, mWeekend);
    }

    public void Only_Night() {
        CancelAll();
        DataProcessing(session_only_night, mOnlyNight);
    }

    public void Weekend_Night() {
        CancelAll();
        DataProcessing(session_weekend_night, mWeekendNight);
    }

    /**
     * Resets all 21 slots to unselected: grey text, the period's grey icon and a 0 in
     * selectedSlots.
     */
    public void CancelAll() {

        for (int i = 0; i < 21; i++) {
            myTextView = myList.get(i);
            myTextView.setTextColor(getResources().getColor(R.color.redwclass_allgray_666666));
            SetTextViewBackGround(myTextView, i, 0);
            selectedSlots[i] = 0;
        }
    }

    protected void GetUserInfo() {
        SessionApi request = new SessionApi();
        request.getTeachingTimes().continueWith(new Continuation<SessionDataResult, Object>() {
            @Override
            public Object then(Task<SessionDataResult> task) throws Exception {
                // Every branch still calls InitSession and VerificationData, so the grid is built
                // even when the request fails or returns no data.
                if (task.getResult() != null) {
                    if (task.getResult().code == 1) {
                        if (task.getResult().getData() != null) {
                            // Later loops read indexes 0 to 20, so the array from the server needs
                            // at least 21 entries.
                            selectedSlots = task.getResult().getData();
                            InitSession();
                            VerificationData();
                        } else {
                            selectedSlots = zeroSlots;
                            InitSession();
                            VerificationData();
                        }

                    } else {
                        ToastUtils.show(SessionActivity.this, task.getResult().msg);
                        InitSession();
                        VerificationData();
                    }
                } else {
                    InitSession();
                    VerificationData();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The comparisons are exact, so at most one pattern matches. The matching preset's method
     * clears the grid and applies the preset again, which also highlights its button.
     */
    protected void VerificationData() {
        if (DataEquals(selectedSlots, AllValue)) {
            AllTime();
        } else if (DataEquals(selectedSlots, WeekendNightValue)) {
            Weekend_Night();
        } else if (DataEquals(selectedSlots, WeekendValue)) {
            Weekend();
        } else if (DataEquals(selectedSlots, OnlyNightValue)) {
            Only_Night();
        }
        tv_loading.setVisibility(View.GONE);
    }

    /**
     * Compares only the first 21 entries, position by position, and stops at the first difference.
     */
    protected boolean DataEquals(int[] day, int[] week) {
        for (int i = 0; i < 21; i++) {
            if (week[i] != day[i]) {
                return false;
            }
        }
        return true;
    }

    protected void SettUserInfo() {
        progressWheel.show();
        String timeSum = new String();
        // Server mode sends values separated by commas, for example "1,1,0,...,0" with 20 commas
        // for 21 values.
        if (sessionStatus.equals("0")) {
            for (int i = 0; i < 21; i++) {
                timeSum += selectedSlots[i];
                if (i < 20) {
                    timeSum += ",";
                }
            }
            SessionApi request = new SessionApi();
            request.setTeachingTimes(timeSum).continueWith(new Continuation<SessionDataResult, Object>() {
                @Override
                public Object then(Task<SessionDataResult> task) throws Exception {
                    if (task.getResult() != null) {
                        // Code 1 is success: the spinner is hidden and the screen is closed.
                        if (task.getResult().code == 1) {
                            isFresh = true;
                            progressWheel.dismiss();
                            MyBackKey();
                            ToastUtils.show(SessionActivity.this, getString(R.string.toast_modify_time_error));
                        } else {
                            progressWheel.dismiss();
                            ToastUtils.show(SessionActivity.this, task.getResult().msg);
                        }
                    } else {
                        progressWheel.dismiss();
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else if (sessionStatus.equals("1")) {
            // Caller mode joins the digits with no separator, for example "110000000000000000000",
            // which StringToInt can read back one character at a time.
            for (int i = 0; i < 21; i++) {
                timeSum += selectedSlots[i];
            }
            Intent intent = new Intent();
            intent.putExtra("teachingTime", timeSum);
            // Returns the selection to the calling activity under result code 112.
            setResult(112, intent);
            progressWheel.dismiss();
            finish();
        }
    }

    /**
     * Binds each slot view to its index through its tag, attaches the toggle listener, highlights
     * slots already at 1 and appends the view to myList.
     */
    protected void InitSession() {
        for (int i = 0; i < 21; i++) {
            myTextView = (TextView) findViewById(idList[i]);
            myTextView.setTag(i);
            myTextView.setOnClickListener(new TextOnClickListener());
            if (selectedSlots[i] == 1) {
                myTextView.setTextColor(getResources().getColor(R.color.redwclass_common));
                SetTextViewBackGround(myTextView, i, 1);
            }
            myList.add(myTextView);
        }
        tv_loading.setVisibility(View.GONE);
    }

    /**
     * Only a preset whose tag is 1 is reset; inactive presets are left alone.
     */
    protected void CancelButton(TextView myTextView) {
        if ((Integer) myTextView.getTag() == 1) {
            myTextView.setTag(0);
            myTextView.setBackgroundResource(R.drawable.bg_gray_btn);
        }
    }

    /**
     * If the preset is inactive, this marks it as the only active one, selects its slots and
     * highlights only its button. If it is already active, it is switched off; because every
     * caller runs CancelAll first, tapping an active preset leaves every slot cleared.
     */
    public void DataProcessing(TextView session, int[] mData) {
        if ((Integer) session.getTag() == 0) {
            session_weekend.setTag(0);
            session_all_time.setTag(0);
            session_only_night.setTag(0);
            session_weekend_night.setTag(0);
            session.setTag(1);

            // For all time, i itself is the slot index. For the other presets, mData holds slot
            // indexes: for example mWeekend's first entry is 15, which is Saturday morning.
            for (int i = 0; i < mData.length; i++) {
                if (session == session_all_time) {
                    myTextView = myList.get(i);
                    SetTextViewBackGround(myTextView, i, 1);
                } else {
                    myTextView = myList.get(mData[i]);
                    SetTextViewBackGround(myTextView, mData[i], 1);
                }
                myTextView.setTextColor(getResources().getColor(R.color.redwclass_common));
                if (session == session_all_time) {
                    selectedSlots[i] = 1;
                } else {
                    selectedSlots[mData[i]] = 1;
                }
            }

            session_weekend_night.setBackgroundResource(R.drawable.bg_gray_btn);
            session_weekend.setBackgroundResource(R.drawable.bg_gray_btn);
            session_only_night.setBackgroundResource(R.drawable.bg_gray_btn);
            session_all_time.setBackgroundResource(R.drawable.bg_gray_btn);
            session.setBackgroundResource(R.drawable.bg_redw_btn);
        } else {
            session.setTag(0);
            session.setBackgroundResource(R.drawable.bg_gray_btn);
        }
    }

    /**
     * Slot-index lists, consumed by DataProcessing to mark slots.
     */
    private int[] mWeekend = {15, 16, 17, 18, 19, 20};
    private int[] mOnlyNight = {2, 5, 8, 11, 14, 17, 20};
    private int[] mWeekendNight = {2, 5, 8, 11, 14, 15, 16, 17, 18, 19, 20};
    /**
     * Full 21-entry patterns, consumed by VerificationData to recognise a preset.
     */
    private int[] AllValue = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    private int[] WeekendValue = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1};

    private int[] OnlyNightValue = {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1};
    private int[] WeekendNightValue = {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1};

    /**
     * Parses each character as one digit into a 21-entry array, leaving any entries after the
     * string's end at 0; a non-digit character makes parseInt throw.
     */
    public int[] StringToInt(String data) {
        int[] mData = new int[21];
        for (int i = 0; i < data.length(); i++) {
            mData[i] = Integer.parseInt(data.substring(i, i + 1));
        }
        return mData;
    }

    @Override
    public void MyBackKey() {
        if (isFresh) {

        }
        finish();

    }

    /**
     * Type 0 chooses the grey icon by period from index mod 3, for example 17 % 3 = 2 gives night;
     * type 1 uses the selected icon whatever the period.
     */
    public void SetTextViewBackGround(TextView myTextView, int id, int type) {
        if (type == 0) {
            if (id % 3 == 0) {
                myTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.session_morning_gray, 0, 0);
            } else if (id % 3 == 1) {
                myTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.session_afternoon_gray, 0, 0);
            } else if (id % 3 == 2) {
                myTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.session_night_gray, 0, 0);
            }
        } else if (type == 1) {
            myTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.session_select, 0, 0);
        }
    }

    /**
     * Toggles a single slot, switching any active preset off first because the selection no longer
     * matches it exactly.
     */
    public class TextOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CancelButton(session_all_time);
            CancelButton(session_weekend);
            CancelButton(session_only_night);
            CancelButton(session_weekend_night);
            // The tag set in InitSession is the slot index, so it locates both the view and its
            // entry in selectedSlots.
            int i = (Integer) v.getTag();
            myTextView = myList.get(i);
            if (selectedSlots[i] == 0) {
                SetTextViewBackGround(myTextView, i, 1);
                myTextView.setTextColor(getResources().getColor(R.color.redwclass_common));
                selectedSlots[i] = 1;
            } else {
                SetTextViewBackGround(myTextView, i, 0);
                myTextView.setTextColor(getResources().getColor(R.color.redwclass_allgray_666666));
                selectedSlots[i] = 0;
            }
            // Checks the selection against the presets again; for example, selecting the last of
            // the 21 slots makes AllValue match and highlights the all-time button.
            VerificationData();
        }
    }
}
