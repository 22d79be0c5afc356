/*
 * onInitialized delivers the DeviceBinding; onFailure reports an error code and message instead.
 */
package com.veldezo.shoumeng.sdk.game.callback;

import com.veldezo.shoumeng.sdk.game.model.DeviceBinding;

/**
 * Result of initializing, which binds a device id.
 */
public interface InitializeCallback {
    void onInitialized(DeviceBinding initializeResult);

    void onFailure(int code, String message);
}
