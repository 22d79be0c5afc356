// Stand-in for Alipay's pay task: pay(orderString) answers in Alipay's result form
// "resultStatus={..};memo={..};result={..}". The order is not paid (status 6001, cancelled) unless a
// test sets PayTask.paid first (status 9000). The last order string it got is kept for tests.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set by a test to have the order paid. */
	public static volatile boolean paid = false;

	/** The last order string pay was given. */
	public static volatile String lastOrder;

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once; Alipay's pay blocks while showing its pay screen.
	 */
	public String pay(String orderInfo) {
		lastOrder = orderInfo;
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
