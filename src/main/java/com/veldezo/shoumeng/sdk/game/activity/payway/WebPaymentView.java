/*
 * Shows a payment web page above an amount field and a create-order button, and reports a valid
 * amount to an AmountChooseListener. init builds the layout, keeps navigation inside the WebView
 * and ties a loading dialog to page loads. loadPayPage starts the page and needs the WebView that
 * init creates. onClick parses the field through getInputAmount and forwards only positive
 * amounts, together with the payway.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.activity.account.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class WebPaymentView extends PaywayView implements View.OnClickListener {

	private EditText amountInput;

	private PayButton createOrderButton;
	WebView webView;
	private AmountChooseListener amountChooseListener;

	public WebPaymentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAmountChooseListener(
			AmountChooseListener paywayAmountChooseListener) {
		this.amountChooseListener = paywayAmountChooseListener;
	}

	public WebPaymentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebPaymentView(Context context, PaymentRequest info, String payway) {
		super(context, info, payway);
	}

	@Override
	protected void init(Context context) {
		LinearLayout mainLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.rgb(212, 212, 212));
		mainLayoutParams.topMargin = DisplayUtil.getDip(context, 1);
		this.addView(mainLayout, mainLayoutParams);

		// 5dp边界
		int margin = DisplayUtil.getDip(context, 5);

		ScrollView scrollView = new ScrollView(context);
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// In the vertical layout the web area gets weight 1 and the input row weight 5, and these
		// weights split the height between them.
		scrollViewLayoutParams.weight = 1;
		scrollView.setLayoutParams(scrollViewLayoutParams);
		mainLayout.addView(scrollView, scrollViewLayoutParams);

		webView = new WebView(context);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webViewParams);
		// One dialog serves every page load: onPageStarted shows it, and onPageFinished or
		// onReceivedError closes it.
		final LoadingDialog progressView = new LoadingDialog(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is loaded again in this same WebView, and returning true marks the
				// navigation as handled here, so the page never leaves this view.
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressView != null)
					progressView.close();
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progressView != null)
					progressView.show();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (progressView != null)
					progressView.close();
			}
		});
		scrollView.addView(webView);

		LinearLayout editLayout = new LinearLayout(context);
		LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editLayoutParams.weight = 5;
		editLayoutParams.topMargin = 1;
		editLayout.setPadding(margin, margin, margin, margin);
		editLayout.setBackgroundColor(Color.WHITE);
		editLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(editLayout, editLayoutParams);

		amountInput = new EditText(context);
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editParams.setMargins(margin * 2, 0, 0, 0);
		amountInput.setLayoutParams(editParams);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setHint("请输入充值金额并创建订单");
		// Set after setLayoutParams but on the same params object, so it still applies at layout;
		// in the row the field gets weight 2 and the button weight 3.
		editParams.weight = 2;
		// A positive requested amount prefills the field; otherwise only the hint shows.
		if (paymentInfo.getRequestAmount() > 0)
			amountInput.setText("" + paymentInfo.getRequestAmount());
		editLayout.addView(amountInput);

		// 创建订单按钮区域
		createOrderButton = new PayButton(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		buttonParams.setMargins(margin * 2, 0, 0, margin);
		buttonParams.weight = 3;
		createOrderButton.setLayoutParams(buttonParams);
		createOrderButton.setText("创建订单");
		createOrderButton.setOnClickListener(this);
		editLayout.addView(createOrderButton);
	}

	/**
	 * webView is created only in init, so this must run after init.
	 */
	public void loadPayPage() {
		webView.loadUrl("https://www.payment.example/service/bank/pay");
	}

	/**
	 * Returns -1 without a toast if the field does not exist, the parsed value if it is positive,
	 * and otherwise 0 after a toast. For example "50" gives 50, while "", "0" or a number too
	 * large for an int gives 0, because the parse throws NumberFormatException or the result fails
	 * the positive check.
	 */
	private int getInputAmount() {
		if (amountInput == null)
			return -1;
		try {
			int amount = Integer.valueOf(amountInput.getText().toString());
			if (amount > 0) {
				return amount;
			}
		} catch (NumberFormatException e) {
		}
		makeToast("金额输入错误，请输入正确的金额");
		return 0;
	}

	private void makeToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		if (v == this.createOrderButton) {
			int amount = getInputAmount();
			// Both error results, -1 and 0, fail this check, so neither reaches the listener.
			if (amount > 0) {
				if (amountChooseListener != null) {
					amountChooseListener.onAmountChosen(payway, amount);
				}
			}
		}

	}
}
