/*
 * Loads images from the classpath folder shoumeng_res and wraps them as drawables marked as mdpi.
 * Plain images go through loadBitmap into a BitmapDrawable. Nine-patch images then pass through
 * markedRanges, regionCount and buildChunk, which turn the one-pixel border of black marks into
 * the divs, the padding and the region colors of a NinePatch chunk, and the border is cropped
 * away.
 */
package com.veldezo.shoumeng.sdk.resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

/**
 * 按文件名从类路径加载图片（src/main/resources/shoumeng_res/），不需要 Context。
 * 图片按 mdpi 绘制，显示时按屏幕密度缩放。
 */
public class DrawableLoader {

	private static final String FOLDER = "/shoumeng_res/";

	/** 九宫格标记线的颜色：不透明黑色 */
	private static final int MARKER = 0xFF000000;

	/** Res_png_9patch 中表示“该区域不是单一颜色”的值 */
	private static final int NO_COLOR = 0x00000001;

	public static BitmapDrawable getBitmapDrawable(String name) {
		// loadBitmap returns null for a missing or undecodable file, and that null is passed on
		// into the drawable.
		return new BitmapDrawable(Resources.getSystem(), loadBitmap(name));
	}

	/**
	 * 读取未经 aapt 编译的 .9.png：四周 1 像素的黑线是标记，上边和左边标出拉伸区，
	 * 下边和右边标出内容区（没有时内容区同拉伸区）。去掉边框后按标记生成 NinePatch 的 chunk。
	 */
	public static NinePatchDrawable getNinePatchDrawable(String name) {
		Bitmap raw = loadBitmap(name);
		// Drops the one-pixel border on each side: a 12x8 file gives a 10x6 image.
		int width = raw.getWidth() - 2;
		int height = raw.getHeight() - 2;

		int[] top = new int[width];
		int[] bottom = new int[width];
		int[] left = new int[height];
		int[] right = new int[height];
		// Reads the four border lines without their corners: the rows start at x=1 and the columns
		// at y=1, and each is as long as width or height.
		raw.getPixels(top, 0, width, 1, 0, width, 1);
		raw.getPixels(bottom, 0, width, 1, height + 1, width, 1);
		raw.getPixels(left, 0, 1, 0, 1, 1, height);
		raw.getPixels(right, 0, 1, width + 1, 1, 1, height);

		int[] xDivs = markedRanges(top);
		int[] yDivs = markedRanges(left);
		int[] xPadding = markedRanges(bottom);
		int[] yPadding = markedRanges(right);
		if (xPadding.length == 0) {
			xPadding = xDivs;
		}
		if (yPadding.length == 0) {
			yPadding = yDivs;
		}
		// Padding runs from the edge to the first mark and from the end of the last mark to the
		// far edge: marks [3,7] across width 10 give left 3 and right 10-7=3.
		Rect padding = new Rect(
				xPadding.length == 0 ? 0 : xPadding[0],
				yPadding.length == 0 ? 0 : yPadding[0],
				xPadding.length == 0 ? 0 : width - xPadding[xPadding.length - 1],
				yPadding.length == 0 ? 0 : height - yPadding[yPadding.length - 1]);

		// Crops the marks away; density is set again on the cropped copy so that it too draws as
		// mdpi.
		Bitmap bitmap = Bitmap.createBitmap(raw, 1, 1, width, height);
		bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		byte[] chunk = buildChunk(xDivs, yDivs, padding,
				regionCount(xDivs, width) * regionCount(yDivs, height));
		return new NinePatchDrawable(Resources.getSystem(), bitmap, chunk, padding, name);
	}

	private static Bitmap loadBitmap(String name) {
		InputStream in = DrawableLoader.class.getResourceAsStream(FOLDER + name);
		// A missing file gives null without an exception, and callers receive that null.
		if (in == null) {
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			}
			return bitmap;
		} finally {
			try {
				// A failure to close is ignored because the bitmap has already been decoded.
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** 一行标记像素中每段连续黑线的起点和终点（终点不含） */
	private static int[] markedRanges(int[] pixels) {
		List<Integer> ranges = new ArrayList<Integer>();
		boolean inside = false;
		for (int i = 0; i < pixels.length; i++) {
			// Only exactly opaque black counts as a mark; any other value, transparent included,
			// ends a run.
			boolean marked = pixels[i] == MARKER;
			// Each change between marked and unmarked records an index, so the entries alternate
			// start, end, start, end.
			if (marked != inside) {
				ranges.add(i);
				inside = marked;
			}
		}
		// A mark that reaches the last pixel is closed at the length: pixels 8 and 9 marked out of
		// 10 give [8,10].
		if (inside) {
			ranges.add(pixels.length);
		}
		int[] result = new int[ranges.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ranges.get(i);
		}
		return result;
	}

	/** 分割线把一条边分成的段数（与 aapt 相同：贴边的分割线不产生空段） */
	private static int regionCount(int[] divs, int length) {
		int count = divs.length + 1;
		// For divs [0,4] on length 6 the count drops from 3 to 2, because the div at 0 would
		// otherwise leave an empty region at that edge.
		if (divs.length > 0 && divs[0] == 0) {
			count--;
		}
		if (divs.length > 0 && divs[divs.length - 1] == length) {
			count--;
		}
		return count;
	}

	/**
	 * 按 Res_png_9patch 的序列化格式（本机字节序）写 chunk：
	 * wasDeserialized, numXDivs, numYDivs, numColors, 两个偏移量, 四个内边距, 颜色偏移量,
	 * 然后是 xDivs、yDivs 和每个区域的颜色。
	 */
	private static byte[] buildChunk(int[] xDivs, int[] yDivs, Rect padding, int numColors) {
		// The 32-byte header is four single bytes plus seven ints, followed by one int for each
		// div and each color.
		ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + numColors))
				.order(ByteOrder.nativeOrder());
		buffer.put((byte) 1);
		// The counts are written as single bytes, so more than 255 divs or colors wrap around.
		buffer.put((byte) xDivs.length);
		buffer.put((byte) yDivs.length);
		buffer.put((byte) numColors);
		// Both offsets here and the color offset after the padding are left at 0.
		buffer.putInt(0);
		buffer.putInt(0);
		// Padding is written as left, right, top, bottom, which is not the order of Rect's
		// constructor.
		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);
		buffer.putInt(0);
		for (int x : xDivs) {
			buffer.putInt(x);
		}
		for (int y : yDivs) {
			buffer.putInt(y);
		}
		for (int i = 0; i < numColors; i++) {
			buffer.putInt(NO_COLOR);
		}
		// Every allocated byte is written, so the whole backing array is the chunk.
		return buffer.array();
	}
}
