package com.melnorel.classes.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Date;

public class DateTimePickerDialog1 extends AlertDialog implements DialogInterface.OnClickListener {

	private DateTimePicker mDateTimePicker;
	private OnDateTimeSetListener mOnDateTimeSetListener;

	public DateTimePickerDialog1(Context context, Date date) {
		super(context);
		mDateTimePicker = new DateTimePicker(context, date);
		setView(mDateTimePicker);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
	}

	public DateTimePickerDialog1(Context context, long seconds) {
		this(context, new Date(seconds * 1000));
	}

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date, double hours);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		mOnDateTimeSetListener = listener;
	}

	public DateTimePicker getmDateTimePicker() {
		return mDateTimePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mOnDateTimeSetListener.OnDateTimeSet(this, mDateTimePicker.getTimeInMillis(), mDateTimePicker.getHours());
	}
}
