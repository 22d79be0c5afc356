/*
 * Receives either the parsed response or an error code and message.
 */
package com.veldezo.shoumeng.sdk.net;

/**
 * 请求结果回调.
 *
 * @param <T>
 *            解析后的实体.
 */
public interface ResponseCallback<T> {

	void onSuccess(T response);

	void onFailure(int code, String message);
}
