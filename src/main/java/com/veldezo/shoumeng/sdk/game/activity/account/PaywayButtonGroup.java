/*
 * Lays out three centred text labels side by side in one padded row. The labels hold placeholder
 * texts that callers replace through the three setters. Both constructors run init, so the setters
 * work any time after construction.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class PaywayButtonGroup extends LinearLayout {

	private TextView firstText;
	private TextView secondText;
	private TextView thirdText;

	public PaywayButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PaywayButtonGroup(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		// Base unit of 5dp; the row padding is twice this, 10dp on every side.
		int margin = DisplayUtil.getDip(context, 5);
		// AbsListView layout parameters are the kind a ListView accepts for its rows.
		this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		// One params object with weight 1 is shared by all three labels, so they split the row
		// width equally.
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		firstText = new TextView(context);
		firstText.setLayoutParams(tvLp);
		firstText.setGravity(Gravity.CENTER);
		// Placeholder shown until setFirstText replaces it; the other two labels follow the same
		// pattern.
		firstText.setText("tv1");
		this.addView(firstText);
		secondText = new TextView(context);
		secondText.setLayoutParams(tvLp);
		secondText.setGravity(Gravity.CENTER);
		secondText.setText("tv2");
		this.addView(secondText);
		thirdText = new TextView(context);
		thirdText.setLayoutParams(tvLp);
		thirdText.setGravity(Gravity.CENTER);
		thirdText.setText("tv3");
		this.addView(thirdText);

	}

	/**
	 * 设置按钮的文字内容
	 * 
	 * @param text
	 *            文字内容
	 */
	public void setFirstText(String text) {
		this.firstText.setText(text);
	}

	public void setSecondText(String text) {
		this.secondText.setText(text);
	}

	public void setThirdText(String text) {
		this.thirdText.setText(text);
	}

}
