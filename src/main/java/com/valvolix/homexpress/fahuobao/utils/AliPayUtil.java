/*
 * Builds a quoted key=value order string from the constructor's values and hands it to the Alipay
 * SDK's PayTask on a new thread, because that call blocks. The outcome returns to the activity's
 * UI thread as a toast. Success depends only on the resultStatus value parsed out of the SDK's
 * result string.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.valvolix.homexpress.fahuobao.request.HttpUrls;

/**
 * 支付宝支付：按订单号、金额等拼出订单信息，在工作线程里调起支付，结果在界面线程上提示。
 * The order info carries no signature: this project holds no signing key.
 */
public class AliPayUtil {

	/** 支付宝表示支付成功的 resultStatus */
	private static final String PAY_SUCCESS = "9000";

	private Activity activity;
	private String totalFee;
	private String outTradeNo;
	private String subject;
	private String body;

	public AliPayUtil(Activity activity, String totalFee, String outTradeNo, String subject, String body) {
		this.activity = activity;
		this.totalFee = totalFee;
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.body = body;
	}

	public void pay() {
		// The order string is built on the calling thread before the worker thread starts.
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay() blocks until the payment page returns
				final String result = new PayTask(activity).pay(orderInfo, true);
				// Toasts need the main thread, so the result is passed back through runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result, or one with no resultStatus part, parses to null; null
						// does not equal PAY_SUCCESS, so it counts as a failure.
						if (PAY_SUCCESS.equals(getResultStatus(result))) {
							ToastUtils.toast(activity, "支付成功！");
						} else {
							ToastUtils.toast(activity, "支付失败");
						}
					}
				});
			}
		}).start();
	}

	private String getOrderInfo() {
		// Each value is wrapped in double quotes and the pairs are joined with &; the values are
		// inserted exactly as given.
		return "out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + totalFee + "\""
				+ "&notify_url=\"" + HttpUrls.ALI_NOTIFY_URL() + "\"";
	}

	/**
	 * The result reads resultStatus={9000};memo={...};result={...}; returns what stands in the
	 * braces after resultStatus=, or null.
	 */
	private static String getResultStatus(String result) {
		if (result == null) {
			return null;
		}
		// For resultStatus={9000};memo={};result={x}, the first part matches and 9000 is returned;
		// a part that lacks the closing brace is skipped.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return null;
	}
}
