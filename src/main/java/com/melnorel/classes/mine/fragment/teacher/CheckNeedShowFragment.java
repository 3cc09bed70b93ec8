/*
 * Shows either a people-count panel or a nothing-to-show view, chosen once from the "number"
 * argument. onCreateView only looks up the three views, and onViewCreated reads the count and
 * toggles their visibility.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnorel.classes.R;

public class CheckNeedShowFragment extends Fragment {

	View tvPeopleNumber;
	TextView tvNumber;
	View tvNothing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.check_teacher_side_need_option, null);

		tvPeopleNumber = view.findViewById(R.id.tv_people_number);
		tvNumber = (TextView) view.findViewById(R.id.tv_numb);
		tvNothing = view.findViewById(R.id.tv_nothing);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle arguments = (Bundle) getArguments();
		int number = (int) arguments.getInt("number");

		// A count of 0 shows only the nothing view, and a missing "number" key also gives 0. Any
		// other value, such as 3, shows the count panel with the text "3".
		if (number == 0) {
			tvPeopleNumber.setVisibility(View.GONE);
			tvNothing.setVisibility(View.VISIBLE);
		} else {
			tvNothing.setVisibility(View.GONE);
			tvPeopleNumber.setVisibility(View.VISIBLE);
			tvNumber.setText(String.valueOf(number));
		}
	}
}
