/*
 * Singleton entry point a game uses to start up, log in, register, pay and store credentials.
 * initSdk gathers the packet id, manifest metadata and channel values, then startInit runs an
 * asynchronous chain: requestDeviceId, then onInitialized, then activateGame, then onActivated.
 * onActivated stores the server-supplied URLs and settings, sets initialized and notifies the
 * GameSDKInitListener. login, register, loginWithPassword and pay all refuse to run until that
 * flag is set. Most methods work through the static instance rather than this, so getInstance must
 * run first. Saved credentials are encrypted with deviceId as the key, so they can only be read
 * back once the device id is known.
 */
package com.veldezo.shoumeng.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.shoumeng.sdk.crypto.Crypto;
import com.veldezo.shoumeng.sdk.crypto.DefaultCrypto;
import com.veldezo.shoumeng.sdk.util.AccountStore;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.DeviceInfo;
import com.veldezo.shoumeng.sdk.util.DeviceInfoFactory;
import com.veldezo.shoumeng.sdk.util.LocalStore;
import com.veldezo.shoumeng.sdk.util.MetaData;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.util.Storage;
import com.veldezo.shoumeng.sdk.game.callback.ActivateCallback;
import com.veldezo.shoumeng.sdk.game.callback.InitializeCallback;
import com.veldezo.shoumeng.sdk.game.callback.LoginCallback;
import com.veldezo.shoumeng.sdk.game.callback.RegisterCallback;
import com.veldezo.shoumeng.sdk.game.activity.LoginActivity;
import com.veldezo.shoumeng.sdk.game.activity.PaymentActivity;
import com.veldezo.shoumeng.sdk.game.activity.account.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.activity.account.LoginView;
import com.veldezo.shoumeng.sdk.game.activity.account.Overlay;
import com.veldezo.shoumeng.sdk.game.floatwindow.FloatManager;
import com.veldezo.shoumeng.sdk.game.callback.ActionCallback;
import com.veldezo.shoumeng.sdk.game.api.callback.FloatPaymentListener;
import com.veldezo.shoumeng.sdk.game.model.ActivateResult;
import com.veldezo.shoumeng.sdk.game.model.DeviceBinding;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.DeviceIdParser;
import com.veldezo.shoumeng.sdk.game.response.parser.GameInfoParser;
import com.veldezo.shoumeng.sdk.game.response.parser.SmsVerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.service.NotificationService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mobi.shoumeng.sdk.ShouMengSDK;
import mobi.shoumeng.sdk.app.AppInfo;
import mobi.shoumeng.sdk.util.Hash;

import org.json.JSONObject;

/**
 * 游戏SDK
 */
public class GameSDK implements ActivateCallback, InitializeCallback {
	/**
	 * Held only while getInstance creates or returns the singleton; requireInstance and destroy
	 * read or clear the field without it.
	 */
	private static final Lock instanceLock = new ReentrantLock();
	public static String[] extraStrings;

	/**
	 * Created by getInstance and set back to null by destroy.
	 */
	private static GameSDK instance;

	/**
	 * The application context taken in getInstance; it serves toasts, storage, dialogs and
	 * requests until destroy clears it.
	 */
	private Context context;

	/**
	 * This field and the other server settings below stay null until onActivated copies them from
	 * the activation response.
	 */
	private String gameName;
	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;
	private String wechatAccount;
	private String smsRegister;
	private String newUnionpayTime;
	private String oldUnionpayTime ;
	private SDKInitInfo initInfo;
	/**
	 * 注册接口Url
	 */
	private String registerUrl;
	/**
	 * 登录接口Url
	 */
	private String loginUrl;
	/**
	 * 支付宝Url
	 */
	private String alipayWapUrl;
	/** 是否已初始化 */
	private boolean initialized;
	/**
	 * Like minAmount, notice and description, this comes from activation and is only forwarded
	 * into the PaymentRequest built in startPayment.
	 */
	private String payways;
	/**
	 * gameId 用于标识接入的游戏
	 */
	private int gameId;
	/**
	 * packetId 用于标识推广渠道标识
	 */
	private int packetId;
	private int minAmount;
	private String notice;
	private String description;
	public String verifyCodePattern2;
	/**
	 * Stays null until onInitialized runs; afterwards it is sent in every request body and is the
	 * key used for all stored credential encryption.
	 */
	private String deviceId;
	/**
	 * JSON from DeviceInfo.toJSON, rebuilt on each requestDeviceId and passed to PaymentActivity
	 * as the "device_details" extra.
	 */
	private String deviceDetails;
	/**
	 * Each login call replaces this, so onLoginVerified and onLoginCancelled report to whichever
	 * caller logged in last.
	 */
	private LoginListener loginListener;
	private PaymentListener paymentListener;
	private GameSDKInitListener initListener;
	/**
	 * userInfo 用于保存当前用户的信息
	 */
	private UserInfo userInfo;
	/**
	 * Read from LocalStore in initSdk; element 0 is the fallback account and element 1 the
	 * fallback password for getSavedAccount and getSavedPassword.
	 */
	private String[] defaultCredentials;
	private boolean landscape = true;// 默认是横屏模式
	private boolean amountSelectable = true; /// 默认金额可以选择

	private FloatPaymentListener floatPaymentListener;
	private SwitchAccountListener switchAccountListener;
	private ActionCallback logoutListener;

	/**
	 * Tracks whether the last listener passed to setFloatPaymentListener was non-null;
	 * hasFloatPaymentListener reports it.
	 */
	private boolean floatPaymentSet = false;
	private boolean switchAccountSet = false;
	/**
	 * Added to the end of the MD5 input in onLoginVerified; initSdk overwrites it from the
	 * SHOUMENG_LOGIN_KEY metadata.
	 */
	private String loginKey = "";

	private String packetChannel;
	/**
	 * presetId1, presetId2 and payMode are fixed in initSdk and passed unchanged to
	 * PaymentRequest.
	 */
	private String presetId1;
	private String presetId2;
	private int payMode;
	private int cpId;
	public String verifyCodePattern1;


	public String getSmsRegister() {
		return smsRegister;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean isAmountSelectable() {
		return amountSelectable;
	}

	public void setAmountSelectable(boolean isAmountSelectable) {
		this.amountSelectable = isAmountSelectable;
	}

	/**
	 * Static, so it throws through requireInstance when getInstance has not yet run.
	 */
	public static boolean isLandscape() {
		return requireInstance().landscape;
	}

	
	/**
	 * Has the same effect as setLandscape.
	 */
	public void setSdkLandscape(boolean sdkIsLandscape) {
		// sdkIsLandscape是否是横屏模式
		landscape = sdkIsLandscape;
	}

	public void setLandscape(boolean isLandscape) {
		this.landscape = isLandscape;
	}

	public void setFloatPaymentListener(FloatPaymentListener listener) {

		// The flag is set from the same argument, so a null listener clears both the flag and the
		// field.
		floatPaymentSet = listener != null;
		floatPaymentListener = listener;
	}
	
	public FloatPaymentListener getFloatPaymentListener() {
		return floatPaymentListener;
	}
	
	public void setLogoutListener(ActionCallback gameSDKLogoutListener){
		logoutListener = gameSDKLogoutListener;
		
	}
	public ActionCallback getLogoutListener(){
		return logoutListener;
	}
	
	public boolean hasFloatPaymentListener() {
		return floatPaymentSet;
	}

	public boolean hasSwitchAccountListener() {
		return switchAccountSet;
	}

	public void setSwitchAccountListener(SwitchAccountListener gameSDKSwitchAccountListener) {
		switchAccountSet = gameSDKSwitchAccountListener != null;
		this.switchAccountListener = gameSDKSwitchAccountListener;
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}


	/**
	 * Uses the listener from setSwitchAccountListener; if none was set, switchAccount shows a
	 * toast and starts nothing.
	 */
	public void startSwitchAccount(Context context){
		switchAccount(context, instance.switchAccountListener);
	}
	
	/**
	 * Reuses the login screen. A completed login gives the new user to onUserInfo, a cancel is
	 * reported as onDone, and a failure is ignored.
	 */
	public void switchAccount(Context context, final SwitchAccountListener gameSDKSwitchAccountListener) {
		if(gameSDKSwitchAccountListener==null){
			instance.makeToast("注销回调不能为null");
			return;
		}
		// login makes this wrapper the singleton's loginListener, so the game's own login listener
		// receives no callbacks from this switch.
		GameSDK.requireInstance().login(context, new LoginListener() {

			@Override
			public void onLogin(UserInfo userInfo) {
				// 切换账号+用户数据处理
				if (gameSDKSwitchAccountListener != null) {
					// 并返回用户数据userInfo
					gameSDKSwitchAccountListener.onUserInfo(userInfo);
				}

			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onCancel() {
				// 切换账号-注销成功
				if (gameSDKSwitchAccountListener != null) {
					gameSDKSwitchAccountListener.onDone();
					}
			}
		});
	}
	
	/**
	 * Must follow getInstance, because every field is written through the static instance. The
	 * outcome arrives later through gameSDKInitListener.onInitSuccess or onInitFailure.
	 */
	public void initSdk(Context context, String packetId, GameSDKInitListener gameSDKInitListener) {
		if (gameSDKInitListener == null) {
			throw new IllegalArgumentException("GameSDKInitListener can not be null!");
		}
		instance.initListener = gameSDKInitListener;
		ShouMengSDK shouMengSDK = ShouMengSDK.getInstance(context);
		AppInfo appInfo = shouMengSDK.getAppInfo();

		instance.packetId = resolvePacketId(context, packetId);
		DebugLog.d("渠道号：" + instance.packetId);

		instance.packetChannel = MetaData.getString(context, "SHOUMENG_PACKET_CHANNEL", null);
		// Fixed values that nothing in this class reads except startPayment.
		instance.presetId1 = "1000";
		instance.presetId2 = "1001";
		instance.payMode = 0;
		instance.defaultCredentials = LocalStore.readDefaultCredentials(context);

		// The last argument, 1, is what MetaData is given as the default when SHOUMENG_GAME_ID is
		// missing.
		instance.gameId = MetaData.getInt(context, "SHOUMENG_GAME_ID", 1);
		instance.loginKey = MetaData.getString(context, "SHOUMENG_LOGIN_KEY", "");

		// Null channel values become empty strings because activateGame joins them into JSON by
		// concatenation, where a null would appear as the text null.
		instance.channelId = appInfo.getChannelId() != null ? appInfo.getChannelId() : "";
		instance.channelParam1 = appInfo.getChannelParam1() != null ? appInfo.getChannelParam1() : "";
		instance.channelParam2 = appInfo.getChannelParam2() != null ? appInfo.getChannelParam2() : "";
		instance.channelParam3 = appInfo.getChannelParam3() != null ? appInfo.getChannelParam3() : "";
		instance.channelParam4 = appInfo.getChannelParam4() != null ? appInfo.getChannelParam4() : "";
		// Runs last because requestDeviceId and activateGame read every field assigned above.
		instance.startInit();
	}

	/**
	 * Tries four sources in order and keeps the first nonzero one: the argument, the value
	 * LocalStore saved earlier, the package id from ShouMengSDK's AppInfo, and the
	 * SHOUMENG_PACKET_ID metadata. If all four give 0, the result is 0. For example, an argument
	 * of "25" returns 25 without touching storage.
	 */
	private int resolvePacketId(Context context, String packetId) {
		int id = 0;
		int packId = StringUtils.toInt(packetId);
		if (packId != 0) {
			DebugLog.d("程序指定渠道信息");
			id = packId;
		} else {
			packId = StringUtils.toInt(LocalStore.readPacketId(context));
			if (packId != 0) {
				DebugLog.d("本地sd卡获取渠道信息");
				id = packId;
			} else {
				// 获取sdk中的渠道
				ShouMengSDK shouMengSDK = ShouMengSDK.getInstance(context);
				AppInfo appInfo = shouMengSDK.getAppInfo();
				if (appInfo.getPackageId() != null) {
					packId = StringUtils.toInt(appInfo.getPackageId());
				} else {
					packId = 0;
				}
				if (packId != 0) {
					DebugLog.d("ShouMengSDK获取渠道信息");
					id = packId;
					// Saved so that the next start finds the id in the LocalStore branch and skips
					// the ShouMengSDK and metadata lookups.
					savePacketId(context, id + "");
				} else {
					// 从Meta-data中获取
					packId = MetaData.getInt(context, "SHOUMENG_PACKET_ID", 0);
					if (packId != 0) {
						DebugLog.d("Meta-data获取渠道信息");
						id = packId;
						savePacketId(context, id + "");
					}			
					}
				}
			}
		return id;
}

	// 保存渠道号
	private void savePacketId(Context context, String packetId) {
		LocalStore.writePacketId(context, packetId);
	}

	public static GameSDK getInstance(Context context) {
		try {
			instanceLock.lock();
			if (instance == null) {
				// Keeps the application context, not the caller's, so the singleton does not hold
				// an Activity; later calls ignore their context argument.
				instance = new GameSDK(context.getApplicationContext());
			}

			return instance;
		} finally {
			instanceLock.unlock();
		}
	}

	public static GameSDK requireInstance() {
		if (instance == null) {
			// Thrown before getInstance has run and again after destroy has cleared the instance.
			throw new IllegalArgumentException("You should use getInstance(Context context) to initialize sdk.");
		}

		return instance;
	}

	private GameSDK(Context context) {
		this.context = context;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void startInit() {
		// Passes this as the callback, so this class's onInitialized and onFailure receive the
		// outcome of the device id step.
		requestDeviceId(this);
	}

	public int getGameId() {
		return gameId;
	}

	private void requestDeviceId(InitializeCallback initializeCallback) {
		Log.e("渠道号:", "");
		
		// Builds DeviceInfo from the current fields every time, whether or not a device id is
		// already cached.
		Storage storage = Storage.of(context);
		String storedDeviceId = storage.getString(GameConstants.deviceIdKey);

		deviceInfo = DeviceInfoFactory.create(context);
		deviceInfo.setGameId(gameId);
		deviceInfo.setPackageId(packetId);
		deviceInfo.setChannelId(channelId);
		deviceInfo.setChannelParam1(channelParam1);
		deviceInfo.setChannelParam2(channelParam2);
		deviceInfo.setChannelParam3(channelParam3);
		deviceInfo.setChannelParam4(channelParam4);
		instance.deviceDetails = deviceInfo.toJSON();

		// An empty stored id means no earlier InitHandler run has saved one, so the server has to
		// issue a device id.
		if (StringUtils.isEmpty(storedDeviceId)) {
			// 设备未初始化
			String url = String.format("https://www.game-sdk.example/api/v1/%s", "init");
			// Shows a LoadingDialog during the request; DeviceIdParser turns the response into a
			// DeviceBinding, and InitHandler saves it and moves on.
			RequestTask<DeviceBinding> task = new RequestTask<DeviceBinding>(this.context, new LoadingDialog(this.context), new DeviceIdParser(), new InitHandler(initializeCallback));
			task.execute(new String[] { url, deviceInfo.toJSON() });
		} else {
			// When an id is cached, this path calls onInitialized synchronously, before startInit
			// returns.
			initializeCallback.onInitialized(new DeviceBinding(storedDeviceId));
		}
	}

	private void activateGame(ActivateCallback activateCallback) {
		// deviceId must already be set by onInitialized. packet_id is sent as a quoted string,
		// while game_id is a bare number.
		String url = String.format("https://www.game-sdk.example/api/v1/%s", "activate");
		RequestTask<ActivateResult> task = new RequestTask<ActivateResult>(this.context, new LoadingDialog(this.context), new GameInfoParser(), new ActivateHandler(activateCallback));
		task.execute(new String[] { url,
				"{\"device_id\":\"" + deviceId + "\",\"sdk_version\":\"" + GameConstants.sdkVersion + "\",\"game_id\":" + gameId + ",\"packet_id\":\"" + packetId + "\",\"channelId\":\"" + channelId
				+ "\",\"channelParam1\":\"" + channelParam1 + "\",\"channelParam2\":\"" + channelParam2 + "\",\"channelParam3\":\"" + channelParam3 + "\",\"channelParam4\":\"" + channelParam4 + "\"}" });
	}

	/**
	 * 游戏SDK登录方法
	 * 
	 * @param context
	 *            上下文
	 * @param gameSDKLoginListener
	 *            登录回调
	 */
	public void login(Context context, LoginListener gameSDKLoginListener) {
		// The listener is stored before the initialized check, so even a login rejected with a
		// toast replaces the previous listener.
		if (gameSDKLoginListener == null) {
			throw new IllegalArgumentException("GameSDKLoginListener can not be null!");
		}
		instance.loginListener = gameSDKLoginListener;
		// LoginActivity is started only once activation has succeeded; results reach the listener
		// through onLoginVerified or onLoginCancelled.
		if (instance.initialized) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		} else {
			GameSDK.requireInstance().makeToast("初始化未完成,初始化后再进行登录");
		}
	}

	public void setFloatVisible(boolean isVisible) {
	}

	public void showFloatWindow(Context context) {

		// Any exception from FloatManager.show is swallowed and printed only when
		// DebugConfig.ENABLE is on.
		try {
			FloatManager.show(context);
		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
	}

	public void loginWithPassword(String loginAccount, String password, LoginCallback loginCallback) {
		// Posts to the loginUrl received at activation. LoginHandler records the user on success;
		// no signature check is made on this path.
		if (!this.initialized) {
			this.makeToast("初始化失败，请退出程序后再试！");
		} else {
			try {
				JSONObject json = new JSONObject();
				json.put("device_id", this.deviceId);
				json.put("packet_id", this.packetId);
				json.put("game_id", this.gameId);
				json.put("login_account", loginAccount);
				json.put("password", password);
				RequestTask<UserInfo> task = new RequestTask<UserInfo>(this.context, new LoadingDialog(this.context), new SmsVerifyParser(), new LoginHandler(loginCallback));
				task.execute(new String[] { this.loginUrl, json.toString() });
			} catch (Exception e) {
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}

				this.makeToast("登录失败，请稍后再试！");
			}
		}
	}

	public String getSavedAccount() {
		Storage storage = Storage.of(this.context);

		String account;

		// Decrypts with deviceId as the key; an empty result or any exception falls back to
		// defaultCredentials[0].
		try {
			Crypto crypto = new DefaultCrypto();
			account = crypto.decrypt(deviceId, storage.getString(GameConstants.loginAccountKey, ""));
			if (account.equals("")) {
				account = instance.defaultCredentials[0];
			}
		} catch (Exception e) {
			account = instance.defaultCredentials[0];
		}

		return account;
	}

	public void saveCredentials(String account, String password) {
		// Saves in order: encrypted account, encrypted password, the LocalStore login record, then
		// the AccountStore history. Any exception that escapes is silently dropped.
		try {
			saveAccount(account);
			savePassword(password);
			saveLoginInfo(context, account, password);
			AccountStore.save(account, password, deviceId);
		} catch (Exception e) {
		}
	}

	public List<Map<String, String>> getAccountHistory() {
		// History entries are looked up with deviceId, as are those written by saveCredentials and
		// removed by removeAccount.
		return AccountStore.getHistory(deviceId);
	}

	public void savePassword(String password) {
		Storage storage = Storage.of(this.context);

		// If encryption fails, the exception is ignored and the previously stored password
		// remains.
		try {
			Crypto crypto = new DefaultCrypto();
			storage.putString(GameConstants.passwordKey, crypto.encrypt(deviceId, password));
		} catch (Exception e) {
		}
	}

	public void removeAccount(String account) {
		AccountStore.remove(account, deviceId);
	}

	public void saveAccount(String account) {
		Storage storage = Storage.of(this.context);
		try {
			Crypto crypto = new DefaultCrypto();
			storage.putString(GameConstants.loginAccountKey, crypto.encrypt(deviceId, account));
		} catch (Exception e) {
		}
	}

	public String getSavedPassword() {
		Storage storage = Storage.of(this.context);

		String password;

		// Works like getSavedAccount but falls back to defaultCredentials[1].
		try {
			Crypto crypto = new DefaultCrypto();
			password = crypto.decrypt(deviceId, storage.getString(GameConstants.passwordKey, ""));
			if (password.equals("")) {
				password = instance.defaultCredentials[1];
			}
		} catch (Exception e) {
			password = instance.defaultCredentials[1];
		}

		return password;
	}

	public void saveLoginInfo(Context context, String account, String password) {
		try {
			// Each part goes through StringUtils.escape before the two are joined with a
			// semicolon, and the whole record is encrypted with deviceId.
			String value = StringUtils.escape(account) + ";" + StringUtils.escape(password);
			Crypto crypto = new DefaultCrypto();
			LocalStore.writeLoginRecord(context, crypto.encrypt(deviceId, value));
		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 游戏SDK注册方法
	 * 
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param registerCallback
	 *            注册回调
	 */

	public void register(String account, String password, RegisterCallback registerCallback) {
		// Same request body as loginWithPassword, but it shows an Overlay instead of a
		// LoadingDialog and posts to registerUrl through RegisterHandler.
		if (!this.initialized) {
			this.makeToast("初始化失败，请退出程序后再试！");
		} else {
			try {
				JSONObject json = new JSONObject();
				json.put("device_id", this.deviceId);
				json.put("packet_id", this.packetId);
				json.put("game_id", this.gameId);
				json.put("login_account", account);
				json.put("password", password);
				RequestTask<UserInfo> task = new RequestTask<UserInfo>(context, new Overlay(context), new SmsVerifyParser(), new RegisterHandler(registerCallback));
				task.execute(new String[] { this.registerUrl, json.toString() });
			} catch (Exception e) {
				this.makeToast("注册失败，请稍后再试！");
			}
		}
	}

	public void pay(Activity activity, String serverId, String orderId, int money, int ratio, String coinName, boolean isAmountSelectable, PaymentListener gameSDKPaymentListener) {
		startPayment(activity, serverId, orderId, money, ratio, coinName, isAmountSelectable, gameSDKPaymentListener);
	}

	private void startPayment(Activity activity, String serverId, String orderId, int money, int ratio, String coinName, boolean isAmountSelectable,
							  PaymentListener gameSDKPaymentListener) {

		// Three checks apply in order: activation done, a logged-in user whose result is 1, and a
		// money value that is not negative (0 passes). Each failure only shows a toast and never
		// calls the listener.
		if (!instance.initialized) {
			instance.makeToast("初始化失败，请退出程序后再试！");
		} else if (instance.userInfo != null && instance.userInfo.getResult() == 1) {
			if (money < 0) {

				GameSDK.requireInstance().makeToast("充值金额异常");
			} else {
				// The payment outcome comes back later through onPaymentSuccess or
				// onPaymentFailure to this stored listener.
				instance.paymentListener = gameSDKPaymentListener;
				// Changes the singleton-wide flag, so the value persists into later payments.
				instance.setAmountSelectable(isAmountSelectable);
				Intent intent = new Intent(activity, PaymentActivity.class);
				PaymentRequest info = new PaymentRequest();
				info.setDeviceId(instance.deviceId);
				info.setPackageId(instance.packetId);
				info.setAlipayWapUrl(instance.alipayWapUrl);
				info.setPayways(instance.payways);
				info.setMinAmount(instance.minAmount);
				info.setGameId(instance.gameId);
				info.setGameName(instance.gameName);
				info.setServerId(serverId);
				info.setCpOrderId(orderId);
				info.setRequestAmount(money);
				info.setRatio(ratio);
				info.setCoinName(coinName);
				info.setUserInfo(instance.userInfo);
				info.setNotice(instance.notice);
				info.setDescription(instance.description);
				info.setNewUnionpayTime(instance.newUnionpayTime);
				info.setOldUnionpayTime(instance.oldUnionpayTime);
				info.setCoinName(coinName);
				info.setProductName(instance.gameName);
				info.setProductId(orderId);
				info.setPresetId1(instance.presetId1);
				info.setPresetId2(instance.presetId2);
				info.setSdkVersion(GameConstants.sdkVersion);
				info.setClientType(4);
				info.setPayMode(instance.payMode);
				info.setCpId(instance.cpId);
				// Concatenating with an empty string means a null serverId becomes the text null
				// here.
				info.setServerName("" + serverId);

				intent.putExtra("payment_info", info);
				intent.putExtra("device_details", instance.deviceDetails);
				activity.startActivity(intent);
			}
		} else {
			instance.makeToast("用户未登录");
		}
	}

	public void makeToast(String message) {
		// Uses the stored context, which destroy sets to null.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public LoginView createLoginView(Activity parent) {
		return new LoginView(parent, notice, wechatAccount);
	}

	/**
	 * Second step of the chain: records the device id and requests activation with this as the
	 * callback.
	 */
	@Override
	public void onInitialized(DeviceBinding initializeResult) {
		this.deviceId = initializeResult.deviceId;
		this.activateGame(this);
	}

	/**
	 * Last step of the chain. After the server settings are copied, initialized becomes true and
	 * the init listener is told that setup succeeded.
	 */
	@Override
	public void onActivated(ActivateResult activateResult) {
		this.registerUrl = activateResult.getRegisterUrl();
		this.loginUrl = activateResult.getLoginUrl();
		this.alipayWapUrl = activateResult.getAlipayWapUrl();
		this.payways = activateResult.getPayways();
		this.minAmount = activateResult.getMinAmount();
		this.gameName = activateResult.getGameName();
		this.notice = activateResult.getNotice();
		this.description = activateResult.getDescription();
		this.wechatAccount = activateResult.getWechatAccount();
		this.newUnionpayTime = activateResult.getNewUnionpayTime();
		this.oldUnionpayTime = activateResult.getOldUnionpayTime();
		this.verifyCodePattern1 =  activateResult.getVerifyCodePattern1();
		this.verifyCodePattern2 = activateResult.getVerifyCodePattern2();
		this.initialized = true;
		this.smsRegister = activateResult.getSmsRegister();


		// The check reads the field through instance while the call goes through this; for the
		// singleton, both refer to the same object.
		if (instance.initListener != null) {
			initListener.onInitSuccess();
		}
	}

	/**
	 * Receives failures from both the device id request and the activation request, so either one
	 * shows a toast and reports onInitFailure.
	 */
	@Override
	public void onFailure(int code, String message) {
		this.makeToast("系统错误：" + message);
		if (instance.initListener != null) {
			initListener.onInitFailure(code, "系统错误：" + message);
		}
	}

	/**
	 * userInfo is stored before the check, so it stays set even if verification fails. The
	 * expected sign is the MD5 of the lowercased account, the timestamp and loginKey concatenated,
	 * compared without regard to case. For example, account "Bob", timestamp 1700 and key "k" hash
	 * the string "bob1700k".
	 */
	public void onLoginVerified(UserInfo userInfo) {
		this.userInfo = userInfo;
		String token = Hash.MD5(userInfo.getLoginAccount().toLowerCase() + userInfo.getTimestamp() + loginKey);
		System.out.println(token.toLowerCase()+"----"+userInfo.getSign());
		if (token.equalsIgnoreCase(userInfo.getSign())) {
			if (loginListener != null) {
				loginListener.onLogin(userInfo);
			}
		} else {
			this.makeToast("登录验证失败");
			if (loginListener != null) {
				loginListener.onFailure();
			}
		}
	}

	public void onLoginCancelled() {
		if (loginListener != null) {
			loginListener.onCancel();
		}
	}

	public void onPaymentSuccess() {
		if (this.paymentListener != null) {
			this.paymentListener.onSuccess();
		}
	}

	public void setNotNotice(int userId, boolean promptBindPhone) {
		// Stored under the user id as text in the "notNotice" preferences; commit writes it
		// synchronously.
		SharedPreferences prefs = context.getSharedPreferences("notNotice", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("" + userId, promptBindPhone).commit();
		if (!promptBindPhone) {
			makeToast("已设置不再提醒，可进入用户中心进行手机绑定");
			}
	}

	public void onPaymentFailure() {
		if (this.paymentListener != null) {
			this.paymentListener.onFailure();
		}
	}

	/**
	 * On result 1, copies selected fields into a new UserInfo that becomes the SDK's current user,
	 * but passes the original response to the callback. Any other result is reported as a failure,
	 * using the server's result code.
	 */
	private class LoginHandler implements ResponseCallback {
		private LoginCallback loginCallback;

		private LoginHandler(LoginCallback loginCallback) {
			this.loginCallback = loginCallback;
		}

		public void handle(UserInfo response) {
			if (response.getResult() == 1) {
				UserInfo userInfo = new UserInfo();
				userInfo.setResult(response.getResult());
				userInfo.setMessage(response.getMessage());
				userInfo.setUserId(response.getUserId());
				userInfo.setLoginAccount(response.getLoginAccount());
				userInfo.setSessionId(response.getSessionId());
				userInfo.setTimestamp(response.getTimestamp());
				userInfo.setSign(response.getSign());
				GameSDK.this.userInfo = userInfo;
				loginCallback.onLoginSuccess(response);
			} else {			
				loginCallback.onFailure(response.getResult(), response.getMessage());
			}
		}

		@Override
		public void onSuccess(Object result) {
			handle((UserInfo) result);
		}

		@Override
		public void onFailure(int code, String message) {
			loginCallback.onFailure(code, message);
		}
	}

	/**
	 * Unlike LoginHandler, this keeps the parsed response object itself as the current user.
	 */
	private class RegisterHandler implements ResponseCallback {
		private RegisterCallback registerCallback;

		private RegisterHandler(RegisterCallback registerCallback) {
			this.registerCallback = registerCallback;
		}

		public void handle(UserInfo response) {
			if (response.getResult() == 1) {
				GameSDK.this.userInfo = response;
				registerCallback.onRegisterSuccess(response);
			} else {
				registerCallback.onFailure(response.getResult(), response.getMessage());
			}
		}

		@Override
		public void onSuccess(Object result) {
			handle((UserInfo) result);
		}

		@Override
		public void onFailure(int code, String message) {
			registerCallback.onFailure(code, message);
		}
	}

	/**
	 * Saves the issued device id in Storage, so the next requestDeviceId takes the cached path and
	 * skips the network.
	 */
	private class InitHandler implements ResponseCallback {
		private InitializeCallback initCallback;

		private InitHandler(InitializeCallback initCallback) {
			this.initCallback = initCallback;
		}

		public void handle(DeviceBinding response) {
			GameSDK.this.deviceId = response.getDeviceId();

			Storage storage = Storage.of(GameSDK.this.context);
			storage.putString(GameConstants.deviceIdKey, response.getDeviceId());
			this.initCallback.onInitialized(response);
		}

		@Override
		public void onSuccess(Object result) {
			handle((DeviceBinding) result);
		}

		@Override
		public void onFailure(int code, String message) {
			this.initCallback.onFailure(code, message);
		}
	}

	/**
	 * Forwards the activation result or error unchanged to the callback, which is the SDK itself
	 * when called from onInitialized.
	 */
	private class ActivateHandler implements ResponseCallback {
		private ActivateCallback activateCallback;

		private ActivateHandler(ActivateCallback activateCallback) {
			this.activateCallback = activateCallback;
		}

		public void handle(ActivateResult response) {
			this.activateCallback.onActivated(response);
		}

		@Override
		public void onSuccess(Object result) {
			handle((ActivateResult) result);
		}

		@Override
		public void onFailure(int code, String message) {
			this.activateCallback.onFailure(code, message);
		}
	}

	/*
	 * 注销服务，释放资源
	 */
	public void destroy() {
		// Stops NotificationService and then clears the context and the instance; the next
		// getInstance builds a fresh object with every field reset.
		Intent intent = new Intent(context, NotificationService.class);
		context.stopService(intent);
		context = null;
		instance = null;
	}

	/**
	 * Built in requestDeviceId, so getDeviceInfo returns null until startInit has run.
	 */
	private DeviceInfo deviceInfo;

	public DeviceInfo getDeviceInfo() {
		return this.deviceInfo;
	}

}
