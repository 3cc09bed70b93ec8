package com.melnorel.classes.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.YMLToolbar;

/**
 * Base of the screens. Subclasses set their content view in onEndCreate and then call super.onEndCreate,
 * which takes the title bar: the YMLToolbar with id toolbar, or else the title-bar views of the layout.
 */
public class BaseActivity extends FragmentActivity {

	private static final int MESSAGE_NOTIFY_ID = 341;

	protected YMLToolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onEndCreate(savedInstanceState);
	}

	public void onEndCreate(Bundle savedInstanceState) {
		View bar = findViewById(R.id.toolbar);
		toolbar = bar instanceof YMLToolbar ? (YMLToolbar) bar : new YMLToolbar(this, getWindow().getDecorView());
		toolbar.getLeftImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBackKey();
			}
		});
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		onResumeFragments();
	}

	protected void onResumeFragments() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onIntent(intent);
	}

	public void onIntent(Intent intent) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void MyBackKey() {
		finish();
	}

	public void setTitle(String title) {
		toolbar.setTitle(title);
	}

	public void setTitleHider() {
		toolbar.setVisibility(View.GONE);
	}

	public void showPreImage() {
		toolbar.getLeftImage().setVisibility(View.VISIBLE);
	}

	public void setPreImage(int resId) {
		View pre = toolbar.getLeftImage();
		if (pre instanceof ImageView) {
			((ImageView) pre).setImageResource(resId);
		} else {
			pre.setBackgroundResource(resId);
		}
	}

	public void setPreImageClick(View.OnClickListener listener) {
		toolbar.getLeftImage().setOnClickListener(listener);
	}

	public void setNextButtonText(String text) {
		toolbar.getRightButton().setText(text);
		toolbar.getRightButton().setVisibility(View.VISIBLE);
	}

	public void setNextButtonClick(View.OnClickListener listener) {
		toolbar.getRightButton().setOnClickListener(listener);
	}

	public void showNextImage() {
		toolbar.getRightImage().setVisibility(View.VISIBLE);
	}

	public void setNextImage(int resId) {
		toolbar.getRightImage().setImageResource(resId);
	}

	public void setNextImageClick(View.OnClickListener listener) {
		toolbar.getRightImage().setOnClickListener(listener);
	}

	public void showTip(String tip) {
		ToastUtils.show(this, tip);
	}

	public String getInputTip(int resId) {
		return "请输入" + getString(resId);
	}

	public String getChooseTip(int resId) {
		return "请选择" + getString(resId);
	}

	// status-bar notice of a chat message that arrived while its conversation is not open; opens the message tab
	public void notifyNewMessage(AddressBook sender, EMMessage message) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("message", "新消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "message");
		} else {
			builder = new Notification.Builder(this);
		}
		String from = sender != null ? sender.getUserName() : message.getFrom();
		String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "[新消息]";
		Intent intent = new Intent().setClassName(this, "com.melnorel.classes.desktop.activity.MainActivity");
		intent.putExtra("tabId", R.id.vMessage);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setTicker(from + ": " + text).setContentTitle(from)
				.setContentText(text).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this,
						MESSAGE_NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.notify(MESSAGE_NOTIFY_ID, builder.build());
	}
}
