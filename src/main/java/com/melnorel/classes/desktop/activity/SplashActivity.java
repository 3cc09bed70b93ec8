package com.melnorel.classes.desktop.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melnorel.classes.R;

/** The first screen after the role choice: sets the app going. */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}
}
