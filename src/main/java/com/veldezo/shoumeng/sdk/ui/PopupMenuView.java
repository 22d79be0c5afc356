/*
 * Shows a vertical menu of four StyledButtons, centred in a full-size LinearLayout: bind email,
 * change password, trade details and customer service. The view is the click listener for all four
 * buttons. onClick matches the clicked view by reference and passes the matching ITEM_ constant to
 * the OnPopupMenuClickListener. Both constructors run init, so the buttons exist before any click
 * can arrive.
 */
package com.veldezo.shoumeng.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.ui.widget.StyledButton;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;

/**
 * 弹出菜单按钮界面
 * 
 * 
 */
public class PopupMenuView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set through setOnPopupMenuClickListener and null until then.
	 */
	private OnPopupMenuClickListener listener;

	Button bindEmailButton;
	Button changePwdButton;
	Button tradeButton;
	Button serviceButton;

	// -------------item-------------
	public static final int ITEM_BIND_EMAIL = 1;
	public static final int ITEM_CHANGE_PASSWORD = 2;
	public static final int ITEM_TRADE_DETAIL = 3;
	public static final int ITEM_SERVICE = 4;

	public PopupMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PopupMenuView(Context context) {
		super(context);
		init(context);
	}

	public void setOnPopupMenuClickListener(OnPopupMenuClickListener listener) {
		this.listener = listener;
	}

	protected void init(Context context) {

		// The 5dp base spacing is doubled, so each button gets 10dp of padding on every side.
		int margin = DisplayUtil.getDip(context, 5);

		// The menu fills its parent and centres the stacked buttons.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		// --------------bindEmail------------------
		bindEmailButton = new StyledButton(context);
		LayoutParams bindEmailLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bindEmailButton.setLayoutParams(bindEmailLayoutParams);
		bindEmailButton.setText("绑定邮箱");
		bindEmailButton.setOnClickListener(this);
		bindEmailButton.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		addView(bindEmailButton);

		// --------------changePwd------------------
		changePwdButton = new StyledButton(context);
		LayoutParams changePwdLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		changePwdButton.setLayoutParams(changePwdLayoutParams);
		changePwdButton.setText("修改密码");
		changePwdButton.setOnClickListener(this);
		changePwdButton.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		addView(changePwdButton);

		// --------------tradeDetail------------------
		tradeButton = new StyledButton(context);
		LayoutParams tradeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tradeButton.setLayoutParams(tradeLayoutParams);
		tradeButton.setText("交易明细");
		tradeButton.setOnClickListener(this);
		tradeButton.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		addView(tradeButton);

		// --------------service------------------
		serviceButton = new StyledButton(context);
		LayoutParams serviceLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		serviceButton.setLayoutParams(serviceLayoutParams);
		serviceButton.setText("客服中心");
		serviceButton.setOnClickListener(this);
		serviceButton.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		addView(serviceButton);

	}

	@Override
	public void onClick(View view) {
		// While no listener is set, clicks are ignored.
		if (listener != null) {
			// Views are compared by reference. A view that is not one of the four buttons produces
			// no callback.
			if (view == bindEmailButton) {
				listener.onMenuClick(ITEM_BIND_EMAIL);
			} else {
				if (view == changePwdButton) {
					listener.onMenuClick(ITEM_CHANGE_PASSWORD);
				} else {
					if (view == tradeButton) {
						listener.onMenuClick(ITEM_TRADE_DETAIL);
					} else {
						if (view == serviceButton) {
							listener.onMenuClick(ITEM_SERVICE);
						}
					}
				}
			}
		}

	}

	/**
	 * Callback for menu clicks, which receives one of the ITEM_ constants.
	 */
	public interface OnPopupMenuClickListener {
		/**
		 * 菜单项被点击调用方法
		 * 
		 * @param menuItem
		 *            被点击的菜单ID
		 */
		public void onMenuClick(int menuItem);
	}
}
