/*
 * Runs a one-second countdown on a TextView that acts as a verification-code button. The view is
 * disabled before the start. Each second's remaining count is published from the background thread
 * and shown as seconds. At the end, the view is enabled again with the returned label and a button
 * background.
 */
package com.melnorel.classes.desktop.api;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.melnorel.classes.R;

public class AuthCodeCountdownTask extends AsyncTask<Integer, Integer, String> {

    Activity activity;
    private TextView countdownView = null;//时间倒计时
    private boolean sent = false;

    public AuthCodeCountdownTask(Context context, TextView textView) {
        countdownView = textView;
        activity = (Activity) context;
    }

    @Override
    protected String doInBackground(Integer... countTop) {

        // Counts from the given start down to 0 inclusive, so a start of 60 publishes 61 values
        // and takes about 61 seconds.
        int currentTime = countTop[0];

        while (currentTime >= 0) {

            // If the activity is finishing, the count jumps to 0, so one final 0 is published and
            // the loop ends after that pass.
            if (activity.isFinishing()) {
                currentTime = 0;
            }

            publishProgress(currentTime);

            currentTime--;

            // An interrupt only cuts that second short; the loop goes on counting.
            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return "获取验证码";
    }

    @Override
    protected void onPreExecute() {
        countdownView.setEnabled(false);
        countdownView.setText("0 秒");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        showCountdown(values);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    /**
     * 开启TEXTVIEW的 标准文字按钮,非倒计时
     *
     * @param result
     */
    protected void showResult(String result) {
        countdownView.setEnabled(true);
        countdownView.setText(result);
        countdownView.setBackgroundResource(R.drawable.dialog_button_selector);
    }

    /**
     * 显示倒计时
     *
     * @param values
     */
    protected void showCountdown(Integer... values) {
        int currentTime = values[0];
        countdownView.setText(currentTime + " 秒");
    }
}
