/*
 * Payment tests drive the host through text commands and check three results: the screen text that
 * run returns, the requests the fake back end recorded under each payment path, and the newest
 * Unity message from lastUnity. PayTask, TenpayServiceHelper and UPPayAssistEx expose static
 * fields. Tests set them to choose a plugin's outcome and read them to see what the plugin was
 * given. The @After method clears them so a paid flag or last order cannot carry into the next
 * test.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.UPPayAssistEx;
import com.veldezo.shoumeng.sdk.HostTest;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PaymentTest extends HostTest {

	/**
	 * Both messages are identical apart from the code: 1 when a payment screen closes without a
	 * completed payment, 0 when it is paid.
	 */
	private static final String NOT_PAID = "Main Camera OnShoumengSdkCallback {\"callbackType\":\"onFinishPayment\",\"code\":1}";
	private static final String PAID = "Main Camera OnShoumengSdkCallback {\"callbackType\":\"onFinishPayment\",\"code\":0}";

	@After
	public void unpaid() {
		PayTask.paid = false;
		PayTask.lastOrder = null;
		TenpayServiceHelper.paid = false;
		TenpayServiceHelper.lastParams = null;
		UPPayAssistEx.lastTn = null;
	}

	@Test
	public void paymentScreenShowsThePaywaysAndTheirAmounts() throws Exception {
		// The list ends in a comma and leaves out china_mobile and the credit card, which is why
		// 移动卡 and 信用卡 must be absent below. 人工支付 is shown although it is not listed.
		host.server.setPayways("alipay,unionpay,alipay_wap,tenpay,china_unicom,china_telecom,");
		// With a minimum of 10, typing 5 further down gives the below-minimum toast.
		host.server.setMinAmount(10);
		logIn("payer01", null);
		// The fifth argument multiplies the amount: 50 × 10 gives the 500 元宝 checked below.
		String out = run("pay 1 cp001 50 元宝 10");
		assertTrue(out, out.contains("  支付宝\n快捷支付\n  储蓄卡\n  支付宝\n银行卡支付\n  财付通\n  联通卡\n  电信卡\n  人工支付\n"));
		assertFalse(out, out.contains("信用卡") || out.contains("移动卡"));
		// the third pay way (alipay_wap) is shown, with the amount the game asked for
		assertTrue(out, out.contains("充值金额：50元\n获得：500元宝\n游戏：演示游戏\n充值帐号：payer01") && out.contains("020-55501234"));
		// Input field 1, numbered as the type commands number fields, holds the 50 the game asked
		// for.
		assertTrue(out, out.contains("[1: 50]"));
		out = run("tap 联通卡");
		assertTrue(out, out.contains("  20元\n  30元\n  50元\n  100元\n  300元\n  500元\n"));
		out = run("tap 储蓄卡");
		assertTrue(out, out.contains("  1000元\n  2000元\n"));
		run("back");
		// Going back from the pay screen without paying reports code 1.
		assertEquals(NOT_PAID, lastUnity());

		// an amount a card does not have locks its panel
		out = run("pay 1 cp002 30 元宝 10", "tap 电信卡");
		assertTrue(out, out.contains("抱歉，当前充值卡没有30的金额，请使用其他方式进行充值。"));
		run("back");

		// an open amount, typed below the least amount and sent with the keyboard's done key
		out = run("pay 1 cp003 0 元宝 10", "type 1 5");
		assertTrue(out, out.contains("toast: 请输入不少于10元的金额"));
		// No keyboard exists here, so the done action is sent straight to the amount field. Even
		// after that the pay button still refuses the amount.
		find(host.top().getWindow().getDecorView(), EditText.class).onEditorAction(EditorInfo.IME_ACTION_DONE);
		out = run("tap 立即支付");
		assertTrue(out, out.contains("toast: 请选择面额,不少于10元"));
		// None of the refused attempts reached the back end.
		assertEquals(0, requests("/payment/").size());
	}

	@Test
	public void aSinglePaywayIsShownChosen() throws Exception {
		host.server.setPayways("alipay,");
		logIn("payer01", null);
		String out = run("pay 1 cp001 30 元宝 10");
		// A single pay way still shows 人工支付 and is shown chosen; 30 × 10 gives 300.
		assertTrue(out, out.contains("  支付宝\n快捷支付\n  人工支付\n") && out.contains("充值金额：30元\n获得：300元宝"));
	}

	@Test
	public void alipayPaysTheOrderTheBackEndSigned() throws Exception {
		logIn("payer01", null);
		// Amount 0 leaves the amount open, so the 30元 preset is tapped.
		String out = run("pay 1 cp001 0 元宝 10", "tap 30元");
		assertTrue(out, out.contains("充值金额：30元\n获得：300元宝"));
		run("tap 立即支付");
		List<String> orders = requests("/payment/alipay_cash");
		assertEquals(1, orders.size());
		// The back end receives total_fee as the integer 30.
		assertTrue(orders.get(0), orders.get(0).contains("\"game_server_id\":\"1\",\"cp_order_id\":\"cp001\",\"user_id\":\"payer01\",\"total_fee\":30"));
		// PayTask receives the order the back end signed. It carries the amount with two decimals
		// ("30.00"), a 32-hex-digit sign and the MD5 sign type.
		assertTrue(PayTask.lastOrder, PayTask.lastOrder.matches("partner=.*&total_fee=\"30\\.00\".*&sign=\"[0-9a-f]{32}\"&sign_type=\"MD5\""));
		assertEquals(NOT_PAID, lastUnity());

		// With PayTask.paid set, the next order reports code 0 and the game screen is on top
		// again.
		PayTask.paid = true;
		out = run("pay 1 cp002 6 元宝 10", "tap 立即支付");
		assertEquals(PAID, lastUnity());
		assertTrue(out, out.contains("screen: Activity\n"));
		assertTrue(PayTask.lastOrder, PayTask.lastOrder.contains("&total_fee=\"6.00\""));
	}

	@Test
	public void alipayWapOpensTheWebPayScreenWithTheOrder() throws Exception {
		logIn("payer01", null);
		// Server 3 and the alipay_wap item, which shows as 支付宝 with 银行卡支付 beneath it.
		String out = run("pay 3 cp003 20 元宝 10", "tap 支付宝 银行卡支付", "tap 立即支付");
		assertTrue(out, out.contains("screen: PaymentWebActivity\n  返回\n  支付中，请稍候...\n"));
		Intent order = host.top().getIntent();
		assertEquals("3", order.getStringExtra("game_server_id"));
		assertEquals("cp003", order.getStringExtra("cp_order_id"));
		assertEquals("payer01", order.getStringExtra("user_id"));
		// The default of 0 makes a missing extra fail the assertion.
		assertEquals(20, order.getIntExtra("total_fee", 0));
		out = run("tap 返回");
		assertEquals(NOT_PAID, lastUnity());
		assertTrue(out, out.contains("screen: Activity\n"));
	}

	@Test
	public void alipayWapPagePostsTheOrderToTheBackEnd() throws Exception {
		logIn("payer01", null);
		String out = run("pay 3 cp012 20 元宝 10", "tap 支付宝 银行卡支付", "tap 立即支付");
		// The web view posts the order, and the page echoes a numeric order number and the 20元
		// amount.
		assertTrue(out, out.contains("web view: POST http://www.paysdk.example/payment/alipay_wap {")
				&& out.matches("(?s).*\npage: 支付宝银行卡支付 订单号：\\d+ 金额：20元\n.*"));
		List<String> orders = requests("/payment/alipay_wap");
		assertEquals(1, orders.size());
		assertTrue(orders.get(0), orders.get(0).contains("\"cp_order_id\":\"cp012\"") && orders.get(0).contains("\"total_fee\":20"));
	}

	@Test
	public void unionpayAndCreditCardStartThePluginWithTheTransactionNumber() throws Exception {
		logIn("payer01", null);
		// 储蓄卡 goes through the upmp path.
		String out = run("pay 1 cp004 30 元宝 10", "tap 储蓄卡", "tap 立即支付");
		List<String> orders = requests("/payment/upmp");
		assertEquals(1, orders.size());
		assertTrue(orders.get(0), orders.get(0).contains("\"payway\":\"upmp\"") && orders.get(0).contains("\"total_fee\":30"));
		String tn = UPPayAssistEx.lastTn;
		// The transaction number handed to the plugin is 21 digits.
		assertTrue(tn, tn.matches("\\d{21}"));
		// this phone has no UnionPay plug-in: it is asked for
		assertTrue(out, out.contains("需要安装银联支付控件才能完成支付"));

		// The credit-card item uses the same upmp path. It gets a second request and a new
		// transaction number.
		run("pay 1 cp005 50 元宝 10", "tap 信用卡bot", "tap 立即支付");
		orders = requests("/payment/upmp");
		assertEquals(2, orders.size());
		assertTrue(orders.get(1), orders.get(1).contains("\"cp_order_id\":\"cp005\"") && orders.get(1).contains("\"total_fee\":50"));
		assertNotEquals(tn, UPPayAssistEx.lastTn);
	}

	@Test
	public void tenpayTokenStartsTenpayAndItsAnswerIsShown() throws Exception {
		logIn("payer01", null);
		String out = run("pay 1 cp005 30 元宝 10", "tap 财付通", "tap 立即支付");
		// Without the Tenpay service installed, a dialog asks for it. Cancelling shows a toast and
		// sends no request.
		assertTrue(out, out.contains("需要安装财付通安全支付服务"));
		out = run("tap 取消");
		assertTrue(out, out.contains("toast: \u4f7f\u7528\u8d22\u4ed8\u901a\u652f\u4ed8\u9700\u8981\u5b89\u88c5\u8d22\u4ed8\u901a\u63d2\u4ef6."));
		assertEquals(0, requests("/payment/tenpay").size());

		// Once the package is installed, the same screen's pay button sends the request and starts
		// Tenpay.
		out = run("install com.tenpay.android.service 9", "tap 立即支付");
		assertEquals(1, requests("/payment/tenpay").size());
		assertEquals("1900000109", TenpayServiceHelper.lastParams.get("bargainor_id"));
		// The token passed to Tenpay is 32 hex digits.
		assertTrue(TenpayServiceHelper.lastParams.get("token_id").matches("[0-9a-f]{32}"));
		// While TenpayServiceHelper.paid is false, the result dialog reports the payment
		// unfinished and the pay screen stays.
		assertTrue(out, out.endsWith("  支付结果\n  支付未完成\n  确定\n") && out.contains("screen: PaymentActivity\n"));

		TenpayServiceHelper.paid = true;
		// Dismissing the dialog and paying again on the same screen now succeeds and returns to
		// the game.
		out = run("tap 确定", "tap 立即支付");
		assertTrue(out, out.contains("screen: Activity\n") && out.endsWith("  支付结果\n  支付成功\n  确定\n"));
	}

	@Test
	public void cardRechargeForEachCardType() throws Exception {
		logIn("payer01", null);
		run("pay 1 cp006 50 元宝 10");
		// Each row holds the item to tap, the payway sent, the card number and the password; the
		// number lengths differ per card type.
		String[][] cards = { { "移动卡", "china_mobile", "12345678901234567", "123456789012345678" },
				{ "联通卡", "china_unicom", "123456789012345", "1234567890123456789" },
				{ "电信卡", "china_telecom", "1234567890123456789", "123456789012345678" },
				{ "骏网卡", "jcard", "1234567890123456", "1234567890123456" } };
		for (String[] card : cards) {
			// Paying with an empty number is refused before any request.
			String out = run("tap " + card[0], "tap 立即支付");
			assertTrue(out, out.contains("充值金额：50元\n获得：500元宝\n游戏：演示游戏\n") && out.contains("toast: 请输入卡号"));
			out = run("type 1 " + card[2], "tap 立即支付");
			assertTrue(out, out.contains("toast: 请输入密码"));
			out = run("type 2 " + card[3], "tap 立即支付");
			// The back end refuses by default, so the pay screen stays and the next iteration taps
			// another card on it.
			assertTrue(out, out.contains("toast: 支付失败！充值卡验证未通过，未支付") && out.contains("screen: PaymentActivity\n"));
			List<String> orders = requests("/payment/yeepay/card");
			// Only the newest card request is checked, since each iteration adds one.
			String order = orders.get(orders.size() - 1);
			assertTrue(order, order.contains("\"payway\":\"" + card[1] + "\"") && order.contains("\"total_fee\":50")
					&& order.contains("\"card_no\":\"" + card[2] + "\",\"card_pass\":\"" + card[3] + "\""));
		}
		assertEquals(4, requests("/payment/yeepay/card").size());

		// With payments paid, the button is tapped without typing. The last card's number and
		// password are still in their fields, and the order succeeds with code 0.
		host.server.setPaymentsPaid(true);
		String out = run("tap 立即支付");
		assertTrue(out, out.contains("toast: \u5361\u53f7\u5bc6\u7801\u6b63\u5728\u9a8c\u8bc1\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5f851分钟.") && out.contains("screen: Activity\n"));
		assertEquals(PAID, lastUnity());
	}

	@Test
	public void manualPayCreatesOneOrder() throws Exception {
		logIn("payer01", null);
		// 人工支付 prefills its amount field with the 30 the game asked for.
		String out = run("pay 1 cp007 30 元宝 10", "tap 人工支付");
		assertTrue(out, out.contains("[1: 30] (请输入充值金额并创建订单)"));
		out = run("tap 创建订单");
		assertTrue(out, out.contains("toast: \u521b\u5efa\u8ba2\u5355\u6210\u529f,\u8bf7\u8054\u7cfb\u5ba2\u670d\u8fdb\u884c\u5145\u503c"));
		// A second tap of 创建订单 shows a different toast and sends no second order, as the single
		// bank request confirms.
		out = run("tap 创建订单");
		assertTrue(out, out.contains("toast: \u5f53\u524d\u8ba2\u5355\u5df2\u63d0\u4ea4\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u8fdb\u884c\u5145\u503c"));
		List<String> orders = requests("/payment/bank");
		assertEquals(1, orders.size());
		assertTrue(orders.get(0), orders.get(0).contains("\"payway\":\"bank\"") && orders.get(0).contains("\"total_fee\":30"));
		// An amount of 0 is rejected.
		out = run("type 1 0", "tap 创建订单");
		assertTrue(out, out.contains("toast: 金额输入错误，请输入正确的金额"));
	}

	@Test
	public void paidPaymentPromptsToBindAPhoneOnResume() throws Exception {
		logIn("payer01", null);
		run("pay 1 cp008 10 元宝 10", "tap 立即支付");
		assertEquals(NOT_PAID, lastUnity());
		// An unpaid payment brings no phone-binding prompt when the game resumes.
		String out = run("gameResume");
		assertFalse(out, out.contains("不再提示"));

		PayTask.paid = true;
		run("pay 1 cp009 10 元宝 10", "tap 立即支付");
		assertEquals(PAID, lastUnity());
		out = run("gameResume");
		assertTrue(out, out.contains("不再提示"));
		// Opting out stops the prompt for this user; the next paid payment resumes without it.
		out = run("tap 不再提示");
		assertTrue(out, out.contains("toast: 已设置不再提醒，可进入用户中心进行手机绑定"));
		run("back", "pay 1 cp010 10 元宝 10", "tap 立即支付");
		out = run("gameResume");
		assertEquals(PAID, lastUnity());
		assertFalse(out, out.contains("不再提示"));

		// the setting is the user's: another user is asked, and binds a phone from the prompt
		host.server.addAccount("payer02", PASSWORD, null);
		// The second account logs in through the login screen after logout, and it has no phone.
		run("logout", "login", "type 1 payer02", "type 2 " + PASSWORD, "tap 登录", "pay 1 cp011 10 元宝 10", "tap 立即支付");
		assertTrue(run("gameResume").contains("  不再提示\n"));
		// The code the fake server sent to the number is read back and submitted to bind the
		// phone.
		run("type 1 13800138000", "tap 获取");
		out = run("type 2 " + host.server.getCode("13800138000"), "tap 确认提交");
		assertTrue(out, out.contains("toast: 手机绑定成功") && out.endsWith("screen: Activity\n  game\n"));

		// a user with a bound phone is not asked
		host.server.addAccount("bound01", PASSWORD, "13800000001");
		run("logout", "login", "type 1 bound01", "type 2 " + PASSWORD, "tap 登录", "pay 1 cp012 10 元宝 10", "tap 立即支付");
		out = run("gameResume");
		assertEquals(PAID, lastUnity());
		assertFalse(out, out.contains("不再提示"));
	}
}
