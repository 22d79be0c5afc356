/*
 * Hosts one view per payway in a FrameLayout, creates each view the first time its payway is
 * selected, and keeps only the selected one shown. Child views report back to this container. It
 * forwards amount picks, card details and MM amount picks to the matching outer listener when one
 * is set, so callers wire only the container. selectPayway is the entry point, and addPayway can
 * also pre-register views.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

import java.util.HashMap;
import java.util.Map;

public class PaywayContainer extends FrameLayout implements
        MmAmountButtonGroup.OnAmountChooseListener, CardInfoInputListener, AmountChooseListener {
    /**
     * Keyed by payway string. selectPayway creates a view only when its key is absent, so later
     * selections reuse the same instance along with its state.
     */
    private Map<String, PaywayView> paywayViews = new HashMap<String, PaywayView>();
    /**
     * The view now shown, or null before the first selection that finds or creates a view.
     */
    private PaywayView currentView;
    private AmountChooseListener amountChooseListener;
    private CardInfoInputListener cardInfoListener;
    private MmAmountButtonGroup.OnAmountChooseListener mmAmountListener;
    private PaymentRequest paymentInfo;

    public PaywayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaywayContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * createPaywayView passes this paymentInfo to every view it builds; the AttributeSet
     * constructors leave it null.
     */
    public PaywayContainer(Context context, PaymentRequest paymentInfo) {
        super(context);
        this.paymentInfo = paymentInfo;
    }

    public void setAmountChooseListener(AmountChooseListener onPaywayAmountChooseListener) {
        this.amountChooseListener = onPaywayAmountChooseListener;
    }

    public void setCardInfoListener(CardInfoInputListener onCardInfoInputCompleteListener) {
        this.cardInfoListener = onCardInfoInputCompleteListener;
    }

    public void setMMAmountListener(MmAmountButtonGroup.OnAmountChooseListener onMMAmountChooseListener){
    	this.mmAmountListener = onMMAmountChooseListener;
    }
    
    /**
     * New views start GONE, so adding one never changes what is on screen until selectPayway makes
     * it visible. A view registered here under a key skips lazy creation for that key.
     */
    public void addPayway(String payway, PaywayView view) {
        paywayViews.put(payway, view);
        view.setVisibility(GONE);
        addView(view);
    }

    /**
     * Returns null for any payway string not listed here, and selectPayway then does nothing with
     * it. Each view registers this container rather than the outer listeners, so listeners set
     * later still take effect. The currentView field is left unchanged.
     */
    private PaywayView createPaywayView(String payway) {
        PaywayView view = null;
        // The card-type payways (china_mobile, china_unicom, china_telecom, jcard) register this
        // container as their CardInfoInputListener, and every other branch registers it as an
        // AmountChooseListener. Each branch also calls addPayway, so the new view is stored and
        // attached hidden.
        if ("qrpay".equals(payway)) {// 大额支付
            PaywayView2 qrPayView = new PaywayView2(getContext(), paymentInfo, payway);
            qrPayView.setAmountChooseListener(this);
            addPayway(payway, qrPayView);
            view = qrPayView;
        } else if ("pp_mobile".equals(payway)) {// 银行卡支付
            PaywayAmountView ppBankPayView = new PaywayAmountView(getContext(),
                    paymentInfo, payway);
            ppBankPayView.setAmountChooseListener(this);
            addPayway(payway, ppBankPayView);
            view = ppBankPayView;
        } else if ("creditcard".equals(payway)) {// 信用卡支付
            BankCardRechargeView creditCardPayView = new BankCardRechargeView(
                    getContext(), paymentInfo, payway);
            creditCardPayView.setAmountChooseListener(this);
            addPayway(payway, creditCardPayView);
            view = creditCardPayView;
        } else if ("unionpay".equals(payway)) {// 储蓄卡支付
            UnionpayPaywayView unionPayView = new UnionpayPaywayView(getContext(),
                    paymentInfo, payway);
            unionPayView.setAmountChooseListener(this);
            addPayway(payway, unionPayView);
            view = unionPayView;
        } else if ("alipay".equals(payway)) {// 支付宝快捷支付
            AlipayPaywayView alipayView = new AlipayPaywayView(getContext(),
                    paymentInfo, payway);
            alipayView.setAmountChooseListener(this);
            addPayway(payway, alipayView);
            view = alipayView;
        } else if ("alipay_wap".equals(payway)) {// 支付宝银行卡支付
            AlipayWapView alipayWapView = new AlipayWapView(getContext(),
                    paymentInfo, payway);
            alipayWapView.setAmountChooseListener(this);
            addPayway(payway, alipayWapView);
            view = alipayWapView;
        } else if ("china_mobile".equals(payway)) {// 移动卡支付
            CardPayView cardPayView = new CardPayView(getContext(),
                    paymentInfo, payway);
            cardPayView.setCardInfoInputListener(this);
            addPayway(payway, cardPayView);
            view = cardPayView;
        } else if ("china_unicom".equals(payway)) {// 联通卡支付
            CardRechargeView cardRechargeView = new CardRechargeView(getContext(),
                    paymentInfo, payway);
            cardRechargeView.setCardInfoInputListener(this);
            addPayway(payway, cardRechargeView);
            view = cardRechargeView;
        } else if ("china_telecom".equals(payway)) {// 电信卡支付
            CardPayView2 telecomCardView = new CardPayView2(getContext(),
                    paymentInfo, payway);
            telecomCardView.setCardInfoInputListener(this);
            addPayway(payway, telecomCardView);
            view = telecomCardView;
        } else if ("jcard".equals(payway)) {// 骏网一卡通充值
            CardRechargeView2 jcardView = new CardRechargeView2(getContext(),
                    paymentInfo, payway);
            jcardView.setCardInfoInputListener(this);
            addPayway(payway, jcardView);
            view = jcardView;
        } else if ("tenpay".equals(payway)) {// 财付通支付
            PlainPaywayView plainPaywayView = new PlainPaywayView(getContext(),
                    paymentInfo, payway);
            plainPaywayView.setAmountChooseListener(this);
            addPayway(payway, plainPaywayView);
            view = plainPaywayView;
        } else if ("manualpay".equals(payway)) {// 人工支付
            WebPaymentView webview = new WebPaymentView(getContext(), paymentInfo,
                    payway); 
            webview.setAmountChooseListener(this);
            addPayway(payway, webview);
            view =  webview;
        }else if("mmpay".equals(payway)){// 移动MM支付
        	AmountPayWayView mmPayView = new AmountPayWayView(getContext(), paymentInfo, payway);
        	mmPayView.setAmountChooseListener(this);
        	addPayway(payway,mmPayView);
        	view = mmPayView;
        }
        return view;
    }

    /**
     * Looks up or lazily creates the view, then swaps visibility. Selecting the current payway
     * again changes nothing, except for manualpay. For example, selecting alipay and then unionpay
     * shows unionpay and leaves alipay INVISIBLE; selecting alipay again reuses the stored alipay
     * view.
     */
    public void selectPayway(String payway) {
        PaywayView paywayView = paywayViews.get(payway);
        if (paywayView == null) {
            paywayView = createPaywayView(payway);
        }
        // The manual payment page is reloaded on every call for this key, even when it is already
        // the current view.
        if (payway.equals("manualpay")) {
            WebPaymentView web = (WebPaymentView) paywayView;
            web.loadPayPage();
        }

        if (paywayView != null && paywayView != currentView) {
            paywayView.setVisibility(VISIBLE);
            // The previous view becomes INVISIBLE rather than GONE, so it still takes part in
            // layout but is not drawn.
            if (currentView != null) {
                currentView.setVisibility(INVISIBLE);
            }
            currentView = paywayView;
        }
    }

    /**
     * Each of these three callbacks forwards its arguments unchanged to its outer listener, and
     * drops the event when that listener is null.
     */
    @Override
    public void onAmountChosen(String payway, int amount) {
        if (amountChooseListener != null) {
            amountChooseListener.onAmountChosen(payway, amount);
        }
    }

    @Override
    public void onAmountChosen(int amount, String payCode) {
        if (mmAmountListener != null) {
            mmAmountListener.onAmountChosen(amount, payCode);
        }
    }
    
    @Override
    public void onCardInfoInputComplete(String payway,
            int amount, String cardNumber, String cardPassword) {
        if (cardInfoListener != null) {
            cardInfoListener.onCardInfoInputComplete(payway, amount, cardNumber, cardPassword);
        }
    }

}
