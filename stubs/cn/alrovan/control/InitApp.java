// Stand-in for the PP payment SDK's session start: it sends the "home" request for the session
// that WaitingActivity opened, and the answer goes to the given receiver.
package cn.alrovan.control;

import android.content.Context;

import cn.alrovan.net.HttpSender;
import cn.alrovan.net.ReceiveData;
import cn.alrovan.pppayment.PayState;
import cn.alrovan.pppayment.global.PayParams;
import cn.alrovan.protocol.PayRequest;

public class InitApp {

	private final Context context;
	private final ReceiveData receiver;

	public InitApp(Context context, ReceiveData receiver) {
		this.context = context;
		this.receiver = receiver;
	}

	public void start() {
		PayState.started = true;
		PayRequest request = new PayRequest("home");
		request.setData(PayParams.orders);
		request.setPayMethod(PayParams.payMethod);
		HttpSender.send(context, request, receiver, true);
	}
}
