package com.melnorel.classes.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TeacherViewHolder {
    ImageView avatarView;

    ImageView priceTagView;

    TextView nameView;

    TextView priceView;

    TextView teachAgeView;

    TextView scoreView;

    TextView evalCountView;

    TextView companyView;

    TextView certCountView;

    TextView courseView;

    TextView distanceView;

    View priceBlock;

    View priceBlock2;

    final TeacherListAdapter adapter;

    public TeacherViewHolder(TeacherListAdapter adapter) {
        this.adapter = adapter;
    }

}
