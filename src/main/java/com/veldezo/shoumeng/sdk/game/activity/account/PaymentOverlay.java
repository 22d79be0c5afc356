/*
 * Shows a translucent full-screen layer with a centred loading panel carrying the payment message,
 * driven by the show and hide hooks of WindowDialog. init builds the panel once. onShow and onHide
 * then open or close it, and loadingShown makes each act only on a real state change, so repeated
 * show or hide calls do not reopen or reclose the panel.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.resource.StringKey;
import com.veldezo.shoumeng.sdk.resource.StringLoader;
import com.veldezo.shoumeng.sdk.ui.WindowDialog;
import com.veldezo.shoumeng.sdk.view.LoadingView;
import com.veldezo.shoumeng.sdk.view.ProgressIndicator;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * Full-screen loading overlay shown while a payment is in progress. It tracks its own visible
 * state in loadingShown, separately from the inherited showing field.
 */
public class PaymentOverlay extends WindowDialog implements ProgressIndicator{

	private LoadingView payView;
	/**
	 * True from a state-changing onShow until the next onHide; starts false to match the panel,
	 * which is built closed.
	 */
	private boolean loadingShown = false;

	public PaymentOverlay(Context context) {
		super(context);
	}

	public PaymentOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the panel that onShow and onHide rely on, so payView is non-null only after this has
	 * run.
	 */
	@Override
	protected void init(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.argb(50, 40, 40, 40));
		this.setGravity(Gravity.CENTER);
		// Being clickable makes the overlay consume touches, so taps do not reach the views
		// beneath it while it is up.
		this.setClickable(true);
		payView = new LoadingView(context);
		// The panel is fixed at 320dp wide with a content-sized height, and the overlay's centre
		// gravity places it in the middle.
		payView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
		payView.setMessage(StringLoader.getString(StringKey.pay));
		this.addView(payView);
		// Starts hidden in WindowDialog's own tracking as well, in step with loadingShown being
		// false.
		this.showing = false;
	}

	@Override
	protected void onShow() {
		
		if (!isLoadingShown()) {
			payView.requestFocus();
			payView.show();
			setLoadingShown(true);
		}
	}

	@Override
	protected void onHide() {
		if (isLoadingShown()) {
			payView.close();
			setLoadingShown(false);
		}
	}

	public boolean isLoadingShown() {
		return loadingShown;
	}

	private void setLoadingShown(boolean loadingShown) {
		this.loadingShown = loadingShown;
	}
}
