/*
 * Draws the scan overlay: a dim mask around a centered square, then either the decoded thumbnail
 * inside the square or a green frame with a red middle line. drawViewfinder and drawResultBitmap
 * switch between the two and ask for a redraw.
 */
package com.veldezo.shoumeng.sdk.thirdparty.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 取景框：框外半透明遮罩，框内扫描线；解码成功后在框内显示识别到的图像
 */
public final class ViewfinderView extends View {

	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF00FF00;
	private static final int LASER_COLOR = 0xFFFF0000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private Bitmap resultBitmap;

	public ViewfinderView(Context context) {
		super(context);
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// 居中的正方形，边长为短边的5/8
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		frame.set(left, top, left + side, top + side);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four rectangles cover the areas above, left of, right of and below the frame, so the
		// square itself is never dimmed.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			// A null source rect scales the whole thumbnail into the frame.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			return;
		}

		// A 675 side gives a stroke of 8, and small frames keep at least 2.
		int stroke = Math.max(2, side / 80);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(LASER_COLOR);
		int middle = frame.centerY();
		// The line is 2 pixels tall at the center and inset by the stroke so it stays inside the
		// border.
		canvas.drawRect(frame.left + stroke, middle - 1, frame.right - stroke, middle + 1, paint);
	}
}
