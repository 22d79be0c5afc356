// Stand-in for the PP payment SDK's sender to its own pay service. There is no such service here:
// each request is answered on the main looper, after a network's time (ANSWER_DELAY_MS), as the
// service answers a started session (no plugin updates in the answer).
package cn.alrovan.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.alrovan.protocol.Cmd;

public class HttpSender {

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
				receiver.onReceive(command);
			}
		}, ANSWER_DELAY_MS);
	}
}
