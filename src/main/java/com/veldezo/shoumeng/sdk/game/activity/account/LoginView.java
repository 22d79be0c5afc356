/*
 * Builds a login dialog body in code and passes user actions out through four listener interfaces.
 * init stacks, inside a fixed-size white panel, a logo, the account field with clear and pull-down
 * buttons, a hidden account list, the password field, register and login buttons, a footer row and
 * a notice. Both fields are pre-filled from values held by the GameSDK instance. onClick routes
 * every tap: login goes on only when both fields are filled, and the pull-down swaps the lower
 * rows for the account list, which the drop-down listener fills.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.IntentUtils;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.ui.BaseDialog;
import com.veldezo.shoumeng.sdk.ui.widget.LoginButton;
import com.veldezo.shoumeng.sdk.ui.widget.PullDownButton;
import com.veldezo.shoumeng.sdk.ui.widget.RegisterButton;

import java.util.Map;

/**
 * 登录页面
 */
public class LoginView extends BaseDialog implements OnClickListener {

    /**
     * Read back through getAccount and getPassword; onClick checks both before a login is passed
     * on.
     */
    private EditText accountEditText;
    private EditText passwordEditText;

    private Button registerButton;
    private Button loginButton;
    private TextView findPasswordText;
    private TextView wechatIdText;
    private ImageView arrowImage;
    private ImageView clearButton;
    private PullDownButton pullDownButton;
    private TextView serviceText;
    /**
     * Hidden by setWechatAccount when no id is given; because it sits inside findPasswordLayout,
     * it also disappears whenever the account list opens.
     */
    public LinearLayout wechatLayout;
    /**
     * passwordLayout, buttonLayout and findPasswordLayout are always switched together: GONE while
     * accountListView shows, and VISIBLE once it hides.
     */
    public FrameLayout passwordLayout;
    public RelativeLayout buttonLayout;
    public LinearLayout findPasswordLayout;

    /**
     * Starts GONE; its rows come only from the OnAccountDropDownListener, which receives this list
     * each time it opens.
     */
    private ListView accountListView;

    /**
     * Any of these may stay null, and onClick then ignores that tap, except for the drop-down
     * listener, which is called without a check.
     */
    private OnLoginListener loginListener;
    private OnRegisterListener registerListener;
    private OnForgetPasswordListener forgetPasswordListener;
    private OnAccountDropDownListener accountDropDownListener;

    public LoginView(Activity activity) {
	super(activity);
    }

    /**
     * setNotice and setWechatAccount use serviceText and wechatIdText, which init creates, so init
     * must have run before these calls.
     */
    public LoginView(Activity activity, String notice, String wechat) {
	super(activity);
	setNotice(notice);
	setWechatAccount(wechat);
    }

    public LoginView(Activity activity, AttributeSet attrs) {
	super(activity, attrs);
    }

    public LoginView(Activity activity, AttributeSet attrs, int defStyle) {
	super(activity, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
	setLayoutParams(new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	setGravity(Gravity.CENTER);

	// The grey outer box is 10 units larger than mainLayout in each direction (330x270 against
	// 320x260), and centered gravity leaves an even 5-unit grey border around the panel.
	LinearLayout backgroundLayout = new LinearLayout(context);
	LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(
		DisplayUtil.getDip(context, 330),
		DisplayUtil.getDip(context, 270));
	backgroundLayout.setLayoutParams(backgroundLayoutParams);
	backgroundLayout.setBackgroundColor(0xFFEFEFEF);
	backgroundLayout.setGravity(Gravity.CENTER);
	addView(backgroundLayout);

	LinearLayout mainLayout = new LinearLayout(context);
	LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
		DisplayUtil.getDip(context, 320),
		DisplayUtil.getDip(context, 260));
	mainLayout.setLayoutParams(mainLayoutParams);
	mainLayout
		.setBackgroundDrawable(DrawableLoader
			.getNinePatchDrawable("login_bg.9.png"));
	mainLayout.setOrientation(LinearLayout.VERTICAL);
	mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	mainLayout.setBackgroundColor(Color.WHITE);
	backgroundLayout.addView(mainLayout);

	// This 5-unit spacing is reused for the margins and padding of the footer texts and the
	// notice.
	int separator = DisplayUtil.getDip(context, 5);

	final LinearLayout titleLayout = new LinearLayout(context);
	RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	titleLayout.setLayoutParams(titleLayoutParams);
	titleLayout.setOrientation(LinearLayout.HORIZONTAL);
	titleLayout.setGravity(Gravity.CENTER);
	mainLayout.addView(titleLayout);

	ImageView imageView = new ImageView(context);
	imageView
		.setImageDrawable(DrawableLoader.getBitmapDrawable("logo_login.png"));
	LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
		DisplayUtil.getDip(context, 140),
		DisplayUtil.getDip(context, 50));
	imageView.setLayoutParams(imageLayoutParams);
	// Tapping the logo opens a fixed web page through IntentUtils.
	imageView.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		IntentUtils.openUrl(getContext(), "http://m.gamecenter.example");
	    }
	});
	titleLayout.addView(imageView);

	TextView titleText = new TextView(context);
	RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	titleTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	titleText.setLayoutParams(titleTextParams);
	titleText.setText("账号登录");
	titleText.setTextColor(Color.BLACK);
	titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

	// 账号
	final FrameLayout loginAccountLayout = new FrameLayout(context);
	loginAccountLayout.setBackgroundDrawable(DrawableLoader
		.getNinePatchDrawable("edit_text.9.png"));
	LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
		DisplayUtil.getDip(context, 280),
		DisplayUtil.getDip(context, 35));
	loginAccountLayoutParams.setMargins(0,
		DisplayUtil.getDip(context, 5), 0, 0);
	loginAccountLayout.setLayoutParams(loginAccountLayoutParams);
	mainLayout.addView(loginAccountLayout);

	// 账号标签
	TextView loginAccountLabel = new TextView(context);
	loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
	loginAccountLabel.setText("用户名:");
	loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
	loginAccountLabel.setTextColor(Color.BLACK);
	loginAccountLayout.addView(loginAccountLabel);

	// 账号输入框
	accountEditText = new EditText(context);
	accountEditText.setLayoutParams(new LinearLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	// A left padding of 65 leaves room for the label drawn under the input. A right padding of 70
	// covers the pull-down (35 wide at the right edge) plus the clear button (35 wide, set 35 in
	// from the right), so typed text stops before both.
	accountEditText.setPadding(DisplayUtil.getDip(context, 65), 0,
		DisplayUtil.getDip(context, 70), 0);
	accountEditText.setBackgroundColor(Color.TRANSPARENT);
	accountEditText.setInputType(InputType.TYPE_CLASS_TEXT);
	accountEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	accountEditText.setHint("手机号/QQ号/邮箱");
	accountEditText.setHintTextColor(Color.argb(0xFF, 0xCF, 0xCF, 0xCF));
	// Pre-fill order: a non-empty saved account wins; otherwise the last entry of the account
	// history is read by its "name" key; with neither, the field stays empty and shows the hint.
	String savedLoginAccount = GameSDK.requireInstance().getSavedAccount();
	if (!StringUtils.isEmpty(savedLoginAccount)) {
	    accountEditText.setText(savedLoginAccount);
	} else if (GameSDK.requireInstance().getAccountHistory().size() > 0) {
	    accountEditText.setText(GameSDK.requireInstance().getAccountHistory().get(GameSDK.requireInstance().getAccountHistory().size() - 1).get("name").toString());
	}
	loginAccountLayout.addView(accountEditText);
	// Tapping the input while the account list is open closes the list and restores the hidden
	// rows, the same as the pull-down's closing branch; when the list is closed the tap does
	// nothing extra.
	accountEditText.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (accountListView.getVisibility() == View.VISIBLE) {
		    accountListView.setVisibility(View.GONE);
		    passwordLayout.setVisibility(View.VISIBLE);
		    buttonLayout.setVisibility(View.VISIBLE);
		    findPasswordLayout.setVisibility(View.VISIBLE);
		}
	    }
	});

	// 下拉箭头
	pullDownButton = new PullDownButton(context);
	FrameLayout.LayoutParams pullDownLayoutParams = new FrameLayout.LayoutParams(
		DisplayUtil.getDip(context, 35),
		DisplayUtil.getDip(context, 34));
	// Right gravity pins the pull-down to the right end of the account box.
	pullDownLayoutParams.gravity = Gravity.RIGHT;
	pullDownButton.setLayoutParams(pullDownLayoutParams);
	pullDownButton.setOnClickListener(this);
	loginAccountLayout.addView(pullDownButton);
	


	// 清除按钮
	clearButton = new ImageView(context);
	FrameLayout.LayoutParams clearLayoutParams = new FrameLayout.LayoutParams(
		DisplayUtil.getDip(context, 35),
		DisplayUtil.getDip(context, 35));
	clearLayoutParams.gravity = Gravity.RIGHT;
	// The 35-unit right margin equals the pull-down's width, so the clear button sits directly to
	// its left.
	clearLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 35), 0);
	clearButton.setLayoutParams(clearLayoutParams);
	clearButton.setPadding(DisplayUtil.getDip(context, 8),
		DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
		DisplayUtil.getDip(context, 8));
	clearButton.setImageDrawable(DrawableLoader
		.getBitmapDrawable("close_2.png"));
	clearButton.setOnClickListener(this);
	// Visibility is decided once here from the pre-filled account text: the button shows only when
	// a value was filled in. Nothing in this class changes it later, so it keeps this state while
	// the user types or clears.
	clearButton.setVisibility(View.GONE);
	if (!accountEditText.getText().toString().equals("")) {
	    clearButton.setVisibility(View.VISIBLE);
	}
	loginAccountLayout.addView(clearButton);

	// 下拉列表
	accountListView = new ListView(context);
	accountListView.setBackgroundDrawable(DrawableLoader
		.getNinePatchDrawable("drop_down.9.png"));
	LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(
		DisplayUtil.getDip(context, 281),
		DisplayUtil.getDip(context, 106));
	listLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 10));
	accountListView.setLayoutParams(listLayoutParams);
	accountListView.setCacheColorHint(Color.TRANSPARENT);
	accountListView.setVisibility(View.GONE);
	mainLayout.addView(accountListView);

	// 密码
	passwordLayout = new FrameLayout(context);
	passwordLayout.setBackgroundDrawable(DrawableLoader
		.getNinePatchDrawable("edit_text.9.png"));
	LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
		DisplayUtil.getDip(context, 280),
		DisplayUtil.getDip(context, 35));
	passwordLayoutParams.setMargins(0, DisplayUtil.getDip(context, 5), 0, 0);
	passwordLayout.setLayoutParams(passwordLayoutParams);
	mainLayout.addView(passwordLayout);

	// 密码标签
	TextView passwordLabel = new TextView(context);
	passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
	passwordLabel.setText("密　码:");
	passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
	passwordLabel.setTextColor(Color.BLACK);
	passwordLayout.addView(passwordLabel);

	// 密码输入框
	passwordEditText = new EditText(context);
	passwordEditText.setLayoutParams(new LinearLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	// Only left padding is set here, for the label, because the password box has no buttons on its
	// right.
	passwordEditText.setPadding(DisplayUtil.getDip(context, 65), 0, 0, 0);
	passwordEditText.setBackgroundColor(Color.TRANSPARENT);
	// The password variation masks typed characters; DONE is the IME action here, while the
	// account field uses NEXT.
	passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
		| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
	passwordEditText.setHint("请输入密码");
	passwordEditText.setHintTextColor(Color.argb(0xFF, 0xCF, 0xCF, 0xCF));
	// This uses the same fallback as the account field, read from the "password" key of the newest
	// history entry. The two fields fall back independently, so a saved account can appear next to
	// a history password when no password is saved.
	String savedPassword = GameSDK.requireInstance().getSavedPassword();
	if (!StringUtils.isEmpty(savedPassword)) {
	    passwordEditText.setText(savedPassword);
	} else if (GameSDK.requireInstance().getAccountHistory().size() > 0) {
	    passwordEditText.setText(GameSDK.requireInstance().getAccountHistory().get(GameSDK.requireInstance().getAccountHistory().size() - 1).get("password").toString());
	}
	
	passwordLayout.addView(passwordEditText);

	// 登录按钮的布局
	buttonLayout = new RelativeLayout(context);
	// The register and login buttons are each 135 wide, with 5 of inner margin, and sit at the two
	// ends of this 280-wide row, so 280 - 2*135 = 10 units stay between them.
	LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
		DisplayUtil.getDip(context, 280),
		DisplayUtil.getDip(context, 35));
	buttonLayoutParam.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
	buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
	buttonLayout.setLayoutParams(buttonLayoutParam);
	mainLayout.addView(buttonLayout);

	// 注册按钮
	registerButton = new RegisterButton(context);
	RelativeLayout.LayoutParams registerLayoutParams = new RelativeLayout.LayoutParams(
		DisplayUtil.getDip(context, 135),
		LayoutParams.MATCH_PARENT);
	registerLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 5), 0);
	registerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	registerButton.setLayoutParams(registerLayoutParams);
	registerButton.setTextColor(Color.WHITE);
	registerButton.setOnClickListener(this);
	buttonLayout.addView(registerButton);

	// 登录按钮
	loginButton = new LoginButton(context);
	RelativeLayout.LayoutParams loginLayoutParams = new RelativeLayout.LayoutParams(
		DisplayUtil.getDip(context, 135),
		LayoutParams.MATCH_PARENT);
	loginLayoutParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0, 0);
	loginLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	loginButton.setLayoutParams(loginLayoutParams);
	loginButton.setTextColor(Color.WHITE);
	loginButton.setOnClickListener(this);
	buttonLayout.addView(loginButton);

	// 底部文字的布局
	findPasswordLayout = new LinearLayout(context);
	RelativeLayout.LayoutParams findPSWLayoutParams = new RelativeLayout.LayoutParams(
		DisplayUtil.getDip(context, 280),
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	findPasswordLayout.setOrientation(LinearLayout.HORIZONTAL);
	findPasswordLayout.setLayoutParams(findPSWLayoutParams);
	mainLayout.addView(findPasswordLayout);

	// 微信公众号
	wechatLayout = new LinearLayout(context);
	RelativeLayout.LayoutParams wechatLayoutParams = new RelativeLayout.LayoutParams(
		DisplayUtil.getDip(context, 180),
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	wechatLayout.setOrientation(LinearLayout.HORIZONTAL);
	wechatLayout.setLayoutParams(wechatLayoutParams);
	findPasswordLayout.addView(wechatLayout);

	// 微信的标签
	TextView wechatTip = new TextView(context);
	LinearLayout.LayoutParams wechatTipLayoutParams = new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	wechatTipLayoutParams.setMargins(0, separator, 0, separator);
	wechatTip.setLayoutParams(wechatTipLayoutParams);
	wechatTip.setText("微信公众账号:");
	wechatTip.setTextColor(Color.BLACK);
	wechatTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	wechatLayout.addView(wechatTip);

	// 微信公众账号ID
	wechatIdText = new TextView(context);
	LinearLayout.LayoutParams wechatIdLayoutParams = new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	wechatIdLayoutParams.setMargins(0, separator, 0, separator);
	wechatIdText.setLayoutParams(wechatIdLayoutParams);
	// This default id stays until setWechatAccount replaces it or hides the group.
	wechatIdText.setText("demo_wechat");
	wechatIdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	wechatIdText.setTextColor(Color.argb(0xFF, 0xFF, 0x7B, 0x00));
	wechatLayout.addView(wechatIdText);

	// 找回密码的布局
	LinearLayout findPSWTextLayout = new LinearLayout(context);
	RelativeLayout.LayoutParams findPSWTextLayoutParams = new RelativeLayout.LayoutParams(
		DisplayUtil.getDip(context, 100),
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	findPSWTextLayout.setOrientation(LinearLayout.HORIZONTAL);
	// Right gravity pushes the link to the right edge of its 100-unit box, and so to the right
	// edge of the row.
	findPSWTextLayout.setGravity(Gravity.RIGHT);
	findPSWTextLayout.setLayoutParams(findPSWTextLayoutParams);
	findPasswordLayout.addView(findPSWTextLayout);

	// 找回密码文字
	findPasswordText = new TextView(context);
	LinearLayout.LayoutParams findPSWParams = new LinearLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT,
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	findPSWParams.setMargins(0, separator, 0, separator);
	findPasswordText.setLayoutParams(findPSWParams);
	findPasswordText.setText("找回密码");
	findPasswordText.setTextColor(0xFF999999);
	findPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	// setFlags replaces all paint flags with the underline flag alone.
	findPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 添加下划线
	findPasswordText.setOnClickListener(this);
	findPSWTextLayout.addView(findPasswordText);

	// 公告
	serviceText = new TextView(context);
	LinearLayout.LayoutParams serviceTextParams = new LinearLayout.LayoutParams(
		DisplayUtil.getDip(context, 280),
		RelativeLayout.LayoutParams.WRAP_CONTENT);
	serviceTextParams.setMargins(separator, 0, separator, separator);
	serviceText.setLayoutParams(serviceTextParams);
	serviceText.setPadding(separator, separator / 2, separator,
		separator / 2);
	serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
	serviceText.setTextColor(0xFF999999);
	serviceText.setGravity(Gravity.CENTER_VERTICAL);
	serviceText.setBackgroundColor(0xFFEBEBEB);
	mainLayout.addView(serviceText);
    }

    public void setNotice(String notice) {
	// The notice is parsed as HTML, so markup in it is shown as styled text.
	serviceText.setText(Html.fromHtml(notice));
    }

    public void setWechatAccount(String id) {
	// A null or empty id hides the whole WeChat group with INVISIBLE rather than GONE, so it keeps
	// its 180 units of width and the find-password link stays at the right.
	if (id != null && !id.equals("")) {
	    wechatIdText.setText(id);
	} else {
	    wechatLayout.setVisibility(View.INVISIBLE);
	}
    }

    /**
     * Returns the text exactly as typed, without trimming.
     */
    public String getAccount() {
	return accountEditText.getText().toString();
    }
    
    public String getPassword() {
	return passwordEditText.getText().toString();
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
	this.loginListener = loginListener;
    }

    public void setOnRegisterListener(OnRegisterListener registerListener) {
	this.registerListener = registerListener;
    }

    public void setOnForgetPasswordListener(
	    OnForgetPasswordListener forgetPasswordListener) {
	this.forgetPasswordListener = forgetPasswordListener;
    }

    public void setOnAccountDropDownListener(OnAccountDropDownListener listener) {
	this.accountDropDownListener = listener;
    }

    public interface OnLoginListener {
	void onLogin(String account, String password);
    }

    public interface OnRegisterListener {
	void onRegister();
    }

    public interface OnForgetPasswordListener {
	void onForgetPassword();
    }

    /**
     * This is handed the list and both input fields each time the list opens from the pull-down.
     */
    public interface OnAccountDropDownListener {
	void onAccountDropDown(ListView dropDownList, EditText accountField,
		EditText passwordField);
    }

    @Override
    public void onClick(View view) {
	// Taps are routed by comparing the clicked view by identity with the stored widgets; a view
	// with no branch is ignored.
	if (view == registerButton) {
	    if (registerListener != null) {
		registerListener.onRegister();
	    }
	} else if (view == loginButton) {
	    String loginAccount = getAccount();
	    String password = getPassword();
	    // An empty account is reported first, then an empty password, each in a long toast. Only
	    // when both are filled is onLogin called, and with no login listener a valid tap does
	    // nothing.
	    if (StringUtils.isEmpty(loginAccount)) {
		Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_LONG).show();
	    } else if (StringUtils.isEmpty(password)) {
		Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
	    } else if (loginListener != null) {
		loginListener.onLogin(loginAccount, password);
	    }
	} else if (view == findPasswordText) {
	    if (forgetPasswordListener != null) {
		forgetPasswordListener.onForgetPassword();
	    }
	} else if (view == pullDownButton) {
	    // GONE means the list is closed. The drop-down listener runs before the list is shown, and
	    // then the password, button and footer rows are hidden so the list takes their place. This
	    // listener is used without a null check, so it must be registered before the button is
	    // tapped. Any other visibility closes the list and restores the rows.
	    if (accountListView.getVisibility() == View.GONE) {
		accountDropDownListener.onAccountDropDown(accountListView,
			accountEditText, passwordEditText);
		passwordLayout.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
		findPasswordLayout.setVisibility(View.GONE);
		accountListView.setVisibility(View.VISIBLE);
	    } else {
		accountListView.setVisibility(View.GONE);
		passwordLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		findPasswordLayout.setVisibility(View.VISIBLE);
	    }
	} else if (view == clearButton) {
	    // Both inputs are emptied, not only the account field beside the button; clearButton
	    // itself stays visible.
	    accountEditText.setText("");
	    passwordEditText.setText("");

	}
    }
}
