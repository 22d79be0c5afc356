package com.veldezo.shoumeng.sdk.net;

import android.content.Context;

import com.veldezo.shoumeng.sdk.view.ProgressIndicator;

/**
 * 以POST发送JSON请求的{@link RequestTask2}.
 * execute(url, jsonBody).
 */
public class RequestTask<T> extends RequestTask2<T> {

	public RequestTask(Context context, ProgressIndicator progressView,
			ResponseParser<T> responseParser, ResponseCallback<T> callBack) {
		super(context, progressView, responseParser, callBack, true);
	}
}
