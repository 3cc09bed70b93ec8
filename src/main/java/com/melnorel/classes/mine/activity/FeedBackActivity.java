/*
 * Collects user feedback: three tappable text views act as a single-choice type selector, a
 * spinner is filled asynchronously with dictionary items, and the submit button sends the entered
 * text with the chosen type code and an app version label. Each text view's tag holds 1 when it is
 * selected and 0 otherwise. The click listener keeps exactly one tag at 1, and DataProcessing
 * reads the tags to produce the code. Both network results are handled on the UI thread, and a
 * reply code of 1 closes the screen.
 */
package com.melnorel.classes.mine.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.AppUtils;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.api.DictionaryApi;
import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.mine.request.FeedbackApi;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    Spinner spinner = null;
    TextView tv_1, tv_2, tv_4;

    /**
     * Holds this activity so that the anonymous Continuation classes, where `this` is the
     * continuation itself, can use it as a Context and call finish.
     */
    FeedBackActivity view;
    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
        super.onEndCreate(savedInstanceState);
        setTitle(getString(R.string.feedBack));
        showPreImage();
        setNextButtonText(getString(R.string.submit));
        setNextButtonClick(this);
        spinner = (Spinner) findViewById(R.id.spinner);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        // Each tag starts at 0 before its listener is attached, and tv_1 is then forced to 1
        // below. This makes the first type preselected, so DataProcessing returns 2 until another
        // view is tapped.
        tv_1.setTag(0);
        tv_1.setOnClickListener(new TextOnClickListener());
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_2.setTag(0);
        tv_2.setOnClickListener(new TextOnClickListener());
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_4.setTag(0);
        tv_4.setOnClickListener(new TextOnClickListener());
        tv_1.setBackgroundResource(R.drawable.feedback_tv_default);
        tv_1.setTextColor(getResources().getColor(R.color.app_primary_color));
        tv_1.setTag(1);
        view=this;
        getData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_next:
                submit();
                break;
        }
    }

    private void getData() {
        DictionaryApi dictionaryApi = new DictionaryApi();
        // The continuation runs on Task.UI_THREAD_EXECUTOR because it touches the spinner, which
        // may only be changed on the main thread.
        dictionaryApi.fetchEnumItems("FeedbackType").continueWith(new Continuation<EnumItemResult, Object>() {
            @Override
            public Object then(Task<EnumItemResult> task) {
                List<EnumItem> result = task.getResult().getData();
                ArrayAdapter adapter = new ArrayAdapter<EnumItem>(view, R.layout.listview, result);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                // With two or more items the second one is preselected. With exactly one item the
                // selection stays at index 0, and an empty list leaves the spinner empty.
                if (result.size() > 1) {
                    spinner.setSelection(1);
                }
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void submit() {
        // A result of 0 means no type view has tag 1, and the request is blocked with a toast.
        if (DataProcessing() == 0) {
            ToastUtils.show(this, "至少选择一个意见类型");
        } else {
            EditText et_info = (EditText) findViewById(R.id.et_info);
            if (StringUtils.isEmpty(et_info.getText().toString())) {
                ToastUtils.show(this, getString(R.string.please_input) + getString(R.string.feedBack_content));
            } else {
                String appvesion = "";
                // Builds the version label from the version name. For example, version name 1.2
                // gives "v1.2", with a test suffix appended in debug builds.
                if (App.isDebugMode())
                    appvesion = "v" + AppUtils.getVersionName(this) + "(测试)";
                else
                    appvesion = "v" + AppUtils.getVersionName(this);
                FeedbackApi feedbackApi = new FeedbackApi();
                EnumItem results = (EnumItem) spinner.getSelectedItem();
                // The type code is sent as text. For example, with tv_2 selected, DataProcessing
                // gives 3 and the string "3" is sent.
                feedbackApi.submitFeedback(et_info.getText().toString(),
                        DataProcessing() + "", appvesion).continueWith(new Continuation<BaseResult, Task<BaseResult>>() {
                    @Override
                    public Task<BaseResult> then(Task<BaseResult> task) {
                        BaseResult baseResult = task.getResult();
                        ToastUtils.show(FeedBackActivity.this, baseResult.msg);
                        // Only code 1 closes the screen. Any other code shows the server message
                        // and keeps the input for another try.
                        if (task.getResult().code == 1) {
                            view.finish();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    /**
     * Maps the selected view to a type code: tv_1 gives 2, tv_2 gives 3, tv_4 gives 4, and 0 if
     * none is selected. The tags are checked in that order, so if several were 1 the earliest one
     * wins.
     */
    public int DataProcessing() {
        if ((int) tv_1.getTag() == 1) {
            return 2;
        } else if ((int) tv_2.getTag() == 1) {
            return 3;
        } else if ((int) tv_4.getTag() == 1) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * An inner (non-static) class, so it can reach the activity's three views and resources.
     */
    public class TextOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap on the already selected view (tag 1) does nothing, so the selection cannot be
            // cleared.
            if ((int) v.getTag() == 0) {
                // All three views are first reset to their unselected backgrounds and text colour,
                // so only the tapped view ends up highlighted.
                tv_1.setBackgroundResource(R.drawable.feedback_tv_bg_first);
                ColorStateList colorStateList1 = getResources().getColorStateList(R.color.default_text_color);
                tv_1.setTextColor(colorStateList1);
                tv_2.setBackgroundResource(R.drawable.feedback_tv_bg_middle);
                ColorStateList colorStateList2 = getResources().getColorStateList(R.color.default_text_color);
                tv_2.setTextColor(colorStateList2);
                tv_4.setBackgroundResource(R.drawable.feedback_tv_bg_last);
                ColorStateList colorStateList4 = getResources().getColorStateList(R.color.default_text_color);
                tv_4.setTextColor(colorStateList4);

                if (tv_1.equals(v)) {
                    tv_1.setBackgroundResource(R.drawable.feedback_tv_default);
                    tv_1.setTextColor(getResources().getColor(R.color.app_primary_color));
                } else if (tv_4.equals(v)) {
                    tv_4.setBackgroundResource(R.drawable.feedback_tv_default_last);
                    tv_4.setTextColor(getResources().getColor(R.color.app_primary_color));
                } else if (tv_2.equals(v)) {
                    // The middle view is highlighted with a plain colour rather than a drawable,
                    // unlike the first and last views.
                    tv_2.setBackgroundColor(getResources().getColor(R.color.action_color));
                    tv_2.setTextColor(getResources().getColor(R.color.app_primary_color));
                }
                // Clearing every tag before setting the tapped one keeps exactly one tag at 1. For
                // example, tapping tv_4 leaves tags 0,0,1 and DataProcessing then returns 4.
                tv_1.setTag(0);
                tv_2.setTag(0);
                tv_4.setTag(0);
                v.setTag(1);
            }
        }
    }

}
