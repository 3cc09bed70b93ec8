package com.melnorel.classes.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date / hour / minute wheels, with an optional wheel of class hours (setmHours).
 * The picker of DateTimePickerDialog1 and DateTimePickerDialog2.
 */
public class DateTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private static final int DAYS = 365;

	protected final Calendar mDate = Calendar.getInstance();
	private final Calendar mFirstDay = Calendar.getInstance();
	protected NumberPicker mDayPicker;
	protected NumberPicker mHourPicker;
	protected NumberPicker mMinutePicker;
	protected NumberPicker mHoursPicker;
	private String[] mHours;

	public DateTimePicker(Context context, Date date) {
		super(context);
		mDate.setTime(date);
		mDate.set(Calendar.SECOND, 0);
		mDate.set(Calendar.MILLISECOND, 0);
		mFirstDay.setTime(date);

		String[] days = new String[DAYS];
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
		Calendar day = (Calendar) mFirstDay.clone();
		for (int i = 0; i < DAYS; i++) {
			days[i] = format.format(day.getTime());
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		mDayPicker = addPicker(0, DAYS - 1, 0, 2);
		mDayPicker.setDisplayedValues(days);
		mHourPicker = addPicker(0, 23, mDate.get(Calendar.HOUR_OF_DAY), 1);
		mMinutePicker = addPicker(0, 59, mDate.get(Calendar.MINUTE), 1);
		mHoursPicker = addPicker(0, 0, 0, 1);
		mHoursPicker.setVisibility(GONE);
	}

	private NumberPicker addPicker(int min, int max, int value, float weight) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int v) {
				return String.format(Locale.CHINA, "%02d", v);
			}
		});
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	public void setmHours(String[] hours) {
		mHours = hours;
		mHoursPicker.setDisplayedValues(null);
		mHoursPicker.setMaxValue(hours.length - 1);
		mHoursPicker.setDisplayedValues(hours);
		mHoursPicker.setVisibility(VISIBLE);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == mDayPicker) {
			Calendar day = (Calendar) mFirstDay.clone();
			day.add(Calendar.DAY_OF_YEAR, newVal);
			mDate.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		} else if (picker == mHourPicker) {
			mDate.set(Calendar.HOUR_OF_DAY, newVal);
		} else if (picker == mMinutePicker) {
			mDate.set(Calendar.MINUTE, newVal);
		}
		onDateTimeChanged();
	}

	protected void onDateTimeChanged() {
	}

	public long getTimeInMillis() {
		return mDate.getTimeInMillis();
	}

	public double getHours() {
		return mHours == null ? 0 : Double.parseDouble(mHours[mHoursPicker.getValue()].trim());
	}
}
