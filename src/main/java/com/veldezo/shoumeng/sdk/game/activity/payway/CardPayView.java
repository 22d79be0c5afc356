/*
 * Builds a prepaid-card payment screen with a pay button pinned to the bottom and, above it, a
 * scrolling column. The column holds a description banner, an amount grid, a warning tip,
 * card-number and password fields, HTML notice text, and a denomination warning with an image.
 * init places every child with RelativeLayout rules chained through the ID constants. The grid
 * reports picks to onAmountSelected, which re-enables input and rewrites the banner through
 * updateDescription. That method also stores selectedAmount, which onClick checks before handing
 * the payway, amount, card number and password to the registered CardInfoInputListener.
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
import android.widget.ImageView;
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
 * Acts as the click listener for its own pay button and as the selection listener for the amount
 * grid it creates, so both kinds of user action land back in this class.
 */
public class CardPayView extends PaywayView implements View.OnClickListener,
		AmountButtonGroup.OnAmountSelectedListener {
	/**
	 * 充值服务条款
	 */
	private static final int ID_SERVICE_TEXT = 0x1;

	/**
	 * 充值说明
	 */
	private static final int ID_DESCRIPTION = 0x2;

	/**
	 * 面额
	 */
	private static final int ID_AMOUNT_GROUP = 0x3;

	/**
	 * 提示
	 */
	private static final int ID_TIPS = 0x7;

	/**
	 * 支付按钮
	 */
	private static final int ID_PAY_BUTTON = 0x6;

	/**
	 * 卡号输入框布局
	 */
	private static final int ID_CARD_NUMBER_LAYOUT = 0x4;

	/**
	 * 密码输入框布局
	 */
	private static final int ID_PASSWORD_LAYOUT = 0x5;
	
	private static final int ID_CARD_DESC_LAYOUT=0X8;

	/**
	 * 卡号输入框
	 */
	private EditText cardNumberInput;

	/**
	 * 密码输入框
	 */
	private EditText passwordInput;

	/**
	 * 付款按钮
	 */
	private PayButton payButton;

	/**
	 * 卡信息输入完成的监听
	 */
	private CardInfoInputListener inputCompleteListener;

	/**
	 * 充值说明
	 */
	private TextView description;

	/**
	 * 选中的面额
	 */
	private int selectedAmount;

	/**
	 * Red warning that stays hidden unless the amount grid comes up with nothing selected.
	 */
	private TextView tipsText;

	public CardPayView(Context context, PaymentRequest info, String payway) {
		super(context, info, payway);
	}

	/**
	 * If no listener is ever set, onClick still validates the input but then does nothing with it.
	 */
	public void setCardInfoInputListener(
			CardInfoInputListener onCardInfoInputCompleteListener) {
		this.inputCompleteListener = onCardInfoInputCompleteListener;
	}

	public CardPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {

		// One 5dp step used throughout; horizontal margins and paddings are mostly twice this
		// value.
		int margin = DisplayUtil.getDip(context, 5);
		// 支付按钮
		payButton = new PayButton(context);
		payButton.setId(ID_PAY_BUTTON);
		LayoutParams buttonParams = new LayoutParams(
				DisplayUtil.getDip(context, 220),
				DisplayUtil.getDip(context, 50));
		buttonParams.setMargins(margin, margin, margin, margin);
		// The button is added before the ScrollView and anchored to the parent's bottom, so the
		// ScrollView's ABOVE rule below can reference its ID and keep it visible while the content
		// scrolls.
		buttonParams.addRule(ALIGN_PARENT_BOTTOM);
		buttonParams.addRule(CENTER_HORIZONTAL);
		payButton.setLayoutParams(buttonParams);
		payButton.setText("立即支付");
		payButton.setOnClickListener(this);
		// 将该按钮添加到当前布局当中
		addView(payButton);

		ScrollView mScrollView = new ScrollView(context);
		LayoutParams scrollViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollViewLayoutParams.addRule(ABOVE, ID_PAY_BUTTON);
		mScrollView.setLayoutParams(scrollViewLayoutParams);
		addView(mScrollView);

		RelativeLayout paywayContentLayout = new RelativeLayout(context);
		LayoutParams paywayLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paywayContentLayout.setLayoutParams(paywayLayoutParams);
		mScrollView.addView(paywayContentLayout);

		// 充值说明
		description = new TextView(context);
		description.setId(ID_DESCRIPTION);
		RelativeLayout.LayoutParams params = null;
		// Both orientations get the same width and height; only portrait also centers the banner
		// text vertically.
		if (GameSDK.isLandscape()) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			description.setGravity(Gravity.CENTER_VERTICAL);
		}
		params.setMargins(margin * 2, margin, margin * 2, 0);
		params.addRule(ALIGN_PARENT_TOP);
		description.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		description.setLayoutParams(params);
		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		description.setBackgroundColor(0xffff7c00);
		paywayContentLayout.addView(description);

		// The grid is built from the same paymentInfo as this view. Selecting a cell calls back
		// onAmountSelected here.
		AmountButtonGroup amountButtonGroup = new RechargeGridView(context,
				paymentInfo);
		amountButtonGroup.setId(ID_AMOUNT_GROUP);
		RelativeLayout.LayoutParams amountButtonGroupParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(margin, margin, margin, 0);
		amountButtonGroupParams.addRule(BELOW, ID_DESCRIPTION);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(margin * 2, margin, margin * 2, margin);
		amountButtonGroup.setOnAmountSelectedListener(this);
		paywayContentLayout.addView(amountButtonGroup);

		tipsText = new TextView(context);
		LayoutParams tipsLP = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 40));
		tipsLP.setMargins(margin * 2, margin, margin * 2, 0);
		tipsLP.addRule(BELOW, ID_AMOUNT_GROUP);
		tipsText.setLayoutParams(tipsLP);
		tipsText.setTextColor(Color.RED);
		// The message embeds the requested amount, e.g. 30 yields a sentence saying the card has
		// no 30 denomination.
		tipsText.setText("抱歉，当前充值卡没有"+paymentInfo.getRequestAmount()+"的金额，请使用其他方式进行充值。");
		tipsText.setId(ID_TIPS);
		tipsText.setVisibility(View.GONE);
		paywayContentLayout.addView(tipsText);

		// 卡信息输入
		FrameLayout cardNumberLayout = new FrameLayout(context);
		cardNumberLayout.setId(ID_CARD_NUMBER_LAYOUT);
		cardNumberLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LayoutParams cardNumberLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		cardNumberLayoutParams.setMargins(margin * 2, margin, margin * 2, 0);
		cardNumberLayoutParams.addRule(BELOW, ID_TIPS);
		cardNumberLayout.setLayoutParams(cardNumberLayoutParams);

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
		cardNumberInput.setPadding(DisplayUtil.getDip(context, 45), 0,
				DisplayUtil.getDip(context, 6), 0);
		cardNumberInput.setBackgroundColor(Color.TRANSPARENT);
		cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// NEXT moves focus from the card number to the password field; the password field uses
		// DONE to close the keyboard.
		cardNumberInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNumberLayout.addView(cardNumberInput);

		paywayContentLayout.addView(cardNumberLayout);

		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setId(ID_PASSWORD_LAYOUT);
		passwordLayout.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		LayoutParams passwordLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		// Chains below the card-number row, so the vertical order is banner, grid, tip, card
		// number, password, notice, card warning.
		passwordLayoutParams.addRule(BELOW, ID_CARD_NUMBER_LAYOUT);
		passwordLayoutParams.setMargins(margin * 2, DisplayUtil.getDip(context, 5),
				margin * 2, 0);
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

		// 充值服务条款
		TextView serviceText = new TextView(context);
		RelativeLayout.LayoutParams serviceTextParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		serviceTextParams.addRule(BELOW, ID_PASSWORD_LAYOUT);
		serviceText.setLayoutParams(serviceTextParams);
		serviceText.setPadding(margin, margin, margin, margin);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
		serviceText.setTextColor(0xff999999);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The notice string is treated as HTML, so tags in it are rendered rather than shown
		// literally.
		serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
		serviceText.setId(ID_SERVICE_TEXT);

		paywayContentLayout.addView(serviceText);

		// Vertical block appended below the notice that holds the denomination warning text and
		// the card image.
		LinearLayout cardDescLayout = new LinearLayout(context);
		LayoutParams cardDescLayoutLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cardDescLayoutLp.addRule(BELOW, ID_SERVICE_TEXT);
		cardDescLayout.setLayoutParams(cardDescLayoutLp);
		cardDescLayout.setOrientation(LinearLayout.VERTICAL);
		cardDescLayout.setId(ID_CARD_DESC_LAYOUT);
		cardDescLayout.setPadding(margin*2, 0, margin*2, 0);
		paywayContentLayout.addView(cardDescLayout);

		TextView tv1 = new TextView(context);
		LinearLayout.LayoutParams tv1Lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv1.setLayoutParams(tv1Lp);
		tv1.setTextColor(Color.RED);
		tv1.setText("※请务必使用与您所选择的面额相同的充值卡进行支付,否则引起的交易失败或交易金额丢失将由用户承担! \n"
				+ "※如：您选择50元面额但使用100元卡支付，则系统认为实际支付金额为50元，高于50元部分不予退还。 ");

		cardDescLayout.addView(tv1);

		ImageView imgAmout = new ImageView(context);
		LinearLayout.LayoutParams imgAmoutLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 120));
		imgAmoutLp.gravity = Gravity.CENTER_HORIZONTAL;
		imgAmout.setLayoutParams(imgAmoutLp);
		imgAmout.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("chinamobile_money.png"));
		cardDescLayout.addView(imgAmout);
		//面额不大于0时，按100显示
		if(paymentInfo.getRequestAmount()<=0){
			updateDescription(100);
		}else{
			updateDescription(paymentInfo.getRequestAmount());
		}
		// When the grid preselected nothing, the tip is shown. If GameSDK also reports that
		// amounts are not selectable, both fields and the pay button are disabled and stay that
		// way until a grid selection calls resetInputState.
		if(amountButtonGroup.hasNoSelection()){
			tipsText.setVisibility(View.VISIBLE);
			if(!GameSDK.requireInstance().isAmountSelectable()){
				passwordInput.setEnabled(false);
				cardNumberInput.setEnabled(false);
				payButton.setEnabled(false);
			}
			
		}
	}
	
	/**
	 * Undoes everything the no-selection branch in init can apply, whichever parts of it actually
	 * ran.
	 */
	private void resetInputState(){
		tipsText.setVisibility(View.GONE);
		passwordInput.setEnabled(true);
		cardNumberInput.setEnabled(true);
		payButton.setEnabled(true);
	}

	// 收到面额已经选择的回调
	@Override
	public void onAmountSelected(int amount) {
		resetInputState();
		updateDescription(amount);
	}

	/**
	 * Builds the banner from the payment's description template and records amount as the current
	 * selection.
	 */
	private void updateDescription(int amount) {
		// The template gets, in order: amount, amount * ratio, currency name, game name plus "<br/>",
		// account name. For example, amount 50 with ratio 10 fills 50 and 500.
		String desc = String.format(paymentInfo.getDescription(), amount,
				amount * paymentInfo.getRatio(), paymentInfo.getCoinName(),
				paymentInfo.getGameName() + "<br/>", paymentInfo.getUserInfo().getLoginAccount());
		// Strips every whitespace character, including spaces inside the template, and then the
		// word for RMB. For example, "50 人民币" becomes "50".
		desc = desc.replaceAll("\\s", "");
		desc = desc.replaceAll("人民币", "");
		// The text color is set on each update, so it is white from the first call in init onward.
		description.setText(Html.fromHtml(desc));
		description.setTextColor(Color.WHITE);
		// Stored after formatting; onClick reads it as the amount to pay.
		selectedAmount = amount;
	}

	// 监听支付按钮
	@Override
	public void onClick(View view) {
		// Checks run in a fixed order: amount, card number, password. The first failure shows a
		// toast and returns before the listener is reached.
		if (view == payButton) {
			// Zero here can only come from a grid callback reporting 0, since init always stores
			// the request amount or 100.
			if (selectedAmount == 0) {
				Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			String number = cardNumberInput.getText().toString();
			if (StringUtils.isEmpty(number)) {
				Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}

			String password = passwordInput.getText().toString();
			if (StringUtils.isEmpty(password)) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}

			// Passes the payway this view was built with, plus the validated amount and the raw
			// field text.
			if (inputCompleteListener != null) {
				inputCompleteListener.onCardInfoInputComplete(payway, selectedAmount,
						number, password);
			}
		}
	}
}
