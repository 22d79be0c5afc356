/*
 * Implementations choose how show draws the progress display and how close removes it.
 */
package com.veldezo.shoumeng.sdk.view;

/**
 * 请求过程中显示的进度提示.
 */
public interface ProgressIndicator {

	void show();

	void close();
}
