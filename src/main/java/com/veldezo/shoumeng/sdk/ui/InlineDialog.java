/*
 * BaseDialog limited to Activity contexts; its show runs the same steps as BaseDialog's: onShow,
 * make visible, set showing, only when hidden.
 */
package com.veldezo.shoumeng.sdk.ui;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

public abstract class InlineDialog extends BaseDialog {

	public InlineDialog(Activity context) {
		super(context);
	}

	public InlineDialog(Activity context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InlineDialog(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void show() {
		if (!showing) {
			onShow();
			setVisibility(View.VISIBLE);
			showing = true;
		}
	}
}
