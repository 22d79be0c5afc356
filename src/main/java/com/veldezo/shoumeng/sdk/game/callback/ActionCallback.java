package com.veldezo.shoumeng.sdk.game.callback;

/**
 * Single-method callback, notified when an action has completed.
 */
public interface ActionCallback {
    /**
     * Takes no arguments, so completion carries no result or error.
     */
    void onComplete();
}
