/*
 * Full-screen page for paying in a web page: a title bar with a back button and a title, above a
 * WebView that fills the rest. The back button reports to a PaymentView.OnBackButtonClickListener
 * set from outside. The title starts as a waiting message and is replaced by each loaded page's
 * title. init only loads a blank page, so outside code loads content through getWebView.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.ui.widget.TitleBackButton;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;

public class WebPayView extends LinearLayout {

	/**
	 * Null until set; back clicks are ignored while it is null.
	 */
	private PaymentView.OnBackButtonClickListener backListener;

	private WebView webView;
	private TextView titleText;

	public WebPayView(Context context) {
		super(context);
		init(context);
	}

	public WebPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(LinearLayout.VERTICAL);

		/************** 顶栏 **************/
		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 35));
		titleLayout.setLayoutParams(params);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("vertical_title_bg.9.png"));

		this.addView(titleLayout);

		Button backButton = new TitleBackButton(context);
		// The 46 by 35dp back button fills the bar's full height.
		backButton.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 46), DisplayUtil.getDip(
				context, 35)));
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (backListener != null) {
					backListener.onBackClick();
				}
			}
		});
		titleLayout.addView(backButton);

		titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleTextLayout.addRule(RelativeLayout.LEFT_OF, backButton.getId());
		titleText.setLayoutParams(titleTextLayout);
		titleText.setText("支付中，请稍候...");
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleLayout.addView(titleText);

		/************************* WebView ****************************/

		webView = new WebView(context);
		webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// JavaScript is enabled for the pages loaded here.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			// Every link is loaded into this same WebView, and returning true marks the URL as
			// handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Each finished page's title replaces the waiting text set above.
				titleText.setText(view.getTitle());
			}

		});
		// Starts on a blank page; real content must be loaded through getWebView.
		webView.loadUrl("about:blank");
		this.addView(webView);

	}

	/**
	 * Loads made through this view use the client set in init, so link handling and title updates
	 * apply to them.
	 */
	public WebView getWebView() {
		return webView;
	}

	/**
	 * 设置返回按钮的点击事件进行监听
	 * 
	 * @param onBackButtonClickListener
	 *            监听器对象
	 */
	public void setOnBackButtonClickListener(PaymentView.OnBackButtonClickListener onBackButtonClickListener) {
		this.backListener = onBackButtonClickListener;
	}
}
