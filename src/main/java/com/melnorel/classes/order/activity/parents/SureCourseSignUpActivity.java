/*
 * Shows a confirmation screen for a course order handed over through the launching Intent, then
 * submits it and moves on to the order list or to payment. init reads the Intent extras and binds
 * the views, and setData fills the labels from the TeachingOrder. onClick then picks one of three
 * submit methods from the course type and the "type" extra. Each submit method shows the shared
 * progress wheel, calls TeachingOrderApi and handles the result on the UI thread: a zero total
 * opens MyOrdersActivity, otherwise the returned order id is stored in orderId and showPayForm
 * reads it to start MyPayActivity.
 */
package com.melnorel.classes.order.activity.parents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.TeachingOrder;
import com.melnorel.classes.entity.TeachingOrderResult;
import com.melnorel.classes.order.activity.MyPayActivity;
import com.melnorel.classes.order.api.TeachingOrderApi;
import com.melnorel.classes.util.LoadCounter;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

public class SureCourseSignUpActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_type;
    private TextView tv_sum_price;
    private TextView tv_sum_price_title;
    private TextView tv_long;
    private TextView tv_price;
    private TextView tv_teacher_name;
    private TextView tv_course_way;
    private TextView tv_course_name;

    private EditText et_message;
    /**
     * Both start empty but init overwrites them with getStringExtra, so they hold null when the
     * Intent lacks "tsid" or "demandid"; they are only sent when typeIn is 1.
     */
    private String tsid = "";
    private String demandid = "";
    private int typeIn = 0;
    private LinearLayout ll_price;

    ProgressWheel progressWheel;

    TeachingOrder teachingOrder;

    private String userName;

    /**
     * Written by a submit callback just before showPayForm, which reads it as the "id" extra for
     * the payment screen.
     */
    long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The layout is set before init runs, because init looks up every view by id in this
        // layout.
        setContentView(R.layout.sure_course_signup_detail_activity);
        super.onEndCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the message box is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

        setData();
    }

    public void init() {
        Intent intent = getIntent();

        // Defaults to -1 when the extra is missing; onClick treats every value other than 1 the
        // same way.
        typeIn = getIntent().getIntExtra("type", -1);
        tsid = getIntent().getStringExtra("tsid");
        demandid = getIntent().getStringExtra("demandid");
        // The serialized order under the key "text" must be present, since setData and onClick
        // call its getters without a null check.
        teachingOrder = (TeachingOrder) intent.getSerializableExtra("text");
        userName = getIntent().getStringExtra("userName");

        et_message = (EditText) findViewById(R.id.et_message);
        tv_sum_price_title = (TextView) findViewById(R.id.tv_sum_price_title);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_course_way = (TextView) findViewById(R.id.tv_course_way);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_long = (TextView) findViewById(R.id.tv_long);
        tv_sum_price = (TextView) findViewById(R.id.tv_sum_price);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);

        // One wheel instance is shared by all three submit methods, each showing it before the
        // request and dismissing it in the callback.
        progressWheel = new ProgressWheel(this);

    }

    public void setData() {
        // Course types 0, 1 and 2 each map to their own label; any other value leaves tv_type with
        // whatever text the layout gives it.
        if (teachingOrder.getCoursetype() == 0) {
            tv_type.setText(getString(R.string.personal1));
        }
        if (teachingOrder.getCoursetype() == 1) {
            tv_type.setText(getString(R.string.small_class_text15));
        }
        if (teachingOrder.getCoursetype() == 2) {
            tv_type.setText(getString(R.string.public_course8));
        }
        tv_course_name.setText(teachingOrder.getCoursename());

        // Teaching types 0, 1 and 2 map to three labels in the same way, and other values leave
        // the field unchanged.
        if (teachingOrder.getTeachingtype() == 0) {
            tv_course_way.setText(getString(R.string.course91));
        }
        if (teachingOrder.getTeachingtype() == 1) {
            tv_course_way.setText(getString(R.string.course90));
        }
        if (teachingOrder.getTeachingtype() == 2) {
            tv_course_way.setText(getString(R.string.course9));
        }
        // Course hours are shown with one decimal place.
        tv_long.setText(NumberUtils.formatOneDecimal(teachingOrder.getCoursehours()));
        // When the total comes out as 0, the unit-price row and the total's title are hidden and a
        // fixed string replaces the sum.
        if (NumberUtils.doubleOrZero(teachingOrder.getTotalprice()) == 0) {
            ll_price.setVisibility(View.GONE);
            tv_sum_price_title.setVisibility(View.GONE);
            tv_sum_price.setText(getString(R.string.course71));
        } else {
            tv_price.setText(NumberUtils.formatTwoDecimals(teachingOrder.getPrice()) + "元");
            // A type 2 course shows the order's own total; other types show price times hours, so
            // price 150 and 2.5 hours shows 375.00元.
            if (teachingOrder.getCoursetype() == 2) {
                tv_sum_price.setText(NumberUtils.formatTwoDecimals(teachingOrder.getTotalprice()) + "元");
            } else {
                tv_sum_price.setText(NumberUtils.formatTwoDecimals(teachingOrder.getPrice() * teachingOrder.getCoursehours()) + "元");
            }

        }

        tv_teacher_name.setText(userName);

        // Both title-bar buttons route to this activity's onClick, which tells them apart by view
        // id.
        setTitle(getString(R.string.fill_order4));
        showPreImage();
        setPreImageClick(this);
        setNextButtonText(getString(R.string.submit_order));
        setNextButtonClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_previousImageButton:
                finish();
                break;
            case R.id.titlebar_nextButton:
                // The message text is copied into the order before choosing a submit path, so
                // every request carries it, even an empty one.
                teachingOrder.setLeavewords(et_message.getText().toString());
                // Types 0 and 1 create a teaching order, and typeIn 1 adds demandid and tsid. Type
                // 2 signs up for a class. Any other type sends nothing.
                if (teachingOrder.getCoursetype() == 0 || teachingOrder.getCoursetype() == 1) {
                    if (typeIn == 1) {
                        SubmitOrders3();
                    } else {
                        SubmitOrders();
                    }
                }
                if (teachingOrder.getCoursetype() == 2) {
                    SubmitOrders2();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Creates the order without a demand id or tsid and handles the result like the other two
     * submit methods.
     */
    public void SubmitOrders() {

            progressWheel.show();
            new TeachingOrderApi()
                    .addTeachingOrder(teachingOrder,
                            null, null)
                    .continueWith(
                            new Continuation<TeachingOrderResult, Object>() {

                                // Runs on the UI thread because of Task.UI_THREAD_EXECUTOR, so it
                                // can dismiss the wheel, show toasts and start activities.
                                @Override
                                public Object then(
                                        Task<TeachingOrderResult> task)
                                        {
                                    // The wheel is dismissed before the result is checked, so it
                                    // closes on success, on failure and on a null result.
                                    progressWheel.dismiss();

                                    // A faulted or cancelled Bolts task gives a null result, and
                                    // this branch then ends with only the wheel dismissed.
                                    if (task.getResult() != null) {
                                        // A code of 1 counts as success; any other code shows the
                                        // server's msg as a toast.
                                        if (task.getResult().code == 1) {
                                            // A free order needs no payment, so go straight to the order list
                                            if(NumberUtils.doubleOrZero(
                                                    teachingOrder.getTotalprice())
                                                    == 0.00d){

                                                // The check uses the local order's total, not the
                                                // server's reply, to decide between the order list
                                                // and payment.
                                                Intent intent = new Intent(
                                                        SureCourseSignUpActivity.this,
                                                        MyOrdersActivity.class);
                                                startActivity(intent);
                                            }else {
                                                // The id comes from the order object in the reply
                                                // and must be set before showPayForm, which reads
                                                // the field.
                                                orderId = task.getResult()
                                                        .getTeacherOrder()
                                                        .getId();
                                                showPayForm();
                                            }
                                        } else {
                                            ToastUtils.show(
                                                    SureCourseSignUpActivity.this,
                                                    task.getResult().msg);
                                        }

                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Same flow as SubmitOrders, but passes the demandid and tsid taken from the Intent to
     * addTeachingOrder.
     */
    public void SubmitOrders3() {

            progressWheel.show();

            new TeachingOrderApi().addTeachingOrder(teachingOrder, demandid,
                    tsid).continueWith(
                    new Continuation<TeachingOrderResult, Object>() {

                        @Override
                        public Object then(Task<TeachingOrderResult> task)
                                {
                            progressWheel.dismiss();
                            // A null result skips both the success and the error handling.
                            if (task.getResult() != null) {
                                if (task.getResult().code == 1) {
                                    if(NumberUtils.doubleOrZero(
                                            teachingOrder.getTotalprice())
                                            == 0.00d){

                                        Intent intent = new Intent(
                                                SureCourseSignUpActivity.this,
                                                MyOrdersActivity.class);
                                        startActivity(intent);
                                    }else {
                                        orderId = task.getResult()
                                                .getTeacherOrder()
                                                .getId();
                                        showPayForm();
                                    }

                                } else {
                                    ToastUtils.show(
                                            SureCourseSignUpActivity.this,
                                            task.getResult().msg);
                                }

                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

    }
    /**
     * Used for course type 2. It calls signUpClass with the order alone, and the result handling
     * matches the other two methods.
     */
    public void SubmitOrders2() {

            progressWheel.show();

            new TeachingOrderApi().signUpClass(
                    teachingOrder).continueWith(
                    new Continuation<TeachingOrderResult, Object>() {

                        @Override
                        public Object then(Task<TeachingOrderResult> task)
                                {
                            progressWheel.dismiss();

                            if (task.getResult() != null) {
                                if (task.getResult().code == 1) {
                                    // A free sign-up goes straight to the order list; a paid one
                                    // stores the returned id and opens payment.
                                    if(NumberUtils.doubleOrZero(
                                            teachingOrder.getTotalprice())
                                            == 0.00d){

                                        Intent intent = new Intent(
                                                SureCourseSignUpActivity.this,
                                                MyOrdersActivity.class);
                                        startActivity(intent);
                                    }else {
                                        orderId = task.getResult()
                                                .getTeacherOrder()
                                                .getId();
                                        showPayForm();
                                    }

                                } else {
                                    ToastUtils.show(
                                            SureCourseSignUpActivity.this,
                                            task.getResult().msg);
                                }
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

    }
    /**
     * Starts MyPayActivity for the order stored in orderId, passing the amount, course name and
     * course type as extras.
     */
    final void showPayForm() {
        Intent intent = new Intent(this, MyPayActivity.class);
        intent.putExtra("id", orderId);
        // The total goes through its string form into a float, so a total of 375.5 becomes "375.5"
        // and then 375.5f.
        intent.putExtra("money",
                Float.parseFloat(teachingOrder.getTotalprice() + ""));
        intent.putExtra("title", teachingOrder.getCoursename());
        // The flags showHeader and type are always 1 from this screen; coursetype is passed
        // through from the order.
        intent.putExtra("showHeader", 1);
        intent.putExtra("type", 1);
        intent.putExtra("coursetype", teachingOrder.getCoursetype());
        // A static field, so the value 1 stays set across activities for any code that reads it
        // afterwards.
        LoadCounter.sDownloadCount = 1;
        startActivity(intent);
    }

}
