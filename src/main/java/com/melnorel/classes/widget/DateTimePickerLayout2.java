package com.melnorel.classes.widget;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Time of a lesson on a day chosen before: hour and minute inside the part of the day (time 0 morning,
 * 1 afternoon, 2 evening) when showTime is 1, and the length in hours (0.5 to (maxHoursIndex + 1) / 2)
 * when maxHoursIndex is above 0.
 */
public class DateTimePickerLayout2 extends DateTimePicker {

	private static final int[][] PERIODS = { { 6, 12, 9 }, { 12, 18, 15 }, { 18, 23, 20 } };

	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	public DateTimePickerLayout2(Context context, Date now, int showTime, int maxHoursIndex, String time,
			String year, String month, String day, String hours) {
		super(context, now);
		int[] period = PERIODS[Integer.parseInt(time)];
		mDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), period[2], 0);
		mDayPicker.setVisibility(GONE);
		mHourPicker.setMinValue(period[0]);
		mHourPicker.setMaxValue(period[1]);
		mHourPicker.setValue(period[2]);
		mMinutePicker.setValue(0);
		if (showTime == 0) {
			mHourPicker.setVisibility(GONE);
			mMinutePicker.setVisibility(GONE);
		}
		if (maxHoursIndex > 0) {
			String[] values = new String[maxHoursIndex + 1];
			for (int i = 0; i <= maxHoursIndex; i++) {
				values[i] = String.valueOf((i + 1) * 0.5);
			}
			setmHours(values);
			mHoursPicker.setValue(Math.min((int) (Double.parseDouble(hours) * 2), maxHoursIndex + 1) - 1);
		}
	}

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePickerLayout2 view, int year, int monthOfYear, int dayOfMonth,
				int hourOfDay, int minute, double hours);
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
		mOnDateTimeChangedListener = listener;
	}

	@Override
	protected void onDateTimeChanged() {
		mOnDateTimeChangedListener.onDateTimeChanged(this, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
				mDate.get(Calendar.DAY_OF_MONTH), mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE),
				getHours());
	}
}
