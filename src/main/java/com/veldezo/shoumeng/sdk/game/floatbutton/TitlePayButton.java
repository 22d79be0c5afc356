/*
 * A plain Button with normal, pressed and disabled pay images and a white 充值 label; zero padding
 * keeps the default Button padding from pushing the label inside the image.
 */
package com.veldezo.shoumeng.sdk.game.floatbutton;

import android.content.Context;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

/**
 * 标题栏右侧的充值按钮，开发者注册了浮动支付监听时显示
 */
public class TitlePayButton extends Button {

	public TitlePayButton(Context context) {
		super(context);
		ViewUtil.setStateImage(this, DrawableLoader
				.getBitmapDrawable("float_title_pay_normal.png"), DrawableLoader
				.getBitmapDrawable("float_title_pay_pressed.png"), DrawableLoader
				.getBitmapDrawable("float_title_pay_disabled.png"));
		setText("充值");
		setTextColor(0xFFFFFFFF);
		setPadding(0, 0, 0, 0);
	}

}
