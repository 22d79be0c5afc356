package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;

import com.veldezo.shoumeng.sdk.HostTest;
import com.veldezo.shoumeng.sdk.example.GameHost;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.stub.server.BackendServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The camera shadow the start runs with, so that a QR payment can be scanned. */
@Config(shadows = GameHost.OpenedCamera.class)
public class AccountSecurityTest extends HostTest {

	private static final String PHONE = "13800138000";

	/** Logs the account in through the login screen. */
	private void logIn(String account, String password) throws Exception {
		run("login", "type 1 " + account, "type 2 " + password, "tap 登录");
	}

	/** Logs player1 in and opens the user centre's account-security panel. */
	private String securityPanel(String phone) throws Exception {
		host.server.addAccount("player1", "secret12", phone);
		run("init 0 0");
		logIn("player1", "secret12");
		return run("showWidget", "tap 浮动按钮", "tap 用户中心", "tap 账户安全");
	}

	private String codeText(String code) {
		return "sms " + BackendServer.SMS_SENDER + " 【游戏中心】您的验证码：" + code + "，10分钟内有效，请勿告诉他人。";
	}

	private int requests(String path) {
		int n = 0;
		for (String request : host.server.getRequests()) {
			n += request.startsWith(path) ? 1 : 0;
		}
		return n;
	}

	/** A paid payment (a scanned QR order) for the logged-in user, back on the game. */
	private void paidPayment(String cpOrderId) throws Exception {
		run("pay 7 " + cpOrderId + " 10 金币 10", "tap 大额支付", "tap 立即支付",
				"scan http://www.sdk-server.example/payment/qrpay/" + cpOrderId);
		assertTrue(lastUnity(), lastUnity().contains("\"callbackType\":\"onFinishPayment\",\"code\":0"));
	}

	@Test
	public void changePassword() throws Exception {
		securityPanel(null);
		run("tap 修改登录密码", "type 1 secret12", "type 2 abc12", "type 3 abc12");
		assertTrue(run("tap 重置密码").contains("toast: 新密码不能少于6位"));
		run("type 2 newpass1", "type 3 newpass2");
		assertTrue(run("tap 重置密码").contains("toast: 确认密码和新密码必须一致"));
		assertEquals(0, requests("/api/v1/change_password"));
		run("type 1 wrong12", "type 3 newpass1");
		assertTrue(run("tap 重置密码").contains("toast: 原密码错误"));

		run("type 1 secret12");
		String out = run("tap 重置密码");
		assertTrue(out, out.contains("toast: 密码修改成功,请牢记您的新密码") && out.contains("[1: ]") && out.contains("[2: ]") && out.contains("[3: ]"));
		out = run("back", "back", "back", "logout", "login");
		assertTrue(out, out.contains("[1: player1]") && out.contains("[2: newpass1]"));
		run("tap 登录");
		assertTrue(lastUnity(), lastUnity().contains("\"callbackType\":\"onFinishLogin\",\"code\":0"));
	}

	@Test
	public void bindPhoneWithTheCodeFromAnSms() throws Exception {
		assertTrue(securityPanel(null).contains("  绑定手机号码\n"));
		String out = run("tap 绑定手机号码", "type 1 1380013800", "tap 获取");
		assertTrue(out, out.contains("toast: 请输入正确的手机号码"));
		assertEquals(0, requests("/api/v1/bind_phone_number_send"));
		run("type 1 " + PHONE);
		out = run("tap 获取");
		assertTrue(out, out.contains("toast: 验证码已发送，请注意查收") && out.contains("  90s\n"));
		String code = host.server.getCode(PHONE);
		String wrong = code.equals("000000") ? "111111" : "000000";
		run("type 2 " + wrong);
		assertTrue(run("tap 确认提交").contains("toast: 验证码错误"));

		// only a text from the service number fills the code in
		out = run("sms 10690000000099 【游戏中心】您的验证码：" + code + "，10分钟内有效");
		assertTrue(out, out.contains("[2: " + wrong + "]"));
		out = run(codeText(code));
		assertTrue(out, out.contains("toast: 已经成功为您输入验证码") && out.contains("[2: " + code + "]"));
		out = run("tap 确认提交");
		assertTrue(out, out.contains("toast: 手机绑定成功") && out.contains("  解除绑定手机\n  " + PHONE + "\n"));
		assertFalse(out, host.texts().contains("绑定手机号码"));
		assertEquals(PHONE, GameSDK.requireInstance().getUserInfo().getPhone());
	}

	@Test
	public void unbindPhone() throws Exception {
		assertTrue(securityPanel(PHONE).contains("  解除绑定手机\n  " + PHONE + "\n"));
		assertTrue(run("tap 解除绑定手机").contains("[1: " + PHONE + "]"));
		run("tap 获取");
		String out = run("type 2 " + host.server.getCode(PHONE), "tap 确认提交");
		assertTrue(out, out.contains("toast: 手机解绑成功") && host.texts().contains("绑定手机号码"));
		assertFalse(out, host.texts().contains("解除绑定手机"));
		assertEquals("", GameSDK.requireInstance().getUserInfo().getPhone());
	}

	@Test
	public void bindPromptAfterAPaidPayment() throws Exception {
		host.server.addAccount("player1", "secret12", null);
		host.server.addAccount("player2", "secret12", null);
		run("init 0 0");
		logIn("player1", "secret12");
		assertFalse(run("gameResume").contains("不再提示"));
		paidPayment("cp1");
		String out = run("gameResume");
		assertTrue(out, out.contains("  不再提示\n") && out.contains("  您当前的账号安全系数较低，建议绑定手机！\n"));
		assertTrue(run("tap 不再提示").contains("toast: 已设置不再提醒，可进入用户中心进行手机绑定"));
		run("back");
		paidPayment("cp2");
		assertFalse(run("gameResume").contains("不再提示"));

		run("logout");
		logIn("player2", "secret12");
		paidPayment("cp3");
		assertTrue(run("gameResume").contains("  不再提示\n"));
		run("type 1 " + PHONE, "tap 获取");
		out = run("type 2 " + host.server.getCode(PHONE), "tap 确认提交");
		assertTrue(out, out.contains("toast: 手机绑定成功") && out.endsWith("screen: Activity\n  game\n"));
		assertEquals(PHONE, GameSDK.requireInstance().getUserInfo().getPhone());
	}

	@Test
	public void serviceScreenMenu() throws Exception {
		host.server.addAccount("player1", "secret12", null);
		run("init 0 0");
		logIn("player1", "secret12");
		paidPayment("cp1");
		run("pay 7 cp2 10 金币 10");
		Activity payment = host.top();
		payment.startActivity(new Intent(payment.getIntent()).setClass(payment, ServiceActivity.class));
		host.settle();
		String out = run("tap 菜单");
		assertTrue(out, out.startsWith("screen: ServiceActivity\n") && out.contains("  绑定邮箱\n  修改密码\n  交易明细\n  客服中心\n"));

		run("tap 绑定邮箱", "type 1 player1@mail.example");
		out = run("tap 绑定邮箱");
		assertTrue(out, out.contains("toast: 链接已发送到player1@mail.example,请尽快登陆邮箱点击链接进行绑定"));
		String sent = host.server.getRequests().get(host.server.getRequests().size() - 1);
		assertTrue(sent, sent.startsWith("/api/v1/bind_email_send") && sent.contains("\"email\":\"player1@mail.example\""));

		run("tap 菜单", "tap 修改密码", "type 1 secret12", "type 2 newpass1", "type 3 newpass1");
		assertTrue(run("tap 重置密码").contains("toast: 密码修改成功,请牢记您的新密码"));

		// the QR order is not paid yet: none under the first filter (paid), one under all
		assertTrue(run("tap 菜单", "tap 交易明细").contains("toast: 没有该选项的数据"));
		out = run("tap 全部");
		assertTrue(out, out.contains("  qrpay支付 10 元\n"));
		assertEquals(1, requests("/api/v1/payment_record"));

		run("tap 菜单", "tap 客服中心", "type 1 充值未到帐", "type 2 13900000000");
		assertTrue(run("tap 提交").contains("toast: 提交成功,我们会尽快给您答复."));
		String submit = host.server.getRequests().get(host.server.getRequests().size() - 1);
		assertTrue(submit, submit.startsWith("/api/v1/service_content_submit") && submit.contains("充值未到帐"));
	}
}
