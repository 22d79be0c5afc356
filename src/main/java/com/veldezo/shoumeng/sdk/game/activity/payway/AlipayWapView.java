/*
 * Builds the Alipay WAP payment screen: a pay button anchored to the bottom, and above it a
 * scrolling column holding the orange description banner, an AmountButtonGroup, the HTML service
 * notice and a fixed tips text. The group reports each amount change through onAmountSelected,
 * which re-renders the banner and stores the amount in selectedAmount. The pay button then passes
 * payway and that amount to the AmountChooseListener, or shows a toast while the amount is 0. An
 * amount exists from the start, because init ends by rendering the banner for the request amount,
 * or for 100 when that amount is not positive.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * 支付宝支付页面
 * 
 */
public class AlipayWapView extends PaywayView implements View.OnClickListener ,AmountButtonGroup.OnAmountSelectedListener{

	// 控件id
	private static final int SERVICE_TEXT_ID = 1;
	/**
	 * These ids serve only as anchors for the RelativeLayout ABOVE and BELOW rules in init, so
	 * each one has to identify a single child here.
	 */
	private static final int DESCRIPTION_ID = 2;
	private static final int AMOUNT_GROUP_ID = 3;
	private static final int TIPS_ID = 4;
	private static final int PAY_BUTTON_ID = 5;

	/** 支付描述**/
	private TextView descriptionView;

	/** 支付按钮**/
	private PayButton payButton;

	/** 被选中的额度, 0表示未选择 **/
	private int selectedAmount;

	/**
	 * Receives the payway and amount when the pay button is pressed with a nonzero amount; while
	 * it is unset, such presses do nothing.
	 */
	private AmountChooseListener chooseListener;

	public void setAmountChooseListener(
			AmountChooseListener onPaywayAmountChooseListener) {
		this.chooseListener = onPaywayAmountChooseListener;
	}

	public AlipayWapView(Context context, PaymentRequest info, String payway) {

		super(context, info, payway);
	}

	public AlipayWapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlipayWapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		// 5dp converted to pixels; the banner uses twice this for its side margins and its
		// padding.
		int margin = DisplayUtil.getDip(context, 5);

		payButton = new PayButton(context);
		payButton.setId(PAY_BUTTON_ID);
		RelativeLayout.LayoutParams payButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 220),
				DisplayUtil.getDip(context, 50));
		payButtonLayoutParams.setMargins(margin, margin, margin, margin);
		payButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		payButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		payButton.setLayoutParams(payButtonLayoutParams);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);
		addView(payButton);

		ScrollView mScrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The scroll area fills the height the pay button leaves above it, so the button stays on
		// screen however long the content grows.
		scrollViewLayoutParams.addRule(RelativeLayout.ABOVE, PAY_BUTTON_ID);
		mScrollView.setLayoutParams(scrollViewLayoutParams);

		addView(mScrollView);

		RelativeLayout paywayContentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paywayContentLayout.setLayoutParams(paywayLayoutParams);
		mScrollView.addView(paywayContentLayout);

		descriptionView = new TextView(context);
		descriptionView.setId(DESCRIPTION_ID);

		RelativeLayout.LayoutParams descriptionParams;
		// Both orientations get the same size; only portrait adds vertical centring of the banner
		// text.
		if (GameSDK.isLandscape()) {
			descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			descriptionView.setGravity(Gravity.CENTER_VERTICAL);
		}
		descriptionParams.setMargins(margin * 2, margin, margin * 2, margin);
		descriptionView.setPadding(margin * 2, margin * 2, margin * 2,
				margin * 2);
		descriptionView.setLayoutParams(descriptionParams);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		descriptionView.setBackgroundColor(0xFFFF7C00);
		paywayContentLayout.addView(descriptionView);

		// The group gets the same request, so the button it preselects or the input it prefills
		// matches the amount the banner shows at the end of init.
		AmountButtonGroup amountButtonGroup = new AmountButtonGroup(context,
				paymentInfo);
		amountButtonGroup.setId(AMOUNT_GROUP_ID);
		RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(margin, margin, margin, margin);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(margin * 2, margin,
				margin * 2, margin);
		amountButtonGroup.setOnAmountSelectedListener(this);
		paywayContentLayout.addView(amountButtonGroup);

		TextView serviceText = new TextView(context);

		RelativeLayout.LayoutParams rightDescriptionLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rightDescriptionLayoutParams
				.addRule(RelativeLayout.BELOW, AMOUNT_GROUP_ID);

		serviceText.setLayoutParams(rightDescriptionLayoutParams);
		serviceText.setPadding(margin, margin, margin, margin);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
		serviceText.setTextColor(0xff999999);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The request's notice string is parsed as HTML, so any markup in it shows as formatting.
		serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
		serviceText.setId(SERVICE_TEXT_ID);
		paywayContentLayout.addView(serviceText);

		TextView tips = new TextView(context);
		tips.setId(TIPS_ID);
		tips.setTextColor(0xFF996C11);

		tips.setText("支付宝银行卡限额为500元每月，可以把银联的款充入支付宝帐号再做支付将没有金额限制。"
				+ "如果您没有支付宝帐号可以登录www.alipay.com申请." +
				"如有问题可拨打：020-55501234咨询客服");
		tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipsLayoutParams.setMargins(margin, 0, margin, margin);
		tipsLayoutParams.addRule(RelativeLayout.BELOW, SERVICE_TEXT_ID);
		tips.setLayoutParams(tipsLayoutParams);
		paywayContentLayout.addView(tips);

		// A request amount of 0 or less falls back to 100, the button AmountButtonGroup marks by
		// default in that case. For example, requestAmount 0 renders the banner for 100 and leaves
		// selectedAmount at 100, so pay works without touching the group.
		if (paymentInfo.getRequestAmount() <= 0) {
			updateDescription(100);
		} else {
			updateDescription(paymentInfo.getRequestAmount());
		}

	}

	/**
	 * AmountButtonGroup calls this on button clicks, input edits and editor actions. An amount of
	 * 0 (empty, unparsable or below-minimum input) also resets selectedAmount, which blocks
	 * payment.
	 */
	@Override
	public void onAmountSelected(int amount) {
		updateDescription(amount);
	}

	/**
	 * 当选中的额度发生变化时，更新支付描述信息
	 * 
	 * @param amount
	 *            被选中的额度
	 */
	private void updateDescription(int amount) {
		// The request's description is a format template filled positionally with five values.
		// They are the amount, ratio times amount (ratio 10 and amount 30 give 300), the coin
		// name, the game name followed by a line break tag, and the login account.
		String desc = String.format(paymentInfo.getDescription(), amount,
				paymentInfo.getRatio() * amount, paymentInfo.getCoinName(),
				paymentInfo.getGameName() + "<br/>", paymentInfo.getUserInfo()
						.getLoginAccount());
		
		// Every whitespace character is stripped and each literal 人民币 removed before the text is
		// parsed as HTML.
		desc = desc.replaceAll("[\\s]", "");
		desc = desc.replaceAll("人民币", "");
		descriptionView.setText(Html.fromHtml(desc));
		descriptionView.setTextColor(0xffffffff);
		selectedAmount = amount;
	}

	@Override
	public void onClick(View v) {
		if (v == payButton) {
			// 0 is the unselected state, reached whenever the group reports no valid amount; the
			// toast quotes the request's minimum.
			if (selectedAmount == 0) {
				Toast.makeText(getContext(), "请选择面额,不少于" + paymentInfo.getMinAmount() + "元",
						Toast.LENGTH_SHORT).show();
			} else {
				if (chooseListener != null) {
					chooseListener.onAmountChosen(payway, selectedAmount);
				}
			}

		}
	}
}
