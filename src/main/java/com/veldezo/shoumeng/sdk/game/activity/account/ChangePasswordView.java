/*
 * Builds a password change panel in code and sends the change to a server. The header shows the
 * login account of userInfo, which is taken from the SDK's logged-in user when no UserInfo is
 * passed in; below it, a card holds three password fields and a button. A button tap is checked
 * locally in onClick, then submitPasswordChange posts a JSON body through RequestTask, and
 * PasswordChangeCallback handles the reply. The requesting flag is shared by the submit and the
 * callback, so a second submit is ignored while one is pending; on a result of 1, saveNewPassword
 * stores the new credentials and clears the fields.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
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

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.payway.PayButton;
import com.veldezo.shoumeng.sdk.game.model.AccountVerifyResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.AccountVerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * Password change panel: a header showing the account, then a card with old, new and confirm
 * fields and a reset button. init reads userInfo; a constructor given none takes the logged-in user.
 */
public class ChangePasswordView extends RelativeLayout implements OnClickListener {

	/**
	 * The account whose password is changed; init fills it from the SDK when it is null, its login
	 * account appears in the header, and the request sends that login account together with its
	 * session id.
	 */
	private UserInfo userInfo;

	/**
	 * 原密码输入框
	 */
	private EditText oldPasswordInput;

	/**
	 * 新密码
	 */
	private EditText newPasswordInput;
	/**
	 * 确认新密码
	 */
	private EditText newPasswordSureInput;
	/**
	 * 重置按钮
	 */
	private Button resetButton;

	// 控件 id
	private final int ID_USER_INFO_LAYOUT = 1;
	/**
	 * Both are used as view ids. The card is placed BELOW the view with id ID_USER_INFO_LAYOUT,
	 * so the two values must stay distinct.
	 */
	private final int ID_MAIN_LAYOUT = 2;

	/**
	 * 标识是否正在进行请求
	 */
	private boolean requesting = false;

	/**
	 * No UserInfo is given here, so userInfo is still null when init runs, and the header and
	 * request use the SDK's logged-in user.
	 */
	public ChangePasswordView(Context context) {
		super(context);
		init(context);
	}

	public ChangePasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChangePasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets userInfo before calling init, which reads its account for the header.
	 */
	public ChangePasswordView(Context context, UserInfo userInfo) {
		super(context);
		this.userInfo = userInfo;
		init(context);
	}

	/**
	 * Only the reset button is handled. The three checks run in order, and the first one that
	 * fails shows its toast and stops, so one tap shows at most one message. Example: old
	 * "abc123", new "abcdef" and confirm "abcdeg" pass the first two checks and fail the equality
	 * test, which gives the confirm-mismatch toast.
	 */
	@Override
	public void onClick(View view) {
		if (view == resetButton) {
			String oldPSW = oldPasswordInput.getText().toString();
			String newPSW = newPasswordInput.getText().toString();
			String newPSWSure = newPasswordSureInput.getText().toString();
			// Only a lower bound of six characters is checked, and it is checked on the untrimmed
			// text.
			if (!oldPSW.equals("") && oldPSW.length() >= 6) {
				if (!newPSW.equals("") && newPSW.length() >= 6) {
					// Since newPSW already has at least six characters, this branch passes exactly
					// when the confirm text equals it.
					if (!newPSWSure.equals("") && newPSWSure.length() >= 6
							&& newPSWSure.equals(newPSW)) {
						// Taps that arrive while a request is pending are dropped inside
						// submitPasswordChange.
						submitPasswordChange(getContext());
					} else {
						GameSDK.requireInstance().makeToast("确认密码和新密码必须一致");
					}
				} else {
					GameSDK.requireInstance().makeToast("新密码不能少于6位");
				}
			} else {
				GameSDK.requireInstance().makeToast("原密码不能少于6位");
			}
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	protected void init(Context context) {
		// This is the fallback for constructors that supplied no account; the header text below
		// dereferences userInfo, so it must be non-null from here on.
		if (userInfo == null) userInfo = GameSDK.requireInstance().getUserInfo();
		// 5dip converted to pixels; doubled, it gives the 10dip gaps used around the card, the
		// title and the button.
		int margin = DisplayUtil.getDip(context, 5);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		
		LinearLayout userInfoLayout = new LinearLayout(context);
		LinearLayout.LayoutParams userInfoLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 35));
		userInfoLayout.setLayoutParams(userInfoLayoutLp);
		userInfoLayout.setGravity(Gravity.CENTER);
		userInfoLayout.setBackgroundColor(0xfff2fafa);
		userInfoLayout.setOrientation(LinearLayout.VERTICAL);
		userInfoLayout.setId(ID_USER_INFO_LAYOUT);
		addView(userInfoLayout);
		TextView textViewAccount = new TextView(context);
		LinearLayout.LayoutParams textViewAccountParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300), LayoutParams.WRAP_CONTENT);
		textViewAccount.setLayoutParams(textViewAccountParams);
		// A null login account is shown as an empty string, not as the text "null" that plain
		// concatenation would produce.
		Spanned textString = Html
				.fromHtml("<font color=\"#000000\"> DemoHub账号:</font><font color=\"#2789f4\"> "
						+ (userInfo.getLoginAccount() == null ? "" : userInfo
								.getLoginAccount()) + "</font>");
		textViewAccount.setText(textString);
		textViewAccount.setGravity(Gravity.CENTER);
		userInfoLayout.addView(textViewAccount);
		
		LinearLayout mainLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context,
						220)));
		// This works because setId ran on the header before the rule is built; without an id,
		// getId would give no id and the card would not sit under the header.
		mainLayoutParams.addRule(RelativeLayout.BELOW, userInfoLayout.getId());
		mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mainLayoutParams.setMargins(0, margin * 2, 0, 0);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setId(ID_MAIN_LAYOUT);
		addView(mainLayout);
		
		TextView titleText = new TextView(context);
		LayoutParams titleTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(0, margin * 2, 0, margin * 2);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("修改密码");
		titleText.setTextColor(0xffff0000);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mainLayout.addView(titleText);
		
		// Each input row is a 280x35dip FrameLayout that stacks a label and an EditText in the
		// same box over one nine-patch background; the rows fit inside the 320dip-wide card.
		FrameLayout oldPasswordLayout = new FrameLayout(context);
		oldPasswordLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams oldPasswordLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context,
						35));
		oldPasswordLayoutParams
				.setMargins(0, DisplayUtil.getDip(context, 7), 0, 0);
		oldPasswordLayout.setLayoutParams(oldPasswordLayoutParams);
		mainLayout.addView(oldPasswordLayout);
		TextView oldPasswordLabel = new TextView(context);
		oldPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		oldPasswordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		oldPasswordLabel.setText("原密码:");
		oldPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		oldPasswordLabel.setTextColor(Color.BLACK);
		oldPasswordLayout.addView(oldPasswordLabel);
		oldPasswordInput = new EditText(context);
		oldPasswordInput
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		// The 70dip left padding offsets the typed text from the label drawn beneath it, which
		// starts at 10dip, and the transparent background lets the frame's nine-patch show
		// through.
		oldPasswordInput.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		oldPasswordInput.setBackgroundColor(Color.TRANSPARENT);
		// The password variation masks the input; it is combined with TYPE_CLASS_TEXT because a
		// text variation belongs to that class.
		oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		oldPasswordInput.setHint("请输入原密码");
		oldPasswordInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		oldPasswordLayout.addView(oldPasswordInput);
		FrameLayout newPasswordLayout = new FrameLayout(context);
		newPasswordLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPasswordLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context,
						35));
		newPasswordLayoutParams
				.setMargins(0, DisplayUtil.getDip(context, 7), 0, 0);
		newPasswordLayout.setLayoutParams(newPasswordLayoutParams);
		mainLayout.addView(newPasswordLayout);
		TextView newPasswordLabel = new TextView(context);
		newPasswordLabel
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		newPasswordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		newPasswordLabel.setText("新密码:");
		newPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordLabel.setTextColor(Color.BLACK);
		newPasswordLayout.addView(newPasswordLabel);
		newPasswordInput = new EditText(context);
		newPasswordInput
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		newPasswordInput.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		newPasswordInput.setBackgroundColor(Color.TRANSPARENT);
		newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPasswordInput.setHint("6-20个字符,区分大小写");
		newPasswordInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		newPasswordLayout.addView(newPasswordInput);
		
		FrameLayout newPasswordSureLayout = new FrameLayout(context);
		newPasswordSureLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPasswordSureLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context,
						35));
		newPasswordSureLayoutParams
				.setMargins(0, DisplayUtil.getDip(context, 7), 0, 0);
		newPasswordSureLayout.setLayoutParams(newPasswordSureLayoutParams);
		mainLayout.addView(newPasswordSureLayout);
		TextView newPasswordSureLabel = new TextView(context);
		newPasswordSureLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		newPasswordSureLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0,
				0);
		newPasswordSureLabel.setText("确认密码:");
		newPasswordSureLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordSureLabel.setTextColor(Color.BLACK);
		newPasswordSureLayout.addView(newPasswordSureLabel);
		newPasswordSureInput = new EditText(context);
		newPasswordSureInput
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		newPasswordSureInput.setPadding(DisplayUtil.getDip(context, 70), 0, 0,
				0);
		newPasswordSureInput.setBackgroundColor(Color.TRANSPARENT);
		newPasswordSureInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordSureInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPasswordSureInput.setHint("6-20个字符,区分大小写");
		newPasswordSureInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		newPasswordSureLayout.addView(newPasswordSureInput);
		// onClick matches this field by identity, so it must hold the same instance that is given
		// this listener below.
		resetButton = new PayButton(context);
		LinearLayout.LayoutParams resetButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context,
						35));
		resetButtonParams.setMargins(0, margin * 2, 0, margin);
		resetButton.setLayoutParams(resetButtonParams);
		resetButton.setOnClickListener(this);
		resetButton.setText("重置密码");
		mainLayout.addView(resetButton);
	}

	/**
	 * Posts login_account, old_password, password and session_id as one JSON string; the confirm
	 * field is not sent. RequestTask is given a LoadingDialog, AccountVerifyParser turns the reply
	 * into an AccountVerifyResult, and PasswordChangeCallback receives it.
	 */
	public void submitPasswordChange(Context context) {
		// Guards against overlapping submits; only PasswordChangeCallback clears the flag.
		if (requesting) {
			return;
		}
		try {
			String url = "https://www.gamehost.example/api/v1/change_password";
			@SuppressWarnings("unchecked")
			RequestTask<AccountVerifyResult> request = new RequestTask<AccountVerifyResult>(
					context, new LoadingDialog(context),
					new AccountVerifyParser(), new PasswordChangeCallback());
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("old_password", oldPasswordInput.getText().toString());
			jsonObj.put("password", newPasswordInput.getText().toString());
			jsonObj.put("session_id", userInfo.getSessionId());
			request.execute(url, jsonObj.toString());
			// The flag is set only after execute returns, so if building or starting the request
			// throws, the catch below leaves the flag false and the next tap can submit again.
			requesting = true;
		} catch (Exception e) {

		}
	}

	/**
	 * An inner class, so it can clear the outer requesting flag and reach the password fields when
	 * the reply arrives.
	 */
	private class PasswordChangeCallback implements
			ResponseCallback<AccountVerifyResult> {

		@Override
		public void onSuccess(AccountVerifyResult object) {
			// Cleared first, so a new submit is possible whatever the result is.
			requesting = false;
			int result = object.getResult();
			switch (result) {
			// A result of 1 is success; saveNewPassword checks the fields again, and the success
			// toast is shown only when it returns true.
			case 1:
				// 保存新密码
				if (saveNewPassword()) {
					GameSDK.requireInstance().makeToast("密码修改成功,请牢记您的新密码");
				}
				break;
			default:
				// Any other result goes to onFailure, with the result as errorCode and the
				// server's message as the toast text.
				onFailure(result, object.getMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			requesting = false;
			// errorCode is not used here; only the message is shown.
			GameSDK.requireInstance().makeToast(errorMessage);
		}

	}

	/**
	 * 保存新密码
	 */
	public boolean saveNewPassword() {
		// Reads the fields at the moment the reply arrives, not the values that were sent. If new
		// and confirm no longer match, nothing is stored, the fields are kept, and false is
		// returned without any toast.
		boolean result = false;
		String newPwd = newPasswordInput.getText().toString();
		String newPwdSure = newPasswordSureInput.getText().toString();
		if (newPwd.equals(newPwdSure)) {
			// 更改账号信息
			GameSDK.requireInstance().saveCredentials(userInfo.getLoginAccount(),
					newPasswordInput.getText().toString());
			oldPasswordInput.setText("");
			newPasswordInput.setText("");
			newPasswordSureInput.setText("");
			result = true;
		}
		return result;
	}
}
