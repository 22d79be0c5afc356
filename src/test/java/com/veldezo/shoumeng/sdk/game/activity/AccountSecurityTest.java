/*
 * Exercises the user centre's account-security panel: changing the password, binding a phone with
 * an SMS code, and unbinding it. Each test logs in and opens the panel through securityPanel, then
 * types into numbered fields and taps labelled controls. Results are checked through toasts, field
 * contents, the stub server's recorded requests and the SDK's user info. The stub server issues a
 * verification code per phone number, and the tests read it back with getCode.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import com.veldezo.shoumeng.sdk.HostTest;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.stub.server.BackendServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountSecurityTest extends HostTest {

	/**
	 * Eleven digits; the bind test first types only the first ten to trigger the invalid-number
	 * toast.
	 */
	private static final String PHONE = "13800138000";

	/** Logs player1 in and opens the user centre's account-security panel. */
	private String securityPanel(String phone) throws Exception {
		logIn("player1", phone);
		return run("showWidget", "tap 浮动按钮", "tap 用户中心", "tap 账户安全");
	}

	/**
	 * Builds an sms command from the server's sender number with the code embedded, the only form
	 * the panel uses to fill in the code.
	 */
	private String codeText(String code) {
		return "sms " + BackendServer.SMS_SENDER + " 【游戏中心】您的验证码：" + code + "，10分钟内有效，请勿告诉他人。";
	}

	@Test
	public void changePassword() throws Exception {
		securityPanel(null);
		// Validation order: a new password under six characters is rejected first, then a
		// mismatched confirmation, and neither sends a change_password request; a wrong old
		// password is reported only after that.
		run("tap 修改登录密码", "type 1 " + PASSWORD, "type 2 abc12", "type 3 abc12");
		assertTrue(run("tap 重置密码").contains("toast: 新密码不能少于6位"));
		run("type 2 newpass1", "type 3 newpass2");
		assertTrue(run("tap 重置密码").contains("toast: 确认密码和新密码必须一致"));
		assertEquals(0, requests("/api/v1/change_password").size());
		run("type 1 wrong12", "type 3 newpass1");
		assertTrue(run("tap 重置密码").contains("toast: 原密码错误"));

		run("type 1 " + PASSWORD);
		String out = run("tap 重置密码");
		// Success clears all three fields; logging out and back in shows the new password saved in
		// the login form, and it logs in.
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
		assertEquals(0, requests("/api/v1/bind_phone_number_send").size());
		run("type 1 " + PHONE);
		out = run("tap 获取");
		assertTrue(out, out.contains("toast: 验证码已发送，请注意查收") && out.contains("  90s\n"));
		String code = host.server.getCode(PHONE);
		// Picks a code guaranteed to differ from the real one, so the wrong-code toast is certain.
		String wrong = code.equals("000000") ? "111111" : "000000";
		run("type 2 " + wrong);
		assertTrue(run("tap 确认提交").contains("toast: 验证码错误"));

		// only a text from the service number fills the code in
		out = run("sms 10690000000099 【游戏中心】您的验证码：" + code + "，10分钟内有效");
		assertTrue(out, out.contains("[2: " + wrong + "]"));
		out = run(codeText(code));
		assertTrue(out, out.contains("toast: 已经成功为您输入验证码") && out.contains("[2: " + code + "]"));
		out = run("tap 确认提交");
		// After binding, the panel swaps the bind entry for an unbind entry that shows the number,
		// and the SDK's user info holds the phone.
		assertTrue(out, out.contains("toast: 手机绑定成功") && out.contains("  解除绑定手机\n  " + PHONE + "\n"));
		assertFalse(out, host.texts().contains("绑定手机号码"));
		assertEquals(PHONE, GameSDK.requireInstance().getUserInfo().getPhone());
	}

	@Test
	public void unbindPhone() throws Exception {
		assertTrue(securityPanel(PHONE).contains("  解除绑定手机\n  " + PHONE + "\n"));
		// The unbind screen pre-fills field 1 with the bound number, so only the code needs
		// typing.
		assertTrue(run("tap 解除绑定手机").contains("[1: " + PHONE + "]"));
		run("tap 获取");
		String out = run("type 2 " + host.server.getCode(PHONE), "tap 确认提交");
		assertTrue(out, out.contains("toast: 手机解绑成功") && host.texts().contains("绑定手机号码"));
		assertFalse(out, host.texts().contains("解除绑定手机"));
		// After unbinding, the phone is an empty string, not null.
		assertEquals("", GameSDK.requireInstance().getUserInfo().getPhone());
	}
}
