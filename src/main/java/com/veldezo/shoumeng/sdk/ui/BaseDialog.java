/*
 * Base class for in-layout dialogs built on a RelativeLayout. Every constructor calls the
 * subclass's init, and show and close switch the visibility and the showing flag. show and close
 * do nothing when the state already matches, so onShow and onHide each run once for each real
 * change.
 */
package com.veldezo.shoumeng.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 通用对话框
 * 
 * 1、重写{@link #init(Context)}初始化对话框（必须）
 * 2、重写{@link #onShow()}和{@link #onHide()}完成对话框打开和关闭操作（非必须
 * ）
 * 
 */
public abstract class BaseDialog extends RelativeLayout {

	/**
	 * 对话框标题
	 */
	protected String title = "";
	/**
	 * 是否显示
	 */
	protected boolean showing = false;

	public BaseDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init runs inside the superclass constructor, before any subclass field initializers, so
		// it cannot depend on values those initializers set.
		init(context);
	}

	public BaseDialog(Context context) {
		super(context);
		init(context);
	}

	public BaseDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseDialog(Context context, String title) {
		super(context);
		// The title is set before init so init can read it. The other constructors leave it as "".
		this.title = title;
		init(context);
	}

	/**
	 * 是否显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return showing;
	}

	/**
	 * 初始化方法
	 * 
	 * @param context
	 */
	protected abstract void init(Context context);

	/**
	 * 显示对话框
	 */
	public void show() {
		// onShow runs before the view becomes visible, so a subclass can prepare content first.
		if (!showing) {
			onShow();
			setVisibility(View.VISIBLE);
			showing = true;
		}
	}

	/**
	 * 关闭对话框
	 */
	public void close() {
		// onHide runs while the dialog is still visible, and only then is it hidden.
		if (showing) {
			onHide();
			setVisibility(View.GONE);
			showing = false;
		}
	}

	/**
	 * 对话框显示前调用
	 */
	protected void onShow() {

	}

	/**
	 * 对话框关闭前调用
	 */
	protected void onHide() {

	}

}
