package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * Payment view for bank-card payment. It only collects an amount; the pay button passes the payway
 * and that amount to the AmountChooseListener.
 */
public class BankCardRechargeView extends PaywayView implements View.OnClickListener,AmountButtonGroup.OnAmountSelectedListener{
	private static final int SERVICE_TEXT_ID = 0x001;
	private static final int DESCRIPTION_ID = 0x002;
	private static final int AMOUNT_GROUP_ID = 0x003;
	/**
	 * The ids here differ from CardRechargeView (TIPS is 4 here). They only need to be unique
	 * within this view's own layouts.
	 */
	private static final int TIPS_ID = 0x004;
	private static final int BANK_TITLE_ID = 0x006;
	private static final int PAY_BUTTON_ID = 0x005;
	private static final int BANK_IMAGE_ID = 0x007;
	

	private AmountChooseListener amountChooseListener;
	private PayButton payButton;
	private TextView descriptionView;
	
	private int selectedAmount;

	public BankCardRechargeView(Context context, PaymentRequest info, String payway) {
		super(context, info, payway);
	}

	public BankCardRechargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BankCardRechargeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAmountChooseListener(AmountChooseListener onPaywayAmountChooseListener) {
		this.amountChooseListener = onPaywayAmountChooseListener;
	}
	
	@Override
	protected void init(Context context) {

		int margin = DisplayUtil.getDip(context, 5);
		payButton = new PayButton(context);
		payButton.setId(PAY_BUTTON_ID);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 220), DisplayUtil.getDip(context, 50));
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
		if(GameSDK.isLandscape()){
			RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			descriptionParams.setMargins(margin * 2, margin, margin * 2, margin);
			descriptionView.setPadding(margin * 2, margin * 2, margin * 2,
					margin * 2);
			descriptionView.setLayoutParams(descriptionParams);
		}else{
			RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			descriptionParams.setMargins(margin * 2, margin, margin * 2, margin);
			descriptionView.setGravity(Gravity.CENTER_VERTICAL);
			
			descriptionView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
			descriptionView.setLayoutParams(descriptionParams);
		}
		
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		descriptionView.setBackgroundColor(0xFFFF7C00);
		paywayContentLayout.addView(descriptionView);
		
		// The bank view uses a FixedAmountPanel, while the card view uses RechargeThreeColumnView.
		// Both report selections through onAmountSelected.
		AmountButtonGroup amountButtonGroup = new FixedAmountPanel(context, paymentInfo);

		amountButtonGroup.setId(AMOUNT_GROUP_ID);

		RelativeLayout.LayoutParams amountButtonGroupParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		amountButtonGroupParams.setMargins(margin, margin, margin, margin);
		amountButtonGroupParams.addRule(RelativeLayout.BELOW, DESCRIPTION_ID);
		amountButtonGroup.setLayoutParams(amountButtonGroupParams);
		amountButtonGroup.setPadding(margin*2, margin, margin*2, margin);
		amountButtonGroup.setOnAmountSelectedListener(this);
		paywayContentLayout.addView(amountButtonGroup);
		
		TextView serviceText = new TextView(context);
		RelativeLayout.LayoutParams serviceTextParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		serviceTextParams.addRule(RelativeLayout.BELOW, AMOUNT_GROUP_ID);
		serviceText.setLayoutParams(serviceTextParams);
		serviceText.setPadding(margin, margin, margin, margin);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
		serviceText.setTextColor(0xFF999999);
		serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
		serviceText.setId(SERVICE_TEXT_ID);

		paywayContentLayout.addView(serviceText);
		
		TextView tips = new TextView(context);
		tips.setId(TIPS_ID);
		tips.setTextColor(0xFF996C11);
		tips.setText("温馨提示：信用卡和储蓄卡现在是日限2000元,如果超出2000元，建议换一张银行卡");
		tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tipsParams.setMargins(margin, 0, margin, margin);
		tipsParams.addRule(RelativeLayout.BELOW, SERVICE_TEXT_ID);
		tips.setLayoutParams(tipsParams);
		paywayContentLayout.addView(tips);
		
		
		TextView banklistTitle = new TextView(context);
		banklistTitle.setId(BANK_TITLE_ID);
		banklistTitle.setTextColor(Color.WHITE);
		banklistTitle.setBackgroundColor(Color.GRAY);
		banklistTitle.setText("信用卡支付支持以下银行的信用卡");
		banklistTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		RelativeLayout.LayoutParams banklistTitleParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		banklistTitleParams.setMargins(margin, margin, margin, margin);
		banklistTitleParams.addRule(RelativeLayout.BELOW, TIPS_ID);
		banklistTitle.setLayoutParams(banklistTitleParams);
		banklistTitle.setPadding(margin, margin, margin, margin);
		paywayContentLayout.addView(banklistTitle);
			
		// These values are in raw pixels from the application context. In landscape the two are
		// swapped, so maxWidth starts from heightPixels.
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int maxWidth = dm.widthPixels;
		int maxHeight = dm.heightPixels;
		DebugLog.d(maxWidth +"-----" +maxHeight);
		if(GameSDK.isLandscape()){
			int temp = maxWidth;
			maxWidth = maxHeight;
			maxHeight = temp;
		}
		// Worked example: widthPixels 1080 at density 3 makes 150dp equal to 450px. maxWidth is
		// then 630, and the height becomes (int)(630 × 0.4611…) = 290.
		maxWidth = maxWidth - DisplayUtil.getDip(context, 150);
		// Image height follows the bank list picture's aspect ratio
		maxHeight = (int)(maxWidth * 0.46113989637305697); 
		DebugLog.d(maxWidth +"-----" +maxHeight);
		ImageView imageView = new ImageView(context);
		imageView.setId(BANK_IMAGE_ID);
		imageView.setImageDrawable(DrawableLoader.getBitmapDrawable("creditcard_bank_list.png"));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// The width fills the parent, while only the height comes from the computation above.
		// FIT_CENTER keeps the picture's proportions inside that box.
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				maxHeight
		    );
		imageViewParams.addRule(RelativeLayout.BELOW,BANK_TITLE_ID);
		imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageViewParams.addRule(RelativeLayout.ALIGN_TOP);
		imageView.setLayoutParams(imageViewParams);
		paywayContentLayout.addView(imageView);
		
		
		// As in the card view, an amount of zero or less shows 100, so selectedAmount is positive
		// after init.
		if (paymentInfo.getRequestAmount() <= 0) {
			showDescription(100);
		} else {
			showDescription(paymentInfo.getRequestAmount());
		}
	}

	/**
	 * Selection only refreshes the description. Nothing here enables or disables any view.
	 */
	@Override
	public void onAmountSelected(int amount) {
		showDescription(amount);
	}

	/**
	 * Same format contract as CardRechargeView: five arguments in a fixed order, with whitespace
	 * stripped before HTML parsing. It also records the amount the pay button sends.
	 */
	private void showDescription(int amount) {
		String desc = String.format(
				paymentInfo.getDescription(), amount, amount * paymentInfo.getRatio(),
				paymentInfo.getCoinName(), paymentInfo.getGameName() + "<br/>",paymentInfo
						.getUserInfo().getAccount());

		descriptionView.setText(Html.fromHtml(desc.replaceAll("\\s", "")
				.replaceAll("人民币","")));
		descriptionView.setTextColor(Color.WHITE);
		selectedAmount = amount;
	}
	
	/**
	 * Only the amount is validated here. The toast quotes getMinAmount, but the selected value is
	 * not compared against it. A missing listener makes the click a no-op.
	 */
	@Override
	public void onClick(View view) {
		if(view == payButton){
			if(selectedAmount == 0){
				Toast.makeText(getContext(), "请选择面额,不少于" + paymentInfo.getMinAmount() + "元", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(amountChooseListener != null){
				amountChooseListener.onAmountChosen(payway, selectedAmount);
			}
		}
		
	}

}
