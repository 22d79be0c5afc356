/*
 * Float-box tests cover the floating button and its menu: where they sit and how a drag moves
 * them, the message centre, payment records, the service centre, the web pages, account switching,
 * float payment and back navigation. Views are located across host.windows() with find, and screen
 * text comes from run. NOT_LOGGED_IN is the toast each account item gives when nobody is logged
 * in.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.HostTest;
import com.veldezo.shoumeng.sdk.example.GameHost;
import com.veldezo.shoumeng.sdk.game.GameConstants;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.account.ProgressWebView;
import com.veldezo.shoumeng.sdk.game.widget.floatbutton.FloatView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatBoxTest extends HostTest {

	private static final String NOT_LOGGED_IN = "toast: 您还未登录910帐号,请先登录.";

	@Test
	public void iconOpensMenuSnapsToAnEdgeAndAsksForLogin() throws Exception {
		// The widget is shown with nobody logged in.
		String out = run("init 0 0", "showWidget", "tap 浮动按钮");
		assertTrue(out, out.contains("消息\n  论坛\n  专区\n  用户中心\n"));
		// the icon shows half-way down the left edge, so the 160dp menu opens just above it
		int[] menuAt = new int[2];
		// Both arrays stay at 0 if their view is in no window, which would fail the y assertion.
		int[] iconAt = new int[2];
		for (View root : host.windows()) {
			if (find(root, FloatBoxMenu.class) != null) {
				find(root, FloatBoxMenu.class).getLocationOnScreen(menuAt);
			}
			if (find(root, FloatView.class) != null) {
				find(root, FloatView.class).getLocationOnScreen(iconAt);
			}
		}
		assertEquals(0, menuAt[0]);
		assertEquals(iconAt[1] - 160, menuAt[1]);
		for (String item : new String[] { "用户中心", "消息", "客服中心" }) {
			out = run("tap " + item);
			assertTrue(item + ": " + out, out.contains(NOT_LOGGED_IN) && out.contains("screen: Activity\n"));
		}

		// a finger moves the icon from where it shows; on the landscape game's 640x360 screen,
		// 120 / 640 > 40 / 360: it snaps to the top
		run("back");
		View icon = null;
		for (View root : host.windows()) {
			// Keeps the first FloatView found across the windows.
			icon = icon != null ? icon : find(root, FloatView.class);
		}
		// lp is taken before the drag and read after it, so the assertion sees the snap only if
		// the drag changes this same params object.
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getRootView().getLayoutParams();
		int[] at = new int[2];
		icon.getLocationOnScreen(at);
		// The drag starts at the icon's centre.
		out = run("drag " + (at[0] + icon.getWidth() / 2) + " " + (at[1] + icon.getHeight() / 2) + " 120 40");
		// Worked numbers: 120 / 640 = 0.1875 and 40 / 360 ≈ 0.111. The window ends at y 0.
		assertEquals(0, lp.y);
		// letting go after a drag is no tap
		assertFalse(out, out.contains("用户中心"));
	}

	@Test
	public void messageCentreListsTheAccountsMessagesAndShowsOneOnTap() throws Exception {
		logIn("msguser1", null);
		host.server.addMessage("msguser1", "维护通知", "今晚十点停服维护");
		host.server.addMessage("someoneelse", "别人的消息", "不该出现");
		String out = run("showWidget", "tap 浮动按钮", "tap 消息");
		assertTrue(out, out.contains("消息中心\n  维护通知\n"));
		// The list shows titles only, and only this account's messages.
		assertFalse(out, out.contains("今晚十点停服维护") || out.contains("别人的消息"));
		out = run("tap 维护通知");
		assertTrue(out, out.contains("维护通知\n  今晚十点停服维护\n"));

		// scrolled to the end of a long list (newest first), the rows show the oldest messages
		for (int i = 1; i <= 12; i++) {
			// Twelve more make 13 messages for the account.
			host.server.addMessage("msguser1", "通知" + i, "内容" + i);
		}
		run("back", "tap 浮动按钮", "tap 消息");
		ListView list = find(host.top().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(40);
		}
		// Lets the scrolled list lay out its rows before the screen text is read.
		out = run("wait 0");
		assertTrue(out, out.contains("  通知2\n  通知1\n  维护通知\n"));
	}

	@Test
	public void recordsListGamesAndOrdersWithFiltersAndOrderDetail() throws Exception {
		logIn("recuser1", null);
		// The first payment is left unpaid, so it is the failed record; the card payment after
		// setPaymentsPaid is the successful one.
		run("pay 1 cp001 6 金币 10", "tap 立即支付");
		host.server.setPaymentsPaid(true);
		run("pay 1 cp002 10 金币 10", "tap 移动卡", "type 1 12345678901234567", "type 2 123456789012345678", "tap 立即支付");
		String out = run("showWidget", "tap 浮动按钮", "tap 用户中心", "tap 消费明细");
		assertTrue(out, out.matches("(?s).*游戏ID\n  游戏名称\n  登录时间\n  1\n  演示游戏\n  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
		// the header row, recycled as the list does, shows the record
		ListView games = find(host.top().getWindow().getDecorView(), ListView.class);
		// Row 0's view is passed back as the recycled view for row 1, and it must then show game
		// ID 1.
		View row = games.getAdapter().getView(1, games.getAdapter().getView(0, null, games), games);
		assertEquals("1", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
		out = run("tap 消费记录");
		// The default filter lists only the successful 10元 payment.
		assertEquals(out, 1, count(out, "元\n"));
		assertTrue(out, out.contains("china_mobile支付 10 元"));
		out = run("tap 失败");
		assertEquals(out, 1, count(out, "元\n"));
		assertTrue(out, out.contains("alipay支付 6 元"));
		out = run("tap 全部");
		assertEquals(out, 2, count(out, "元\n"));
		out = run("tap alipay支付 6 元");
		// The order detail shows a 20-digit order number and the failure note.
		assertTrue(out, out.matches("(?s).*订单号:\\d{20}\n  说明:支付失败\n.*"));
	}

	@Test
	public void emptyFilterGivesTheScreensMessage() throws Exception {
		logIn("recuser2", null);
		String out = run("showWidget", "tap 浮动按钮", "tap 用户中心", "tap 消费明细", "tap 消费记录");
		// A user with no payments gets the no-data toast instead of an empty list.
		assertTrue(out, out.contains("toast: 没有该选项的数据"));
	}

	@Test
	public void serviceCentreSendsFeedbackAndRefusesAnEmptyProblem() throws Exception {
		logIn("svcuser1", null);
		// without a float payment listener the menu's pay item is the service centre
		String out = run("showWidget", "tap 浮动按钮", "tap 客服中心", "tap 提交");
		assertTrue(out, out.contains("toast: 请填写问题描述"));
		// Choosing 邮箱 as the contact way sends contact_way 3.
		out = run("type 1 充值未到账", "type 2 svc@mail.example", "tap 邮箱", "tap 提交");
		assertTrue(out, out.contains("toast: 提交成功,我们会尽快给您答复."));
		List<String> submits = requests("/api/v1/service_content_submit ");
		String sent = submits.get(submits.size() - 1);
		assertTrue(sent, sent.contains("\"content\":\"充值未到账\"") && sent.contains("\"contact_code\":\"svc@mail.example\"")
				&& sent.contains("\"contact_way\":\"3\""));
	}

	@Test
	public void forumGameAreaAndAboutLoadTheirPages() throws Exception {
		logIn("webuser1", null);
		run("showWidget", "tap 浮动按钮", "tap 论坛");
		// The forum and the game area load the same config address, with type 1 and type 0.
		assertEquals("http://www.sdkapi.example/api/v2/get_game_config?type=1&game_id=" + GameHost.GAME_ID, loadedUrl());
		run("back", "tap 浮动按钮", "tap 专区");
		assertEquals("http://www.sdkapi.example/api/v2/get_game_config?type=0&game_id=" + GameHost.GAME_ID, loadedUrl());
		run("back", "tap 浮动按钮", "tap 用户中心", "tap 关于我们");
		assertEquals(GameConstants.aboutUsUrl, loadedUrl());
	}

	@Test
	public void switchAccountLogsInAgainAndTellsTheGame() throws Exception {
		// The switch-account listener is registered before login, which makes the user centre
		// offer 切换账号.
		run("init 0 0", "switchAccountListener");
		logIn("switchuser1", null);
		String out = run("showWidget", "tap 浮动按钮", "tap 用户中心", "tap 切换账号");
		assertTrue(out, out.contains("确定要切换帐号?"));
		out = run("tap 确定");
		assertTrue(out, out.contains("screen: LoginActivity"));
		out = run("tap 注册", "type 1 switchuser2", "type 2 secret123", "type 3 secret123", "tap 立即注册");
		// Registering a new account from the login screen reports its name and a number to the
		// game, then returns to the game.
		assertTrue(out, out.matches("(?s).*\nswitch account: onUserInfo switchuser2 \\d+\n.*screen: Activity\n.*"));
		// backing out of the login screen keeps the account
		out = run("tap 浮动按钮", "tap 用户中心", "tap 切换账号", "tap 确定", "back");
		// Backing out of the login screen reports only onDone.
		assertTrue(out, out.contains("switch account: onDone\n") && !out.contains("onUserInfo"));
	}

	@Test
	public void floatPaymentOffersTheGamesAmounts() throws Exception {
		try {
			logIn("payuser1", null);
			// The game's amounts are listed as given, including "abc".
			String out = run("floatPaymentListener 6 30 abc", "showWidget", "tap 浮动按钮", "tap 充值");
			assertTrue(out, out.contains("6元\n  30元\n  abc元\n"));
			assertTrue(run("tap 30元").contains("float payment: onPay 30\n"));
			// The non-numeric amount gives a toast and never reaches the game's listener.
			out = run("tap abc元");
			assertTrue(out, out.contains("toast: 传入了非法的金额数值") && !out.contains("float payment"));
		} finally {
			// extraStrings is static and is cleared even when an assertion fails, so later tests
			// start without it.
			GameSDK.extraStrings = null;
		}
	}

	@Test
	public void backClosesTheFormThenThePanelThenTheUserCentre() throws Exception {
		logIn("backuser1", null);
		String out = run("showWidget", "tap 浮动按钮", "tap 用户中心");
		// Without a switch-account listener the item is absent.
		assertFalse("no switch-account listener: " + out, out.contains("切换账号"));
		run("tap 账户安全", "tap 修改登录密码");
		out = run("back");
		assertTrue(out, out.contains("帐号安全\n  修改登录密码\n"));
		out = run("back");
		assertTrue(out, out.contains("用户中心\n  backuser1\n  消费明细\n"));
		out = run("back");
		assertTrue(out, out.contains("screen: Activity\n"));

		// the game logs out while the user centre shows: its items only ask for a login
		run("tap 浮动按钮", "tap 用户中心", "logout");
		// After the logout the centre still shows the old name, but its items only ask for a
		// login.
		out = run("tap 消费明细");
		assertTrue(out, out.contains(NOT_LOGGED_IN) && out.contains("用户中心\n  backuser1\n  消费明细\n"));
	}

	private String loadedUrl() {
		ProgressWebView web = find(host.top().getWindow().getDecorView(), ProgressWebView.class);
		// Robolectric's shadow records the last URL the web view was asked to load.
		return shadowOf(web).getLastLoadedUrl();
	}

	private static int count(String text, String part) {
		// Quoting matches the part literally, and the limit of -1 keeps trailing empty pieces, so
		// the count is pieces minus one. For example, "a元\nb元\n" splits into "a", "b" and "",
		// which gives 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
