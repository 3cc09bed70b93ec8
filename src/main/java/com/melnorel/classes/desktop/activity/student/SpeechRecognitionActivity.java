/*
 * Shows a screen whose shared title bar has a back label and a hidden title, plus a tappable
 * image: back finishes the activity, and the image opens SearchResultActivity.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;

public class SpeechRecognitionActivity extends BaseActivity implements OnClickListener {

	private TextView tvBack = null;

	private TextView tvTitle = null;

	private ImageView ivSpeechRecognition = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("SpeechRecognitionActivity.onDestroy()");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech_recognition);

		System.out.println("SpeechRecognitionActivity.onCreate()");

		tvBack = (TextView) findViewById(R.id.tv_title_bar_left);
		tvBack.setText(getString(R.string.ctl_back));
		tvBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tv_part_title_name);
		// Hides the title so that only the back label shows in the title bar.
		tvTitle.setVisibility(View.GONE);

		ivSpeechRecognition = (ImageView) findViewById(R.id.iv_speech);
		ivSpeechRecognition.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_left:
			finish();
			break;
		case R.id.iv_speech:
			Intent intent = new Intent(this, SearchResultActivity.class);
			// With CLEAR_TOP, an existing SearchResultActivity in the task is brought forward and
			// the activities above it are finished, instead of another copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
