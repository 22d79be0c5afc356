/*
 * Runs a resend-button countdown on the main thread. A message sent to handler starts it, and
 * TickTask lowers the shared seconds once a second and calls tick, which relabels and disables the
 * button until the count reaches zero. At zero it re-enables the button and calls the listener.
 * The count and canSend are static, so all instances share them.
 */
package cn.alrovan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

public class CountDownUtils {

	/**
	 * Shared by every instance; each constructor call overwrites it.
	 */
	private static int seconds = 0;
	public Handler handler = new TickHandler(this);
	private Runnable finalTickRunnable = new FinalTickTask(this);
	Runnable tickRunnable = new TickTask(this);
	Button button;
	/**
	 * tick(true) clears it, FinalTickTask sets it 998 ms later, and the finish branch clears it
	 * again.
	 */
	public static boolean canSend = true;
	public CountDownUtils.CountDownFinishListener listener;

	public CountDownUtils(Button reSendButton, int countDownSeconds,
			CountDownUtils.CountDownFinishListener countDownFinishListener) {
		this.button = reSendButton;
		setSeconds(countDownSeconds);
		listener = countDownFinishListener;
	}

	public static int getSeconds() {
		return seconds;
	}

	public static void setSeconds(int seconds) {
		CountDownUtils.seconds = seconds;
	}
	/**
	 * isOneMore is true only on the handler-started first tick. Example: seconds 3 shows 3, then 2
	 * and 1 a second apart, and at 0 the button resets.
	 */
	private void tick(boolean isOneMore) {

		button.setText("重新发送（" + getSeconds() + "）");
		if(AppUtils.extractNumber(button.getText().toString()) <= 0){
			button.setText("重新发送");
			button.setEnabled(true);
			handler.removeCallbacks(tickRunnable);
			CountDownUtils.setSeconds(0);
			listener.onFinish();
			canSend = false;
		}else{
			if (isOneMore) {
				canSend = false;
				handler.postDelayed(finalTickRunnable, 998);
			}
			button.setEnabled(false);
			// Removing before posting keeps at most one tick pending, even if several messages
			// start tick.
			handler.removeCallbacks(tickRunnable);
			handler.postDelayed(tickRunnable, 1000);
		}
	}

	public interface CountDownFinishListener {
		void onFinish();
	}

	/** Any message starts the countdown on the main looper, with the extra first tick. */
	static class TickHandler extends Handler {
		private final CountDownUtils countDown;

		TickHandler(CountDownUtils countDown) {
			super(Looper.getMainLooper());
			this.countDown = countDown;
		}

		@Override
		public void handleMessage(Message msg) {
			countDown.tick(true);
		}
	}

	/** One second has passed. */
	static class TickTask implements Runnable {
		private final CountDownUtils countDown;

		TickTask(CountDownUtils countDown) {
			this.countDown = countDown;
		}

		@Override
		public void run() {
			// Decrementing first makes the next label show the new count.
			setSeconds(getSeconds() - 1);
			countDown.tick(false);
		}
	}

	/** The extra tick that tick(true) posts: sending is allowed again once it has run. */
	static class FinalTickTask implements Runnable {
		FinalTickTask(CountDownUtils countDown) {
		}

		@Override
		public void run() {
			canSend = true;
		}
	}
}
