/*
 * Puts a draggable round button into its own application-level window and opens a popup menu
 * beside it when the button is tapped. createFloatView sets up the window, the button and its
 * listeners. Touch handling in that listener keeps touchStartX/touchStartY and dragged.
 * updateFloatPosition moves the window while the finger is down, and snapToEdge pushes it to a
 * border on release. showPopup places a FloatBoxMenu above or below the button, depending on the
 * room left below it. showFloat, hide and removeFloat work on the container window and need init
 * to have succeeded.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.widget.floatbutton.FloatView;
import com.veldezo.shoumeng.sdk.ui.BaseDialog;

// 浮动按钮
public class FloatBox extends BaseDialog {

	LinearLayout floatContainer;
	FloatView floatView;

	public FloatBoxMenu popupContent;
	PopupWindow popupWindow;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	private int popupHeight;
	/**
	 * Screen size read once from the default display; touch-down swaps the two values to match the
	 * current orientation.
	 */
	int screenWidth, screenHeight;
	final String TAG = "FloatBox";

	public FloatBox(Context context) {
		super(context);
		
	}

	public FloatBox(Context context, String str) {
		super(context, str);
		
	}

	@Override
	protected void init(Context context) {
		// Failures are printed and swallowed. showFloat, hide and removeFloat depend on the fields set
		// here.
		try {
			popupHeight = DisplayUtil.getDip(context, 160);
			createFloatView(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建并显示浮动按钮
	 */
	private void createFloatView(Context context) {
		// The window is not focusable, so key input stays with the game, and it is anchored
		// top-left so x and y are pixel offsets from that corner.
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		DebugLog.d("FloatBoxx = " + screenWidth + ",y = " + screenHeight);

		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// 显示本体
		floatContainer = new LinearLayout(context);
		LinearLayout.LayoutParams floatContainerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		floatContainer.setLayoutParams(floatContainerLp);
		floatContainer.setOrientation(LinearLayout.VERTICAL);
		layoutParams.token = floatContainer.getWindowToken();
		windowManager.addView(floatContainer, layoutParams);

		floatView = new FloatView(context);
		LinearLayout.LayoutParams floatViewLp = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 50),
				DisplayUtil.getDip(context, 50));
		floatView.setLayoutParams(floatViewLp);
		floatContainer.addView(floatView);
		// Measuring now, before any layout pass, makes getMeasuredWidth/Height usable for centring
		// while dragging.
		floatContainer.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));

		floatView.getBackground().setAlpha(125);
		layoutParams.x = 0;
		// The button starts at the left edge, halfway down the screen.
		layoutParams.y = screenHeight / 2;
		windowManager.updateViewLayout(floatContainer, layoutParams);

		floatView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 拖动 点击 抬起
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 横竖屏切换后屏幕尺寸可能未更新,在按下时更新一下屏幕尺寸
					if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						// 横屏和竖屏的width/height相反,所以必须分别处理
						if (screenWidth < screenHeight) {
							int i = screenWidth;
							screenWidth = screenHeight;
							screenHeight = i;
						}
					} else {
						if (screenWidth > screenHeight) {
							int i = screenWidth;
							screenWidth = screenHeight;
							screenHeight = i;
						}
					}

					DebugLog.d("FloatBoxx = " + screenWidth + ",y = "
							+ screenHeight);
					// 按下时透明度255
					v.getBackground().setAlpha(255);
					// 记录按下的位置
					touchStartX = event.getRawX();
					touchStartY = event.getRawY();
					dragged = false;
					break;
				case MotionEvent.ACTION_UP:
					// 抬起时透明度
					v.getBackground().setAlpha(125);
					// Snapping runs on every release, including a plain tap; it does nothing when
					// the button already touches an edge.
					snapToEdge();
					if (dragged) {
						// 拖动后抬起不算点击
						event.setAction(MotionEvent.ACTION_CANCEL);
					}
					break;
				case MotionEvent.ACTION_MOVE:

					// The recorded point moves only after more than 30px of travel from where the
					// finger went down. A finger moving from 100 to 120 leaves it at 100, and at
					// 131 it jumps, so the button follows in steps.
					if (Math.abs(event.getRawX() - touchStartX) > 30) {
						// 移动距离超过30时才更新记录的坐标
						touchStartX = event.getRawX();
						dragged = true;
					}
					if (Math.abs(event.getRawY() - touchStartY) > 30) {
						touchStartY = event.getRawY();
						dragged = true;
					}
					updateFloatPosition();
					break;
				}
				// Returning false lets the click listener still receive taps; a release after a
				// drag reaches it as a cancel.
				return false;
			}
		});
		// 点击按钮，弹出框出现
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FloatBoxMenu.hideAmountPanel();
				showPopup();
			}
		});

	}

	/**
	 * Last recorded touch point in raw screen pixels, shared by the touch listener,
	 * updateFloatPosition and snapToEdge.
	 */
	float touchStartX = 0;
	float touchStartY = 0;
	/**
	 * Set once a move passes the 30px threshold; it tells the release handler to turn the event
	 * into a cancel.
	 */
	boolean dragged = false;

	/**
	 * 更新浮动按钮的位置
	 */
	private void updateFloatPosition() {
		// Centres the button on the recorded point. For example, a point x of 300 and a measured
		// width of 100 give window x 250.
		layoutParams.x = (int) (touchStartX - floatView.getMeasuredWidth() / 2);
		layoutParams.y = (int) (touchStartY - floatView.getMeasuredHeight() / 2);
		windowManager.updateViewLayout(floatContainer, layoutParams);

	}

	/* 吸附效果 */
	private void snapToEdge() {
		// Position of the last recorded point as a fraction of screen width and height, each
		// roughly 0 to 1.
		double scaleX = touchStartX / screenWidth;
		double scaleY = touchStartY / screenHeight;
		int[] locations = new int[2];
		floatView.getLocationOnScreen(locations);

		DebugLog.d("FloatBox : mStartX = " + touchStartX);
		DebugLog.d("FloatBox : mStartY = " + touchStartY);
		DebugLog.d("FloatBox : scaleX = " + scaleX);
		DebugLog.d("FloatBox : scaleY = " + scaleY);
		DebugLog.d("FloatBox : width_x = " + screenWidth);
		DebugLog.d("FloatBox : height_y = " + screenHeight);
		DebugLog.d("FloatBox : location_x = " + locations[0]);
		DebugLog.d("FloatBox : location_y = " + locations[1]);
		DebugLog.d("FloatBox : floatView.getWidth() = "
				+ floatView.getWidth());
		DebugLog.d("FloatBox : floatView.getHeight() = "
				+ floatView.getHeight());

		if (locations[0] == 0 || locations[0] + floatView.getWidth() >= screenWidth
				|| locations[1] == 0
				|| locations[1] + floatView.getHeight() >= screenHeight)
			return;// 只有按钮不在边上才产生吸附效果

		// Example on 1080x1920: a release recorded at (200, 1500) gives scaleX 0.19 and scaleY
		// 0.78, so the button goes to x 0 and keeps its y. One recorded at (900, 300) gives 0.83
		// and 0.16, so it goes to y 0.
		if (scaleX < scaleY) {
			if (scaleX > 0.5)
				// 吸右侧边
				layoutParams.x = screenWidth;
			else
				// 吸左侧边
				layoutParams.x = 0;
		} else if (scaleX == scaleY) {
			// 最顶部
			layoutParams.y = 0;
		} else {
			if (scaleY > 0.5)
				// 最底部
				layoutParams.y = screenHeight;
			else
				// 最顶部
				layoutParams.y = 0;
		}

		windowManager.updateViewLayout(floatContainer, layoutParams);

	}

	/**
	 * popupWidth is passed to FloatBoxMenu as its width. The popup's placement uses popupHeight,
	 * not popupMaxHeight.
	 */
	private int popupWidth = 140;
	private int popupMaxHeight = 160;

	/**
	 * 打开浮动框
	 */
	private void showPopup() {
		// The menu and PopupWindow are built on the first tap and reused afterwards; each tap
		// recomputes the placement from the button's current screen position.
		if (popupWindow == null) {
			int[] locations = new int[2];
			floatView.getLocationOnScreen(locations);
			DebugLog.d("x = " + locations[0] + ",y = " + locations[1]);

			popupContent = new FloatBoxMenu(getContext(),
					popupWidth);

			popupWindow = new PopupWindow(popupContent,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

			// 设置非FOCUS事件自动关闭
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
			// The popup gets a transparent background and is focusable, as the existing note says,
			// so touches outside it close it.
			ColorDrawable transparentBackground = new ColorDrawable(0x00000000);
			popupWindow.setBackgroundDrawable(transparentBackground);
			DebugLog.d("x = " + locations[0] + ",y = " + locations[1]
					+ " get height = " + popupHeight);
			// Opens upward when the space below the button's top is less than the button height
			// plus popupHeight. Example: screen height 1920, button top 1700, height 150 and
			// popupHeight 480 give 220 < 630, so the popup's top is at 1220.
			if (screenHeight - locations[1] < floatView.getHeight()
					+ popupHeight) {
				// 向上弹出，根据布局调整
				popupWindow.showAtLocation(floatView, Gravity.NO_GRAVITY,
						locations[0], locations[1] - popupHeight);
			} else {
				// 向下弹出
				popupWindow.showAtLocation(floatView, Gravity.NO_GRAVITY,
						locations[0], locations[1] + floatView.getHeight());
			}

		} else {
			int[] locations = new int[2];
			floatView.getLocationOnScreen(locations);

			DebugLog.d("x = " + locations[0] + ",y = " + locations[1]
					+ " get height = " + popupHeight);
			if (screenHeight - locations[1] < floatView.getHeight()
					+ popupHeight) {
				// 向上弹出，根据布局调整
				popupWindow.showAtLocation(floatView, Gravity.NO_GRAVITY,
						locations[0], locations[1] - popupHeight);
			} else {
				// 向下弹出
				popupWindow.showAtLocation(floatView, Gravity.NO_GRAVITY,
						locations[0], locations[1] + floatView.getHeight());
			}
		}

	}

	public static void clearState() {
	}

	public void showFloat() {
		floatContainer.setVisibility(View.VISIBLE);
	}

	public void hide() {
		floatContainer.setVisibility(View.GONE);
	}

	/**
	 * Removes the container window. Exceptions are printed and swallowed, for example a second
	 * removal or a failed init that left the fields null.
	 */
	public void removeFloat() {
		try {
			windowManager.removeView(floatContainer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
