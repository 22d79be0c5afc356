// Stand-in for the PP payment SDK's sender to its own pay service. There is no such service here:
// each request is answered on the main looper, after a network's time (ANSWER_DELAY_MS), from the
// request itself and the session's PayParams, as the service answers a started session (no plugin
// updates in the answer).
package cn.alrovan.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.alrovan.pppayment.PayState;
import cn.alrovan.pppayment.global.PayParams;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.PayRequest;
import cn.alrovan.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class HttpSender {

	private static final String TAG = "HttpSender";

	/** How long the pay service takes to answer: the waiting screen shows meanwhile. */
	private static final long ANSWER_DELAY_MS = 2000L;

	public static void send(Context context, final Cmd command, final ReceiveData receiver,
			final boolean notifyStart) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (notifyStart) {
					receiver.onRequestStart();
				}
				if (command instanceof PayRequest) {
					PayRequest request = (PayRequest) command;
					Map<String, Object> result = new HashMap<String, Object>();
					result.put("cmd", request.getCommand());
					result.put("paymethod", request.getPayMethod());
					result.put("orders", PayParams.orders);
					result.put("money", PayParams.ordersMoney);
					PayState.resultMap = result;
					Logger.debug(TAG, "answer " + result);
				}
				receiver.onReceive(command);
			}
		}, ANSWER_DELAY_MS);
	}
}
