/*
 * Builds the floating menu panel from top to bottom: a hidden horizontal strip of amount tiles
 * taken from GameSDK's extraStrings, then a 160dip square holding a two-by-two grid of buttons
 * with the user-center button centered over it. All construction happens in init, which every
 * constructor calls. onClick identifies the tapped button by reference and shows a toast, calls
 * the payment listener, toggles the amount strip, or starts SMContainerActivity with an intent
 * type, a title and sometimes a URL. The strip lives in a static field, so hideAmountPanel can
 * close it without a menu reference.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.GameConstants;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.MenuKeys;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.floatbutton.BbsButton;
import com.veldezo.shoumeng.sdk.game.floatbutton.FloatButton;
import com.veldezo.shoumeng.sdk.game.floatbutton.GamesForumButton;
import com.veldezo.shoumeng.sdk.game.floatbutton.MessagesButton;
import com.veldezo.shoumeng.sdk.game.floatbutton.UserCenterButton;

public class FloatBoxMenu extends LinearLayout implements View.OnClickListener {

	/**
	 * ID_FIRST is given to the bbs button and ID_THIRD to the games-forum button. ID_SECOND is not
	 * assigned to any view here.
	 */
	public final static int ID_FIRST = 1;
	public final static int ID_SECOND = 2;
	public final static int ID_THIRD = 3;

	/**
	 * Static, so each init replaces it with the newest menu's strip, and both onClick and
	 * hideAmountPanel act on that latest strip.
	 */
	static LinearLayout amountPanel;

	BbsButton bbsButton;
	GamesForumButton gamesForumButton;
	UserCenterButton userCenterButton;
	FloatButton paymentButton;
	MessagesButton messagesButton;

	/**
	 * Set only by the view_width constructor. Otherwise it stays 0, and the user-center size is
	 * computed from 0.
	 */
	private int viewWidth;
	final int slotOne = 1;
	final int slotTwo = 2;
	final int slotThree = 3;
	/**
	 * These two ids go on the messages and payment buttons. onClick compares view references, so
	 * the ids do not drive click routing.
	 */
	final int messagesButtonId = 4;
	final int paymentButtonId = 5;
	final int slotSix = 6;
	final int slotSeven = 7;
	final int slotEight = 8;
	final int slotNine = 9;
	final int slotNineB = 9;
	final int slotNineC = 9;
	final int slotEighteen = 18;
	final int slotNineteen = 19;
	final int slotTwenty = 20;
	final int slotTwentyOne = 21;
	final int slotTwentyTwo = 22;

	public FloatBoxMenu(Context context) {
		super(context);
		init(context);
	}

	public FloatBoxMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * view_width is divided by 2.5 and then converted with DisplayUtil.getDip. For example, 200
	 * gives a 80dip-based square user-center button.
	 */
	public FloatBoxMenu(Context context, int view_width) {
		super(context);
		viewWidth = view_width;
		init(context);
	}

	protected void init(Context context) {
		bbsButton = new BbsButton(context);
		gamesForumButton = new GamesForumButton(context);
		paymentButton = new FloatButton(context);
		userCenterButton = new UserCenterButton(context);
		messagesButton = new MessagesButton(context);

		LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		setLayoutParams(menuParams);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);

		/**
		 * 面板
		 */

		amountPanel = new LinearLayout(context);

		//根据金额数量根据长度
		LinearLayout.LayoutParams amount;

		// Strip width follows the number of amounts: 50dip per tile, so 4 amounts make it 200dip
		// wide. With no amounts it wraps its content. The height is 50dip either way.
		if (GameSDK.requireInstance().extraStrings == null || GameSDK.requireInstance().extraStrings.length == 0) {
			amount = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(getContext(), 50), 1.0f);
		} else {
			amount = new LinearLayout.LayoutParams(GameSDK.requireInstance().extraStrings.length * DisplayUtil.getDip(getContext(), 50),
					DisplayUtil.getDip(getContext(), 50), 1.0f);
		}
		// Raw pixel margins: 30px on each side and 25px below, separating the strip from the
		// button square.
		amount.setMargins(30, 0, 30, 25);
		amountPanel.setLayoutParams(amount);

		int amountPanelColor = 0xFFFF6633;
		amountPanel.setOrientation(LinearLayout.HORIZONTAL);
		// The 3px padding over the orange background leaves an orange border around the grey row
		// of tiles.
		amountPanel.setPadding(3, 3, 3, 3);
		// Starts hidden; only the payment button's onClick makes it visible.
		amountPanel.setVisibility(GONE);
		amountPanel.setGravity(Gravity.CENTER);
		amountPanel.setBackgroundColor(amountPanelColor);
		addView(amountPanel);

		LinearLayout amountLayout_item = new LinearLayout(context);

		// Grey row holding the tiles; their white backgrounds and 1px left gaps make the grey show
		// as thin dividers.
		LayoutParams item = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(getContext(), 50), 1.0f);

		amountLayout_item.setLayoutParams(item);

		int color_item = 0xFFB5B5B5;
		amountLayout_item.setOrientation(LinearLayout.HORIZONTAL);
		amountLayout_item.setGravity(Gravity.CENTER);
		amountLayout_item.setBackgroundColor(color_item);
		amountPanel.addView(amountLayout_item);

		if (GameSDK.requireInstance().extraStrings != null && GameSDK.requireInstance().extraStrings.length != 0) {
			for (int i = 0; i < GameSDK.requireInstance().extraStrings.length; i++) {
				AmountItemView amountItem;
				// The first tile gets no left gap, so dividers appear only between tiles.
				if (i == 0) {
					amountItem = new AmountItemView(context, GameSDK.requireInstance().extraStrings[i], false);
				} else {
					amountItem = new AmountItemView(context, GameSDK.requireInstance().extraStrings[i], true);
				}
				amountLayout_item.addView(amountItem);
			}
		}
		/**
		 * 功能布局
		 */
		FrameLayout frameLayout = new FrameLayout(context);
		// Fixed 160dip square. The two weighted rows inside each take half its height, and each
		// button takes half a row, so each button is roughly an 80dip quarter.
		FrameLayout.LayoutParams frameLayoutLP = new FrameLayout.LayoutParams(DisplayUtil.getDip(getContext(), 160), DisplayUtil.getDip(getContext(), 160));
		frameLayout.setLayoutParams(frameLayoutLP);

		addView(frameLayout);

		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentLayoutLP);

		contentLayoutLP.gravity = Gravity.BOTTOM;

		contentLayout.setOrientation(LinearLayout.VERTICAL);
		frameLayout.addView(contentLayout);

		LinearLayout topLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topLayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		topLayout.setLayoutParams(topLayoutLP);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(topLayout);

		LinearLayout bottomLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bottomLayoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		bottomLayout.setLayoutParams(bottomLayoutLP);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(bottomLayout);

		// Top row: payment on the left and messages on the right. Bottom row: bbs and games forum,
		// each weighted 1.
		LinearLayout.LayoutParams buttonPaymentLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		paymentButton.setLayoutParams(buttonPaymentLP);
		paymentButton.setId(paymentButtonId);
		paymentButton.setOnClickListener(this);
		topLayout.addView(paymentButton);

		LinearLayout.LayoutParams buttonUserMessagesLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		messagesButton.setLayoutParams(buttonUserMessagesLP);
		messagesButton.setId(messagesButtonId);
		messagesButton.setOnClickListener(this);
		topLayout.addView(messagesButton);

		LinearLayout.LayoutParams buttonBBSLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		bbsButton.setLayoutParams(buttonBBSLP);
		bbsButton.setId(ID_FIRST);
		bbsButton.setOnClickListener(this);
		bottomLayout.addView(bbsButton);

		/**
		 * 游戏专区
		 */

		LinearLayout.LayoutParams buttonGamesForumLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		gamesForumButton.setLayoutParams(buttonGamesForumLP);
		gamesForumButton.setId(ID_THIRD);
		gamesForumButton.setOnClickListener(this);
		bottomLayout.addView(gamesForumButton);

		/**
		 * 中间用户中心
		 */

		int userCenter_width = DisplayUtil.getDip(context, (float) (viewWidth / 2.5));
		int userCenter_height = DisplayUtil.getDip(context, (float) (viewWidth / 2.5));
		FrameLayout.LayoutParams buttonUserCenterLP = new FrameLayout.LayoutParams(userCenter_width, userCenter_height);
		// Added to the frame after the grid, so it is drawn over the grid's centre and receives
		// touches where the two overlap.
		buttonUserCenterLP.gravity = Gravity.CENTER;
		userCenterButton.setLayoutParams(buttonUserCenterLP);
		userCenterButton.setGravity(Gravity.CENTER);
		// No id is set; onClick recognises this button by reference.
		userCenterButton.setOnClickListener(this);
		frameLayout.addView(userCenterButton);

	}

	@Override
	public void onClick(View v) {
		if (v == userCenterButton) {
			// User center, messages and payment need a logged-in user. Bbs and games forum open
			// without one.
			if (GameSDK.requireInstance().getUserInfo() == null)
				GameSDK.requireInstance().makeToast("您还未登录910帐号,请先登录.");
			else {
				Intent intent = new Intent(getContext(), SMContainerActivity.class);
				intent.putExtra("intent_type", MenuKeys.userCenterKey);
				intent.putExtra("intent_tittle", "用户中心");
				getContext().startActivity(intent);
			}
		} else if (v == bbsButton) {
			Intent intent = new Intent(getContext(), SMContainerActivity.class);
			intent.putExtra("intent_type", MenuKeys.gameForumKey);
			intent.putExtra("intent_tittle", "游戏论坛");
			GameSDK.requireInstance().getGameId();
			intent.putExtra("intent_url", GameConstants.getGameConfigUrlType1());
			getContext().startActivity(intent);
		} else if (v == gamesForumButton) {
			Intent intent = new Intent(getContext(), SMContainerActivity.class);
			intent.putExtra("intent_type", MenuKeys.gameForumKey);
			intent.putExtra("intent_tittle", "游戏专区");
			intent.putExtra("intent_url", GameConstants.getGameConfigUrlType0());
			getContext().startActivity(intent);

		} else if (v == paymentButton) {
			if (GameSDK.requireInstance().getUserInfo() == null) {
				GameSDK.requireInstance().makeToast("您还未登录910帐号,请先登录.");
			} else if (GameSDK.requireInstance().getFloatPaymentListener() != null) {
				if (GameSDK.requireInstance().getFloatPaymentListener() != null && GameSDK.requireInstance().extraStrings != null
						&& GameSDK.requireInstance().extraStrings.length != 0) {
					// Toggle: each tap flips the strip between GONE and VISIBLE; the tiles then
					// call the listener themselves.
					if (amountPanel.getVisibility() == GONE) {
						amountPanel.setVisibility(VISIBLE);
					} else {
						amountPanel.setVisibility(GONE);
					}
				} else {
					// 0 signals that no preset amount was chosen.
					GameSDK.requireInstance().getFloatPaymentListener().onPay(0);
				}

			} else {
				Intent intent = new Intent(getContext(), SMContainerActivity.class);
				intent.putExtra("intent_type", MenuKeys.clientCenterKey);
				intent.putExtra("intent_tittle", "客服中心");
				intent.putExtra("intent_url", GameConstants.getGameConfigUrlType0());
				getContext().startActivity(intent);
			}
		} else if (v == messagesButton) {
			if (GameSDK.requireInstance().getUserInfo() == null)
				GameSDK.requireInstance().makeToast("您还未登录910帐号,请先登录.");
			else {
				Intent intent = new Intent(getContext(), SMContainerActivity.class);
				intent.putExtra("intent_type", MenuKeys.messageCenterKey);
				intent.putExtra("intent_tittle", "消息中心");
				getContext().startActivity(intent);
			}

		}
	}

	/**
	 * Only disables the three login-required buttons when no user is logged in. Re-enabling is
	 * left to the setters below.
	 */
	private void updateButtonStates() {
		if (GameSDK.requireInstance().getUserInfo() == null) {
			setPaymentEnabled(false);
			setMessagesEnabled(false);
			setUserCenterEnabled(false);
		}

	}

	public void setBbsEnabled(boolean isEnabled) {
		bbsButton.setEnabled(isEnabled);
	}

	public void setPaymentEnabled(boolean isEnabled) {
		paymentButton.setEnabled(isEnabled);
	}

	public void setMessagesEnabled(boolean isEnabled) {
		messagesButton.setEnabled(isEnabled);
	}

	public void setGamesForumEnabled(boolean isEnabled) {
		gamesForumButton.setEnabled(isEnabled);
	}

	public void setUserCenterEnabled(boolean isEnabled) {
		userCenterButton.setEnabled(isEnabled);
	}

	/**
	 * The null check covers calls made before any menu has been built; otherwise it hides the
	 * newest menu's strip.
	 */
	public static void hideAmountPanel() {
		if (amountPanel != null) {
			amountPanel.setVisibility(GONE);
		}
	}

	public interface AmountSelectListener {
		public void onAmountSelected(int amount);

	}
}
