/*
 * Shows a waiting screen while a payment session is set up, then hands control to a payment-method
 * dispatcher. onCreate resets the PayState and PayParams flags, copies the intent extras into the
 * static PayParams fields, builds the views and starts InitApp with this activity as its
 * ReceiveData listener. Replies come back through onReceive: a RetryCmd resends a "home"
 * PayRequest, and a PayRequest reply may apply updates and then loads the dispatcher by
 * reflection. Errors, cancel and the back key all go through PayState.exit. Resources and the
 * theme are built lazily and cached, because the theme is first needed before super.onCreate runs.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrovan.control.InitApp;
import cn.alrovan.net.ReceiveData;
import cn.alrovan.net.HttpSender;
import cn.alrovan.pppayment.global.PayParams;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.PayRequest;
import cn.alrovan.protocol.RetryCmd;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class WaitingActivity extends Activity implements ReceiveData {

	private static final String TAG = "WaitingActivity";

	private TextView messageView;
	private ImageView animationView;
	private Resources.Theme theme;
	private Resources resources;
	private Integer themeResId;
	public static final boolean DEBUG = false;

	/**
	 * Set in onCreate to the most recently created activity; getInstance returns null until the
	 * first onCreate.
	 */
	private static WaitingActivity instance;

	public static WaitingActivity getInstance() {
		return instance;
	}

	/**
	 * Runs the dispatcher at most once per activity, guarded by distributed, and does nothing once
	 * finishing has begun. A failure in PluginManager.prepare is swallowed so that the dispatcher
	 * is still tried.
	 */
	final void loadDistribution() {
		if (!distributed && !isFinishing()) {
			try {
				PluginManager.prepare(this);
			} catch (Exception e) {
			}

			// The payment method dispatcher is loaded reflectively
			Class<?> dispatcherClass;
			// Looks the class up by name through this activity's class loader, builds it with the
			// (Context) constructor and calls its no-argument distribution method.
			try {
				ClassLoader loader = getClassLoader();
				dispatcherClass = loader
						.loadClass("cn.alrovan.pppayment.PaymethodDistribution");
				Constructor<?> ctor = dispatcherClass.getConstructor(Context.class);
				Object dispatcher = ctor.newInstance(this);
				Method distribute = dispatcherClass.getDeclaredMethod("distribution");
				distribute.invoke(dispatcher);
				// Set only after distribution returns, so a call that throws leaves the flag
				// false.
				distributed = true;
			} catch (Exception e1) {
				// Any failure in lookup, construction or invoke ends here and is logged as a
				// missing class, whatever the real cause.
				Logger.e("", "ClassNotFoundException");
				PayState.exit(this);
			}
		}
	}

	private boolean distributed = false;

	/**
	 * Bound to the main looper, so sendMessage can be called from any thread and the message is
	 * still handled on the UI thread.
	 */
	private Handler handler = new WaitingHandler(this, Looper.getMainLooper());

	/**
	 * On the first call it builds a new Theme from the wrapped resources and copies the base
	 * context's theme into it. Later calls reuse that Theme.
	 */
	private void applyTheme() {
		boolean first = this.theme == null;
		if (first) {
			this.theme = this.getResources().newTheme();
			Resources.Theme theme = this.getBaseContext().getTheme();
			if (theme != null) {
				this.theme.setTo(theme);
			}
		}
		// The force flag is true only on the first application, so the style overrides copied
		// attributes once and later calls leave them alone. themeResId must already be set, which
		// getTheme does.
		this.theme.applyStyle(themeResId, first);
	}

	/**
	 * Colour 0 and a null bitmap both mean "no style", so the layout defaults are kept. The
	 * animation view is stored only when the view is an ImageView.
	 */
	protected void initViews() {
		setContentView(R.layout.pp_waiting);
		View target = findViewById(R.id.animation);
		if (target instanceof ImageView) {
			animationView = (ImageView) target;
		}

		messageView = (TextView) findViewById(R.id.message);

		int colorBg = WaitingStyle.getBackgroundColor();
		if (colorBg != 0) {
			View scrollView = findViewById(R.id.contair);
			if (scrollView != null) {
				scrollView.setBackgroundColor(colorBg);
			}
		}

		Bitmap waitBitmap = WaitingStyle.getWaitingBitmap();
		if (waitBitmap != null) {
			View itemStyle = findViewById(R.id.item_style);
			if (itemStyle != null && itemStyle instanceof ImageView) {
				((ImageView) itemStyle).setImageBitmap(waitBitmap);
			}
		}
	}

	/**
	 * The type goes in what and the argument in arg1 of a pooled Message taken from the
	 * main-thread handler.
	 */
	public void sendMessage(int messageType, int arg) {
		Message message = handler.obtainMessage();
		message.what = messageType;
		message.arg1 = arg;
		message.sendToTarget();
	}

	@Override
	public void onReceive(Cmd command) {
		// Replies that arrive after finishing has started are dropped.
		if (isFinishing()) {
			return;
		}
		// The new request passes this activity as its listener, so its reply comes back into
		// onReceive as a PayRequest.
		if (command instanceof RetryCmd) {
			PayRequest payRequest = new PayRequest("home");
			payRequest.setData("");
			payRequest.setPayMethod(PayParams.payMethod);
			HttpSender.send(this, payRequest, this, false);
			return;
		}
		if (command instanceof PayRequest) {
			// The update list is read from the shared PayState.resultMap as a raw Map and is
			// applied only when updates are enabled and the list is present.
			if (AppUtils.isUpdateEnabled(this)) {
				Map updatelist = (Map) PayState.resultMap
						.get("updatelist");
				if (updatelist != null)
					PluginManager.applyUpdates(this, updatelist);
			}

			// Dispatch is skipped while PluginManager reports an update in progress.
			if (!PluginManager.isUpdating()) {
				loadDistribution();
			}

		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(String errCode, String errMsg) {
		AppUtils.showToast(getApplicationContext(), errMsg);
		PayState.exit(this);
		finish();
	}

	@Override
	public void onCommandError(Cmd command) {
		AppUtils.showToast(getApplicationContext(), command.getErrorMessage());
		PayState.exit(this);
		finish();
	}

	public void startInit() {
		InitApp init = new InitApp(this, this);
		init.start();
	}

	/**
	 * Wraps the framework resources once and caches them. If wrapping throws, PayState.exit is
	 * called and null is returned, and the next call tries again.
	 */
	@Override
	public Resources getResources() {
		if (resources == null) {
			try {
				resources = PluginManager.wrapResources(this, super.getResources());
			} catch (Exception e) {
				PayState.exit(this);
			}
		}
		return resources;
	}

	/**
	 * Ignores resid, so a theme requested by the framework or the manifest never replaces
	 * PPWaitingTheme.
	 */
	@Override
	public void setTheme(int resid) {
		this.getTheme();
	}

	@Override
	public Resources.Theme getTheme() {
		if (theme != null) {
			return theme;
		}
		themeResId = R.style.PPWaitingTheme;
		applyTheme();
		return theme;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * getTheme runs before super.onCreate so the custom theme is in place first, and
	 * requestWindowFeature must come before setContentView in initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		PayState.started = false;
		PayParams.payStarted = false;
		AppUtils.initContext(this);
		WaitingStyle.init(this);
		PluginManager.init(this, true);
		getTheme();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// On an emulator it shows a warning toast and finishes before any extras are read or any
		// request is sent.
		if (AppUtils.isEmulator(this)) {
			AppUtils.showToast(this, "请勿在模拟器上使用本支付软件");
			finish();
			return;
		}

		// With no extras, PayParams keeps whatever values an earlier session left behind.
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			PayParams.orders = bundle.getString("pp_bundle_orders");
			PayParams.phone = bundle.getString("pp_bundle_phone");
			PayParams.merchantId = bundle.getString("pp_bundle_merchant_id");
			PayParams.ordersMoney = bundle.getString("pp_bundle_merchant_orders_money");
			PayParams.merchantUserId = bundle.getString("pp_bundle_merchant_user_id");
			PayParams.productId = bundle.getString("pp_bundle_merchant_product_id");
			PayParams.notifyUrl = bundle.getString("pp_bundle_merchant_notify_url");
			PayParams.orderDesc = bundle.getString("pp_bundle_merchant_order_desc");
			PayParams.reserve = bundle.getString("pp_bundle_merchant_reserve");
			PayParams.payMethod = bundle.getString("pp_bundle_merchant_pay_method");
		}
		// Descriptions longer than six characters are cut down, so "ABCDEFGH" becomes "ABCDEF...".
		// Six characters or fewer are left as they are.
		if (!TextUtils.isEmpty(PayParams.orderDesc) && PayParams.orderDesc.length() > 6) {
			PayParams.orderDesc = PayParams.orderDesc.substring(0, 6) + "...";
		}
		// The views are built before init starts, so they exist when the first reply arrives.
		initViews();
		startInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back calls PayState.exit and then falls through to super, which still runs its default back
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			PayState.exit(this);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * If PayState says the session has finished, the result is reported to the callback before
	 * finishing: 1 with the order amount on success, -2 with a failure text otherwise. With no
	 * callback it returns early.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.debug(TAG, "onRestoreInstanceState:" + PayState.started);
		if (PayState.finished) {
			if (PayState.callback == null) {
				return;
			}
			if (PayState.success) {
				PayState.callback.responseData(1,
						PayParams.ordersMoney);
			} else {
				PayState.callback.responseData(-2,
						"支付失败");
			}
			finish();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Assumes the view's background is an AnimationDrawable.
		if (animationView != null) {
			((AnimationDrawable) animationView.getBackground()).stop();
		}
	}

	@Override
	public void onCancel() {
		PayState.exit(this);
		finish();
	}

	/**
	 * Starts the animation whenever focus changes in either direction, because hasFocus is not
	 * checked.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (animationView != null) {
			((AnimationDrawable) animationView.getBackground()).start();
		}
	}
}
