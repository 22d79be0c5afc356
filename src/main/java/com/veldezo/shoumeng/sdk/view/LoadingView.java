/*
 * A full-screen overlay, hidden at first, that shows a spinning image beside a message on a
 * nine-patch card. setMessage sets the text and returns the view for chaining. show loads the
 * spinner image, attaches an endless rotation and reveals the overlay, while close hides it and
 * stops the rotation; showMessage chains setMessage and show.
 */
package com.veldezo.shoumeng.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;

public class LoadingView extends LinearLayout {
	private ImageView spinner;
	private TextView messageText;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		// Match-parent size plus center gravity places the card in the middle of whatever area the
		// parent gives.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		// Being clickable, the shown overlay takes the taps, so views beneath it don't get them.
		setClickable(true);

		LinearLayout inner = new LinearLayout(context);
		inner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		inner.setGravity(Gravity.CENTER);
		inner.setMinimumWidth(DisplayUtil.getDip(context, 300.0F));
		inner.setMinimumHeight(DisplayUtil.getDip(context, 90.0F));
		ViewUtil.setBackground(inner,
				DrawableLoader.getNinePatchDrawable("pup_bg.9.png"));
		addView(inner);

		LayoutParams params = new LayoutParams(
				DisplayUtil.getDip(context, 25.0F),
				DisplayUtil.getDip(context, 25.0F));
		// The right margin spaces the message text from the square spinner.
		params.rightMargin = DisplayUtil.getDip(context, 8.0F);

		spinner = new ImageView(context);
		spinner.setLayoutParams(params);
		inner.addView(spinner);

		messageText = new TextView(context);
		messageText.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		messageText.setTextColor(Color.BLACK);
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		inner.addView(messageText);
	}

	public final LoadingView setMessage(String message) {
		messageText.setText(message);
		return this;
	}

	public final void show() {
		// The image is set on each show, so the spinner has no picture before the first show.
		ViewUtil.setImage(spinner,
				DrawableLoader.getBitmapDrawable("loading.png"));

		// Pivot at half the view's own width and height, so the spinner turns in place.
		// INFINITE repeats forever. One full turn per second, at constant speed because of the
		// linear interpolator.
		RotateAnimation rotation = new RotateAnimation(0.0F,
				360.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);

		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setDuration(1000L);

		rotation.setInterpolator(new LinearInterpolator());

		// The rotation is attached before the overlay turns visible, so it plays once the spinner
		// is drawn.
		spinner.setAnimation(rotation);

		setVisibility(View.VISIBLE);
	}

	public void showMessage(String message) {
		setMessage(message).show();
	}

	public void close() {
		// Closing an overlay that is already hidden does nothing; otherwise clearing the animation
		// stops the endless rotation.
		if (getVisibility() != View.GONE) {
			setVisibility(View.GONE);

			spinner.clearAnimation();
		}
	}
}
