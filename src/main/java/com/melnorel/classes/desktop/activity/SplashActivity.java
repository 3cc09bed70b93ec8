package com.melnorel.classes.desktop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.api.CourseTreeApi;
import com.melnorel.classes.util.KeyboardUtils;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.ProductUrlStore;

import java.util.concurrent.Callable;

/** The first screen after the role choice: finds the API, starts the catalogue syncs, then opens the main screen. */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Task.callInBackground(new Callable<Object>() {
			@Override
			public Object call() {
				if (ProductUrlStore.isProductUrlExpired()) {
					ProductUrlStore.refreshProductUrl();
				}
				return null;
			}
		}).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) {
				new CourseTreeApi().fetchCourseTree(PreferenceUtils2.getCourseTree());
				KeyboardUtils.syncSensitiveWords(getApplicationContext());
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
}
