/*
 * Builds a payment screen for one payway: a bottom pay button, and above it a scrolling column
 * with an orange banner, a FixedAmountPanel amount picker, an HTML notice, a tips line, a bank
 * list title and a bank list image. RelativeLayout rules stack the rows through local ids:
 * description, amount group, service text, tips, bank title, then image. updateDescription renders
 * paymentInfo's description template for an amount and records it in selectedAmount. It runs at
 * the end of init and again on each pick. A pay click forwards payway and selectedAmount to the
 * AmountChooseListener, or shows a toast when the amount is zero.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class UnionpayPaywayView extends PaywayView implements View.OnClickListener, AmountButtonGroup.OnAmountSelectedListener {

    /**
     * These ids only let RelativeLayout rules name siblings. Unlike the other payway views,
     * ID_TIPS is used here, as the anchor for the bank title.
     */
    private static final int ID_SERVICE_TEXT = 1;
    private static final int ID_DESCRIPTION = 2;
    private static final int ID_AMOUNT_GROUP = 3;
    private static final int ID_TIPS = 4;
    private static final int ID_PAY_BUTTON = 5;
    private static final int ID_BANK_TITLE = 6;
    private static final int ID_BANK_IMAGE = 7;

    /**
     * If this is never set, a pay click with a non-zero amount has no effect.
     */
    private AmountChooseListener amountChooseListener;
    private PayButton payButton;
    private TextView descriptionText;
    /**
     * Always set by the end of init, so it is zero only after a pick of zero.
     */
    private int selectedAmount;

    /**
     * The request and payway go to PaywayView; this class reads them back as paymentInfo and
     * payway.
     */
    public UnionpayPaywayView(Context context, PaymentRequest info, String payway) {
        super(context, info, payway);

    }

    public UnionpayPaywayView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public UnionpayPaywayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * onClick reads this at click time.
     */
    public void setAmountChooseListener(AmountChooseListener onPaywayAmountChooseListener) {
        this.amountChooseListener = onPaywayAmountChooseListener;
    }

    @Override
    protected void init(Context context) {
        // The base spacing unit; the banner and amount group use doubled values for their side
        // spacing.
        final int margin = DisplayUtil.getDip(context, 5);
        payButton = new PayButton(context);
        payButton.setId(ID_PAY_BUTTON);
        RelativeLayout.LayoutParams button_lp = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 220),
                DisplayUtil.getDip(context, 50));
        button_lp.setMargins(margin, margin, margin, margin);
        // The button is anchored to the bottom, and the scroll view is laid out above it, so the
        // column scrolls while the button stays put.
        button_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        payButton.setLayoutParams(button_lp);
        payButton.setText("立即支付");
        payButton.setOnClickListener(this);
        addView(payButton);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scroll_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The rule finds the button by ID_PAY_BUTTON, which the button received before being
        // added.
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

        // Both orientations get the same size; portrait additionally centers the banner text
        // vertically.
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

        // A FixedAmountPanel is used in place of the plain group and is handled through the
        // AmountButtonGroup type, so it reports picks the same way.
        AmountButtonGroup amountButtonGroup = new FixedAmountPanel(context, paymentInfo);
        amountButtonGroup.setId(ID_AMOUNT_GROUP);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.addRule(RelativeLayout.BELOW, ID_DESCRIPTION);
        amountButtonGroup.setLayoutParams(layoutParams);
        amountButtonGroup.setPadding(margin * 2, margin, margin * 2, margin);
        // Each pick reaches onAmountSelected, which rewrites the banner and selectedAmount.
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
        tips.setText("温馨提示：信用卡和储蓄卡现在是日限2000元," + "如果超出2000元，建议换一张银行卡");
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams tips_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tips_lp.setMargins(margin, 0, margin, margin);
        tips_lp.addRule(RelativeLayout.BELOW, ID_SERVICE_TEXT);
        tips.setLayoutParams(tips_lp);
        paywayContentLayout.addView(tips);

        TextView banklistTitle = new TextView(context);
        banklistTitle.setId(ID_BANK_TITLE);
        banklistTitle.setTextColor(0xFFFFFFFF);
        banklistTitle.setBackgroundColor(0xFF888888);
        banklistTitle.setText("储蓄卡支付支持以下银行的储蓄卡");
        banklistTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams banklistTitle_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        banklistTitle_lp.setMargins(margin, margin, margin, margin);
        // The bank title hangs below the tips row, so the tips view must keep ID_TIPS.
        banklistTitle_lp.addRule(RelativeLayout.BELOW, ID_TIPS);
        banklistTitle.setLayoutParams(banklistTitle_lp);
        banklistTitle.setPadding(margin, margin, margin, margin);
        paywayContentLayout.addView(banklistTitle);

        // bank list image keeps its 772x356 aspect ratio
        int maxWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - DisplayUtil
                .getDip(context, 150);
        // For example, if the screen is 1080 px wide and 150 dip comes to 450 px, maxWidth is 630.
        // maxHeight is then 630 * 356 / 772 = 290 after integer division.
        int maxHeight = maxWidth * 356 / 772;

        ImageView imageView = new ImageView(context);
        imageView.setId(ID_BANK_IMAGE);
        imageView.setImageDrawable(DrawableLoader.getBitmapDrawable("unionpay_bank_list.png"));
        // With adjustViewBounds on, the max width and height cap the image size, and the fixed
        // layout size uses the same two values.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
        RelativeLayout.LayoutParams image_lp = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
        image_lp.addRule(RelativeLayout.BELOW, ID_BANK_TITLE);
        image_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        image_lp.addRule(RelativeLayout.ALIGN_TOP);
        imageView.setLayoutParams(image_lp);
        paywayContentLayout.addView(imageView);

        // A requested amount of zero or less falls back to 100; otherwise the requested amount is
        // shown and stored.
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
        // Arguments in order: amount, ratio times amount, coin name, game name plus a line break
        // tag, and login account. Amount 20 with ratio 10 gives 20 and 200. A template that does
        // not match these makes String.format throw.
        String desc = String.format(paymentInfo.getDescription(), amount, paymentInfo.getRatio() * amount,
                paymentInfo.getCoinName(), paymentInfo.getGameName() + "<br/>",
                paymentInfo.getUserInfo().getLoginAccount());
        // All whitespace and every "人民币" are removed, then the result is parsed as HTML.
        descriptionText.setText(Html.fromHtml(desc.replaceAll("\\s", "").replaceAll("人民币", "")));
        descriptionText.setTextColor(0xFFFFFFFF);
        // Stored after the banner is set, so the amount sent on pay is the one displayed.
        selectedAmount = amount;
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // A zero amount only raises a toast with paymentInfo's minimum; the listener is not
            // called.
            if (selectedAmount == 0) {
                Toast.makeText(getContext(), "请选择面额,不少于" + paymentInfo.getMinAmount() + "元", Toast.LENGTH_SHORT).show();
            } else {
                if (amountChooseListener != null) {
                    amountChooseListener.onAmountChosen(payway, selectedAmount);
                }
            }
        }
    }

}
