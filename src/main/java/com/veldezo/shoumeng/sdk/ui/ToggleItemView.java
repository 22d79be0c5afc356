/*
 * Shows a row with a 20dp checkbox-style ToggleButton and a black text label. The checked field
 * mirrors the toggle. setChecked writes both, and the toggle's change listener writes the field
 * and then notifies the OnChangeListener. A click anywhere on the row calls setChecked with the
 * opposite value, which goes through the toggle, so the listener fires.
 */
package com.veldezo.shoumeng.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * 开关 按钮
 * 
 */
public class ToggleItemView extends LinearLayout {

	private ToggleButton toggle;
	private TextView label;

	/**
	 * Size in dp, turned into pixels through DisplayUtil.getDip.
	 */
	private final int toggleSize = 20;

	private boolean checked = false;

	public ToggleItemView(Context context) {
		super(context);

		initView(context);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	private OnChangeListener listener;

	private void initView(Context context) {
		int padding = DisplayUtil.getDip(context, 5);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setPadding(padding, padding, padding, padding);

		// 设置开关按钮
		toggle = new ToggleButton(context);
		toggle.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, toggleSize), DisplayUtil.getDip(context, toggleSize)));
		// The on, off and current texts are all empty, so only the background image shows.
		toggle.setText("");
		toggle.setTextOn("");
		toggle.setTextOff("");
		StateListDrawable sld = new StateListDrawable();
		// The checked state draws check_true.png and the unchecked state draws check_false.png.
		sld.addState(new int[] { android.R.attr.state_checked }, DrawableLoader.getBitmapDrawable("check_true.png"));
		sld.addState(new int[] { -android.R.attr.state_checked }, DrawableLoader.getBitmapDrawable("check_false.png"));
		toggle.setBackgroundDrawable(sld);

		addView(toggle);
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				System.out.println("改变checked值：" + isChecked);
				// Keeps the field in step when the toggle itself is tapped, not only when
				// setChecked is called.
				checked = isChecked;
				if (listener != null) {
					listener.onChange(checked);
				}
			}
		});

		// 设置textview
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.leftMargin = padding;
		label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setLayoutParams(llp);
		addView(label);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inverts the state held in the field, so each row click flips the toggle.
				setChecked(!checked);
			}
		});

	}

	/**
	 * 设置Item Toggle 选中状态
	 * 
	 * @param checked
	 */
	public void setChecked(boolean checked) {
		// The field is set first. toggle.setChecked fires the change listener only when the state
		// actually changes, so calling it with the current value notifies nobody.
		this.checked = checked;
		toggle.setChecked(checked);
	}

	/**
	 * 设置Item 文本
	 * 
	 * @param txt
	 */
	public void setText(String txt) {
		label.setText(txt);
	}

	public interface OnChangeListener {
		public void onChange(boolean checked);
	}

}
