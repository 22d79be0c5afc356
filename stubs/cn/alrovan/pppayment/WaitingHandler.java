// Stand-in for the PP payment SDK's handler behind WaitingActivity.sendMessage, bound to the looper
// it is given. The stand-in's session sends it no messages.
package cn.alrovan.pppayment;

import android.os.Handler;
import android.os.Looper;

public class WaitingHandler extends Handler {

	public WaitingHandler(WaitingActivity activity, Looper looper) {
		super(looper);
	}
}
