/*
 * Extends TitleBarWithPay by appending a ProgressWebView after whatever the parent constructor
 * adds. Every constructor calls init after super, so the web view is always the last child.
 * Callers reach the page through the public contentView field.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.activity.account.ProgressWebView;
import com.veldezo.shoumeng.sdk.game.view.title.TitleBarWithPay;

/**
 * Title bar with a pay option, with a ProgressWebView filling the rest of the space.
 */
public class SdkContentView extends TitleBarWithPay {

	/**
	 * Assigned once in init and exposed so the hosting screen can load URLs into it directly.
	 */
	public ProgressWebView contentView;

	public SdkContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SdkContentView(Context context, String title) {
		super(context, title);
		init(context);
	}

	public SdkContentView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.contentView = new ProgressWebView(context);
		this.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

}
