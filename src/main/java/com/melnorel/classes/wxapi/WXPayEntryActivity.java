/*
 * Shows the result of a payment and lets the user move on to a follow-up screen. onCreate reads
 * the "payType" extra, which defaults to 1. For 1 it creates the WeChat API object and hands it
 * the launching intent, so the SDK answers through onResp; any other value shows the success
 * result at once. onResp sets the status and message from the response code. The action button
 * goes through openRoleActivity, which reads the shared static LoadCounter.sDownloadCount, a value
 * showPayResult also reads.
 */
package com.melnorel.classes.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.order.activity.OrderDetailActivity;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.util.LoadCounter;
import com.melnorel.classes.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付成功回调后要跳转到此活动
 */
public class WXPayEntryActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {

    private IWXAPI wxApi;

    int payType = 0;

    TextView actionButton;
    TextView resultText = null;
    TextView statusText; // 是否支付成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        actionButton = (TextView) findViewById(R.id.action);
        statusText = (TextView) findViewById(R.id.status);
        resultText = (TextView) findViewById(R.id.result);

        actionButton.setOnClickListener(this);
        // Success is the default text; onResp replaces it when a WeChat response arrives.
        statusText.setText("支付成功！");
        payType = getIntent().getIntExtra("payType", 1);
        if (payType == 1) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.handleIntent(getIntent(), this);
        } else {
            showPayResult();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before the SDK dispatches it
        // to onReq or onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 支付结果响应码
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 5 are handled; any other type leaves the screen as onCreate set
        // it.
        if (resp.getType() == 5) {
            // Every non-zero code, including the cancel code -2, turns the status to failure.
            statusText.setText(resp.errCode == 0 ? "支付成功！" : "支付失败！");
            switch (resp.errCode) {
                case -4:
                    resultText.setText("您无权限做此操作！");
                    break;
                case -5:
                    resultText.setText("不支持此操作！");
                    break;
                case -3:
                    resultText.setText("发送失败！");
                    break;
                case 0:
                    showPayResult();
                    break;
                case -2:
                    resultText.setText("您取消了支付，请到订单中进行继续操作！");
                    break;
                default:
                    // Codes not listed above fill the format string with the SDK text and the
                    // code, e.g. errStr "x" with errCode -1 gives "x;code=-1".
                    resultText
                            .setText(getString(R.string.pay_result_callback_msg,
                                    resp.errStr + ";code=" + String.valueOf(resp.errCode)));
                    break;
            }
        }

    }

    /**
     * sDownloadCount 2 writes the wallet text into resultText; otherwise sFailCount 2 or any other
     * state only shows a toast and leaves resultText unchanged.
     */
    public void showPayResult() {
        if (LoadCounter.sDownloadCount == 2) {
            resultText.setText("充值完成，请查看自己的钱包！");
        } else if (LoadCounter.sFailCount == 2) {
            ToastUtils.show(this, "支付成功，请按教学计划准时参加~");
        } else {
            ToastUtils.show(this, getString(R.string.pay_successful));
        }
    }

    /**
     * 点击成功后跳转逻辑
     */
    public void openRoleActivity() {
        Intent intent = null;
        // Values 1 to 4 of the static counter each open a screen, and any other value makes the
        // button do nothing; case 4 also sets result 129 for the caller before it starts the
        // detail screen.
        switch (LoadCounter.sDownloadCount) {
            case 1:// 进入订单列表
                intent = new Intent(this, MyOrdersActivity.class);
                intent.putExtra("from", 127);
                startActivity(intent);
                break;
            case 2:// 进入钱包
                intent = new Intent(this, MyWalletActivity.class);
                intent.putExtra("from", 127);
                startActivity(intent);
                break;
            case 3:// 进入订单列表
                intent = new Intent(this, MyOrdersActivity.class);
                intent.putExtra("return_order", 1);
                startActivity(intent);
                break;
            case 4:// 进入订单详情
                intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("from", 129);
                setResult(129);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action:
                openRoleActivity();
                break;

            default:
                break;
        }
    }
}
