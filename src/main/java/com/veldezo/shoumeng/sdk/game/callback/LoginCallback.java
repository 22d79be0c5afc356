/*
 * onLoginSuccess delivers the logged-in UserInfo; onFailure reports an error code and message
 * instead.
 */
package com.veldezo.shoumeng.sdk.game.callback;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

/**
 * Result of a login with account and password.
 */
public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onFailure(int code, String message);
}
