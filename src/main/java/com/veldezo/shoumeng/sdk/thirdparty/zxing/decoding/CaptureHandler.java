/*
 * Runs the scan loop between the main thread and a decode thread. This main-thread Handler asks
 * CameraManager for one preview frame, which goes to decodeHandler on the CaptureDecode thread.
 * decode then sends back either DECODE_SUCCEEDED with the result and a thumbnail, or
 * DECODE_FAILED. A failure requests the next frame, while a success ends the loop. state tracks a
 * pending frame, a delivered result or a finished quit, and DONE makes late messages be ignored.
 */
package com.veldezo.shoumeng.sdk.thirdparty.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.CaptureCallback;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫描流程：预览帧在解码线程上解码，结果回到主线程交给 CaptureCallback；解不出时再取下一帧
 */
public final class CaptureHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureCallback callback;
	/**
	 * After construction it is used only on the decode thread, and it is reset after every frame.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;

	public CaptureHandler(CaptureCallback callback, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so handleMessage and the callback run on the UI thread
		// whatever thread builds the handler.
		super(Looper.getMainLooper());
		this.callback = callback;

		// 未指定格式时只认二维码
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The hints are set once here, and decodeWithState reuses them for every frame.
		reader.setHints(hints);

		decodeThread = new HandlerThread("CaptureDecode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};

		// Starting in SUCCESS lets restartPreviewAndDecode pass its guard and request the first
		// frame.
		state = State.SUCCESS;
		// The camera must already be open; otherwise startPreview and requestPreviewFrame do
		// nothing and no frame ever arrives.
		CameraManager.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message msg) {
		if (state == State.DONE) {
			return;
		}
		switch (msg.what) {
		case DECODE_SUCCEEDED: {
			state = State.SUCCESS;
			Bundle bundle = msg.getData();
			// The thumbnail pixels come from the source in decode and are rebuilt here as an
			// ARGB_8888 bitmap.
			Bitmap barcode = Bitmap.createBitmap(bundle.getIntArray("pixels"), bundle.getInt("width"),
					bundle.getInt("height"), Bitmap.Config.ARGB_8888);
			// No new frame is requested after a success, so scanning stops here.
			callback.handleDecode((Result) msg.obj, barcode);
			break;
		}
		case DECODE_FAILED:
			state = State.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
			break;
		default:
			break;
		}
	}

	public void quit() {
		state = State.DONE;
		CameraManager.getInstance().stopPreview();
		// quit lets the decode thread finish its current message, and join waits at most 500 ms
		// for that.
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// 继续退出
		}
		// A decode that finishes during or after the join can still post; removing both message
		// kinds, together with the DONE check, keeps them from reaching the callback.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
			callback.drawViewfinder();
		}
	}

	/** 在解码线程上运行：NV21 帧的亮度平面即灰度图 */
	private void decode(byte[] data, int width, int height) {
		// Uses the whole frame with no crop and no flip; the square drawn by ViewfinderView plays
		// no part in decoding.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = reader.decodeWithState(bitmap);
			// obtainMessage targets this main-thread handler even though it runs on the decode
			// thread.
			Message message = obtainMessage(DECODE_SUCCEEDED, result);
			Bundle bundle = new Bundle();
			bundle.putIntArray("pixels", source.renderThumbnail());
			bundle.putInt("width", source.getThumbnailWidth());
			bundle.putInt("height", source.getThumbnailHeight());
			message.setData(bundle);
			message.sendToTarget();
		} catch (ReaderException re) {
			obtainMessage(DECODE_FAILED).sendToTarget();
		} finally {
			// Runs after both success and failure, so no reader state carries over to the next
			// frame.
			reader.reset();
		}
	}
}
