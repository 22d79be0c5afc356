/*
 * Builds a pressed/normal/disabled background for any view, and sets backgrounds and images
 * through single methods callers can share.
 */
package com.veldezo.shoumeng.sdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public class ViewUtil {

	/**
	 * 按状态设置背景图片：按下、普通、不可用
	 */
	public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable states = new StateListDrawable();
		// Pressed is tested together with enabled, so a disabled view that receives a touch still
		// shows the disabled image.
		states.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		// An enabled view that is not pressed stops here with the normal image, before the
		// disabled entry is checked.
		states.addState(new int[] { android.R.attr.state_enabled }, normal);
		states.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		states.addState(new int[] {}, normal);
		setBackground(view, states);
	}

	public static void setBackground(View view, Drawable drawable) {
		// View.setBackground exists from API level 16, so every caller of this method needs at
		// least that level.
		view.setBackground(drawable);
	}

	public static void setImage(ImageView view, Drawable drawable) {
		view.setImageDrawable(drawable);
	}
}
