/*
 * Stand-in for the Alipay SDK (not served by any registry): always answers unpaid.
 * Only what com.vallelor.ms.alipay.AlipayActivity calls. There is no way to make it pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** resultStatus 6001: the payment was not completed. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
