/*
 * Builds a panel of fixed recharge-amount buttons, arranging the same eight amounts (10元 to 1000元)
 * in one of two ways depending on GameSDK.isLandscape(). init sends control to buildWideLayout
 * (two rows of four) or buildGridLayout (four rows of two). Both methods make each row a
 * light-gray LinearLayout, fill it with AmountButton views and add the row to this group. Every
 * button uses this group as its click listener and is passed with its int amount to
 * selectInitialButton. The 100元 button is the only one that can also become the default choice
 * through the inherited selectedButton field.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

/**
 * 网格列表
 */
public class RechargeGridView extends AmountButtonGroup {
	/**
	 * This class adds no construction logic of its own; all button building happens in init.
	 */
	public RechargeGridView(Context context) {
		super(context);
	}

	public RechargeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RechargeGridView(Context context, PaymentRequest paymentInfo) {
		super(context, paymentInfo);
	}

	/**
	 * The layout is picked once from the orientation GameSDK reports. The early return stops the
	 * portrait grid from being appended after the wide rows, which would show all eight buttons
	 * twice.
	 */
	@Override
	protected void init(Context context) {
		if (GameSDK.isLandscape()) { // 如果是横屏
			buildWideLayout(context);
			return;
		}
		buildGridLayout(context);
	}

	/**
	 * Landscape arrangement: 10/20/30/50元 in the first row, then 100/300/500/1000元. Each button
	 * has width MATCH_PARENT and weight 0.25. Because every weight in a row is equal, the four
	 * buttons split the row width evenly.
	 */
	private void buildWideLayout(Context context) {
		// This one margin value is used for every gap in the panel.
		int margin = DisplayUtil.getDip(context, 1.0f);
		// Both rows are given this same params object, so changing it later would affect every
		// row.
		LinearLayout.LayoutParams tableRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams buttonParams;

		LinearLayout tableRowTmp = new LinearLayout(context);
		tableRowTmp.setLayoutParams(tableRowParams);
		// The row's light-gray background can show through the margin gaps around the buttons,
		// drawing thin dividers between amounts.
		tableRowTmp.setBackgroundColor(Color.LTGRAY);

		AmountButton rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("10元");
		// Each button needs its own LayoutParams because the margins differ per button. Reusing
		// one object would leave every button with the last margins set.
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		// Only the first button in a row has a left margin. Later buttons use (0, margin, margin,
		// margin) because the previous button's right margin already forms the gap, so neighbours
		// are one margin apart rather than two.
		buttonParams.setMargins(margin, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		// Every button reports clicks to this group, which acts as the View.OnClickListener for
		// the whole panel.
		rechargeAmountView.setOnClickListener(this);
		// The amount is passed as a separate int rather than read from the label, so changing a
		// label means changing this number too to keep them in step.
		selectInitialButton(rechargeAmountView, 10);
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("20元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 20);
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("30元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 30);
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("50元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 50);
		tableRowTmp.addView(rechargeAmountView);

		addView(tableRowTmp);

		// The second row reuses the shared row params. Its buttons have a top margin of 0 because
		// the first row's bottom margin already separates the two rows.
		tableRowTmp = new LinearLayout(context);
		tableRowTmp.setLayoutParams(tableRowParams);
		tableRowTmp.setBackgroundColor(Color.LTGRAY);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("100元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(margin, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		// Here selectInitialButton is called before the default check below.
		// RechargeThreeColumnView does the reverse.
		selectInitialButton(rechargeAmountView, 100);
		// 100元 is pre-selected only when initialAmount is zero or negative. With a positive preset,
		// no button is chosen and selectedButton is not assigned here.
		if (initialAmount <= 0) {
			rechargeAmountView.setChosen(true);
			selectedButton = rechargeAmountView;
		}
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("300元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 300);
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("500元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 500);
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("1000元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 1000);
		tableRowTmp.addView(rechargeAmountView);

		// Rows appear top to bottom in the order of the addView calls, so this row sits under the
		// 10–50元 row.
		addView(tableRowTmp);
	}

	/**
	 * Portrait arrangement of the same eight amounts: four rows of two (10/20, 30/50, 100/300,
	 * 500/1000). Both buttons in a row have weight 0.25, so they split the width evenly. Only the
	 * equality of the two weights matters, not the value 0.25 itself.
	 */
	private void buildGridLayout(Context context) {
		int margin = DisplayUtil.getDip(context, 1.0f);
		LinearLayout.LayoutParams tableRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams buttonParams;

		LinearLayout tableRowTmp = new LinearLayout(context);
		tableRowTmp.setLayoutParams(tableRowParams);
		tableRowTmp.setBackgroundColor(Color.LTGRAY);

		AmountButton rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("10元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(margin, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 10);
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("20元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 20);
		tableRowTmp.addView(rechargeAmountView);

		addView(tableRowTmp);

		tableRowTmp = new LinearLayout(context);
		tableRowTmp.setLayoutParams(tableRowParams);
		tableRowTmp.setBackgroundColor(Color.LTGRAY);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("30元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		// Rows after the first start with a top margin of 0. The left button keeps its left margin
		// and the right button drops it, so gaps between rows and between columns stay one margin
		// wide.
		buttonParams.setMargins(margin, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 30);
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("50元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 50);
		tableRowTmp.addView(rechargeAmountView);

		addView(tableRowTmp);

		tableRowTmp = new LinearLayout(context);
		tableRowTmp.setLayoutParams(tableRowParams);
		tableRowTmp.setBackgroundColor(Color.LTGRAY);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("100元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(margin, 0, margin, 0);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 100);
		// Same default rule as in landscape: 100元 is chosen only when initialAmount <= 0.
		if (initialAmount <= 0) {
			rechargeAmountView.setChosen(true);
			selectedButton = rechargeAmountView;
		}
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("300元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 300);
		tableRowTmp.addView(rechargeAmountView);

		addView(tableRowTmp);

		tableRowTmp = new LinearLayout(context);
		tableRowTmp.setLayoutParams(tableRowParams);
		tableRowTmp.setBackgroundColor(Color.LTGRAY);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("500元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(margin, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 500);
		tableRowTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("1000元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 1000);
		tableRowTmp.addView(rechargeAmountView);

		// There are four rows in total. The 100元 button that can take the default starts the third
		// row here, while in landscape it starts the second row.
		addView(tableRowTmp);
	}

}
