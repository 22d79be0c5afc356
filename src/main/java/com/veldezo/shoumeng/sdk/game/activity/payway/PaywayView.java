/*
 * Abstract base for the per-payway panels. It keeps the payment request and payway key for
 * subclasses and calls init from every constructor, so each subclass builds its children during
 * construction.
 */
package com.veldezo.shoumeng.sdk.game.activity.payway;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;

public abstract class PaywayView extends RelativeLayout {
    protected PaymentRequest paymentInfo;
    protected String payway;

    public PaywayView(Context context, PaymentRequest paymentInfo, String payway) {
        super(context);
        this.paymentInfo = paymentInfo;
        this.payway = payway;
        init(context);
    }

    public PaywayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaywayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers. Only the
     * three-argument constructor has set paymentInfo and payway by then.
     */
    protected abstract void init(Context context);

    public String getPayway() {
        return payway;
    }

}
