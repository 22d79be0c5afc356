/*
 * Shows the account menu (change password, bind phone, unbind phone) and opens a detail panel when
 * a row is tapped. init builds the rows from the current user's phone and attaches a hidden second
 * TitleBarWithPay, contentPanel, to the host Activity. onClick hides this menu, shows contentPanel
 * and puts the chosen detail view inside it. onBackClicked reverses that swap. The bind and unbind
 * finish listeners go back to the menu and swap which phone row is visible. The detail panels are
 * built on first use and then reused until a bind or unbind completes.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.account.ChangePasswordView;
import com.veldezo.shoumeng.sdk.game.activity.account.PhoneBindView;
import com.veldezo.shoumeng.sdk.game.activity.account.UnbindPhoneView;
import com.veldezo.shoumeng.sdk.game.view.title.TitleBarWithPay;

public class AccountPanel extends TitleBarWithPay implements View.OnClickListener {
	private MenuItemView2 modifyPasswordView;
	private MenuItemView2 bindPhoneView;
	private MenuItemView unbindPhoneView;

	private ChangePasswordView passwordPanel;
	private PhoneBindView bindPhonePanel;
	private UnbindPhoneView unbindPhonePanel;

	private TitleBarWithPay contentPanel;

	private View currentView;

	public AccountPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AccountPanel(Context context, String title) {
		super(context, title);
		init(context);
	}

	public AccountPanel(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Passes a verification code to the bind panel; it is ignored when that panel has not been
	 * opened yet or was dropped after a finished bind.
	 */
	public void submitCode(String code) {
		if (bindPhonePanel != null) {
			bindPhonePanel.setVerifyCode(code);
		}
	}

	private void init(Context context) {
		// add dip num
		int margin = DisplayUtil.getDip(context, 5f);

		modifyPasswordView = new MenuItemView2(context, "修改登录密码",
				"sm_Lock.png", 1);
		addView(modifyPasswordView);
		modifyPasswordView.setOnClickListener(this);

		String phone = GameSDK.requireInstance().getUserInfo().getPhone();
		bindPhoneView = new MenuItemView2(context, "绑定手机号码",
				"sm_Mobile.png", margin * 4);
		addView(bindPhoneView);
		bindPhoneView.setOnClickListener(this);
		unbindPhoneView = new MenuItemView(context, "解除绑定手机",
				"sm_Mobile.png",margin*4,
				StringUtils.isEmpty(phone) ? "" : phone);
		addView(unbindPhoneView);
		unbindPhoneView.setOnClickListener(this);

		// Exactly one of the two phone rows is visible: bind when no phone is stored, unbind
		// otherwise.
		if (StringUtils.isEmpty(phone)) {
			bindPhoneView.setVisibility(View.VISIBLE);
			unbindPhoneView.setVisibility(View.GONE);
		} else {
			bindPhoneView.setVisibility(View.GONE);
			unbindPhoneView.setVisibility(View.VISIBLE);
		}
		contentPanel = new TitleBarWithPay(getContext());
		contentPanel.setVisibility(View.GONE);
		contentPanel
				.setBackButtonClickListener(new TitleBarWithPay.BackButtonClickListener() {
					@Override
					public void onBackButtonClick() {
						onBackClicked();
					}
				});
		// The detail container lives in the Activity's content, not inside this panel, so the
		// Context passed in must be an Activity.
		attachToActivity(contentPanel);
	}

	@Override
	public void onBackClicked() {

		// A first back press while a detail view is open only returns to the menu; only a press
		// with the menu showing reaches the parent's handling.
		if (contentPanel.getVisibility() == View.VISIBLE) {
			contentPanel.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
		} else if (this.getVisibility() == View.VISIBLE) {
			super.onBackClicked();
		}
	}

	@Override
	public void onClick(View v) {
		if (getVisibility() != View.GONE) {
			this.setVisibility(View.GONE);
		}

		if (contentPanel.getVisibility() == View.GONE) {
			contentPanel.setVisibility(View.VISIBLE);
		}

		// Hides the detail view opened last, so only the newly chosen one shows inside the shared
		// container.
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
		}

		if (v == modifyPasswordView) {
			DebugLog.d("viewModifyPassword on clicked");
			if (passwordPanel == null) {
				passwordPanel = new ChangePasswordView(getContext(),
						GameSDK.requireInstance().getUserInfo());
				contentPanel.addView(passwordPanel);

			} else {
				passwordPanel.setVisibility(View.VISIBLE);
			}

			contentPanel.setTitle("修改密码");
			currentView = passwordPanel;
		} else if (v == bindPhoneView) {
			DebugLog.d("viewBindPhoneNumber on clicked");
			if (bindPhonePanel == null) {
				bindPhonePanel = new PhoneBindView(getContext(),
						GameSDK.requireInstance().getUserInfo(), false);
				bindPhonePanel.setBound(true);
				bindPhonePanel
						.setOnBindFinishListener(new PhoneBindView.OnBindFinishListener() {
							@Override
							public void onBindFinish() {
								onBackClicked();
								bindPhoneView.setVisibility(View.GONE);
								unbindPhoneView.setVisibility(View.VISIBLE);
								unbindPhoneView.setPhone(GameSDK
										.requireInstance().getUserInfo()
										.getPhone());
								// Clearing the reference makes the next tap build a fresh bind
								// view, and makes submitCode ignore codes until then.
								bindPhonePanel = null;
							}
						});
				contentPanel.addView(bindPhonePanel);
			} else {
				bindPhonePanel.setVisibility(View.VISIBLE);
			}
			contentPanel.setTitle("绑定手机");
			currentView = bindPhonePanel;
		} else if (v == unbindPhoneView) {
			if (unbindPhonePanel == null) {
				unbindPhonePanel = new UnbindPhoneView(getContext(),
						GameSDK.requireInstance().getUserInfo());
				contentPanel.addView(unbindPhonePanel);
				unbindPhonePanel
						.setOnUnbindFinishListener(new UnbindPhoneView.UnbindFinishListener() {
							@Override
							public void onUnbindFinished() {
								onBackClicked();
								bindPhoneView.setVisibility(View.VISIBLE);
								unbindPhoneView.setVisibility(View.GONE);
								// Clearing the reference makes the next tap build a fresh unbind
								// view.
								unbindPhonePanel = null;
							}
						});
			} else {
				unbindPhonePanel.setVisibility(View.VISIBLE);
			}
			contentPanel.setTitle("解除手机绑定");

			currentView = unbindPhonePanel;
		}

	}

	/**
	 * Adds the view over the whole Activity content with match-parent size in both directions; the
	 * cast fails for a non-Activity Context.
	 */
	private void attachToActivity(View view) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		((Activity) getContext()).addContentView(view, lp);
	}
}
