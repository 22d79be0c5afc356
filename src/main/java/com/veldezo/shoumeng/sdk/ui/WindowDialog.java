/*
 * Shows the dialog in its own window, centred above other windows. show adds the view to the
 * WindowManager and close removes it. Both check showing first, so the view is never added twice.
 */
package com.veldezo.shoumeng.sdk.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Window层级的对话框，显示在应用程序窗口最上层，居于屏幕中央
 * 
 */
public abstract class WindowDialog extends BaseDialog {

	public WindowDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WindowDialog(Context context) {
		super(context);
	}

	public WindowDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void show() {
		if (!showing) {
			// TYPE_SYSTEM_ALERT needs the system alert window permission. FLAG_NOT_TOUCH_MODAL
			// passes touches outside the dialog to the windows behind it, and TRANSLUCENT allows
			// transparent pixels.
			WindowManager.LayoutParams lParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			// 居中
			lParams.gravity = Gravity.CENTER;

			WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			// The view is added before onShow, so it is already attached when onShow runs.
			wManager.addView(this, lParams);

			onShow();
			setVisibility(View.VISIBLE);
			showing = true;
		}
	}

	@Override
	public void close() {
		// Any exception is printed and then swallowed. If removeView throws, showing stays true.
		try {
			if (showing) {
				onHide();
				setVisibility(View.GONE);

				WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				wManager.removeView(this);

				showing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
