// Stand-in for the PP payment SDK's pay-method screen, which WaitingActivity loads by name once the
// session has started. No pay method is run here: the order ends not paid, unless a test sets
// PaymethodDistribution.paid first.
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;

import cn.alrovan.pppayment.global.PayParams;

public class PaymethodDistribution {

	/** Set by a test to have the order paid. */
	public static boolean paid = false;

	private final Context context;

	public PaymethodDistribution(Context context) {
		this.context = context;
	}

	public void distribution() {
		PayParams.payStarted = true;
		// The codes and texts WaitingActivity reports a finished session with.
		if (paid) {
			PayState.finish(true, 1, PayParams.ordersMoney);
		} else {
			PayState.finish(false, -2, "支付失败");
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
