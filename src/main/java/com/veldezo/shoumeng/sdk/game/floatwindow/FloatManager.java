/*
 * Keeps one process-wide FloatManager holding the current screen context, whether the game asked
 * for the float box and the FloatBox itself. The static calls update the context and then show,
 * hide or remove the box, with all view work run on the main thread. showFloat builds a new box
 * whenever the context has changed. onPause hides the box, onResume shows it again only if visible
 * is set, and destroy drops the instance and removes the box.
 */
package com.veldezo.shoumeng.sdk.game.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldezo.shoumeng.sdk.game.floatbox.FloatBox;

/**
 * 浮动按钮管理：为当前的Activity创建FloatBox，并随游戏的显示、暂停、销毁显示或隐藏它
 */
public class FloatManager {

	private static FloatManager instance;

	/**
	 * 浮动按钮所在的界面，init 和 onResume 时更新
	 */
	private Context context;
	private FloatBox floatBox;
	/**
	 * 游戏是否要求显示浮动按钮
	 */
	private boolean visible = false;

	/**
	 * Creates the manager lazily; after destroy the next call builds a fresh one with no context
	 * and visible false.
	 */
	public static FloatManager getInstance() {
		if (instance == null) {
			instance = new FloatManager();
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance().context = context;
	}

	/**
	 * 在指定界面上显示浮动按钮
	 */
	public static void show(Context context) {
		FloatManager manager = getInstance();
		manager.context = context;
		manager.setVisible(true);
	}

	/**
	 * The context is updated even while the box is hidden, so a later show targets this activity.
	 */
	public static void onResume(Activity activity) {
		final FloatManager manager = getInstance();
		manager.context = activity;
		if (manager.visible) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					manager.showFloat();
				}
			});
		}
	}

	public static void onPause(Activity activity) {
		// Reads the field rather than calling getInstance, so a pause before any setup creates
		// nothing.
		final FloatManager manager = instance;
		if (manager != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (manager.floatBox != null) {
						manager.floatBox.hide();
					}
				}
			});
		}
	}

	public static void destroy() {
		final FloatManager manager = instance;
		// The instance is cleared before the removal runs; the runnable keeps its own reference,
		// so the old box is still removed.
		instance = null;
		if (manager != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					manager.removeFloat();
				}
			});
		}
	}

	public void setVisible(final boolean visible) {
		// init 之前或 exit 之后没有界面可显示，和隐藏一样什么都不做
		if (context == null) {
			return;
		}
		this.visible = visible;
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (visible) {
					showFloat();
				} else if (floatBox != null) {
					floatBox.hide();
				}
			}
		});
	}

	/**
	 * 界面换了就把旧界面上的浮动按钮移除，在当前界面上重新创建
	 */
	private void showFloat() {
		if (floatBox != null && floatBox.getContext() != context) {
			removeFloat();
		}
		if (floatBox == null) {
			floatBox = new FloatBox(context);
		}
		floatBox.showFloat();
	}

	private void removeFloat() {
		if (floatBox != null) {
			floatBox.removeFloat();
			floatBox = null;
		}
	}

	/**
	 * 游戏可能在自己的线程里调用，界面操作放到主线程
	 */
	private static void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
