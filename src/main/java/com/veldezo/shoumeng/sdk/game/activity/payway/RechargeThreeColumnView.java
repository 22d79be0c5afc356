/*
 * Lays out six fixed recharge amounts, 20元 to 500元, choosing the shape from GameSDK.isLandscape():
 * two rows of three in landscape, three rows of two otherwise. Each row is a light-gray
 * LinearLayout filled with AmountButton views and then added to this group. Every button sends
 * clicks to this group and is passed with its int amount to selectInitialButton. The 100元 button
 * is the only one that can take the default selection and set the inherited selectedButton field.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

/**
 * 三列列表
 */
public class RechargeThreeColumnView extends AmountButtonGroup {
	public RechargeThreeColumnView(Context context) {
		super(context);
	}

	public RechargeThreeColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public RechargeThreeColumnView(Context context, PaymentRequest paymentInfo) {
        super(context, paymentInfo);
    }

    /**
     * The return after buildWideLayout keeps the portrait rows from being added as well; without
     * it the panel would show twelve buttons.
     */
    @Override
	protected void init(Context context) {	
    	if(GameSDK.isLandscape()){
    		//如果是横屏
    		buildWideLayout(context);
    		return;
    	}
		buildGridLayout(context);
		
	}
    


    /**
     * Landscape rows are 20/30/50 and 100/300/500. Buttons here have weight 1 instead of the
     * portrait grid's 0.25. Because all three weights in a row are equal, each button still takes
     * a third of the row.
     */
    private void buildWideLayout(Context context){
    	int margin = DisplayUtil.getDip(context, 1.0f);
		// Both rows are given this same params object, and it is not changed after it is created.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams buttonParams;

		LinearLayout linearLayoutTmp = new LinearLayout(context);
		linearLayoutTmp.setLayoutParams(linearLayoutParams);
		linearLayoutTmp.setBackgroundColor(Color.LTGRAY);

		AmountButton rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("20元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		// The first button in each row has a left margin and the others only a right one, so
		// neighbours share a single gap. The second row uses a top margin of 0 because the first
		// row's bottom margin already separates the rows.
		buttonParams.setMargins(margin, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 20);
		linearLayoutTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("30元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		buttonParams.setMargins(0, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		
		selectInitialButton(rechargeAmountView, 30);
		linearLayoutTmp.addView(rechargeAmountView);
		
		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("50元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		buttonParams.setMargins(0, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 50);
		linearLayoutTmp.addView(rechargeAmountView);

		addView(linearLayoutTmp);
		
		linearLayoutTmp = new LinearLayout(context);
		linearLayoutTmp.setLayoutParams(linearLayoutParams);
		linearLayoutTmp.setBackgroundColor(Color.LTGRAY);
		
		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("100元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		buttonParams.setMargins(margin, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		// 100元 becomes the default choice only when initialAmount is zero or negative. Otherwise
		// nothing is chosen and selectedButton is not assigned here.
		if(initialAmount<=0){
			rechargeAmountView.setChosen(true);
            selectedButton=rechargeAmountView;
		}	
		// Here selectInitialButton is called after the default assignment, the reverse of
		// RechargeGridView. Whatever it does to the chosen state happens after 100元 may already
		// have been marked.
		selectInitialButton(rechargeAmountView, 100);
		linearLayoutTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("300元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 300);
		linearLayoutTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("500元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 500);
		linearLayoutTmp.addView(rechargeAmountView);
		addView(linearLayoutTmp);
    }
    
    /**
     * Portrait uses three rows of two: 20/30, 50/100 and 300/500. Both buttons in a row have
     * weight 0.25, so they split the row evenly. The 100元 button sits in the right column of the
     * middle row here, while in landscape it starts the second row.
     */
    private void buildGridLayout(Context context){
    	int margin = DisplayUtil.getDip(context, 1.0f);
		
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams buttonParams;

		LinearLayout linearLayoutTmp = new LinearLayout(context);
		linearLayoutTmp.setLayoutParams(linearLayoutParams);
		linearLayoutTmp.setBackgroundColor(Color.LTGRAY);

		AmountButton rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("20元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(margin, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 20);
		linearLayoutTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("30元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, margin, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		
		selectInitialButton(rechargeAmountView, 30);
		linearLayoutTmp.addView(rechargeAmountView);

		// Each row is added to the group as soon as it is filled, so the order of the addView
		// calls is the on-screen order from top to bottom.
		addView(linearLayoutTmp);
		
		
		linearLayoutTmp = new LinearLayout(context);
		linearLayoutTmp.setLayoutParams(linearLayoutParams);
		linearLayoutTmp.setBackgroundColor(Color.LTGRAY);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("50元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		// Rows after the first have a top margin of 0. The left button keeps its left margin and
		// the right button drops it, so every gap stays one margin wide.
		buttonParams.setMargins(margin, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 50);
		linearLayoutTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("100元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		// Same default rule as in landscape: pre-select 100元 only when initialAmount <= 0.
		if(initialAmount<=0){
			rechargeAmountView.setChosen(true);
            selectedButton=rechargeAmountView;
		}	
		selectInitialButton(rechargeAmountView, 100);
		
		linearLayoutTmp.addView(rechargeAmountView);

		addView(linearLayoutTmp);
		
		linearLayoutTmp = new LinearLayout(context);
		linearLayoutTmp.setLayoutParams(linearLayoutParams);
		linearLayoutTmp.setBackgroundColor(Color.LTGRAY);
		
		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("300元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(margin, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);		
		selectInitialButton(rechargeAmountView, 300);
		linearLayoutTmp.addView(rechargeAmountView);

		rechargeAmountView = new AmountButton(context);
		rechargeAmountView.setText("500元");
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f);
		buttonParams.setMargins(0, 0, margin, margin);
		rechargeAmountView.setLayoutParams(buttonParams);
		rechargeAmountView.setOnClickListener(this);
		selectInitialButton(rechargeAmountView, 500);
		linearLayoutTmp.addView(rechargeAmountView);
		// This makes six buttons in all, the same set as in landscape, so switching orientation
		// changes only the arrangement and not the amounts offered.
		addView(linearLayoutTmp);
    }

}
