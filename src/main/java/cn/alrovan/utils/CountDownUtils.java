package cn.alrovan.utils;

import android.os.Handler;
import android.widget.Button;

public class CountDownUtils {

	/**
	 * Static, so all instances share one counter, and constructing a new one resets the count for
	 * every button.
	 */
	private static int seconds = 0;
	public Handler handler = new TickHandler(this);
	private Runnable finalTickRunnable = new FinalTickTask(this);
	Runnable tickRunnable = new TickTask(this);
	Button button;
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
			// Clearing before posting keeps at most one tick pending, so repeated calls don't
			// stack callbacks and speed up the countdown.
			handler.removeCallbacks(tickRunnable);
			handler.postDelayed(tickRunnable, 1000);
		}
	}
}
