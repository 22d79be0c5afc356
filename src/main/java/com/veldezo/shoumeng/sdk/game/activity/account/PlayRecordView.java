/*
 * Shows a padded list of the user's play records, fetched once when the view is built. init picks
 * the user, lays out the ListView and calls loadRecords. loadRecords posts the account and session
 * to the records endpoint through a RequestTask with a loading dialog and a LoginRecordListParser.
 * RecordCallback then either installs a PlayRecordsAdapter built from the result or shows a toast,
 * leaving the list without an adapter.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldezo.shoumeng.sdk.adapter.PlayRecordsAdapter;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PlayRecordResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.LoginRecordListParser;
import com.veldezo.shoumeng.sdk.util.StringUtils;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;

import org.json.JSONObject;

public class PlayRecordView extends LinearLayout {
	private PlayRecordsAdapter recordAdapter;

	private ListView recordList;
	private UserInfo userInfo;
	/**
	 * False only from just before a request executes until one of the callbacks runs; starts true
	 * because no request is pending.
	 */
	private boolean loadFinished = true;

	/**
	 * Inner class, so it writes the enclosing view's loadFinished and recordAdapter directly.
	 */
	class RecordCallback implements ResponseCallback<PlayRecordResult> {

		@Override
		public void onSuccess(PlayRecordResult object) {
			loadFinished = true;
			// A result of 1 means success. Any other code is sent to onFailure with the server's
			// code and message, so failures show as a toast.
			if (1 == object.getResult()) {
				recordAdapter = new PlayRecordsAdapter(getContext(), object);
				applyAdapter();
			} else {
				onFailure(object.getResult(), object.getMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// A null or empty message falls back to a built-in text, so a failure with no server
			// message still shows a toast.
			loadFinished = true;
			GameSDK.requireInstance().makeToast(
					StringUtils.isEmpty(errorMessage) ? "请求列表失败,网络不给力." : errorMessage);

		}

	}

	public PlayRecordView(Context context) {
		super(context);
		this.init(context);
	}

	public PlayRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	/**
	 * userInfo is stored before init, so init falls back to the logged-in user only when this
	 * argument is null.
	 */
	public PlayRecordView(Context context, UserInfo userInfo) {
		super(context);
		this.userInfo = userInfo;
		this.init(context);
	}

	private void init(Context context) {
		if (userInfo == null) userInfo = GameSDK.requireInstance().getUserInfo();
		int margin = DisplayUtil.getDip(context, 5);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		recordList = new ListView(context);
		LinearLayout.LayoutParams recordListViewLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 10dp margin on every side of the list.
		recordListViewLp.setMargins(margin * 2, margin * 2, margin * 2,
				margin * 2);
		recordList.setLayoutParams(recordListViewLp);
		recordList.setBackgroundDrawable(DrawableLoader
				.getNinePatchDrawable("edit_text.9.png"));
		// A transparent cache colour hint stops the list painting a solid colour behind its rows
		// while scrolling over the nine-patch background.
		recordList.setCacheColorHint(Color.TRANSPARENT);
		this.addView(recordList);
		this.loadRecords();
	}

	/**
	 * The null check keeps a failed or unfinished load from clearing the list.
	 */
	private void applyAdapter() {
		if (recordAdapter != null) {
			recordList.setAdapter(recordAdapter);
		}
	}

	private void loadRecords() {
		Context context = getContext();
		// The records path is formatted into a fixed API base.
		String url = String.format("https://www.sdk.example/api/v1/%s",
				"play_record");
		RequestTask<PlayRecordResult> request = new RequestTask<PlayRecordResult>(
				context, new LoadingDialog(context),
				new LoginRecordListParser(), new RecordCallback());
		try {
			JSONObject requestData = new JSONObject();
			// userInfo comes from the UserInfo constructor, or else is the logged-in user. With no
			// user the NullPointerException here is caught below, and no request is sent.
			requestData.put("login_account", userInfo.getLoginAccount());
			requestData.put("session_id", userInfo.getSessionId());
			// Set only after both puts succeed, so a JSONException from put also lands in the
			// empty catch with loadFinished still true and no request sent.
			loadFinished = false;
			request.execute(url, requestData.toString());
		} catch (Exception e) {

		}
	}
}
