package com.melnorel.classes.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Date;

public class DateTimePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener {

	private DateTimePicker mDateTimePicker;
	private OnDateTimeSetListener mOnDateTimeSetListener;

	public DateTimePickerDialog2(Context context, Date date) {
		super(context);
		mDateTimePicker = new DateTimePicker(context, date);
		setView(mDateTimePicker);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(long milliseconds, double pickedHours);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		mOnDateTimeSetListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mOnDateTimeSetListener.OnDateTimeSet(mDateTimePicker.getTimeInMillis(), mDateTimePicker.getHours());
	}
}
