/*
 * Builds a full-size vertical panel whose top is a 35dip title row with a back button on the left,
 * a pay button on the right and the title centred. The constructors taking only a Context or a
 * title build it at once through initView; the AttributeSet constructor does not, so titleText and
 * both buttons stay null until initView is called, and setTitle and the visibility setters need
 * them. The back button finishes the hosting SMContainerActivity, and the pay button is shown only
 * when the game has a float payment listener.
 */
package com.veldezo.shoumeng.sdk.game.view.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.ui.widget.TitleBackButton;
import com.veldezo.shoumeng.sdk.game.floatbutton.TitlePayButton;

/**
 * 带背景的标题控件
 */
public class TitleBar extends LinearLayout {
    protected String title;
    private TextView titleText;
    /** 标题文字、返回按钮、充值按钮的ID */
    private int ID_TITLE = 1, ID_BACK = 2, ID_PAY = 3;
    /**
     * Both are created in initView and are null before it runs.
     */
    protected Button backButton, payButton;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 指定标题的构造函数
     * 
     * @param context
     *            上下文
     * @param title
     *            标题
     */
    public TitleBar(Context context, String title) {
        super(context);
        // Stored before initView, which reads it once; later changes to this field do not reach
        // the text view.
        this.title = title;
        initView(context);
    }

    /**
     * 初始化视图
     */
    public void initView(final Context context) {
        // 总布局，垂直排布
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundColor(0xfff0eff4);
        this.setOrientation(LinearLayout.VERTICAL);

        // 标题栏布局
        RelativeLayout titleLayout = new RelativeLayout(context);
        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 35));
        // The row has a fixed height of 35dip at the top of the vertical panel.
        titleLayout.setLayoutParams(titleLayoutParams);
        this.addView(titleLayout);

        // 返回按钮
        backButton = new TitleBackButton(context);
        backButton.setId(ID_BACK);
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(
                        context, 30));
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0,
                0);
        backButton.setLayoutParams(backButtonLayoutParams);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity is the only back behaviour this class provides.
                finishActivity(context);
            }
        });

        titleLayout.addView(backButton);

        // 右上角充值按钮
        payButton = new TitlePayButton(context);

        payButton.setId(ID_PAY);

        RelativeLayout.LayoutParams payButtonLayoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 60), DisplayUtil.getDip(
                        context, 30));
        payButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        payButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        payButtonLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context,
                5), 0);
        payButton.setLayoutParams(payButtonLayoutParams);
        payButton.setVisibility(View.INVISIBLE);
        titleLayout.addView(payButton);

        //游戏是否打开了浮动支付界面的开关
        if (GameSDK.requireInstance().hasFloatPaymentListener()) {
            payButton.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.GONE);
        }


        titleText = new TextView(context);
        titleText.setId(ID_TITLE);
        RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleTextLayout);
        titleText.setGravity(Gravity.CENTER);

        // Null or empty titles leave the text view empty; setTitle can fill it later.
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        titleText.setTextColor(Color.BLACK);
        titleLayout.addView(titleText);

    }

    public void finishActivity(Context context) {
        // Unchecked cast: a context of any other type throws ClassCastException on a back tap.
        SMContainerActivity smContainerActivity = (SMContainerActivity) context;
        smContainerActivity.finish();
    }

    public void setTitle(String strTitle) {
        // Needs initView to have run; replaces whatever title the constructor set.
        titleText.setText(strTitle);
    }

    public void setPayButtonVisibility(int visibility) {
        // Overrides the visibility chosen in initView from the float payment listener check.
        payButton.setVisibility(visibility);
    }

    public void setBackButtonVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

}
