/*
 * Button whose image and label depend on whether the game has set a float payment listener. The
 * choice is made once, during construction, and needs a GameSDK instance to exist.
 */
package com.veldezo.shoumeng.sdk.game.floatbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.game.GameSDK;

public class FloatButton extends Button {

	public FloatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateImage();
	}

	public FloatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateImage();
	}

	public FloatButton(Context context) {
		super(context);
		updateImage();
	}

	// 根据开发者是否实现了相关接口显示不同的图片
	private void updateImage() {
		// With a listener set, the button shows the pay images and the recharge label; otherwise
		// it shows the service images and the customer-service label.
		if (GameSDK.requireInstance().getFloatPaymentListener() != null) {
			ViewUtil.setStateImage(this, DrawableLoader
					.getBitmapDrawable("float_pay_normal.png"), DrawableLoader
					.getBitmapDrawable("float_pay_hover.png"), DrawableLoader
					.getBitmapDrawable("float_pay_normal.png"));
			setText("充值");
		} else {
			ViewUtil.setStateImage(this, DrawableLoader
					.getBitmapDrawable("service_normal.png"), DrawableLoader
					.getBitmapDrawable("service_hover.png"), DrawableLoader
					.getBitmapDrawable("service_normal.png"));
			setText("客服中心");
		}
		// Opaque white text in both cases.
		setTextColor(0xFFFFFFFF);
	}

}
