/*
 * Second step of password recovery: shows where a verification code was sent and takes that code
 * plus a new password. A title bar with a back button sits above two rows built with
 * RegisterView.addInput and a confirm button. Clicks go to a single OnSubmitListener. EVENT_SUBMIT
 * carries the trimmed code and the password, after the code is checked as non-empty and the
 * password as at least 6 characters. EVENT_BACK carries empty strings. reset lets the caller clear
 * both inputs.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.payway.PayButton;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.ui.BaseDialog;
import com.veldezo.shoumeng.sdk.ui.widget.BackButton;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * 找回密码的第二步：输入发到邮箱或手机的验证码和新密码
 */
public class VerifyMessageView extends BaseDialog implements View.OnClickListener {

	/**
	 * 交给OnSubmitListener的事件：提交验证码和新密码，或返回
	 */
	public static final int EVENT_SUBMIT = 2;
	public static final int EVENT_BACK = 3;

	private Button backButton;
	private TextView addressText;
	private EditText codeInput;
	private EditText passwordInput;
	private Button submitButton;

	/**
	 * Without it every click is ignored, including the validation toasts.
	 */
	private OnSubmitListener listener;

	/**
	 * @param address 验证码发送到的邮箱或手机号
	 */
	public VerifyMessageView(Activity activity, String address) {
		// addressText is created in init, so init must already have run inside super(activity) for
		// this line to work. A null address shows as empty instead of as "null".
		super(activity);
		addressText.setText("验证码已发送至: " + (address == null ? "" : address));
	}

	public void setOnSubmitListener(OnSubmitListener listener) {
		this.listener = listener;
	}

	@Override
	protected void init(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		LinearLayout backgroundLayout = new LinearLayout(context);
		// Same 330x270 grey frame around a 320x260 panel as RegisterView, leaving a 5 dip border.
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 270)));
		backgroundLayout.setBackgroundColor(0xffefefef);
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

		int margin = DisplayUtil.getDip(context, 5);
		RelativeLayout.LayoutParams layoutParams;

		// A RelativeLayout title bar lets the back button hug the left edge while the title stays
		// centred across the whole bar, regardless of the button.
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context, 40)));
		mainLayout.addView(titleLayout);

		backButton = new BackButton(context);
		layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 35), DisplayUtil.getDip(context, 35));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(layoutParams);
		backButton.setOnClickListener(this);
		titleLayout.addView(backButton);

		TextView titleText = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(layoutParams);
		titleText.setText("找回密码");
		titleText.setTextColor(0xffff6600);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleLayout.addView(titleText);

		addressText = new TextView(context);
		LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), LinearLayout.LayoutParams.WRAP_CONTENT);
		addressParams.setMargins(0, margin, 0, margin);
		addressText.setLayoutParams(addressParams);
		addressText.setTextColor(Color.BLACK);
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mainLayout.addView(addressText);

		// Rows come out in call order: code first, then new password, each with the label drawn
		// under a field padded 75 dip on the left.
		codeInput = RegisterView.addInput(context, mainLayout, "验证码:", "请输入验证码",
				InputType.TYPE_CLASS_TEXT);
		passwordInput = RegisterView.addInput(context, mainLayout, "新密码:", "6-20个字符,区分大小写",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		submitButton = new PayButton(context);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 40));
		submitParams.setMargins(0, margin * 2, 0, 0);
		submitButton.setLayoutParams(submitParams);
		submitButton.setText("确认修改");
		submitButton.setOnClickListener(this);
		mainLayout.addView(submitButton);
	}

	/**
	 * 清空输入的验证码和新密码
	 */
	public void reset() {
		codeInput.setText("");
		passwordInput.setText("");
	}

	@Override
	public void onClick(View view) {
		// Checked first, so with no listener even the validation toasts are skipped.
		if (listener == null) {
			return;
		}
		if (view == submitButton) {
			// The code is trimmed but the password is not: " 12345" counts as six characters and
			// passes the minimum.
			String code = codeInput.getText().toString().trim();
			String password = passwordInput.getText().toString();
			if (code.equals("")) {
				GameSDK.requireInstance().makeToast("请输入验证码");
			} else if (password.length() < 6) {
				GameSDK.requireInstance().makeToast("新密码不能少于6位");
			} else {
				listener.submitNewPassword(EVENT_SUBMIT, code, password);
			}
		} else if (view == backButton) {
			// Back skips validation and always sends empty strings.
			listener.submitNewPassword(EVENT_BACK, "", "");
		}
	}

	/**
	 * event为EVENT_SUBMIT时带验证码和新密码，EVENT_BACK时两者为空
	 */
	public static interface OnSubmitListener {
		void submitNewPassword(int event, String verifyCode, String newPassword);
	}
}
