/*
 * Builds one tappable price tile for the payment amount strip: a white cell showing the amount
 * with a yuan suffix above a money icon. On tap it parses the stored amount as an integer and
 * hands it to the payment listener held by the GameSDK singleton. Only the three-argument
 * constructor stores the amount and builds the children. The view registers itself as its own
 * click listener, so the root id set in buildView is the id onClick matches.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.GameSDK;

public class AmountItemView extends RelativeLayout implements View.OnClickListener {
	/**
	 * idRoot goes on the tile itself and is the only id onClick acts on; idText marks the amount
	 * label.
	 */
	final int idRoot = 1;
	final int idText = 2;
	/**
	 * Kept without the yuan suffix so onClick can parse it; for example "6" is shown as "6元" and
	 * pays 6.
	 */
	private String amountText;

	public AmountItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AmountItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * FloatBoxMenu passes false for the first tile and true for the rest. The 1px left gap lets
	 * the grey row behind the tiles show through as a divider.
	 */
	public AmountItemView(Context context, String amount, boolean setMarginLeft) {
		super(context);
		this.amountText = amount;
		buildView(context, amount, setMarginLeft);
	}

	/**
	 * 动态构建布局
	 * 
	 * @param context
	 */
	private void buildView(Context context, String amount, boolean setMarginLeft) {
		Drawable drawable = DrawableLoader.getBitmapDrawable("money.png");

		int TEXT_SIZE_DIP = 16;

		// LinearLayout params because the tile sits in a horizontal LinearLayout row; weight 1
		// splits that row's width evenly among the tiles.
		LinearLayout.LayoutParams amount_item_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		if (setMarginLeft) {
			amount_item_params.setMargins(1, 0, 0, 0);
		}
		setLayoutParams(amount_item_params);
		setId(idRoot);
		setGravity(Gravity.CENTER);
		setOnClickListener(this);
		setBackgroundColor(0XFFFFFFFF);
		TextView text_num = new TextView(context);
		RelativeLayout.LayoutParams num_item_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Raw pixels, not dip: the label sits 11px below the top while the icon is pinned to the
		// bottom edge.
		num_item_params.setMargins(0, 11, 0, 0);
		text_num.setLayoutParams(num_item_params);
		text_num.setId(idText);
		text_num.setText(amount + "元");
		text_num.setTextSize(TEXT_SIZE_DIP);
		text_num.setGravity(Gravity.CENTER);
		addView(text_num);

		ImageView image = new ImageView(context);
		RelativeLayout.LayoutParams img_item_params = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 30), DisplayUtil.getDip(getContext(), 15));
		img_item_params.setMargins(DisplayUtil.getDip(getContext(), 10), 0, DisplayUtil.getDip(getContext(), 10), DisplayUtil.getDip(getContext(), 6));
		img_item_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		image.setLayoutParams(img_item_params);
		image.setBackgroundDrawable(drawable);
		addView(image);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case idRoot:
			try {
			// Integer.valueOf rejects anything that is not a plain integer, such as "6.5", "" or
			// null, with NumberFormatException, which becomes a toast instead of a payment.
			// FloatBoxMenu only reveals the tiles when a payment listener is set.
			GameSDK.requireInstance().getFloatPaymentListener().onPay(Integer.valueOf(amountText));
			} catch (NumberFormatException e) {
				GameSDK.requireInstance().makeToast("传入了非法的金额数值");
				
			}
			
			break;
			
		default:
			break;
		}
	}

}
