/*
 * A started service that fetches an account's messages and posts one notification for each.
 * onStartCommand reacts only to ACTION_START: it reads the account and session from the intent
 * extras and starts a RequestTask without a progress indicator. MessageCallback then runs on the
 * main thread, and when the result code is 1 it calls notifyMessage for every message, using the
 * list index as the id. Each notification opens NotificationActivity, with the title under the
 * extra key tittle and the text under msg.
 */
package com.veldezo.shoumeng.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.activity.NotificationActivity;
import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult;
import com.veldezo.shoumeng.sdk.game.response.parser.MessageListParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 消息通知服务：登录后启动，取回帐号的消息，每条消息发一个通知，点开进入NotificationActivity
 */
public class NotificationService extends Service {

	public static final String ACTION_START = "com.meng.notification.start";
	private static final String MESSAGE_CENTER_URL = "https://www.sdk-server.example/api/v1/message_center";
	/**
	 * Used from API 26 on; creating the channel again with the same id for each message does not
	 * add a second channel.
	 */
	private static final String CHANNEL_ID = "messages";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_START.equals(intent.getAction())) {
			loadMessages(intent.getStringExtra("login_account"), intent.getStringExtra("sid"));
		}
		// If the process is killed, the service is not restarted with a null intent, so an
		// unfinished fetch is lost.
		return START_NOT_STICKY;
	}

	/**
	 * 请求消息中心
	 */
	private void loadMessages(String loginAccount, String sessionId) {
		// The service itself is the Context, and the null indicator means no progress UI is shown.
		RequestTask<MessageCenterResult> task = new RequestTask<MessageCenterResult>(this, null,
				new MessageListParser(), new MessageCallback());
		try {
			JSONObject requestData = new JSONObject();
			requestData.put("login_account", loginAccount);
			requestData.put("session_id", sessionId);
			// onStartCommand is called on the main thread, which is where AsyncTask.execute has to
			// be called.
			task.execute(MESSAGE_CENTER_URL, requestData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class MessageCallback implements ResponseCallback<MessageCenterResult> {

		@Override
		public void onSuccess(MessageCenterResult result) {
			// Any other result code goes to onFailure, which only logs it.
			if (1 == result.getResult()) {
				List<MessageCenterResult.MessageResultItem> messages = result.getMessages();
				for (int i = 0; i < messages.size(); i++) {
					// Because the list index is the id, a later fetch replaces the notifications
					// at the same positions instead of adding new ones.
					notifyMessage(i, messages.get(i).getTitle(), messages.get(i).getContent());
				}
			} else {
				onFailure(result.getResult(), result.getMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			DebugLog.d("NotificationService: " + errorCode + " " + errorMessage);
		}
	}

	/**
	 * 发一条通知，点开后由NotificationActivity显示标题和内容
	 */
	private void notifyMessage(int id, String title, String msg) {
		Intent intent = new Intent(this, NotificationActivity.class);
		intent.putExtra("tittle", title);
		intent.putExtra("msg", msg);
		// NEW_TASK is needed because the activity is started from outside any activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
		// Apps targeting API 31 or later must give a mutability flag, and FLAG_IMMUTABLE exists
		// from API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// id is also the request code, so each message gets its own PendingIntent; with a shared
		// code, FLAG_UPDATE_CURRENT would overwrite the extras of the earlier one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, pendingFlags);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat);
		builder.setContentTitle(title);
		builder.setContentText(msg);
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
