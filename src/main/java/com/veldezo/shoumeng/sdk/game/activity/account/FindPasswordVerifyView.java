/*
 * Builds a fixed-size, centered password-recovery panel. The user types an account name and asks
 * to verify it, or chooses another recovery route. init assembles the view tree in code with dip
 * sizes from DisplayUtil: a grey frame, a white column with a title row and back button, an
 * explanatory line, an account field with an overlaid label, a verify button, and a sentence with
 * a clickable phrase. onClick turns these three clickable views into calls on the registered
 * OnVerifyListener, passing an action code and a string. The only check on the account is that it
 * is not empty.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.payway.PayButton;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.ui.BaseDialog;
import com.veldezo.shoumeng.sdk.ui.widget.BackButton;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class FindPasswordVerifyView extends BaseDialog implements View.OnClickListener{

    /**
     * Ids that init gives the back button and the title text through setId.
     */
    private final int idBack= 0x0003;
    private final int idTitle = 0x0004;
    /**
     * Action codes sent to OnVerifyListener. onClick sends ACTION_VERIFY for the verify button,
     * ACTION_OTHER for the underlined phrase and ACTION_BACK for the back button.
     */
    public static final int ACTION_LOOKUP = 0x0001;
    public static final int ACTION_OTHER  = 0x0002;
    public static final int ACTION_BACK = 0x0003;
    public static final int ACTION_VERIFY = 0x0005;
    
    /**
     * The clickable views are fields so onClick can match the clicked view by identity.
     * accountInput is read again on each verify click.
     */
    private Button backButton;
    private EditText accountInput;
    private Button verifyButton;
    private TextView otherMethodsLink;
    
    private boolean loading = false;
    
    /**
     * Null until setVerifyListener is called. While it is null, onClick does nothing at all, not
     * even the empty-account toast.
     */
    private OnVerifyListener listener;
    
	/**
	 * All three constructors only forward to BaseDialog; the views are created by init.
	 */
	public FindPasswordVerifyView(Context context) {
		super(context);
	}
	
	public FindPasswordVerifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FindPasswordVerifyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Replaces any earlier listener; passing null turns off all click handling.
	 */
	public void setVerifyListener(OnVerifyListener listener) {
		this.listener = listener;
	}

	@Override
	protected void init(Context context) {
		// The dialog wraps its content, so it takes the size of the fixed frame below.
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		
		// A 330x270 dip grey frame wraps a 320x260 dip white panel, leaving a 5 dip grey border on
		// each side once centered.
		LinearLayout backgroundLayout = new LinearLayout(context);
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
												DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 270)));
		backgroundLayout.setBackgroundColor(0xffefefef);
		backgroundLayout.setGravity(Gravity.CENTER);
		this.addView(backgroundLayout);
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
												DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 260)));
		mainLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		backgroundLayout.addView(mainLayout);
		
		// Base spacing unit of 5 dip. The rows below use it doubled, giving 10 dip gaps around the
		// verify button and above the second route.
		int margin = DisplayUtil.getDip(context, 5);
		RelativeLayout.LayoutParams layoutParams;
		
		// The 40 dip title row plus the 200 dip content column fill 240 of the panel's 260 dip.
		RelativeLayout titleLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
												DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context, 40));
		titleLayout.setLayoutParams(titleLayoutParams);
		mainLayout.addView(titleLayout);
		
		// The back button sits at the left edge, vertically centered, and the title is centered
		// across the whole row.
		backButton = new BackButton(context);
		layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 35), DisplayUtil.getDip(context, 35));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(layoutParams);
		backButton.setOnClickListener(this);
		backButton.setId(idBack);
		titleLayout.addView(backButton);
		
		TextView titleText = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(layoutParams);
		titleText.setText("找回密码");
		titleText.setTextColor(0xffff6600);
		titleText.setId(idTitle);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		
		titleLayout.addView(titleText);
		
		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
											DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 200));
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(contentLayout);
		
		LinearLayout methodOneLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams methodOneLayoutParams = new RelativeLayout.LayoutParams(
															DisplayUtil.getDip(context, 280), LinearLayout.LayoutParams.WRAP_CONTENT);
		methodOneLayout.setOrientation(LinearLayout.HORIZONTAL);
		methodOneLayout.setLayoutParams(methodOneLayoutParams);
		methodOneLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(methodOneLayout);
		
		TextView methodOneText = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		methodOneText.setLayoutParams(layoutParams);
		methodOneText.setText("1.已绑定邮箱或者手机,可通过邮箱验证或者手机验证找回");
		methodOneText.setTextColor(Color.BLACK);
		methodOneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		
		methodOneLayout.addView(methodOneText);
		
		// FrameLayout stacks its children, so the label and the input overlap. The input's 65 dip
		// left padding pushes the typed text past the label, which itself starts 10 dip in.
		FrameLayout accountLayout = new FrameLayout(context);
		accountLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 40));
		accountLayout.setLayoutParams(loginAccountLayoutParams);
		contentLayout.addView(accountLayout);
		
		TextView accountLabel = new TextView(context);
		accountLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		accountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		accountLabel.setText("账号:");
		accountLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		accountLabel.setGravity(Gravity.CENTER_VERTICAL);
		accountLabel.setTextColor(Color.BLACK);
		accountLayout.addView(accountLabel);
		
		accountInput = new EditText(context);
		accountInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		accountInput.setPadding(DisplayUtil.getDip(context, 65), 0, 0, 0);
		// Transparent so the edit_text nine-patch on the frame shows through as the field's
		// border.
		accountInput.setBackgroundColor(Color.TRANSPARENT);
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// The keyboard shows a Done action, but no editor-action listener is set here, so Done
		// does not start verification; only the button does.
		accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		accountLayout.addView(accountInput);
		
		LinearLayout verifyButtonLinearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams verifyButtonLayoutParams = new RelativeLayout.LayoutParams(
												DisplayUtil.getDip(context, 280), LinearLayout.LayoutParams.WRAP_CONTENT);
		verifyButtonLayoutParams.setMargins(0, margin * 2, 0, margin * 2);
		verifyButtonLinearLayout.setLayoutParams(verifyButtonLayoutParams);
		verifyButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyButtonLinearLayout.setGravity(Gravity.CENTER);
		contentLayout.addView(verifyButtonLinearLayout);
		
		// Fills the 280 dip row through FILL_PARENT and weight 1. The top margin of 10 is a raw
		// pixel count, unlike the getDip sizes around it.
		verifyButton = new PayButton(context);
		LinearLayout.LayoutParams verifyPhoneButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 40));
		verifyPhoneButtonParams.setMargins(0, 10, 0, 0);
		verifyPhoneButtonParams.weight = 1;
		verifyButton.setLayoutParams(verifyPhoneButtonParams);
		verifyButton.setOnClickListener(this);
		verifyButton.setText("手机验证");
		verifyButtonLinearLayout.addView(verifyButton);
		
		// The second route is one sentence split across three TextViews in a 30 dip horizontal
		// row, so only the middle phrase is clickable.
		LinearLayout methodTwoTextLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams methodTwoTextLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 30));
		methodTwoTextLayoutParams.setMargins(0, margin * 2, 0, margin);
		methodTwoTextLayout.setLayoutParams(methodTwoTextLayoutParams);
		methodTwoTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		methodTwoTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(methodTwoTextLayout);
		
		TextView methodTwoText = new TextView(context);
        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin * 2, margin, margin);
		methodTwoText.setLayoutParams(layoutParams);
		methodTwoText.setText("2.未绑定邮箱或者手机,通过");
		methodTwoText.setTextColor(Color.BLACK);
		methodTwoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		methodTwoTextLayout.addView(methodTwoText);
		
		otherMethodsLink = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		otherMethodsLink.setLayoutParams(layoutParams);
		otherMethodsLink.setText("其他方式");
		otherMethodsLink.setTextColor(0xff1783d8);
		otherMethodsLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// Underline and fake bold are set on the view's paint rather than through spans, so they
		// cover the whole phrase. Clicks arrive through setOnClickListener, not through a URLSpan.
		TextPaint otherMethodsTp = otherMethodsLink.getPaint();
		otherMethodsTp.setFakeBoldText(true);
		otherMethodsTp.setUnderlineText(true);
		otherMethodsLink.setOnClickListener(this);
		methodTwoTextLayout.addView(otherMethodsLink);
		
		TextView methodTwoEndText = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		methodTwoEndText.setLayoutParams(layoutParams);
		methodTwoEndText.setText("找回");
		methodTwoEndText.setTextColor(Color.BLACK);
		methodTwoEndText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		methodTwoTextLayout.addView(methodTwoEndText);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			if (view == verifyButton) {
				// Only an exactly empty string is refused with a toast. An account made only of
				// spaces is passed on unchanged.
				if (accountInput.getText().toString().equals("")) {
					GameSDK.requireInstance().makeToast("账号不能为空");
				} else {
					// The text is read again here rather than reused from the check above; both
					// reads give the same value within one click.
					listener.onVerifyAction(ACTION_VERIFY, accountInput.getText().toString());
				}
			}else if (view == otherMethodsLink) {
				// The link and back actions carry an empty string as their data.
				listener.onVerifyAction(ACTION_OTHER, "");
			} else if (view == backButton) {
				listener.onVerifyAction(ACTION_BACK, "");
			}
		}
		
	}
	
	/**
	 * Receives the action code from onClick. data holds the typed account for ACTION_VERIFY and an
	 * empty string for ACTION_OTHER and ACTION_BACK.
	 */
	public static interface OnVerifyListener {
		void onVerifyAction(int action, String data);
	}

}
