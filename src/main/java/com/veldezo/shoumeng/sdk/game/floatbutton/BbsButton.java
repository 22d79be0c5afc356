/*
 * A plain Button whose background is set once through ViewUtil.setStateImage from three forum
 * images, for the normal, pressed and disabled states, with the label 论坛 in white.
 */
package com.veldezo.shoumeng.sdk.game.floatbutton;

import android.content.Context;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

/**
 * 浮动菜单中的游戏论坛按钮
 */
public class BbsButton extends Button {

	public BbsButton(Context context) {
		super(context);
		ViewUtil.setStateImage(this, DrawableLoader
				.getBitmapDrawable("float_bbs_normal.png"), DrawableLoader
				.getBitmapDrawable("float_bbs_pressed.png"), DrawableLoader
				.getBitmapDrawable("float_bbs_disabled.png"));
		setText("论坛");
		setTextColor(0xFFFFFFFF);
	}

}
