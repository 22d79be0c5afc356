/*
 * WebView that draws a thin horizontal progress bar across its top edge while pages load. The bar
 * is a child placed with absolute-layout parameters. ProgressChromeClient shows and advances it
 * during loading and hides it at 100, and onScrollChanged moves it to the current scroll offset so
 * it stays at the top of the visible area. JavaScript and script-opened windows are enabled.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class ProgressWebView extends WebView {

	private ProgressBar progressBar;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	private void init(Context context) {
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// 3dp high and full width, starting at position 0,0.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil
						.getDip(context, 3), 0, 0));
		this.addView(progressBar);

		setWebChromeClient(new ProgressChromeClient());
		// A plain WebViewClient keeps link navigation inside this view.
		setWebViewClient(new WebViewClient());
		
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 40 the bar is made visible if hidden and set to 40; at 100 or more it is hidden
			// until the next load reports less.
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast holds because init gave the bar AbsoluteLayout parameters; updating x and y to
		// the scroll offset pins it to the visible top.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
