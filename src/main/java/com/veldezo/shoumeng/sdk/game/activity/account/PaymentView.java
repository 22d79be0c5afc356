/*
 * Builds a payment screen: a title bar with a back button, a logo and a service button, and below
 * it a selector of payways on the left beside a panel for the chosen payway. The view is also the
 * relay between these parts: the selector's choice goes to the panel, and the panel's amount,
 * card-input and MM amount events are forwarded to listeners set from outside, each dropped while
 * its listener is null. Only the two-argument constructor builds the children, after reading the
 * payway names from the request.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.activity.payway.AmountChooseListener;
import com.veldezo.shoumeng.sdk.ui.widget.BackButton;
import com.veldezo.shoumeng.sdk.game.activity.payway.CardInfoInputListener;
import com.veldezo.shoumeng.sdk.game.activity.payway.MmAmountButtonGroup.OnAmountChooseListener;
import com.veldezo.shoumeng.sdk.game.activity.payway.PaywayContainer;
import com.veldezo.shoumeng.sdk.game.activity.payway.PaywaySelector;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

public class PaymentView extends RelativeLayout implements OnAmountChooseListener, CardInfoInputListener, AmountChooseListener,
PaywaySelector.PaywayChooseListener{

	/**
	 * Set only by the three-argument constructor.
	 */
	boolean landscape;

	/**
	 * Fixed view ids used by the RelativeLayout rules in init; each must differ from its siblings
	 * in the same RelativeLayout so that RIGHT_OF, LEFT_OF and BELOW resolve to the intended view.
	 */
	private static final int ID_TITLE_LAYOUT = 1;
	private static final int ID_BACK_BUTTON = 2;
	private static final int ID_TITLE_TEXT = 3;
	private static final int ID_SERVICE_BUTTON = 4;

	private static final int ID_PAYWAY_GROUP = 5;
	private static final int ID_PAY_PANEL = 6;

	private static final int ID_SPARE = 7;

	private static final int ID_MAIN_CONTENT = 8;

	private static final int ID_PAYMENT_CONTAINER = 9;

	/**
	 * Panel for the selected payway; init registers this view as its card, amount and MM listener.
	 */
	private PaywayContainer payPanel;
	RelativeLayout paymentContainer;
	Button serviceButton;
	private OnBackButtonClickListener backListener;
	private OnServiceCenterButtonClickListener serviceCenterListener;

	PopupWindow popupWindow;

	private PaymentRequest paymentInfo;
	/**
	 * Payway keys from the request; in the two-argument constructor paywayNames is the very same
	 * array as payways.
	 */
	private String[] payways;
	private String[] paywayNames;
	
	/**
	 * Outside observers set through the setters; each forwarding method checks its own one for
	 * null.
	 */
	private OnAmountChooseListener mmAmountListener;
	private AmountChooseListener paywayAmountListener;
	private CardInfoInputListener cardInfoListener;
	
	public PaymentView(Context context, PaymentRequest paymentInfo) {
		super(context);
		this.paymentInfo = paymentInfo;
		// The request's list is expected to end with a comma so that manualpay becomes its own
		// entry: "alipay,card," plus "manualpay," splits into alipay, card, manualpay. split drops
		// trailing empty strings, so the final comma adds no blank entry.
		payways = (paymentInfo.getPayways() + "manualpay,").split(",");
		paywayNames = payways;
		DebugLog.d("---------------------payways =="+paymentInfo.getPayways());
		init(context);
	}

	/**
	 * Stores the request and orientation and splits the names without adding manualpay; it does
	 * not call init, so no child views are created here.
	 */
	public PaymentView(Context context, PaymentRequest paymentInfo, boolean landscape) {
		super(context);
		this.paymentInfo = paymentInfo;
		paywayNames = paymentInfo.getPayways().split(",");
		this.landscape = landscape;
	}

	/**
	 * Leaves paymentInfo and both payway arrays null and builds no children.
	 */
	public PaymentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置mm支付的金额选择事件观察者
	 */
	public void setOnMMAmountChooseListener(OnAmountChooseListener mOnMMAmountChooseListener) {
		this.mmAmountListener = mOnMMAmountChooseListener;
	}

	/**
	 * 设置其他支付方式的支付金额选择事件进行监听
	 * 
	 * @param onPaywayAmountChooseListener
	 *            观察者
	 * 
	 */
	public void setOnPaywayAmountChooseListener(AmountChooseListener onPaywayAmountChooseListener) {
		this.paywayAmountListener = onPaywayAmountChooseListener;
	}

	/**
	 * 设置手机充值卡卡信息输入完成事件进行监听
	 * 
	 * @param onCardInfoInputCompleteListener
	 *            监听器
	 */
	public void setOnCardInfoInputCompleteListener(CardInfoInputListener onCardInfoInputCompleteListener) {
		this.cardInfoListener = onCardInfoInputCompleteListener;
	}

	/**
	 * 设置返回按钮点击事件进行监听
	 * 
	 * @param onBackButtonClickListener
	 *            监听器
	 */
	public void setOnBackButtonClickListener(OnBackButtonClickListener onBackButtonClickListener) {
		this.backListener = onBackButtonClickListener;
	}

	/**
	 * 设置客户服务中心点击事件进行监听
	 * 
	 * @param onServiceCenterButtonClickListener
	 *            监听器
	 */
	public void setOnServiceCenterButtonClickListener(OnServiceCenterButtonClickListener onServiceCenterButtonClickListener) {
		this.serviceCenterListener = onServiceCenterButtonClickListener;
	}

	/**
	 * 初始化方法
	 */
	private void init(Context context) {
		// Needs paymentInfo and paywayNames set first. The title bar is added before the
		// container, which is placed against the title bar's id with BELOW.
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.WHITE);

		/************** 顶栏 **************/
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(ID_TITLE_LAYOUT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		titleLayout.setLayoutParams(params);
		titleLayout.setBackgroundDrawable(DrawableLoader.getBitmapDrawable("bg_titlebar.png"));

		Button backButton = new BackButton(context);
		backButton.setId(ID_BACK_BUTTON);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 55), DisplayUtil.getDip(context, 30));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0, 0);
		backButton.setLayoutParams(backButtonLayoutParams);
		// backListener is read at click time, so a listener set after init still receives clicks.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (backListener != null) {
					backListener.onBackClick();
				}
			}
		});
		titleLayout.addView(backButton);

		serviceButton = new Button(context);
		ViewUtil.setStateImage(serviceButton, DrawableLoader.getBitmapDrawable("btn_list_nomal.png"), DrawableLoader.getBitmapDrawable("btn_list_pressed.png"), DrawableLoader.getBitmapDrawable("btn_list_nomal.png"));
		serviceButton.setId(ID_SERVICE_BUTTON);
		RelativeLayout.LayoutParams serviceButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 35), DisplayUtil.getDip(context, 30));
		serviceButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		serviceButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		serviceButtonLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 5), 0);
		serviceButton.setLayoutParams(serviceButtonLayoutParams);
		// Like the back button, the service button forwards only when a listener is set at the
		// moment of the click.
		serviceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (serviceCenterListener != null) {
					serviceCenterListener.onServiceCenterClick();
				}
			}
		});
		titleLayout.addView(serviceButton);

		LinearLayout title = new LinearLayout(context);
		title.setId(ID_TITLE_TEXT);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// RIGHT_OF and LEFT_OF hold the logo strip between the two buttons; they resolve through
		// the ids given to the buttons above.
		titleTextLayout.addRule(RelativeLayout.RIGHT_OF, ID_BACK_BUTTON);
		titleTextLayout.addRule(RelativeLayout.LEFT_OF, ID_SERVICE_BUTTON);
		titleTextLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		title.setLayoutParams(titleTextLayout);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER);
		titleLayout.addView(title);

		ImageView logo = new ImageView(context);
		logo.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 160),
				DisplayUtil.getDip(context, 80)));
		logo.setImageDrawable(DrawableLoader.getBitmapDrawable("logo_white.png"));
		title.addView(logo);

		this.addView(titleLayout);

		paymentContainer = new RelativeLayout(context);
		paymentContainer.setId(ID_PAYMENT_CONTAINER);
		RelativeLayout.LayoutParams paymentLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// BELOW keeps the payment area under the 40dp bar instead of overlapping it.
		paymentLayoutParams.addRule(RelativeLayout.BELOW, ID_TITLE_LAYOUT);
		paymentContainer.setLayoutParams(paymentLayoutParams);
		this.addView(paymentContainer);

		RelativeLayout mainContent = new RelativeLayout(context);
		mainContent.setId(ID_MAIN_CONTENT);
		RelativeLayout.LayoutParams mainContentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mainContent.setLayoutParams(mainContentParams);
		paymentContainer.addView(mainContent);

		// The selector lists paywayNames, and its picks come back through onPaywayChosen.
		PaywaySelector paywaySelector = new PaywaySelector(context, paywayNames);
		paywaySelector.setId(ID_PAYWAY_GROUP);
		RelativeLayout.LayoutParams paywaySelectorParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		paywaySelectorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paywaySelector.setBackgroundColor(0xfff6f3ec);
		paywaySelector.setLayoutParams(paywaySelectorParams);
		paywaySelector.setPaywayChooseListener(this);
		mainContent.addView(paywaySelector);

		payPanel = new PaywayContainer(context, paymentInfo);
		payPanel.setId(ID_PAY_PANEL);
		// The panel is 600dp tall and takes the width to the right of the selector.
		RelativeLayout.LayoutParams payviewGroupParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 600));
		payviewGroupParams.addRule(RelativeLayout.RIGHT_OF, ID_PAYWAY_GROUP);
		payPanel.setLayoutParams(payviewGroupParams);
		mainContent.addView(payPanel);

		// This view implements several listener interfaces, and the panel reports back through the
		// forwarding methods below.
		payPanel.setCardInfoListener(this);
		payPanel.setAmountChooseListener(this);
		payPanel.setMMAmountListener(this);
		
		// The third payway (the first when there are fewer) is preselected in both the selector and
		// the panel so they start in agreement.
		paywaySelector.selectPaywayByName(paywayNames[paywayNames.length > 2 ? 2 : 0]);
		// With the two-argument constructor, "alipay,card," gives alipay, card, manualpay, so
		// manualpay is preselected; a list of one or two entries preselects index 0.
		payPanel.selectPayway(paywayNames[paywayNames.length > 2 ? 2 : 0]);
	}

	/**
	 * Switches the panel to the payway picked in the selector; nothing is forwarded outside.
	 */
	@Override
	public void onPaywayChosen(String payway) {
		payPanel.selectPayway(payway);
	}

	/**
	 * Non-MM amount choice from the panel, passed on with its payway key unchanged.
	 */
	@Override
	public void onAmountChosen(String payway, int amount) {
		if (paywayAmountListener != null) {
			paywayAmountListener.onAmountChosen(payway, amount);
		}
	}

	/**
	 * Card number and password from the panel are handed on as received, without being stored
	 * here.
	 */
	@Override
	public void onCardInfoInputComplete(String payway, int amount, String cardNumber, String cardPassword) {
		if (cardInfoListener != null) {
			cardInfoListener.onCardInfoInputComplete(payway, amount, cardNumber, cardPassword);
		}
	}

	/**
	 * MM amount choice with its pay code, passed on to mmAmountListener.
	 */
	@Override
	public void onAmountChosen(int amount, String payCode) {
		if (mmAmountListener != null) {
			mmAmountListener.onAmountChosen(amount, payCode);
		}
	}

	/**
	 * Also used by WebPayView for its back button.
	 */
	public interface OnBackButtonClickListener {
		public void onBackClick();
	}

	public interface OnServiceCenterButtonClickListener {

		void onServiceCenterClick();

	}

}
