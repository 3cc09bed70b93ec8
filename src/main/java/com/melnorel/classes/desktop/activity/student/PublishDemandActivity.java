/*
 * Collects a new demand. A subject list pops up under the subject field, and the record button
 * opens a dialog whose seconds counter is driven by a background TimerThread. The thread and the
 * UI share the Running flag and the time counter. The thread increments time, sleeps one second
 * and posts the new text to the UI thread; clearing Running ends its loop. Confirm and cancel both
 * stop the thread and cancel the dialog, and the dialog's dismiss listener and onDestroy call
 * stopTimer as well. Submitting opens PublishDemandResultActivity and finishes this screen.
 */
package com.melnorel.classes.desktop.activity.student;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishDemandActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle = null;
    TextView tvBack = null;
    TextView tvSubmitOrNext = null;
    Button btnRecord = null;
    Button btnAddPictures = null;
    TextView tvSubject = null;
    ImageView ivPlay = null;
    PopupWindow popupList = null;
    AlertDialog dialog = null;
    Intent intent = null;
    String recordPath = null;
    ServiceConnection connection = null;

    /**
     * Set true by TimerThread when it starts running. Clearing it makes the thread's loop exit at
     * its next check.
     */
    Boolean Running = false;
    int time = 0;
    /**
     * Non-null only while a timer thread exists. It is set back to null on each stop, so the next
     * record click builds a fresh thread.
     */
    TimerThread timerThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_demand);

        tvTitle = (TextView) findViewById(R.id.tv_part_title_name);
        tvTitle.setText("发需求");
        tvSubmitOrNext = (TextView) findViewById(R.id.tv_title_bar_right);
        tvSubmitOrNext.setText("提交/下一步");
        tvSubmitOrNext.setOnClickListener(this);

        tvBack = (TextView) findViewById(R.id.tv_title_bar_left);
        tvBack.setText(getString(R.string.ctl_back));
        tvBack.setOnClickListener(this);
        btnRecord = (Button) findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(this);
        btnAddPictures = (Button)findViewById(R.id.btn_add_pictures);
        btnAddPictures.setOnClickListener(this);
        tvSubject = (TextView) findViewById(R.id.tv_subject_name);
        tvSubject.setOnClickListener(this);
        ivPlay = (ImageView) findViewById(R.id.iv_play_stop_recorder);
        ivPlay.setOnClickListener(this);
        ivPlay.setEnabled(false);

        // Both the popup and the dialog must exist before any click, because onClick uses
        // popupList and dialog without null checks.
        initDialog();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subject_name:
                popupList.showAsDropDown(tvSubject);
                break;
            case R.id.btn_record:
                // The dialog is shown first, and showDialogAndRecord then replaces the dialog
                // window's content with the record layout.
                dialog.show();
                showDialogAndRecord();
                break;
            case R.id.btn_cancel:
                // The interrupt only happens while Running is set. cancel then dismisses the
                // dialog, whose listener calls stopTimer, and stopTimer handles the thread field
                // already being null.
                if (Running) {
                    Running = false;
                    timerThread.interrupt();
                    timerThread = null;
                }
                dialog.cancel();
                break;
            case R.id.tv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                // Finishing after the result screen starts removes this form from the back stack.
                Intent intent = new Intent(PublishDemandActivity.this, PublishDemandResultActivity.class);
                startActivity(intent);

                finish();
                break;
            case R.id.btn_confirm:
                if (Running) {
                    Running = false;
                    timerThread.interrupt();
                    timerThread = null;
                }
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a ten-row list showing the strings "0" to "9" under the key "int" and wraps it in a
     * focusable 160 x 560 pixel popup. It then creates the record dialog, which stays open on
     * outside touches and stops the timer whenever it is dismissed.
     */
    private void initDialog() {
        View vList = LayoutInflater.from(PublishDemandActivity.this).inflate(R.layout.list_select_demand_item, null);
        ListView lvLevelOne = (ListView) vList.findViewById(R.id.lv_item_one_level);
        ArrayList<HashMap<String, String>> listMap = new ArrayList<>();
        for (int i=0; i<=9; i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("int", "" + i);
            listMap.add(hashMap);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(PublishDemandActivity.this, listMap, R.layout.item_list_demand, new String[]{"int"}, new int[]{R.id.tv_item_list_demand});
        lvLevelOne.setAdapter(simpleAdapter);
        popupList = new PopupWindow(vList, 160, 560, true);
        popupList.setFocusable(true);
        popupList.setOutsideTouchable(false);//outside can't be touched.
        popupList.setBackgroundDrawable(new BitmapDrawable());//a transparent shadow

        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                stopTimer();
            }
        });
    }

    /**
     * The confirm and cancel buttons belong to the record layout, so their listeners are attached
     * each time that layout is set. A TimerThread bound to this layout's time label is created
     * when none exists, and then started.
     */
    private void showDialogAndRecord() {
        Window window = dialog.getWindow();
        window.setContentView(R.layout.popupwindow_record);
        TextView tvTimer = (TextView) window.findViewById(R.id.tv_record_time);
        Button btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        if (timerThread == null) {
            timerThread = new TimerThread(tvTimer);
        }
        timerThread.start();
    }

    /**
     * Clearing Running ends the loop at its next check, and interrupt wakes a sleeping thread
     * early. The null check lets this run after a button has already stopped the thread.
     */
    private void stopTimer() {
        Running = false;
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the counter before the activity is destroyed, so the thread stops posting label
        // updates.
        stopTimer();
        super.onDestroy();
    }

    class TimerThread extends Thread {
        TextView tv;

        public TimerThread(TextView tv) {
            this.tv = tv;
            // Resets the outer time field, so each new recording counts from zero.
            time = 0;
        }

        @Override
        public void run() {
            Running = true;
            // Each pass adds one second before sleeping, so the label reads 00:01 after the first
            // second. An interrupt ends the sleep early, and one more update is still posted
            // before the loop sees Running as false.
            while (Running) {
                time++;
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pads one-digit counts: time 7 gives "00:07", and time 42 gives "00:42".
                        if (time<10) {
                            tv.setText("00:0" + time);
                        } else {
                            tv.setText("00:" + time);
                        }

                    }
                });
            }
        }
    }

}
