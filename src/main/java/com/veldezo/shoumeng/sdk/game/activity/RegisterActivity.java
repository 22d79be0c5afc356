/*
 * Lets a user register with a pre-filled random account and password, then stores the credentials
 * and reports the login to the SDK. On create it builds the account from the game's code prefix
 * plus a random part and fills the form. A toast whose wording depends on the intent's startType
 * shows the user the account and password. Submitting calls GameSDK.register with this activity as
 * listener. On success an email-shaped account first offers to bind the email, and every branch of
 * that dialog and its callback ends in finishRegistration. Back reopens LoginActivity.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.util.RandomUtils;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.listener.RegisterListener;
import com.veldezo.shoumeng.sdk.game.GameConstants;
import com.veldezo.shoumeng.sdk.game.activity.account.RegisterView;
import com.veldezo.shoumeng.sdk.game.activity.account.RegisterView.RegisterErrorListener;
import com.veldezo.shoumeng.sdk.game.activity.account.RegisterView.RegisterSubmitListener;
import com.veldezo.shoumeng.sdk.game.activity.account.BackgroundView;
import com.veldezo.shoumeng.sdk.game.activity.account.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.AccountVerifyResult;
import com.veldezo.shoumeng.sdk.game.response.parser.AccountVerifyParser;

import org.json.JSONObject;

/**
 * 用户注册Activity
 *
 */
public class RegisterActivity extends BaseActivity implements RegisterListener, RegisterErrorListener, RegisterSubmitListener {
	private RegisterView registerView;
	private GameSDK gameSdk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (GameSDK.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The background is the content view, and addRegisterView lays the form over it.
		setContentView(new BackgroundView(this, "game_bg.jpg"));
		gameSdk = GameSDK.getInstance(this);
		registerView = addRegisterView(this);
		registerView.setRegisterSubmitListener(this);
		registerView.setRegisterErrorListener(this);
		String prefix = "";
		int gameId = gameSdk.getGameId();
		// A game id of 0 falls back to index 1. An id at or beyond gameCodes' length leaves the
		// prefix empty; for example, an id equal to the array length gives an account made of only
		// the random part.
		if (gameId == 0) {
			gameId = 1;
		}
		if (gameId < GameConstants.gameCodes.length) {
			prefix = GameConstants.gameCodes[gameId];
		}
		// The password comes from a separate RandomUtils.getRandomNumber(8) call and fills both
		// password fields, so the form's confirmation check matches.
		String loginAccount = new StringBuilder().append(prefix).append(RandomUtils.getRandomNumber(8)).toString();
		registerView.setLoginAccount(loginAccount);
		String password = RandomUtils.getRandomNumber(8);
		registerView.setPassword(password);
		registerView.setConfirmPassword(password);
		Intent intent = getIntent();
		if ((intent != null) && (intent.getExtras() != null)) {
			// startType defaults to 5 when the extra is absent, and unknown values take the same
			// path as 5. The cases differ only in log and toast text, and each toast shows the
			// generated account and password.
			int startType = intent.getExtras().getInt("startType", 5);
			switch (startType) {
			case LoginActivity.START_DIRECT:
				DebugLog.d("\u76f4\u63a5\u6ce8\u518c");
				gameSdk.makeToast("\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801\uff1a" + loginAccount + "\uff0c" + password);
				break;
			case LoginActivity.START_SMS_SEND_FAILED:
				DebugLog.d("\u53d1\u9001\u77ed\u4fe1\u5931\u8d25,\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801");
				gameSdk.makeToast("\u624b\u673a\u53f7\u6ce8\u518c\u5931\u8d25\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801\uff1a" + loginAccount + "\uff0c" + password);
				break;
			case LoginActivity.START_PHONE_REGISTERED:
				DebugLog.d("\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801");
				gameSdk.makeToast("\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801\uff1a" + loginAccount + "\uff0c" + password);
				break;
			case LoginActivity.START_CHECK_FAILED:
				DebugLog.d("\u8f6e\u8be2\u68c0\u67e5\u5931\u8d25");
				gameSdk.makeToast("\u624b\u673a\u53f7\u6ce8\u518c\u5931\u8d25\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801\uff1a" + loginAccount + "\uff0c" + password);
				break;
			case LoginActivity.START_ERROR:
				DebugLog.d("\u53d1\u9001\u77ed\u4fe1\u5931\u8d25,\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801");
				gameSdk.makeToast("\u624b\u673a\u53f7\u6ce8\u518c\u5931\u8d25\uff0c\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801\uff1a" + loginAccount + "\uff0c" + password);
				break;
			case 5:
			default:
				DebugLog.d("\u76f4\u63a5\u6ce8\u518c");
				gameSdk.makeToast("\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801\uff1a" + loginAccount + "\uff0c" + password);
			}
		} else {
			gameSdk.makeToast("\u968f\u673a\u751f\u6210\u5e10\u53f7\u548c\u5bc6\u7801\uff1a" + loginAccount + "\uff0c" + password);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRegisterSubmit(String loginAccount, String password) {
		// This activity is also the RegisterListener that receives onRegisterSuccess or onFailure
		// for this call.
		gameSdk.register(loginAccount, password, this);
	}

	@Override
	public void onBackPressed() {
		// Back reopens the login screen and finishes this one, instead of just closing.
		returnToLogin();
	}

	@Override
	public void returnToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onRegisterSuccess(UserInfo userInfo) {
		// The bind dialog appears only when the form's account passes StringUtils.isEmail; both
		// branches still end in finishRegistration.
		if (StringUtils.isEmail(registerView.getLoginAccount())) {
			showBindEmailDialog(userInfo);
		} else {
			finishRegistration(userInfo);
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// A registration failure only shows the message; the form stays open for another submit.
		gameSdk.makeToast(errorMessage);
	}

	/**
	 * Reads account and password from the form fields, stores them through the GameSDK save calls,
	 * then reports the verified login and closes. The saves come before onLoginVerified.
	 */
	public void finishRegistration(UserInfo userInfo) {
		gameSdk.saveAccount(registerView.getLoginAccount());
		gameSdk.savePassword(registerView.getPassword());

		// 缓存游戏登录账号和密码
		gameSdk.saveCredentials(registerView.getLoginAccount(), registerView.getPassword());

		gameSdk.saveLoginInfo(this, registerView.getLoginAccount(), registerView.getPassword());
		gameSdk.onLoginVerified(userInfo);
		finish();
	}

	/**
	 * Adds a full-screen RegisterView on top of the given activity's existing content and returns
	 * it for wiring listeners.
	 */
	public RegisterView addRegisterView(Activity activity) {
		RegisterView registerView = new RegisterView(activity);
		activity.addContentView(registerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return registerView;
	}

	public void showBindEmailDialog(final UserInfo userInfo) {
		// The positive button sends a bind request; the negative button finishes registration
		// right away.
		new AlertDialog.Builder(this).setTitle("\u7ed1\u5b9a\u90ae\u7bb1").setMessage("\u662f\u5426\u7ed1\u5b9a\u90ae\u7bb1?\u65b9\u4fbf\u60a8\u65e5\u540e\u627e\u56de\u5bc6\u7801.").setPositiveButton("\u7acb\u9a6c\u7ed1\u5b9a", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String url = "https://www.paysdk.example/api/v1/bind_email_send";
					RequestTask<AccountVerifyResult> request = new RequestTask<AccountVerifyResult>(RegisterActivity.this, new LoadingDialog(
							RegisterActivity.this), new AccountVerifyParser(), new BindEmailCallback(userInfo));
					JSONObject jsonObj = new JSONObject();
					// Both login_account and email carry userInfo's login account.
					jsonObj.put("sdk_version", GameConstants.sdkVersion);
					jsonObj.put("login_account", userInfo.getLoginAccount());
					jsonObj.put("email", userInfo.getLoginAccount());
					jsonObj.put("session_id", userInfo.getSessionId());
					// If building or starting the request throws, registration finishes without
					// binding.
					request.execute(url, jsonObj.toString());
				} catch (Exception e) {
					// 绑定邮箱失败，直接完成注册
					finishRegistration(userInfo);
				}
			}
		}).setNegativeButton("\u6682\u4e0d\u7ed1\u5b9a", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 完成注册
				finishRegistration(userInfo);
			}
		}).show();
	}

	/**
	 * Holds the registered user so either outcome of the bind request can complete registration.
	 */
	class BindEmailCallback implements ResponseCallback<AccountVerifyResult> {
		private UserInfo userInfo;

		public BindEmailCallback(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void onSuccess(AccountVerifyResult object) {
			// A reply with a code other than 1 is sent to onFailure, which still finishes
			// registration.
			if (object.getCode() != 1) {
				onFailure(object.getCode(), object.getMessage());
				return;
			}
			// Shows the server message, then a toast naming the returned email, before finishing.
			gameSdk.makeToast(object.getMessage());
			gameSdk.makeToast("\u94fe\u63a5\u5df2\u53d1\u9001\u5230" + object.getEmail() + ",\u8bf7\u5c3d\u5feb\u767b\u9646\u90ae\u7bb1\u70b9\u51fb\u94fe\u63a5\u8fdb\u884c\u7ed1\u5b9a");
			// 完成注册
			finishRegistration(userInfo);
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// Bind errors never block registration: the message is shown and finishRegistration
			// still runs.
			gameSdk.makeToast(errorMessage);
			// 完成注册
			finishRegistration(userInfo);
		}
	}
}
