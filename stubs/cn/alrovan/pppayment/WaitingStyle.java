// Stand-in for the PP payment SDK's waiting-screen style: no merchant style is set, so the layout's
// own background and picture stay (0 and null keep them).
package cn.alrovan.pppayment;

import android.content.Context;
import android.graphics.Bitmap;

public class WaitingStyle {

	private static int backgroundColor;
	private static Bitmap waitingBitmap;

	public static void init(Context context) {
		backgroundColor = 0;
		waitingBitmap = null;
	}

	public static int getBackgroundColor() {
		return backgroundColor;
	}

	public static Bitmap getWaitingBitmap() {
		return waitingBitmap;
	}
}
