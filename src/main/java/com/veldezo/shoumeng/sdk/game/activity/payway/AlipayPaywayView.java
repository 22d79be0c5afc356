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
 * This payway page stacks a banner, amount buttons, service text and a fixed notice in a scroll
 * area above a bottom-pinned pay button. A click hands the payway and the current amount to the
 * listener.
 */
public class AlipayPaywayView extends PaywayView implements View.OnClickListener, AmountButtonGroup.OnAmountSelectedListener {

    /**
     * These IDs exist only for RelativeLayout BELOW/ABOVE rules. Each must be unique among the
     * siblings that reference it.
     */
    private static final int ID_SERVICE_TEXT = 1;
    private static final int ID_DESCRIPTION = 2;
    private static final int ID_AMOUNT_GROUP = 3;
    private static final int ID_TIPS = 4;
    private static final int ID_PAY_BUTTON = 5;

    private AmountChooseListener amountChooseListener;
    private PayButton payButton;
    private TextView descriptionText;
    /**
     * Only updateDescription assigns this, keeping it equal to the amount in the banner. Zero
     * means no amount.
     */
    private int selectedAmount;

    public AlipayPaywayView(Context context, PaymentRequest info, String payway) {
        super(context, info, payway);

    }

    public AlipayPaywayView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AlipayPaywayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setAmountChooseListener(AmountChooseListener onPaywayAmountChooseListener) {
        this.amountChooseListener = onPaywayAmountChooseListener;
    }

    @Override
    protected void init(Context context) {
        // This is 5dp in pixels. All margins and paddings are this value or twice it.
        final int margin = DisplayUtil.getDip(context, 5);
        payButton = new PayButton(context);
        payButton.setId(ID_PAY_BUTTON);
        RelativeLayout.LayoutParams button_lp = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 220),
                DisplayUtil.getDip(context, 50));
        button_lp.setMargins(margin, margin, margin, margin);
        button_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        payButton.setLayoutParams(button_lp);
        payButton.setText("立即支付");
        payButton.setOnClickListener(this);
        addView(payButton);

        ScrollView mScrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scroll_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The scroll area ends above the button, so the button stays on screen however much
        // content there is.
        scroll_lp.addRule(RelativeLayout.ABOVE, ID_PAY_BUTTON);
        mScrollView.setLayoutParams(scroll_lp);
        addView(mScrollView);

        RelativeLayout paywayContentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams payway_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        paywayContentLayout.setLayoutParams(payway_lp);
        mScrollView.addView(paywayContentLayout);

        descriptionText = new TextView(context);
        descriptionText.setId(ID_DESCRIPTION);
        RelativeLayout.LayoutParams description_lp = null;

        // Both orientations use the same size. Portrait adds vertical centering only.
        if (GameSDK.isLandscape()) {
            description_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            description_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            descriptionText.setGravity(Gravity.CENTER_VERTICAL);
        }
        description_lp.setMargins(margin * 2, margin, margin * 2, margin);
        descriptionText.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        descriptionText.setLayoutParams(description_lp);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descriptionText.setBackgroundColor(0xFFFF7C00);
        paywayContentLayout.addView(descriptionText);

        AmountButtonGroup amountButtonGroup = new AmountButtonGroup(context, paymentInfo);
        amountButtonGroup.setId(ID_AMOUNT_GROUP);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.addRule(RelativeLayout.BELOW, ID_DESCRIPTION);
        amountButtonGroup.setLayoutParams(layoutParams);
        amountButtonGroup.setPadding(margin * 2, margin, margin * 2, margin);
        // Amount picks arrive through onAmountSelected, which refreshes the banner and
        // selectedAmount.
        amountButtonGroup.setOnAmountSelectedListener(this);
        paywayContentLayout.addView(amountButtonGroup);

        TextView serviceText = new TextView(context);
        RelativeLayout.LayoutParams service_lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        service_lp.addRule(RelativeLayout.BELOW, ID_AMOUNT_GROUP);
        serviceText.setLayoutParams(service_lp);
        serviceText.setPadding(margin, margin, margin, margin);
        serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
        serviceText.setTextColor(0xFF999999);
        serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
        serviceText.setId(ID_SERVICE_TEXT);
        paywayContentLayout.addView(serviceText);

        TextView tips = new TextView(context);
        tips.setId(ID_TIPS);
        tips.setTextColor(0xFF996C11);
        // This notice is text only. No code here limits the amount by what it says.
        tips.setText("支付宝银行卡限额为500元每月，可以把银联的款充入支付宝帐号再做支付将没有金额限制。"
                + "如果您没有支付宝帐号可以登录www.alipay.com申请.如有问题可拨打：000-00000000咨询客服");
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams tips_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tips_lp.setMargins(margin, 0, margin, margin);
        tips_lp.addRule(RelativeLayout.BELOW, ID_SERVICE_TEXT);
        tips.setLayoutParams(tips_lp);
        paywayContentLayout.addView(tips);

        // A non-positive default falls back to 100, leaving selectedAmount non-zero after init.
        if (paymentInfo.getRequestAmount() <= 0) {
            updateDescription(100);
        } else {
            updateDescription(paymentInfo.getRequestAmount());
        }
    }

    @Override
    public void onAmountSelected(int amount) {
        updateDescription(amount);
    }

    private void updateDescription(int amount) {
        // The template's positional arguments are: amount, amount times exchange rate, currency
        // name, extra info with a break, and user name. A rate of 10 with amount 100 yields 1000
        // for the second. A wrong specifier type throws.
        String desc = String.format(paymentInfo.getDescription(), amount, paymentInfo.getRatio() * amount,
                paymentInfo.getCoinName(), paymentInfo.getGameName() + "<br/>",
                paymentInfo.getUserInfo().getAccount());
        // Whitespace and every "人民币" are stripped before HTML parsing, so line breaks must be tags
        // like the appended <br/>.
        descriptionText.setText(Html.fromHtml(desc.replaceAll("\\s", "").replaceAll("人民币", "")));
        descriptionText.setTextColor(0xFFFFFFFF);
        // This is assigned only after formatting succeeds, so a throwing template keeps the
        // earlier amount.
        selectedAmount = amount;
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // Zero only arises if the amount group reports 0. The toast shows the minimum amount.
            if (selectedAmount == 0) {
                Toast.makeText(getContext(), "请选择面额,不少于" + paymentInfo.getMinAmount() + "元", Toast.LENGTH_SHORT).show();
            } else {
                // Without a listener, the click has no effect.
                if (amountChooseListener != null) {
                    amountChooseListener.onAmountChosen(payway, selectedAmount);
                }
            }
        }
    }

}
