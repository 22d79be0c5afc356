/*
 * A plain View whose whole look is the float_icon.png background, loaded from the classpath.
 */
package com.veldezo.shoumeng.sdk.game.widget.floatbutton;

import android.content.Context;
import android.view.View;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;

/**
 * 浮动按钮的图标，FloatBox 通过背景的透明度表示按下和抬起
 */
public class FloatView extends View {

	public FloatView(Context context) {
		super(context);
		// If the image is missing, loadBitmap returns null and the drawable is built around that
		// null bitmap.
		setBackgroundDrawable(DrawableLoader.getBitmapDrawable("float_icon.png"));
		setContentDescription("浮动按钮");
	}

}
