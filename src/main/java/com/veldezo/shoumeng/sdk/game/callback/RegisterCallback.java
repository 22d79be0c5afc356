/*
 * onRegisterSuccess delivers the new UserInfo; onFailure reports an error code and message.
 */
package com.veldezo.shoumeng.sdk.game.callback;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

/**
 * Result of a registration.
 */
public interface RegisterCallback {
    void onRegisterSuccess(UserInfo userInfo);

    void onFailure(int code, String message);
}
