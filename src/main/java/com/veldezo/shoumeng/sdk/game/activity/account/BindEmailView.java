/*
 * Bind-email screen: shows the logged-in account in a bar on top and puts a panel below it with an
 * email field and a bind button. A click validates the trimmed address and then posts the login
 * account, the email and the session id as JSON through a RequestTask. The task uses a
 * LoadingDialog while the request runs and an AccountVerifyParser to parse the reply.
 * BindEmailCallback turns the parsed reply into a toast. The UserInfo passed in is the only source
 * of account data, both for display and for the request.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.payway.PayButton;
import com.veldezo.shoumeng.sdk.game.model.AccountVerifyResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.AccountVerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;

import org.json.JSONObject;

/**
 * 绑定邮箱：输入邮箱后，服务器向该邮箱发送绑定链接
 */
public class BindEmailView extends RelativeLayout implements OnClickListener {

	/**
	 * Id of the account bar. The main panel's BELOW rule resolves against it, so the bar and the
	 * rule must use this same value.
	 */
	private static final int ID_ACCOUNT_LAYOUT = 1;

	/**
	 * Supplies the account shown in the top bar and the login account and session id sent with the
	 * request.
	 */
	private UserInfo userInfo;

	private EditText emailInput;

	private Button bindButton;

	public BindEmailView(Context context, UserInfo userInfo) {
		super(context);
		this.userInfo = userInfo;
		init(context);
	}

	private void init(Context context) {
		// Base spacing unit of 5 dip scaled through DisplayUtil; the doubled gaps below are 10
		// dip.
		int margin = DisplayUtil.getDip(context, 5);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		// 显示账号
		LinearLayout accountLayout = new LinearLayout(context);
		accountLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 35)));
		accountLayout.setGravity(Gravity.CENTER);
		accountLayout.setBackgroundColor(0xfff2fafa);
		accountLayout.setId(ID_ACCOUNT_LAYOUT);
		addView(accountLayout);
		TextView accountText = new TextView(context);
		// Without this check a null account would be concatenated as the text "null"; here it
		// shows as empty.
		accountText.setText(Html.fromHtml("<font color=\"#000000\"> 账号:</font><font color=\"#2789f4\"> "
				+ (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount()) + "</font>"));
		accountLayout.addView(accountText);

		LinearLayout mainLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 180));
		// Places the 320x180 dip panel under the account bar, centred, with a 10 dip gap.
		mainLayoutParams.addRule(RelativeLayout.BELOW, ID_ACCOUNT_LAYOUT);
		mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mainLayoutParams.setMargins(0, margin * 2, 0, 0);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		addView(mainLayout);

		TextView titleText = new TextView(context);
		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(0, margin * 2, 0, margin * 2);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("绑定邮箱");
		titleText.setTextColor(0xffff0000);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mainLayout.addView(titleText);

		// Label and input share one framed background. The EditText is added after the label, so
		// it covers the whole frame on top of it. Its transparent background lets the label show
		// through, and its 70 dip left padding starts the typed text after the label.
		FrameLayout emailLayout = new FrameLayout(context);
		emailLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));
		emailLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 35)));
		mainLayout.addView(emailLayout);
		TextView emailLabel = new TextView(context);
		emailLabel.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		emailLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		emailLabel.setText("邮　箱:");
		emailLabel.setGravity(Gravity.CENTER_VERTICAL);
		emailLabel.setTextColor(Color.BLACK);
		emailLayout.addView(emailLabel);
		emailInput = new EditText(context);
		emailInput.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		emailInput.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		emailInput.setBackgroundColor(Color.TRANSPARENT);
		// Email keyboard with a Done action, since this is the only field in the form.
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emailInput.setHint("用于找回密码");
		emailInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		emailLayout.addView(emailInput);

		bindButton = new PayButton(context);
		LinearLayout.LayoutParams bindButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 35));
		bindButtonParams.setMargins(0, margin * 2, 0, margin);
		bindButton.setLayoutParams(bindButtonParams);
		bindButton.setText("绑定邮箱");
		bindButton.setOnClickListener(this);
		mainLayout.addView(bindButton);
	}

	@Override
	public void onClick(View view) {
		if (view == bindButton) {
			// Trimmed before validation, so surrounding spaces neither fail the check nor reach
			// the server.
			String email = emailInput.getText().toString().trim();
			if (!StringUtils.isEmail(email)) {
				GameSDK.requireInstance().makeToast("请输入正确的邮箱地址");
			} else {
				sendBindEmail(getContext(), email);
			}
		}
	}

	/**
	 * 请求服务器向邮箱发送绑定链接
	 */
	private void sendBindEmail(Context context, String email) {
		try {
			String url = "https://www.paysdk.example/api/v1/bind_email_send";
			// The LoadingDialog is this request's progress indicator; the parsed reply arrives in
			// BindEmailCallback.
			RequestTask<AccountVerifyResult> request = new RequestTask<AccountVerifyResult>(
					context, new LoadingDialog(context), new AccountVerifyParser(),
					new BindEmailCallback());
			// With org.json, putting a null value removes the key, so a null login account or
			// session id is simply absent from the body instead of being sent as null.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("sdk_version", "1.9");
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("email", email);
			jsonObj.put("session_id", userInfo.getSessionId());
			request.execute(url, jsonObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the parsed server reply into a user-facing toast.
	 */
	private class BindEmailCallback implements ResponseCallback<AccountVerifyResult> {

		@Override
		public void onSuccess(AccountVerifyResult object) {
			// Only code 1 counts as success. Any other code, even on a reply that parsed, goes
			// through onFailure with the server's own code and message.
			if (object.getCode() != 1) {
				onFailure(object.getCode(), object.getMessage());
				return;
			}
			// The toast includes the email echoed back in the result, not the text the user typed.
			GameSDK.requireInstance().makeToast("\u94fe\u63a5\u5df2\u53d1\u9001\u5230" + object.getEmail() + ",\u8bf7\u5c3d\u5feb\u767b\u9646\u90ae\u7bb1\u70b9\u51fb\u94fe\u63a5\u8fdb\u884c\u7ed1\u5b9a");
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// Every failure routed here, whether from the server code check or from the request
			// task, is shown as its message alone.
			GameSDK.requireInstance().makeToast(errorMessage);
		}
	}
}
