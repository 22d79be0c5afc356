package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;

/**
 * 初始化时的加载框，同{@link LoadingDialog}
 */
public class LoadingView extends LoadingDialog {

	public LoadingView(Context context) {
		super(context);
	}
}
