/*
 * A StateImageButton over the "btn_amount" image set whose setChosen keeps selected state and text
 * colour in step, so callers use it instead of setSelected.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;

import com.veldezo.shoumeng.sdk.ui.widget.StateImageButton;

/**
 * 金额按钮，文字为「N元」（AmountButtonGroup 从文字解析金额）。选中状态由所在的按钮组通过 setChosen 设置，
 * 选中时显示 btn_amount_selected.png 和白色文字
 */
public class AmountButton extends StateImageButton {

	public AmountButton(Context context) {
		super(context, "btn_amount", true);
		setChosen(false);
	}

	public void setChosen(boolean chosen) {
		setSelected(chosen);
		setTextColor(chosen ? 0xffffffff : 0xff000000);
	}
}
