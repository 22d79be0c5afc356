/*
 * Button for one entry in the payway list; it remembers its payway key and swaps between a normal
 * and a pressed look when told to.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.resource.DrawableLoader;

public class PaywayButton extends Button {
    /**
     * Both drawables are loaded once, when the class initializes, and are shared by every
     * instance.
     */
    private static final Drawable normalBackground = DrawableLoader.getBitmapDrawable("payway_normal.png");
    private static final Drawable pressedBackground = DrawableLoader.getBitmapDrawable("payway_pressed.png");
    private String payway;

    public PaywayButton(Context context) {
        super(context);
        initBackground();
    }

    public PaywayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public PaywayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground();
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    protected void initBackground() {
        this.setBackgroundDrawable(normalBackground);
    }

    /**
     * Pressed gives white text on the pressed image; otherwise black text on the normal image.
     * Only the look changes, not the payway or the click listener.
     */
    public void applyPressedState(boolean pressed) {
        setTextColor(pressed ? 0xffffffff : 0xff000000);
        setBackgroundDrawable( pressed ? pressedBackground : normalBackground);
    }
}
