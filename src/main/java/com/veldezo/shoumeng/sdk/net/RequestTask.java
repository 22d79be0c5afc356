/*
 * Runs one JSON request off the main thread and hands the parsed answer to a callback on the main
 * thread. onPreExecute shows the optional progress indicator. doInBackground calls executeRequest,
 * which sends the body through Requester and parses the text with the ResponseParser.
 * onPostExecute then closes the indicator and calls onSuccess or onFailure. errorCode and
 * errorMessage are written on the worker thread and read in onPostExecute, which AsyncTask runs
 * after doInBackground.
 */
package com.veldezo.shoumeng.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.view.ProgressIndicator;

/**
 * 客户端请求AsyncTask，以POST发送JSON请求.
 * execute(url, jsonBody).
 */
public class RequestTask<T> extends AsyncTask<String, String, T> {

	private Context context;

	/**
	 * Optional; every use checks both it and context for null first.
	 */
	private ProgressIndicator progressView;
	private ResponseParser<T> responseParser;
	private ResponseCallback<T> callback;

	/**
	 * Set only on the failure paths, and left at 0 and null when a response was parsed.
	 */
	private int errorCode;
	private String errorMessage;

	/**
	 * true when the four-argument constructor is used.
	 */
	private boolean isPost;

    @Override
    protected T doInBackground(String... params) {
        return executeRequest(params);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        reportProgress(values);
    }

	public RequestTask(Context context, ProgressIndicator progressView,
			ResponseParser<T> responseParser, ResponseCallback<T> callback) {
		this(context, progressView, responseParser, callback, true);
	}

	public RequestTask(Context context, ProgressIndicator progressView,
						ResponseParser<T> responseParser, ResponseCallback<T> callback, boolean isPost) {
		this.context = context;
		this.progressView = progressView;
		this.responseParser = responseParser;
		this.callback = callback;
		this.isPost = isPost;
	}

	/**
	 * Expects params[0] as the URL and params[1] as the request body. A single element lands in
	 * the catch below as a network error.
	 */
	protected T executeRequest(String... params) {
		T response = null;

		// An execute() call with no arguments fails here without touching the network.
		if (params.length == 0) {
			errorCode = -1;
			errorMessage = "参数错误！";
		} else {

			String result = null;
			try {
				String requestUrl = params[0];
				String requestMessage = params[1];
				
				DebugLog.d(requestUrl);
				DebugLog.d(requestMessage);

				// When isPost is false no request is made, and the task fails as with an empty answer.
				if (isPost) {
					result = Requester.request(context, requestUrl,
							requestMessage);
				}

				if (!StringUtils.isEmpty(result)) {
					DebugLog.d("result = " + result);
					response = responseParser.parse(result);
					// A parser that returns null for non-empty text is reported exactly like a
					// missing answer.
					if (response == null) {
						errorCode = -1;
						errorMessage = "网络错误，网络不给力";
					}
				} else {
					DebugLog.d("isEmpty");
					errorCode = -1;
					errorMessage = "网络错误，网络不给力";
				}
			} catch (Exception e) {
				// Any exception, whether from encoding in Requester or from the parser, ends as
				// the same code -1 and message.
				errorCode = -1;
				errorMessage = "网络错误，网络不给力";
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}
			}
		}

		return response;
	}
	/**
	 * When the task is cancelled this runs instead of onPostExecute, so the indicator is closed
	 * here and no callback is made.
	 */
	@Override
	protected void onCancelled() {

	    // 释放进度条UI
        if (progressView != null && context != null) {
            progressView.close();
            progressView = null;
        }

	    super.onCancelled();
	}

	@Override
	protected void onPostExecute(T response) {
        // 释放进度条UI
        if (progressView != null && context != null) {
            // Unlike onCancelled, this leaves progressView set after closing it.
            progressView.close();
        }


		// A null from the parser also counts as failure.
		if (response != null) {
			// callback is not checked for null, so every task needs one.
			callback.onSuccess(response);
		} else {
			callback.onFailure(errorCode, errorMessage);
		}
	}

	@Override
	protected void onPreExecute() {
        // 展示进度条UI
        if (progressView != null && context != null) {
            progressView.show();
        }
	}

	/**
	 * Only forwards to the base method, so progress updates change nothing on screen.
	 */
	protected void reportProgress(String... values) {
		super.onProgressUpdate(values);
	}
}
