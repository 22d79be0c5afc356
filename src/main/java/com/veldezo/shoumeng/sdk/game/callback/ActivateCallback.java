/*
 * onActivated carries the ActivateResult; onFailure reports an error code and message instead.
 */
package com.veldezo.shoumeng.sdk.game.callback;

import com.veldezo.shoumeng.sdk.game.model.ActivateResult;

/**
 * Result of activating the game with the back-end.
 */
public interface ActivateCallback {
    void onActivated(ActivateResult activateResult);

    void onFailure(int code, String message);
}
