/*
 * Counts down once per second on a background thread and shows each remaining value as "N 秒" on
 * the given TextView. The view is disabled while the count runs, and when the count ends it is
 * re-enabled with a fixed label, a larger text size and a new background.
 */
package com.melnorel.classes.desktop.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.melnorel.classes.R;

public class CounterTask extends AsyncTask<Integer, Integer,String> {
private TextView tvTxt = null;
    private boolean isRunning = false;

    Activity activity;

    /**获取验证码*/
    public CounterTask(Context context, TextView textView) {
        tvTxt = textView;
        // The context must be an Activity, or this cast throws ClassCastException; the countdown
        // polls it so it can stop when the activity finishes.
        activity = (Activity) context;
    }


    // 后台任务
    @Override
    protected String doInBackground(Integer... ks) {
        // Starting at 3 publishes 3, 2, 1 and 0, then ks[0] becomes -1 and the loop ends after
        // about four seconds.
        while (ks[0] >=0) {
        	if (activity.isFinishing()) {
				// Forcing zero makes this pass publish 0 and the next check exit.
				ks[0] = 0;
			}
            publishProgress(ks[0]--);  //执行完成一次-1;
            try {
                Thread.sleep(1000);//记数间隔
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return "获取验证码";
    }

    // 后台任务启动之前调用
    @Override
    protected void onPreExecute() {
        tvTxt.setEnabled(false);  //禁止按钮
        tvTxt.setText("0 秒");
        tvTxt.setTextSize(15);
    }

    // 后台任务结束之后调用
    @Override
    protected void onPostExecute(String result) {
        tvTxt.setEnabled(true);               //按钮可用
        tvTxt.setText(result);                //设置按钮显示内容
        tvTxt.setTextSize(18);
        tvTxt.setBackgroundResource(R.drawable.reg_enter_security_code);
    }

    // 调用publishProgress时触发
    @Override
    protected void onProgressUpdate(Integer... ks) {
        tvTxt.setText(ks[0] + " 秒");//第ks秒
    }


}
