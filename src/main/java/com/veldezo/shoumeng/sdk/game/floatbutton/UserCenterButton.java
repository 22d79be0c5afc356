/*
 * A plain Button whose three user-center images, for normal, pressed and disabled states, come
 * from DrawableLoader, with the label 用户中心 in white text.
 */
package com.veldezo.shoumeng.sdk.game.floatbutton;

import android.content.Context;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

/**
 * 浮动菜单中间的用户中心按钮，未登录时不可用
 */
public class UserCenterButton extends Button {

	public UserCenterButton(Context context) {
		super(context);
		ViewUtil.setStateImage(this, DrawableLoader
				.getBitmapDrawable("float_user_center_normal.png"), DrawableLoader
				.getBitmapDrawable("float_user_center_pressed.png"), DrawableLoader
				.getBitmapDrawable("float_user_center_disabled.png"));
		setText("用户中心");
		setTextColor(0xFFFFFFFF);
	}

}
