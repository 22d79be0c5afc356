/*
 * Builds a fixed-size, centered panel that shows two ways to recover a password: a tappable
 * website link and a tappable support mail address. The panel also has a back button and a confirm
 * button. init creates the whole view tree in code, using dip sizes from DisplayUtil, and nests a
 * grey frame, a white main column, a title row and a content column. The two buttons send their
 * clicks through onClick to the single registered OnMethodSelectListener. The links are handled by
 * LinkMovementMethod and never reach that listener.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.activity.payway.PayButton;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.ui.BaseDialog;
import com.veldezo.shoumeng.sdk.ui.widget.BackButton;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class FindPasswordMethodsView extends BaseDialog implements View.OnClickListener{

	private final int  idOne = 0x0001;
	/**
	 * Ids that init passes to setId on the two method headings and their detail lines.
	 */
	private final int  idMethodOneTitle = 0x0002;
	private final int  idMethodOneContent = 0x0003;
	private final int  idMethodTwoTitle = 0x0004;
	private final int  idMethodTwoContent = 0x0005;
    private final int  idSix = 0x0006;
    private final int  idSeven = 0x0005;
    /**
     * Ids that init gives the back button and the title text.
     */
    private final int idBack= 0x0003;
    private final int idTitle = 0x0004;
    
    /**
     * Kept as fields so onClick can tell which button was pressed by comparing the clicked view by
     * identity.
     */
    private Button backButton, confirmButton;
    /**
     * Holds the grey lead-in text with the clickable site address span built in init.
     */
    private SpannableString siteLinkText;
    
    /**
     * Null until setListener is called; while it is null, every button click is dropped.
     */
    private OnMethodSelectListener listener;
    
    /**
     * Codes passed to OnMethodSelectListener. The confirm button sends METHOD_CONFIRM and the back
     * button sends METHOD_BACK.
     */
    public static final int METHOD_CONFIRM = 0x0001; 
    public static final int METHOD_BACK = 0x0002; 
    
	/**
	 * All three constructors only forward to BaseDialog; the view tree itself is built by init.
	 */
	public FindPasswordMethodsView(Context context) {
		super(context);
	}
	
	public FindPasswordMethodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FindPasswordMethodsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Replaces any earlier listener; passing null makes both buttons do nothing.
	 */
	public void setListener(OnMethodSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Clicks on any view other than the two buttons fall through both branches and are
		// ignored.
		if (listener != null) {
			if (view == confirmButton) {
				listener.onMethodSelected(METHOD_CONFIRM);
			} else if (view == backButton) {
				listener.onMethodSelected(METHOD_BACK);
			}
		}
	}

	@Override
	protected void init(Context context) {
		// The dialog wraps its content, so it shrinks to the fixed-size frame below.
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		
		// A 330x270 dip grey frame wraps a 320x260 dip white panel, so once the panel is centered
		// a 5 dip grey border shows on each side.
		LinearLayout backgroundLayout = new LinearLayout(context);
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
												DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 270)));
		backgroundLayout.setBackgroundColor(0xffefefef);
		backgroundLayout.setGravity(Gravity.CENTER);
		this.addView(backgroundLayout);
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
												DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 260)));
		mainLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.addView(mainLayout);	
		
		int margin = DisplayUtil.getDip(context, 5);
		RelativeLayout.LayoutParams layoutParams;
		
		// 标题布局
		RelativeLayout titleLayout = new RelativeLayout(context);
		// Title row is 40 dip tall; together with the 205 dip content column it uses 245 of the
		// panel's 260 dip.
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
										DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context, 40));
		

		titleLayout.setLayoutParams(titleLayoutParams);
		mainLayout.addView(titleLayout);
		
		// The back button is pinned to the left edge and centered vertically, while the title is
		// centered over the whole row.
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
		
		//主内容布局
		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
										DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 205));
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(contentLayout);
		
		TextView methodOneTitle = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT);
		methodOneTitle.setPadding(margin * 4, margin, margin, margin);
		methodOneTitle.setLayoutParams(layoutParams);
		methodOneTitle.setText("1.您可以通过手机或电脑");
		methodOneTitle.setId(idMethodOneTitle);
		methodOneTitle.setTextColor(Color.BLACK);
		methodOneTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		contentLayout.addView(methodOneTitle);
		
		
		// The first two characters are a lead-in word and the last four a closing phrase, so the
		// range 2 to length minus 4 covers only the site address. That range gets both the link
		// and the blue color, on top of the grey applied to the whole string.
		siteLinkText = new SpannableString("访问www.gamecenter.example找回密码");
		siteLinkText.setSpan(new ForegroundColorSpan(0xff696969), 0, siteLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		siteLinkText.setSpan(new URLSpan("http://www.gamecenter.example"), 2, siteLinkText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		siteLinkText.setSpan(new ForegroundColorSpan(0xff1783d8), 2, siteLinkText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView methodOneContent = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT);
		methodOneContent.setPadding(margin * 6, margin, margin, margin);
		methodOneContent.setLayoutParams(layoutParams);
		methodOneContent.setText(siteLinkText);
		methodOneContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		methodOneContent.setId(idMethodOneContent);
		// LinkMovementMethod makes the URLSpan react to taps; without it the address would show in
		// blue but not open.
		methodOneContent.setMovementMethod(LinkMovementMethod.getInstance());
		contentLayout.addView(methodOneContent);
		
		
		TextView methodTwoTitle = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT);
		methodTwoTitle.setPadding(margin * 4, margin, margin, margin);
		methodTwoTitle.setLayoutParams(layoutParams);
		methodTwoTitle.setText("2.您也可以通过以下方式联系我们");
		methodTwoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		methodTwoTitle.setId(idMethodTwoTitle);
		methodTwoTitle.setTextColor(Color.BLACK);
		
		contentLayout.addView(methodTwoTitle);
		
		// The label before the address is five characters, four plus the colon, so the mail link
		// and blue color run from index 5 to the end.
		SpannableString serviceEMail = new SpannableString("客服邮箱:service@gamecenter.example");
		serviceEMail.setSpan(new ForegroundColorSpan(0xff696969), 0, serviceEMail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceEMail.setSpan(new URLSpan("mailto:service@gamecenter.example"), 5, serviceEMail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceEMail.setSpan(new ForegroundColorSpan(0xff1783d8), 5, serviceEMail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView methodTwoContent = new TextView(context);
		layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT);
		methodTwoContent.setPadding(margin * 6, margin, margin * 2, margin);
		methodTwoContent.setLayoutParams(layoutParams);
		methodTwoContent.setText(serviceEMail);
		methodTwoContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		methodTwoContent.setId(idMethodTwoContent);
		methodTwoContent.setMovementMethod(LinkMovementMethod.getInstance());
		contentLayout.addView(methodTwoContent);
		
		// Styled as a PayButton, 280 dip wide with 5 dip above and below. Its click reaches the
		// listener as METHOD_CONFIRM.
		confirmButton = new PayButton(context);
		contentLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 35));
		contentLayoutParams.setMargins(0, margin, 0, margin);
		confirmButton.setLayoutParams(contentLayoutParams);
		confirmButton.setOnClickListener(this);
		confirmButton.setText("知道了");
		contentLayout.addView(confirmButton);
	}

	/**
	 * Receives METHOD_CONFIRM or METHOD_BACK from this dialog's onClick.
	 */
	public static interface OnMethodSelectListener {
		void onMethodSelected(int method);
	}
	
	

}
