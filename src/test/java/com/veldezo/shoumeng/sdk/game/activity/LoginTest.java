/*
 * Covers the login flows end to end: password login and its checks, cancelling with back,
 * saved-account history, generated and email registration, one-tap SMS registration, password
 * recovery by phone, and message notifications. Tests seed the stub BackendServer with accounts,
 * messages or SMS-register mode, then run host commands. Results are read from command output, the
 * Unity message list, the SDK instance and Robolectric shadows. Several tests stop HTTP on the
 * server before the flow and still expect it to succeed.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.HostTest;
import com.veldezo.shoumeng.sdk.example.GameHost;
import com.veldezo.shoumeng.sdk.game.GameConstants;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.service.NotificationService;
import com.veldezo.stub.server.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends HostTest {

	/**
	 * Prefix of a successful login callback; the trailing comma means more fields, such as uid and
	 * sid, follow.
	 */
	private static final String LOGGED_IN = "\"callbackType\":\"onFinishLogin\",\"code\":0,";

	@Test
	public void logInWithAHeldAccount() throws Exception {
		host.server.addAccount("player1", "secret12", null);
		run("init 0 0", "login", "type 1 player1", "type 2 wrong");
		// The Unity message count is captured so the failed and empty-account attempts can be
		// shown to add no callback.
		int messages = unity().size();
		String out = run("tap 登录");
		assertTrue(out, out.contains("toast: 密码错误") && out.contains("screen: LoginActivity"));
		// The request count is captured because an empty account must be rejected locally, before
		// any request is sent.
		int requests = host.server.getRequests().size();
		out = run("type 1", "tap 登录");
		assertTrue(out, out.contains("toast: 请输入帐号"));
		assertEquals(requests, host.server.getRequests().size());
		assertEquals(messages, unity().size());

		out = run("type 1 player1", "type 2 secret12", "tap 登录");
		// The first seeded account gets uid 100001, and the sid must be 32 lowercase hex
		// characters.
		assertTrue(lastUnity(), lastUnity().matches(".*" + LOGGED_IN + "\"uid\":\"100001\",\"sid\":\"[0-9a-f]{32}\"}"));
		// The login record on external storage must not contain the plain password.
		File record = new File(Environment.getExternalStorageDirectory(), "veldezo/login_record");
		assertFalse(new String(Files.readAllBytes(record.toPath()), "UTF-8").contains("secret12"));
		assertTrue(out, out.contains("screen: Activity"));
		assertTrue(host.isRunning(NotificationService.class));
		// Extracts the sid so the check can confirm that the last request, to the message centre,
		// carries both the account and that session.
		String sid = lastUnity().replaceAll(".*\"sid\":\"([0-9a-f]+)\".*", "$1");
		String last = host.server.getRequests().get(host.server.getRequests().size() - 1);
		assertTrue(last, last.startsWith("/api/v1/message_center") && last.contains("player1") && last.contains(sid));
		// Exit stops the NotificationService that login started.
		run("exit");
		assertFalse(host.isRunning(NotificationService.class));
	}

	@Test
	public void backOnTheLoginScreenCancels() throws Exception {
		run("init 0 0", "login", "back");
		assertTrue(lastUnity(), lastUnity().contains("\"callbackType\":\"onFinishLogin\",\"code\":1"));
		// Cancelling reports code 1 and leaves the host Activity on top.
		assertEquals("Activity", host.top().getClass().getSimpleName());
	}

	@Test
	public void savedAccountsFillTheFormAndCanBeRemoved() throws Exception {
		host.server.addAccount("first1", "pass111", null);
		host.server.addAccount("second2", "pass222", null);
		run("init 0 0", "login", "type 1 first1", "type 2 pass111", "tap 登录");
		String out = run("login");
		// Reopening login fills the form from the saved account, password included.
		assertTrue(out, out.contains("[1: first1]") && out.contains("[2: pass111]"));
		run("type 1 second2", "type 2 pass222", "tap 登录", "login");

		out = run("tap 选择");
		// The most recent login is listed first: second2 appears above first1.
		assertTrue(out, out.indexOf("  second2\n") < out.indexOf("  first1\n") && out.contains("  first1\n"));
		removeFromList("second2");
		assertFalse(host.texts().contains("second2"));
		// Removing a row also removes that account from the stored history, leaving only first1.
		List<Map<String, String>> store = GameSDK.requireInstance().getAccountHistory();
		assertEquals(1, store.size());
		assertEquals("first1", store.get(0).get("name"));

		out = run("tap first1");
		assertTrue(out, out.contains("[1: first1]") && out.contains("[2: pass111]"));
	}

	@Test
	public void registerAGeneratedAccount() throws Exception {
		run("init 0 0", "login");
		String out = run("tap 注册");
		// The generated account is the game's code prefix followed by eight digits. The password
		// is eight digits, repeated in field 3 and shown together with the account.
		Matcher field = Pattern.compile("\\[1: (" + GameConstants.gameCodes[GameHost.GAME_ID] + "\\d{8})\\]").matcher(out);
		assertTrue(out, field.find());
		String account = field.group(1);
		Matcher password = Pattern.compile("\\[2: (\\d{8})\\]").matcher(out);
		assertTrue(out, password.find() && out.contains("[3: " + password.group(1) + "]")
				&& out.contains(account + "\uff0c" + password.group(1) + "\n"));
		run("tap 立即注册");
		assertTrue(lastUnity(), lastUnity().contains(LOGGED_IN));
		assertEquals("Activity", host.top().getClass().getSimpleName());

		// Registering the generated account again gives the taken-account toast and stays on
		// RegisterActivity; back returns to LoginActivity.
		run("login", "tap 注册", "type 1 " + account);
		out = run("tap 立即注册");
		assertTrue(out, out.contains("toast: 该帐号已被注册") && out.contains("screen: RegisterActivity"));
		out = run("back");
		assertTrue(out, out.contains("screen: LoginActivity"));
	}

	@Test
	public void registeringAnEmailOffersToBindIt() throws Exception {
		run("init 0 0", "login", "tap 注册", "type 1 fan@mail.example", "type 2 secret12", "type 3 secret12");
		String out = run("tap 立即注册");
		// Registering an email offers two escaped button labels; tapping the first still reports a
		// successful login and leaves a bind_email_send request for that address as the last one.
		assertTrue(out, out.contains("\u7acb\u9a6c\u7ed1\u5b9a") && out.contains("\u6682\u4e0d\u7ed1\u5b9a"));
		host.server.stopHttp();
		run("tap \u7acb\u9a6c\u7ed1\u5b9a");
		assertTrue(lastUnity(), lastUnity().contains(LOGGED_IN));
		List<String> requests = host.server.getRequests();
		String bind = requests.get(requests.size() - 1);
		assertTrue(bind, bind.startsWith("/api/v1/bind_email_send") && bind.contains("fan@mail.example"));
	}

	@Test
	public void oneTapSmsRegistration() throws Exception {
		host.server.setSmsRegister("1");
		host.server.stopHttp();
		run("init 0 0", "sim ready", "login");
		String out = run("tap 注册");
		// In SMS-register mode with a ready SIM, tapping register sends a text to the server's
		// register address, recorded by Robolectric's SmsManager shadow. The new account then
		// shows as "sm" followed by the host's phone number.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(BackendServer.SMS_REGISTER_ADDRESS, sms.getDestinationAddress());
		assertTrue(lastUnity(), lastUnity().contains(LOGGED_IN));
		assertTrue(out, out.contains("toast: 手机号注册成功") && out.contains("screen: Activity"));
		out = run("login");
		assertTrue(out, out.contains("[1: sm" + GameHost.PHONE_NUMBER + "]"));
	}

	@Test
	public void oneTapSmsRegistrationOfATakenPhoneOpensTheRegisterScreen() throws Exception {
		// If the host's phone number already owns an account, one-tap registration opens the
		// register screen instead and sends no Unity message.
		host.server.addAccount("owner1", "secret12", GameHost.PHONE_NUMBER);
		host.server.setSmsRegister("1");
		run("init 0 0", "sim ready", "login");
		int messages = unity().size();
		String out = run("tap 注册");
		assertTrue(out, out.contains("toast: 手机号已注册") && out.contains("screen: RegisterActivity"));
		assertEquals(messages, unity().size());
	}

	@Test
	public void findPasswordByPhone() throws Exception {
		host.server.addAccount("phone1", "oldpass1", "13900000001");
		host.server.stopHttp();
		run("init 0 0", "login", "tap 找回密码");
		// The other-methods dialog, dismissed with back, returns to the screen offering phone
		// verification.
		String out = run("tap 其他方式");
		assertTrue(out, out.contains("知道了"));
		out = run("back");
		assertTrue(out, out.contains("手机验证"));

		out = run("type 1 phone1", "tap 手机验证");
		// The stub keeps the code sent to the account's phone; adding an "x" in front makes a code
		// that is certainly wrong.
		String code = host.server.getCode("13900000001");
		assertNotNull(code);
		assertTrue(out, out.contains("验证码已发送至: 13900000001"));
		out = run("type 1 x" + code, "type 2 newpass1", "tap 确认修改");
		assertTrue(out, out.contains("toast: 验证码错误"));

		run("type 1 " + code, "tap 确认修改");
		assertTrue(lastUnity(), lastUnity().contains(LOGGED_IN));
		// A successful reset logs in and saves the new password, which later fills the login form.
		assertEquals("newpass1", GameSDK.requireInstance().getSavedPassword());
		out = run("logout", "login");
		assertTrue(out, out.contains("[1: phone1]") && out.contains("[2: newpass1]"));
	}

	@Test
	public void aMessageForTheAccountBecomesANotification() throws Exception {
		// A message seeded for the account shows up after login under its title; tapping it opens
		// NotificationActivity with the body.
		host.server.addMessage("reader1", "维护通知", "今晚十点停服维护");
		logIn("reader1", null);
		String out = run("tap 维护通知");
		assertTrue(out, out.contains("screen: NotificationActivity") && out.contains("今晚十点停服维护"));
	}

	/** Taps the remove icon of that account's row in the drop-down list. */
	private void removeFromList(String account) throws Exception {
		// Searches every window for a ListView and treats each row's first child as the account
		// TextView and its second child as the remove control. settle lets the click finish before
		// returning, and an AssertionError is thrown if no row matches.
		for (View root : host.windows()) {
			ListView list = find(root, ListView.class);
			if (list == null) {
				continue;
			}
			for (int i = 0; i < list.getChildCount(); i++) {
				ViewGroup row = (ViewGroup) list.getChildAt(i);
				if (account.equals(((TextView) row.getChildAt(0)).getText().toString())) {
					row.getChildAt(1).performClick();
					host.settle();
					return;
				}
			}
		}
		throw new AssertionError("no row " + account);
	}
}
