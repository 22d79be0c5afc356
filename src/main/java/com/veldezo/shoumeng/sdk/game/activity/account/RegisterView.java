/*
 * Registration dialog with account, password and confirmation rows and a register button. A click
 * checks the fields in a fixed order. The first problem goes to RegisterErrorListener with one of
 * the ERROR codes; valid input goes to RegisterSubmitListener as account and password. The class
 * itself never shows messages or sends requests. Its static addInput builds the label-plus-field
 * rows and is shared with VerifyMessageView.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.veldezo.shoumeng.sdk.game.activity.payway.PayButton;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.ui.BaseDialog;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;

/**
 * 注册页面：帐号、密码、确认密码
 */
public class RegisterView extends BaseDialog implements OnClickListener {

	/**
	 * 表单校验失败时交给RegisterErrorListener的错误码
	 */
	private static final int ERROR_ACCOUNT = 1;
	/**
	 * The codes follow the order of the checks in onClick.
	 */
	private static final int ERROR_PASSWORD = 2;
	private static final int ERROR_CONFIRM = 3;

	private EditText accountEditText;
	private EditText passwordEditText;
	private EditText confirmEditText;
	private Button registerButton;

	/**
	 * Either listener may be null; events for a null listener are dropped.
	 */
	private RegisterSubmitListener submitListener;
	private RegisterErrorListener errorListener;

	/**
	 * The fields are assigned in init, which must run inside super(activity) because nothing else
	 * here calls it. For the same reason they have no initializers, since initializers would run
	 * after the super constructor and reset them to null.
	 */
	public RegisterView(Activity activity) {
		super(activity);
	}

	@Override
	protected void init(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		LinearLayout backgroundLayout = new LinearLayout(context);
		// A 330x270 grey frame centring the 320x260 panel leaves a 5 dip grey border on every
		// side.
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 270)));
		backgroundLayout.setBackgroundColor(0xFFEFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		addView(backgroundLayout);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 260)));
		mainLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		backgroundLayout.addView(mainLayout);

		// 标题
		TextView titleText = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, DisplayUtil.getDip(context, 5));
		titleText.setLayoutParams(titleParams);
		titleText.setText("注册账号");
		titleText.setTextColor(0xffff6600);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		mainLayout.addView(titleText);

		// 帐号、密码、确认密码
		accountEditText = addInput(context, mainLayout, "帐　号:", "手机号/QQ号/邮箱",
				InputType.TYPE_CLASS_TEXT);
		// Each addInput appends one row to mainLayout, so the rows appear in call order: account,
		// then password, then confirmation.
		passwordEditText = addInput(context, mainLayout, "密　码:", "6-20个字符,区分大小写",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmEditText = addInput(context, mainLayout, "确认密码:", "再次输入密码",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 注册按钮
		registerButton = new PayButton(context);
		LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 35));
		registerParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
		registerButton.setLayoutParams(registerParams);
		registerButton.setText("立即注册");
		registerButton.setOnClickListener(this);
		mainLayout.addView(registerButton);
	}

	/**
	 * 标签和输入框叠放在同一个输入框背景里（VerifyMessageView 也用）
	 */
	static EditText addInput(Context context, LinearLayout parent, String label, String hint,
			int inputType) {
		// Each row is a 280x35 dip frame with a 5 dip top gap. It is attached to parent before its
		// children are added.
		FrameLayout inputLayout = new FrameLayout(context);
		inputLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 35));
		inputLayoutParams.setMargins(0, DisplayUtil.getDip(context, 5), 0, 0);
		inputLayout.setLayoutParams(inputLayoutParams);
		parent.addView(inputLayout);

		TextView labelText = new TextView(context);
		labelText.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		labelText.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		labelText.setText(label);
		labelText.setGravity(Gravity.CENTER_VERTICAL);
		labelText.setTextColor(Color.BLACK);
		inputLayout.addView(labelText);

		// The field covers the whole frame on top of the label. Its 75 dip left padding keeps
		// typed text clear of the label, and its transparent background lets the label and the
		// frame's background show.
		EditText editText = new EditText(context);
		editText.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		editText.setPadding(DisplayUtil.getDip(context, 75), 0, 0, 0);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setInputType(inputType);
		// Next moves focus on to the field in the following row.
		editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		editText.setHint(hint);
		editText.setHintTextColor(Color.argb(0xFF, 0xCF, 0xCF, 0xCF));
		inputLayout.addView(editText);
		// Returned so the caller can keep the field; the row is already attached to parent.
		return editText;
	}

	/**
	 * Prefill setters; the getters return the live text untrimmed.
	 */
	public void setLoginAccount(String loginAccount) {
		accountEditText.setText(loginAccount);
	}

	public String getLoginAccount() {
		return accountEditText.getText().toString();
	}

	public void setPassword(String password) {
		passwordEditText.setText(password);
	}

	public String getPassword() {
		return passwordEditText.getText().toString();
	}

	public void setConfirmPassword(String password) {
		confirmEditText.setText(password);
	}

	public void setRegisterSubmitListener(RegisterSubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	public void setRegisterErrorListener(RegisterErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	@Override
	public void onClick(View view) {
		// Checking stops at the first failure. For example, account "abc" with password "12345"
		// reports ERROR_PASSWORD even if the confirmation also differs.
		if (view == registerButton) {
			String loginAccount = getLoginAccount();
			String password = getPassword();
			if (StringUtils.isEmpty(loginAccount)) {
				reportError(ERROR_ACCOUNT, "请输入帐号");
			} else if (password.length() < 6) {
				reportError(ERROR_PASSWORD, "密码不能少于6位");
			} else if (!password.equals(confirmEditText.getText().toString())) {
				reportError(ERROR_CONFIRM, "确认密码和密码必须一致");
			} else if (submitListener != null) {
				// Only the password goes on, not the confirmation.
				submitListener.onRegisterSubmit(loginAccount, password);
			}
		}
	}

	/**
	 * With no error listener, validation errors vanish; this class never shows them to the user
	 * itself.
	 */
	private void reportError(int errorCode, String errorMessage) {
		if (errorListener != null) {
			errorListener.onFailure(errorCode, errorMessage);
		}
	}

	/**
	 * 表单填好后提交注册
	 */
	public interface RegisterSubmitListener {
		void onRegisterSubmit(String loginAccount, String password);
	}

	/**
	 * 表单填写有误
	 */
	public interface RegisterErrorListener {
		void onFailure(int errorCode, String errorMessage);
	}
}
