/*
 * Builds one shared ShapeDrawable, set up once in the static block, that draws only a gray
 * rectangle outline 5 pixels wide; every user gets the same instance, so changing its paint
 * changes it for all of them.
 */
package com.veldezo.shoumeng.sdk.drawable;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * 边框
 *
 */
public class BorderDrawable {
	/**
	 * 边框颜色.
	 */
	private static final int BORDER_COLOR = Color.GRAY;

	/**
	 * 边框宽度.
	 */
	private static final float BORDER_WIDTH = 5.0F;

	public static final ShapeDrawable BORDER_DRAWABLE;

	static {
		BORDER_DRAWABLE = new ShapeDrawable(new RectShape());
		final Paint paint = BORDER_DRAWABLE.getPaint();
		paint.setColor(BORDER_COLOR);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(BORDER_WIDTH);
	}
}
