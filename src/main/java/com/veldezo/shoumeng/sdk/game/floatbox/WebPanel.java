/*
 * Title-bar panel holding a single WebView that fills it; callers reach the view through the
 * public field to load content.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.view.title.TitleBarWithPay;

public class WebPanel extends TitleBarWithPay {
	/**
	 * Created in init by every constructor, so it is non-null once construction returns.
	 */
	public WebView webView;

	public WebPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WebPanel(Context context, String title) {
		super(context, title);
		init(context);
	}

	public WebPanel(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		webView = new WebView(context);
		addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

}
