/*
 * A plain Button with normal, pressed and disabled message images; the disabled image appears only
 * after something calls setEnabled(false), since the constructor leaves it enabled.
 */
package com.veldezo.shoumeng.sdk.game.floatbutton;

import android.content.Context;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

/**
 * 浮动菜单中的消息中心按钮，未登录时不可用
 */
public class MessagesButton extends Button {

	public MessagesButton(Context context) {
		super(context);
		ViewUtil.setStateImage(this, DrawableLoader
				.getBitmapDrawable("float_messages_normal.png"), DrawableLoader
				.getBitmapDrawable("float_messages_pressed.png"), DrawableLoader
				.getBitmapDrawable("float_messages_disabled.png"));
		setText("消息");
		setTextColor(0xFFFFFFFF);
	}

}
