/*
 * Tests cover the PP pay way and the QR pay way, both on server 7. In these tests the PP pay
 * service answers 2 seconds after it is asked, so "wait 2" lets a waiting session end.
 * PaymethodDistribution.paid chooses whether that session ends paid, and it is reset after each
 * test.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.graphics.drawable.AnimationDrawable;

import com.veldezo.shoumeng.sdk.HostTest;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import cn.alrovan.pppayment.PaymethodDistribution;
import cn.alrovan.pppayment.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QrAndPPPaymentTest extends HostTest {

	private static final String NOT_PAID = "Main Camera OnShoumengSdkCallback {\"callbackType\":\"onFinishPayment\",\"code\":1}";
	/**
	 * Code 0 is also reported once a QR order has been handed off, not only when the PP session is
	 * paid.
	 */
	private static final String CLOSED = "Main Camera OnShoumengSdkCallback {\"callbackType\":\"onFinishPayment\",\"code\":0}";

	@After
	public void unpaid() {
		PaymethodDistribution.paid = false;
	}

	/** Logs player1 in and opens the payment screen for an order on server 7. */
	private void payScreen(int money) throws Exception {
		logIn("player1", null);
		run("pay 7 cp001 " + money + " 金币 10");
	}

	@Test
	public void ppWaitingScreenEndsNotPaidAndBackDoesToo() throws Exception {
		payScreen(30);
		String out = run("tap 银行卡", "tap 立即支付");
		assertTrue(out, out.endsWith("screen: WaitingActivity\n  正在连接支付服务，请稍候…\n"));
		assertTrue(((AnimationDrawable) host.top().findViewById(R.id.animation).getBackground()).isRunning());
		// 银行卡 here is the PP pay way; the order goes to the back end with its PP method id and
		// amount.
		List<String> orders = requests("/payment/alrovan21");
		assertEquals(1, orders.size());
		assertTrue(orders.get(0), orders.get(0).contains("\"payway_pp\":\"100001\"") && orders.get(0).contains("\"total_fee\":30"));
		// After the answer, the session ends unpaid, code 1 is reported and the game screen
		// returns.
		out = run("wait 2");
		assertEquals(NOT_PAID, lastUnity());
		assertTrue(out, out.contains("screen: Activity\n"));

		run("pay 7 cp002 30 金币 10", "tap 银行卡", "tap 立即支付");
		int messages = unity().size();
		out = run("back", "wait 2");
		// Exactly one new message is allowed: leaving early and the answer still arriving 2
		// seconds later must not both report.
		assertEquals(messages + 1, unity().size());
		assertEquals(NOT_PAID, lastUnity());
		assertTrue(out, out.endsWith("screen: Activity\n  game\n"));
	}

	@Test
	public void ppPaidAnswerClosesThePayment() throws Exception {
		// Set before paying, so the session that starts ends paid.
		PaymethodDistribution.paid = true;
		payScreen(30);
		run("tap 银行卡", "tap 立即支付", "wait 2");
		assertEquals(CLOSED, lastUnity());
	}

	@Test
	public void qrScanPostsTheOrderToTheScannedAddress() throws Exception {
		payScreen(50);
		// The first scanned address is refused with an error toast, the QR screen stays and
		// nothing is posted.
		String out = run("tap 大额支付", "tap 立即支付", "scan http://www.sdk-server.example/payment/qrpay/scan1");
		assertTrue(out, out.contains("toast: \u4e8c\u7ef4\u7801\u89e3\u7801\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u518d\u8bd5\uff01\nscreen: PaymentQRPayActivity"));
		run("back");
		assertEquals(NOT_PAID, lastUnity());
		assertTrue(requests("/payment/qrpay").isEmpty());

		host.server.stopHttp();
		run("pay 7 cp002 50 金币 10", "tap 大额支付", "tap 立即支付");
		out = run("scan http://www.scan.example/payment/qrpay/scan1");
		// The second scan posts the order once to the scanned path, with the game's server,
		// amount, order id and the qrpay payway.
		List<String> orders = requests("/payment/qrpay/scan1");
		assertEquals(1, orders.size());
		String order = orders.get(0);
		assertTrue(order, order.contains("\"game_server_id\":\"7\"") && order.contains("\"total_fee\":50")
				&& order.contains("\"cp_order_id\":\"cp002\"") && order.contains("\"payway\":\"qrpay\""));
		assertTrue(out, out.contains("toast: \u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u6210\u529f\uff0c\u8bf7\u5728\u7535\u8111\u4e0a\u5b8c\u6210\u652f\u4ed8\u6d41\u7a0b\uff01") && out.contains("screen: Activity\n"));
		assertEquals(CLOSED, lastUnity());
	}
}
