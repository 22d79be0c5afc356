/*
 * Builds a payment screen for one payway: a pay button fixed at the bottom, and above it a
 * scrolling column with an orange banner, an amount picker, an HTML notice and an empty tips line.
 * updateDescription fills the banner from paymentInfo's description template. It runs once at the
 * end of init, with the requested amount or 100, and again on each AmountButtonGroup pick, storing
 * the shown amount in selectedAmount. onClick passes payway and that amount to the
 * AmountChooseListener, or shows a toast when the amount is zero.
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

public class PlainPaywayView extends PaywayView implements View.OnClickListener, AmountButtonGroup.OnAmountSelectedListener {

    /**
     * These ids are local to this layout and are used only by RelativeLayout rules to stack the
     * rows. No rule refers to ID_TIPS.
     */
    private static final int ID_SERVICE_TEXT = 1;
    private static final int ID_DESCRIPTION = 2;
    private static final int ID_AMOUNT_GROUP = 3;
    private static final int ID_TIPS = 4;
    private static final int ID_PAY_BUTTON = 5;

    /**
     * May be null, in which case a pay click with a non-zero amount does nothing.
     */
    private AmountChooseListener amountChooseListener;
    private PayButton payButton;
    private TextView descriptionText;
    /**
     * Set at the end of init and on each pick, so it is zero only if an amount of zero is
     * selected.
     */
    private int selectedAmount;

    /**
     * PaywayView keeps the request and payway in paymentInfo and payway, which this class reads.
     */
    public PlainPaywayView(Context context, PaymentRequest info, String payway) {
        super(context, info, payway);

    }

    public PlainPaywayView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PlainPaywayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * onClick reads this at click time, so the order of setting it relative to init does not
     * matter.
     */
    public void setAmountChooseListener(AmountChooseListener onPaywayAmountChooseListener) {
        this.amountChooseListener = onPaywayAmountChooseListener;
    }

    @Override
    protected void init(Context context) {
        final int margin = DisplayUtil.getDip(context, 5);
        payButton = new PayButton(context);
        payButton.setId(ID_PAY_BUTTON);
        RelativeLayout.LayoutParams button_lp = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 220),
                DisplayUtil.getDip(context, 50));
        button_lp.setMargins(margin, margin, margin, margin);
        // The button sits at the bottom, and the scroll view above it fills the rest, so long
        // content scrolls without covering the button.
        button_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        payButton.setLayoutParams(button_lp);
        payButton.setText("立即支付");
        payButton.setOnClickListener(this);
        addView(payButton);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scroll_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // This rule looks up the button by ID_PAY_BUTTON, so the button's id must be set before
        // layout.
        scroll_lp.addRule(RelativeLayout.ABOVE, ID_PAY_BUTTON);
        scrollView.setLayoutParams(scroll_lp);
        addView(scrollView);

        RelativeLayout paywayContentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams payway_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        paywayContentLayout.setLayoutParams(payway_lp);
        scrollView.addView(paywayContentLayout);

        descriptionText = new TextView(context);
        descriptionText.setId(ID_DESCRIPTION);
        RelativeLayout.LayoutParams description_lp = null;

        // The params are the same in both orientations; portrait only adds vertical centering of
        // the banner text.
        if (GameSDK.isLandscape()) {
            description_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            description_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            descriptionText.setGravity(Gravity.CENTER_VERTICAL);
        }
        description_lp.setMargins(margin * 2, margin, margin * 2, margin);
        // Unlike the other rows, the banner is pinned to the top of the content layout; every
        // other row hangs below it through the BELOW chain.
        description_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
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
        // Each pick comes back through onAmountSelected, which rewrites the banner and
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
        // The tips row is kept with empty text so the layout order stays the same as in the other
        // payway screens.
        tips.setText("");
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams tips_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tips_lp.setMargins(margin, 0, margin, margin);
        tips_lp.addRule(RelativeLayout.BELOW, ID_SERVICE_TEXT);
        tips.setLayoutParams(tips_lp);
        paywayContentLayout.addView(tips);

        // A requested amount of zero or less falls back to 100. A request of 50 opens the banner
        // at 50 and sets selectedAmount to 50.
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
        // Template arguments in order: amount, ratio times amount, coin name, game name plus a
        // line break tag, and login account. Amount 6 with ratio 10 passes 6 and 60. A mismatched
        // template makes String.format throw.
        String desc = String.format(paymentInfo.getDescription(), amount, paymentInfo.getRatio() * amount,
                paymentInfo.getCoinName(), paymentInfo.getGameName() + "<br/>",
                paymentInfo.getUserInfo().getLoginAccount());
        // The text is stripped of all whitespace and of every "人民币" before it is parsed as HTML.
        descriptionText.setText(Html.fromHtml(desc.replaceAll("\\s", "").replaceAll("人民币", "")));
        descriptionText.setTextColor(0xFFFFFFFF);
        // This is assigned after the banner text, so the amount sent on pay is always the one last
        // displayed.
        selectedAmount = amount;
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // With a zero amount, only a toast naming paymentInfo's minimum is shown.
            if (selectedAmount == 0) {
                Toast.makeText(getContext(), "请选择面额,不小于" + paymentInfo.getMinAmount() + "元", Toast.LENGTH_SHORT).show();
            } else {
                if (amountChooseListener != null) {
                    amountChooseListener.onAmountChosen(payway, selectedAmount);
                }
            }
        }
    }

}
