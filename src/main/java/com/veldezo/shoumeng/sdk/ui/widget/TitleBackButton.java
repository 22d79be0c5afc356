/*
 * Gives StateImageButton the btn_title_back image set with the label 返回 in white, sized at 11 in
 * density-independent units so the text scales with screen density.
 */
package com.veldezo.shoumeng.sdk.ui.widget;

import android.content.Context;
import android.util.TypedValue;

/**
 * 窄标题栏（30dp 宽）左侧的返回按钮
 */
public class TitleBackButton extends StateImageButton {

	public TitleBackButton(Context context) {
		super(context, "btn_title_back", false);
		setText("返回");
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
	}
}
