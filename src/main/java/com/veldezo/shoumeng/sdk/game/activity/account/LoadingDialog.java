/*
 * Full-screen progress overlay that serves as a request's ProgressIndicator. A translucent layer
 * centres a LoadingView that shows a fixed waiting message. The dialog's onShow and onHide hooks
 * forward to the LoadingView's show and close.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.ui.WindowDialog;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.view.LoadingView;
import com.veldezo.shoumeng.sdk.view.ProgressIndicator;

/**
 * 请求过程中的加载框：窗口层级的对话框里放一个{@link LoadingView}
 */
public class LoadingDialog extends WindowDialog implements ProgressIndicator {

	private LoadingView loadingView;

	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Alpha 50 of 255 dims the screen by about a fifth.
		setBackgroundColor(Color.argb(50, 40, 40, 40));
		setGravity(Gravity.CENTER);
		// Clickable, so touches on the overlay are consumed and do not reach the views beneath it
		// while loading.
		setClickable(true);

		loadingView = new LoadingView(context);
		loadingView.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 320.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingView.setMessage("加载中，请稍候...");

		addView(loadingView);

		// Starts in the hidden state through the inherited flag.
		showing = false;
	}

	@Override
	protected void onShow() {
		loadingView.show();
	}

	@Override
	protected void onHide() {
		loadingView.close();
	}
}
