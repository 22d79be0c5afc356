/*
 * Builds a Button whose background is a StateListDrawable of PNGs that DrawableLoader loads from
 * one name prefix. Each subclass therefore only picks a prefix, whether a selected image exists,
 * and its text. The order of the addState calls matters because the drawable shows the first entry
 * whose states all match the view's current state.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;

/**
 * 以图片为背景的按钮：name_normal.png、name_pressed.png、name_disabled.png 三种状态，
 * withSelected 时再加 name_selected.png（选中状态）。内边距由调用者设置。
 */
public class StateImageButton extends Button {

	public StateImageButton(Context context, String name, boolean withSelected) {
		super(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				DrawableLoader.getBitmapDrawable(name + "_pressed.png"));
		// Because the selected entry comes after pressed+enabled, a selected button that is being
		// pressed still shows the pressed image. A selected but disabled button shows the selected
		// image, not the disabled one.
		if (withSelected) {
			states.addState(new int[] { android.R.attr.state_selected },
					DrawableLoader.getBitmapDrawable(name + "_selected.png"));
		}
		states.addState(new int[] { -android.R.attr.state_enabled },
				DrawableLoader.getBitmapDrawable(name + "_disabled.png"));
		// The empty state set matches every state, so it has to stay last; placed earlier, it
		// would hide every entry added after it.
		states.addState(new int[] {}, DrawableLoader.getBitmapDrawable(name + "_normal.png"));
		setBackgroundDrawable(states);
		// The padding is reset after the background is set, because setting a drawable as
		// background can carry that drawable's padding over to the view.
		setPadding(0, 0, 0, 0);
	}
}
