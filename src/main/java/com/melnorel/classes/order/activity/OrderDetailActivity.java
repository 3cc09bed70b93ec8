/*
 * Shows one order's details from extras in the launching Intent, and adapts the toolbar's next
 * button and the cancel, refund, course-detail or plan, and message rows to the user's role and
 * the order's status and course type. onEndCreate looks up the views, reads the extras (filling
 * the texts and prices as it goes), then applies the role rules. Clicks go through onClick to
 * confirm dialogs, OrderApi calls whose Bolts continuations run on the UI thread, or other screens
 * started with request code 119. onIntent takes a "from" code, updates the stored fields and
 * redraws, and sets refreshParent so that leaving reopens MyOrdersActivity instead of just
 * finishing.
 */
package com.melnorel.classes.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.order.activity.parents.CourseTimeActivity;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.order.activity.teacher.OrderEditActivity;
import com.melnorel.classes.order.activity.teacher.OrderRefundActivity;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.third.emchat.activity.ChatActivity;
import com.melnorel.classes.util.LoadCounter;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.ConfirmDialog;
import com.melnorel.classes.widget.ProgressWheel;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_course;
    TextView tv_status;
    TextView tv_description_value;
    TextView tv_order_number_value;
    TextView tv_order_time_value;
    TextView tv_user_name;
    TextView tv_course_price_value;
    TextView tv_course_hour_value;
    TextView tv_had_money;
    TextView tv_total_price;
    TextView tv_message;

    Button tv_teaching_method;

    ImageView iv_course_type;

    LinearLayout ll_cancle_order;
    LinearLayout ll_refund;
    LinearLayout ll_course_detail;
    LinearLayout ll_course_plan;
    LinearLayout ll_message;

    /**
     * Order state code from the extras; 0 and 1 (in progress) pick the actions offered, and 4 and
     * 5 hide the toolbar's right button. onIntent can overwrite it.
     */
    int status;
    /**
     * Selects the label image; 2 also swaps the course-detail row for the course-plan row and, for
     * teachers, hides the next button.
     */
    int courseType;
    int teachingtype;
    /**
     * Remaining hours are always derived as classhours minus usedhours; nothing else stores them.
     */
    float classhours;
    float usedhours;
    float price;
    float totalPrice;
    float pricehaveconfirm;
    /**
     * Order id; passed as a long to later screens and as a string to OrderApi and
     * CourseTimeActivity.
     */
    long id;
    /**
     * The other party's user id, used as the chat target in the message row.
     */
    long userId;
    ProgressWheel progressWheel;
    boolean refreshParent=false;  //取消和退款为提交，需要回复上级界面重新加载

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The order of the three calls below matters: getIntenValue writes into views that
        // initControl looks up, and initDataByRole reads the status and courseType that
        // getIntenValue stores.
        setContentView(R.layout.activity_order_detail);
        super.onEndCreate(savedInstanceState);
        initControl();
        getIntenValue();
        initDataByRole();
    }

    private void initControl() {
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_course = (TextView) findViewById(R.id.tv_course);
        tv_teaching_method = (Button) findViewById(R.id.tv_teaching_method);

        tv_course_price_value = (TextView) findViewById(R.id.tv_course_price_value);
        tv_course_hour_value = (TextView) findViewById(R.id.tv_course_hour_value);
        tv_description_value = (TextView) findViewById(R.id.tv_description_value);
        tv_order_number_value = (TextView) findViewById(R.id.tv_order_number_value);
        tv_order_time_value = (TextView) findViewById(R.id.tv_order_time_value);
        tv_had_money = (TextView) findViewById(R.id.tv_had_money);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        iv_course_type = (ImageView) findViewById(R.id.iv_course_type);
        tv_message = (TextView) findViewById(R.id.tv_message);

        ll_cancle_order = (LinearLayout) findViewById(R.id.ll_cancle_order);
        ll_refund = (LinearLayout) findViewById(R.id.ll_refund);
        ll_course_detail = (LinearLayout) findViewById(R.id.ll_course_detail);
        ll_course_plan = (LinearLayout) findViewById(R.id.ll_course_plan);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);

        ll_cancle_order.setOnClickListener(this);
        ll_refund.setOnClickListener(this);
        ll_course_detail.setOnClickListener(this);
        ll_course_plan.setOnClickListener(this);
        ll_message.setOnClickListener(this);

        setButtonState();

        showPreImage();
        setPreImageClick(this);
        setNextButtonClick(this);
        setTitle(getString(R.string.order_detail));

    }

    /**
     * Puts the rows back to their default: only the message row is shown. initDataByRole mostly
     * just makes rows visible, so onIntent calls this first to keep rows from an earlier status
     * from staying visible.
     */
    private void setButtonState() {
        ll_cancle_order.setVisibility(View.GONE);
        ll_course_detail.setVisibility(View.GONE);
        ll_course_plan.setVisibility(View.GONE);
        ll_message.setVisibility(View.VISIBLE);
        ll_refund.setVisibility(View.GONE);
    }

    /**
     * Missing numeric extras become 0, so an Intent without "status" is handled as status 0, and
     * missing texts arrive as null.
     */
    private void getIntenValue() {
        Intent i = getIntent();
        id = i.getLongExtra("id", 0);
        status = i.getIntExtra("status", 0);
        courseType = i.getIntExtra("courseType", 0);
        classhours = i.getFloatExtra("classhours", 0f);
        usedhours = i.getFloatExtra("usedhours", 0f);
        price = i.getFloatExtra("price", 0f);
        totalPrice = i.getFloatExtra("totalPrice", 0f);
        userId = i.getLongExtra("userId", 0);
        tv_course.setText(i.getStringExtra("courseName"));
        tv_user_name.setText(i.getStringExtra("userName"));
        tv_status.setText("订单：" + i.getStringExtra("statusName"));
        tv_description_value.setText(i.getStringExtra("description"));
        tv_order_number_value.setText(i.getStringExtra("orderNumber"));
        tv_order_time_value.setText(i.getStringExtra("orderTime"));
        teachingtype = i.getIntExtra("teachingtype", 0);
        pricehaveconfirm=i.getFloatExtra("pricehaveconfirm",0f);

        // Needs price, classhours, usedhours, totalPrice and pricehaveconfirm, which are all read
        // above.
        initPriceControl();
        // Values outside 0 to 2 leave the button text as the layout set it; the same goes for the
        // image in the courseType switch.
        switch (teachingtype) {
            case 0:
                tv_teaching_method.setText(getString(R.string.after_teaching));
                break;
            case 1:
                tv_teaching_method.setText(getString(R.string.face_teaching));
                break;
            case 2:
                tv_teaching_method.setText(getString(R.string.videoing));
                break;
        }
        switch (courseType) {
            case 0:
                iv_course_type.setImageResource(R.drawable.one_label);
                break;
            case 1:
                iv_course_type.setImageResource(R.drawable.two_label);
                break;
            case 2:
                iv_course_type.setImageResource(R.drawable.three_label);
                break;
        }
    }

    /**
     * Redraws only the price texts, so onIntent can call it again after the hours or prices
     * change. For example, classhours 10 and usedhours 2.5 show 7.5 hours remaining.
     */
    private void initPriceControl() {
        tv_course_price_value.setText(getString(R.string.monetary_user) + NumberUtils.formatTwoDecimals(price) + "/小时");
        tv_course_hour_value.setText("x" + NumberUtils.formatOneDecimal(classhours) + "课时 剩余"
                + (NumberUtils.formatOneDecimal(classhours - usedhours).toString()) + "课时");
        String strHadMoney = "待确认课酬：" + getString(R.string.monetary_user)
                + NumberUtils.formatTwoDecimals(pricehaveconfirm);

        SpannableStringBuilder builder = new SpannableStringBuilder(strHadMoney);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.argb(255, 255, 44, 48));
        // The span starts just after the full-width colon, so only the currency sign and amount
        // are colored, not the label. SPAN_EXCLUSIVE_INCLUSIVE also colors any text appended at
        // the end.
        int index = strHadMoney.indexOf("：") + 1;
        builder.setSpan(orangeSpan, index, strHadMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_had_money.setText(builder);

        String strTotalPrice = "合计：" + getString(R.string.monetary_user)
                + NumberUtils.formatTwoDecimals(totalPrice);
        SpannableStringBuilder builderOne = new SpannableStringBuilder(strTotalPrice);
        index = strTotalPrice.indexOf("：") + 1;
        builderOne.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 44, 48)), index, strTotalPrice.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_total_price.setText(builderOne);

    }

    /**
     * Which detail row appears depends only on courseType. The role then decides the actions, and
     * the teacher and student rules differ per status.
     */
    private void initDataByRole() {

        if (courseType == 2) {
            ll_course_plan.setVisibility(View.VISIBLE);
        } else {
            ll_course_detail.setVisibility(View.VISIBLE);
        }
        if (UserSession.isTeacher()) {
            initTeacherControl();
        } else {
            initStudentControl();
        }
    }

    private void initTeacherControl() {

        tv_message.setText(getString(R.string.contact_student));

        // For status 0 the next button confirms the order and the cancel row appears. For 4 and 5
        // the right button is made INVISIBLE, so it keeps its space. Other statuses keep the
        // button as it was.
        switch (status) {
            case 0:
                setNextButtonText(getString(R.string.confirm_order));
                ll_cancle_order.setVisibility(View.VISIBLE);
                break;
            case 4:
                toolbar.getRightButton().setVisibility(View.INVISIBLE);
                break;
            case 5:
                toolbar.getRightButton().setVisibility(View.INVISIBLE);
                break;
        }

        // Runs after the status switch, so a zero total or a course-plan order hides the button
        // with GONE even when status 0 set the confirm label.
        if ((NumberUtils.floatOrZero(totalPrice)) == 0 || courseType == 2) {
            toolbar.getRightButton().setVisibility(View.GONE);
        }
    }

    private void initStudentControl() {
        tv_message.setText(getString(R.string.contact_teacher));

        // Unlike the teacher rules, there is no check on a zero total here, so a student always
        // gets the pay label for status 0.
        switch (status) {
            case 0:
                setNextButtonText(getString(R.string.to_pay));
                toolbar.getRightButton().setTextColor(getResources().getColor(R.color.text_orange_color));
                ll_cancle_order.setVisibility(View.VISIBLE);
                break;
            case 1://"进行中";
                // With hours left, the schedule label is offered except for course-plan orders.
                // The refund row appears only when there is money to refund. With none left, for
                // example 10 of 10 hours used, the label is blanked.
                if ((classhours - usedhours) > 0) {
                    if (courseType != 2) {
                        setNextButtonText(getString(R.string.schedule_lesson));
                        toolbar.getRightButton().setTextColor(getResources().getColor(R.color.text_orange_color));
                    }
                    if (totalPrice == 0) {
                        ll_refund.setVisibility(View.GONE);
                    } else {
                        ll_refund.setVisibility(View.VISIBLE);
                    }
                } else {
                    setNextButtonText("");
                }
                break;
            case 4:
                toolbar.getRightButton().setVisibility(View.INVISIBLE);
                break;
            case 5:
                toolbar.getRightButton().setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Also called directly with the toolbar_pre view after a successful cancel and from MyBackKey,
     * so the refreshParent branch is shared by every way out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancle_order:
                cancleOrder();
                break;
            case R.id.ll_refund:
                refundOrder();
                break;
            case R.id.ll_course_detail:
                showCoursePlan(v);
                break;
            // Both rows open the same screen; showCoursePlan tells them apart by the view id.
            case R.id.ll_course_plan:
                showCoursePlan(v);
                break;
            case R.id.toolbar_pre:
                // When something changed here, the order list is started with return_order 1
                // instead of finishing. In that branch this activity does not call finish itself.
                if (refreshParent) {
                    Intent i = new Intent(OrderDetailActivity.this, MyOrdersActivity.class);
                    i.putExtra("return_order", 1);
                    startActivity(i);
                } else {
                    finish();
                }
                break;
            case R.id.toolbar_next:
                nextStep();
                break;
            case R.id.ll_message:
                // The chat peer is built from the stored userId and the name shown on screen; no
                // avatar is passed.
                Intent intent = new Intent(this, ChatActivity.class);
                AddressBook book = new AddressBook();
                book.setUserId(String.valueOf(userId));
                book.setUserName(tv_user_name.getText().toString());
                book.setAvatar(null);
                intent.putExtra("user", book);
                startActivity(intent);
                break;
        }
    }


    /**
     * Any status not handled in the role's method does nothing when the next button is pressed.
     */
    public void nextStep() {
        if (UserSession.isTeacher()) {
            nextTeacherStep();
        } else {
            nextStudentStep();
        }
    }

    /**
     * Only status 0 acts: it opens the edit screen with the current hours and prices, and
     * onIntent's case 121 reads the same three fields back.
     */
    public void nextTeacherStep() {
        switch (status) {
            case 0:
                Intent i = new Intent(OrderDetailActivity.this, OrderEditActivity.class);
                i.putExtra("orderId", id);
                i.putExtra("classhours", classhours);
                i.putExtra("usedhours", usedhours);
                i.putExtra("price", price);
                i.putExtra("totalPrice", totalPrice);
                startActivityForResult(i, 119);
                break;
        }
    }

    /**
     * Status 0 starts payment for totalPrice and uses the order number text as the title. Status 1
     * opens scheduling with every value sent as a string, for example lasttime "7.5".
     */
    public void nextStudentStep() {
        switch (status) {
            case 0:
                Intent i = new Intent(OrderDetailActivity.this, MyPayActivity.class);
                i.putExtra("id", id);
                i.putExtra("money", totalPrice);
                i.putExtra("title", tv_order_number_value.getText().toString());
                i.putExtra("showHeader", 1);
                i.putExtra("type", 1);
                i.putExtra("coursetype",courseType);
                // Static state shared with other screens, set before the payment screen starts.
                LoadCounter.sDownloadCount=4;
                startActivityForResult(i, 119);
                break;
            case 1://"进行中";
                i = new Intent(OrderDetailActivity.this, CourseTimeActivity.class);
                i.putExtra("id", "" + id);
                i.putExtra("userid", "" + userId);
                i.putExtra("lasttime", "" + (classhours-usedhours));
                startActivityForResult(i, 119);
                break;
        }
    }

    /**
     * The title is chosen from the clicked row: the plan row gets the teaching-plan title, and any
     * other view gets the course-detail title.
     */
    public void showCoursePlan(View v) {
        Intent i = new Intent(OrderDetailActivity.this, CoursePlanListActivity.class);
        i.putExtra("orderId", id);
        if (v.getId() == R.id.ll_course_plan) {
            i.putExtra("titleName", "教学计划");
        } else {
            i.putExtra("titleName", "课程明细");
        }

        startActivity(i);
    }


    /**
     * The request is sent only after the positive button is pressed, and the wheel is kept in a
     * field so the continuation can dismiss it.
     */
    public void cancleOrder() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.order_cancled));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                progressWheel = new ProgressWheel(OrderDetailActivity.this);
                progressWheel.show();
                new OrderApi().cancelTeachingOrder(String.valueOf(id)).continueWith(new Continuation<NeedsIdResult, Object>() {
                    @Override
                    public Object then(Task<NeedsIdResult> task) {
                        progressWheel.dismiss();
                        // A null result, as from a failed task, only dismisses the wheel. Any
                        // non-null result shows its message, but only code 1 counts as success.
                        if (task.getResult() != null) {
                            ToastUtils.show(OrderDetailActivity.this, task.getResult().msg);
                            if (task.getResult().code == 1) {
                                // Success sets the result code and refreshParent before the
                                // simulated back click, so that click reopens the order list
                                // rather than just finishing.
                                setResult(119);
                                refreshParent=true;
                                OrderDetailActivity.this.onClick(findViewById(R.id.toolbar_pre));
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }
        });

        // The negative button has an empty listener, so cancelling sends nothing.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }


    /**
     * Before the refund screen opens, the server is asked to check the order; the request is sent
     * only after the positive button is pressed.
     */
    public void refundOrder() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(R.string.abort_order));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressWheel = new ProgressWheel(OrderDetailActivity.this);
                progressWheel.show();
                new OrderApi().checkAbortTeachingOrder(String.valueOf(id)).continueWith(new Continuation<NeedsIdResult, Object>() {
                    @Override
                    public Object then(Task<NeedsIdResult> task) {
                        progressWheel.dismiss();
                        // Nothing happens unless the result is non-null with code 1. A non-empty
                        // data string then opens OrderRefundActivity for this order under request
                        // code 119.
                        if (task.getResult() != null && task.getResult().code == 1) {
                            if (StringUtils.isEmpty(task.getResult().getData())) {
                                ToastUtils.show(OrderDetailActivity.this, task.getResult().getData());
                            } else {
                                Intent i = new Intent(OrderDetailActivity.this, OrderRefundActivity.class);
                                i.putExtra("id", id);
                                startActivityForResult(i, 119);
                            }
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

    @Override
    public void onIntent(Intent intent) {
        // Unknown or missing "from" codes are ignored. Each handled code marks refreshParent so
        // that the order list reloads on exit.
        switch (intent.getIntExtra("from", 0)) {
            case 121:
                // Case 121 updates only the figures shown; usedhours is kept, so the remaining
                // hours are recomputed from the new classhours.
                classhours = intent.getFloatExtra("classhours", 0f);
                price = intent.getFloatExtra("price", 0f);
                totalPrice = intent.getFloatExtra("totalPrice", 0f);
                initPriceControl();
                refreshParent=true;
                break;
            case 123:
                // Status changes reset the rows and rerun the role rules. Toolbar button
                // visibility and label are not reset, so the new status's rules are applied on top
                // of the old ones.
                status = 4;
                setButtonState();
                initDataByRole();
                refreshParent=true;
                break;
            case 129:
                status = 1;
                // The status text is set here only for case 129; case 123 leaves the earlier
                // status text in place.
                tv_status.setText("订单：进行中");
                setButtonState();
                initDataByRole();
                refreshParent=true;
                break;
        }
    }

    @Override
    public void MyBackKey() {
        onClick(findViewById(R.id.toolbar_pre));
    }
}
