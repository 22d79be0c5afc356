package com.veldezo.shoumeng.sdk;

import com.veldezo.shoumeng.sdk.crypto.DefaultCrypto;
import com.veldezo.shoumeng.sdk.game.model.DeviceBinding;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.DeviceIdParser;
import com.veldezo.shoumeng.sdk.game.response.parser.SmsVerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.util.AccountStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import mobi.shoumeng.sdk.util.Hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SharedLayersTest extends HostTest {

	private final StringBuilder calls = new StringBuilder();

	@Test
	public void loginAnswerGivesTheSignAndTimestampThatLoginVerifies() {
		UserInfo user = new SmsVerifyParser().parseSmsVerify("{\"result\":1,\"message\":\"ok\",\"ID\":7,\"LOGIN_ACCOUNT\":\"Ab12\","
				+ "\"SESSION_ID\":\"s1\",\"TIME_STAMP\":1700000000,\"VERIFY\":\"" + Hash.MD5("ab12" + "1700000000" + "key") + "\"}");
		assertEquals(Hash.MD5(user.getLoginAccount().toLowerCase() + user.getTimestamp() + "key"), user.getSign());
		assertEquals("s1", user.getToken());
		assertEquals(7, user.getUid());
		assertNull(new SmsVerifyParser().parseSmsVerify("{\"result\":1,\"message\":\"no fields\"}"));
	}

	@Test
	public void requestTaskReportsParsedAnswerRejectedAnswerAndRefusedConnection() throws Exception {
		String url = "http://www.game-sdk.example/api/v1/init";
		execute(url);
		assertTrue(calls.toString(), calls.toString().startsWith("success "));
		calls.setLength(0);
		host.server.setGarbage(true);
		execute(url);
		assertTrue(calls.toString(), calls.toString().startsWith("failure -1 "));
		calls.setLength(0);
		host.server.stop();
		execute(url);
		assertTrue(calls.toString(), calls.toString().startsWith("failure -1 "));
	}

	private void execute(String url) throws Exception {
		new RequestTask<DeviceBinding>(RuntimeEnvironment.getApplication(), null, new DeviceIdParser(), new ResponseCallback<DeviceBinding>() {
			@Override
			public void onSuccess(DeviceBinding result) {
				calls.append("success ").append(result.deviceId);
			}

			@Override
			public void onFailure(int code, String message) {
				calls.append("failure ").append(code).append(' ').append(message);
			}
		}).execute(url, "{\"model\":\"test\"}");
		host.settle();
	}

	@Test
	public void accountStoreKeepsListsAndRemovesAccounts() {
		AccountStore.save("first", "p1", "device");
		AccountStore.save("second", "p2", "device");
		AccountStore.save("first", "p3", "device");
		List<Map<String, String>> history = AccountStore.getHistory("device");
		assertEquals(2, history.size());
		assertEquals("second", history.get(0).get("name"));
		assertEquals("p3", history.get(1).get("password"));
		assertTrue(AccountStore.getHistory("other device").isEmpty());
		AccountStore.remove("second", "device");
		assertEquals(1, AccountStore.getHistory("device").size());
	}

	@Test
	public void cryptoDecryptsWhatItEncryptedOnlyWithTheSameKey() throws Exception {
		DefaultCrypto crypto = new DefaultCrypto();
		String secret = crypto.encrypt("device-1", "密码 pass");
		assertNotEquals("密码 pass", secret);
		assertEquals("密码 pass", crypto.decrypt("device-1", secret));
		String other;
		try {
			other = crypto.decrypt("device-2", secret);
		} catch (Exception e) {
			other = null;
		}
		assertNotEquals("密码 pass", other);
	}
}
