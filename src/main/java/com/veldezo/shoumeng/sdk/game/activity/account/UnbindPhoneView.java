/*
 * Builds an Android view that lets a user remove the phone number bound to their account, using a
 * code the server sends out. At construction, init picks a landscape or portrait layout and starts
 * a background looper thread used only for the resend countdown. Tapping the get-code button posts
 * a send request. A successful send starts a countdown that moves between the count thread and the
 * UI thread once per second. Tapping submit checks the input, stops the countdown and posts a
 * verify request. The shared requesting flag blocks further taps until the pending request's
 * callback clears it.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.AccountVerifyResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.AccountVerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.ui.widget.SubmitButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for its own get-code and submit buttons. The button and field fields are filled
 * in by whichever build method init runs, so they are null until init has finished.
 */
public class UnbindPhoneView extends RelativeLayout implements OnClickListener {
	private Context context;
	private EditText phoneEditText;
	private Button getCodeButton;
	private EditText codeEditText;
	private Button submitButton;
	/**
	 * Set by stopCountdown. A countdown run that is already sleeping checks this flag after it
	 * wakes, so it sends 0 instead of another tick.
	 */
	private boolean countdownStopped = false;
	private UnbindFinishListener unbindFinishListener;

	/**
	 * uiHandler updates views and re-posts the countdown. threadHandler runs countdownTask on
	 * countThread, so the one-second sleep never blocks the UI thread.
	 */
	private Handler uiHandler;
	private Handler threadHandler;
	private HandlerThread countThread;

	private final int initialCountdown = 90;
	/**
	 * Written by the count thread and by UI-thread methods without synchronization. It starts at
	 * 90 and is reset to 90 before each countdown.
	 */
	private int remainingSeconds = initialCountdown;

	/**
	 * Tags each UnbindResponseCallback so that one callback class can handle both the send reply
	 * and the verify reply.
	 */
	private final int sendType = 1;
	private final int verifyType = 2;

	/**
	 * Set as the id of the code-entry row, but only in the portrait layout.
	 */
	private final int verifyLayoutId = 0x101;
	/**
	 * True from the moment a request is started until its callback runs. onClick ignores every tap
	 * while it is true, so two requests never overlap from this view.
	 */
	private boolean requesting = false;
	
	private UserInfo userInfo;

	public UnbindPhoneView(Context context) {
		super(context);
		init(context);
	}

	public UnbindPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UnbindPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Stores userInfo before init runs. This keeps init's null check from replacing it with the
	 * SDK's logged-in user.
	 */
	public UnbindPhoneView(Context context, UserInfo userInfo){
		super(context);
		this.userInfo = userInfo;
		init(context);
	}

	public void setOnUnbindFinishListener(
			UnbindFinishListener onUnbindFinishListener) {
		this.unbindFinishListener = onUnbindFinishListener;
	}

	/**
	 * Puts a code into the code field and shows a confirmation toast. A null or empty code leaves
	 * the field unchanged and shows no toast.
	 */
	public void fillVerifyCode(String code) {
		if (codeEditText != null && !StringUtils.isEmpty(code)) {
			codeEditText.setText(code);
			GameSDK.requireInstance().makeToast("已经成功为您输入验证码");
		}
	}

	/**
	 * Must run on a thread that has a Looper, because the no-argument Handler created below binds
	 * to the calling thread's looper. The build methods read userInfo, so it has to be resolved
	 * before them.
	 */
	public void init(Context context) {
		this.context = context;
		// The constructors without a userInfo unbind the logged-in user's phone.
		if (userInfo == null) userInfo = GameSDK.requireInstance().getUserInfo();

		// Starts a dedicated looper thread. countdownTask sleeps on this thread, not on the UI
		// thread.
		countThread = new HandlerThread("count", 5);
		countThread.start();

		threadHandler = new Handler(countThread.getLooper());
		// Receives one message per countdown tick. arg1 holds the seconds left after that tick.
		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// If seconds remain, it shows them as "Ns" and queues the next one-second tick. A
				// value of 0 ends the loop and restores the button, because nothing re-posts the
				// task after that.
				if (msg.arg1 > 0) {
					getCodeButton.setText(msg.arg1 + "s");
					threadHandler.post(countdownTask);
				} else {
					resetGetCodeButton();
				}
			}
		};

		// view元素参数
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);

		setGravity(Gravity.CENTER);

		// Only one of the two builders runs. Each one assigns all four input fields, so the rest
		// of the class works the same in either orientation.
		if (GameSDK.requireInstance().isLandscape()) {
			buildWideLayout(context);
		} else {
			buildCompactLayout(context);
		}
	}

	/**
	 * Portrait layout: a vertical column holding an account banner, a phone icon, a warning, the
	 * phone row with the get-code button, and the code row with the submit button.
	 */
	private void buildCompactLayout(Context context) {
		int defaultMargin = DisplayUtil.getDip(context, 5);
		// 主体view
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(layout);

		// 账号
		RelativeLayout accountLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 35));
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setBackgroundColor(0xFFf2fafa);
		layout.addView(accountLayout);

		TextView accountTextView = new TextView(context);
		RelativeLayout.LayoutParams accountTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		accountTextView.setLayoutParams(accountTextViewParams);
		// Shows a label followed by the login account in blue. A null account shows as an empty
		// string, so the banner never shows the text "null".
		accountTextView.setText(Html
				.fromHtml("<font color=\"#000000\"> ExamplePlay账号:</font><font color=\"#2789f4\"> "
						+ (userInfo.getLoginAccount() != null ? userInfo
								.getLoginAccount() : "") + "</font>"));
		accountLayout.addView(accountTextView);

		// 提示图标
		ImageView tipIconView = new ImageView(context);
		LinearLayout.LayoutParams tipIconViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 100),
				DisplayUtil.getDip(context, 120));
		tipIconViewParams.setMargins(0, defaultMargin, 0, 0);
		tipIconView.setLayoutParams(tipIconViewParams);
		tipIconView.setImageDrawable(DrawableLoader
				.getBitmapDrawable("img_phone.png"));
		layout.addView(tipIconView);

		// 提示文字
		TextView tipTextView = new TextView(context);
		LinearLayout.LayoutParams tipTextViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipTextViewParams.setMargins(0, defaultMargin * 2, 0, 0);
		tipTextView.setLayoutParams(tipTextViewParams);
		tipTextView.setTextColor(Color.BLACK);
		tipTextView.setText("解除绑定手机之后，账号将处于不安全状态！");
		layout.addView(tipTextView);

		// 手机
		LinearLayout phonePanel = new LinearLayout(context);
		RelativeLayout.LayoutParams phonePanelParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 60));
		phonePanelParams.setMargins(0, defaultMargin * 2, 0, 0);
		phonePanel.setLayoutParams(phonePanelParams);
		phonePanel.setOrientation(LinearLayout.HORIZONTAL);
		phonePanel.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(phonePanel);

		FrameLayout inputPhonePanel = new FrameLayout(context);
		LinearLayout.LayoutParams inputPhonePanelParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 235),
				DisplayUtil.getDip(context, 40));
		inputPhonePanel.setLayoutParams(inputPhonePanelParams);
		inputPhonePanel.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		phonePanel.addView(inputPhonePanel);

		TextView phoneTextView = new TextView(context);
		LinearLayout.LayoutParams phoneTextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		phoneTextView.setLayoutParams(phoneTextViewParams);
		phoneTextView
				.setPadding(defaultMargin * 2, 0, 0, 0);
		phoneTextView.setText("手机:");
		phoneTextView.setTextColor(Color.BLACK);
		phoneTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputPhonePanel.addView(phoneTextView);

		phoneEditText = new EditText(context);
		phoneEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		phoneEditText.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		phoneEditText.setBackgroundColor(Color.TRANSPARENT);
		phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE); // 将输入法键盘enter专为done
		phoneEditText.setHint("用于接收验证码");
		phoneEditText.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		// The phone field is filled from userInfo and then disabled. The user cannot edit it, and
		// the send request takes its data from userInfo, not from this field.
		phoneEditText.setText(userInfo.getPhone());
		inputPhonePanel.addView(phoneEditText);
		phoneEditText.setEnabled(false);

		getCodeButton = new Button(context);
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 40));
		getVerifyCodeButtonParams.setMargins(defaultMargin, 0, 0, 0);
		getCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		getCodeButton.setBackgroundDrawable(DrawableLoader
				.getBitmapDrawable("getverifycode.png"));
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		getCodeButton.setText("获取");
		// Both buttons share this view as their listener. onClick tells them apart by comparing
		// the clicked view with each field.
		getCodeButton.setOnClickListener(this);
		phonePanel.addView(getCodeButton);

		// 输入校验码
		LinearLayout verifyCodeBar = new LinearLayout(context);
		RelativeLayout.LayoutParams verifyCodeBarParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 60));
		verifyCodeBarParams.setMargins(0, defaultMargin * 2, 0, 0);
		verifyCodeBar.setLayoutParams(verifyCodeBarParams);
		verifyCodeBar.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeBar.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(verifyCodeBar);

		FrameLayout unbindCodePanel = new FrameLayout(context);
		LinearLayout.LayoutParams unbindCodePanelParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 235),
				DisplayUtil.getDip(context, 40));
		unbindCodePanel.setLayoutParams(unbindCodePanelParams);
		unbindCodePanel.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		verifyCodeBar.addView(unbindCodePanel);

		TextView codeTextView = new TextView(context);
		LinearLayout.LayoutParams captchaTextViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		codeTextView.setLayoutParams(captchaTextViewLayoutParams);
		codeTextView.setPadding(defaultMargin * 2, 0, 0, 0);
		codeTextView.setText("校验码:");
		codeTextView.setTextColor(Color.BLACK);
		codeTextView.setGravity(Gravity.CENTER_VERTICAL);
		unbindCodePanel.addView(codeTextView);

		codeEditText = new EditText(context);
		codeEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		codeEditText.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		codeEditText.setBackgroundColor(Color.TRANSPARENT);
		codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE); // 将输入法键盘enter专为done
		codeEditText.setHint("请输入校验码");
		codeEditText.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		unbindCodePanel.addView(codeEditText);

		submitButton = new SubmitButton(context);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 40));
		submitButtonParams.setMargins(defaultMargin, 0, 0, 0);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("确认提交");
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		submitButton.setOnClickListener(this);
		verifyCodeBar.addView(submitButton);

		// The code row gets the fixed id only in this layout. The landscape builder does not set
		// any id.
		verifyCodeBar.setId(verifyLayoutId);
	}

	/**
	 * Landscape layout: the banner sits on top, with a horizontal row below it that puts the phone
	 * icon beside a column holding the warning, the phone row and the code row. The rows are wider
	 * than in portrait, at 365 dip against 300.
	 */
	private void buildWideLayout(Context context) {
		int defaultMargin = DisplayUtil.getDip(context, 5);

		// 主体view
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(layout);

		// 账号
		RelativeLayout accountLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 35));
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setBackgroundColor(0xFFf2fafa);
		layout.addView(accountLayout);

		TextView accountTextView = new TextView(context);
		RelativeLayout.LayoutParams accountTextViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		accountTextView.setLayoutParams(accountTextViewParams);
		accountTextView.setText(Html
				.fromHtml("<font color=\"#000000\"> ExamplePlay账号:</font><font color=\"#2789f4\"> "
						+ (userInfo.getLoginAccount() != null ? userInfo
								.getLoginAccount() : "") + "</font>"));
		accountLayout.addView(accountTextView);

		// Side-by-side container, so the icon sits to the left of the input column instead of
		// above it.
		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(contentLayout);

		// 提示图标
		ImageView tipIconView = new ImageView(context);
		LinearLayout.LayoutParams tipIconViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 100),
				DisplayUtil.getDip(context, 120));
		tipIconViewParams.setMargins(0, defaultMargin * 2, 0, 0);
		tipIconView.setLayoutParams(tipIconViewParams);
		tipIconView.setImageDrawable(DrawableLoader
				.getBitmapDrawable("img_phone.png"));
		contentLayout.addView(tipIconView);

		LinearLayout contentRightLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentRightLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentRightLayout.setLayoutParams(contentRightLayoutParams);
		contentRightLayout.setOrientation(LinearLayout.VERTICAL);
		contentRightLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.addView(contentRightLayout);

		// 提示文字
		TextView tipTextView = new TextView(context);
		LinearLayout.LayoutParams tipTextViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 365),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipTextViewParams.setMargins(0, defaultMargin * 2, 0, 0);
		tipTextView.setLayoutParams(tipTextViewParams);
		tipTextView.setTextColor(Color.BLACK);
		tipTextView.setText("解除绑定手机之后，账号将处于不安全状态！");
		contentRightLayout.addView(tipTextView);

		// 手机
		LinearLayout phonePanel = new LinearLayout(context);
		RelativeLayout.LayoutParams phonePanelParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 365),
				DisplayUtil.getDip(context, 60));
		phonePanelParams.setMargins(0, defaultMargin * 2, 0, 0);
		phonePanel.setLayoutParams(phonePanelParams);
		phonePanel.setOrientation(LinearLayout.HORIZONTAL);
		phonePanel.setGravity(Gravity.CENTER_VERTICAL);
		contentRightLayout.addView(phonePanel);

		FrameLayout inputPhonePanel = new FrameLayout(context);
		LinearLayout.LayoutParams inputPhonePanelParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 40));
		inputPhonePanel.setLayoutParams(inputPhonePanelParams);
		inputPhonePanel.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		phonePanel.addView(inputPhonePanel);

		TextView phoneTextView = new TextView(context);
		LinearLayout.LayoutParams phoneTextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		phoneTextView.setLayoutParams(phoneTextViewParams);
		phoneTextView
				.setPadding(defaultMargin * 2, 0, 0, 0);
		phoneTextView.setText("手  机:");
		phoneTextView.setTextColor(Color.BLACK);
		phoneTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputPhonePanel.addView(phoneTextView);

		phoneEditText = new EditText(context);
		phoneEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		phoneEditText.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		phoneEditText.setBackgroundColor(Color.TRANSPARENT);
		phoneEditText.setInputType(32);
		phoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE); // 将输入法键盘enter专为done
		phoneEditText.setHint("用于接收验证码");
		phoneEditText.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		phoneEditText.setText(userInfo.getPhone());
		inputPhonePanel.addView(phoneEditText);
		phoneEditText.setEnabled(false);

		getCodeButton = new Button(context);
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 40));
		getVerifyCodeButtonParams.setMargins(defaultMargin, 0, 0, 0);
		getCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		getCodeButton.setBackgroundDrawable(DrawableLoader
				.getBitmapDrawable("getverifycode.png"));
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		getCodeButton.setText("获取");
		getCodeButton.setOnClickListener(this);
		phonePanel.addView(getCodeButton);

		// 输入校验码
		LinearLayout verifyCodeBar = new LinearLayout(context);
		RelativeLayout.LayoutParams verifyCodeBarParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 365),
				DisplayUtil.getDip(context, 60));
		verifyCodeBarParams.setMargins(0, defaultMargin * 2, 0, 0);
		verifyCodeBar.setLayoutParams(verifyCodeBarParams);
		verifyCodeBar.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeBar.setGravity(Gravity.CENTER_VERTICAL);
		contentRightLayout.addView(verifyCodeBar);

		FrameLayout unbindCodePanel = new FrameLayout(context);
		LinearLayout.LayoutParams unbindCodePanelParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 40));
		unbindCodePanel.setLayoutParams(unbindCodePanelParams);
		unbindCodePanel.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		verifyCodeBar.addView(unbindCodePanel);

		TextView codeTextView = new TextView(context);
		LinearLayout.LayoutParams captchaTextViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		codeTextView.setLayoutParams(captchaTextViewLayoutParams);
		codeTextView.setPadding(defaultMargin * 2, 0, 0, 0);
		codeTextView.setText("验证码:");
		codeTextView.setTextColor(Color.BLACK);
		codeTextView.setGravity(Gravity.CENTER_VERTICAL);
		unbindCodePanel.addView(codeTextView);

		codeEditText = new EditText(context);
		codeEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		codeEditText.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		codeEditText.setBackgroundColor(Color.TRANSPARENT);
		codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE); // 将输入法键盘enter专为done
		codeEditText.setHint("请输入验证码");
		codeEditText.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		unbindCodePanel.addView(codeEditText);

		submitButton = new SubmitButton(context);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 40));
		submitButtonParams.setMargins(defaultMargin, 0, 0, 0);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("确认提交");
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		submitButton.setOnClickListener(this);
		verifyCodeBar.addView(submitButton);

		// Adds an empty layout with no children as a second direct child of this view, after the
		// main column.
		LinearLayout bottomLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		this.addView(bottomLayout);
	}

	/**
	 * While a request is pending, every tap is ignored. The get-code button sends right away.
	 * Submit first checks the phone length and that the code is not blank, and shows a toast
	 * naming the first problem it finds.
	 */
	@Override
	public void onClick(View view) {
		if (!requesting) {
			if (view == getCodeButton) {
				sendUnbindCode(getContext());
			} else if (view == submitButton) {
				String phoneNumber = phoneEditText.getText().toString();
				String unbindCode = codeEditText.getText().toString();

				// The phone field is filled from userInfo.getPhone(). A bound number of the wrong
				// length blocks submission here, even though the field is disabled and the user
				// cannot correct it.
				if (!isValidPhone(phoneNumber)) {
					GameSDK.requireInstance().makeToast("请输入正确的手机号码");
				} else if (unbindCode.trim().equals("")) {
					GameSDK.requireInstance().makeToast("请输入校验码");
				} else {
					// Stops the countdown before verifying. Pending ticks are removed, and a tick
					// already sleeping on the count thread sends 0, which restores the get-code
					// button.
					stopCountdown();
					verifyUnbindCode(getContext());
				}
			}
		}
	}

	/**
	 * Called once after the server confirms the unbind. It is not called after a failure.
	 */
	public interface UnbindFinishListener {
		public void onUnbindFinished();
	}

	/**
	 * Runs the result of both requests. Each path clears requesting first, so the view accepts
	 * taps again whatever the outcome.
	 */
	private class UnbindResponseCallback implements
			ResponseCallback<AccountVerifyResult> {
		private int type;

		public UnbindResponseCallback(int type) {
			this.type = type;
		}

		/**
		 * A result code of 1 counts as success for both request types. Any other code is sent to
		 * onFailure with the server's message.
		 */
		@Override
		public void onSuccess(AccountVerifyResult result) {
			requesting = false;
			if (type == sendType) {
				if (result.getCode() == 1) {
					GameSDK.requireInstance().makeToast(result.getMessage());
					// Starts the countdown from 90 and shows "90s" at once, because the first tick
					// arrives only after a one-second sleep. The button and phone field stay
					// disabled until the countdown reaches 0. For example, the ticks show 89s, 88s
					// and so on, and the button is restored when 0 arrives about 90 seconds later.
					resetCountdown();
					getCodeButton.setText(remainingSeconds + "s");
					getCodeButton.setEnabled(false);
					phoneEditText.setEnabled(false);
					getCodeButton.setBackgroundDrawable(DrawableLoader
							.getBitmapDrawable("regetverifycode.png"));
					// Starts the first tick on the count thread. Each later tick is queued by
					// uiHandler.
					threadHandler.post(countdownTask);
				} else {
					onFailure(result.getCode(), result.getMessage());
				}
			} else if (type == verifyType) {
				if (result.getCode() == 1) {
					GameSDK.requireInstance().makeToast(result.getMessage());
					// Clears the phone stored on the SDK's current user info. This is the SDK's
					// user info, not this view's userInfo field, and they differ when the view was
					// built with its own UserInfo.
					GameSDK.requireInstance().getUserInfo().setPhone("");
					
					if (unbindFinishListener != null)
						unbindFinishListener.onUnbindFinished();
				} else {
					onFailure(result.getCode(), result.getMessage());
				}
			}

		}

		/**
		 * Shows the server's message as a toast for either request type. The numeric code is not
		 * used.
		 */
		@Override
		public void onFailure(int code, final String message) {
			requesting = false;
			if (type == sendType) {
				GameSDK.requireInstance().makeToast(message);
			} else if (type == verifyType) {
				GameSDK.requireInstance().makeToast(message);
			}
		}

	}

	/**
	 * Sends the login account and session id as a JSON body to the send endpoint, with a
	 * LoadingDialog shown during the request. Its reply goes to an UnbindResponseCallback tagged
	 * sendType.
	 */
	public void sendUnbindCode(Context context) {
		try {
			String url = String.format("https://www.sdk-service.example/api/v1/%s", "unbind_phone_number_send");
			RequestTask<AccountVerifyResult> task = new RequestTask<AccountVerifyResult>(
					context, new LoadingDialog(context),
					new AccountVerifyParser(), new UnbindResponseCallback(
							sendType));
			JSONObject params = new JSONObject();
			params.put("login_account", userInfo.getLoginAccount());
			params.put("session_id", userInfo.getSessionId());

			// requesting is set only after execute returns. If building the JSON throws, the catch
			// block leaves requesting false, so the button can be tapped again.
			task.execute(url, params.toString());
			requesting = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like sendUnbindCode but posts to the verify endpoint. It adds the code the user typed,
	 * read from codeEditText when this method is called.
	 */
	public void verifyUnbindCode(Context context) {
		try {
			String url = String.format("https://www.sdk-service.example/api/v1/%s", "unbind_phone_number_verify");

			RequestTask<AccountVerifyResult> task = new RequestTask<AccountVerifyResult>(
					context, new LoadingDialog(context),
					new AccountVerifyParser(), new UnbindResponseCallback(
							verifyType));
			JSONObject params = new JSONObject();
			params.put("login_account", userInfo.getLoginAccount());
			params.put("session_id", userInfo.getSessionId());
			// Sends the code exactly as typed. onClick's blank check uses trim() only for the
			// test, so surrounding spaces are still sent.
			params.put("verify", codeEditText.getText().toString());
			

			task.execute(url, params.toString());
			requesting = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepares for a new countdown. It clears the stop flag so that ticks are allowed again, and
	 * restores the 90-second start value. It does not post any task.
	 */
	public void resetCountdown() {
		countdownStopped = false;
		remainingSeconds = initialCountdown;
	}

	/**
	 * Zeroes the count and sets the flag so that no further ticks decrement it. It also drops any
	 * tick still queued on threadHandler. A tick that is already running is not interrupted; it
	 * wakes, sees the flag and sends 0.
	 */
	public void stopCountdown() {
		countdownStopped = true;
		remainingSeconds = 0;
		threadHandler.removeCallbacks(countdownTask);
	}

	/**
	 * Returns the get-code button and phone field to their state before sending. uiHandler calls
	 * it when a tick reports 0.
	 */
	public void resetGetCodeButton() {
		getCodeButton.setEnabled(true);
		phoneEditText.setEnabled(true);
		getCodeButton.setText("获取");
		getCodeButton.setBackgroundDrawable(DrawableLoader
				.getBitmapDrawable("getverifycode.png"));
	}

	// 在计数线程中每秒倒计时一次，剩余秒数发送给UI线程
	Runnable countdownTask = new Runnable() {
		// Runs on countThread. It sleeps one second and then sends the next remaining count, or 0
		// once the count is used up or stopped, to uiHandler. It never re-posts itself; uiHandler
		// does that for counts above 0.
		public void run() {
			try {
				DebugLog.d("oneSecondThread");

				// The message is obtained from threadHandler, but uiHandler.sendMessage retargets
				// it, so handleMessage runs on the UI thread.
				Message message = threadHandler.obtainMessage();
				Thread.sleep(1000);

				// The count stops at 0: with remainingSeconds at 1, this decrements to 0 and sends
				// arg1 0, so the loop ends. An interrupted sleep or any other exception is caught
				// and ignored, and no message is sent.
				if (remainingSeconds > 0 && !countdownStopped) {
					remainingSeconds--;
					message.arg1 = remainingSeconds;
					uiHandler.sendMessage(message);
				} else {
					message.arg1 = 0;
					uiHandler.sendMessage(message);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 11位
	 */
	public boolean isValidPhone(String phone) {
		// Checks only the length, so "13800138000" passes and a 10- or 12-character string fails.
		// The characters themselves are not checked.
		return phone.length() == 11;
	}
}
