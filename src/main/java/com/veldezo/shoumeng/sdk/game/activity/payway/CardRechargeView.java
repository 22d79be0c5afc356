/*
 * Builds the prepaid-card payment screen and passes the chosen amount, card number and card
 * password to a CardInfoInputListener when the pay button is tapped. init places a pay button at
 * the bottom and a scroll view above it. The scroll view holds an orange description banner, a
 * RechargeThreeColumnView of amounts, a hidden unavailable-amount tip, card-number and password
 * boxes, the request's notice and two fixed notes on card use. If the amount group reports
 * hasNoSelection after init, the inputs start disabled, and onAmountSelected later re-enables them
 * through enableInputs and updates the banner via showDescription. onClick validates the three
 * values in order before calling the listener.
 */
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

public class CardRechargeView extends PaywayView implements View.OnClickListener,
		AmountButtonGroup.OnAmountSelectedListener {
	private static final int SERVICE_TEXT_ID = 0x001;
	private static final int DESCRIPTION_ID = 0x002;
	private static final int AMOUNT_GROUP_ID = 0x003;
	private static final int TIPS_ID = 0x007;
	private static final int PAY_BUTTON_ID = 0x006;
	private static final int CARD_NUMBER_ID = 0x004;
	private static final int PASSWORD_ID = 0x005;
	private static final int CARD_DESC_ID = 0x008;

	/**
	 * If this stays null, pay taps that pass validation have no effect.
	 */
	private CardInfoInputListener cardInfoListener;
	private PayButton payButton;
	private EditText cardNumberEdit;
	private EditText passwordEdit;
	private TextView descriptionView;
	/**
	 * Made visible only when the amount group starts with no selection. Its text names the request
	 * amount, not a selected one.
	 */
	private TextView unavailableTipView;
	/**
	 * Written only by showDescription; after init it holds the request amount or 100.
	 */
	private int selectedAmount;

	public CardRechargeView(Context context, PaymentRequest info, String payway) {
		super(context, info, payway);
	}

	public CardRechargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardRechargeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCardInfoInputListener(
			CardInfoInputListener onCardInfoInputCompleteListener) {
		cardInfoListener = onCardInfoInputCompleteListener;
	}

	/**
	 * margin is 5 dip. The pay button is anchored to the parent's bottom and the scroll view sits
	 * ABOVE it. The scroll view holds one RelativeLayout, because a ScrollView accepts only one
	 * child.
	 */
	@Override
	protected void init(Context context) {
		int margin = DisplayUtil.getDip(context, 5);

		payButton = new PayButton(context);
		payButton.setId(PAY_BUTTON_ID);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 220), DisplayUtil.getDip(
						context, 50));
		buttonParams.setMargins(margin, margin, margin, margin);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payButton.setLayoutParams(buttonParams);

		payButton.setText("立即支付");
		payButton.setOnClickListener(this);

		addView(payButton);

		ScrollView mScrollView = new ScrollView(context);

		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, PAY_BUTTON_ID);
		mScrollView.setLayoutParams(scrollViewLayoutParams);
		addView(mScrollView);

		RelativeLayout paywayContentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		paywayContentLayout.setLayoutParams(paywayLayoutParams);
		mScrollView.addView(paywayContentLayout);

		descriptionView = new TextView(context);
		descriptionView.setId(DESCRIPTION_ID);
		// Both branches pin the banner to the top with 10 dip side margins and no bottom margin;
		// only portrait also centers the text vertically.
		if (GameSDK.isLandscape()) {
			RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			descriptionParams.setMargins(margin * 2, margin, margin * 2, 0);
			descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			descriptionView.setPadding(margin * 2, margin * 2, margin * 2,
					margin * 2);
			descriptionView.setLayoutParams(descriptionParams);
		} else {
			RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			descriptionParams.setMargins(margin * 2, margin, margin * 2, 0);
			descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			descriptionView.setGravity(Gravity.CENTER_VERTICAL);

			descriptionView.setPadding(margin * 2, margin * 2, margin * 2,
					margin * 2);
			descriptionView.setLayoutParams(descriptionParams);
		}

		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		descriptionView.setBackgroundColor(0xFFFF7C00);
		paywayContentLayout.addView(descriptionView);

		// Selections in this group call onAmountSelected on this view, which both unlocks the
		// inputs and refreshes the banner.
		AmountButtonGroup amountButtonGroup = new RechargeThreeColumnView(
				context, paymentInfo);
		amountButtonGroup.setId(AMOUNT_GROUP_ID);

		RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(margin, margin, margin, 0);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(margin * 2, margin, margin * 2, margin);
		amountButtonGroup.setOnAmountSelectedListener(this);
		paywayContentLayout.addView(amountButtonGroup);

		// The tip is 40 dip high and GONE by default. While it is GONE, RelativeLayout resolves
		// the card-number box's BELOW rule through the tip's own BELOW anchor, so the box sits
		// directly under the amount group.
		unavailableTipView = new TextView(context);
		RelativeLayout.LayoutParams tipsLP = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 40));
		tipsLP.setMargins(margin * 2, margin, margin * 2, 0);
		tipsLP.addRule(RelativeLayout.BELOW, AMOUNT_GROUP_ID);

		unavailableTipView.setLayoutParams(tipsLP);
		unavailableTipView.setTextColor(Color.RED);
		// The text says no prepaid card exists for the request amount and suggests another payment
		// method. Example: a request amount of 30 puts 30 into the sentence. The text is set only
		// here, so it does not follow later selections.
		unavailableTipView.setText("抱歉，当前充值卡没有"
				+ paymentInfo.getRequestAmount() + "的金额，请使用其他方式进行充值。");
		unavailableTipView.setId(TIPS_ID);
		unavailableTipView.setVisibility(View.GONE);
		paywayContentLayout.addView(unavailableTipView);

		// Each input is a FrameLayout with the edit_text nine-patch background. A label sits at
		// its left edge, and a transparent EditText is stacked over the label. The EditText's 45
		// dip left padding makes typed text start after the label, whose own left padding is 10
		// dip.
		FrameLayout cardNumberLayout = new FrameLayout(context);
		cardNumberLayout.setId(CARD_NUMBER_ID);
		cardNumberLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));

		RelativeLayout.LayoutParams cardNumberLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 40));
		cardNumberLayoutParams.setMargins(margin * 2, margin, margin * 2, 0);
		cardNumberLayoutParams.addRule(RelativeLayout.BELOW, TIPS_ID);
		cardNumberLayout.setLayoutParams(cardNumberLayoutParams);

		TextView cardNumberLabel = new TextView(context);
		cardNumberLabel.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		cardNumberLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		cardNumberLabel.setText("卡号:");
		cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberLabel.setTextColor(Color.BLACK);
		cardNumberLayout.addView(cardNumberLabel);

		cardNumberEdit = new EditText(context);
		cardNumberEdit.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));

		cardNumberEdit.setPadding(DisplayUtil.getDip(context, 45), 0,
				DisplayUtil.getDip(context, 6), 0);
		cardNumberEdit.setBackgroundColor(Color.TRANSPARENT);
		// Numeric keyboard. IME_ACTION_NEXT offers a Next key that moves toward the password
		// field, which uses DONE instead.
		cardNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNumberEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNumberLayout.addView(cardNumberEdit);
		paywayContentLayout.addView(cardNumberLayout);

		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setId(PASSWORD_ID);
		passwordLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));

		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 40));
		// Stacked under the card-number box with a 5 dip gap.
		passwordLayoutParams.addRule(RelativeLayout.BELOW, CARD_NUMBER_ID);
		passwordLayoutParams.setMargins(margin * 2,
				DisplayUtil.getDip(context, 5), margin * 2, 0);

		passwordLayout.setLayoutParams(passwordLayoutParams);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setText("密码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLayout.addView(passwordLabel);

		passwordEdit = new EditText(context);
		passwordEdit.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		passwordEdit.setPadding(DisplayUtil.getDip(context, 45), 0,
				DisplayUtil.getDip(context, 6), 0);
		passwordEdit.setBackgroundColor(Color.TRANSPARENT);
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordLayout.addView(passwordEdit);
		paywayContentLayout.addView(passwordLayout);

		TextView serviceText = new TextView(context);
		RelativeLayout.LayoutParams serviceTextParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The request's notice, parsed as HTML, sits below the password box.
		serviceTextParams.addRule(RelativeLayout.BELOW, PASSWORD_ID);
		serviceText.setLayoutParams(serviceTextParams);
		serviceText.setPadding(margin, margin, margin, margin);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
		serviceText.setTextColor(0xFF999999);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
		serviceText.setId(SERVICE_TEXT_ID);

		paywayContentLayout.addView(serviceText);

		LinearLayout cardDescLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams cardDescLayoutLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cardDescLayoutLp.addRule(RelativeLayout.BELOW, SERVICE_TEXT_ID);
		cardDescLayout.setLayoutParams(cardDescLayoutLp);
		cardDescLayout.setOrientation(LinearLayout.VERTICAL);
		cardDescLayout.setId(CARD_DESC_ID);
		cardDescLayout.setPadding(margin * 2, 0, margin * 2, 0);

		paywayContentLayout.addView(cardDescLayout);

		// Red warning: pay with a card of exactly the selected denomination. For example, choosing
		// 50 yuan but paying with a 100 yuan card counts as 50 yuan, and the extra 50 is not
		// refunded.
		TextView tv1 = new TextView(context);
		LinearLayout.LayoutParams tv1Lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv1.setLayoutParams(tv1Lp);
		tv1.setTextColor(Color.RED);
		tv1.setText("※请务必使用与您所选择的面额相同的充值卡进行支付,否则引起的交易失败或交易金额丢失将由用户承担! \n"
				+ "※如：您选择50元面额但使用100元卡支付，则系统认为实际支付金额为50元，高于50元部分不予退还。 ");
		cardDescLayout.addView(tv1);

		TextView tv2 = new TextView(context);
		LinearLayout.LayoutParams tv2Lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv2.setLayoutParams(tv2Lp);
		tv2.setTextColor(Color.BLACK);
		// Fixed note listing the supported card type (15-digit numbers, 19-digit passwords) and
		// the denominations 20, 50, 100, 300 and 500 yuan.
		tv2.setText("【支持卡种】 \n※目前只支持联通全国卡，卡号为15位、密码19位的阿拉伯数字。 \n"
				+ "※支持面额：20元、50元，100元、300元、500元");
		cardDescLayout.addView(tv2);

		// This runs before the availability check below, so selectedAmount already holds the
		// request amount (or 100) even when the inputs end up disabled. The disabled pay button
		// then keeps that amount from being submitted.
		if (paymentInfo.getRequestAmount() <= 0) {
			showDescription(100);
		} else {
			showDescription(paymentInfo.getRequestAmount());
		}

		// While the group reports hasNoSelection, the tip shows and both fields and the pay button
		// stay disabled. They stay that way until enableInputs runs from onAmountSelected.
		if (amountButtonGroup.hasNoSelection()) {
			unavailableTipView.setVisibility(View.VISIBLE);
			passwordEdit.setEnabled(false);
			cardNumberEdit.setEnabled(false);
			payButton.setEnabled(false);
		}
	}

	/**
	 * Reverses the disabled state set at the end of init. It runs on every selection, and repeated
	 * calls change nothing further.
	 */
	private void enableInputs() {
		unavailableTipView.setVisibility(View.GONE);
		passwordEdit.setEnabled(true);
		cardNumberEdit.setEnabled(true);
		payButton.setEnabled(true);
	}

	/**
	 * Enabling comes before the banner update, so a first selection after a disabled start unlocks
	 * the fields and the button in the same call.
	 */
	@Override
	public void onAmountSelected(int amount) {
		enableInputs();
		showDescription(amount);
	}

	/**
	 * Fills the template the same way as the bank-card screen: the amount, amount × ratio, the
	 * coin name, the game name plus <br/>, and the login account. Whitespace and 人民币 are removed
	 * before HTML rendering. Example: amount 50 with ratio 10 passes 50 and 50 × 10. The amount is
	 * stored for onClick.
	 */
	private void showDescription(int amount) {
		String desc = String.format(paymentInfo.getDescription(), amount, amount
				* paymentInfo.getRatio(), paymentInfo.getCoinName(),
				paymentInfo.getGameName() + "<br/>", paymentInfo.getUserInfo()
						.getLoginAccount());

		descriptionView.setText(Html.fromHtml(desc.replaceAll("\\s", "")
				.replaceAll("人民币", "")));
		descriptionView.setTextColor(Color.WHITE);
		selectedAmount = amount;
	}

	/**
	 * Checks the amount, then the card number, then the password, showing a toast and stopping at
	 * the first failure (the three messages ask for a denomination, a card number and a password).
	 * The fields are tested only with StringUtils.isEmpty, and the raw text goes to the listener
	 * untrimmed together with payway and selectedAmount.
	 */
	@Override
	public void onClick(View view) {
		if (view == payButton) {
			if (selectedAmount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
				return;
			}

			String number = cardNumberEdit.getText().toString();
			if (StringUtils.isEmpty(number)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}

			String password = passwordEdit.getText().toString();
			if (StringUtils.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}

			if (cardInfoListener != null) {
				cardInfoListener.onCardInfoInputComplete(payway, selectedAmount,
						number, password);
			}
		}
	}
}
