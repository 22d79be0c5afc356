/*
 * Builds the pay-now screen for an amount-based payway. It shows a scrolling column with an orange
 * description box, an amount picker, a service notice, a card-limit tip and a bank-list image, and
 * a fixed pay button pinned below it. Picking an amount calls onAmountSelected, which rebuilds the
 * description and stores the amount in selectedAmount. Tapping the pay button hands this view's
 * payway and that stored amount to the AmountChooseListener. All views are built by init while the
 * PaywayView constructor runs, before any listener can be set.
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

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

public class PaywayAmountView extends PaywayView implements View.OnClickListener,
        AmountButtonGroup.OnAmountSelectedListener {
    /**
     * These view ids serve only as anchors for the RelativeLayout BELOW and ABOVE rules in init,
     * and they must stay distinct so each rule finds the intended sibling.
     */
    private static final int SERVICE_TEXT_ID = 1;
    private static final int DESCRIPTION_ID = 2;
    private static final int AMOUNT_GROUP_ID = 3;
    private static final int TIPS_ID = 4;
    private static final int PAY_BUTTON_ID = 5;
    private static final int BANKLIST_TITLE_ID = 6;
    private static final int BANKLIST_IMAGE_ID = 7;
    private TextView descriptionText;
    /**
     * Declared without an initializer, like descriptionText and payButton. Java runs field
     * initializers after the super constructor returns, and init runs inside that constructor, so
     * adding an initializer here would overwrite the value init stored.
     */
    private int selectedAmount;
    private PayButton payButton;
    private AmountChooseListener amountChooseListener;

    /**
     * Can be set at any time after construction, because onClick reads it at tap time. If it is
     * null, a tap does nothing.
     */
    public void setAmountChooseListener(AmountChooseListener onPaywayAmountChooseListener) {
        this.amountChooseListener = onPaywayAmountChooseListener;
    }

    /**
     * Only this constructor supplies paymentInfo. PaywayView stores it before calling init, and
     * init dereferences it for the notice, the description and the amounts.
     */
    public PaywayAmountView(Context context, PaymentRequest paymentInfo, String payway) {
        super(context, paymentInfo, payway);
    }

    public PaywayAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaywayAmountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Children are added in dependency order. The pay button comes first so the scroll view can be
     * placed ABOVE its id. Each later text or image is placed BELOW the id of the one before it,
     * inside paywayContentLayout. init ends by showing the description for the starting amount.
     */
    @Override
    protected void init(Context context) {
        int margin = DisplayUtil.getDip(context, 5.0F);// 5dp 的边距
        payButton = new PayButton(context);
        payButton.setId(PAY_BUTTON_ID);
        RelativeLayout.LayoutParams payParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(
                context, 220.0F), DisplayUtil.getDip(context, 50.0F));
        payParams.setMargins(margin, margin, margin, margin);
        payParams.addRule(ALIGN_PARENT_BOTTOM);
        payParams.addRule(CENTER_HORIZONTAL);
        payButton.setLayoutParams(payParams);
        payButton.setText("立即支付");
        payButton.setOnClickListener(this);
        this.addView(payButton);

        // Fills the space above the pay button, so the content scrolls while the button stays
        // visible.
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollLayoutParams.addRule(ABOVE, PAY_BUTTON_ID);
        scrollView.setLayoutParams(scrollLayoutParams);
        this.addView(scrollView);

        RelativeLayout paywayContentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paywayContentLayout.setLayoutParams(contentLayoutParams);
        scrollView.addView(paywayContentLayout);

        // 支付说明
        descriptionText = new TextView(context);
        descriptionText.setId(DESCRIPTION_ID);
        RelativeLayout.LayoutParams descriptionParams = null;
        // Both orientations get the same width and height; only portrait also centers the text
        // vertically.
        if (GameSDK.isLandscape()) {
            descriptionParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            descriptionParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            descriptionText.setGravity(Gravity.CENTER_VERTICAL);
        }
        descriptionParams.setMargins(2 * margin, margin, 2 * margin, margin);
        descriptionText.setPadding(2 * margin, 2 * margin, 2 * margin, 2 * margin);
        descriptionText.setLayoutParams(descriptionParams);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        descriptionText.setBackgroundColor(0xffff7c00);
        paywayContentLayout.addView(descriptionText);

        // 金额选择控件
        AmountButtonGroup amountButtonGroup = new FixedAmountPanel(context, paymentInfo);
        amountButtonGroup.setId(AMOUNT_GROUP_ID);
        RelativeLayout.LayoutParams amountParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        amountParams.setMargins(margin, margin, margin, margin);
        amountParams.addRule(BELOW, DESCRIPTION_ID);
        amountButtonGroup.setLayoutParams(amountParams);
        amountButtonGroup.setPadding(2 * margin, margin, 2 * margin, margin);
        // This view receives amount picks, and each pick rewrites the description and replaces
        // selectedAmount.
        amountButtonGroup.setOnAmountSelectedListener(this);
        paywayContentLayout.addView(amountButtonGroup);
        // 服务提示文本
        TextView serviceText = new TextView(context);
        RelativeLayout.LayoutParams serviceTextParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        serviceTextParam.addRule(BELOW, AMOUNT_GROUP_ID);
        serviceText.setLayoutParams(serviceTextParam);
        serviceText.setPadding(margin, margin, margin, margin);
        serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        serviceText.setGravity(Gravity.CENTER_HORIZONTAL);
        serviceText.setTextColor(0xff999999);
        serviceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        serviceText.setText(Html.fromHtml(paymentInfo.getNotice()));
        serviceText.setId(SERVICE_TEXT_ID);
        paywayContentLayout.addView(serviceText);

        // 温馨提示
        TextView tips = new TextView(context);
        tips.setId(TIPS_ID);
        tips.setTextColor(0xff996c11);
        tips.setText("温馨提示：信用卡和储蓄卡现在是日限2000元,如果超出2000元，建议换一张银行卡");
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsParams.setMargins(margin, 0, margin, margin);
        tipsParams.addRule(BELOW, SERVICE_TEXT_ID);
        tips.setLayoutParams(tipsParams);
        paywayContentLayout.addView(tips);

        // 银联支持的银行列表文字
        TextView banklistTitle = new TextView(context);
        banklistTitle.setId(BANKLIST_TITLE_ID);
        banklistTitle.setTextColor(0xffffffff);
        banklistTitle.setBackgroundColor(0xff888888);
        banklistTitle.setText("储蓄卡支付支持以下银行的储蓄卡");
        banklistTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams banklistTitleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        banklistTitleParams.setMargins(margin, margin, margin, margin);
        banklistTitleParams.addRule(BELOW, TIPS_ID);
        banklistTitle.setLayoutParams(banklistTitleParams);
        banklistTitle.setPadding(margin, margin, margin, margin);
        paywayContentLayout.addView(banklistTitle);

        // 银联支持的银行列表图片
        int maxWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - DisplayUtil.getDip(context, 150.0F);
        // The image box is the screen width minus 150dp wide, and its height is that width times
        // 356/772 with integer division. For example, with widthPixels 1080 and getDip returning
        // 450, the width is 630 and the height is 630*356/772 = 290. Adjusted view bounds with
        // these maxima keep the drawable inside that box.
        int maxHeight = maxWidth * 356 / 772;
        ImageView banklistView = new ImageView(context);
        banklistView.setId(BANKLIST_IMAGE_ID);

        banklistView.setImageDrawable(DrawableLoader.getBitmapDrawable("unionpay_bank_list.png"));
        banklistView.setAdjustViewBounds(true);
        banklistView.setMaxWidth(maxWidth);
        banklistView.setMaxHeight(maxHeight);
        RelativeLayout.LayoutParams banklistParams = new RelativeLayout.LayoutParams(maxWidth,
                maxHeight);
        banklistParams.addRule(BELOW, BANKLIST_TITLE_ID);
        banklistParams.addRule(CENTER_HORIZONTAL);
        banklistParams.addRule(ALIGN_TOP);
        banklistView.setLayoutParams(banklistParams);
        paywayContentLayout.addView(banklistView);

        // Calling showAmountDescription here also sets selectedAmount. After init it holds the
        // request amount when that is positive, else 100, so the pay button works before any pick.
        int amount = paymentInfo.getRequestAmount() > 0 ? paymentInfo.getRequestAmount() : 100; // 如果没有设置金额
                                                                                                // 默认显示100的说明
        showAmountDescription(amount);
    }

    @Override
    public void onAmountSelected(int amount) {
        showAmountDescription(amount);
    }

    /**
     * Fills the description format with, in order: the amount, the amount times the ratio, the
     * coin name, the game name followed by an HTML line break, and the login account. For amount
     * 50 and ratio 10, the second argument is 500. Every whitespace character and each occurrence
     * of 人民币 are then stripped before HTML parsing. Last, the amount is stored as the value the
     * pay button will send.
     */
    private void showAmountDescription(int amount) {
        String description = String.format(paymentInfo.getDescription(), amount, amount
                * paymentInfo.getRatio(), paymentInfo.getCoinName(), paymentInfo.getGameName()
                + "<br/>", paymentInfo.getUserInfo().getLoginAccount());
        descriptionText.setText(Html.fromHtml(description.replaceAll("\\s", "").replaceAll(
                "人民币", "")));
        descriptionText.setTextColor(0xffffffff);
        selectedAmount = amount;
    }

    /**
     * Only the pay button is handled. A zero selectedAmount shows a toast naming the minimum
     * amount; any other value goes to the listener together with this view's payway.
     */
    @Override
    public void onClick(View v) {
        if (v == payButton) {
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
