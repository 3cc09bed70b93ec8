/*
 * Lets a teacher adjust an order's price by adding hours or applying a discount, then sends the
 * new unit price, hours and total to OrderApi. The original hours, unit price and total arrive
 * through the intent and stay fixed. Tapping one of three options sets mode from the view's tag
 * and resets the display. Every edit of the input box then recalculates the shown unit price and
 * total from those originals. Confirming reads the shown values back and submits them; on success
 * it opens the order detail screen with the new figures and closes this one.
 */
package com.melnorel.classes.order.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.order.activity.OrderDetailActivity;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

public class OrderEditActivity extends BaseActivity implements TextWatcher, OnClickListener {

    TextView tv_gift;

    TextView tv_discount;

    TextView tv_no_discount;

    TextView tv_course_name;

    TextView tv_course_price_value;

    TextView tv_course_hour_value;

    TextView tv_discount_info;

    TextView tv_total_price_value;

    TextView tv_discount_tip;

    RelativeLayout rl_discount = null;

    long orderId;

    /**
     * classhours, price and totalPrice hold the original order values from the intent (0 when
     * absent); every recalculation starts from these, never from an earlier result.
     */
    float classhours;

    float usedhours;

    float price;

    float totalPrice;

    /**
     * Stays 0 until an option is tapped, then holds that option's parsed tag. onTextChanged and
     * getResultHour treat 1 as extra hours and 2 as a discount in tenths; any other value leaves
     * the prices untouched.
     */
    int mode = 0;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onEndCreate(savedInstanceState);
        initControl();
    }

    void initControl() {
        tv_gift = (TextView) findViewById(R.id.tv_add);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_no_discount = (TextView) findViewById(R.id.tv_nodiscount);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_course_price_value = (TextView) findViewById(R.id.tv_course_price_value);
        tv_course_hour_value = (TextView) findViewById(R.id.tv_course_hour_value);
        tv_discount_info = (TextView) findViewById(R.id.tv_discount_info);
        tv_total_price_value = (TextView) findViewById(R.id.tv_total_price_value);
        tv_discount_tip = (TextView) findViewById(R.id.tv_discount_tip);
        tv_discount_info.addTextChangedListener(this);
        rl_discount = (RelativeLayout) findViewById(R.id.rl_discount);
        tv_gift.setOnClickListener(this);
        tv_discount.setOnClickListener(this);
        tv_no_discount.setOnClickListener(this);


        setTitle(getString(R.string.adjust_order_price));
        showPreImage();
        setNextButtonText(getString(R.string.confirm));
        setNextButtonClick(this);
        Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", 0);
        classhours = intent.getFloatExtra("classhours", 0);
        usedhours = intent.getFloatExtra("usedhours", 0);
        price = intent.getFloatExtra("price", 0);
        totalPrice = intent.getFloatExtra("totalPrice", 0);
        initPriceControl();

    }

    public void processRepeatCycle(View view) {
        TextView tv = (TextView) view;
        // All three options are greyed first and only then is the tapped one highlighted, so
        // exactly one appears selected.
        tv_gift.setBackgroundColor(getResources().getColor(R.color.radio_button_grey));
        tv_discount.setBackgroundColor(getResources().getColor(R.color.radio_button_grey));
        tv_no_discount.setBackgroundColor(getResources().getColor(R.color.radio_button_grey));
        tv.setBackgroundColor(getResources().getColor(R.color.list_view_color));
        // The tag must hold an integer string. The new mode is set before initPriceControl, so the
        // text change that call causes is computed under the new mode.
        mode = Integer.parseInt(view.getTag().toString());
        initPriceControl();
    }

    private void initPriceControl() {
        tv_total_price_value.setText(NumberUtils.formatTwoDecimals(totalPrice));
        tv_course_price_value.setText(NumberUtils.formatTwoDecimals(price));
        tv_course_hour_value.setText(NumberUtils.formatTwoDecimals(classhours));
        // Clearing the input fires onTextChanged. In mode 1 it shows totalPrice / classhours as
        // the unit price; in mode 2 it restores the original price and total.
        tv_discount_info.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                processRepeatCycle(v);
                rl_discount.setVisibility(View.VISIBLE);
                tv_discount_tip.setText("课时");
                break;

            case R.id.tv_discount:
                processRepeatCycle(v);
                rl_discount.setVisibility(View.VISIBLE);
                tv_discount_tip.setText("折");
                break;
            case R.id.tv_nodiscount:
                rl_discount.setVisibility(View.GONE);
                processRepeatCycle(v);
                break;
            case R.id.tv_nextbtn:
                updateOrder();
                break;
        }
    }

    void updateOrder() {
        // An empty or lone "." input cannot be parsed, so the user is asked to enter a change
        // first.
        if (StringUtils.isEmpty(tv_discount_info.getText().toString()) || ".".equals(tv_discount_info.getText().toString())) {
            ToastUtils.show(OrderEditActivity.this, getInputTip(R.string.change));
            return;
        }
        // The unit price and total are read back from the displayed two-decimal text, so the
        // values sent match what the user sees.
        final float unitPrice = Float.parseFloat(tv_course_price_value.getText().toString());
        final float resultHour = getResultHour();
        final float resultPrice = Float.parseFloat(tv_total_price_value.getText().toString());

        // A zero total, for example from an input of 0 in mode 2, is refused before any request is
        // made.
        if (resultPrice == 0) {
            ToastUtils.show(OrderEditActivity.this, "修改后订单金额不能为0！");
            return;

        }
        final ProgressWheel pw = new ProgressWheel(this);
        pw.show();

        OrderApi api = new OrderApi();
        api.updateTeachingOrder(orderId, unitPrice, resultHour, resultPrice).continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> task) {
                pw.dismiss();
                // Only code 1 leads onward: the detail screen gets from=121 with the new hours,
                // unit price and total, and this screen closes. Any other outcome just hides the
                // wheel.
                if (task != null) {
                    if (task.getResult() != null) {
                        if (task.getResult().code == 1) {
                            Intent intent = new Intent(OrderEditActivity.this, OrderDetailActivity.class);
                            intent.putExtra("from", 121);
                            intent.putExtra("classhours", resultHour);
                            intent.putExtra("price", unitPrice);
                            intent.putExtra("totalPrice", resultPrice);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                return null;
            }
        });
    }

    private float getResultHour() {
        float resultHour = 0;
        // In mode 1 the input is hours added to the original, e.g. 10 + 2 = 12; otherwise the
        // hours are unchanged.
        if (mode == 1) {
            resultHour = classhours + Float.parseFloat(tv_discount_info.getText().toString());
        } else {
            resultHour = classhours;
        }
        return resultHour;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        float discount = 0;
        float unitPrice = 0;
        switch (mode) {
            case 1:
                if (StringUtils.isNotEmpty(tv_discount_info.getText().toString()) && !s.toString().equals(".")) {
                    discount = Float.parseFloat(tv_discount_info.getText().toString());
                }
                // The total stays fixed and is spread over more hours: totalPrice 1000 with 10
                // hours and input 2 gives 1000 / 12 = 83.33 per hour. An empty input keeps
                // discount at 0, which gives totalPrice / classhours.
                unitPrice = totalPrice / (discount + classhours);
                tv_course_price_value.setText(NumberUtils.formatTwoDecimals(unitPrice));
                break;
            case 2:
                if (!s.toString().equals(".")) {
                    if (StringUtils.isNotEmpty(tv_discount_info.getText().toString())) {
                        // The input counts in tenths of the price: input 8 on price 100 gives 8 *
                        // 100 / 10 = 80. Any double-quote characters are stripped before parsing.
                        discount = Float.parseFloat(tv_discount_info.getText().toString().replace("\"", "")) * price / 10;
                        tv_course_price_value.setText(NumberUtils.formatTwoDecimals(discount));
                        // The total uses the rounded unit price times the original hours, so 80.00
                        // over 10 hours shows 800.00.
                        tv_total_price_value.setText(NumberUtils.formatTwoDecimals(Double.parseDouble(NumberUtils.formatTwoDecimals(discount)) * classhours));
                    } else {
                        // An empty input restores the original unit price and total.
                        tv_course_price_value.setText(NumberUtils.formatTwoDecimals(price));
                        tv_total_price_value.setText(NumberUtils.formatTwoDecimals(totalPrice));
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
