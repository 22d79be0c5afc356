/*
 * Lets CaptureHandler drive the scan screen from the main thread: it calls drawViewfinder when
 * decoding starts and handleDecode with each result and its thumbnail.
 */
package com.veldezo.shoumeng.sdk.thirdparty.zxing;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.veldezo.shoumeng.sdk.thirdparty.zxing.view.ViewfinderView;

/**
 * 扫描界面：CaptureHandler 在主线程上回调
 */
public interface CaptureCallback {

	ViewfinderView getViewfinderView();

	Handler getHandler();

	void drawViewfinder();

	void handleDecode(Result result, Bitmap barcode);
}
