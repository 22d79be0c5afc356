/*
 * Builds a StateListDrawable for buttons that switches between a normal, a pressed and a disabled
 * drawable. The colour constructors wrap each colour in a RoundedDrawable with radius 5 unless a
 * radius is given. The drawable constructors reuse normal for the disabled state. Every
 * constructor registers its states through addStates.
 */
package com.veldezo.shoumeng.sdk.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonStateDrawable extends StateListDrawable {

	private static final float DEFAULT_RADIUS = 5;

	public ButtonStateDrawable(int normalColor, int pressedColor) {
		// The two-colour form uses normalColor for the disabled state as well.
		this(DEFAULT_RADIUS, normalColor, pressedColor, normalColor);

	}

	/**
	 * 创建按钮状态
	 * 
	 * @param normalColor
	 * @param pressedColor
	 * @param disableColor
	 */
	public ButtonStateDrawable(int normalColor, int pressedColor, int disableColor) {
		this(DEFAULT_RADIUS, normalColor, pressedColor, disableColor);
	}

	public ButtonStateDrawable(Drawable normal, Drawable pressed) {
		addStates(normal, pressed, normal);
	}

	public ButtonStateDrawable(float radius, int normalColor, int pressedColor, int disableColor) {
		RoundedDrawable normal = new RoundedDrawable(normalColor, radius);
		RoundedDrawable pressed = new RoundedDrawable(pressedColor, radius);
		RoundedDrawable disable = new RoundedDrawable(disableColor, radius);
		addStates(normal, pressed, disable);
	}

	public ButtonStateDrawable(float radius, Drawable normal, Drawable pressed) {
		addStates(normal, pressed, normal);
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so order matters. Pressed or
	 * focused while enabled comes first, then plain enabled, then disabled, then focused alone,
	 * and the empty set catches anything left. An enabled, pressed button matches the first entry
	 * and draws pressed.
	 */
	private void addStates(Drawable normal, Drawable pressed, Drawable disable) {
		addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, pressed);
		addState(new int[] { android.R.attr.state_enabled }, normal);
		addState(new int[] { -android.R.attr.state_enabled }, disable);
		addState(new int[] { android.R.attr.state_focused }, pressed);
		addState(new int[] {}, normal);
	}

}
