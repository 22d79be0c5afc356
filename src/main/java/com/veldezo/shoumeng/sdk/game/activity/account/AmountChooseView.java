/*
 * Builds a recharge amount picker and reports the chosen whole number through a listener. It
 * offers a grid of preset amount buttons, a numeric entry field and cancel/confirm buttons. Two
 * fields, amount and selectedButton, hold the state and are kept in step by three handlers.
 * Tapping a preset highlights it and parses its label into amount. Typing in the field clears the
 * highlight and zeroes amount. On confirm, non-empty typed text overrides amount, which is then
 * checked against zero and minAmount before okListener is called.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.ui.BaseDialog;
import com.veldezo.shoumeng.sdk.ui.widget.CancelButton;
import com.veldezo.shoumeng.sdk.ui.widget.ConfirmButton;
import com.veldezo.shoumeng.sdk.ui.widget.OptionButton;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;

/**
 * 金额选择界面
 * 
 */
public class AmountChooseView extends BaseDialog implements View.OnClickListener,
		View.OnKeyListener, TextView.OnEditorActionListener {

	/**
	 * Starts at 100 to match the 100 button that init preselects. Zero means nothing is chosen,
	 * and confirm refuses it.
	 */
	private int amount = 100;// 当前选择金额

	/**
	 * Null after the user types in the entry field. onClick uses it to un-highlight the previous
	 * choice and to ignore taps on the button that is already selected.
	 */
	private Button selectedButton;// 当前被点击的按钮
	private EditText otherAmountInput;// 其他金额输入框
	private Button okButton;// ok按钮
	private Button cancelButton;// 取消按钮

	private AmountOkListener okListener;
	private AmountCancelListener cancelListener;

	/**
	 * Only the constructor that takes minAmount changes it. The two attribute-set constructors
	 * keep the default of 1.
	 */
	private int minAmount = 1;// 最小金额

	public AmountChooseView(Context context, int minAmount) {
		super(context);
		this.minAmount = minAmount;
	}

	public AmountChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmountChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param onAmountChooseOKListener the okListener to set
	 */
	public void setOkListener(AmountOkListener onAmountChooseOKListener) {
		this.okListener = onAmountChooseOKListener;
	}

	/**
	 * @param onAmountChooseCancelListener the cancelListener to set
	 */
	public void setCancelListener(AmountCancelListener onAmountChooseCancelListener) {
		this.cancelListener = onAmountChooseCancelListener;
	}

	/**
	 * Lays out a translucent backdrop that centers a 323x240 dip panel. The panel holds a title,
	 * three rows of amount choices and a right-aligned cancel/confirm row.
	 */
	@Override
	protected
	void init(Context context) {

		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0x30555555);
		this.setGravity(Gravity.CENTER);
		// A clickable backdrop consumes touches, so taps around the panel do not reach views
		// underneath.
		this.setClickable(true);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil
				.getDip(context, 323), DisplayUtil.getDip(context, 240)));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("login_bg.9.png"));
		addView(mainLayout);

		LinearLayout titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(titleLayout);

		// 标题
		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context,
						26));
		titleView.setLayoutParams(titleViewLayoutParams);
		titleView.setText("请选择充值的金额");
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("vertical_title_bg.9.png"));
		titleView.setGravity(Gravity.CENTER);
		titleLayout.addView(titleView);

		int leftMargin = DisplayUtil.getDip(context, 5);
		int rightMargin = DisplayUtil.getDip(context, 6);

		// Each row is 300 dip wide and fits four 67 dip cells. The left cell drops its outer
		// margin and the right cell drops its own, so row one totals 73 + 77 + 77 + 73 = 300.
		LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 67), DisplayUtil
						.getDip(context, 40));
		leftLayoutParams.setMargins(0, leftMargin, rightMargin, leftMargin);

		LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 67), DisplayUtil
						.getDip(context, 40));
		centerLayoutParams.setMargins(leftMargin, leftMargin, leftMargin,
				leftMargin);

		LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 67), DisplayUtil
						.getDip(context, 40));
		rightLayoutParams.setMargins(rightMargin, leftMargin, 0, leftMargin);

		LinearLayout layout1 = new LinearLayout(context);
		layout1.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil
				.getDip(context, 300), LayoutParams.WRAP_CONTENT));
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(layout1);

		// 10按钮
		Button button10 = new OptionButton(context);
		button10.setLayoutParams(leftLayoutParams);
		button10.setText("10元");
		button10.setTextColor(0xFF000000);
		button10.setOnClickListener(this);
		layout1.addView(button10);

		// 20按钮
		Button button20 = new OptionButton(context);
		button20.setLayoutParams(centerLayoutParams);
		button20.setText("20元");
		button20.setTextColor(0xFF000000);
		button20.setOnClickListener(this);
		layout1.addView(button20);

		// 30按钮
		Button button30 = new OptionButton(context);
		button30.setLayoutParams(centerLayoutParams);
		button30.setText("30元");
		button30.setTextColor(0xFF000000);
		button30.setOnClickListener(this);
		layout1.addView(button30);

		// 50按钮
		Button button50 = new OptionButton(context);
		button50.setLayoutParams(rightLayoutParams);
		button50.setText("50元");
		button50.setTextColor(0xFF000000);
		button50.setOnClickListener(this);
		layout1.addView(button50);

		LinearLayout layout2 = new LinearLayout(context);
		layout2.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil
				.getDip(context, 300), LayoutParams.WRAP_CONTENT));
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(layout2);

		// 100按钮
		Button button100 = new OptionButton(context);
		button100.setLayoutParams(leftLayoutParams);
		button100.setText("100元");
		button100.setTextColor(0xFFFFFFFF);
		// Shown as selected from the start, in white text, so the display agrees with the initial
		// amount of 100.
		button100.setSelected(true);
		button100.setOnClickListener(this);
		selectedButton = button100;
		layout2.addView(button100);

		// 200按钮
		Button button200 = new OptionButton(context);
		button200.setLayoutParams(centerLayoutParams);
		button200.setText("200元");
		button200.setTextColor(0xFF000000);
		button200.setOnClickListener(this);
		layout2.addView(button200);

		// 300按钮
		Button button300 = new OptionButton(context);
		button300.setLayoutParams(centerLayoutParams);
		button300.setText("300元");
		button300.setTextColor(0xFF000000);
		button300.setOnClickListener(this);
		layout2.addView(button300);

		// 500按钮
		Button button500 = new OptionButton(context);
		button500.setLayoutParams(rightLayoutParams);
		button500.setText("500元");
		button500.setTextColor(0xFF000000);
		button500.setOnClickListener(this);
		layout2.addView(button500);

		LinearLayout layout3 = new LinearLayout(context);
		layout3.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil
				.getDip(context, 300), LayoutParams.WRAP_CONTENT));
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(layout3);

		// 1000按钮
		Button button1000 = new OptionButton(context);
		button1000.setLayoutParams(leftLayoutParams);
		button1000.setText("1000元");
		button1000.setTextColor(0xFF000000);
		button1000.setOnClickListener(this);
		layout3.addView(button1000);

		// 2000按钮
		Button button2000 = new OptionButton(context);
		button2000.setLayoutParams(centerLayoutParams);
		button2000.setText("2000元");
		button2000.setTextColor(0xFF000000);
		button2000.setOnClickListener(this);
		layout3.addView(button2000);

		// 其他金额的布局
		FrameLayout otherAmountLayout = new FrameLayout(context);
		otherAmountLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams otherAmountLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 145), DisplayUtil.getDip(context,
						40));

		otherAmountLayoutParams.setMargins(DisplayUtil.getDip(context, 5),
				DisplayUtil.getDip(context, 5), 0, 0);
		otherAmountLayout.setLayoutParams(otherAmountLayoutParams);
		// 子布局到layout3
		layout3.addView(otherAmountLayout);

		// 固定文字“其他金额”
		TextView otherAmountLabel = new TextView(context);
		otherAmountLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		otherAmountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		otherAmountLabel.setText("其它金额:");
		otherAmountLabel.setGravity(Gravity.CENTER_VERTICAL);
		otherAmountLabel.setTextColor(0xFF000000);
		otherAmountLayout.addView(otherAmountLabel);

		// 输入框
		otherAmountInput = new EditText(context);
		otherAmountInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The 75 dip left padding keeps typed digits clear of the overlapping "其它金额:" label. Right
		// gravity pushes the digits to the far edge.
		otherAmountInput.setPadding(DisplayUtil.getDip(context, 75), 0,
				DisplayUtil.getDip(context, 6), 0);
		otherAmountInput.setBackgroundColor(0x00000000);
		// The number input type limits the keyboard to digits. IME_ACTION_DONE makes the
		// keyboard's action key call onEditorAction.
		otherAmountInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		otherAmountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		otherAmountInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Both listeners clear the preset selection, so any typing or editor action turns the
		// field into the source of the amount.
		otherAmountInput.setOnKeyListener(this);
		otherAmountInput.setOnEditorActionListener(this);
		otherAmountLayout.addView(otherAmountInput);

		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context,
						35));
		buttonLayout.setLayoutParams(buttonLayoutParam);
		buttonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(buttonLayout);

		// 取消按钮
		cancelButton = new CancelButton(context);
		LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 67), LayoutParams.MATCH_PARENT);
		cancelLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 5), 0);
		cancelButton.setLayoutParams(cancelLayoutParams);
		cancelButton.setText("取 消");
		cancelButton.setTextColor(0xffffffff);
		cancelButton.setOnClickListener(this);
		buttonLayout.addView(cancelButton);

		// ok按钮
		okButton = new ConfirmButton(context);
		LinearLayout.LayoutParams okLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 145), LayoutParams.MATCH_PARENT);
		okLayoutParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0, 0);
		okButton.setLayoutParams(okLayoutParams);
		okButton.setText("确 定");
		okButton.setTextColor(0xffffffff);
		okButton.setOnClickListener(this);
		buttonLayout.addView(okButton);
	}

	@Override
	public void onClick(View v) {
		// 被点击的是选择金额的按钮
		if (v instanceof OptionButton && v != selectedButton) {
			// 取消之前的点击按钮
			Button btnClicked =(Button) v;
			if (selectedButton != null) {
				selectedButton.setSelected(false);
				selectedButton.setTextColor(0xFF000000);
			} 
			// 当前被点的按钮点击
			btnClicked.setSelected(true);
			btnClicked.setTextColor(0xFFFFFFFF);
			selectedButton = btnClicked;
			// amount赋值
			try {
				// Strips the 元 suffix from the label, so "200元" becomes 200. A label that still
				// fails to parse sets amount to 0, and confirm then rejects it.
				amount = Integer.parseInt(btnClicked.getText().toString()
						.replaceAll("元", ""));
			} catch (NumberFormatException e) {
				amount = 0;
			}
		} else {
			if (v == okButton) {
				// Typed text always takes precedence over a selected preset. Empty text leaves
				// amount as the last preset, or as 0 if typing cleared the selection.
				String otherAmount = otherAmountInput.getText().toString();
				if (!StringUtils.isEmpty(otherAmount)) {
					try {
						// Digits beyond int range, such as "99999999999", throw here. The catch
						// then shows a toast, zeroes amount and returns before any validation or
						// callback.
						amount = Integer.parseInt(otherAmount);
					} catch (Exception e) {
						Toast.makeText(getContext(), "请输入正确的金额", Toast.LENGTH_SHORT).show();
						amount = 0;
						return;
					}
				}
				// Checks run in a fixed order: zero, then below the minimum, then the callback.
				// With minAmount 10 and an entry of 5, the toast reads "最低充值金额为10元！". A valid
				// amount with no okListener set does nothing.
				if (amount == 0) {
					Toast.makeText(getContext(), "请选择充值金额！", Toast.LENGTH_SHORT).show();
				} else if (amount < minAmount) {
					Toast.makeText(getContext(), "最低充值金额为" + minAmount + "元！",
							Toast.LENGTH_SHORT).show();
				} else if (okListener != null) {
					okListener.onAmountChosen(amount);
				}
			} else if (v == cancelButton) {
				// With no listener set, the cancel button has no effect. The view never hides
				// itself here.
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		}
	}

	/**
	 * Only the text is reset. A selection cleared by earlier typing is not restored, so amount
	 * stays 0 until a preset is tapped or a number is typed.
	 */
	@Override
	protected
	void onShow() {
		otherAmountInput.setText("");
	}

	/**
	 * Runs for every key event the entry field receives, including key-up. It returns false so the
	 * EditText still handles the key itself.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (selectedButton != null) {
			selectedButton.setSelected(false);
			selectedButton.setTextColor(0xFF000000);
			selectedButton = null;
			amount = 0;
		}
		return false;
	}

	/**
	 * Repeats the onKey clearing for editor actions such as Done, which the key listener may not
	 * see. Returning false lets the default action handling still run.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (selectedButton != null) {
			selectedButton.setSelected(false);
			selectedButton.setTextColor(0xFF000000);
			selectedButton = null;
			amount = 0;
		}
		return false;
	}

	/**
	 * Called only from confirm, with a nonzero amount that is at least minAmount.
	 */
	public interface AmountOkListener {
		public void onAmountChosen(int amount);
	}

	/**
	 * Called when the cancel button is tapped, if a listener is set.
	 */
	public interface AmountCancelListener {
		public void onCancel();
	}

}
