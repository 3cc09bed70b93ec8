/*
 * Toggles a tag text view between selected and unselected styling when it is clicked, using the
 * HashMap that PersonalLabelAdapter stored as the view's tag.
 */
package com.melnorel.classes.mine.adapter;

import android.view.View;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.teacher.PersonalLabelActivity;

import java.util.HashMap;

class PersonalLabelClickListener implements View.OnClickListener {
    final PersonalLabelAdapter adapter;

    PersonalLabelClickListener(PersonalLabelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        TextView view1 = (TextView) view;
        HashMap<String, String> map = (HashMap) view.getTag();
        // Nothing changes unless the hosting PersonalLabelActivity's IsInsert returns true for the
        // tag's id.
        if (((PersonalLabelActivity)adapter.context).IsInsert(map.get("id"))) {
            // Flag 0 becomes 1 with blue stroke styling, and flag 1 becomes 0 with the lava
            // background. The map being updated is the same object the view already holds as its
            // tag.
            if (Integer.parseInt(map.get("tag")) == 0) {
                view1.setBackgroundResource(R.drawable.round_stroke_blue);
                view1.setTextColor(adapter.context.getResources().getColor(R.color.lesson_status_nouse));
                map.put("tag", "1");
                view1.setTag(map);
            } else if (Integer.parseInt(map.get("tag")) == 1) {
                map.put("tag", "0");
                view1.setTag(map);
                view1.setBackgroundResource(R.drawable.rectangle_bg_lava);
                view1.setTextColor(adapter.context.getResources().getColor(R.color.lesson_del_text_now_color));
            }
        }
    }
}
