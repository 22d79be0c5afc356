/*
 * Builds the same vertical panel and 35dip title row as a back button, centred title and pay
 * button, but routes taps outward. The back button only notifies an optional
 * BackButtonClickListener, while the pay button notifies an optional PayButtonClickListener and
 * then hands control to GameSDK's float payment listener. Listeners are read at tap time, so they
 * can be set before or after initView. The AttributeSet constructor skips initView, leaving
 * titleText and the buttons null until it is called.
 */
package com.veldezo.shoumeng.sdk.game.view.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.ui.widget.TitleBackButton;
import com.veldezo.shoumeng.sdk.game.floatbutton.TitlePayButton;

/**
 * 带返回和充值按钮的标题控件
 * 
 */
public class TitleBarWithPay extends LinearLayout {
	protected String title;
	private TextView titleText;
	/** 标题文字、返回按钮、充值按钮的ID */
	private int ID_TITLE = 1, ID_BACK = 2, ID_PAY = 3;
	protected Button backButton, payButton;
	/**
	 * Optional and read on each tap, so a null listener or one set later is handled.
	 */
	private BackButtonClickListener backListener;
	private PayButtonClickListener payListener;

	/**
	 * Callback for the back button; the bar takes no other action on back.
	 */
	public interface BackButtonClickListener {
		public void onBackButtonClick();
	}

	/**
	 * Callback run first on a pay tap, before the host activity is finished.
	 */
	public interface PayButtonClickListener {
		public void onPayButtonClick();
	}

	public void setBackButtonClickListener(
			BackButtonClickListener onBackButtonClickListener) {
		backListener = onBackButtonClickListener;
	}

	public void setPayButtonClickListener(
			PayButtonClickListener onPayButtonClickListener) {
		payListener = onPayButtonClickListener;
	}

	public TitleBarWithPay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarWithPay(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 指定标题的构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 */
	public TitleBarWithPay(Context context, String title) {
		super(context);
		// Stored before initView, which reads it once; later changes to this field do not reach
		// the text view.
		this.title = title;
		initView(context);
	}

	/**
	 * 初始化视图
	 */
	public void initView(final Context context) {
		// 总布局，垂直排布
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(0xfff0eff4);
		this.setOrientation(LinearLayout.VERTICAL);

		// 标题栏布局
		RelativeLayout titleLayout = new RelativeLayout(context);
		LayoutParams titleLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 35));
		titleLayout.setLayoutParams(titleLayoutParams);
		this.addView(titleLayout);

		// 返回按钮
		backButton = new TitleBackButton(context);
		backButton.setId(ID_BACK);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(
						context, 30));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0,
				0);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackClicked, which is public and can be overridden or called
				// directly.
				onBackClicked();

			}
		});

		titleLayout.addView(backButton);

		// 右上角充值按钮
		payButton = new TitlePayButton(context);

		payButton.setId(ID_PAY);

		RelativeLayout.LayoutParams payButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 60), DisplayUtil.getDip(
						context, 30));
		payButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		payButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		payButtonLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context,
				5), 0);
		payButton.setLayoutParams(payButtonLayoutParams);
		// Order on tap: payListener runs, then, if the game has a float payment listener, the host
		// activity is finished and that listener gets onPay(0). The context must be
		// an Activity for the cast.
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if (payListener != null) {
                    payListener.onPayButtonClick();
                }
				//游戏是否打开了浮动支付界面的开关
				if (GameSDK.requireInstance().getFloatPaymentListener() != null) {
					((Activity)getContext()).finish();
					if (GameSDK.requireInstance().getFloatPaymentListener() != null) {
						GameSDK.requireInstance().getFloatPaymentListener().onPay(0);
					}
				}
			}
		});

		titleLayout.addView(payButton);

		//游戏是否打开了浮动支付界面的开关
		if (GameSDK.requireInstance().hasFloatPaymentListener()) {
			payButton.setVisibility(View.VISIBLE);
		} else {
			payButton.setVisibility(View.GONE);
		}

		titleText = new TextView(context);
		titleText.setId(ID_TITLE);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleTextLayout);
		titleText.setGravity(Gravity.CENTER);

		// A null or empty title leaves the text blank until setTitle is called.
		if (!StringUtils.isEmpty(title)) {
			titleText.setText(title);
		}

		titleText.setTextColor(Color.BLACK);
		titleLayout.addView(titleText);

	}

	/**
	 * Does nothing when no listener is set, so the back button is inert by default.
	 */
	public void onBackClicked() {
		if (backListener != null) {
			backListener.onBackButtonClick();
		}
	}

	public void setTitle(String strTitle) {
		// Needs initView first; titleText is null otherwise.
		titleText.setText(strTitle);
	}

	public void setPayButtonVisibility(int visibility) {
		// Can show the button even without a float payment listener, in which case a tap runs only
		// payListener.
		payButton.setVisibility(visibility);
	}

	public void setBackButtonVisibility(int visibility) {
		// Changes visibility only; the click handler and listener stay in place.
		backButton.setVisibility(visibility);
	}

}
