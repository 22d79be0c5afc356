/*
 * Shows one payment method as a screen: an orange description banner, an MmAmountButtonGroup of
 * amounts and a gray notice, all inside a scroll view, with a pay button pinned beneath. The group
 * reports each selection to onAmountChosen, which rebuilds the banner from the request's
 * description template and stores the amount and pay code. A tap on the pay button hands that
 * stored pair to the listener set through setAmountChooseListener, or shows a toast if the shown
 * amount is zero. Selection thus flows from the group, through this view, to the outer listener.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.payway.MmAmountButtonGroup.OnAmountChooseListener;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * 支付方式视图，含金额选择和支付按钮
 * 
 */
public class AmountPayWayView extends PaywayView implements View.OnClickListener,
		OnAmountChooseListener {

	/**
	 * These ids only anchor the RelativeLayout rules below (ABOVE, BELOW). Each must differ from
	 * its siblings in the same parent: the pay button and scroll view are siblings here, and the
	 * other three share the inner layout.
	 */
	private static final int ID_SERVICE_TEXT = 0x01;
	private static final int ID_DESCRIPTION = 0x02;
	private static final int ID_AMOUNT_GROUP = 0x03;
	private static final int ID_PAY_BUTTON = 0x06;
	/**
	 * Receives payAmount and payCode when the pay button is tapped; while it is null a tap does
	 * nothing.
	 */
	private OnAmountChooseListener amountListener;
	private String payCode;// 支付 code
	private int payAmount;// 支付金额

	/**
	 * Every showAmount call sets chosenAmount, including the one in init, while only
	 * onAmountChosen sets payAmount and payCode. onClick tests chosenAmount but sends payAmount.
	 */
	private int chosenAmount;// 当前显示的金额
	public AmountPayWayView(Context context, PaymentRequest paymentInfo,
			String payway) {
		super(context, paymentInfo, payway);
	}

	public AmountPayWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmountPayWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private TextView descriptionText;
	private PayButton payButton;

	public void setAmountChooseListener(OnAmountChooseListener amountChooseListener) {
		this.amountListener = amountChooseListener;
	}
	
	@Override
	protected void init(Context context) {
		// All spacing below is a multiple of margin; for example, the banner's side margins and
		// its padding are margin * 2.
		int margin = DisplayUtil.getDip(context, 5);
		payButton = new PayButton(context);
		payButton.setId(ID_PAY_BUTTON);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 220), DisplayUtil.getDip(context, 50));
		buttonParams.setMargins(margin, margin, margin, margin);
		// The button is aligned to the bottom and the scroll view sits ABOVE it, so only the
		// banner, amounts and notice scroll while the button stays visible.
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		payButton.setLayoutParams(buttonParams);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);
		addView(payButton);

		ScrollView mScrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, ID_PAY_BUTTON);
		mScrollView.setLayoutParams(scrollViewLayoutParams);
		addView(mScrollView);

		RelativeLayout paywayContentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paywayContentLayout.setLayoutParams(paywayLayoutParams);
		mScrollView.addView(paywayContentLayout);

		descriptionText = new TextView(context);
		descriptionText.setId(ID_DESCRIPTION);

		RelativeLayout.LayoutParams descriptionParams;
		// Both branches give the same size; portrait only adds vertical centering of the banner
		// text.
		if (GameSDK.isLandscape()) {
			descriptionParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			// 竖屏状态，空间有限
			descriptionParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			descriptionText.setGravity(Gravity.CENTER_VERTICAL);
		}
		descriptionParams.setMargins(margin * 2, margin, margin * 2, 0);
		descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		descriptionText.setPadding(margin * 2, margin * 2, margin * 2,
				margin * 2);
		descriptionText.setLayoutParams(descriptionParams);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		descriptionText.setBackgroundColor(0xffff7c00);

		paywayContentLayout.addView(descriptionText);

		MmAmountButtonGroup amountButtonGroup = new MmAmountButtonGroup(
				context, paymentInfo);
		amountButtonGroup.setId(ID_AMOUNT_GROUP);
		RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		amountButtonGroupParams.setMargins(margin, margin, margin, 0);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, ID_DESCRIPTION);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(margin * 2, margin, margin * 2, margin);
		paywayContentLayout.addView(amountButtonGroup);

		TextView serviceText = new TextView(context);

		RelativeLayout.LayoutParams serviceTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		serviceTextParams.addRule(RelativeLayout.BELOW,
				ID_AMOUNT_GROUP);
		serviceText.setLayoutParams(serviceTextParams);
		serviceText.setPadding(margin, margin, margin, margin);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL);

		serviceText.setTextColor(0xff999999);

		serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		// The notice is parsed as HTML, so tags in getNotice() become formatting, not visible
		// text.
		serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
		serviceText.setId(ID_SERVICE_TEXT);
		paywayContentLayout.addView(serviceText);
		// A zero or negative requested amount shows 10 instead, so chosenAmount is always positive
		// after this. The group then reports its selection as the listener is set, so the amount
		// shown is the one the pay button sends.
		if (paymentInfo.getRequestAmount() <= 0) {
			showAmount(10);
		} else {
			showAmount(paymentInfo.getRequestAmount());
		}
		amountButtonGroup.setOnAmountChooseListener(this);
	}

	/**
	 * 显示金额 描述信息等
	 * 
	 * @param amount
	 */
	private void showAmount(int amount) {
		// Template arguments are, in order: amount, amount times ratio, coin name, game name plus
		// a line break, and login account. For example, amount 30 with ratio 10 passes 30 and 300.
		String desc = String.format(paymentInfo.getDescription(),
				amount, amount * paymentInfo.getRatio(),
						paymentInfo.getCoinName(),
						paymentInfo.getGameName() + "<br/>",
						paymentInfo.getUserInfo().getLoginAccount());
		// Whitespace is stripped after formatting, from the template and inserted values alike, so
		// a game name "A B" shows as "AB". Every "人民币" is then removed before the HTML is parsed.
		descriptionText.setText(Html.fromHtml(desc.replaceAll("\\s",
				"")
				.replaceAll("人民币", "")));
		descriptionText.setTextColor(0xffffffff);
		chosenAmount = amount;
	}

	@Override
	public void onClick(View v) {
		if (v == payButton) {
			// After init, chosenAmount is positive, so this branch is reached only when
			// onAmountChosen has reported 0.
			if (chosenAmount == 0) {
				Toast.makeText(
						getContext(),
						"请选择金额,不小于" + paymentInfo.getMinAmount() + "元",
						Toast.LENGTH_SHORT).show();
			} else {
				if (amountListener != null)
					amountListener.onAmountChosen(payAmount, payCode);
			}
		}
	}

	@Override
	public void onAmountChosen(int amount, String payCode) {
		showAmount(amount);
		this.payCode = payCode;
		payAmount = amount;
	}

}
