/*
 * Handles a tap on one of CourseTimeActivity's 21 time-slot views by reading and writing the
 * activity's package-visible selection fields directly. It first returns the previously tapped
 * slot to the unselected look, then toggles the tapped slot, opening the time-selection screen
 * when the slot becomes selected.
 */
package com.melnorel.classes.order.activity.parents;

import android.view.View;
import android.widget.TextView;

import com.melnorel.classes.R;

public class CourseTimeActivity$TextOnClickListener implements View.OnClickListener {

    private final CourseTimeActivity activity;

    public CourseTimeActivity$TextOnClickListener(CourseTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is the slot index 0..20 set in InitSession, so it also indexes myList and
        // slotSelected.
        int i = (Integer) v.getTag();
        activity.myTextView = activity.myList.get(i);

        // IsLasts is true when there is no previous slot to restore, which covers the first tap
        // and the case where IsClickEnable expired the previous one.
        if (!activity.IsLasts) {
            if (activity.lasts != activity.myTextView) {// 不是上一个所选中的控件
                activity.lasts.setBackgroundColor(activity.getResources().getColor(
                        R.color.unimportant_font));
                activity.lasts.setTextColor(activity.getResources().getColor(
                        R.color.hint_color));
                activity.SetTextViewBackGround(activity.lasts, activity.postion, 1);
                // Clears the selection flag of whichever slot the previous view belongs to.
                for (int j = 0; j < 21; j++) {
                    if (activity.lasts == activity.myList.get(j)) {
                        activity.slotSelected[j] = 0;
                    }
                }
            }
        } else {
            activity.IsLasts = false;
        }

        if (activity.slotSelected[i] == 0) {
            activity.SetTextViewBackGround(activity.myTextView, i, 2);
            activity.slotSelected[i] = 1;
            activity.startActivity();
        } else {
            activity.SetTextViewBackGround(activity.myTextView, i, 1);
            activity.slotSelected[i] = 0;
        }
        // Remembered so the next tap can restore this view.
        activity.lasts = activity.myTextView;
        activity.postion = i;
    }
}
