/*
 * Shows a feedback form and posts its content to the service API when the form is submitted. The
 * request JSON carries the current user's login account and session id, the problem text, and a
 * contact code and contact way taken from the form's contact string. It is sent as a RequestTask
 * with a loading dialog, and the reply is parsed by CardPayResultParser. SubmitCallback reports
 * the outcome in a toast.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.util.AttributeSet;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.account.FeedbackView;
import com.veldezo.shoumeng.sdk.game.activity.account.LoadingDialog;
import com.veldezo.shoumeng.sdk.game.view.title.TitleBarWithPay;
import com.veldezo.shoumeng.sdk.game.model.PaymentResult;
import com.veldezo.shoumeng.sdk.game.response.parser.CardPayResultParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;

import org.json.JSONObject;

public class ServiceCenterPanel extends TitleBarWithPay {
	public ServiceCenterPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ServiceCenterPanel(Context context, String title) {
		super(context, title);
		init(context);
	}

	public ServiceCenterPanel(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		FeedbackView feedbackView = new FeedbackView(context);
		feedbackView.setFormListener(new FeedbackView.FormListener() {
			@Override
			public void submitFeedback(String problem, String contact) {
				// 联系方式序号对应的提交值
				String[] contactWays = { "2", "1", "3" };
				try {
					// The task is created before the body is built, so any exception while
					// building it leaves the task never executed.
					RequestTask<PaymentResult> task = new RequestTask<PaymentResult>(
							getContext(), new LoadingDialog(getContext()),
							new CardPayResultParser(), new SubmitCallback());
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("login_account", GameSDK
							.requireInstance().getUserInfo().getLoginAccount());
					jsonObj.put("session_id", GameSDK
							.requireInstance().getUserInfo().getSessionId());
					jsonObj.put("content", problem);
					// contact is expected as "contact;index". For example, "x;0" sends contact_code "x"
					// and contact_way "2". A missing part or an index outside 0–2 throws, and
					// nothing is sent.
					jsonObj.put("contact_code", contact.split(";")[0]);
					int contactIndex = Integer.parseInt(contact.split(";")[1]);
					jsonObj.put("contact_way", contactWays[contactIndex]);

					// The request body is the JSON text, passed as the second argument to execute.
					task.execute("https://www.gamesdk.example/api/v1/service_content_submit",
							jsonObj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		addView(feedbackView);
	}

	/**
	 * Turns the parsed reply into a toast, with a fixed thank-you text on success and the server's
	 * message otherwise.
	 */
	private class SubmitCallback implements ResponseCallback<PaymentResult> {
		@Override
		public void onSuccess(PaymentResult object) {
			// Only phpResult 1 counts as success. Any other code is passed to onFailure, which shows
			// the server message in a toast.
			if (1 == object.getPhpResult()) {
				GameSDK.requireInstance().makeToast(
						"提交成功,我们会尽快给您答复.");
			} else {
				onFailure(object.getPhpResult(), object.getPhpMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			GameSDK.requireInstance().makeToast(errorMessage);
		}
	}
}
