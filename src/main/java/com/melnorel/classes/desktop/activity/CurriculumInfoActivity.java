/*
 * Inflates a layout and sets its shared title bar to a fixed class label. There is no other logic
 * or state.
 */
package com.melnorel.classes.desktop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;

public class CurriculumInfoActivity extends BaseActivity {

    TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_evaluation_student);

        tvTitle = (TextView)findViewById(R.id.tv_part_title_name);
        tvTitle.setText("三(1)班");
    }
}
