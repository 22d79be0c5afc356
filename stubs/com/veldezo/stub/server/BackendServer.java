// Stand-in for the SDK's back-end (its sign-in and billing service): one small HTTP/HTTPS server,
// JDK com.sun.net.httpserver only, answering every endpoint the SDK posts to from what it was sent
// and what it holds in memory (devices, accounts, passwords, sessions, bound phones and emails,
// codes sent, orders, messages, login records). It listens on 127.0.0.1 ports 80 and 443; the JVM
// hosts file stubs/hosts maps the back-end's host names there, and https uses the keystore named
// by the system property stub.keystore (password "changeit").
package com.veldezo.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import mobi.shoumeng.sdk.util.Hash;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

	/** The number the back-end's text messages (codes, new accounts) come from. */
	public static final String SMS_SENDER = "10690000000000";

	/** The number the phone texts its one-tap registration message to (mobile_register's sms_addr). */
	public static final String SMS_REGISTER_ADDRESS = "10690000000001";

	private static final String API = "https://www.game-sdk.example/api/v1/";
	private static final String GAME_NAME = "演示游戏";
	private static final String MERCHANT_ID = "1900000109";
	private static final String PAY_KEY = "stub-pay-key";

	private final String loginKey;
	private final Random random = new SecureRandom();

	private HttpServer httpServer;
	private HttpsServer httpsServer;

	// Settings the start and the tests change.
	private String payways = "creditcard,unionpay,alipay,alipay_wap,tenpay,china_mobile,china_unicom,china_telecom,jcard,pp_mobile,qrpay,";
	private String smsRegister = "0";
	private boolean garbage;
	private boolean paymentsPaid;
	private int minAmount = 1;

	// What the back-end holds.
	private final Map<String, String> devices = new HashMap<String, String>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<LoginRecord> loginRecords = new ArrayList<LoginRecord>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Message> messages = new ArrayList<Message>();
	private final Map<String, String[]> pendingCodes = new HashMap<String, String[]>();
	private final Map<String, String> codesByAddress = new HashMap<String, String>();
	private final List<String[]> sentMessages = new ArrayList<String[]>();
	private final Map<String, SmsRegistration> smsRegistrations = new HashMap<String, SmsRegistration>();
	private final List<String> requests = new ArrayList<String>();
	private int nextUserId = 100001;
	private int nextOrder = 1;

	private static class Account {
		int id;
		String name;
		String password;
		String phone;
		String email;
	}

	private static class LoginRecord {
		String account;
		String gameId;
		Date time;
	}

	private static class Order {
		String orderId;
		String account;
		String gameId;
		String serverId;
		String cpOrderId;
		String payway;
		int amount;
		Date time;
		boolean paid;
	}

	private static class Message {
		String account;
		String gameId;
		String title;
		String content;
		Date time;
		boolean isNew = true;
	}

	private static class SmsRegistration {
		String gameId;
		String account;
		boolean taken;
	}

	/** @param loginKey the app's login key (SHOUMENG_LOGIN_KEY), which signs each login answer. */
	public BackendServer(String loginKey) {
		this.loginKey = loginKey;
	}

	/** Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https), or on the loopback address stub.address names. */
	public synchronized void start() throws Exception {
		InetAddress local = InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1"));
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};

		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("stub.keystore")), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), null, null);

		httpServer = HttpServer.create(new InetSocketAddress(local, 80), 50);
		httpServer.createContext("/", handler);
		httpsServer = HttpsServer.create(new InetSocketAddress(local, 443), 50);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		httpsServer.createContext("/", handler);
		httpServer.start();
		httpsServer.start();
	}

	/** Stops both listeners and frees the ports. */
	public synchronized void stop() {
		if (httpServer != null) {
			httpServer.stop(0);
			httpServer = null;
		}
		if (httpsServer != null) {
			httpsServer.stop(0);
			httpsServer = null;
		}
	}

	/** Stops the plain http listener: the back-end then answers on https only. */
	public synchronized void stopHttp() {
		httpServer.stop(0);
		httpServer = null;
	}

	/** The pay ways activate answers, a comma-ended list (the payment screen preselects the third, or the first of fewer). */
	public synchronized void setPayways(String payways) {
		this.payways = payways;
	}

	/** activate's sms_register: "1" turns on one-tap SMS registration. */
	public synchronized void setSmsRegister(String smsRegister) {
		this.smsRegister = smsRegister;
	}

	/** In garbage mode every request is answered 200 with a body that is not JSON. */
	public synchronized void setGarbage(boolean garbage) {
		this.garbage = garbage;
	}

	/** activate's min_amount: the least amount the payment screen takes. */
	public synchronized void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	/** Whether card (yeepay/card) payments answer paid and bank orders count as paid; not paid by default. */
	public synchronized void setPaymentsPaid(boolean paid) {
		this.paymentsPaid = paid;
	}

	/** An account the back-end holds already, as if registered before: name, password, bound phone (or null). */
	public synchronized void addAccount(String name, String password, String phone) {
		Account account = new Account();
		account.id = nextUserId++;
		account.name = name;
		account.password = password;
		account.phone = phone;
		accounts.put(key(name), account);
	}

	/** Leaves a message for an account; message_center lists it. */
	public synchronized void addMessage(String account, String title, String content) {
		Message message = new Message();
		message.account = key(account);
		message.gameId = lastGameId(message.account);
		message.title = title;
		message.content = content;
		message.time = new Date();
		messages.add(message);
	}

	/** The last code sent to a phone number or email address, null if none. */
	public synchronized String getCode(String address) {
		return codesByAddress.get(address);
	}

	/** Every request received, in order, as "path body". */
	public synchronized List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	/** Every text the back-end sent, in order, as {address, text}. */
	public synchronized List<String[]> getSentMessages() {
		return new ArrayList<String[]>(sentMessages);
	}

	/**
	 * A text message the phone sent to SMS_REGISTER_ADDRESS from the number {@code from}: a
	 * registration text that mobile_register handed out registers that number (or marks it taken).
	 */
	public synchronized void receiveSms(String from, String text) {
		SmsRegistration registration = smsRegistrations.get(text == null ? null : text.trim());
		if (registration == null || registration.account != null || registration.taken) {
			return;
		}
		if (accountByPhone(from) != null) {
			registration.taken = true;
			return;
		}
		Account account = new Account();
		account.id = nextUserId++;
		account.name = "sm" + from;
		account.password = digits(6);
		account.phone = from;
		accounts.put(key(account.name), account);
		registration.account = key(account.name);
		send(from, "【游戏中心】注册成功，您的帐号：" + account.name + "，密码：" + account.password + "，请妥善保管。");
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			byte[] raw = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			while (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			String answer;
			String type = "application/json; charset=UTF-8";
			synchronized (this) {
				requests.add(path + " " + new String(raw, StandardCharsets.UTF_8));
				if (garbage) {
					answer = "<html><body>Bad Gateway</body></html>";
					type = "text/html; charset=UTF-8";
				} else if (path.equals("/payment/alipay_wap") || path.equals("/service/bank/pay")) {
					answer = page(path, readBody(raw, contentType));
					type = "text/html; charset=UTF-8";
				} else {
					Map<String, Object> answerMap = answer(path, readBody(raw, contentType));
					answer = answerMap == null ? null : Json.write(answerMap);
				}
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** The posted body: a JSON object, or a form whose fields (or one JSON field) carry it. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> readBody(byte[] raw, String contentType) throws Exception {
		Charset charset = StandardCharsets.UTF_8;
		if (contentType != null && contentType.toLowerCase().contains("charset=")) {
			charset = Charset.forName(contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim());
		}
		String text = new String(raw, charset).trim();
		if (text.startsWith("{")) {
			return (Map<String, Object>) Json.parse(text);
		}
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset.name());
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset.name());
			if (value.trim().startsWith("{")) {
				return (Map<String, Object>) Json.parse(value.trim());
			}
			if (name.trim().startsWith("{") && value.isEmpty()) {
				return (Map<String, Object>) Json.parse(name.trim());
			}
			form.put(name, value);
		}
		return form;
	}

	private Map<String, Object> answer(String path, Map<String, Object> body) {
		if (path.startsWith("/payment/qrpay")) {
			return qrPay(body);
		}
		switch (path) {
		case "/api/v1/init":
			return init(body);
		case "/api/v1/activate":
			return activate(body);
		case "/api/v1/login":
			return login(body);
		case "/api/v1/register":
			return register(body);
		case "/api/v1/mobile_register":
			return mobileRegister(body);
		case "/api/v1/mobile_register_check":
			return mobileRegisterCheck(body);
		case "/api/v1/reset_password_email_send":
			return resetPasswordSend(body, true);
		case "/api/v1/reset_password_mobile_send":
			return resetPasswordSend(body, false);
		case "/api/v1/reset_password_email_verify":
		case "/api/v1/reset_password_mobile_verify":
			return resetPasswordVerify(body);
		case "/api/v1/bind_email_send":
			return bindEmail(body);
		case "/api/v1/change_password":
			return changePassword(body);
		case "/api/v1/bind_phone_number_send":
			return bindPhoneSend(body);
		case "/api/v1/bind_phone_number_verify":
			return bindPhoneVerify(body);
		case "/api/v1/unbind_phone_number_send":
			return unbindPhoneSend(body);
		case "/api/v1/unbind_phone_number_verify":
			return unbindPhoneVerify(body);
		case "/api/v1/service_content_submit":
			return serviceSubmit(body);
		case "/api/v1/play_record":
			return playRecord(body);
		case "/api/v1/payment_record":
			return paymentRecord(body);
		case "/api/v1/message_center":
			return messageCenter(body);
		case "/payment/alipay_cash":
			return alipayCash(body);
		case "/payment/alrovan21":
			return ppOrder(body);
		case "/payment/upmp":
			return upmp(body);
		case "/payment/tenpay":
			return tenpay(body);
		case "/payment/bank":
			return bank(body);
		case "/payment/yeepay/card":
			return card(body);
		default:
			return null;
		}
	}

	// ---- device and game ----

	private Map<String, Object> init(Map<String, Object> body) {
		String device = str(body, "imei") + "|" + str(body, "imsi") + "|" + str(body, "mac");
		String deviceId = devices.get(device);
		if (deviceId == null) {
			deviceId = hex(16);
			devices.put(device, deviceId);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("device_id", deviceId);
		return answer;
	}

	private Map<String, Object> activate(Map<String, Object> body) {
		if (str(body, "device_id").isEmpty()) {
			return result(0, "设备未初始化");
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("register_url", API + "register");
		answer.put("login_url", API + "login");
		answer.put("alipay_wap_url", "http://www.paysdk.example/payment/alipay_wap");
		answer.put("payways", payways);
		answer.put("game_name", GAME_NAME);
		answer.put("notice", "充值遇到问题请联系客服");
		// amount, coins, coin name, game name (ends with <br/>), account
		answer.put("description", "充值金额：%s元<br/>获得：%s%s<br/>游戏：%s充值帐号：%s");
		answer.put("min_amount", minAmount);
		answer.put("wechat", "gamesdk_service");
		answer.put("new_unionpay_time", "2014-06-01");
		answer.put("old_unionpay_time", "2014-01-01");
		answer.put("sms_pattern1", "验证码[:：]\\d{6}");
		answer.put("sms_pattern2", "\\d{6}");
		answer.put("sms_register", smsRegister);
		return answer;
	}

	// ---- accounts ----

	private Map<String, Object> login(Map<String, Object> body) {
		String name = str(body, "login_account");
		Account account = accounts.get(key(name));
		if (account == null) {
			return result(0, "帐号不存在");
		}
		if (!account.password.equals(str(body, "password"))) {
			return result(0, "密码错误");
		}
		return signedIn(account, str(body, "game_id"), "登录成功");
	}

	private Map<String, Object> register(Map<String, Object> body) {
		String name = str(body, "login_account").trim();
		String password = str(body, "password");
		if (name.isEmpty() || password.isEmpty()) {
			return result(0, "帐号和密码不能为空");
		}
		if (accounts.containsKey(key(name))) {
			return result(0, "该帐号已被注册");
		}
		Account account = new Account();
		account.id = nextUserId++;
		account.name = name;
		account.password = password;
		accounts.put(key(name), account);
		Map<String, Object> answer = signedIn(account, str(body, "game_id"), "注册成功");
		// each new account gets a welcome message
		addMessage(name, "欢迎", "欢迎加入" + GAME_NAME + "，绑定手机后可用手机找回密码。");
		return answer;
	}

	/** Opens a session and answers the login fields, signed as the SDK checks them. */
	private Map<String, Object> signedIn(Account account, String gameId, String message) {
		String sessionId = hex(16);
		sessions.put(sessionId, key(account.name));
		LoginRecord record = new LoginRecord();
		record.account = key(account.name);
		record.gameId = gameId;
		record.time = new Date();
		loginRecords.add(record);

		long timestamp = System.currentTimeMillis() / 1000;
		Map<String, Object> answer = result(1, message);
		answer.put("ID", account.id);
		answer.put("LOGIN_ACCOUNT", account.name);
		answer.put("SESSION_ID", sessionId);
		answer.put("TIME_STAMP", timestamp);
		answer.put("VERIFY", Hash.MD5(account.name.toLowerCase() + timestamp + loginKey));
		if (account.phone != null) {
			answer.put("PHONE", account.phone);
		}
		return answer;
	}

	private Map<String, Object> mobileRegister(Map<String, Object> body) {
		String text = "SMZC" + digits(8);
		SmsRegistration registration = new SmsRegistration();
		registration.gameId = str(body, "game_id");
		smsRegistrations.put(text, registration);
		Map<String, Object> answer = result(1, text);
		answer.put("sms_addr", SMS_REGISTER_ADDRESS);
		answer.put("query_time", 15);
		return answer;
	}

	private Map<String, Object> mobileRegisterCheck(Map<String, Object> body) {
		String code = str(body, "code");
		SmsRegistration registration = smsRegistrations.get(code);
		if (registration == null) {
			return result(0, "注册短信无效");
		}
		if (registration.taken) {
			smsRegistrations.remove(code);
			return result(-1, "该手机号已注册");
		}
		if (registration.account == null) {
			return result(0, "尚未收到注册短信");
		}
		smsRegistrations.remove(code);
		Account account = accounts.get(registration.account);
		Map<String, Object> answer = signedIn(account, registration.gameId, "注册成功");
		answer.put("save_password", account.password);
		return answer;
	}

	private Map<String, Object> resetPasswordSend(Map<String, Object> body, boolean byEmail) {
		Account account = accounts.get(key(str(body, "login_account")));
		if (account == null) {
			return result(0, "帐号不存在");
		}
		String address = byEmail ? account.email : account.phone;
		if (address == null) {
			return result(0, byEmail ? "该帐号未绑定邮箱" : "该帐号未绑定手机");
		}
		sendCode("reset", account, address);
		Map<String, Object> answer = result(1, byEmail ? "验证码已发送到您的邮箱" : "验证码已发送到您的手机");
		answer.put(byEmail ? "email" : "phone", address);
		return answer;
	}

	private Map<String, Object> resetPasswordVerify(Map<String, Object> body) {
		Account account = accounts.get(key(str(body, "login_account")));
		if (account == null) {
			return result(0, "帐号不存在");
		}
		if (!takeCode("reset", account, str(body, "verify"), null)) {
			return result(0, "验证码错误");
		}
		if (str(body, "password").isEmpty()) {
			return result(0, "密码不能为空");
		}
		account.password = str(body, "password");
		return result(1, "密码重置成功");
	}

	private Map<String, Object> bindEmail(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		String email = str(body, "email");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return result(0, "邮箱格式不正确");
		}
		// The mail's link counts as followed: the address is bound at once.
		account.email = email;
		send(email, "请点击链接完成邮箱绑定：http://www.paysdk.example/api/v1/bind_email?account=" + account.name);
		Map<String, Object> answer = result(1, "绑定邮件已发送");
		answer.put("email", email);
		return answer;
	}

	private Map<String, Object> changePassword(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		if (!account.password.equals(str(body, "old_password"))) {
			return result(0, "原密码错误");
		}
		if (str(body, "password").isEmpty()) {
			return result(0, "新密码不能为空");
		}
		account.password = str(body, "password");
		return result(1, "密码修改成功");
	}

	private Map<String, Object> bindPhoneSend(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		String phone = str(body, "phone_number");
		if (!phone.matches("\\d{11}")) {
			return result(0, "请输入正确的手机号码");
		}
		Account owner = accountByPhone(phone);
		if (owner != null && owner != account) {
			return result(0, "该手机号已绑定其他帐号");
		}
		sendCode("bind", account, phone);
		Map<String, Object> answer = result(1, "验证码已发送，请注意查收");
		answer.put("phone", phone);
		return answer;
	}

	private Map<String, Object> bindPhoneVerify(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		String phone = str(body, "phone_number");
		if (!takeCode("bind", account, str(body, "verify"), phone)) {
			return result(0, "验证码错误");
		}
		account.phone = phone;
		Map<String, Object> answer = result(1, "手机绑定成功");
		answer.put("phone", phone);
		return answer;
	}

	private Map<String, Object> unbindPhoneSend(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		if (account.phone == null) {
			return result(0, "该帐号未绑定手机");
		}
		sendCode("unbind", account, account.phone);
		Map<String, Object> answer = result(1, "验证码已发送到您绑定的手机");
		answer.put("phone", account.phone);
		return answer;
	}

	private Map<String, Object> unbindPhoneVerify(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		if (!takeCode("unbind", account, str(body, "verify"), null)) {
			return result(0, "验证码错误");
		}
		account.phone = null;
		return result(1, "手机解绑成功");
	}

	private Map<String, Object> serviceSubmit(Map<String, Object> body) {
		if (sessionAccount(body) == null) {
			return result(0, "登录已失效，请重新登录");
		}
		if (str(body, "content").trim().isEmpty()) {
			return result(0, "请填写问题描述");
		}
		return result(1, "提交成功");
	}

	private Map<String, Object> playRecord(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		Map<String, Date> lastLogin = new LinkedHashMap<String, Date>();
		for (LoginRecord record : loginRecords) {
			if (record.account.equals(key(account.name))) {
				lastLogin.remove(record.gameId);
				lastLogin.put(record.gameId, record.time);
			}
		}
		List<Object> records = new ArrayList<Object>();
		for (Map.Entry<String, Date> e : lastLogin.entrySet()) {
			Map<String, Object> record = new LinkedHashMap<String, Object>();
			record.put("GAME_ID", e.getKey());
			record.put("GAME_NAME", GAME_NAME);
			record.put("LAST_LOGIN_TIME", time(e.getValue()));
			records.add(0, record);
		}
		Map<String, Object> answer = result(1, "");
		answer.put("records", records);
		return answer;
	}

	private Map<String, Object> messageCenter(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		List<Object> records = new ArrayList<Object>();
		for (Message message : messages) {
			if (message.account.equals(key(account.name))) {
				Map<String, Object> record = new LinkedHashMap<String, Object>();
				record.put("GAME_ID", message.gameId);
				record.put("GAME_NAME", GAME_NAME);
				record.put("CONTENT", message.content);
				record.put("ADD_TIME", time(message.time));
				record.put("ISNEW", message.isNew ? "1" : "0");
				record.put("STATE", "1");
				record.put("TITLE", message.title);
				records.add(0, record);
				message.isNew = false;
			}
		}
		Map<String, Object> answer = result(1, "");
		answer.put("records", records);
		return answer;
	}

	// ---- payments ----

	/** Records: ORDER_ID, GAME_NAME, PAYWAY, AMOUNT, ORDER_TIME, PAY_RESULT ("1" paid), newest first. */
	private Map<String, Object> paymentRecord(Map<String, Object> body) {
		Account account = sessionAccount(body);
		if (account == null) {
			return result(0, "登录已失效，请重新登录");
		}
		List<Object> records = new ArrayList<Object>();
		for (Order order : orders) {
			if (order.account.equals(key(account.name))) {
				Map<String, Object> record = new LinkedHashMap<String, Object>();
				record.put("ORDER_ID", order.orderId);
				record.put("GAME_NAME", GAME_NAME);
				record.put("PAYWAY", order.payway);
				record.put("AMOUNT", order.amount);
				record.put("ORDER_TIME", time(order.time));
				record.put("PAY_RESULT", order.paid ? "1" : "0");
				records.add(0, record);
			}
		}
		Map<String, Object> answer = result(1, "");
		answer.put("records", records);
		return answer;
	}

	private Order createOrder(Map<String, Object> body, String payway) {
		Order order = new Order();
		order.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", nextOrder++);
		order.account = key(str(body, "user_id"));
		order.gameId = str(body, "game_id");
		order.serverId = str(body, "game_server_id");
		order.cpOrderId = str(body, "cp_order_id");
		order.payway = payway;
		order.amount = toInt(str(body, "total_fee"));
		order.time = new Date();
		orders.add(order);
		return order;
	}

	private Map<String, Object> alipayCash(Map<String, Object> body) {
		Order order = createOrder(body, "alipay");
		String orderInfo = "partner=\"2088000000000000\"&seller_id=\"pay@sdk-server.example\"&out_trade_no=\"" + order.orderId
				+ "\"&subject=\"" + toInt(str(body, "total_fee")) * toInt(str(body, "ratio")) + str(body, "coin_name")
				+ "\"&body=\"" + GAME_NAME + "\"&total_fee=\"" + order.amount + ".00\""
				+ "&notify_url=\"http://www.sdk-server.example/payment/alipay_cash/notify\""
				+ "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("order_info", orderInfo);
		answer.put("sign", Hash.MD5(orderInfo + PAY_KEY));
		answer.put("sign_type", "MD5");
		return answer;
	}

	private Map<String, Object> ppOrder(Map<String, Object> body) {
		Order order = createOrder(body, str(body, "payway"));
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", 1);
		answer.put("message", "订单创建成功");
		answer.put("xml", "<order><id>" + order.orderId + "</id><product>" + str(body, "payway_pp") + "</product><amount>" + order.amount + "</amount></order>");
		answer.put("order_id", order.orderId);
		answer.put("result", 1);
		return answer;
	}

	private Map<String, Object> upmp(Map<String, Object> body) {
		Order order = createOrder(body, "upmp");
		String tn = order.orderId + digits(1);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", 1);
		answer.put("message", "订单创建成功");
		answer.put("xml", "<upomp><tn>" + tn + "</tn><amount>" + order.amount + "</amount></upomp>");
		answer.put("tn", tn);
		answer.put("result", 1);
		return answer;
	}

	private Map<String, Object> tenpay(Map<String, Object> body) {
		createOrder(body, "tenpay");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", 1);
		answer.put("token_id", hex(16));
		answer.put("mechant_id", MERCHANT_ID);
		return answer;
	}

	private Map<String, Object> bank(Map<String, Object> body) {
		Order order = createOrder(body, "bank");
		// The order is created (result 1); it is paid by a bank transfer later, so it stays unpaid
		// unless a test sets payments paid.
		order.paid = paymentsPaid;
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", 1);
		answer.put("order_id", order.orderId);
		return answer;
	}

	private Map<String, Object> card(Map<String, Object> body) {
		if (str(body, "card_no").isEmpty() || str(body, "card_pass").isEmpty()) {
			return codeMessage(0, "请输入卡号和密码");
		}
		Order order = createOrder(body, str(body, "payway"));
		order.paid = paymentsPaid;
		return order.paid ? codeMessage(1, "卡号密码已提交") : codeMessage(0, "充值卡验证未通过，未支付");
	}

	private Map<String, Object> qrPay(Map<String, Object> body) {
		createOrder(body, "qrpay");
		return codeMessage(1, "支付信息已提交");
	}

	/** The web pages the SDK opens in a WebView: shown, never parsed. */
	private String page(String path, Map<String, Object> body) {
		if (path.equals("/payment/alipay_wap")) {
			Order order = createOrder(body, "alipay_wap");
			return "<html><body><h3>支付宝银行卡支付</h3><p>订单号：" + order.orderId + "</p><p>金额：" + order.amount
					+ "元</p></body></html>";
		}
		return "<html><body><h3>人工支付</h3><p>请通过银行转帐付款后联系客服。</p></body></html>";
	}

	// ---- helpers ----

	private Account sessionAccount(Map<String, Object> body) {
		String owner = sessions.get(str(body, "session_id"));
		if (owner == null || !owner.equals(key(str(body, "login_account")))) {
			return null;
		}
		return accounts.get(owner);
	}

	private Account accountByPhone(String phone) {
		for (Account account : accounts.values()) {
			if (phone.equals(account.phone)) {
				return account;
			}
		}
		return null;
	}

	private String lastGameId(String account) {
		String gameId = "";
		for (LoginRecord record : loginRecords) {
			if (record.account.equals(account)) {
				gameId = record.gameId;
			}
		}
		return gameId;
	}

	private void sendCode(String purpose, Account account, String address) {
		String code = digits(6);
		pendingCodes.put(purpose + ":" + key(account.name), new String[] { code, address });
		codesByAddress.put(address, code);
		send(address, "【游戏中心】您的验证码：" + code + "，10分钟内有效，请勿告诉他人。");
	}

	/** True (and the code used up) when code is the one last sent for this purpose and address. */
	private boolean takeCode(String purpose, Account account, String code, String address) {
		String[] pending = pendingCodes.get(purpose + ":" + key(account.name));
		if (pending == null || !pending[0].equals(code.trim()) || (address != null && !address.equals(pending[1]))) {
			return false;
		}
		pendingCodes.remove(purpose + ":" + key(account.name));
		return true;
	}

	private void send(String address, String text) {
		sentMessages.add(new String[] { address, text });
	}

	private static Map<String, Object> result(int result, String message) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", result);
		answer.put("message", message);
		return answer;
	}

	private static Map<String, Object> codeMessage(int code, String message) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", code);
		answer.put("message", message);
		return answer;
	}

	private static String str(Map<String, Object> body, String name) {
		Object value = body.get(name);
		if (value == null) {
			return "";
		}
		if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
			return String.valueOf(((Double) value).longValue());
		}
		return value.toString();
	}

	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String key(String account) {
		return account == null ? "" : account.trim().toLowerCase();
	}

	private static String time(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}
}
