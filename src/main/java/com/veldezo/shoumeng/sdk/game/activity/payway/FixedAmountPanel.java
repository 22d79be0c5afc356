/*
 * Builds the amount picker as rows of preset buttons (10, 30, 50, 100, 300, 500, 1000 and 2000,
 * eight in all) plus a numeric field for another amount. Four buttons go in each row when GameSDK
 * reports landscape, two otherwise. Each preset sends its clicks to this panel and is passed to
 * selectInitialButton with its own value. When initialAmount is zero or negative, the 100 button
 * is also marked chosen and stored in selectedButton. The EditText is built into this class's own
 * amountInput, which shadows the superclass field, so the first two constructors copy it up after
 * super() returns.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * 预定义金额面板
 * 
 */
public class FixedAmountPanel extends AmountButtonGroup {

	/**
	 * Hides the superclass field of the same name; inside this class, amountInput means this one.
	 * It has no initializer: if init runs during the superclass constructor, an initializer would
	 * reset it to null once super() returns.
	 */
	protected EditText amountInput;

	/**
	 * 创建一个面板
	 * 
	 */
	public FixedAmountPanel(Context context) {
		super(context);
		// init() 在父类构造中已创建输入框，这里同步给父类的字段
		super.amountInput = amountInput;
	}

	/**
	 * 创建一个面板
	 * 
	 * @param context
	 * @param paymentInfo
	 */
	public FixedAmountPanel(Context context,
			PaymentRequest paymentInfo) {
		super(context, paymentInfo);
		super.amountInput = amountInput;
	}

	public FixedAmountPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Which builder runs depends only on GameSDK.isLandscape(). Both add the same eight presets
	 * and one input field and differ only in buttons per row.
	 */
	@Override
	protected void init(Context context) {
		if (GameSDK.isLandscape()) {
			buildFullLayout(context);
		} else {
			// 竖屏状态，空间有限
			buildCompactLayout(context);
		}
	}

	/**
	 * 横屏布局，每行四个金额按钮
	 * 
	 * @param context
	 */
	private void buildFullLayout(Context context) {
		// Each row has a light gray background and each button a 1dp margin, so the gray shows
		// through as thin lines between buttons.
		int margin = DisplayUtil.getDip(context, 1);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout row1 = new LinearLayout(context);
		row1.setLayoutParams(linearLayoutParams);
		row1.setBackgroundColor(Color.LTGRAY);

		AmountButton button10 = new AmountButton(context);
		button10.setText("10元");
		// With FILL_PARENT width and equal weights of 0.25, the four buttons split the row
		// equally.
		LinearLayout.LayoutParams buttonParams10 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		// Only a row's first button gets a left margin; later ones get only a right margin, so
		// neighbours are 1dp apart rather than 2dp.
		buttonParams10.setMargins(margin, margin, margin, margin);
		button10.setLayoutParams(buttonParams10);
		button10.setOnClickListener(this);
		// The value given here is the one tied to this button and matches the number in its label.
		selectInitialButton(button10, 10);
		row1.addView(button10);

		AmountButton button30 = new AmountButton(context);
		button30.setText("30元");
		LinearLayout.LayoutParams buttonParams30 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams30.setMargins(0, margin, margin, margin);
		button30.setLayoutParams(buttonParams30);
		button30.setOnClickListener(this);
		selectInitialButton(button30, 30);
		row1.addView(button30);

		AmountButton button50 = new AmountButton(context);
		button50.setText("50元");
		LinearLayout.LayoutParams buttonParams50 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams50.setMargins(0, margin, margin, margin);
		button50.setLayoutParams(buttonParams50);
		button50.setOnClickListener(this);
		selectInitialButton(button50, 50);
		row1.addView(button50);

		AmountButton button100 = new AmountButton(context);
		button100.setText("100元");
		LinearLayout.LayoutParams buttonParams100 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams100.setMargins(0, margin, margin, margin);
		button100.setLayoutParams(buttonParams100);
		button100.setOnClickListener(this);
		// A zero or negative initialAmount preselects 100; otherwise this method checks no button.
		if (initialAmount<=0) {
			button100.setChosen(true);
			selectedButton = button100;
		}
		// Here the default choice of 100 is applied before selectInitialButton(button100, 100);
		// the portrait builder applies it after.
		selectInitialButton(button100, 100);
		row1.addView(button100);
		addView(row1);

		LinearLayout row2 = new LinearLayout(context);
		row2.setLayoutParams(linearLayoutParams);
		row2.setBackgroundColor(Color.LTGRAY);

		AmountButton button300 = new AmountButton(context);
		button300.setText("300元");
		LinearLayout.LayoutParams buttonParams300 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		// Rows after the first have no top margin because the row above already leaves 1dp beneath
		// it.
		buttonParams300.setMargins(margin, 0, margin, margin);
		button300.setLayoutParams(buttonParams300);
		button300.setOnClickListener(this);
		selectInitialButton(button300, 300);
		row2.addView(button300);

		AmountButton button500 = new AmountButton(context);
		button500.setText("500元");
		LinearLayout.LayoutParams buttonParams500 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams500.setMargins(0, 0, margin, margin);
		button500.setLayoutParams(buttonParams500);
		button500.setOnClickListener(this);
		selectInitialButton(button500, 500);
		row2.addView(button500);

		AmountButton button1000 = new AmountButton(context);
		button1000.setText("1000元");
		LinearLayout.LayoutParams buttonParams1000 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams1000.setMargins(0, 0, margin, margin);
		button1000.setLayoutParams(buttonParams1000);
		button1000.setOnClickListener(this);
		selectInitialButton(button1000, 1000);
		row2.addView(button1000);

		AmountButton button2000 = new AmountButton(context);
		button2000.setText("2000元");
		LinearLayout.LayoutParams buttonParams2000 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams2000.setMargins(0, 0, margin, margin);
		button2000.setLayoutParams(buttonParams2000);
		button2000.setOnClickListener(this);
		selectInitialButton(button2000, 2000);
		row2.addView(button2000);
		addView(row2);

		LinearLayout row3 = new LinearLayout(context);
		row3.setLayoutParams(linearLayoutParams);
		row3.setBackgroundColor(Color.LTGRAY);

		addView(row3);
		LinearLayout customAmountLayout = new LinearLayout(context);
		LinearLayout.LayoutParams customAmountLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
		customAmountLayoutParams.setMargins(0, 0, margin, margin);

		customAmountLayout.setLayoutParams(customAmountLayoutParams);

		customAmountLayout.setOrientation(LinearLayout.HORIZONTAL);
		customAmountLayout.setBackgroundColor(Color.WHITE);

		// Only the landscape container is made focusable, including in touch mode; the portrait
		// one gets neither flag.
		customAmountLayout.setFocusable(true);
		customAmountLayout.setFocusableInTouchMode(true);
		customAmountLayout.setGravity(Gravity.CENTER_VERTICAL);

		AmountButton buttonInputAmount = new AmountButton(context);
		buttonInputAmount.setText("其他金额:");
		// Both children of row3 are FILL_PARENT wide, so LinearLayout hands out the overflow by
		// weight and the larger weight ends up narrower. In a 400px row, ignoring margins, the
		// label gets about 400 - 400·3/4 = 100px and the input box about 300px.
		LinearLayout.LayoutParams buttonInputAmountParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 3f);
		buttonInputAmountParams.setMargins(margin, 0, margin, margin);
		buttonInputAmount.setLayoutParams(buttonInputAmountParams);
		// The label has no click listener and is not clickable, so tapping it does nothing.
		buttonInputAmount.setClickable(false);

		row3.addView(buttonInputAmount);
		row3.addView(customAmountLayout);

		// 自定义金额输入框
		amountInput = new EditText(context);
		LinearLayout.LayoutParams inputAmountEditParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		amountInput.setBackgroundColor(Color.WHITE);
		amountInput.setLayoutParams(inputAmountEditParams);
		// TYPE_CLASS_NUMBER brings up a digit keyboard, matching the hint asking for a whole
		// number.
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setHint("请输入整数");
		amountInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		// Keyboard editor actions on this field are delivered to the panel itself.
		amountInput.setOnEditorActionListener(this);
		// Ties the field to the inherited amountTextWatcher; the portrait builder makes the same
		// two calls in the opposite order.
		bindAmountInput(amountInput, amountTextWatcher);
		customAmountLayout.addView(amountInput);			
	}

	/**
	 * 竖屏紧凑布局，每行两个金额按钮
	 * 
	 * @param context
	 */
	private void buildCompactLayout(Context context) {
		// Portrait puts two presets in each of four rows (10/30, 50/100, 300/500, 1000/2000) and
		// the input field in a fifth row.
		int margin = DisplayUtil.getDip(context, 1);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout row1 = new LinearLayout(context);
		row1.setLayoutParams(linearLayoutParams);
		row1.setBackgroundColor(Color.LTGRAY);

		AmountButton button10 = new AmountButton(context);
		button10.setText("10元");
		LinearLayout.LayoutParams buttonParams10 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams10.setMargins(margin, margin, margin, margin);
		button10.setLayoutParams(buttonParams10);
		button10.setOnClickListener(this);
		selectInitialButton(button10, 10);
		row1.addView(button10);

		AmountButton button30 = new AmountButton(context);
		button30.setText("30元");
		LinearLayout.LayoutParams buttonParams30 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams30.setMargins(0, margin, margin, margin);
		button30.setLayoutParams(buttonParams30);
		button30.setOnClickListener(this);
		selectInitialButton(button30, 30);
		row1.addView(button30);
		addView(row1);

		LinearLayout row2 = new LinearLayout(context);
		row2.setLayoutParams(linearLayoutParams);
		row2.setBackgroundColor(Color.LTGRAY);

		AmountButton button50 = new AmountButton(context);
		button50.setText("50元");
		LinearLayout.LayoutParams buttonParams50 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		// A leading button in rows 2 to 4 gets a left margin and no top margin, the same grid rule
		// as in landscape.
		buttonParams50.setMargins(margin, 0, margin, margin);
		button50.setLayoutParams(buttonParams50);
		button50.setOnClickListener(this);
		selectInitialButton(button50, 50);
		row2.addView(button50);

		AmountButton button100 = new AmountButton(context);
		button100.setText("100元");
		LinearLayout.LayoutParams buttonParams100 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams100.setMargins(0, 0, margin, margin);
		button100.setLayoutParams(buttonParams100);
		button100.setOnClickListener(this);
		// Unlike the other presets, button100 here, and button500 below, join their row before
		// selectInitialButton is called for them.
		row2.addView(button100);
		selectInitialButton(button100, 100);
		// Same preselection rule as the landscape layout: 100 is checked only when initialAmount
		// is zero or negative.
		if (initialAmount<=0) {
			button100.setChosen(true);
			selectedButton = button100;
		}
		addView(row2);

		LinearLayout row3 = new LinearLayout(context);
		row3.setLayoutParams(linearLayoutParams);
		row3.setBackgroundColor(Color.LTGRAY);

		AmountButton button300 = new AmountButton(context);
		button300.setText("300元");
		LinearLayout.LayoutParams buttonParams300 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams300.setMargins(margin, 0, margin, margin);
		button300.setLayoutParams(buttonParams300);
		button300.setOnClickListener(this);
		selectInitialButton(button300, 300);
		row3.addView(button300);

		AmountButton button500 = new AmountButton(context);
		button500.setText("500元");
		LinearLayout.LayoutParams buttonParams500 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams500.setMargins(0, 0, margin, margin);
		button500.setLayoutParams(buttonParams500);
		button500.setOnClickListener(this);
		row3.addView(button500);
		selectInitialButton(button500, 500);
		addView(row3);

		LinearLayout row4 = new LinearLayout(context);
		row4.setLayoutParams(linearLayoutParams);
		row4.setBackgroundColor(Color.LTGRAY);

		AmountButton button1000 = new AmountButton(context);
		button1000.setText("1000元");
		LinearLayout.LayoutParams buttonParams1000 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams1000.setMargins(margin, 0, margin, margin);
		button1000.setLayoutParams(buttonParams1000);
		button1000.setOnClickListener(this);
		selectInitialButton(button1000, 1000);
		row4.addView(button1000);

		AmountButton button2000 = new AmountButton(context);
		button2000.setText("2000元");
		LinearLayout.LayoutParams buttonParams2000 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		buttonParams2000.setMargins(0, 0, margin, margin);
		button2000.setLayoutParams(buttonParams2000);
		button2000.setOnClickListener(this);
		selectInitialButton(button2000, 2000);
		row4.addView(button2000);
		addView(row4);

		// 自定义金额安排在第5排

		LinearLayout row5 = new LinearLayout(context);
		row5.setLayoutParams(linearLayoutParams);
		row5.setBackgroundColor(Color.LTGRAY);
		// row5 is attached to the panel before its label and input container are added.
		addView(row5);

		LinearLayout customAmountLayout = new LinearLayout(context);
		LinearLayout.LayoutParams customAmountLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		customAmountLayoutParams.setMargins(0, 0, margin, margin);

		customAmountLayout.setLayoutParams(customAmountLayoutParams);

		customAmountLayout.setOrientation(LinearLayout.HORIZONTAL);
		customAmountLayout.setBackgroundColor(Color.WHITE);
		// This container gets no focus flags, unlike the landscape one.
		customAmountLayout.setGravity(Gravity.CENTER_VERTICAL);

		AmountButton buttonInputAmount = new AmountButton(context);
		buttonInputAmount.setText("其他金额:");
		LinearLayout.LayoutParams buttonInputAmountParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 3.0f);
		buttonInputAmountParams.setMargins(margin, 0, margin, margin);
		buttonInputAmount.setLayoutParams(buttonInputAmountParams);
		buttonInputAmount.setClickable(false);

		row5.addView(buttonInputAmount);
		row5.addView(customAmountLayout);

		// 自定义金额输入框
		amountInput = new EditText(context);
		LinearLayout.LayoutParams inputAmountEditParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		amountInput.setBackgroundColor(Color.WHITE);
		amountInput.setLayoutParams(inputAmountEditParams);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setHint("请输入整数");
		amountInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		bindAmountInput(amountInput, amountTextWatcher);
		amountInput.setOnEditorActionListener(this);
		customAmountLayout.addView(amountInput);		
	}	
}
