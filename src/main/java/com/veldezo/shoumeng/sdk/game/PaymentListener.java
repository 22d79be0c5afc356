/*
 * Callback for a payment outcome; neither method receives any details.
 */
package com.veldezo.shoumeng.sdk.game;

public interface PaymentListener {
	public void onSuccess();
	public void onFailure();
}
