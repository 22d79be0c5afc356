/*
 * Builds, entirely in code, a form for binding a phone number to an account: it shows the login
 * account, takes a phone number and a verification code, and runs a resend countdown. A click
 * passes through onClick's checks into sendPhoneCode or verifyPhoneCode, which post a JSON request
 * and set the shared requesting flag; a BindResponseCallback tagged with the request type clears
 * the flag and handles the result. After a code is sent, the countdown passes between a background
 * HandlerThread, which sleeps one second per tick, and a UI Handler, which updates the button.
 * After a successful verify, the SDK user's phone is updated and then the host activity is
 * finished or the bind-finish listener is called, depending on the bound flag. init picks a
 * portrait or landscape layout and wires an optional "no remind" checkbox that writes a preference
 * through GameSDK.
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.model.AccountVerifyResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.AccountVerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.ui.widget.SubmitButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both layouts create the same widget fields (phoneInput, codeInput, getCodeButton, submitButton,
 * noRemindCheckBox), so the click, callback and countdown logic runs the same way for either
 * orientation.
 */
public class PhoneBindView extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * 结束计时的事件
	 */
	private boolean cancelled = false;
	/**
	 * Context
	 */
	private Context context;
	/**
	 * 输入手机号码的框
	 */
	private EditText phoneInput;

	/**
	 * 输入校验码的框
	 */
	private EditText codeInput;

	/**
	 * 获取验证码按钮
	 */
	private Button getCodeButton;

	/**
	 * 确认提交按钮
	 */
	private Button submitButton;

	/**
	 * CheckBox
	 */
	private CheckBox noRemindCheckBox;

	/**
	 * Background thread that runs countdownTask; each init starts a new one.
	 */
	private HandlerThread countThread;
	/**
	 * Bound to the thread that calls init, so its messages are handled there; this is where the
	 * button text is changed.
	 */
	private Handler uiHandler;
	/**
	 * Runs countdownTask on countThread, so the one-second sleep in each tick happens off the
	 * thread that draws the view.
	 */
	private Handler workHandler;

	/**
	 * 最长的计时
	 */
	private final int maxCountdown = 90;

	/**
	 * 当前计时
	 */
	private int countdown = maxCountdown;

	/**
	 * Tags a BindResponseCallback as handling the send-code request; TYPE_VERIFY_CODE below tags
	 * the verify request.
	 */
	private final int TYPE_SEND_CODE = 1;

	private final int TYPE_VERIFY_CODE = 2;

	/**
	 * View id given to the portrait verify-code row, which the portrait checkbox's BELOW rule
	 * refers to.
	 */
	private final int verifyLayoutId = 0x101;

	/**
	 * True from the moment a request is executed until its callback's onSuccess or onFailure runs;
	 * onClick ignores every click while it is set, so only one request is out at a time.
	 */
	private boolean requesting = false;

	/**
	 * Defaults to true. When it is false, a successful verify reports the login as verified and
	 * finishes the host activity instead of calling bindFinishListener.
	 */
	private boolean bound = true;

	/**
	 * Called only after a successful verify while bound is true; it may stay null, and the
	 * callback checks for that.
	 */
	private OnBindFinishListener bindFinishListener;

	/**
	 * UserInfo
	 */
	private UserInfo userInfo;

	/**
	 * 是否显示不再提示的复选框
	 */
	private boolean showNoRemindCheckBox = false;

	/**
	 * Each of the three standard view constructors leaves userInfo null, so init falls back to the
	 * SDK's logged-in user.
	 */
	public PhoneBindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PhoneBindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhoneBindView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * userInfo and showNoRemindCheckBox are assigned before init, because init keeps a non-null
	 * userInfo and initNoRemindCheckBox reads the flag.
	 */
	public PhoneBindView(Context context, UserInfo userInfo,
			boolean showNoRemindCheckBox) {
		super(context);
		this.userInfo = userInfo;
		this.showNoRemindCheckBox = showNoRemindCheckBox;
		init(context);
	}

	public void setOnBindFinishListener(
			OnBindFinishListener onBindFinishListener) {
		this.bindFinishListener = onBindFinishListener;
	}

	/**
	 * @return the bound
	 */
	public boolean isBound() {
		return bound;
	}

	/**
	 * @param isBind
	 *            the bound to set
	 */
	public void setBound(boolean isBind) {
		this.bound = isBind;
	}

	/**
	 * Called before the view becomes a dialog's content. The dialog window is transparent, so the
	 * view paints its own background.
	 */
	public void prepareForDialog() {
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Fills the code field and shows a toast. A code that StringUtils.isEmpty rejects is ignored,
	 * and so is any call made before codeInput exists.
	 */
	public void setVerifyCode(String verifyCode) {
		if (codeInput != null && !StringUtils.isEmpty(verifyCode)) {
			codeInput.setText(verifyCode);
			GameSDK.requireInstance().makeToast("已经成功为您输入验证码");
		}
	}

	/**
	 * Order matters: the handlers must exist before any countdown is posted, and a layout builder
	 * must run before initNoRemindCheckBox, because that method dereferences noRemindCheckBox.
	 */
	public void init(Context context) {
		this.context = context;
		// The constructors without a userInfo bind the logged-in user's phone.
		if (userInfo == null) userInfo = GameSDK.requireInstance().getUserInfo();

		// Each tick blocks this thread for a second, so the countdown needs a thread of its own.
		countThread = new HandlerThread("count", 5);
		countThread.start();

		workHandler = new Handler(countThread.getLooper());

		// A message with arg1 > 0 shows the remaining seconds and schedules the next tick. Any
		// other value ends the cycle and restores the button, so a message with 0 both stops and
		// resets the countdown.
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 > 0) {
					getCodeButton.setText(msg.arg1 + "s");
					workHandler.post(countdownTask);
				} else {
					resetGetCodeButton();
				}
			}

		};

		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setGravity(Gravity.CENTER);
		// The orientation is read once, here; the layout is not rebuilt if the orientation changes
		// later.
		if (GameSDK.requireInstance().isLandscape()) {
			buildLandscapeLayout(context);
		} else {
			buildPortraitLayout(context);
		}
		initNoRemindCheckBox();
	}

	/**
	 * 创建界面
	 * 
	 * @param context
	 */
	private void buildPortraitLayout(Context context) {

		// Base spacing of 5dp. Most vertical gaps below use margin * 2, that is 10dp.
		int margin = DisplayUtil.getDip(context, 5);

		// 最外层的布局
		LinearLayout mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout);

		// 添加标题布局
		RelativeLayout accountLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 35));
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setBackgroundColor(0xfff2fafa);
		mainLayout.addView(accountLayout);

		// 显示账号
		TextView textViewAccount = new TextView(context);
		RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewAccountParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textViewAccount.setLayoutParams(textViewAccountParams);
		// Renders the label in black and the account in blue. A null login account shows as empty
		// text rather than "null".
		textViewAccount
				.setText(Html
						.fromHtml("<font color=\"#000000\"> 910APP账号:</font><font color=\"#2789f4\"> "
								+ (userInfo.getLoginAccount() == null ? "" : userInfo
										.getLoginAccount()) + "</font>"));
		accountLayout.addView(textViewAccount);

		// 显示手机图片
		ImageView imagePhone = new ImageView(context);
		LinearLayout.LayoutParams imagePhoneParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 100),
				DisplayUtil.getDip(context, 120));
		imagePhoneParams.setMargins(0, margin, 0, 0);
		imagePhone.setLayoutParams(imagePhoneParams);
		imagePhone.setImageDrawable(DrawableLoader
				.getBitmapDrawable("img_phone.png"));

		mainLayout.addView(imagePhone);

		// 提示框
		TextView textViewTips = new TextView(context);
		LinearLayout.LayoutParams textViewTipsParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300), LayoutParams.WRAP_CONTENT);
		textViewTipsParams.setMargins(0, margin * 2, 0, 0);
		textViewTips.setLayoutParams(textViewTipsParams);
		textViewTips.setTextColor(Color.BLACK);
		textViewTips.setText("您当前的账号安全系数较低，建议绑定手机！");
		mainLayout.addView(textViewTips);

		// 电话号码输入布局
		LinearLayout phoneNumberLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams phoneNumberLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 60));
		phoneNumberLayoutParams.setMargins(0, margin * 2, 0, 0);
		phoneNumberLayout.setLayoutParams(phoneNumberLayoutParams);
		phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(phoneNumberLayout);

		// 号码输入框的布局
		FrameLayout inputNumberLayout = new FrameLayout(context);
		LinearLayout.LayoutParams inputNumberLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 235),
				DisplayUtil.getDip(context, 40));
		inputNumberLayout.setLayoutParams(inputNumberLayoutParams);
		inputNumberLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		phoneNumberLayout.addView(inputNumberLayout);

		// 手机标签
		TextView labelTextView = new TextView(context);
		LinearLayout.LayoutParams labelTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		labelTextView.setLayoutParams(labelTextViewParams);
		labelTextView.setPadding(margin * 2, 0, 0, 0);
		labelTextView.setText("手机:");
		labelTextView.setTextColor(0xff000000);
		labelTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputNumberLayout.addView(labelTextView);

		// 手机号输入框
		phoneInput = new EditText(context);
		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 70dp of left padding starts the typed text to the right of the overlapping label.
		phoneInput.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		// Brings up a numeric keyboard. isValidPhone still checks the length on submit.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneInput.setHint("用于接收验证码");
		phoneInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputNumberLayout.addView(phoneInput);

		getCodeButton = new Button(context);
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 40));
		getVerifyCodeButtonParams.setMargins(margin, 0, 0, 0);
		getCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		getCodeButton.setBackgroundDrawable(DrawableLoader
				.getBitmapDrawable("getverifycode.png"));
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		getCodeButton.setText("获取");

		getCodeButton.setOnClickListener(this);
		phoneNumberLayout.addView(getCodeButton);

		// 验证码输入的布局
		LinearLayout verifyCodeLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 60));
		verifyCodeLayoutParams.setMargins(0, margin * 2, 0, 0);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(verifyCodeLayout);

		// 验证码输入框的布局
		FrameLayout inputCodeLayout = new FrameLayout(context);
		LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 235),
				DisplayUtil.getDip(context, 40));
		inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
		inputCodeLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		verifyCodeLayout.addView(inputCodeLayout);

		// 校验码标签
		TextView codeTextView = new TextView(context);
		LinearLayout.LayoutParams codeTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		codeTextView.setLayoutParams(codeTextViewParams);
		codeTextView.setPadding(margin * 2, 0, 0, 0);
		codeTextView.setText("校验码:");
		codeTextView.setTextColor(0xff000000);
		codeTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputCodeLayout.addView(codeTextView);

		// 校验码输入框
		codeInput = new EditText(context);
		codeInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		codeInput.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeInput.setHint("请输入校验码");
		codeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputCodeLayout.addView(codeInput);

		submitButton = new SubmitButton(context);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 40));
		submitButtonParams.setMargins(margin, 0, 0, 0);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("确认提交");
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		submitButton.setOnClickListener(this);
		verifyCodeLayout.addView(submitButton);

		// The id set here is what the checkbox's BELOW rule below refers to.
		verifyCodeLayout.setId(verifyLayoutId);

		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkBoxParams.topMargin = DisplayUtil.getDip(context, 20);
		checkBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		checkBoxParams.addRule(RelativeLayout.BELOW, verifyLayoutId);

		// Added last to the vertical column, so it follows the code row; initNoRemindCheckBox
		// decides whether it is shown.
		noRemindCheckBox = new CheckBox(context);
		noRemindCheckBox.setText("不再提示");
		noRemindCheckBox.setTextColor(Color.BLACK);
		mainLayout.addView(noRemindCheckBox, checkBoxParams);
	}

	/**
	 * 横屏布局
	 * 
	 * @param context
	 */
	private void buildLandscapeLayout(Context context) {
		int margin = DisplayUtil.getDip(context, 5);

		// 最外层的布局
		LinearLayout mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout);

		// 添加标题布局
		RelativeLayout accountLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 35));
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setBackgroundColor(0xfff2fafa);
		mainLayout.addView(accountLayout);

		// 显示账号
		TextView textViewAccount = new TextView(context);
		RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewAccountParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textViewAccount.setLayoutParams(textViewAccountParams);
		textViewAccount
				.setText(Html
						.fromHtml("<font color=\"#000000\"> 910APP账号:</font><font color=\"#2789f4\"> "
								+ (userInfo.getLoginAccount() == null ? "" : userInfo
										.getLoginAccount()) + "</font>"));
		accountLayout.addView(textViewAccount);

		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkBoxParams.rightMargin = DisplayUtil.getDip(context, 20);
		checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);

		noRemindCheckBox = new CheckBox(context);
		noRemindCheckBox.setText("不再提示");
		noRemindCheckBox.setTextColor(Color.BLACK);
		// Sits in the title bar and is vertically centred, 20dp from its right edge.
		accountLayout.addView(noRemindCheckBox, checkBoxParams);

		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.addView(contentLayout);

		// 显示手机图片
		ImageView imagePhone = new ImageView(context);
		LinearLayout.LayoutParams imagePhoneParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 100),
				DisplayUtil.getDip(context, 120));
		imagePhoneParams.setMargins(0, margin * 2, 0, 0);
		imagePhone.setLayoutParams(imagePhoneParams);
		imagePhone.setImageDrawable(DrawableLoader
				.getBitmapDrawable("img_phone.png"));
		contentLayout.addView(imagePhone);

		LinearLayout inputLayout = new LinearLayout(context);
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		inputLayout.setLayoutParams(inputLayoutParams);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.addView(inputLayout);

		// 提示框
		TextView textViewTips = new TextView(context);
		// The tips and both input rows are 365dp wide here, against 300dp in portrait: 300 + 5 +
		// 60 = 365, which fits the wider input frames.
		LinearLayout.LayoutParams textViewTipsParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 365), LayoutParams.WRAP_CONTENT);
		textViewTipsParams.setMargins(0, margin * 2, 0, 0);
		textViewTips.setLayoutParams(textViewTipsParams);
		textViewTips.setTextColor(Color.BLACK);
		textViewTips.setText("您当前的账号安全系数较低，建议绑定手机！");
		inputLayout.addView(textViewTips);

		// 电话号码输入布局
		LinearLayout phoneNumberLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams phoneNumberLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 365),
				DisplayUtil.getDip(context, 60));
		phoneNumberLayoutParams.setMargins(0, margin * 2, 0, 0);
		phoneNumberLayout.setLayoutParams(phoneNumberLayoutParams);
		phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout.addView(phoneNumberLayout);

		// 号码输入框的布局
		FrameLayout inputNumberLayout = new FrameLayout(context);
		// The input frames are 300dp wide in landscape. The label and input padding are the same
		// as in portrait.
		LinearLayout.LayoutParams inputNumberLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 40));
		inputNumberLayout.setLayoutParams(inputNumberLayoutParams);
		inputNumberLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		phoneNumberLayout.addView(inputNumberLayout);

		// 手机标签
		TextView labelTextView = new TextView(context);
		LinearLayout.LayoutParams labelTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		labelTextView.setLayoutParams(labelTextViewParams);
		labelTextView.setPadding(margin * 2, 0, 0, 0);
		labelTextView.setText("手  机:");
		labelTextView.setTextColor(0xff000000);
		labelTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputNumberLayout.addView(labelTextView);

		// 手机号输入框
		phoneInput = new EditText(context);
		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		phoneInput.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneInput.setHint("用于接收验证码");
		phoneInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputNumberLayout.addView(phoneInput);

		getCodeButton = new Button(context);
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 40));
		getVerifyCodeButtonParams.setMargins(margin, 0, 0, 0);
		getCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		getCodeButton.setBackgroundDrawable(DrawableLoader
				.getBitmapDrawable("getverifycode.png"));
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		getCodeButton.setText("获取");
		getCodeButton.setOnClickListener(this);
		phoneNumberLayout.addView(getCodeButton);

		// 验证码输入的布局
		LinearLayout verifyCodeLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 365),
				DisplayUtil.getDip(context, 60));
		verifyCodeLayoutParams.setMargins(0, margin * 2, 0, 0);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout.addView(verifyCodeLayout);

		// 验证码输入框的布局
		FrameLayout inputCodeLayout = new FrameLayout(context);
		LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300),
				DisplayUtil.getDip(context, 40));
		inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
		inputCodeLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		verifyCodeLayout.addView(inputCodeLayout);

		// 验证码标签
		TextView codeTextView = new TextView(context);
		LinearLayout.LayoutParams codeTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		codeTextView.setLayoutParams(codeTextViewParams);
		codeTextView.setPadding(margin * 2, 0, 0, 0);
		codeTextView.setText("验证码:");
		codeTextView.setTextColor(0xff000000);
		codeTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputCodeLayout.addView(codeTextView);

		// 验证码输入框
		codeInput = new EditText(context);
		codeInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		codeInput.setPadding(DisplayUtil.getDip(context, 70), 0, 0, 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeInput.setHint("请输入验证码");
		codeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputCodeLayout.addView(codeInput);

		submitButton = new SubmitButton(context);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 40));
		submitButtonParams.setMargins(margin, 0, 0, 0);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("确认提交");
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		submitButton.setOnClickListener(this);
		verifyCodeLayout.addView(submitButton);

		// A full-size empty LinearLayout added as the last child of this RelativeLayout.
		LinearLayout bottomLayout = new LinearLayout(context);
		bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(bottomLayout);
	}

	/**
	 * Every toggle writes the preference at once, keyed by userInfo's user id. When the box is
	 * hidden it still exists and stays unchecked unless code changes it.
	 */
	protected void initNoRemindCheckBox() {
		noRemindCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Passes the inverse of the checked state, so ticking the box calls
						// setNotNotice with false.
						GameSDK.requireInstance().setNotNotice(
								userInfo.getUserId(), !isChecked);
					}
				});
		if (showNoRemindCheckBox) {
			noRemindCheckBox.setVisibility(View.VISIBLE);
		} else {
			noRemindCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Both buttons check the phone number first. Submit also rejects a code that is empty after
	 * trimming, such as "   ". Only the button clicks reach a request.
	 */
	@Override
	public void onClick(View v) {
		if (requesting) {
			return;
		}
		if (v == getCodeButton) {
			String phoneNumber = phoneInput.getText().toString();
			if (!isValidPhone(phoneNumber)) {
				GameSDK.requireInstance().makeToast("请输入正确的手机号码");
			} else {
				// 可以发送手机验证码
				sendPhoneCode(getContext());
			}
		} else if (v == submitButton) {
			String phoneNumber = phoneInput.getText().toString();
			String verifyCode = codeInput.getText().toString();
			if (!isValidPhone(phoneNumber)) {
				GameSDK.requireInstance().makeToast("请输入正确的手机号码");
			} else if (verifyCode.trim().equals("")) {
				GameSDK.requireInstance().makeToast("请输入校验码");
			} else {
				verifyPhoneCode(getContext());
			}
		}
	}

	/**
	 * Posts login_account, phone_number and session_id as a JSON string to the send endpoint.
	 * requesting is set after execute, so if building the JSON throws, the flag stays false and no
	 * request goes out.
	 */
	public void sendPhoneCode(Context context) {
		try {
			String url = String.format("https://www.gamesdk.example/api/v1/%s",
					"bind_phone_number_send");
			RequestTask<AccountVerifyResult> request = new RequestTask<AccountVerifyResult>(
					context, new LoadingDialog(context),
					new AccountVerifyParser(), new BindResponseCallback(
							TYPE_SEND_CODE));
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("phone_number", phoneInput.getText().toString());
			jsonObj.put("session_id", userInfo.getSessionId());
			request.execute(url, jsonObj.toString());
			requesting = true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same three fields as sendPhoneCode plus the typed code under "verify". The phone
	 * number is read from the field again here. During the countdown that field is disabled, so it
	 * still holds the number the code went to, but once the countdown ends the field can be
	 * edited.
	 */
	public void verifyPhoneCode(Context context) {
		try {
			String url = String.format("https://www.gamesdk.example/api/v1/%s",
					"bind_phone_number_verify");
			RequestTask<AccountVerifyResult> request = new RequestTask<AccountVerifyResult>(
					context, new LoadingDialog(context),
					new AccountVerifyParser(), new BindResponseCallback(
							TYPE_VERIFY_CODE));
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("phone_number", phoneInput.getText().toString());
			jsonObj.put("session_id", userInfo.getSessionId());
			jsonObj.put("verify", codeInput.getText().toString());
			request.execute(url, jsonObj.toString());
			requesting = true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One instance is created per request. Its fixed type selects the branch in both callbacks,
	 * and a result that is not code 1 is routed to onFailure so the user sees a toast either way.
	 */
	private class BindResponseCallback implements
			ResponseCallback<AccountVerifyResult> {

		private int type = TYPE_SEND_CODE;

		public BindResponseCallback(int which) {
			this.type = which;
		}

		@Override
		public void onSuccess(AccountVerifyResult object) {
			requesting = false;
			if (type == TYPE_SEND_CODE) {
				// Code 1 is success. Any other code is routed through onFailure, which also clears
				// requesting.
				if (object.getCode() == 1) {
					GameSDK.requireInstance().makeToast(object.getMessage());
					// countdown is set to 90 and the button shows "90s" at once. The first tick
					// runs about one second later and shows 89.
					resetCountdown();
					getCodeButton.setText(countdown + "s");
					getCodeButton.setEnabled(false);
					// Locks the phone field while the code is pending. resetGetCodeButton unlocks
					// it when the countdown ends or is cancelled.
					phoneInput.setEnabled(false);
					getCodeButton
							.setBackgroundDrawable(DrawableLoader
									.getBitmapDrawable("regetverifycode.png"));
					workHandler.post(countdownTask);
				} else {
					onFailure(object.getCode(), object.getMessage());
				}
			} else if (type == TYPE_VERIFY_CODE) {
				if (object.getCode() == 1) {
					GameSDK.requireInstance().makeToast(object.getMessage());
					// 绑定成功
					GameSDK.requireInstance().getUserInfo()
							.setPhone(phoneInput.getText().toString());

					if (!isBound()) {
						GameSDK.requireInstance().onLoginVerified(GameSDK.requireInstance().getUserInfo());
						// context is the outer field set in init. In this branch it must be an
						// SMContainerActivity, or the cast throws.
						SMContainerActivity activity = (SMContainerActivity) context;
						activity.finish();
					} else {
						if (bindFinishListener != null) {
							bindFinishListener.onBindFinish();
						}
					}
				} else {
					onFailure(object.getCode(), object.getMessage());
				}
			}
		}

		/**
		 * Clears requesting so the buttons work again, then shows the server's message as a toast
		 * for either request type.
		 */
		@Override
		public void onFailure(int errorCode, String errorMessage) {
			requesting = false;
			if (type == TYPE_SEND_CODE) {
				GameSDK.requireInstance().makeToast(errorMessage);
			} else if (type == TYPE_VERIFY_CODE) {
				GameSDK.requireInstance().makeToast(errorMessage);
			}
		}

	}

	/**
	 * 重置倒计时器
	 */
	public void resetCountdown() {
		cancelled = false;
		countdown = maxCountdown;
	}

	/**
	 * Stops the countdown and restores the button. removeCallbacks only drops a tick that is still
	 * queued; a tick already sleeping still finishes, and because countdown is now 0 it sends arg1
	 * = 0, which resets the button a second time.
	 */
	public void cancelCountdown() {
		cancelled = true;
		countdown = 0;
		workHandler.removeCallbacks(countdownTask);
		resetGetCodeButton();
	}

	/**
	 * Returns false when no checkbox has been built.
	 */
	public boolean isNoRemindChecked() {
		return noRemindCheckBox != null ? noRemindCheckBox.isChecked() : false;
	}

	/**
	 * Returns the button and the phone field to their state before a code is sent: enabled, label
	 * "获取", and the original background.
	 */
	public void resetGetCodeButton() {
		getCodeButton.setEnabled(true);
		phoneInput.setEnabled(true);
		getCodeButton.setText("获取");
		getCodeButton.setBackgroundDrawable(DrawableLoader
				.getBitmapDrawable("getverifycode.png"));
	}

	/**
	 * One tick per run. It sleeps one second on countThread, lowers countdown and sends the new
	 * value to uiHandler, which posts the next run. For example, countdown 1 becomes 0 and sends
	 * arg1 = 0, which resets the button, so starting from 90 the button shows 90s down to 1s and
	 * resets after about 90 seconds.
	 */
	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {

			try {
				// The message is taken from workHandler, but uiHandler.sendMessage delivers it to
				// uiHandler's thread.
				Message msg = workHandler.obtainMessage();

				Thread.sleep(1000);
				// When the counter is already 0 or cancelled is set, the tick sends 0 without
				// decrementing, which ends the cycle.
				if (countdown > 0 && !cancelled) {
					countdown--;
					msg.arg1 = countdown;
					uiHandler.sendMessage(msg);
				} else {
					// 可以重置验证码按钮了
					msg.arg1 = 0;
					uiHandler.sendMessage(msg);
				}

			} catch (Exception e) {
			}

		}
	};

	/**
	 * Only the length is checked, so any 11-character string passes; the numeric input type is
	 * what keeps the characters to digits.
	 */
	public boolean isValidPhone(String number) {
		return number.length() == 11;
	}

	/**
	 * Implemented by the host to learn that a phone number was bound while bound is true; it takes
	 * no arguments and returns nothing.
	 */
	public static interface OnBindFinishListener {

		public void onBindFinish();

	}
}
