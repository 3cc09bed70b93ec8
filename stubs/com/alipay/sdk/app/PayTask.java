// Stand-in for the Alipay SDK (not served): Alipay is never reached, so nothing is ever paid;
// pay() answers at once as if the user cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={Alipay is not available};result={}";
    }
}
