package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;

/**
 * Card recharge screen: the user picks an amount, enters card number and password, and the pay
 * button hands all three to the CardInfoInputListener.
 */
public class CardRechargeView2 extends PaywayView implements View.OnClickListener,
		AmountButtonGroup.OnAmountSelectedListener {

	private TextView descriptionText;
	private PayButton payButton;

	private EditText cardNumberInput;
	private EditText passwordInput;

	/**
	 * These IDs are only RelativeLayout anchors for the BELOW/ABOVE rules further down, so each
	 * must stay unique within this view tree.
	 */
	private final static int ID_SERVICE_TEXT = 0x01;
	private final static int ID_DESCRIPTION = 0x02;
	private final static int ID_AMOUNT_GROUP = 0x03;
	private final static int ID_TIPS = 7;

	private final static int ID_PAY_BUTTON = 0x06;

	private final static int ID_CARD_NUMBER = 0x4;
	private final static int ID_PASSWORD = 0x5;

	private TextView tipsText;

	private CardInfoInputListener cardInfoListener;

	private int selectedAmount;

	public CardRechargeView2(Context context, PaymentRequest info,
			String payway) {
		super(context, info, payway);
	}

	public CardRechargeView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardRechargeView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCardInfoInputListener(
			CardInfoInputListener onCardInfoInputCompleteListener) {
		this.cardInfoListener = onCardInfoInputCompleteListener;
	}

	@Override
	protected void init(Context context) {
		// 5dp
		int margin = DisplayUtil.getDip(context, 5);
		payButton = new PayButton(context);
		payButton.setId(ID_PAY_BUTTON);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 220), DisplayUtil.getDip(context,
						50));
		buttonParams.setMargins(margin, margin, margin, margin);
		buttonParams.addRule(ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(CENTER_HORIZONTAL);
		payButton.setLayoutParams(buttonParams);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);
		addView(payButton);

		ScrollView mScrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The scroll area ends above the pay button, so the button stays pinned at the bottom
		// while the form scrolls.
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, ID_PAY_BUTTON);
		mScrollView.setLayoutParams(scrollViewLayoutParams);
		addView(mScrollView);

		RelativeLayout paywayContentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paywayContentLayout.setLayoutParams(paywayLayoutParams);
		mScrollView.addView(paywayContentLayout);
		// ======================== the description part
		// =================
		descriptionText = new TextView(context);
		descriptionText.setId(ID_DESCRIPTION);
		RelativeLayout.LayoutParams descriptionParams;
		// Both branches use the same params; only portrait centers the text vertically.
		if (GameSDK.isLandscape()) {

			descriptionParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			descriptionParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			descriptionText.setGravity(Gravity.CENTER_VERTICAL);
		}
		descriptionParams.setMargins(margin * 2, margin, margin * 2, margin);
		descriptionParams.addRule(ALIGN_PARENT_TOP);
		descriptionText.setPadding(2 * margin, 2 * margin, 2 * margin, 2
				* margin);
		descriptionText.setLayoutParams(descriptionParams);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		descriptionText.setBackgroundColor(0xFFFF7C00);
		paywayContentLayout.addView(descriptionText);

		// Choosing an amount in this group calls back into onAmountSelected, which unlocks the
		// form.
		AmountButtonGroup amountButtonGroup = new RechargeGridView(context,
				paymentInfo);

		amountButtonGroup.setId(ID_AMOUNT_GROUP);
		RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(margin, margin, margin, margin);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, ID_DESCRIPTION);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(2 * margin, margin, 2 * margin, margin);
		amountButtonGroup.setOnAmountSelectedListener(this);
		paywayContentLayout.addView(amountButtonGroup);

		tipsText = new TextView(context);
		RelativeLayout.LayoutParams tipsLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		tipsLP.setMargins(2 * margin, margin, 2 * margin, 0);
		tipsLP.addRule(RelativeLayout.BELOW, ID_AMOUNT_GROUP);
		tipsText.setLayoutParams(tipsLP);
		tipsText.setTextColor(Color.RED);
		tipsText.setText("抱歉，当前充值卡没有" + paymentInfo.getRequestAmount()
				+ "的金额，请使用其他方式进行充值。");
		tipsText.setId(ID_TIPS);
		// Hidden by default; init shows it only when the amount group reports that an amount must
		// be picked first.
		tipsText.setVisibility(View.GONE);
		paywayContentLayout.addView(tipsText);

		// ======================= card number input part ==================
		FrameLayout cardNumberLayout = new FrameLayout(context);
		cardNumberLayout.setId(ID_CARD_NUMBER);
		cardNumberLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		RelativeLayout.LayoutParams cardNumberLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		cardNumberLayoutParams.setMargins(2 * margin, margin, 2 * margin, 0);
		// The card field hangs below the tips line, so showing or hiding the tips moves the fields
		// with it.
		cardNumberLayoutParams.addRule(RelativeLayout.BELOW, ID_TIPS);
		cardNumberLayout.setLayoutParams(cardNumberLayoutParams);

		// label
		TextView cardNumberLabel = new TextView(context);
		cardNumberLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		cardNumberLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		cardNumberLabel.setText("卡号:");
		cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberLabel.setTextColor(Color.BLACK);
		cardNumberLayout.addView(cardNumberLabel);

		cardNumberInput = new EditText(context);
		cardNumberInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The label and input overlap inside the FrameLayout, so the 45dp left padding keeps typed
		// digits clear of the label.
		cardNumberInput.setPadding(DisplayUtil.getDip(context, 45), 0,
				DisplayUtil.getDip(context, 6), 0);
		cardNumberInput.setBackgroundColor(Color.TRANSPARENT);
		cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// NEXT on the card number moves to the password; DONE on the password ends input.
		cardNumberInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNumberLayout.addView(cardNumberInput);

		paywayContentLayout.addView(cardNumberLayout);
		// ================================ password ====================
		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setId(ID_PASSWORD);
		passwordLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		passwordLayoutParams.addRule(RelativeLayout.BELOW, ID_CARD_NUMBER);
		passwordLayoutParams
				.setMargins(2 * margin, DisplayUtil.getDip(context, 5),
						2 * margin, 3 * margin);
		passwordLayout.setLayoutParams(passwordLayoutParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setText("密码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLayout.addView(passwordLabel);

		passwordInput = new EditText(context);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		passwordInput.setPadding(DisplayUtil.getDip(context, 45), 0,
				DisplayUtil.getDip(context, 6), 0);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordLayout.addView(passwordInput);
		paywayContentLayout.addView(passwordLayout);

		TextView serviceText = new TextView(context);
		RelativeLayout.LayoutParams serviceTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		serviceTextParams.addRule(RelativeLayout.BELOW, ID_PASSWORD);
		serviceText.setLayoutParams(serviceTextParams);
		serviceText.setPadding(margin, margin, margin, margin);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
		serviceText.setTextColor(0xFF999999);// 暗灰色
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
		serviceText.setId(ID_SERVICE_TEXT);
		paywayContentLayout.addView(serviceText);

		// updateDescription also sets selectedAmount, so with no requested amount 100 becomes the
		// amount submitted unless the user picks another.
		if (paymentInfo.getRequestAmount() <= 0) {
			updateDescription(100);
		} else
			updateDescription(paymentInfo.getRequestAmount());

		if (amountButtonGroup.hasNoSelection()) {
			// show the tip and lock the inputs until an amount is chosen
			tipsText.setVisibility(View.VISIBLE);
			passwordInput.setEnabled(false);
			cardNumberInput.setEnabled(false);
			payButton.setEnabled(false);
		}

	}

	/**
	 * Undoes the lock applied at the end of init.
	 */
	private void enableInputs() {
		tipsText.setVisibility(View.GONE);
		passwordInput.setEnabled(true);
		cardNumberInput.setEnabled(true);
		payButton.setEnabled(true);
	}

	@Override
	public void onAmountSelected(int amount) {
		enableInputs();
		updateDescription(amount);
	}

	/**
	 * The description pattern must take, in order: amount, ratio times amount, coin name, game
	 * name, user name. With ratio 10 and amount 30, the second value is 300.
	 */
	private void updateDescription(int amount) {
		// "<br/>" is written without spaces, so the whitespace stripping below leaves it intact
		// and it becomes a line break.
		String description = String.format(paymentInfo.getDescription(),
				amount, paymentInfo.getRatio() * amount,
				paymentInfo.getCoinName(), paymentInfo.getGameName() + "<br/>",
				paymentInfo.getUserInfo().getAccount());
		// 去掉空白字符
		description = description.replaceAll("\\s", "");
		// 去掉 人民币字样
		description = description.replaceAll("人民币", "");

		// Recording the amount here keeps the amount submitted equal to the one on screen.
		descriptionText.setText(Html.fromHtml(description));
		descriptionText.setTextColor(Color.WHITE);
		selectedAmount = amount;
	}

	@Override
	public void onClick(View view) {
		if (view == payButton) {
			if (selectedAmount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
				return;
			}
			String cardNumber = cardNumberInput.getText().toString();
			if (StringUtils.isEmpty(cardNumber)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}
			String password = passwordInput.getText().toString();
			if (StringUtils.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (cardInfoListener != null) {
				cardInfoListener.onCardInfoInputComplete(payway, selectedAmount,
						cardNumber, password);
			}

		}
	}

}
