/*
 * Builds a table of fixed amount buttons (10 to 500 yuan) plus an "other amount" number input, and
 * reports the chosen amount to one OnAmountSelectedListener. Landscape puts four buttons in a row,
 * portrait two. Three paths feed the listener: onClick for a button, the text watcher for every
 * edit of the input, and onEditorAction for the keyboard action; each reports 0 when there is no
 * valid amount. selectedButton holds the button shown as chosen, and any input edit clears it. A
 * positive request amount, read before init runs, preselects the matching button and prefills the
 * input; when GameSDK says amounts are not selectable, it also disables the buttons and the input.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * 显示金额选着按钮的控件
 * 
 */
public class AmountButtonGroup extends TableLayout implements
		View.OnClickListener ,TextView.OnEditorActionListener{

	/**
	 * The other two constructors give an empty request (no minimum) and leave initialAmount at 0.
	 */
	protected PaymentRequest paywayInfo;

	/**
	 * The button currently marked as chosen. It is null when none is, including after any edit of
	 * the input or an editor action.
	 */
	protected AmountButton selectedButton;

	/**
	 * Single receiver of amounts, where 0 means no valid amount. It can only be set after
	 * construction, so reports made while init runs reach nobody.
	 */
	protected OnAmountSelectedListener amountListener;

	/**
	 * Request amount captured by the request constructor. When positive it drives
	 * selectInitialButton and bindAmountInput, and bindAmountInput may raise it to the minimum.
	 */
	protected int initialAmount;

	private Context context;

	/**
	 * The "other amount" field; the text watcher and editor listener are attached only to the
	 * instance init creates.
	 */
	protected EditText amountInput;

	public AmountButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paywayInfo = new PaymentRequest();
		init(context);
	}

	public AmountButtonGroup(Context context) {
		super(context);
		this.paywayInfo = new PaymentRequest();
		init(context);
	}

	/**
	 * initialAmount has to be assigned before init, because the layout builders read it to
	 * preselect and prefill.
	 */
	public AmountButtonGroup(Context context, PaymentRequest info) {
		super(context);
		this.paywayInfo = info;
		this.initialAmount = info.getRequestAmount();
		init(context);
	}

	public void setOnAmountSelectedListener(OnAmountSelectedListener onAmountChooseListener) {
		this.amountListener = onAmountChooseListener;
	}

	/**
	 * Only swaps the field; the new EditText gets no text watcher or editor listener from this
	 * method.
	 */
	public void setAmountInput(EditText inputAmountEdit) {
		this.amountInput = inputAmountEdit;
	}

	/**
	 * Chooses the builder once, from GameSDK's orientation flag at construction time.
	 */
	protected void init(Context context) {
		if (GameSDK.isLandscape()) {
			buildLandscapeLayout(context);
		} else {
			buildPortraitLayout(context);
		}
	}

	/**
	 * Landscape layout: two rows of four buttons, each weighted 0.25, then a row with the
	 * non-clickable label (weight 3) and the input box (weight 1).
	 */
	private void buildLandscapeLayout(Context context) {
		this.context = context;
		// 1dp gaps: each button has a right and a bottom margin, and only the first in a row also
		// gets a left one (the first row also a top one). The grey row background therefore shows
		// through as thin lines between cells.
		int margin = DisplayUtil.getDip(context, 1);
		LinearLayout.LayoutParams tableRowLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(tableRowLayoutParam);
		linearLayout.setBackgroundColor(0xffcccccc);

		final AmountButton button10 = new AmountButton(context);
		button10.setText("10元");
		LinearLayout.LayoutParams button10LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button10LayoutParams.setMargins(margin, margin, margin, margin);
		button10.setLayoutParams(button10LayoutParams);
		button10.setOnClickListener(this);
		selectInitialButton(button10, 10);
		linearLayout.addView(button10);

		final AmountButton button20 = new AmountButton(context);
		button20.setText("20元");
		LinearLayout.LayoutParams button20LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button20LayoutParams.setMargins(0, margin, margin, margin);
		button20.setLayoutParams(button20LayoutParams);
		button20.setOnClickListener(this);
		linearLayout.addView(button20);
		selectInitialButton(button20, 20);
		
		final AmountButton button30 = new AmountButton(context);
		button30.setText("30元");
		LinearLayout.LayoutParams button30LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button30LayoutParams.setMargins(0, margin, margin, margin);
		button30.setLayoutParams(button30LayoutParams);
		button30.setOnClickListener(this);
		selectInitialButton(button30, 30);
		linearLayout.addView(button30);

		final AmountButton button50 = new AmountButton(context);
		button50.setText("50元");
		LinearLayout.LayoutParams button50LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button50LayoutParams.setMargins(0, margin, margin, margin);
		button50.setLayoutParams(button50LayoutParams);
		button50.setOnClickListener(this);
		selectInitialButton(button50,50);
		linearLayout.addView(button50);

		addView(linearLayout);

		LinearLayout linearLayout1 = new LinearLayout(context);
		linearLayout1.setLayoutParams(tableRowLayoutParam);
		linearLayout1.setBackgroundColor(0xffcccccc);

		final AmountButton button100 = new AmountButton(context);
		button100.setText("100元");
		LinearLayout.LayoutParams button100LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);

		button100LayoutParams.setMargins(margin, 0, margin,
				margin);
		button100.setLayoutParams(button100LayoutParams);
		button100.setOnClickListener(this);
		// With no positive request amount, 100 is marked by default, matching the 100
		// AlipayWapView renders in that case; selectInitialButton then does nothing.
		if (initialAmount <= 0) {
			selectedButton = button100;
			button100.setChosen(true);
		}
		selectInitialButton(button100,100);
		linearLayout1.addView(button100);

		final AmountButton button200 = new AmountButton(context);
		button200.setText("200元");
		LinearLayout.LayoutParams button200LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button200LayoutParams.setMargins(0, 0, margin, margin);
		button200.setLayoutParams(button200LayoutParams);
		button200.setOnClickListener(this);
		selectInitialButton(button200,200);
		linearLayout1.addView(button200);

		final AmountButton button300 = new AmountButton(context);
		button300.setText("300元");
		LinearLayout.LayoutParams button300LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button300LayoutParams.setMargins(0, 0, margin, margin);
		button300.setLayoutParams(button300LayoutParams);
		button300.setOnClickListener(this);
		selectInitialButton(button300,300);
		linearLayout1.addView(button300);

		final AmountButton button500 = new AmountButton(context);
		button500.setText("500元");
		LinearLayout.LayoutParams button500LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button500LayoutParams.setMargins(0, 0, margin, margin);
		button500.setLayoutParams(button500LayoutParams);
		button500.setOnClickListener(this);
		selectInitialButton(button500,500);
		linearLayout1.addView(button500);

		addView(linearLayout1);

		LinearLayout linearLayout3 = new LinearLayout(context);
		linearLayout3.setLayoutParams(tableRowLayoutParam);
		linearLayout3.setBackgroundColor(0xffcccccc);

		/**
		 * 添加「其他金额」编辑框
		 */
		addView(linearLayout3);
		LinearLayout linearLayout5 = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayout5LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
		linearLayout5LayoutParams.setMargins(0, 0, margin, margin);
		linearLayout5.setLayoutParams(linearLayout5LayoutParams);
		linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout5.setBackgroundColor(0xffffffff);
		linearLayout5.setFocusable(true);
		linearLayout5.setFocusableInTouchMode(true);
		linearLayout5.setGravity(Gravity.CENTER_VERTICAL);

		AmountButton buttonInputAmount = new AmountButton(context);
		buttonInputAmount.setText("其他金额:");
		LinearLayout.LayoutParams buttonInputAmountLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 3f);
		buttonInputAmountLayoutParams.setMargins(margin, 0, margin, margin);
		buttonInputAmount.setLayoutParams(buttonInputAmountLayoutParams);
		// The label reuses the button look, but it is not clickable and has no listener, so
		// onClick never receives it.
		buttonInputAmount.setClickable(false);
		linearLayout3.addView(buttonInputAmount);
		linearLayout3.addView(linearLayout5);
		amountInput = new EditText(context);
		LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		amountInput.setBackgroundColor(0xffffffff);
		amountInput.setLayoutParams(amountLayoutParams);
		// The landscape input accepts digits only; the portrait one also turns off suggestions.
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		amountInput.setHint("请输入整数");
		amountInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		
		amountInput.setOnEditorActionListener(this);
		// bindAmountInput attaches amountTextWatcher and may prefill, and that prefill passes
		// through the watcher.
		bindAmountInput(amountInput, amountTextWatcher);
		
		/**
		 * 添加「其他金额」editview
		 */
		linearLayout5.addView(amountInput);
	}

	/**
	 * Portrait layout: four rows of two buttons (10/20, 30/50, 100/200, 300/500), then the same
	 * label-and-input row as landscape.
	 */
	private void buildPortraitLayout(Context context) {
		int margin = DisplayUtil.getDip(context, 1);

		LinearLayout.LayoutParams tableRowLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(tableRowLayoutParam);
		linearLayout.setBackgroundColor(0xffcccccc);

		final AmountButton button10 = new AmountButton(context);
		button10.setText("10元");
		LinearLayout.LayoutParams button10LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button10LayoutParams.setMargins(margin, margin, margin, margin);
		button10.setLayoutParams(button10LayoutParams);
		button10.setOnClickListener(this);
		selectInitialButton(button10,10);
		linearLayout.addView(button10);

		final AmountButton button20 = new AmountButton(context);
		button20.setText("20元");
		LinearLayout.LayoutParams button20LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button20LayoutParams.setMargins(0, margin, margin, margin);
		button20.setLayoutParams(button20LayoutParams);
		button20.setOnClickListener(this);
		linearLayout.addView(button20);
		selectInitialButton(button20,20);
		addView(linearLayout);

		LinearLayout linearLayout1 = new LinearLayout(context);
		linearLayout1.setLayoutParams(tableRowLayoutParam);
		linearLayout1.setBackgroundColor(0xffcccccc);

		final AmountButton button30 = new AmountButton(context);
		button30.setText("30元");
		LinearLayout.LayoutParams button30LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button30LayoutParams.setMargins(margin, 0, margin, margin);
		button30.setLayoutParams(button30LayoutParams);
		button30.setOnClickListener(this);
		selectInitialButton(button30,30);
		linearLayout1.addView(button30);

		final AmountButton button50 = new AmountButton(context);
		button50.setText("50元");
		LinearLayout.LayoutParams button50LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button50LayoutParams.setMargins(0, 0, margin, margin);
		button50.setLayoutParams(button50LayoutParams);
		button50.setOnClickListener(this);
		linearLayout1.addView(button50);
		selectInitialButton(button50,50);

		addView(linearLayout1);

		LinearLayout linearLayout2 = new LinearLayout(context);
		linearLayout2.setLayoutParams(tableRowLayoutParam);
		linearLayout2.setBackgroundColor(0xffcccccc);
		final AmountButton button100 = new AmountButton(context);
		button100.setText("100元");
		LinearLayout.LayoutParams button100LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);

		button100LayoutParams.setMargins(margin, 0, margin, margin);
		button100.setLayoutParams(button100LayoutParams);
		button100.setOnClickListener(this);
		// Same default as landscape: 100 is marked when the request carries no positive amount.
		if (initialAmount <= 0) {
			selectedButton = button100;
			button100.setChosen(true);
		}
		selectInitialButton(button100,100);
		linearLayout2.addView(button100);

		final AmountButton button200 = new AmountButton(context);
		button200.setText("200元");
		LinearLayout.LayoutParams button200LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button200LayoutParams.setMargins(0, 0, margin, margin);
		button200.setLayoutParams(button200LayoutParams);
		button200.setOnClickListener(this);

		linearLayout2.addView(button200);
		selectInitialButton(button200,200);

		addView(linearLayout2);

		LinearLayout linearLayout3 = new LinearLayout(context);
		linearLayout3.setLayoutParams(tableRowLayoutParam);
		linearLayout3.setBackgroundColor(0xffcccccc);

		final AmountButton button300 = new AmountButton(context);
		button300.setText("300元");
		LinearLayout.LayoutParams button300LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);

		button300LayoutParams.setMargins(margin, 0, margin, margin);
		button300.setLayoutParams(button300LayoutParams);
		button300.setOnClickListener(this);
		selectInitialButton(button300,300);
		linearLayout3.addView(button300);

		final AmountButton button500 = new AmountButton(context);
		button500.setText("500元");
		LinearLayout.LayoutParams button500LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
		button500LayoutParams.setMargins(0, 0, margin, margin);
		button500.setLayoutParams(button500LayoutParams);
		button500.setOnClickListener(this);
		selectInitialButton(button500,500);
		linearLayout3.addView(button500);

		addView(linearLayout3);

		LinearLayout linearLayout4 = new LinearLayout(context);
		linearLayout4.setLayoutParams(tableRowLayoutParam);
		linearLayout4.setBackgroundColor(0xffcccccc);

		addView(linearLayout4);

		LinearLayout linearLayout5 = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayout5LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
		linearLayout5LayoutParams.setMargins(0, 0, margin, margin);
		linearLayout5.setLayoutParams(linearLayout5LayoutParams);
		linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout5.setBackgroundColor(0xffffffff);
		linearLayout5.setGravity(Gravity.CENTER_VERTICAL);

		AmountButton buttonInputAmount = new AmountButton(context);
		buttonInputAmount.setText("其他金额:");
		LinearLayout.LayoutParams buttonInputAmountLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 3f);
		buttonInputAmountLayoutParams.setMargins(margin, 0, margin, margin);
		buttonInputAmount.setLayoutParams(buttonInputAmountLayoutParams);
		buttonInputAmount.setClickable(false);
		linearLayout4.addView(buttonInputAmount);
		linearLayout4.addView(linearLayout5);
		amountInput = new EditText(context);
		LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		amountInput.setBackgroundColor(0xffffffff);
		amountInput.setLayoutParams(amountLayoutParams);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		amountInput.setHint("请输入整数");
		amountInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		bindAmountInput(amountInput, amountTextWatcher);
		amountInput.setOnEditorActionListener(this);

		linearLayout5.addView(amountInput);

	}

	/**
	 * Clicking the button that is already chosen does nothing. Otherwise the face value is parsed
	 * from its text ("200元" gives 200) and raised to the request minimum if below it (a minimum of
	 * 30 turns a 10 click into 30). The value is then mirrored into the input and reported.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof AmountButton) {
			final AmountButton button = (AmountButton) v;
			if (button != selectedButton) {
				// The chosen-state swap is posted so it runs after the setText below has fired the
				// text watcher, which clears selectedButton. Run inline, the watcher would unmark
				// the button just chosen.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						button.setChosen(true);
							if (selectedButton != null) {
								selectedButton.setChosen(false);
							}
							selectedButton = button;
					}
				});

				try {
					// Any parse failure ends up in the empty catch, and nothing is reported.
					int amount = Integer.parseInt(button.getText().toString().replace("元", ""));
					if (amountInput != null) {
						if (amount < paywayInfo.getMinAmount() ) {
							amount = paywayInfo.getMinAmount();
							amountInput.setText("" + amount);
							DebugLog.d("GameSDK.getInstance().isAmountSelectable()--"+GameSDK.requireInstance().isAmountSelectable());
							amountInput.setSelection(amountInput.getText().toString().length());
						} 
						// Writing the input fires afterTextChanged synchronously; that clears
						// selectedButton and already reports this amount, and the listener call
						// below reports it again.
						amountInput.setText("" + amount);
					}

					if (amountListener != null) {
						amountListener.onAmountSelected(amount);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Amount 0 means no valid amount: empty or unparsable input reports 0, and so does typed input
	 * below the minimum.
	 */
	public interface OnAmountSelectedListener {
		
		/**
		 * 当有金额被选中了会回调这个函数
		 * 
		 * @param amount
		 *            被选中的金额
		 */
		public void onAmountSelected(int amount);
	}

	TextWatcher amountTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every edit, including each programmatic setText from onClick, onEditorAction
			// and bindAmountInput.
			DebugLog.d("afterTextChanged : " + s.toString()+"   ---"+paywayInfo.getMinAmount());
			// A typed amount overrides any button, so the chosen mark is cleared first.
			if (selectedButton != null) {
				selectedButton.setChosen(false);
				selectedButton = null;
			}
			try {
				int amount;
				// Empty text gives 0, and a number below the minimum also gives 0 plus a toast.
				// For example, with minimum 10, "5" reports 0 while "50" reports 50. Text that
				// does not parse as an int, such as digits beyond int range, reports 0 through the
				// catch.
				if (amountInput.getText().toString().equals("")) {
					amount = 0;
				} else {
					amount = Integer.parseInt(amountInput.getText().toString()
							.trim());
					if (amount < paywayInfo.getMinAmount()) {
						amount = 0;
						showMinimumAmountToast();
					}
				}

				if (amountListener != null) {
					amountListener.onAmountSelected(amount);
				}
			} catch (Exception e) {
				if (amountListener != null) {
					amountListener.onAmountSelected(0);
				}
			}
		}
	};
	

	/**
	 * Quotes the request's current minimum in a toast shown through the GameSDK instance.
	 */
	public void showMinimumAmountToast() {
		GameSDK.requireInstance().makeToast( "请输入不少于" + paywayInfo.getMinAmount() + "元的金额");
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		DebugLog.d("onEditorAction");
		if (selectedButton != null) {
			selectedButton.setChosen(false);
			selectedButton = null;
		}
		try {
			int amount;
			// Empty text is written back as "0", which fires the watcher before the report below.
			if (amountInput.getText().toString().equals("")) {
				amount = 0;
				amountInput.setText(""+amount);
				amountInput.setSelection(amountInput.getText().toString().length());
			} else {
				amount = Integer.parseInt(amountInput.getText().toString()
						.trim());
				// A too-small entry is raised to the minimum and written back when amounts are
				// selectable; otherwise it counts as no amount.
				if (amount < paywayInfo.getMinAmount()) {
					if(GameSDK.requireInstance().isAmountSelectable()){
						amount = paywayInfo.getMinAmount();
						amountInput.setText(""+amount);
					}else{
						amount = 0;
					}
					
					amountInput.setSelection(amountInput.getText().toString().length());
				}
			}
			
			if (amountListener != null) {
				amountListener.onAmountSelected(amount);
			}
		} catch (Exception e) {
			if (amountListener != null) {
				amountListener.onAmountSelected(0);
			}
			DebugConfig.logError(e);
		}
		
		// Returning false leaves the action unconsumed, so the system's default handling for it
		// still runs.
		return false;
	}

	/**
	 * Acts only when the request carried a positive amount. Each button is disabled when GameSDK
	 * says amounts are not selectable, and the one whose face value equals initialAmount is marked
	 * chosen. With 50 the 50 button is marked; with 75 none is, and the value appears only in the
	 * input.
	 */
	public void selectInitialButton(View view,int money){
		if (initialAmount > 0) {
			if(!GameSDK.requireInstance().isAmountSelectable()){
				view.setClickable(false);
				view.setEnabled(false);
			}
			
			if(money==initialAmount){
				selectedButton = (AmountButton)view;
				selectedButton.setChosen(true);
			}
			
		}
	}
	
	/**
	 * With a positive initialAmount, the input is locked when amounts are not selectable.
	 * Otherwise a value below the minimum is raised to it (40 becomes 50 with minimum 50). The
	 * value is then written into the input, and a locked input is still prefilled.
	 */
	public void bindAmountInput(EditText view,TextWatcher textWatcher) {
		if(initialAmount>0){
			if(!GameSDK.requireInstance().isAmountSelectable()){
				view.setClickable(false);
				view.setEnabled(false);
			}else if(initialAmount < paywayInfo.getMinAmount()&&initialAmount!=0){
				initialAmount = paywayInfo.getMinAmount();
			}
			// The watcher is attached before setText, so the prefilled value runs through
			// afterTextChanged just like typed text.
			view.addTextChangedListener(amountTextWatcher);
			view.setText(""+initialAmount);
		}else{
			view.addTextChangedListener(amountTextWatcher);
		}
			
	}
	
	/**
	 * 判断是否有按钮被选中, 这里只判断方法也比较简单, 点下按钮后如果再点下其他按钮的话会取消之前的选择, 所以只有最多一个按钮被选中
	 */
	public boolean hasNoSelection() {
		// Also true after any edit of the input, since the watcher clears selectedButton; a typed
		// amount therefore counts as no button selection.
		return selectedButton == null;
	}
	
}
