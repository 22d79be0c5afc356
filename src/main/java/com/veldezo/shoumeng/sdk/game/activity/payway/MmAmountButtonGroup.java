/*
 * Parses the payment point string from the PaymentRequest into parallel arrays, builds up to three
 * AmountButtons in one TableRow and keeps one of them selected. init, an override of the group's
 * hook, fills the arrays and selectedButton. setOnAmountChooseListener reads both to report the
 * default at once, so it must come after init. A click on another button moves the selection and
 * reports the amount and pay code found through that button's index tag.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * Shows up to three amount buttons built from the payment point string and reports the chosen
 * amount together with its pay code.
 */
public class MmAmountButtonGroup extends AmountButtonGroup implements
		View.OnClickListener {

	/**
	 * Parallel arrays indexed by entry position; each button's tag is that index.
	 */
	public String[] amountTexts;
	/**
	 * payCodes[i] is the second '#' part of entry i and goes to the listener together with
	 * amounts[i].
	 */
	public String[] payCodes;
	public int[] fees;
	/**
	 * The first '#' part as an int, the number reported to the listener, while amountTexts keeps
	 * the raw text for the label.
	 */
	public int[] amounts;
	/**
	 * Set by setOnAmountChooseListener; while it is null, clicks still move the selection but
	 * report nothing.
	 */
	protected OnAmountChooseListener amountChooseListener;

	private String TAG = "MMAmountButtonGroup";

	/**
	 * Receives the amount and the pay code of one entry, both read at the same array index.
	 */
	public interface OnAmountChooseListener {
		public void onAmountChosen(int amount, String code);
	}

	public MmAmountButtonGroup(Context context) {
		super(context);
	}

	public MmAmountButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MmAmountButtonGroup(Context context, PaymentRequest info) {
		super(context, info);
	}

	public MmAmountButtonGroup(Context context, String amountDetails) {
		super(context);
	}

	/**
	 * Fires at once with the current selection so the listener learns the default. This expects
	 * init to have set selectedButton, which happens only when at least one entry was parsed.
	 */
	public void setOnAmountChooseListener(
			OnAmountChooseListener onMMAmountChooseListener) {
		this.amountChooseListener = onMMAmountChooseListener;
		if (amountChooseListener != null) {
			int money = amounts[(Integer) selectedButton.getTag()];
			String code = payCodes[(Integer) selectedButton.getTag()];
			amountChooseListener.onAmountChosen(money, code);
		}
	}

	@Override
	protected void init(Context context) {
		// entries are "amount#payCode#fee", separated by ';'
		DebugLog.d(TAG + " point = " + paywayInfo.getMmPaymentPoint());
		String all = paywayInfo.getMmPaymentPoint();
		// Each entry needs three '#' parts with numeric first and third parts, or parsing throws.
		// For "10#A1#1000;30#A2#3000" this gives amounts [10,30], texts ["10元","30元"], fees
		// [1000,3000].
		String[] strings = all.split(";");
		// String.split drops trailing empty strings, so "10#A1#1000;" gives arrays of length one,
		// while a leading ';' gives an empty first entry that has no '#' parts to parse.
		amountTexts = new String[strings.length];
		payCodes = new String[strings.length];
		fees = new int[strings.length];
		amounts = new int[strings.length];

		for (int i = 0; i < strings.length; i++) {
			String[] ss = strings[i].split("#");
			// The label keeps the raw text, so an entry "010#A1#100" shows "010元" while amounts
			// holds 10.
			amountTexts[i] = ss[0] + "元";
			payCodes[i] = ss[1];
			fees[i] = Integer.parseInt(ss[2]);
			amounts[i] = Integer.parseInt(ss[0]);
		}

		// A one-dip margin from DisplayUtil, used on the sides of every button.
		int margin = DisplayUtil.getDip(context, 1);

		TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TableRow row = new TableRow(context);
		row.setLayoutParams(tableRowParams);
		// The light grey row background shows through the margin gaps as lines between and around
		// the buttons.
		row.setBackgroundColor(Color.LTGRAY);
		// Only the first three entries get buttons; any further entries are parsed but never
		// shown. A string made only of ';' yields no entries and reaches the else branch.
		if (amountTexts != null && amountTexts.length > 0) {
			AmountButton firstButton = new AmountButton(context);
			firstButton.setText(amountTexts[0]);
			firstButton.setTag(0);
			TableRow.LayoutParams firstButtonParams = new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.25f);
			firstButtonParams.setMargins(margin, margin, margin, margin);
			firstButton.setLayoutParams(firstButtonParams);
			// The first button starts as the selection so the listener has a value; the
			// selection is drawn once every button is built.
			this.selectedButton = firstButton;
			firstButton.setOnClickListener(this);
			selectInitialButton(firstButton, amounts[0]);
			row.addView(firstButton);
			// With one entry the row holds only the first button and is added here; the nested
			// branches add it after the second or third button.
			if (amountTexts.length <= 1) {
				addView(row);
			} else {
				AmountButton secondButton = new AmountButton(context);
				secondButton.setText(amountTexts[1]);
				secondButton.setTag(1);
				TableRow.LayoutParams secondButtonParams = new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						0.25f);
				// A zero left margin keeps the gap between neighbouring buttons at one margin
				// instead of two.
				secondButtonParams.setMargins(0, margin, margin, margin);
				secondButton.setLayoutParams(secondButtonParams);
				selectInitialButton(secondButton, amounts[1]);
				secondButton.setOnClickListener(this);
				row.addView(secondButton);

				if (amountTexts.length <= 2) {
					addView(row);
				} else {
					AmountButton thirdButton = new AmountButton(context);
					thirdButton.setText(amountTexts[2]);
					thirdButton.setTag(2);
					TableRow.LayoutParams thirdButtonParams = new TableRow.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT, 0.25f);
					thirdButtonParams.setMargins(0, margin, margin, margin);
					thirdButton.setLayoutParams(thirdButtonParams);
					selectInitialButton(thirdButton, amounts[2]);
					thirdButton.setOnClickListener(this);
					row.addView(thirdButton);
					addView(row);
					// This fallback to the first button runs only when three buttons were built;
					// with one or two, selectedButton keeps whatever the earlier steps left in it.
					if (paywayInfo.getRequestAmount() <= 0) {
						// 默认选中第一个金额
						this.selectedButton = firstButton;
						firstButton.setChosen(true);
					}
				}

			}
			// Runs for one, two or three buttons alike, so whichever button selectedButton ends on
			// is drawn as chosen.
			selectedButton.setChosen(true);
		}

		else {
			addView(row);
			Toast.makeText(context, "找不到支付点信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clicking the current selection does nothing and fires no callback; only a different
	 * AmountButton moves the selection.
	 */
	@Override
	public void onClick(View view) {
		if (view instanceof AmountButton) {
			AmountButton button = (AmountButton) view;
			if (button != selectedButton) {
				button.setChosen(true);
				if (selectedButton != null) {
					selectedButton.setChosen(false);
				}
				selectedButton = button;
				selectedButton.setChosen(true);

				// Exceptions from the index lookup or from the listener are logged and not thrown,
				// so the new selection stays in place either way.
				try {
					int money = amounts[(Integer) button.getTag()];
					String code = payCodes[(Integer) button.getTag()];
					if (amountChooseListener != null) {
						amountChooseListener.onAmountChosen(money, code);
					}

				} catch (Exception e) {
					DebugConfig.logError(e);
				}
			}

		}
	}

}
