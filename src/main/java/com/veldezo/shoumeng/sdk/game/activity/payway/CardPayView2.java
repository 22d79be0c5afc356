/*
 * Builds a prepaid-card payment form: a highlighted description of the purchase, a row of amount
 * choices, card-number and password fields, a notice and fixed card rules, all inside a scroll
 * view above a pay button pinned to the bottom. init lays out the views, showing the requested
 * amount, or 100 when none is requested. Choosing an amount in the group calls back
 * onAmountSelected, which re-enables the inputs and rewrites the description. Pressing pay checks
 * the amount and both fields, then hands payway, amount, number and password to the registered
 * CardInfoInputListener.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public class CardPayView2 extends PaywayView implements View.OnClickListener,
        AmountButtonGroup.OnAmountSelectedListener {
    private PayButton payButton;

    private TextView tipsText;

    private EditText cardNumberInput;

    private EditText passwordInput;

    private TextView descriptionView;

    /**
     * Set only by updateDescription, so it always matches the amount shown in the description;
     * onClick reads it when building the callback.
     */
    private int selectedAmount;

    /**
     * May stay null; onClick then validates the input but passes it nowhere.
     */
    private CardInfoInputListener listener;

    /**
     * The ids only need to be unique among the children of the content layout, because the BELOW
     * and ABOVE rules in init look siblings up by these numbers; their values do not set the
     * on-screen order.
     */
    private static final int ID_SERVICE = 1;

    private static final int ID_DESCRIPTION = 2;

    private static final int ID_AMOUNT_GROUP = 3;

    private static final int ID_TIPS = 7;

    private static final int ID_PAY_BUTTON = 6;

    private static final int ID_CARD_NUMBER_LAYOUT = 4;

    private static final int ID_PASSWORD_LAYOUT = 5;

    private static final int ID_CARD_DESC = 8;

    public CardPayView2(Context context, PaymentRequest info, String payway) {
        super(context, info, payway);
    }

    public CardPayView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardPayView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; only one receives the card data.
     */
    public void setCardInfoInputListener(CardInfoInputListener onCardInfoInputCompleteListener) {
        this.listener = onCardInfoInputCompleteListener;
    }

    @Override
    protected void init(Context context) {
        // Shared 5dip unit; most margins and paddings below are one or two of these.
        int dip = DisplayUtil.getDip(context, 5);
        payButton = new PayButton(context);
        payButton.setId(ID_PAY_BUTTON);
        // The pay button is added first and gets an id so the scroll view can be placed ABOVE it,
        // keeping the button visible however long the form grows.
        LayoutParams lp = new LayoutParams(
                DisplayUtil.getDip(context, 220), DisplayUtil.getDip(context, 50));
        lp.setMargins(dip, dip, dip, dip);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        payButton.setLayoutParams(lp);
        payButton.setText("立即支付");
        payButton.setOnClickListener(this);
        addView(payButton);

        ScrollView mScrollView = new ScrollView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, ID_PAY_BUTTON);
        mScrollView.setLayoutParams(layoutParams);
        addView(mScrollView);

        RelativeLayout paywayContentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paywayLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        paywayContentLayout.setLayoutParams(paywayLayoutParams);
        mScrollView.addView(paywayContentLayout);

        descriptionView = new TextView(context);
        descriptionView.setId(ID_DESCRIPTION);
        // Both branches build the same params; only the portrait branch also centres the text
        // vertically.
        if (GameSDK.isLandscape()) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        }
        lp.setMargins(dip * 2, dip, dip * 2, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        descriptionView.setPadding(dip * 2, dip * 2, dip * 2, dip * 2);
        descriptionView.setLayoutParams(lp);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descriptionView.setBackgroundColor(0xffff7c00);
        paywayContentLayout.addView(descriptionView);

        // The amount group reads the payment request to build its choices and to decide
        // hasNoSelection() further down.
        AmountButtonGroup amountButtonGroup = new RechargeSingleRowView(context, paymentInfo);
        amountButtonGroup.setId(ID_AMOUNT_GROUP);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(dip, dip, dip, 0);
        lp.addRule(RelativeLayout.BELOW, ID_DESCRIPTION);
        amountButtonGroup.setLayoutParams(lp);
        amountButtonGroup.setPadding(dip * 2, dip, dip * 2, dip);
        amountButtonGroup.setOnAmountSelectedListener(this);
        paywayContentLayout.addView(amountButtonGroup);

        // Hidden by default and shown only by the lock at the end of init. The message embeds the
        // requested amount once and is not rebuilt when another amount is chosen.
        tipsText = new TextView(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 40));
        lp.setMargins(dip * 2, dip, dip * 2, 0);
        lp.addRule(RelativeLayout.BELOW, ID_AMOUNT_GROUP);
        tipsText.setLayoutParams(lp);
        tipsText.setTextColor(0xffff0000);
        tipsText.setText("抱歉，当前充值卡没有" + paymentInfo.getRequestAmount() + "的金额，请使用其他方式进行充值。");
        tipsText.setId(ID_TIPS);
        tipsText.setVisibility(View.GONE);
        paywayContentLayout.addView(tipsText);

        FrameLayout cardNumberLayout = new FrameLayout(context);
        cardNumberLayout.setId(ID_CARD_NUMBER_LAYOUT);
        cardNumberLayout.setBackgroundDrawable(DrawableLoader
                .getNinePatchDrawable("edit_text.9.png"));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 40));
        lp.setMargins(dip * 2, dip, dip * 2, 0);
        // The card-number box hangs BELOW the tips view even while that view is GONE; a gone view
        // takes no space, so the box then sits directly under the amount group.
        lp.addRule(RelativeLayout.BELOW, ID_TIPS);
        cardNumberLayout.setLayoutParams(lp);

        TextView cardNumberLabel = new TextView(context);
        cardNumberLabel
                .setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // Label and input share one FrameLayout and overlap; the 10dip label padding and the
        // input's 45dip left padding keep typed digits clear of the label text.
        cardNumberLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        cardNumberLabel.setText("卡号:");
        cardNumberLabel.setGravity(Gravity.CENTER_VERTICAL);
        cardNumberLabel.setTextColor(Color.BLACK);
        cardNumberLayout.addView(cardNumberLabel);
        
        cardNumberInput = new EditText(context);
        cardNumberInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        cardNumberInput.setPadding(DisplayUtil.getDip(context, 45), 0, DisplayUtil.getDip(context, 6), 0);
        cardNumberInput.setBackgroundColor(Color.TRANSPARENT);
        // TYPE_CLASS_NUMBER limits the soft keyboard to digits, and IME_ACTION_NEXT moves focus on
        // to the password field.
        cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cardNumberLayout.addView(cardNumberInput);

        paywayContentLayout.addView(cardNumberLayout);

        FrameLayout passwordLayout = new FrameLayout(context);
        passwordLayout.setId(ID_PASSWORD_LAYOUT);
        passwordLayout.setBackgroundDrawable(DrawableLoader
                .getNinePatchDrawable("edit_text.9.png"));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 40));
        lp.addRule(RelativeLayout.BELOW, ID_CARD_NUMBER_LAYOUT);
        lp.setMargins(dip * 2, DisplayUtil.getDip(context, 5), dip * 2, 0);
        passwordLayout.setLayoutParams(lp);
        
        TextView passwordLabel = new TextView(context);
        passwordLabel
                .setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        passwordLabel.setText("密码:");
        passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
        passwordLabel.setTextColor(Color.BLACK);
        passwordLayout.addView(passwordLabel);
        

        passwordInput = new EditText(context);
        passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        passwordInput.setPadding(DisplayUtil.getDip(context, 45), 0, DisplayUtil.getDip(context, 6), 0);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        // The password uses the same plain number class as the card number, so its digits are not
        // masked; IME_ACTION_DONE ends input on this last field.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        passwordLayout.addView(passwordInput);

        paywayContentLayout.addView(passwordLayout);

        TextView serviceText = new TextView(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, ID_PASSWORD_LAYOUT);
        serviceText.setLayoutParams(lp);
        serviceText.setPadding(dip, dip, dip, dip);
        serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
        serviceText.setTextColor(0xff999999);
        // This call overrides the horizontal-only gravity set two lines up.
        serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The notice from the request is parsed as HTML, so tags in it are rendered rather than
        // shown.
        serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
        serviceText.setId(ID_SERVICE);
        paywayContentLayout.addView(serviceText);

        // A vertical stack holding the two fixed texts below the notice: a red warning about
        // matching the card value, then the supported card kinds and values.
        LinearLayout cardDescLayout = new LinearLayout(context);
        LayoutParams cardDescLayoutLp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cardDescLayoutLp.addRule(RelativeLayout.BELOW, ID_SERVICE);
        cardDescLayout.setLayoutParams(cardDescLayoutLp);
        cardDescLayout.setOrientation(LinearLayout.VERTICAL);
        cardDescLayout.setId(ID_CARD_DESC);
        cardDescLayout.setPadding(dip * 2, 0, dip * 2 , 0);
        paywayContentLayout.addView(cardDescLayout);

        TextView tv1 = new TextView(context);
        LinearLayout.LayoutParams tv1Lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv1.setLayoutParams(tv1Lp);
        tv1.setTextColor(Color.RED);
        tv1.setText("※请务必使用与您所选择的面额相同的充值卡进行支付,否则引起的交易失败或交易金额丢失将由用户承担!"
                + " \n※如：您选择50元面额但使用100元卡支付，则系统认为实际支付金额为50元，高于50元部分不予退还。"
                + " ");
        cardDescLayout.addView(tv1);

        TextView tv2 = new TextView(context);
        LinearLayout.LayoutParams tv2Lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tv2.setLayoutParams(tv2Lp);
        tv2.setTextColor(Color.BLACK);
        tv2.setText("【支持卡种】" + " \n※目前只支持电信全国卡，卡号为19位、密码18位的阿拉伯数字。" + " \n※支持面额：50元，100元。");
        cardDescLayout.addView(tv2);

        // A non-positive requested amount falls back to 100, so selectedAmount starts non-zero
        // either way; for example, a request of 0 shows and submits 100 unless the user picks
        // another amount.
        if (paymentInfo.getRequestAmount() <= 0) {
            updateDescription(100);
        } else {
            updateDescription(paymentInfo.getRequestAmount());
        }
        // The requested amount is not offered by the card: lock the inputs
        if (amountButtonGroup.hasNoSelection()) {
            tipsText.setVisibility(View.VISIBLE);
            passwordInput.setEnabled(false);
            cardNumberInput.setEnabled(false);
            payButton.setEnabled(false);
        }
    }

    /**
     * Reverses every change made by the lock at the end of init.
     */
    private void resetInputState() {
        tipsText.setVisibility(View.GONE);
        passwordInput.setEnabled(true);
        cardNumberInput.setEnabled(true);
        payButton.setEnabled(true);
    }

    @Override
    public void onAmountSelected(int amount) {
        // Unlock before updating, so picking any amount makes a locked form usable again.
        resetInputState();
        updateDescription(amount);
    }

    /**
     * 更新描述
     * 
     * @param amount
     */
    private void updateDescription(int amount) {
        // The request's description is a format pattern whose five arguments are, in order: the
        // amount, the amount times the ratio, the coin name, the game name followed by a line
        // break, and the login account. With ratio 10 and amount 50, the second argument is 500.
        String desc = String
                .format(paymentInfo.getDescription(), amount,
                        paymentInfo.getRatio() * amount,
                        paymentInfo.getCoinName(),
                        paymentInfo.getGameName() + "<br/>",
                        paymentInfo.getUserInfo().getLoginAccount());
        // Deletes every whitespace character and every occurrence of a fixed literal before
        // parsing as HTML. The appended "<br/>" has no spaces, so it survives the stripping; a tag
        // written with inner spaces in the pattern would have them removed too.
        Spanned html = Html.fromHtml(desc.replaceAll("\\s", "").replaceAll("人民币", ""));
        descriptionView.setText(html);
        descriptionView.setTextColor(Color.WHITE);
        // Stored last, after the text is set, so the value onClick submits is the one the user
        // sees.
        selectedAmount = amount;
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // Rejects a zero amount before reading the fields; each check shows a short toast and
            // returns, so only the first problem found is reported.
            if (selectedAmount == 0) {
                Toast.makeText(getContext(), "请选择面额", Toast.LENGTH_SHORT).show();
                return;
            }
            String number = cardNumberInput.getText().toString();
            // Only emptiness is tested here; the length and format of the card number and password
            // are passed on unchecked.
            if (StringUtils.isEmpty(number)) {
                Toast.makeText(getContext(), "请输入卡号", Toast.LENGTH_SHORT).show();
                return;
            }
            String password = passwordInput.getText().toString();
            if (StringUtils.isEmpty(password)) {
                Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (listener != null) {
                // The payway string comes from the constructor, so the listener can tell which
                // card form raised the callback.
                listener.onCardInfoInputComplete(payway, selectedAmount, number, password);
            }
        }
    }
}
