/*
 * Builds a compact selector: a single light-gray row with two amount buttons, 50元 and 100元, with
 * no orientation branching. Each button sends clicks to this group and is passed with its int
 * amount to selectInitialButton. The 100元 button is the one that can become the default choice
 * through the inherited selectedButton field.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

/**
 * 单行
 */
public class RechargeSingleRowView extends AmountButtonGroup {
	public RechargeSingleRowView(Context context) {
		super(context);
	}

	public RechargeSingleRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public RechargeSingleRowView(Context context, PaymentRequest paymentInfo) {
        super(context, paymentInfo);
    }

	@Override
	protected void init(Context context) {
		int margin = DisplayUtil.getDip(context, 1.0f);
		
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams buttonParams;

		LinearLayout linearLayoutTmp = new LinearLayout(context);
		linearLayoutTmp.setLayoutParams(linearLayoutParams);
		linearLayoutTmp.setBackgroundColor(Color.LTGRAY);

		AmountButton rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("50元");
		// Both buttons have width MATCH_PARENT and weight 0.5, so the row splits in half. The left
		// button has all four margins and the right one drops its left margin, leaving a
		// single-margin gap between them.
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.5f);
		buttonParams.setMargins(margin, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 50);
		linearLayoutTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("100元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.5f);
		buttonParams.setMargins(0, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		
		// 100元 is pre-selected only when initialAmount <= 0. Here setChosen runs before selectInitialButton,
		// which is the reverse of the order in the grid view.
		if(initialAmount<=0){
            rechargeAmountView.setChosen(true);
            selectedButton=rechargeAmountView;
		}	
		
		selectInitialButton(rechargeAmountView, 100);
		linearLayoutTmp.addView(rechargeAmountView);

		// This one row is the group's only content, so the panel is a single button row high.
		addView(linearLayoutTmp);
	}

}
