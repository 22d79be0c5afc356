/*
 * A full-screen translucent layer that blocks touches and centres a fixed-width LoadingView
 * showing the register message, acting as a ProgressIndicator. init builds the layout, and onShow
 * and onHide start and close the loading view.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.resource.StringKey;
import com.veldezo.shoumeng.sdk.resource.StringLoader;
import com.veldezo.shoumeng.sdk.ui.WindowDialog;
import com.veldezo.shoumeng.sdk.view.LoadingView;
import com.veldezo.shoumeng.sdk.view.ProgressIndicator;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class Overlay extends WindowDialog implements ProgressIndicator{

	private LoadingView dialog;
	
	public Overlay(Context context) {
		super(context);
	}

	public Overlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Overlay(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Alpha 50 of 255 gives a faint dark tint over the content below.
		setBackgroundColor(Color.argb(50, 40, 40, 40));
		setGravity(Gravity.CENTER);
		// Being clickable makes the overlay consume touches, so views beneath it cannot be tapped
		// while it is visible.
		setClickable(true);
		
		dialog = new LoadingView(context);
		dialog.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 320.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setMessage(StringLoader.getString(StringKey.register));
		
		addView(dialog);
		
		// init leaves the overlay in the not-showing state.
		showing = false;
	}

	@Override
	protected void onShow() {
		dialog.show();
	}

	@Override
	protected void onHide() {
		dialog.close();
	}

	

}
