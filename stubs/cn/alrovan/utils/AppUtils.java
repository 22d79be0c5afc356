// Stand-in for the PP payment SDK's app helpers (context, toasts, emulator check, number in a text).
package cn.alrovan.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	private static Context context;
	private static final Pattern NUMBER = Pattern.compile("-?\\d+");

	public static void initContext(Context context) {
		AppUtils.context = context.getApplicationContext();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** An emulator image announces itself in its build fields. */
	public static boolean isEmulator(Context context) {
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
	}

	/** The stand-in's pay methods are built in, so it takes no plugin updates. */
	public static boolean isUpdateEnabled(Context context) {
		return false;
	}

	/** The first whole number in the text, e.g. "重新发送（5）" gives 5; 0 when there is none. */
	public static int extractNumber(String text) {
		if (text == null) {
			return 0;
		}
		Matcher m = NUMBER.matcher(text);
		return m.find() ? Integer.parseInt(m.group()) : 0;
	}
}
