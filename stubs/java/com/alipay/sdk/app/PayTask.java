/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which is not served. No payment can
 * be made through it: pay() always answers as if the user cancelled (status 6001), so an order
 * is never paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
