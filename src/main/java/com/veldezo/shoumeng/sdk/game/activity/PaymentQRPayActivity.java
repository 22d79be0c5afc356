/*
 * Runs a camera scanner that decodes a QR code and, when its text is a link of the expected form,
 * sends the order details from the launching intent to that link as JSON. hasSurface and
 * captureHandler are shared by the lifecycle methods and the surface callbacks. The camera opens
 * only once a surface exists, and the decode handler is created after a successful open and torn
 * down on pause. Decoded results arrive through handleDecode via CaptureCallback, which also hands
 * the viewfinder and handler to the decoding code. Server acceptance reports a payment success to
 * GameSDK, and the back button reports a failure.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.activity.account.PaymentOverlay;
import com.veldezo.shoumeng.sdk.game.activity.account.QrScanView;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.response.parser.CodeMessageParser;
import com.veldezo.shoumeng.sdk.game.model.StatusResult;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.CaptureCallback;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.camera.CameraManager;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.decoding.CaptureHandler;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.decoding.InactivityTimer;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.view.ViewfinderView;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.game.DebugLog;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 扫描二维码Activity
 *
 */
public class PaymentQRPayActivity extends BaseActivity implements Callback, CaptureCallback {
	/**
	 * Created by initCamera only after the camera opens, and nulled in onPause, so getHandler
	 * returns null whenever the camera is closed.
	 */
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinder;

	private QrScanView captureLayout;

	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface; // 是否已经绘制了SurfaceView
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private static final long VIBRATE_DURATION_MS = 200L;
	private boolean vibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Orientation follows the SDK-wide setting and is applied before the content view is
		// built.
		if (GameSDK.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		captureLayout = new QrScanView(this);
		this.setContentView(captureLayout);

		// CameraManager is initialized here so that getInstance in initCamera and onPause has
		// something to return.
		CameraManager.init(getApplication());
		viewfinder = captureLayout.getScanView();
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = captureLayout.getSurfaceView();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are needed for camera preview on older Android releases; newer
			// ones ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Reset on every resume, so each new CaptureHandler is built with null formats and a null
		// character set.
		decodeFormats = null;
		characterSet = null;
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quitting and nulling the handler before closing the camera means the next initCamera
		// builds a fresh handler for the reopened camera.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.getInstance().closeCamera();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving the scanner with back counts as a failed payment for the SDK.
		GameSDK.requireInstance().onPaymentFailure();
	}

	/**
	 * If opening the camera throws an IOException or RuntimeException, the method returns
	 * silently, so no handler is created, no decoding starts and no error is shown.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openCamera(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The null check keeps a single handler if initCamera runs twice before a pause.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation opens the camera; when the surface already exists on resume,
		// onResume opens it instead.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register the callback again rather than open
		// the camera on a surface that is gone.
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}

	/**
	 * Shows the decoded frame and vibrates. It then accepts only a QR code whose non-empty text
	 * matches the expected http link pattern; an https link or any other barcode format gets the
	 * error toast instead.
	 */
	@Override
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinder.drawResultBitmap(barcode);
		playBeepAndVibrate();

		if ((obj.getBarcodeFormat() == BarcodeFormat.QR_CODE) && (!StringUtils.isEmpty(obj.getText()))
				&& obj.getText().matches("http://www\\.scan\\.example/.*")) {
			Intent intent = getIntent();
			if (intent != null) {
				try {
					// While running, the request shows a PaymentOverlay, and CodeMessageParser
					// parses the reply into a StatusResult.
					RequestTask<StatusResult> request = new RequestTask<StatusResult>(this, new PaymentOverlay(this), new CodeMessageParser(),
							new ResponseCallback<StatusResult>() {
						
								@Override
								public void onSuccess(StatusResult object) {
									GameSDK.getInstance(PaymentQRPayActivity.this).makeToast("\u652f\u4ed8\u4fe1\u606f\u63d0\u4ea4\u6210\u529f\uff0c\u8bf7\u5728\u7535\u8111\u4e0a\u5b8c\u6210\u652f\u4ed8\u6d41\u7a0b\uff01");
									// The activity finishes before onPaymentSuccess fires; on
									// failure it finishes with only a toast and onPaymentFailure
									// is never called.
									finish();
									GameSDK.getInstance(PaymentQRPayActivity.this).onPaymentSuccess();
								}
						
								@Override
								public void onFailure(int errorCode, String errorMessage) {
									GameSDK.getInstance(PaymentQRPayActivity.this).makeToast("\u652f\u4ed8\u5931\u8d25\uff1a" + errorMessage);
									finish();
								}
							});
					String deviceId = intent.getStringExtra("device_id");
					String payway = intent.getStringExtra("payway");
					// Missing int extras become 0 and missing string extras become null; each JSON
					// key below matches its extra name.
					int packetId = intent.getIntExtra("packet_id", 0);
					int gameId = intent.getIntExtra("game_id", 0);
					String serverId = intent.getStringExtra("game_server_id");
					String cpOrderId = intent.getStringExtra("cp_order_id");
					String userId = intent.getStringExtra("user_id");
					int amount = intent.getIntExtra("total_fee", 0);
					int ratio = intent.getIntExtra("ratio", 0);
					String coinName = intent.getStringExtra("coin_name");

					JSONObject jsonObj = new JSONObject();
					jsonObj.put("device_id", deviceId);
					jsonObj.put("packet_id", packetId);
					jsonObj.put("payway", payway);
					jsonObj.put("game_id", gameId);
					jsonObj.put("game_server_id", serverId);
					jsonObj.put("cp_order_id", cpOrderId);
					jsonObj.put("user_id", userId);
					jsonObj.put("total_fee", amount);
					jsonObj.put("ratio", ratio);
					jsonObj.put("coin_name", coinName);				

					DebugLog.d(obj.getText());

					// The scanned link has its leading http: rewritten to https: before use, and
					// the JSON text is passed as the second argument.
					request.execute(obj.getText().replaceFirst("^http:", "https:"), jsonObj.toString());
				} catch (Exception e) {
					Toast.makeText(this, "\u63d0\u4ea4\u652f\u4ed8\u4fe1\u606f\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, "\u4e8c\u7ef4\u7801\u89e3\u7801\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only vibration happens here, and only while vibrate is true, which every onResume sets.
	 */
	private void playBeepAndVibrate() {
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION_MS);
		}
	}
}
