/*
 * Ready-made GradientDrawable setups for rounded solid shapes. Each constructor sets the corner
 * radius or radii and the fill colour, and two of them also add a 1px stroke. Without an explicit
 * value the radius is 15, and the no-argument form fills with DEFAULT_COLOR.
 */
package com.veldezo.shoumeng.sdk.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class RoundedDrawable extends GradientDrawable {

	private static final float DEFAULT_RADIUS = 15;
	private static final int STROKE_WIDTH = 1;

	private static final int BG_COLOR = Color.parseColor("#f2f2f2");
	private static final int DEFAULT_COLOR = Color.parseColor("#DFDFE0");
	int[] colors = new int[] { 0xFF255779, 0XFF3E7492, 0XFFA6C0CD };

	public RoundedDrawable() {
		setCornerRadius(DEFAULT_RADIUS);
		setColor(DEFAULT_COLOR);
	}

	public RoundedDrawable(int color) {
		setCornerRadius(DEFAULT_RADIUS);
		setColor(color);
	}

	/**
	 * The stroke and the fill share one colour, so the border does not stand out from the fill.
	 */
	public RoundedDrawable(int strokeColor, float radius) {
		setCornerRadius(radius);
		setStroke(STROKE_WIDTH, strokeColor);
		setColor(strokeColor);
	}

	/**
	 * Here the fill takes color and the 1px stroke takes strokeColor.
	 */
	public RoundedDrawable(int color, int strokeColor, float radius) {
		setCornerRadius(radius);
		setStroke(STROKE_WIDTH, strokeColor);
		setColor(color);
	}

	public RoundedDrawable(int color, float[] radius) {
		// With two values, the first rounds top-left and top-right and the second rounds
		// bottom-right and bottom-left. So {8, 0} rounds only the top corners. Four values go
		// clockwise from top-left, with each written as an x,y pair.
		if (radius.length == 2) {
			setCornerRadii(new float[] { radius[0], radius[0], radius[0], radius[0], radius[1], radius[1], radius[1],
					radius[1] });
		} else if (radius.length == 4) {
			setCornerRadii(new float[] { radius[0], radius[0], radius[1], radius[1], radius[2], radius[2], radius[3],
					radius[3] });
		} else {
			// Any other length falls back to a uniform radius of 15. A null array throws when its
			// length is read.
			setCornerRadius(DEFAULT_RADIUS);
		}
		setColor(color);
	}
}
