/*
 * Owns the single camera behind a singleton: init must run before getInstance returns anything but
 * null. openCamera, startPreview, requestPreviewFrame, stopPreview and closeCamera are meant to be
 * called in that order, and each does nothing when the camera or the preview is not in the needed
 * state. Frames are handed out one per request through a one-shot callback that posts them to the
 * requester's Handler.
 */
package com.veldezo.shoumeng.sdk.thirdparty.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 摄像头：打开、预览，并把预览帧（NV21）交给请求它的 Handler
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	/** 每次请求只交出一帧：arg1/arg2 为预览宽高，obj 为帧数据 */
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Handler handler = previewHandler;
			if (handler == null || data == null) {
				return;
			}
			// The handler is cleared first, so any further frame is dropped until
			// requestPreviewFrame is called again.
			previewHandler = null;
			// The size is read for each frame so that the receiver knows how to lay out the NV21
			// bytes.
			Camera.Size size = camera.getParameters().getPreviewSize();
			handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
		}
	};

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Later init calls keep the first Context.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	public void openCamera(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			// 竖屏时预览画面需转90度
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				camera.setDisplayOrientation(90);
			}
		}
	}

	public void closeCamera() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Removes the one-shot callback and the handler, so no frame arrives after the preview
			// stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}
}
