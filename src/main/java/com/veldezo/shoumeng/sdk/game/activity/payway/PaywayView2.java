/*
 * Builds a payment panel for one payway: a 220 by 50 dip pay button pinned to the bottom and, in a
 * scroll view above it, a description banner, a fixed-amount chooser, a notice text and an image.
 * The chooser reports each pick through onAmountSelected, which reformats the banner and stores
 * the amount in selectedAmount. A tap on the pay button then passes the payway and that amount to
 * the AmountChooseListener. init builds children only when the inherited paymentInfo is set, so
 * every callback here assumes a view made with payment info.
 */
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

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

public class PaywayView2 extends PaywayView implements View.OnClickListener,
        AmountButtonGroup.OnAmountSelectedListener {
    /**
     * Banner text, rewritten by updateDescription on every amount change.
     */
    private TextView descriptionText;
    private PayButton payButton;
    /**
     * May stay null, in which case a pay tap with a valid amount does nothing.
     */
    private AmountChooseListener amountChooseListener;
    /**
     * After init this is the requested amount or 100, so it is zero only if the chooser reports 0.
     */
    private int selectedAmount;
    /**
     * View IDs used only by the RelativeLayout ABOVE and BELOW rules among these children, so they
     * must stay distinct within this view.
     */
    private static final int ID_SERVICE_TEXT = 1;
    private static final int ID_DESCRIPTION = 2;
    private static final int ID_AMOUNT_GROUP = 3;
    private static final int ID_PAY_BUTTON = 4;
    private static final int ID_IMAGE = 5;

    public PaywayView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor that supplies the payment data and payway that the chooser, banner and pay
     * callback read.
     */
    public PaywayView2(Context context, PaymentRequest info, String payway) {
        super(context, info, payway);
    }

    public PaywayView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Read on each pay tap, so it can be set before or after the view is built.
     */
    public void setAmountChooseListener(
            AmountChooseListener onPaywayAmountChooseListener) {
        amountChooseListener = onPaywayAmountChooseListener;
    }

    @Override
    protected void init(Context context) {
        // A view made from a layout file has no payment info, so there is nothing to build.
        if (paymentInfo == null) {
            return;
        }

        // 5dip converted to pixels, the base unit for the margins and paddings below; many are
        // doubled, e.g. 10dip side padding on the banner.
        int padding5dip = DisplayUtil.getDip(context, 5);

        payButton = new PayButton(context);
        payButton.setId(ID_PAY_BUTTON);

        LayoutParams payButtonParams = new LayoutParams(
                DisplayUtil.getDip(context, 220),
                DisplayUtil.getDip(context, 50));
        payButtonParams.setMargins(padding5dip, padding5dip, padding5dip,
                padding5dip);
        payButtonParams.addRule(ALIGN_PARENT_BOTTOM);
        payButtonParams.addRule(CENTER_HORIZONTAL);
        payButton.setLayoutParams(payButtonParams);
        payButton.setText("立即支付");
        payButton.setOnClickListener(this);
        addView(payButton);

        ScrollView scrollView = new ScrollView(context);
        LayoutParams scrollLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Keeps the scroll view's bottom edge above the pay button so the scrolling content never
        // sits under it.
        scrollLayoutParams.addRule(ABOVE, ID_PAY_BUTTON);
        scrollView.setLayoutParams(scrollLayoutParams);
        addView(scrollView);

        RelativeLayout paywayContentLayout = new RelativeLayout(context);
        LayoutParams paywayLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paywayContentLayout.setLayoutParams(paywayLayoutParams);
        scrollView.addView(paywayContentLayout);

        descriptionText = new TextView(context);
        descriptionText.setId(ID_DESCRIPTION);

        LayoutParams descriptionParams = null;
        // Both orientations use the same size; portrait additionally centres the text vertically.
        if (GameSDK.isLandscape()) {
            descriptionParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            descriptionParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            descriptionText.setGravity(Gravity.CENTER_VERTICAL);
        }

        descriptionParams.setMargins(padding5dip * 2, padding5dip,
                padding5dip * 2, padding5dip);
        descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        descriptionText.setPadding(padding5dip * 2, padding5dip * 2,
                padding5dip * 2, padding5dip * 2);
        descriptionText.setLayoutParams(descriptionParams);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Opaque orange banner; updateDescription sets the white text colour shown on it.
        descriptionText.setBackgroundColor(0xffff7c00);
        paywayContentLayout.addView(descriptionText);

        // Builds the amount buttons from paymentInfo; its selections come back through
        // onAmountSelected on this view.
        final AmountButtonGroup chooser = new FixedAmountPanel(context,
                paymentInfo);

        chooser.setId(ID_AMOUNT_GROUP);
        LayoutParams chooseParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        chooseParams.setMargins(padding5dip, padding5dip, padding5dip,
                padding5dip);
        chooseParams.addRule(BELOW, ID_DESCRIPTION);
        chooser.setLayoutParams(chooseParams);
        chooser.setPadding(padding5dip * 2, padding5dip, padding5dip * 2,
                padding5dip);
        chooser.setOnAmountSelectedListener(this);
        paywayContentLayout.addView(chooser);

        final TextView serviceText = new TextView(context);
        LayoutParams serviceTextParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        serviceTextParams.addRule(RelativeLayout.BELOW, ID_AMOUNT_GROUP);
        serviceText.setLayoutParams(serviceTextParams);
        serviceText.setPadding(padding5dip, padding5dip / 2, padding5dip,
                padding5dip / 2);

        serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
        serviceText.setTextColor(0xff999999);
        serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The notice comes from the payment data as HTML and is shown as styled text.
        serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
        serviceText.setId(ID_SERVICE_TEXT);
        paywayContentLayout.addView(serviceText);

        // Screen height in pixels from the application resources, used only for the landscape
        // image height.
        DisplayMetrics dm = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        int height = dm.heightPixels;

        ImageView imageView = new ImageView(context);
        imageView.setId(ID_IMAGE);
        LayoutParams qrParams = null;
        // Landscape shows qrpay_tips.jpg with extra side padding at a fixed height of one full
        // screen; portrait shows qrpay.jpg matching the parent.
        if (GameSDK.isLandscape()) {
            imageView.setPadding(padding5dip * 2, padding5dip, padding5dip * 2,
                    padding5dip);
            imageView.setImageDrawable(DrawableLoader
                    .getBitmapDrawable("qrpay_tips.jpg"));

            qrParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, height);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            imageView.setImageDrawable(DrawableLoader
                    .getBitmapDrawable("qrpay.jpg"));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qrParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        // The image is placed under the notice text.
        qrParams.addRule(RelativeLayout.BELOW, ID_SERVICE_TEXT);
        imageView.setLayoutParams(qrParams);
        // With adjustViewBounds the image view can shrink its bounds to keep the drawable's aspect
        // ratio.
        imageView.setAdjustViewBounds(true);
        paywayContentLayout.addView(imageView);

        // 未指定金额时默认按 100 显示
        if (paymentInfo.getRequestAmount() <= 0) {
            // This call also sets selectedAmount, so pay works without any tap on the chooser.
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
        // Fills the description template with, in order, the amount, ratio times amount, coin
        // name, game name followed by a line break tag and the login account; e.g. amount 6 with
        // ratio 10 gives a product of 60.
        String desc = String.format(paymentInfo.getDescription(), amount,
                paymentInfo.getRatio() * amount,
                paymentInfo.getCoinName(),
                paymentInfo.getGameName() + "<br/>", paymentInfo.getUserInfo()
                        .getLoginAccount());
        // 去掉空白和“人民币”字样
        descriptionText.setText(Html.fromHtml(desc.replaceAll("\\s", "").replaceAll("人民币", "")));
        descriptionText.setTextColor(Color.WHITE);
        // Stored after the text is set; onClick reads this value.
        selectedAmount = amount;
    }

    @Override
    public void onClick(View v) {

        // Only the pay button registers this view as its click listener, so other views fall
        // through.
        if (v == payButton) {
            // Zero means no usable amount; the toast names the minimum amount from paymentInfo in
            // yuan.
            if (selectedAmount == 0) {
                Toast.makeText(getContext(),
                        "请选择面额," + "不少于" + paymentInfo.getMinAmount() + "元",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (amountChooseListener != null) {
                    // Hands off the payway this view was created with plus the amount last shown
                    // in the banner.
                    amountChooseListener.onAmountChosen(
                            payway, selectedAmount);
                }
            }
        }

    }

}
