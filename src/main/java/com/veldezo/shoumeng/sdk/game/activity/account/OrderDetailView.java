/*
 * Builds a list row that shows one order: goods name and status on the top line, payment info and
 * pay time beneath them, and trade number and description below those. Every child view is created
 * in init with a fixed ID so that RelativeLayout BELOW rules can chain them, and the public
 * setters later replace their text. The row starts collapsed. Expand and collapse toggle only the
 * last two lines, and the collapsed flag records which state is shown.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;

public class OrderDetailView extends RelativeLayout{

    private TextView goodsNameText;
    private TextView statusText;
    private TextView payInfoText;
    private TextView tradeNumText;
    private TextView tradeIntroText;
    /**
     * Mirrors the visibility of the trade number and description lines; it is true after
     * construction because init ends with collapse, and only collapse and expand change it.
     */
    private boolean collapsed = true;
    /**
     * Child IDs referenced by BELOW rules; they only need to be distinct among this layout's
     * children for the anchors to resolve.
     */
    private static final int GOODS_NAME_ID = 1;
    private static final int STATUS_ID = 2;
    private static final int PAY_INFO_ID = 3;
    private TextView payTimeText;
    private static final int PAY_TIME_ID = 4;
    private static final int TRADE_NUM_ID = 5;
    private static final int TRADE_INTRO_ID = 6;

    public OrderDetailView(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from every constructor. Everything is spaced from one 5dp unit: padding is 2 × 5dp =
     * 10dp on each side, and each child gets a 5dp top and left margin. AbsListView.LayoutParams
     * lets the row be used directly as a list item view.
     */
    public void init(Context context){
        int margin = DisplayUtil.getDip(context,5);
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        setPadding(2 * margin, 2 * margin, 2 * margin, 2 * margin);

        goodsNameText = new TextView(context);
        RelativeLayout.LayoutParams goodsNameTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        goodsNameTxtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        goodsNameTxtLayoutParams.setMargins(margin, margin, 0, 0);
        goodsNameText.setLayoutParams(goodsNameTxtLayoutParams);
        goodsNameText.setId(GOODS_NAME_ID);
        goodsNameText.setText("商品名字");
        goodsNameText.setTextColor(0xff6dff00);
        addView(goodsNameText);

        statusText = new TextView(context);
        RelativeLayout.LayoutParams statusTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        statusTxtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        statusTxtLayoutParams.setMargins(margin, margin, 0, 0);
        statusText.setLayoutParams(statusTxtLayoutParams);
        statusText.setId(STATUS_ID);
        statusText.setText("状态");
        statusText.setTextColor(0xff5a9eef); // 蓝
        addView(statusText);

        payInfoText = new TextView(context);
        RelativeLayout.LayoutParams payInfoTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Anchored below the goods name, so the left column runs name, pay info, trade number,
        // description.
        payInfoTxtLayoutParams.addRule(RelativeLayout.BELOW,goodsNameText.getId());
        payInfoTxtLayoutParams.setMargins(margin,margin,0,0);
        payInfoText.setLayoutParams(payInfoTxtLayoutParams);
        payInfoText.setId(PAY_INFO_ID);
        // Html.fromHtml turns the font tags into colored spans, so one TextView shows black and
        // blue parts; setPayInfo expects the same markup.
        payInfoText.setText(Html.fromHtml("<font color=\"#000000\"> XXXX支付</font><font color=\"#5a9eef\"> xx</font><font color=\"#000000\"> 元</font>"));
        addView(payInfoText);

        payTimeText = new TextView(context);
        RelativeLayout.LayoutParams payTimeTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Below the status and still right-aligned, so the pay time forms the right column under
        // the status.
        payTimeTxtLayoutParams.addRule(RelativeLayout.BELOW,statusText.getId());
        payTimeTxtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        payTimeTxtLayoutParams.setMargins(margin,margin,0,0);
        payTimeText.setLayoutParams(payTimeTxtLayoutParams);
        payTimeText.setId(PAY_TIME_ID);
        payTimeText.setTextColor(0xffb5aeb5);
        payTimeText.setText("2013-01-23-16:45:55");
        addView(payTimeText);

        tradeNumText = new TextView(context);
        RelativeLayout.LayoutParams tradeNumTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tradeNumTxtLayoutParams.addRule(RelativeLayout.BELOW,payInfoText.getId());
        tradeNumTxtLayoutParams.setMargins(margin,margin,0,0);
        tradeNumText.setLayoutParams(tradeNumTxtLayoutParams);
        tradeNumText.setId(TRADE_NUM_ID);
        tradeNumText.setText("订单账号:11141145");
        tradeNumText.setTextColor(0xff000000); // 黑
        addView(tradeNumText);

        tradeIntroText = new TextView(context);
        RelativeLayout.LayoutParams tradeIntroTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tradeIntroTxtLayoutParams.addRule(RelativeLayout.BELOW,tradeNumText.getId());
        tradeIntroTxtLayoutParams.setMargins(margin,margin,0,0);
        tradeIntroText.setLayoutParams(tradeIntroTxtLayoutParams);
        tradeIntroText.setId(TRADE_INTRO_ID);
        tradeIntroText.setText("说明:XXXX");
        tradeIntroText.setTextColor(0xff000000); // 黑
        addView(tradeIntroText);

        // Starts collapsed so only the first two lines show until expand is called.
        collapse();

    }

    /**
     * Each setter ignores null, so a missing value keeps the field's previous text instead of
     * clearing it.
     */
    public void setGoodsName(String txt){
        if (txt != null)
            goodsNameText.setText(txt);
    }

    public void setStatus(String txt) {
        if (txt != null)
            statusText.setText(txt);
    }

    public void setPayInfo(String txt) {
        // The text is parsed as HTML, so callers can color parts with font tags; characters such
        // as < or & are read as markup rather than shown.
        if (txt != null)
            payInfoText.setText(Html.fromHtml(txt));
    }

    public void setPayTime(String txt){
        if (txt != null)
            payTimeText.setText(txt);
    }

    public void setTradeNumber(String txt) {
        if (txt != null)
            tradeNumText.setText(txt);
    }

    public void setTradeIntro(String txt) {
        if (txt != null)
            tradeIntroText.setText(txt);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden lines take no space and the row shrinks in height.
     */
    public void collapse(){
        tradeNumText.setVisibility(GONE);
        tradeIntroText.setVisibility(GONE);
        collapsed = true;
    }

    public void expand(){
        tradeNumText.setVisibility(VISIBLE);
        tradeIntroText.setVisibility(VISIBLE);
        collapsed = false;
    }

    /**
     * Reports the state last set by collapse or expand.
     */
    public boolean isCollapsed(){
        return collapsed;
    }
}
